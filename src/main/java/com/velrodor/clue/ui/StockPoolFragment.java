/*
 * Shows one stock pool as a paged, sortable fixed-column table, with a rotating strip of recent
 * pool records, a trading-date picker and masking for users without access. Data arrives through
 * three chained requests. loadList fetches the visible window of the pool list for the query date,
 * filter and sort. Its success handler starts loadQuoteExtras, which fills quoteMap, and that in
 * turn starts loadDetailQuotes, which fills detailMap; FixedColumnAdapter reads both maps when it
 * binds a row. The table gets one row per pool entry, with nulls where rows are not loaded, and
 * scrolling moves the loaded window. Date, filter and sort changes clear or flag state and restart
 * loadList; a TradeDateMonitor supplies the date unless one was picked.
 */
package com.velrodor.clue.ui;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.FeatureFlags;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ServiceHelper;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.TradeDateMonitor;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.group2.SelectGroupDialog;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPNoPrivilegeShareView;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.common.widget.UPStateAutoTextView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.activity.MarketTitleEditActivity;
import com.velrodor.market.qinniu.activity.MarketTrendRecordActivity;
import com.velrodor.market.stock.detail.StockDialogFragment;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.quote.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockDialog;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.market.region.ThemeStockPickDialog;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQExtend.HStockID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the table's row-click listener and as the click listener for the date text, bottom bar,
 * help button and record strip. All loading state lives in the fields below and is shared between
 * the scroll listener, the request callbacks and the inner adapter, which reads quoteMap,
 * detailMap and the access state of tipsView on every bind.
 */
public class StockPoolFragment extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<Stock2>, View.OnClickListener {
    /**
     * Shown by getTitle, which returns "--" when this is empty. It is also the prefix of the
     * subscription text given to tipsView.
     */
    private String title;
    /**
     * Index in the full pool list where the loaded window starts. Each list response is compared
     * against it to detect that the window moved while the request was in flight.
     */
    private int listOffset = 0;
    /**
     * Number of rows asked for per list request. It starts at 30 and is recomputed from the
     * visible range each time scrolling stops.
     */
    private int pageSize = 30;
    /**
     * Offset of the last list response that was applied. onItemClick subtracts it to turn a table
     * position into an index into the loaded rows.
     */
    private int baseIndex = 0;
    private TextView dateText;
    private UPFixedColumnView<Stock2> columnView;

    private UPEmptyView emptyView;
    private View loadingView;
    private UPTipsView tipsView; // 权限提示布局
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SortableColumnAdapter<Stock2> columnAdapter;
    /**
     * Holds only the rows of the last successful page, not the null-padded list given to the
     * table. The extras, detail, group and footer logic all work from this list.
     */
    private List<Stock2> stocks = new ArrayList<>();
    /**
     * Extra-field results keyed by UPMarketDataCache.getStockKey. keepCachedQuotes replaces this
     * map on each list response, so only the current page's entries survive.
     */
    private SparseArray<Stock2> quoteMap = new SparseArray<>();
    /**
     * Quote results from loadDetailQuotes, under the same key as quoteMap. The map is cleared and
     * refilled on each successful detail response.
     */
    private SparseArray<StockQuote> detailMap = new SparseArray<>();
    /**
     * listLoader serves the pool list, quoteLoader the extra fields and flowLoader the record
     * strip. Each one sends and cancels with tag 0, so starting a new request of one kind and
     * cancelling the old one go through the same loader.
     */
    private QuoteRequester quoteLoader, listLoader, flowLoader;
    private QuoteDrawableCache colors = new QuoteDrawableCache();

    private AdapterViewFlipper flipper;
    private FlipperAdapter flipperAdapter;
    private View flipperContainer;
    /**
     * The block id sent with every list request. getTypeColumns and getTypeCode also map it to
     * auth ids and a field-config code, with 1146 as the default.
     */
    private int listType = 1146;
    /**
     * The date the user picked; it is read only while datePicked is true. A value of 0 means no
     * date is set.
     */
    private int tradeDate = 0;
    /**
     * The date last reported by TradeDateMonitor. getQueryDate uses it while datePicked is false,
     * and it stays 0 until the monitor reports.
     */
    private int globalDate = 0;
    /**
     * Once true, the monitor's date changes are ignored and getQueryDate returns tradeDate.
     * Nothing in this class sets it back to false.
     */
    private boolean datePicked = false;
    /**
     * A value of -1 sends no filter map at all. Any other value from the spinner (2, 1 or 0) is
     * sent under filter key 7.
     */
    private int filterType = -1;
    private View bottomBar;
    private View footerView;
    /**
     * A one-shot flag set by a sort change. The next loadList consumes it, restarts from offset 0
     * and scrolls the table to the top once the response lands.
     */
    private boolean refreshRequested = false;
    /**
     * A one-shot flag set by a date change. It has the same effect as refreshRequested on the next
     * loadList.
     */
    private boolean resetRequested = false;
    private boolean needRebuild = false; // 是否需要重建列头
    /**
     * True while the list is not idle. loadList and loadQuoteExtras return at once while it is
     * set, so no request is sent mid-fling.
     */
    private boolean scrolling = false;
    /**
     * Moves the loaded window to follow the scroll position. Requests are cancelled while the list
     * moves, and one list request is sent when it stops.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                // Worked example: with rows 12 to 25 visible, listOffset becomes max(0, 12 - 5) =
                // 7 and pageSize becomes 25 - 12 + 10 = 23. That requests rows 7 to 29, which is a
                // margin of 5 on each side.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                listOffset = Math.max(0, first - 5);
                pageSize = last - first + 10;

                loadList();
            } else {
                // This flag is set before the cancels, so any loadList started while the list
                // moves returns early instead of sending a request.
                scrolling = true;
                cancelListRequests();
                cancelExtraRequests();
            }
        }
    }; // 滚动监听

    /**
     * Static, so the expanded or collapsed title state is shared by every instance in the process
     * and outlives any single fragment. FixedColumnAdapter's title click flips it and rebuilds the
     * columns.
     */
    private static boolean useAltTitle = true;
    /**
     * Remembers the access state from the last check. loadData(1) compares it with the current
     * state and rebuilds the columns when it differs, because the header's edit button and the
     * masked cells depend on it.
     */
    private boolean hadPrivilege = false;

    private TradeDateMonitor refreshHelper;
    private PanelListener panelListener;

    /**
     * The four maps below keep, per stock key, the last non-empty reason, holders, notice and
     * change items seen in an extras response. A later response that lacks a value then reuses the
     * older one instead of blanking the cell. Only a date change clears them.
     */
    private SparseArray<String> secondaryNames = new SparseArray<>();
    private SparseArray<List<Stock2.QuoteItem>> holderLists = new SparseArray<>();
    private SparseArray<String> nameOverrides = new SparseArray<>();
    private SparseArray<List<Stock2.QuoteItem>> extraLists = new SparseArray<>();

    /**
     * The panel listener is stored as given and may be null; the bottom-bar click checks for null
     * before calling it.
     */
    public static StockPoolFragment newInstance(int type, String title, PanelListener l) {
        StockPoolFragment f = new StockPoolFragment();
        f.listType = type;
        f.title = title;
        f.panelListener = l;
        return f;
    }

    /**
     * A pool of the given block for a fixed trading date (0: follow the trade date); the history
     * screen's pools keep their date the same way, through datePicked.
     */
    public static StockPoolFragment newInstance(int type, int date) {
        return create(type, date, false);
    }

    /**
     * datePicked is set only for a non-zero date. With a date of 0, the pool follows the dates
     * reported by TradeDateMonitor.
     */
    public static StockPoolFragment create(int type, int date, boolean history) {
        StockPoolFragment f = newInstance(type, null, null);
        f.tradeDate = date;
        f.datePicked = date != 0;
        return f;
    }

    /**
     * Returns the same listType that getListType returns.
     */
    public int getBlockId() {
        return listType;
    }

    /**
     * Sets the trading date picked on the hosting screen, as this fragment's own date picker does.
     */
    public void setSortType(int date) {
        // datePicked is set before anything else, so the monitor callback can no longer override
        // the date.
        datePicked = true;
        // Before initView has run there is no columnView, so the date is only stored; the first
        // loadList then reads it through getQueryDate.
        if (columnView != null) {
            changeDate(date);
        } else {
            tradeDate = date;
        }
    }

