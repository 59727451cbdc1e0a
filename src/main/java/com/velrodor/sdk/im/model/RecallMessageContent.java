package com.velrodor.sdk.im.model;

/**
 * The notice that a message was recalled.
 */
public class RecallMessageContent extends MessageContent2 {
    public String operatorId;
    public long recallTime;
}
