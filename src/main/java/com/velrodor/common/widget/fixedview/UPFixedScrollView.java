/*
 * A ScrollView with no vertical scroll bar and no overscroll effect that passes every change of
 * its scroll offset, with itself and the new x and y, to the one listener set on it.
 * getScrollRange tells how far its first child can scroll.
 */
package com.velrodor.common.widget.fixedview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroller of a fixed-row table column: reports each scroll.
 */
public class UPFixedScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(UPFixedScrollView scrollView, int newX, int newY);
    }

    private ScrollListener scrollListener;

    public UPFixedScrollView(Context context) {
        this(context, null);
    }

    public UPFixedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setScrollChangeListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * How far the content can scroll: its height beyond the visible height, 0 when it fits.
     */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Example: a 1000 px child in a 600 px view with 20 px top and bottom padding gives 1000 -
        // 560 = 440; a 500 px child gives 0.
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so the base scroll handling is done before the listener sees the new
        // offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t);
        }
    }
}