    /**
     * Builds a new adapter each time, which re-reads the configured field list and resets the sort
     * to column 4 with order 2. Any sort the user chose before a rebuild is lost.
     */
    private void initColumns(Context context, boolean reset) {
        columnAdapter = new FixedColumnAdapter(context);
        columnAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        columnAdapter.setSortColumn(4);
        columnAdapter.setSortOrder(2);
        columnAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                // Marking a refresh makes the next loadList start at offset 0 and scroll to the
                // top, because rows under the new order no longer match the old window.
                refreshRequested = true;
                cancelListRequests();
                cancelExtraRequests();
                loadList();
            }
        });

        columnView.setAdapter(columnAdapter);
        // The expand flag and the title text in createTitleView both come from the static
        // useAltTitle, so they stay in step after each rebuild.
        columnView.setSupportExpand(useAltTitle);
        columnView.rebuild(reset);
    }

    @Override
    public String getTitle(Context context) {
        // A null title, as used by the date-based factories, shows as "--".
        return TextUtils.isEmpty(title) ? "--" : title;
    }

    /**
     * Rebuilds the columns and reloads at once when the fragment is in the foreground. Otherwise
     * it only marks needRebuild for the next loadData(1).
     */
    public void refreshAll() {
        if (isInForeground()) {
            showLoading();
            initColumns(getContext(), true);
            cancelListRequests();
            cancelExtraRequests();
            loadList();
        } else {
            // Before initView there is no adapter to rebuild, so the flag is left unset and
            // initView builds the columns fresh anyway.
            if (columnAdapter != null) {
                needRebuild = true;
            }
        }
    }

    @Override
    public void loadData(int method) {
        // Method 1 refreshes access state, may rebuild the columns, reloads the record strip and
        // the list, and starts the date monitor. Method 2 cancels and reloads only the strip and
        // the list.
        if (method == 1) {
            tipsView.updateState(getContext());
            updateBottomBar();
            // If access was granted or lost since the last check, the columns must be rebuilt,
            // because masked cells and the edit button are decided when views are created or
            // bound.
            if (hadPrivilege != tipsView.canAccess(getContext())) {
                hadPrivilege = tipsView.canAccess(getContext());
                needRebuild = true;
            }
            columnView.requestRefresh();
            // The rebuild runs here rather than in refreshAll when the fragment was in the
            // background at the time of the request.
            if (needRebuild) {
                showLoading();
                initColumns(getContext(), true);
            }
            needRebuild = false;
            loadTopFlipper(); // 刷新头部的滚动文字
            loadList(); // 刷新列表
            // Started on every method-1 load and stopped in onStopped. Until the monitor reports a
            // date, globalDate stays 0, and so does the query date when none was picked.
            refreshHelper.start();
        } else if (method == 2) {
            cancelFlipperRequests();
            loadTopFlipper();
            cancelListRequests();
            cancelExtraRequests();
            loadList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_pool;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        // The list and record requesters get 15000 and the extras requester 5000 as their
        // constructor value. Detail quotes go through KLineApi and use none of them.
        listLoader = new QuoteRequester(context, 15000);
        quoteLoader = new QuoteRequester(context, 5000);
        flowLoader = new QuoteRequester(context, 15000);

        dateText = view.findViewById(R.id.date_text);
        dateText.setOnClickListener(this);

        bottomBar = view.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);

        UPSpinnerView spinnerView = view.findViewById(R.id.filter_spinner);
        spinnerView.setAlign(Gravity.LEFT);
        spinnerView.setShowAn(false);
        spinnerView.setAdapter(new UPSpinnerView.SpinnerData() {
            // values and labels are parallel arrays: position 0 maps to -1, which means no filter,
            // and positions 1 to 3 map to filter values 2, 1 and 0.
            private int[] values = new int[]{-1, 2, 1, 0};
            private String[] labels = new String[]{"全部", "新调入", "持仓中", "新调出"};

            @Override
            public int getCount() {
                return values.length;
            }

            @Override
            public String getLabel(int position) {
                return labels[position];
            }

            @Override
            public int getSelected() {
                return getResources().getDimensionPixelSize(R.dimen.spinner_item_height);
            }

            @Override
            public void select(int position) {
                int value = values[position];
                // Choosing the entry that is already active does nothing. A real change shows the
                // loader and reloads from the current offset.
                if (filterType != value) {
                    filterType = value;
                    showLoading();
                    cancelListRequests();
                    cancelExtraRequests();
                    loadList();
                }
            }
        });

        view.findViewById(R.id.help_button).setOnClickListener(this); // 说明按钮

        flipperContainer = view.findViewById(R.id.record_layout);
        flipperContainer.setOnClickListener(this);

        flipper = view.findViewById(R.id.record_flipper);
        // The flipper is set up with the record strip height and 300L before its adapter is
        // attached.
        CommonUtils.setupFlipper(flipper, getResources().getDimensionPixelSize(R.dimen.record_flipper_height), 300L);
        flipper.setAdapter(flipperAdapter = new FlipperAdapter());

        tipsView = view.findViewById(R.id.tips_view);
        tipsView.setUseSubscribeText(true);
        // tipsView takes its access decision from hasPrivilege. It counts as ready only once rows
        // are loaded, and on a denied tap it opens getStockPoolUrl.
        tipsView.useSubscription(getTitle(context) + "股池", new UPTipsView.TipsConfig() { // 权限提示布局
            @Override
            public boolean isAuthorized(Context context) {
                return hasPrivilege(context);
            }

            @Override
            public boolean isReady() {
                return !stocks.isEmpty();
            }

            @Override
            public void onUnauthorized(Context context) {
                UrlSchemeUtils.startUrl(context, getStockPoolUrl(context));
            }

            @Override
            public String[] getCodes() {
                return getTypeColumns();
            }
        });
        // Seeds the privilege state compared in loadData(1), so the first load does not force a
        // rebuild.
        hadPrivilege = tipsView.canAccess(context);

        UPNoPrivilegeShareView shareView = view.findViewById(R.id.share_view);
        shareView.setPrivilege(getTypeColumns());
        // The share view is bound to the same auth ids as the pool and follows the fragment's
        // lifecycle.
        getLifecycle().addObserver(shareView);


        columnView = view.findViewById(R.id.column_view);
        emptyView = view.findViewById(R.id.empty_view);
        loadingView = view.findViewById(R.id.loading_view);

        recyclerView = columnView.getListView();
        // The cast relies on the fixed column view's list using a LinearLayoutManager. The scroll
        // listener and getFirstVisibleIndex both depend on it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener); // 监听滚动事件

        columnView.setMaskEnable(true);
        columnView.setItemClickListener(this);

        // Passes false on the first build; refreshAll and loadData pass true when they rebuild.
        initColumns(context, false);

        UPPullToRefreshBase refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START); // 下拉
        setRefreshLayout(refreshLayout);

        // The callback ignores reported dates while a date is picked or when the date is
        // unchanged. Otherwise it runs the same full reset as changeDate, but stores the date in
        // globalDate instead of tradeDate.
        refreshHelper = new TradeDateMonitor(context, new TradeDateMonitor.Callback() {
            @Override
            public void onTradeDateChanged(int date) {
                if (!datePicked && globalDate != date) {
                    globalDate = date;
                    showDateText(globalDate);
                    stocks.clear();
                    quoteMap.clear();
                    detailMap.clear();
                    secondaryNames.clear();
                    nameOverrides.clear();
                    extraLists.clear();
                    holderLists.clear();
                    // Empties the table right away so rows from the previous date are not shown
                    // while the new list loads.
                    columnView.setData(null);
                    // Makes the next loadList start at offset 0 and scroll to the top.
                    resetRequested = true;
                    showLoading();
                    cancelListRequests();
                    cancelExtraRequests();
                    loadList();
                }
            }
        });
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        // Any list-title update with a list_type extra rebuilds this pool, whatever the type. A
        // broadcast without the extra, read as -1, is ignored.
        if ("ACTION_LIST_TITLE_UPDATE".equals(action)) { // 板块调整
            int type = intent.getIntExtra("list_type", -1);
            if (type != -1) {
                refreshAll();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered here and unregistered in onDetach, so broadcasts arrive for
        // the whole time the fragment is attached, including when it is stopped.
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE");
    }

    @Override
    public void onStopped() {
        cancelFlipperRequests();
        cancelListRequests();
        cancelExtraRequests();

        refreshHelper.stop();
    }

    @Override
    public void onDetach() {
        unregisterLocalReceiver();

        super.onDetach();
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Refreshes the masking and the bottom bar when the fragment comes to the foreground, for
        // example after the user subscribed elsewhere.
        if (isInForeground()) {
            tipsView.updateState(getContext());
            updateBottomBar();
        }
    }

    /**
     * Opens the stock pager only for users with access. The pager list is built from the non-null
     * entries of the row list, and the clicked position is mapped into it.
     */
    @Override
    public void onItemClick(View view, List<Stock2> list, int position) {
        if (tipsView.checkAccess(view)) { // 有权限, 才可以跳转行情
            if (list != null && !list.isEmpty()) {
                ArrayList<StockQuote> stocks = new ArrayList<>();
                for (Stock2 v : list) {
                    if (v != null) {
                        stocks.add(new StockQuote(v.setCode, v.code));
                    }
                }
                if (!stocks.isEmpty()) {
                    int index = position;
                    // Worked example: position 10 with baseIndex 7 gives index 3. The value is
                    // then clamped to the last entry of the pager list, so an out-of-range
                    // position still opens a valid stock.
                    index = Math.max(0, index - baseIndex);
                    index = Math.min(stocks.size() - 1, index);
                    MarketNavigator.openStockPager(getContext(), stocks, index);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == R.id.date_text) {
            showDatePicker(context);
        } else if (id == R.id.bottom_bar) {
            if (panelListener != null) {
                panelListener.openPanel(context);
            }
        } else if (id == R.id.help_button) {
            UrlSchemeUtils.startUrl(context, "https://cdn.stockapp.example/help/pool/guide.html");
        } else if (id == R.id.record_layout) {
            Intent intent = new Intent(context, MarketTrendRecordActivity.class);
            // The record screen is told the block id and the same title that getTitle shows.
            intent.putExtra("type", getListType());
            intent.putExtra("title", getTitle(context));
            startActivity(intent);
        }
    }

    /**
     * Access is granted when the user holds any of the auth ids mapped from listType by
     * getTypeColumns.
     */
    public boolean hasPrivilege(Context context) {
        return AuthIdGroups.hasAnyAuth(context, getTypeColumns());
    }

    /**
     * Runs its checks in order and returns false at the first one that decides against access. It
     * returns true only when none does.
     */
    public boolean checkAccess(Context context) {
        if (UserManager.getUser(context) == null) {
            return false;
        }
        if (!hasPrivilege(context)) {
            return false;
        }
        if (!ServiceHelper.isNetworkAllowed(context)) {
            return false;
        }
        if (ServiceHelper.hasPermissions(context, getTypeColumns())) {
            return false;
        }
        if (!FeatureFlags.isEnabled(context)) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 before initView has set up the layout manager.
     */
    public int getFirstVisibleIndex() {
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
    }

    /**
     * Requests the current window of the pool list and lays it out as a full-length, null-padded
     * list. On success it chains the extras request. A response is dropped if the fragment has
     * left the foreground or the window has moved since the request was sent.
     */
    private void loadList() {
        if (scrolling) {
            return;
        }
        // Both one-shot flags are cleared as soon as they are read, so one sort or date change
        // resets the offset for exactly one request.
        final boolean refresh = refreshRequested;
        if (refresh) {
            refreshRequested = false;
            listOffset = 0;
        }
        final boolean reset = resetRequested;
        if (reset) {
            resetRequested = false;
            listOffset = 0;
        }

        // The offset is captured for the callback, which compares it with the field to detect a
        // stale response.
        final int offset = listOffset;
        QuoteRequest request = new QuoteRequest();
        request.setType(2);
        request.setDate(getQueryDate());
        request.setListType(listType);
        if (filterType != -1) {
            HashMap<Integer, Integer> queryParams = new HashMap<>();
            queryParams.put(7, filterType);
            request.setFilters(queryParams);
        }
        request.setSortColumn(columnAdapter.getSortColumn());
        request.setSortOrder(columnAdapter.getSortOrder());
        request.setStart(offset);
        request.setWantNum(pageSize);
        // Uses tag 0, the same tag cancelListRequests cancels, so a newer list request can drop an
        // older one that is still in flight.
        listLoader.requestPoolList(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }

                // Example: a request sent with offset 7 is dropped if the user has since scrolled
                // and the idle handler set listOffset to 20.
                if (offset != listOffset) {
                    return; // 请求回来之前，offset已经变化了，视为过期了
                }

                if (dataSet.isSuccessful()) {
                    // Any extras request still in flight belongs to the previous rows, so it is
                    // cancelled before the rows are replaced.
                    cancelExtraRequests();

                    List<Stock2> dataList = dataSet.getPoolList();
                    int total = dataSet.getTotalCount();
                    // Has to run before stocks is replaced; it rebuilds quoteMap to hold only the
                    // cached extras of the incoming rows.
                    keepCachedQuotes(dataList);

                    stocks.clear();
                    if (dataList != null) {
                        stocks.addAll(dataList);
                    }
                    tipsView.updateState(getContext());
                    updateBottomBar(); // 重新计算提示栏是否显示
                    // Clamps the offset into [0, total - rows]. Example: total 100 and 23 rows
                    // keep an offset of 7, but total 20 with 23 rows gives -3, which the max then
                    // lifts to 0.
                    listOffset = Math.min(listOffset, total - stocks.size());
                    listOffset = Math.max(listOffset, 0);

                    // Example: offset 7, 23 rows and total 100 give 7 leading nulls, the 23 rows,
                    // then 100 - 30 = 70 trailing nulls. The table gets its full height, and rows
                    // outside the window bind as null.
                    List<Stock2> dataContainer = new ArrayList<>();
                    for (int i = 0; i < offset; i++) { // 留出前面的空位
                        dataContainer.add(null);
                    }
                    if (!stocks.isEmpty()) {
                        dataContainer.addAll(stocks);
                    }
                    int holdingLength = total - dataContainer.size();
                    if (holdingLength > 0) { // 后面的空位
                        for (int i = 0; i < holdingLength; i++) {
                            dataContainer.add(null);
                        }
                    }

                    columnView.setData(dataContainer);
                    // Only a sort or date change jumps back to the top. Normal window loads keep
                    // the user's scroll position.
                    if (refresh || reset) {
                        recyclerView.scrollToPosition(0);
                    }
                    // The item count includes the null padding, so the empty view appears only
                    // when the total and the offset are both 0.
                    if (columnView.getItemCount() == 0) {
                        showEmptyData();
                    } else {
                        showList();
                        loadQuoteExtras(); // 加载扩展信息
                    }
                    // Set only after a successful response, so onItemClick keeps mapping positions
                    // against the rows that are actually shown.
                    baseIndex = offset;
                } else {
                    // A failure with rows already on screen keeps them and shows no error.
                    if (columnView.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
                // The footer and the end of the pull-to-refresh run after both success and
                // failure.
                updateFooter();
                stopRefresh();
            }
        });
    }

    /**
     * Requests extra fields for every row of the current page and merges them into quoteMap and
     * the four per-stock caches. When the response is handled, whether it succeeded or not, it
     * starts the detail quote request.
     */
    private void loadQuoteExtras() {
        if (scrolling || stocks.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setType(2);
        request.setDate(getQueryDate());
        request.setListType(listType);
        for (Stock2 stock : stocks) {
            request.add(stock.setCode, stock.code);
        }
        // The exact field ids sent to the extras service; the cells in onBindRightColumn read the
        // resulting Stock2 members.
        request.setFields(new int[]{2, 3, 4, 8, 115, 116, 117, 119, 122, 123, 124, 126, 129, 12, 15, 13, 75, 86, 63, 22, 23, 131, 106,
                6, 17, 5, 46, 18, 93, 59, 60, 134, 87, 88, 135, 89, 90, 34
        });
        // Tag 0 on quoteLoader is what cancelExtraRequests cancels.
        quoteLoader.requestPoolExtras(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }

                if (dataSet.isSuccessful()) {
                    List<Stock2> dataList = dataSet.getPoolExtraList();
                    if (dataList != null && !dataList.isEmpty()) {
                        Map<String, Map<Integer, Object>> fieldList = new HashMap<>();
                        for (Stock2 s : dataList) {
                            if (s != null) {
                                // Each result is stored under the same key that the left and right
                                // column binds use to look it up.
                                int key = UPMarketDataCache.getStockKey(s.setCode, s.code);
                                quoteMap.put(key, s);
                                // For each of holders, reason, notice and changeItems, a fresh
                                // non-empty value replaces the cached one, and an empty one is
                                // filled from the cache. Example: a stock whose reason came in the
                                // first response but is blank in the next keeps showing the first
                                // reason. changeItems are only checked for null, so an empty list
                                // is also cached.
                                if (s.holders == null || s.holders.isEmpty()) {
                                    s.holders = holderLists.get(key);
                                } else {
                                    holderLists.put(key, s.holders);
                                }

                                if (!TextUtils.isEmpty(s.reason)) {
                                    secondaryNames.put(key, s.reason);
                                } else {
                                    s.reason = secondaryNames.get(key);
                                }

                                if (!TextUtils.isEmpty(s.notice)) {
                                    nameOverrides.put(key, s.notice);
                                } else {
                                    s.notice = nameOverrides.get(key);
                                }

                                if (s.changeItems != null) {
                                    extraLists.put(key, s.changeItems);
                                } else {
                                    s.changeItems = extraLists.get(key);
                                }

                                // Keyed by "setCode|code". Three values go under keys 18, 46 and
                                // 131, and the whole map is handed to quoteLoader.saveFields with
                                // tag 0.
                                Map<Integer, Object> data = new HashMap<>();
                                data.put(18, s.focusData);
                                data.put(46, s.signalData);
                                data.put(131, s.inOutData);
                                fieldList.put(s.setCode + "|" + s.code, data);
                            }
                        }
                        columnView.requestRefresh();
                        quoteLoader.saveFields(0, fieldList);
                    }
                }

                // Runs even when the extras request failed, so live quote columns still fill.
                loadDetailQuotes(getContext());
            }
        });
    }

    /**
     * Asks flowLoader for pool records of this block sorted by "buyDate" with order 0 and a limit
     * of 1. The response either shows the strip and restarts flipping, or hides the strip.
     */
    private void loadTopFlipper() {
        QuoteRequest request = new QuoteRequest();
        request.setType(listType);
        request.setSortField("buyDate");
        request.setSortOrder(0);
        request.setLimit(1);
        flowLoader.requestPoolRecords(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }

                // Flipping is stopped before the adapter data changes and is restarted only when
                // there are records to show.
                flipper.stopFlipping();
                if (dataSet.isSuccessful()) {
                    List<MinuteData> dataList = dataSet.getRecordList();
                    if (dataList != null && !dataList.isEmpty()) {
                        flipperContainer.setVisibility(View.VISIBLE);
                        flipperAdapter.setItems(dataList);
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
     * Fetches quotes for the current page into detailMap and redraws the table. The request goes
     * through KLineApi rather than one of the three requesters, so none of the cancel methods stop
     * it; only the foreground check drops a late reply.
     */
    private void loadDetailQuotes(Context context) {
        if (stocks.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[]{6, 7, 67, 86, 9, 87, 88, 4, 5, 61, 23, 60, 137, 136, 123, 124, 125, 126, 149, 138});
        for (Stock2 s : stocks) {
            if (s != null) {
                request.add(s.setCode, s.code);
            }
        }
        KLineApi.requestStockHq(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    List<StockQuote> dataList = dataSet.getQuoteList();
                    // Cleared before refilling, so a stock missing from the new response shows
                    // "--" rather than an older quote. A failed response leaves the previous map
                    // in place.
                    detailMap.clear();
                    if (dataList != null && !dataList.isEmpty()) {
                        for (StockQuote quote : dataList) {
                            if (quote != null) {
                                detailMap.put(UPMarketDataCache.getStockKey(quote.setCode, quote.code), quote);
                            }
                        }
                    }
                    columnView.requestRefresh();
                }
            }
        });
    }

    /**
     * showList, showLoading, showNetworkError and showEmptyData each show exactly one of the
     * table, the empty view and the loading view.
     */
    private void showList() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        columnView.setVisibility(View.GONE);
        // The retry button cancels any list and extras requests before a fresh loadList, so a late
        // reply from the failed attempt cannot arrive alongside the new one.
        emptyView.showWithRetry(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelListRequests();
                cancelExtraRequests();
                loadList();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyData() {
        columnView.setVisibility(View.GONE);
        emptyView.showEmpty(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Each loader cancels tag 0, the only tag its requests are sent with.
     */
    private void cancelListRequests() {
        listLoader.cancel(0);
    }

    private void cancelExtraRequests() {
        quoteLoader.cancel(0);
    }

    private void cancelFlipperRequests() {
        flowLoader.cancel(0);
    }

    /**
     * The dialog opens on the picked date, or on the current time when none is set, and dates
     * after now cannot be picked.
     */
    private void showDatePicker(Context context) {
        int date = tradeDate;

        UPDatePickerDialog stockDatePicker = new UPDatePickerDialog(context, date == 0 ? System.currentTimeMillis() : CommonUtils.parseDateToMillis(date));
        stockDatePicker.setOnDateSetListener(new UPDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, Calendar calendar) {
                // datePicked is set before changeDate, so the loadList it triggers already reads
                // tradeDate through getQueryDate.
                datePicked = true;
                int date = CommonUtils.toDateInt(calendar.getTimeInMillis());
                date = KLineApi.offsetTradeDate(date, 0);
                changeDate(date);
                // The monitor is also disabled, on top of the datePicked check in its callback.
                refreshHelper.setDisabled(true);
            }
        });
        stockDatePicker.setMaxDate(System.currentTimeMillis());
        stockDatePicker.show();
    }

    /**
     * Picking the date that is already shown does nothing. A new date clears every cache and table
     * row, since all of them belong to the old date, then reloads from offset 0.
     */
    private void changeDate(int date) {
        if (tradeDate != date) {
            tradeDate = date;
            showDateText(date);
            stocks.clear();
            quoteMap.clear();
            detailMap.clear();
            secondaryNames.clear();
            nameOverrides.clear();
            extraLists.clear();
            holderLists.clear();
            columnView.setData(null);
            resetRequested = true;

            showLoading();
            cancelListRequests();
            cancelExtraRequests();
            loadList();
        }
    }

    /**
     * A date that parses to 0 millis shows "--". Otherwise the text is the slash-formatted date
     * followed by the weekday.
     */
    private void showDateText(int date) {
        long time = CommonUtils.parseDateToMillis(date);
        if (time != 0) {
            Date current = new Date(time);
            dateText.setText(CommonUtils.dateSlashFormat.format(current) + " " + CommonUtils.weekdayFormat.format(current));
        } else {
            dateText.setText("--");
        }
    }

    // 根据是否有权限，显示底部提示栏
    private void updateBottomBar() {
        // Shown only when tipsView reports access.
        if (tipsView.canAccess(getContext())) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * A picked date wins. Otherwise the monitor's date is used, which is 0 before the first
     * report.
     */
    public int getQueryDate() {
        return datePicked ? tradeDate : globalDate;
    }

    public int getListType() {
        return listType;
    }

    /**
     * Sends only the rows of the last loaded page to the group dialog, not the whole pool, because
     * stocks holds just that page.
     */
    private void addStocksToGroup() {
        if (stocks.isEmpty()) {
            return;
        }
        ArrayList<StockQuote> selectedList = new ArrayList<>();
        for (Stock2 s : stocks) {
            StockQuote stockQuote = new StockQuote();
            stockQuote.setCode = s.setCode;
            stockQuote.code = s.code;
            stockQuote.name = s.name;
            selectedList.add(stockQuote);
        }
        SelectGroupDialog.show(getChildFragmentManager(), selectedList, null);
    }

    /**
     * The footer is inflated once and reused. It is attached only when the user has access and
     * rows are loaded, and removed otherwise.
     */
    private void updateFooter() {
        Context context = getContext();
        if (tipsView.canAccess(context) && !stocks.isEmpty()) {
            if (footerView == null) {
                footerView = LayoutInflater.from(context).inflate(R.layout.footer_add_group, recyclerView, false);
                footerView.findViewById(R.id.add_group_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addStocksToGroup();
                    }
                });
            }
            columnView.setFooterView(footerView);
        } else {
            columnView.setFooterView(null);
        }
    }

    /**
     * Maps the five known block ids to their auth-id arrays and returns null for any other block.
     */
    private String[] getTypeColumns() {
        if (listType == 50008) {
            return AuthIdGroups.authIds50008;
        } else if (listType == 1146) {
            return AuthIdGroups.authIds1146;
        } else if (listType == 50005) {
            return AuthIdGroups.authIds50005;
        } else if (listType == 50006) {
            return AuthIdGroups.authIds50006;
        } else if (listType == 50007) {
            return AuthIdGroups.authIds50007;
        }
        return null;
    }

    /**
     * Falls back to the router URL built from "19" when no account-specific URL is found for these
     * auth ids.
     */
    public String getStockPoolUrl(Context context) {
        return AuthIdGroups.getAuthAccountOrDefault(context, getTypeColumns(), AppRouter.buildTqlqUrl("19"));
    }

    /**
     * Maps block ids to the code used for the column field configuration. Unknown blocks use 18,
     * the same code as block 1146.
     */
    public int getTypeCode() {
        if (listType == 1146) {
            return 18;
        } else if (listType == 50008) {
            return 19;
        } else if (listType == 50005) {
            return 20;
        } else if (listType == 50006) {
            return 21;
        } else if (listType == 50007) {
            return 17;
        }
        return 18;
    }

    /**
     * Returns the adapter's current sort column, or 0 before any columns are built.
     */
    public int getLoadedStart() {
        return columnAdapter != null ? columnAdapter.getSortColumn() : 0;
    }

    /**
     * Returns the adapter's current sort order, or 0 before any columns are built.
     */
    public int getLoadedCount() {
        return columnAdapter != null ? columnAdapter.getSortOrder() : 0;
    }

    /**
     * Example: if the old map held stocks A, B and C and the new page has B, C and D, the new map
     * keeps B and C. D stays absent until its extras arrive, and A is dropped.
     */
    private void keepCachedQuotes(List<Stock2> stocks) {
        SparseArray<Stock2> oldQuotes = this.quoteMap;
        this.quoteMap = new SparseArray<>();
        if (stocks != null && !stocks.isEmpty()) {
            for (Stock2 stock : stocks) {
                if (stock != null) {
                    int key = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                    Stock2 quote = oldQuotes.get(key);
                    if (quote != null) {
                        quoteMap.put(key, quote);
                    }
                }
            }
        }
    }

    /**
     * Carries what a footer click needs (text, name, extra text, code, market and type) from
     * onBindFooter to the footer click handler.
     */
    private static class ItemTag {
        public String value, name, extra, stockCode;
        public int marketId, stockType;

        public ItemTag(String value, String name, String extra, String stockCode, int marketId, int stockType) {
            this.value = value;
            this.name = name;
            this.extra = extra;
            this.stockCode = stockCode;
            this.marketId = marketId;
            this.stockType = stockType;
        }
    }

    /**
     * Builds the header, the fixed left column, the scrolling right columns and the per-row footer
     * for the table. It binds cells from quoteMap, detailMap and the access state of tipsView, and
     * opens dialogs from tagged cell views.
     */
    private class FixedColumnAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        private int columnIds[];

        FixedColumnAdapter(Context context) {
            // An empty or missing configured field list falls back to the defaults for the same
            // type code. columnIds[0] sizes the title and left column, and index 1 onward are the
            // right columns.
            columnIds = FieldConfig.getFieldList(context, getTypeCode());
            if (columnIds == null || columnIds.length == 0) {
                columnIds = FieldConfig.getDefaultFields(getTypeCode());
            }
        }

        /**
         * The tag is the List<StockQuote> that field 66 stores while binding. A null or empty
         * list, stored when there are no change items or no access, opens nothing.
         */
        private View.OnClickListener onTradeRecordClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsView.checkAccess(v)) { // 有权限, 才可以跳转
                    List<StockQuote> stocks = (List<StockQuote>) v.getTag();
                    if (stocks != null && !stocks.isEmpty()) {
                        ThemeStockPickDialog dialog = new ThemeStockPickDialog();
                        dialog.setStocks(stocks);
                        dialog.showDialog(getChildFragmentManager());
                    }
                }
            }
        };

        /**
         * The tag is the raw row stored by field 48 binding; only a non-null tag opens the theme
         * stock list.
         */
        private View.OnClickListener onHolderClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsView.checkAccess(v)) { // 有权限, 才可以跳转
                    Stock2 quote = (Stock2) v.getTag();
                    if (quote != null) {
                        openCodeDetail(quote);
                    }
                }
            }
        };

        /**
         * The tag is the StockQuote that field 47 binding creates when a related name exists.
         */
        private View.OnClickListener onStockDetailClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsView.checkAccess(v)) { // 有权限, 才可以跳转
                    StockQuote quote = (StockQuote) v.getTag();
                    if (quote != null) {
                        StockDialogFragment stockDialogFragment = new StockDialogFragment();
                        stockDialogFragment.showStockDialog(getChildFragmentManager(), quote, "TrendList");
                    }
                }
            }
        };

        /**
         * These three handlers are attached in createRightView, to fields 88, 9001 and 10001 in
         * that order.
         */
        public View.OnClickListener onFirstClick = v -> openRecordList(v);

        public View.OnClickListener onSecondClick = v -> showTipDialog(v);


        public View.OnClickListener onThirdClick = v -> showSecondTipDialog(v);

        /**
         * The tag is the ClueInfo set by field 88 binding. A count of 0 shows nothing, and the
         * dialog uses the parent fragment manager rather than the child one.
         */
        private void openRecordList(View v) {
            if (tipsView.checkAccess(v)) { // 有权限, 才可以跳转
                Stock2.ClueInfo combineStock = (Stock2.ClueInfo) v.getTag();
                if (combineStock == null || combineStock.count == 0) {
                    return;
                }
                ThemeStockDialog dialog = new ThemeStockDialog();
                dialog.setStocks(combineStock.stocks);
                dialog.showStocksDialog(getParentFragmentManager());
            }
        }

        /**
         * Uses the first set of clue fields, tagged by field 9001. showSecondTipDialog uses the
         * second set, tagged by field 10001.
         */
        private void showTipDialog(View v) {
            if (tipsView.checkAccess(v)) { // 有权限, 才可以跳转
                Stock2 stock2 = (Stock2) v.getTag();
                if (stock2 == null || stock2.clueInfo == null) {
                    return;
                }
                Context context = v.getContext();
                showStockTipDialog(context, stock2.name, stock2.clueInfo.title, stock2.clueInfo.description, stock2.clueInfo.code, stock2.clueInfo.setCode);
            }
        }

        private void showSecondTipDialog(View v) {
            if (tipsView.checkAccess(v)) { // 有权限, 才可以跳转
                Stock2 stock2 = (Stock2) v.getTag();
                if (stock2 == null || stock2.clueInfo == null) {
                    return;
                }
                Context context = v.getContext();
                showStockTipDialog(context, stock2.name, stock2.clueInfo.secondTitle, stock2.clueInfo.secondDescription, stock2.clueInfo.secondCode, stock2.clueInfo.secondSetCode);
            }
        }

        /**
         * Field 1 and the group at 0.32 share one ratio. The link and count fields get 0.35, and
         * any other field gets 0.24.
         */
        @Override
        public float getColumnWidthRatio(int field) {
            if (field == 1) {
                return 0.32f;
            } else {
                if (field == 48 || field == 47 || field == 9001 || field == 10001
                        || field == 88 || field == 9002 || field == 9004
                        || field == 10002 || field == 10004) {
                    return 0.35f;
                } else if (field == 8004 || field == 60 || field == 61 || field == 53
                        || field == 36 || field == 66 || field == 91 ) {
                    return 0.32f;
                } else {
                    return 0.24f;
                }
            }
        }

        /**
         * Keys are column field ids, each paired with the number SortableColumnAdapter uses for
         * that column. Example: field 8003 maps to 8. Fields with no key here, such as 47 and 66,
         * are not given an entry.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> map) {
            map.put(2, 3);
            map.put(4, 4);
            map.put(22, 53);
            map.put(8003, 8);
            map.put(88, 115);
            map.put(9001, 116);
            map.put(9002, 117);
            map.put(9004, 119);
            map.put(10001, 123);
            map.put(10002, 124);
            map.put(10004, 126);
            map.put(8001, 12);
            map.put(8004, 15);
            map.put(8002, 13);

            map.put(74, 75);
            map.put(48, 86);
            map.put(5, 62);
            map.put(21, 52);
            map.put(23, 54);
            map.put(60, 22);
            map.put(91, 18);
            map.put(61, 23);
            map.put(3, 106);
            map.put(53, 6);
            map.put(57, 17);
            map.put(56, 5);
            map.put(13, 57);
            map.put(14, 58);
            map.put(10, 73);
            map.put(11, 74);
            map.put(12, 71);
            map.put(67, 34);
            map.put(95, 134);
            map.put(36, 55);
            map.put(3001, 87);
            map.put(3003, 89);
            map.put(3011, 135);
            map.put(3004, 88);
            map.put(3008, 90);
            map.put(51, 76);
            map.put(50, 77);
            map.put(7, 59);
            map.put(8, 60);
        }

        @Override
        public View createTitleView(Context context, ViewGroup viewGroup) {
            View view = LayoutInflater.from(context).inflate(R.layout.title_item, viewGroup, false);
            // Sized with the first configured field, the same as the left view, so the header and
            // the left column line up.
            view.setLayoutParams(createLayoutParams(columnIds[0]));


            TextView title = view.findViewById(R.id.title_text);
            ImageView change = view.findViewById(R.id.edit_button);
            if (useAltTitle) {
                title.setText(R.string.title_expanded);
                title.setTextColor(ContextCompat.getColor(context, R.color.title_expanded_color));
                title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_title_expanded, 0, 0, 0);
            } else {
                title.setText(R.string.title_collapsed);
                title.setTextColor(ContextCompat.getColor(context, R.color.title_collapsed_color));
                title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_title_collapsed, 0, 0, 0);
            }
            // Both views use the adapter's own onClick: the title toggles the expanded state, and
            // the edit button opens the field editor.
            title.setOnClickListener(this);
            // Users without access cannot edit columns. Because this is decided here at creation
            // time, a change in access needs the rebuild that loadData(1) performs.
            change.setVisibility(tipsView.canAccess(context) ? View.VISIBLE : View.GONE);
            change.setOnClickListener(this);
            return view;
        }

        @Override
        public View createLeftView(Context context, ViewGroup viewGroup) {
            View view = LayoutInflater.from(context).inflate(R.layout.left_item, viewGroup, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Starts at index 1, because columnIds[0] is the left column.
            for (int i = 1; i < columnIds.length; i++) {
                int field = columnIds[i];
                TextView text = (TextView) inflater.inflate(R.layout.mask_title_item, null);
                text.setText(FieldConfig.getFieldName(context, getTypeCode(), field));
                layout.addView(text, createLayoutParams(field));
                // Columns 47 and 66 still get a header label but skip bindHeader. Neither
                // appears as a key in fillSortStates.
                if (field == 47 || field == 66) {
                    continue;
                }
                bindHeader(text, field);
            }
            updateHeaderIcons();
            return layout;
        }

        /**
         * With no field after the left one there is nothing to scroll. onBindRightColumn then
         * returns early on the null view.
         */
        @Override
        public View createRightView(Context context) {
            if (columnIds.length <= 1) {
                return null;
            }
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int field = columnIds[i];
                View view = null;
                // Interactive fields get layouts with their own clickable view and a shared
                // handler. Fields 9004 and 10004 get a two-text count layout, and every other
                // field a plain text layout.
                if (field == 66) {
                    view = inflater.inflate(R.layout.detail_column_item, layout, false);
                    view.findViewById(R.id.detail_text).setOnClickListener(onTradeRecordClick);
                } else if (field == 48) {
                    view = inflater.inflate(R.layout.link_column_item, layout, false);
                    view.findViewById(R.id.link_text).setOnClickListener(onHolderClick);
                } else if (field == 47) {
                    view = inflater.inflate(R.layout.link_column_item, layout, false);
                    view.findViewById(R.id.link_text).setOnClickListener(onStockDetailClick);
                } else if (field == 9001) {
                    view = inflater.inflate(R.layout.link_column_item, layout, false);
                    view.findViewById(R.id.link_text).setOnClickListener(onSecondClick);
                } else if (field == 10001) {
                    view = inflater.inflate(R.layout.link_column_item, layout, false);
                    view.findViewById(R.id.link_text).setOnClickListener(onThirdClick);
                } else if (field == 88) {
                    view = inflater.inflate(R.layout.direction_column_item, layout, false);
                    view.findViewById(R.id.direction_text).setOnClickListener(onFirstClick);
                } else if (field == 9004 || field == 10004) {
                    view = inflater.inflate(R.layout.count_column_item, layout, false);
                } else if (field == 91) {
                    view = inflater.inflate(R.layout.detail_column_item, layout, false);
                    view.findViewById(R.id.detail_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tipsView.checkAccess(v)) { // 有权限, 才可以跳转
                                Stock2 quote = (Stock2) v.getTag();
                                if (quote == null) {
                                    return;
                                }
                                // Opens the notice for the row tagged by field 91 binding. context
                                // is the parameter of createRightView captured by this listener.
                                showNoticeDialog(context, quote.name, quote.notice, quote.code, quote.setCode);
                            }
                        }
                    });
                } else {
                    view = inflater.inflate(R.layout.text_column_item, layout, false);
                }
                // The boxed field id is the lookup key. onBindRightColumn's findViewWithTag(field)
                // boxes the int again, and Integer equality matches the two.
                view.setTag(Integer.valueOf(field));
                layout.addView(view, createLayoutParams(field));
            }
            return layout;
        }

        /**
         * Block 1146 shows the row's notice and every other block its reason, both read from
         * quoteMap. The footer is hidden when that text is empty or the row is a null placeholder.
         */
        @Override
        public void onBindFooter(View view, Stock2 stock2) {
            TextView warnText = view.findViewById(R.id.footer_text);
            if (stock2 != null) {
                int key = UPMarketDataCache.getStockKey(stock2.setCode, stock2.code);
                Stock2 quote = quoteMap.get(key);
                String extra = quote == null ? null : quote.extraText;
                String name = quote == null ? null : quote.name;
                String text = listType == 1146 ? (quote == null ? null : quote.notice) : (quote == null ? null : quote.reason);
                if (TextUtils.isEmpty(text)) {
                    view.setVisibility(View.GONE);
                } else {
                    // The tag keeps both the text and the row identity, so a footer click can open
                    // the right dialog without another lookup.
                    warnText.setTag(new ItemTag(text, name, extra, stock2.code, stock2.setCode, stock2.stockType));
                    // For block 1146, line breaks are stripped from the formatted notice so it
                    // fits one footer line; the reason text is used as formatted.
                    warnText.setText(listType == 1146 ? getString(R.string.notice_footer_format, text).replaceAll("\\n","") : getString(R.string.reason_footer_format, text));
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Users without access see fixed asterisks. Otherwise the name and code come from
         * detailMap only, so a row shows "--" until its detail quote has arrived, including every
         * null placeholder row.
         */
        @Override
        public void onBindLeftColumn(View view, Stock2 stock2, int i) {
            Context context = view.getContext();
            UPAutoSizeTextView nameText = view.findViewById(R.id.stock_name);
            TextView valueText = view.findViewById(R.id.stock_code);
            if (!tipsView.canAccess(context)) {
                nameText.setText("****");
                nameText.setTextColor(colors.getBaseColor(context));
                valueText.setText("******");
                valueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                StockQuote quote = stock2 == null ? null : detailMap.get(UPMarketDataCache.getStockKey(stock2.setCode, stock2.code));
                if (quote == null) {
                    nameText.setText("--");
                    nameText.setTextColor(QuoteColorUtil.getFlatColor(context));
                    valueText.setText("--");
                    valueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    // Stocks already in the user's optional list get the max color, all others the
                    // base color.
                    boolean isOptional = OptionalStockCache.isOptionalStock(context, quote.setCode, quote.code);
                    String price = CommonUtils.maskText(quote.name);
                    nameText.setText(TextUtils.isEmpty(price) ? "--" : price);
                    nameText.setTextColor(isOptional ? colors.getMaxColor(context) : colors.getBaseColor(context));
                    // When SecretConfig.hideStockName is set, the code is hidden even for users
                    // with access.
                    String name = SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(quote.code) ? "--" : quote.code);
                    valueText.setText(name);
                    int iconId = 0;
                    int[] extra = quote.tagTypes;
                    // Only the first tag type picks the icon. With no tag types, 0 is passed to
                    // MarketFormatter.getIconByType.
                    if (extra != null && extra.length > 0) {
                        iconId = extra[0];
                    }
                    valueText.setCompoundDrawablesWithIntrinsicBounds(null, null, MarketFormatter.getIconByType(context, iconId), null);
                }
            }
        }

        /**
         * Fills each right column from two sources: quote is the extras row from quoteMap and
         * detail is the live quote from detailMap. Both are null for placeholder rows. value
         * starts as "-" with the flat color, and each field branch overwrites them only when its
         * data is present.
         */
        @Override
        public void onBindRightColumn(View view, Stock2 rawQuote, int row) {
            if (view == null) {
                return;
            }
            Context context = view.getContext();
            Stock2 quote = rawQuote == null ? null : quoteMap.get(UPMarketDataCache.getStockKey(rawQuote.setCode, rawQuote.code));
            StockQuote detail = rawQuote == null ? null : detailMap.get(UPMarketDataCache.getStockKey(rawQuote.setCode, rawQuote.code));
            for (int i = 1; i < columnIds.length; i++) {
                int field = columnIds[i];
                // Finds the column through the Integer tag set in createRightView; a field missing
                // from the row view would make column null.
                View column = view.findViewWithTag(field);
                // Checked for null before the final write at the end of the loop.
                UPAutoSizeTextView textView = column.findViewById(R.id.column_text);
                String value = "-";
                int color = QuoteColorUtil.getFlatColor(context);
                if (field == 2) {
                    // On the current trade date the live quote is used. For any other query date
                    // the price comes from the extras row, which is tied to that date through the
                    // request.
                    if (getQueryDate() == TradeSessionManager.getCurrentTradeDate(context)) {
                        if (detail != null) {
                            value = NumberFormatter.formatPrice(detail.nowPrice, 2);
                            color = QuoteColorUtil.getColorByValue(context, detail.changeRatio);
                        }
                    } else {
                        if (quote != null) {
                            value = NumberFormatter.formatPrice(quote.nowPrice, 2);
                            color = QuoteColorUtil.getColorByValue(context, quote.changeRatio);
                        }
                    }
                } else if (field == 4) {
                    if (getQueryDate() == TradeSessionManager.getCurrentTradeDate(context)) {
                        if (detail != null) {
                            value = NumberFormatter.formatPercent(detail.changeRatio, true);
                            color = QuoteColorUtil.getColorByValue(context, detail.changeRatio);
                        }
                    } else {
                        if (quote != null) {
                            value = NumberFormatter.formatPercent(quote.changeRatio, true);
                            color = QuoteColorUtil.getColorByValue(context, quote.changeRatio);
                        }
                    }
                } else if (field == 22) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatPercent(detail.extData.changeRatio10Day, true);
                        color = QuoteColorUtil.getColorByValue(context, detail.extData.changeRatio10Day);
                    }
                } else if (field == 8003) {
                    if (quote != null) {
                        // A pool state of 2 and a pool state of 0 each have their own label and
                        // color; any other value, including 1, shows the holding label.
                        if (quote.poolState == 2) {
                            value = getString(R.string.state_new_in);
                            color = QuoteColorUtil.getDownColor(context);
                        } else if (quote.poolState == 0) {
                            value = getString(R.string.state_new_out);
                            color = QuoteColorUtil.getNeutralColor(context);
                        } else  {
                            value = getString(R.string.state_holding);
                            color = colors.getTextColor(context);
                        }
                    }
                } else if (field == 8001) {
                    if (quote != null) {
                        String rateText = CommonUtils.formatPoolRate(quote.poolRate);
                        if (!TextUtils.isEmpty(rateText)) {
                            value = rateText;
                            color = colors.getTextColor(context);
                        }
                    }
                } else if (field == 8004) {
                    // Left at "-" for rows whose pool state is 2.
                    if (quote != null && quote.poolState != 2) {
                        value = NumberFormatter.formatPercent(quote.totalChange, true);
                        color = QuoteColorUtil.getColorByValue(context, quote.totalChange);
                    }
                } else if (field == 8002) {
                    if (quote != null) {
                        value = getString(R.string.notice_count_format, quote.noticeCount);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 88) {
                    TextView tv = column.findViewById(R.id.direction_text);
                    if (tv != null) {
                        if (!tipsView.canAccess(context)) {
                            tv.setTag(null);
                            tv.setText("******");
                        } else {
                            if (quote != null && quote.clueInfo != null) {
                                String direction = "";
                                // Example: a count of 3 with related names A and B shows "3(A、B)".
                                // With no names it shows just "3".
                                if (quote.clueInfo.stocks != null && quote.clueInfo.stocks.size() > 0) {
                                    for (int j = 0; j < quote.clueInfo.stocks.size(); j++) {
                                        if (quote.clueInfo.stocks.get(j) != null) {
                                            direction += (quote.clueInfo.stocks.get(j).name + ((j == quote.clueInfo.stocks.size() - 1) ? "" : "、"));
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(direction)) {
                                    value = "" + quote.clueInfo.count;
                                } else {
                                    value = quote.clueInfo.count + "(" + direction + ")";
                                }
                                // The ClueInfo tag is what onFirstClick reads. A null tag makes
                                // that click do nothing.
                                tv.setTag(quote.clueInfo);
                                tv.setText(value);
                            } else {
                                tv.setTag(null);
                                tv.setText("--");
                                value = "";
                            }
                        }
                    }
                } else if (field == 9001) {
                    UPStateAutoTextView tv = column.findViewById(R.id.link_text);
                    if (tv != null) {
                        if (!tipsView.canAccess(context)) {
                            tv.setTag(null);
                            tv.setText("******");
                        } else {
                            if (quote != null && quote.clueInfo != null) {
                                // value falls back to "-" when there is no clue title, and
                                // TextUtils.isEmpty is false for "-". So only an empty title from
                                // the server leads to the "--" branch.
                                value = quote.clueInfo.title;
                            }
                            if (TextUtils.isEmpty(value)) {
                                tv.setTag(null);
                                tv.setText("--");
                            } else {
                                tv.setTag(quote);
                                tv.setText(value);
                            }
                        }
                    }
                } else if (field == 9002) {
                    if (quote != null && quote.clueInfo != null && !TextUtils.isEmpty(quote.clueInfo.code)) {
                        value = getString(R.string.strategy_count_format, quote.clueInfo.strategyCount);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 9004) {
                    TextView tv1 = column.findViewById(R.id.count_text);
                    TextView tv2 = column.findViewById(R.id.total_text);
                    if (tv1 != null && tv2 != null) {
                        if (!tipsView.canAccess(context)) {
                            tv1.setText(null);
                            tv2.setText("******");
                        } else {
                            // Example: 4 matched of 10 shows "4" in the count text and "/10" in
                            // the total text. Rows without a clue code show "-" in both.
                            if (quote != null && quote.clueInfo != null && !TextUtils.isEmpty(quote.clueInfo.code)) {
                                tv1.setText(String.valueOf(quote.clueInfo.matchedCount));
                                tv2.setText("/" + quote.clueInfo.totalCount);
                            } else {
                                tv1.setText("-");
                                tv2.setText("-");
                            }
                        }
                    }
                } else if (field == 10001) {
                    UPStateAutoTextView tv = column.findViewById(R.id.link_text);
                    if (tv != null) {
                        if (!tipsView.canAccess(context)) {
                            tv.setTag(null);
                            tv.setText("******");
                        } else {
                            if (quote != null && quote.clueInfo != null) {
                                value = quote.clueInfo.secondTitle;
                            }
                            if (TextUtils.isEmpty(value)) {
                                tv.setTag(null);
                                tv.setText("--");
                            } else {
                                tv.setTag(quote);
                                tv.setText(value);
                            }
                        }
                    }
                } else if (field == 10002) {
                    if (quote != null && quote.clueInfo != null && !TextUtils.isEmpty(quote.clueInfo.secondCode)) {
                        value = getString(R.string.strategy_count_format, quote.clueInfo.secondStrategyCount);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 10004) {
                    TextView tv1 = column.findViewById(R.id.count_text);
                    TextView tv2 = column.findViewById(R.id.total_text);
                    if (tv1 != null && tv2 != null) {
                        if (!tipsView.canAccess(context)) {
                            tv1.setText(null);
                            tv2.setText("******");
                        } else {
                            if (quote != null && quote.clueInfo != null && !TextUtils.isEmpty(quote.clueInfo.secondCode)) {
                                tv1.setText(String.valueOf(quote.clueInfo.secondMatchedCount));
                                tv2.setText("/" + quote.clueInfo.secondTotalCount);
                            } else {
                                tv1.setText("-");
                                tv2.setText("-");
                            }
                        }
                    }
                } else if (field == 74) {
                    if (detail != null && detail.extraTexts != null) {
                        // Only the entry under key 100 of extraTexts is shown.
                        String value2 = detail.extraTexts.get(100);
                        if (!TextUtils.isEmpty(value2)) {
                            value = value2;
                            color = colors.getTextColor(context);
                        }
                    }
                } else if (field == 48) {
                    UPAutoSizeTextView tv = column.findViewById(R.id.link_text);
                    if (tv != null) {
                        if (!tipsView.canAccess(context)) {
                            tv.setTag(null);
                            tv.setText("****");
                        } else {
                            String holderName = "-";
                            List<Stock2.QuoteItem> holders = quote == null ? null : quote.holders;
                            Stock2.QuoteItem holder = null;
                            if (holders != null && !holders.isEmpty()) {
                                // Only the first holder is shown, and only when it has a code.
                                // Otherwise holderName stays "-", which is not empty, so the tag
                                // is still set to the raw row.
                                holder = quote.holders.get(0);
                            }
                            if (holder != null && !TextUtils.isEmpty(holder.code)) {
                                holderName = holder.name;
                            }
                            if (TextUtils.isEmpty(holderName)) {
                                tv.setTag(null);
                                tv.setText("-");
                            } else {
                                // The tag is the raw list row, not the cached quote. onHolderClick
                                // opens the theme list from its code and name.
                                tv.setTag(rawQuote);
                                tv.setText(holderName);
                            }
                            value = holderName;
                        }
                    }
                } else if (field == 47) {
                    UPAutoSizeTextView tv = column.findViewById(R.id.link_text);
                    if (tv != null) {
                        if (!tipsView.canAccess(context)) {
                            tv.setTag(null);
                            tv.setText("******");
                            tv.setTextColor(colors.getTextColor(context));
                        } else {
                            String name = "-";
                            StockQuote q = null;
                            // A related name enables the click: q is tagged for onStockDetailClick
                            // and the gradient color is used. Without one, the tag is null and the
                            // text shows "-".
                            if (quote != null && !TextUtils.isEmpty(quote.relatedName)) {
                                name = quote.relatedName;
                                color = colors.getGradientColor(context);
                                q = new StockQuote(quote.setCode, quote.code);
                            }
                            tv.setTag(q);
                            if (!TextUtils.isEmpty(name)) {
                                value = name;
                            }
                            // The text and color are written directly here. value is then set to
                            // the name for the generic text view at the end of the loop.
                            tv.setText(value);
                            tv.setTextColor(color);
                            value = name;
                        }
                    }
                } else if (field == 5) {
                    if (detail != null) {
                        value = NumberFormatter.formatRate(detail.riseSpeed);
                        color = QuoteColorUtil.getColorByValue(context, detail.riseSpeed);
                    }
                } else if (field == 21) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatPercent(detail.extData.changeRatio5Day, true);
                        color = QuoteColorUtil.getColorByValue(context, detail.extData.changeRatio5Day);
                    }
                } else if (field == 23) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatPercent(detail.extData.changeRatio20Day, true);
                        color = QuoteColorUtil.getColorByValue(context, detail.extData.changeRatio20Day);
                    }
                } else if (field == 60) {
                    if (quote != null) {
                        if (quote.inTime > 0) {
                            value = CommonUtils.formatDateTime(quote.inTime);
                            color = colors.getTextColor(context);
                        }
                    }
                } else if (field == 61) {
                    if (quote != null) {
                        if (quote.outTime > 0) {
                            value = CommonUtils.formatDateTime(quote.outTime);
                            color = colors.getTextColor(context);
                        }
                    }
                } else if (field == 91) {
                    TextView tv = column.findViewById(R.id.detail_text);
                    if (tv != null) {
                        if (!tipsView.canAccess(context)) {
                            tv.setText("******");
                            tv.setTag(null);
                        } else {
                            if (quote != null && quote.notice != null) {
                                tv.setText(quote.notice);
                                tv.setTag(quote);
                            } else {
                                tv.setText("--");
                                tv.setTag(null);
                            }
                        }
                    }
                } else if (field == 3) {
                    if (detail != null) {
                        value = NumberFormatter.formatSigned(detail.changeValue, 2, true);
                        color = QuoteColorUtil.getColorByValue(context, detail.changeValue);
                    }
                } else if (field == 53) {
                    if (quote != null) {
                        value = MarketFormatter.formatChangePercent(quote.periodChange, quote.periodChange);
                        color = QuoteColorUtil.getColorByValue(context, quote.periodChange);
                    }

                } else if (field == 57) {
                    if (quote != null) {
                        if (quote.listedCount == 1) {
                            value = context.getString(R.string.first_listed);
                        } else if (quote.listedCount > 1){
                            value = String.valueOf(quote.listedCount);
                        }
                        color = colors.getGradientColor(context);
                    }
                } else if (field == 56) {
                    // Unlike fields 2 and 4, this compares with the last trade date, not the
                    // current one, to decide between the live and the extras turnover rate.
                    if (getQueryDate() == TradeSessionManager.getLastTradeDate(context)) {
                        if (detail != null) {
                            value = NumberFormatter.formatRate(detail.turnoverRate);
                            color = colors.getTextColor(context);
                        }
                    } else {
                        if (quote != null) {
                            value = NumberFormatter.formatRate(quote.turnoverRate);
                            color = colors.getTextColor(context);
                        }
                    }
                } else if (field == 13) {
                    if (detail != null) {
                        value = NumberFormatter.formatAmount(detail.currentVolume);
                        // "手" is appended only when the formatter returned text.
                        if (!TextUtils.isEmpty(value)) {
                            value += "手";
                        }
                        color = colors.getTextColor(context);
                    }
                } else if (field == 14) {
                    if (detail != null) {
                        value = NumberFormatter.formatAmount(detail.currentAmount);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 10) {
                    if (detail != null) {
                        value = NumberFormatter.formatAmount(detail.insideVolume);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 11) {
                    if (detail != null) {
                        value = NumberFormatter.formatAmount(detail.outsideVolume);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 67) {
                    if (quote != null) {
                        value = NumberFormatter.formatAmount(quote.circulatingShares);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 95) {
                    if (quote != null) {
                        value = NumberFormatter.formatAmount(quote.totalShares);
                        color = colors.getTextColor(context);
                    }
                }  else if (field == 66) {
                    TextView tv = column.findViewById(R.id.detail_text);
                    if (tv != null) {
                        String tips = "--";
                        List<StockQuote> result = null;

                        if (!tipsView.canAccess(context)) {
                            tips = "***";
                        } else {
                            // Example: change items X and Y show "X,Y", and the tag holds two
                            // StockQuote entries for onTradeRecordClick. With no items, or without
                            // access, the tag is null.
                            if (quote != null && quote.changeItems != null && !quote.changeItems.isEmpty()) {
                                result = new ArrayList<>();
                                StringBuilder sb = new StringBuilder();
                                for (int j = 0; j < quote.changeItems.size(); j++) {
                                    Stock2.QuoteItem item = quote.changeItems.get(j);
                                    StockQuote quoteItem = new StockQuote();
                                    quoteItem.setCode = item.setCode;
                                    quoteItem.code = item.code;
                                    quoteItem.name = item.name;
                                    sb.append(quoteItem.name);
                                    sb.append(j == quote.changeItems.size() - 1 ? "" : ",");
                                    result.add(quoteItem);
                                }
                                if (sb.length() > 0) {
                                    tips = sb.toString();
                                }
                            }
                        }
                        tv.setText(tips);
                        tv.setTag(result);
                    }
                } else if (field == 12) {
                    if (detail != null) {
                        value = NumberFormatter.formatRate(detail.turnoverRate);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 36) {
                    if (detail != null && detail.extData != null) {
                        // The value is divided by 100 before formatting, so 250 is formatted as
                        // 2.5, while the color is chosen from the undivided value.
                        value = NumberFormatter.formatRate(detail.extData.mainNetRatio / 100.0);
                        color = QuoteColorUtil.getColorByValue(context, detail.extData.mainNetRatio);
                    }
                } else if (field == 3001) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatRate(detail.extData.mainNetInflow / 100.0);
                        color = QuoteColorUtil.getColorByValue(context, detail.extData.mainNetInflow);
                    }
                }  else if (field == 3003) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatAmount(detail.extData.mainNetVolume);
                        if (!TextUtils.isEmpty(value)) {
                            value += "手";
                        }
                        color = colors.getTextColor(context);
                    }
                } else if (field == 3011) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatAmount(detail.extData.superOrderAmount);
                        color = colors.getTextColor(context);
                    }
                }  else if (field == 3004) {
                    if (detail != null && detail.extData != null) {
                        double value2 = detail.extData.fundsRatio / 100.0;
                        // A non-finite ratio keeps "-" and the flat color.
                        if (!Double.isInfinite(value2) && !Double.isNaN(value2)) {
                            value = NumberFormatter.formatPercent(value2, false);
                            color = ContextCompat.getColor(context, R.color.column_value_color);
                        }
                    }
                } else if (field == 3008) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatRate(detail.extData.largeOrderRatio / 100.0);
                        color = colors.getTextColor(context);
                    }
                } else if (field == 51) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatRate(detail.extData.inflowRatio3Day);
                        color = QuoteColorUtil.getColorByValue(context, detail.extData.inflowRatio3Day);
                    }
                } else if (field == 50) {
                    if (detail != null && detail.extData != null) {
                        value = NumberFormatter.formatRate(detail.extData.inflowRatio5Day);
                        color = QuoteColorUtil.getColorByValue(context, detail.extData.inflowRatio5Day);
                    }
                } else if (field == 7) {
                    if (quote != null) {
                        value = NumberFormatter.formatAmount(quote.netVolume);
                        color = QuoteColorUtil.getColorByValue(context, quote.netVolume);
                    }
                } else if (field == 8) {
                    if (quote != null) {
                        value = NumberFormatter.formatPercent(quote.netRatio / 100.0, true);
                        color= QuoteColorUtil.getColorByValue(context, quote.netRatio);
                    }
                }

                // Applied after every branch, so without access any column that has a column_text
                // view shows asterisks, whatever the branch computed.
                if (textView != null) {
                    if (!tipsView.canAccess(context)) {
                        textView.setText("******");
                        textView.setTextColor(colors.getTextColor(context));
                    } else {
                        textView.setText(value);
                        textView.setTextColor(color);
                    }
                }
            }
        }

        @Override
        public View createFooterView(Context context) {
            // The footer text click goes to the adapter's onClick, which reads the ItemTag that
            // onBindFooter stored.
            View view = LayoutInflater.from(context).inflate(R.layout.footer_item, null);
            view.findViewById(R.id.footer_text).setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            Context context = getContext();
            int id = view.getId();
            if (id == R.id.title_text) {
                // Flips the static flag shared by all instances, then rebuilds the columns without
                // a reset so the header text and the expand state follow. The two analytics keys
                // record which way the toggle went.
                useAltTitle = !useAltTitle;
                initColumns(context, false);
                columnView.requestRefresh();
                if(useAltTitle){
                    TeachAnalytics.trackCount("qnqs10");
                }else{
                    TeachAnalytics.trackCount("qnqs09");
                }
            } else if (id == R.id.footer_text) {
                ItemTag tag = (ItemTag) view.getTag();
                if (tag == null) {
                    return;
                }
                // Block 1146 opens the warning dialog for the notice. Other blocks show the reason
                // in a plain dialog, and only when it is non-empty.
                if (listType == 1146) {
                    showWarnDialog(context, tag.name, tag.value, tag.extra, tag);
                } else {
                    if (!TextUtils.isEmpty(tag.value)) {
                        showSimpleDialog(context, R.string.reason_dialog_title, tag.value);
                    }
                }
            } else if (id == R.id.edit_button) {
                // Passes the same type code that FieldConfig uses in the constructor, so the
                // edited fields are the ones this adapter reads on its next rebuild.
                Intent intent = new Intent(context, MarketTitleEditActivity.class);
                intent.putExtra("type", getTypeCode());
                startActivity(intent);
            }
        }

        /**
         * The title and the bold first line pass through CommonUtils.replaceMaskedWords, while the
         * description is appended unchanged, with "--" when empty. The positive button opens the
         * clue's own stock, named after the section.
         */
        private void showStockTipDialog(Context context, String name, String section, String desc, String stock, int market) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(context.getString(R.string.strategy_dialog_title, (TextUtils.isEmpty(section) ? "--" : CommonUtils.replaceMaskedWords(context, section))));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String firstLine = CommonUtils.replaceMaskedWords(context, context.getString(R.string.strategy_dialog_header, name, section));
            SpannableString span = new SpannableString(firstLine);
            // Bold covers only the header line; the description appended after it stays in normal
            // style.
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
            builder.append((TextUtils.isEmpty(desc) ? "--" : desc));

            dialog.setMessage(builder);
            dialog.setNegativeText(R.string.dialog_close);
            dialog.setPositiveText(R.string.view_stock);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockQuote quote = new StockQuote(market, stock);
                    quote.name = section;
                    MarketNavigator.openStockSingle(context, quote);
                }
            });
            dialog.show(getChildFragmentManager());
        }

        private void showSimpleDialog(Context context, int titleId, String content) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(titleId);
            dialog.setMessage(content);
            dialog.show(getChildFragmentManager());
        }

        /**
         * The positive button opens the row's stock by market and code; an empty aim shows "--" in
         * the title.
         */
        private void showNoticeDialog(Context context, String aim, String notice, String stock, int market) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(context.getString(R.string.notice_dialog_title, (TextUtils.isEmpty(aim) ? "--" : CommonUtils.replaceMaskedWords(context, aim))));
            dialog.setMessage(TextUtils.isEmpty(notice) ? "--" : notice);
            dialog.setNegativeText(R.string.dialog_close);
            dialog.setPositiveText(R.string.view_quote);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockQuote quote = new StockQuote(market, stock);
                    MarketNavigator.openStockSingle(context, quote);
                }
            });
            dialog.show(getChildFragmentManager());
        }

        /**
         * Users without access get the no-privilege title instead of the stock name. The share
         * button is added only when there is extra text and the user holds one of
         * AuthIdGroups.AUTH_IDS.
         */
        private void showWarnDialog(Context context, String aim, String notice, String extra, ItemTag tag) {
            MessageDialog dialog = new MessageDialog(context);
            if (tipsView.canAccess(context)) {
                dialog.setTitle(context.getString(R.string.notice_dialog_title, (TextUtils.isEmpty(aim) ? "--" : CommonUtils.replaceMaskedWords(context, aim))));
            } else {
                dialog.setTitle(context.getString(R.string.no_privilege_title));
            }
            dialog.setMessage(TextUtils.isEmpty(notice) ? "--" : notice);
            dialog.setNegativeText(R.string.dialog_close);
            if (!TextUtils.isEmpty(extra) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                dialog.setPositiveText(R.string.share_text);
                dialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFsbSearch(aim, tag, v);
                    }
                });
            }
            dialog.show(getChildFragmentManager());
        }

        /**
         * Builds the share info from the tagged row's market, code and type, under the name "--"
         * when none is given, and shows it on the parent fragment manager with key "fsb-tsyb".
         */
        private void openFsbSearch(String name, ItemTag tag, View v) {
            String stockName = TextUtils.isEmpty(name) ? "--" : name;
            ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(stockName, tag.marketId, tag.stockCode, tag.stockType), getParentFragmentManager(), "fsb-tsyb");
        }

        /**
         * Passes the row's market, code and name as the theme of the list dialog.
         */
        private void openCodeDetail(Stock2 stock) {
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            StockQuote quote = new StockQuote(stock.setCode, stock.code);
            quote.name = stock.name;
            dialog.setTheme(quote);
            dialog.showDialog(getChildFragmentManager());
        }
    }

    /**
     * Backs the record strip. setItems copies the given records into its own list, so later
     * changes to the response list do not reach the flipper.
     */
    private static class FlipperAdapter extends BaseAdapter {
        private List<MinuteData> items = new ArrayList<>();

        public void setItems(List<MinuteData> items) {
            this.items.clear();
            // A null or empty list leaves the adapter empty; the caller hides the strip in that
            // case.
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ItemHolder holder;
            View view = convertView;
            // Recycled views keep their ItemHolder as the tag, so the three child lookups run only
            // once per view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
                holder = new ItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            holder.bind(items.get(position));
            return view;
        }
    }

    private static class ItemHolder {
        View root;
        private TextView dateView;
        private TextView timeView;

        private TextView changeView;

        ItemHolder(View view) {
            root = view;
            dateView = root.findViewById(R.id.record_title);
            timeView = root.findViewById(R.id.record_date);
            changeView = root.findViewById(R.id.record_change);
        }

        /**
         * Each missing part falls back to "-": a null record, no trade info, or a date that parses
         * to 0 millis. The change is always wrapped in the record format string.
         */
        void bind(MinuteData data) {
            Context context = root.getContext();
            String text = CommonUtils.maskText(data == null ? null : data.title);
            dateView.setText(TextUtils.isEmpty(text) ? "-" : text);
            dateView.setVisibility(View.VISIBLE);
            long time = 0;
            time = data == null || data.tradeInfo == null ? 0 : CommonUtils.parseDateToMillis(data.tradeInfo.date);
            timeView.setText(time <= 0 ? "-" : CommonUtils.dateSlashFormat.format(time));
            timeView.setVisibility(View.VISIBLE);
            text = data == null || data.tradeInfo == null ? "-" : NumberFormatter.formatPercent(data.tradeInfo.changeRatio, false);
            changeView.setText(context.getString(R.string.record_change_format, text));
        }
    }

    /**
     * Implemented by the host and called from the bottom bar click; a null listener leaves the
     * click with no effect.
     */
    public interface PanelListener {
        void openPanel(Context context);
    }

}
