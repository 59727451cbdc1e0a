package com.velrodor.base.log;

import android.content.Context;
import android.util.Log;

/**
 * Logs to the Android log. The context is accepted for the callers' convenience and not needed;
 * the last argument is printed with String.valueOf, so objects (requests, tasks) print as text.
 * The trailing flag of info/warn asks for the line to be kept even in quiet builds: every line is
 * written here.
 */
public final class LogUtil {

    private LogUtil() {
    }

    private static String text(Object message) {
        return String.valueOf(message);
    }

    public static void d(String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void d(Context context, String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void debug(Context context, String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void info(Context context, String tag, Object message) {
        Log.i(tag, text(message));
    }

    public static void info(Context context, String tag, Object message, boolean keep) {
        Log.i(tag, text(message));
    }

    public static void warn(Context context, String tag, Object message) {
        Log.w(tag, text(message));
    }

    public static void warn(Context context, String tag, Object message, boolean keep) {
        Log.w(tag, text(message));
    }

    public static void e(Context context, String tag, Object message) {
        Log.e(tag, text(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, text(message));
    }

    public static void error(Context context, String tag, Object message) {
        Log.e(tag, text(message));
    }
}
