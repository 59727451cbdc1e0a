/*
 * Shows one watchlist group as a fixed-column stock table and keeps its rows filled with market
 * data. reloadOptionalData rebuilds allStocks from GroupManager, and filterStocks narrows them
 * into shownStocks using the host's selected group. refreshList then sorts shownStocks with
 * OptionalColumnAdapter, hands them to the UPFixedColumnView and posts the quote, finance, minute,
 * remark and extended requests. Each callback matches response entries to rows by
 * UPMarketDataCache stock key, stores them on the StockSnapshot and asks the view to redraw.
 * Scrolling cancels the two QuoteRequester channels, and listMode, sortField and the static
 * expanded flag decide which columns and requests exist.
 */
package com.velrodor.groupmanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.FeatureFlags;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.group2.SelectGroupDialog;
import com.velrodor.common.request.RequestApi;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.stock.StockInfoCache;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPStateAutoTextView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.optional.view.MarketOptionalEmptyView;
import com.velrodor.market.optional.view.MarketOptionalTagView;
import com.velrodor.market.optional.view.OptionalItemMenuPopup;
import com.velrodor.market.stock.MarketRemarkActivity;
import com.velrodor.market.stock.detail.StockDialogFragment;
import com.velrodor.market.view.MarketKLinePreViewView;
import com.velrodor.market.view.MarketMinutePreViewView;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.quote.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.market.region.ThemeStockPickDialog;
import com.velrodor.market.optional.OptionalFragment;
import com.velrodor.quote.list.TagAdapter;
import com.velrodor.stock.model.quote.StockSnapshot;
import com.velrodor.stock.model.quote.ValueRange;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.alarm.ui2.TypeHelper;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.HisPeriodItem;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.util.UserLogUtil;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.service.user.model.ItemDetail;
import com.velrodor.service.user.model.ItemResult;
import com.velrodor.market.optional.entity.Rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for the footer buttons and as the row click and long-click listener of
 * the fixed-column view; OptionalColumnAdapter is its inner cell builder and comparator.
 */
