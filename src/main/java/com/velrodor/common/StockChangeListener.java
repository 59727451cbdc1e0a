package com.velrodor.common;

import com.velrodor.market.dataset.StockQuote;

/**
 * A page that follows the stock its host shows (the stock detail tabs: every BaseTabFragment).
 */
public interface StockChangeListener {
    void onStockChanged(StockQuote quote);
}
