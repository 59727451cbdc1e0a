package com.velrodor.sdk.market.internal;

import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;

/**
 * One request to the market servers: its kind (the SDK's request numbers: 6 quotes, 4 list by type,
 * 5 list by block, 9 minute data, 12 K-lines, ...), the function it calls, the server request, the
 * caller's parameters and the callback that gets the data set.
 */
public final class MarketRequest {

    public final int type;
    public final String functionName;
    /**
     * The server request, as built for the function.
     */
    public Object requestData;
    public final QuoteRequest quoteRequest;
    public final QuoteCallback callback;
    /**
     * The client that sent the request; the data set names it.
     */
    MarketClient client;

    public MarketRequest(int type, String functionName, Object requestData, QuoteRequest quoteRequest, QuoteCallback callback) {
        this.type = type;
        this.functionName = functionName;
        this.requestData = requestData;
        this.quoteRequest = quoteRequest;
        this.callback = callback;
    }

    public MarketClient getClient() {
        return client;
    }
}
