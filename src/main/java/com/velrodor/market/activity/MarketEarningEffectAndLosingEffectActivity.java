/*
 * Shows a date-driven market page with a summary panel and a paged, sortable stock table, gated by
 * the user's login and authorization state. Three requests feed it. loadSummary asks KLineApi for
 * counts and group items for the summary and chart. loadStocks asks listClient for one sorted page
 * of the table, and each successful page triggers loadTopStocks, which asks summaryClient for
 * per-stock details that are stored in dataMap and read by the adapter when binding rows. The
 * shared date, startIndex, pageSize and sort state decide what each request asks for. Resume,
 * pull-down, date changes, sort changes and scroll stops start reloads, while pause and scrolling
 * cancel the requesters' pending calls, and every callback drops its result once isActive is
 * false.
 */
package com.velrodor.market.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ServiceHelper;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.share.UPLongImageShareActivity;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.ImageFileUtil;
import com.velrodor.common.util.PermissionUtil;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPNoPrivilegeShareView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.view.MarketDatePickView;
import com.velrodor.market.view.MarketEarningEffectView;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.quote.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 赚钱效应和亏钱效应Activity
 */
public class MarketEarningEffectAndLosingEffectActivity extends BaseActivity implements View.OnClickListener, UPFixedColumnView.ItemClickListener<Stock2>, MarketDatePickView.RspDateListener, UPPullToRefreshBase.OnRefreshListener {

    private UPPullToRefreshNestedScrollLayout refreshLayout;
    private UPNestedScrollLayout scrollLayout;
    private View loginTipView;
    private TextView loginTitleText;
    private TextView loginButton;
    private TextView summaryText;
    private TextView stockCountText;
    private MarketDatePickView datePicker;
    /**
     * Fixed-first-column table fed by StockColumnAdapter; its item count after setData decides
     * between showing the list and the empty state.
     */
    private UPFixedColumnView<Stock2> columnView;
    private MarketEarningEffectView earningEffectView;
    private TextView infoText;
    private FrameLayout chartContainer;
    private View noDataView;
    private FrameLayout emptyContainer;
    private View errorView;

    private ImageView shareButton;

    private StockColumnAdapter adapter;
    /**
     * Holds the stocks of the last loaded page only, without placeholders; loadTopStocks sends
     * exactly these to summaryClient.
     */
    private List<Stock2> dataList = new ArrayList<>();
    /**
     * Per-stock details from the top-stocks response, keyed by UPMarketDataCache.p over market and
     * code. Rows bind from here rather than from their list entries, so a row shows dashes until
     * its details arrive.
     */
    private SparseArray<Stock2> dataMap = new SparseArray<>();
    private final QuoteDrawableCache colorHelper = new QuoteDrawableCache();

    /**
     * True between onResume and onPause; every response callback returns early while it is false,
     * so no view is updated after the screen is paused.
     */
    private boolean isActive = false;

    private int highlightColor;

    private LinearLayoutManager listLayoutManager;

    /**
     * listClient carries the page requests and summaryClient the per-stock detail requests; both
     * are used only with request id 0, which is the id the cancel helpers below stop.
     */
    private QuoteRequester listClient;
    private QuoteRequester summaryClient;

    /**
     * startIndex is the wanted first row of the next page, set by the scroll listener and clamped
     * after each response; pageSize is how many rows are asked for; loadedStart is the first row
     * of the page now shown and maps a tapped row back into that page.
     */
    private int startIndex = 0;
    private int pageSize = 30;
    private int loadedStart = 0;

    private ImageView shareImage;

    /**
     * Trading date sent with every request; it stays 0 until the picker first reports one through
     * onRspDate.
     */
    private int date = 0;
    private UPNoPrivilegeShareView shareView;

