package com.velrodor.sdk.marketui;

import android.content.Context;

/**
 * The mark layer's switches: buy/sell signals and price labels (both shown until switched off),
 * and whether its settings icon has been shown once.
 */
public final class MarkSettings {
    private MarkSettings() {
    }

    public static boolean isSignalVisible(Context context) {
        return ChartPrefs.prefs(context).getBoolean("mark_signal", true);
    }

    public static void setSignalVisible(Context context, boolean visible) {
        ChartPrefs.prefs(context).edit().putBoolean("mark_signal", visible).apply();
    }

    public static boolean isLabelVisible(Context context) {
        return ChartPrefs.prefs(context).getBoolean("mark_label", true);
    }

    public static void setLabelVisible(Context context, boolean visible) {
        ChartPrefs.prefs(context).edit().putBoolean("mark_label", visible).apply();
    }

    public static boolean isIconHidden(Context context) {
        return ChartPrefs.prefs(context).getBoolean("mark_icon_hidden", false);
    }

    public static void setIconHidden(Context context, boolean hidden) {
        ChartPrefs.prefs(context).edit().putBoolean("mark_icon_hidden", hidden).apply();
    }
}
