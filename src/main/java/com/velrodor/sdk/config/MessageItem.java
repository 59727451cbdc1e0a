package com.velrodor.sdk.config;

/**
 * SDK实时配置消息项。
 */
public final class MessageItem {
    /** 消息一级分类 **/
    public final int category;
    /** 消息状态 **/
    public final int type;
    /** 消息标题 **/
    public final String title;
    /** 消息二级分类 **/
    public final String subType;
    /** 图标url **/
    public final String icon;
    /** 具体业务链接跳转 **/
    public final String link;

    /**
     * Every field is copied unchanged from one server message entry.
     */
    public MessageItem(int category, int type, String title, String subType, String icon, String link) {
        this.category = category;
        this.type = type;
        this.title = title;
        this.subType = subType;
        this.icon = icon;
        this.link = link;
    }
}
