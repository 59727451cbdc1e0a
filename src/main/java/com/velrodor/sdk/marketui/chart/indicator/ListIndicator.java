package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

/**
 * K-line sub chart 4006: its records' formula values as lines.
 */
public class ListIndicator extends FormulaLineIndicator {

    public ListIndicator(Context context, AbstractChartRenderer.Callback callback, int marketType) {
        super(context, callback, marketType, 4006);
    }
}
