/*
 * Horizontal scroll view whose user scrolling can be turned off. It can center a chosen
 * descendant, and it reports every scroll change to one ScrollListener and to a list of observers.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滚动的ScrollView
 *
 */
public class UPHScrollView extends HorizontalScrollView {

    private boolean scrollable = true;
    private final List<ScrollChangeObserver> scrollChangeObservers = new ArrayList<>();

    public UPHScrollView(Context context) {
        super(context);
    }

    public UPHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With false the user cannot scroll it; it moves only when told to (scrollTo).
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not scrollable, both touch handlers return false, so touches are neither
        // intercepted nor consumed here.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * Adding the same observer twice keeps only one entry.
     */
    public void addScrollChangeObserver(ScrollChangeObserver observer) {
        if (!scrollChangeObservers.contains(observer)) {
            scrollChangeObservers.add(observer);
        }
    }

    public interface ScrollChangeObserver {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface OnScrollChangeObserver extends ScrollChangeObserver {
    }

    /**
     * Centers the view in the visible area, clamped to the scroll range. The view needs an id that
     * is found under this view, and nothing happens when the content fits. Example: width 300,
     * content 1000 and scrollX 100 give a scroll center of 250. A view at left 600 with width 100
     * has center 650, so deltaX is 400, and the target 500 stays within maxScrollX 700.
     */
    public void scrollToView(View view, boolean smooth) {
        int id = view.getId();
        if (id == View.NO_ID || findViewById(id) == null) {
            return;
        }
        if (getChildCount() == 0) {
            return;
        }
        View contentView = getChildAt(0);
        int width = getWidth();
        int contentWidth = contentView.getWidth();
        if (width >= contentWidth) {
            return;
        }
        int maxScrollX = contentWidth - width;

        int scrollX = getScrollX();
        int scrollStart = scrollX;
        int scrollEnd = scrollX + width;

        scrollStart += scrollEnd;
        int scrollCenter = scrollStart / 2;

        int left = getLeftInScroll(view);
        int viewStart = left;
        int viewEnd = left + view.getWidth();

        viewStart += viewEnd;
        int viewCenter = viewStart / 2;

        int deltaX = viewCenter - scrollCenter;
        if (deltaX != 0) {
            int dstX = scrollX + deltaX;
            // Past either end, the move stops at the limit, e.g. target 800 with scrollX 100
            // becomes a move of 600.
            if (dstX > maxScrollX) {
                deltaX = maxScrollX - scrollX;
            } else if (dstX < 0) {
                deltaX = -scrollX;
            }
            if (deltaX != 0) {
                if (smooth) {
                    smoothScrollBy(deltaX, 0);
                } else {
                    scrollBy(deltaX, 0);
                }
            }
        }
    }

    public void setCallback(ScrollListener callback) {
        this.scrollListener = callback;
    }

    /**
     * Adds the left offset of each ancestor up to this view, giving the view's left in content
     * coordinates. It stops early at a non-ViewGroup parent or at a view with no parent.
     */
    private int getLeftInScroll(View view) {
        int left = view.getLeft();
        ViewParent parent = view.getParent();
        while (parent != this) {
            if (parent == null || !(parent instanceof ViewGroup)) {
                break;
            }
            left += ((ViewGroup) parent).getLeft();
            parent = parent.getParent();
        }
        return left;
    }

    public interface ScrollListener {
        void onScrolled(int newScrollX, int newScrollY, int oldScrollX, int oldScrollY);
    }

    private ScrollListener scrollListener;

    @Override
    protected void onScrollChanged(int newScrollX, int newScrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(newScrollX, newScrollY, oldScrollX, oldScrollY);
        if (scrollListener != null) {
            scrollListener.onScrolled(newScrollX, newScrollY, oldScrollX, oldScrollY);
        }
        // The callback runs before the observers. Iterating over a copy lets an observer register
        // another one during the callback without breaking the loop.
        for (ScrollChangeObserver observer : new ArrayList<>(scrollChangeObservers)) {
            observer.onScrollChanged(newScrollX, newScrollY, oldScrollX, oldScrollY);
        }
    }
}
