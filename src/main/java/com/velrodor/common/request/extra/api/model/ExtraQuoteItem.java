package com.velrodor.common.request.extra.api.model;

import com.velrodor.market.dataset.model.QuoteItem;

/**
 * A stock's extra quote data (RequestApi.requestType31), shown in the watchlist row's footer.
 */
public class ExtraQuoteItem extends QuoteItem {
}
