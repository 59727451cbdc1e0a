package com.velrodor.sdk.marketui.chart.indicator3.overlay;

import android.content.Context;

/**
 * The overlay of minute main chart type 1003: its records' formula values as lines.
 */
public class PriceIndicator extends MinuteValueRenderer {

    public PriceIndicator(Context context, IndicatorConfig chart, int marketType) {
        super(context, chart, marketType);
    }
}
