/*
 * Shows a sortable, paged table of stock rows for a chosen date, with a fixed name column,
 * scrolling value columns and an optional footer per row. requestList asks for one window of rows
 * (pageStart, pageCount), and handleListResult pads that page with null placeholders up to the
 * full count before starting requestQuotes and requestStockInfo for the loaded rows. Their
 * responses fill quoteMap and statMap, keyed by UPMarketDataCache.getKey, which ThemeLegendAdapter
 * reads in its bind methods; handleStockInfo also compares prices with the previous snapshot to
 * tint rows briefly. Scrolling cancels requests, and when scrolling stops the window moves to the
 * visible rows. Date picks, the filter switch, sort changes and column edits reset or rebuild and
 * then reload the list.
 */
package com.velrodor.market.activity;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPNoPrivilegeShareView;
import com.velrodor.common.widget.UPStateAutoTextView;
import com.velrodor.common.widget.UPSwitchView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.view.MarketDatePickView;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockDialog;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQExtend.HStockID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, pull-to-refresh, date and row-click listener. The window fields below are
 * shared between request building and the response handlers, which check resumed and the requested
 * start before they touch the list.
 */
public class MarketThemeLegendActivity extends BaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnRefreshListener, MarketDatePickView.RspDateListener, UPFixedColumnView.ItemClickListener<Stock2> {
    /**
     * Sent as the block type of both the list request and the quote request; the number of rows
     * asked for comes from pageCount, not from this value.
     */
    private final int pageSize = 25;

    private Context context;
    private MarketDatePickView datePickView;
    private UPSwitchView switchView;
    private UPPullToRefreshNestedScrollLayout refreshLayout;
    private UPFixedColumnView<Stock2> columnView;
    private RecyclerView recyclerView;
    private QuoteRequester listRequest;
    private QuoteRequester quoteRequest;
    private ThemeLegendAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * First absolute row of the window to request. It is set from the visible rows when scrolling
     * stops and zeroed on reset and on a sort refresh, and handleListResult compares it with the
     * captured start to drop responses for an older window.
     */
    private int pageStart = 0;
    /**
     * Rows asked for per list request; it starts at 30 and becomes the visible row count plus 10
     * after a scroll.
     */
    private int pageCount = 30;
    /**
     * Absolute index of the first loaded row, subtracted in onItemClick to turn a list index into
     * an index within the loaded page.
     */
    private int listOffset = 0;
    /**
     * Rows of the last successful list page, without placeholders; the quote and stock-info
     * requests are built from it.
     */
    private List<Stock2> stockList = new ArrayList<>();
    /**
     * Latest quote per row from requestQuotes, keyed by market and code; refreshQuoteMap trims it
     * to the current page.
     */
    private SparseArray<Stock2> quoteMap = new SparseArray<>();
    /**
     * Latest stock-info snapshot per key, replaced as a whole on each successful response and used
     * as the previous price when the next response arrives.
     */
    private SparseArray<StockQuote> statMap = new SparseArray<>();
    /**
     * Rise or fall mark per key from the last snapshot comparison, read by onBindMaskView to tint
     * a row for a short time.
     */
    private SparseArray<ChangeState> changeStates = new SparseArray<>();
    private View loadingView;
    private UPEmptyView emptyView;
    /**
     * Main-looper handler that runs the HideViewRunnable timers which clear the row tint.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private QuoteDrawableCache themeColors = new QuoteDrawableCache();
    private UPTipsView tipsView;
    /**
     * Set by the sort listener so the next requestList starts at row 0 and scrolls to the top;
     * requestList clears it once read.
     */
    private boolean refreshing = false;
    /**
     * Set when the column titles change while the activity is not resumed, so onResume rebuilds
     * the adapter once.
     */
    private boolean pendingRefresh = false;
    /**
     * Static, so the expand choice outlives this activity instance and applies to the next one in
     * the same process; the title view toggles it.
     */
    private static boolean expandEnabled = true;

    /**
     * Holds the date from the date picker or the current trade date, and is sent as the request
     * date of the list and quote requests.
     */
    private int sortType = 0;

    /**
     * Views must exist before initList, which registers the receiver, creates both requesters and
     * installs the first adapter on columnView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.market_theme_legend_activity);

        context = this;

        initViews();
        initList();
    }

    /**
     * Cancels pending list and quote requests while hidden; the response handlers also ignore
     * results while resumed is false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelRequests();
        datePickView.startRefresh();
    }

    /**
     * Re-evaluates access and redraws rows with it, applies a column change deferred by
     * onListTitleUpdate by rebuilding the adapter, then asks for the date and reloads the current
     * window. pendingRefresh is cleared on every resume so the deferred rebuild happens once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tipsView.updateState(context);
        columnView.requestRefresh();
        if (pendingRefresh) {
            showLoading();
            setupAdapter(context, true);
        }
        pendingRefresh = false;
        datePickView.requestDate();
        requestList();
    }

    /**
     * Back closes the screen and help opens a fixed help page. The switch toggles its own checked
     * state here, then the list restarts from row 0 behind the loading view; requestList reads
     * isChecked to decide on the filter.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.market_theme_legend_back) {
            finish();
        } else if (v.getId() == IdRes.market_theme_legend_help) {
            String url = "https://cdn.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=17892";
            UrlSchemeUtils.startUrl(this, url);
        } else if (v.getId() == IdRes.market_theme_legend_switch) {
            switchView.setChecked(!switchView.isChecked());
            resetData();
            showLoading();
            refreshData();
        }
    }

    /**
     * A new date from the picker replaces sortType and restarts the list from row 0 with emptied
     * maps, so values from the old date are not shown with the new one.
     */
    @Override
    public void onRspDate(int date) {
        sortType = date;
        resetData();
        showLoading();
        refreshData();
    }

