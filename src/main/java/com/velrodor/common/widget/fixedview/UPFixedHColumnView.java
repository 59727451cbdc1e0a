/*
 * Shows a horizontally scrolling list of columns under a header, where each column stacks a top
 * part over a scrollable part, and every scrollable part plus an optional header strip stays at
 * one shared offset. A caller-supplied ColumnAdapter builds and binds every piece: rebuildViews
 * asks it for the header views, and each new column holder asks it for its top and scrollable
 * views. ScrollSync registers each scrollable part, copies a scroll from one part to the others,
 * and restores the shared offset on a part's first layout. New data or refresh requests that
 * arrive while the user touches the view, while the column list scrolls, or while a synced part
 * scrolls are held back and applied once the touch ends or the scroll goes idle.
 */
package com.velrodor.common.widget.fixedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.UPLinearLayoutManager;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.hrefresh.UPHPullToRefreshRecyclerView;
import com.velrodor.common.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type, and each item fills one column. setAdapter must come before rebuildViews,
 * and before data makes the list create columns, because both call the adapter without a null
 * check.
 */
public class UPFixedHColumnView<T> extends FrameLayout {
    private LinearLayout container;
    private UPHPullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView listView;
    private ColumnAdapter<T> adapter;
    /**
     * One ScrollSync serves the whole view and survives RowAdapter swaps unless rebuildViews(true)
     * resets it.
     */
    private ScrollSync scrollSync = new ScrollSync();
    private RowAdapter rowAdapter;
    private ColumnScrollListener scrollChangeListener;

    /**
     * When false, onInterceptTouchEvent claims every move, so child views stop receiving drags.
     */
    private boolean canVerticalMove = true;

