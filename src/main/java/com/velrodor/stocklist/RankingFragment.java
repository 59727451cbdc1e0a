/*
 * Shows a ranked stock list in a fixed-column table that loads only the rows around the visible
 * window and pads the rest with nulls so positions and the scroll range match the server's total.
 * loadPage fetches a page through dataClient and fills stocks. It then calls loadExtraFields,
 * which fills stockMap and remarkMap through quoteClient, and loadDetails, which fills detailMap
 * through KLineApi. The adapter's binders look rows up in these maps by
 * UPMarketDataCache.p(market, code), so a row shows "--" until its extra data arrives. initView
 * must run before any loading, since it creates both requesters and the adapter whose sort state
 * loadPage reads.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.activity.MarketTitleEditActivity;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.stock.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingFragment extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<Stock2> {

    /**
     * Static, so one expand state is shared by every instance and survives the fragment. The title
     * click in RankingAdapter flips it, and setupAdapter passes it to the table.
     */
    private static boolean expanded = true;

    /**
     * Set from columnCountOf(listType): 15 for list type 1, otherwise 14. Used as the FieldConfig
     * key, the extra sent to the edit screen and the value matched in refreshForType.
     */
    private int columnType;
    private int listType;
    /**
     * Sent as the sort type of both ranking requests. onBindRightColumn also compares it with the
     * current trade date to choose where column 4 reads its change.
     */
    private int sortType;
    private UPFixedColumnView<Stock2> table;
    private UPEmptyView emptyView;
    private View loadingView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private QuoteRequester dataClient;
    private QuoteRequester quoteClient;
    private SortableColumnAdapter<Stock2> adapter;
    /**
     * First position of the loaded window within the full list. loadPage sends it as the start
     * index, then clamps it after a response. The scroll listener and setSortType rewrite it, and
     * needRefresh sets it back to zero.
     */
    private int pageOffset = 0;
    private int pageSize = 30;
    /**
     * The pageOffset of the last successful paged response, which equals the number of leading
     * null rows. onItemClick subtracts it to map a table position onto the loaded rows.
     */
    private int startIndex = 0;
    /**
     * When true, the list is a fixed top-10 preview with a footer link instead of a scrolling,
     * paged list.
     */
    private boolean showMore;
    /**
     * Set when a matching title update arrives while the fragment is in the background. The next
     * loadData(1) consumes it by rebuilding the adapter.
     */
    private boolean pendingRefresh;
    /**
     * Set by a sort change so the next loadPage restarts at offset zero and scrolls back to the
     * top.
     */
    private boolean needRefresh;
    /**
     * True while the list is moving. loadPage and loadExtraFields return early until the scroll
     * settles.
     */
    private boolean scrolling;
    /**
     * Only the rows of the current page, with no null padding. This list feeds the extra and
     * detail requests.
     */
    private List<Stock2> stocks = new ArrayList<>();
    /**
     * Extra-field rows from loadExtraFields, keyed by market and code. The left, right and footer
     * binders read names, ranks and most values from here rather than from the page rows.
     */
    private SparseArray<Stock2> stockMap = new SparseArray<>();
    private SparseArray<StockQuote> detailMap = new SparseArray<>();
    /**
     * Keeps the last non-empty remark per stock, so a later extra response without one can reuse
     * it.
     */
    private SparseArray<String> remarkMap = new SparseArray<>();
    private QuoteDrawableCache colorConfig = new QuoteDrawableCache();

    /**
     * Reloads only when scrolling stops, and cancels in-flight requests on every other state so
     * stale pages are not applied. Attached only when showMore is false.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                // Takes five rows above the first visible one, and pageSize adds ten to the
                // visible span. Example: visible rows 40 to 49 give offset 35 and size 19,
                // covering positions 35 to 53.
                pageOffset = Math.max(0, firstVisiblePos - 5);
                pageSize = (lastVisiblePos - firstVisiblePos) + 10;
                loadPage();
            } else {
                scrolling = true;
                cancelPageRequests();
                cancelExtraRequests();
            }
        }
    };

    public static RankingFragment newInstance(int listType) {
        return newInstance(listType, false);
    }

    public static RankingFragment newInstance(int listType, boolean showMore) {
        RankingFragment fragment = new RankingFragment();
        fragment.listType = listType;
        fragment.showMore = showMore;
        // columnType must be set here, before initView, because RankingAdapter reads it in its
        // constructor to pick the column ids.
        fragment.columnType = fragment.columnCountOf(listType);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver registered here is released in onDetach below.
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE");
    }

    @Override
    public void onDetach() {
        unregisterLocalReceiver();
        super.onDetach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.up_stocko_fragment_ranking;
    }

    /**
     * Falls back to an empty title for any list type other than 0 to 3.
     */
    @Override
    public String getTitle(Context context) {
        if (listType == 0) {
            return context.getString(R.string.up_stocko_ranking_title_0);
        } else if (listType == 1) {
            return context.getString(R.string.up_stocko_ranking_title_1);
        } else if (listType == 2) {
            return context.getString(R.string.up_stocko_ranking_title_2);
        } else if (listType == 3) {
            return context.getString(R.string.up_stocko_ranking_title_3);
        }
        return "";
    }

    public int getListType() {
        return this.listType;
    }

    /**
     * Reason 1 redraws, applies a deferred adapter rebuild if one is pending, then loads the
     * current window. Reason 2 cancels both requesters before loading. Any other reason does
     * nothing.
     */
    @Override
    public void loadData(int reason) {
        if (reason == 1) {
            table.requestRefresh();
            if (pendingRefresh) {
                showLoading();
                setupAdapter(getContext(), true);
            }
            pendingRefresh = false;
            loadPage();
        } else if (reason == 2) {
            cancelPageRequests();
            cancelExtraRequests();
            loadPage();
        }
    }

    /**
     * Cancels both request channels; responses that still arrive are also dropped by their
     * isInForeground checks.
     */
    @Override
    public void onStopped() {
        cancelPageRequests();
        cancelExtraRequests();
    }

    @Override
    public void initView(View container) {
        Context ctx = getContext();
        // Page requests and extra-field requests use separate requesters, each with its own
        // timeout, so either channel can be cancelled without the other.
        dataClient = new QuoteRequester(ctx, 15000);
        quoteClient = new QuoteRequester(ctx, 5000);
        table = (UPFixedColumnView<Stock2>) container.findViewById(R.id.stocko_fixed_table);
        emptyView = (UPEmptyView) container.findViewById(R.id.stocko_empty_view);
        loadingView = container.findViewById(R.id.stocko_loading_view);
        recyclerView = table.getListView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // The preview mode gets a footer that opens the block tracking screen for this list type.
        // Only the full list listens to scrolling, since the preview always loads the first ten
        // rows.
        if (showMore) {
            View footer = LayoutInflater.from(ctx).inflate(R.layout.up_stocko_ranking_footer, recyclerView, false);
            footer.setOnClickListener(v -> AppRouter.openBlockTrack(v.getContext(), listType));
            table.setFooterView(footer);
        } else {
            recyclerView.addOnScrollListener(scrollListener);
        }
        table.setMaskEnable(true);
        table.setItemClickListener(this);
        // Builds the adapter without a table rebuild. loadPage needs this adapter for its sort
        // field and order.
        setupAdapter(ctx, false);
    }

    /**
     * Acts only when the update is for this fragment's columnType. In the foreground it rebuilds
     * the adapter at once so new column choices apply, then reloads. Otherwise it sets
     * pendingRefresh, but only once an adapter exists.
     */
    public void refreshForType(int type) {
        if (columnType == type) {
            if (isInForeground()) {
                showLoading();
                setupAdapter(getContext(), true);
                cancelPageRequests();
                cancelExtraRequests();
                loadPage();
            } else if (adapter != null) {
                pendingRefresh = true;
            }
        }
    }

    /**
     * Resets the window to the first 30 rows and drops all three caches, so nothing from the old
     * sort is shown. It does not set needRefresh, so the list is not scrolled to the top. The
     * reload runs only in the foreground, and a background change waits for the next loadData.
     */
    public void setSortType(int sort) {
        sortType = sort;
        pageOffset = 0;
        pageSize = 30;
        startIndex = 0;
        stockMap.clear();
        detailMap.clear();
        remarkMap.clear();
        if (isInForeground()) {
            showLoading();
            cancelPageRequests();
            cancelExtraRequests();
            loadPage();
        }
    }

    /**
     * rows holds null placeholders, which are skipped, so the pager list holds only the loaded
     * stocks. The clicked position is shifted by startIndex and clamped into range. Example:
     * startIndex 35 and position 40 give index 5. The analytics count is recorded even when
     * nothing opens.
     */
    @Override
    public void onItemClick(View view, List<Stock2> rows, int position) {
        if (rows != null && !rows.isEmpty()) {
            ArrayList<StockQuote> items = new ArrayList<>();
            for (Stock2 row : rows) {
                if (row != null) {
                    items.add(new StockQuote(row.market, row.code));
                }
            }
            if (!items.isEmpty()) {
                int itemIdx = Math.max(position - startIndex, 0);
                itemIdx = Math.min(itemIdx, items.size() - 1);
                MarketNavigator.openStockPager(getContext(), items, itemIdx);
            }
        }
        TeachAnalytics.trackCount("tstc05");
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        if ("ACTION_LIST_TITLE_UPDATE".equals(intent.getAction())) {
            // -1 is the default for a missing extra, so broadcasts without a list type are
            // ignored.
            int lt = intent.getIntExtra("list_type", -1);
            if (lt != -1) {
                refreshForType(lt);
            }
        }
    }

    public int columnCountOf(int type) {
        if (type == 1) {
            return 15;
        }
        return 14;
    }

    /**
     * Replaces the adapter each time, with sort column 4 and order 2 as defaults. rebuild is
     * passed on to the table: refreshForType and a deferred refresh pass true, initView and the
     * title toggle pass false.
     */
    private void setupAdapter(Context ctx, boolean rebuild) {
        adapter = new RankingAdapter(ctx);
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(ctx));
        adapter.setSortColumn(4);
        adapter.setSortOrder(2);
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                // Setting needRefresh makes loadPage restart from offset zero and scroll to the
                // top for the new order.
                needRefresh = true;
                showLoading();
                cancelPageRequests();
                cancelExtraRequests();
                loadPage();
            }
        });
        table.setAdapter(adapter);
        table.setSupportExpand(expanded);
        table.rebuild(rebuild);
    }

    /**
     * Requests quote details for every non-null stock on the current page and stores them in
     * detailMap for the right-hand columns.
     */
    private void loadDetails(Context ctx) {
        if (stocks.isEmpty()) {
            return;
        }
        QuoteRequest req = new QuoteRequest();
        req.setFields(new int[]{7, 62, 58, 59, 56, 87, 88, 41, 81, 82, 67, 4, 5, 23, 60, 61});
        for (Stock2 s : stocks) {
            if (s != null) {
                req.addStock(s.market, s.code);
            }
        }
        KLineApi.loadKLine(ctx, req, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet ds) {
                if (!isInForeground()) {
                    return;
                }
                // On success, detailMap is replaced as a whole, so details of rows that left the
                // page are dropped. The table redraws only when quotes came back; an empty success
                // leaves detailMap empty without a redraw. A failure keeps the old details.
                if (ds.isSuccess()) {
                    detailMap.clear();
                    List<StockQuote> qs = ds.getIndexList();
                    if (qs != null && !qs.isEmpty()) {
                        for (StockQuote quote : qs) {
                            if (quote != null) {
                                detailMap.put(UPMarketDataCache.p(quote.market, quote.code), quote);
                            }
                        }
                        table.requestRefresh();
                    }
                }
            }
        });
    }

    /**
     * Keeps cached extra rows only for stocks still on the new page, so a moved window does not
     * flash "--" for rows it still shows. Stocks new to the page stay missing until
     * loadExtraFields fills them. Null or empty input leaves the map empty.
     */
    private void updateStockMap(List<Stock2> rows) {
        SparseArray<Stock2> nextMap = new SparseArray<>();
        if (rows != null && !rows.isEmpty()) {
            for (Stock2 row : rows) {
                if (row != null) {
                    int key = UPMarketDataCache.p(row.market, row.code);
                    Stock2 cached = stockMap.get(key);
                    if (cached != null) {
                        nextMap.put(key, cached);
                    }
                }
            }
        }
        stockMap = nextMap;
    }

    /**
     * The four show methods keep the table, empty view and loading view mutually exclusive; each
     * sets all three visibilities.
     */
    private void showContent() {
        table.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        table.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showError() {
        table.setVisibility(View.GONE);
        // The retry button cancels both channels and reloads the same window behind the loading
        // view.
        emptyView.showWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.up_stocko_load_failed), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelPageRequests();
                cancelExtraRequests();
                loadPage();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        table.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Skipped while scrolling, because the scroll listener reloads when it settles, and skipped
     * with no stocks.
     */
    private void loadExtraFields() {
        if (scrolling || stocks.isEmpty()) {
            return;
        }
        QuoteRequest req = new QuoteRequest();
        req.setRequestType(5);
        req.setSortType(sortType);
        // Block code per list type for this request; an unknown list type sends none.
        if (listType == 0) {
            req.setBlockCode("9999900000");
        } else if (listType == 1) {
            req.setBlockCode("9999900001");
        } else if (listType == 2) {
            req.setBlockCode("9999900002");
        } else if (listType == 3) {
            req.setBlockCode("9999900003");
        }
        for (Stock2 s : stocks) {
            req.addStock(s.market, s.code);
        }
        req.setFields(new int[]{2, 4, 43, 44, 45, 79, 42, 81, 80, 9, 138, 139, 140, 50, 78, 114});
        quoteClient.requestExtra(0, req, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet ds) {
                if (!isInForeground()) {
                    return;
                }
                // Each returned row replaces its stockMap entry. A non-empty remark is cached in
                // remarkMap, and an empty one is filled from that cache. The extras are keyed
                // "market|code" with field 50 holding extraInfo, and are sent to updateExtra on
                // channel 0 after the redraw.
                if (ds.isSuccess()) {
                    List<Stock2> rows = ds.getStockRankExtList();
                    if (rows != null && !rows.isEmpty()) {
                        Map<String, Map<Integer, String>> extras = new HashMap<>();
                        for (Stock2 row : rows) {
                            if (row != null) {
                                int key = UPMarketDataCache.p(row.market, row.code);
                                stockMap.put(key, row);
                                if (!TextUtils.isEmpty(row.remark)) {
                                    remarkMap.put(key, row.remark);
                                } else {
                                    row.remark = remarkMap.get(key);
                                }
                                Map<Integer, String> item = new HashMap<>();
                                item.put(50, row.extraInfo);
                                extras.put(row.market + "|" + row.code, item);
                            }
                        }
                        table.requestRefresh();
                        quoteClient.updateExtra(0, extras);
                    }
                }
            }
        });
    }

    /**
     * Builds the ranking request for the current window: start pageOffset and size pageSize, or
     * start 0 and size 10 in preview mode. Sort field and order come from the adapter. A pending
     * needRefresh resets the offset to zero and triggers a scroll to the top once the response
     * lands.
     */
    private void loadPage() {
        if (scrolling) {
            return;
        }
        boolean reset = needRefresh;
        if (reset) {
            pageOffset = 0;
            needRefresh = false;
        }
        // Captured so the response can tell whether the window moved while the request was in
        // flight.
        final int offset = pageOffset;

        QuoteRequest req = new QuoteRequest();
        req.setRequestType(5);
        req.setSortType(sortType);
        req.setBlockCode("9999900000");
        // Only a list type above zero is sent, as extra parameter 3.
        if (listType > 0) {
            Map<Integer, Integer> params = new HashMap<>();
            params.put(3, listType);
            req.setExtraParams(params);
        }
        req.setSortField(adapter.getSortIcon());
        req.setSortOrder(adapter.getSortOrder());
        req.setStartIndex(showMore ? 0 : offset);
        req.setPageSize(showMore ? 10 : pageSize);

        dataClient.requestPage(0, req, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet ds) {
                if (!isInForeground()) {
                    return;
                }
                // Preview mode shows the rows directly, without null padding, and never changes
                // startIndex.
                if (showMore) {
                    if (ds.isSuccess()) {
                        // Each success cancels pending extra requests before replacing the rows;
                        // loadExtraFields and loadDetails then ask for the new rows.
                        cancelExtraRequests();
                        List<Stock2> rows = ds.getDayLines();
                        updateStockMap(rows);
                        stocks.clear();
                        if (rows != null) {
                            stocks.addAll(rows);
                        }
                        table.setData(stocks);
                        if (reset) {
                            recyclerView.scrollToPosition(0);
                        }
                        if (table.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                            loadExtraFields();
                            loadDetails(getContext());
                        }
                    } else if (table.getItemCount() == 0) {
                        showError();
                    } else {
                        showContent();
                    }
                } else {
                    // Drops a response for a window that a later scroll or reset already replaced.
                    if (offset != pageOffset) {
                        return;
                    }
                    if (ds.isSuccess()) {
                        cancelExtraRequests();
                        List<Stock2> rows = ds.getDayLines();
                        int total = ds.getCount();
                        updateStockMap(rows);
                        stocks.clear();
                        if (rows != null) {
                            stocks.addAll(rows);
                        }
                        // Clamps the offset so leading nulls plus loaded rows never exceed total,
                        // and never go below zero. Example: total 100, offset 95 and 10 rows give
                        // min(95, 90) = 90.
                        pageOffset = Math.min(pageOffset, total - stocks.size());
                        pageOffset = Math.max(pageOffset, 0);
                        // null placeholders keep the rows outside the loaded page at their positions
                        List<Stock2> pageRows = new ArrayList<>();
                        for (int i = 0; i < pageOffset; i++) {
                            pageRows.add(null);
                        }
                        if (!stocks.isEmpty()) {
                            pageRows.addAll(stocks);
                        }
                        // Trailing nulls are added only when remaining is positive, so the loaded
                        // rows are never cut off even if total is smaller than pageOffset plus page
                        // size.
                        int remaining = total - pageRows.size();
                        if (remaining > 0) {
                            for (int i = 0; i < remaining; i++) {
                                pageRows.add(null);
                            }
                        }
                        table.setData(pageRows);
                        if (reset) {
                            recyclerView.scrollToPosition(0);
                        }
                        if (table.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                            loadExtraFields();
                            loadDetails(getContext());
                        }
                        // Stored only after a successful paged response, so onItemClick uses the
                        // same offset as the padding on screen.
                        startIndex = pageOffset;
                    } else if (table.getItemCount() == 0) {
                        showError();
                    } else {
                        showContent();
                    }
                }
            }
        });
    }

    /**
     * Both cancel methods target request id 0, the only id these requesters are given.
     */
    private void cancelExtraRequests() {
        quoteClient.cancel(0);
    }

    private void cancelPageRequests() {
        dataClient.cancel(0);
    }

    /**
     * Binds the stock table. Column id 0 of columnIds is the fixed left column, and ids from 1 up
     * each form a right-hand cell tagged with its id. Clicks on title, tag, tip, block, remark and
     * value views all come to onClick.
     */
    private class RankingAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        private int[] columnIds;

        RankingAdapter(Context ctx) {
            // Column ids come from the saved configuration for columnType, and fall back to the 14
            // default fields when it is missing or empty.
            columnIds = FieldConfig.getFieldList(ctx, columnType);
            if (columnIds == null || columnIds.length == 0) {
                columnIds = FieldConfig.getDefaultFields(14);
            }
        }

        private void showTextDialog(Context ctx, int titleRes, String content) {
            MessageDialog dialog = new MessageDialog(ctx);
            dialog.setTitle(titleRes);
            dialog.setMessage(content);
            dialog.show(getChildFragmentManager());
        }

        /**
         * Walks from the clicked block up through its parents, keeps the names that are not empty,
         * reverses them so the root comes first, and joins them with "-". Example: root A, child
         * B, node C give "A-B-C". No dialog appears when no name is left.
         */
        private void showPathDialog(Context ctx, BlockNode<StockSearchItem> node) {
            List<String> names = new ArrayList<String>();
            while (node != null) {
                if (node.data != null && !TextUtils.isEmpty(node.data.name)) {
                    names.add(node.data.name);
                }
                node = node.parent;
            }
            Collections.reverse(names);
            StringBuilder builder = new StringBuilder();
            int size = names.size();
            for (int i = 0; i < size; i++) {
                String name = names.get(i);
                if (!TextUtils.isEmpty(name)) {
                    builder.append(name);
                    if (i != size - 1) {
                        builder.append("-");
                    }
                }
            }
            String text = builder.toString();
            if (!TextUtils.isEmpty(text)) {
                showTextDialog(ctx, R.string.up_stocko_block_path_title, text);
            }
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id. The tags read here are set by the binders: an Integer tag
            // type, a Stock2 row, a BlockNode and a remark String.
            Context ctx = v.getContext();
            int id = v.getId();
            if (id == R.id.stocko_sort_type) {
                // Flips the shared expand state, then rebuilds the adapter so the title and table
                // follow it, and reloads.
                expanded = !expanded;
                setupAdapter(ctx, false);
                cancelPageRequests();
                cancelExtraRequests();
                loadPage();
            } else if (id == R.id.stocko_edit) {
                Intent intent = new Intent(ctx, MarketTitleEditActivity.class);
                intent.putExtra("type", columnType);
                startActivity(intent);
            } else if (id == R.id.stocko_stock_tag) {
                Integer tagVal = (Integer) v.getTag();
                if (tagVal != null) {
                    if (tagVal == 0) {
                        ToastUtil.makeText(ctx, R.string.up_stocko_tag_type0_tip, Toast.LENGTH_SHORT).show();
                    } else if (tagVal == 2) {
                        ToastUtil.makeText(ctx, R.string.up_stocko_tag_type2_tip, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (id == R.id.stocko_adjust_tip_name) {
                Stock2 row = (Stock2) v.getTag();
                if (row != null && !TextUtils.isEmpty(row.leadCode)) {
                    AppRouter.openStockInfo(ctx, row.leadMarket, row.leadCode);
                }
            } else if (id == R.id.stocko_block_name) {
                BlockNode node = (BlockNode) v.getTag();
                if (node != null) {
                    showPathDialog(ctx, node);
                }
            } else if (id == R.id.stocko_column_remark) {
                String remark = (String) v.getTag();
                if (!TextUtils.isEmpty(remark)) {
                    showTextDialog(ctx, R.string.up_stocko_remark_title, remark);
                }
            } else if (id == R.id.stocko_value_text) {
                // Without any authorisation, the value cell opens the auth URL, using the "35" URL
                // as the default. With authorisation, a click does nothing.
                if (!AuthIdGroups.hasAnyAuth(ctx, AuthIdGroups.AUTH_IDS)) {
                    String authUrl = AuthIdGroups.getAuthAccountOrDefault(ctx, AuthIdGroups.authIds, AppRouter.buildTqlqUrl("35"));
                    UrlSchemeUtils.startUrl(ctx, authUrl);
                }
            }
        }

        /**
         * Ratio per column id: 0.35 for column 1, 0.30, 0.32 or 0.28 for the listed ids, and 0.24
         * for any other id.
         */
        @Override
        public float getColumnWidthRatio(int column) {
            if (column == 1) {
                return 0.35f;
            } else if (column == 4002 || column == 90 || column == 4004 || column == 4001 || column == 43 || column == 44 || column == 99 || column == 100 || column == 102) {
                return 0.30f;
            } else if (column == 4005) {
                return 0.32f;
            } else if (column == 13) {
                return 0.28f;
            }
            return 0.24f;
        }

        @Override
        public View createTitleView(Context ctx, ViewGroup parent) {
            View item = LayoutInflater.from(ctx).inflate(R.layout.up_stocko_ranking_title, parent, false);
            // The title cell takes the layout params of the fixed left column id, so it lines up
            // with the left cells.
            item.setLayoutParams(createLayoutParams(columnIds[0]));
            TextView text = (TextView) item.findViewById(R.id.stocko_sort_type);
            text.setText(FieldConfig.getFieldName(ctx, columnType, columnIds[0]));
            // The expand state picks the title label, color and icon. Clicking the title toggles
            // the state through onClick.
            if (expanded) {
                text.setText(R.string.up_stocko_title_expanded);
                text.setTextColor(ContextCompat.getColor(ctx, R.color.up_stocko_title_expanded));
                text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_stocko_ic_expanded, 0, 0, 0);
            } else {
                text.setText(R.string.up_stocko_title_collapsed);
                text.setTextColor(ContextCompat.getColor(ctx, R.color.up_stocko_title_collapsed));
                text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_stocko_ic_collapsed, 0, 0, 0);
            }
            text.setOnClickListener(this);
            item.findViewById(R.id.stocko_edit).setOnClickListener(this);
            return item;
        }

        @Override
        public View createMaskView(Context ctx) {
            return null;
        }

        @Override
        public View createLeftView(Context ctx, ViewGroup parent) {
            View item = LayoutInflater.from(ctx).inflate(R.layout.up_stocko_ranking_left, parent, false);
            item.findViewById(R.id.stocko_stock_tag).setOnClickListener(this);
            item.setLayoutParams(createLayoutParams(columnIds[0]));
            return item;
        }

        /**
         * row is null for padding positions. Even for a real row, name, rank and code come from
         * stockMap, so they read "--" until the extra data for that stock arrives. The rank is
         * position plus one, and ranks 1 to 3 get their own backgrounds. The name is drawn in the
         * secondary color when the stock is in the optional list.
         */
        @Override
        public void onBindLeftColumn(View view, Stock2 row, int position) {
            Context ctx = view.getContext();
            TextView rank = (TextView) view.findViewById(R.id.stocko_row_rank);
            UPAutoSizeTextView name = (UPAutoSizeTextView) view.findViewById(R.id.stocko_stock_name);
            TextView code = (TextView) view.findViewById(R.id.stocko_stock_code);
            ImageView tag = (ImageView) view.findViewById(R.id.stocko_stock_tag);
            Stock2 stock = row == null ? null : stockMap.get(UPMarketDataCache.p(row.market, row.code));
            if (stock != null) {
                boolean optional = OptionalStockCache.isOptionalStock(ctx, stock.market, stock.code);
                position += 1;
                if (position == 1) {
                    rank.setBackground(ContextCompat.getDrawable(ctx, R.drawable.up_stocko_rank_bg_first));
                    rank.setTextColor(ContextCompat.getColor(ctx, R.color.up_stocko_rank_text_top));
                } else if (position == 2) {
                    rank.setBackground(ContextCompat.getDrawable(ctx, R.drawable.up_stocko_rank_bg_second));
                    rank.setTextColor(ContextCompat.getColor(ctx, R.color.up_stocko_rank_text_top));
                } else if (position == 3) {
                    rank.setBackground(ContextCompat.getDrawable(ctx, R.drawable.up_stocko_rank_bg_third));
                    rank.setTextColor(ContextCompat.getColor(ctx, R.color.up_stocko_rank_text_top));
                } else {
                    rank.setBackground(ContextCompat.getDrawable(ctx, R.drawable.up_stocko_rank_bg_normal));
                    rank.setTextColor(ContextCompat.getColor(ctx, R.color.up_stocko_rank_text_normal));
                }
                rank.setText(String.valueOf(position));
                String displayName = CommonUtils.replaceMaskedWords(ctx, stock.name);
                name.setText(TextUtils.isEmpty(displayName) ? "--" : displayName);
                name.setTextColor(optional ? colorConfig.getSecondaryColor(ctx) : colorConfig.getBaseColor(ctx));
                code.setText(TextUtils.isEmpty(stock.code) ? "--" : stock.code);
            } else {
                rank.setBackground(ContextCompat.getDrawable(ctx, R.drawable.up_stocko_rank_bg_normal));
                rank.setTextColor(ContextCompat.getColor(ctx, R.color.up_stocko_rank_text_normal));
                rank.setText("--");
                name.setText("--");
                name.setTextColor(QuoteColorUtil.getFlatColor(ctx));
                code.setText("--");
            }

            // The tag comes from the block lookup by code, not from stockMap, so it can show on
            // rows still waiting for extra data. Only tag types 0 and 2 have an icon, and the type
            // is stored on the view for the click toast.
            int tagType = -1;
            if (row != null && !TextUtils.isEmpty(row.code)) {
                BlockNode<StockSearchItem> node = BlockManager.getBlock(ctx, row.code);
                if (node != null) {
                    tagType = node.data.extraIndex;
                }
            }
            if (tagType == 0) {
                tag.setImageResource(R.drawable.up_stocko_tag_type0);
                tag.setTag(tagType);
                tag.setVisibility(View.VISIBLE);
            } else if (tagType == 2) {
                tag.setImageResource(R.drawable.up_stocko_tag_type2);
                tag.setTag(tagType);
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
        }

        /**
         * One cell per configured right-hand column. Each cell is tagged with its column id, which
         * onBindRightColumn needs to find it again. Tip, block and value cells get click handlers;
         * the value handler is only on column 90.
         */
        @Override
        public View createRightView(Context ctx) {
            LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(ctx);
            for (int idx = 1; idx < columnIds.length; idx++) {
                int type = columnIds[idx];
                View style;
                if (type == 4002) {
                    style = inflater.inflate(R.layout.up_stocko_ranking_tip_cell, layout, false);
                    style.findViewById(R.id.stocko_adjust_tip_name).setOnClickListener(this);
                } else if (type == 4005) {
                    style = inflater.inflate(R.layout.up_stocko_ranking_block_cell, layout, false);
                    style.findViewById(R.id.stocko_block_name).setOnClickListener(this);
                } else if (type == 90) {
                    style = inflater.inflate(R.layout.up_stocko_ranking_text_cell, layout, false);
                    style.findViewById(R.id.stocko_value_text).setOnClickListener(this);
                } else {
                    style = inflater.inflate(R.layout.up_stocko_ranking_text_cell, layout, false);
                }
                style.setTag(type);
                layout.addView(style, createLayoutParams(type));
            }
            return layout;
        }

        /**
         * Header cells match the right-hand cells in order and width. Every column except 4005 is
         * passed to bindHeader, and updateHeaderIcons runs once after all headers exist.
         */
        @Override
        public View createOverlayView(Context ctx) {
            LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(ctx);
            for (int idx = 1; idx < columnIds.length; idx++) {
                int type = columnIds[idx];
                TextView header = (TextView) inflater.inflate(R.layout.up_stocko_ranking_header_cell, null);
                header.setText(FieldConfig.getFieldName(ctx, columnType, type));
                layout.addView(header, createLayoutParams(type));
                if (type == 4005) {
                    continue;
                }
                bindHeader(header, type);
            }
            updateHeaderIcons();
            return layout;
        }

        /**
         * Each cell starts as "-" in the flat color and is overwritten only when its source is
         * present. Columns read either the extra row in stockMap or the quote in detailMap, so a
         * column stays "-" until its own request has landed.
         */
        @Override
        public void onBindRightColumn(View view, Stock2 row, int position) {
            Context ctx = view.getContext();
            Stock2 stock = row == null ? null : stockMap.get(UPMarketDataCache.p(row.market, row.code));
            StockQuote detail = row == null ? null : detailMap.get(UPMarketDataCache.p(row.market, row.code));
            for (int idx = 1; idx < columnIds.length; idx++) {
                int type = columnIds[idx];
                // findViewWithTag matches on the Integer column id set in createRightView.
                View cell = view.findViewWithTag(type);
                UPAutoSizeTextView textView = (UPAutoSizeTextView) cell.findViewById(R.id.stocko_value_text);
                String text = "-";
                int color = QuoteColorUtil.getFlatColor(ctx);

                if (type == 4) {
                    // When sortType equals the current trade date, column 4 shows the change from
                    // the detail quote; otherwise it shows the change from the extra row.
                    int currentDate = TradeSessionManager.currentTradeDate(ctx);
                    if (sortType == currentDate) {
                        if (detail != null) {
                            text = MarketFormatter.formatChangePercent(detail.changeRatio, detail.changeRatio);
                            color = QuoteColorUtil.getColorByValue(ctx, detail.changeRatio);
                        }
                    } else if (stock != null) {
                        text = MarketFormatter.formatChangePercent(stock.chg, stock.chg);
                        color = QuoteColorUtil.getColorByValue(ctx, stock.chg);
                    }
                } else if (type == 4002) {
                    // The tip cell has its own name and change views and holds the row as its tag,
                    // so a click opens the lead stock. With no lead code, both texts show dashes.
                    UPAutoSizeTextView tipName = (UPAutoSizeTextView) cell.findViewById(R.id.stocko_tip_name_text);
                    TextView tipChange = (TextView) cell.findViewById(R.id.stocko_tip_change_text);
                    int changeColor = QuoteColorUtil.getFlatColor(ctx);
                    String changeText;
                    if (stock != null && !TextUtils.isEmpty(stock.leadCode)) {
                        text = CommonUtils.toDisplayString(stock.leadName);
                        color = colorConfig.getTextColor(ctx);
                        changeText = MarketFormatter.formatChangePercent(stock.leadChg, stock.leadChg);
                        changeColor = QuoteColorUtil.getColorByValue(ctx, stock.leadChg);
                    } else {
                        changeText = "-";
                    }
                    tipName.setText(TextUtils.isEmpty(text) ? "--" : text);
                    tipName.setTextColor(color);
                    tipChange.setText(changeText);
                    tipChange.setTextColor(changeColor);
                    cell.findViewById(R.id.stocko_adjust_tip_name).setTag(stock);
                } else if (type == 90) {
                    // Without any authorisation the value is masked. With it, a zero count keeps
                    // "-".
                    if (!AuthIdGroups.hasAnyAuth(ctx, AuthIdGroups.AUTH_IDS)) {
                        text = "******";
                    } else if (stock != null && stock.ztCount != 0) {
                        text = RankingFragment.this.getString(R.string.up_stocko_limit_count_format, stock.ztCount);
                    }
                    color = colorConfig.getTextColor(ctx);
                } else if (type == 4004) {
                    if (stock != null) {
                        text = NumberFormatter.formatPercent(stock.turnover);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 4005) {
                    // Shows the parent block's name in the highlight color and tags the cell with
                    // the block node for the path dialog. The tag is set even when null, so the
                    // click handler sees nothing for this row.
                    UPAutoSizeTextView blockName = (UPAutoSizeTextView) cell.findViewById(R.id.stocko_block_name);
                    if (blockName != null) {
                        BlockNode<StockSearchItem> node = null;
                        if (row != null && !TextUtils.isEmpty(row.code)) {
                            node = BlockManager.getBlock(ctx, row.code);
                        }
                        if (node != null && node.parent != null && node.parent.data != null
                                && !TextUtils.isEmpty(node.parent.data.name)) {
                            text = node.parent.data.name;
                            color = colorConfig.getHighlightColor(ctx);
                        }
                        blockName.setTag(node);
                        blockName.setText(text);
                        blockName.setTextColor(color);
                    }
                } else if (type == 89) {
                    if (stock != null) {
                        text = CommonUtils.formatYyyyMMdd(stock.tradeDate);
                        text = TextUtils.isEmpty(text) ? "--" : text;
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 22) {
                    if (detail != null && detail.detail != null) {
                        text = NumberFormatter.formatNumber(detail.detail.peRatio, true);
                        color = QuoteColorUtil.getColorByValue(ctx, detail.detail.peRatio);
                    }
                } else if (type == 23) {
                    if (detail != null && detail.detail != null) {
                        text = NumberFormatter.formatNumber(detail.detail.pbRatio, true);
                        color = QuoteColorUtil.getColorByValue(ctx, detail.detail.pbRatio);
                    }
                } else if (type == 4001) {
                    if (stock != null) {
                        text = ctx.getString(R.string.up_stocko_ratio_format, stock.upCount, stock.totalCount);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 43) {
                    // Ratio of flat to total count, guarded against a zero total. Example: 3 of 12
                    // passes 0.25 to formatPercent.
                    if (stock != null && stock.totalCount > 0) {
                        text = NumberFormatter.formatPercent(stock.flatCount * 1.0f / stock.totalCount);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 44) {
                    if (stock != null) {
                        text = ctx.getString(R.string.up_stocko_ratio_format, stock.flatCount, stock.totalCount);
                        color = QuoteColorUtil.getUpColor(ctx);
                    }
                } else if (type == 46) {
                    if (stock != null) {
                        text = getString(R.string.up_stocko_signal_none);
                        color = QuoteColorUtil.getFlatColor(ctx);
                        // Only the first extra item of type 1255 counts. up above zero wins over
                        // down, and when neither is positive the "none" text stays.
                        if (stock.extras != null && !stock.extras.isEmpty()) {
                            for (Stock2.ExtraItem item : stock.extras) {
                                if (item != null && item.type == 1255) {
                                    if (item.up > 0) {
                                        text = RankingFragment.this.getString(R.string.up_stocko_signal_up_format, item.value);
                                        color = QuoteColorUtil.getUpColor(ctx);
                                    } else if (item.down > 0) {
                                        text = RankingFragment.this.getString(R.string.up_stocko_signal_down_format, item.value);
                                        color = QuoteColorUtil.getDownColor(ctx);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (type == 7) {
                    if (detail != null && detail.range != null) {
                        text = NumberFormatter.formatAmount(detail.range.range5);
                        color = QuoteColorUtil.getColorByValue(ctx, detail.range.range5);
                    }
                } else if (type == 99) {
                    if (detail != null && detail.range != null) {
                        text = NumberFormatter.formatAmount(detail.range.range1);
                        color = QuoteColorUtil.getColorByValue(ctx, detail.range.range1);
                    }
                } else if (type == 100) {
                    if (detail != null && detail.range != null) {
                        text = NumberFormatter.formatAmount(detail.range.range3);
                        color = QuoteColorUtil.getColorByValue(ctx, detail.range.range3);
                    }
                } else if (type == 101) {
                    if (stock != null && stock.limitDays > 0) {
                        text = stock.limitDays + "连板";
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 102) {
                    if (stock != null) {
                        // The stored amount is scaled by 10000 before formatting. Example: 12.5
                        // becomes 125000.
                        double value = stock.amount * 10000.0;
                        text = NumberFormatter.formatAmount(value);
                        color = QuoteColorUtil.getColorByValue(ctx, value);
                    }
                } else if (type == 103) {
                    if (stock != null) {
                        text = String.valueOf(stock.streak);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 8) {
                    if (detail != null && detail.range != null) {
                        text = NumberFormatter.formatNumber(detail.range.rangeYtd, true);
                        color = QuoteColorUtil.getColorByValue(ctx, detail.range.rangeYtd);
                    }
                } else if (type == 5) {
                    if (detail != null) {
                        text = NumberFormatter.formatPercent(detail.turnoverRate);
                        color = QuoteColorUtil.getColorByValue(ctx, detail.turnoverRate);
                    }
                } else if (type == 37) {
                    if (detail != null) {
                        text = String.valueOf(detail.tradeCount);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 4006) {
                    if (detail != null) {
                        text = String.valueOf(detail.bigBuyCount);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 4007) {
                    if (detail != null) {
                        text = String.valueOf(detail.midBuyCount);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 4008) {
                    if (detail != null) {
                        text = String.valueOf(detail.smallBuyCount);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 13) {
                    if (detail != null) {
                        text = NumberFormatter.formatAmount(detail.netInflow);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 14) {
                    if (detail != null) {
                        text = NumberFormatter.formatAmount(detail.netOutflow);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 12) {
                    if (detail != null) {
                        text = NumberFormatter.formatPercent(detail.totalAmount);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 11) {
                    if (detail != null) {
                        text = NumberFormatter.formatAmount(detail.marketValue);
                        color = colorConfig.getTextColor(ctx);
                    }
                } else if (type == 10) {
                    if (detail != null) {
                        text = NumberFormatter.formatAmount(detail.floatValue);
                        color = colorConfig.getTextColor(ctx);
                    }
                }

                // Cells whose layout has no value view, so findViewById returned null, get no
                // write here; the 4002 and 4005 branches set their own views.
                if (textView != null) {
                    textView.setText(text);
                    textView.setTextColor(color);
                }
            }
        }

        @Override
        public View createFooterView(Context ctx) {
            View item = LayoutInflater.from(ctx).inflate(R.layout.up_stocko_ranking_remark, null);
            item.findViewById(R.id.stocko_column_remark).setOnClickListener(this);
            return item;
        }

        /**
         * Shows the remark under a row only when the extra row has one, and hides the footer
         * otherwise. The tag is set before the early return, so a recycled view never keeps an old
         * remark for the click dialog.
         */
        @Override
        public void onBindFooter(View view, Stock2 row) {
            TextView remark = (TextView) view.findViewById(R.id.stocko_column_remark);
            Stock2 stock = row == null ? null : stockMap.get(UPMarketDataCache.p(row.market, row.code));
            String text = stock == null ? null : stock.remark;
            remark.setTag(text);
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
                return;
            }
            remark.setText(RankingFragment.this.getString(R.string.up_stocko_remark_format, text));
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void fillSortStates(Map<Integer, Integer> states) {
            states.put(Integer.valueOf(4), Integer.valueOf(4));

            states.put(Integer.valueOf(4002), Integer.valueOf(45));

            states.put(Integer.valueOf(4004), Integer.valueOf(79));
            states.put(Integer.valueOf(89), Integer.valueOf(78));
            states.put(Integer.valueOf(90), Integer.valueOf(114));

            states.put(Integer.valueOf(22), Integer.valueOf(53));
            states.put(Integer.valueOf(23), Integer.valueOf(54));
            states.put(Integer.valueOf(4001), Integer.valueOf(42));
            states.put(Integer.valueOf(43), Integer.valueOf(81));
            states.put(Integer.valueOf(44), Integer.valueOf(80));
            states.put(Integer.valueOf(46), Integer.valueOf(9));
            states.put(Integer.valueOf(7), Integer.valueOf(59));
            states.put(Integer.valueOf(99), Integer.valueOf(136));
            states.put(Integer.valueOf(100), Integer.valueOf(137));

            states.put(Integer.valueOf(101), Integer.valueOf(138));
            states.put(Integer.valueOf(102), Integer.valueOf(139));
            states.put(Integer.valueOf(103), Integer.valueOf(140));
            states.put(Integer.valueOf(8), Integer.valueOf(60));
            states.put(Integer.valueOf(5), Integer.valueOf(62));
            states.put(Integer.valueOf(37), Integer.valueOf(82));
            states.put(Integer.valueOf(4006), Integer.valueOf(83));
            states.put(Integer.valueOf(4007), Integer.valueOf(84));
            states.put(Integer.valueOf(4008), Integer.valueOf(85));
            states.put(Integer.valueOf(13), Integer.valueOf(57));
            states.put(Integer.valueOf(14), Integer.valueOf(58));
            states.put(Integer.valueOf(12), Integer.valueOf(71));
            states.put(Integer.valueOf(11), Integer.valueOf(74));
            states.put(Integer.valueOf(10), Integer.valueOf(73));
        }
    }

}
