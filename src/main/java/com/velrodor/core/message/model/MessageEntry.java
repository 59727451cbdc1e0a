package com.velrodor.core.message.model;

/**
 * 消息中心的一行（一个消息类型或一个会话），以 type 与 targetId 区分。
 */
public class MessageEntry {
    public int type;
    /** 会话目标，即类型的子类型 **/
    public String targetId;
    /** 排序标记："1" 在前 **/
    public String flag;
    /** 头像 **/
    public String fromId;
    public String title;
    /** 最近一条消息的摘要 **/
    public String content;
    /** 点击跳转地址 **/
    public String description;
    /** 最近一条消息的时间，毫秒 **/
    public long timestamp;
}
