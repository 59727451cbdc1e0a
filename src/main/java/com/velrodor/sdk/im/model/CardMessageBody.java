/*
 * Flattens every card kind into one set of public fields, so a reader checks contentType to know
 * which fields hold values.
 */
package com.velrodor.sdk.im.model;

/**
 * One of the app's card messages (contentType 100-113); each card uses the fields it needs.
 */
public class CardMessageBody extends MessageContent2 {
    public String content;
    public int type;
    /**
     * url serves both the link card and the voice card, whose UP contents both carry a url.
     */
    public String url;
    public String tag;
    public String groupId;
    public int remainDay;
    public String intro;
    public String service;
    public String userName;
    public String message;
    public int messageType;
    public int targetType;
    public String targetId;
    public String targetName;
    public int unReadCount;
    public long time;
    public String title;
    public String desc;
    public String imageUriCdn;
    public int duration;
    public int cardType;
    public String cardSubType;
    public String productId;
    public String ownerName;
    public String senderName;
}
