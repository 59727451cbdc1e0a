package com.velrodor.sdk.im.model;

/**
 * One IM message as the app sees it. conversationType: 1 group, 2 discussion, 3 private, 4 chatroom,
 * 5 system (-1 other).
 */
public class Message2 {
    public int conversationType;
    public String targetId;
    public long messageId;
    public String uid;
    public String senderId;
    public String objectName;
    public MessageContent2 content;
    public long sentTime;
    public long receivedTime;
    /** 0 canceled, 1 destroyed, 2 failed, 3 read, 4 received, 5 sending, 6 sent */
    public int sentStatus;
    public int direction;
    public ReceivedStatusData receivedStatus;
    public String messageExtra;
    public boolean verifyProhibit;
    public boolean canIncludeExpansion;
    /** The viewer a copied message is shown to (set by screens, not by the SDK). */
    public int role;
    public String userId;
    /** Set when a screen took the message (MessageListener returned true). */
    public boolean ignored;
}
