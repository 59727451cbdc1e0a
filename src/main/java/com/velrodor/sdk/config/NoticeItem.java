/*
 * Immutable announcement entry copied field by field from a server notice; type and publishType
 * describe this notice, while NoticeList carries the requested values.
 */
package com.velrodor.sdk.config;

/**
 * SDK实时配置公告项。
 */
public final class NoticeItem {
    /** 公告类型 **/
    public final int type;
    /** 公告发布类型 **/
    public final int publishType;
    /** 公告标题 **/
    public final String title;
    /** 公告内容 **/
    public final String content;
    /** 公告发布时间 **/
    public final long publishTime;

    public NoticeItem(int type, int publishType, String title, String content, long publishTime) {
        super();
        this.type = type;
        this.publishType = publishType;
        this.title = title;
        this.content = content;
        this.publishTime = publishTime;
    }
}
