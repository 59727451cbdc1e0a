/*
 * Stacks its children vertically at their full heights and scrolls the whole stack itself, clamped
 * between 0 and the content height minus the view height. Scrolling comes from two paths. Touches
 * this layout intercepts become scrollBy calls in onTouchEvent, and nested-scroll events from a
 * scrolling descendant are partly consumed in onNestedPreScroll before the descendant sees them.
 * Both paths end in the overridden scrollTo, which clamps, and each scroll change is reported to
 * the optional listener. innerHeight, set in onMeasure, drives the clamp, the scrollbar range and
 * canScrollVertically.
 */
package com.velrodor.base.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

/**
 * Vertical layout taller than the screen that scrolls itself: its top part (headers) scrolls away
 * first, then the last child, which fills the layout's height, takes over (a list inside it scrolls
 * through nested scrolling). Scrolling back, the list comes to its top before the headers return.
 */
public class UPNestedScrollLayout extends LinearLayout implements NestedScrollingParent2 {

    /**
     * Receives the new scroll offset and the largest offset possible after each scroll change.
     */
    public interface ScrollListener {
        void onScroll(int scrollY, int maxScrollY);
    }

    private ScrollListener scrollListener;
    /**
     * Sum of padding, child heights and vertical margins from the last measure pass.
     */
    private int innerHeight;

    /**
     * Distance a finger must move before a gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * Y of the last scroll step; each move scrolls by the difference from it.
     */
    private float lastY;
    private float initialY;
    private float initialX;
    /**
     * True once the current gesture is a drag of this layout; reset on up or cancel.
     */
    private boolean dragging;

    public UPNestedScrollLayout(Context context) {
        this(context, null);
    }

    public UPNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNestedScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Height of all the content, the part scrolled out of view included.
     */
    public int getInnerHeight() {
        return innerHeight;
    }

    private int getMaxScrollY() {
        // With 1300 pixels of content in a 1000-pixel view this is 300; content shorter than the
        // view gives 0.
        return Math.max(0, innerHeight - getHeight());
    }

    public void scrollToBottom() {
        scrollTo(0, getMaxScrollY());
    }

    public void smoothScrollTo(int y) {
        y = Math.max(0, Math.min(y, getMaxScrollY()));
        // The scrollY property is set through setScrollY, which calls scrollTo, so every animated
        // step stays clamped too; clamping y here makes the animation run only over the reachable
        // distance.
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(250).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children get the full width less padding, and less their own margins further down.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int total = getPaddingTop() + getPaddingBottom();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeightSpec;
            // Only a last child with MATCH_PARENT and a known height takes this branch. A non-last
            // child with MATCH_PARENT falls through to the unspecified branch, because that
            // constant is negative.
            if (i == count - 1 && lp.height == LayoutParams.MATCH_PARENT && height > 0) {
                // The last child fills the visible height, so it stays whole once the rest is gone.
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
            } else if (lp.height >= 0) {
                // Fixed heights are taken as given.
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                // Wrap-content children measure at their natural height, with no cap from this
                // layout.
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(getChildMeasureSpec(childWidthSpec, lp.leftMargin + lp.rightMargin, LayoutParams.MATCH_PARENT), childHeightSpec);
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // Example: with no padding, a 300-pixel header and a 1000-pixel last child in a 1000-pixel
        // view give 1300, so 300 pixels can scroll.
        innerHeight = total;
        // Under an unspecified parent the layout takes its full content height and has nothing to
        // scroll.
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? total : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out one under another in unscrolled coordinates; scrolling shifts all
        // of them together.
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            y += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        // Re-clamps the current offset, since a new content height may have lowered the maximum.
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // x is always forced to 0. scrollBy and the animator both pass through here.
        super.scrollTo(0, Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t, getMaxScrollY());
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        // These three values feed the scrollbars and View.canScrollVertically, which then agrees
        // with the clamp in scrollTo.
        return innerHeight;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                // Both start points are reset at each new touch.
                initialY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                // A drag is taken over only if it has passed the slop, is more vertical than
                // horizontal, and this layout can still scroll that way. A finger moving up (dy <
                // 0) asks for scrolling toward the bottom. The child under the finger must also
                // not claim it.
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - initialX)
                        && canScrollVertically(dy < 0 ? 1 : -1) && !childScrolls(ev, dy)) {
                    dragging = true;
                    // Scrolling starts from this point, so the slop distance is not applied as a
                    // jump.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return dragging;
    }

    /**
     * Whether the touch is on the last child, whose own scrolling (nested) comes first when it
     * shows the way back to the headers.
     */
    private boolean childScrolls(MotionEvent ev, float dy) {
        // The last child can claim only a downward finger move (dy > 0) that lands on it.
        View last = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (last == null || dy < 0) {
            return false;
        }
        // Child bounds are in unscrolled coordinates, so the scroll offset is added to the touch
        // y.
        float y = ev.getY() + getScrollY();
        return y >= last.getTop() && y < last.getBottom() && ViewCompat.isNestedScrollingEnabled(last) && hasScrollingDescendant(last);
    }

    private static boolean hasScrollingDescendant(View view) {
        // Searches depth first and returns true as soon as any view in the tree still has content
        // above its top.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasScrollingDescendant(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = lastY = ev.getY();
                // Accepting ACTION_DOWN keeps the later events of a touch that no child took.
                return true;
            case MotionEvent.ACTION_MOVE:
                // No direction or child check applies here, since the gesture has already reached
                // this view.
                if (!dragging && Math.abs(ev.getY() - initialY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    // Moving the finger up 20 pixels scrolls by +20; scrollTo clamps the result.
                    scrollBy(0, Math.round(lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Only vertical nested scrolls are accepted; horizontal ones proceed without this layout.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    /**
     * Up: the headers go first. Down: the list comes back to its top first, then the headers.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int scrollY = getScrollY();
        int take = 0;
        if (dy > 0 && scrollY < getMaxScrollY()) {
            // Example: with offset 100, maximum 300 and dy 250, take is 200 and the list receives
            // the remaining 50.
            take = Math.min(dy, getMaxScrollY() - scrollY);
        } else if (dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)) {
            // Example: with offset 100, dy -150 and the list at its top, take is -100, so the
            // headers come fully back and -50 is left over.
            take = Math.max(dy, -scrollY);
        }
        if (take != 0) {
            scrollBy(0, take);
            // Reporting the consumed part lets the child scroll only by the rest.
            consumed[1] = take;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // The older overloads forward to the typed ones as touch scrolls.
        return onStartNestedScroll(child, target, nestedScrollAxes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are left to the child, since this layout does not fling itself.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
