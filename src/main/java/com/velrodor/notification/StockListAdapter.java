/*
 * A grid adapter showing one cell per stock, with its name and change percent. setStocks fixes the
 * rows and their order. putStockQuotes fills a lookup keyed by code plus "_" plus market, and each
 * bound row reads its live values from it. Tapping a cell passes its StockQuote to the listener.
 */
package com.velrodor.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stock list adapter
 */
public class StockListAdapter extends GridAdapter.ItemAdapter {

    public interface OnStockClickListener {
        void onStockClick(StockQuote stock);
    }

    private OnStockClickListener listener;
    /**
     * The row list is owned by the adapter. setStocks copies the caller's items into it rather
     * than keeping the caller's list.
     */
    private List<StockQuote> stocks = new ArrayList<>();
    /**
     * The quote lookup is keyed by code + "_" + market. setStocks does not clear it, so quotes
     * build up across calls, and a newer quote replaces an older one with the same key.
     */
    private Map<String, StockQuote> stockMap = new HashMap<>();

    public StockListAdapter(OnStockClickListener listener) {
        this.listener = listener;
    }

    public void setStocks(List<StockQuote> stocks) {
        this.stocks.clear();
        // A null or empty argument leaves the grid empty, and the change is still announced.
        if (stocks != null && !stocks.isEmpty()) {
            this.stocks.addAll(stocks);
        }
        notifyDataSetChanged();
    }

    public void putStockQuotes(List<StockQuote> quotes) {
        if (quotes != null && !quotes.isEmpty()) {
            for (StockQuote quote : quotes) {
                // A quote whose key matches no row is stored but has no effect until a row with
                // that key is set.
                stockMap.put(quote.code + "_" + quote.market, quote);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_dialog_stock_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
        ((StockViewHolder) holder).bind(stocks.get(position));
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    private class StockViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener {

        private StockQuote item;
        private TextView nameView;
        private TextView ratioView;

        StockViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.notification_dialog_stock_name);
            ratioView = itemView.findViewById(R.id.notification_dialog_stock_ratio);
            itemView.setOnClickListener(this);
        }

        void bind(StockQuote item) {
            this.item = item;

            Context context = itemView.getContext();
            // The flat color is the default. It is kept when the item is null or has no quote.
            int color = QuoteColorUtil.getFlatColor(context);
            String name = null;
            String changePercent = null;
            if (item != null) {
                name = item.name;

                String key = item.code + "_" + item.market;
                StockQuote stockInfo = stockMap.get(key);
                if (stockInfo != null) {
                    // The row's own name takes precedence, and the quote's name is used only when
                    // the row has none.
                    if (TextUtils.isEmpty(name)) {
                        name = stockInfo.name;
                    }
                    double ratio = stockInfo.changeRatio;
                    changePercent = MarketFormatter.formatChangePercent(ratio, stockInfo.changeValue);
                    // The color follows the sign of changeRatio, as chosen by
                    // QuoteColorUtil.getColorByValue.
                    color = QuoteColorUtil.getColorByValue(context, ratio);
                }
            }
            // A missing name or change value shows "--" so the cell never shows blank text.
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            ratioView.setText(TextUtils.isEmpty(changePercent) ? "--" : changePercent);
            ratioView.setTextColor(color);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The bound item is passed on as is, so a row bound to null gives the listener
                // null.
                listener.onStockClick(item);
            }
        }
    }
}
