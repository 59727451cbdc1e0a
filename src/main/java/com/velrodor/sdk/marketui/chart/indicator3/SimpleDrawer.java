package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

/**
 * Minute sub chart 2002: its records' formula values as lines.
 */
public class SimpleDrawer extends FormulaLineDrawer {

    public SimpleDrawer(Context context, AbstractChartRenderer.Callback callback, int marketType) {
        super(context, callback, marketType, 2002);
    }
}
