/*
 * Turns a message-list link into a UPMessageType whose type is the numeric query value and whose
 * subType is copied as given, or null when absent.
 */
package com.velrodor.message.util;

import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.sdk.message.entity.UPMessageType;

/**
 * 消息列表页的链接：message/list?type=&subType=
 */
public final class MessageListIntents {
    private MessageListIntents() {
    }

    /**
     * Null when the link has no numeric type.
     */
    public static UPMessageType parseMessageListUri(Uri uri) {
        String type = uri.getQueryParameter("type");
        // isDigitsOnly rejects signs, so type=-1 gives null.
        if (TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(type)) {
            return null;
        }
        UPMessageType messageType = new UPMessageType();
        messageType.type = Integer.parseInt(type);
        messageType.subType = uri.getQueryParameter("subType");
        return messageType;
    }
}
