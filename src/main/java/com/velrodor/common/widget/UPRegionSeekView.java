package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrodor.common.R;

/**
 * Bar with two thumbs that pick a range of whole numbers between the layout's app:upSeekMin and
 * app:upSeekMax (0 to 100 by default); dragging the nearer thumb moves it, and each change of the
 * range is reported.
 */
public class UPRegionSeekView extends View {

    public interface OnSeekChangeListener {
        void onSeekChanged(UPRegionSeekView view, int minValue, int maxValue);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final int lowest;
    private final int highest;

    private int minValue;
    private int maxValue;
    private boolean draggingMin;
    private OnSeekChangeListener listener;

    public UPRegionSeekView(Context context) {
        this(context, null);
    }

    public UPRegionSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPRegionSeekView);
        lowest = a.getInt(R.styleable.UPRegionSeekView_upSeekMin, 0);
        highest = Math.max(lowest + 1, a.getInt(R.styleable.UPRegionSeekView_upSeekMax, 100));
        a.recycle();
        minValue = lowest;
        maxValue = highest;
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(0xFFE6E6E6);
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(0xFFE5312D);
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x40000000);
    }

    public void setSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the picked range (kept within the bounds, min not above max) and reports it.
     */
    public void setRegion(int min, int max) {
        min = Math.max(lowest, Math.min(min, highest));
        max = Math.max(min, Math.min(max, highest));
        update(min, max);
    }

    private void update(int min, int max) {
        boolean changed = min != minValue || max != maxValue;
        minValue = min;
        maxValue = max;
        invalidate();
        if (changed && listener != null) {
            listener.onSeekChanged(this, minValue, maxValue);
        }
    }

    private float xOf(int value) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        return left + (right - left) * (value - lowest) / (highest - lowest);
    }

    private int valueAt(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float ratio = right > left ? (x - left) / (right - left) : 0;
        return Math.round(lowest + Math.max(0f, Math.min(1f, ratio)) * (highest - lowest));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(2 * thumbRadius + 4 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(xOf(lowest), y, xOf(highest), y, trackPaint);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, rangePaint);
        canvas.drawCircle(xOf(minValue), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(maxValue), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(x - xOf(minValue)) <= Math.abs(x - xOf(maxValue)) && !(minValue == maxValue && x > xOf(maxValue));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: a tap moves the nearer thumb too
            case MotionEvent.ACTION_MOVE:
                int value = valueAt(x);
                if (draggingMin) {
                    update(Math.min(value, maxValue), maxValue);
                } else {
                    update(minValue, Math.max(value, minValue));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
