package com.velrodor.market.dataset;

/**
 * Receives the data of a market request on the main thread.
 */
public interface QuoteCallback {

    void onResponse(MarketDataSet dataSet);
}
