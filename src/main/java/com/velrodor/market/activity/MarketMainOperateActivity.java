/*
 * Shows a sortable, paged stock table for one trade date, with a rotating strip of header cards
 * above it and row contents masked unless the user is subscribed. A page request goes through
 * loadOperateData, whose reply replaces stockList, pads the table with nulls up to the server's
 * total count and then calls loadQuotes, whose quotes fill quoteMap for ColumnAdapter to bind.
 * Settled scrolls, pull to refresh, the filter spinner, sorting, date changes and header rebuilds
 * all cancel the pending table request before calling loadOperateData, and the refreshRequested
 * and dateChanged flags make that load restart at row 0. The date comes from TradeDateMonitor
 * until the user picks one in the date picker; from then on the picked date is used and the
 * monitor is paused. onPause cancels both requesters, and every reply is dropped while the
 * activity is not resumed.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.pulltorefresh.api.RefreshLayout;
import com.velrodor.base.ui.pulltorefresh.listener.OnRefreshListener;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.TradeDateMonitor;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.stock.detail.StockDialogFragment;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.marketui.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主力操盘股池列表
 */
public class MarketMainOperateActivity extends BaseActivity implements View.OnClickListener, UPFixedColumnView.ItemClickListener<Stock2> {

    /**
     * Static, so the expanded or collapsed header state flipped in ColumnAdapter.onClick is shared
     * by every instance of this screen for the life of the process; setupColumnAdapter hands it to
     * columnView and createTitleView picks its label, colour and icon from it.
     */
    private static boolean expandSupported = true;

    private UPPullToRefreshNestedScrollLayout refreshLayout;
    private UPTipsView tipsView;
    private View tipsLayout;
    private View flipperContainer;
    private AdapterViewFlipper flipper;
    private OperateListAdapter flipperAdapter;
    private UPFixedColumnView<Stock2> columnView;
    private UPEmptyView emptyView;
    private View placeholderView;
    private TextView dateText;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private int startIndex = 0; // 数据起始位置
    /**
     * Starts at 30 and is replaced by the scroll listener with the number of visible rows plus 10
     * once a scroll settles.
     */
    private int pageSize = 30; // 当前显示数量
    /**
     * Only updated when a page reply is applied, to the start of that page; onItemClick subtracts
     * it from the clicked adapter position to index into the received rows.
     */
    private int loadedCount = 0; // 已加载数据的起始位置

    /**
     * Holds only the rows of the last applied page, not the padded table; loadQuotes requests
     * quotes for exactly these rows and the tips config treats a non-empty list as ready.
     */
    private List<Stock2> stockList = new ArrayList<>();
    /**
     * Keyed by UPMarketDataCache.getStockKey of set code and code, the same key the binders
     * compute per row; it is rebuilt as a whole by each successful quote reply and cleared on date
     * changes, so a row shows placeholders until its quote arrives.
     */
    private SparseArray<StockQuote> quoteMap = new SparseArray<>();
    private ColumnAdapter columnAdapter;

    private QuoteDrawableCache drawableCache = new QuoteDrawableCache();
    /**
     * Two separate requesters, so cancelRequest stops only the table request and
     * cancelFlipperRequest only the header strip request; both issue and cancel their requests
     * with id 0.
     */
    private QuoteRequester dataRequester;
    private QuoteRequester flipRequester;

