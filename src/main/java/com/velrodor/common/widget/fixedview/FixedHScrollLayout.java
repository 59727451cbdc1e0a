/*
 * Adds a scroll-state report and a shade layer to the row scroller. A touch move that changes
 * scrollX marks the row as dragging; lifting after that marks it settling and starts a 50 ms poll
 * that reports idle once scrollX stops changing. Shaded views sit in a list and are painted over
 * the children after they draw, all shifted by one shared horizontal offset.
 */
package com.velrodor.common.widget.fixedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving columns of a fixed-column table row: a {@link UPFixedHScrollView} that also reports its
 * scroll state (0 idle, 1 dragged, 2 settling after a fling), can stop a fling, and shades the
 * views whose overlay is shown.
 */
public class FixedHScrollLayout extends UPFixedHScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnScrollStateChangeListener {
        void onScrollStateChanged(FixedHScrollLayout scrollView, int state);
    }

    private OnScrollStateChangeListener scrollStateChangeListener;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * The last scrollX seen. The touch handling and idleCheck share it, and each compares against
     * it to tell whether the content moved since the previous event or poll.
     */
    private int lastScrollX;
    private int maskOffset;
    private final List<View> maskViews = new ArrayList<>();
    private final Paint maskPaint = new Paint();
    private final Rect maskRect = new Rect();

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // For example, with lastScrollX at 500 when the finger lifts, a poll reading 540
            // stores 540 and polls again. A next reading of 540 then reports idle.
            if (getScrollX() == lastScrollX) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };

    public FixedHScrollLayout(Context context) {
        super(context);
        maskPaint.setColor(0x80FFFFFF);
    }

    public void setScrollStateChangeListener(OnScrollStateChangeListener listener) {
        scrollStateChangeListener = listener;
    }

    private void setScrollState(int state) {
        // Calls for the current state are dropped, so repeated moves report dragging only once.
        if (scrollState != state) {
            scrollState = state;
            if (scrollStateChangeListener != null) {
                scrollStateChangeListener.onScrollStateChanged(this, state);
            }
        }
    }

    /**
     * Stops a fling where it is.
     */
    public void cancelScroll() {
        smoothScrollBy(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass runs first, so scrollX already includes this event's movement.
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A tap that never scrolls leaves the state idle, so its lift posts no poll.
                if (getScrollX() != lastScrollX) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    lastScrollX = getScrollX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState != SCROLL_STATE_IDLE) {
                    setScrollState(SCROLL_STATE_SETTLING);
                    lastScrollX = getScrollX();
                    // Removing any pending poll first keeps only one poll loop running.
                    removeCallbacks(idleCheck);
                    postDelayed(idleCheck, 50);
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Moves the shade of the shown overlays by the given pixels to the right.
     */
    public void setMaskOffset(int offset) {
        maskOffset = offset;
        invalidate();
    }

    /**
     * Shows or hides the shade over one view inside this row.
     */
    public void setItemMaskVisible(View itemView, boolean visible) {
        // Removing first keeps a view listed at most once, so a single hide clears it however
        // often it was shown.
        maskViews.remove(itemView);
        if (visible) {
            maskViews.add(itemView);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (View view : maskViews) {
            // Detached or non-VISIBLE views stay listed but get no shade. Any other listed view
            // must be a descendant of this layout, because offsetDescendantRectToMyCoords rejects
            // views that are not.
            if (view.getParent() == null || view.getVisibility() != VISIBLE) {
                continue;
            }
            view.getDrawingRect(maskRect);
            offsetDescendantRectToMyCoords(view, maskRect);
            maskRect.offset(maskOffset, 0);
            canvas.drawRect(maskRect, maskPaint);
        }
    }
}
