package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

/**
 * Minute sub chart 2009: its records' formula values as lines.
 */
public class OrderFlowDrawer extends FormulaLineDrawer {

    public OrderFlowDrawer(Context context, AbstractChartRenderer.Callback callback, int marketType) {
        super(context, callback, marketType, 2009);
    }
}
