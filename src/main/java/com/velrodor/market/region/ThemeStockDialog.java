/*
 * Shows a dialog listing the stocks given through setStocks, each with its change percent.
 * setStocks fills the list before the dialog resumes, and onResumed requests quotes for the whole
 * list. Replies go into quoteCache under UPMarketDataCache.p(market, code), and each row looks
 * itself up by that same key. A row with a quote shows its figure and opens the stock on tap.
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
import com.velrodor.market.R;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQExtend.HStockID;

import java.util.ArrayList;
import java.util.List;

public class ThemeStockDialog extends BaseDialogFragment implements View.OnClickListener {
    private UPAdapterListView listView;

    private StockAdapter adapter;

    /**
     * Owned by the dialog; setStocks copies entries in, so later changes to the caller's list do
     * not reach the rows.
     */
    private List<HStockID> stocks = new ArrayList<>();
    /**
     * Keyed by the int that UPMarketDataCache.p returns for market and code; entries are added,
     * never cleared.
     */
    private SparseArray<StockQuote> quoteCache = new SparseArray<>();

    @Override
    public int getDialogWidth(Context context) {
        // Eighty percent of the screen width, so 1080 px gives 864.
        return (int) (0.8f * DisplayUtils.getScreenWidth(context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_theme_stock_dialog;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.upsdk_dialog_close_btn).setOnClickListener(this);
        listView = view.findViewById(R.id.resid_lower_sf_listview);
        adapter = new StockAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, so any click here dismisses.
        dismiss();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onResumed() {
        // An empty list sends no request and shows no rows.
        if (!stocks.isEmpty()) {
            loadQuotes();
        }
    }

    public void setStocks(List<HStockID> stocks) {
        this.stocks.clear();
        if (stocks != null && !stocks.isEmpty()) {
            this.stocks.addAll(stocks);
        }
    }

    public void showStocksDialog(FragmentManager manager) {
        // Showing after the state is saved would throw IllegalStateException, so the call quietly
        // does nothing.
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, "themefsb_dialog");
    }

    private void loadQuotes() {
        QuoteRequest request = new QuoteRequest();
        for (HStockID s : stocks) {
            request.add(s.market, s.code);
        }
        KLineApi.requestQuote(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                onQuotesLoaded(result);
            }
        });
    }

    private void onQuotesLoaded(MarketDataSet ds) {
        // A reply that arrives after the dialog has left the foreground is dropped.
        if (!isInForeground()) {
            return;
        }
        if (ds.isSuccess()) {
            List<StockQuote> quotes = ds.getIndexList();
            if (quotes != null && !quotes.isEmpty()) {
                for (StockQuote q : quotes) {
                    // Quotes merge into the cache without clearing it, so entries from earlier
                    // replies remain.
                    quoteCache.put(UPMarketDataCache.p(q.setCode, q.code), q);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class StockAdapter extends UPAdapterListView.Adapter {

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.market_theme_stock_item, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            StockViewHolder viewHolder = (StockViewHolder) holder;
            viewHolder.bind(stocks.get(position));
        }

        @Override
        public int getItemCount() {
            return stocks.size();
        }
    }

    private class StockViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView valueText;
        private StockQuote quote;

        public StockViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.resid_lower_name_view);
            valueText = itemView.findViewById(R.id.resid_lower_value_view);
            itemView.setOnClickListener(this);
        }

        public void bind(HStockID stock) {
            // A null stock shows "--" and no quote; names pass through CommonUtils.maskText.
            quote = stock == null ? null : quoteCache.get(UPMarketDataCache.p(stock.market, stock.code));
            String name = stock == null ? "--" : CommonUtils.maskText(stock.name);
            nameText.setText(name);
            if (quote != null) {
                valueText.setText(MarketFormatter.formatChangePercent(quote.changeRatio, quote.nowPrice));
                // The color follows changeRatio through QuoteColorUtil, so rises and falls get
                // their own colors.
                valueText.setTextColor(QuoteColorUtil.getColorByValue(getContext(), quote.changeRatio));
            }
        }

        @Override
        public void onClick(View v) {
            // Uses the quote from the last bind, so a row whose stock has no cached quote ignores
            // taps.
            if (quote != null) {
                MarketNavigator.openStockSingle(v.getContext(), quote);
            }
        }
    }
}
