/*
 * Holds one user-message query result: a status code, one item per stock and the remaining count;
 * isSuccess holds only for code 0, so the default -1 reads as failure.
 */
package com.velrodor.message;

import java.util.List;

/**
 * 包含股票的code，market，名称，消息摘要，消息标题
 */
public class MessageResult {
    public int code = -1;
    public List<MessageItem> messages;
    public long leftSize;

    public List<MessageItem> getMessages(){
        return messages;
    }

    public static class MessageItem {
        public int market;//股票市场类型
        public String stockCode;//股票code
        public String stockName;//股票name
        public String title;//消息标题
        public String digest;//消息摘要
        public long time;//收到消息的时间
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
