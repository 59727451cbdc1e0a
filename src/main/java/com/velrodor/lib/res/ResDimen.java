package com.velrodor.lib.res;

import com.velrodor.common.R;

/**
 * Dimensions of the tab layout (the generated R.dimen fields of the same names).
 */
public final class ResDimen {
    public static final int tab_layout_indicator_height = R.dimen.tab_layout_indicator_height;
    public static final int tab_layout_indicator_radius = R.dimen.tab_layout_indicator_radius;
    public static final int tab_layout_item_padding = R.dimen.tab_layout_item_padding;
    public static final int tab_layout_mask_width = R.dimen.tab_layout_mask_width;
    public static final int tab_layout_min_width = R.dimen.tab_layout_min_width;
    public static final int tab_layout_text_size = R.dimen.tab_layout_text_size;

    private ResDimen() {
    }
}
