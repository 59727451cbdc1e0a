package com.velrodor.resources;

/**
 * Layout resources by name: each field is the generated R.layout field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class LayoutIds {
    public static final int market_stock_info_fragment = ResourceLookup.id("layout", "market_stock_info_fragment");
    public static final int market_stock_news_fragment = ResourceLookup.id("layout", "market_stock_news_fragment");
    public static final int market_stock_news_item = ResourceLookup.id("layout", "market_stock_news_item");
    public static final int market_stock_news_more_item = ResourceLookup.id("layout", "market_stock_news_more_item");
    public static final int market_trans_l2_wrap_view = ResourceLookup.id("layout", "market_trans_l2_wrap_view");

    private LayoutIds() {
    }
}
