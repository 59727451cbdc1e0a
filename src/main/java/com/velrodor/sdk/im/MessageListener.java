package com.velrodor.sdk.im;

import com.velrodor.sdk.im.model.Message2;

/**
 * A screen's listener for received IM messages. Returning true tells that the screen took the
 * message, so the notification handler leaves its chat notification out (Message2.ignored).
 */
public interface MessageListener {

    boolean onReceived(Message2 message, int left);
}
