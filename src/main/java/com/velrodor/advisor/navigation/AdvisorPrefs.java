/*
 * Static getters and setters over the private "utg_config" SharedPreferences for three keys: the
 * bind-phone flag, the weixin service ignore flag, and the weixin service show time. Every access
 * is wrapped in try/catch, so getters fall back to false or 0 on any exception and setters drop
 * failures silently. Setters use apply(), which writes to disk asynchronously while updating the
 * in-memory values at once.
 */
package com.velrodor.advisor.navigation;

import android.content.Context;
import android.content.SharedPreferences;

public class AdvisorPrefs {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("utg_config", Context.MODE_PRIVATE);
    }

    public static boolean isShowBindPhone(Context context) {
        boolean result = false;
        try {
            result = getPrefs(context).getBoolean("show_bind_phone", false);
        } catch (Exception e) {
        }
        return result;
    }

    public static void setShowBindPhone(Context context, boolean val) {
        try {
            getPrefs(context).edit().putBoolean("show_bind_phone", val).apply();
        } catch (Exception e) {
        }
    }

    public static boolean isWXServiceIgnore(Context context) {
        boolean result = false;
        try {
            result = getPrefs(context).getBoolean("weixin_service_ignore", false);
        } catch (Exception e) {
        }
        return result;
    }

    public static void setWXServiceIgnore(Context context, boolean val) {
        try {
            getPrefs(context).edit().putBoolean("weixin_service_ignore", val).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 both when the key was never written and when reading fails, so callers cannot tell
     * these from a stored 0.
     */
    public static long getWXServiceShowTime(Context context) {
        long result = 0;
        try {
            result = getPrefs(context).getLong("weixin_service_show_time", 0);
        } catch (Exception e) {
        }
        return result;
    }

    public static void setWXServiceShowTime(Context context, long val) {
        try {
            getPrefs(context).edit().putLong("weixin_service_show_time", val).apply();
        } catch (Exception e) {
        }
    }
}
