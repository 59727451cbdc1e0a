package com.velrodor.sdk.marketui.chart.indicator.overlay;

import android.content.Context;

/**
 * The overlay of K-line main chart type 3022: its records' formula values as lines.
 */
public class KdjRenderer extends IndexValueRenderer {

    public KdjRenderer(Context context, IndicatorConfig chart, int marketType) {
        super(context, chart, marketType);
    }
}
