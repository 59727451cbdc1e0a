/*
 * Stores and reads single long, boolean and string values in the app-private preferences file
 * "message_cache", one key at a time. Every getter turns a null context or any thrown exception
 * into a fixed default of 0, false or an empty string. In those same cases every setter does
 * nothing. Callers therefore cannot tell a missing key from a failed read.
 */
package com.velrodor.sdk.message.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息SDK配置类。
 *
 */
public class MessagePreferences {

    /**
     * Each call looks the file up again by name. The platform returns the same shared instance for
     * the same name within a process, so a value written through one call is visible to the next.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("message_cache", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        if (context == null) {
            return 0;
        }
        try {
            return getPreferences(context).getLong(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = getPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            // apply() updates the in-memory values at once and writes to disk in the background. A
            // getter called right after sees the new value even before it is saved.
            editor.apply();
        } catch (Exception e) {
            // Ignored
        }
    }

    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        try {
            return getPreferences(context).getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = getPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            // Ignored
        }
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            return getPreferences(context).getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = getPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            // Ignored
        }
    }
}