    /**
     * Pull-down re-checks access and reloads the current window; stopRefresh in handleListResult
     * ends the pull animation.
     */
    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        tipsView.updateState(context);
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }

    /**
     * Opens the stock list screen over the given rows. Null entries are dropped, and the tapped
     * index is shifted by listOffset and clamped into range. Example: listOffset 10 and index 15
     * give position 5; index 3 would give -7 and is clamped to 0. Nothing opens without access or
     * when no row is left.
     */
    @Override
    public void onItemClick(View view, List<Stock2> dataList, int index) {
        if (!tipsView.checkAccess(view)) {
            return;
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ArrayList<StockQuote> list = new ArrayList<>();
        for (Stock2 item : dataList) {
            if (item != null) {
                list.add(new StockQuote(item.market, item.code));
            }
        }
        if (list.isEmpty()) {
            return;
        }
        int position = Math.min(Math.max(index - listOffset, 0), list.size() - 1);
        MarketNavigator.openStockList(context, list, position);
    }

    /**
     * Reacts only to the title-update action registered in initList, and only when a list_type
     * extra is present.
     */
    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        if ("ACTION_LIST_TITLE_UPDATE".equals(intent.getAction()) && intent.getIntExtra("list_type", -1) != -1) {
            onListTitleUpdate();
        }
    }

    /**
     * When resumed, rebuilds the adapter so the column ids are read again from FieldConfig, then
     * reloads. Otherwise it defers the rebuild to onResume through pendingRefresh, but only once
     * an adapter exists.
     */
    public void onListTitleUpdate() {
        if (resumed) {
            showLoading();
            setupAdapter(context, true);
            refreshData();
        } else {
            if (null != adapter) {
                pendingRefresh = true;
            }
        }
    }

    /**
     * Wires the listeners and finds the views; setSortType gives sortType its first value from the
     * server time.
     */
    private void initViews() {
        findViewById(IdRes.market_theme_legend_back).setOnClickListener(this);
        findViewById(IdRes.market_theme_legend_help).setOnClickListener(this);
        setSortType();
        datePickView = findViewById(IdRes.market_theme_legend_date_pick);
        datePickView.setCallback(this);
        datePickView.setRefreshTime(93000);
        switchView = findViewById(IdRes.market_theme_legend_switch);
        switchView.setOnClickListener(this);

        refreshLayout = findViewById(IdRes.pull_refresh_layout);
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        columnView = findViewById(IdRes.market_theme_legend_list);
        // The RecyclerView and its layout manager are kept so the scroll listener can read visible
        // positions and handleListResult can scroll to the top.
        recyclerView = columnView.getListView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener);
        loadingView = findViewById(IdRes.market_theme_legend_loading);
        emptyView = findViewById(IdRes.market_theme_legend_empty);

        tipsView = findViewById(IdRes.market_theme_legend_tips);
        // Row data depends on these theme auth ids: bind methods call tipsView.canAccess and mask
        // text with asterisks when it is false, and click handlers call checkAccess first.
        tipsView.useSubscription(getString(InfoStrings.theme_legend_tips), new UPTipsView.TipsConfig() {
            @Override
            public String[] getCodes() {
                return AuthIdGroups.themeAuthIds;
            }

            @Override
            public void onUnauthorized(Context context) {
                // Opens an auth page for these ids, with the URL built by AppRouter passed as the
                // default.
                String authUrl = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.themeAuthIds, AppRouter.buildTqlqUrl("41"));
                UrlSchemeUtils.startUrl(context, authUrl);
            }

            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.themeAuthIds);
            }

            @Override
            public boolean isReady() {
                return true;
            }
        });

        // Registered as a lifecycle observer so the share view receives this activity's lifecycle
        // events.
        UPNoPrivilegeShareView shareView = findViewById(IdRes.no_privilege_share_view);
        getLifecycle().addObserver(shareView);
    }

    /**
     * Derives a trade date from the server time with offset 0; a result of -1 leaves sortType
     * unchanged, which is 0 on first use.
     */
    private void setSortType() {
        int sort = KLineApi.getTradeDate(CommonUtils.getServerTime(), 0);
        if (sort != -1) {
            sortType = sort;
        }
    }

    /**
     * Each requester is started and stopped with request id 0. needRefresh is false because
     * onResume requests the list right after onCreate.
     */
    private void initList() {
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE");
        listRequest = new QuoteRequester(this, 15000);
        quoteRequest = new QuoteRequester(this, 5000);
        columnView.setMaskEnable(true);
        columnView.setItemClickListener(this);

        setupAdapter(context, false);
    }

    /**
     * Creates a fresh adapter, so the columns are read again and sorting returns to column 4 with
     * order 2 every time this runs, including after expand toggles and column edits. The sort
     * listener marks refreshing so the reload starts from row 0 and scrolls up.
     */
    private void setupAdapter(Context context, boolean needRefresh) {
        adapter = new ThemeLegendAdapter(context);
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        adapter.setSortColumn(4);
        adapter.setSortOrder(2);
        adapter.setSortListener(() -> {
            refreshing = true;
            refreshData();
        });
        // The expand flag is applied after the adapter is set, and rebuild receives needRefresh as
        // passed in.
        columnView.setAdapter(adapter);
        columnView.setSupportExpand(expandEnabled);
        columnView.rebuild(needRefresh);
    }

    /**
     * Drops the response if paused or if the window moved since the request: pageStart is the
     * captured start and this.pageStart the current one. On success it cancels a running quote
     * request, trims quoteMap to the new rows, replaces stockList, builds a full-length list with
     * placeholders and starts both follow-up requests. On failure only an empty list turns into
     * the network error view; loaded data stays otherwise.
     */
    private void handleListResult(int pageStart, boolean refresh, MarketDataSet result) {
        if (!resumed || pageStart != this.pageStart) {
            return;
        }
        if (result.isSuccess()) {
            // A quote request still in flight was built from the old stockList, so it is stopped
            // before the new page is handled.
            cancelRefreshRequest();
            List<Stock2> dataList = result.getDayLines();
            int count = result.getCount();
            refreshQuoteMap(dataList);
            stockList.clear();
            if (dataList != null) {
                stockList.addAll(dataList);
            }
            // The field is clamped so the window cannot start past the rows the server reports.
            // Example: pageStart 40, count 50 and 25 rows returned give min(40, 25) = 25; count 10
            // with 25 rows gives -15, which max raises to 0.
            this.pageStart = Math.max(this.pageStart = Math.min(this.pageStart, count - stockList.size()), 0);
            // null placeholders keep the loaded page at its absolute position in the full list
            List<Stock2> listData = new ArrayList<>();
            // Example: start 10, 30 rows and count 100 give 10 leading nulls, the 30 rows and 60
            // trailing nulls, 100 entries in all. The loop uses the captured start, not the
            // clamped field.
            for (int i = 0; i < pageStart; i++) {
                listData.add(null);
            }
            if (!stockList.isEmpty()) {
                listData.addAll(stockList);
            }
            // remain is zero or negative when the page already reaches count, and then nothing is
            // appended.
            int remain = count - listData.size();
            if (remain > 0) {
                for (int i = 0; i < remain; i++) {
                    listData.add(null);
                }
            }
            columnView.setData(listData);
            // Only a sort-triggered request jumps to the top; reloads after scrolling keep the
            // position.
            if (refresh) {
                recyclerView.scrollToPosition(0);
            }

            // With count 0 and no rows, listData is empty and the empty view shows; otherwise the
            // list shows and the row details are requested.
            if (columnView.getItemCount() == 0) {
                showEmpty();
            } else {
                showList();
                requestQuotes();
                requestStockInfo(context);
            }
            // Stored as the captured start so onItemClick can map list indexes into the loaded
            // page.
            listOffset = pageStart;
        } else {
            if (columnView.getItemCount() == 0) {
                showNetworkError();
            }
        }
        // Runs on success and on failure so a pull-down always ends, but a response dropped by the
        // first check returns before this.
        stopRefresh();
    }

    /**
     * Merges quote rows into quoteMap by key, so keys missing from the response keep their
     * previous quote; the list redraws only when the response has rows.
     */
    private void handleQuoteData(MarketDataSet result) {
        if (!resumed) {
            return;
        }
        if (result.isSuccess()) {
            List<Stock2> indexList = result.getStockRankExtList();
            if (indexList != null && !indexList.isEmpty()) {
                for (Stock2 data : indexList) {
                    if (data != null) {
                        int key = UPMarketDataCache.getKey(data.market, data.code);
                        quoteMap.put(key, data);
                    }
                }
                columnView.requestRefresh();
            }
        }
    }

    /**
     * Computes changeStates by comparing each response price with the previous statMap entry for
     * the same key, for categories 6, 2, 7 and 8 only, and then replaces statMap with the
     * response. Example: previous nowPrice 10.0 and new 10.5 store state 1; 10.0 to 9.8 stores 2;
     * equal prices or a key seen for the first time store nothing. Replacing statMap first would
     * compare each price with itself.
     */
    private void handleStockInfo(MarketDataSet result) {
        if (!resumed) {
            return;
        }
        if (result.isSuccess()) {
            List<StockQuote> indexList = result.getIndexList();
            changeStates.clear();
            // remember which rows rose (1) or fell (2) since the previous snapshot
            if (indexList != null && !indexList.isEmpty()) {
                for (StockQuote data : indexList) {
                    if (data != null) {
                        boolean isIndex = data.category == 6 || data.category == 2 || data.category == 7 || data.category == 8;
                        if (isIndex) {
                            int key = UPMarketDataCache.getKey(data.market, data.code);
                            StockQuote stat = statMap.get(key);
                            if (stat != null) {
                                if (stat.nowPrice < data.nowPrice) {
                                    changeStates.put(key, new ChangeState(1));
                                } else if (stat.nowPrice > data.nowPrice) {
                                    changeStates.put(key, new ChangeState(2));
                                }
                            }
                        }
                    }
                }
            }

            // A successful but empty response still clears statMap, so the name column and the
            // snapshot columns fall back to dashes.
            statMap.clear();
            if (indexList != null && !indexList.isEmpty()) {
                for (StockQuote data : indexList) {
                    if (data != null) {
                        int key = UPMarketDataCache.getKey(data.market, data.code);
                        statMap.put(key, data);
                    }
                }
                columnView.requestRefresh();
            }
        }
    }

    /**
     * Builds a new map holding only the quotes whose keys appear in the new page, so quotes for
     * rows scrolled away are dropped while rows that stay keep their values until handleQuoteData
     * updates them.
     */
    private void refreshQuoteMap(List<Stock2> dataList) {
        SparseArray<Stock2> quoteMap = new SparseArray<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (Stock2 data : dataList) {
                if (data != null) {
                    int key = UPMarketDataCache.getKey(data.market, data.code);
                    Stock2 quote = this.quoteMap.get(key);
                    if (quote != null) {
                        quoteMap.put(key, quote);
                    }
                }
            }
        }
        this.quoteMap = quoteMap;
    }

    /**
     * After each of these helpers exactly one of the list, the empty view and the loading view is
     * visible.
     */
    private void showList() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        columnView.setVisibility(View.GONE);
        // The retry button shows loading and reloads the same window; pageStart is not reset.
        emptyView.showWithRetry(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                refreshData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the pull-to-refresh indicator; the null check covers a call before initViews assigns
     * the layout.
     */
    private void stopRefresh() {
        UPPullToRefreshBase refresh = this.refreshLayout;
        if (refresh != null) {
            refresh.onRefreshComplete();
        }
    }

    /**
     * Stops both requesters before starting a new list request. The window is left as it is, so
     * callers that need row 0 reset it first or set refreshing.
     */
    private void refreshData() {
        cancelListRequest();
        cancelRefreshRequest();
        requestList();
    }

    /**
     * True while the list is dragged or settling; requestList and requestQuotes return at once
     * while it is set.
     */
    private boolean scrolling = false;
    /**
     * When the list stops, the window moves to the visible rows with five rows of margin before
     * them and the count extended by ten. Example: first 20 and last 32 give pageStart 15 and
     * pageCount 22, rows 15 to 36. Any other state stops both requests so nothing is loaded
     * mid-scroll.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                MarketThemeLegendActivity.this.pageStart = Math.max(0, first - 5);
                MarketThemeLegendActivity.this.pageCount = last - first + 10;
                requestList();
            } else {
                scrolling = true;
                cancelListRequest();
                cancelRefreshRequest();
            }
        }
    };

    /**
     * Builds the list request for the current window, date, filter and adapter sort, and captures
     * start so handleListResult can tell whether the window moved meanwhile.
     */
    private void requestList() {
        if (scrolling) {
            return;
        }
        // The flag is read once and cleared, so only the first request after a sort change starts
        // from row 0. The handler also receives the flag, and it calls scrollToPosition(0) on the
        // result only in that case.
        final boolean refresh = refreshing;
        if (refresh) {
            pageStart = 0;
            refreshing = false;
        }
        final int start = pageStart;
        QuoteRequest request = new QuoteRequest();
        request.setDataType(1);
        request.setBlockType(pageSize);
        request.setDate(sortType);
        // Unchecked, the request carries no filter; checked, filter key 8 is set to 1.
        if (switchView.isChecked()) {
            HashMap<Integer, Integer> param = new HashMap<>();
            param.put(8, switchView.isChecked() ? 1 : 0);
            request.setFilter(param);
        }
        // The sort comes from the current adapter, which initList installs during onCreate, before
        // onResume first calls this.
        request.setSortColumn(adapter.getSortIcon());
        request.setSortOrder(adapter.getSortOrder());
        request.setStart(start);
        request.setCount(pageCount);

        listRequest.startList(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                // Passes the start and refresh values captured when the request was built, not the
                // current fields.
                handleListResult(start, refresh, result);
            }
        });
    }

    /**
     * Asks for quote fields of the loaded rows with the same date and block type as the list;
     * handleQuoteData merges the result. Skipped while scrolling and when no page is loaded.
     */
    private void requestQuotes() {
        if (scrolling) return;
        if (!stockList.isEmpty()) {
            QuoteRequest request = new QuoteRequest();
            request.setDataType(1);
            request.setDate(sortType);
            request.setBlockType(pageSize);
            for (Stock2 data : stockList) {
                request.add(data.market, data.code);
            }
            // Every value placed in fillSortStates appears in this field list.
            request.setFields(new int[]{2, 3, 4, 53, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129,
                    62, 75, 18, 93, 71, 37, 38, 59, 60, 87, 88, 89, 61, 132, 56});
            quoteRequest.startQuote(0, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    handleQuoteData(result);
                }
            });
        }
    }

    /**
     * Requests snapshot fields for the loaded rows through KLineApi, skipping null rows; the
     * result feeds statMap and changeStates.
     */
    private void requestStockInfo(Context context) {
        if (stockList.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[]{7, 6, 70, 87, 67, 9, 23, 61, 60, 41, 123, 124, 125, 66, 8});
        for (Stock2 data : stockList) {
            if (data != null) {
                request.add(data.market, data.code);
            }
        }
        KLineApi.requestHq(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                handleStockInfo(result);
            }
        });
    }

    /**
     * Called from onPause; both requesters are stopped by request id 0.
     */
    private void cancelRequests() {
        cancelRefreshRequest();
        cancelListRequest();
    }

    private void cancelRefreshRequest() {
        quoteRequest.stop(0);
    }

    private void cancelListRequest() {
        listRequest.stop(0);
    }

    /**
     * Returns to row 0 with the default window of 30 and empties the row data and the list, so
     * nothing shows until the next response. Callers show the loading view and call refreshData
     * after it.
     */
    private void resetData() {
        pageStart = 0;
        pageCount = 30;
        listOffset = 0;
        recyclerView.scrollToPosition(0);
        stockList.clear();
        quoteMap.clear();
        statMap.clear();
        stockDetailMap.clear();
        columnView.setData(null);
    }

    private SparseArray<Stock2.LimitInfo> stockDetailMap = new SparseArray<>();

    /**
     * Column ids come from FieldConfig type 16; index 0 is the fixed name column and the rest are
     * the scrolling columns. Bind methods read the activity's quoteMap and statMap by row key, and
     * a null row, a placeholder, shows dashes.
     */
    private class ThemeLegendAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {

        private int[] columnIds;

        /**
         * Falls back to the default columns when FieldConfig returns null or an empty array.
         */
        ThemeLegendAdapter(Context context) {
            this.columnIds = FieldConfig.getColumns(context, 16);
            if (this.columnIds == null || this.columnIds.length == 0) {
                this.columnIds = FieldConfig.getDefaultColumns(16);
            }
        }

        /**
         * Pairs each sortable column id with a field id. 93 and 94 reuse 3 and 4, the same values
         * as columns 2 and 4.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> sortStates) {
            sortStates.put(2, 3);
            sortStates.put(4, 4);
            sortStates.put(22, 53);
            sortStates.put(88, 115);
            sortStates.put(9001, 116);
            sortStates.put(9002, 117);
            sortStates.put(9003, 118);
            sortStates.put(9004, 119);
            sortStates.put(9005, 120);
            sortStates.put(9006, 121);
            sortStates.put(10001, 123);
            sortStates.put(10002, 124);
            sortStates.put(10003, 125);
            sortStates.put(10004, 126);
            sortStates.put(10005, 127);
            sortStates.put(10006, 128);
            sortStates.put(5, 62);
            sortStates.put(12, 71);
            sortStates.put(10, 37);
            sortStates.put(11, 38);
            sortStates.put(7, 59);
            sortStates.put(8, 60);
            sortStates.put(3001, 87);
            sortStates.put(3004, 88);
            sortStates.put(3003, 89);
            sortStates.put(17, 61);
            sortStates.put(16, 56);
            sortStates.put(93, 3);
            sortStates.put(94, 4);
        }

        /**
         * The name column gets 0.32, ids 9001, 10001, 74, 3004 and 3003 get 0.3, the other theme
         * columns 0.35 and any other id 0.24. Example: 9003 falls in the third group and gets
         * 0.35.
         */
        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.32f;
            }
            if (columnId == 9001 || columnId == 10001 ||
                    columnId == 74 || columnId == 3004 || columnId == 3003) {
                return 0.3f;
            } else if (columnId == 88 || columnId == 9002 ||
                    columnId == 9003 || columnId == 9004 ||
                    columnId == 9005 || columnId == 9006 ||
                    columnId == 10002 || columnId == 10003 ||
                    columnId == 10004 || columnId == 10005 ||
                    columnId == 10006) {
                return 0.35f;
            }
            return 0.24f;
        }

        /**
         * The event text is the clickable part of the footer; onClick reads the StockShareInfo
         * that onBindFooter stores in its tag.
         */
        @Override
        public View createFooterView(Context context) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.theme_legend_extra_view, null);
            view.findViewById(IdRes.item_event_text).setOnClickListener(this);
            return view;
        }

        /**
         * The header text ends up as the expand label, whose text, color and icon follow
         * expandEnabled; tapping it toggles expand, and the edit control opens the column editor.
         */
        @Override
        public View createTitleView(Context context, ViewGroup viewGroup) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.fixed_header_view, viewGroup, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            TextView tv = view.findViewById(IdRes.header_expand);
            tv.setText(FieldConfig.getColumnName(context, 16, this.columnIds[0]));
            if (expandEnabled) {
                tv.setText(InfoStrings.expand_on);
                tv.setTextColor(ContextCompat.getColor(context, ColorIds.expand_on_color));
                tv.setCompoundDrawablesWithIntrinsicBounds(ImageIds.ic_expand_on, 0, 0, 0);
            } else {
                tv.setText(InfoStrings.expand_off);
                tv.setTextColor(ContextCompat.getColor(context, ColorIds.expand_off_color));
                tv.setCompoundDrawablesWithIntrinsicBounds(ImageIds.ic_expand_off, 0, 0, 0);
            }
            tv.setOnClickListener(this);
            view.findViewById(IdRes.header_edit).setOnClickListener(this);
            return view;
        }

        /**
         * Width comes from the first column id, matching the title view.
         */
        @Override
        public View createLeftView(Context context, ViewGroup viewGroup) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.fixed_item_view, viewGroup, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createOverlayView(Context context) {
            return new View(context);
        }

        /**
         * Builds a row of column titles from columnIds index 1 on, in the same order as
         * createRightView so titles line up with values. Column 74 gets a name but no bindHeader
         * call, and updateHeaderIcons runs after all titles are added.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView view = (TextView) inflater.inflate(ResourceIds.scroll_header_item, null);
                view.setText(FieldConfig.getColumnName(context, 16, columnId));
                layout.addView(view, createLayoutParams(columnId));
                if (columnId != 74) {
                    bindHeader(view, columnId);
                }
            }
            updateHeaderIcons();
            return layout;
        }

        /**
         * Creates one child per scrolling column, each tagged with its Integer column id; the
         * order matches the title row.
         */
        @Override
        public View createRightView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View view;
                // The theme-name columns get their own layouts with click listeners. 9004 and
                // 10004 use the count layout that onBindRightColumn fills through item_count and
                // item_total.
                if (columnId == 9001) {
                    view = inflater.inflate(ResourceIds.theme_name_item, layout, false);
                    view.findViewById(IdRes.item_theme_name).setOnClickListener(firstFieldClickListener);
                } else if (columnId == 10001) {
                    view = inflater.inflate(ResourceIds.theme_name_item, layout, false);
                    view.findViewById(IdRes.item_theme_name).setOnClickListener(secondFieldClickListener);
                } else if (columnId == 88) {
                    view = inflater.inflate(ResourceIds.stocks_item, layout, false);
                    view.findViewById(IdRes.item_stocks).setOnClickListener(tipsClickListener);
                } else if (columnId == 9004 || columnId == 10004) {
                    view = inflater.inflate(ResourceIds.count_item, layout, false);
                } else {
                    view = inflater.inflate(ResourceIds.value_item, layout, false);
                }
                // This tag is the key that findViewWithTag uses in onBindRightColumn.
                view.setTag(columnId);
                layout.addView(view, createLayoutParams(columnId));
            }
            return layout;
        }

        /**
         * Name and code come from statMap, the stock-info snapshot, not from the list row. Without
         * access both texts are masked and the method returns before colors and tag icons are set.
         * Optional stocks get their own name color, and SecretConfig.hideStockName masks only the
         * code.
         */
        @Override
        public void onBindLeftColumn(View view, Stock2 data, int index) {
            Context context = view.getContext();
            UPAutoSizeTextView codeTv = view.findViewById(IdRes.item_name);
            TextView freeTv = view.findViewById(IdRes.item_code);
            boolean visibility = tipsView.canAccess(context);
            if (!visibility) {
                codeTv.setText("******");
                freeTv.setText("******");
                return;
            }
            StockQuote stat = data == null ? null : statMap.get(UPMarketDataCache.getKey(data.market, data.code));
            if (stat != null) {
                boolean isOptional = OptionalStockCache.isOptionalStock(context, stat.market, stat.code);
                String name = CommonUtils.formatName(stat.name);
                codeTv.setText(TextUtils.isEmpty(name) ? "--" : name);
                codeTv.setTextColor(isOptional ? themeColors.getOptionalNameColor(context) : themeColors.getNameColor(context));
                String code = stat.code;
                if (SecretConfig.hideStockName) {
                    code = "******";
                }
                freeTv.setText(TextUtils.isEmpty(code) ? "--" : code);
                // Only the first tag selects the icon; no tags pass 0.
                Drawable rightDrawable = MarketFormatter.getTagDrawable(context, stat.tags != null && stat.tags.length > 0 ? stat.tags[0] : 0);
                freeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            } else {
                codeTv.setText("--");
                codeTv.setTextColor(QuoteColorUtil.getDefaultColor(context));
                freeTv.setText("--");
                freeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        /**
         * Shows extra info from quoteMap: a flag when limitFlag is 1, the main and sub theme ranks
         * when access is granted and the rank is 1 to 10, and the event text. Example: mainRank 3
         * and subRank 12 show only the main rank line. The whole footer hides when none of these
         * apply or no quote has arrived.
         */
        @Override
        public void onBindFooter(View view, Stock2 data) {
            TextView ztTv = view.findViewById(IdRes.item_limit_flag);
            TextView ztReasonTv = view.findViewById(IdRes.item_main_reason);
            TextView dtReasonTv = view.findViewById(IdRes.item_sub_reason);
            TextView detailTv = view.findViewById(IdRes.item_event_text);

            if (data != null) {
                Stock2 quote = quoteMap.get(UPMarketDataCache.getKey(data.market, data.code));
                if (quote != null) {
                    ztTv.setVisibility(quote.limitFlag == 1 ? View.VISIBLE : View.GONE);
                    boolean hasReason = false;
                    boolean hasZt = false;
                    boolean hasDt = false;
                    if (quote.limitInfo != null && tipsView.canAccess(view.getContext())) {
                        String name = TextUtils.isEmpty(quote.limitInfo.mainName) ? "--" : quote.limitInfo.mainName;
                        int count = quote.limitInfo.mainRank;
                        ztReasonTv.setText(getString(InfoStrings.theme_rank_format, name, MarketFormatter.formatRank(count)));
                        hasZt = count > 0 && count <= 10;
                        ztReasonTv.setVisibility(hasZt ? View.VISIBLE : View.GONE);

                        String name2 = TextUtils.isEmpty(quote.limitInfo.subName) ? "--" : quote.limitInfo.subName;
                        int count2 = quote.limitInfo.subRank;
                        dtReasonTv.setText(getString(InfoStrings.theme_rank_format, name2, MarketFormatter.formatRank(count2)));
                        hasDt = count2 > 0 && count2 <= 10;
                        dtReasonTv.setVisibility(hasDt ? View.VISIBLE : View.GONE);
                    } else {
                        ztReasonTv.setVisibility(View.GONE);
                        dtReasonTv.setVisibility(View.GONE);
                    }
                    String msg = quote.shareKey;
                    String name = quote.eventText;
                    String code = quote.name;
                    if (!TextUtils.isEmpty(name)) {
                        // The tag carries eventText as stockName, quote.name as stockCode and
                        // shareKey as extra; onClick passes them to showDetailDialog as message,
                        // title code and share label.
                        detailTv.setTag(new StockShareInfo(name, code, msg, data.code, data.market, data.type));
                        detailTv.setText(getString(InfoStrings.event_text_format, name));
                        detailTv.setVisibility(View.VISIBLE);
                        hasReason = true;
                    } else {
                        detailTv.setVisibility(View.GONE);
                    }
                    view.setVisibility(hasReason || hasZt || hasDt || quote.limitFlag == 1 ? View.VISIBLE : View.GONE);
                } else {
                    view.setVisibility(View.GONE);
                }

            } else {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Each view keeps one HideViewRunnable in its tag, and its pending run is removed first,
         * so a rebind restarts the 1500 ms timer instead of stacking timers. State 1 uses the rise
         * background, any other nonzero state the fall background, and rows without a state are
         * hidden at once.
         */
        @Override
        public void onBindMaskView(View view, Stock2 data) {
            if (view == null) {
                return;
            }
            Context context = view.getContext();
            HideViewRunnable oldRunnable = (HideViewRunnable) view.getTag();
            if (oldRunnable == null) {
                oldRunnable = new HideViewRunnable(view);
                view.setTag(oldRunnable);
            }
            handler.removeCallbacks(oldRunnable);
            ChangeState state = data == null ? null : changeStates.get(UPMarketDataCache.getKey(data.market, data.code));
            if (state != null) {
                if (state.state == 1) {
                    ViewCompat.setBackground(view, themeColors.getRiseBackground(context));
                    view.setVisibility(View.VISIBLE);
                    handler.postDelayed(oldRunnable, 1500);
                } else {
                    if (state.state != 0) {
                        ViewCompat.setBackground(view, themeColors.getFallBackground(context));
                        view.setVisibility(View.VISIBLE);
                        handler.postDelayed(oldRunnable, 1500);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Fills each scrolling column from the row's quote in quoteMap or its snapshot in statMap.
         * Each branch sets value and color only when its data is present, so missing data shows
         * "-" in the default color. Columns 88, 9001, 10001, 9004 and 10004 write to their own
         * text views; the shared value text is written after the branches when the item has one.
         */
        @Override
        public void onBindRightColumn(View view, Stock2 data, int index) {
            Context context = view.getContext();
            Stock2 quote = data == null ? null : quoteMap.get(UPMarketDataCache.getKey(data.market, data.code));
            StockQuote stat = data == null ? null : statMap.get(UPMarketDataCache.getKey(data.market, data.code));
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // findViewWithTag matches the Integer tags set in createRightView. Both loops
                // walk columnIds from index 1, so every scroll column here has a view with its id
                // as tag.
                View item = view.findViewWithTag(columnId);
                UPAutoSizeTextView valueTv = item.findViewById(IdRes.item_value);
                int color = QuoteColorUtil.getDefaultColor(context);
                String value = "-";
                // Columns 2 and 4 use the list quote with a precision of 2; 93 and 94 show the
                // same kinds of values from the snapshot with its own precision.
                if (columnId == 2) {
                    if (quote != null) {
                        value = QuoteColorUtil.formatPrice(quote.nowPrice, 2);
                        color = QuoteColorUtil.getChangeColor(context, quote.changeRatio);
                    }
                } else if (columnId == 4) {
                    if (quote != null) {
                        value = MarketFormatter.formatChange(quote.changeRatio, quote.changeRatio);
                        color = QuoteColorUtil.getChangeColor(context, quote.changeRatio);
                    }
                } else if (columnId == 22) {
                    if (stat != null && stat.tradeStat != null) {
                        value = NumberFormatter.formatSigned(stat.tradeStat.periodChange, true);
                        color = QuoteColorUtil.getChangeColor(context, stat.tradeStat.periodChange);
                    }
                } else if (columnId == 88) {
                    // Without access the text is masked and the tag cleared, so onMenuClick finds
                    // nothing to open.
                    TextView stockTv = item.findViewById(IdRes.item_stocks);
                    if (!tipsView.canAccess(context)) {
                        stockTv.setTag(null);
                        stockTv.setText("******");
                    } else {
                        if (stockTv != null) {
                            Stock2.LimitInfo stockDetail = quote == null ? null : quote.limitInfo;
                            if (stockDetail != null) {
                                List<HStockID> stockZTCyc = stockDetail.stocks;
                                String stockZT = "";
                                // Joins the names of the stocks with the separator and shows them
                                // after the count. Example: count 2 with stocks named A and B
                                // gives "2(A、B)"; with no names only "2" is shown.
                                if (stockZTCyc != null && stockZTCyc.size() > 0) {
                                    for (int j = 0; j < quote.limitInfo.stocks.size(); j++) {
                                        if (quote.limitInfo.stocks.get(j) != null) {
                                            stockZT = stockZT + quote.limitInfo.stocks.get(j).name + (j == quote.limitInfo.stocks.size() - 1 ? "" : "、");
                                        }
                                    }
                                }
                                value = TextUtils.isEmpty(stockZT) ? (quote.limitInfo.count + "") : quote.limitInfo.count + "(" + stockZT + ")";
                                // The tag hands onMenuClick the LimitInfo whose stocks the dialog
                                // lists.
                                stockTv.setTag(quote.limitInfo);
                                stockTv.setText(value);
                            } else {
                                stockTv.setTag(null);
                                stockTv.setText("--");
                                value = "";
                            }
                        }
                    }
                } else if (columnId == 9001) {
                    UPStateAutoTextView stockTv = item.findViewById(IdRes.item_theme_name);
                    if (!tipsView.canAccess(context)) {
                        stockTv.setTag(null);
                        stockTv.setText("******");
                    } else {
                        if (stockTv != null) {
                            if (quote != null && quote.limitInfo != null) {
                                value = quote.limitInfo.mainName;
                            }
                            if (TextUtils.isEmpty(value)) {
                                stockTv.setTag(null);
                                stockTv.setText("--");
                            } else {
                                // The whole quote goes into the tag because onFirstFieldClick
                                // reads both the stock name and the main theme fields from it.
                                stockTv.setTag(quote);
                                stockTv.setText(value);
                            }
                        }
                    }
                } else if (columnId == 9002) {
                    // The main theme value columns show data only when a main theme code is
                    // present.
                    if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.mainCode)) {
                        value = getString(InfoStrings.days_format, quote.limitInfo.mainDays);
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 9003) {
                    if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.mainCode)) {
                        value = NumberFormatter.formatSigned(quote.limitInfo.mainChange / 100, true);
                        color = QuoteColorUtil.getChangeColor(context, quote.limitInfo.mainChange / 100);
                    }
                } else if (columnId == 9004) {
                    TextView sealAmount = item.findViewById(IdRes.item_count);
                    TextView amountOfAll = item.findViewById(IdRes.item_total);
                    if (sealAmount != null && amountOfAll != null) {
                        if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.mainCode)) {
                            // Count and total go into two texts, for example "3" and "/8".
                            sealAmount.setText(String.valueOf(quote.limitInfo.mainCount));
                            amountOfAll.setText(String.valueOf("/" + quote.limitInfo.mainTotal));
                        } else {
                            sealAmount.setText("-");
                            amountOfAll.setText("-");
                        }
                    }
                } else if (columnId == 9005) {
                    if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.mainCode)) {
                        value = NumberFormatter.formatAmount(quote.limitInfo.mainAmount);
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 9006) {
                    if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.mainCode)) {
                        value = quote.limitInfo.mainNum + "";
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 10001) {
                    UPStateAutoTextView stockTv = item.findViewById(IdRes.item_theme_name);
                    if (!tipsView.canAccess(context)) {
                        stockTv.setTag(null);
                        stockTv.setText("******");
                    } else {
                        if (stockTv != null) {
                            if (quote != null && quote.limitInfo != null) {
                                value = quote.limitInfo.subName;
                            }
                            if (TextUtils.isEmpty(value)) {
                                stockTv.setTag(null);
                                stockTv.setText("--");
                            } else {
                                stockTv.setTag(quote);
                                stockTv.setText(value);
                            }
                        }
                    }
                } else if (columnId == 10002) {
                    // Like the main theme columns, the sub theme columns need a non-empty sub
                    // theme code.
                    if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.subCode)) {
                        value = getString(InfoStrings.days_format, quote.limitInfo.subDays);
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 10003) {
                    if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.subCode)) {
                        value = NumberFormatter.formatSigned(quote.limitInfo.subChange / 100, true);
                        color = QuoteColorUtil.getChangeColor(context, quote.limitInfo.subChange / 100);
                    }
                } else if (columnId == 10004) {
                    TextView sealAmount = item.findViewById(IdRes.item_count);
                    TextView amountOfAll = item.findViewById(IdRes.item_total);
                    if (sealAmount != null && amountOfAll != null) {
                        if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.subCode)) {
                            sealAmount.setText(String.valueOf(quote.limitInfo.subCount));
                            amountOfAll.setText(String.valueOf("/" + quote.limitInfo.subTotal));
                        } else {
                            sealAmount.setText("-");
                            amountOfAll.setText("-");
                        }
                    }
                } else if (columnId == 10005) {
                    if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.subCode)) {
                        value = NumberFormatter.formatAmount(quote.limitInfo.subAmount);
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 10006) {
                    if (quote != null && quote.limitInfo != null && !TextUtils.isEmpty(quote.limitInfo.subCode)) {
                        value = quote.limitInfo.subNum + "";
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 93) {
                    if (stat != null) {
                        value = QuoteColorUtil.formatPrice(stat.nowPrice, stat.precision);
                        color = QuoteColorUtil.getChangeColor(context, stat.changeRatio);
                    }
                } else if (columnId == 94) {
                    if (stat != null) {
                        value = MarketFormatter.formatChange(stat.changeRatio, stat.changeRatio);
                        color = QuoteColorUtil.getChangeColor(context, stat.changeRatio);
                    }
                } else if (columnId == 5) {
                    if (stat != null) {
                        value = NumberFormatter.formatAmount(stat.netAmount);
                        color = QuoteColorUtil.getChangeColor(context, stat.netAmount);
                    }
                } else if (columnId == 74) {
                    if (stat != null && stat.extraTexts != null) {
                        String concept = stat.extraTexts.get(100);
                        if (!TextUtils.isEmpty(concept)) {
                            value = concept;
                            color = themeColors.getValueColor(context);
                        }
                    }
                } else if (columnId == 12) {
                    if (stat != null) {
                        value = NumberFormatter.formatAmount(stat.amount);
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 10) {
                    if (stat != null) {
                        value = NumberFormatter.formatVolume(stat.buyVolume);
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 11) {
                    if (stat != null) {
                        value = NumberFormatter.formatVolume(stat.sellVolume);
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 7) {
                    if (stat != null && stat.fundFlow != null) {
                        value = NumberFormatter.formatVolume(stat.fundFlow.netInflow);
                        color = QuoteColorUtil.getChangeColor(context, stat.fundFlow.netInflow);
                    }
                } else if (columnId == 8) {
                    if (stat != null && stat.fundFlow != null) {
                        value = NumberFormatter.formatSigned(stat.fundFlow.netInflowRatio, true);
                        color = QuoteColorUtil.getChangeColor(context, stat.fundFlow.netInflowRatio);
                    }
                } else if (columnId == 3001) {
                    if (stat != null && stat.tradeStat != null) {
                        value = NumberFormatter.formatSigned(stat.tradeStat.mainRatio / 100, true);
                        color = QuoteColorUtil.getChangeColor(context, stat.tradeStat.mainRatio);
                    }
                } else if (columnId == 3004) {
                    if (stat != null && stat.tradeStat != null) {
                        // An infinite or NaN result leaves the default dash.
                        double rate = stat.tradeStat.turnoverRate / 100;
                        if (!Double.isInfinite(rate) && !Double.isNaN(rate)) {
                            value = NumberFormatter.formatSigned(rate, false);
                            color = ContextCompat.getColor(context, ColorIds.fixed_value_color);
                        }
                    }
                } else if (columnId == 3003) {
                    if (stat != null && stat.tradeStat != null) {
                        value = NumberFormatter.formatVolume(stat.tradeStat.volumeLots);
                        if (!TextUtils.isEmpty(value)) {
                            value = value.concat("\u624b");
                        }
                        color = themeColors.getValueColor(context);
                    }
                } else if (columnId == 17) {
                    if (stat != null) {
                        value = NumberFormatter.formatDecimal(stat.volumeRatio, 2);
                        color = MarketFormatter.getRatioColor(context, stat.volumeRatio);
                    }
                } else if (columnId == 16) {
                    if (stat != null) {
                        value = NumberFormatter.formatAmount(stat.marketValue);
                        color = themeColors.getValueColor(context);
                    }
                }

                // Written once after the branches, so any column id not handled above still shows
                // "-" in the default color.
                if (valueTv != null) {
                    valueTv.setText(value);
                    valueTv.setTextColor(color);
                }
            }
        }

        /**
         * Expand toggles the static flag and rebuilds the adapter, which also resets the sort,
         * before reloading; edit opens the title editor for list type 16; the event text opens the
         * detail dialog from its tag.
         */
        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            int id = v.getId();
            if (id == IdRes.header_expand) {
                expandEnabled = !expandEnabled;
                setupAdapter(context, false);
                refreshData();
            } else if (id == IdRes.header_edit) {
                Intent intent = new Intent(context, MarketTitleEditActivity.class);
                intent.putExtra("type", 16);
                MarketThemeLegendActivity.this.startActivity(intent);
            } else if (id == IdRes.item_event_text) {
                StockShareInfo shareInfo = (StockShareInfo) v.getTag();
                if (shareInfo != null) {
                    showDetailDialog(context, shareInfo.stockCode, shareInfo.stockName, shareInfo.extra, shareInfo);
                }
            }
        }

        /**
         * The title uses the code text when access is granted and a no-privilege title otherwise;
         * the message is the event text or "--". A share button is added only when label, the
         * share key, is non-empty and the user holds any of AuthIdGroups.AUTH_IDS.
         */
        private void showDetailDialog(Context context, String code, String name, String label, StockShareInfo shareInfo) {
            final com.velrodor.base.ui.widget.MessageDialog dialog = new com.velrodor.base.ui.widget.MessageDialog(context);
            if (tipsView.canAccess(context)) {
                String codeText = TextUtils.isEmpty(code) ? "--" : CommonUtils.convertText(context, code);
                dialog.setTitle(context.getString(InfoStrings.event_dialog_title, codeText));
            } else {
                dialog.setTitle(context.getString(InfoStrings.no_privilege_title));
            }
            String message = TextUtils.isEmpty(name) ? "--" : name;
            dialog.setMessage(message);
            dialog.setNegativeText(InfoStrings.dialog_cancel);
            if (!TextUtils.isEmpty(label) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                dialog.setPositiveText(InfoStrings.share);
                dialog.setPositiveClickListener(view -> showShareTip(code, shareInfo, view));
            }
            dialog.show(MarketThemeLegendActivity.this.getSupportFragmentManager());
        }

        /**
         * Created with the adapter and attached in createRightView to the stocks view and the two
         * theme-name views.
         */
        public View.OnClickListener tipsClickListener = view -> onMenuClick(view);
        public View.OnClickListener firstFieldClickListener = view -> onFirstFieldClick(view);
        public View.OnClickListener secondFieldClickListener = view -> onSecondFieldClick(view);

        /**
         * Opens the theme dialog for the main theme of the quote that onBindRightColumn stored in
         * the tag; a cleared tag does nothing.
         */
        private void onFirstFieldClick(View view) {
            if (tipsView.checkAccess(view)) {
                Stock2 data = (Stock2) view.getTag();
                if (data == null || data.limitInfo == null) {
                    return;
                }
                Context context = view.getContext();
                String stockName = data.name;
                String themeName = data.limitInfo.mainName;
                String reason = data.limitInfo.mainReason;
                String themeCode = data.limitInfo.mainCode;
                int themeMarket = data.limitInfo.mainMarket;
                showStockDialog(context, stockName, themeName, reason, themeCode, themeMarket);
            }
        }

        private void onSecondFieldClick(View view) {
            if (tipsView.checkAccess(view)) {
                Stock2 data = (Stock2) view.getTag();
                if (data == null || data.limitInfo == null) {
                    return;
                }
                Context context = view.getContext();
                String stockName = data.name;
                String themeName = data.limitInfo.subName;
                String reason = data.limitInfo.subReason;
                String themeCode = data.limitInfo.subCode;
                int themeMarket = data.limitInfo.subMarket;
                showStockDialog(context, stockName, themeName, reason, themeCode, themeMarket);
            }
        }

        /**
         * Lists the stocks of the LimitInfo stored in the tag; column 88 clears the tag when
         * masked or without data, so the click then does nothing.
         */
        private void onMenuClick(View v) {
            if (!tipsView.checkAccess(v)) {
                return;
            }
            Stock2.LimitInfo stockDetail = (Stock2.LimitInfo) v.getTag();
            if (stockDetail == null) {
                return;
            }
            ThemeStockDialog dialog = new ThemeStockDialog();
            dialog.setStocks(stockDetail.stocks);
            dialog.showStocksDialog(getSupportFragmentManager());
        }

        /**
         * The message is the bold theme_dialog_message line followed by the reason, or "--"
         * without one. The positive button opens the theme itself by market and code, with the
         * theme name set on the quote.
         */
        private void showStockDialog(Context context, String stockName, String themeName, String reason, String themeCode, int themeMarket) {
            final com.velrodor.base.ui.widget.MessageDialog dialog = new com.velrodor.base.ui.widget.MessageDialog(context);
            String themeText = TextUtils.isEmpty(themeName) ? "--" : CommonUtils.convertText(MarketThemeLegendActivity.this.context, themeName);
            dialog.setTitle(MarketThemeLegendActivity.this.context.getString(InfoStrings.theme_dialog_title, themeText));

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String title = context.getString(InfoStrings.theme_dialog_message, stockName, themeName);
            title = CommonUtils.convertText(MarketThemeLegendActivity.this.context, title);
            SpannableString ss = new SpannableString(title);
            // The bold span covers only this first line, so the reason appended after it stays
            // regular.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            ssb.append(TextUtils.isEmpty(reason) ? "--" : reason);
            dialog.setMessage(ssb);

            dialog.setNegativeText(InfoStrings.dialog_cancel);

            dialog.setPositiveText(InfoStrings.view_theme);
            dialog.setPositiveClickListener(view -> {
                StockQuote stockQuote = new StockQuote(themeMarket, themeCode);
                stockQuote.market = themeMarket;
                stockQuote.code = themeCode;
                stockQuote.name = themeName;
                MarketNavigator.openStock(context, stockQuote);
            });
            dialog.show(MarketThemeLegendActivity.this.getSupportFragmentManager());
        }
    }

    /**
     * Row price movement from handleStockInfo: 1 means the price rose and 2 that it fell;
     * onBindMaskView hides rows whose state is 0.
     */
    private static class ChangeState {
        int state;

        ChangeState(int state) {
            this.state = state;
        }
    }

    /**
     * Footer data for the detail dialog and sharing: the three strings come from the quote and the
     * code, market and type from the row; onBindFooter shows which quote field fills each string.
     */
    private static class StockShareInfo {
        public String stockName;
        public String stockCode;
        public String extra;
        public String code;
        public int market;
        public int type;

        public StockShareInfo(String stockName, String stockCode, String extra, String code, int market, int type) {
            this.stockName = stockName;
            this.stockCode = stockCode;
            this.extra = extra;
            this.code = code;
            this.market = market;
            this.type = type;
        }
    }

    /**
     * Hides a tinted row view when its timer fires; while the activity is not resumed the tint
     * stays until the view is bound again.
     */
    private class HideViewRunnable implements Runnable {
        View view;

        HideViewRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (resumed) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the theme share dialog with the display value and the row's market, code and type
     * taken from shareInfo.
     */
    private void showShareTip(String stockCode, StockShareInfo shareInfo, View view) {
        String stockValue = TextUtils.isEmpty(stockCode) ? "--" : stockCode;
        // stockCode here is the value stored as stockCode in StockShareInfo, which onBindFooter
        // fills from quote.name. It is replaced by "--" when empty.
        ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(stockValue, shareInfo.market, shareInfo.code, shareInfo.type), getSupportFragmentManager(), "fsb-tsyb");
    }
}
