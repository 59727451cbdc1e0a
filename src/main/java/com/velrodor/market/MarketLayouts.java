package com.velrodor.market;

import com.velrodor.market.R;

/**
 * layout resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class MarketLayouts {
    public static final int market_table_expand = R.layout.market_table_expand;
    public static final int market_table_fixed_item = R.layout.market_table_fixed_item;
    public static final int market_table_fixed_title = R.layout.market_table_fixed_title;
    public static final int market_table_fragment = R.layout.market_table_fragment;
    public static final int market_table_scroll_item = R.layout.market_table_scroll_item;
    public static final int market_table_scroll_title = R.layout.market_table_scroll_title;
    public static final int trendKLineFragment = R.layout.trendKLineFragment;
    public static final int trendKLineItem = R.layout.trendKLineItem;

    private MarketLayouts() {
    }
}
