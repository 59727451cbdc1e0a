/*
 * Shows a bottom dialog that lists the securities of the given stock's type and sub-type in a
 * table with one fixed name column and five scrolling value columns. requestList fetches only the
 * window of rows around the viewport and pads it with nulls up to the server's total count, so the
 * table spans the whole list. requestQuotes then fetches quote fields for those rows into
 * quoteCache, and the adapter's bind methods read that cache by stock key. Scrolling cancels both
 * requests, the table settling asks for a new window, and a sort change restarts from the top. An
 * access gate masks cell values and blocks row clicks.
 */
package com.velrodor.market.region;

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

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.resources.InfoStrings;
import com.velrodor.market.MarketLayouts;
import com.velrodor.market.MarketResIds;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情模块, 证券表格
 */
public class MarketTableFragment extends BaseBottomDialogFragment implements View.OnClickListener, UPFixedColumnView.ItemClickListener<Stock2> {

    /**
     * First row of the window to request. The scroll listener rewrites it, a refresh resets it to
     * 0, and a successful response clamps it; callbacks also compare against it to drop stale
     * responses.
     */
    private int startIndex = 0;
    /**
     * Number of rows per list request; stays 30 until the first time scrolling settles.
     */
    private int pageSize = 30;
    /**
     * Start of the window last applied to the table, which equals the number of leading null
     * placeholders; onItemClick uses it to turn table positions into window indexes.
     */
    private int loadedStart = 0;

    /**
     * The next three are set only by newInstance; requestList does nothing while stock is null or
     * typeCode is 0.
     */
    private Stock2 stock;
    private int typeCode;
    private int subTypeCode;

    /**
     * Rows of the last successful list response, without padding; requestQuotes asks for quotes
     * for exactly these rows.
     */
    private List<Stock2> items = new ArrayList<>();
    /**
     * Latest quote per stock key from UPMarketDataCache.getStockKey; filled by quote responses and
     * pruned by updateQuoteCache whenever a new list arrives.
     */
    private SparseArray<Stock2> quoteCache = new SparseArray<>();

    private UPFixedColumnView<Stock2> table;
    private UPEmptyView emptyView;
    private View loadingView;

    private QuoteRequester listRequester;
    private QuoteRequester quoteRequester;

    private RecyclerView listView;
    private LinearLayoutManager layoutManager;

    private TableAdapter adapter;
    private QuoteDrawableCache colors = new QuoteDrawableCache();
    private UPTipsView.TipsClickHandler tipsHelper;

    /**
     * Set by the sort listener so the next requestList starts at row 0 and scrolls the table to
     * the top.
     */
    private boolean refreshing = false;
    private boolean scrolling = false;

