/*
 * Re-exposes dimension resource ids of this package's R class under the same names. Each value is
 * a resource id used to look a size up, not a size in pixels.
 */
package com.velrodor.resources;

/**
 * Dimen resources by name: each field is the generated R.dimen field of the same name.
 */
public final class DimenIds {
    /**
     * The fields are in alphabetical order, with chart axis and label sizes first and market_ ones
     * after, so a new name goes where it sorts.
     */
    public static final int axisTextSize = R.dimen.axisTextSize;
    public static final int bottomAxisHeight = R.dimen.bottomAxisHeight;
    public static final int labelAreaHeight = R.dimen.labelAreaHeight;
    public static final int labelTextSize = R.dimen.labelTextSize;
    public static final int labelWidth = R.dimen.labelWidth;
    public static final int leftAxisWidth = R.dimen.leftAxisWidth;
    public static final int market_hold_chart_height = R.dimen.market_hold_chart_height;
    public static final int market_hold_chart_left = R.dimen.market_hold_chart_left;
    public static final int market_hold_chart_top = R.dimen.market_hold_chart_top;
    public static final int market_hold_margin = R.dimen.market_hold_margin;
    public static final int market_index_divider_padding = R.dimen.market_index_divider_padding;
    public static final int market_trans_l2_cell_padding = R.dimen.market_trans_l2_cell_padding;
    public static final int market_trans_l2_price_text_size = R.dimen.market_trans_l2_price_text_size;
    public static final int market_trans_l2_row_height = R.dimen.market_trans_l2_row_height;
    public static final int market_trans_l2_text_size = R.dimen.market_trans_l2_text_size;

    /**
     * The private constructor keeps this class from being instantiated.
     */
    private DimenIds() {
    }
}
