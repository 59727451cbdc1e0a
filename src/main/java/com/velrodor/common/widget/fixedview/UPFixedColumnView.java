/*
 * Builds a table-like list whose left column stays fixed while the right-hand columns of every row
 * and of the header scroll sideways together. The host supplies views and bindings through
 * FixedColumnAdapter; ColumnAdapter builds each row as an ItemViewHolder or, when supportExpand is
 * set, an ExpandedViewHolder, and registers the row's FixedHScrollLayout with ScrollSyncHelper,
 * which keeps one shared offset and copies it to every other registered view. Data changes and
 * refresh requests that arrive while a finger is down, a row is scrolling sideways or the list is
 * scrolling are parked in pendingData or pendingRefresh. scheduleRefresh applies them once all
 * three flags are clear. setAdapter must be called before rebuild and before any row is created,
 * because both call into the adapter without a null check.
 */
package com.velrodor.common.widget.fixedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.recyclerview.HeaderFooterAdapter;
import com.velrodor.common.DrawableIds;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row item type; it flows from setData into ColumnAdapter's list and out to the binding
 * hooks and the click listeners.
 */
public class UPFixedColumnView<T> extends FrameLayout {
    private LinearLayout headerContainer;
    private UPPullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView listView;

    private ColumnAdapter columnAdapter;
    /**
     * Created with the view and kept until it is discarded, so reset() clears its state rather
     * than replacing it; the constructor gives it the footer container that updateFooterVisibility
     * relies on.
     */
    private ScrollSyncHelper scrollSyncHelper = new ScrollSyncHelper();
    private FixedColumnAdapter<T> adapter;
    private ItemLongClickListener<T> itemLongClickListener;
    private ItemClickListener<T> itemClickListener;

    private ScrollListener scrollChangeListener;
    private boolean attached = false;

    private boolean supportExpand = false;
    private boolean expandAll = false;

    /**
     * These three flags together mean "the user is interacting"; while any is true, setData and
     * requestRefresh defer their work so the adapter is not changed under the user's finger or
     * during a scroll.
     */
    private boolean touching = false;
    private boolean scrolling = false;
    private boolean recyclerScrolling = false;

    /**
     * Null means no data is waiting; setData stores an empty list instead of null so that a
     * deferred clear is still seen as pending.
     */
    private List<T> pendingData = null;
    private boolean pendingRefresh = false;