    private boolean attached = false;
    private boolean touching = false;
    private boolean columnScrolling = false;
    private boolean headerScrolling = false;
    /**
     * Only the latest list is kept, so a second setData while busy replaces the first one.
     */
    private List<T> pendingData = null;
    private boolean pendingRefresh = false;
    /**
     * Posted by scheduleApply; the attached check keeps it from touching the list after the view
     * has left the window.
     */
    private Runnable applyPendingRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                applyPendingData();
            }
        }
    };

    public UPFixedHColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPFixedHColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(LayoutIds.fixedHColumnView, this);
        container = findViewById(ResourceIds.headerContainer);
        pullToRefreshView = findViewById(ResourceIds.pullToRefreshView);
        listView = pullToRefreshView.getRefreshableView();

        // Columns are laid out side by side from left to right, not reversed.
        listView.setLayoutManager(new UPLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        listView.addItemDecoration(new DividerDecoration(context, 0, 0, 0, null));

        // Any non-idle state, such as dragging or settling, marks the column list busy; reaching
        // idle clears the flag and tries to flush held updates.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    columnScrolling = false;
                    scheduleApply();
                } else {
                    columnScrolling = true;
                }
            }
        });
        // RowAdapter has only view type 0, so this lets the pool keep up to 30 spare columns,
        // which means fewer column rebuilds and fewer new scroll views attached to ScrollSync.
        listView.getRecycledViewPool().setMaxRecycledViews(0, 30);
        listView.setAdapter(rowAdapter = new RowAdapter());
    }

    /**
     * Example: data that arrives mid-fling is parked, and when the list's scroll state returns to
     * idle, scheduleApply hands it to RowAdapter.
     */
    public void setData(List<T> data) {
        // While the user touches or anything scrolls, keep the data until it settles
        if (touching || columnScrolling || headerScrolling) {
            pendingData = data;
            return;
        }
        setDataImpl(data);
    }

    public void setAdapter(ColumnAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setScrollChangeListener(ColumnScrollListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public int getItemCount() {
        return rowAdapter.getItemCount();
    }

    public RecyclerView getListView() {
        return listView;
    }

    public UPHPullToRefreshRecyclerView getPullToRefreshView() {
        return pullToRefreshView;
    }

    /**
     * With resetAdapter true, the new RowAdapter starts empty, so existing columns disappear until
     * setData runs again; ScrollSync is reset first, which returns the shared offset to 0.
     */
    public void rebuildViews(boolean resetAdapter) {
        Context context = getContext();
        if (resetAdapter) {
            scrollSync.reset();
            listView.setAdapter(rowAdapter = new RowAdapter());
        }

        container.removeAllViews();
        // Detaches the previous header scroll view from ScrollSync before its replacement is
        // built; after a reset it is already null and nothing is removed.
        scrollSync.setHeaderScrollView(null);
        View headerView = adapter.createHeader(context, container);
        if (headerView != null) {
            container.addView(headerView);
        }
        View header1View = adapter.createRightFixed(context);
        if (header1View != null) {
            // The right fixed header gets its own ColumnScrollView registered with ScrollSync, so
            // it follows the columns' scroll; -1 is MATCH_PARENT for width and height.
            ColumnScrollView headerScrollView = new ColumnScrollView(context);
            headerScrollView.addView(header1View, -1, -1);
            scrollSync.setHeaderScrollView(headerScrollView);
            container.addView(headerScrollView, -1, -1);
        }
    }

    public void setCanVerticalMove(boolean verticalMove) {
        canVerticalMove = verticalMove;
    }

    /**
     * Follows the same busy rule as setData: a refresh requested mid-gesture is stored as
     * pendingRefresh and runs after things settle.
     */
    public void requestRefresh() {
        if (!touching && !columnScrolling && !headerScrolling) {
            notifyRowAdapter();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending updates are dropped rather than kept for a later attach, and any posted flush is
        // cancelled.
        attached = false;
        listView.removeCallbacks(applyPendingRunnable);
        pendingData = null;
        pendingRefresh = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent vt) {
        // Masking strips the pointer index so multi-touch events still match; only the first
        // finger down and the final up or cancel toggle touching.
        int action = vt.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // Releasing a finger can leave a fling running, in which case applyPendingData returns
            // early and a later scroll-idle callback does the flush.
            scheduleApply();
        }
        return super.dispatchTouchEvent(vt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting a move sends children a cancel and routes the rest of the gesture to this
        // view's own onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !canVerticalMove) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void scheduleApply() {
        // Adapter updates are not allowed during a layout pass, so post them instead
        if (listView.isComputingLayout()) {
            // Removing the callback before posting keeps at most one flush queued.
            listView.removeCallbacks(applyPendingRunnable);
            listView.post(applyPendingRunnable);
        } else {
            applyPendingData();
        }
    }

    private void notifyRowAdapter() {
        rowAdapter.notifyDataSetChanged();
    }

    private void applyPendingData() {
        if (touching || columnScrolling || headerScrolling) {
            return;
        }
        // pendingData takes priority over pendingRefresh because setItems already notifies the
        // whole adapter.
        if (pendingData != null) {
            setDataImpl(pendingData);
        } else if (pendingRefresh) {
            notifyRowAdapter();
        }
        // Both are cleared together, so one flush covers every request made while busy.
        pendingData = null;
        pendingRefresh = false;
    }

    private void setDataImpl(List<T> items) {
        rowAdapter.setItems(items);
    }

    private class ScrollSync implements UPFixedScrollView.ScrollListener, View.OnLayoutChangeListener, ColumnScrollView.ScrollStateListener {
        /**
         * Despite its name, this field holds the newY offset received in onScrollChanged, which
         * onLayoutChange replays.
         */
        private int scrollX;
        private List<ColumnScrollView> scrollViews = new ArrayList<>();
        private ColumnScrollView headerScrollView;
        private boolean atScrollEnd = false;

        void attach(ColumnScrollView scrollView) {
            // The layout listener added here is one-shot and removes itself in onLayoutChange.
            scrollView.setScrollChangeListener(this);
            scrollView.addOnLayoutChangeListener(this);
            scrollView.setScrollStateChangeListener(this);
            scrollViews.add(scrollView);
        }

        /**
         * Only layout listeners are removed here; emptying the list and zeroing the offset means
         * scroll views attached later start from 0.
         */
        void reset() {
            headerScrollView = null;
            for (ColumnScrollView scrollView : scrollViews) {
                scrollView.removeOnLayoutChangeListener(this);
            }
            scrollViews.clear();
            scrollX = 0;
            atScrollEnd = false;
        }

        void setHeaderScrollView(ColumnScrollView scrollView) {
            if (headerScrollView != null) {
                headerScrollView.removeOnLayoutChangeListener(this);
                scrollViews.remove(headerScrollView);
            }
            headerScrollView = scrollView;
            if (headerScrollView != null) {
                attach(headerScrollView);
            }
        }

        @Override
        public void onScrollChanged(UPFixedScrollView src, int newX, int newY) {
            // Only a changed offset is spread; if a peer's scrollTo reports back here with the
            // same value, this check stops the echo.
            if (scrollX != newY) {
                scrollX = newY;
                // Example: a range of 300 with newY 300 gives atScrollEnd true, newY 120 gives
                // false, and a range of 0 or less always gives false.
                int totalRange = src.getScrollRange();
                if (totalRange > 0) {
                    atScrollEnd = (newY >= totalRange);
                } else {
                    atScrollEnd = false;
                }
                for (ColumnScrollView scrollView : scrollViews) {
                    if (scrollView != src) {
                        // Stopping the peer's own fling first keeps it from drifting away from the
                        // offset just set.
                        scrollView.stopFling();
                        scrollView.scrollTo(newX, newY);
                    }
                }
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScroll(src, newY);
                }
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A newly created column, or the header, gets the shared offset on its first layout so
            // it lines up with the others.
            v.removeOnLayoutChangeListener(this);
            v.scrollTo(0, scrollX);
        }

        @Override
        public void onScrollStateChanged(ColumnScrollView scrollView, int state) {
            // Every synced scroll view, whether a column or the header, drives headerScrolling
            // through this callback.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                headerScrolling = false;
                scheduleApply();
            } else {
                headerScrolling = true;
            }
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<T> items = new ArrayList<>();

        /**
         * Copies into its own list, so later changes to the caller's list don't reach the adapter;
         * null simply empties it.
         */
        void setItems(List<T> data) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            T item = items.get(position);
            ((ColumnViewHolder) holder).bind(item, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            // Column width follows its content, and height copies the RecyclerView's layout height
            // value, which may be a MATCH_PARENT or WRAP_CONTENT constant.
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, parent.getLayoutParams().height));
            return new ColumnViewHolder(row);
        }
    }

    private class ColumnViewHolder extends RecyclerView.ViewHolder {
        private View leftView;
        private View rightView;
        private T item;
        private int position;

        /**
         * Builds the column once per holder, with the left view on top and the right view wrapped
         * in a ColumnScrollView that joins ScrollSync; either part is skipped when the adapter
         * returns null, and bind then passes that null view on.
         */
        ColumnViewHolder(View view) {
            super(view);
            Context context = view.getContext();
            LinearLayout row = (LinearLayout) view;
            row.setOrientation(LinearLayout.VERTICAL);

            leftView = adapter.createLeft(context, row);
            if (leftView != null) {
                row.addView(leftView);
            }

            rightView = adapter.createRight(context);
            if (rightView != null) {
                ColumnScrollView scrollView = new ColumnScrollView(context);
                scrollView.addView(rightView);
                scrollSync.attach(scrollView);
                row.addView(scrollView);
            }
        }

        void bind(T item, int position) {
            this.item = item;
            this.position = position;
            if (adapter != null) {
                adapter.bindLeft(leftView, item, position);
                adapter.bindRight(rightView, item, position);
            }
        }
    }

    /**
     * Create methods run once per column or header and may return null to leave that part out;
     * bind methods run for each item shown.
     */
    public abstract static class ColumnAdapter<T> {
        public abstract View createHeader(Context context, ViewGroup parent);

        public abstract View createRightFixed(Context context);

        public abstract View createLeft(Context context, ViewGroup parent);

        public abstract void bindLeft(View leftView, T item, int position);

        public abstract View createRight(Context context);

        public abstract void bindRight(View rightView, T item, int position);
    }

    /**
     * Receives the scroll view that moved and the synced offset after each change.
     */
    public interface ColumnScrollListener {
        void onScroll(UPFixedScrollView scrollView, int scrollX);
    }
}
