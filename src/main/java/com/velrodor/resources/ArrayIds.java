/*
 * Re-exposes array resource ids of this package's own generated R class, which needs no import,
 * under the same names for code that reads them through this class.
 */
package com.velrodor.resources;

/**
 * Array resources by name: each field is the generated R.array field of the same name.
 */
public final class ArrayIds {
    public static final int klinePeriodTitles = R.array.klinePeriodTitles;
    public static final int market_optional_login_tips = R.array.market_optional_login_tips;
    public static final int market_optional_unbound_tips = R.array.market_optional_unbound_tips;
    public static final int minute_trade_tabs = R.array.minute_trade_tabs;
    public static final int minute_trade_tabs_with_money_flow = R.array.minute_trade_tabs_with_money_flow;
    public static final int stock_info_titles = R.array.stock_info_titles;
    public static final int stock_info_values_1 = R.array.stock_info_values_1;
    public static final int stock_info_values_2 = R.array.stock_info_values_2;
    public static final int stock_info_values_3 = R.array.stock_info_values_3;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private ArrayIds() {
    }
}
