/*
 * Gathers drawable resource ids into static int constants, read through this class instead of
 * R.drawable.
 */
package com.velrodor.common;

/**
 * Drawable resources by name: each field is the generated R.drawable field of the same name.
 */
public final class DrawableIds {
    public static final int audioPausedIcon = R.drawable.audioPausedIcon;
    public static final int audioPlayingIcon = R.drawable.audioPlayingIcon;
    /**
     * The field name differs from its resource: this reads R.drawable.up_fixed_item_background.
     */
    public static final int itemBackground = R.drawable.up_fixed_item_background;
    public static final int rankOneIcon = R.drawable.rankOneIcon;
    public static final int rankThreeIcon = R.drawable.rankThreeIcon;
    public static final int rankTwoIcon = R.drawable.rankTwoIcon;
    public static final int share_footer = R.drawable.share_footer;
    public static final int share_image_placeholder = R.drawable.share_image_placeholder;
    public static final int share_qr_code_default = R.drawable.share_qr_code_default;
    public static final int share_watermark = R.drawable.share_watermark;
    /**
     * Both spinner arrows map to up_spinner_ resources whose names differ from these field names.
     */
    public static final int spinnerArrowDown = R.drawable.up_spinner_arrow_down;
    public static final int spinnerArrowUp = R.drawable.up_spinner_arrow_up;
    public static final int watermark = R.drawable.watermark;

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * constants.
     */
    private DrawableIds() {
    }
}
