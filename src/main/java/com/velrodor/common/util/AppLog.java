/*
 * Writes one message to Logcat under the tag AppLog, at debug or error level; a null message
 * prints as "null".
 */
package com.velrodor.common.util;

import android.util.Log;

/**
 * The app's one-line log, under one tag.
 */
public final class AppLog {
    public static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
