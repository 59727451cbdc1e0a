/*
 * Shows a paged, sortable ranking of stocks for one theme and sub-theme in a fixed-column table,
 * with a theme tab (tabType 1) and a board tab (tabType 2). loadPage asks for only the window of
 * rows around the visible area, at offset and pageSize, and pads the list with nulls so that each
 * row sits at its absolute rank. Once a page is shown, loadStockExtras asks again for those rows'
 * quote fields and theme labels and stores them in stockMap and extraMap. StockColumnAdapter reads
 * those maps by stock key when it binds rows. Nothing loads until setThemeParams gives a non-zero
 * themeId, and a response is applied only while the fragment is in the foreground and its captured
 * offset is still current.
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

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.region.MarketTableFragment;
import com.velrodor.market.region.RegionStockFragment;
import com.velrodor.event.SortableColumnAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockRankFragment extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<Stock2> {

    /**
     * DEFAULT_OFFSET also serves as a plain zero in loop starts, item-count checks and the
     * empty-count check, so changing it changes those checks as well.
     */
    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_PAGE_SIZE = 30;

    private UPFixedColumnView<Stock2> columnView;
    private UPEmptyView emptyView;
    private View progressView;

    private QuoteRequester dataRequester;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private SortableColumnAdapter<Stock2> adapter;

    /**
     * This is the first absolute row of the window to request. The scroll listener sets it, a
     * refresh resets it, and each successful response clamps it. A response whose captured offset
     * no longer matches this value is dropped.
     */
    private int offset = DEFAULT_OFFSET;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * This is the offset of the last page that was applied. onItemClick uses it to turn an
     * absolute row position into an index within the loaded rows.
     */
    private int loadedOffset = DEFAULT_OFFSET;

    /**
     * Holds only the rows of the current page, with no null padding; loadStockExtras requests
     * exactly these.
     */
    private List<Stock2> items = new ArrayList<>();
    /**
     * Keyed by UPMarketDataCache.getStockKey. New entries come only from loadStockExtras
     * responses, and updateStockCache drops keys that are not on the current page, so a row shows
     * placeholders until its extras arrive.
     */
    private SparseArray<Stock2> stockMap = new SparseArray<>();
    /**
     * Cached theme labels and theme time per stock key. A later extras response replaces an entry
     * only when it carries non-empty labels.
     */
    private SparseArray<StockExtra> extraMap = new SparseArray<>();

    private QuoteDrawableCache colorHelper = new QuoteDrawableCache();

    /**
     * Selects the title, column set, rank id and request fields; only the values 1 and 2 are
     * handled.
     */
    private int tabType = 1;
    private boolean filterOne;
    private boolean filterThree;
    private int themeId;
    private int themeSubId;

    /**
     * Set by a sort change so that the next loadPage starts again at offset 0 and scrolls the list
     * back to the top.
     */
    private boolean refreshing;
    private boolean scrolling;

    private UPTipsView.TipsClickHandler tipsHelper;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops, the window is recomputed around the visible rows and reloaded.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // The window starts five rows above the first visible row and spans the visible
                // rows plus ten. For example, with rows 40 to 52 visible the offset is 35 and
                // pageSize is 22; with row 3 first the offset clamps to 0.
                offset = Math.max(DEFAULT_OFFSET, firstItem - 5);
                pageSize = lastItem - firstItem + 10;
                loadPage();
            } else {
                // While the list moves, any pending page request is cancelled, so pages are only
                // fetched for a settled position.
                scrolling = true;
                cancelLoad();
            }
        }
    };

    public static StockRankFragment newInstance(int tabType) {
        StockRankFragment fragment = new StockRankFragment();
        fragment.tabType = tabType;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.rankFragment;
    }

    /**
     * 获取标题
     *
     * @param context 上下文对象{@link Context}
     * @return 标题
     */
    @Override
    public String getTitle(Context context) {
        // Any tabType other than 1 or 2 gets an empty title.
        if (tabType == 1) {
            return context.getString(InfoStrings.themeTabTitle);
        } else if (tabType == 2) {
            return context.getString(InfoStrings.boardTabTitle);
        }
        return "";
    }

    @Override
    public void onStopped() {
        cancelLoad();
    }

    @Override
    public void loadData(int loadType) {
        // Load type 1 asks the table to refresh and then loads. Load type 2 first cancels a
        // pending request. Other types do nothing.
        if (loadType == 1) {
            columnView.requestRefresh();
            loadPage();
        } else if (loadType == 2) {
            cancelLoad();
            loadPage();
        }
    }

    /**
     * 设置id和子id
     *
     * @param themeId    id
     * @param themeSubId 子id
     */
    public void setThemeParams(int themeId, int themeSubId) {
        this.themeId = themeId;
        this.themeSubId = themeSubId;
        // When the fragment is not in the foreground, the ids are only stored, and the next
        // loadPage uses them. This method reloads even if the ids did not change.
        if (isInForeground()) {
            showLoading();
            cancelLoad();
            loadPage();
        }
    }

    /**
     * 设置是否加入筛选值3
     *
     * @param filter 是否过滤
     */
    public void setFilterThree(boolean filter) {
        // Acts only on an actual change; the reload sends filter value 3 when this flag is set.
        if (filterThree != filter) {
            filterThree = filter;
            if (isInForeground()) {
                showLoading();
                cancelLoad();
                loadPage();
            }
        }
    }

    /**
     * 设置是否加入筛选值1
     *
     * @param filter 是否过滤
     */
    public void setFilterOne(boolean filter) {
        // Same pattern as setFilterThree, but for filter value 1.
        if (filterOne != filter) {
            filterOne = filter;
            if (isInForeground()) {
                showLoading();
                cancelLoad();
                loadPage();
            }
        }
    }

    @Override
    public void initView(View rootView) {
        final Context context = getContext();
        // loadPage starts requests through this requester under id 0, and cancelLoad stops that
        // same id.
        dataRequester = new QuoteRequester(context, 5 * 1000);
        // The gate treats the user as authorized when any of themeAuthIds is held. Otherwise it
        // opens the account URL for those ids, or the fallback URL built here.
        tipsHelper = new UPTipsView.TipsClickHandler(new UPTipsView.AccessGate() {
            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.themeAuthIds);
            }

            @Override
            public void onUnauthorized(Context context) {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.themeAuthIds, AppRouter.buildTqlqUrl("31")));
            }

            @Override
            public String[] getCodes() {
                return AuthIdGroups.themeAuthIds;
            }
        });

        columnView = rootView.findViewById(IdRes.rankColumnView);
        emptyView = rootView.findViewById(IdRes.rankEmptyView);
        progressView = rootView.findViewById(IdRes.rankProgressView);

        recyclerView = columnView.getListView();
        // The cast requires the column view's list to use a LinearLayoutManager, because the
        // scroll listener needs its visible-position lookups.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener);

        columnView.setMaskEnable(true);

        columnView.setItemClickListener(this);
        setupAdapter(context);
    }

    @Override
    public void onItemClick(View itemView, List<Stock2> items, int position) {
        // The list passed in here shadows the items field. Null padding rows are skipped, so
        // stocks holds only loaded rows, in order.
        if (items != null && !items.isEmpty()) {
            ArrayList<StockQuote> stocks = new ArrayList<>();
            for (Stock2 item : items) {
                if (item != null) {
                    stocks.add(new StockQuote(item.setCode, item.code));
                }
            }
            if (!stocks.isEmpty()) {
                // This maps the absolute row to an index among the loaded rows and clamps it into
                // range. For example, with loadedOffset 20, position 25 gives 5, position 3 gives
                // 0, and a position past the page gives the last index.
                int index = Math.min(Math.max(position - loadedOffset, 0), stocks.size() - 1);
                MarketNavigator.openStockPager(getContext(), stocks, index);
            }
        }
    }

    private void setupAdapter(Context context) {
        adapter = new StockColumnAdapter();
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        // Initial sort is by column 68 with order 2. loadPage sends these through the adapter's
        // getSortIcon and getSortOrder.
        adapter.setSortColumn(68);
        adapter.setSortOrder(2);
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                // A sort change restarts from the top, since the old offset points into a
                // differently ordered list.
                refreshing = true;
                cancelLoad();
                loadPage();
            }
        });
        columnView.setAdapter(adapter);
        columnView.rebuild(false);
    }

    /**
     * Holds one stock's theme labels and the theme time the server returned. loadStockExtras sends
     * that time back as field 86 for the stock.
     */
    private static class StockExtra {
        List<Stock2.QuoteItem> labels;
        long updateTime;

        StockExtra(List<Stock2.QuoteItem> labels, long updateTime) {
            this.labels = labels;
            this.updateTime = updateTime;
        }
    }

    /**
     * The stock column adapter
     */
    private class StockColumnAdapter extends SortableColumnAdapter<Stock2> {

        /**
         * Index 0 is always column 1, the name column used for the fixed title and left views. The
         * remaining ids form the scrolling header and right-hand cells.
         */
        private int[] columnIds;

        StockColumnAdapter() {
            // Only tabType 1 and 2 assign columnIds, and every create and bind method indexes it,
            // so the adapter needs one of those two tab types. The two sets differ only in their
            // third column: 48 for tab 1 and 73 for tab 2.
            if (tabType == 1) {
                columnIds = new int[]{1, 68, 48, 69, 70, 71, 72};
            } else if (tabType == 2) {
                columnIds = new int[]{1, 68, 73, 69, 70, 71, 72};
            }
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(ResourceIds.rankTitleItem, parent, false);
            tv.setText(getColumnTitle(context, columnIds[0]));
            tv.setLayoutParams(createLayoutParams(columnIds[0]));
            return tv;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Starts at 1 because column 0 is drawn by createTitleView, not in the scrolling
            // header.
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView tv = (TextView) inflater.inflate(ResourceIds.rankHeaderItem, null);
                tv.setText(getColumnTitle(context, columnId));
                layout.addView(tv, createLayoutParams(columnId));
                // bindHeader wires the header cell to the sorting in SortableColumnAdapter;
                // updateHeaderIcons then shows the current sort state.
                bindHeader(tv, columnId);
            }

            updateHeaderIcons();
            return layout;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.rankLeftItem, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View view;
                // Columns 48 and 73 are tappable links, and every other column is a plain value
                // cell.
                if (columnId == 48) {
                    view = inflater.inflate(ResourceIds.rankLinkItem, layout, false);
                    view.findViewById(IdRes.columnLink).setOnClickListener(themeClickListener);
                } else if (columnId == 73) {
                    view = inflater.inflate(ResourceIds.rankLinkItem, layout, false);
                    view.findViewById(IdRes.columnLink).setOnClickListener(stockClickListener);
                } else {
                    view = inflater.inflate(ResourceIds.rankValueItem, layout, false);
                }
                // The column id is stored as the tag so that onBindRightColumn can find this cell
                // again with findViewWithTag.
                view.setTag(columnId);
                layout.addView(view, createLayoutParams(columnId));
            }
            return layout;
        }

        @Override
        public void onBindLeftColumn(View itemView, Stock2 item, int position) {
            final Context context = itemView.getContext();

            UPAutoSizeTextView tvName = itemView.findViewById(IdRes.stockName);
            TextView tvCode = itemView.findViewById(IdRes.stockCode);
            // The row item may be a null padding entry or lack fresh data, so the displayed values
            // come from stockMap by stock key, not from the item itself.
            Stock2 stock = item != null ? stockMap.get(UPMarketDataCache.getStockKey(item.setCode, item.code)) : null;
            if (stock != null) {
                // Stocks in the user's optional list get the secondary name color.
                boolean selected = OptionalStockCache.isOptionalStock(context, stock.setCode, stock.code);
                tvName.setText(TextUtils.isEmpty(stock.name) ? "--" : stock.name);
                tvName.setTextColor(selected ? colorHelper.getSecondaryColor(context) : colorHelper.getBaseColor(context));
                tvCode.setText(!TextUtils.isEmpty(stock.code) ? stock.code : "--");
            } else {
                tvName.setText("--");
                tvName.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvCode.setText("--");
            }
        }

        @Override
        public void onBindRightColumn(View itemView, Stock2 item, int position) {
            final Context context = itemView.getContext();
            // As in the left column, values are read from stockMap. A null item or an uncached key
            // leaves each cell at its default text and flat color.
            Stock2 stock = item != null ? stockMap.get(UPMarketDataCache.getStockKey(item.setCode, item.code)) : null;

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // This lookup relies on the tags set in createRightView.
                View columnView = itemView.findViewWithTag(columnId);

                UPAutoSizeTextView tvValue = columnView.findViewById(IdRes.columnValue);
                int colorFlat = QuoteColorUtil.getFlatColor(context);
                String strValue = "-";
                int intColor = colorFlat;
                // Columns 68, 69 and 72 are colored by the sign of their value through
                // getColorByValue, while 70 and 71 use the neutral text color.
                if (columnId == 68) {
                    if (stock != null) {
                        strValue = MarketFormatter.formatChangePercent(stock.periodChg, stock.periodChg);
                        intColor = QuoteColorUtil.getColorByValue(context, stock.periodChg);
                    }
                } else if (columnId == 48) {
                    TextView tvTheme = columnView.findViewById(IdRes.columnLink);
                    if (tvTheme != null) {
                        // The cached name and themes are copied onto the row item because that
                        // item becomes the link's tag and reaches RegionStockFragment when tapped.
                        if (item != null) {
                            if (stock != null) {
                                item.name = stock.name;
                            }
                            StockExtra extra = extraMap.get(UPMarketDataCache.getStockKey(item.setCode, item.code));
                            item.themes = extra == null ? null : extra.labels;
                        }
                        if (!tipsHelper.canAccess(context)) {
                            // Without access, the item is still kept as the tag, so a tap reaches
                            // checkAccess in themeClickListener, which decides what happens next.
                            tvTheme.setTag(item);
                            tvTheme.setText("****");
                            tvTheme.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            // only the first theme of the stock is shown
                            Stock2.QuoteItem theme = null;
                            if (item != null && item.themes != null && !item.themes.isEmpty()) {
                                theme = item.themes.get(0);
                            }
                            // A theme is shown only when both its name and code are non-empty, and
                            // the name is what gets displayed. Otherwise the tag is cleared so a
                            // tap does nothing.
                            if (theme != null && !TextUtils.isEmpty(theme.themeName) && !TextUtils.isEmpty(theme.themeCode)) {
                                tvTheme.setTag(item);
                                tvTheme.setText(theme.themeName);
                                tvTheme.setCompoundDrawablesWithIntrinsicBounds(0, 0, ImageIds.linkArrow, 0);
                            } else {
                                tvTheme.setTag(null);
                                tvTheme.setText("-");
                                tvTheme.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                        }
                    }
                } else if (columnId == 73) {
                    TextView tvStat = columnView.findViewById(IdRes.columnLink);
                    if (tvStat != null) {
                        // The tag is the stockMap entry, not the row item, so the board dialog
                        // gets the stock with its fetched fields, or nothing when the entry is
                        // missing.
                        tvStat.setTag(stock);
                        if(stock == null){
                            tvStat.setText("--");
                            tvStat.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            // Shows realtimeBlk2StkCount as the link text, with an arrow marking
                            // it as tappable.
                            tvStat.setText(String.valueOf(stock.realtimeBlk2StkCount));
                            tvStat.setCompoundDrawablesWithIntrinsicBounds(0, 0, ImageIds.linkArrow, 0);
                        }
                    }
                }  else if (columnId == 69) {
                    if (stock != null) {
                        strValue = MarketFormatter.formatChangePercent(stock.periodMaxChg, stock.periodMaxChg);
                        intColor = QuoteColorUtil.getColorByValue(context, stock.periodMaxChg);
                    }
                } else if (columnId == 70) {
                    if (stock != null) {
                        strValue = NumberFormatter.format(stock.periodVol);
                        intColor = colorHelper.getTextColor(context);
                    }
                } else if (columnId == 71) {
                    if (stock != null) {
                        strValue = NumberFormatter.format(stock.periodAmt);
                        intColor = colorHelper.getTextColor(context);
                    }
                } else if (columnId == 72) {
                    if (stock != null) {
                        strValue = NumberFormatter.format(stock.periodMainBuy);
                        intColor = QuoteColorUtil.getColorByValue(context, stock.periodMainBuy);
                    }
                }

                // The value view is looked up in every cell, including link cells, and is set only
                // when present.
                if (tvValue != null) {
                    tvValue.setText(strValue);
                    tvValue.setTextColor(intColor);
                }
            }
        }

        // maps each column to the field it is sorted by
        @Override
        public void fillSortStates(Map<Integer, Integer> sortMap) {
            // Column 1 has no entry here; the sort value sent to the server comes from this map.
            sortMap.put(68, 94);
            sortMap.put(73, 103);
            sortMap.put(69, 95);
            sortMap.put(48, 86);
            sortMap.put(70, 98);
            sortMap.put(71, 99);
            sortMap.put(72, 101);
        }

        @Override
        public float getColumnWidthRatio(int column) {
            // For tab 1 the ratios add up to 0.32 + 0.24 + 0.32 + 0.30 + 0.32 + 0.30 + 0.30 =
            // 2.10. For tab 2, where column 73 falls back to 0.24, they add up to 2.02.
            if (column == 1) {
                return 0.32f;
            }
            if (column == 69
                    || column == 71
                    || column == 72) {
                return 0.30f;
            }
            if (column == 48
                    || column == 70) {
                return 0.32f;
            }
            return 0.24f;
        }

        private String getColumnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(InfoStrings.columnNameTitle);
            } else if (columnId == 68) {
                return context.getString(InfoStrings.columnChangeTitle);
            } else if (columnId == 48) {
                return context.getString(InfoStrings.columnThemeTitle);
            } else if (columnId == 73) {
                return context.getString(InfoStrings.columnBoardTitle);
            } else if (columnId == 69) {
                return context.getString(InfoStrings.columnPeriodChangeTitle);
            } else if (columnId == 70) {
                return context.getString(InfoStrings.columnTurnoverTitle);
            } else if (columnId == 71) {
                return context.getString(InfoStrings.columnAmountTitle);
            } else if (columnId == 72) {
                return context.getString(InfoStrings.columnNetValueTitle);
            }
            // Unknown column ids get an empty title.
            return "";
        }

        private View.OnClickListener themeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stock2 item = (Stock2) v.getTag();
                // A tap opens the theme dialog only for a tagged item and only after checkAccess
                // allows it.
                if (item != null && tipsHelper.checkAccess(v)) {
                    RegionStockFragment.newInstance(item, themeId, themeSubId).show(getChildFragmentManager(), "region_theme_dialog");
                }
            }
        };

        private View.OnClickListener stockClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stock2 item = (Stock2) v.getTag();
                // No access check here. A null tag, set when stockMap has no entry for the row,
                // makes the tap do nothing.
                if(item != null){
                    MarketTableFragment.newInstance(item, themeId, themeSubId).show(getChildFragmentManager(), "region_stock_dialog");
                }
            }
        };
    }

    private void loadStockExtras() {
        // With no page rows there is nothing to enrich, so no request is sent.
        if (items.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setType(7);

        Map<String, Map<Integer, Object>> extraParams = new HashMap<>();
        for (Stock2 item : items) {
            request.add(item.setCode, item.code);

            // send back the cached theme timestamp of each stock
            StockExtra extra = extraMap.get(UPMarketDataCache.getStockKey(item.setCode, item.code));
            if (extra != null) {
                Map<Integer, Object> extMapCur = new HashMap<>();
                extMapCur.put(86, extra.updateTime);
                extraParams.put(item.setCode + "|" + item.code, extMapCur);
            }
        }
        request.setExtraParams(extraParams);

        // Uses the same rank id as loadPage for the tab. The field list has 86 for tab 1 and 103
        // for tab 2, which are the sort fields of columns 48 and 73 in fillSortStates.
        if (tabType == 1) {
            request.setRankId(62);
            request.setFields(new int[] {2, 94, 86, 95, 98, 99, 101});
        } else if (tabType == 2) {
            request.setRankId(70);
            request.setFields(new int[] {2, 94, 103, 95, 98, 99, 101});
        }

        Map<Integer, String> params = new HashMap<>();
        params.put(1, String.valueOf(themeId));
        params.put(2, String.valueOf(themeSubId));
        request.setParams(params);

        // This request goes through KLineApi rather than dataRequester, and the foreground check
        // below ignores responses that arrive after the fragment has left the foreground.
        KLineApi.request(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    List<Stock2> items = dataSet.getStockRankExtList();
                    if (items != null && !items.isEmpty()) {
                        for (Stock2 item : items) {
                            if (item != null) {
                                int key = UPMarketDataCache.getStockKey(item.setCode, item.code);
                                // This is where stockMap gains entries, and a later response
                                // overwrites earlier data for the same key.
                                stockMap.put(key, item);

                                List<Stock2.QuoteItem> labels = item.themes;
                                // Labels are cached only when present, so a response without
                                // themes keeps any labels stored before.
                                if (labels != null && !labels.isEmpty()) {
                                    extraMap.put(key, new StockExtra(item.themes, item.themeTime));
                                }
                            }
                        }
                        // The table is refreshed so that rows already on screen rebind from the
                        // updated maps.
                        columnView.requestRefresh();
                    }
                }
            }
        });
    }

    private void updateStockCache(List<Stock2> stocks) {
        // stockMap is swapped for a new map that keeps only the old entries whose keys appear in
        // the new page. An empty or null page leaves it empty. The new page's rows are not
        // inserted here.
        SparseArray<Stock2> oldStocks = stockMap;
        stockMap = new SparseArray<>();
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        for (Stock2 stock : stocks) {
            if (stock != null) {
                int key = UPMarketDataCache.getStockKey(stock.setCode, stock.code);
                Stock2 item = oldStocks.get(key);
                if (item != null) {
                    stockMap.put(key, item);
                }
            }
        }
    }

    /**
     * The four view-state helpers each make exactly one of the table, empty view and progress view
     * visible.
     */
    private void showContent() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        progressView.setVisibility(View.GONE);
    }

    private void showError() {
        columnView.setVisibility(View.GONE);
        // The retry action runs the same show-loading, cancel and reload sequence as the setters.
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.networkError), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelLoad();
                loadPage();
            }
        });
        progressView.setVisibility(View.GONE);
    }

    private void showLoading() {
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    private void loadPage() {
        // A zero themeId means no theme has been set yet, so nothing is requested.
        if (themeId == 0) {
            return;
        }

        // The refresh flag is captured before it is cleared so that the response knows whether to
        // scroll back to the top.
        final boolean isRefresh = refreshing;
        if (refreshing) {
            offset = DEFAULT_OFFSET;
            refreshing = false;
        }

        // The requested offset is captured so the response can tell whether a newer window has
        // replaced this one.
        final int curOffset = offset;
        QuoteRequest request = new QuoteRequest();
        request.setType(7);
        if (tabType == 1) {
            request.setRankId(62);
        } else if (tabType == 2) {
            request.setRankId(70);
            // Only the board tab also sends a block code.
            request.setBlockCode("9999900001");
        }

        List<Integer> stepNumbers = new ArrayList<>();
        // Filter values 1 and/or 3 are joined into one request value, and nothing is sent when
        // neither flag is set.
        if (filterOne) {
            stepNumbers.add(1);
        }
        if (filterThree) {
            stepNumbers.add(3);
        }
        if (!stepNumbers.isEmpty()) {
            request.setFilterValues(CommonUtils.join(stepNumbers));
        }

        Map<Integer, String> params = new HashMap<>();
        params.put(1, String.valueOf(themeId));
        params.put(2, String.valueOf(themeSubId));
        request.setParams(params);

        // The server sorts by the field the column shows (fillSortStates), not by the column id.
        request.setSortColumn(adapter.getSortIcon());
        request.setSortOrder(adapter.getSortOrder());

        request.setOffset(curOffset);
        request.setCount(pageSize);

        dataRequester.startRequest(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                // drop responses of pages that are no longer current
                if (curOffset != offset) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    List<Stock2> items = dataSet.getDayLines();
                    int count = dataSet.getCount();

                    // The cache is pruned before the page rows replace items, so keys from the
                    // previous window are dropped.
                    updateStockCache(items);

                    StockRankFragment.this.items.clear();
                    if (items != null) {
                        StockRankFragment.this.items.addAll(items);
                    }
                    // This clamps the offset so that the page fits within the count. For example,
                    // with offset 45, 10 rows and count 50, min(45, 40) gives 40. A count smaller
                    // than the rows gives a negative value, which the next line raises to 0.
                    offset = Math.min(offset, count - StockRankFragment.this.items.size());
                    offset = Math.max(offset, DEFAULT_OFFSET);
                    List<Stock2> dataItems = new ArrayList<>();
                    // Pads the list so each stock sits at its absolute rank position and the list
                    // length equals the total count. For example, with offset 20, 15 rows and
                    // count 50, the list is 20 nulls, then 15 stocks, then 15 nulls. The padding
                    // uses the clamped offset.
                    for (int i = DEFAULT_OFFSET; i < offset; i++) {
                        dataItems.add(null);
                    }
                    if (!StockRankFragment.this.items.isEmpty()) {
                        dataItems.addAll(StockRankFragment.this.items);
                    }
                    // The trailing padding fills the list up to count. When the rows already reach
                    // or exceed count, nothing is added.
                    int emptyCount = count - dataItems.size();
                    if (emptyCount > DEFAULT_OFFSET) {
                        for (int i = DEFAULT_OFFSET; i < emptyCount; i++) {
                            dataItems.add(null);
                        }
                    }

                    columnView.setData(dataItems);
                    // Only a sort-triggered load jumps back to the first row.
                    if (isRefresh) {
                        recyclerView.scrollToPosition(DEFAULT_OFFSET);
                    }

                    // An empty result shows the empty view. Otherwise the extras for the page rows
                    // are requested.
                    if (columnView.getItemCount() == DEFAULT_OFFSET) {
                        showEmpty();
                    } else {
                        showContent();
                        loadStockExtras();
                    }
                    // Recorded only after a successful apply, so onItemClick keeps the last shown
                    // page's offset through failures.
                    loadedOffset = offset;
                } else {
                    // On failure, rows already shown stay visible, and the error view appears only
                    // when the table is empty.
                    if (columnView.getItemCount() == DEFAULT_OFFSET) {
                        showError();
                    } else {
                        showContent();
                    }
                }
            }
        });
    }

    private void cancelLoad() {
        // This stops only the page request started under id 0 in loadPage.
        dataRequester.stopRequest(0);
    }
}
