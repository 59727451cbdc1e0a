package com.velrodor.sdk.marketui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Display switches of the K-line charts, kept in the app's preferences.
 */
public final class ChartPrefs {
    static final String NAME = "up_marketui_chart_settings";

    private ChartPrefs() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the mark layer draws a volume layer under its marks (off unless switched on).
     */
    public static boolean isDualBarEnabled(Context context) {
        return prefs(context).getBoolean("dual_bar", false);
    }

    /**
     * Whether candles with a detail mark are drawn highlighted (off unless switched on).
     */
    public static boolean isCandleHighlightEnabled(Context context) {
        return prefs(context).getBoolean("candle_highlight", false);
    }
}
