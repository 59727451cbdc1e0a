package com.velrodor.sdk.market;

import android.content.Context;

import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.sdk.market.internal.MarketClient;

/**
 * One-shot money-flow and DDE requests.
 */
public final class QuoteManager {

    private static MarketClient client;

    private QuoteManager() {
    }

    private static synchronized MarketClient client(Context context) {
        if (client == null) {
            client = new MarketClient(context);
        }
        return client;
    }

    /**
     * The money flow of the request's first stock.
     */
    public static void requestMoneyFlow(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.TYPE_MONEY_FLOW, request, callback);
    }

    /**
     * The money trend (DDZ) of the request's stock.
     */
    public static void requestDDE(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.TYPE_DDZ, request, callback);
    }
}
