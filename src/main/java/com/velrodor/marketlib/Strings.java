package com.velrodor.marketlib;

import com.velrodor.market.R;

/**
 * string resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class Strings {
    public static final int load_data_failed = R.string.load_data_failed;
    public static final int no_more_data = R.string.no_more_data;
    public static final int up_sdk_mk_date_bar_5day = R.string.up_sdk_mk_date_bar_5day;
    public static final int up_sdk_mk_date_bar_day = R.string.up_sdk_mk_date_bar_day;
    public static final int up_sdk_mk_date_bar_time = R.string.up_sdk_mk_date_bar_time;
    public static final int up_sdk_mk_date_bar_week = R.string.up_sdk_mk_date_bar_week;

    private Strings() {
    }
}
