package com.velrodor.common.chart;

/**
 * Gets a ChartLoader/ChartApi answer on the main thread. Every name hands on to the next
 * (onChartData → onChartResponse → onResponse → onResult → onDataLoaded): override any one.
 */
public interface ChartCallback {

    default void onChartData(ChartData data) {
        onChartResponse(data);
    }

    default void onChartResponse(ChartData data) {
        onResponse(data);
    }

    default void onResponse(ChartData data) {
        onResult(data);
    }

    default void onResult(ChartData data) {
        onDataLoaded(data);
    }

    default void onDataLoaded(ChartData data) {
    }
}
