package com.velrodor.sdk.im;

import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.RecallMessageContent;

/**
 * Told when a message was recalled by its sender.
 */
public interface UPIMRecallMessageListener {

    void onMessageRecalled(Message2 message, RecallMessageContent recallMessage);
}
