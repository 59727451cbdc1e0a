package com.velrodor.data.market;

import com.velrodor.market.dataset.QuoteCallback;

/**
 * The callback of the market facade (KLineApi, QuoteRequester) under the name the stock detail
 * pages use; override any of QuoteCallback's names.
 */
public interface MarketCallback extends QuoteCallback {
}
