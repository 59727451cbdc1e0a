package com.velrodor.module;

import com.velrodor.market.R;

/**
 * dimen resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class dimen {
    public static final int market_money_trend_height = R.dimen.market_money_trend_height;
    public static final int market_money_trend_padding_left = R.dimen.market_money_trend_padding_left;
    public static final int market_money_trend_padding_right = R.dimen.market_money_trend_padding_right;
    public static final int market_money_trend_padding_top = R.dimen.market_money_trend_padding_top;

    private dimen() {
    }
}
