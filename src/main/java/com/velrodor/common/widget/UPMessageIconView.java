package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Message icon with the number of unread messages in a red bubble at its top right ("99+" above
 * 99, nothing at 0).
 */
public class UPMessageIconView extends AppCompatImageView {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();
    private final float density;
    private int unreadCount;

    public UPMessageIconView(Context context) {
        this(context, null);
    }

    public UPMessageIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPMessageIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        bubblePaint.setColor(0xFFE5312D);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUnreadCount(int count) {
        if (unreadCount != count) {
            unreadCount = count;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (unreadCount <= 0) {
            return;
        }
        String text = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
        float height = 14 * density;
        float width = Math.max(height, textPaint.measureText(text) + 6 * density);
        bubble.set(getWidth() - width, 0, getWidth(), height);
        canvas.drawRoundRect(bubble, height / 2, height / 2, bubblePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, bubble.centerX(), bubble.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
