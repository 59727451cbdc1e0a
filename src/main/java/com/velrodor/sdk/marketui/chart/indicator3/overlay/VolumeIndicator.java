package com.velrodor.sdk.marketui.chart.indicator3.overlay;

import android.content.Context;

/**
 * The overlay of minute main chart type 1002: its records' formula values as lines.
 */
public class VolumeIndicator extends MinuteValueRenderer {

    public VolumeIndicator(Context context, IndicatorConfig chart, int marketType) {
        super(context, chart, marketType);
    }
}
