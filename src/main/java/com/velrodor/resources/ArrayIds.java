package com.velrodor.resources;

/**
 * Array resources by name: each field is the generated R.array field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class ArrayIds {
    public static final int blockColors = ResourceLookup.id("array", "blockColors");
    public static final int klinePeriodTitles = ResourceLookup.id("array", "klinePeriodTitles");
    public static final int market_optional_login_tips = ResourceLookup.id("array", "market_optional_login_tips");
    public static final int market_optional_unbound_tips = ResourceLookup.id("array", "market_optional_unbound_tips");
    public static final int minute_trade_tabs = ResourceLookup.id("array", "minute_trade_tabs");
    public static final int minute_trade_tabs_with_money_flow = ResourceLookup.id("array", "minute_trade_tabs_with_money_flow");
    public static final int stock_info_titles = ResourceLookup.id("array", "stock_info_titles");
    public static final int stock_info_values_1 = ResourceLookup.id("array", "stock_info_values_1");
    public static final int stock_info_values_2 = ResourceLookup.id("array", "stock_info_values_2");
    public static final int stock_info_values_3 = ResourceLookup.id("array", "stock_info_values_3");

    private ArrayIds() {
    }
}
