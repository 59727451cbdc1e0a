/*
 * A plain data holder for one message to be stored in the message centre, with public fields and
 * no behaviour.
 */
package com.velrodor.core.message.model;

/**
 * 一条要存入消息中心的消息（推送、IM卡片等）。
 */
public class MessageItem {
    public int type;
    public String subType;
    /** 会话目标 **/
    public String targetId;
    public String title;
    public String content;
    /** 点击跳转地址 **/
    public String description;
    /** 发送方头像 **/
    public String fromId;
    /** 时间，毫秒 **/
    public long timestamp;
    public int status;
}
