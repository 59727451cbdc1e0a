package com.velrodor.message.util;

import android.content.Context;

import com.velrodor.sdk.message.internal.MessagePreferences;

/**
 * 消息中心设置。
 */
public final class MessageConfig {
    private MessageConfig() {
    }

    /**
     * When the user last closed the "notifications are off" banner.
     */
    public static long getNoticeShowTime(Context context) {
        return MessagePreferences.getLong(context, "notice_show_time");
    }

    public static void setNoticeShowTime(Context context, long time) {
        MessagePreferences.setLong(context, "notice_show_time", time);
    }
}
