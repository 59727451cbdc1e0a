/*
 * Shows the stocks related to the current stock: two index rows and a grid, each entry with its
 * change ratio. One chart-data request for the current stock fills the rows and the grid. One
 * batched quote request then fetches every shown entry and stores the results in quoteCache, keyed
 * by market and code. Holders read that cache on each bind, so after a quote reply the rows and
 * grid are just rebound, and the quote request is cancelled on stop and before a new chart result
 * is applied.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.chart.ChartCallback;
import com.velrodor.common.chart.ChartData;
import com.velrodor.common.chart.model.ChartAxis;
import com.velrodor.common.chart.model.ChartGroup;
import com.velrodor.common.chart.model.ChartLabel;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.quotes.R;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

public class StockRankFragment extends com.velrodor.common.BaseTabFragment {
    private UPAdapterGridView gridView;
    private StockAdapter rankAdapter;

    private IndexHolder topHolder;
    private IndexHolder bottomHolder;
    private View emptyView;

    private QuoteRequester quoteRequester;
    /**
     * Shared by both holder classes and keyed by UPMarketDataCache.p on a market-code pair; a
     * newer quote for a key replaces the older one, and entries are never removed, so a rebind can
     * show an earlier ratio until fresh quotes arrive.
     */
    private SparseArray<StockQuote> quoteCache = new SparseArray<>();

    @Override
    public int getLayoutId() {
        return R.layout.up_market_stock_rank_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.up_market_stock_rank_title);
    }

    @Override
    public void initView(View v) {
        Context context = getContext();
        quoteRequester = new QuoteRequester(context);

        topHolder = new IndexHolder(v.findViewById(R.id.up_market_stock_rank_top_index));
        bottomHolder = new IndexHolder(v.findViewById(R.id.up_market_stock_rank_bottom_index));
        emptyView = v.findViewById(R.id.up_market_stock_rank_empty_view);

        gridView = v.findViewById(R.id.up_market_stock_rank_grid);
        gridView.setAdapter(rankAdapter = new StockAdapter());
    }

    @Override
    public void loadData(int state) {
        // On state 1 the list is fetched only when the grid is empty and a stock is known; once
        // the grid is filled, only the quotes are refreshed.
        if (state == 1) {
            if (rankAdapter.getItemCount() == 0) {
                if (stockData != null) {
                    loadRankList();
                }
            } else {
                requestQuotes();
            }
        }
    }

    @Override
    public void onStockChanged(StockQuote quote) {
        // Captured before super so it reflects the state before the update: it is true only for
        // the first non-null quote, so later quote updates do not reload the list.
        boolean change = stockData == null && quote != null;
        super.onStockChanged(quote);
        if (change && isInForeground()) {
            loadRankList();
        }
    }

    @Override
    public void onStopped() {
        stopQuoteRequest();
    }

    private void loadRankList() {
        Context context = getContext();
        // Dereferences stockData, so callers make sure a stock is known before calling.
        com.velrodor.common.chart.ChartApi.requestChartData(context, stockData.market, stockData.code, new ChartCallback() {
            @Override
            public void onResult(ChartData result) {
                if (!isInForeground()) {
                    return;
                }
                // Only results whose isRoot is true are applied; any other result is ignored.
                if (result.isRoot()) {
                    // A quote request still in flight for the old entries is cancelled before the
                    // entries are replaced.
                    stopQuoteRequest();
                    ChartGroup chartGroup = result.getGroup();
                    // The group's secondary axis feeds the top row and its primary axis the bottom
                    // row; a missing group clears both rows and empties the grid.
                    topHolder.bindIndex(chartGroup == null ? null : chartGroup.secondaryAxis);
                    bottomHolder.bindIndex(chartGroup == null ? null : chartGroup.primaryAxis);
                    rankAdapter.setItems(chartGroup == null ? null : chartGroup.labels);
                    // An empty list shows the empty view in place of the grid.
                    if (rankAdapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                    requestQuotes();
                }
            }
        });
    }

    /**
     * Builds one batched request holding the top index and the bottom index when bound, then every
     * grid entry in order, and sends nothing when the batch is empty.
     */
    private void requestQuotes() {
        QuoteRequest request = new QuoteRequest();
        request.setSimpleData(true);
        ChartAxis topIndex = topHolder.currentItem();
        if (topIndex != null) {
            // The same precision-unit pair forms the cache key in IndexHolder, so the quote
            // returned for this stock is found on rebind.
            request.addStock(topIndex.precision, topIndex.unit);
        }
        ChartAxis bottomIndex = bottomHolder.currentItem();
        if (bottomIndex != null) {
            request.addStock(bottomIndex.precision, bottomIndex.unit);
        }
        for (ChartLabel stockItem : rankAdapter.getItems()) {
            // Label color and text form the stock pair here, matching the key that StockHolder
            // looks up.
            request.addStock(stockItem.color, stockItem.text);
        }
        if (request.getStockCount() == 0) {
            return;
        }
        // Sent under ID 0, the ID that stopQuoteRequest cancels.
        quoteRequester.requestQuote(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<StockQuote> quotes = result.getIndexList();
                    if (quotes != null && !quotes.isEmpty()) {
                        for (StockQuote quote : quotes) {
                            if (quote != null) {
                                // Null quotes are skipped, and every other quote is stored under
                                // the key the holders look up.
                                quoteCache.put(UPMarketDataCache.p(quote.market, quote.code), quote);
                            }
                        }
                    }

                    // After a successful reply, rebinding both rows and the grid shows the new
                    // ratios; a failed reply leaves the last values on screen.
                    topHolder.refreshItem();
                    bottomHolder.refreshItem();
                    rankAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void stopQuoteRequest() {
        quoteRequester.cancelRequest(0);
    }

    /**
     * Index row bound to one ChartAxis; a tap opens stock info for that axis's pair, and a tap on
     * an unbound row does nothing.
     */
    private class IndexHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private UPAutoSizeTextView nameText;
        private TextView valueText;

        private ChartAxis item;

        IndexHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.up_market_stock_rank_item_name);
            valueText = v.findViewById(R.id.up_market_stock_rank_item_value);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Context context = itemView.getContext();
            if (item != null) {
                com.velrodor.common.util.AppRouter.openStockInfo(context, item.precision, item.unit);
            }
        }

        void bindIndex(ChartAxis axis) {
            this.item = axis;
            Context context = itemView.getContext();

            // A missing axis or name shows --, and a missing cached quote shows -- in the flat
            // color; otherwise the change ratio appears as a signed percent, colored from the
            // change value.
            String name = axis == null ? null : axis.name;
            nameText.setText(TextUtils.isEmpty(name) ? "--" : name);
            StockQuote quote = axis == null ? null : quoteCache.get(UPMarketDataCache.p(axis.precision, axis.unit));
            if (quote == null) {
                valueText.setText("--");
                valueText.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                valueText.setText(NumberFormatter.formatPercent(quote.changeRatio, true));
                valueText.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeValue));
            }
        }

        ChartAxis currentItem() {
            return item;
        }

        /**
         * Rebinds the same axis so that a newly cached quote appears without changing the item.
         */
        void refreshItem() {
            bindIndex(item);
        }
    }

    private class StockAdapter extends GridAdapter.ItemAdapter {

        /**
         * The adapter owns this list and setItems refills it in place, while getItems hands the
         * same list to requestQuotes.
         */
        private List<ChartLabel> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder viewHolder, int position) {
            StockHolder holder = (StockHolder) viewHolder;
            holder.bindItem(items.get(position));
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_market_stock_rank_item, parent, false));
        }

        List<ChartLabel> getItems() {
            return items;
        }

        /**
         * Null clears the grid, and the entries are copied into the owned list, so later changes
         * to the caller's list do not reach the adapter.
         */
        void setItems(List<ChartLabel> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Grid cell that binds and opens a stock the same way IndexHolder does, but from a
     * ChartLabel's color and text.
     */
    private class StockHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private UPAutoSizeTextView nameText;
        private TextView valueText;

        private ChartLabel item;

        StockHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.up_market_stock_rank_item_name);
            valueText = v.findViewById(R.id.up_market_stock_rank_item_value);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Context context = itemView.getContext();
            if (item != null) {
                com.velrodor.common.util.AppRouter.openStockInfo(context, item.color, item.text);
            }
        }

        void bindItem(ChartLabel chartLabel) {
            this.item = chartLabel;
            Context context = itemView.getContext();

            String name = chartLabel == null ? null : chartLabel.name;
            nameText.setText(TextUtils.isEmpty(name) ? "--" : name);
            StockQuote quote = chartLabel == null ? null : quoteCache.get(UPMarketDataCache.p(chartLabel.color, chartLabel.text));
            if (quote == null) {
                valueText.setText("--");
                valueText.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                valueText.setText(NumberFormatter.formatPercent(quote.changeRatio, true));
                valueText.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeValue));
            }
        }
    }
}
