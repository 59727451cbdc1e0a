/*
 * Static helpers that write to the Android log at debug, warn and error levels through
 * android.util.Log. The Context argument is never read. A null message is written as the text
 * "null" because String.valueOf converts it.
 */
package com.velrodor.base.log;

import android.content.Context;
import android.util.Log;

/**
 * Logs to the Android log under a tag; a Throwable is logged with its stack trace.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(Context context, String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void w(Context context, String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(Context context, String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(Context context, String tag, Throwable throwable) {
        // With no separate message, the throwable's own text (its toString through String.valueOf)
        // becomes the message, and Log.e appends the stack trace.
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void e(Context context, String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
