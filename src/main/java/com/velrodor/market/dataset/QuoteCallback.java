package com.velrodor.market.dataset;

import com.velrodor.sdk.market.QuoteResponse;

/**
 * Receives the data of a market request on the main thread. The SDK calls
 * {@link #onResponse(MarketDataSet)}; callers override whichever of the names below they use, and
 * each default hands the data on to the next name, so an override of any of them is reached.
 */
public interface QuoteCallback {

    default void onResponse(MarketDataSet dataSet) {
        onResult(dataSet);
    }

    default void onResult(MarketDataSet dataSet) {
        onResult((DataResult) dataSet);
    }

    default void onResult(DataResult result) {
        onQuoteResult((MarketDataSet) result);
    }

    default void onQuoteResult(MarketDataSet dataSet) {
        onQuote(dataSet);
    }

    default void onQuote(MarketDataSet dataSet) {
        onQuoteLoaded(dataSet);
    }

    default void onQuoteLoaded(MarketDataSet dataSet) {
        onDataLoaded(dataSet);
    }

    default void onDataLoaded(MarketDataSet dataSet) {
        onData(dataSet);
    }

    default void onData(MarketDataSet dataSet) {
        onResponse(new QuoteResponse(dataSet));
    }

    default void onResponse(QuoteResponse response) {
    }
}
