package com.velrodor.sdk.im;

import com.velrodor.sdk.im.model.Message2;

/**
 * Receives each IM message that reaches the logged-in user; left is the number of messages of the
 * same batch still to come.
 */
public interface UPIMMessageListener {

    void onMessageReceived(Message2 message, int left);
}
