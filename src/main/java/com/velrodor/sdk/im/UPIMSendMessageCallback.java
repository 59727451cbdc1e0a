package com.velrodor.sdk.im;

import com.velrodor.sdk.im.model.Message2;

/**
 * Result of sending a message: the message as stored, or the message that failed.
 */
public interface UPIMSendMessageCallback {

    void onSuccess(Message2 message);

    void onError(Message2 message, int errorCode, String errorMsg);
}
