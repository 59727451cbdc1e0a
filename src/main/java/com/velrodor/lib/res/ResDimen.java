/*
 * Re-exports dimension resource ids from the common module's R class as int constants with the
 * same names, so code can reach them through this one holder. Each field only copies the generated
 * id, and the sizes themselves stay whatever the resources define. The first group serves the tab
 * layout, the second the charts.
 */
package com.velrodor.lib.res;

import com.velrodor.common.R;

/**
 * Dimensions of the tab layout and of the charts (the generated R.dimen fields of the same names).
 */
public final class ResDimen {
    /**
     * These are resource ids, not pixel sizes; pass them to Resources.getDimensionPixelSize or
     * getDimension to get a value for the current display.
     */
    public static final int tab_layout_indicator_height = R.dimen.tab_layout_indicator_height;
    public static final int tab_layout_indicator_radius = R.dimen.tab_layout_indicator_radius;
    public static final int tab_layout_item_padding = R.dimen.tab_layout_item_padding;
    public static final int tab_layout_mask_width = R.dimen.tab_layout_mask_width;
    public static final int tab_layout_min_width = R.dimen.tab_layout_min_width;
    public static final int tab_layout_text_size = R.dimen.tab_layout_text_size;

    // charts (sdk/marketui): axis, badge, deal list, indicator and mark sizes
    public static final int axis_width = R.dimen.axis_width;
    public static final int axis_width_compact = R.dimen.axis_width_compact;
    public static final int axis_width_interactive = R.dimen.axis_width_interactive;
    public static final int axis_width_interactive_compact = R.dimen.axis_width_interactive_compact;
    public static final int badge_height = R.dimen.badge_height;
    public static final int badge_radius = R.dimen.badge_radius;
    public static final int badge_text_size = R.dimen.badge_text_size;
    public static final int badge_width = R.dimen.badge_width;
    /**
     * cellPadding and the label fields are camelCase because each constant's name must match its
     * resource name exactly.
     */
    public static final int cellPadding = R.dimen.cellPadding;
    public static final int deal_change_padding_right = R.dimen.deal_change_padding_right;
    public static final int deal_price_padding_left = R.dimen.deal_price_padding_left;
    public static final int deal_small_text_size = R.dimen.deal_small_text_size;
    public static final int deal_text_size = R.dimen.deal_text_size;
    public static final int indicator_line_width = R.dimen.indicator_line_width;
    public static final int indicator_text_padding = R.dimen.indicator_text_padding;
    public static final int indicator_text_size = R.dimen.indicator_text_size;
    public static final int indicator_thick_line_width = R.dimen.indicator_thick_line_width;
    public static final int labelCircleRadius = R.dimen.labelCircleRadius;
    public static final int labelTextOffset = R.dimen.labelTextOffset;
    public static final int mark_arrow_size = R.dimen.mark_arrow_size;
    public static final int mark_dot_radius = R.dimen.mark_dot_radius;
    public static final int mark_icon_margin = R.dimen.mark_icon_margin;
    public static final int mark_label_padding = R.dimen.mark_label_padding;
    public static final int mark_label_text_size = R.dimen.mark_label_text_size;
    public static final int mark_label_width = R.dimen.mark_label_width;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated from outside.
     */
    private ResDimen() {
    }
}
