package com.velrodor.common.request;

/**
 * Gets the answer of a RequestManager or RequestApi request, on the main thread, failed answers
 * too: check isSuccess before reading data.
 */
public interface ResponseListener {
    void onResponse(RequestContext context);
}
