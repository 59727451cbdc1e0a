/*
 * Each method sends one request through RequestManager.send, and the number passed becomes the
 * type of the RequestContext answer. In RequestManager, kind 1 is sent as a market trend request,
 * and any other kind uses the market kind derived from the request.
 */
package com.velrodor.common.request;

import android.content.Context;

import com.velrodor.market.dataset.QuoteRequest;

/**
 * One-shot requests (each answered once, on the main thread); see RequestManager for what a
 * request asks for.
 */
public final class RequestApi {

    private RequestApi() {
    }

    public static void request(Context context, QuoteRequest request, ResponseListener listener) {
        // request, sendRequest and requestNorthFund all pass kind 0, so all three behave the same.
        RequestManager.send(context, 0, request, listener);
    }

    public static void sendRequest(Context context, QuoteRequest request, ResponseListener listener) {
        RequestManager.send(context, 0, request, listener);
    }

    public static void requestType1(Context context, QuoteRequest request, ResponseListener listener) {
        RequestManager.send(context, 1, request, listener);
    }

    public static void requestType5(Context context, QuoteRequest request, ResponseListener listener) {
        RequestManager.send(context, 5, request, listener);
    }

    public static void requestType24(Context context, QuoteRequest request, ResponseListener listener) {
        RequestManager.send(context, 24, request, listener);
    }

    public static void requestType31(Context context, QuoteRequest request, ResponseListener listener) {
        // TYPE_EXTRA_QUOTE is 31, which matches this method's name.
        RequestManager.send(context, RequestContext.TYPE_EXTRA_QUOTE, request, listener);
    }

    public static void requestNorthFund(Context context, QuoteRequest request, ResponseListener listener) {
        RequestManager.send(context, 0, request, listener);
    }
}
