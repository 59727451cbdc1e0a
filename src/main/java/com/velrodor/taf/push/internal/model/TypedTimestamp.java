package com.velrodor.taf.push.internal.model;

/**
 * 消息类型、子类型及对应的时间戳
 */
public class TypedTimestamp {
    /**
     * 消息类型
     */
    public int type = 0;
    /**
     * 消息子类型
     */
    public String subType = "";
    /**
     * 时间戳
     */
    public long timestamp;
}
