/*
 * A horizontal LinearLayout laid out as start indicator, content and end indicator, where both
 * indicators rest at zero width. onInterceptTouchEvent decides from the first sideways move
 * whether a drag begins and at which edge. onTouchEvent then widens that edge's indicator as the
 * finger moves and, on release, either snaps it to the refreshing width and calls the listener or
 * collapses it. A subclass supplies the content view and the two edge tests, and the caller must
 * call the matching complete method before that edge can be pulled again.
 */
package com.velrodor.common.hrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.R;
import com.velrodor.lib.util.DisplayUtils;

/**
 * Sideways pull to refresh around a content view that scrolls horizontally: pulling it right past
 * its start (left) or left past its end (right) and releasing far enough calls the listener once,
 * and the edge stays refreshing until onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class HorizontalRefreshBase<T extends View> extends LinearLayout {

    /**
     * The indicator grows at half the finger's travel: a 120 px drag opens it 60 px.
     */
    private static final float FRICTION = 2.0f;

    public interface OnRefreshListener<V extends View> {
        /** The start (left) edge was pulled. */
        void onPullDownToRefresh(HorizontalRefreshBase<V> refreshView);

        /** The end (right) edge was pulled. */
        void onPullUpToRefresh(HorizontalRefreshBase<V> refreshView);
    }

    /**
     * createContentView runs inside this base constructor, before the subclass's own field
     * initializers, so it must not depend on subclass fields.
     */
    protected T contentView;

    private final View startIndicator;
    private final TextView startText;
    private final View endIndicator;
    private final TextView endText;
    /**
     * 48 dp serves as both the width needed to trigger a refresh on release and the width the
     * indicator keeps while refreshing.
     */
    private final int refreshingWidth;
    private final int touchSlop;

    /**
     * pullLeftEnabled gates the start edge, pulled by a rightward drag, and pullRightEnabled gates
     * the end edge. Both start false, so nothing can be pulled until they are set.
     */
    private boolean pullLeftEnabled;
    private boolean pullRightEnabled;
    private OnRefreshListener<T> listener;

    /**
     * While one of these flags is set, canPullStart or canPullEnd fails for that edge, which
     * blocks a second refresh until the complete call clears it.
     */
    private boolean startRefreshing;
    private boolean endRefreshing;
    private boolean dragging;
    private boolean draggingEnd;
    /**
     * Reset to the x where the drag began, so the pull is measured from there and the touch slop
     * is not counted.
     */
    private float initialX;
    private float initialY;

    public HorizontalRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshingWidth = DisplayUtils.dp2px(48);

        LayoutInflater inflater = LayoutInflater.from(context);
        startIndicator = inflater.inflate(R.layout.up_hrefresh_indicator, this, false);
        startText = startIndicator.findViewById(R.id.up_ptr_text);
        endIndicator = inflater.inflate(R.layout.up_hrefresh_indicator, this, false);
        endText = endIndicator.findViewById(R.id.up_ptr_text);
        contentView = createContentView(context, attrs);

        // The indicators start at zero width, and the content's weight of 1 gives it all the
        // remaining space.
        addView(startIndicator, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(contentView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(endIndicator, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createContentView(Context context, AttributeSet attrs);

    /** Whether the content shows its left end, so that a pull right begins a refresh. */
    protected abstract boolean isContentAtStart();

    /** Whether the content shows its right end, so that a pull left begins a refresh. */
    protected abstract boolean isContentAtEnd();

    public T getRefreshableView() {
        return contentView;
    }

    public void setPullLeftEnabled(boolean enabled) {
        pullLeftEnabled = enabled;
    }

    public void setPullRightEnabled(boolean enabled) {
        pullRightEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onPullDownRefreshComplete() {
        startRefreshing = false;
        setIndicatorWidth(startIndicator, 0);
    }

    public void onPullUpRefreshComplete() {
        endRefreshing = false;
        setIndicatorWidth(endIndicator, 0);
    }

    private boolean canPullStart() {
        return pullLeftEnabled && !startRefreshing && isContentAtStart();
    }

    private boolean canPullEnd() {
        return pullRightEnabled && !endRefreshing && isContentAtEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getX() - initialX;
                    // A drag begins only once the horizontal travel exceeds the slop and also
                    // exceeds the vertical travel. The sign of dx then picks the edge: a move of
                    // +20 px picks the start edge, and of -20 px the end edge.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - initialY)) {
                        if (dx > 0 && canPullStart()) {
                            beginDrag(false, ev.getX());
                        } else if (dx < 0 && canPullEnd()) {
                            beginDrag(true, ev.getX());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true once dragging steals the rest of the gesture from the content, so further
        // moves arrive in onTouchEvent.
        return dragging;
    }

    private void beginDrag(boolean end, float x) {
        dragging = true;
        draggingEnd = end;
        initialX = x;
        (end ? endText : startText).setText(R.string.up_ptr_pull_to_refresh);
        // This keeps ancestors such as a vertical scroller from taking the gesture back mid-drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                // The down is claimed only when an edge can be pulled, so that later moves reach
                // this view when no child took the touch.
                return canPullStart() || canPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Runs the same slop and direction test when the gesture never passed through
                    // interception.
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    float dx = ev.getX() - initialX;
                    // A finger moved back past its start point gives 0 rather than a negative
                    // width. At a density of 3, where 48 dp is 144 px, the finger must travel 288
                    // px to reach the threshold.
                    int pulled = (draggingEnd ? dx < 0 : dx > 0) ? Math.round(Math.abs(dx) / FRICTION) : 0;
                    setIndicatorWidth(draggingEnd ? endIndicator : startIndicator, pulled);
                    (draggingEnd ? endText : startText).setText(pulled >= refreshingWidth
                            ? R.string.up_ptr_release_to_refresh : R.string.up_ptr_pull_to_refresh);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                View indicator = draggingEnd ? endIndicator : startIndicator;
                // The release is judged by the width last set, not by the final finger position.
                if (indicator.getLayoutParams().width >= refreshingWidth) {
                    setIndicatorWidth(indicator, refreshingWidth);
                    (draggingEnd ? endText : startText).setText(R.string.up_ptr_refreshing);
                    if (draggingEnd) {
                        endRefreshing = true;
                        if (listener != null) {
                            listener.onPullUpToRefresh(this);
                        }
                    } else {
                        startRefreshing = true;
                        if (listener != null) {
                            listener.onPullDownToRefresh(this);
                        }
                    }
                } else {
                    // Short of the threshold, the indicator collapses and no listener is called.
                    setIndicatorWidth(indicator, 0);
                }
                return true;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is in
                // progress.
                return dragging;
        }
    }

    /**
     * The layout params are reapplied only when the width changes, which avoids a relayout for
     * every move that leaves the width unchanged.
     */
    private static void setIndicatorWidth(View indicator, int width) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        if (lp.width != width) {
            lp.width = width;
            indicator.setLayoutParams(lp);
        }
    }
}
