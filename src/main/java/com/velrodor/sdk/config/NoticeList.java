/*
 * Result for announcement requests: type and publishType echo the request's filter, and notices
 * holds the server's items in their original order.
 */
package com.velrodor.sdk.config;

import java.util.List;

/**
 * SDK实时配置公告列表。
 */
public final class NoticeList {
    /** 公告类型 **/
    public final int type;
    /** 公告发布类型 **/
    public final int publishType;
    /** 公告列表 **/
    public final List<NoticeItem> notices;

    public NoticeList(int type, int publishType, List<NoticeItem> notices) {
        super();
        this.type = type;
        this.publishType = publishType;
        this.notices = notices;
    }
}