    // 根据滚动情况来计算需要更新的数据范围
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // On idle, requests the visible rows with a margin. Example: first visible 20 and last 32
        // give startIndex 15 and pageSize 22, so rows 15 to 36 are asked for; near the top, max
        // keeps the start at 0.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                startIndex = Math.max(0, start - 5);
                pageSize = end - start + 10;
                requestList();
            } else {
                // Any non-idle state cancels both in-flight requests so a response for the old
                // window is not applied mid-scroll; a fresh request follows once scrolling
                // settles.
                scrolling = true;
                cancelListRequest();
                cancelQuoteRequest();
            }
        }
    };

    /**
     * Last non-empty tips text per stock key, so a later quote response with empty tips can reuse
     * it.
     */
    private SparseArray<String> nameCache = new SparseArray<>();

    /**
     * The three values must be set here before initView and onResumed run, because the title, list
     * request and detail link all read them.
     */
    public static MarketTableFragment newInstance(Stock2 stock, int typeCode, int subTypeCode) {
        MarketTableFragment fragment = new MarketTableFragment();
        fragment.stock = stock;
        fragment.typeCode = typeCode;
        fragment.subTypeCode = subTypeCode;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return MarketLayouts.market_table_fragment;
    }

    /**
     * Cancels both requests when the dialog stops; the callbacks also return early when
     * isInForeground is false.
     */
    @Override
    public void onStopped() {
        cancelListRequest();
        cancelQuoteRequest();
    }

    @Override
    public void initView(View root) {
        Context context = getContext();
        // Separate requesters let the list and quote requests, both under id 0, be cancelled
        // independently.
        listRequester = new QuoteRequester(context, 15000);
        quoteRequester = new QuoteRequester(context, 5000);
        // Access gate: canAccess decides whether bind methods mask values, checkAccess blocks row
        // clicks, and onUnauthorized opens the account URL from AuthIdGroups or a built default.
        tipsHelper = new UPTipsView.TipsClickHandler(new UPTipsView.AccessGate() {
            @Override
            public String[] getCodes() {
                return AuthIdGroups.authIds;
            }

            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds);
            }

            @Override
            public void onUnauthorized(Context context) {
                String url = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.authIds,
                        AppRouter.buildTqlqUrl("31"));
                UrlSchemeUtils.startUrl(context, url);
            }
        });

        // Tapping the area outside the sheet or the close button both dismiss.
        root.findViewById(MarketResIds.table_outside).setOnClickListener(this);
        root.findViewById(MarketResIds.table_close).setOnClickListener(this); // 关闭

        UPAutoSizeTextView titleView = (UPAutoSizeTextView) root.findViewById(MarketResIds.table_title); // 标题
        // Falls back to "--" when there is no stock or it has no name.
        titleView.setText(context.getString(InfoStrings.table_title_format, stock == null || TextUtils.isEmpty(stock.name) ? "--" : stock.name));

        root.findViewById(MarketResIds.table_detail).setOnClickListener(this); // 查看详情

        table = (UPFixedColumnView<Stock2>) root.findViewById(MarketResIds.table_view);
        emptyView = (UPEmptyView) root.findViewById(MarketResIds.table_empty);
        loadingView = root.findViewById(MarketResIds.table_loading);

        listView = table.getListView();
        // The scroll listener reads visible positions from this manager, so the table's list must
        // use a LinearLayoutManager.
        layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        listView.addOnScrollListener(scrollListener);

        table.setMaskEnable(true);
        table.setItemClickListener(this);
        initAdapter(context);
    }

    /**
     * Redraws existing rows, since access may have changed while away, then reloads the current
     * window.
     */
    @Override
    public void onResumed() {
        table.requestRefresh();
        requestList();
    }

    /**
     * Rows are opened in a pager built from the non-null items only. Because the table list has
     * loadedStart leading nulls, position minus loadedStart indexes that pager list. Example:
     * loadedStart 15 and a tap at position 18 open index 3; the result is clamped to 0 through
     * size minus one.
     */
    @Override
    public void onItemClick(View view, List<Stock2> items, int position) {
        if (!tipsHelper.checkAccess(view)) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<StockQuote> stocks = new ArrayList<>();
        for (Stock2 item : items) {
            if (item != null) {
                stocks.add(new StockQuote(item.setCode, item.code));
            }
        }
        if (stocks.isEmpty()) {
            return;
        }
        int startIndex = Math.max(position - loadedStart, 0);
        startIndex = Math.min(startIndex, stocks.size() - 1);
        MarketNavigator.openStockPager(getContext(), stocks, startIndex);
    }

    /**
     * The detail button opens info for the anchor stock when there is one and dismisses in every
     * case.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MarketResIds.table_outside || id == MarketResIds.table_close) {
            dismiss();
        } else if (id == MarketResIds.table_detail) {
            if (stock != null) {
                AppRouter.openStockInfo(v.getContext(), stock.setCode, stock.code);
            }
            dismiss();
        }
    }

    /**
     * Initial sort is column 68 with order 2. A sort change sets refreshing, cancels both requests
     * and reloads, so the new order starts from row 0.
     */
    private void initAdapter(Context context) {
        adapter = new TableAdapter();
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        adapter.setSortColumn(68);
        adapter.setSortOrder(2);
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                refreshing = true;
                cancelListRequest();
                cancelQuoteRequest();
                requestList();
            }
        });
        table.setAdapter(adapter);
        table.setSupportExpand(true);
        table.rebuild(false);
    }

    /**
     * Rebuilds the cache with only the cached quotes of stocks present in the new list. Rows
     * scrolled away are dropped, while rows still listed keep their last quote and do not flash
     * "-" before new quotes arrive.
     */
    private void updateQuoteCache(List<Stock2> list) {
        SparseArray<Stock2> sa = new SparseArray<>();
        if (list != null && !list.isEmpty()) {
            for (Stock2 item : list) {
                if (item == null) {
                    continue;
                }
                int hashCode = UPMarketDataCache.getStockKey(item.setCode, item.code);
                Stock2 cache = quoteCache.get(hashCode);
                if (cache != null) {
                    sa.put(hashCode, cache);
                }
            }
        }
        quoteCache = sa;
    }

    /**
     * The four show methods keep exactly one of table, empty view and loading view visible.
     */
    private void showContent() {
        table.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyData() {
        table.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        table.setVisibility(View.GONE);
        // The retry action shows loading, cancels any list request in flight and asks again with
        // the current window.
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.network_error_tips), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelListRequest();
                requestList();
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
     * Asks for the current window of the list sorted by the adapter's column and order.
     */
    private void requestList() {
        if (stock == null) {
            return;
        }
        if (typeCode == 0) {
            return;
        }
        // Captured before refreshing is cleared, so the callback still knows to scroll to the top.
        final boolean refresh = refreshing;
        if (refreshing) {
            startIndex = 0;
            refreshing = false;
        }
        // Captured so the callback can tell whether startIndex moved while the request was in
        // flight.
        final int start = startIndex;
        QuoteRequest request = new QuoteRequest();
        request.setType(6);
        request.setCode(stock.code);

        Map<Integer, String> params = new HashMap<>();
        params.put(1, String.valueOf(typeCode));
        params.put(2, String.valueOf(subTypeCode));
        request.setParams(params);

        request.setSortColumn(adapter.getSortColumn());
        request.setSortType(adapter.getSortOrder());
        request.setStart(start);
        request.setWantNum(pageSize);
        // Uses id 0, which cancelListRequest cancels.
        listRequester.requestStockList(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                // 请求结束之前表格滚动了，丢弃此次请求结果
                if (start != startIndex) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    // Quotes for the previous window are no longer wanted once the row set
                    // changes.
                    cancelQuoteRequest();
                    List<Stock2> list = dataSet.getDayLines();
                    int totalCount = dataSet.getCount();

                    updateQuoteCache(list);

                    items.clear();
                    if (list != null) {
                        items.addAll(list);
                    }
                    // Keeps startIndex within 0 to total minus loaded rows. Example: total 100, 22
                    // rows and startIndex 90 give 78; if the total is below the row count, max
                    // brings it back to 0.
                    startIndex = Math.min(startIndex, totalCount - items.size());
                    startIndex = Math.max(startIndex, 0);

                    // Pads to the full list: start nulls, then the rows, then nulls up to
                    // totalCount. Example: start 15, 22 rows and total 100 give 15 nulls, 22 rows
                    // and 63 nulls. The bind methods draw nulls as placeholders.
                    List<Stock2> showList = new ArrayList<>();
                    for (int i = 0; i < start; i++) {
                        showList.add(null);
                    }
                    if (!items.isEmpty()) {
                        showList.addAll(items);
                    }
                    int count = totalCount - showList.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            showList.add(null);
                        }
                    }
                    table.setData(showList);

                    // 刷新数据后需要滚动到最上面
                    if (refresh) {
                        listView.scrollToPosition(0);
                    }
                    // Quotes are only requested when there is something to show.
                    if (table.getItemCount() == 0) {
                        showEmptyData();
                    } else {
                        showContent();
                        requestQuotes();
                    }
                    // Updated only after the table holds the padded list, so onItemClick offsets
                    // match what is displayed.
                    loadedStart = start;
                } else if (table.getItemCount() == 0) {
                    showNetworkError();
                }
            }
        });
    }

    private void cancelListRequest() {
        listRequester.cancel(0);
    }

    /**
     * Asks for quote fields for every row of the loaded window, with the same type and sub-type
     * params as the list request.
     */
    private void requestQuotes() {
        if (stock == null || items.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setType(6);
        request.setCode(stock.code);
        for (Stock2 item : items) {
            request.addStock(item.setCode, item.code);
        }
        // Fields 94, 95, 98, 99 and 101 are the ones fillSortStates maps the sortable columns to.
        // Keep both lists in step.
        request.setFields(new int[] {2, 94, 95, 98, 99, 101, 49});

        Map<Integer, String> params = new HashMap<>();
        params.put(1, String.valueOf(typeCode));
        params.put(2, String.valueOf(subTypeCode));
        request.setParams(params);

        // Also uses id 0, on its own requester, so cancelQuoteRequest does not touch the list
        // request.
        quoteRequester.requestQuote(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    List<Stock2> list = dataSet.getStockRankExtList();
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    Map<String, Map<Integer, String>> fieldsMap = new HashMap<>();
                    for (Stock2 item : list) {
                        if (item != null) {
                            int hashCode = UPMarketDataCache.getStockKey(item.setCode, item.code);
                            // A newer quote replaces the cached one, and the bind methods read
                            // from this cache.
                            quoteCache.put(hashCode, item);

                            // Remembers non-empty tips and fills empty ones from the earlier
                            // value, so the footer does not vanish when a response omits them.
                            if (!TextUtils.isEmpty(item.tips)) {
                                nameCache.put(hashCode, item.tips);
                            } else {
                                item.tips = nameCache.get(hashCode);
                            }

                            Map<Integer, String> fields = new HashMap<>();
                            fields.put(49, item.extraInfo);

                            // Keys follow the "setCode|code" form, and each carries field 49 set
                            // from extraInfo.
                            fieldsMap.put(item.setCode + "|" + item.code, fields);
                        }
                    }
                    // Rebinds the visible rows from the updated cache, then passes the extra field
                    // values to the requester.
                    table.requestRefresh();
                    quoteRequester.updateFields(0, fieldsMap);
                }
            }
        });
    }

    private void cancelQuoteRequest() {
        quoteRequester.cancel(0);
    }

    /**
     * column_ids fixes the column order: index 0 is the fixed name column, and indexes 1 to 5 are
     * the scrolling columns used in the same order by the header, the cell row and
     * onBindRightColumn.
     */
    private class TableAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        private int[] column_ids = new int[] {1, 68, 69, 70, 71, 72};

        /**
         * Gives each of the five scrolling column ids its sort field; column 1 gets no entry.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> map) {
            map.put(68, 94);
            map.put(69, 95);
            map.put(70, 98);
            map.put(71, 99);
            map.put(72, 101);
        }

        /**
         * Width share for each column id; 68 and any unknown id get 0.24.
         */
        @Override
        public float getColumnWidthRatio(int column) {
            if (column == 1) {
                return 0.32f;
            }
            if (column == 69 || column == 71 || column == 72) {
                return 0.30f;
            }
            if (column == 70) {
                return 0.32f;
            }
            return 0.24f;
        }

        /**
         * Footer row holding the tips text; this adapter handles its clicks.
         */
        @Override
        public View createFooterView(Context context) {
            View root = LayoutInflater.from(context).inflate(MarketLayouts.market_table_expand, null);
            root.findViewById(MarketResIds.item_tips).setOnClickListener(this);
            return root;
        }

        /**
         * Fixed header cell, titled and sized for column_ids[0].
         */
        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(MarketLayouts.market_table_fixed_title, parent, false);
            item.setText(getColumnTitle(context, column_ids[0]));
            item.setLayoutParams(createLayoutParams(column_ids[0]));
            return item;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View item = LayoutInflater.from(context).inflate(MarketLayouts.market_table_fixed_item, parent, false);
            item.setLayoutParams(createLayoutParams(column_ids[0]));
            return item;
        }

        /**
         * Right-aligned header row of the scrolling columns. Each title goes to bindHeader with
         * its column id, and updateHeaderIcons runs once all titles are added.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1, count = column_ids.length; i < count; i++) {
                int column = column_ids[i];
                TextView title = (TextView) inflater.inflate(MarketLayouts.market_table_scroll_title, null);
                title.setText(getColumnTitle(context, column));

                root.addView(title, createLayoutParams(column));
                bindHeader(title, column);
            }
            updateHeaderIcons();
            return root;
        }

        /**
         * One cell per scrolling column, laid out like the header so the widths line up.
         */
        @Override
        public View createRightView(Context context) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1, count = column_ids.length; i < count; i++) {
                int column = column_ids[i];
                View child = inflater.inflate(MarketLayouts.market_table_scroll_item, root, false);
                // onBindRightColumn finds each cell by this column tag, so the tag must stay the same
                // boxed column id.
                child.setTag(column);
                root.addView(child, createLayoutParams(column));
            }
            return root;
        }

        @Override
        public void onBindFooter(View view, Stock2 item) {
            TextView tipsView = (TextView) view.findViewById(MarketResIds.item_tips);
            Stock2 stock = item == null ? null : quoteCache.get(UPMarketDataCache.getStockKey(item.setCode, item.code));
            String tips = stock == null ? null : stock.tips;
            tipsView.setTag(tips);
            if (!TextUtils.isEmpty(tips)) {
                tipsView.setText(MarketTableFragment.this.getString(InfoStrings.tips_format, tips));
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindLeftColumn(View view, Stock2 item, int position) {
            Context context = view.getContext();

            UPAutoSizeTextView nameView = (UPAutoSizeTextView) view.findViewById(MarketResIds.item_name);
            TextView codeView = (TextView) view.findViewById(MarketResIds.item_code);
            if (!tipsHelper.canAccess(context)) {
                nameView.setText("******");
                nameView.setTextColor(colors.getTextColor(context));
                codeView.setText("******");
                return;
            }

            // Values come from quoteCache rather than the list row, so a row shows "--" until its
            // quote has arrived.
            Stock2 stock = item == null ? null : quoteCache.get(UPMarketDataCache.getStockKey(item.setCode, item.code));
            if (stock != null) {
                boolean optional = OptionalStockCache.isOptionalStock(context, stock.setCode, stock.code);
                String name = TextUtils.isEmpty(stock.name) ? "--" : stock.name;
                nameView.setText(name);
                nameView.setTextColor(optional ? colors.getSecondaryColor(context) : colors.getBaseColor(context));
                String code = !TextUtils.isEmpty(stock.code) ? stock.code : "--";
                codeView.setText(code);
            } else {
                nameView.setText("--");
                nameView.setTextColor(QuoteColorUtil.getFlatColor(context));
                codeView.setText("--");
            }
        }

        @Override
        public void onBindRightColumn(View view, Stock2 item, int position) {
            Context context = view.getContext();

            Stock2 stock = item == null ? null : quoteCache.get(UPMarketDataCache.getStockKey(item.setCode, item.code));

            for (int i = 1, count = column_ids.length; i < count; i++) {
                int column = column_ids[i];
                View child = view.findViewWithTag(column);
                UPAutoSizeTextView text = (UPAutoSizeTextView) child.findViewById(MarketResIds.item_value);
                // Without access each cell is masked and the loop moves on; a cell with no value
                // view is skipped here.
                if (text != null && !tipsHelper.canAccess(context)) {
                    text.setText("******");
                    text.setTextColor(colors.getTextColor(context));
                    continue;
                }

                int color;
                String content;
                if (column == 68) {
                    if (stock != null) {
                        content = MarketFormatter.formatChangePercent(stock.changeRatio, stock.changeRatio);
                        color = QuoteColorUtil.getColorByValue(context, stock.changeRatio);
                    } else {
                        content = "-";
                        color = QuoteColorUtil.getFlatColor(context);
                    }
                } else if (column == 69) {
                    if (stock != null) {
                        content = MarketFormatter.formatChangePercent(stock.periodRatio, stock.periodRatio);
                        color = QuoteColorUtil.getColorByValue(context, stock.periodRatio);
                    } else {
                        content = "-";
                        color = QuoteColorUtil.getFlatColor(context);
                    }
                } else if (column == 70) {
                    if (stock != null) {
                        content = NumberFormatter.format(stock.amount);
                        color = colors.getTextColor(context);
                    } else {
                        content = "-";
                        color = QuoteColorUtil.getFlatColor(context);
                    }
                } else if (column == 71) {
                    if (stock != null) {
                        content = NumberFormatter.format(stock.marketValue);
                        color = colors.getTextColor(context);
                    } else {
                        content = "-";
                        color = QuoteColorUtil.getFlatColor(context);
                    }
                } else if (column == 72 && stock != null) {
                    content = NumberFormatter.format(stock.netAmount);
                    color = QuoteColorUtil.getColorByValue(context, stock.netAmount);
                } else {
                    content = "-";
                    color = QuoteColorUtil.getFlatColor(context);
                }
                if (text != null) {
                    text.setText(content);
                    text.setTextColor(color);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == MarketResIds.item_tips) {
                String tips = (String) v.getTag();
                if (!TextUtils.isEmpty(tips)) {
                    showDetailDialog(v.getContext(), InfoStrings.tips_title, tips);
                }
            }
        }

        /**
         * Unknown ids get an empty title.
         */
        private String getColumnTitle(Context context, int column) {
            if (column == 1) {
                return context.getString(InfoStrings.column_name);
            }
            if (column == 68) {
                return context.getString(InfoStrings.column_change_ratio);
            }
            if (column == 69) {
                return context.getString(InfoStrings.column_period_ratio);
            }
            if (column == 70) {
                return context.getString(InfoStrings.column_amount);
            }
            if (column == 71) {
                return context.getString(InfoStrings.column_market_value);
            }
            if (column == 72) {
                return context.getString(InfoStrings.column_net_amount);
            }
            return "";
        }

        /**
         * Shown with the child fragment manager, so the dialog belongs to this bottom dialog
         * fragment.
         */
        private void showDetailDialog(Context context, int title, String detail) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(detail);
            dialog.show(MarketTableFragment.this.getChildFragmentManager());
        }
    }
}