    public UPFixedColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPFixedColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LayoutIds.fixedColumnView, this);
        headerContainer = findViewById(ResourceIds.headerContainer);
        pullToRefreshView = findViewById(ResourceIds.pullToRefreshView);
        // Pull-to-refresh gestures are turned off; the wrapper only hosts the RecyclerView here.
        pullToRefreshView.setMode(UPPullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshView.getRefreshableView();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new DividerDecoration(context));
        // Clearing recyclerScrolling at idle and then calling scheduleRefresh is what flushes data
        // that was deferred while the list was moving.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerScrolling = false;
                    scheduleRefresh();
                } else {
                    recyclerScrolling = true;
                }
            }
        });
        // Every row uses one of two view types, so each pool keeps up to 15 spare holders of its
        // type for reuse, which avoids rebuilding the costly column layouts during fast scrolls.
        RecyclerView.RecycledViewPool viewPool = listView.getRecycledViewPool();
        viewPool.setMaxRecycledViews(ColumnAdapter.TYPE_COLUMN, 15);
        viewPool.setMaxRecycledViews(ColumnAdapter.TYPE_EXPAND, 15);
        columnAdapter = new ColumnAdapter();
        listView.setAdapter(columnAdapter);

        // updateFooterVisibility dereferences this container, so it has to be set here, before any
        // data or mask call can reach that method.
        scrollSyncHelper.setFooterContainer(findViewById(ResourceIds.footerContainer));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the queued runnable and the pending state means a view that is detached and
        // later reattached does not apply stale data; attached also guards a runnable that is
        // already running.
        attached = false;
        listView.removeCallbacks(refreshRunnable);
        pendingData = null;
        pendingRefresh = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracking the gesture here, before children see it, marks touching for the whole view,
        // including the header and the rows; on release scheduleRefresh applies anything deferred
        // during the gesture.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取Footer View
     *
     * @return Footer View
     */
    public View getFooterView() {
        return columnAdapter.getFooterView();
    }

    /**
     * 获取Header View
     *
     * @return Header View
     */
    public View getHeaderView() {
        return columnAdapter.getHeaderView();
    }

    /**
     * 获取数据数量
     *
     * @return 数据数量
     */
    public int getItemCount() {
        return columnAdapter.getContentCount();
    }

    /**
     * 获取ListView
     *
     * @return ListView
     */
    public RecyclerView getListView() {
        return listView;
    }

    /**
     * 获取下拉刷新组件
     *
     * @return 下拉刷新组件
     */
    public UPPullToRefreshRecyclerView getPullToRefreshView() {
        return pullToRefreshView;
    }

    /**
     * 重新创建组件内容
     *
     * @param reset 是否需要重置适配器
     */
    public void rebuild(boolean reset) {
        // When reset is true, a new ColumnAdapter starts with an empty item list, so the caller
        // must call setData again afterwards. Without reset, the old adapter and every scroll view
        // already attached stay registered.
        Context context = getContext();
        if (reset) {
            scrollSyncHelper.reset();
            columnAdapter = new ColumnAdapter();
            listView.setAdapter(columnAdapter);
        }

        // The header is rebuilt from scratch each time, so calling this twice does not stack
        // duplicate title views.
        headerContainer.removeAllViews();

        View titleView = adapter.createTitleView(context, headerContainer);
        if (titleView != null) {
            headerContainer.addView(titleView);
        }

        // The mask view is wrapped in its own horizontal scroller and registered as the header
        // scroll view, so the header's moving part follows the rows' offset; -1 is MATCH_PARENT
        // for both width and height.
        View maskView = adapter.createMaskView(context);
        if (maskView != null) {
            FixedHScrollLayout scrollView = new FixedHScrollLayout(context);
            scrollView.addView(maskView, -1, -1);
            scrollSyncHelper.setHeaderScrollView(scrollView);
            headerContainer.addView(scrollView, -1, -1);
        }
    }

    /**
     * 判断指定位置是否为Footer位置
     *
     * @param position 位置
     * @return 是否为Footer位置
     */
    public boolean isItemVisible(int position) {
        // Returns the adapter's footer-position check for the given adapter position, not a
        // visibility test.
        return columnAdapter.isFooterPosition(position);
    }

    /**
     * Starts over: {@link #rebuild(boolean)} with a fresh adapter.
     */
    public void reset() {
        rebuild(true);
    }

    /**
     * 请求刷新
     */
    public void requestRefresh() {
        // If the user is interacting, only a flag is set; applyPendingData later turns it into one
        // notifyDataSetChanged, so several requests made during a gesture collapse into a single
        // refresh.
        if (touching || scrolling || recyclerScrolling) {
            pendingRefresh = true;
        } else {
            notifyAdapterChanged();
        }
    }

    /**
     * 设置浮层是否显示
     *
     * @param itemView 条目View
     * @param visible  是否显示
     */
    public void setItemMaskVisible(View itemView, boolean visible) {
        scrollSyncHelper.setItemMaskVisible(itemView, visible);
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(FixedColumnAdapter<T> adapter) {
        this.adapter = adapter;
        // An adapter that also implements MaskOffsetProvider supplies the mask offset that is
        // applied whenever a row scroller comes to rest.
        if (adapter instanceof MaskOffsetProvider) {
            scrollSyncHelper.setMaskOffsetProvider((MaskOffsetProvider) adapter);
        }
    }

    /**
     * 设置是否支持展开
     *
     * @param supportExpand 是否支持展开
     */
    public void setSupportExpand(boolean supportExpand) {
        // Only the flag changes; getContentItemViewType reads it, so rows already on screen keep
        // their old type until the adapter is next notified.
        if (this.supportExpand != supportExpand) {
            this.supportExpand = supportExpand;
        }
    }

    /**
     * With expandAll every expandable row shows its footer; without it a footer shows as it lays
     * itself out (a footer with nothing to show hides itself).
     */
    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
    }

    //************ Data related method BEGIN ************

    /**
     * 设置数据
     *
     * @param items 数据列表
     */
    public void setData(List<T> items) {
        // Deferred data replaces any earlier pending list, so only the last call made during a
        // gesture is applied. For example, setData(A) then setData(null) while dragging leaves an
        // empty list pending, and the rows are cleared on release.
        if (touching || scrolling || recyclerScrolling) {
            pendingData = items != null ? items : new ArrayList<T>();
        } else {
            setDataImpl(items);
        }
    }

    /**
     * 设置Footer View
     *
     * @param footerView Footer View
     */
    public void setFooterView(View footerView) {
        columnAdapter.setFooterView(footerView);
    }

    /**
     * 设置Header View
     *
     * @param headerView Header View
     */
    public void setHeaderView(View headerView) {
        columnAdapter.setHeaderView(headerView);
    }

    //************ Data related method END ************

    /**
     * 设置条目点击监听器
     *
     * @param itemClickListener 条目点击监听器
     */
    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置条目长按监听器
     *
     * @param itemLongClickListener 条目长按监听器
     */
    public void setItemLongClickListener(ItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 设置浮层是否可以显示
     *
     * @param enable 是否可以显示
     */
    public void setMaskEnable(boolean enable) {
        // Turns the footer container under the list on or off; while it is on,
        // updateFooterVisibility still hides it when there are no rows or the columns are scrolled
        // to the end.
        scrollSyncHelper.setFooterVisible(enable);
    }

    /**
     * 设置滚动监听器
     *
     * @param listener 滚动监听器
     */
    public void setScrollChangeListener(ScrollListener listener) {
        this.scrollChangeListener = listener;
    }

    private void scheduleRefresh() {
        // RecyclerView forbids adapter notifications during layout or scroll computation, so in
        // that case the work is posted to run after the current pass. Removing the callback first
        // keeps at most one copy queued.
        if (listView.isComputingLayout()) {
            listView.removeCallbacks(refreshRunnable);
            listView.post(refreshRunnable);
        } else {
            applyPendingData();
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The post may run after the view is detached; it skips the work then, because
            // onDetachedFromWindow has already dropped the pending state.
            if (!attached) {
                return;
            }
            applyPendingData();
        }
    };

    private void applyPendingData() {
        // Called from several idle callbacks, for example the list going idle while a finger is
        // still down; it does nothing until every flag is false and leaves the pending state for
        // the next call.
        if (touching || scrolling || recyclerScrolling) {
            return;
        }
        // Pending data takes priority because setItems already notifies the adapter, which makes a
        // separate refresh unnecessary; both markers are cleared afterwards either way.
        if (pendingData != null) {
            setDataImpl(pendingData);
        } else if (pendingRefresh) {
            notifyAdapterChanged();
        }
        pendingData = null;
        pendingRefresh = false;
    }

    private void setDataImpl(List<T> items) {
        // The row count may change here, and the footer depends on there being content, so its
        // visibility is recomputed right after the items are replaced.
        columnAdapter.setItems(items);
        scrollSyncHelper.updateFooterVisibility();
    }

    private void notifyAdapterChanged() {
        columnAdapter.notifyDataSetChanged();
    }

    /**
     * 适配器
     *
     * @param <T>
     */
    public static abstract class FixedColumnAdapter<T> {
        /**
         * 创建Footer View
         *
         * @param context 上下文
         * @return Footer View
         */
        public View createFooterView(Context context) {
            // Optional hook with a null default: only an expandable row places this view under its
            // columns, and a null result leaves the row without one.
            return null;
        }

        /**
         * 创建Header View
         *
         * @param context       上下文
         * @param columnsLayout 固定列和移动列的容器
         * @return Header View
         */
        public View createHeaderView(Context context, View columnsLayout) {
            // The returned view is stacked inside a FrameLayout behind the row's columns, and the
            // row holders later pass it to onBindTitle as titleView; null means the row is just
            // the columns.
            return null;
        }

        /**
         * 创建左侧固定列的View
         *
         * @param context 上下文
         * @param parent  固定列和移动列的容器
         * @return 左侧固定列的View
         */
        public abstract View createLeftView(Context context, ViewGroup parent);

        /**
         * 创建移动列遮罩的View
         *
         * @param context 上下文
         * @return 移动列遮罩的View
         */
        public abstract View createMaskView(Context context);

        /**
         * 创建移动列的View
         *
         * @param context 上下文
         * @return 移动列的View
         */
        public abstract View createRightView(Context context);

        /**
         * 创建标题
         *
         * @param context 上下文
         * @param parent  固定列标题的容器
         * @return 标题
         */
        public abstract View createTitleView(Context context, ViewGroup parent);

        /**
         * 创建浮层的View
         *
         * @param context 上下文
         * @return 浮层的View
         */
        public View createOverlayView(Context context) {
            // When non-null, this view sits in a FrameLayout behind the horizontal scroller of
            // each row and is bound through onBindMaskView.
            return null;
        }

        /**
         * 绑定Footer View的数据
         *
         * @param footerView Footer View
         */
        public void onBindFooter(View footerView, T item) {
        }

        /**
         * 绑定左侧固定列View的数据
         *
         * @param leftView 左侧固定列View
         * @param item     条目数据
         * @param position 位置
         */
        public abstract void onBindLeftColumn(View leftView, T item, int position);

        /**
         * 绑定浮层的View
         *
         * @param maskView 浮层的View
         * @param item     条目数据
         */
        public void onBindMaskView(View maskView, T item) {
        }

        /**
         * 绑定移动列View的数据
         *
         * @param columnView 列View
         * @param item       条目数据
         * @param position   位置
         */
        public abstract void onBindRightColumn(View columnView, T item, int position);

        /**
         * 绑定标题
         *
         * @param titleView 标题
         * @param item      条目数据
         * @param position  位置
         */
        public void onBindTitle(View titleView, T item, int position) {
        }
    }

    /**
     * 遮罩偏移提供接口
     */
    public interface MaskOffsetProvider {
        /**
         * 遮罩偏移
         *
         * @return 遮罩偏移
         */
        int getMaskOffset();
    }

    /**
     * 条目点击监听接口
     *
     * @param <T>
     */
    public interface ItemClickListener<T> {
        /**
         * 当条目被点击时的回调方法
         *
         * @param itemView     条目View
         * @param items        数据列表
         * @param itemPosition 位置
         */
        void onItemClick(View itemView, List<T> items, int itemPosition);
    }

    /**
     * 条目长按监听接口
     *
     * @param <T>
     */
    public interface ItemLongClickListener<T> {
        /**
         * 当条目被长按时的回调方法
         *
         * @param itemView     条目View
         * @param items        数据列表
         * @param itemPosition 位置
         */
        void onItemLongClick(View itemView, List<T> items, int itemPosition);
    }

    /**
     * 滚动监听接口
     */
    public interface ScrollListener {
        /**
         * 当滚动进行时的回调方法
         *
         * @param scrollView 滚动视图
         * @param scrollX    x轴滚动偏移
         */
        void onScrolled(UPFixedHScrollView scrollView, int scrollX);
    }

    /**
     * Adapts the item list to RecyclerView rows; header and footer slots come from
     * HeaderFooterAdapter, and the content methods here deal only with the data rows.
     */
    private class ColumnAdapter extends HeaderFooterAdapter<RecyclerView.ViewHolder> {
        static final int TYPE_COLUMN = 1;
        static final int TYPE_EXPAND = 2;

        /**
         * The adapter's own copy of the data; setItems refills it, and getItems hands this same
         * list to the click listeners, not a copy.
         */
        private ArrayList<T> items = new ArrayList<>();

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's class picks the binding; both kinds receive the content index and the
            // item stored at that index.
            if (holder instanceof UPFixedColumnView.ItemViewHolder) {
                ((ItemViewHolder) holder).bind(items.get(position), position);
            } else if (holder instanceof UPFixedColumnView.ExpandedViewHolder) {
                ((ExpandedViewHolder) holder).bind(items.get(position), position);
            }
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Both types are wrapped the same way: the header view goes first in a FrameLayout, so
            // it is drawn beneath the column container added after it. The types differ only in
            // the holder, which lays the container out as a single row or as a row with a footer.
            if (viewType == TYPE_COLUMN) {
                LinearLayout container = new LinearLayout(context);
                View header = adapter.createHeaderView(context, container);
                ViewGroup itemView;
                if (header != null) {
                    FrameLayout headerContainer = new FrameLayout(context);
                    headerContainer.addView(header);
                    headerContainer.addView(container);
                    itemView = headerContainer;
                } else {
                    itemView = container;
                }
                return new ItemViewHolder(itemView, container, header);
            } else if (viewType == TYPE_EXPAND) {
                LinearLayout container = new LinearLayout(context);
                View header = adapter.createHeaderView(context, container);
                ViewGroup itemView;
                if (header != null) {
                    FrameLayout headerContainer = new FrameLayout(context);
                    headerContainer.addView(header);
                    headerContainer.addView(container);
                    itemView = headerContainer;
                } else {
                    itemView = container;
                }
                return new ExpandedViewHolder(itemView, container, header);
            }
            // Not reached in practice, because getContentItemViewType only returns the two handled
            // types.
            return null;
        }

        @Override
        public int getContentCount() {
            return items.size();
        }

        @Override
        public int getContentItemViewType(int position) {
            // Every row shares one type chosen by supportExpand, so the list never mixes single
            // and expandable rows.
            return supportExpand ? TYPE_EXPAND : TYPE_COLUMN;
        }

        List<T> getItems() {
            return items;
        }

        void setItems(List<T> items) {
            // Clearing and copying means later changes to the caller's list do not affect the
            // rows; a null list leaves the adapter empty.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A row that stacks a footer under its fixed and scrolling columns; the vertical columnsLayout
     * holds the horizontal row first and the footer second, and it is the view that receives
     * clicks.
     */
    private class ExpandedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private int position;
        private T item;
        private View titleView;
        private View leftView;
        private View maskView;
        private View overlayView;
        private View footerView;

        /**
         * Create a new holder instance with the specified itemView.
         *
         * @param itemView The view of a data item.
         */
        ExpandedViewHolder(View itemView, LinearLayout columnsLayout, View titleView) {
            super(itemView);
            Context context = itemView.getContext();
            this.titleView = titleView;

            columnsLayout.setOrientation(LinearLayout.VERTICAL);
            columnsLayout.setBackgroundResource(DrawableIds.itemBackground);
            // 创建固定列和移动列容器
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            columnsLayout.addView(container);

            // 创建固定列
            leftView = adapter.createLeftView(context, columnsLayout);
            if (leftView != null) {
                container.addView(leftView);
            }
            // 创建移动列
            maskView = adapter.createRightView(context);
            if (maskView != null) {
                FixedHScrollLayout scrollView = new FixedHScrollLayout(context);
                scrollView.addView(maskView);
                // The whole columnsLayout is given to the scroller as its item view and the
                // scroller joins the synced set, so this row moves with all the others.
                scrollSyncHelper.attachScrollView(scrollView, columnsLayout);

                // 创建浮层
                overlayView = adapter.createOverlayView(context);
                // With an overlay, it is placed first in a FrameLayout so the scroller is drawn
                // above it; without one, the scroller goes straight into the row.
                if (overlayView != null) {
                    FrameLayout rowContainer = new FrameLayout(context);
                    rowContainer.addView(overlayView);
                    rowContainer.addView(scrollView);
                    container.addView(rowContainer);
                } else {
                    container.addView(scrollView);
                }
            }
            footerView = adapter.createFooterView(context);
            if (footerView != null) {
                columnsLayout.addView(footerView);
            }

            columnsLayout.setOnClickListener(this);
            columnsLayout.setOnLongClickListener(this);
        }

        void bind(T item, int position) {
            this.item = item;
            this.position = position;

            // Each hook is called even when its view is null, for example onBindMaskView gets null
            // when createOverlayView returned null, so adapter implementations must handle a null
            // view.
            if (adapter != null) {
                adapter.onBindTitle(titleView, item, position);
                adapter.onBindLeftColumn(leftView, item, position);
                adapter.onBindRightColumn(maskView, item, position);
                adapter.onBindMaskView(overlayView, item);
                adapter.onBindFooter(footerView, item);
            }
            // With expandAll off, visibility is not reset here, so a recycled holder keeps
            // whatever visibility onBindFooter last left on the footer.
            if (expandAll && footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (item != null && itemClickListener != null) {
                // position is the content index saved by the last bind, paired with the adapter's
                // live list, so listeners can read the item with items.get(itemPosition).
                itemClickListener.onItemClick(v, columnAdapter.getItems(), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (item != null && itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, columnAdapter.getItems(), position);
            }
            // Returning true consumes the long press even when no listener is set, so a long press
            // never also fires onClick.
            return true;
        }
    }

    /**
     * A single horizontal row: the fixed column, then the synced scroller with the optional
     * overlay behind it, with the header view from createHeaderView stacked beneath the whole row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private int position;
        private T item;
        private View titleView;

        private View leftView;
        private View maskView;
        private View overlayView;

        ItemViewHolder(View itemView, LinearLayout container, View titleView) {
            super(itemView);
            Context context = itemView.getContext();
            this.titleView = titleView;

            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setBackgroundResource(DrawableIds.itemBackground);


            // 创建固定列
            leftView = adapter.createLeftView(context, container);
            if (leftView != null) {
                container.addView(leftView);
            }

            // 创建移动列
            maskView = adapter.createRightView(context);
            if (maskView != null) {
                FixedHScrollLayout scrollView = new FixedHScrollLayout(context);
                scrollView.addView(maskView);
                // Registering with the helper makes this row's scroller follow the shared offset
                // and report its own scrolls to the other rows.
                scrollSyncHelper.attachScrollView(scrollView, container);
                // 创建浮层
                overlayView = adapter.createOverlayView(context);
                if (overlayView != null) {
                    FrameLayout overlayConatiner = new FrameLayout(context);
                    overlayConatiner.addView(overlayView);
                    overlayConatiner.addView(scrollView);
                    container.addView(overlayConatiner);
                } else {
                    container.addView(scrollView);
                }
            }

            container.setOnClickListener(this);
            container.setOnLongClickListener(this);
        }

        void bind(T item, int position) {
            this.item = item;
            this.position = position;

            if (adapter != null) {
                adapter.onBindTitle(titleView, item, position);
                adapter.onBindLeftColumn(leftView, item, position);
                adapter.onBindRightColumn(maskView, item, position);
                adapter.onBindMaskView(overlayView, item);
            }
        }

        @Override
        public void onClick(View v) {
            if (item != null && itemClickListener != null) {
                itemClickListener.onItemClick(v, columnAdapter.getItems(), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (item != null && itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, columnAdapter.getItems(), position);
            }
            return true;
        }
    }

    /**
     * Keeps every registered horizontal scroller at one shared offset, and drives both the
     * scrolling flag and the footer container's visibility.
     */
    private class ScrollSyncHelper implements UPFixedHScrollView.OnScrollChangeListener, View.OnLayoutChangeListener, FixedHScrollLayout.OnScrollStateChangeListener {
        // 需要滚动同步的View列表
        private List<FixedHScrollLayout> scrollViews = new ArrayList<>();
        private View footerContainer;

        /**
         * The last offset seen from any scroller; new scrollers jump to it on their first layout,
         * and the onScrolled check compares against it.
         */
        private int scrollX;
        private boolean atEnd = false;
        private boolean footerVisible = false;
        private MaskOffsetProvider maskOffsetProvider;
        private FixedHScrollLayout headerScrollView;

        /**
         * A one-shot listener: a scroller that has just been created is moved to the shared offset
         * after its first layout and then stops listening, because from then on onScrolled keeps
         * it in step.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            v.removeOnLayoutChangeListener(this);
            // 滚动到当前的scrollX位置
            v.scrollTo(scrollX, 0);
        }

        @Override
        public void onScrolled(UPFixedHScrollView scrollView, int scrollX, int scrollY) {
            // The equality check stops echoes: when a synced view reports back the offset it was
            // just given, nothing is re-broadcast.
            if (this.scrollX != scrollX) {
                this.scrollX = scrollX;
                int range = scrollView.getScrollRange();
                // With a range of 300, an offset of 300 or more counts as the end and hides the
                // footer; a range of 0, where the content fits, never counts as the end.
                atEnd = (range > 0) ? (scrollX >= range) : false;
                updateFooterVisibility();

                // 同步其它View到当前滚动到的位置
                for (FixedHScrollLayout sv : scrollViews) {
                    // Any fling still running on another view is cancelled first, so it cannot
                    // push that view back away from the offset being applied.
                    if (sv != scrollView) {
                        sv.cancelScroll();
                        sv.scrollTo(scrollX, scrollY);
                    }
                }
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrolled(scrollView, this.scrollX);
                }
            }
        }

        @Override
        public void onScrollStateChanged(FixedHScrollLayout scrollView, int state) {
            // State 0 is the one that clears scrolling; it then flushes deferred data and
            // reapplies the mask offset to the scroller that has just stopped.
            if (state == 0) {
                scrolling = false;
                scheduleRefresh();
                // 更新浮层位置
                if (maskOffsetProvider != null) {
                    scrollView.setMaskOffset(maskOffsetProvider.getMaskOffset());
                }
            } else {
                scrolling = true;
            }
        }

        /**
         * 添加要同步滚动的滚动View
         *
         * @param scrollView 要同步滚动的滚动View
         * @param itemView   itemView
         */
        void attachScrollView(FixedHScrollLayout scrollView, View itemView) {
            scrollView.setItemView(itemView);
            scrollView.setScrollChangeListener(this);
            scrollView.addOnLayoutChangeListener(this);
            scrollView.setScrollStateChangeListener(this);
            scrollViews.add(scrollView);
        }

        /**
         * Used by rebuild(true) along with a new ColumnAdapter; the old rows' scrollers are
         * dropped from the sync list and the offset returns to 0, which usually hides the footer
         * because the list is now empty.
         */
        void reset() {
            headerScrollView = null;
            for (FixedHScrollLayout sv : scrollViews) {
                sv.removeOnLayoutChangeListener(this);
            }
            scrollViews.clear();
            scrollX = 0;
            atEnd = false;
            updateFooterVisibility();
        }

        void setItemMaskVisible(View itemView, boolean visible) {
            // Only the header scroller gets this call; it is a no-op until rebuild has created a
            // mask view.
            if (headerScrollView != null) {
                headerScrollView.setItemMaskVisible(itemView, visible);
            }
        }

        /**
         * 设置遮罩是否可以显示
         *
         * @param visible 是否可以显示
         */
        void setFooterVisible(boolean visible) {
            // Recomputes only on a real change, so repeated calls with the same value do nothing.
            if (footerVisible != visible) {
                footerVisible = visible;
                updateFooterVisibility();
            }
        }

        void setFooterContainer(View footerContainer) {
            this.footerContainer = footerContainer;
        }

        void setMaskOffsetProvider(MaskOffsetProvider maskOffsetProvider) {
            this.maskOffsetProvider = maskOffsetProvider;
        }

        void setHeaderScrollView(FixedHScrollLayout scrollView) {
            headerScrollView = scrollView;
            // The header scroller has no row view, so null is passed as its item view; it then
            // syncs like any row.
            attachScrollView(scrollView, null);
        }

        void updateFooterVisibility() {
            // The container shows only when it is enabled, a scroller is registered, there is at
            // least one row and the columns are not at the end: 5 rows at offset 120 of 200 show
            // it, and offset 200 hides it.
            if (footerVisible) {
                if (scrollViews.isEmpty()) {
                    footerContainer.setVisibility(GONE);
                } else {
                    footerContainer.setVisibility(columnAdapter.getContentCount() > 0 && !atEnd ? VISIBLE : GONE);
                }
            } else {
                footerContainer.setVisibility(GONE);
            }
        }
    }
}
