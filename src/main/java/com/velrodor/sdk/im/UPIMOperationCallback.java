package com.velrodor.sdk.im;

/**
 * Result of an IM call that returns nothing.
 */
public interface UPIMOperationCallback {

    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
