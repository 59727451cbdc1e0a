package com.velrodor.sdk.im;

/**
 * Result of an IM call that returns data.
 */
public interface UPIMResultCallback<T> {

    void onSuccess(T data);

    void onError(int errorCode, String errorMsg);
}
