/*
 * One-method callback that takes a MessageResult when a request finishes.
 */
package com.velrodor.sdk.message;

/**
 * 消息SDK请求回调，在主线程回调。
 */
public interface ResponseCallback {
    void onResponse(MessageResult result);
}
