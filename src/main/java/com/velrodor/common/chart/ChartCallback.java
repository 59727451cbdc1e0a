package com.velrodor.common.chart;

/**
 * Gets a ChartLoader/ChartApi answer on the main thread.
 */
public interface ChartCallback {

    void onResult(ChartData data);
}
