package com.velrodor.quote;

import com.velrodor.market.R;

/**
 * dimen resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class DimenIds {
    public static final int section_tag_margin = R.dimen.section_tag_margin;
    public static final int section_tag_padding = R.dimen.section_tag_padding;
    public static final int section_tag_radius = R.dimen.section_tag_radius;

    private DimenIds() {
    }
}
