/*
 * Shows a stock's info grid through a StockInfoAdapter that takes two inputs: the inherited
 * stockData quote and a QuoteItem filter. A state-1 load pushes both into the adapter, while a
 * later quote or filter change reaches it directly only while the fragment is in the foreground.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.view.View;

import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.quotes.R;
import com.velrodor.event.StockInfoAdapter;

public class StockDetailGridFragment extends com.velrodor.common.BaseTabFragment {
    private UPAdapterGridView gridView;
    private StockInfoAdapter gridAdapter;

    /**
     * The filter is kept even while in the background, so the next state-1 load can hand it to the
     * adapter.
     */
    private QuoteItem filter;

    @Override
    public int getLayoutId() {
        return R.layout.up_market_stock_detail_grid_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.up_market_stock_detail_grid_title);
    }

    @Override
    public void initView(View v) {
        gridView = v.findViewById(R.id.up_market_stock_detail_grid);
        gridView.setAdapter(gridAdapter = new StockInfoAdapter());
    }

    @Override
    public void loadData(int state) {
        if (state == 1) {
            gridAdapter.setStockData(stockData);
            gridAdapter.setTradeData(filter);
        }
    }

    @Override
    public void onStockChanged(StockQuote quote) {
        super.onStockChanged(quote);
        // In the background only the superclass receives the new quote, and the adapter catches up
        // on the next state-1 load.
        if (isInForeground()) {
            gridAdapter.setStockData(quote);
        }
    }

    @Override
    public void onStopped() {
    }

    public void setFilter(QuoteItem filter) {
        this.filter = filter;
        if (isInForeground()) {
            gridAdapter.setTradeData(filter);
        }
    }
}
