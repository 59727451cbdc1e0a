package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

/**
 * K-line sub chart 4014: its records' formula values as lines.
 */
public class OtherIndicator extends FormulaLineIndicator {

    public OtherIndicator(Context context, AbstractChartRenderer.Callback callback, int marketType) {
        super(context, callback, marketType, 4014);
    }
}
