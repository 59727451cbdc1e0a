package com.velrodor.sdk.marketui.chart;

/**
 * A renderer (or overlay) that answers touches on its own icons and labels; the chart view asks
 * each in turn before it handles a touch itself.
 */
public interface ChartRenderer {
    boolean isIconTouched(float x, float y);

    void onClick(float x, float y);
}