    /**
     * Views and listeners are bound before the requesters exist, and initData builds the adapter
     * whose sort state loadStocks later reads; nothing is loaded here, because onResume does the
     * first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_earning_effect_and_losing_effect_activity);

        findViews();

        listClient = new QuoteRequester(this, 15000);
        summaryClient = new QuoteRequester(this,5000);

        initData();
    }

    /**
     * Clearing isActive first makes any response still in flight return early; the two cancels
     * then stop request id 0 on both requesters. The summary request through KLineApi is left to
     * finish and its result is dropped by the isActive check.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isActive = false;
        datePicker.startRefresh();

        cancelSummaryRequest();
        cancelStocksRequest();
    }

    /**
     * updateLoginState runs before any load so the gate banner and share buttons match the user
     * state before data arrives; requestDate is then called on the picker that has this activity
     * registered as its date callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        updateLoginState();

        datePicker.requestDate();

        // Both panels are loaded on every resume, the first included, so a date stored while
        // paused reaches the summary too. The summary is also loaded on pull-to-refresh and on
        // date changes.
        loadSummary();
        loadStocks();

        TeachAnalytics.trackLabel("zqxy");
    }

    /**
     * The refresh layout is set to PULL_FROM_START in findViews, so pull-up is not used as a
     * refresh path here.
     */
    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    /**
     * Cancels request id 0 on listClient before reloading the page with the current startIndex and
     * sort. The pull spinner is stopped only by the page response in loadStocks, not by the
     * summary response.
     */
    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        cancelSummaryRequest();
        loadSummary();
        loadStocks();
    }

    @Override
    public void onRspDate(int date) {
        // The picker may report the same date more than once; only a change clears both panels and
        // reloads. While paused the date is only stored, and onResume reloads both panels with it.
        if(this.date != date) {
            this.date = date;

            if (isActive) {
                // Switching both panels to their waiting views first keeps the previous date's
                // data from showing under the new date until the new responses arrive.
                showNoData();
                showErrorPlaceholder();
                // Only listClient is cancelled before the reload; the new page request keeps the
                // old startIndex, which the response then clamps to the new total.
                cancelSummaryRequest();
                loadSummary();
                loadStocks();
            }
        }
    }

    /**
     * Builds the pager list from the non-null entries of the list the table passes in. When that
     * list is the padded one from loadStocks, only the loaded page survives, so the tapped row is
     * shifted by loadedStart into it and clamped to its ends. Example: with loadedStart 20 and a
     * 15-stock page, a tap on row 23 opens index 3 and a tap on row 50 clamps to 14.
     */
    @Override
    public void onItemClick(View v, List<Stock2> dataList, int position) {

        if (dataList != null && !dataList.isEmpty()) {
            ArrayList<StockQuote> stockQuotes = new ArrayList<>();
            for (Stock2 stock : dataList) {
                if (stock != null) {
                    StockQuote quote = new StockQuote(stock.market, stock.code);
                    stockQuotes.add(quote);
                }
            }

            if (!stockQuotes.isEmpty()) {
                position = Math.max(position - loadedStart, 0);
                position = Math.min(position, stockQuotes.size() - 1);
                MarketNavigator.openStockPager(this, stockQuotes, position);
            }
        }
    }

    /**
     * Routes the header buttons: back finishes, help and the share image open web pages, the
     * chart's error text opens a router target, and the share button captures the screen. The
     * share-image page is opened with the current date appended.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_earning_effect_and_losing_effect_back) {
            finish();
        } else if (id == R.id.up_earning_effect_and_losing_effect_help) {
            String url = "https://cdn.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=14424";
            UrlSchemeUtils.startUrl(this, url);
        } else if (id == R.id.up_earning_effect_example_error_text) {
            AppRouter.openSurgeDecode(this, null);
        } else if (id == R.id.up_earning_effect_and_losing_effect_share){
            shareScreenshot();
        } else if (id == R.id.up_earning_effect_and_losing_effect_share_image) {
            String url = "https://cdn.example/huili/swdtH5/index_swdt.html?date=" + date;
            UrlSchemeUtils.startUrl(this,url);
        }
    }

    /**
     * The initial sort is column 52, the change-ratio column per getTitle, with sort order 2;
     * loadStocks reads both back for every request. A sort change stops both requesters' pending
     * calls and refetches the list, keeping startIndex as it is.
     */
    private void initAdapter() {
        adapter = new StockColumnAdapter();
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(this));
        adapter.setSortColumn(52);
        adapter.setSortOrder(2);
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                cancelSummaryRequest();
                cancelStocksRequest();

                loadStocks();
            }
        });
        columnView.setAdapter(adapter);
        columnView.setItemClickListener(this);
        columnView.rebuild(false);
    }

    private void initData() {
        initAdapter();
    }

    /**
     * Resolves every view and wires listeners; it must run before initAdapter, which writes to
     * columnView, and before any handler touches the views. highlightColor is read here for the
     * span texts built later.
     */
    private void findViews() {
        highlightColor = ContextCompat.getColor(this, R.color.up_market_highlight_text);

        findViewById(R.id.up_earning_effect_and_losing_effect_back).setOnClickListener(this);
        findViewById(R.id.up_earning_effect_and_losing_effect_help).setOnClickListener(this);

        shareButton = findViewById(R.id.up_earning_effect_and_losing_effect_share);
        shareButton.setOnClickListener(this);

        shareImage = findViewById(R.id.up_earning_effect_and_losing_effect_share_image);
        shareImage.setOnClickListener(this);

        refreshLayout = findViewById(R.id.up_earning_effect_and_losing_effect_refreshLayout);
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        scrollLayout = refreshLayout.getRefreshableView();

        loginTipView = findViewById(R.id.up_earning_effect_and_losing_effect_login_layout);
        loginTitleText = findViewById(R.id.up_earning_effect_and_losing_effect_login_title);
        loginButton = findViewById(R.id.up_earning_effect_and_losing_effect_login_button);
        loginButton.setOnClickListener(loginClickListener);
        summaryText = findViewById(R.id.up_earning_effect_and_losing_effect_summary_info);
        stockCountText = findViewById(R.id.up_earning_effect_and_losing_effect_info);
        noDataView = findViewById(R.id.up_earning_effect_and_losing_effect_nodata_text);
        errorView = findViewById(R.id.up_earning_effect_and_losing_effect_error_text);
        datePicker = findViewById(R.id.up_earning_effect_date);
        datePicker.setCallback(this);
        columnView = findViewById(R.id.up_earning_effect_column);
        earningEffectView = findViewById(R.id.up_earning_effect_and_losing_effect_example);
        infoText = findViewById(R.id.up_earning_effect_example_error_text);
        earningEffectView.setClick(loginClickListener);
        infoText.setOnClickListener(this);

        chartContainer = findViewById(R.id.up_earning_effect_and_losing_effect_example_layout);
        emptyContainer = findViewById(R.id.up_earning_effect_list_no_data_layout);

        // The table's inner RecyclerView is cast to a LinearLayoutManager, which the scroll
        // listener needs to find the first and last visible rows.
        RecyclerView listView = columnView.getListView();
        listLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
        listView.addOnScrollListener(scrollListener);

        shareView = findViewById(R.id.up_earning_effect_share_view);
        // The share view is added as a lifecycle observer so it follows the activity's lifecycle
        // on its own.
        getLifecycle().addObserver(shareView);
    }

    /**
     * Drives paging: when scrolling stops, the visible window becomes the next page request; any
     * other scroll state cancels request id 0 on both requesters so no page or detail result is
     * applied mid-scroll.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;

                int firstItemIndex = listLayoutManager.findFirstVisibleItemPosition();
                int lastItemIndex = listLayoutManager.findLastVisibleItemPosition();

                // Request only the visible window plus a small margin
                startIndex = Math.max(0, firstItemIndex - 5);
                pageSize = lastItemIndex - firstItemIndex + 10;

                // Example: rows 40 to 52 visible give startIndex 35 and pageSize 22, covering rows
                // 35 to 56. Near the top, rows 2 to 14 give startIndex 0 and pageSize 22, covering
                // rows 0 to 21.
                loadStocks();

            } else {
                isScrolling = true;
                cancelSummaryRequest();
                cancelStocksRequest();
            }
            
        }
    };
    
    private boolean isScrolling = false;
    private String countText;
    
    /**
     * Rebuilds dataMap so it keeps only those stocks of the new page that already had details,
     * dropping entries for rows that left the page; stocks new to the page stay without details
     * until loadTopStocks answers. Duplicate stocks share one key, and a null or empty list leaves
     * the map empty.
     */
    private void updateDataMap(List<Stock2> dataList) {
        SparseArray<Stock2> newMap = new SparseArray<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (Stock2 stock : dataList) {
                if (stock != null) {
                    int stockMarket = stock.market;
                    String stockCode = stock.code;
                    int key = UPMarketDataCache.p(stockMarket, stockCode);
                    Stock2 oldStock = dataMap.get(key);
                    if (oldStock != null) {
                        newMap.put(key, oldStock);
                    }
                }
            }
        }
        dataMap = newMap;
    }

    /**
     * Builds the sentence 共 N 只大涨，其中 M 只涨停 with both numbers in highlightColor; the caller passes
     * the big-rise count first and the limit-up count second.
     */
    private void setSummaryText(String risesAmount, String fallsAmount) {

        SpannableStringBuilder text = new SpannableStringBuilder("共");

        SpannableString bullText = new SpannableString(risesAmount);
        bullText.setSpan(new ForegroundColorSpan(highlightColor), 0, bullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(bullText);

        text.append("只大涨，其中");

        SpannableString bearText = new SpannableString(fallsAmount);
        bearText.setSpan(new ForegroundColorSpan(highlightColor), 0, bearText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(bearText);

        text.append("只涨停");
        summaryText.setText(text);
    }

    /**
     * Skips rebuilding the span when the count text equals the last one shown; countText starts
     * null, so the first call always sets the text.
     */
    private void setStockCountText(String stockCount) {
        if (!TextUtils.equals(countText, stockCount)) {
            countText = stockCount;

            SpannableStringBuilder text = new SpannableStringBuilder("共");

            SpannableString countSpan = new SpannableString(stockCount);
            countSpan.setSpan(new ForegroundColorSpan(highlightColor), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(countSpan);

            text.append("只大面股");
            stockCountText.setText(text);
        }
    }

    /**
     * The list area has three states built from columnView, errorView and emptyContainer, and each
     * show method below makes exactly one of the three visible.
     */
    private void showList() {
        columnView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * For layoutType 1 the chart container replaces the effect view; any other value shows the
     * effect view and hides the container. The info text is shown and the no-data text hidden in
     * both cases. loadSummary passes 2 when group items arrived and 1 when none did.
     */
    private void showChart(int layoutType) {
        infoText.setVisibility(View.VISIBLE);
        earningEffectView.setVisibility(layoutType == 1 ? View.GONE : View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        chartContainer.setVisibility(layoutType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Used when the summary request fails or carries no stat info: only the chart container stays
     * visible, whereas showNoData shows the no-data text instead.
     */
    private void showSummaryEmpty() {
        earningEffectView.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        chartContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shown on a date change while the new summary is loading, before loadSummary answers.
     */
    private void showNoData() {
        earningEffectView.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        chartContainer.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        columnView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }
    private void showEmptyStateAgain() {
        columnView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Paired with showNoData on a date change, so the list area shows the error view until the new
     * page arrives; pull-down, sort and scroll reloads keep the current list visible.
     */
    private void showErrorPlaceholder() {
        columnView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Second stage of a page load: asks summaryClient for details of exactly the stocks in
     * dataList with fields 2, 4, 29 and 86; the last three are the sort fields fillSortStates maps
     * from columns 52, 50 and 48. Does nothing when the page is empty.
     */
    private void loadTopStocks() {
        if (dataList.isEmpty()) {
            return;
        }

        // Data type, period and date are set as in loadStocks so the details describe the same
        // rows.
        QuoteRequest request = new QuoteRequest();
        request.setDataType(1);
        request.setPeriod(14);
        request.setDate(date);

        for (Stock2 stock : dataList) {
            request.addStock(stock.market, stock.code);
        }

        request.setFields(new int[] {2, 4, 29, 86});

        summaryClient.requestTopStocks(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataset) {
                if (!isActive) {
                    return;
                }

                // Merges each returned stock into dataMap, replacing older details under the same
                // key, then asks the table to rebind so name, change and theme cells fill in. A
                // failed or empty response leaves those rows showing dashes.
                if (dataset.isSuccess()) {
                    List<Stock2> stockRankExtList = dataset.getStockRankExtList();
                    if (stockRankExtList != null && !stockRankExtList.isEmpty()) {
                        for (Stock2 stock : stockRankExtList) {
                            if (stock != null) {
                                int key = UPMarketDataCache.p(stock.market, stock.code);
                                dataMap.put(key, stock);
                            }
                        }

                        columnView.requestRefresh();
                    }
                }
            }
        });
    }

    /**
     * Requests one page from listClient using the current date, the adapter's sort column and
     * order, startIndex and pageSize. Sort orders 1 and 2 pass through unchanged and any other
     * value is sent as 0.
     */
    private void loadStocks() {
        // The offset is captured so the response can be checked against startIndex and used for
        // padding when it arrives.
        final int start = startIndex;
        QuoteRequest request = new QuoteRequest();
        request.setDataType(1);
        request.setPeriod(14);
        request.setDate(date);
        request.setSortFields(adapter.getSortIcon());
        int sortOrder = adapter.getSortOrder();
        if (sortOrder == 1) {
            request.setSortOrder(1);
        } else if (sortOrder == 2) {
            request.setSortOrder(2);
        } else {
            request.setSortOrder(0);
        }
        request.setOffset(start);
        request.setPageSize(pageSize);

        listClient.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isActive) {
                    return;
                }

                // startIndex changed after this request was sent, by a scroll stop or by the clamp
                // in another response, so this page is dropped without touching the list, and the
                // refresh spinner is left for the other response to stop.
                if (start != startIndex) {
                    return;
                }

                if (dataSet.isSuccess()) {
                    // Cancels request id 0 on summaryClient, so detail results asked for the
                    // previous page cannot be applied after the page is replaced.
                    cancelStocksRequest();

                    List<Stock2> stocks = dataSet.getDayLines();
                    int totalCount = dataSet.getCount();
                    setStockCountText(String.valueOf(totalCount));
                    // updateDataMap reads only the new stocks and the old map, so it can run
                    // before dataList is replaced.
                    updateDataMap(stocks);

                    dataList.clear();
                    if (stocks != null) {
                        dataList.addAll(stocks);
                    }

                    // Keeps startIndex within the list: not past the start of the last full page
                    // and never negative. Example: a total of 100 with a 22-stock page clamps 90
                    // to 78; a total smaller than the page gives a negative bound, which the max
                    // raises to 0. The padding below still uses the captured start.
                    startIndex = Math.min(startIndex, totalCount - dataList.size());
                    startIndex = Math.max(startIndex, 0);

                    // Placeholders keep the list at its full length around the loaded page
                    List<Stock2> uiDataList = new ArrayList<>();

                    // Example: start 20, 15 stocks and a total of 100 give 20 leading nulls, the
                    // 15 stocks and 65 trailing nulls, 100 rows in all. When start plus the page
                    // exceeds the total, nothing is appended and the list is longer than the
                    // total.
                    for (int i = 0; i < start; ++i) {
                        uiDataList.add(null);
                    }
                    if (!dataList.isEmpty()) {
                        uiDataList.addAll(dataList);
                    }

                    int count = totalCount - uiDataList.size();
                    if (count > 0) {
                        for (int i = 0; i < count; ++i) {
                            uiDataList.add(null);
                        }
                    }

                    columnView.setData(uiDataList);

                    // The table's item count after setData, not the page size, chooses between the
                    // empty state and the list; details are requested only when the list is shown.
                    if (columnView.getItemCount() == 0) {
                        showEmptyState();
                    } else {
                        showList();

                        loadTopStocks();
                    }

                    // Recorded only on success, so onItemClick maps taps against the page actually
                    // shown.
                    loadedStart = start;
                } else {
                    // A failed page keeps any rows already shown and falls back to the empty state
                    // only when the table holds none.
                    if (columnView.getItemCount() == 0) {
                        showEmptyStateAgain();
                    }
                }
                // Stops the pull spinner on success and on failure alike, but dropped responses
                // return before reaching it.
                stopRefresh();
            }
        });
    }

    /**
     * Fetches the date's summary through KLineApi from offset 0 with a page size of 1000. It has
     * no staleness check besides isActive, so after quick date changes the last response to arrive
     * is the one shown.
     */
    private void loadSummary() {
        QuoteRequest request = new QuoteRequest();
        request.setDate(date);
        request.setOffset(0);
        request.setPageSize(1000);

        KLineApi.request(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isActive) {
                    return;
                }

                if (dataSet.isSuccess()) {
                    Stock2.Summary info = dataSet.getStatInfo();
                    if (info != null) {
                        // The big-rise and limit-up counts fill the sentence; the group items,
                        // when any arrived, fill the effect view.
                        setSummaryText(String.valueOf(info.bigRiseCount), String.valueOf(info.limitUpCount));
                        List<Stock2.GroupItem> summaryItems = info.items;
                        if(summaryItems != null && summaryItems.size()>0){
                            earningEffectView.setData(info.items);
                            showChart(2);
                        }else{
                            showChart(1);
                        }
                    } else {
                        showSummaryEmpty();
                    }
                } else {
                    showSummaryEmpty();
                }
            }
        });
    }

    /**
     * Stops request id 0 on summaryClient, the client loadTopStocks uses, so this cancels the
     * detail request rather than the page request.
     */
    private void cancelStocksRequest() {
        summaryClient.cancel(0);
    }

    /**
     * Stops request id 0 on listClient, the client loadStocks uses, so this cancels the pending
     * page request.
     */
    private void cancelSummaryRequest() {
        listClient.cancel(0);
    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    /**
     * Checks the gates in a fixed order, and the first one that fires sets the banner text, button
     * label and effect-view footer and hides both share buttons: no user, no matching
     * authorization, network not allowed, then hasPermissions returning true. Only when none fires
     * is the banner hidden and sharing shown. loginClickListener and the theme cell follow the
     * same order, so the three must change together.
     */
    private void updateLoginState() {
        Context context = getApplicationContext();
        if (UserManager.getUser(context) == null) {
            loginTitleText.setText(getString(R.string.up_market_login_to_view, "赚钱效应和亏钱效应"));
            loginButton.setText(R.string.up_market_login_now);
            loginTipView.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            earningEffectView.setFooter(true,"登录免费看\n （新人专享）");
        } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
            loginTitleText.setText(getString(R.string.up_market_unlock_to_view, "赚钱效应和亏钱效应"));
            loginButton.setText(R.string.up_market_unlock_now);
            loginTipView.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            earningEffectView.setFooter(true,"解锁查看\n 个股所属题材");
        } else if (!ServiceHelper.isNetworkAllowed(context)) {
            // ServiceHelper.isNotLoggedIn chooses between the expired text and the required text.
            if (ServiceHelper.isNotLoggedIn(context)) {
                loginTitleText.setText(R.string.up_market_risk_evaluation_expired);
            } else {
                loginTitleText.setText(R.string.up_market_risk_evaluation_required);
            }
            loginTitleText.setSelected(true);
            loginButton.setText(R.string.up_market_risk_evaluation_now);
            loginTipView.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            earningEffectView.setFooter(true,"待风测");
        } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.marketAuthIds)) {
            loginTitleText.setText(R.string.up_market_contract_confirm_tip);
            loginTitleText.setSelected(true);
            loginButton.setText(R.string.up_market_contract_confirm_now);
            loginTipView.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            earningEffectView.setFooter(true, "待确认合同");
        } else {
            earningEffectView.setFooter(false,"");
            loginTipView.setVisibility(View.GONE);
            shareImage.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts on the first gate that updateLoginState would show: login for no user, the
     * authorization page (falling back to AppRouter.buildTqlqUrl("38")) for missing authorization,
     * then the qualify URL, then the settings URL. Empty URLs are ignored, and with every gate
     * passed a tap does nothing.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (UserManager.getUser(context) == null) {
                AppRouter.openLogin(context);
            } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                String url = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.marketAuthIds, AppRouter.buildTqlqUrl("38"));
                UrlSchemeUtils.startUrl(context, url);
            } else if (!ServiceHelper.isNetworkAllowed(context)) {
                String url = ServiceHelper.getQualifyUrl(context);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.startUrl(context, url);
                }
            } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.marketAuthIds)) {
                String url = ServiceHelper.getSetting(context, null);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.startUrl(context, url);
                }
            }
        }
    };

    /**
     * Table adapter with the stock name fixed on the left and three scrolling value columns on the
     * right; cells read values from dataMap by the row's market and code, so null placeholder rows
     * and rows without details render as dashes.
     */
    private class StockColumnAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        /**
         * Column ids in display order: index 0 is the fixed left column and the rest are built in
         * this order by createRightView and createMaskView; getTitle maps each id to its label.
         */
        private int[] columnIds = {1, 52, 50, 48};

        /**
         * Every column takes a quarter, so the four ids together fill the width set in
         * initAdapter.
         */
        @Override
        public float getColumnWidthRatio(int position) {
            return 0.25f;
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView titleTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.market_earning_effect_and_losing_effect_column_title_cell, parent, false);
            titleTextView.setText(getTitle(context, columnIds[0]));
            titleTextView.setLayoutParams(createLayoutParams(columnIds[0]));
            return titleTextView;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.market_earning_effect_and_losing_effect_column_cell, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        /**
         * Each right cell is tagged with its column id, which onBindRightColumn passes to
         * findViewWithTag to find it again; the theme column uses its own layout with a click
         * target handled in onClick below.
         */
        @Override
        public View createRightView(Context context) {
            LinearLayout rightLayout = new LinearLayout(context);
            rightLayout.setOrientation(LinearLayout.HORIZONTAL);
            rightLayout.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; ++i) {
                int columnId = columnIds[i];

                View view;
                if (columnId == 48) {
                    view = inflater.inflate(R.layout.market_earning_effect_column_limit_up_cell, rightLayout, false);
                    view.findViewById(R.id.up_stock_column_limit_up_cell).setOnClickListener(this);
                } else {
                    view = inflater.inflate(R.layout.market_earning_effect_column_row_cell, rightLayout, false);
                }

                view.setTag(columnId);
                rightLayout.addView(view, createLayoutParams(columnId));
            }

            return rightLayout;
        }

        /**
         * The mask holds the sortable headers for the right columns; each is bound by bindHeader
         * with its column id, and updateHeaderIcons runs after all are added so the icons match
         * the current sort.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout maskLayout = new LinearLayout(context);
            maskLayout.setOrientation(LinearLayout.HORIZONTAL);
            maskLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; ++i) {
                int columnId = columnIds[i];

                TextView titleTextView = (TextView) inflater.inflate(R.layout.market_title_maskable_text_cell, null);
                titleTextView.setText(getTitle(context, columnId));
                maskLayout.addView(titleTextView, createLayoutParams(columnId));

                bindHeader(titleTextView, columnId);
            }

            updateHeaderIcons();

            return maskLayout;
        }

        /**
         * Ids without a case here get an empty title.
         */
        private String getTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(R.string.up_market_column_stock_name);
            }
            if (columnId == 52) {
                return context.getString(R.string.up_market_column_change_ratio);
            }
            if (columnId == 50) {
                return context.getString(R.string.up_market_column_period_change);
            }
            if (columnId == 48) {
                return context.getString(R.string.up_market_column_theme);
            }
            return "";
        }

        /**
         * Names come from dataMap, not from the row entry; stocks on the user's optional list get
         * the secondary color. The name passes through CommonUtils.maskText, the code becomes
         * asterisks when SecretConfig.hideStockName is set, and missing values show --.
         */
        @Override
        public void onBindLeftColumn(View view, Stock2 stockQuote, int row) {
            Context context = view.getContext();
            UPAutoSizeTextView nameAutoText = (UPAutoSizeTextView) view.findViewById(R.id.up_market_earning_effect_and_losing_effect_list_cell_stock_name);
            TextView codeText = (TextView) view.findViewById(R.id.up_market_earning_effect_and_losing_effect_list_cell_stock_code);
            Stock2 stockInfo = stockQuote == null ? null : dataMap.get(UPMarketDataCache.p(stockQuote.market, stockQuote.code));
            if (stockInfo != null) {
                boolean isOptional = OptionalStockCache.isOptionalStock(context, stockInfo.market, stockInfo.code);
                String stockName = CommonUtils.maskText(stockInfo.name);
                nameAutoText.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                nameAutoText.setTextColor(isOptional ? colorHelper.getSecondaryColor(context)  : colorHelper.getBaseColor(context));
                codeText.setText(SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(stockInfo.code) ? "--" : stockInfo.code));
            } else {
                nameAutoText.setText("--");
                nameAutoText.setTextColor(QuoteColorUtil.getFlatColor(context));
                codeText.setText("--");
            }
        }

        /**
         * Fills each right cell by column: 50 shows the period change and 52 the change ratio,
         * each colored by QuoteColorUtil from its value, and 48 shows the first theme. Cells
         * without details keep - in the flat color.
         */
        @Override
        public void onBindRightColumn(View row, Stock2 stockQuote, int position) {
            Context context = row.getContext();
            for (int i = 1; i < columnIds.length; ++i) {
                int columnId = columnIds[i];
                View view = row.findViewWithTag(columnId);
                UPAutoSizeTextView valueText = (UPAutoSizeTextView) view.findViewById(R.id.up_stock_column_value_text);
                int textColor = QuoteColorUtil.getFlatColor(context);
                Stock2 stockInfo = stockQuote == null ? null : dataMap.get(UPMarketDataCache.p(stockQuote.market, stockQuote.code));

                String textValue = "-";
                if (columnId == 50) {
                    if (stockInfo != null) {
                        textValue = NumberFormatter.formatValue(stockInfo.periodChange);
                        textColor = QuoteColorUtil.getColorByValue(context, stockInfo.periodChange);
                    }
                } else if (columnId == 52) {
                    if (stockInfo != null) {
                        textValue = MarketFormatter.formatChangePercent(stockInfo.changeRatio, stockInfo.changeRatio);
                        textColor = QuoteColorUtil.getColorByValue(context, stockInfo.changeRatio);
                    }
                } else if (columnId == 48) {
                    UPAutoSizeTextView numberText = (UPAutoSizeTextView) view.findViewById(R.id.up_stock_column_limit_up_cell);
                    if (numberText != null) {
                        // Same gate order as updateLoginState: when any gate fires the theme is
                        // masked with asterisks, yet the row's details, when loaded, still go into
                        // the tag so a tap can send the user through that gate.
                        if (UserManager.getUser(context) == null || !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS) || !ServiceHelper.isNetworkAllowed(context) || ServiceHelper.hasPermissions(context, AuthIdGroups.marketAuthIds)) {
                            numberText.setTag(stockInfo);
                            numberText.setText("****");
                        } else {
                            // Only the first theme is shown; a theme without a code counts as
                            // none, clears the tag and shows -, so a tap on that cell does
                            // nothing.
                            Stock2.QuoteItem quote = (stockInfo == null || stockInfo.themes == null || stockInfo.themes.isEmpty()) ? null : stockInfo.themes.get(0);
                            String themeText;
                            if (quote != null && !TextUtils.isEmpty(quote.code)) {
                                themeText = quote.name;
                                textColor = colorHelper.getFallColor(context);
                                numberText.setTag(stockInfo);
                            } else {
                                numberText.setTag(null);
                                themeText = "-";
                            }
                            if (!TextUtils.isEmpty(themeText)) {
                                textValue = themeText;
                            }
                            numberText.setText(textValue);
                            numberText.setTextColor(textColor);
                            textValue = themeText;
                        }
                    }
                }
                // valueText is set only when the cell contains that view.
                if (valueText != null) {
                    valueText.setText(textValue);
                    valueText.setTextColor(textColor);
                }
            }
        }

        /**
         * Handles taps on the theme cell: the tag set at bind time decides whether anything
         * happens, then the gates are checked again in the same order, since the user state is
         * read fresh at tap time; with every gate passed it opens the theme dialog.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            if (id == R.id.up_stock_column_limit_up_cell) {
                Stock2 stock = (Stock2) v.getTag();
                if (stock != null) {
                    if (UserManager.getUser(context) == null) {
                        AppRouter.openLogin(context);
                    } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                        String url = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.marketAuthIds, AppRouter.buildTqlqUrl("38"));
                        UrlSchemeUtils.startUrl(context, url);
                    } else if (!ServiceHelper.isNetworkAllowed(context)) {
                        String url = ServiceHelper.getQualifyUrl(context);
                        if (!TextUtils.isEmpty(url)) {
                            UrlSchemeUtils.startUrl(context, url);
                        }
                    } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.marketAuthIds)) {
                        String url = ServiceHelper.getSetting(context, null);
                        if (!TextUtils.isEmpty(url)) {
                            UrlSchemeUtils.startUrl(context, url);
                        }
                    } else {
                        showBuyDialog(stock);
                    }
                }
            }
        }

        /**
         * Registers a sort field for each right column, 52 to 4, 50 to 29 and 48 to 86; the name
         * column gets none.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> sortFields) {
            sortFields.put(52, 4);
            sortFields.put(50, 29);
            sortFields.put(48, 86);
        }

        /**
         * Opens the theme stock list for the stock's first theme, copying its name, code, market
         * and setCode into a new StockQuote.
         */
        private void showBuyDialog(Stock2 stockData) {
            // A masked cell keeps its stock as the tag whether it has a theme or not, so a tap made
            // after the gates pass but before the rows are bound again may come without one.
            if (stockData.themes == null || stockData.themes.isEmpty()) {
                return;
            }
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            Stock2.QuoteItem theme = stockData.themes.get(0);
            StockQuote stock = new StockQuote();
            stock.name = theme.name;
            stock.code = theme.code;
            stock.market = theme.market;
            stock.setCode = theme.setCode;
            dialog.setTheme(stock);
            dialog.showDialog(getSupportFragmentManager());
        }
    }


    /**
     * Draws the scroll layout onto a bitmap filled with the theme background, then crops off a top
     * band as tall as the date picker. The height is the sum of the children's heights capped at
     * 3000. Example: children of 800 and 2600 give 3000, and a picker of 120 leaves a 2880-pixel
     * image. Returns null when scrollLayout is unset.
     */
    private Bitmap createScreenshot() {
        if (scrollLayout != null) {

            int contentHeight = 0;
            for (int i = 0; i < scrollLayout.getChildCount(); ++i) {
                View view = scrollLayout.getChildAt(i);
                contentHeight += view.getHeight();
            }
            contentHeight = Math.min(contentHeight, 3000);
            Bitmap bitmap = Bitmap.createBitmap(scrollLayout.getWidth(), contentHeight, Bitmap.Config.RGB_565); // RGB_565 needs half the memory of ARGB_8888
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(getResources().getColor(R.color.theme_common_c11));
            scrollLayout.draw(canvas);

            // Leave the date picker out of the shared image
            return Bitmap.createBitmap(bitmap, 0, datePicker.getHeight(), scrollLayout.getWidth(), contentHeight - datePicker.getHeight());
        } else {
            return null;
        }
    }

    /**
     * Without storage read and write permission it only asks for them with a rationale and
     * returns, so the user taps share again after granting. With permission the capture is saved
     * and its path passed to the long-image share activity; nothing opens when the bitmap or the
     * path is missing.
     */
    private void shareScreenshot() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!PermissionUtil.checkPermissions(this, permissions)) {
            PermissionUtil.requestWithRationale(this, "权限申请说明", "\u3000\u3000为了截取当前页面并分享，需要访问媒体文件的权限，您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。", permissions);
            return;
        }
        Bitmap screenshot = createScreenshot();
        String path = ImageFileUtil.saveToFile(this, screenshot);
        if (screenshot != null && !TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, UPLongImageShareActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

}
