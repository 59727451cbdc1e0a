/*
 * Measures and draws a list of drawables in a row at their intrinsic sizes, with a gap between
 * neighbours and each one centred vertically in the content height.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of drawables (tags) side by side at their own sizes, centred in the row's height.
 */
public class UPDrawableLayout extends View {

    private final List<Drawable> drawables = new ArrayList<>();
    private final int spacing;

    public UPDrawableLayout(Context context) {
        this(context, null);
    }

    public UPDrawableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A gap of 4dp, rounded to whole pixels.
        spacing = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The list's items are copied, so later changes to the caller's list do not show until this is
     * called again; null empties the row.
     */
    public void setDrawableList(List<Drawable> list) {
        drawables.clear();
        if (list != null) {
            drawables.addAll(list);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < drawables.size(); i++) {
            Drawable drawable = drawables.get(i);
            // The gap goes before every drawable but the first: widths 20 and 30 with an 8px gap
            // give 58, plus the horizontal padding.
            width += drawable.getIntrinsicWidth() + (i > 0 ? spacing : 0);
            height = Math.max(height, drawable.getIntrinsicHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getPaddingLeft();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (Drawable drawable : drawables) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Integer halving of the spare height; a drawable taller than the content gets a top
            // above the top padding.
            int top = getPaddingTop() + (contentHeight - h) / 2;
            drawable.setBounds(x, top, x + w, top + h);
            drawable.draw(canvas);
            x += w + spacing;
        }
    }
}
