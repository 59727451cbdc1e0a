package com.velrodor.market;

import com.velrodor.market.R;

/**
 * dimen resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class MarketDimens {
    public static final int trendHeaderHeight = R.dimen.trendHeaderHeight;
    public static final int trendHeaderHeightGrid = R.dimen.trendHeaderHeightGrid;
    public static final int trendIndicatorHeight = R.dimen.trendIndicatorHeight;
    public static final int trendItemHeight = R.dimen.trendItemHeight;
    public static final int trendItemHeightGrid = R.dimen.trendItemHeightGrid;
    public static final int trendItemSpacing = R.dimen.trendItemSpacing;
    public static final int trendMainHeight = R.dimen.trendMainHeight;

    private MarketDimens() {
    }
}
