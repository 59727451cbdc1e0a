package com.velrodor.common;

import com.velrodor.resources.ResourceLookup;

/**
 * Drawable resources by name: each field is the generated R.drawable field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class DrawableIds {
    public static final int audioPausedIcon = ResourceLookup.id("drawable", "audioPausedIcon");
    public static final int audioPlayingIcon = ResourceLookup.id("drawable", "audioPlayingIcon");
    public static final int itemBackground = ResourceLookup.id("drawable", "up_fixed_item_background");
    public static final int rankOneIcon = ResourceLookup.id("drawable", "rankOneIcon");
    public static final int rankThreeIcon = ResourceLookup.id("drawable", "rankThreeIcon");
    public static final int rankTwoIcon = ResourceLookup.id("drawable", "rankTwoIcon");
    public static final int share_footer = ResourceLookup.id("drawable", "share_footer");
    public static final int share_image_placeholder = ResourceLookup.id("drawable", "share_image_placeholder");
    public static final int share_qr_code_default = ResourceLookup.id("drawable", "share_qr_code_default");
    public static final int share_watermark = ResourceLookup.id("drawable", "share_watermark");
    public static final int spinnerArrowDown = ResourceLookup.id("drawable", "up_spinner_arrow_down");
    public static final int spinnerArrowUp = ResourceLookup.id("drawable", "up_spinner_arrow_up");
    public static final int watermark = ResourceLookup.id("drawable", "watermark");

    private DrawableIds() {
    }
}
