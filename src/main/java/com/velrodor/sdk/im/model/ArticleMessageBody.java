package com.velrodor.sdk.im.model;

/**
 * A text message.
 */
public class ArticleMessageBody extends MessageContent2 {
    public String content;
}
