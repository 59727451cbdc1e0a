package com.velrodor.marketlib;

import com.velrodor.market.R;

/**
 * dimen resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class Dimens {
    public static final int up_sdk_mk_chart_expend_height = R.dimen.up_sdk_mk_chart_expend_height;
    public static final int up_sdk_mk_chart_expend_margin_top = R.dimen.up_sdk_mk_chart_expend_margin_top;
    public static final int up_sdk_mk_chart_main_content_margin = R.dimen.up_sdk_mk_chart_main_content_margin;
    public static final int up_sdk_mk_chart_overlap_margin = R.dimen.up_sdk_mk_chart_overlap_margin;
    public static final int up_sdk_mk_chart_sub_content_margin = R.dimen.up_sdk_mk_chart_sub_content_margin;

    private Dimens() {
    }
}
