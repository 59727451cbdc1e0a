/*
 * Holds one room text message: sender id, receiver id, a private flag and the text. All are set
 * once in the constructor, and only the text can be read.
 */
package com.jalvirex.fxc.tchat.data;

/**
 * 房间内的文字消息
 */
public class ChatMessage {
    private int fromUserId;
    private int toUserId;
    private boolean secret;
    private String content;

    public ChatMessage(int fromUserId, int toUserId, boolean secret, String content) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.secret = secret;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
