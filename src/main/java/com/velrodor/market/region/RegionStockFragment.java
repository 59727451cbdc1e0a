/*
 * Shows one stock's related items as a bottom-sheet table, with a fixed name column and six
 * scrolling columns of weekly figures that can be sorted by tapping their headers. newInstance
 * copies the item list, initView builds the table and shows either the list or an empty view,
 * onResumed asks for quotes and onStopped stops that request. Each successful response is stored
 * in quoteMap by market and code. The inner adapter reads quoteMap when it binds cells and
 * compares rows, so every response is followed by a re-sort and redraw. Tapping a row opens a
 * stock pager, and tapping a count cell opens a MarketTableFragment.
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

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionStockFragment extends BaseBottomDialogFragment implements View.OnClickListener, UPFixedColumnView.ItemClickListener<Stock2.QuoteItem> {
    /**
     * Rows of the table, in display order; sortAndShowList sorts this same list in place, so the
     * row order and the order handed to the stock pager on a tap always match.
     */
    private List<Stock2.QuoteItem> stockList = new ArrayList<>();
    /**
     * May be null; it supplies the dialog title and the market and code opened by the detail
     * button.
     */
    private Stock2 stock;
    private int categoryId;
    private int subCategoryId;
    private QuoteRequester quoteRequester;
    /**
     * Latest quote per row, keyed by UPMarketDataCache.makeKey(market, code). Entries are added or
     * overwritten and never removed, so a row with no entry yet is drawn with placeholders.
     */
    private SparseArray<Stock2> quoteMap = new SparseArray<>();
    private StockColumnAdapter columnAdapter;
    /**
     * Supplies the text, base and secondary colors used by both the fixed column and the scrolling
     * columns.
     */
    private QuoteDrawableCache colorTheme = new QuoteDrawableCache();

    private UPFixedColumnView<Stock2.QuoteItem> columnView;
    private UPEmptyView emptyView;
    private View loadingView;

    /**
     * Fields are set directly on the new instance. A null stock or null items leaves stockList
     * empty, so the dialog shows the empty view and requestQuotes sends nothing.
     */
    public static RegionStockFragment newInstance(Stock2 stock, int categoryId, int subCategoryId) {
        RegionStockFragment fragment = new RegionStockFragment();
        fragment.stock = stock;
        if (stock != null && stock.items != null) {
            fragment.stockList.addAll(stock.items);
        }
        fragment.categoryId = categoryId;
        fragment.subCategoryId = subCategoryId;
        return fragment;
    }

    /**
     * Stops the request that requestQuotes registered under id 0, so no response arrives while the
     * dialog is stopped.
     */
    @Override
    public void onStopped() {
        cancelQuoteRequest();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.region_stock_dialog;
    }

    /**
     * Does nothing without any of the AUTH_IDS permissions or with no data. Null items are skipped
     * when the list is built, and the tapped index is passed on unchanged.
     */
    @Override
    public void onItemClick(View view, List<Stock2.QuoteItem> data, int index) {
        if (!AuthIdGroups.hasAnyAuth(view.getContext(), AuthIdGroups.AUTH_IDS) || data == null || data.isEmpty()) {
            return;
        }
        ArrayList<StockQuote> list = new ArrayList<>();
        for (Stock2.QuoteItem quoteItem : data) {
            if (quoteItem != null) {
                list.add(new StockQuote(quoteItem.market, quoteItem.code));
            }
        }
        if (!list.isEmpty()) {
            MarketNavigator.openStockPager(getContext(), list, index);
        }
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        // requestQuotes and cancelQuoteRequest both use quoteRequester, so they depend on initView
        // having run first.
        quoteRequester = new QuoteRequester(context, 5000);

        view.findViewById(IdRes.region_stock_close).setOnClickListener(this);
        view.findViewById(IdRes.region_stock_cancel).setOnClickListener(this);
        view.findViewById(IdRes.region_stock_detail).setOnClickListener(this);

        UPAutoSizeTextView tvTitle = view.findViewById(IdRes.region_stock_title);
        // Falls back to "--" when there is no stock or its name is empty.
        tvTitle.setText(context.getString(InfoStrings.region_stock_title, TextUtils.isEmpty(stock == null ? null : stock.name) ? "--" : stock.name));

        columnView = view.findViewById(IdRes.region_stock_list);
        emptyView = view.findViewById(IdRes.region_stock_empty);
        loadingView = view.findViewById(IdRes.region_stock_loading);
        columnView.setMaskEnable(true);
        columnView.setItemClickListener(this);
        // Must come before setData, because the adapter and its sort state are created here and
        // sortAndShowList reads columnAdapter.
        setupColumnView(context);
        // The loading view is hidden on both branches. The first setData is not sorted, since no
        // quotes exist yet and compareBy would rank every pair as equal.
        if (stockList.isEmpty()) {
            showEmpty();
        } else {
            columnView.setData(stockList);
            showList();
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // The detail button dismisses the dialog even when stock is null and nothing is opened.
        if (resId == IdRes.region_stock_close || resId == IdRes.region_stock_cancel) {
            dismiss();
        } else if (resId == IdRes.region_stock_detail) {
            if (stock != null) {
                AppRouter.openStockInfo(v.getContext(), stock.market, stock.code);
            }
            dismiss();
        }
    }

    @Override
    public void onResumed() {
        requestQuotes();
    }

    /**
     * A sort order of 0 means unsorted, so the list keeps its current order. Collections.sort is
     * stable, so rows that compare equal, such as two rows without quotes, keep their relative
     * order. setData is called even without sorting so that new quote values are redrawn.
     */
    private void sortAndShowList() {
        if (!stockList.isEmpty() && columnAdapter.getSortOrder() != 0) {
            Collections.sort(stockList, columnAdapter);
        }
        columnView.setData(stockList);
    }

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

    private void requestQuotes() {
        // No request is made for an empty list, or when categoryId is 0.
        if (stockList.isEmpty() || categoryId == 0) {
            return;
        }
        QuoteRequest quoteRequest = new QuoteRequest();
        // The request flags, function id and field ids are passed exactly as written. Both
        // category ids are sent as params 1 and 2.
        quoteRequest.setRequestFlags(7);
        quoteRequest.setFunctionId(62);
        for (Stock2.QuoteItem quoteItem : stockList) {
            quoteRequest.addStock(quoteItem.market, quoteItem.code);
        }
        quoteRequest.setFields(new int[]{2, 94, 103, 95, 98, 99, 101});
        Map<Integer, String> params = new HashMap<>();
        params.put(1, String.valueOf(categoryId));
        params.put(2, String.valueOf(subCategoryId));
        quoteRequest.setParams(params);
        quoteRequester.startRequest(0, quoteRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Responses that arrive after the dialog has left the foreground are dropped, so
                // the table is never touched then.
                if (!isInForeground()) {
                    return;
                }
                // A failed or empty response leaves the stored quotes and the table as they were,
                // so rows keep showing their last values, or placeholders.
                if (dataSet.isSuccessful()) {
                    List<Stock2> list = dataSet.getStockRankExtList();
                    if (list != null && !list.isEmpty()) {
                        for (Stock2 item : list) {
                            if (item != null) {
                                // Null entries are skipped, and a repeated market and code
                                // replaces the earlier quote.
                                quoteMap.put(UPMarketDataCache.makeKey(item.market, item.code), item);
                            }
                        }
                        sortAndShowList();
                    }
                }
            }
        });
    }

    private void cancelQuoteRequest() {
        quoteRequester.stopRequest(0);
    }

    /**
     * The adapter starts sorted on column 68, the weekly rise rate title, with order 2. compareBy
     * negates the comparison for any order other than 1. Each change from a header tap re-runs
     * sortAndShowList.
     */
    private void setupColumnView(Context context) {
        columnAdapter = new StockColumnAdapter();
        columnAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        columnAdapter.setSortColumn(68);
        columnAdapter.setSortOrder(2);
        columnAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                sortAndShowList();
            }
        });
        columnView.setAdapter(columnAdapter);
        columnView.rebuild(false);
    }

    private class StockColumnAdapter extends SortableColumnAdapter<Stock2.QuoteItem> implements View.OnClickListener {
        // the first id is the fixed name column, the others are the scrolling columns
        private int[] columnIds = {1, 68, 73, 69, 70, 71, 72};

        /**
         * Ids 68 and 73 take the 0.24 default. The other scrolling columns get 0.3 or 0.32, and
         * the fixed name column gets 0.32.
         */
        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.32f;
            } else if (columnId == 69
                    || columnId == 71
                    || columnId == 72) {
                return 0.3f;
            } else if (columnId == 70) {
                return 0.32f;
            } else {
                return 0.24f;
            }
        }

        @Override
        public int compareBy(Stock2.QuoteItem lhs, Stock2.QuoteItem rhs, int sortColumn) {
            Stock2 stock1 = quoteMap.get(UPMarketDataCache.makeKey(lhs.market, lhs.code));
            Stock2 stock2 = quoteMap.get(UPMarketDataCache.makeKey(rhs.market, rhs.code));
            // Items without a quote yet go after those with one, whatever the order.
            if (stock1 == null || stock2 == null) {
                return stock1 == stock2 ? 0 : (stock1 == null ? 1 : -1);
            }
            int value = 0;
            if (sortColumn == 68) {
                value = CommonUtils.compareWithEpsilon(stock1.weekRiseRate, stock2.weekRiseRate);
            } else if (sortColumn == 73) {
                value = CommonUtils.compareLongs(stock1.weekLineCount, stock2.weekLineCount);
            } else if (sortColumn == 69) {
                value = CommonUtils.compareWithEpsilon(stock1.weekFundSurplusSmall, stock2.weekFundSurplusSmall);
            } else if (sortColumn == 70) {
                value = CommonUtils.compareWithEpsilon(stock1.weekFundSurplusMid, stock2.weekFundSurplusMid);
            } else if (sortColumn == 71) {
                value = CommonUtils.compareWithEpsilon(stock1.weekFundSurplusLarge, stock2.weekFundSurplusLarge);
            } else if (sortColumn == 72) {
                value = CommonUtils.compareWithEpsilon(stock1.weekFundInflow, stock2.weekFundInflow);
            }
            if (getSortOrder() == 1) {
                return value;
            }
            return -value;
        }

        @Override
        public void onBindLeftColumn(View view, Stock2.QuoteItem data, int index) {
            Context context = view.getContext();
            UPAutoSizeTextView tvName = view.findViewById(IdRes.stock_name);
            TextView tvCode = view.findViewById(IdRes.stock_code);
            if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                tvName.setText("******");
                tvName.setTextColor(colorTheme.getTextColor(context));
                tvCode.setText("******");
                return;
            }
            Stock2 stock2 = data == null ? null : quoteMap.get(UPMarketDataCache.makeKey(data.market, data.code));
            if (stock2 != null) {
                boolean isOptional = OptionalStockCache.isOptionalStock(context, stock2.market, stock2.code);
                tvName.setText(TextUtils.isEmpty(stock2.name) ? "--" : stock2.name);
                tvName.setTextColor(isOptional ? colorTheme.getSecondaryColor(context) : colorTheme.getBaseColor(context));
                tvCode.setText(TextUtils.isEmpty(stock2.code) ? "--" : stock2.code);
            } else {
                tvName.setText("--");
                tvName.setTextColor(QuoteColorUtil.getFlatColor(context));
                tvCode.setText("--");
            }
        }

        @Override
        public void onBindRightColumn(View view, Stock2.QuoteItem data, int index) {
            Context context = view.getContext();
            double value;
            int color;
            String text;
            Stock2 stock2 = data == null ? null : quoteMap.get(UPMarketDataCache.makeKey(data.market, data.code));
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // The cell is found by the boxed Integer tag set in createRightView. View tags are
                // matched with equals, so the boxed ids match.
                View columnView = view.findViewWithTag(columnId);
                UPAutoSizeTextView textView = columnView.findViewById(IdRes.column_text);
                color = QuoteColorUtil.getFlatColor(context);
                text = "-";
                if (columnId == 68) {
                    if (stock2 != null) {
                        value = stock2.weekRiseRate;
                        text = MarketFormatter.formatChangePercent(value, value);
                        color = QuoteColorUtil.getColorByValue(context, stock2.weekRiseRate);
                    }
                } else if (columnId == 73) {
                    TextView tvCount = columnView.findViewById(IdRes.count_text);
                    if (tvCount != null) {
                        // The quote is stored on the count view so that the adapter's onClick
                        // knows which stock was tapped. A null tag and no arrow mean taps do
                        // nothing until a quote arrives.
                        tvCount.setTag(stock2);
                        if (stock2 == null) {
                            tvCount.setText("--");
                            tvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            tvCount.setText(String.valueOf(stock2.weekLineCount));
                            tvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, ImageIds.count_arrow, 0);
                        }
                    }
                } else if (columnId == 69) {
                    if (stock2 != null) {
                        value = stock2.weekFundSurplusSmall;
                        text = MarketFormatter.formatChangePercent(value, value);
                        color = QuoteColorUtil.getColorByValue(context, stock2.weekFundSurplusSmall);
                    }
                } else if (columnId == 70) {
                    if (stock2 != null) {
                        text = NumberFormatter.formatNumber(stock2.weekFundSurplusMid);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 71) {
                    if (stock2 != null) {
                        text = NumberFormatter.formatNumber(stock2.weekFundSurplusLarge);
                        color = colorTheme.getTextColor(context);
                    }
                } else if (columnId == 72) {
                    if (stock2 != null) {
                        text = NumberFormatter.formatNumber(stock2.weekFundInflow);
                        color = QuoteColorUtil.getColorByValue(context, stock2.weekFundInflow);
                    }
                }
                // The null check covers cell layouts without a column_text view, so a missing view
                // does not throw.
                if (textView != null) {
                    textView.setText(text);
                    textView.setTextColor(color);
                }
            }
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(ResourceIds.region_stock_title_item, parent, false);
            textView.setText(getColumnTitle(context, columnIds[0]));
            textView.setLayoutParams(createLayoutParams(columnIds[0]));
            return textView;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View itemView = LayoutInflater.from(context).inflate(ResourceIds.region_stock_left_item, parent, false);
            itemView.setLayoutParams(createLayoutParams(columnIds[0]));
            return itemView;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView tvTitle = (TextView) inflater.inflate(ResourceIds.region_stock_header_item, null);
                tvTitle.setText(getColumnTitle(context, columnId));
                layout.addView(tvTitle, createLayoutParams(columnId));
                bindHeader(tvTitle, columnId);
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
                View itemView;
                if (columnId == 73) {
                    itemView = inflater.inflate(ResourceIds.region_stock_count_item, layout, false);
                    itemView.findViewById(IdRes.count_text).setOnClickListener(this);
                } else {
                    itemView = inflater.inflate(ResourceIds.region_stock_right_item, layout, false);
                }
                itemView.setTag(columnId);
                layout.addView(itemView, createLayoutParams(columnId));
            }
            return layout;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == IdRes.count_text) {
                Stock2 data = (Stock2) v.getTag();
                if (data != null) {
                    MarketTableFragment.newInstance(data, categoryId, subCategoryId).show(getChildFragmentManager(), "region_stock_dialog");
                }
            }
        }

        /**
         * Any id that is not listed gets an empty title.
         */
        private String getColumnTitle(Context context, int columnId) {
            switch (columnId) {
                case 1:
                    return context.getString(InfoStrings.stock_name);
                case 73:
                    return context.getString(InfoStrings.week_line_count);
                case 68:
                    return context.getString(InfoStrings.week_rise_rate);
                case 69:
                    return context.getString(InfoStrings.week_fund_surplus_small);
                case 70:
                    return context.getString(InfoStrings.week_fund_surplus_mid);
                case 71:
                    return context.getString(InfoStrings.week_fund_surplus_large);
                case 72:
                    return context.getString(InfoStrings.week_fund_inflow);
            }
            return "";
        }
    }
}
