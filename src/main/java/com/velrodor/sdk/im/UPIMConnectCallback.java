/*
 * Callbacks for one connect attempt: user id, connect error, or database open status.
 */
package com.velrodor.sdk.im;

/**
 * Result of UPIMManager.connect.
 */
public interface UPIMConnectCallback {

    void onSuccess(String userId);

    void onError(UPIMErrorCode.UPConnectionErrorCode errorCode);

    void onDatabaseOpened(UPIMErrorCode.UPDatabaseOpenStatus status);
}
