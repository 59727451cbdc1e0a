/*
 * Exposes view ids from the generated R.id class as public int constants, to pass to findViewById
 * on dialog and popup views. The private constructor prevents instances.
 */
package com.velrodor.sdk.marketui;

/**
 * View ids of the chart dialogs and popups (the generated R.id fields of the same names).
 */
public final class ResId {
    public static final int close = R.id.close;
    /**
     * The deal_ ids cover an empty view, an error view, a loading view, a retry view, a list and
     * four row fields. findViewById returns null if the inflated layout lacks the id.
     */
    public static final int deal_empty = R.id.deal_empty;
    public static final int deal_error = R.id.deal_error;
    public static final int deal_item_change = R.id.deal_item_change;
    public static final int deal_item_direction = R.id.deal_item_direction;
    public static final int deal_item_price = R.id.deal_item_price;
    public static final int deal_item_time = R.id.deal_item_time;
    public static final int deal_list = R.id.deal_list;
    public static final int deal_loading = R.id.deal_loading;
    public static final int deal_retry = R.id.deal_retry;
    public static final int empty_view = R.id.empty_view;
    /**
     * The five item_ ids, from item_change_rate to item_turnover, are separate from the deal_item_
     * and picker_item_ row ids.
     */
    public static final int item_change_rate = R.id.item_change_rate;
    public static final int item_code = R.id.item_code;
    public static final int item_name = R.id.item_name;
    public static final int item_price = R.id.item_price;
    public static final int item_turnover = R.id.item_turnover;
    public static final int loading_view = R.id.loading_view;
    public static final int mark_setting_container = R.id.mark_setting_container;
    public static final int mark_setting_label = R.id.mark_setting_label;
    public static final int mark_setting_signal = R.id.mark_setting_signal;
    /**
     * The picker_ ids cover the confirm and cancel buttons, the list, the empty view and three row
     * fields.
     */
    public static final int picker_cancel = R.id.picker_cancel;
    public static final int picker_confirm = R.id.picker_confirm;
    public static final int picker_empty = R.id.picker_empty;
    public static final int picker_item_icon = R.id.picker_item_icon;
    public static final int picker_item_name = R.id.picker_item_name;
    public static final int picker_item_price = R.id.picker_item_price;
    public static final int picker_list = R.id.picker_list;
    public static final int search_clear = R.id.search_clear;
    public static final int search_edit = R.id.search_edit;
    public static final int sort_change = R.id.sort_change;
    public static final int sort_name = R.id.sort_name;
    public static final int stock_list = R.id.stock_list;

    private ResId() {
    }
}
