/*
 * A horizontal scroller with no scroll bar or overscroll glow that forwards each scroll position
 * to one listener and turns touches into clicks on a linked item view. A gesture counts as a tap
 * until the finger strays more than the touch slop on either axis. Meanwhile the item shows as
 * pressed, and it is clicked on lift only if the gesture stayed a tap.
 */
package com.velrodor.common.widget.fixedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of a row's moving columns: reports each scroll, and passes a tap (a touch
 * that does not scroll) on to the row's item view as its click.
 */
public class UPFixedHScrollView extends HorizontalScrollView {

    public interface OnScrollChangeListener {
        void onScrolled(UPFixedHScrollView scrollView, int scrollX, int scrollY);
    }

    private OnScrollChangeListener scrollChangeListener;
    private View itemView;
    /**
     * The system touch slop in pixels, already scaled for the screen density.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tap;

    public UPFixedHScrollView(Context context) {
        this(context, null);
    }

    public UPFixedHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * How far the content can scroll: its width beyond the visible width, 0 when it fits.
     */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        // The visible width excludes padding. For example, a 900 px child in a 400 px view with 10
        // px padding on each side gives 900 - 380 = 520.
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Reports after super has run, passing the new left and top positions.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled(this, l, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tap = true;
                if (itemView != null) {
                    itemView.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a tap is lost, it stays lost until the next ACTION_DOWN.
                if (tap && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    tap = false;
                    if (itemView != null) {
                        itemView.setPressed(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (itemView != null) {
                    itemView.setPressed(false);
                    if (tap) {
                        itemView.performClick();
                    }
                }
                break;
            // A cancelled gesture clears the pressed state without a click.
            case MotionEvent.ACTION_CANCEL:
                if (itemView != null) {
                    itemView.setPressed(false);
                }
                break;
            default:
                break;
        }
        // Tap tracking only watches events. Every event still reaches the superclass, whose result
        // is returned, so scrolling works as usual.
        return super.onTouchEvent(ev);
    }
}
