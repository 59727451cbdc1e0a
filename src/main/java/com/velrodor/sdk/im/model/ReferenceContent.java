package com.velrodor.sdk.im.model;

/**
 * A reply that quotes another message: content is the reply's text, referenceContent the quoted
 * message's content.
 */
public class ReferenceContent extends MessageContent2 {
    public String content;
    public String targetId;
    public MessageContent2 referenceContent;
    public String referSenderId;
    public String referSenderName;
    public String referMsgId;
    public String referMsgUid;
}
