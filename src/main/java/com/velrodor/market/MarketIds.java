package com.velrodor.market;

import com.velrodor.market.R;

/**
 * id resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class MarketIds {
    public static final int trendChartView = R.id.trendChartView;
    public static final int trendContentView = R.id.trendContentView;
    public static final int trendEmptyView = R.id.trendEmptyView;
    public static final int trendLoadingView = R.id.trendLoadingView;
    public static final int trendRecyclerView = R.id.trendRecyclerView;
    public static final int trendZoomIn = R.id.trendZoomIn;
    public static final int trendZoomOut = R.id.trendZoomOut;

    private MarketIds() {
    }
}
