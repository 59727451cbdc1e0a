package com.velrodor.taf.message.model;

/**
 * 未读数实体
 * 
 */
public class UnreadCount {
    public int type = 0;
    public String subType = "";
    public int unreadNum = 0;
    
    public UnreadCount() {}
    
    /**
     * The key depends only on type and subType, never on unreadNum.
     */
    public int buildKey() {
        return com.velrodor.taf.push.core.util.KeyUtils.buildKey(type, subType);
    }
    
    @Override
    public String toString() {
        return "type=" + type + ", subType=" + subType + ", unreadNum=" + unreadNum;
    }
}
