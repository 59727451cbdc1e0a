/*
 * Writes info or warning log lines under one fixed tag, appending the string form of an optional
 * object in square brackets when that string is non-empty.
 */
package com.velrodor.common.factor.convert;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.log.LogUtil;

/**
 * 日志的工具类
 */
public final class FuPanLog {

    public static void logInfo(Context context, String msg, Object item) {
        // A null item and an item whose toString is empty both take the plain-message branch. For
        // example, msg "load" with item 42 logs "load [42]".
        String result = item == null ? null : item.toString();
        if (TextUtils.isEmpty(result)) {
            LogUtil.info(context, "UPMarketFuPan", msg, true);
        } else {
            LogUtil.info(context, "UPMarketFuPan", msg + " [" + result + "]", true);
        }
    }

    /**
     * Uses the same formatting as logInfo, sent at warning level.
     */
    public static void logWarn(Context context, String msg, Object item) {
        String result = item == null ? null : item.toString();
        if (TextUtils.isEmpty(result)) {
            LogUtil.warn(context, "UPMarketFuPan", msg, true);
        } else {
            LogUtil.warn(context, "UPMarketFuPan", msg + " [" + result + "]", true);
        }
    }
}
