package com.velrodor.sdk.im;

import com.velrodor.sdk.im.model.Message2;

/**
 * Handles each received IM message after the screens' listeners (notifications, message list).
 * hasPackage is the number of messages of the same batch still to come.
 */
public interface MessageHandler {

    boolean handleMessage(Message2 message, int hasPackage);
}
