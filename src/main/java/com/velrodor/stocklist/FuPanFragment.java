/*
 * Shows one ranked list of stocks in a fixed-column table for a category, optional subtype, date
 * and filter, loading only the rows around the visible window. loadPage fetches that window of the
 * list and pads it with null rows up to the total count. On success loadStockDetails fetches
 * per-stock detail fields into stockMap, and its callback then runs loadPriceChanges, which
 * compares new quotes with quoteMap to set the rise and fall flags that the mask views flash.
 * Scrolling cancels both requesters and, once idle, recomputes offset and pageSize before
 * reloading. Access checks through tipsView, trialMode and auth id groups replace cell values with
 * asterisks and gate the footer and clicks. Setters called while the fragment is not in the
 * foreground only set pendingReload or needFullReload, which loadData(1) consumes.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.FeatureFlags;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ServiceHelper;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.group2.SelectGroupDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.activity.MarketTitleEditActivity;
import com.velrodor.market.qinniu.view.FilterPopupWindow;
import com.velrodor.market.stock.detail.StockDialogFragment;
import com.velrodor.market.view.MarketInfoPanel;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuPanFragment extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<Stock2> {

    /**
     * Row count for the first request; the first idle scroll replaces pageSize with a count
     * derived from the visible rows.
     */
    private static final int PAGE_SIZE = 30;
    private static final int PAGE_OFFSET = 0;

    /**
     * Set by Builder.build from toTypeCode(category), so it is -1 for categories toTypeCode does
     * not list. The adapter reads column ids and titles from FieldConfig with it, and
     * refreshIfType matches against it.
     */
    private int type;
    private int category;
    private int subType;
    /**
     * Date value sent with every request. CommonUtils.parseDateToMillis turns it into millis for
     * the 30-day check, and it is compared with the trade date for column 56.
     */
    private int period;
    /**
     * Filter passed to the Builder or setFilter; initView copies its flags and type mask into
     * ztEnabled, filterCode, gsEnabled and thirdEnabled.
     */
    private FilterPopupWindow.FilterState filterParams;

    /**
     * List requester for loadPage and detail requester for loadStockDetails, both created in
     * initView. Every call on them uses request id 0, which is also the id cancelListRequests and
     * cancelDetailRequests stop.
     */
    private QuoteRequester listRequest;
    private QuoteRequester subRequest;

    /**
     * Set through Builder.setAutoRefresh. When true, canViewData, isUnlocked and canShowVolume
     * check the category permissions from getTipsPermissions instead of the default or tip id
     * groups.
     */
    private boolean trialMode;
    /**
     * True when period is older than 30 days; outside trial mode isUnlocked then also requires a
     * category permission.
     */
    private boolean periodExpired;

    private UPTipsView tipsView;
    /**
     * Access state seen at the last check; loadData(1) compares it with the current state and
     * forces a full reload with a sort reset when it differs.
     */
    private boolean wasTipsAvailable;

    private UPFixedColumnView<Stock2> columnView;
    private UPEmptyView emptyView;
    private View loadingView;

    private View footerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SortableColumnAdapter<Stock2> adapter;

    /**
     * Main-looper handler that runs HideViewTask after the flash delay set in onBindMaskView.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Non-null rows of the last successful page only. The view gets a padded copy, so indices here
     * are page-relative, not adapter positions.
     */
    private List<Stock2> stocks = new ArrayList<>();
    /**
     * Detail rows keyed by the value of UPMarketDataCache.p for market and code. loadStockDetails
     * fills it, and retainStockMap prunes it to the current page.
     */
    private SparseArray<Stock2> stockMap = new SparseArray<>();
    /**
     * Latest quotes under the same key, replaced wholesale by each successful loadPriceChanges
     * response.
     */
    private SparseArray<StockQuote> quoteMap = new SparseArray<>();
    /**
     * Rise or fall flags from the most recent quote comparison, read by onBindMaskView.
     */
    private SparseArray<TrendFlag> changeMap = new SparseArray<>();

    private QuoteDrawableCache colorTheme = new QuoteDrawableCache();

    /**
     * reloadRequested (sort change) and pageReset (date change, or a window past the end) each
     * make the next loadPage start at offset 0 and scroll to the top. needFullReload makes
     * loadData(1) rebuild the adapter with a sort reset.
     */
    private boolean reloadRequested;
    private boolean pageReset;
    private boolean needFullReload;

    /**
     * The filter flags decide whether the column view supports expanding rows and are passed to
     * the footer panel. filterCode is a bit mask of the filter's type ids; 0 sends no filter under
     * key 5.
     */
    private boolean ztEnabled;
    private int filterCode = 0;
    private boolean gsEnabled;
    private boolean thirdEnabled;

    /**
     * Set when the date or filter changes while the fragment is not in the foreground; loadData(1)
     * then clears data and rebuilds the adapter keeping its sort.
     */
    private boolean pendingReload;

    /**
     * offset and pageSize describe the requested window. baseIndex is the start of the window that
     * last loaded, which onItemClick subtracts from adapter positions.
     */
    private int offset = PAGE_OFFSET;
    private int pageSize = PAGE_SIZE;
    private int baseIndex = 0;

    /**
     * True while the list moves; loadPage and loadStockDetails return at once while it is set.
     */
    private boolean scrolling;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                // On idle the window starts five rows above the first visible row and spans the
                // visible rows plus ten. Example: first visible 20 and last 31 give offset 15 and
                // pageSize 31 - 20 + 10 = 21, so rows 15 to 35. First visible 2 gives offset 0
                // through the clamp.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                offset = Math.max(0, firstPosition - 5); // 前面5个股票也要有数据
                pageSize = lastPosition - firstPosition + 10; // 前后10个股票也要有数据
                loadPage();
            } else {
                // Any drag or fling cancels both in-flight requests, so no response for an old
                // window lands mid-scroll; reloading waits for the idle state.
                scrolling = true;
                cancelListRequests();
                cancelDetailRequests();
            }
        }
    };

    /**
     * Last non-empty themes, tipContent and summary per stock key. loadStockDetails fills blanks
     * in later responses from them, and clearData empties them.
     */
    private SparseArray<List<Stock2.QuoteItem>> tagLists = new SparseArray<>();
    private SparseArray<String> titleMap = new SparseArray<>();
    private SparseArray<String> subtitleMap = new SparseArray<>();

    /**
     * Builds a fresh FuPanAdapter so column ids are reread from FieldConfig, with sort column 4
     * and order 2 as defaults. A sort change sets reloadRequested and cancels both requests, so
     * loadPage restarts at offset 0 and scrolls to the top. needResetSort is handed to rebuild.
     */
    private void initAdapter(Context context, boolean needResetSort) {
        adapter = new FuPanAdapter(context);
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        adapter.setSortColumn(4);
        adapter.setSortOrder(2);
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                reloadRequested = true;
                cancelListRequests();
                cancelDetailRequests();
                loadPage();
            }
        });
        columnView.setAdapter(adapter);
        // Expanding rows is enabled when any of the three filter flags is on, so a filter change
        // must rebuild the adapter to take effect here.
        columnView.setSupportExpand(ztEnabled || gsEnabled || thirdEnabled);
        columnView.rebuild(needResetSort);
    }

    /**
     * True when the date lies more than 30 days before now. The final multiplication by 1000L is
     * done in long, so 2,592,000,000 ms is exact; in int arithmetic it would exceed 2,147,483,647
     * and wrap.
     */
    private boolean isPeriodOutdated(int period) {
        long periodTime = CommonUtils.parseDateToMillis(period);
        return periodTime < System.currentTimeMillis() - 30 * 24 * 3600 * 1000L;
    }

    /**
     * Outside trial mode any default auth id suffices; in trial mode one of the category
     * permissions is needed. This gates the theme link column and its click.
     */
    private boolean canViewData(Context context) {
        if (!trialMode) {
            return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds);
        }
        return AuthIdGroups.hasAnyAuth(context, getTipsPermissions());
    }

    /**
     * Requests quote fields for each non-null row of the current page and, on success, derives
     * price flags before replacing quoteMap. The order matters: changeMap is built against the
     * previous quoteMap, so the first load (empty quoteMap) and unchanged prices produce no flag.
     * Example: old nowPrice 10.00 and new 10.05 give TrendFlag(1), shown by onBindMaskView with
     * the accent gradient; new 9.95 gives TrendFlag(2). Returns without a request when stocks is
     * empty.
     */
    private void loadPriceChanges(final Context context) {
        if (stocks.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[]{7, 87, 136, 67, 6, 123, 137, 4, 5, 23, 60});
        for (Stock2 stock : stocks) {
            if (stock != null) {
                request.addStock(stock.market, stock.code);
            }
        }
        KLineApi.requestQuote(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Responses that arrive after the fragment leaves the foreground are dropped
                // without touching state.
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    List<StockQuote> list = dataSet.getQuoteList();
                    // Cleared on each successful response, so a flag lasts only until the next
                    // comparison.
                    changeMap.clear();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote quote : list) {
                            if (quote == null) {
                                continue;
                            }
                            // only these stock categories get a price change flash
                            boolean isTracked = quote.category == 6 || quote.category == 2 || quote.category == 7 || quote.category == 8;
                            if (!isTracked) {
                                continue;
                            }

                            int hash = UPMarketDataCache.p(quote.market, quote.code);
                            StockQuote oldQuote = quoteMap.get(hash);
                            if (oldQuote != null) {
                                if (oldQuote.nowPrice < quote.nowPrice) {
                                    changeMap.put(hash, new TrendFlag(1));
                                } else if (oldQuote.nowPrice > quote.nowPrice) {
                                    changeMap.put(hash, new TrendFlag(2));
                                }
                            }
                        }
                    }

                    // After this, quoteMap holds only this response's quotes; a stock missing from
                    // it binds "--" until a later response includes it.
                    quoteMap.clear();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote quote : list) {
                            if (quote != null) {
                                int hash = UPMarketDataCache.p(quote.market, quote.code);
                                quoteMap.put(hash, quote);
                            }
                        }
                    }

                    // Rebinds visible rows so the new quotes and flags appear.
                    columnView.requestRefresh();
                }
            }
        });
    }

    /**
     * Keeps only the detail entries whose stock is in the new page. Rows still on screen show
     * their previous detail until loadStockDetails answers, and details of departed rows are
     * released. A null or empty list leaves an empty map.
     */
    private void retainStockMap(List<Stock2> list) {
        SparseArray<Stock2> newMap = new SparseArray<>();
        if (list != null && !list.isEmpty()) {
            for (Stock2 stock : list) {
                if (stock == null) {
                    continue;
                }
                int hash = UPMarketDataCache.p(stock.market, stock.code);
                Stock2 oldStock = stockMap.get(hash);
                if (oldStock != null) {
                    newMap.put(hash, oldStock);
                }
            }
        }
        stockMap = newMap;
    }

    /**
     * Each of these four switches the screen among the column view, the empty view and the loading
     * view.
     */
    private void showContent() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showError() {
        columnView.setVisibility(View.GONE);
        // Retry drops all cached rows, shows the spinner and cancels both requests before
        // reloading the same window.
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.empty_network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
                showLoading();
                cancelListRequests();
                cancelDetailRequests();
                loadPage();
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
     * Requests the window starting at offset with pageSize rows, sorted by the adapter's current
     * column and order, and installs the result. Does nothing while scrolling, because the idle
     * handler calls it again with a fresh window.
     */
    private void loadPage() {
        if (scrolling) {
            return;
        }
        // Pending resets are consumed here, before the request, and kept in finals so the callback
        // knows to scroll to the top.
        final boolean sortReset = reloadRequested;
        if (sortReset) {
            offset = 0;
            reloadRequested = false;
        }
        final boolean periodReset = pageReset;
        if (periodReset) {
            offset = 0;
            pageReset = false;
        }
        // Captured so the callback can tell whether the window moved while the request was in
        // flight.
        final int pageOffset = offset;

        final QuoteRequest request = new QuoteRequest();
        request.setDataType(1);

        // Category 15 is requested as category 0, with subType under filter key 1 and the type
        // mask under key 5 only when non-zero. Other categories send their own number and add a
        // filter only for a non-zero mask.
        if (category == 15) {
            request.setCategory(0);

            HashMap<Integer, Integer> filterMap = new HashMap<>();
            if (filterCode != 0) {
                filterMap.put(5, filterCode);
            }
            filterMap.put(1, subType);
            request.setFilters(filterMap);
        } else {
            if (filterCode != 0) {
                HashMap<Integer, Integer> filterMap = new HashMap<>();
                filterMap.put(5, filterCode);
                request.setFilters(filterMap);
            }

            request.setCategory(category);
        }
        request.setDate(period);
        request.setSortColumn(adapter.getSortIcon());
        request.setSortOrder(adapter.getSortOrder());
        request.setStart(pageOffset);
        request.setCount(pageSize);

        listRequest.requestStockList(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                // A scroll or reset changed offset after this request was sent, so this page is
                // stale and the newer request owns the view.
                if (pageOffset != offset) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    // Detail requests still running belong to the previous page and would
                    // overwrite stockMap for rows no longer loaded.
                    cancelDetailRequests();

                    List<Stock2> list = dataSet.getStockList();
                    int total = dataSet.getTotalCount();
                    // The window starts past the end of a shorter result, so load again from the
                    // first row.
                    if (pageOffset > 0 && pageOffset >= total) {
                        // Example: the window starts at 60 but the list now has 40 rows, so
                        // pageReset makes the next call start at 0 and scroll to the top. A window
                        // at offset 0 never takes this branch, even when the total is 0.
                        pageReset = true;
                        loadPage();
                        return;
                    }
                    // Details are pruned before stocks is replaced, so the map matches the new
                    // page.
                    retainStockMap(list);
                    stocks.clear();
                    if (list != null) {
                        stocks.addAll(list);
                    }

                    // The access prompt is refreshed now that its readiness check can see rows.
                    tipsView.updateState(getContext());

                    // Clamps the stored offset into the list. Example: a total of 100 with 30 rows
                    // from offset 80 gives min(80, 70) = 70. A total smaller than the page would
                    // go negative and is raised to 0. baseIndex and the padding below still use
                    // pageOffset.
                    offset = Math.min(offset, total - stocks.size());
                    offset = Math.max(offset, 0);

                    // pad with null rows so the loaded page sits at its real position
                    List<Stock2> data = new ArrayList<>();
                    // Example: pageOffset 15, 21 rows and total 100 give 15 leading nulls, 21 rows
                    // and 64 trailing nulls. The list is then 100 long, with the page at positions
                    // 15 to 35, and null rows bind placeholders.
                    for (int i = 0; i < pageOffset; i++) {
                        data.add(null);
                    }
                    if (!stocks.isEmpty()) {
                        data.addAll(stocks);
                    }
                    int leftSize = total - data.size();
                    if (leftSize > 0) {
                        for (int i = 0; i < leftSize; i++) {
                            data.add(null);
                        }
                    }
                    columnView.setData(data);
                    // Only a reset scrolls to the top; an ordinary window reload keeps the scroll
                    // position.
                    if (sortReset || periodReset) {
                        recyclerView.scrollToPosition(0);
                    }
                    // Checks the padded list, so a total above zero shows the table even when this
                    // page returned no rows.
                    if (columnView.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                        // Details are fetched only for a shown page; loadStockDetails then
                        // triggers loadPriceChanges.
                        loadStockDetails();
                    }
                    baseIndex = pageOffset;
                } else {
                    // On failure, rows already shown stay; the error view with its retry appears
                    // only when the table is empty.
                    if (columnView.getItemCount() == 0) {
                        showError();
                    }
                }
                // The footer is updated after both success and failure, so it follows whether
                // stocks is empty.
                updateFooter();
            }
        });
    }

    /**
     * Requests the detail fields for each row of the current page under the same date and category
     * rule as loadPage, without filters. On success each detail replaces its stockMap entry, blank
     * themes, tipContent and summary are filled from the fallback caches, and the view is
     * refreshed. Whether or not it succeeds, loadPriceChanges follows.
     */
    private void loadStockDetails() {
        if (scrolling) {
            return;
        }
        if (stocks.isEmpty()) {
            return;
        }

        final QuoteRequest request = new QuoteRequest();
        request.setDataType(1);
        if (category == 15) {
            request.setCategory(0);
        } else {
            request.setCategory(category);
        }
        request.setDate(period);
        for (Stock2 stock : stocks) {
            request.addStock(stock.market, stock.code);
        }
        request.setFields(new int[]{2, 69, 70, 86, 63, 53, 19, 21, 77, 62, 22, 23, 91, 106, 72, 76, 4, 6, 29, 28, 17, 5, 38, 33,
                18, 93});
        subRequest.requestStockData(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    List<Stock2> list = dataSet.getStockDataList();

                    if (list != null && !list.isEmpty()) {
                        Map<String, Map<Integer, Object>> extraMap = new HashMap<String, Map<Integer, Object>>();
                        for (Stock2 stock : list) {
                            if (stock != null) {
                                int hash = UPMarketDataCache.p(stock.market, stock.code);
                                // The fresh detail replaces what retainStockMap carried over.
                                stockMap.put(hash, stock);

                                List<Stock2.QuoteItem> items = stock.themes;
                                // An empty themes list in a later response does not erase the last
                                // known themes; a non-empty one becomes the new fallback. The same
                                // rule holds for tipContent and summary below.
                                if (items == null || items.isEmpty()) {
                                    stock.themes = tagLists.get(hash);
                                } else {
                                    tagLists.put(hash, stock.themes);
                                }
                                if (TextUtils.isEmpty(stock.tipContent)) {
                                    stock.tipContent = titleMap.get(hash);
                                } else {
                                    titleMap.put(hash, stock.tipContent);
                                }
                                if (TextUtils.isEmpty(stock.summary)) {
                                    stock.summary = subtitleMap.get(hash);
                                } else {
                                    subtitleMap.put(hash, stock.summary);
                                }

                                // Extra values per stock under keys 86, 18 and 41, keyed by
                                // "market|code", are handed to the detail requester after the
                                // refresh.
                                HashMap<Integer, Object> map = new HashMap<Integer, Object>();
                                map.put(86, stock.themeData);
                                map.put(18, stock.tipData);
                                map.put(41, stock.summaryData);
                                extraMap.put(stock.market + "|" + stock.code, map);
                            }
                        }
                        columnView.requestRefresh();
                        subRequest.setExtraFields(0, extraMap);
                    }
                }
                // Runs after every foreground detail response, failed ones included, so quotes are
                // refreshed even when details are not.
                loadPriceChanges(getContext());
            }
        });
    }

    /**
     * Stops the request started with id 0 on the list requester; the list and detail chains are
     * cancelled separately.
     */
    private void cancelListRequests() {
        listRequest.stop(0);
    }

    private void cancelDetailRequests() {
        subRequest.stop(0);
    }

    /**
     * Drops rows, details, quotes and the fallback caches and empties the table; callers then show
     * loading and reload.
     */
    private void clearData() {
        stocks.clear();
        stockMap.clear();
        quoteMap.clear();
        columnView.setData(null);
        tagLists.clear();
        titleMap.clear();
        subtitleMap.clear();
    }

    /**
     * Hides the footer when there are no rows, and in trial mode when access is missing. Otherwise
     * it attaches a single footer, inflated on first use and reused after that, whose button adds
     * the page to a group.
     */
    private void updateFooter() {
        Context context = getContext();
        if (stocks.isEmpty()) {
            columnView.setFooterView(null);
        } else {
            if (!(trialMode && !tipsView.canAccess(context))) {
                if (footerView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    footerView = inflater.inflate(ResourceIds.fupan_footer, recyclerView, false);
                    footerView.findViewById(IdRes.fupan_add_optional).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addAllToWatchlist();
                        }
                    });
                }
                columnView.setFooterView(footerView);
            } else {
                columnView.setFooterView(null);
            }
        }
    }

    /**
     * Offers only the loaded page, not the padded rows, to SelectGroupDialog, as StockQuote
     * entries carrying market, code and name.
     */
    private void addAllToWatchlist() {
        if (stocks.isEmpty()) {
            return;
        }

        List<StockQuote> list = new ArrayList<>();
        for (Stock2 stock : stocks) {
            StockQuote si = new StockQuote();
            si.market = stock.market;
            si.code = stock.code;
            si.name = stock.name;
            list.add(si);
        }
        SelectGroupDialog.show(getChildFragmentManager(), list, null);
    }

    /**
     * Maps category to the type code used with FieldConfig, the title edit screen and
     * refreshIfType; unlisted categories give -1. Example: category 15 gives 9.
     */
    private int toTypeCode(int category) {
        if (category == 0) {
            return 2;
        } else if (category == 1) {
            return 3;
        } else if (category == 7) {
            return 4;
        } else if (category == 10) {
            return 5;
        } else if (category == 11) {
            return 6;
        } else if (category == 13) {
            return 7;
        } else if (category == 14) {
            return 8;
        } else if (category == 15) {
            return 9;
        } else if (category == 17) {
			return 10;
		} else if (category == 16) {
			return 11;
		} else if (category == 18) {
			return 12;
		} else if (category == 24) {
			return 13;
		}
        return -1;
    }

    /**
     * Category 15 titles include subType: 1 selects the single-form string, and any other value,
     * say 3, is formatted into the template. Unlisted categories give an empty title.
     */
    @Override
    public String getTitle(Context context) {
        if (category == 0) {
            return context.getString(InfoStrings.fupan_title_0);
        } else if (category == 1) {
            return context.getString(InfoStrings.fupan_title_1);
        } else if (category == 7) {
            return context.getString(InfoStrings.fupan_title_7);
        } else if (category == 10) {
            return context.getString(InfoStrings.fupan_title_10);
        } else if (category == 11) {
            return context.getString(InfoStrings.fupan_title_11);
        } else if (category == 13) {
            return context.getString(InfoStrings.fupan_title_13);
        } else if (category == 14) {
            return context.getString(InfoStrings.fupan_title_14);
        } else if (category == 15) {
            if (subType == 1) {
                return context.getString(InfoStrings.fupan_title_15_single);
            } else {
                return context.getString(InfoStrings.fupan_title_15_format, subType);
            }
        } else if (category == 17) {
            return context.getString(InfoStrings.fupan_title_17);
        } else if (category == 16) {
            return context.getString(InfoStrings.fupan_title_16);
        } else if (category == 18) {
            return context.getString(InfoStrings.fupan_title_18);
        } else if (category == 24) {
			return context.getString(InfoStrings.fupan_title_24);
		}
        return "";
    }

    /**
     * Stops both request chains when the fragment stops.
     */
    @Override
    public void onStopped() {
        cancelListRequests();
        cancelDetailRequests();
    }

    /**
     * Creates the two requesters, copies the filter into the flag fields, wires the access prompt
     * and captures the initial access state. It then builds the adapter without a sort reset. The
     * requesters and views must exist before any loadPage call, which uses them.
     */
    @Override
    public void initView(View rootView) {
        final Context context = getContext();

        listRequest = new QuoteRequester(context, 15000);
        subRequest = new QuoteRequester(context, 5000);

        if (filterParams != null) {
            ztEnabled = filterParams.ztEnabled;
            filterCode = CommonUtils.toBitMask(CommonUtils.toIntArray(filterParams.typeIds));
            gsEnabled = filterParams.gsEnabled;
            thirdEnabled = filterParams.thirdEnabled;
        }

        tipsView = (UPTipsView) rootView.findViewById(IdRes.fupan_tips_view);
        tipsView.useSubscription(getString(InfoStrings.fupan_tips_unlock), new UPTipsView.TipsConfig() {
            // Access follows isUnlocked. When access is missing the prompt opens getHelpUrl, and
            // isReady holds the prompt back until rows exist.
            @Override
            public boolean isAuthorized(Context context) {
                return isUnlocked(context);
            }

            @Override
            public boolean isReady() {
                return !stocks.isEmpty();
            }

            @Override
            public void onUnauthorized(Context context) {
                UrlSchemeUtils.startUrl(context, getHelpUrl(context));
            }

            @Override
            public String[] getCodes() {
                return getTipsPermissions();
            }
        });
        // Initial snapshot that loadData(1) compares against to detect an access change.
        wasTipsAvailable = tipsView.canAccess(context);
        columnView = (UPFixedColumnView<Stock2>) rootView.findViewById(IdRes.fupan_column_view);
        emptyView = (UPEmptyView) rootView.findViewById(IdRes.fupan_empty_view);
        loadingView = rootView.findViewById(IdRes.fupan_loading_view);

        // columnView, layoutManager and the scroll listener are set before initAdapter, which
        // hands the adapter to columnView.
        recyclerView = columnView.getListView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener);

        columnView.setMaskEnable(true);
        columnView.setItemClickListener(this);

        initAdapter(context, false);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.fupan_fragment;
    }

    /**
     * Reason 1 rechecks access and, if it changed since wasTipsAvailable, rebuilds with a sort
     * reset; otherwise a pending date or filter change rebuilds keeping the sort. In both cases
     * both flags are cleared and the window reloads. Reason 2 just cancels and reloads the current
     * window; other reasons do nothing.
     */
    @Override
    public void loadData(int reason) {
        if (reason == 1) {
            tipsView.updateState(getContext());
            if (wasTipsAvailable != tipsView.canAccess(getContext())) {
                wasTipsAvailable = tipsView.canAccess(getContext());
                needFullReload = true;
            }
            // Redraws with the new access state before any reload, so masked cells update at once.
            columnView.requestRefresh();
            if (needFullReload) {
                clearData();
                showLoading();
                initAdapter(getContext(), true);
            } else if (pendingReload) {
                clearData();
                showLoading();
                initAdapter(getContext(), false);
            }
            needFullReload = false;
            pendingReload = false;
            loadPage();
        } else if (reason == 2) {
            cancelListRequests();
            cancelDetailRequests();
            loadPage();
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // The access prompt is refreshed on a visibility change only while in the foreground.
        if (isInForeground()) {
            tipsView.updateState(getContext());
        }
    }

    /**
     * Opens the pager over the loaded page. Null rows are skipped, so the list holds only the page
     * starting at baseIndex. Example: baseIndex 15 and tapped position 18 give index 3; a tap on a
     * padded row before or after the page is clamped to the first or last entry. Access is checked
     * first, and a refused check ends the tap.
     */
    @Override
    public void onItemClick(View view, List<Stock2> data, int position) {
        Context context = getContext();

        if (!tipsView.checkAccess(view)) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }

        ArrayList<StockQuote> list = new ArrayList<>();
        for (Stock2 stock : data) {
            if (stock == null) {
                continue;
            }
            list.add(new StockQuote(stock.market, stock.code));
        }
        if (!list.isEmpty()) {
            int index = Math.min(Math.max(position - baseIndex, 0), list.size() - 1);
            MarketNavigator.openStockPager(context, list, index);
        }
    }

    /**
     * Decides whether tip column content shows: outside trial mode it needs a tip auth id, in
     * trial mode the prompt's access.
     */
    public boolean canShowVolume(Context context) {
        boolean canShowVolume = false;
        if (!trialMode) {
            canShowVolume = AuthIdGroups.hasAnyAuth(context, AuthIdGroups.tipAuthIds);
        } else {
            canShowVolume = tipsView.canAccess(context);
        }
        return canShowVolume;
    }

    /**
     * All five checks must pass: a logged-in user, isUnlocked, ServiceHelper enabled and not
     * blocked for the category permissions, and FeatureFlags enabled. The first failing check
     * returns false.
     */
    public boolean canAddStock(Context context) {
        if (UserManager.getUser(context) == null) {
            return false;
        }
        if (!isUnlocked(context)) {
            return false;
        }
        if (!ServiceHelper.isEnabled(context)) {
            return false;
        }
        if (ServiceHelper.isBlocked(context, getTipsPermissions())) {
            return false;
        }
        if (!FeatureFlags.isEnabled(context)) {
            return false;
        }
        return true;
    }

    /**
     * Outside trial mode only a date older than 30 days requires a category permission; in trial
     * mode one is required for every date.
     */
    public boolean isUnlocked(Context context) {
        if (!trialMode) {
            if (periodExpired) {
                if (!AuthIdGroups.hasAnyAuth(context, getTipsPermissions())) {
                    return false;
                }
            }
        } else {
            if (!AuthIdGroups.hasAnyAuth(context, getTipsPermissions())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Target for the unlock prompt: the account URL found for the category permissions, with the
     * AppRouter URL built from "4" as the default.
     */
    public String getHelpUrl(Context context) {
        String url = AppRouter.buildTqlqUrl("4");
        return AuthIdGroups.getAuthAccountOrDefault(context, getTipsPermissions(), url);
    }

    /**
     * Matches the argument against type, the code from toTypeCode, not against category. In the
     * foreground it reloads at once with a sort reset; otherwise it sets needFullReload, but only
     * once initView has built the adapter.
     */
    public void refreshIfType(int category) {
        if (type == category) {
            if (isInForeground()) {
                clearData();
                showLoading();
                initAdapter(getContext(), true);
                cancelListRequests();
                cancelDetailRequests();
                loadPage();
            } else {
                if (adapter != null) {
                    needFullReload = true;
                }
            }
        }
    }

    /**
     * A repeated date is ignored. A new date recomputes periodExpired. In the foreground it sets
     * pageReset so loadPage restarts at 0 and scrolls up; otherwise it leaves pendingReload for
     * loadData(1).
     */
    public void setPeriod(int period) {
        if (this.period != period) {
            this.period = period;
            periodExpired = isPeriodOutdated(period);
            if (isInForeground()) {
                clearData();
                pageReset = true;
                showLoading();
                cancelListRequests();
                cancelDetailRequests();
                loadPage();
            } else {
                if (adapter != null) {
                    pendingReload = true;
                }
            }
        }
    }

    /**
     * Stores the filter even when nothing changed, and reloads only if ztEnabled, the type mask,
     * gsEnabled or thirdEnabled differ. The adapter is rebuilt keeping its sort, which also
     * reapplies setSupportExpand. A null filter is ignored.
     */
    public void setFilter(FilterPopupWindow.FilterState filter) {
        if (filter == null) {
            return;
        }

        filterParams = filter;

        boolean filterChanged = false;

        // Local mask compared with the field of the same name.
        int filterCode = CommonUtils.toBitMask(CommonUtils.toIntArray(filter.typeIds));
        if (ztEnabled != filter.ztEnabled || this.filterCode != filterCode) {
            ztEnabled = filter.ztEnabled;
            this.filterCode = filterCode;
            filterChanged = true;
        }
        if (gsEnabled != filter.gsEnabled) {
            gsEnabled = filter.gsEnabled;
            filterChanged = true;
        }
        if (thirdEnabled != filter.thirdEnabled) {
            thirdEnabled = filter.thirdEnabled;
            filterChanged = true;
        }

        if (filterChanged) {
            if (isInForeground()) {
                clearData();
                showLoading();
                initAdapter(getContext(), false);
                cancelListRequests();
                cancelDetailRequests();
                loadPage();
            } else {
                if (adapter != null) {
                    pendingReload = true;
                }
            }
        }
    }

    /**
     * Current sort column from adapter.getSortIcon, or 0 before initView has created the adapter;
     * getAdapterEnd does the same for the sort order.
     */
    public int getAdapterStart() {
        if (adapter != null) {
            return adapter.getSortIcon();
        }
        return 0;
    }

    public int getAdapterEnd() {
        if (adapter != null) {
            return adapter.getSortOrder();
        }
        return 0;
    }

    /**
     * 0 before initView has set the layout manager.
     */
    public int getFirstVisiblePosition() {
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    public int getCategory() {
        return category;
    }

    public int getSubType() {
        return subType;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Permission ids for the current category, with the default ids for categories not listed.
     */
    public String[] getTipsPermissions() {
        if (category == 10) {
            return AuthIdGroups.authIdsCategory10;
        } else if (category == 17) {
			return AuthIdGroups.authIdsCategory17;
		} else if (category == 0) {
			return AuthIdGroups.authIdsCategory0;
		} else if (category == 1) {
			return AuthIdGroups.authIdsCategory1;
		} else if (category == 15) {
			return AuthIdGroups.authIdsCategory15;
		} else if (category == 7) {
			return AuthIdGroups.authIdsCategory7;
		} else if (category == 11) {
			return AuthIdGroups.authIdsCategory11;
		} else if (category == 16) {
			return AuthIdGroups.authIdsCategory16;
		} else if (category == 18) {
			return AuthIdGroups.authIdsCategory18;
		} else if (category == 14) {
			return AuthIdGroups.authIdsCategory14;
		} else if (category == 13) {
			return AuthIdGroups.authIdsCategory13;
		} else if (category == 24) {
			return AuthIdGroups.authIdsCategory24;
		}
        return AuthIdGroups.defaultAuthIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * setCategory stores into type, which build copies into category. setMarketType sets the date
     * and setAutoRefresh sets trialMode. build also derives periodExpired and the type code from
     * these values, so the setters must be called before build.
     */
    public static class Builder {
        int type = 0;
        int subType = 0;
        int period = 0;
        FilterPopupWindow.FilterState filter;
        boolean trial = false;

        public Builder setCategory(int type) {
            this.type = type;
            return this;
        }

        public Builder setSubType(int subType) {
            this.subType = subType;
            return this;
        }

        public Builder setMarketType(int period) {
            this.period = period;
            return this;
        }

        public Builder setFilter(FilterPopupWindow.FilterState filter) {
            this.filter = filter;
            return this;
        }

        public Builder setAutoRefresh(boolean trial) {
            this.trial = trial;
            return this;
        }

        public FuPanFragment build() {
            FuPanFragment fragment = new FuPanFragment();
            fragment.category = type;
            fragment.subType = subType;
            fragment.period = period;
            fragment.filterParams = filter;
            fragment.trialMode = trial;
            fragment.periodExpired = fragment.isPeriodOutdated(period);
            fragment.type = fragment.toTypeCode(type);
            return fragment;
        }
    }

    /**
     * Binds page rows into a left name column and right data columns chosen by FieldConfig for
     * type, falling back to FieldConfig.getDefaultFields(8) when none are configured. columnIds[0]
     * is the left column, and the rest are right columns in order. Cells read quoteMap for live
     * values and stockMap for detail values.
     */
    private class FuPanAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {

        private int[] columnIds;

        FuPanAdapter(Context context) {
            columnIds = FieldConfig.getFieldList(context, type);
            if (columnIds == null || columnIds.length == 0) {
                columnIds = FieldConfig.getDefaultFields(8);
            }
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.fupan_left_item, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createOverlayView(Context context) {
            return new View(context);
        }

        /**
         * The edit button shows only with access and opens MarketTitleEditActivity with the type
         * code as the "type" extra.
         */
        @Override
        public View createTitleView(final Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.fupan_title, parent, false);
            TextView nameView = (TextView) view.findViewById(IdRes.title_text);
            nameView.setText(getColumnTitle(context, columnIds[0]));
            ImageView imageView = (ImageView) view.findViewById(IdRes.edit_title_button);
            imageView.setVisibility(tipsView.canAccess(context) ? View.VISIBLE : View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MarketTitleEditActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            });
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        private String getColumnTitle(Context context, int id) {
            return FieldConfig.getFieldName(context, type, id);
        }

        /**
         * Returns null when columnIds holds only the left column. Each right cell is tagged with
         * its Integer column id, which onBindRightColumn passes to findViewWithTag to locate it.
         * Columns 48 and 47 share the link layout with different listeners, 5001 uses the rank
         * layout, 91 the tip layout, and other ids the text layout.
         */
        @Override
        public View createRightView(final Context context) {
            if (columnIds.length <= 1) {
                return null;
            }
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int id = columnIds[i];
                View view;
                if (id == 48) {
                    view = inflater.inflate(ResourceIds.fupan_link_column, layout, false);
                    view.findViewById(IdRes.column_link_text).setOnClickListener(priceClickListener);
                } else if (id == 47) {
                    view = inflater.inflate(ResourceIds.fupan_link_column, layout, false);
                    view.findViewById(IdRes.column_link_text).setOnClickListener(fuPanClickListener);
                } else if (id == 5001) {
                    view = inflater.inflate(ResourceIds.fupan_rank_column, layout, false);
                } else if (id == 91) {
                    view = inflater.inflate(ResourceIds.fupan_tip_column, layout, false);
                    View tipView = view.findViewById(IdRes.tip_text);
                    tipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Outside trial mode without a tip auth id the tap opens the unlock
                            // URL. Otherwise the dialog opens for the stock on the tag, which
                            // onBindRightColumn sets only when tipContent is not null.
                            if (!trialMode && !AuthIdGroups.hasAnyAuth(v.getContext(), AuthIdGroups.tipAuthIds)) {
                                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.tipAuthIds, AppRouter.buildTqlqUrl("38")));
                            } else {
                                if (!trialMode || tipsView.checkAccess(v)) {
                                    Stock2 stock2 = (Stock2) v.getTag();
                                    if (stock2 != null) {
                                        showTipDialog(context, stock2.name, stock2.tipContent, stock2.code, stock2.market);
                                    }
                                } else {
                                    Stock2 stock2 = (Stock2) v.getTag();
                                    if (stock2 != null) {
                                        showTipDialog(context, stock2.name, stock2.tipContent, stock2.code, stock2.market);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    view = inflater.inflate(ResourceIds.fupan_text_column, layout, false);
                }
                view.setTag(id);
                layout.addView(view, createLayoutParams(id));
            }
            return layout;
        }

        /**
         * A missing name or tip shows "--"; the positive button opens the single stock page for
         * market and code.
         */
        private void showTipDialog(final Context context, String name, String tipContent, final String code, final int market) {
            MessageDialog packDialog = new MessageDialog(context);
            packDialog.setTitle(context.getString(InfoStrings.tip_dialog_title, TextUtils.isEmpty(name) ? "--" : CommonUtils.formatStockName(context, name)));
            packDialog.setMessage(TextUtils.isEmpty(tipContent) ? "--" : tipContent);
            packDialog.setNegativeText(InfoStrings.tip_dialog_cancel);
            packDialog.setPositiveText(InfoStrings.tip_dialog_view_stock);
            packDialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StockQuote stockInfo = new StockQuote(market, code);
                    MarketNavigator.openStockSingle(context, stockInfo);
                }
            });
            packDialog.show(getChildFragmentManager());
        }

        /**
         * Builds the header over the right columns, with the same ids and widths as
         * createRightView. Column 47 gets a title but no header binding, and updateHeaderIcons
         * runs after all columns are added.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int id = columnIds[i];
                // Inflated without a parent; the layout params come from addView.
                TextView textView = (TextView) inflater.inflate(ResourceIds.fupan_mask_title, null);
                textView.setText(getColumnTitle(context, id));
                layout.addView(textView, createLayoutParams(id));
                if (id != 47) {
                    bindHeader(textView, id);
                }
            }
            updateHeaderIcons();
            return layout;
        }

        private void openStockDetail(Stock2 stock) {
            // The cell shows the first theme of the stock's details, so that theme is opened.
            Stock2 detail = stockMap.get(UPMarketDataCache.p(stock.market, stock.code));
            // No detail, or a detail without themes, means nothing opens.
            if (detail == null || detail.themes == null || detail.themes.isEmpty()) {
                return;
            }
            Stock2.QuoteItem theme = detail.themes.get(0);
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            StockQuote stockInfo = new StockQuote(theme.market, theme.code);
            stockInfo.setCode = theme.setCode;
            stockInfo.name = theme.name;
            dialog.setTheme(stockInfo);
            dialog.showDialog(getChildFragmentManager());
        }

        /**
         * The tag is the row stock, set in onBindRightColumn unless the theme text is empty.
         * Without a logged-in user the login screen opens. Without access the unlock URL opens,
         * built with the default ids and "31" outside trial mode or the category permissions and
         * "4" in trial mode. Otherwise the first theme opens.
         */
        private View.OnClickListener priceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Stock2 stock2 = (Stock2) v.getTag();
                if (stock2 != null) {
                    if (UserManager.getUser(context) == null) {
                        AppRouter.openLogin(context);
                    } else {
                        if (!canViewData(context)) {
                            UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, !trialMode ? AuthIdGroups.defaultAuthIds : getTipsPermissions(), AppRouter.buildTqlqUrl(!trialMode ? "31" : "4")));
                        } else {
                            openStockDetail(stock2);
                        }
                    }
                }
            }
        };

        /**
         * The tag is a StockQuote set in onBindRightColumn only with access and a non-empty
         * eventText, so other cells ignore taps.
         */
        private View.OnClickListener fuPanClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockQuote stockInfo = (StockQuote) v.getTag();
                if (stockInfo != null) {
                    StockDialogFragment dialog = new StockDialogFragment();
                    dialog.showStockDialog(getChildFragmentManager(), stockInfo, "FuPanList");
                }
            }
        };

        /**
         * Pairs each sortable column id with a second id for the base adapter. Column 47 has no
         * pair, matching createMaskView leaving it without a header binding.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> states) {
            states.put(2, 69);
            states.put(4, 70);
            states.put(48, 86);
            states.put(22, 53);
            states.put(5001, 19);
            states.put(5002, 21);
            states.put(50, 77);
            states.put(5, 62);
            states.put(60, 22);
            states.put(91, 18);
            states.put(61, 23);
            states.put(3, 106);
            states.put(28, 72);
            states.put(51, 76);
            states.put(52, 4);
            states.put(53, 6);
            states.put(54, 29);
            states.put(55, 28);
            states.put(57, 17);
            states.put(56, 5);
            states.put(11, 74);
            states.put(13, 57);
            states.put(14, 58);
        }

        /**
         * Width ratio by column id: 0.32 for column 1 and for the link and tip columns 48, 47 and
         * 91, 0.3 for the eight ids in the middle branch, and 0.24 for all others.
         */
        @Override
        public float getColumnWidthRatio(int id) {
            float ratio = 0.24f;
            if (id == 1) {
                ratio = 0.32f;
            } else if (id == 52 || id == 53 || id == 60 || id == 61 ||
                    id == 54 || id == 55 || id == 57 || id == 56) {
                ratio = 0.3f;
            } else if (id == 48 || id == 47 || id == 91) {
                ratio = 0.32f;
            }
            return ratio;
        }

        /**
         * Binds the MarketInfoPanel for a row. A null row gets no stock or detail; otherwise the
         * row and its stockMap detail are passed along with the filter flags, item count and
         * volume access.
         */
        @Override
        public void onBindFooter(View view, Stock2 stock) {
            Context context = view.getContext();
            if (stock == null) {
                ((MarketInfoPanel) view).bindData(context, colorTheme, null, null, ztEnabled, gsEnabled, columnView.getItemCount(), thirdEnabled, canShowVolume(context), getChildFragmentManager());
            } else {
                int hash = UPMarketDataCache.p(stock.market, stock.code);
                ((MarketInfoPanel) view).bindData(context, colorTheme, stock, stockMap.get(hash), ztEnabled, gsEnabled, columnView.getItemCount(), thirdEnabled, canShowVolume(context), getChildFragmentManager());
            }
        }

        /**
         * Each mask view keeps one HideViewTask in its tag. Any pending hide is removed first, so
         * an older timer cannot cut a new flash short. Flag 1 uses the accent gradient and any
         * other non-zero flag the background gradient; the view hides 1500 ms later if the
         * fragment is still in the foreground. A null row or no flag hides it at once.
         */
        @Override
        public void onBindMaskView(View view, Stock2 stock) {
            if (view == null) {
                return;
            }
            final Context context = getContext();
            HideViewTask task = (HideViewTask) view.getTag();
            if (task == null) {
                task = new HideViewTask(view);
                view.setTag(task);
            }
            handler.removeCallbacks(task);
            TrendFlag trendFlag = stock == null ? null : changeMap.get(UPMarketDataCache.p(stock.market, stock.code));
            if (trendFlag != null && trendFlag.trend != 0) {
                if (trendFlag.trend == 1) {
                    ViewCompat.setBackground(view, colorTheme.getGradientAccent(context));
                } else {
                    ViewCompat.setBackground(view, colorTheme.getGradientBackground(context));
                }
                view.setVisibility(View.VISIBLE);
                handler.postDelayed(task, 1500L);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public View createFooterView(Context context) {
            return new MarketInfoPanel(context);
        }

        /**
         * Without access, name and code are masked. Otherwise both come from quoteMap, not from
         * the row, so a row binds "--" until loadPriceChanges has answered. A stock in
         * OptionalStockCache uses the secondary color, SecretConfig.hideStockName masks the code,
         * and the first tag picks the drawable (0 when there are none).
         */
        @Override
        public void onBindLeftColumn(View view, Stock2 stock, int position) {
            Context context = view.getContext();
            UPAutoSizeTextView nameView = (UPAutoSizeTextView) view.findViewById(IdRes.stock_name);
            TextView codeView = (TextView) view.findViewById(IdRes.stock_code);
            if (!tipsView.canAccess(context)) {
                nameView.setText("********");
                nameView.setTextColor(colorTheme.getBaseColor(context));
                codeView.setText("********");
                codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                StockInfo2 quote = stock == null ? null : quoteMap.get(UPMarketDataCache.p(stock.market, stock.code));
                if (quote != null) {
                    boolean isOptional = OptionalStockCache.isOptionalStock(context, quote.market, quote.code);
                    String name = CommonUtils.formatStockName(quote.name);
                    nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
                    nameView.setTextColor(isOptional ? colorTheme.getSecondaryColor(context) : colorTheme.getBaseColor(context));
                    String code;
                    if (SecretConfig.hideStockName) {
                        code = "******";
                    } else {
                        code = TextUtils.isEmpty(quote.code) ? "--" : quote.code;
                    }
                    codeView.setText(code);
                    int tagType = quote.tags == null || quote.tags.length <= 0 ? 0 : quote.tags[0];
                    codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, MarketFormatter.getTagDrawable(context, tagType), null);
                } else {
                    nameView.setText("--");
                    nameView.setTextColor(QuoteColorUtil.getDefaultColor(context));
                    codeView.setText("--");
                    codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }
        }

        /**
         * Fills each right column from quoteMap for live values or stockMap for detail values,
         * starting from "-" and the default color. The link, rank and tip columns write their own
         * views. For the other columns the final step writes text and color, masked with asterisks
         * without access.
         */
        @Override
        public void onBindRightColumn(View view, Stock2 stock, int position) {
            if (view == null) {
                return;
            }
            Context context = view.getContext();
            // Both maps use the same UPMarketDataCache.p key, and a null padded row yields null
            // for both.
            Stock2 oldStockData = stock == null ? null : stockMap.get(UPMarketDataCache.p(stock.market, stock.code));
            StockQuote quote = stock == null ? null : quoteMap.get(UPMarketDataCache.p(stock.market, stock.code));
            for (int i = 1; i < columnIds.length; i++) {
                int id = columnIds[i];
                View columnView = view.findViewWithTag(id);
                String text = "-";
                int color = QuoteColorUtil.getDefaultColor(context);

                UPAutoSizeTextView textView = (UPAutoSizeTextView) columnView.findViewById(IdRes.column_text);

                if (id == 2) {
                    if (quote != null) {
                        text = QuoteColorUtil.formatPrice(quote.nowPrice, quote.precision);
                        color = QuoteColorUtil.getColor(context, quote.changeRatio);
                    }
                } else if (id == 4) {
                    if (quote != null) {
                        text = MarketFormatter.formatChangeRatio(quote.changeRatio, quote.changeRatio);
                        color = QuoteColorUtil.getColor(context, quote.changeRatio);
                    }
                } else if (id == 48) {
                    UPAutoSizeTextView textView1 = (UPAutoSizeTextView) columnView.findViewById(IdRes.column_link_text);
                    if (textView1 != null) {
                        Stock2.QuoteItem tagTheme = null;
                        if (oldStockData != null && oldStockData.themes != null && !oldStockData.themes.isEmpty()) {
                            tagTheme = oldStockData.themes.get(0);
                        }
                        // Without data access the name is masked, but the tag still carries the
                        // stock, so a tap reaches the unlock path in priceClickListener.
                        if (!canViewData(context)) {
                            textView1.setTag(stock);
                            textView1.setText("****");
                        } else {
                            text = tagTheme == null || TextUtils.isEmpty(tagTheme.code) ? "-" : tagTheme.name;
                            if (TextUtils.isEmpty(text)) {
                                textView1.setTag(null);
                                textView1.setText("-");
                            } else {
                                textView1.setTag(stock);
                                textView1.setText(text);
                            }
                        }
                    }
                } else if (id == 47) {
                    UPAutoSizeTextView textView1 = (UPAutoSizeTextView) columnView.findViewById(IdRes.column_link_text);
                    if (textView1 != null) {
                        if (tipsView.canAccess(context)) {
                            StockQuote tag = null;
                            // Text, fall color and the link tag are set only when the detail has
                            // eventText.
                            if (oldStockData != null && !TextUtils.isEmpty(oldStockData.eventText)) {
                                tag = new StockQuote(oldStockData.market, oldStockData.code);
                                text = oldStockData.eventText;
                                color = colorTheme.getFallColor(context);
                            } else {
                                text = "-";
                            }
                            textView1.setTag(tag);
                            if (TextUtils.isEmpty(text)) {
                                textView1.setText("-");
                            } else {
                                textView1.setText(text);
                            }
                            textView1.setTextColor(color);
                        } else {
                            textView1.setTag(null);
                            textView1.setText("******");
                            textView1.setTextColor(colorTheme.getTextColor(context));
                        }
                    }
                } else if (id == 22) {
                    if (quote != null && quote.fundFlow != null) {
                        text = NumberFormatter.format(quote.fundFlow.mainNetRatio);
                        color = QuoteColorUtil.getColor(context, quote.fundFlow.mainNetRatio);
                    }
                } else if (id == 5001) {
                    TextView textView1 = (TextView) columnView.findViewById(IdRes.title_text);
                    if (textView1 != null) {
                        if (tipsView.canAccess(context)) {
                            int resId;
                            // The sign of rankChange picks the icon: +3 gives rank_up, -2
                            // rank_down and 0 rank_flat. Without a detail the cell shows "--" with
                            // no icon.
                            if (oldStockData != null) {
                                textView1.setText(String.valueOf(oldStockData.rankChange));
                                textView1.setTextColor(QuoteColorUtil.getColor(context, oldStockData.rankChange));
                                if (oldStockData.rankChange > 0) {
                                    resId = ImageIds.rank_up;
                                } else if (oldStockData.rankChange < 0) {
                                    resId = ImageIds.rank_down;
                                } else {
                                    resId = ImageIds.rank_flat;
                                }
                            } else {
                                textView1.setText("--");
                                textView1.setTextColor(colorTheme.getTextColor(context));
                                resId = 0;
                            }
                            textView1.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                        } else {
                            textView1.setText("******");
                            textView1.setTextColor(colorTheme.getTextColor(context));
                            textView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                } else if (id == 5002) {
                    if (oldStockData != null) {
                        text = oldStockData.rank + "";
                        color = colorTheme.getTextColor(context);
                    }
                } else if (id == 50) {
                    if (quote != null && quote.fundFlow != null) {
                        text = NumberFormatter.format(quote.fundFlow.superNetRatio);
                        color = QuoteColorUtil.getColor(context, quote.fundFlow.superNetRatio);

                    }
                } else if (id == 5) {
                    if (quote != null) {
                        text = NumberFormatter.format(quote.riseSpeed);
                        color = QuoteColorUtil.getColor(context, quote.riseSpeed);
                    }
                } else if (id == 60) {
                    if (oldStockData != null && oldStockData.firstTime > 0) {
                        text = CommonUtils.formatTime(oldStockData.firstTime);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (id == 61) {
                    if (oldStockData != null && oldStockData.lastTime > 0) {
                        text = CommonUtils.formatTime(oldStockData.lastTime);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (id == 91) {
                    TextView textView1 = (TextView) columnView.findViewById(IdRes.tip_text);
                    if (textView1 != null) {
                        if (canShowVolume(context)) {
                            if (oldStockData != null) {
                                String tipContent = oldStockData.tipContent;
                                if (tipContent != null) {
                                    textView1.setText(tipContent);
                                    textView1.setTag(oldStockData);
                                } else {
                                    textView1.setText("--");
                                    textView1.setTag(null);
                                }
                            } else {
                                textView1.setText("--");
                                textView1.setTag(null);
                            }
                        } else {
                            textView1.setText("******");
                            textView1.setTag(null);
                        }
                    }
                } else if (id == 3) {
                    if (quote != null) {
                        text = NumberFormatter.format(quote.changeValue, 2, true);
                        color = QuoteColorUtil.getColor(context, quote.changeValue);
                    }
                } else if (id == 28) {
                    if (quote != null && quote.fundFlow != null) {
                        text = NumberFormatter.format(quote.fundFlow.bigNetAmount / 100.0);
                        color = QuoteColorUtil.getColor(context, quote.fundFlow.bigNetAmount / 100.0);
                    }
                } else if (id == 51) {
                    if (quote != null && quote.fundFlow != null) {
                        text = NumberFormatter.format(quote.fundFlow.retailNetRatio);
                        color = QuoteColorUtil.getColor(context, quote.fundFlow.retailNetRatio);
                    }
                } else if (id == 52) {
                    if (oldStockData != null) {
                        text = MarketFormatter.formatChangeRatio(oldStockData.intervalChangeRatio, oldStockData.intervalChangeRatio);
                        color = QuoteColorUtil.getColor(context, oldStockData.intervalChangeRatio);
                    }
                } else if (id == 53) {
                    if (oldStockData != null) {
                        text = MarketFormatter.formatChangeRatio(oldStockData.weekChangeRatio, oldStockData.weekChangeRatio);
                        color = QuoteColorUtil.getColor(context, oldStockData.weekChangeRatio);
                    }
                } else if (id == 54) {
                    if (oldStockData != null) {
                        text = MarketFormatter.formatChangeRatio(oldStockData.monthChangeRatio, oldStockData.monthChangeRatio);
                        color = QuoteColorUtil.getColor(context, oldStockData.monthChangeRatio);
                    }
                } else if (id == 55) {
                    if (oldStockData != null) {
                        text = MarketFormatter.formatChangeRatio(oldStockData.yearChangeRatio, oldStockData.yearChangeRatio);
                        color = QuoteColorUtil.getColor(context, oldStockData.yearChangeRatio);
                    }
                } else if (id == 57) {
                    if (oldStockData != null) {
                        // 1 shows the first-day string, larger counts show the number, and 0 or
                        // less keeps "-". The color is set whenever a detail exists.
                        if (oldStockData.limitUpDays == 1) {
                            text = context.getString(InfoStrings.limit_up_first_day);
                        } else if (oldStockData.limitUpDays > 1) {
                            text = String.valueOf(oldStockData.limitUpDays);
                        }
                        color = colorTheme.getFallColor(context);

                    }
                } else if (id == 56) {
                    // For the current trade date turnover comes from the live quote; for past
                    // dates it comes from the detail.
                    if (period == TradeSessionManager.getTradeDate(context)) {
                        if (quote != null) {
                            text = NumberFormatter.format(quote.turnoverRate);
                            color = colorTheme.getTextColor(context);
                        }
                    } else {
                        if (oldStockData != null) {
                            text = NumberFormatter.format(oldStockData.turnoverRate);
                            color = colorTheme.getTextColor(context);
                        }
                    }
                } else if (id == 11) {
                    if (quote != null) {
                        text = NumberFormatter.formatVolume(quote.amount);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (id == 13) {
                    if (quote != null) {
                        text = NumberFormatter.formatVolume(quote.volume);
                        if (!TextUtils.isEmpty(text)) {
                            // The suffix is appended only to non-empty formatted volume.
                            text = text + "手";
                        }
                        color = colorTheme.getTextColor(context);
                    }
                } else if (id == 14) {
                    if (quote != null) {
                        text = NumberFormatter.formatVolume(quote.tradeNum);
                        color = colorTheme.getTextColor(context);
                    }
                }
                // Access is checked last, so any computed value is replaced by asterisks without
                // access.
                if (textView != null) {
                    if (tipsView.canAccess(context)) {
                        textView.setText(text);
                        textView.setTextColor(color);
                    } else {
                        textView.setText("******");
                        textView.setTextColor(colorTheme.getTextColor(context));
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Hides a flashing mask view when posted by onBindMaskView; nothing happens if the fragment
     * has left the foreground.
     */
    private class HideViewTask implements Runnable {
        View view;

        HideViewTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (isInForeground()) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 1 marks a rise and 2 a fall in nowPrice, as set by loadPriceChanges; onBindMaskView treats 0
     * as no flag.
     */
    private static class TrendFlag {
        int trend;

        TrendFlag(int trend) {
            this.trend = trend;
        }
    }
}
