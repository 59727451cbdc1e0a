package com.velrodor.module;

import com.velrodor.market.R;

/**
 * id resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class id {
    public static final int market_money_flow_bar = R.id.market_money_flow_bar;
    public static final int market_money_flow_container = R.id.market_money_flow_container;
    public static final int market_money_flow_content = R.id.market_money_flow_content;
    public static final int market_money_flow_empty = R.id.market_money_flow_empty;
    public static final int market_money_flow_inflow = R.id.market_money_flow_inflow;
    public static final int market_money_flow_loading = R.id.market_money_flow_loading;
    public static final int market_money_flow_net = R.id.market_money_flow_net;
    public static final int market_money_flow_no_data = R.id.market_money_flow_no_data;
    public static final int market_money_flow_outflow = R.id.market_money_flow_outflow;
    public static final int market_money_flow_pie = R.id.market_money_flow_pie;
    public static final int market_money_flow_ratio = R.id.market_money_flow_ratio;
    public static final int market_money_flow_tab_type_1 = R.id.market_money_flow_tab_type_1;
    public static final int market_money_flow_tab_type_2 = R.id.market_money_flow_tab_type_2;
    public static final int market_money_flow_tab_type_3 = R.id.market_money_flow_tab_type_3;
    public static final int market_money_flow_tab_type_4 = R.id.market_money_flow_tab_type_4;
    public static final int market_money_trend_container = R.id.market_money_trend_container;
    public static final int market_money_trend_tab_1_day = R.id.market_money_trend_tab_1_day;
    public static final int market_money_trend_tab_1_week = R.id.market_money_trend_tab_1_week;
    public static final int market_money_trend_view = R.id.market_money_trend_view;

    private id() {
    }
}
