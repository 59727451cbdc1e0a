/*
 * Stores and reads boolean flags in the private SharedPreferences file "advisor_cache". Both
 * methods do nothing with a null Context and swallow any exception, so a failed read reports
 * false, the same as an unset key; putFlag writes with apply, which commits asynchronously.
 */
package com.velrodor.advisor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdvisorCachePrefs {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("advisor_cache", Context.MODE_PRIVATE);
    }

    public static void putFlag(Context context, String key, boolean flag) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putBoolean(key, flag);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static boolean getFlag(Context context, String key) {
        if (context == null) {
            return false;
        }
        try {
            return getPrefs(context).getBoolean(key, false);
        } catch (Exception e) {
        }
        return false;
    }
}
