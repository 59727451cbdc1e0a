package com.velrodor.sdk.marketui.chart.indicator.overlay;

import android.content.Context;

/**
 * The overlay of K-line main chart type 3019: its records' formula values as lines.
 */
public class SpecialRenderer extends IndexValueRenderer {

    public SpecialRenderer(Context context, IndicatorConfig chart, int marketType) {
        super(context, chart, marketType);
    }
}
