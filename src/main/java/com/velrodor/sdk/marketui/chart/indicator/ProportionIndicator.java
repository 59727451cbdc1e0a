package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

/**
 * K-line sub chart 4010: its records' formula values as lines.
 */
public class ProportionIndicator extends FormulaLineIndicator {

    public ProportionIndicator(Context context, AbstractChartRenderer.Callback callback, int marketType) {
        super(context, callback, marketType, 4010);
    }
}