public class OptionalListFragment extends BaseRefreshFragment implements View.OnClickListener, UPFixedColumnView.ItemClickListener<StockSnapshot>,
        UPFixedColumnView.ItemLongClickListener<StockSnapshot> {

    /**
     * The watchlist group this page shows, set by newInstance; its groupId selects the stocks
     * loaded from GroupManager and its groupName becomes the page title.
     */
    private Item optionalGroup;
    /**
     * Owns two request channels: 0 carries the row quotes and their subscription, 1 carries the
     * finance data of list mode 2. stopDataPush and stopTimePush cancel them separately.
     */
    private QuoteRequester quoteRequester;
    /**
     * Set in onAttach only when the parent fragment is an OptionalFragment and cleared in
     * onDetach, so each use checks it for null first.
     */
    private OptionalFragment host;
    private UPFixedColumnView<StockSnapshot> fixedListView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View footerView;
    private SortableColumnAdapter<StockSnapshot> columnAdapter;
    private MarketOptionalEmptyView emptyView;
    private View loadingView;
    private OptionalItemMenuPopup optionMenu;
    /**
     * List mode read from and persisted through FieldConfig: 0 is the plain table, 1 adds the
     * K-line chart column and 2 adds the minute chart column with finance data.
     */
    private int listMode = 0;
    /**
     * Period sent with the K-line request and used when filtering and titling the chart column;
     * switchSortField cycles it through 73, 46 and 65 only.
     */
    private int sortField = 73;
    /**
     * Every stock of the group, in GroupManager order. shownStocks holds the filtered subset that
     * the table displays, and both lists share the same StockSnapshot objects.
     */
    private List<StockSnapshot> allStocks = new ArrayList<>();
    private List<StockSnapshot> shownStocks = new ArrayList<>();
    /**
     * Time in milliseconds of the last full (all-rows) fetch of each kind; zero forces the next
     * call to fetch every shown row, which reloadOptionalData uses when the list changes.
     */
    private long lastQuoteTime;
    private long lastKLineTime;
    private long lastTechTime;
    /**
     * Main-thread handler used only for the delayed HideViewTask posts; onStopped removes every
     * pending one.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private QuoteDrawableCache colorStyle = new QuoteDrawableCache();
    // 自选股界面的收缩/展示
    private static boolean expanded;
    /**
     * True while the list is being dragged or flung; every request method returns early while it
     * is set, so no data is fetched mid-scroll.
     */
    private boolean scrolling = false;

    /**
     * Pauses all data traffic while the list moves and restarts it once it settles, because the
     * visible row range used by the requests is only stable when idle.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                // The K-line and tech requests are not restarted here; they run from
                // reloadOptionalData and from the K-line header and period buttons.
                requestQuotes();
                requestFinanceData();
                requestCapitalFlow();
                requestMarketSnapshot();
                requestExtendedData();
            } else {
                // Set before cancelling so that any request method called during the scroll also
                // bails out.
                scrolling = true;
                stopDataPush();
                stopTimePush();
            }
        }
    };

    /**
     * Click handler for the cells of column 48. It sends a logged-out user to login and a user
     * without any of the listed auth ids to the auth page, and only otherwise opens the theme
     * dialog for the row.
     */
    private View.OnClickListener onLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = getContext();
            if (UserManager.getCurrentUser(context) == null) {
                AppRouter.openLogin(context);
            } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                // Fallback page used when AuthIdGroups has no account link for the theme auth ids.
                String tqlq = AppRouter.buildTqlqUrl("31");
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.themeAuthIds, tqlq));
            } else {
                StockSnapshot stock = (StockSnapshot) view.getTag();
                if (stock != null) {
                    showThemeStocks(stock);
                }
            }
        }

        private void showThemeStocks(StockSnapshot stock) {
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            // The cell shows the first of buyDetails (the tag is set only then), so that theme opens.
            Stock2.QuoteItem theme = stock.buyDetails.get(0);
            StockQuote quote = new StockQuote(theme.setCode, theme.code);
            quote.name = theme.name;
            dialog.setTheme(quote);
            dialog.showDialog(getChildFragmentManager());
        }
    };

    /**
     * Click handler for the cells of column 98, behind the same login and auth checks as the
     * column 48 handler; it lists every sellDetails entry of the row in a pick dialog.
     */
    private View.OnClickListener onTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = getContext();
            if (UserManager.getCurrentUser(context) == null) {
                AppRouter.openLogin(context);
            } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                String tqlq = AppRouter.buildTqlqUrl("31");
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.themeAuthIds, tqlq));
            } else {
                StockSnapshot snapshot = (StockSnapshot) view.getTag();
                if (snapshot != null) {
                    List<Stock2.QuoteItem> items = snapshot.sellDetails;
                    // A row with no sellDetails opens nothing, matching the "--" cell whose tag
                    // onBindRightColumn clears.
                    if (items != null && !items.isEmpty()) {
                        List<StockQuote> stocks = new ArrayList<>();
                        for (Stock2.QuoteItem item : snapshot.sellDetails) {
                            StockQuote quote = new StockQuote(item.setCode, item.code);
                            quote.name = item.name;
                            stocks.add(quote);
                        }
                        ThemeStockPickDialog dialog = new ThemeStockPickDialog();
                        dialog.setStocks(stocks);
                        dialog.showDialog(getChildFragmentManager());
                    }
                }
            }
        }
    };

    /**
     * Click handler for the industry cells of column 47; the tag is the StockQuote set in
     * onBindRightColumn, or null for "--" cells, in which case nothing opens.
     */
    private View.OnClickListener onBlockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StockQuote quote = (StockQuote) view.getTag();
            if (quote != null) {
                StockDialogFragment dialog = new StockDialogFragment();
                dialog.showStockDialog(getChildFragmentManager(), quote, "OptBlock");
            }
        }
    };

    /**
     * Merges a quote response into the shown rows by stock key and persists the rows whose update
     * method returns true. Shown rows absent from the response are still updated, with a null
     * quote.
     */
    private void applyQuoteData(Context context, List<StockQuote> quotes) {
        SparseArray<StockQuote> quoteMap = new SparseArray<>();
        if (quotes != null) {
            for (StockQuote quote : quotes) {
                // Duplicate keys in the response keep the last quote, since SparseArray.put
                // overwrites.
                quoteMap.put(UPMarketDataCache.getStockKey(quote.setCode, quote.code), quote);
            }
        }
        List<Rule> hashList = new ArrayList<>();
        for (StockSnapshot stock : shownStocks) {
            int stockKey = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
            StockQuote quote = quoteMap.get(stockKey);
            boolean hash = stock.update(context, quote);
            if (hash) {
                hashList.add(stock);
            }
        }
        // Called even when no row changed, in which case an empty list is passed.
        GroupManager.saveStocks(context, hashList);
    }

    /**
     * Dismisses the long-press menu if it is open; used when the page stops.
     */
    private void dismissOptionMenu() {
        if (optionMenu != null && optionMenu.isShowing()) {
            optionMenu.dismiss();
        }
    }

    /**
     * Advances the chart period in a fixed cycle: 73 becomes 46, 46 becomes 65 and 65 becomes 73.
     * Any other value is left as it is.
     */
    private void switchSortField() {
        if (sortField == 73) {
            sortField = 46;
        } else if (sortField == 46) {
            sortField = 65;
        } else if (sortField == 65) {
            sortField = 73;
        }
        // Drops the chart data of the old period from every shown row so the cells draw empty
        // until requestKLineData fills in the new period.
        for (StockSnapshot stock : shownStocks) {
            stock.setTradeList(null);
            stock.setIndicators(null);
        }
        fixedListView.requestRefresh();
    }

    /**
     * Rebuilds shownStocks from allStocks. With no selected group, or an empty one, every stock is
     * kept; otherwise only stocks whose matchesFilter accepts the group and the current sortField
     * are kept.
     */
    private void filterStocks() {
        shownStocks.clear();
        ValueRange group = host.getSelectedGroup();
        if (group == null || group.isEmpty()) {
            shownStocks.addAll(allStocks);
        } else {
            for (StockSnapshot stock : allStocks) {
                if (stock != null && stock.matchesFilter(group, sortField)) {
                    shownStocks.add(stock);
                }
            }
        }
    }

    /**
     * Returns the rows a request should cover: the whole shownStocks list (the live list, not a
     * copy) when all is true, otherwise a new list built from the layout's visible positions.
     */
    private List<StockSnapshot> getVisibleStocks(boolean all) {
        if (all) {
            return shownStocks;
        }

        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        List<StockSnapshot> stocks = new ArrayList<>();
        // Both bounds are NO_POSITION when nothing is laid out, which yields an empty list and
        // makes the callers return without a request.
        if (firstPos != RecyclerView.NO_POSITION && lastPos != RecyclerView.NO_POSITION) {
            for (int i = firstPos; i <= lastPos; i++) {
                // Positions are checked against shownStocks' size because the layout can include
                // the footer view. An index that fixedListView.isItemVisible reports as true is
                // skipped.
                if (!fixedListView.isItemVisible(i) && i >= 0 && i < shownStocks.size()) {
                    stocks.add(shownStocks.get(i));
                }
            }
        }
        return stocks;
    }

    /**
     * Builds a fresh column adapter, so columns, header icons and the cell layouts follow the
     * current listMode, sortField and expanded values. It resets the sort to column 0 and order 0,
     * which compareBy treats as the saved position order.
     */
    private void setupAdapter(Context context, boolean nowRebuild) {
        columnAdapter = new OptionalColumnAdapter(context);
        int columnWidth = DisplayUtils.getScreenWidth(context);
        columnAdapter.setColumnWidth(columnWidth);
        columnAdapter.setSortColumn(0);
        columnAdapter.setSortOrder(0);
        columnAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            // A header sort change jumps back to the first row before re-sorting, then lets the
            // host refresh its own data.
            @Override
            public void onSortChanged() {
                recyclerView.scrollToPosition(0);
                refreshList();
                if (host != null) {
                    host.refreshData();
                }
            }
        });
        fixedListView.setAdapter(columnAdapter);
        // nowRebuild is false only from initView, where the view is being set up for the first
        // time.
        fixedListView.rebuild(nowRebuild);
        // Must run after setAdapter and rebuild, and needs footerView already inflated, which
        // initView does before the first call.
        fixedListView.setFooterView(footerView);
    }

    /**
     * Stores the group in a field rather than in fragment arguments; getTitle, reloadOptionalData
     * and the empty view all read it.
     */
    public static OptionalListFragment newInstance(Item item) {
        OptionalListFragment fragment = new OptionalListFragment();
        fragment.optionalGroup = item;
        return fragment;
    }

    /**
     * Reloads the group's stocks while keeping the data already fetched for stocks that remain. It
     * then refilters, redraws, switches between list and empty view, and kicks off the K-line and
     * tech requests.
     */
    private void reloadOptionalData() {
        Context context = getContext();
        // Snapshot of the old rows keyed by stock key, so new StockSnapshot objects can take over
        // the market data of their predecessors.
        SparseArray<StockSnapshot> oldMap = new SparseArray<>();
        for (StockSnapshot stock : allStocks) {
            int stockKey = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
            oldMap.put(stockKey, stock);
        }
        allStocks.clear();
        List<Rule> ruleList = GroupManager.getGroupStocks(context, optionalGroup.groupId);
        if (ruleList != null) {
            for (Rule rule : ruleList) {
                allStocks.add(new StockSnapshot(rule));
            }
        }
        UserLogUtil.logInfo(context, "MarketOptionalFragment", "groupName=" + optionalGroup.groupName + ",data size=" + allStocks.size());
        if (!allStocks.isEmpty()) {
            // On the first load oldMap is empty, so this block, including the StockInfoCache
            // lookup for stockType 0, is skipped.
            if (oldMap.size() > 0) {
                for (StockSnapshot stock : allStocks) {
                    int stockKey = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                    StockSnapshot oldStock = oldMap.get(stockKey);
                    if (oldStock != null) {
                        stock.copyFrom(oldStock);
                    } else {
                        // A stockType of 0 is filled from StockInfoCache when the cache knows the
                        // stock; otherwise it stays 0.
                        if (stock.stockType == 0) {
                            StockInfo2 stockInfo = StockInfoCache.getStockInfo(context, stock.setCode, stock.code);
                            if (stockInfo != null) {
                                stock.stockType = stockInfo.stockType;
                            }
                        }
                    }
                }
            }
        }
        // Copied before filterStocks clears shownStocks, so the comparison sees the previous
        // contents.
        List<StockSnapshot> oldList = new ArrayList<>(shownStocks);
        // 重新加载分组股票代码后需要按分组过滤
        filterStocks();
        // 更新完自选股后, 判断与旧的列表是否一样
        boolean same = CommonUtils.isSameStockList(oldList, shownStocks, false);
        if (!same) {
            // 列表不同时重置请求时间, 以便强制刷新
            lastQuoteTime = 0;
            lastKLineTime = 0;
            lastTechTime = 0;
        }

        refreshList();
        // The empty state depends on allStocks, not on shownStocks, so a group filter that matches
        // nothing still shows the (empty) list.
        if (allStocks.isEmpty()) {
            showEmptyState();
        } else {
            showList();
            requestKLineData(context);
            requestTechData(context);
        }
        if (host != null) {
            host.refreshData();
        }
    }

    /**
     * Stops both push channels, sorts shownStocks with the adapter's compareBy, hands the list to
     * the view and schedules the row requests.
     */
    private void refreshList() {
        stopDataPush();
        stopTimePush();
        if (!shownStocks.isEmpty()) {
            Collections.sort(shownStocks, columnAdapter);
        }
        fixedListView.setData(shownStocks);
        // Posting defers the requests until the view has handled the new data, so getVisibleStocks
        // reads the updated visible range; the K-line and tech requests are not part of this
        // batch.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                requestQuotes();
                requestFinanceData();
                requestCapitalFlow();
                requestMarketSnapshot();
                requestExtendedData();
            }
        });
    }

    /**
     * Applies the static expanded flag to the view and rebuilds the adapter, because the header's
     * expand icon is chosen when the title view is created.
     */
    private void onExpandToggled() {
        fixedListView.setSupportExpand(expanded);
        setupAdapter(getContext(), true);
        refreshList();
        if (host != null) {
            host.refreshData();
        }
    }

    /**
     * Persists the mode through FieldConfig, then rebuilds the adapter because the column list and
     * the chart cell layout depend on listMode.
     */
    private void switchListMode(Context context, int mode) {
        listMode = mode;
        FieldConfig.setDataType(context, mode);
        setupAdapter(context, true);
        refreshList();
        if (host != null) {
            host.refreshData();
        }
    }

    /**
     * Runs only while the list is expanded. For the visible rows it sends two independent
     * requests: history periods for the footer tag view, and extra quote items through RequestApi.
     */
    private void requestExtendedData() {

        if (!expanded) {
            return;
        }
        if (shownStocks.isEmpty() || scrolling) {
            return;
        }
        List<StockSnapshot> stocks = getVisibleStocks(false);
        if (stocks.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        // Both requests send only the visible rows, but their callbacks write every shown row, so
        // rows outside the response get null data.
        request.setPeriod(2);
        for (Rule rule : stocks) {
            if (rule != null) {
                request.addStock(rule.setCode, rule.code);
            }
        }
        if (request.getStockCount() > 0) {
            KLineApi.requestHisPeriod(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        Map<String, List<HisPeriodItem>> map = result.getCodeIndex();
                        if (map == null || map.isEmpty()) {
                            return;
                        }
                        SparseArray<List<HisPeriodItem>> list = new SparseArray<>();
                        for (Map.Entry<String, List<HisPeriodItem>> entry : map.entrySet()) {
                            String key = entry.getKey();
                            List<HisPeriodItem> stockItems = entry.getValue();
                            if (!TextUtils.isEmpty(key) && stockItems != null) {
                                // Keys are expected as "setCode|code", for example "1|000001"
                                // splits into set code 1 and code "000001"; keys with any other
                                // shape or a non-numeric set code are dropped.
                                String[] datas = key.split("\\|");
                                if (datas.length == 2 && TextUtils.isDigitsOnly(datas[0])) {
                                    int stockKey = UPMarketDataCache.getStockKey(Integer.parseInt(datas[0]), datas[1]);
                                    list.put(stockKey, stockItems);
                                }
                            }
                        }
                        for (StockSnapshot stock : shownStocks) {
                            int stockKey = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                            List<HisPeriodItem> stockItems = list.get(stockKey);
                            stock.setBonusList(stockItems);
                        }
                        fixedListView.requestRefresh();
                    }
                }
            });
        }

        QuoteRequest request2 = new QuoteRequest();
        for (Rule rule : stocks) {
            if (rule != null) {
                request2.addStock(rule.setCode, rule.code);
            }
        }
        if (request2.getStockCount() > 0) {
            RequestApi.requestType31(getContext(), request2, new ResponseListener() {
                @Override
                public void onResponse(RequestContext result) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        SparseArray<QuoteItem> arrays = result.getExtraSparseList();
                        if (arrays != null) {
                            for (StockSnapshot stock : shownStocks) {
                                int stockKey = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                                QuoteItem item = arrays.get(stockKey);
                                stock.setExtraQuote(item);
                            }
                            fixedListView.requestRefresh();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches tech data for rows whose stock type or market QuoteColorUtil treats as tech. At most
     * once per 60 000 ms the whole shown list is sent; otherwise only the visible rows.
     */
    private void requestTechData(final Context context) {
        if (shownStocks.isEmpty() || scrolling) {
            return;
        }
        boolean request = false;
        long current = System.currentTimeMillis();
        // The timestamp is taken when the request is sent, not when it succeeds. For example, with
        // lastTechTime 0 the first call covers every row and the calls in the next minute cover
        // only visible rows.
        if (current - lastTechTime > 60_000) {
            lastTechTime = current;
            request = true;
        }
        List<StockSnapshot> stocks = getVisibleStocks(request);
        if (stocks.isEmpty()) {
            return;
        }
        QuoteRequest request7 = new QuoteRequest();
        request7.setPeriod(7);
        request7.setFlag(62);
        request7.setFields(new int[]{86, 131, 22, 23});

        Map<String, Map<Integer, Object>> extras = new HashMap<>();
        for (StockSnapshot stock : stocks) {
            if (stock != null && (QuoteColorUtil.isTechStockType(stock.stockType) || QuoteColorUtil.isTechMarket(stock.setCode))) {
                request7.addStock(stock.setCode, stock.code);
                // Each stock carries the tag-list and related-stock versions its snapshot already
                // holds, keyed by the same "setCode|code" string used elsewhere.
                Map<Integer, Object> extra = new HashMap<>();
                extra.put(86, stock.tagListVersion);
                extra.put(131, stock.relatedStocksVersion);
                extras.put(stock.setCode + "|" + stock.code, extra);
            }
        }
        if (!extras.isEmpty()) {
            request7.setExtraFields(extras);
        }
        // Returns when none of the chosen rows is a tech stock, even if rows were visible.
        if (request7.getStockCount() == 0) {
            return;
        }
        KLineApi.requestTech(context, request7, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<Stock2> stockRankExtList = result.getStockRankExtList();
                    if (stockRankExtList == null || stockRankExtList.isEmpty()) {
                        return;
                    }
                    SparseArray<Stock2> array = new SparseArray<>();
                    for (Stock2 stock : stockRankExtList) {
                        if (stock != null) {
                            int key = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                            array.put(key, stock);
                        }
                    }
                    // Every shown row is passed its matching entry, so rows missing from the
                    // response receive null.
                    for (StockSnapshot stock : shownStocks) {
                        int key = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                        Stock2 stock2 = array.get(key);
                        stock.applyQuote(stock2);
                    }
                    fixedListView.requestRefresh();
                }
            }
        });
    }

    private void requestCapitalFlow() {
        // Minute data is fetched only in list mode 2 and only for on-screen rows; there is no
        // once-a-minute full fetch here.
        if (listMode != 2) {
            return;
        }
        if (shownStocks.isEmpty() || scrolling) {
            return;
        }
        List<StockSnapshot> stocks = getVisibleStocks(false);
        if (stocks.isEmpty()) {
            return;
        }
        QuoteRequest request8 = new QuoteRequest();
        request8.setDate(CommonUtils.getTradeDate());
        request8.setOffset(-30);
        for (StockSnapshot stock : stocks) {
            if (stock != null) {
                request8.addStock(stock.setCode, stock.code);
            }
        }
        if (request8.getStockCount() == 0) {
            return;
        }
        KLineApi.requestMinuteSet(getContext(), request8, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    SparseArray<List<Quote>> array = result.getMinuteBySet();
                    if (array != null) {
                        for (StockSnapshot stock : shownStocks) {
                            int key = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                            List<Quote> list = array.get(key);
                            stock.setMinuteList(list);
                        }
                    }
                    fixedListView.requestRefresh();
                }
            }
        });
    }

    /**
     * Fetches user remark details for the visible rows through UserManager and attaches them to
     * the rows as remark, which column 92 displays.
     */
    private void requestMarketSnapshot() {
        if (shownStocks.isEmpty() || scrolling) {
            return;
        }
        List<StockSnapshot> stocks = getVisibleStocks(false);
        if (stocks.isEmpty()) {
            return;
        }
        List<Integer> setCodes = new ArrayList<>();
        List<String> stockCodes = new ArrayList<>();
        for (StockSnapshot stock : stocks) {
            if (stock != null) {
                setCodes.add(stock.setCode);
                stockCodes.add(stock.code);
            }
        }
        if (setCodes.isEmpty()) {
            return;
        }
        // The two lists are built in the same loop, so index i of setCodes and stockCodes
        // describes the same stock.
        UserManager.queryStocks(getContext(), setCodes, stockCodes, false, 0L, new ResultCallback<ItemResult>() {
            @Override
            public void onResult(ApiResult<ItemResult> result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    ItemResult data = result.getData();
                    if (data == null || data.items == null || data.items.isEmpty()) {
                        return;
                    }
                    SparseArray<ItemDetail> details = new SparseArray<>();
                    for (ItemDetail detail : data.items) {
                        if (detail != null) {
                            int key = UPMarketDataCache.getStockKey(detail.setCode, detail.code);
                            details.put(key, detail);
                        }
                    }
                    for (StockSnapshot stock : shownStocks) {
                        int key = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                        ItemDetail detail = details.get(key);
                        stock.setRemark(detail);
                    }
                    fixedListView.requestRefresh();
                }
            }
        });
    }

    /**
     * Fetches chart data for list mode 1 when the feature flag is on, with sortField as the period
     * and an offset of 30 from the trade date. It follows the same 60 000 ms full-versus-visible
     * rule as requestTechData.
     */
    private void requestKLineData(final Context context) {
        if (listMode != 1) {
            return;
        }
        boolean enable = FeatureFlags.isEnabled(context);
        if (!enable) {
            return;
        }
        if (shownStocks.isEmpty() || scrolling) {
            return;
        }
        boolean request = false;
        long current = System.currentTimeMillis();
        if (current - lastKLineTime > 60_000) {
            lastKLineTime = current;
            request = true;
        }
        List<StockSnapshot> stocks = getVisibleStocks(request);
        if (stocks.isEmpty()) {
            return;
        }
        final QuoteRequest request3 = new QuoteRequest();
        request3.setPeriod(sortField);
        request3.setDate(CommonUtils.getTradeDate());
        request3.setOffset(30);
        for (StockSnapshot stock : stocks) {
            if (stock != null) {
                request3.addStock(stock.setCode, stock.code);
            }
        }
        if (request3.getStockCount() == 0) {
            return;
        }
        KLineApi.requestKLine(context, request3, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    SparseArray<StockSnapshot> array = new SparseArray<>();
                    for (StockSnapshot stock : shownStocks) {
                        int key = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                        array.put(key, stock);
                    }

                    // Trades and minute entries are keyed by stock key and matched against a key
                    // map of the shown rows; entries for stocks not shown are ignored.
                    SparseArray trades = result.getTradeBySet();
                    if (trades != null && trades.size() > 0) {
                        for (int i = 0; i < trades.size(); i++) {
                            List list = (List) trades.valueAt(i);
                            if (list != null) {
                                int key = trades.keyAt(i);
                                StockSnapshot stock = array.get(key);
                                if (stock != null) {
                                    stock.setTradeList(list);
                                }
                            }
                        }
                    }

                    SparseArray minutes = result.getStockMap();
                    if (minutes != null && minutes.size() > 0) {
                        for (int i = 0; i < minutes.size(); i++) {
                            MinuteData item = (MinuteData) minutes.valueAt(i);
                            if (item != null) {
                                int key = minutes.keyAt(i);
                                StockSnapshot stock = array.get(key);
                                if (stock != null) {
                                    stock.setIndicators(item);
                                }
                            }
                        }
                    }
                    // Refiltering is needed because matchesFilter takes sortField into account and
                    // may depend on the new chart data. refreshList does not call this method
                    // again, so the two cannot loop.
                    filterStocks();
                    refreshList();
                }
            }
        });
    }

    /**
     * Exactly one of the list, the empty view and the loading view is visible after either helper
     * runs.
     */
    private void showList() {
        fixedListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        fixedListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Creates the menu lazily and ignores a long press while it is already showing. The menu
     * receives the group, the row list and position, the host's selected group and the current
     * sort order.
     */
    private void showOptionMenu(View view, List<StockSnapshot> stocks, int position) {
        if (optionMenu == null) {
            optionMenu = new OptionalItemMenuPopup(getContext());
        }
        if (!optionMenu.isShowing()) {
            optionMenu.showMenu(view, optionalGroup, stocks, position, host.getSelectedGroup(), columnAdapter.getSortOrder(), new OptionalItemMenuPopup.OnMenuActionListener() {
                @Override
                public void onOrderChanged() {
                    refreshList();

                }

                @Override
                public void onItemAction(StockSnapshot stock) {
                    if (host != null) {
                        // Uses the host's fragment manager, so nothing opens when this page is
                        // detached from its host.
                        SelectGroupDialog.show(host.getChildFragmentManager(), new StockQuote(stock.setCode, stock.code), null);
                    }
                }
            });
        }
    }

    /**
     * Fetches quotes on channel 0 after cancelling the previous one. When more than 60 000 ms have
     * passed since the last full fetch it covers every shown row and afterwards subscribes the
     * visible rows for pushes; otherwise it only fetches the visible rows.
     */
    private void requestQuotes() {
        stopDataPush();
        if (shownStocks.isEmpty() || scrolling) {
            return;
        }

        boolean request = false;
        long current = System.currentTimeMillis();
        // Unlike the K-line and tech throttles, lastQuoteTime is written only after a successful
        // full fetch, so a failed full fetch is attempted in full again on the next call.
        if (current - lastQuoteTime > 60_000) {
            request = true;
        }
        List<StockSnapshot> visible = getVisibleStocks(request);
        if (visible.isEmpty()) {
            return;
        }

        QuoteRequest request1 = new QuoteRequest();
        request1.setIncludeDetail(true);
        for (StockSnapshot stock : visible) {
            request1.addStock(stock.setCode, stock.code);
        }
        final boolean fetchNow = request;
        quoteRequester.fetch(0, request1, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    if (fetchNow) {
                        lastQuoteTime = System.currentTimeMillis();
                    }
                    // 逐条更新
                    applyQuoteData(getContext(), result.getIndexList());
                    fixedListView.requestRefresh();
                    if (fetchNow) {
                        // The subscription is limited to the rows visible when the response
                        // arrives, which may differ from the rows visible when the request was
                        // sent.
                        List<StockSnapshot> stocks = getVisibleStocks(false);
                        if (stocks != null && !stocks.isEmpty()) {
                            List<Integer> setCodes = new ArrayList<>();
                            List<String> codes = new ArrayList<>();
                            for (StockSnapshot stock : stocks) {
                                setCodes.add(stock.setCode);
                                codes.add(stock.code);
                            }
                            quoteRequester.subscribe(0, setCodes, codes);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches finance data for the visible rows on channel 1, only in list mode 2. It cancels the
     * previous channel 1 request first, even when it then returns without sending.
     */
    private void requestFinanceData() {
        stopTimePush();
        if (listMode != 2) {
            return;
        }
        if (shownStocks.isEmpty() || scrolling) {
            return;
        }
        List<StockSnapshot> stocks = getVisibleStocks(false);
        if (stocks.isEmpty()) {
            return;
        }

        QuoteRequest request1 = new QuoteRequest();
        request1.setIncludeDetail(true);
        request1.setIncludeExtra(true);
        request1.setMode(1);

        for (StockSnapshot stock : stocks) {
            request1.addStock(stock.setCode, stock.code);
        }

        quoteRequester.fetch(1, request1, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<StockQuote> quotes = result.getIndexList();
                    if (quotes == null || quotes.isEmpty()) {
                        return;
                    }
                    SparseArray<StockQuote> array = new SparseArray<StockQuote>();
                    for (StockQuote quote : quotes) {
                        if (quote != null) {
                            int key = UPMarketDataCache.getStockKey(quote.setCode, quote.code);
                            array.put(key, quote);
                        }
                    }
                    // Rows absent from the response are set to a null baseInfo, which the minute
                    // chart cell receives as its data.
                    for (StockSnapshot stock : shownStocks) {
                        int key = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                        StockQuote quote = array.get(key);
                        stock.setBaseInfo(quote);
                    }
                    fixedListView.requestRefresh();
                }
            }
        });
    }

    /**
     * Channel numbers must match those passed to quoteRequester.fetch in requestQuotes (0) and
     * requestFinanceData (1).
     */
    private void stopDataPush() {
        quoteRequester.cancel(0);
    }

    private void stopTimePush() {
        quoteRequester.cancel(1);
    }

    /**
     * Drops the host reference taken in onAttach; every use of host checks it for null.
     */
    @Override
    public void onDetach() {
        if (host != null) {
            host = null;
        }
        super.onDetach();
    }

    /**
     * Reason 1 reloads unconditionally and activates the empty view, first collapsing the expanded
     * state when no user is logged in. Reason 2 does nothing unless the page is in the foreground,
     * and then syncs the groups before reloading.
     */
    @Override
    public void loadData(int reason) {
        if (reason == 1) {
            if (expanded) {
                boolean logined = UserManager.getCurrentUser(getContext()) != null;
                if (!logined) {
                    expanded = false;
                    onExpandToggled();
                }
            }
            reloadOptionalData();
            emptyView.activate();
        } else if (reason == 2) {
            if (isInForeground()) {
                GroupManager.syncGroups(getContext());
                reloadOptionalData();
                emptyView.refreshIfVisible();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_optional_list_fragment;
    }

    @Override
    public String getTitle(Context context) {
        // Falls back to "--" when the group has no name.
        return TextUtils.isEmpty(optionalGroup.groupName) ? "--" : optionalGroup.groupName;
    }

    /**
     * Leaves the page quiet: closes the menu, deactivates the empty view, cancels both request
     * channels and drops pending flash-hiding tasks.
     */
    @Override
    public void onStopped() {
        dismissOptionMenu();
        emptyView.deactivate();
        stopDataPush();
        stopTimePush();
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the live list, so callers see later filtering and sorting.
     */
    public List<StockSnapshot> getShownStocks() {
        return shownStocks;
    }

    /**
     * Setup order matters: listMode is read before setupAdapter builds the columns, and the footer
     * is inflated before setupAdapter attaches it.
     */
    @Override
    public void initView(View rootView) {
        Context context = getContext();
        quoteRequester = new QuoteRequester(context);
        listMode = FieldConfig.getDataType(context);
        fixedListView = rootView.findViewById(R.id.optional_list_view);
        fixedListView.setSupportExpand(expanded);
        fixedListView.setMaskEnable(true);
        fixedListView.setItemClickListener(this);
        fixedListView.setItemLongClickListener(this);
        recyclerView = fixedListView.getListView();
        recyclerView.addOnScrollListener(scrollListener);
        // Assumes the fixed view's RecyclerView uses a LinearLayoutManager; getVisibleStocks
        // relies on it for the visible positions.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        footerView = LayoutInflater.from(context).inflate(R.layout.market_optional_list_footer, recyclerView, false);
        footerView.findViewById(R.id.optional_footer_search).setOnClickListener(this);
        footerView.findViewById(R.id.optional_footer_scan).setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.optional_empty_view);
        emptyView.setOptionalGroup(optionalGroup);
        loadingView = rootView.findViewById(R.id.optional_loading_view);
        setupAdapter(context, false);
    }

    public Item getOptionalGroup() {
        return optionalGroup;
    }

    /**
     * Returns 0 for an empty group, 2 when a column sort is active and 1 for position order.
     */
    public int getListState() {
        if (allStocks.isEmpty()) {
            return 0;
        }
        if (columnAdapter.getSortOrder() != 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onShow() {
        isInForeground();
    }

    @Override
    public void onHide() {
        if (isInForeground()) {
            emptyView.refreshIfVisible();
        }
    }

    /**
     * Re-applies the host's group filter to the rows already loaded, without reloading from
     * GroupManager, and shows a toast when nothing matches.
     */
    public void onStocksChanged() {
        if (isInForeground()) {
            filterStocks();
            refreshList();
            if (shownStocks.isEmpty()) {
                ToastUtil.makeText(getContext(), R.string.market_optional_filter_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the stock pager over every row of the list passed in, starting at the tapped position.
     */
    @Override
    public void onItemClick(View view, List<StockSnapshot> itemList, int position) {
        if (itemList != null && !itemList.isEmpty()) {
            ArrayList<StockQuote> stockList = new ArrayList<>();
            for (Rule rule : itemList) {
                stockList.add(new StockQuote(rule.setCode, rule.code));
            }
            MarketNavigator.openStockPager(getContext(), stockList, position);
        }
    }

    public void reloadIfVisible() {
        if (isInForeground()) {
            reloadOptionalData();
        }
    }

    public void refreshEmptyView() {
        if (isInForeground()) {
            emptyView.refreshIfVisible();
        }
    }

    /**
     * Order 0 makes compareBy fall back to the saved positions; the header icons are updated even
     * when the page is not in the foreground, while the list is re-sorted only when it is.
     */
    public void resetAdapter(Context context) {
        columnAdapter.setSortOrder(0);
        columnAdapter.updateHeaderIcons();
        if (isInForeground()) {
            refreshList();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        if (fragment instanceof OptionalFragment) {
            host = (OptionalFragment) fragment;
        }
    }

    /**
     * Ignores positions outside the row list before opening the row menu.
     */
    @Override
    public void onItemLongClick(View view, List<StockSnapshot> itemList, int position) {
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        showOptionMenu(view, itemList, position);
    }

    /**
     * Handles the two footer buttons, each also recording its own analytics count.
     */
    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == R.id.optional_footer_search) {
            AppRouter.openMarketSearch(context);
            TeachAnalytics.trackCount("zx026");
        } else if (id == R.id.optional_footer_scan) {
            UrlSchemeUtils.startUrl(context, "stockapp://market/scan");
            TeachAnalytics.trackCount("zx025");
        }
    }

    /**
     * Hides the flash overlay of a row 1 500 ms after onBindMaskView shows it, unless the page has
     * left the foreground; onStopped removes any pending task.
     */
    private class HideViewTask implements Runnable {
        View target;

        HideViewTask(View target) {
            this.target = target;
        }

        @Override
        public void run() {
            if (isInForeground()) {
                target.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the left name column, the right value cells, the header and the per-row footer for
     * the table, and supplies the sort comparison. The column ids come from FieldConfig, index 0
     * being the fixed left column and the rest laid out left to right.
     */
    private class OptionalColumnAdapter extends SortableColumnAdapter<StockSnapshot> implements View.OnClickListener {
        private int[] columnIds;
        /**
         * Title view of the chart column in list mode 1, kept so a period switch can retitle it
         * without rebuilding the adapter.
         */
        private TextView timeLabel;

        OptionalColumnAdapter(Context context) {
            columnIds = FieldConfig.getFieldList(context, 1);
            if (listMode == 0) {
                // Column 30 is the chart column, which exists only in list modes 1 and 2.
                columnIds = FieldConfig.remove(columnIds, 30);
            }
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View leftView = LayoutInflater.from(context).inflate(R.layout.market_optional_list_left, parent, false);
            leftView.setLayoutParams(createLayoutParams(columnIds[0]));
            return leftView;
        }

        /**
         * Binds name, code, type flag and tags of one row; a null item shows "--" for the name and
         * "-" for the code.
         */
        @Override
        public void onBindLeftColumn(View itemView, StockSnapshot item, int position) {
            Context context = getContext();
            ImageView imgFlag = itemView.findViewById(R.id.optional_item_flag);
            int typeResId = item == null ? 0 : item.stockType;
            int imgId = TypeHelper.getResourceId(typeResId);
            // INVISIBLE rather than GONE keeps the flag's space, so names stay aligned whether or
            // not a flag is shown.
            if (imgId == 0) {
                imgFlag.setVisibility(View.INVISIBLE);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, imgId);
                imgFlag.setImageDrawable(drawable);
                imgFlag.setVisibility(View.VISIBLE);
            }
            UPAutoSizeTextView tvName = itemView.findViewById(R.id.optional_item_name);
            TextView tvCode = itemView.findViewById(R.id.optional_item_code);
            UPAdapterListView viewPager = itemView.findViewById(R.id.optional_item_tags);

            String name = item == null ? null : item.name;
            name = CommonUtils.formatName(name);
            tvName.setText(TextUtils.isEmpty(name) ? "--" : name);

            String code = item == null ? null : item.code;
            if (SecretConfig.hideStockName) {
                code = "******";
            } else if (TextUtils.isEmpty(code)) {
                code = "-";
            }
            tvCode.setText(code);
            // The TagAdapter is cached in the tag view's tag, so a recycled row reuses its adapter
            // and only rebinds the tags.
            TagAdapter adapter = (TagAdapter) viewPager.getTag();
            if (adapter == null) {
                adapter = new TagAdapter();
                viewPager.setTag(adapter);
                viewPager.setAdapter(adapter);
            }
            adapter.updateTags(item);
        }

        @Override
        public View createOverlayView(Context context) {
            return new View(context);
        }

        /**
         * Flashes the row in the rise or fall colour when its stockType is 6, 2, 7 or 8 and
         * trendFlag is non-zero, for example a positive trendFlag picks the rise background; the
         * overlay is scheduled to hide 1 500 ms later.
         */
        @Override
        public void onBindMaskView(View maskView, StockSnapshot item) {
            if (maskView == null) {
                return;
            }
            Context context = getContext();
            int tradeStatus = item == null ? 0 : item.stockType;
            boolean showFlash = tradeStatus == 6 || tradeStatus == 2 || tradeStatus == 7 || tradeStatus == 8;
            if (!showFlash) {
                maskView.setVisibility(View.GONE);
            } else {
                int flash = item.trendFlag;
                if (flash == 0) {
                    maskView.setVisibility(View.GONE);
                } else {
                    if (flash > 0) {
                        ViewCompat.setBackground(maskView, colorStyle.getRiseFlashBackground(context));
                    } else {
                        ViewCompat.setBackground(maskView, colorStyle.getFallFlashBackground(context));
                    }
                    maskView.setVisibility(View.VISIBLE);
                    uiHandler.postDelayed(new HideViewTask(maskView), 1_500);
                }
            }
        }

        /**
         * Builds one cell per column after the first, choosing the layout by column id, and
         * returns null when there is no right column at all.
         */
        @Override
        public View createRightView(Context context) {
            if (columnIds.length <= 1) {
                return null;
            }
            LinearLayout rightView = new LinearLayout(context);
            rightView.setOrientation(LinearLayout.HORIZONTAL);
            rightView.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int colId = columnIds[i];
                View valueView;
                if (colId == 30) {
                    if (listMode == 1) {
                        valueView = inflater.inflate(R.layout.market_optional_cell_kline, rightView, false);
                        valueView.findViewById(R.id.optional_cell_kline_period).setOnClickListener(this);
                        valueView.findViewById(R.id.optional_cell_kline_lock).setOnClickListener(this);
                    } else {
                        valueView = inflater.inflate(R.layout.market_optional_cell_minute, rightView, false);
                    }
                } else if (colId == 2) {
                    valueView = inflater.inflate(R.layout.market_optional_cell_speed, rightView, false);

                } else if (colId == 4) {
                    valueView = inflater.inflate(R.layout.market_optional_cell_price, rightView, false);
                } else if (colId == 48) {
                    valueView = inflater.inflate(R.layout.market_optional_cell_link, rightView, false);
                    valueView.findViewById(R.id.optional_cell_link).setOnClickListener(onLinkClickListener);

                } else if (colId == 98) {
                    valueView = inflater.inflate(R.layout.market_optional_cell_link, rightView, false);
                    valueView.findViewById(R.id.optional_cell_link).setOnClickListener(onTagClickListener);
                } else if (colId == 47) {
                    valueView = inflater.inflate(R.layout.market_optional_cell_link, rightView, false);
                    valueView.findViewById(R.id.optional_cell_link).setOnClickListener(onBlockClickListener);
                } else if (colId == 5001) {
                    valueView = inflater.inflate(R.layout.market_optional_cell_compare, rightView, false);
                } else if (colId == 92) {
                    valueView = inflater.inflate(R.layout.market_optional_cell_remark, rightView, false);
                    valueView.findViewById(R.id.optional_cell_remark).setOnClickListener(this);
                } else {
                    valueView = inflater.inflate(R.layout.market_optional_cell_value, rightView, false);
                }
                // The column id is stored as the cell's tag so onBindRightColumn can find the cell
                // again with findViewWithTag.
                valueView.setTag(colId);
                rightView.addView(valueView, createLayoutParams(colId));
            }
            return rightView;
        }

        /**
         * Fills every right cell of one row. Each column starts from "-" and the default colour,
         * overrides them where data exists, and the result is written to the cell's
         * optional_cell_value text if its layout has one.
         */
        @Override
        public void onBindRightColumn(View rightView, StockSnapshot item, int position) {
            if (rightView == null) {
                return;
            }
            Context context = getContext();
            int setCode = item == null ? -1 : item.setCode;
            int tradeStatus = item == null ? 0 : item.status;
            // Set code 7 is counted alongside QuoteColorUtil's stock markets for columns 7 and 8.
            boolean isStockOrIndex = QuoteColorUtil.isStockMarket(setCode) || setCode == 7;
            // Statuses 100, 3, 101 and 102 make several columns show "--" and suppress the change
            // background of column 4.
            boolean noOrder = tradeStatus == 100 || tradeStatus == 3 || tradeStatus == 101 || tradeStatus == 102;
            for (int i = 1; i < columnIds.length; i++) {
                int colId = columnIds[i];
                View valueView = rightView.findViewWithTag(colId);
                UPAutoSizeTextView tvValue = valueView.findViewById(R.id.optional_cell_value);
                String value = "-";
                int color = QuoteUtils.getDefaultColor(context);
                if (colId == 30) {
                    if (listMode == 1) {
                        MarketKLinePreViewView klineView = valueView.findViewById(R.id.optional_cell_kline);
                        if (klineView != null) {
                            klineView.setKLineDataList(item == null ? null : item.tradeList);
                            klineView.setMarketData(sortField, item == null ? null : item.levelList);
                            klineView.setIndexData(item == null ? null : item.indicators);
                        }
                        View maskView = valueView.findViewById(R.id.optional_cell_kline_lock);
                        if (maskView != null) {
                            // The lock overlay covers the chart when the feature flag is off, or
                            // when period 65 is chosen without any of the listed auth ids.
                            if (!FeatureFlags.isEnabled(context)) {
                                maskView.setVisibility(View.VISIBLE);
                            } else {
                                boolean hide = sortField == 65 && !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS);
                                maskView.setVisibility(hide ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        MarketMinutePreViewView preView = valueView.findViewById(R.id.optional_cell_minute);
                        if (preView != null) {
                            preView.bindData(context, item, item == null ? null : item.baseInfo);
                        }
                    }
                } else if (colId == 2) {
                    UPAutoSizeTextView tvSpeed = valueView.findViewById(R.id.optional_cell_number);
                    TextView tvBg = valueView.findViewById(R.id.optional_cell_status);
                    // The status label shows extra text 100 of the row in the highlight colour and
                    // is hidden when that text is empty.
                    if (tvSpeed != null && tvBg != null) {
                        if (item != null) {
                            value = QuoteUtils.formatValue(item.nowPrice, item.precision);
                            color = QuoteUtils.getValueColor(context, item.changeValue);
                        }
                        tvSpeed.setText(value);
                        tvSpeed.setTextColor(color);
                        String textStatus = null;
                        SparseArray<String> extraData = item == null ? null : item.extraTexts;
                        if (extraData != null) {
                            textStatus = extraData.get(100);
                        }
                        if (!TextUtils.isEmpty(textStatus)) {
                            tvBg.setText(textStatus);
                            tvBg.setTextColor(QuoteColorUtil.getHighlightColor(context));
                            tvBg.setVisibility(View.VISIBLE);
                        } else {
                            tvBg.setVisibility(View.GONE);
                        }
                    }
                } else if (colId == 4) {
                    TextView nameView = valueView.findViewById(R.id.optional_cell_price);
                    if (nameView != null) {
                        Drawable bg = null;
                        if (item != null) {
                            value = FieldConfig.getDisplayName(context, item);
                            if (!noOrder) {
                                bg = colorStyle.getChangeDrawable(context, item.changeValue);
                            }
                        }
                        nameView.setText(value);
                        // Rows without an item, and rows with a no-order status, fall back to the
                        // flat background.
                        if (bg == null) {
                            bg = colorStyle.getFlatDrawable(context);
                        }
                        nameView.setBackground(bg);
                    }
                } else if (colId == 3) {
                    if (item != null) {
                        value = NumberFormatter.formatDecimal(item.changeValue, 2, true);
                        color = QuoteColorUtil.getChangeColor(context, item.changeValue);
                    }
                } else if (colId == 60) {
                    if (item != null) {
                        long time = item.sortVolume;
                        // Columns 60 and 61 show a date only for a positive value; zero or
                        // negative keeps "-".
                        if (time > 0) {
                            value = CommonUtils.formatDate(time);
                            color = colorStyle.getTextColor(context);
                        }
                    }
                } else if (colId == 61) {
                    if (item != null) {
                        long time = item.sortAmount;
                        if (time > 0) {
                            value = CommonUtils.formatDate(time);
                            color = colorStyle.getTextColor(context);
                        }
                    }
                } else if (colId == 74) {
                    if (item != null) {
                        SparseArray<String> extras = item.extraTexts;
                        if (extras != null) {
                            String text = extras.get(100);
                            if (!TextUtils.isEmpty(text)) {
                                value = text;
                                color = colorStyle.getTextColor(context);
                            }
                        }
                    }
                } else if (colId == 92) {
                    TextView tvRemark = valueView.findViewById(R.id.optional_cell_remark);
                    if (tvRemark != null) {
                        ItemDetail detail = item == null ? null : item.remark;
                        // Hidden or missing remarks show "--" with a null tag, so the click
                        // handler in onClick opens nothing for them.
                        if (detail == null || detail.hidden) {
                            tvRemark.setTag(null);
                            tvRemark.setText("--");
                        } else {
                            tvRemark.setTag(item);
                            tvRemark.setText(detail.displayText);
                        }
                    }
                } else if (colId == 5) {
                    if (item != null) {
                        value = noOrder ? "--" : NumberFormatter.formatChange(item.change);
                        color = QuoteUtils.getValueColor(context, item.change);
                    }
                } else if (colId == 28) {
                    if (item != null) {
                        value = NumberFormatter.formatPercent(item.openRate, true);
                        color = QuoteUtils.getValueColor(context, item.openRate);
                    }
                } else if (colId == 48) {
                    UPStateAutoTextView tvTag = valueView.findViewById(R.id.optional_cell_link);
                    if (tvTag != null) {
                        // Without any of the listed auth ids the cell is masked with "****" and
                        // its tag cleared, so a click goes to the login or auth checks instead of
                        // a dialog.
                        if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                            tvTag.setTag(null);
                            tvTag.setText("****");
                        } else {
                            List<Stock2.QuoteItem> items = item == null ? null : item.buyDetails;
                            Stock2.QuoteItem first = items == null || items.isEmpty() ? null : items.get(0);
                            String name = first == null || TextUtils.isEmpty(first.name) ? null : first.name;
                            if (TextUtils.isEmpty(name)) {
                                tvTag.setTag(null);
                                tvTag.setText("--");
                            } else {
                                tvTag.setTag(item);
                                tvTag.setText(name);
                            }
                        }
                    }
                } else if (colId == 98) {
                    UPStateAutoTextView tvLink = valueView.findViewById(R.id.optional_cell_link);
                    if (tvLink != null) {
                        if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                            tvLink.setTag(null);
                            tvLink.setText("****");
                        } else {
                            List<Stock2.QuoteItem> quoteItems = item == null ? null : item.sellDetails;
                            StringBuilder builder = new StringBuilder();
                            if (quoteItems != null && !quoteItems.isEmpty()) {
                                // Joins every sellDetails name with commas, for example names A, B
                                // and C give "A,B,C"; an empty join shows "--".
                                for (int j = 0, count = item.sellDetails.size(); j < count; j++) {
                                    Stock2.QuoteItem quoteItem = item.sellDetails.get(j);
                                    builder.append(quoteItem.name);
                                    if (j != count - 1) {
                                        builder.append(",");
                                    }
                                }
                            }
                            String text = builder.toString();
                            if (TextUtils.isEmpty(text)) {
                                tvLink.setTag(null);
                                tvLink.setText("--");
                            } else {
                                tvLink.setTag(item);
                                tvLink.setText(text);
                            }
                        }
                    }
                } else if (colId == 47) {
                    UPStateAutoTextView tvBlock = valueView.findViewById(R.id.optional_cell_link);
                    if (tvBlock != null) {
                        String classify = item == null ? null : item.industryName;
                        // Index rows, as judged by QuoteColorUtil.isIndex, and rows without an
                        // industry name show "--".
                        if (item == null || TextUtils.isEmpty(classify) || QuoteColorUtil.isIndex(item.setCode, item.category)) {
                            tvBlock.setTag(null);
                            tvBlock.setText("--");
                        } else {
                            tvBlock.setTag(new StockQuote(item.setCode, item.code));
                            tvBlock.setText(classify);
                        }
                    }
                } else if (colId == 29) {
                    if (item != null) {
                        double closeRate = item.lastRate;
                        value = MarketFormatter.formatChangePercent(closeRate, closeRate);
                        color = QuoteUtils.getValueColor(context, item.lastRate);
                    }
                } else if (colId == 21) {
                    if (item != null) {
                        double openPrice = item.openPrice;
                        value = MarketFormatter.formatRate(openPrice, openPrice);
                        color = QuoteUtils.getValueColor(context, item.openPrice);
                    }
                } else if (colId == 22) {
                    if (item != null) {
                        double highPrice = item.highPrice;
                        value = MarketFormatter.formatRate(highPrice, highPrice);
                        color = QuoteUtils.getValueColor(context, item.highPrice);
                    }
                } else if (colId == 23) {
                    if (item != null) {
                        double lowPrice = item.lowPrice;
                        value = MarketFormatter.formatRate(lowPrice, lowPrice);
                        color = QuoteUtils.getValueColor(context, item.lowPrice);
                    }
                } else if (colId == 24) {
                    if (item != null) {
                        double avgPrice = item.avgPrice;
                        value = MarketFormatter.formatRate(avgPrice, avgPrice);
                        color = QuoteUtils.getValueColor(context, item.avgPrice);
                    }
                } else if (colId == 25) {
                    if (item != null) {
                        double rate = item.turnoverRate;
                        value = MarketFormatter.formatChangePercent(rate, rate);
                        color = QuoteUtils.getValueColor(context, item.turnoverRate);
                    }
                } else if (colId == 26) {
                    if (item != null) {
                        double rate = item.volumeRatio;
                        value = MarketFormatter.formatRate(rate, rate);
                        color = QuoteUtils.getValueColor(context, item.volumeRatio);
                    }
                } else if (colId == 7) {
                    if (item != null) {
                        // Shows "--" when the status is no-order or the market is neither a stock
                        // market nor set code 7; the colour is still taken from the value.
                        value = !noOrder && isStockOrIndex ? NumberFormatter.formatNumber(item.bid1Price) : "--";
                        color = QuoteUtils.getValueColor(context, item.bid1Price);
                    }
                } else if (colId == 8) {
                    if (item != null) {
                        value = !noOrder && isStockOrIndex ? NumberFormatter.formatPercent(item.bid2Price, true) : "--";
                        color = QuoteUtils.getValueColor(context, item.bid2Price);
                    }
                } else if (colId == 14) {
                    if (item != null) {
                        value = NumberFormatter.formatNumber(item.turnover);
                        color = colorStyle.getTextColor(context);
                    }
                } else if (colId == 9) {
                    if (item != null) {
                        value = noOrder ? "--" : NumberFormatter.formatNumber(item.sortVolume);
                        color = colorStyle.getTextColor(context);
                    }
                } else if (colId == 10) {
                    if (item != null) {
                        value = noOrder ? "--" : NumberFormatter.formatNumber(item.sortAmount);
                        color = colorStyle.getTextColor(context);
                    }
                } else if (colId == 12) {
                    if (item != null && !noOrder) {
                        value = NumberFormatter.formatPercent(item.changeRate, false);
                        color = colorStyle.getTextColor(context);
                    }
                } else if (colId == 5002) {
                    if (item != null) {
                        value = String.valueOf(item.totalVolume);
                        color = QuoteColorUtil.getHighlightColor(context);
                    }
                } else if (colId == 5001) {
                    TextView tvCompare = valueView.findViewById(R.id.optional_cell_number);
                    if (tvCompare != null) {
                        int imgId;
                        if (item != null) {
                            // Difference of the two totals cast to int. For example, totalAmount
                            // 12 and totalVolume 9 give 3, shown in the change colour with the up
                            // arrow; 0 uses the equal icon.
                            int compare = (int) (item.totalAmount - item.totalVolume);
                            tvCompare.setText(String.valueOf(compare));
                            tvCompare.setTextColor(QuoteColorUtil.getChangeColor(context, compare));
                            if (compare > 0) {
                                imgId = R.drawable.market_optional_compare_up;
                            } else if (compare < 0) {
                                imgId = R.drawable.market_optional_compare_down;
                            } else {
                                imgId = R.drawable.market_optional_compare_equal;
                            }
                        } else {
                            tvCompare.setText("--");
                            tvCompare.setTextColor(colorStyle.getTextColor(context));
                            imgId = 0;
                        }
                        // Resource id 0 removes the right drawable for rows without an item.
                        tvCompare.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgId, 0);
                    }
                }

                if (tvValue != null) {
                    tvValue.setText(value);
                    tvValue.setTextColor(color);
                }
            }
        }

        @Override
        public View createFooterView(Context context) {
            return new MarketOptionalTagView(context);
        }

        /**
         * Binds the history periods and extra quote fetched by requestExtendedData; both are null
         * until that request has answered.
         */
        @Override
        public void onBindFooter(View footerView, StockSnapshot item) {
            if (footerView != null) {
                List stocks = null;
                QuoteItem quoteItem = null;
                MarketOptionalTagView footerView2 = (MarketOptionalTagView) footerView;
                if (item != null) {
                    stocks = item.bonusList;
                    quoteItem = item.extraQuote;
                }
                footerView2.bindData(getContext(), quoteItem, stocks);
            }
        }

        /**
         * Icons reflect expanded and listMode at creation time, which is why toggling either
         * rebuilds the adapter.
         */
        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.market_optional_list_header, null);
            ImageView imgFold = headerView.findViewById(R.id.optional_header_expand);
            imgFold.setImageResource(expanded ? R.drawable.market_optional_collapse : R.drawable.market_optional_expand);
            imgFold.setOnClickListener(this);
            ImageView imgMode = headerView.findViewById(R.id.optional_header_kline_mode);
            imgMode.setImageResource(listMode == 1 ? R.drawable.market_optional_kline_mode_on : R.drawable.market_optional_kline_mode_off);
            imgMode.setOnClickListener(this);

            ImageView imgType = headerView.findViewById(R.id.optional_header_minute_mode);
            imgType.setImageResource(listMode == 2 ? R.drawable.market_optional_minute_mode_on : R.drawable.market_optional_minute_mode_off);
            imgType.setOnClickListener(this);
            headerView.setLayoutParams(createLayoutParams(columnIds[0]));
            return headerView;
        }


        /**
         * Builds the column titles above the right cells. Titles are bound for sorting except
         * columns 47, 9, 10, 74, 92, and column 30 in list mode 2.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout maskView = new LinearLayout(context);
            maskView.setOrientation(LinearLayout.HORIZONTAL);
            maskView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            TextView valueView;
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int colId = columnIds[i];
                if (colId == 30) {
                    if (listMode == 1) {
                        valueView = (TextView) inflater.inflate(R.layout.market_optional_title_kline, maskView, false);
                        timeLabel = valueView;
                    } else {
                        valueView = (TextView) inflater.inflate(R.layout.market_optional_title_chart, null);
                    }
                } else {
                    valueView = (TextView) inflater.inflate(R.layout.market_optional_title_text, null);
                }
                valueView.setText(getColumnTitle(context, colId));
                maskView.addView(valueView, createLayoutParams(colId));
                // 这些列不支持排序
                if (colId != 47 && !(colId == 30 && listMode == 2) &&
                        colId != 9 && colId != 10 && colId != 74
                        && colId != 92) {
                    bindHeader(valueView, colId);
                }
            }
            // Run after every header is bound so the sort icons match the adapter's current column
            // and order.
            updateHeaderIcons();
            return maskView;
        }

        /**
         * In list mode 1 the chart column is titled by the current sortField; every other column,
         * and the chart column in other modes, takes its name from FieldConfig.
         */
        private String getColumnTitle(Context context, int colId) {
            if (colId == 30 && listMode == 1) {
                if (sortField == 73) {
                    return context.getString(R.string.market_optional_kline_title_73);
                } else if (sortField == 46) {
                    return context.getString(R.string.market_optional_kline_title_46);
                } else if (sortField == 65) {
                    return context.getString(R.string.market_optional_kline_title_65);
                }
            }
            return FieldConfig.getFieldName(context, 1, colId);
        }

        /**
         * With order 0 rows keep their saved position order via UPUniquePositionJNI. Otherwise the
         * column's comparison is used as is for order 1 and negated for any other order, and
         * unknown columns compare as equal.
         */
        @Override
        public int compareBy(StockSnapshot lhs, StockSnapshot rhs, int columnId) {
            int order = getSortOrder();
            if (order == 0) {
                return UPUniquePositionJNI.comparePosition(lhs.position, rhs.position);
            }

            int delta = 0;
            if (columnId == 30) {
                if (listMode == 1) {
                    delta = StockSnapshot.compareIndicator(lhs, rhs, sortField, order);
                }
            } else if (columnId == 2) {
                delta = CommonUtils.compareNumber(lhs.nowPrice, rhs.nowPrice);
            } else if (columnId == 4) {
                delta = CommonUtils.compareNumber(lhs.riseSpeed, rhs.riseSpeed);
            } else if (columnId == 5) {
                delta = CommonUtils.compareNumber(lhs.change, rhs.change);
            } else if (columnId == 28) {
                delta = CommonUtils.compareNumber(lhs.openRate, rhs.openRate);
            } else if (columnId == 29) {
                delta = CommonUtils.compareNumber(lhs.lastRate, rhs.lastRate);
            } else if (columnId == 21) {
                delta = CommonUtils.compareNumber(lhs.openPrice, rhs.openPrice);
            } else if (columnId == 22) {
                delta = CommonUtils.compareNumber(lhs.highPrice, rhs.highPrice);
            } else if (columnId == 23) {
                delta = CommonUtils.compareNumber(lhs.lowPrice, rhs.lowPrice);
            } else if (columnId == 24) {
                delta = CommonUtils.compareNumber(lhs.avgPrice, rhs.avgPrice);
            } else if (columnId == 25) {
                delta = CommonUtils.compareNumber(lhs.turnoverRate, rhs.turnoverRate);
            } else if (columnId == 26) {
                delta = CommonUtils.compareNumber(lhs.volumeRatio, rhs.volumeRatio);
            } else if (columnId == 7) {
                delta = CommonUtils.compareNumber(lhs.bid1Price, rhs.bid1Price);
            } else if (columnId == 8) {
                delta = CommonUtils.compareNumber(lhs.bid2Price, rhs.bid2Price);
            } else if (columnId == 12) {
                delta = CommonUtils.compareNumber(lhs.changeRate, rhs.changeRate);
            } else if (columnId == 5002) {
                delta = CommonUtils.compareLongs(lhs.totalVolume, rhs.totalVolume);
            } else if (columnId == 5001) {
                // Sorts by the same difference shown in column 5001, computed in long before
                // comparing.
                delta = CommonUtils.compareLongs(lhs.totalAmount - lhs.totalVolume, rhs.totalAmount - rhs.totalVolume);
            } else if (columnId == 48) {
                delta = StockSnapshot.compareName(lhs, rhs, order);
            } else if (columnId == 3) {
                delta = CommonUtils.compareNumber(lhs.changeValue, rhs.changeValue);
            } else if (columnId == 14) {
                delta = CommonUtils.compareNumber(lhs.turnover, rhs.turnover);
            } else if (columnId == 60) {
                delta = StockSnapshot.compareVolume(lhs, rhs, order);
            } else if (columnId == 61) {
                delta = StockSnapshot.compareAmount(lhs, rhs, order);
            } else if (columnId == 98) {
                delta = StockSnapshot.compareSecondaryName(getContext(), lhs, rhs, order);
            }
            return order == 1 ? delta : -delta;
        }

        /**
         * Share of the column width set in setupAdapter (the screen width) given to each column;
         * columns not listed get 0.24.
         */
        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.3279f;
            } else if (columnId == 30) {
                return 0.2267f;
            } else if (columnId == 2) {
                return 0.2187f;
            } else if (columnId == 4) {
                return 0.2267f;
            } else if (columnId == 48 || columnId == 47
                    || columnId == 98 || columnId == 92
                    || columnId == 60 || columnId == 61) {
                return 0.33f;
            } else if (columnId == 7 || columnId == 8
                    || columnId == 5002 || columnId == 5001) {
                return 0.25f;
            } else {
                return 0.24f;
            }
        }

        /**
         * Handles the header buttons and the chart, lock and remark cells.
         */
        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            int id = view.getId();
            if (id == R.id.optional_header_expand) {
                boolean isLogin = UserManager.getCurrentUser(context) != null;
                if (!isLogin) {
                    AppRouter.openLogin(context);
                } else {
                    expanded = !expanded;
                    onExpandToggled();
                }
            } else if (id == R.id.optional_header_kline_mode) {
                // List mode 1 switches back to 0 and any other mode switches to 1; the K-line
                // request is sent only when entering mode 1.
                int newMode = listMode == 0 || listMode != 1 ? 1 : 0;
                switchListMode(context, newMode);
                if (newMode == 1) {
                    requestKLineData(context);
                }
            } else if (id == R.id.optional_header_minute_mode) {
                // List mode 2 switches back to 0 and any other mode switches to 2.
                int newMode = listMode == 0 || listMode != 2 ? 2 : 0;
                switchListMode(context, newMode);
                TeachAnalytics.trackCount("zx027");
            } else if (id == R.id.optional_cell_kline_period) {
                // Cycles the period, retitles the chart column in place and requests chart data
                // for the new period.
                switchSortField();
                if (timeLabel != null) {
                    timeLabel.setText(getColumnTitle(context, 30));
                }
                requestKLineData(context);
                TeachAnalytics.trackCount("zx023");
            }  else if (id == R.id.optional_cell_kline_lock) {
                // With the feature flag off the user is sent to account binding; otherwise to the
                // K-line auth page, defaulting to DefaultValues.klineAuthUrl.
                if (!FeatureFlags.isEnabled(context)) {
                    AppRouter.openUserBind(context);
                } else {
                    UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.klineAuthIds, DefaultValues.klineAuthUrl));
                }
            } else if (id == R.id.optional_cell_remark) {
                // The tag is the row set in onBindRightColumn, or null for hidden remarks, in
                // which case a logged-in user's click does nothing.
                StockSnapshot item = (StockSnapshot) view.getTag();
                if (UserManager.getCurrentUser(context) == null) {
                    AppRouter.openLogin(context);
                } else if (item != null) {
                    Intent intent = new Intent(context, MarketRemarkActivity.class);
                    intent.putExtra("setcode", item.setCode);
                    intent.putExtra("code", item.code);
                    intent.putExtra("name", item.name);
                    startActivity(intent);
                }
            }
        }
    }
}
