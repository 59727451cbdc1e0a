/*
 * Vertical layout with three children found by id: top, tab and content. The top area can be
 * scrolled away so the tab and content take its space. onMeasure sizes the content to fill what
 * remains, either below the full top (expanded) or below topOffset (collapsed), and sets
 * maxScrollY, the scroll that hides the top down to topOffset. scrollBy keeps every relative
 * scroll within 0 to maxScrollY, and onScrollChanged reports the position to the listener.
 * dispatchTouchEvent watches each gesture: a mostly vertical upward drag beyond scrollUpLimit
 * collapses the top, cancels the gesture for the children and restarts it as a new down on the
 * next move.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velrodor.advisor.R;

public class UTGSpaceExpandLayout extends LinearLayout {
    /**
     * Gesture origin; it is reset on down and after each handled drag, so the next drag is
     * measured from a fresh point.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * When true, the content shrinks by bottomOffset to leave room below it.
     */
    private boolean bottomVisible = false;
    /**
     * True while the top is fully shown; onMeasure then sizes the content for the space under the
     * whole top.
     */
    private boolean contentExpanded = true;
    private int topOffset;
    private int bottomOffset;
    /**
     * Set by onMeasure; the largest scrollY that scrollBy and scrollToTop will use.
     */
    private int maxScrollY;
    private int scrollUpLimit;
    private int scrollDownLimit;
    private ScrollListener scrollListener;
    /**
     * Set once a drag has been handled in this gesture, so the final UP reaches the children as
     * CANCEL and is not taken as a click.
     */
    private boolean touchIntercepted = false;
    /**
     * When set, the next MOVE moves the origin and reaches the children as a DOWN, which starts a
     * new gesture for them after the cancel.
     */
    private boolean pendingTouchReset = false;

    public void setScrollListener(ScrollListener l) {
        this.scrollListener = l;
    }

    public UTGSpaceExpandLayout(Context context) {
        this(context, null);
    }

    public UTGSpaceExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGSpaceExpandLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UTGSpaceExpandLayout);
        // Index 0 is how much of the top stays visible when collapsed; index 1 is the space kept
        // below the content.
        topOffset = ta.getDimensionPixelSize(0, 0);
        bottomOffset = ta.getDimensionPixelSize(1, 0);
        ta.recycle();
        setOrientation(VERTICAL);
        Resources res = getResources();
        scrollUpLimit = res.getDimensionPixelSize(R.dimen.utg_slide_scroll_up_limit);
        scrollDownLimit = res.getDimensionPixelSize(R.dimen.utg_slide_scroll_down_limit);
    }

    public void setBottomVisible(boolean visible) {
        if (bottomVisible != visible) {
            this.bottomVisible = visible;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super gives the width and a first size for every child; the top and content are measured
        // again below, and only the three id'd children count toward the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentHeight = getMeasuredHeight();
        int topHeight = 0;
        int tabHeight = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (child.getId()) {
                case R.id.up_base_ui_nested_scroll_id_top:
                    if (child.getVisibility() != View.GONE) {
                        // Falls back to this layout's own height spec when the params give no
                        // exact height.
                        int childSpec = heightMeasureSpec;
                        LayoutParams params = (LayoutParams) child.getLayoutParams();
                        if (params != null) {
                            if (params.height > 0) {
                                childSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
                            } else if (params.height == LayoutParams.WRAP_CONTENT) {
                                // Both WRAP_CONTENT and MATCH_PARENT measure the top without a
                                // limit, so it reports its natural height instead of being
                                // squeezed by the parent.
                                childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                            } else if (params.height == LayoutParams.MATCH_PARENT) {
                                childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                            }
                        }
                        child.measure(widthMeasureSpec, childSpec);
                        topHeight = getChildHeight(child);
                    }
                    break;
                case R.id.up_base_ui_nested_scroll_id_tab:
                    // The tab keeps the size from super.onMeasure; only its height plus margins is
                    // counted.
                    tabHeight = getChildHeight(child);
                    break;
                case R.id.up_base_ui_nested_scroll_id_content:
                    if (child.getVisibility() != View.GONE) {
                        int childHeight;
                        if (contentExpanded) {
                            // Uses topHeight and tabHeight gathered earlier in the loop, so top
                            // and tab must come before content. Parent 1000, top 300, tab 100,
                            // topOffset 50 gives 600 expanded and 850 collapsed; a visible
                            // bottomOffset of 80 makes them 520 and 770.
                            childHeight = parentHeight - topHeight - tabHeight;
                        } else {
                            childHeight = parentHeight - tabHeight - topOffset;
                        }
                        if (bottomVisible) {
                            childHeight = childHeight - bottomOffset;
                        }
                        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                        contentHeight = getChildHeight(child);
                    }
                    break;
                default:
                    break;
            }
        }
        // With top 300 and topOffset 50 the top can scroll 250; a top shorter than the offset
        // gives 0.
        maxScrollY = Math.max(0, topHeight - topOffset);
        // The sum can be taller than the parent: collapsed it is 300 + 100 + 850 = 1250, and at
        // scroll 250 the visible window shows the rest of the top, the tab and the content.
        setMeasuredDimension(getMeasuredWidth(), topHeight + tabHeight + contentHeight);
    }

    private int getChildHeight(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        int height = child.getMeasuredHeight();
        if (params != null) {
            // Margins count, so spacing around a child is part of the layout's height.
            height += params.topMargin + params.bottomMargin;
        }
        return height;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Keeps the result within 0 to maxScrollY; at scrollY 240, a y of 30 and max 250, y
        // becomes 10.
        if (getScrollY() + y < 0) {
            y = -getScrollY();
        }

        if (getScrollY() + y > maxScrollY) {
            y = maxScrollY - getScrollY();
        }
        super.scrollBy(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // scrollY / scrollMaxY gives the collapsed fraction from 0 to 1, unless maxScrollY is
            // 0.
            scrollListener.onNestedScroll(getScrollY(), maxScrollY);
        }
    }

    /**
     * Collapses the top and measures the content again at the taller collapsed height; returns
     * false when already collapsed, which tells the caller nothing was done.
     */
    public boolean scrollToTop() {
        if (getScrollY() < maxScrollY) {
            scrollTo(0, maxScrollY);
            contentExpanded = false;
            requestLayout();
            return true;
        }
        return false;
    }

    /**
     * Shows the full top again and restores the expanded content height; the touch handling here
     * never calls it.
     */
    public boolean scrollToBottom() {
        if (getScrollY() > 0) {
            scrollTo(0, 0);
            contentExpanded = true;
            requestLayout();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Turns the last event of an intercepted gesture into a cancel for the children.
                if (touchIntercepted) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            // UP has no break and falls through here, so both end events clear the gesture flags.
            case MotionEvent.ACTION_CANCEL:
                touchIntercepted = false;
                pendingTouchReset = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pendingTouchReset) {
                    touchDownX = ev.getX();
                    touchDownY = ev.getY();
                    // Replays this move as a DOWN so the children begin a new gesture from this
                    // point.
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    pendingTouchReset = false;
                }
                float dx = ev.getX() - touchDownX;
                float dy = ev.getY() - touchDownY;
                if (handleVerticalDrag(dx, dy)) {
                    touchIntercepted = true;
                    pendingTouchReset = true;
                    // Children receive a cancel, so a pressed or scrolling child stops handling
                    // the drag that collapsed the top.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // Every event, changed or not, still goes to the children.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reached only when no child took the event; returning true keeps the move events coming, so
     * drags over empty areas also collapse the top.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pendingTouchReset) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    pendingTouchReset = false;
                }
                float dx = event.getX() - touchDownX;
                float dy = event.getY() - touchDownY;
                // Same drag check as in dispatchTouchEvent, used when no child handles the touch.
                if (handleVerticalDrag(dx, dy)) {
                    pendingTouchReset = true;
                }
            default:
                break;
        }
        return true;
    }

    private boolean handleVerticalDrag(float dx, float dy) {
        // Acts only when vertical movement is larger than horizontal, and only upward (negative
        // dy). With scrollUpLimit 40, dy -50 and dx 10, the top collapses; if it is already
        // collapsed, false is returned and nothing is cancelled.
        if (Math.abs(dy) > Math.abs(dx)) {
            if (dy < -scrollUpLimit) {
                return scrollToTop();
            } else if (dy > scrollDownLimit) {
                // downward drag is not handled
            }
        }
        return false;
    }

    public interface ScrollListener {
        void onNestedScroll(int scrollY, int scrollMaxY);
    }
}
