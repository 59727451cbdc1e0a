/*
 * Sends user-module messages to LogUtil.d under one fixed tag, prefixed with the caller's tag;
 * every level logs at debug and the Context is unused.
 */
package com.velrodor.user.util;

import android.content.Context;

import com.velrodor.base.log.LogUtil;

public class UserLogUtil {

    public static void logInfo(Context cxt, String tag, String content) {
        LogUtil.d("TAFUserSDK", tag + ": " + content);
    }

    public static void logDebug(Context cxt, String tag, String content) {
        LogUtil.d("TAFUserSDK", tag + ": " + content);
    }

    public static void logException(Context cxt, String tag, Throwable ex) {
        LogUtil.d("TAFUserSDK", tag + ": " + ex.getMessage());
    }
}
