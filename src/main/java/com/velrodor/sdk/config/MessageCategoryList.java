/*
 * Result for message requests; the categories are sorted ascending by categoryId before this
 * object is built.
 */
package com.velrodor.sdk.config;

import java.util.List;

/**
 * SDK实时配置消息类目列表。
 */
public final class MessageCategoryList {
    /** 消息类目列表 **/
    public final List<MessageCategory> categories;

    public MessageCategoryList(List<MessageCategory> categories) {
        super();
        this.categories = categories;
    }
}
