/*
 * Plain holder given to MessageCallback: a result code, error text, message items and message
 * types.
 */
package com.velrodor.message3;

import com.velrodor.core.message.model.MessageEntry;
import com.velrodor.core.message.model.MessageItem;

import java.util.List;

/**
 * 信息回调的结构
 */
public final class MessageResult {
    public int resultCode;
    public String errorMessage;
    public List<MessageItem> messages;
    public List<MessageEntry> types;
}
