package com.velrodor.resources;

/**
 * Layout resources by name: each field is the generated R.layout field of the same name.
 */
public final class LayoutIds {
    public static final int market_stock_info_fragment = R.layout.market_stock_info_fragment;
    public static final int market_stock_news_fragment = R.layout.market_stock_news_fragment;
    public static final int market_stock_news_item = R.layout.market_stock_news_item;
    public static final int market_stock_news_more_item = R.layout.market_stock_news_more_item;
    public static final int market_trans_l2_wrap_view = R.layout.market_trans_l2_wrap_view;

    private LayoutIds() {
    }
}
