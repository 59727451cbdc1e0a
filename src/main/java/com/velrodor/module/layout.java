package com.velrodor.module;

import com.velrodor.market.R;

/**
 * layout resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class layout {
    public static final int market_stock_money_flow_fragment = R.layout.market_stock_money_flow_fragment;
    public static final int market_stock_money_fragment = R.layout.market_stock_money_fragment;
    public static final int market_stock_money_trend_fragment = R.layout.market_stock_money_trend_fragment;

    private layout() {
    }
}