    private TradeDateMonitor autoRefreshHelper;
    /**
     * 0 until the user picks a date; defaultDate is 0 until TradeDateMonitor reports one, and
     * getSelectedDate chooses between the two by dateManuallySelected.
     */
    private int selectedDate = 0;
    private int defaultDate = 0;
    /**
     * -1 sends no filter; any other value comes from the spinner values array and is sent as the
     * filter value under key 7.
     */
    private int operateFilter = -1;
    /**
     * One-shot flags read and cleared by the next loadOperateData, which then starts at row 0 and
     * scrolls the list back to the top once that reply is shown.
     */
    private boolean refreshRequested = false;
    private boolean dateChanged = false;
    /**
     * Set by reloadTitles while the screen is not resumed, so that onResume rebuilds the header
     * before loading.
     */
    private boolean pendingRefresh = false;
    /**
     * While true, loadOperateData returns without sending anything, so no page is fetched until
     * the list stops moving.
     */
    private boolean scrolling = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops, the request window is centred on what is visible. Example:
            // first visible 40 and last visible 52 give startIndex 35 and pageSize 22, so rows 35
            // to 56 are requested; near the top, first visible 3 gives startIndex 0.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                startIndex = Math.max(0, firstPos - 5);
                pageSize = lastPos - firstPos + 10;
                loadOperateData();
            } else {
                // Any non-idle state cancels the pending page request, since its window no longer
                // matches the visible rows.
                scrolling = true;
                cancelRequest();
            }
        }

    };
    /**
     * Set only by the date picker and never cleared in this class, so after the first pick the
     * monitor's dates are ignored for the rest of this instance.
     */
    private boolean dateManuallySelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upc_market_activity_list_main_operate);

        dataRequester = new QuoteRequester(this, 15000);
        flipRequester = new QuoteRequester(this, 15000);

        findViewById(R.id.upc_market_title_iv_back).setOnClickListener(this);
        findViewById(R.id.upc_market_list_iv_notice).setOnClickListener(this);

        refreshLayout = (UPPullToRefreshNestedScrollLayout) findViewById(R.id.upc_market_drawer_refresh_layout);
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        // Reloads both the header strip and the current page, then calls stopRefresh straight
        // away, so the pull indicator closes without waiting; the table reply calls stopRefresh
        // again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout view) {
                cancelFlipperRequest();
                cancelRequest();
                loadFlipperData();
                loadOperateData();
                stopRefresh();
            }
        });
        dateText = (TextView) findViewById(R.id.upc_market_list_tv_date);
        dateText.setOnClickListener(this);

        tipsLayout = findViewById(R.id.upc_market_list_tv_tip_layout);
        tipsLayout.setOnClickListener(this);

        flipperContainer = findViewById(R.id.upc_market_drawer_operate_flipper_container);
        flipperContainer.setOnClickListener(this);
        flipper = (AdapterViewFlipper) findViewById(R.id.upc_market_drawer_operate_flipper);
        CommonUtils.setupFlipper(flipper, getResources().getDimensionPixelSize(R.dimen.upc_market_operate_flipper_height), 300l);
        flipperAdapter = new OperateListAdapter();
        flipper.setAdapter(flipperAdapter);

        tipsView = (UPTipsView) findViewById(R.id.upc_market_tips_view);
        tipsView.setUseSubscribeText(true);
        // Access follows isSubscribed; the view reports ready only once the table has rows, and an
        // unauthorized user is sent to the URL built by getSubscribeText.
        tipsView.useSubscription("主力操盘股池", new UPTipsView.TipsConfig() {
            @Override
            public boolean isAuthorized(Context context) {
                return MarketMainOperateActivity.this.isSubscribed(context);
            }

            @Override
            public boolean isReady() {
                return !stockList.isEmpty();
            }

            @Override
            public void onUnauthorized(Context context) {
                UrlSchemeUtils.open(context, getSubscribeText(context));
            }

            @Override
            public String[] getCodes() {
                return getSubscribeCodes();
            }
        });

        UPSpinnerView spinnerView = (UPSpinnerView) findViewById(R.id.upc_market_spinner);
        spinnerView.setAlign(3);
        spinnerView.setShowAn(false);
        spinnerView.setAdapter(new UPSpinnerView.SpinnerData() {
            // Indexed in parallel with labels; -1 shows every row, and the other values become
            // operateFilter and are sent as the request filter.
            private int[] values = new int[] {
                    -1, 2, 1, 0
            };

            private String[] labels = new String[] {
                    "全部", "新调入", "持仓中", "新调出"
            };

            @Override
            public int getCount() {
                return values.length;
            }

            @Override
            public String getLabel(int index) {
                return labels[index];
            }

            @Override
            public int getSelected() {
                return getResources().getDimensionPixelSize(R.dimen.upc_market_operate_spinner_width);
            }

            @Override
            public void select(int index) {
                // Picking the filter that is already active does nothing; a new one shows the
                // placeholder, cancels the pending page and reloads with the new filter.
                int operate = values[index];
                if (operateFilter != operate) {
                    operateFilter = operate;
                    showLoading();
                    cancelRequest();
                    loadOperateData();
                }
            }
        });

        columnView = (UPFixedColumnView<Stock2>) findViewById(R.id.upc_market_list_view);
        emptyView = (UPEmptyView) findViewById(R.id.upc_market_list_view_empty_view);
        placeholderView = findViewById(R.id.upc_market_list_view_placeholder_view);
        // The scroll listener, the date reset scroll and onClick all work on the RecyclerView
        // inside columnView; the cast assumes its layout manager is a LinearLayoutManager.
        recyclerView = columnView.getListView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener);
        columnView.setMaskEnable(true);
        columnView.setItemClickListener(this);
        // Built here with expand false; reloadTitles and onResume rebuild it with expand true, and
        // the header name toggle rebuilds it with false.
        setupColumnAdapter(this, false);

        // Acts only while no date has been picked and only when the reported date differs; a new
        // date clears rows, quotes and table data and sets dateChanged, so the reload starts at
        // row 0 and scrolls to the top.
        autoRefreshHelper = new TradeDateMonitor(this, new TradeDateMonitor.Callback() {
            @Override
            public void onTradeDateChanged(int date) {
                if (!dateManuallySelected) {
                    if (defaultDate != date) {
                        defaultDate = date;
                        updateDateText(date);

                        stockList.clear();
                        quoteMap.clear();
                        columnView.setData(null);

                        dateChanged = true;
                        showLoading();
                        cancelRequest();
                        loadOperateData();
                    }
                }
            }
        });

        // The matching broadcast is handled in onBroadcastReceived, which rebuilds the header
        // through reloadTitles.
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE");
    }

    @Override
    protected void onPause() {
        // Both requests are cancelled before pausing; replies that still arrive are also dropped
        // by the resumed checks in each callback.
        cancelFlipperRequest();
        cancelRequest();
        autoRefreshHelper.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Every resume reloads the header strip and the current page; a pending header rebuild
        // runs first, so loadOperateData reads the sort column and order from the new adapter.
        super.onResume();
        tipsView.updateState(this);
        updateTipsVisibility();
        if (pendingRefresh) {
            showLoading();
            setupColumnAdapter(this, true);
            pendingRefresh = false;
        }
        loadFlipperData();
        loadOperateData();
        autoRefreshHelper.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upc_market_title_iv_back) {
            finish();
        } else if (v.getId() == R.id.upc_market_drawer_operate_flipper_container) {
            AppRouter.navigate(this, "zlcpzjb");
        } else if (v.getId() == R.id.upc_market_list_iv_notice) {
            UrlSchemeUtils.open(this, "https://cdn.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=21131");
        } else if (v.getId() == R.id.upc_market_list_tv_date) {
            showDatePicker(this);
        } else if (v.getId() == R.id.upc_market_list_tv_tip_layout) {
            // Passes the current date, the adapter's sort column and order, and the first visible
            // row to MarketNavigator, with the same subtype 111200 that loadOperateData requests.
            MarketNavigator.openOperateList(this, getSelectedDate(), columnAdapter.getSortColumn(), columnAdapter.getSortOrder(),
                    layoutManager.findFirstVisibleItemPosition(), 50, new int[]{111200});
        }
    }

    @Override
    public void onItemClick(View stock, List<Stock2> data, int pos) {
        if (tipsView.checkAccess(stock)) {
            if (data != null && !data.isEmpty()) {
                ArrayList<StockQuote> list = new ArrayList<>();
                for (Stock2 item : data) {
                    if (item != null) {
                        list.add(new StockQuote(item.setCode, item.code));
                    }
                }
                if (!list.isEmpty()) {
                    pos = Math.min(Math.max(pos - loadedCount, 0), list.size() - 1);
                    MarketNavigator.openStockDetail(this, list, pos);
                }
            }
        }
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_LIST_TITLE_UPDATE".equals(action)) {
            // Reacts only when the list_type extra is present (not -1); its value is not otherwise
            // used.
            int listType = intent.getIntExtra("list_type", -1);
            if (listType != -1) {
                reloadTitles();
            }
        }
    }

    /**
     * 当前查询的日期，手动选择过日期时使用选择的日期
     */
    public int getSelectedDate() {
        // Returns 0 while neither source has supplied a date; loadOperateData sends this value as
        // the request date and the price columns compare it with the trade date.
        return dateManuallySelected ? selectedDate : defaultDate;
    }

    /**
     * 显示日期选择
     *
     * @param context Context对象
     */
    private void showDatePicker(Context context) {
        // The picker opens on today when nothing has been picked, otherwise on the picked date,
        // and setMaxDate stops it going past the current time.
        UPDatePickerDialog dialog = new UPDatePickerDialog(context, selectedDate == 0 ? System.currentTimeMillis() : CommonUtils.toTimeMillis(selectedDate));
        dialog.setOnDateSelectListener(new UPDatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(DatePicker picker, Calendar calendar) {
                // The picked day is converted to an int date and passed through
                // KLineApi.getTradeDate(date, 0) before changeDate, which ignores it if it equals
                // the current selectedDate; the monitor is paused after every pick.
                dateManuallySelected = true;
                int date = CommonUtils.toDateInt(calendar.getTimeInMillis());
                changeDate(KLineApi.getTradeDate(date, 0));
                autoRefreshHelper.setPaused(true);
            }
        });
        dialog.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * 刷新标题
     */
    public void reloadTitles() {
        // When resumed, the header is rebuilt with expand true and the current page reloaded;
        // otherwise only pendingRefresh is set, and only once an adapter exists, leaving the
        // rebuild to onResume.
        if (resumed) {
            showLoading();
            setupColumnAdapter(this, true);

            cancelRequest();
            loadOperateData();
        } else {
            if (columnAdapter != null) {
                pendingRefresh = true;
            }
        }
    }

    /**
     * 停止刷新动作
     */
    private void stopRefresh() {
        // Read into a local and null-checked, since the table reply can call this whenever it
        // arrives.
        UPPullToRefreshBase layout = refreshLayout;
        if (layout != null) {
            layout.onRefreshComplete();
        }
    }

    /**
     * 初始化表头
     * @param context Context对象
     * @param expand 前一个状态是否为展开
     */
    private void setupColumnAdapter(Context context, boolean expand) {
        // A new adapter is built each time, so the sort resets to column 52 with order 2 on every
        // rebuild; its sort listener sets refreshRequested, so a user sort change reloads from row
        // 0 and scrolls to the top.
        columnAdapter = new ColumnAdapter(context);
        columnAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        columnAdapter.setSortColumn(52);
        columnAdapter.setSortOrder(2);
        columnAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {

            @Override
            public void onSortChanged() {
                refreshRequested = true;
                cancelRequest();
                loadOperateData();
            }

        });
        columnView.setAdapter(columnAdapter);
        columnView.setSupportExpand(expandSupported);
        columnView.rebuild(expand);
    }

    /**
     * 获取请求实时行情数据
     *
     * @param context Context对象
     */
    private void loadQuotes(Context context) {
        // With no rows nothing is requested, and quoteMap keeps whatever it held before.
        if(stockList.isEmpty()){
            return ;
        }

        QuoteRequest req = new QuoteRequest();
        req.setFields(new int[]{7, 41, 81, 82, 9, 23, 137, 136, 67, 86, 87, 88, 6, 4, 5, 61, 60});
        // Quotes are requested for every row of the last applied page, skipping nulls, so the null
        // padding rows around it have no quotes.
        for (Stock2 quoteItem : stockList) {
            if (quoteItem != null) {
                req.addStock(quoteItem.setCode, quoteItem.code);
            }
        }

        KLineApi.requestQuotes(context, req, new QuoteCallback() {

            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Dropped when not resumed; a failed reply leaves quoteMap unchanged, while a
                // successful one replaces it completely (an empty list clears it) before
                // requestRefresh rebinds the rows.
                if(!resumed){
                    return ;
                }

                if (dataSet.isSuccessful()) {
                    List<StockQuote> list = dataSet.getStockQuotes();
                    quoteMap.clear();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote quote : list) {
                            if (quote != null) {
                                quoteMap.put(UPMarketDataCache.getStockKey(quote.setCode, quote.code), quote);
                            }
                        }
                    }

                    columnView.requestRefresh();
                }
            }

        });
    }

    /**
     * 加载头部轮播数据
     */
    private void loadFlipperData() {
        // Asks for the first 10 items of list type 87, sorted on the "iDate" field in direction 1,
        // for the rotating header cards.
        QuoteRequest req = new QuoteRequest();
        req.setType(87);
        req.setSortDirection(1);
        req.setSortFieldName("iDate");
        req.setStart(0);
        req.setCount(10);

        flipRequester.requestDataList(0, req, new QuoteCallback() {

            @Override
            public void onResponse(MarketDataSet dataSet) {
                if(!resumed){
                    return ;
                }

                // Flipping is stopped before the items change and restarted only when there are
                // items; an empty or failed reply hides the whole container.
                flipper.stopFlipping();
                if (dataSet.isSuccessful()) {
                    List<MinuteData> list = dataSet.getMinuteList();
                    if (list != null && !list.isEmpty()) {
                        flipperContainer.setVisibility(View.VISIBLE);
                        flipperAdapter.setItems(list);
                        flipper.startFlipping();
                    } else {
                        flipperContainer.setVisibility(View.GONE);
                    }
                } else {
                    flipperContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 请求表格数据
     */
    private void loadOperateData() {
        // Skipped while the list is moving; the scroll listener calls this again once the scroll
        // settles.
        if (scrolling) {
            return;
        }

        // The flags are copied into finals for the reply handler and cleared here, so they affect
        // only this one request.
        final boolean sortChanged = refreshRequested;
        if (sortChanged) {
            startIndex = 0;
            refreshRequested = false;
        }
        final boolean dateReset = dateChanged;
        if (dateReset) {
            startIndex = 0;
            dateChanged = false;
        }
        // The request start is kept so that the reply can be matched against startIndex, which
        // later scrolls or resets may change.
        final int start = startIndex;
        QuoteRequest req = new QuoteRequest();
        req.setType(2);
        req.setDate(getSelectedDate());
        req.setSubType(111200);

        // Without a filter the request carries none at all rather than a -1 entry.
        if (operateFilter != -1) {
            HashMap<Integer, Integer> filter = new HashMap<>();
            filter.put(7, operateFilter);
            req.setFilter(filter);
        }

        // Sort column and order are read from the current adapter, which is why the header
        // rebuilds come before the loads that follow them.
        req.setSortColumn(columnAdapter.getSortColumn());
        req.setSortType(columnAdapter.getSortOrder());
        req.setStart(start);
        req.setCount(pageSize);
        req.setFields(new int[] {2, 3, 4, 8, 12, 15, 13, 86, 63, 6, 17, 5, 18});

        dataRequester.requestFundsList(0, req, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if(!resumed){
                    return ;
                }
                // A reply whose start no longer equals startIndex is dropped, so a slower earlier
                // page cannot overwrite a newer one; this also covers the case where the previous
                // reply clamped startIndex.
                if (start != startIndex) {
                    return;
                }

                if (dataSet.isSuccessful()) {
                    List<Stock2> list = dataSet.getStockList();
                    int count = dataSet.getTotalCount();
                    stockList.clear();
                    if (list != null) {
                        stockList.addAll(list);
                    }

                    tipsView.updateState(MarketMainOperateActivity.this);
                    updateTipsVisibility();

                    // Keeps startIndex within the total. Example: 40 rows in total and 22 received
                    // with startIndex 35 give min(35, 18) = 18; a total smaller than the rows
                    // received makes the result negative, which the next line raises to 0.
                    startIndex = Math.min(startIndex, count - stockList.size());
                    startIndex = Math.max(startIndex, 0);
                    // 填补缺失数据
                    List<Stock2> insertList = new ArrayList<>();
                    for (int i = 0; i < start; i++) {
                        insertList.add(null);
                    }
                    if (!stockList.isEmpty()) {
                        insertList.addAll(stockList);
                    }
                    int remain = count - insertList.size();
                    if (remain > 0) {
                        for (int i = 0; i < remain; i++) {
                            insertList.add(null);
                        }
                    }

                    columnView.setData(insertList);
                    // Scrolls to the top only for loads that restarted at row 0 because of a sort
                    // or date change, not for scroll-driven pages.
                    if (sortChanged || dateReset) {
                        recyclerView.scrollToPosition(0);
                    }
                    // The empty view appears only when the padded table has no entries at all,
                    // i.e. a total of 0 with no rows and a start of 0.
                    if (columnView.getItemCount() == 0) {
                        showEmptyData();
                    } else {
                        showList();
                    }
                    // Updated only on success, so after a failure onItemClick keeps using the
                    // offset of the last page that was shown.
                    loadedCount = start;
                } else {
                    // A failed reply shows the network error only when the table is empty;
                    // otherwise the rows already shown stay in place.
                    if (columnView.getItemCount() == 0) {
                        showNetworkError();
                    }
                }

                // Runs after both success and failure, though not for dropped replies; after a
                // failure it requests quotes for the rows kept from the last good page.
                loadQuotes(MarketMainOperateActivity.this);
                stopRefresh();
            }
        });
    }

    /**
     * 判断是否已订阅
     * @param context Context对象
     * @return boolean true表示已订阅，否则表示未订阅
     */
    public boolean isSubscribed(Context context) {
        // True when the user holds any one of the codes from getSubscribeCodes.
        return AuthIdGroups.hasAnyAuth(context, getSubscribeCodes());
    }

    /**
     * 获取需要订阅的权限列表
     */
    private String[] getSubscribeCodes() {
        return AuthIdGroups.mainOperateAuthIds;
    }

    /**
     * 获取订阅URL
     * @param context Context对象
     * @return 订阅的URL
     */
    public String getSubscribeText(Context context) {
        // Returns the URL chosen by AuthIdGroups for these codes, falling back to AppRouter's
        // source for "19".
        return AuthIdGroups.getAuthAccountOrDefault(context, getSubscribeCodes(), AppRouter.getSource("19"));
    }

    /**
     * 根据权限显示或隐藏提示入口
     */
    private void updateTipsVisibility() {
        // The tips entry above the table is shown only to users with access; onResume and each
        // page reply call this after updating the tips view state.
        if (tipsView.canAccess(this)) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示无数据状态
     */
    private void showEmptyData() {
        // Exactly one of columnView, emptyView and placeholderView is left visible by each of the
        // four show methods.
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * 展示网络状态错误
     */
    private void showNetworkError() {
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.upc_common_tip_no_network), null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry from the error view shows the placeholder and reloads the current window
                // with the current filter, sort and date.
                showLoading();
                cancelRequest();
                loadOperateData();
            }

        });
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * 展示正在加载状态
     */
    private void showLoading() {
        // Used while a new date, filter or header is loading; the list comes back only through
        // showList after a successful reply with entries.
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示列表状态
     */
    private void showList() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * 取消头部轮播数据加载请求
     */
    private void cancelFlipperRequest() {
        // Cancels the header strip request only; the table request is left running.
        flipRequester.cancel(0);
    }

    /**
     * 取消数据加载请求
     */
    private void cancelRequest() {
        // Cancels the table request only; the quote request sent by loadQuotes goes through
        // KLineApi and is not cancelled here.
        dataRequester.cancel(0);
    }

    /**
     * 切换日期
     *
     * @param date 新选择的日期
     */
    private void changeDate(int date) {
        // The same date is ignored; a new one updates the label, clears rows, quotes and table,
        // and sets dateChanged so the reload starts at row 0 and scrolls to the top.
        if (selectedDate != date) {
            selectedDate = date;

            updateDateText(date);

            stockList.clear();
            quoteMap.clear();
            columnView.setData(null);
            dateChanged = true;
            showLoading();
            cancelRequest();
            loadOperateData();
        }
    }

    /**
     * 更新日期
     * @param date 日期
     */
    private void updateDateText(int date) {
        long dateTime = CommonUtils.toTimeMillis(date);
        // A date that converts to 0 milliseconds shows "--"; otherwise the label is the formatted
        // date followed by the weekday.
        if (dateTime != 0) {
            Date d = new Date(dateTime);
            dateText.setText(CommonUtils.FORMAT_DATE.format(d) + " " + CommonUtils.FORMAT_WEEK.format(d));
        } else {
            dateText.setText("--");
        }
    }

    /**
     * 构造股票标签
     */
    private static class StockTag {

        /**
         * onBindFooter fills these as name = operateReason, code = stock name, detail = shareText,
         * market = stock code, marketId = set code and type = category; tagClickListener then
         * passes code, name and detail to showStockActions as its name, detail and share
         * arguments.
         */
        public String name;
        public String code;
        public String detail;
        public String market;
        public int marketId;
        public int type;

        public StockTag(String name, String code, String detail, String market, int marketId, int type) {
            this.name = name;
            this.code = code;
            this.detail = detail;
            this.market = market;
            this.marketId = marketId;
            this.type = type;
        }
    }

    /**
     * 显示操盘信息
     *
     * @param context Context对象
     * @param name 股票名称
     * @param detail 操盘内容
     * @param share 分享内容
     * @param tag 操盘标签
     */
    private void showStockActions(final Context context, final String name, final String detail, String share, final StockTag tag) {
        MessageDialog dialog = new MessageDialog(context);
        // Without access the title is replaced by the hidden-content string while the message is
        // still set; an empty name or detail shows "--".
        if (tipsView.canAccess(context)) {
            dialog.setTitle(context.getString(R.string.upc_market_main_operate_on, TextUtils.isEmpty(name) ? "--" : CommonUtils.formatTitleName(context, name)));
        } else {
            dialog.setTitle(context.getString(R.string.upc_market_bank_module_still_hide));
        }
        dialog.setMessage(TextUtils.isEmpty(detail) ? "--" : detail);
        dialog.setNegativeText(R.string.upc_cancel);
        // The share button appears only when share text exists and the user holds any id in
        // AuthIdGroups.AUTH_IDS; the share dialog is built from the tag's marketId, market and
        // type.
        if (!TextUtils.isEmpty(share) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
            dialog.setPositiveText(R.string.upc_stock_shareholder_share);
            dialog.setPositiveClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(TextUtils.isEmpty(name) ? "--" : name, tag.marketId, tag.market, tag.type), getSupportFragmentManager(), "fsb-tsyb");
                }

            });
        }
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 构造表格adapter
     */
    private class ColumnAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        /**
         * Index 0 is the fixed left column, used for the title and left cell widths; indexes 1 and
         * up are the right-hand cells, created, titled and bound in that order.
         */
        private int[] columnIds;

        /**
         * Attached to the theme cells (type 48); onBindRightColumn sets their tag to the row's
         * Stock2, or to null when masked or without a theme, in which case a click does nothing.
         */
        private View.OnClickListener stockClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsView.checkAccess(v)) {
                    Stock2 effectQuote = (Stock2) v.getTag();
                    if (effectQuote != null) {
                        openStockDetail(effectQuote);
                    }
                }
            }
        };

        /**
         * Attached to the related-name cells (type 47), whose tag is a StockQuote built from the
         * row's set code and code, or null when there is nothing to open.
         */
        private View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsView.checkAccess(v)) {
                    StockQuote stockQuote = (StockQuote) v.getTag();
                    if (stockQuote != null) {
                        new StockDialogFragment().showStockDialog(getSupportFragmentManager(), stockQuote, "MainForceOperate");
                    }
                }
            }
        };

        /**
         * Attached to the footer text; its tag is the StockTag set in onBindFooter, so the dialog
         * content comes from the row that was last bound to this footer.
         */
        private View.OnClickListener tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockTag tag = (StockTag) v.getTag();
                if (tag != null) {
                    showStockActions(getActivity(), tag.code, tag.name, tag.detail, tag);
                }
            }
        };

        final MarketMainOperateActivity getActivity() {
            return MarketMainOperateActivity.this;
        }

        ColumnAdapter(Context context) {
            // List type 34 is used throughout the adapter: for the configured columns, the header
            // names and the title editor intent.
            columnIds = FieldConfig.getColumns(context, 34);
            if (columnIds == null || columnIds.length == 0) {
                columnIds = FieldConfig.getDefaultColumns(34);
            }
        }

        private void openStockDetail(Stock2 stock) {
            // The dialog is built from the row's own set code, code and name, not from the theme
            // item shown in the cell.
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            StockQuote quote = new StockQuote(stock.setCode, stock.code);
            quote.name = stock.name;
            dialog.setTheme(quote);
            dialog.showDialog(getSupportFragmentManager());
        }

        @Override
        public void fillSortStates(Map<Integer, Integer> map) {
            // Fills the base adapter's map from column id to a paired value; the default sort
            // column 52 is included, while column 47, whose header createMaskView leaves unbound,
            // and the left column 1 are not.
            map.put(2, 3);
            map.put(52, 4);
            map.put(7, 59);
            map.put(8, 60);
            map.put(99, 136);
            map.put(100, 137);
            map.put(74, 75);
            map.put(12, 71);
            map.put(8003, 8);
            map.put(8001, 12);
            map.put(8004, 15);
            map.put(8002, 13);
            map.put(48, 86);
            map.put(51, 76);
            map.put(50, 77);
            map.put(5, 62);
            map.put(21, 52);
            map.put(22, 53);
            map.put(23, 54);
            map.put(3, 106);
            map.put(53, 6);
            map.put(57, 17);
            map.put(56, 5);
            map.put(13, 57);
            map.put(14, 58);
            map.put(10, 73);
            map.put(11, 74);
        }

        @Override
        public float getColumnWidthRatio(int column) {
            // Widths are fractions of the width set in setupColumnAdapter; for example column 48
            // gets 0.35, column 1 gets 0.32 and any column not listed gets 0.24.
            if (column == 1) {
                return 0.32f;
            } else if (column == 48 || column == 47) {
                return 0.35f;
            } else if (column == 8004 || column == 53) {
                return 0.32f;
            }
            return 0.24f;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Starts at 1 because index 0 belongs to the fixed left column; theme and related-name
            // columns use the tag layout with their own click listener, the rest the plain cell
            // layout.
            for (int i = 1; i < columnIds.length; i++) {
                View indexView;
                int type = columnIds[i];
                if (type == 48) {
                    indexView = inflater.inflate(R.layout.upc_market_index_operate_item_tag_view, layout, false);
                    indexView.findViewById(R.id.upc_market_operate_tag_tv).setOnClickListener(stockClickListener);
                } else if (type == 47) {
                    indexView = inflater.inflate(R.layout.upc_market_index_operate_item_tag_view, layout, false);
                    indexView.findViewById(R.id.upc_market_operate_tag_tv).setOnClickListener(detailClickListener);
                } else {
                    indexView = inflater.inflate(R.layout.upc_market_index_operate_item_view, layout, false);
                }
                // This tag is the lookup key onBindRightColumn uses with findViewWithTag, so it must
                // stay the column type id.
                indexView.setTag(type);
                layout.addView(indexView, createLayoutParams(type));
            }
            return layout;
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.upc_market_fixed_list_header_name_item_layout, parent, false);
            // Uses the same layout params as the left cells from createLeftView, so the title
            // lines up with the name column.
            v.setLayoutParams(createLayoutParams(columnIds[0]));
            TextView nameView = (TextView) v.findViewById(R.id.upc_market_fixed_list_name_tv);
            ImageView arrowView = (ImageView) v.findViewById(R.id.upc_market_fixed_list_name_edit_iv);
            if (expandSupported) {
                nameView.setText(R.string.upc_market_list_name_expanded);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.upc_market_header_text_highlight));
                nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upc_market_ic_expand_on, 0, 0, 0);
            } else {
                nameView.setText(R.string.upc_market_list_name_collapsed);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.upc_market_header_text_normal));
                nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upc_market_ic_expand_off, 0, 0, 0);
            }
            // Both the name text and the edit arrow route to ColumnAdapter.onClick; the arrow is
            // shown only to users with access.
            nameView.setOnClickListener(this);
            arrowView.setVisibility(tipsView.canAccess(context) ? View.VISIBLE : View.GONE);
            arrowView.setOnClickListener(this);
            return v;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Builds one header label per right-hand column, in the same order and with the same
            // layout params as createRightView, so headers line up with their cells.
            for (int i = 1; i < columnIds.length; i++) {
                int type = columnIds[i];
                TextView columnHeader = (TextView) inflater.inflate(R.layout.upc_market_fixed_list_header_column_item_layout, null);
                columnHeader.setText(FieldConfig.getColumnName(context, 34, type));
                layout.addView(columnHeader, createLayoutParams(type));
                // Every header except the related-name column is bound for sorting;
                // updateHeaderIcons runs once all headers are added.
                if (type != 47) {
                    bindHeader(columnHeader, type);
                }
            }
            updateHeaderIcons();
            return layout;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.upc_market_fixed_list_item_name_item_layout, parent, false);
            v.setLayoutParams(createLayoutParams(columnIds[0]));
            return v;
        }

        @Override
        public void onBindLeftColumn(View view, Stock2 data, int position) {
            Context context = view.getContext();
            UPAutoSizeTextView nameView = (UPAutoSizeTextView) view.findViewById(R.id.upc_market_list_item_name_name_tv);
            TextView codeView = (TextView) view.findViewById(R.id.upc_market_list_item_name_code_tv);
            // Without access the name and code are masked and the tag icon is cleared, whatever
            // the row holds.
            if (!tipsView.canAccess(context)) {
                nameView.setText("****");
                nameView.setTextColor(drawableCache.getNameColor(context));
                codeView.setText("******");
                codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                // Name and code come from the quote, not from the row, so a row shows "--" until
                // loadQuotes returns its quote; null padding rows always show "--".
                StockQuote quote = data == null ? null : quoteMap.get(UPMarketDataCache.getStockKey(data.setCode, data.code));
                if (quote == null) {
                    nameView.setText("--");
                    nameView.setTextColor(QuoteColorUtil.getDefaultColor(context));
                    codeView.setText("--");
                    codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    // Stocks in the user's optional list get the optional name colour; the code
                    // gets the drawable for the first tag type, or for 0 when there are no tags.
                    boolean isSelf = OptionalStockCache.isOptionalStock(context, quote.setCode, quote.code);
                    String name = CommonUtils.formatName(quote.name);
                    nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
                    nameView.setTextColor(isSelf ? drawableCache.getOptionalNameColor(context) : drawableCache.getNameColor(context));
                    codeView.setText(TextUtils.isEmpty(quote.code) ? "--" : quote.code);
                    int[] tags = quote.tagTypes;
                    codeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            MarketFormatter.getTagDrawable(context, tags != null && tags.length > 0 ? tags[0] : 0), null);
                }
            }
        }

        @Override
        public void onBindFooter(View view, Stock2 data) {
            TextView tagView = (TextView) view.findViewById(R.id.upc_market_main_operate_tv);
            // The footer is hidden for null padding rows and for rows without an operate reason.
            if (data != null) {
                String tag = data.operateReason;
                if (TextUtils.isEmpty(tag)) {
                    view.setVisibility(View.GONE);
                } else {
                    tagView.setTag(new StockTag(tag, data.name, data.shareText, data.code, data.setCode, data.category));
                    String tagText = getString(R.string.upc_market_operate_tag, tag);
                    // Line breaks are stripped after formatting, so the reason shows on one line.
                    tagText = tagText.replaceAll("\\n", "");
                    tagView.setText(tagText);
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public View createFooterView(Context context) {
            // The click listener is set once when the footer is created; the data it acts on
            // arrives later through the tag set in onBindFooter.
            View v = LayoutInflater.from(context).inflate(R.layout.upc_market_fixed_list_footer_layout, null);
            v.findViewById(R.id.upc_market_main_operate_tv).setOnClickListener(tagClickListener);
            return v;
        }

        @Override
        public void onBindRightColumn(View view, Stock2 stock, int position) {
            Context context = view.getContext();
            StockQuote quote = stock == null ? null : quoteMap.get(UPMarketDataCache.getStockKey(stock.setCode, stock.code));
            for (int i = 1; i < columnIds.length; i++) {
                int type = columnIds[i];
                // Column cells are found by the Integer type tag set in createRightView. If a
                // column id appears twice, only the first matching cell is bound.
                View columnView = view.findViewWithTag(type);
                // The tag layouts used by columns 48 and 47 may lack this view, in which case the
                // final write is skipped and only the tag text view is updated.
                UPAutoSizeTextView columnItemView = (UPAutoSizeTextView) columnView.findViewById(R.id.upc_column_item_view_content_tv);
                String text = "-";
                int color = QuoteColorUtil.getDefaultColor(context);
                if (type == 2) {
                    // Price and change ratio come from the live quote only when the selected date
                    // equals the current trade date; for other dates the row's stored values are
                    // shown.
                    if (getSelectedDate() == TradeSessionManager.getTradeDate(context)) {
                        if (quote != null) {
                            text = NumberFormatter.formatPrice(quote.nowPrice, 2);
                            color = QuoteColorUtil.getChangeColor(context, quote.changeRatio);
                        }
                    } else {
                        if (stock != null) {
                            text = NumberFormatter.formatPrice(stock.nowPrice, 2);
                            color = QuoteColorUtil.getChangeColor(context, stock.changeRatio);
                        }
                    }
                } else if (type == 52) {
                    if (getSelectedDate() == TradeSessionManager.getTradeDate(context)) {
                        if (quote != null) {
                            text = NumberFormatter.formatPercent(quote.changeRatio, true);
                            color = QuoteColorUtil.getChangeColor(context, quote.changeRatio);
                        }
                    } else {
                        if (stock != null) {
                            text = NumberFormatter.formatPercent(stock.changeRatio, true);
                            color = QuoteColorUtil.getChangeColor(context, stock.changeRatio);
                        }
                    }
                } else if (type == 7) {
                    // The fund flow columns (7, 8, 99, 100) need both a quote and its fundFlow,
                    // and colour each value by its own sign.
                    if (quote != null && quote.fundFlow != null) {
                        text = NumberFormatter.formatVolume(quote.fundFlow.mainInflow);
                        color = QuoteColorUtil.getChangeColor(context, quote.fundFlow.mainInflow);
                    }
                } else if (type == 8) {
                    if (quote != null && quote.fundFlow != null) {
                        text = NumberFormatter.formatPercent(quote.fundFlow.mainInflowRatio, true);
                        color = QuoteColorUtil.getChangeColor(context, quote.fundFlow.mainInflowRatio);
                    }
                } else if (type == 99) {
                    if (quote != null && quote.fundFlow != null) {
                        text = NumberFormatter.formatVolume(quote.fundFlow.superInflow);
                        color = QuoteColorUtil.getChangeColor(context, quote.fundFlow.superInflow);
                    }
                } else if (type == 100) {
                    if (quote != null && quote.fundFlow != null) {
                        text = NumberFormatter.formatVolume(quote.fundFlow.largeInflow);
                        color = QuoteColorUtil.getChangeColor(context, quote.fundFlow.largeInflow);
                    }
                } else if (type == 74) {
                    if (quote != null) {
                        SparseArray<String> tags = quote.extraTexts;
                        if (tags != null) {
                            // Shows the extra text stored under key 100 when present, otherwise
                            // "-".
                            String tag = tags.get(100);
                            if (!TextUtils.isEmpty(tag)) {
                                text = tag;
                                color = drawableCache.getTextColor(context);
                            }
                        }
                    }
                } else if (type == 12) {
                    if (quote != null) {
                        text = NumberFormatter.formatRate(quote.turnoverRate);
                        color = drawableCache.getTextColor(context);
                    }
                } else if (type == 8003) {
                    if (stock != null) {
                        // Operate status 2 shows the increase label in the rise colour and 0 the
                        // all label in the fall colour; any other status shows the new label in
                        // the plain text colour.
                        if (stock.operateStatus == 2) {
                            text = getString(R.string.upc_market_main_position_name_incr);
                            color = QuoteColorUtil.getRiseColor(context);
                        } else if (stock.operateStatus == 0) {
                            text = getString(R.string.upc_market_main_position_name_all);
                            color = QuoteColorUtil.getFallColor(context);
                        } else {
                            text = getString(R.string.upc_market_main_position_name_new);
                            color = drawableCache.getTextColor(context);
                        }
                    }
                } else if (type == 8001) {
                    if (stock != null) {
                        String time = CommonUtils.formatYyyyMMdd(stock.operateTime);
                        if (!TextUtils.isEmpty(time)) {
                            color = drawableCache.getTextColor(context);
                            text = time;
                        }
                    }
                } else if (type == 8004) {
                    // The operate change is left as "-" for rows whose status is 2.
                    if (stock != null && stock.operateStatus != 2) {
                        text = NumberFormatter.formatPercent(stock.operateChange, true);
                        color = QuoteColorUtil.getChangeColor(context, stock.operateChange);
                    }
                } else if (type == 8002) {
                    if (stock != null) {
                        // Hold days are inserted into a formatted string resource.
                        text = getString(R.string.upc_market_operate_lasted, Integer.valueOf(stock.holdDays));
                        color = drawableCache.getTextColor(context);
                    }
                } else if (type == 48) {
                    UPAutoSizeTextView gpTV = (UPAutoSizeTextView) columnView.findViewById(R.id.upc_market_operate_tag_tv);
                    if (gpTV != null) {
                        if (!tipsView.canAccess(context)) {
                            gpTV.setTag(null);
                            gpTV.setText("****");
                        } else {
                            List<Stock2.QuoteItem> quoteList = stock != null ? stock.themes : null;
                            Stock2.QuoteItem item = null;
                            if (quoteList != null && !quoteList.isEmpty()) {
                                item = quoteList.get(0);
                            }
                            // Only the first theme is shown, and only if its code is non-empty. The
                            // row itself becomes the tag so stockClickListener can open the theme
                            // dialog.
                            text = item != null && !TextUtils.isEmpty(item.code) ? item.name : "-";
                            // Catches a theme whose name is empty; the tag is then cleared so a
                            // click opens nothing.
                            if (TextUtils.isEmpty(text)) {
                                gpTV.setTag(null);
                                gpTV.setText("-");
                            } else {
                                gpTV.setTag(stock);
                                gpTV.setText(text);
                            }
                        }
                    }
                } else if (type == 47) {
                    UPAutoSizeTextView gpTV = (UPAutoSizeTextView) columnView.findViewById(R.id.upc_market_operate_tag_tv);
                    if (gpTV != null) {
                        if (!tipsView.canAccess(context)) {
                            gpTV.setTag(null);
                            gpTV.setText("****");
                            gpTV.setTextColor(drawableCache.getTextColor(context));
                        } else {
                            StockQuote gp;
                            String name;
                            // With a related name the cell is highlighted and tagged with a
                            // StockQuote built from the row's set code and code for
                            // detailClickListener; otherwise the tag is cleared and "-" is shown.
                            if (stock != null && !TextUtils.isEmpty(stock.relatedName)) {
                                gp = new StockQuote(stock.setCode, stock.code);
                                name = stock.relatedName;
                                color = drawableCache.getHighlightColor(context);
                            } else {
                                gp = null;
                                name = "-";
                            }
                            gpTV.setTag(gp);
                            if (!TextUtils.isEmpty(name)) {
                                text = name;
                            }
                            gpTV.setText(text);
                            gpTV.setTextColor(color);
                            // text is set back to the name so that, if the cell also has a content
                            // view, the shared write at the end shows the same name.
                            text = name;
                        }
                    }
                } else if (type == 51) {
                    if (quote != null && quote.extData != null) {
                        text = NumberFormatter.formatRate(quote.extData.changeRatio5);
                        color = QuoteColorUtil.getChangeColor(context, quote.extData.changeRatio5);
                    }
                } else if (type == 50) {
                    if (quote != null && quote.extData != null) {
                        text = NumberFormatter.formatRate(quote.extData.changeRatio10);
                        color = QuoteColorUtil.getChangeColor(context, quote.extData.changeRatio10);
                    }
                } else if (type == 5) {
                    if (quote != null) {
                        text = NumberFormatter.formatRate(quote.amplitude);
                        color = QuoteColorUtil.getChangeColor(context, quote.amplitude);
                    }
                } else if (type == 21) {
                    if (quote != null && quote.extData != null) {
                        text = NumberFormatter.formatPercent(quote.extData.changeRatio20, true);
                        color = QuoteColorUtil.getChangeColor(context, quote.extData.changeRatio20);
                    }
                } else if (type == 22) {
                    if (quote != null && quote.extData != null) {
                        text = NumberFormatter.formatPercent(quote.extData.changeRatio60, true);
                        color = QuoteColorUtil.getChangeColor(context, quote.extData.changeRatio60);
                    }
                } else if (type == 23) {
                    if (quote != null && quote.extData != null) {
                        text = NumberFormatter.formatPercent(quote.extData.changeRatioYear, true);
                        color = QuoteColorUtil.getChangeColor(context, quote.extData.changeRatioYear);
                    }
                } else if (type == 3) {
                    if (quote != null) {
                        text = NumberFormatter.formatChange(quote.changeValue, 2, true);
                        color = QuoteColorUtil.getChangeColor(context, quote.changeValue);
                    }
                } else if (type == 53) {// 成交额占流通市值比
                    if (stock != null) {
                        // The amount ratio is passed as both arguments to formatRatio and also
                        // decides the colour by its sign.
                        text = MarketFormatter.formatRatio(stock.amountRatio, stock.amountRatio);
                        color = QuoteColorUtil.getChangeColor(context, stock.amountRatio);
                    }
                } else if (type == 57) {
                    if (stock != null) {
                        // A count of 1 shows a string resource, larger counts show the number
                        // itself and 0 or less keep "-", always in the highlight colour when the
                        // row exists.
                        if (stock.continuousCount == 1) {
                            text = context.getString(R.string.upc_market_hot_reason_left);
                        } else if (stock.continuousCount > 1) {
                            text = String.valueOf(stock.continuousCount);
                        }
                        color = drawableCache.getHighlightColor(context);
                    }
                } else if (type == 56) {
                    // Turnover here comes from the live quote only when the selected date equals
                    // the last trade date; otherwise the row's stored turnover is used.
                    if (getSelectedDate() == TradeSessionManager.getLastTradeDate(context)) {
                        if (quote != null) {
                            text = NumberFormatter.formatRate(quote.turnoverRate);
                            color = drawableCache.getTextColor(context);
                        }
                    } else {
                        if (stock != null) {
                            text = NumberFormatter.formatRate(stock.turnoverRate);
                            color = drawableCache.getTextColor(context);
                        }
                    }
                } else if (type == 13) {
                    if (quote != null) {
                        text = NumberFormatter.formatVolume(quote.volume);
                        // The unit suffix is added only when formatting produced some text.
                        if (!TextUtils.isEmpty(text)) {
                            text += "手";
                        }
                        color = drawableCache.getTextColor(context);
                    }
                } else if (type == 14) {
                    if (quote != null) {
                        text = NumberFormatter.formatVolume(quote.amount);
                        color = drawableCache.getTextColor(context);
                    }
                } else if (type == 10) {
                    if (quote != null) {
                        text = NumberFormatter.formatVolume(quote.totalShares);
                        color = drawableCache.getTextColor(context);
                    }
                } else if (type == 11) {
                    if (quote != null) {
                        text = NumberFormatter.formatVolume(quote.circulatingShares);
                        color = drawableCache.getTextColor(context);
                    }
                }
                if (columnItemView != null) {
                    // The access check is repeated here so that every right-hand column is masked
                    // the same way, whatever its branch wrote into text and color.
                    if (tipsView.canAccess(context)) {
                        columnItemView.setText(text);
                        columnItemView.setTextColor(color);
                    } else {
                        columnItemView.setText("******");
                        columnItemView.setTextColor(drawableCache.getTextColor(context));
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (v.getId() == R.id.upc_market_fixed_list_name_tv) {
                // The name toggles the shared expand flag and rebuilds the adapter with expand
                // false, which also resets the sort to its default; the arrow opens
                // MarketTitleEditActivity for list type 34.
                expandSupported = !expandSupported;
                setupColumnAdapter(context, false);
                columnView.requestRefresh();
            } else if (v.getId() == R.id.upc_market_fixed_list_name_edit_iv) {
                Intent intent = new Intent(context, MarketTitleEditActivity.class);
                intent.putExtra("type", 34);
                startActivity(intent);
            }
        }

    }

    /**
     * 构造操盘信息adapter
     */
    private static class OperateListAdapter extends BaseAdapter {

        private List<MinuteData> items = new ArrayList<>();

        /**
         * The given list's contents are copied into the adapter's own list, so later changes to
         * the caller's list do not affect the flipper.
         */
        public void setItems(List<MinuteData> list) {
            items.clear();
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, since the items carry no stable id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            OperateViewHolder holder;
            // Views are recycled through the holder stored as the view's tag, so the view lookups
            // in OperateViewHolder run once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.upc_market_index_operate_card_item_layout, parent, false);
                holder = new OperateViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OperateViewHolder) convertView.getTag();
            }
            holder.bind(items.get(position));
            return convertView;
        }

    }

    /**
     * 头部轮播item的ViewHolder
     */
    private static class OperateViewHolder {

        View itemView;
        private TextView nameView;
        private TextView dateView;
        private TextView amountView;

        OperateViewHolder(View itemView) {
            this.itemView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.upc_market_operate_card_name_tv);
            this.dateView = (TextView) itemView.findViewById(R.id.upc_market_operate_card_date_tv);
            this.amountView = (TextView) itemView.findViewById(R.id.upc_market_operate_card_amount_tv);
        }

        void bind(MinuteData item) {
            Context context = itemView.getContext();
            // A null item or empty name shows "-"; bind sets the name and date views visible on
            // every call.
            String name = CommonUtils.formatName(item == null ? null : item.name);
            nameView.setText(TextUtils.isEmpty(name) ? "-" : name);
            nameView.setVisibility(View.VISIBLE);

            String text = "-";
            MinuteData.Quote quote;
            if (item != null && (quote = item.quote) != null) {
                long date = CommonUtils.toTimeMillis(quote.time);
                // The date is formatted only when the quote time converts to a positive
                // millisecond value, otherwise "-" is shown.
                if (date > 0) {
                    text = CommonUtils.FORMAT_DATE.format(date);
                }
            }
            dateView.setText(text);
            dateView.setVisibility(View.VISIBLE);
            text = "-";
            if (item != null && item.quote != null) {
                // The value is formatted as a percentage without a forced sign and inserted into
                // the total string resource; without a quote the resource gets "-".
                text = NumberFormatter.formatPercent(item.quote.value, false);
            }
            text = context.getString(R.string.upc_market_operate_total, text);
            amountView.setText(text);
        }


    }
}
