package com.velrodor.common;

/**
 * Color resources by name: each field is the generated R.color field of the same name.
 */
public final class ColorIds {
    public static final int fold_text_suffix = R.color.fold_text_suffix;
    public static final int quoteDown = R.color.quoteDown;
    public static final int quoteFlat = R.color.quoteFlat;
    public static final int quoteUp = R.color.quoteUp;
    public static final int shareBackground = R.color.shareBackground;
    public static final int share_image_background = R.color.share_image_background;
    public static final int statusBarColor = R.color.statusBarColor;

    private ColorIds() {
    }
}
