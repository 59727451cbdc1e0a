package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

/**
 * Minute sub chart 2010: its records' formula values as lines.
 */
public class ExtraDrawer extends FormulaLineDrawer {

    public ExtraDrawer(Context context, AbstractChartRenderer.Callback callback, int marketType) {
        super(context, callback, marketType, 2010);
    }
}
