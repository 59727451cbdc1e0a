package com.velrodor.module;

import com.velrodor.market.R;

/**
 * string resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class string {
    public static final int market_stock_money_title = R.string.market_stock_money_title;

    private string() {
    }
}
