package com.velrodor.sdk.marketui.chart.indicator3.overlay;

import android.content.Context;

/**
 * The overlay of a minute main chart of a configured type (type2, the chart's count in that
 * mode, whose records the chart hands on): its records' formula values as lines.
 */
public class TradeIndicator extends MinuteValueRenderer {

    public TradeIndicator(Context context, IndicatorConfig chart, int marketType, int type2) {
        super(context, chart, marketType);
    }
}
