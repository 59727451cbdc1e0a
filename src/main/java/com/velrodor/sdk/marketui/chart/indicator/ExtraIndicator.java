package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

/**
 * K-line sub chart 4004: its records' formula values as lines.
 */
public class ExtraIndicator extends FormulaLineIndicator {

    public ExtraIndicator(Context context, AbstractChartRenderer.Callback callback, int marketType, int pageType) {
        super(context, callback, marketType, 4004);
    }
}
