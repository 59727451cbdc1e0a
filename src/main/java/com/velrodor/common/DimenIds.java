package com.velrodor.common;

/**
 * Dimen resources by name: each field is the generated R.dimen field of the same name.
 */
public final class DimenIds {
    public static final int dialogHorizontalMargin = R.dimen.dialogHorizontalMargin;
    public static final int share_qr_code_margin = R.dimen.share_qr_code_margin;
    public static final int share_qr_code_size = R.dimen.share_qr_code_size;
    public static final int spinnerAlignMargin = R.dimen.spinnerAlignMargin;
    public static final int spinnerOffsetY = R.dimen.spinnerOffsetY;

    private DimenIds() {
    }
}
