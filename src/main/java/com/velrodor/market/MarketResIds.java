package com.velrodor.market;

import com.velrodor.market.R;

/**
 * id resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class MarketResIds {
    public static final int item_code = R.id.item_code;
    public static final int item_name = R.id.item_name;
    public static final int item_tips = R.id.item_tips;
    public static final int item_value = R.id.item_value;
    public static final int table_close = R.id.table_close;
    public static final int table_detail = R.id.table_detail;
    public static final int table_empty = R.id.table_empty;
    public static final int table_loading = R.id.table_loading;
    public static final int table_outside = R.id.table_outside;
    public static final int table_title = R.id.table_title;
    public static final int table_view = R.id.table_view;

    private MarketResIds() {
    }
}
