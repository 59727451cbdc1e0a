/*
 * Shows a ranked, sortable stock list for one market and one list type in a fixed-column grid,
 * loading only a window of rows around the visible range. loadStocks asks ChannelDataLoader for a
 * page, pads the result with null placeholders so grid positions equal absolute ranks, and then
 * chains two follow-up requests. requestQuoteFields fetches per-stock extras (themes, description,
 * related stocks) and merges them into the caches. requestQuoteInfo then fetches live quotes into
 * quoteById. Each step calls requestRefresh, and the adapters rebind cells from these maps.
 * Scrolling cancels the fetch and going idle requests a new window. Seven list types use the
 * configurable ActionColumnAdapter and all others use the fixed three-column SimpleColumnAdapter.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPStateAutoTextView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.activity.MarketTitleEditActivity;
import com.velrodor.market.stock.detail.StockDialogFragment;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.quote.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.market.region.ThemeStockPickDialog;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.market.internal.util.MarketParamUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockListFragment extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<Stock2> {
    private View progressView;
    private UPEmptyView emptyView;
    /**
     * Grid that takes its title, left, mask and right views from the current adapter; listView is
     * its inner RecyclerView, whose layout manager the scroll listener reads.
     */
    private UPFixedColumnView<Stock2> fixedColumnView;
    private LinearLayoutManager layoutManager;
    private RecyclerView listView;

    private ChannelDataLoader dataLoader;
    private SortableColumnAdapter<Stock2> adapter;

    /**
     * Absolute rank of the first row in the requested window. The scroll listener sets it from the
     * visible range, a refresh or sort change resets it to 0, and each successful page result
     * clamps it.
     */
    private int pageOffset = 0;
    /**
     * Number of rows to request. It starts at 30 and, once scrolling has settled, becomes the
     * visible row count plus 10.
     */
    private int pageSize = 30;
    /**
     * Offset of the last page that was applied successfully. onItemClick passes it to the stock
     * pager, and it is not changed when a fetch fails.
     */
    private int loadedOffset = 0;
    /**
     * Only the rows of the current window, without the null padding. Both follow-up requests are
     * built from this list.
     */
    private List<Stock2> stocks = new ArrayList<>();
    /**
     * Extras per stock, keyed by UPMarketDataCache.getStockKey(market, code). Extras responses
     * fill it and pruneStockMap cuts it down to the current window on every page result.
     */
    private SparseArray<Stock2> stockById = new SparseArray<>();
    /**
     * Live quotes keyed the same way as stockById. It is cleared and refilled on each successful
     * quote response, and both adapters read name, price and change from it.
     */
    private SparseArray<StockQuote> quoteById = new SparseArray<>();

    private QuoteDrawableCache colorTheme = new QuoteDrawableCache();

    /**
     * Raw market id. It comes from newInstance or the "market_type" argument and is sent unchanged
     * to the page loader; getMarketType remaps it only for the extras request.
     */
    private int marketType = 119;
    private int sortField = 0; // 排序字段
    private int listType = 0;
    private int sortOrder = 2; // 排序顺序
    /**
     * Title code from getTitleCode, which is -1 for any list type outside the seven configurable
     * ones. ActionColumnAdapter uses it to look up its column list and column names in
     * FieldConfig.
     */
    private int sortCode;

    /**
     * Set when the next load must restart at offset 0 and scroll to the top. loadStocks reads it
     * once and clears it before fetching.
     */
    private boolean refreshing = false;
    /**
     * Records a refresh that was asked for while the fragment was not in the foreground. The next
     * loadData(1) rebuilds the adapter and clears the flag.
     */
    private boolean pendingReload = false;
    /**
     * True while the list is not idle. loadStocks and requestQuoteFields return at once while it
     * is set, so no page is fetched mid-scroll.
     */
    private boolean scrolling = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // State 0 is RecyclerView.SCROLL_STATE_IDLE. The new window starts five rows above the
            // first visible row and is ten rows longer than the visible range. For example, first
            // 40 and last 52 give offset 35 and size 22. With no visible items both positions are
            // -1, which gives offset 0 and size 10.
            if (newState == 0) {
                scrolling = false;

                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                pageOffset = Math.max(0, firstVisible - 5);
                pageSize = lastVisible - firstVisible + 10;

                loadStocks();
            } else {
                // Any other state marks the list as scrolling and cancels the loader's in-flight
                // fetch. The next idle state loads the window again.
                scrolling = true;
                cancelLoad();
            }
        }
    };
    //扩展字段缓存
    private SparseArray<List<Stock2.QuoteItem>> detailsById = new SparseArray<>();
    /**
     * Holds the last non-empty description seen for each stock key. The extras merge uses it to
     * restore a description that a later response leaves empty.
     */
    private SparseArray<String> nameById = new SparseArray<>();
    /**
     * Holds the last non-null relatedStocks list for each stock key. Nothing in this class removes
     * entries from it, from nameById or from detailsById.
     */
    private SparseArray<List<Stock2.QuoteItem>> extraById = new SparseArray<>();

    @Override
    public int getLayoutId() {
        return R.layout.stock_list_fragment;
    }

    @Override
    public String getTitle(Context context) {
        if (listType == 1) {
            return context.getString(R.string.stock_list_title_type_1);
        } else if (listType == 8) {
            return context.getString(R.string.stock_list_title_type_8);
        } else if (listType == 23) {
            return context.getString(R.string.stock_list_title_type_23);
        } else if (listType == 4) {
            return context.getString(R.string.stock_list_title_type_4);
        } else if (listType == 11) {
            return context.getString(R.string.stock_list_title_type_11);
        } else if (listType == 3) {
            return context.getString(R.string.stock_list_title_type_3);
        } else if (listType == 43) {
            return context.getString(R.string.stock_list_title_type_43);
        }
        return "";
    }

    @Override
    public void onStopped() {
        cancelLoad();
    }

    @Override
    public void loadData(int type) {
        if (type == 1) {
            fixedColumnView.requestRefresh();
            if (pendingReload) {
                showLoading();
                setupAdapter(getContext(), true);
                refreshing = true;
            }
            // The flag is cleared whether or not a reload was pending, so a deferred refresh is
            // applied at most once.
            pendingReload = false;
            loadStocks();
        } else if (type == 2) {
            cancelLoad();
            loadStocks();
        }
    }

    /**
     * In the foreground this resets everything at once: loading view, fresh adapter, offset 0 and
     * a new fetch. In the background the refresh is only recorded, and only when an adapter
     * already exists. Before initView nothing is recorded.
     */
    public void refresh() {
        if (isInForeground()) {
            showLoading();
            setupAdapter(getContext(), true);
            refreshing = true;
            cancelLoad();
            loadStocks();
        } else if (adapter != null) {
            pendingReload = true;
        }
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        dataLoader = new ChannelDataLoader(context);

        fixedColumnView = (UPFixedColumnView<Stock2>) rootView.findViewById(R.id.stock_list_view);
        emptyView = rootView.findViewById(R.id.stock_list_empty_view);
        progressView = rootView.findViewById(R.id.stock_list_loading_view);

        listView = fixedColumnView.getListView();
        listView.addOnScrollListener(scrollListener);
        layoutManager = (LinearLayoutManager) listView.getLayoutManager();

        // The first build does not scroll to the top; later rebuilds from refresh and pending
        // reloads do.
        setupAdapter(context, false);
    }

    /**
     * Creates a new adapter on every call, so ActionColumnAdapter rereads its column list from
     * FieldConfig each time. The sort state is seeded from the sortField and sortOrder fields, not
     * from the previous adapter. A sort the user picked in the header is therefore replaced by the
     * list type's default on every rebuild.
     */
    private void setupAdapter(Context context, boolean scrollToTop) {
        if (listType == 1 || listType == 8
                || listType == 23 || listType == 4
                || listType == 11 || listType == 3
                || listType == 43) {
            adapter = new ActionColumnAdapter(context);
        } else {
            adapter = new SimpleColumnAdapter();
        }
        // Screen width is the reference width; each adapter's getColumnWidthRatio gives each
        // column's share of it.
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        adapter.setSortColumn(sortField);
        adapter.setSortOrder(sortOrder);
        adapter.reloadSortStates();
        // A sort change sets refreshing so the new ordering loads from offset 0 and scrolls to the
        // top. The in-flight fetch is cancelled first so an old page with the previous ordering
        // cannot be applied.
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                refreshing = true;
                adapter.reloadSortStates();
                cancelLoad();
                loadStocks();
            }
        });

        fixedColumnView.setAdapter(adapter);
        fixedColumnView.setMaskEnable(true);
        fixedColumnView.setItemClickListener(this);
        // Runs after the adapter, mask and click listener are set, so the rebuilt grid uses all of
        // them.
        fixedColumnView.rebuild(scrollToTop);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            marketType = args.getInt("market_type", marketType);
            listType = args.getInt("list_type", listType);
            sortOrder = args.getInt("sort_order", sortOrder);
            sortField = getSortField(listType);
            sortCode = getTitleCode(listType);
        }

        // Registered here and unregistered in onDetach, so title updates only arrive while the
        // fragment is attached.
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE");
    }

    @Override
    public void onDetach() {
        unregisterLocalReceiver();

        super.onDetach();
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_LIST_TITLE_UPDATE".equals(action)) {
            int type = intent.getIntExtra("list_type", -1);
            if (type != -1) {
                // 某种title发生了变化，刷新当前类型的列表
                refresh();
            }
        }
    }

    @Override
    public void onItemClick(View view, List<Stock2> stocks, int position) {
        ArrayList<StockQuote> stockList = new ArrayList<>();
        for (Stock2 stock : stocks) {
            if (stock != null) {
                stockList.add(new StockQuote(stock.market, stock.code));
            }
        }
        MarketNavigator.startStockPager(getContext(), stockList, position, loadedOffset);
    }

    /**
     * Both the scroll listener and the sort listener call this, and it fetches one page starting
     * at pageOffset. scrollToTop and offset are captured before the asynchronous fetch so the
     * callback can see which request it belongs to.
     */
    private void loadStocks() {
        if (scrolling) {
            return;
        }

        final boolean scrollToTop = refreshing;
        if (scrollToTop) {
            pageOffset = 0;
            refreshing = false;
        }
        final int offset = pageOffset;
        // Sort column, icon and order come from the adapter's live state rather than from the
        // fields. isSimpleType tells the loader which kind of list this is.
        dataLoader.fetch(marketType, adapter.getSortColumn(), adapter.getSortIcon(), adapter.getSortOrder(), offset, pageSize, isSimpleType(), new ResultCallback<ChannelDataLoader.ChannelPageResult>() {
            @Override
            public void onResult(ChannelDataLoader.ChannelPageResult result) {
                // A result that arrives while the fragment is in the background is dropped, and
                // stopRefresh is not called for it.
                if (!isInForeground()) {
                    return;
                }
                // Drops a page whose starting offset no longer matches pageOffset because a newer
                // window was requested in the meantime. stopRefresh is skipped for that page too.
                if (offset != pageOffset) {
                    return;
                }
                if (result.isSuccess()) {
                    List<Stock2> loadedStocks = result.getItems();
                    int totalCount = result.getTotal();
                    // Pruning runs before stocks is replaced, so extras for rows that left the
                    // window are discarded. quoteById is not pruned and is replaced by the next
                    // quote response.
                    pruneStockMap(loadedStocks);

                    stocks.clear();
                    if (loadedStocks != null) {
                        stocks.addAll(loadedStocks);
                    }

                    // Clamps the window so it never starts past the last full page. Example: total
                    // 100, 30 rows loaded and pageOffset 85 gives min(85, 70) = 70. The max(…, 0)
                    // covers a total smaller than the page. The grid below is built from this
                    // value.
                    pageOffset = Math.min(pageOffset, totalCount - stocks.size());
                    pageOffset = Math.max(pageOffset, 0);

                    // 用 null 占位，使列表下标与总序号一致
                    List<Stock2> gridList = new ArrayList<>();
                    // Adds one null for each rank before the window, so the first loaded row lands
                    // at grid position pageOffset.
                    for (int i = 0; i < pageOffset; i++) {
                        gridList.add(null);
                    }
                    if (!stocks.isEmpty()) {
                        gridList.addAll(stocks);
                    }
                    // Pads the grid with trailing nulls so it is totalCount long. For example,
                    // total 100, offset 30 and 30 rows give 60 entries plus 40 nulls. If
                    // totalCount is smaller than the list, leftCount is negative and nothing is
                    // added.
                    int leftCount = totalCount - gridList.size();
                    if (leftCount > 0) {
                        for (int i = 0; i < leftCount; i++) {
                            gridList.add(null);
                        }
                    }
                    fixedColumnView.setData(gridList);

                    if (scrollToTop) {
                        listView.scrollToPosition(0);
                    }
                    // The emptiness check counts placeholders. A non-zero total with no rows in
                    // the window still shows the list rather than the empty view.
                    if (fixedColumnView.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                        // Starts the follow-up chain: extras first, then live quotes from inside
                        // the extras callback.
                        requestQuoteFields();
                    }
                    loadedOffset = pageOffset;
                } else {
                    // On failure the network error shows only when the grid has nothing at all;
                    // otherwise the rows already shown stay.
                    if (fixedColumnView.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
                // Reached on both success and failure, but not when one of the two early returns
                // above drops the result.
                stopRefresh();
            }
        });
    }

    /**
     * Requests the extra fields for the current window using request type 7 and the market id
     * remapped by getMarketType. It does nothing while scrolling or when the window is empty, and
     * in those cases requestQuoteInfo is not reached through this path either.
     */
    private void requestQuoteFields() {
        if (scrolling || stocks.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setRequestType(7);
        request.setMarketParam(MarketParamUtils.buildMarketParam(getMarketType(), request.getParam(0)));
        request.setFields(new int[] {2, 86, 63, 131, 18, 22, 23, 134, 34, 66, 67, 68});
        // Per-stock map keyed "market|code". For fields 86, 18 and 131 it carries the version
        // values held in the cached extras, and only stocks already in stockById get an entry.
        Map numericMeta = new HashMap<>();
        for (Stock2 stock : stocks) {
            if (stock != null) {
                request.addStock(stock.market, stock.code);
                Stock2 item = stockById.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
                if (item != null) {
                    Map<Integer, Object> map = new HashMap<>();
                    map.put(86, item.tagListVersion);
                    map.put(18, item.descriptionVersion);
                    map.put(131, item.relatedStocksVersion);
                    numericMeta.put(stock.market + "|" + stock.code, map);
                }
            }
        }
        // Cached values are attached only when at least one stock has an entry.
        if (!numericMeta.isEmpty()) {
            request.setCachedValues(numericMeta);
        }
        // Every entry in stocks may be null, so the count can be zero even though stocks is not
        // empty.
        if (request.getStockCount() == 0) {
            return;
        }

        final Context context = getContext();
        // After merging, the callback always moves on to requestQuoteInfo, even when the extras
        // request failed. It does not move on when the fragment has left the foreground.
        KLineApi.requestStockExtras(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }

                if (result.isSuccess()) {
                    List<Stock2> list = result.getStockRankExtList();
                    if (list != null && !list.isEmpty()) {
                        // Merges each response into the per-stock caches. An empty themes list, an
                        // empty description or a null relatedStocks falls back to the last cached
                        // value. A non-empty value replaces the cache. An empty but non-null
                        // relatedStocks list is stored as is.
                        for (Stock2 stock : list) {
                            if (stock != null) {
                                int key = UPMarketDataCache.getStockKey(stock.market, stock.code);
                                // The response object replaces the cached one before the fallbacks
                                // run, so values restored from the caches are written into the new
                                // object that the cells read.
                                stockById.put(key, stock);
                                if (stock.themes == null || stock.themes.isEmpty()) {
                                    stock.themes = detailsById.get(key);
                                } else {
                                    detailsById.put(key, stock.themes);
                                }
                                if (!TextUtils.isEmpty(stock.description)) {
                                    nameById.put(key, stock.description);
                                } else {
                                    stock.description = nameById.get(key);
                                }
                                if (stock.relatedStocks != null) {
                                    extraById.put(key, stock.relatedStocks);
                                } else {
                                    stock.relatedStocks = extraById.get(key);
                                }
                            }
                        }
                        // Rebinds the visible cells so the tag, related-stock and description
                        // columns show the merged extras.
                        fixedColumnView.requestRefresh();
                    }
                }
                // Uses getContext() at the time of the response rather than the context captured
                // when the request was sent.
                requestQuoteInfo(getContext());
            }
        });
    }

    /**
     * Fetches live quotes for every non-null row in the window. Unlike requestQuoteFields, it does
     * not check the scrolling flag.
     */
    private void requestQuoteInfo(Context context) {
        if (stocks.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[]{
                7, 41, 67, 9, 6, 123, 124, 125, 126, 149, 87, 4, 5, 86, 89, 90, 91, 23, 8, 31, 32, 66, 115, 69,
                70, 61, 60, 92
        });
        for (Stock2 stock : stocks) {
            if (stock != null) {
                request.addStock(stock.market, stock.code);
            }
        }

        KLineApi.requestQuotes(context, request, new QuoteCallback() {

            @Override
            public void onResponse(final MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }

                if (result.isSuccess()) {
                    List<StockQuote> list = result.getIndexList();
                    // The cache is cleared only on success, before refilling. A stock missing from
                    // the response has no quote and its cells show dashes. After a failed response
                    // the previous quotes remain.
                    quoteById.clear();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote quote : list) {
                            if (quote != null) {
                                // Quotes are keyed with the same getStockKey scheme that the
                                // adapters use for their lookups.
                                quoteById.put(UPMarketDataCache.getStockKey(quote.market, quote.code), quote);
                            }
                        }
                    }

                    fixedColumnView.requestRefresh();
                }
            }
        });
    }

    /**
     * Builds a new map that holds only the cached extras whose keys appear in newStocks. A stock
     * with nothing cached is not added, and a null or empty list leaves the map empty.
     */
    private void pruneStockMap(List<Stock2> newStocks) {
        SparseArray<Stock2> filteredMap = new SparseArray<>();
        if (newStocks != null && !newStocks.isEmpty()) {
            for (Stock2 stock : newStocks) {
                if (stock != null) {
                    int id = UPMarketDataCache.getStockKey(stock.market, stock.code);
                    Stock2 s = stockById.get(id);
                    if (s != null) {
                        filteredMap.put(id, s);
                    }
                }
            }
        }
        // The field is replaced rather than edited, so the extras callback and the cell binding
        // then read the pruned map.
        stockById = filteredMap;
    }

    private void cancelLoad() {
        dataLoader.cancel();
    }

    /**
     * Each of the four state methods sets all three views, so exactly one of list, empty view and
     * progress view is visible afterwards.
     */
    private void showList() {
        fixedColumnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        fixedColumnView.setVisibility(View.GONE);
        // emptyView.show is relied on to make the empty view visible; only the other two views are
        // hidden here.
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        progressView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        fixedColumnView.setVisibility(View.GONE);
        // The retry action cancels any in-flight fetch and loads the current window again from
        // pageOffset.
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.empty_network_text), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelLoad();
                loadStocks();
            }
        });
        progressView.setVisibility(View.GONE);
    }

    private void showLoading() {
        fixedColumnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Used only for the extras request's market parameter. The page fetch in loadStocks sends the
     * unmapped marketType.
     */
    public int getMarketType() {
        // 请求行情数据时，市场类型 120、121 分别换成 45、46
        if (marketType == 120) {
            return 45;
        } else if (marketType == 121) {
            return 46;
        }
        return marketType;
    }

    /**
     * Uses sort order 2, the same value as the field default.
     */
    public static StockListFragment newInstance(int marketType, int listType) {
        return newInstance(marketType, listType, 2);
    }

    /**
     * Sets the fields directly and also stores them in the arguments. onAttach reads the arguments
     * again and overrides the fields, and getSortField and getTitleCode depend only on their
     * argument.
     */
    public static StockListFragment newInstance(int marketType, int listType, int sortOrder) {
        StockListFragment fragment = new StockListFragment();
        fragment.marketType = marketType;
        fragment.sortField = fragment.getSortField(listType);
        fragment.listType = listType;
        fragment.sortOrder = sortOrder;
        fragment.sortCode = fragment.getTitleCode(listType);
        Bundle args = new Bundle();
        args.putInt("market_type", marketType);
        args.putInt("list_type", listType);
        args.putInt("sort_order", sortOrder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fixed columns: id 1 is the left name column and ids 2 and 4 are price and change. Index 0
     * feeds the title and left views, and indexes from 1 on feed the mask header and the right
     * cells.
     */
    private class SimpleColumnAdapter extends SortableColumnAdapter<Stock2> {
        private int[] columnIds = new int[]{1, 2, 4};

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.stock_list_title_view, parent, false);
            TextView textView = (TextView) view;
            textView.setText(getColumnTitle(context, columnIds[0]));
            textView.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.stock_list_left_item, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public void onBindLeftColumn(View leftView, Stock2 stock, int position) {
            Context context = leftView.getContext();

            UPAutoSizeTextView stockNameTV = leftView.findViewById(R.id.stock_name);
            TextView stockCodeTV = leftView.findViewById(R.id.stock_code);
            // A null row is a padding placeholder, and so is a row with no quote yet; both show
            // dashes in the flat color.
            StockQuote quote = stock == null ? null : quoteById.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
            if (quote != null) {
                // Stocks for which OptionalStockCache reports true get the secondary colors from
                // colorTheme; all others get the base colors.
                boolean optional = OptionalStockCache.isOptionalStock(context, quote.market, quote.code);

                stockNameTV.setText(TextUtils.isEmpty(quote.name) ? "--" : quote.name);
                stockCodeTV.setText(TextUtils.isEmpty(quote.code) ? "--" : quote.code);

                stockNameTV.setTextColor(optional ? colorTheme.getSecondaryColor(context) : colorTheme.getBaseColor(context));
                stockCodeTV.setTextColor(optional ? colorTheme.getDimSecondaryColor(context) : colorTheme.getDimBaseColor(context));

                // Only the first flag selects the drawable. A null or empty array passes 0.
                int[] flagList = quote.flags;
                stockCodeTV.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        MarketFormatter.getFlagDrawable(context, flagList == null || flagList.length <= 0 ? 0 : flagList[0]), null);
            } else {
                stockNameTV.setText("--");
                stockCodeTV.setText("--");

                stockNameTV.setTextColor(QuoteColorUtil.getFlatColor(context));
                stockCodeTV.setTextColor(QuoteColorUtil.getFlatColor(context));
                stockCodeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Index 0 is skipped because the left column has its own title view. Each header is
            // bound under its column id before the icons are refreshed.
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView textView = (TextView) inflater.inflate(R.layout.stock_list_header_item, layout, false);
                textView.setText(getColumnTitle(context, columnId));
                layout.addView(textView, createLayoutParams(columnId));
                bindHeader(textView, columnId);
            }
            updateHeaderIcons();

            return layout;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View convertView = inflater.inflate(R.layout.stock_list_right_item, layout, false);
                // The Integer column id tag is how onBindRightColumn finds this cell again with
                // findViewWithTag.
                convertView.setTag(columnId);
                layout.addView(convertView, createLayoutParams(columnId));
            }
            return layout;
        }

        @Override
        public void onBindRightColumn(View rightView, Stock2 stock, int position) {
            Context context = rightView.getContext();

            StockQuote quote = stock == null ? null : quoteById.get(UPMarketDataCache.getStockKey(stock.market, stock.code));

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView = rightView.findViewWithTag(columnId);
                UPAutoSizeTextView contentTV = columnView.findViewById(R.id.content);
                // A cell shows "-" in the flat color until a quote is available for the row.
                String content = "-";
                int color = QuoteColorUtil.getFlatColor(context);
                if (columnId == 2) {
                    if (quote != null) {
                        content = QuoteColorUtil.formatValue(quote.nowPrice, quote.precision);
                        color = QuoteColorUtil.getColorByValue(context, quote.changeRatio);
                    }
                } else if (columnId == 4) {
                    if (quote != null) {
                        content = MarketFormatter.formatChange(quote.changeRatio, quote.changeValue, quote.nowPrice);
                        color = QuoteColorUtil.getColorByValue(context, quote.changeRatio);
                    }
                }
                contentTV.setText(content);
                contentTV.setTextColor(color);
            }

        }

        @Override
        public void fillSortStates(Map<Integer, Integer> map) {
            map.put(2, 6);
            map.put(4, 1);
        }

        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.4f;
            } else if (columnId == 2) {
                return 0.3f;
            } else {
                return 0.3f;
            }
        }

        private String getColumnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(R.string.column_title_name);
            } else if (columnId == 2) {
                return context.getString(R.string.column_title_price);
            } else if (columnId == 4) {
                return context.getString(R.string.column_title_change);
            }
            return "";
        }
    }

    /**
     * True for every list type except the seven that get ActionColumnAdapter, and the result is
     * sent to the page loader with each fetch.
     */
    private boolean isSimpleType() {
        return !(
                listType == 1
                        || listType == 8
                        || listType == 23
                        || listType == 4
                        || listType == 11
                        || listType == 3
                        || listType == 43);
    }

    /**
     * Takes its columns from FieldConfig for sortCode and falls back to FieldConfig's defaults
     * when the stored list is null or empty. Index 0 is the left column. Tag, block and edit-icon
     * clicks come to onClick, and column 66 clicks go to tagClickListener.
     */
    private class ActionColumnAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        private int[] columnIds;

        ActionColumnAdapter(Context context) {
            columnIds = FieldConfig.getFieldList(context, sortCode);
            if (columnIds == null || columnIds.length == 0) {
                columnIds = FieldConfig.getDefaultFields(sortCode);
            }
        }

        /**
         * Handles clicks on the related-stocks cell (column 66). Without the related-stock right
         * it opens the auth URL and stops. Otherwise it shows the picker for the list that
         * onBindRightColumn stored as the view's tag.
         */
        private View.OnClickListener tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.relatedStockRightIds)) {
                    String authId = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.relatedStockRightIds, AppRouter.buildTqlqUrl("38"));
                    UrlSchemeUtils.startUrl(context, authId);
                    return;
                }
                List<StockQuote> stockList = (List<StockQuote>) view.getTag();
                // The tag is null when the cell showed "***" or "--", so such a click does nothing
                // further.
                if (stockList == null || stockList.isEmpty()) {
                    return;
                }

                ThemeStockPickDialog stockPickDialog = new ThemeStockPickDialog();
                stockPickDialog.setStocks(stockList);
                stockPickDialog.showDialog(getChildFragmentManager());
            }
        };

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            View view;
            TextView textView;
            ImageView iconView;
            // This title carries an edit icon, and its click reaches onClick, which opens
            // MarketTitleEditActivity for this list's title code.
            view = LayoutInflater.from(context).inflate(R.layout.stock_list_edit_title_view, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            textView = view.findViewById(R.id.title_text);
            iconView = view.findViewById(R.id.edit_icon);

            textView.setText(FieldConfig.getFieldName(context, sortCode, columnIds[0]));
            iconView.setOnClickListener(this);
            return view;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.stock_list_left_item, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            TextView textView = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // Column 47 uses its own header layout, and columns 47 and 66 get no header
                // binding, unlike every other right column.
                if (columnId == 47) {
                    // Inflated without a parent; the layout params are supplied by addView on the
                    // next lines.
                    textView = (TextView) inflater.inflate(R.layout.stock_list_header_block_item, null);
                } else {
                    textView = (TextView) inflater.inflate(R.layout.stock_list_header_item, null);
                }
                textView.setText(FieldConfig.getFieldName(context, sortCode, columnId));
                layout.addView(textView, createLayoutParams(columnId));

                if (columnId != 47 && columnId != 66) {
                    bindHeader(textView, columnId);
                }
            }
            updateHeaderIcons();

            return layout;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                View convertView;
                int columnId = columnIds[i];
                // Columns 48, 47, 66 and 91 use clickable layouts. Column 48 and 47 clicks go to
                // onClick by view id, column 66 goes to tagClickListener, and column 91 opens the
                // description dialog from the Stock2 attached in onBindRightColumn.
                if (columnId == 48) {
                    convertView = inflater.inflate(R.layout.stock_list_right_tag_item, layout, false);
                    convertView.findViewById(R.id.tag_text).setOnClickListener(this);
                } else if (columnId == 47) {
                    convertView = inflater.inflate(R.layout.stock_list_right_block_item, layout, false);
                    convertView.findViewById(R.id.block_text).setOnClickListener(this);
                } else if (columnId == 66) {
                    convertView = inflater.inflate(R.layout.stock_list_right_text_item, layout, false);
                    convertView.findViewById(R.id.detail_text).setOnClickListener(tagClickListener);
                } else if (columnId == 91) {
                    convertView = inflater.inflate(R.layout.stock_list_right_text_item, layout, false);
                    // Reads the row from the tag that onBindRightColumn set, so a row with no
                    // description (tag null) opens nothing.
                    convertView.findViewById(R.id.detail_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Stock2 stock = (Stock2) v.getTag();
                            if (stock != null) {
                                showQuoteDialog(context, stock.name, stock.description, stock.code, stock.market);
                            }
                        }
                    });
                } else {
                    convertView = inflater.inflate(R.layout.stock_list_right_item, layout, false);
                }
                // Only the cell container gets the column id tag. The inner clickable views get
                // their row objects as tags when they are bound.
                convertView.setTag(columnId);
                layout.addView(convertView, createLayoutParams(columnId));
            }
            return layout;
        }

        @Override
        public void onBindLeftColumn(View leftView, Stock2 position, int column) {
            Context context = leftView.getContext();

            UPAutoSizeTextView stockNameTV = leftView.findViewById(R.id.stock_name);
            TextView stockCodeTV = leftView.findViewById(R.id.stock_code);

            StockQuote quote = position == null ? null : quoteById.get(UPMarketDataCache.getStockKey(position.market, position.code));
            if (quote != null) {
                boolean optional = OptionalStockCache.isOptionalStock(context, quote.market, quote.code);

                String stockName = CommonUtils.maskText(quote.name);
                stockNameTV.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                stockCodeTV.setText(SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(quote.code) ? "-" : quote.code));

                stockNameTV.setTextColor(optional ? colorTheme.getSecondaryColor(context) : colorTheme.getBaseColor(context));
                stockCodeTV.setTextColor(optional ? colorTheme.getDimSecondaryColor(context) : colorTheme.getDimBaseColor(context));

                int[] flagList = quote.flags;
                stockCodeTV.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        MarketFormatter.getFlagDrawable(context, flagList == null || flagList.length <= 0 ? 0 : flagList[0]), null);
            } else {
                stockNameTV.setText("--");
                stockCodeTV.setText("--");

                stockNameTV.setTextColor(QuoteColorUtil.getFlatColor(context));
                stockCodeTV.setTextColor(QuoteColorUtil.getFlatColor(context));
                stockCodeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        @Override
        public void onBindRightColumn(View rightView, Stock2 position, int column) {
            Context context = rightView.getContext();
            Stock2 stock2 = position == null ? null : stockById.get(UPMarketDataCache.getStockKey(position.market, position.code));
            StockQuote quote = position == null ? null : quoteById.get(UPMarketDataCache.getStockKey(position.market, position.code));
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View columnView = rightView.findViewWithTag(columnId);
                UPAutoSizeTextView contentTV = columnView.findViewById(R.id.content);
                String content = "-";
                int color = QuoteColorUtil.getFlatColor(context);
                if (columnId == 2) {
                    if (quote != null) {
                        content = QuoteColorUtil.formatValue(quote.nowPrice, quote.precision);
                        color = QuoteColorUtil.getColorByValue(context, quote.changeRatio);
                    }
                } else if (columnId == 4) {
                    if (quote != null) {
                        content = MarketFormatter.formatChange(quote.changeRatio, quote.changeValue, quote.nowPrice);
                        color = QuoteColorUtil.getColorByValue(context, quote.changeRatio);
                    }
                } else if (columnId == 5) {
                    if (quote != null) {
                        content = NumberFormatter.formatPercent(quote.value5);
                        color = QuoteColorUtil.getColorByValue(context, quote.value5);
                    }
                } else if (columnId == 48) {
                    UPStateAutoTextView tagTV = columnView.findViewById(R.id.tag_text);
                    if (tagTV != null) {
                        if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.tagRightIds)) {
                            // Without the tag right the cell still keeps the row as its tag, so a
                            // click reaches onClick and goes through the login or auth step there.
                            tagTV.setTag(position);
                            tagTV.setText("****");
                        } else {
                            String tagName = null;
                            if (stock2 != null && stock2.themes != null && !stock2.themes.isEmpty()) {
                                Stock2.QuoteItem item = stock2.themes.get(0);
                                if (item != null && !TextUtils.isEmpty(item.name)) {
                                    tagName = item.name;
                                }
                            }
                            // With no first theme name the tag is cleared, so a click on "--" does
                            // nothing.
                            if (TextUtils.isEmpty(tagName)) {
                                tagTV.setTag(null);
                                tagTV.setText("--");
                            } else {
                                tagTV.setTag(position);
                                tagTV.setText(tagName);
                            }
                        }
                    }
                } else if (columnId == 47) {
                    TextView blockTV = columnView.findViewById(R.id.block_text);
                    if (blockTV != null) {
                        StockQuote blockQuote;
                        String blockName;
                        // With a block name the cell is tagged with a StockQuote built from the
                        // row's own market and code and drawn in the link color. Otherwise the tag
                        // is null and the text is "-".
                        if (stock2 != null && !TextUtils.isEmpty(stock2.blockName)) {
                            blockQuote = new StockQuote(stock2.market, stock2.code);
                            blockName = stock2.blockName;
                            color = colorTheme.getLinkColor(context);
                        } else {
                            blockQuote = null;
                            blockName = "-";
                        }
                        blockTV.setTag(blockQuote);
                        if (!TextUtils.isEmpty(blockName)) {
                            content = blockName;
                        }
                        blockTV.setText(content);
                        blockTV.setTextColor(color);
                        content = blockName;
                    }
                } else if (columnId == 7) {
                    if (quote != null && quote.extraData != null) {
                        content = NumberFormatter.formatBigNumber(quote.extraData.value7);
                        color = QuoteColorUtil.getColorByValue(context, quote.extraData.value7);
                    }
                } else if (columnId == 8) {
                    if (quote != null && quote.extraData != null) {
                        content = NumberFormatter.formatRate(quote.extraData.value8, true);
                        color = QuoteColorUtil.getColorByValue(context, quote.extraData.value8);
                    }
                } else if (columnId == 10) {
                    if (quote != null) {
                        content = NumberFormatter.formatBigNumber(quote.value10);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 11) {
                    if (quote != null) {
                        content = NumberFormatter.formatBigNumber(quote.value11);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 12) {
                    if (quote != null) {
                        content = NumberFormatter.formatPercent(quote.value12);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 13) {
                    if (quote != null) {
                        content = NumberFormatter.formatBigNumber(quote.value13);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 14) {
                    if (quote != null) {
                        content = NumberFormatter.formatBigNumber(quote.value14);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 16) {
                    if (quote != null) {
                        content = NumberFormatter.formatPercent(quote.value16);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 17) {
                    if (quote != null) {
                        content = NumberFormatter.formatFixed(quote.value17, quote.precision);
                        color = MarketFormatter.getValueColor(context, quote.value17);
                    }
                } else if (columnId == 18) {
                    if (quote != null) {
                        StockQuote.QuoteDetail detail = quote.detail;
                        // A missing detail is formatted as 0.0 instead of leaving "-".
                        content = NumberFormatter.formatPercent(detail == null ? 0.0 : detail.value18);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 19) {
                    if (quote != null) {
                        content = MarketFormatter.formatCount(context, quote.value19);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 20) {
                    if (quote != null) {
                        content = MarketFormatter.formatRatio(quote.value20);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 21) {
                    if (quote != null && quote.detail != null) {
                        double value = quote.detail.value21;
                        content = MarketFormatter.formatSignedValue(value, value);
                        color = QuoteColorUtil.getColorByValue(context, value);
                    }
                } else if (columnId == 24) {
                    if (quote != null && quote.detail != null) {
                        double value = quote.detail.value24;
                        content = MarketFormatter.formatSignedValue(value, value);
                        color = QuoteColorUtil.getColorByValue(context, value);
                    }
                } else if (columnId == 25) {
                    if (quote != null && quote.detail != null) {
                        double value = quote.detail.value25;
                        content = MarketFormatter.formatSignedValue(value, value);
                        color = QuoteColorUtil.getColorByValue(context, value);
                    }
                } else if (columnId == 26) {
                    if (quote != null && quote.detail != null) {
                        double value = quote.detail.value26;
                        content = MarketFormatter.formatSignedValue(value, value);
                        color = QuoteColorUtil.getColorByValue(context, value);
                    }
                } else if (columnId == 27) {
                    if (quote != null && quote.detail != null) {
                        double value = quote.detail.value27;
                        content = MarketFormatter.formatSignedValue(value, value);
                        color = QuoteColorUtil.getColorByValue(context, value);
                    }
                } else if (columnId == 74) {
                    // Shows the extra text under key 100 only when it is non-empty.
                    if (quote != null && quote.extraTexts != null) {
                        String period = quote.extraTexts.get(100);
                        if (!TextUtils.isEmpty(period)) {
                            content = period;
                            color = colorTheme.getTextColor(context);
                        }
                    }
                } else if (columnId == 60) {
                    // A time of zero or less keeps "-".
                    if (stock2 != null && stock2.time60 > 0L) {
                        content = CommonUtils.formatShortTime(stock2.time60);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 61) {
                    if (stock2 != null && stock2.time61 > 0L) {
                        content = CommonUtils.formatShortTime(stock2.time61);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 91) {
                    TextView descriptionTV = columnView.findViewById(R.id.detail_text);
                    if (descriptionTV != null) {
                        // A non-null description is shown even when it is empty. The row is kept
                        // as the tag for the description dialog.
                        if (stock2 != null && stock2.description != null) {
                            descriptionTV.setText(stock2.description);
                            descriptionTV.setTag(stock2);
                        } else {
                            descriptionTV.setText("--");
                            descriptionTV.setTag(null);
                        }
                    }
                } else if (columnId == 3) {
                    if (quote != null) {
                        content = NumberFormatter.formatDecimal(quote.changeValue, 2, true);
                        color = QuoteColorUtil.getColorByValue(context, quote.changeValue);
                    }
                } else if (columnId == 59) {
                    if (stock2 != null) {
                        content = NumberFormatter.formatBigNumber(stock2.value59);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 96) {
                    if (stock2 != null) {
                        content = NumberFormatter.formatBigNumber(stock2.value96);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 66) {
                    TextView contentTV1 = columnView.findViewById(R.id.detail_text);
                    if (contentTV1 != null) {
                        List<StockQuote> stockList = null;
                        // Without the related-stock right the list stays null, so the tag is
                        // cleared. tagClickListener still checks the right first and sends the
                        // user to the auth URL.
                        if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.relatedStockRightIds)) {
                            contentTV1.setText("***");
                        } else if (stock2 != null && stock2.relatedStocks != null && !stock2.relatedStocks.isEmpty()) {
                            stockList = new ArrayList<>();
                            String text = "";
                            // Joins the related names with commas and no trailing comma, so A, B
                            // and C give "A,B,C". Each item also becomes a StockQuote for the
                            // picker.
                            for (int j = 0; j < stock2.relatedStocks.size(); j++) {
                                Stock2.QuoteItem item = stock2.relatedStocks.get(j);
                                StockQuote stockQuote = new StockQuote();
                                stockQuote.market = item.market;
                                stockQuote.code = item.code;
                                stockQuote.name = item.name;

                                text = text.concat(stockQuote.name + ((j == stock2.relatedStocks.size() - 1) ? "" : ","));
                                stockList.add(stockQuote);
                            }
                            contentTV1.setText(TextUtils.isEmpty(text) ? "--" : text);
                        } else {
                            contentTV1.setText("--");
                        }
                        contentTV1.setTag(stockList);
                    }
                } else if (columnId == 3001) {
                    if (quote != null && quote.detail != null) {
                        // The value is divided by 100 before it is formatted as a percent. The
                        // color uses the raw value, which has the same sign.
                        content = NumberFormatter.formatPercent(quote.detail.value3001 / 100.0);
                        color = QuoteColorUtil.getColorByValue(context, quote.detail.value3001);
                    }
                } else if (columnId == 3003) {
                    if (quote != null && quote.detail != null) {
                        content = NumberFormatter.formatBigNumber(quote.detail.value3003);
                        // "手" is appended only when the formatter returned non-empty text.
                        if (!TextUtils.isEmpty(content)) {
                            content = content.concat("手");
                        }
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 3011) {
                    if (quote != null && quote.detail != null) {
                        content = NumberFormatter.formatBigNumber(quote.detail.value3011);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 3004) {
                    if (quote != null && quote.detail != null) {
                        double value = quote.detail.value3004 / 100.0;
                        // A value that is infinite or NaN after division keeps "-" and the flat
                        // color.
                        if (!(Double.isInfinite(value) || Double.isNaN(value))) {
                            content = NumberFormatter.formatRate(value, false);
                            color = ContextCompat.getColor(context, R.color.stock_list_ratio_color);
                        }
                    }
                } else if (columnId == 3008) {
                    if (quote != null && quote.detail != null) {
                        content = NumberFormatter.formatPercent(quote.detail.value3008 / 100.0);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 22) {
                    if (quote != null && quote.detail != null) {
                        content = NumberFormatter.formatRate(quote.detail.value22, true);
                        color = QuoteColorUtil.getColorByValue(context, quote.detail.value22);
                    }
                } else if (columnId == 40) {
                    if (stock2 != null) {
                        content = NumberFormatter.formatBigNumber(stock2.value40);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 97) {
                    if (stock2 != null) {
                        content = NumberFormatter.formatBigNumber(stock2.value97);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 41) {
                    if (stock2 != null) {
                        content = NumberFormatter.formatFixed(stock2.value41, 2);
                        color = colorTheme.getTextColor(context);
                    }
                }
                // Cells whose layout has no content view are left as the branch above set them.
                if (contentTV != null) {
                    contentTV.setText(content);
                    contentTV.setTextColor(color);
                }
            }
        }

        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.28f;
            }
            if (columnId == 48
                    || columnId == 47
                    || columnId == 66
                    || columnId == 91
                    || columnId == 60
                    || columnId == 61) {
                return 0.35f;
            }

            if (columnId == 7
                    || columnId == 8
                    || columnId == 21
                    || columnId == 24
                    || columnId == 26
                    || columnId == 27) {
                return 0.25f;
            }
            if (columnId == 25
                    || columnId == 13) {
                return 0.28f;
            } else {
                return 0.24f;
            }
        }

        @Override
        public void fillSortStates(Map<Integer, Integer> map) {
            if (adapter != null) {
                int sid = adapter.getSortColumn();
                if (ChannelDataLoader.isSortable(sid)) {
                    map.put(2, 6);
                    map.put(4, 1);
                    map.put(3, 10);
                    map.put(5, 8);
                    map.put(7, 23);
                    map.put(8, 24);
                    map.put(10, 15);
                    map.put(11, 16);
                    map.put(12, 4);
                    map.put(13, 11);
                    map.put(14, 5);
                    map.put(15, 12);
                    map.put(16, 2);
                    map.put(17, 3);
                    map.put(18, 17);
                    map.put(19, 13);
                    map.put(20, 14);
                    map.put(21, 37);
                    map.put(22, 38);
                    map.put(23, 39);
                    map.put(24, 40);
                    map.put(25, 41);
                    map.put(26, 42);
                    map.put(27, 43);
                } else {
                    map.put(48, 86);
                    map.put(74, 75);
                    map.put(91, 18);
                    map.put(3, 106);
                    map.put(60, 22);
                    map.put(61, 23);
                    map.put(96, 134);
                    map.put(59, 34);
                    map.put(3001, 87);
                    map.put(3003, 89);
                    map.put(3011, 135);
                    map.put(3004, 88);
                    map.put(3008, 90);
                    map.put(22, 107);
                    map.put(40, 66);
                    map.put(97, 67);
                    map.put(41, 68);
                }
            }
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            int id = view.getId();
            if (id == R.id.tag_text) {
                Stock2 stock = (Stock2) view.getTag();
                if (stock != null) {
                    if (UserManager.getUser(context) == null) {
                        AppRouter.openLogin(context);
                    } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.tagRightIds)) {
                        String authId = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.tagRightIds, AppRouter.buildTqlqUrl("31"));
                        UrlSchemeUtils.startUrl(context, authId);
                    } else {
                        // The cell shows the first theme of the row's extras, so that theme opens.
                        Stock2 stock2 = stockById.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
                        if (stock2 != null && stock2.themes != null && !stock2.themes.isEmpty()) {
                            Stock2.QuoteItem item = stock2.themes.get(0);
                            StockQuote quote = new StockQuote();
                            quote.name = item.name;
                            quote.code = item.code;
                            quote.market = item.market;
                            quote.setCode = item.setCode;
                            showQuoteDetail(quote);
                        }
                    }
                }
            } else if (id == R.id.block_text) {
                StockQuote quote = (StockQuote) view.getTag();
                if (quote != null) {
                    StockDialogFragment dialogFragment = new StockDialogFragment();
                    dialogFragment.showStockDialog(getChildFragmentManager(), quote, "HSList");
                }
            } else if (id == R.id.edit_icon) {
                Intent intent = new Intent(context, MarketTitleEditActivity.class);
                // Passes the same title code that this adapter uses to look up its columns. After
                // an edit, the ACTION_LIST_TITLE_UPDATE broadcast handled above causes a refresh,
                // which builds a new adapter.
                intent.putExtra("type", getTitleCode(listType));
                startActivity(intent);
            }
        }

        private void showQuoteDetail(StockQuote quote) {
            // Opens ThemeStockListDialog for the theme quote built in onClick, as a child of this
            // fragment.
            ThemeStockListDialog stockListDialog = new ThemeStockListDialog();
            stockListDialog.setTheme(quote);
            stockListDialog.showDialog(getChildFragmentManager());
        }

        /**
         * Shows a dialog titled with the row name, passed through replaceMaskedWords, and the
         * description as its message, with "--" for either when empty. The positive button opens
         * the stock detail for the given market and code.
         */
        private void showQuoteDialog(final Context context, final String stockName, final String description, final String stockCode, final int market) {
            MessageDialog dialog = new MessageDialog(context);
            String title = context.getString(R.string.dialog_title_format, TextUtils.isEmpty(stockName) ? "--" : CommonUtils.replaceMaskedWords(context, stockName));
            dialog.setTitle(title);
            dialog.setMessage(TextUtils.isEmpty(description) ? "--" : description);
            dialog.setNegativeText(R.string.dialog_negative_text);
            dialog.setPositiveText(R.string.dialog_positive_text);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketNavigator.startStock(context, new StockQuote(market, stockCode));
                }
            });
            dialog.show(getChildFragmentManager());
        }

    }

    /**
     * Maps each configurable list type to the title code used by FieldConfig and the column editor
     * (for example, type 4 gives 27) and any other type to -1.
     */
    private int getTitleCode(int listType) {
        if (listType == 1) {
            return 24;
        } else if (listType == 8) {
            return 25;
        } else if (listType == 23) {
            return 26;
        } else if (listType == 4) {
            return 27;
        } else if (listType == 11) {
            return 28;
        } else if (listType == 3) {
            return 29;
        } else if (listType == 43) {
            return 33;
        }
        return -1;
    }

    /**
     * Gives the default sort column for each configurable list type (for example, type 4 sorts by
     * column 12) and 0 for any other type. setupAdapter applies it to each new adapter.
     */
    private int getSortField(int listType) {
        if (listType == 1) {
            return 4;
        } else if (listType == 8) {
            return 5;
        } else if (listType == 23) {
            return 7;
        } else if (listType == 4) {
            return 12;
        } else if (listType == 11) {
            return 13;
        } else if (listType == 3) {
            return 17;
        } else if (listType == 43) {
            return 27;
        }
        return 0;
    }
}
