/*
 * Holds the view ids that the market screens look up, each a static int copied from the module's
 * generated R.id; the private constructor prevents instances.
 */
package com.velrodor.marketlib;

import com.velrodor.market.R;

/**
 * id resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class Ids {
    public static final int up_sdk_mk_chart_stock_guide = R.id.up_sdk_mk_chart_stock_guide;
    public static final int up_sdk_mk_chart_tag = R.id.up_sdk_mk_chart_tag;
    public static final int up_sdk_mk_expand_next_iv = R.id.up_sdk_mk_expand_next_iv;
    public static final int up_sdk_mk_expand_pre_iv = R.id.up_sdk_mk_expand_pre_iv;
    public static final int up_sdk_mk_expand_v = R.id.up_sdk_mk_expand_v;
    public static final int up_sdk_mk_expand_zoom_in_iv = R.id.up_sdk_mk_expand_zoom_in_iv;
    public static final int up_sdk_mk_expand_zoom_out_iv = R.id.up_sdk_mk_expand_zoom_out_iv;
    public static final int up_sdk_mk_indicator_tv = R.id.up_sdk_mk_indicator_tv;
    public static final int up_sdk_mk_kline_expand = R.id.up_sdk_mk_kline_expand;
    public static final int up_sdk_mk_overlap_container = R.id.up_sdk_mk_overlap_container;
    public static final int up_sdk_mk_pb_loading = R.id.up_sdk_mk_pb_loading;
    /**
     * This is the only field whose source name differs: it takes R.id.trendView, so a layout must
     * give the trend view that id for lookups through this constant to find it.
     */
    public static final int up_sdk_mk_stock_trend_view = R.id.trendView;
    public static final int up_sdk_mk_strock_name_tv = R.id.up_sdk_mk_strock_name_tv;

    private Ids() {
    }
}
