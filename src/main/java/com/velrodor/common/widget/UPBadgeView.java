/*
 * Text view that draws a red dot over its normal content after showBadge, until hideBadge is
 * called.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Entry (text with its icon) that can show a red dot in its top right corner.
 */
public class UPBadgeView extends AppCompatTextView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three density-independent pixels, converted to pixels for the current screen.
     */
    private final float dotRadius;
    private boolean badgeShown;

    public UPBadgeView(Context context) {
        this(context, null);
    }

    public UPBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFE5312D);
        dotRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void showBadge() {
        badgeShown = true;
        invalidate();
    }

    public void hideBadge() {
        badgeShown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeShown) {
            // The centre sits one radius in from the right and top padding edges, so the dot
            // touches the top right corner of the content area.
            canvas.drawCircle(getWidth() - getPaddingRight() - dotRadius, getPaddingTop() + dotRadius, dotRadius, dotPaint);
        }
    }
}
