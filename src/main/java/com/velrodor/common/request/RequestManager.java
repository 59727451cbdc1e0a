package com.velrodor.common.request;

import android.content.Context;

import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.sdk.market.internal.MarketClient;

/**
 * Polling requests under ids: each request goes to the market servers at once and again the
 * interval after each answer, until it is cancelled or a new request takes its id. What a
 * request asks for follows what it holds (the quotes of its stocks, a block's stocks, a list by
 * type); the answer comes as a RequestContext of the request's kind, on the main thread.
 */
public class RequestManager {

    private final QuoteRequester requester;

    public RequestManager(Context context) {
        this(context, -1);
    }

    /**
     * @param interval the time between an answer and the next request, in ms; 3000 when not
     *                 positive
     */
    public RequestManager(Context context, int interval) {
        requester = new QuoteRequester(context, interval);
    }

    /**
     * One answer for a one-shot request (RequestApi).
     */
    static void send(Context context, final int type, final QuoteRequest request, final ResponseListener listener) {
        new MarketClient(context).submit(kindOf(type, MarketClient.typeOf(request)), request, toCallback(type, request, listener));
    }

    /**
     * The market kind of a request of the given kind: kind 1 asks a market trend, any other the
     * kind given for it.
     */
    private static int kindOf(int type, int otherKind) {
        return type == 1 ? MarketClient.TYPE_MARKET_TREND : otherKind;
    }

    private static QuoteCallback toCallback(final int type, final QuoteRequest request, final ResponseListener listener) {
        return new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (listener != null) {
                    listener.onResponse(RequestContext.of(type, request, dataSet));
                }
            }
        };
    }

    private void start(int id, int type, QuoteRequest request, ResponseListener listener) {
        requester.request(id, kindOf(type, -1), request, toCallback(type, request, listener));
    }

    public void request(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 0, request, listener);
    }

    public void startRequest(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 0, request, listener);
    }

    public void requestType1(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 1, request, listener);
    }

    public void requestType4(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 4, request, listener);
    }

    public void requestType5(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 5, request, listener);
    }

    public void requestType17(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 17, request, listener);
    }

    public void requestType19(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 19, request, listener);
    }

    public void requestType27(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 27, request, listener);
    }

    public void requestType29(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 29, request, listener);
    }

    public void requestType34(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 34, request, listener);
    }

    public void requestSealData(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 0, request, listener);
    }

    public void requestSealTime(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 0, request, listener);
    }

    public void requestStockTags(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 0, request, listener);
    }

    public void requestStockRanking(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 0, request, listener);
    }

    public void startRank(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 0, request, listener);
    }

    public void startNorthFund(int id, QuoteRequest request, ResponseListener listener) {
        start(id, 0, request, listener);
    }

    /**
     * Stops the request running under the id; its pending answer is dropped.
     */
    public void cancelRequest(int id) {
        requester.cancel(id);
    }

    public void cancel(int id) {
        cancelRequest(id);
    }

    public void stop(int id) {
        cancelRequest(id);
    }
}
