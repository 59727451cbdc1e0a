/*
 * Plain holder for the unread message count of one column, identified by type and subType.
 */
package com.velrodor.taf.push.internal.model;

/**
 * 未读消息信息
 */
public class UnreadInfo {
    /**
     * 消息类型
     */
    public int type = 0;
    /**
     * 消息子类型
     */
    public String subType = "";
    /**
     * 未读消息数量
     */
    public int unreadNum = 0;

    /**
     * Used for logging; a null subType prints as "null".
     */
    @Override
    public String toString() {
        return "type=" + type + ", subType=" + subType + ", unreadNum=" + unreadNum;
    }
}
