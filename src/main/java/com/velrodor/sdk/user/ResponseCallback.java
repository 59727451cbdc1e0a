/*
 * Receives the Result of an asynchronous call, with its payload typed as T.
 */
package com.velrodor.sdk.user;

/**
 * 回调
 *
 */
public interface ResponseCallback<T> {
    void onResponse(Result<T> result);
}
