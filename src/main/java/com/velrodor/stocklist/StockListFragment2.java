/*
 * Shows a sortable, paged table of stock rows whose list type, given to newInstance, picks the
 * title, one of four column adapters and the request's list type. loadData asks dataLoader for one
 * window of rows at startIndex, then pads the result with null placeholders up to the server's
 * total so the table spans the whole list while only the window holds data. When scrolling stops,
 * the scroll listener moves startIndex and pageSize to the visible rows and reloads; sort changes,
 * loadData(int), the retry action and onStopped cancel the pending request through stopLoad. For
 * the types that use DetailColumnAdapter, requestQuotes also fills quoteCache, which that adapter
 * reads for its plan column. The request callbacks, the scroll listener and the sort listener all
 * share startIndex, pageSize, loadedStart and refreshing.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.MarketTypeUtil;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.stock.detail.StockDialogFragment;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 股票列表表格页面
 */
public class StockListFragment2 extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<StockQuote> {

    /**
     * The fixed-column table that hosts the RecyclerView. loadData hands it the padded row list
     * through setData, and requestQuotes calls requestRefresh on it so the rows redraw.
     */
    private UPFixedColumnView<StockQuote> stockTable;
    private UPEmptyView emptyView;
    /**
     * Shown only by showLoading and hidden by the other three show methods, so at most one of
     * table, empty view and loading view is visible after any of them runs.
     */
    private View loadingView;
    /**
     * Taken from the table's RecyclerView in initView. The scroll listener reads the first and
     * last visible positions from it to size the next request window.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * One of the four inner adapters, picked by type in initView. Its current sort field and order
     * are copied into every page request, so a header tap changes what the next loadData asks for.
     */
    private SortableColumnAdapter<StockQuote> adapter;

    /**
     * Created in initView. Every page query and every cancel in this class uses request id 0, so
     * stopLoad cancels exactly the page request and leaves the requestQuotes call alone.
     */
    private QuoteRequester dataLoader;

    /**
     * Offset of the first row the next page request asks for. The scroll listener sets it,
     * loadData resets it to 0 when refreshing is set, and the success callback clamps it to fit
     * within the server total.
     */
    private int startIndex = 0;
    /**
     * Rows asked for per request. It starts at 30 and, after the first idle scroll, becomes the
     * visible row count plus 10; for example, visible rows 40 to 52 give 22.
     */
    private int pageSize = 30;
    /**
     * Offset of the page most recently shown after a successful response, after clamping.
     * onItemClick passes it to the stock pager together with the clicked position.
     */
    private int loadedStart = 0;
    /**
     * Extra quote data for each stock, keyed by UPMarketDataCache.getStockKey(market, code). Only
     * requestQuotes writes it and only DetailColumnAdapter's plan column reads it; nothing here
     * removes entries, so a stock fetched once is not requested again.
     */
    private SparseArray<Stock2> quoteCache = new SparseArray<>();
    /**
     * Source of the text colors for names, codes, plate names and plain numeric cells in every
     * adapter.
     */
    private QuoteDrawableCache colorTheme = new QuoteDrawableCache();

    /**
     * List type from newInstance. It selects the title string, the adapter, the request's list
     * type, whether extra data is requested, and the analytics label sent on loadData(1).
     */
    private int type = 0;
    /**
     * When true, setupPullToRefresh turns on pull-from-start on the table's refresh view;
     * newInstance(int) leaves it false.
     */
    private boolean pullToRefresh = false;

    // 数据是否需要刷新
    private boolean refreshing = false;
    // RecyclerView是否在滚动中
    private boolean scrolling = false;

    /**
     * Creates a fragment for the given type without pull-to-refresh.
     */
    public static StockListFragment2 newInstance(int type) {
        return newInstance(type, false);
    }

    /**
     * 新建实例
     *
     * @param type      列表类型
     * @param isRefresh 是否包含下拉刷新
     */
    public static StockListFragment2 newInstance(int type, boolean isRefresh) {
        // Both values are written straight onto the new instance before it is shown. initView and
        // getTitle read them later, so they must be set here for the right adapter and title to be
        // chosen.
        StockListFragment2 fragment = new StockListFragment2();
        fragment.type = type;
        fragment.pullToRefresh = isRefresh;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.fragment_stock_list;
    }

    /**
     * Maps each of fourteen type values to its own title string through a chain of equality
     * checks. The order does not matter because the values are distinct.
     */
    @Override
    public String getTitle(Context context) {
        if (type == 68) {
            return context.getString(InfoStrings.stock_list_title_type_68);
        } else if (type == 117) {
            return context.getString(InfoStrings.stock_list_title_type_117);
        } else if (type == 71) {
            return context.getString(InfoStrings.stock_list_title_type_71);
        } else if (type == 72) {
            return context.getString(InfoStrings.stock_list_title_type_72);
        } else if (type == 69) {
            return context.getString(InfoStrings.stock_list_title_type_69);
        } else if (type == 70) {
            return context.getString(InfoStrings.stock_list_title_type_70);
        } else if (type == 94) {
            return context.getString(InfoStrings.stock_list_title_type_94);
        } else if (type == 73) {
            return context.getString(InfoStrings.stock_list_title_type_73);
        } else if (type == 74) {
            return context.getString(InfoStrings.stock_list_title_type_74);
        } else if (type == 51) {
            return context.getString(InfoStrings.stock_list_title_type_51);
        } else if (type == 52) {
            return context.getString(InfoStrings.stock_list_title_type_52);
        } else if (type == 102) {
            return context.getString(InfoStrings.stock_list_title_type_102);
        } else if (type == 43) {
            return context.getString(InfoStrings.stock_list_title_type_43);
        } else if (type == 41) {
            return context.getString(InfoStrings.stock_list_title_type_41);
        } else {
            // Any other type, including the default 0, gets an empty title.
            return "";
        }
    }

    /**
     * Cancels the pending page request when the fragment stops. A response that still arrives is
     * dropped by the isInForeground check in the callback, and the requestQuotes call is not
     * cancelled here.
     */
    @Override
    public void onStopped() {
        stopLoad();
    }

