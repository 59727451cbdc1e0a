package com.velrodor.sdk.marketui;

/**
 * Layouts of the chart dialogs and popups (the generated R.layout fields, file names with a chart_ prefix).
 */
public final class ResLayout {
    public static final int dialog_item_picker = R.layout.chart_dialog_item_picker;
    public static final int fragment_deal_list = R.layout.chart_fragment_deal_list;
    public static final int item_deal_row = R.layout.chart_item_deal_row;
    public static final int item_picker_row = R.layout.chart_item_picker_row;
    public static final int mark_setting_popup = R.layout.chart_mark_setting_popup;
    public static final int stock_select_dialog = R.layout.chart_stock_select_dialog;
    public static final int stock_select_item = R.layout.chart_stock_select_item;

    private ResLayout() {
    }
}
