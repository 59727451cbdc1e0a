/*
 * Shows an 80%-wide dialog listing the stocks passed to setStocks, with each row's change ratio
 * filled in after a quote request. onResumed requests quotes for the whole list. onQuotesLoaded
 * stores each answer in quoteMap under UPMarketDataCache.getKey and refreshes the adapter, whose
 * holders match rows to quotes by set code and code. A row's click opens the stock from its
 * fetched quote, so a row with no quote yet does nothing when tapped. The only view wired to the
 * dialog's own listener is the close view, which dismisses.
 */
package com.velrodor.market.region;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

public class ThemeStockPickDialog extends BaseDialogFragment implements View.OnClickListener {
    private UPAdapterListView listView;
    private ThemeStockAdapter adapter;

    /**
     * Accumulates across responses: entries are added or overwritten, never removed, so a stock
     * keeps its last fetched quote.
     */
    private SparseArray<StockQuote> quoteMap = new SparseArray<>();
    /**
     * setStocks copies the caller's list into this one, so changes to the caller's list do not
     * affect the rows; the StockQuote objects themselves are shared.
     */
    private List<StockQuote> stocks = new ArrayList<>();

    /**
     * Call this before showing. A null or empty list leaves no rows, and onResumed then makes no
     * request.
     */
    public void setStocks(List<StockQuote> stocks) {
        this.stocks.clear();
        if (stocks != null && !stocks.isEmpty()) {
            this.stocks.addAll(stocks);
        }
    }

    @Override
    public int getDialogWidth(Context context) {
        return (int) (DisplayUtils.getScreenWidth(context) * 0.8f);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.stock_pick_dialog;
    }

    @Override
    public void initView(View rootView) {
        View closeView = rootView.findViewById(IdRes.stock_pick_close);
        closeView.setOnClickListener(this);

        listView = rootView.findViewById(IdRes.stock_pick_list);
        listView.setAdapter(adapter = new ThemeStockAdapter());
    }

    @Override
    public void onResumed() {
        // Runs on every resume, so quotes are fetched again each time the dialog comes back.
        if (!stocks.isEmpty()) {
            loadQuotes();
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void loadQuotes() {
        QuoteRequest request = new QuoteRequest();
        for (StockQuote stock : stocks) {
            request.add(stock.setCode, stock.code);
        }
        request.setFields(new int[]{6, 7});
        KLineApi.requestQuote(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                onQuotesLoaded(dataSet);
            }
        });
    }

    private void onQuotesLoaded(MarketDataSet dataSet) {
        // Responses that arrive when isInForeground() is false are dropped.
        if (!isInForeground()) {
            return;
        }

        if (dataSet.isSuccess()) {
            // This local list shadows the field and holds the response quotes. An empty response
            // keeps the earlier quotes and skips the refresh.
            List<StockQuote> stocks = dataSet.getIndexList();
            if (stocks == null || stocks.isEmpty()) {
                return;
            }
            for (StockQuote stock : stocks) {
                quoteMap.put(UPMarketDataCache.getKey(stock.setCode, stock.code), stock);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // When state has been saved, the show is skipped with no signal to the caller.
        if (!fragmentManager.isStateSaved()) {
            super.show(fragmentManager, "ltsb_qdtc_dialog");
        }
    }

    private class ThemeStockAdapter extends UPAdapterListView.Adapter {

        @Override
        public int getItemCount() {
            return stocks.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ThemeStockViewHolder viewHolder = (ThemeStockViewHolder) holder;
            viewHolder.bind(stocks.get(position));
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(ResourceIds.stock_pick_item, parent, false);
            return new ThemeStockViewHolder(view);
        }
    }

    private class ThemeStockViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView changeView;

        private StockQuote quote;

        public ThemeStockViewHolder(View binding) {
            super(binding);
            nameView = binding.findViewById(IdRes.stock_pick_item_name);
            changeView = binding.findViewById(IdRes.stock_pick_item_change);
            binding.setOnClickListener(this);
        }

        public void bind(StockQuote stock) {
            // quote holds the fetched quote rather than the row's stock, and the click handler
            // uses it. So a row can be tapped through only after quotes arrive.
            quote = stock == null ? null : quoteMap.get(UPMarketDataCache.getKey(stock.setCode, stock.code));
            // The row name comes from the caller's stock, not the fetched quote, so it shows
            // before any response arrives.
            String name = stock == null ? "--" : CommonUtils.formatStockName(stock.name);
            nameView.setText(name);
            // Change text and color are set only when a quote exists; otherwise the change view is
            // left as it is.
            if (quote != null) {
                changeView.setText(MarketFormatter.formatChange(quote.changeRatio, quote.precision));
                changeView.setTextColor(QuoteColorUtil.getChangeColor(getContext(), quote.changeRatio));
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the stock using the fetched quote object.
            if (quote != null) {
                MarketNavigator.openStock(v.getContext(), quote);
            }
        }
    }
}
