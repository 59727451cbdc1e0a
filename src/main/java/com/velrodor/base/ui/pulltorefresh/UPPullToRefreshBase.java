package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.api.RefreshLayout;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.pulltorefresh.core.PullRefreshState;
import com.velrodor.base.ui.pulltorefresh.event.RefreshEvent;
import com.velrodor.base.ui.pulltorefresh.listener.OnPullRefreshListener;
import com.velrodor.base.ui.pulltorefresh.listener.PullToRefreshListener;
import com.velrodor.common.R;
import com.velrodor.lib.util.DisplayUtils;

/**
 * Wraps a scrolling view (the refreshable view) so that pulling it down past its start, or up past
 * its end, and releasing far enough starts a refresh: a header (or footer) shows the state, the
 * listeners are called once, and the view stays refreshing until {@link #onRefreshComplete()}.
 * Which ends can be pulled is the {@link Mode}. Children given in a layout go into the refreshable
 * view when it is a ViewGroup.
 */
public abstract class UPPullToRefreshBase<T extends View> extends LinearLayout implements RefreshLayout {

    /** A pull moves the header by half the finger's way. */
    private static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Told of pulls: a refresh from the start, or loading more from the end.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(UPPullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(UPPullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    private final T refreshableView;
    private final View header;
    private final TextView headerText;
    private final View footer;
    private final TextView footerText;
    private final int refreshingHeight;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private RefreshState state = RefreshState.None;
    /** Whether the current pull or refresh is at the end (footer) rather than the start. */
    private boolean atEnd;

    private OnRefreshListener onRefreshListener;
    private com.velrodor.base.ui.pulltorefresh.listener.OnRefreshListener layoutRefreshListener;
    private OnPullRefreshListener onPullRefreshListener;

    private float initialX;
    private float initialY;
    private boolean beingDragged;

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            onRefreshComplete();
        }
    };

    public UPPullToRefreshBase(Context context) {
        this(context, null);
    }

    public UPPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshingHeight = DisplayUtils.dp2px(56);

        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.up_pull_to_refresh_indicator, this, false);
        headerText = (TextView) header.findViewById(R.id.up_ptr_text);
        footer = inflater.inflate(R.layout.up_pull_to_refresh_indicator, this, false);
        footerText = (TextView) footer.findViewById(R.id.up_ptr_text);
        refreshableView = createRefreshableView(context, attrs);

        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        updateIndicators();
    }

    /**
     * Makes the view that scrolls inside this one.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its very start, so that a pull down begins a refresh.
     */
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    /**
     * Whether the refreshable view shows its very end, so that a pull up begins loading more.
     */
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    /**
     * Children from a layout go into the refreshable view when it can hold them.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        updateIndicators();
    }

    /**
     * Turns pulling from the start on or off, within what the mode allows.
     */
    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * Turns pulling from the end on or off, within what the mode allows.
     */
    public void setEnableLoadmore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(com.velrodor.base.ui.pulltorefresh.listener.OnRefreshListener listener) {
        layoutRefreshListener = listener;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        onPullRefreshListener = listener;
    }

    public RefreshState getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    /**
     * Starts a refresh from the start as if the user had pulled: shows the header and calls the
     * listeners.
     */
    public void setRefreshing() {
        if (!isRefreshing()) {
            startRefreshing(false);
        }
    }

    /**
     * Ends the refresh (or an unfinished pull) and hides the header and footer.
     */
    public void onRefreshComplete() {
        removeCallbacks(completeRunnable);
        beingDragged = false;
        setState(RefreshState.None);
        setIndicatorHeight(header, 0);
        setIndicatorHeight(footer, 0);
    }

    /**
     * Ends loading more after the given delay in milliseconds.
     */
    public void finishLoadMore(int delayed) {
        removeCallbacks(completeRunnable);
        postDelayed(completeRunnable, Math.max(0, delayed));
    }

    private boolean canPullStart() {
        return refreshEnabled && mode.showHeader() && isReadyForPullStart();
    }

    private boolean canPullEnd() {
        return loadMoreEnabled && mode.showFooter() && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    float dy = event.getY() - initialY;
                    float dx = event.getX() - initialX;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && canPullStart()) {
                            beginDrag(false, event.getY());
                        } else if (dy < 0 && canPullEnd()) {
                            beginDrag(true, event.getY());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    private void beginDrag(boolean end, float y) {
        beingDragged = true;
        atEnd = end;
        initialY = y;
        setState(RefreshState.PullToRefresh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: follow it, so that a pull on an empty view works.
                initialX = event.getX();
                initialY = event.getY();
                return canPullStart() || canPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    onInterceptTouchEvent(event);
                }
                if (beingDragged) {
                    int pulled = Math.round(Math.abs(event.getY() - initialY) / FRICTION);
                    boolean wrongWay = atEnd ? event.getY() > initialY : event.getY() < initialY;
                    if (wrongWay) {
                        pulled = 0;
                    }
                    setIndicatorHeight(atEnd ? footer : header, pulled);
                    setState(pulled >= refreshingHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullToRefresh);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        startRefreshing(atEnd);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return beingDragged;
        }
    }

    @SuppressWarnings("unchecked")
    private void startRefreshing(boolean end) {
        atEnd = end;
        setState(RefreshState.Refreshing);
        setIndicatorHeight(end ? footer : header, refreshingHeight);
        if (onRefreshListener != null) {
            if (end) {
                onRefreshListener.onPullUpToRefresh(this);
            } else {
                onRefreshListener.onPullDownToRefresh(this);
            }
        }
        if (end && onRefreshListener instanceof PullToRefreshListener) {
            ((PullToRefreshListener) onRefreshListener).onPullUpToRefresh(PullRefreshState.PULL_FROM_END);
        }
        if (!end && layoutRefreshListener != null) {
            layoutRefreshListener.onRefresh(this);
        }
        if (onPullRefreshListener != null) {
            onPullRefreshListener.onPullRefresh(new RefreshEvent(end ? PullRefreshState.PULL_FROM_END : PullRefreshState.PULL_FROM_START));
        }
    }

    private void setState(RefreshState state) {
        this.state = state;
        updateIndicators();
    }

    private void updateIndicators() {
        int text;
        switch (state) {
            case ReleaseToRefresh:
                text = atEnd ? R.string.up_ptr_release_to_load : R.string.up_ptr_release_to_refresh;
                break;
            case Refreshing:
                text = atEnd ? R.string.up_ptr_loading : R.string.up_ptr_refreshing;
                break;
            default:
                text = atEnd ? R.string.up_ptr_pull_to_load : R.string.up_ptr_pull_to_refresh;
                break;
        }
        (atEnd ? footerText : headerText).setText(text);
    }

    private static void setIndicatorHeight(View indicator, int height) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            indicator.setLayoutParams(lp);
        }
    }
}
