package com.velrodor.sdk.market.internal.convert;

import android.content.Context;
import android.util.Log;

/**
 * Logs the market layer's results and failures. The second argument is the tag or the message
 * head, the third the detail (a request, an error text); both are written to the Android log.
 */
public final class ErrorLogger {
    private static final String TAG = "MarketData";

    private ErrorLogger() {
    }

    private static String line(String head, Object detail) {
        return detail == null ? String.valueOf(head) : head + " " + detail;
    }

    public static void logError(Context context, String head, Object detail) {
        Log.e(TAG, line(head, detail));
    }

    public static void logInfo(Context context, String head, Object detail) {
        Log.i(TAG, line(head, detail));
    }

    public static void log(Context context, String head, Object detail) {
        Log.d(TAG, line(head, detail));
    }
}