    @Override
    public void initView(View parent) {
        // initView must run before loadData, stopLoad or any scroll event, because dataLoader,
        // adapter, layoutManager and the views are all assigned here.
        Context context = getContext();
        dataLoader = new QuoteRequester(context, 10000);
        stockTable = parent.findViewById(IdRes.stock_list_table);
        emptyView = parent.findViewById(IdRes.stock_list_empty);
        loadingView = parent.findViewById(IdRes.stock_list_loading);
        recyclerView = stockTable.getListView();
        // The listener is attached before layoutManager is read on the next line. That is enough
        // because scroll events only fire after layout, by which point the field is set.
        recyclerView.addOnScrollListener(scrollListener);
        // The cast requires the table's list view to use a LinearLayoutManager. The listener
        // relies on its first and last visible position methods.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Type 117 gets CompactColumnAdapter, types 51 and 52 get ExtendedColumnAdapter, and types
        // 102, 43 and 41 get DetailColumnAdapter. Every other type falls to SummaryColumnAdapter,
        // the same set isPlainType reports as plain.
        if (isTypeNewHigh(type)) {
            adapter = new CompactColumnAdapter();
        } else if (isTypeSector(type)) {
            adapter = new ExtendedColumnAdapter();
        } else if (isTypeLimit(type)) {
            adapter = new DetailColumnAdapter();
        } else {
            adapter = new SummaryColumnAdapter();
        }

        // The screen width is the base width for the table. Each adapter reports per-column ratios
        // in getColumnWidthRatio.
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        // Column 4 appears in every adapter's columnIds and in every fillSortStates map. This
        // initial sort therefore names a sortable, visible header for all four adapters.
        adapter.setSortColumn(4);
        adapter.setSortOrder(2);
        // A header sort change sets refreshing so the next loadData starts from offset 0 and
        // scrolls to the top on success. stopLoad runs first because the stale check in the
        // callback compares only offsets, and a response for the old sort at offset 0 would
        // otherwise be accepted.
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                refreshing = true;
                stopLoad();
                loadData();
            }
        });
        stockTable.setAdapter(adapter);
        stockTable.setMaskEnable(true);
        stockTable.setItemClickListener(this);
        // Adds pull-to-refresh only when the fragment was created with that option. The build call
        // that follows comes after adapter, mask and click listener are all set.
        setupPullToRefresh();
        stockTable.rebuild(false);
    }

    @Override
    public void onItemClick(View view, List<StockQuote> data, int position) {
        // Hands the navigator the table's row list, the tapped position and loadedStart, the
        // offset of the last successful page.
        MarketNavigator.openStockPagerAt(getContext(), data, position, loadedStart);
    }

    /**
     * The int parameter shadows the type field. Value 1 redraws the table, reloads and sends a
     * label for types 52 or 51. Value 2 cancels and reloads. Any other value does nothing, and
     * neither branch sets refreshing, so both reload at the current startIndex.
     */
    @Override
    public void loadData(int type) {
        if (type == 1) {
            stockTable.requestRefresh();
            loadData();
            // this.type is needed here because the parameter named type holds the load mode, not
            // the list type.
            if (this.type == 52) {
                TeachAnalytics.trackLabel("hqkcb");
            } else if (this.type == 51) {
                TeachAnalytics.trackLabel("hqcyb");
            }
        } else if (type == 2) {
            stopLoad();
            loadData();
        }
    }

    /**
     * True only for type 117, which gets CompactColumnAdapter.
     */
    private boolean isTypeNewHigh(int type) {
        return type == 117;
    }

    /**
     * Types 102, 43 and 41 get DetailColumnAdapter. After each successful page load they also
     * trigger requestQuotes.
     */
    private boolean isTypeLimit(int type) {
        return type == 102 || type == 43 || type == 41;
    }

    /**
     * Types 51 and 52 get ExtendedColumnAdapter and are the two types that send analytics labels
     * in loadData(1).
     */
    private boolean isTypeSector(int type) {
        return type == 51 || type == 52;
    }

    /**
     * 判断是否为普通列表类型
     */
    private boolean isPlainType(int type) {
        // True when none of the three checks match, for example type 68. loadData sets
        // includeExtra from this, so only Summary-adapter lists ask for extra data.
        return !isTypeNewHigh(type) && !isTypeSector(type) && !isTypeLimit(type);
    }

    /**
     * 补充请求列表中尚未缓存的股票数据
     */
    private void requestQuotes(List<StockQuote> data) {
        // Nothing is requested for a null or empty page, for example when the page response
        // carried no rows.
        if (data == null || data.isEmpty()) {
            return;
        }

        // Unlike the page request, this one names stocks one by one with addStock instead of using
        // an offset and page size, and it carries fixed list type, flags and field id values.
        QuoteRequest request = new QuoteRequest();
        request.setListType(7);
        request.setRequestFlags(62);
        request.setFieldIds(new int[] {86});
        for (StockQuote stockQuote : data) {
            if (stockQuote == null) {
                continue;
            }
            // Stocks already in quoteCache are skipped. A page of 24 rows with 20 already cached
            // therefore asks for only 4, and null rows are skipped before the lookup.
            Stock2 cachedStock = quoteCache.get(UPMarketDataCache.getStockKey(stockQuote.market, stockQuote.code));
            if (cachedStock != null) {
                continue;
            }
            request.addStock(stockQuote.market, stockQuote.code);
        }

        // Returns when every stock was cached or null, so no empty request goes out.
        if (request.getStockCount() == 0) {
            return;
        }

        // Sent through KLineApi rather than dataLoader, so stopLoad and scrolling do not cancel
        // it. The response can arrive after the page has changed, and it only adds to the cache.
        KLineApi.request(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                // A response after the fragment has left the foreground is ignored, and the cache
                // stays as it was.
                if (!isInForeground()) {
                    return;
                }
                // On failure nothing is cached. Those stocks are then asked for again the next
                // time a page containing them loads.
                if (data.isSuccess()) {
                    List<Stock2> stockRankExtList = data.getStockRankExtList();
                    if ((stockRankExtList != null) && (!stockRankExtList.isEmpty())) {
                        for (Stock2 stock : stockRankExtList) {
                            if (stock != null) {
                                // Uses the same key function as the lookup above and the plan
                                // column, so the entry is found by market and code.
                                quoteCache.put(UPMarketDataCache.getStockKey(stock.market, stock.code), stock);
                            }
                        }
                        // Redraws the rows so the plan column picks up the new text. It runs only
                        // when at least one stock came back.
                        stockTable.requestRefresh();
                    }
                }
            }
        });
    }

    /**
     * With the option on, the table's refresh view pulls only from the start and is registered
     * with the base class. The page callback ends the refresh indicator through stopRefresh.
     */
    private void setupPullToRefresh() {
        if (pullToRefresh) {
            UPPullToRefreshBase pullToRefreshView = stockTable.getPullToRefreshView();
            pullToRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
            setRefreshLayout(pullToRefreshView);
        }
    }

    /**
     * 显示列表数据
     */
    private void showList() {
        // Each of the four show methods sets all three views, so switching between states never
        // leaves two of them visible.
        stockTable.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示空数据
     */
    private void showEmpty() {
        // The empty view's show call is expected to make it visible; the table and loading view
        // are hidden here explicitly.
        stockTable.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示网络错误
     */
    private void showNetworkError() {
        // Shown only when a failed response finds the table without rows. The retry action below
        // reloads at the current startIndex.
        stockTable.setVisibility(View.GONE);
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.empty_network_action), null,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the loading view replaces the error, any pending request is
                // cancelled, and a new one is sent. refreshing is not set, so the offset is kept.
                showLoading();
                stopLoad();
                loadData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        // In this class it is reached only from the network-error retry action.
        stockTable.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        // refreshing is read and cleared here rather than in the callback. A sort change thus
        // resets startIndex to 0 for this request only, while needRefresh carries the
        // scroll-to-top decision into the response.
        final boolean needRefresh = refreshing;
        if (refreshing) {
            startIndex = 0;
            refreshing = false;
        }
        // The offset this request was made for. The callback uses it for the stale check.
        final int requestStart = startIndex;
        // Each call builds a new request from the current fields. Sort field and order come from
        // the adapter's header state, and offset and size come from startIndex and pageSize.
        QuoteRequest request = new QuoteRequest(0, null);
        request.setListType(type);
        request.setSortField(adapter.getSortIcon());
        request.setSortOrder(adapter.getSortOrder());
        request.setOffset(requestStart);
        request.setPageSize(pageSize);
        // Only plain types, the ones using SummaryColumnAdapter, ask for extra data.
        request.setIncludeExtra(isPlainType(type));
        // Id 0 is the same id stopLoad cancels, so the scroll listener, sort changes, retry and
        // onStopped can each stop this request.
        dataLoader.query(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                if (!isInForeground()) {
                    return;
                }
                // A response is dropped if startIndex has changed since the request went out. For
                // example, after a request at 0 the user scrolls and startIndex becomes 40, so the
                // response for 0 is ignored and stopRefresh is not called for it.
                if (requestStart != startIndex) {
                    return;
                }
                // getIndexList gives the rows of this window and getCount gives the length of the
                // whole list on the server.
                if (data.isSuccess()) {
                    List<StockQuote> newData = data.getIndexList();
                    int total = data.getCount();

                    // Pulls startIndex back so a page of this size fits within total, then floors
                    // it at 0. Example: startIndex 100, total 80 and 20 rows returned give
                    // min(100, 60) = 60. Total 10 with 20 rows gives -10, which is raised to 0.
                    // The placeholders below use the clamped offset, so the rows sit within total.
                    startIndex = Math.min(startIndex, total - (newData == null ? 0 : newData.size()));
                    startIndex = Math.max(startIndex, 0);

                    // Example: startIndex 15, 24 rows and total 200 give 15 leading nulls, the
                    // 24 rows and 161 trailing nulls, 200 items in all.
                    List<StockQuote> content = new ArrayList<>();

                    // 用空项占位，保持列表总长度与服务端一致
                    for (int i = 0; i < startIndex; i++) {
                        content.add(null);
                    }
                    if (newData != null) {
                        content.addAll(newData);
                    }
                    // If startIndex plus the rows reaches or passes total, remaining is not
                    // positive and no trailing padding is added. If newData is null, the list
                    // holds only placeholders.
                    int remaining = total - content.size();
                    if (remaining > 0) {
                        for (int i = 0; i < remaining; i++) {
                            content.add(null);
                        }
                    }
                    // The list holds max(total, startIndex + rows) items. For example, startIndex
                    // 0, 30 rows and total 500 give 500 items, with rows 30 to 499 left as null
                    // placeholders that bind as dashes until scrolled into a loaded window.
                    stockTable.setData(content);
                    // Only loads that began with refreshing set, such as a sort change, call
                    // recyclerView.scrollToPosition(0).
                    if (needRefresh) {
                        recyclerView.scrollToPosition(0);
                    }

                    // The item count is zero only when startIndex, total and the returned rows
                    // are all zero.
                    if (stockTable.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                        // Detail types fetch plan data only for the rows of this page. newData
                        // holds no placeholders, and requestQuotes skips nulls and cached stocks.
                        if (isTypeLimit(type)) {
                            requestQuotes(newData);
                        }
                    }
                    // Set only on success and after clamping, so onItemClick receives the offset
                    // of the rows actually on screen.
                    loadedStart = startIndex;
                } else {
                    // On failure, rows already shown stay as they were. The error view appears
                    // only when the table has nothing to show.
                    if (stockTable.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
                // Ends the refresh indicator after both success and failure. The two early returns
                // above skip it.
                stopRefresh();
            }
        });
    }

    /**
     * Cancels only request id 0, the page request. requestQuotes calls are not affected.
     */
    private void stopLoad() {
        dataLoader.cancel(0);
    }

    /**
     * Reloads the visible window only after scrolling stops, and cancels the pending load whenever
     * a scroll or fling is in progress.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            // The window starts 5 rows above the first visible row and has room for 10 extra rows.
            // First 40 and last 52 give startIndex 35 and pageSize 22, which covers rows 35 to 56.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;

                int firstIndex = layoutManager.findFirstVisibleItemPosition();
                int lastIndex = layoutManager.findLastVisibleItemPosition();

                // Near the top, first visible 2 gives max(0, -3) = 0. With no rows laid out, both
                // positions are RecyclerView.NO_POSITION (-1), giving startIndex 0 and pageSize
                // 10.
                startIndex = Math.max(0, firstIndex - 5);
                pageSize = lastIndex - firstIndex + 10;

                loadData();
            } else {
                // Any non-idle state cancels the pending page request, so a response for a window
                // the user is scrolling away from is not applied mid-scroll.
                scrolling = true;
                stopLoad();
            }
        }
    };

    /**
     * Three columns: name, price and change rate, the layout used by plain types. The width ratios
     * 0.40, 0.30 and 0.30 add up to 1.0.
     */
    private class SummaryColumnAdapter extends SortableColumnAdapter<StockQuote> {

        /**
         * The first id is the fixed left column, used by the title and left views. Ids from index
         * 1 become the scrolling header cells and the tagged right-hand value cells, in this
         * order.
         */
        private int[] columnIds = {1, 2, 4};

        SummaryColumnAdapter() {
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            // The title cell sits above the fixed left column and uses the width ratio of the
            // first column id.
            TextView tvTitle = (TextView) LayoutInflater.from(context).inflate(ResourceIds.stock_list_title_cell, parent, false);
            tvTitle.setText(getColumnTitle(context, columnIds[0]));
            tvTitle.setLayoutParams(createLayoutParams(columnIds[0]));
            return tvTitle;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.stock_list_left_cell, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createMaskView(Context context) {
            // The header row is right-aligned. Each cell is bound as a sortable header before
            // updateHeaderIcons runs, so the icons reflect the sort set in initView.
            LinearLayout llMask = new LinearLayout(context);
            llMask.setOrientation(LinearLayout.HORIZONTAL);
            llMask.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView tvTitle = (TextView) inflater.inflate(ResourceIds.stock_list_header_cell, llMask, false);
                tvTitle.setText(getColumnTitle(context, columnId));
                llMask.addView(tvTitle, createLayoutParams(columnId));
                bindHeader(tvTitle, columnId);
            }
            updateHeaderIcons();
            return llMask;
        }

        @Override
        public View createRightView(Context context) {
            // Each value cell is tagged with its column id as an Integer. onBindRightColumn finds
            // it again with findViewWithTag, which compares tags with equals.
            LinearLayout llRight = new LinearLayout(context);
            llRight.setOrientation(LinearLayout.HORIZONTAL);
            llRight.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView = inflater.inflate(ResourceIds.stock_list_value_cell, llRight, false);
                columnView.setTag(columnId);
                llRight.addView(columnView, createLayoutParams(columnId));
            }
            return llRight;
        }

        @Override
        public void onBindLeftColumn(View leftView, StockQuote data, int position) {
            // Binds name and code for a real row, or dashes in the flat color for a null
            // placeholder, with no icon.
            Context context = leftView.getContext();
            UPAutoSizeTextView tvStockName = leftView.findViewById(IdRes.stock_name);
            TextView tvStockCode = leftView.findViewById(IdRes.stock_code);
            if (data != null) {
                // Stocks that OptionalStockCache reports for this market and code get the
                // secondary name and code colors; others get the base colors.
                boolean isStockOptional = OptionalStockCache.isOptionalStock(context, data.market, data.code);

                // The short name is preferred and the full name is used when it is empty. For
                // example, an empty short name with full name "Alpha" shows "Alpha", passed
                // through maskText; an empty result shows "--".
                String stockName = CommonUtils.maskText(TextUtils.isEmpty(data.shortName) ? data.name : data.shortName);
                tvStockName.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                // When SecretConfig.hideStockName is set, the code is replaced by asterisks for
                // every row, whatever the row holds.
                String stockCode = SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(data.code) ? "--" : data.code);
                tvStockCode.setText(stockCode);
                int nameColor = isStockOptional ? colorTheme.getSecondaryColor(context) : colorTheme.getBaseColor(context);
                int codeColor = isStockOptional ? colorTheme.getDimSecondaryColor(context) : colorTheme.getDimBaseColor(context);
                tvStockName.setTextColor(nameColor);
                tvStockCode.setTextColor(codeColor);

                // Only the first entry of iconTypes chooses the icon beside the code. A null or
                // empty array passes 0 to MarketFormatter.getIconByType.
                int iconType = 0;
                if (data.iconTypes != null && data.iconTypes.length > 0) {
                    iconType = data.iconTypes[0];
                }
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        MarketFormatter.getIconByType(context, iconType), null);
            } else {
                tvStockName.setText("--");
                tvStockCode.setText("--");
                tvStockName.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvStockCode.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        @Override
        public void onBindRightColumn(View rightView, StockQuote data, int position) {
            // Every cell starts as "-" in the flat color, so null placeholder rows show dashes.
            // Price and change rate are both colored by changeRatio, so they share one color per
            // row.
            Context context = rightView.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView = rightView.findViewWithTag(columnId);
                UPAutoSizeTextView tvValue = (UPAutoSizeTextView) columnView.findViewById(IdRes.column_value);
                String value = "-";
                int valueColor = QuoteColorUtil.getFlatColor(context);
                if (columnId == 2) {
                    if (data != null) {
                        value = QuoteColorUtil.formatValue(data.nowPrice, data.precision);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                } else if (columnId == 4) {
                    if (data != null) {
                        value = MarketFormatter.formatChangePercentOrNA(data.changeRatio, data.changeValue, data.nowPrice);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                }
                tvValue.setText(value);
                tvValue.setTextColor(valueColor);
            }
        }

        /**
         * Both right-hand columns are given sort values, so both headers bound in createMaskView
         * can sort.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> sortMap) {
            sortMap.put(2, 6);
            sortMap.put(4, 1);
        }

        /**
         * The final else returns 0.30 for column 4 and for any id not listed.
         */
        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.40f;
            } else if (columnId == 2) {
                return 0.30f;
            } else {
                return 0.30f;
            }
        }

        /**
         * Price and change rate use summary-specific strings; unknown ids get an empty title.
         */
        private String getColumnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(InfoStrings.column_stock_name);
            } else if (columnId == 2) {
                return context.getString(InfoStrings.summary_column_price);
            } else if (columnId == 4) {
                return context.getString(InfoStrings.summary_column_change_rate);
            } else {
                return "";
            }
        }
    }

    /**
     * Twenty-two columns for types 102, 43 and 41. Besides quote values, it has a plan column
     * filled from quoteCache and a tag column, both of which respond to taps through this
     * adapter's onClick.
     */
    private class DetailColumnAdapter extends SortableColumnAdapter<StockQuote>
            implements View.OnClickListener {

        private int[] columnIds = {1, 2, 4, 48, 47, 5, 7, 8, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 24, 25, 26};

        DetailColumnAdapter() {
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView tvTitle = (TextView) LayoutInflater.from(context).inflate(ResourceIds.stock_list_title_cell, parent, false);
            tvTitle.setText(getColumnTitle(context, columnIds[0]));
            tvTitle.setLayoutParams(createLayoutParams(columnIds[0]));
            return tvTitle;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.stock_list_left_cell, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        /**
         * Column 48, the plan column, and column 47, the tag column, get a plain header layout.
         * All other headers get the sortable layout and are bound.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout llMask = new LinearLayout(context);
            llMask.setOrientation(LinearLayout.HORIZONTAL);
            llMask.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView tvTitle;
                if (columnId != 48 && columnId != 47) {
                    // Inflated without a parent. The layout params then come from
                    // createLayoutParams in addView, so width follows getColumnWidthRatio.
                    tvTitle = (TextView) inflater.inflate(ResourceIds.stock_list_header_cell, null);
                } else {
                    tvTitle = (TextView) inflater.inflate(ResourceIds.stock_list_header_plain_cell, null);
                }
                tvTitle.setText(getColumnTitle(context, columnId));
                llMask.addView(tvTitle, createLayoutParams(columnId));
                // 计划和标签列不参与排序
                if (columnId != 48 && columnId != 47) {
                    bindHeader(tvTitle, columnId);
                }
            }
            updateHeaderIcons();
            return llMask;
        }

        /**
         * Plan and tag cells get their own layouts, and their inner text views send taps to
         * onClick. Every other column uses the shared value cell.
         */
        @Override
        public View createRightView(Context context) {
            LinearLayout llRight = new LinearLayout(context);
            llRight.setOrientation(LinearLayout.HORIZONTAL);
            llRight.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView;
                if (columnId == 48) {
                    columnView = inflater.inflate(ResourceIds.stock_list_plan_cell, llRight, false);
                    // The listener sits on the text view itself, so onClick tells plan from tag by
                    // the view id and reads the row from that view's tag.
                    columnView.findViewById(IdRes.plan_text).setOnClickListener(this);
                } else if (columnId == 47) {
                    columnView = inflater.inflate(ResourceIds.stock_list_tag_cell, llRight, false);
                    columnView.findViewById(IdRes.tag_text).setOnClickListener(this);
                } else {
                    columnView = inflater.inflate(ResourceIds.stock_list_value_cell, llRight, false);
                }
                columnView.setTag(columnId);
                llRight.addView(columnView, createLayoutParams(columnId));
            }
            return llRight;
        }

        /**
         * Unlike the Summary adapter, this one shows the full name, never the short name.
         */
        @Override
        public void onBindLeftColumn(View leftView, StockQuote data, int position) {
            Context context = leftView.getContext();
            UPAutoSizeTextView tvStockName = leftView.findViewById(IdRes.stock_name);
            TextView tvStockCode = leftView.findViewById(IdRes.stock_code);
            if (data != null) {
                boolean isStockOptional = OptionalStockCache.isOptionalStock(context, data.market, data.code);

                String stockName = CommonUtils.maskText(data.name);
                tvStockName.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                // An empty code shows a single "-" here, where the other adapters show "--".
                String stockCode = SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(data.code) ? "-" : data.code);
                tvStockCode.setText(stockCode);
                int nameColor = isStockOptional ? colorTheme.getSecondaryColor(context) : colorTheme.getBaseColor(context);
                int codeColor = isStockOptional ? colorTheme.getDimSecondaryColor(context) : colorTheme.getDimBaseColor(context);
                tvStockName.setTextColor(nameColor);
                tvStockCode.setTextColor(codeColor);

                int iconType = 0;
                if (data.iconTypes != null && data.iconTypes.length > 0) {
                    iconType = data.iconTypes[0];
                }
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        MarketFormatter.getIconByType(context, iconType), null);
            } else {
                tvStockName.setText("--");
                tvStockCode.setText("--");
                tvStockName.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvStockCode.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        @Override
        public void onBindRightColumn(View rightView, StockQuote data, int position) {
            Context context = rightView.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView = rightView.findViewWithTag(columnId);
                // tvValue may be null. The write at the end of the loop is then skipped, while
                // columns 48 and 47 write into their own text views.
                UPAutoSizeTextView tvValue = (UPAutoSizeTextView) columnView.findViewById(IdRes.column_value);
                String value = "-";
                int color = QuoteColorUtil.getFlatColor(context);

                if (columnId == 2) {
                    if (data != null) {
                        value = QuoteColorUtil.formatValue(data.nowPrice, data.precision);
                        color = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                } else if (columnId == 4) {
                    if (data != null) {
                        value = MarketFormatter.formatChangePercentOrNA(data.changeRatio, data.changeValue, data.nowPrice);
                        color = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                } else if (columnId == 5) {
                    if (data != null) {
                        value = NumberFormatter.formatNumber(data.volumeRatio);
                        color = QuoteColorUtil.getColorByValue(context, data.volumeRatio);
                    }
                } else if (columnId == 48) {
                    TextView tvPlan = columnView.findViewById(IdRes.plan_text);
                    if (tvPlan != null) {
                        if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.planAuthIds)) {
                            String planText = null;
                            // A null row or a stock not yet in quoteCache gives no plan text, so
                            // the cell shows "--" until requestQuotes fills the cache and the
                            // table refreshes.
                            Stock2 stock = (data == null) ? null : quoteCache.get(UPMarketDataCache.getStockKey(data.market, data.code));
                            if ((stock != null) && (stock.quoteItems != null) && (!stock.quoteItems.isEmpty())) {
                                Stock2.QuoteItem item = stock.quoteItems.get(0);
                                if ((item != null) && (!TextUtils.isEmpty(item.text))) {
                                    planText = item.text;
                                }
                            }
                            if (TextUtils.isEmpty(planText)) {
                                tvPlan.setTag(null);
                                tvPlan.setText("--");
                            } else {
                                tvPlan.setTag(data);
                                tvPlan.setText(planText);
                            }
                        } else {
                            // For a placeholder row, data is null, so the tag is null and onClick
                            // returns without acting.
                            tvPlan.setTag(data);
                            tvPlan.setText("****");
                        }
                    }
                } else if (columnId == 47) {
                    TextView tvTag = columnView.findViewById(IdRes.tag_text);
                    if (tvTag != null) {
                        // The tag shows only for rows with tag text outside markets matched by
                        // MarketTypeUtil.isSpecialMarket. Otherwise the cell shows "--" and the tag
                        // is cleared, so clicks do nothing.
                        if ((data != null) && (!TextUtils.isEmpty(data.tagText)) && (!MarketTypeUtil.isSpecialMarket(data.market))) {
                            tvTag.setTag(data);
                            tvTag.setText(data.tagText);
                        } else {
                            tvTag.setTag(null);
                            tvTag.setText("--");
                        }
                    }
                } else if (columnId == 7) {
                    if (data != null) {
                        StockQuote.QuoteRange quoteRange = data.range;
                        if (quoteRange != null) {
                            value = NumberFormatter.formatVolume(quoteRange.rangeValue);
                            color = QuoteColorUtil.getColorByValue(context, quoteRange.rangeValue);
                        }
                    }
                } else if (columnId == 8) {
                    if (data != null) {
                        StockQuote.QuoteRange quoteRange = data.range;
                        if (quoteRange != null) {
                            value = NumberFormatter.formatRatio(quoteRange.rangeRate, true);
                            color = QuoteColorUtil.getColorByValue(context, quoteRange.rangeRate);
                        }
                    }
                } else if (columnId == 10) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.volume);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 11) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.holdings);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 12) {
                    if (data != null) {
                        value = NumberFormatter.formatNumber(data.totalValue);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 13) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.bidVolume);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 14) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.askVolume);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 16) {
                    if (data != null) {
                        value = NumberFormatter.formatNumber(data.marketValue);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 17) {
                    // Net amount uses the row's price precision and a color from
                    // MarketFormatter.getRangeColor.
                    if (data != null) {
                        value = NumberFormatter.formatDecimal(data.netAmount, data.precision);
                        color = MarketFormatter.getRangeColor(context, data.netAmount);
                    }
                } else if (columnId == 18) {
                    if (data != null) {
                        StockQuote.QuoteDetail quoteDetail = data.detail;
                        // A missing detail object shows a formatted 0.0 turnover instead of "-".
                        double turnoverRate = quoteDetail == null ? 0.0 : quoteDetail.turnoverRate;
                        value = NumberFormatter.formatNumber(turnoverRate);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 19) {
                    if (data != null) {
                        value = MarketFormatter.formatTwoDecimalsOrNeg(context, data.diff);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 20) {
                    if (data != null) {
                        value = MarketFormatter.formatTwoDecimals(data.ratio);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 21) {
                    if (data != null) {
                        StockQuote.QuoteDetail quoteDetail = data.detail;
                        if (quoteDetail != null) {
                            double changePercent = quoteDetail.fiveDayChangeRate;
                            value = MarketFormatter.formatChangePercent(changePercent, changePercent);
                            color = QuoteColorUtil.getColorByValue(context, changePercent);
                        }
                    }
                } else if (columnId == 24) {
                    if (data != null) {
                        StockQuote.QuoteDetail quoteDetail = data.detail;
                        if (quoteDetail != null) {
                            double changePercent = quoteDetail.tenDayChangeRate;
                            value = MarketFormatter.formatChangePercent(changePercent, changePercent);
                            color = QuoteColorUtil.getColorByValue(context, changePercent);
                        }
                    }
                } else if (columnId == 25) {
                    if (data != null) {
                        StockQuote.QuoteDetail quoteDetail = data.detail;
                        if (quoteDetail != null) {
                            double changePercent = quoteDetail.twentyDayChangeRate;
                            value = MarketFormatter.formatChangePercent(changePercent, changePercent);
                            color = QuoteColorUtil.getColorByValue(context, changePercent);
                        }
                    }
                } else if (columnId == 26) {
                    if (data != null) {
                        StockQuote.QuoteDetail quoteDetail = data.detail;
                        if (quoteDetail != null) {
                            double changePercent = quoteDetail.sixtyDayChangeRate;
                            value = MarketFormatter.formatChangePercent(changePercent, changePercent);
                            color = QuoteColorUtil.getColorByValue(context, changePercent);
                        }
                    }
                }
                // Skips the write when the cell has no column_value view.
                if (tvValue != null) {
                    tvValue.setText(value);
                    tvValue.setTextColor(color);
                }
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            // For the plan cell, checks run in order: placeholder rows do nothing, a missing user
            // opens login, a user without plan access is sent to a URL, and only then does the
            // theme dialog open.
            if (id == IdRes.plan_text) {
                StockQuote stockQuote = (StockQuote) v.getTag();
                if (stockQuote == null) {
                    return;
                }
                if (UserManager.getUser(context) == null) {
                    AppRouter.openLogin(context);
                    return;
                }
                // The URL comes from AuthIdGroups for the plan ids, with
                // AppRouter.buildTqlqUrl("31") as the default when none is found.
                if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.planAuthIds)) {
                    String url = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.planAuthIds,
                            AppRouter.buildTqlqUrl("31"));
                    UrlSchemeUtils.startUrl(context, url);
                    return;
                }
                openDetail(stockQuote);
            } else if (id == IdRes.tag_text) {
                StockQuote stockQuote = (StockQuote) v.getTag();
                if (stockQuote == null) {
                    return;
                }
                new StockDialogFragment().showStockDialog(
                        getChildFragmentManager(), stockQuote, "RiseFallFragment");
            }
        }

        /**
         * Nineteen entries, one for each right-hand column except 48 and 47. This matches the
         * headers that createMaskView binds as sortable.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> sortMap) {
            sortMap.put(2, 6);
            sortMap.put(4, 1);
            sortMap.put(5, 8);
            sortMap.put(7, 23);
            sortMap.put(8, 24);
            sortMap.put(10, 15);
            sortMap.put(11, 16);
            sortMap.put(12, 4);
            sortMap.put(13, 11);
            sortMap.put(14, 5);
            sortMap.put(16, 2);
            sortMap.put(17, 3);
            sortMap.put(18, 17);
            sortMap.put(19, 13);
            sortMap.put(20, 14);
            sortMap.put(21, 37);
            sortMap.put(24, 40);
            sortMap.put(25, 41);
            sortMap.put(26, 42);
        }

        /**
         * The plan and tag columns are the widest at 0.35. The name and columns 25 and 13 get
         * 0.28, a further five columns get 0.25, and the rest get 0.24.
         */
        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.28f;
            } else if (columnId == 48 || columnId == 47) {
                return 0.35f;
            } else if (columnId == 7 || columnId == 8 || columnId == 21 || columnId == 24 || columnId == 26) {
                return 0.25f;
            } else if (columnId == 25 || columnId == 13) {
                return 0.28f;
            } else {
                return 0.24f;
            }
        }

        /**
         * Each id maps to its own string; unknown ids get an empty title.
         */
        private String getColumnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(InfoStrings.column_stock_name);
            } else if (columnId == 2) {
                return context.getString(InfoStrings.column_price);
            } else if (columnId == 4) {
                return context.getString(InfoStrings.column_change_rate);
            } else if (columnId == 5) {
                return context.getString(InfoStrings.column_volume_ratio);
            } else if (columnId == 48) {
                return context.getString(InfoStrings.column_plan);
            } else if (columnId == 47) {
                return context.getString(InfoStrings.column_tag);
            } else if (columnId == 7) {
                return context.getString(InfoStrings.column_range_value);
            } else if (columnId == 8) {
                return context.getString(InfoStrings.column_range_rate);
            } else if (columnId == 10) {
                return context.getString(InfoStrings.column_volume);
            } else if (columnId == 11) {
                return context.getString(InfoStrings.column_holdings);
            } else if (columnId == 12) {
                return context.getString(InfoStrings.column_total_value);
            } else if (columnId == 13) {
                return context.getString(InfoStrings.column_bid_volume);
            } else if (columnId == 14) {
                return context.getString(InfoStrings.column_ask_volume);
            } else if (columnId == 16) {
                return context.getString(InfoStrings.column_market_value);
            } else if (columnId == 17) {
                return context.getString(InfoStrings.column_net_amount);
            } else if (columnId == 18) {
                return context.getString(InfoStrings.column_turnover_rate);
            } else if (columnId == 19) {
                return context.getString(InfoStrings.column_diff);
            } else if (columnId == 20) {
                return context.getString(InfoStrings.column_ratio);
            } else if (columnId == 21) {
                return context.getString(InfoStrings.column_five_day_change);
            } else if (columnId == 24) {
                return context.getString(InfoStrings.column_ten_day_change);
            } else if (columnId == 25) {
                return context.getString(InfoStrings.column_twenty_day_change);
            } else if (columnId == 26) {
                return context.getString(InfoStrings.column_sixty_day_change);
            } else {
                return "";
            }
        }

        /**
         * Opens ThemeStockListDialog for the tapped row, reached only after the login and access
         * checks in onClick.
         */
        private void openDetail(StockQuote data) {
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            dialog.setTheme(data);
            dialog.showDialog(getChildFragmentManager());
        }
    }

    /**
     * Twelve columns for type 117, including three cycle-high prices. Its right-hand cells use a
     * layout of their own whose value view is new_high_column_value.
     */
    private class CompactColumnAdapter extends SortableColumnAdapter<StockQuote> {

        /**
         * Every id after the first has a sort value in fillSortStates, so each header bound in
         * createMaskView can sort.
         */
        private int[] columnIds = {1, 2, 4, 3, 32, 13, 14, 33, 34, 35, 12, 19};

        CompactColumnAdapter() {
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView tvTitle = (TextView) LayoutInflater.from(context).inflate(ResourceIds.stock_list_title_cell, parent, false);
            tvTitle.setText(getColumnTitle(context, columnIds[0]));
            tvTitle.setLayoutParams(createLayoutParams(columnIds[0]));
            return tvTitle;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.stock_list_left_cell, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout llMask = new LinearLayout(context);
            llMask.setOrientation(LinearLayout.HORIZONTAL);
            llMask.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView tvTitle = (TextView) inflater.inflate(ResourceIds.stock_list_header_cell, llMask, false);
                tvTitle.setText(getColumnTitle(context, columnId));
                llMask.addView(tvTitle, createLayoutParams(columnId));
                bindHeader(tvTitle, columnId);
            }
            updateHeaderIcons();
            return llMask;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout llRight = new LinearLayout(context);
            llRight.setOrientation(LinearLayout.HORIZONTAL);
            llRight.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // This layout is read through new_high_column_value and plate_text, not the
                // column_value id the other adapters use.
                View columnView = inflater.inflate(ResourceIds.stock_list_new_high_cell, llRight, false);
                columnView.setTag(columnId);
                llRight.addView(columnView, createLayoutParams(columnId));
            }
            return llRight;
        }

        @Override
        public void onBindLeftColumn(View leftView, StockQuote data, int position) {
            Context context = leftView.getContext();
            UPAutoSizeTextView tvStockName = leftView.findViewById(IdRes.stock_name);
            TextView tvStockCode = leftView.findViewById(IdRes.stock_code);
            if (data != null) {
                boolean isStockOptional = OptionalStockCache.isOptionalStock(context, data.market, data.code);

                String stockName = CommonUtils.maskText(data.name);
                tvStockName.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                String stockCode = SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(data.code) ? "--" : data.code);
                tvStockCode.setText(stockCode);
                int nameColor = isStockOptional ? colorTheme.getSecondaryColor(context) : colorTheme.getBaseColor(context);
                int codeColor = isStockOptional ? colorTheme.getDimSecondaryColor(context) : colorTheme.getDimBaseColor(context);
                tvStockName.setTextColor(nameColor);
                tvStockCode.setTextColor(codeColor);

                int iconType = 0;
                if (data.iconTypes != null && data.iconTypes.length > 0) {
                    iconType = data.iconTypes[0];
                }
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        MarketFormatter.getIconByType(context, iconType), null);
            } else {
                tvStockName.setText("--");
                tvStockCode.setText("--");
                tvStockName.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvStockCode.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        @Override
        public void onBindRightColumn(View rightView, StockQuote data, int position) {
            Context context = rightView.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView = rightView.findViewWithTag(columnId);
                // May be null, in which case the write at the end of the loop is skipped.
                UPAutoSizeTextView tvValue = (UPAutoSizeTextView) columnView.findViewById(IdRes.new_high_column_value);
                String value = "-";
                int valueColor = QuoteColorUtil.getFlatColor(context);
                if (columnId == 2) {
                    if (data != null) {
                        value = QuoteColorUtil.formatValue(data.nowPrice, data.precision);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                } else if (columnId == 4) {
                    if (data != null) {
                        value = MarketFormatter.formatChangePercentOrNA(data.changeRatio, data.changeValue, data.nowPrice);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                    // The change-rate cell also shows the row's industry (plate) in plate_text. It
                    // is hidden for placeholder rows or an empty name.
                    TextView tvPlate = columnView.findViewById(IdRes.plate_text);
                    if (tvPlate != null) {
                        String plate = null;
                        if (data != null) {
                            plate = data.industryName;
                        }
                        if (TextUtils.isEmpty(plate)) {
                            tvPlate.setVisibility(View.GONE);
                        } else {
                            tvPlate.setText(plate);
                            tvPlate.setTextColor(colorTheme.getAccentColor(context));
                            tvPlate.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (columnId == 3) {
                    if (data != null) {
                        value = NumberFormatter.formatSigned(data.changeValue, data.precision, true);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                } else if (columnId == 32) {
                    if (data != null) {
                        value = QuoteColorUtil.formatValue(data.turnover, data.precision);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 13) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.bidVolume);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 14) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.askVolume);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 33) {
                    if (data != null) {
                        value = QuoteColorUtil.formatValue(data.cycleHighShort, data.precision);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 34) {
                    if (data != null) {
                        value = QuoteColorUtil.formatValue(data.cycleHighMid, data.precision);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 35) {
                    if (data != null) {
                        value = QuoteColorUtil.formatValue(data.cycleHighLong, data.precision);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 12) {
                    if (data != null) {
                        value = NumberFormatter.formatNumber(data.totalValue);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 19) {
                    if (data != null) {
                        value = MarketFormatter.formatTwoDecimalsOrNeg(context, data.diff);
                        valueColor = colorTheme.getTextColor(context);
                    }
                }
                if (tvValue != null) {
                    tvValue.setText(value);
                    tvValue.setTextColor(valueColor);
                }
            }
        }

        /**
         * Eleven entries covering every right-hand column.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> sortMap) {
            sortMap.put(2, 6);
            sortMap.put(4, 1);
            sortMap.put(3, 10);
            sortMap.put(32, 33);
            sortMap.put(13, 11);
            sortMap.put(14, 5);
            sortMap.put(33, 34);
            sortMap.put(34, 35);
            sortMap.put(35, 36);
            sortMap.put(12, 4);
            sortMap.put(19, 13);
        }

        /**
         * Column 13 gets the same 0.28 as the name column; all others get 0.24.
         */
        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.28f;
            } else if (columnId == 13) {
                return 0.28f;
            } else {
                return 0.24f;
            }
        }

        private String getColumnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(InfoStrings.column_stock_name);
            } else if (columnId == 2) {
                return context.getString(InfoStrings.column_price);
            } else if (columnId == 4) {
                return context.getString(InfoStrings.new_high_column_change_rate);
            } else if (columnId == 3) {
                return context.getString(InfoStrings.new_high_column_change);
            } else if (columnId == 32) {
                return context.getString(InfoStrings.column_turnover);
            } else if (columnId == 13) {
                return context.getString(InfoStrings.column_bid_volume);
            } else if (columnId == 14) {
                return context.getString(InfoStrings.column_ask_volume);
            } else if (columnId == 33) {
                return context.getString(InfoStrings.column_cycle_high_short);
            } else if (columnId == 34) {
                return context.getString(InfoStrings.column_cycle_high_mid);
            } else if (columnId == 35) {
                return context.getString(InfoStrings.column_cycle_high_long);
            } else if (columnId == 12) {
                return context.getString(InfoStrings.column_total_value);
            } else if (columnId == 19) {
                return context.getString(InfoStrings.column_diff);
            } else {
                return "";
            }
        }
    }

    /**
     * Sixteen columns for types 51 and 52. The left cell shows a flag icon from data.flagged
     * instead of icon types, and the change-rate cell also shows the industry name.
     */
    private class ExtendedColumnAdapter extends SortableColumnAdapter<StockQuote> {

        /**
         * Fifteen of these ids, all but the first, have sort values in fillSortStates.
         */
        private int[] columnIds = {1, 2, 4, 3, 12, 17, 18, 16, 5, 13, 14, 15, 19, 20, 10, 11};

        ExtendedColumnAdapter() {
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView tvTitle = (TextView) LayoutInflater.from(context).inflate(ResourceIds.stock_list_title_cell, parent, false);
            tvTitle.setText(getColumnTitle(context, columnIds[0]));
            tvTitle.setLayoutParams(createLayoutParams(columnIds[0]));
            return tvTitle;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.stock_list_left_cell, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout llMask = new LinearLayout(context);
            llMask.setOrientation(LinearLayout.HORIZONTAL);
            llMask.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView tvTitle = (TextView) inflater.inflate(ResourceIds.stock_list_header_cell, llMask, false);
                tvTitle.setText(getColumnTitle(context, columnId));
                llMask.addView(tvTitle, createLayoutParams(columnId));
                bindHeader(tvTitle, columnId);
            }
            updateHeaderIcons();
            return llMask;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout llRight = new LinearLayout(context);
            llRight.setOrientation(LinearLayout.HORIZONTAL);
            llRight.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView = inflater.inflate(ResourceIds.stock_list_value_cell, llRight, false);
                columnView.setTag(columnId);
                llRight.addView(columnView, createLayoutParams(columnId));
            }
            return llRight;
        }

        @Override
        public void onBindLeftColumn(View leftView, StockQuote data, int position) {
            Context context = leftView.getContext();
            UPAutoSizeTextView tvStockName = leftView.findViewById(IdRes.stock_name);
            TextView tvStockCode = leftView.findViewById(IdRes.stock_code);
            if (data != null) {
                boolean isStockOptional = OptionalStockCache.isOptionalStock(context, data.market, data.code);

                String stockName = CommonUtils.maskText(data.name);
                tvStockName.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                String stockCode = SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(data.code) ? "--" : data.code);
                tvStockCode.setText(stockCode);
                int nameColor = isStockOptional ? colorTheme.getSecondaryColor(context) : colorTheme.getBaseColor(context);
                int codeColor = isStockOptional ? colorTheme.getDimSecondaryColor(context) : colorTheme.getDimBaseColor(context);
                tvStockName.setTextColor(nameColor);
                tvStockCode.setTextColor(codeColor);
            } else {
                tvStockName.setText("--");
                tvStockCode.setText("--");
                tvStockName.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvStockCode.setTextColor(QuoteColorUtil.getFlatColor(context));
            }

            // Set after the null check, so placeholder rows and unflagged rows both clear the
            // icon. The resource-id overload uses 0 for no drawable.
            if (data != null && data.flagged) {
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, ImageIds.stock_flag_icon, 0);
            } else {
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        @Override
        public void onBindRightColumn(View rightView, StockQuote data, int position) {
            Context context = rightView.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView = rightView.findViewWithTag(columnId);
                UPAutoSizeTextView tvValue = (UPAutoSizeTextView) columnView.findViewById(IdRes.column_value);
                String value = "-";
                int valueColor = QuoteColorUtil.getFlatColor(context);
                if (columnId == 2) {
                    if (data != null) {
                        value = QuoteColorUtil.formatValue(data.nowPrice, data.precision);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                } else if (columnId == 4) {
                    if (data != null) {
                        value = MarketFormatter.formatChangePercentOrNA(data.changeRatio, data.changeValue, data.nowPrice);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                    // The shared value cell is searched for plate_text. When it is absent, the
                    // null check skips the plate text.
                    TextView tvPlate = columnView.findViewById(IdRes.plate_text);
                    if (tvPlate != null) {
                        String plate = null;
                        if (data != null) {
                            plate = data.industryName;
                        }
                        if (TextUtils.isEmpty(plate)) {
                            tvPlate.setVisibility(View.GONE);
                        } else {
                            tvPlate.setText(plate);
                            tvPlate.setTextColor(colorTheme.getAccentColor(context));
                            tvPlate.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (columnId == 3) {
                    if (data != null) {
                        value = NumberFormatter.formatSigned(data.changeValue, data.precision, true);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                } else if (columnId == 12) {
                    if (data != null) {
                        value = NumberFormatter.formatNumber(data.totalValue);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 17) {
                    if (data != null) {
                        value = NumberFormatter.formatDecimal(data.netAmount, data.precision);
                        valueColor = MarketFormatter.getRangeColor(context, data.netAmount);
                    }
                } else if (columnId == 18) {
                    if (data != null) {
                        StockQuote.QuoteDetail quoteDetail = data.detail;
                        double turnoverRate = quoteDetail == null ? 0.0 : quoteDetail.turnoverRate;
                        value = NumberFormatter.formatNumber(turnoverRate);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 16) {
                    if (data != null) {
                        value = NumberFormatter.formatNumber(data.marketValue);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 5) {
                    if (data != null) {
                        value = NumberFormatter.formatNumber(data.volumeRatio);
                        valueColor = QuoteColorUtil.getColorByValue(context, data.volumeRatio);
                    }
                } else if (columnId == 13) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.bidVolume);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 14) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.askVolume);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 15) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.openInterest);
                        valueColor = MarketFormatter.getPriceColor(context, data.openInterest, data.basePrice);
                    }
                } else if (columnId == 19) {
                    if (data != null) {
                        value = MarketFormatter.formatTwoDecimalsOrNeg(context, data.diff);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 20) {
                    if (data != null) {
                        value = MarketFormatter.formatTwoDecimals(data.ratio);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 10) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.volume);
                        valueColor = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 11) {
                    if (data != null) {
                        value = NumberFormatter.formatVolume(data.holdings);
                        valueColor = colorTheme.getTextColor(context);
                    }
                }
                if (tvValue != null) {
                    tvValue.setText(value);
                    tvValue.setTextColor(valueColor);
                }
            }
        }

        /**
         * Fifteen entries, one for each right-hand column.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> sortMap) {
            sortMap.put(2, 6);
            sortMap.put(4, 1);
            sortMap.put(3, 10);
            sortMap.put(12, 4);
            sortMap.put(17, 3);
            sortMap.put(18, 17);
            sortMap.put(16, 2);
            sortMap.put(5, 8);
            sortMap.put(13, 11);
            sortMap.put(14, 5);
            sortMap.put(15, 12);
            sortMap.put(19, 13);
            sortMap.put(20, 14);
            sortMap.put(10, 15);
            sortMap.put(11, 16);
        }

        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.28f;
            } else if (columnId == 13) {
                return 0.28f;
            } else {
                return 0.24f;
            }
        }

        private String getColumnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(InfoStrings.column_stock_name);
            } else if (columnId == 2) {
                return context.getString(InfoStrings.column_price);
            } else if (columnId == 4) {
                return context.getString(InfoStrings.column_change_rate);
            } else if (columnId == 3) {
                return context.getString(InfoStrings.column_change);
            } else if (columnId == 12) {
                return context.getString(InfoStrings.column_total_value);
            } else if (columnId == 17) {
                return context.getString(InfoStrings.column_net_amount);
            } else if (columnId == 18) {
                return context.getString(InfoStrings.column_turnover_rate);
            } else if (columnId == 16) {
                return context.getString(InfoStrings.column_market_value);
            } else if (columnId == 5) {
                return context.getString(InfoStrings.column_volume_ratio);
            } else if (columnId == 13) {
                return context.getString(InfoStrings.column_bid_volume);
            } else if (columnId == 14) {
                return context.getString(InfoStrings.column_ask_volume);
            } else if (columnId == 15) {
                return context.getString(InfoStrings.column_open_interest);
            } else if (columnId == 19) {
                return context.getString(InfoStrings.column_diff);
            } else if (columnId == 20) {
                return context.getString(InfoStrings.column_ratio);
            } else if (columnId == 10) {
                // The volume column uses a sector-specific title string, unlike the Detail
                // adapter's volume column.
                return context.getString(InfoStrings.sector_column_volume);
            } else if (columnId == 11) {
                return context.getString(InfoStrings.column_holdings);
            } else {
                return "";
            }
        }
    }
}
