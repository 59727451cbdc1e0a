/*
 * Draws a vertical wheel of strings with the selected item on the middle row between two dividers,
 * and changes the selection by dragging. Drag distance collects in dragOffset, which shifts every
 * row. Past half a row the selection steps one item and the offset loses a row, so the text does
 * not jump. indexOf maps row offsets to item indices for both drawing and stepping; it wraps when
 * looping and gives -1 past the ends otherwise. Release resets the offset, so the selected row
 * snaps back to center.
 */
package com.velrodor.sdk.hybrid.widget.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：中间一行为选中项，上下拖动切换
 */
public class UPPickView extends View {

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    private int visibleCount = 5;
    private int centerTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    private boolean loop = true;

    private int selectedIndex = 0;
    /**
     * Pixel shift of all rows from the current drag, positive downward; reset to 0 on release and
     * by setItems.
     */
    private float dragOffset = 0;
    private float lastY;

    public UPPickView(Context context) {
        this(context, null);
    }

    public UPPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density converts dp to pixels: at density 2 the text is 32 px and the divider 2 px wide.
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(density);
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setItems(List<String> list) {
        // The elements are copied in, so later changes to the caller's list don't reach the view;
        // a null list throws from addAll.
        items.clear();
        items.addAll(list);
        selectedIndex = 0;
        dragOffset = 0;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        // an odd count keeps one row in the middle
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public int getSelectedItem() {
        return items.isEmpty() ? -1 : selectedIndex;
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            invalidate();
        }
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 rows of 80 px (text 32 px times 2.5) want 400 px; resolveSize lets an
        // exact or at-most parent spec override or cap that.
        int height = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // One extra row past each edge is drawn, so rows entering during a drag are already there:
        // 5 visible rows give rows -3 to 3.
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexOf(selectedIndex + i);
            if (index < 0) {
                continue;
            }
            float rowCenter = centerY + i * rowHeight + dragOffset;
            textPaint.setColor(i == 0 ? centerTextColor : outerTextColor);
            // ascent is negative and descent positive, so subtracting their average centers the
            // glyphs on rowCenter.
            float baseline = rowCenter - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(items.get(index), x, baseline, textPaint);
        }
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, dividerPaint);
    }

    private int indexOf(int position) {
        int size = items.size();
        if (loop) {
            // The double modulo maps negatives into range: size 5 and position -1 give 4. An empty
            // list would divide by zero, so callers check for emptiness first.
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float rowHeight = itemHeight();
                // With 80 px rows, an offset of 130 steps back twice, to 50 and then -30. In a
                // non-looping list at the first item, stepping stops and the offset keeps growing
                // until release.
                while (dragOffset > rowHeight / 2 && canMove(-1)) {
                    selectedIndex = indexOf(selectedIndex - 1);
                    dragOffset -= rowHeight;
                }
                while (dragOffset < -rowHeight / 2 && canMove(1)) {
                    selectedIndex = indexOf(selectedIndex + 1);
                    dragOffset += rowHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean canMove(int step) {
        return !items.isEmpty() && (loop || indexOf(selectedIndex + step) >= 0);
    }
}
