package com.velrodor.sdk.market.convert;

import android.content.Context;
import android.util.Log;

/**
 * Logs the market SDK's answers and failures with the request they belong to.
 */
public final class LogUtil {
    private static final String TAG = "UPMarket";

    private LogUtil() {
    }

    private static String line(String message, Object request) {
        return request == null ? message : message + " [" + request + "]";
    }

    public static void d(Context context, String message, Object request) {
        Log.d(TAG, line(message, request));
    }

    public static void debug(Context context, String message, Object request) {
        d(context, message, request);
    }

    public static void info(Context context, String message, Object request) {
        Log.i(TAG, line(message, request));
    }

    public static void warn(Context context, String message, Object request) {
        Log.w(TAG, line(message, request));
    }

    public static void e(Context context, String message, Object request) {
        Log.e(TAG, line(message, request));
    }

    public static void error(Context context, String message, Object request) {
        e(context, message, request);
    }
}
