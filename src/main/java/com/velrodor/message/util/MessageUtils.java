package com.velrodor.message.util;

import android.content.Context;

import com.velrodor.sdk.message.entity.UPMessageType;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心工具。
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    /**
     * The local store keeps messages per user; logged out, they go under "".
     */
    public static String getUid(Context context) {
        UserInfo2 user = UserManager.getUser(context);
        return user == null || user.uid == null ? "" : user.uid;
    }

    /**
     * Status "1" first, then "0", then the rest, each group in input order. Null or empty input
     * gives null.
     */
    public static List<UPMessageType> sortType(List<UPMessageType> types) {
        if (types == null || types.isEmpty()) {
            return null;
        }
        List<UPMessageType> first = new ArrayList<>();
        List<UPMessageType> second = new ArrayList<>();
        List<UPMessageType> rest = new ArrayList<>();
        for (UPMessageType type : types) {
            if ("1".equals(type.status)) {
                first.add(type);
            } else if ("0".equals(type.status)) {
                second.add(type);
            } else {
                rest.add(type);
            }
        }
        first.addAll(second);
        first.addAll(rest);
        return first;
    }
}
