package com.velrodor.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of a tab row: reports its scrolling and brings a tab into view.
 */
public class TabScrollView extends HorizontalScrollView {

    public interface ScrollChangeListener {
        void onScrolled(TabScrollView scrollView, int l, int t);
    }

    private ScrollChangeListener scrollChangeListener;

    public TabScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    /**
     * How far the content can scroll: its width beyond the visible width, 0 when it fits.
     */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Scrolls so that the tab sits in the middle of the visible width, as far as the content
     * allows.
     */
    public void scrollToView(View view, boolean smooth) {
        if (view == null) {
            return;
        }
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = view.getLeft() + view.getWidth() / 2 - visible / 2;
        x = Math.max(0, Math.min(x, getScrollRange()));
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled(this, l, t);
        }
    }
}
