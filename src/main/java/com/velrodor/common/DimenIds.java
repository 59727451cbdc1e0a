package com.velrodor.common;

import com.velrodor.resources.ResourceLookup;

/**
 * Dimen resources by name: each field is the generated R.dimen field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class DimenIds {
    public static final int dialogHorizontalMargin = ResourceLookup.id("dimen", "dialogHorizontalMargin");
    public static final int share_qr_code_margin = ResourceLookup.id("dimen", "share_qr_code_margin");
    public static final int share_qr_code_size = ResourceLookup.id("dimen", "share_qr_code_size");
    public static final int spinnerAlignMargin = ResourceLookup.id("dimen", "spinnerAlignMargin");
    public static final int spinnerOffsetY = ResourceLookup.id("dimen", "spinnerOffsetY");

    private DimenIds() {
    }
}
