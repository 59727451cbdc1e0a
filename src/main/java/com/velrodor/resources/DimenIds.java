package com.velrodor.resources;

/**
 * Dimen resources by name: each field is the generated R.dimen field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class DimenIds {
    public static final int axisTextSize = ResourceLookup.id("dimen", "axisTextSize");
    public static final int bottomAxisHeight = ResourceLookup.id("dimen", "bottomAxisHeight");
    public static final int labelAreaHeight = ResourceLookup.id("dimen", "labelAreaHeight");
    public static final int labelTextSize = ResourceLookup.id("dimen", "labelTextSize");
    public static final int labelWidth = ResourceLookup.id("dimen", "labelWidth");
    public static final int leftAxisWidth = ResourceLookup.id("dimen", "leftAxisWidth");
    public static final int market_hold_chart_height = ResourceLookup.id("dimen", "market_hold_chart_height");
    public static final int market_hold_chart_left = ResourceLookup.id("dimen", "market_hold_chart_left");
    public static final int market_hold_chart_top = ResourceLookup.id("dimen", "market_hold_chart_top");
    public static final int market_hold_margin = ResourceLookup.id("dimen", "market_hold_margin");
    public static final int market_index_divider_padding = ResourceLookup.id("dimen", "market_index_divider_padding");
    public static final int market_trans_l2_cell_padding = ResourceLookup.id("dimen", "market_trans_l2_cell_padding");
    public static final int market_trans_l2_price_text_size = ResourceLookup.id("dimen", "market_trans_l2_price_text_size");
    public static final int market_trans_l2_row_height = ResourceLookup.id("dimen", "market_trans_l2_row_height");
    public static final int market_trans_l2_text_size = ResourceLookup.id("dimen", "market_trans_l2_text_size");

    private DimenIds() {
    }
}
