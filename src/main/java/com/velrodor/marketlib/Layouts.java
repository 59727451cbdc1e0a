package com.velrodor.marketlib;

import com.velrodor.market.R;

/**
 * layout resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class Layouts {
    public static final int up_sdk_stock_trend_layout = R.layout.up_sdk_stock_trend_layout;

    private Layouts() {
    }
}
