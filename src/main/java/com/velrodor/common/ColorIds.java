package com.velrodor.common;

import com.velrodor.resources.ResourceLookup;

/**
 * Color resources by name: each field is the generated R.color field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class ColorIds {
    public static final int fold_text_suffix = ResourceLookup.id("color", "fold_text_suffix");
    public static final int quoteDown = ResourceLookup.id("color", "quoteDown");
    public static final int quoteFlat = ResourceLookup.id("color", "quoteFlat");
    public static final int quoteUp = ResourceLookup.id("color", "quoteUp");
    public static final int shareBackground = ResourceLookup.id("color", "shareBackground");
    public static final int share_image_background = ResourceLookup.id("color", "share_image_background");
    public static final int statusBarColor = ResourceLookup.id("color", "statusBarColor");

    private ColorIds() {
    }
}
