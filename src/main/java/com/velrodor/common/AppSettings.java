/*
 * Keeps two user settings in static caches that are read from ConfigStore on the first getter call
 * and written back through the setters. The cache only takes a new value after ConfigStore.put
 * returns true, so a failed write leaves the old value in memory for the rest of the process.
 */
package com.velrodor.common;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.config2.ConfigStore;

public final class AppSettings {
    private static Integer keyboardHeight;
    private static Boolean showAmount;

    /**
     * Parses the stored string once and reuses it. An empty value or one with a non-digit
     * character gives 0, for example "-5" or "12px".
     */
    public static int getKeyboardHeight(Context context) {
        if (keyboardHeight == null) {
            String str = ConfigStore.get(context, "keyboard_height", "");
            if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
                keyboardHeight = Integer.parseInt(str);
            } else {
                keyboardHeight = 0;
            }
        }
        return keyboardHeight;
    }

    public static boolean isShowAmount(Context context) {
        if (showAmount == null) {
            // Only the exact string "1" means true. The default "1" turns the setting on when
            // nothing is stored.
            showAmount = "1".equals(ConfigStore.get(context, "pankou_show_amount", "1"));
        }
        return showAmount;
    }

    public static void setKeyboardHeight(Context context, int height) {
        // The write is skipped when the cached value already equals the new height. A null cache
        // always forces a write.
        if (keyboardHeight == null || keyboardHeight != height) {
            String str = String.valueOf(height);
            if (ConfigStore.put(context, "keyboard_height", str)) {
                keyboardHeight = height;
            }
        }
    }

    public static void setShowAmount(Context context, boolean show) {
        if (showAmount == null || showAmount != show) {
            String str = show ? "1" : "0";
            if (ConfigStore.put(context, "pankou_show_amount", str)) {
                showAmount = show;
            }
        }
    }
}
