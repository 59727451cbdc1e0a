package com.velrodor.common.chart;

import android.content.Context;

/**
 * A stock's board chart (see ChartLoader), under the names the stock and theme pages call.
 */
public final class ChartApi {

    private ChartApi() {
    }

    public static void requestChartData(Context context, int market, String code, ChartCallback callback) {
        ChartLoader.load(context, market, code, callback);
    }

    public static void requestChart(Context context, int market, String code, ChartCallback callback) {
        ChartLoader.load(context, market, code, callback);
    }

    public static void queryChart(Context context, int market, String code, ChartCallback callback) {
        ChartLoader.load(context, market, code, callback);
    }
}
