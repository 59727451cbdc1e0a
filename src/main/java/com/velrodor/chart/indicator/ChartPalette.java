/*
 * Resolves the list charts' colours and bar gap from resources. Each getter reads the value anew
 * through the given context, so results follow that context's theme and configuration; nothing is
 * cached.
 */
package com.velrodor.chart.indicator;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.velrodor.sdk.marketui.R;

/**
 * Colours and the bar gap of the list charts (the chart theme's values).
 */
final class ChartPalette {
    /**
     * Holds only static lookups and is never instantiated.
     */
    private ChartPalette() {
    }

    static int getAxisTextColor(Context context) {
        // ContextCompat.getColor resolves the colour the same way across API levels, including
        // theme-dependent colours on newer releases.
        return ContextCompat.getColor(context, R.color.chart_axis_text_color);
    }

    static int getGridColor(Context context) {
        return ContextCompat.getColor(context, R.color.chart_grid_color);
    }

    static int getGridLineColor(Context context) {
        return ContextCompat.getColor(context, R.color.chart_grid_line_color);
    }

    static int getHighColor(Context context) {
        return ContextCompat.getColor(context, R.color.chart_high_color);
    }

    static int getLowColor(Context context) {
        return ContextCompat.getColor(context, R.color.chart_low_color);
    }

    static int getLabelColor(Context context) {
        return ContextCompat.getColor(context, R.color.chart_label_color);
    }

    static int getLegendLabelColor(Context context) {
        return ContextCompat.getColor(context, R.color.chart_legend_label_color);
    }

    static int getMa5Color(Context context) {
        return ContextCompat.getColor(context, R.color.chart_ma5_color);
    }

    static int getMa10Color(Context context) {
        return ContextCompat.getColor(context, R.color.chart_ma10_color);
    }

    static int getMa20Color(Context context) {
        return ContextCompat.getColor(context, R.color.chart_ma20_color);
    }

    static int getMa60Color(Context context) {
        return ContextCompat.getColor(context, R.color.chart_ma60_color);
    }

    static float getBarSpacing(Context context) {
        // The dimension is converted to whole pixels, then returned as a float for drawing
        // arithmetic.
        return context.getResources().getDimensionPixelSize(R.dimen.chart_bar_gap);
    }
}
