/*
 * One message category: its id, taken from the response map key, and the message items the server
 * listed under it.
 */
package com.velrodor.sdk.config;

import java.util.List;

/**
 * SDK实时配置消息类目。
 */
public final class MessageCategory {
    /** 消息类目 **/
    public final int categoryId;
    /** 该类目下的消息项 **/
    public final List<MessageItem> items;

    public MessageCategory(int categoryId, List<MessageItem> items) {
        super();
        this.categoryId = categoryId;
        this.items = items;
    }
}
