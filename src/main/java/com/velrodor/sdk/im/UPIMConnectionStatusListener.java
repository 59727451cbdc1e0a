package com.velrodor.sdk.im;

/**
 * Told each time the IM connection changes state.
 */
public interface UPIMConnectionStatusListener {

    void onConnectionStatusChanged(UPIMErrorCode.UPConnectionStatus status);
}
