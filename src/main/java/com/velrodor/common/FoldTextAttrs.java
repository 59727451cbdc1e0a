/*
 * Exposes the styleable arrays and attribute indices of four custom widgets under the names of the
 * generated fields, so code outside the R class can read their attributes.
 */
package com.velrodor.common;

/**
 * Styleable attributes of the common widgets (the generated R.styleable fields of the same names).
 */
public final class FoldTextAttrs {
    /**
     * This array is what obtainStyledAttributes takes. Each UPFoldTextView_* index below picks one
     * value out of the TypedArray it returns, so an index only means something with this array.
     */
    public static final int[] UPFoldTextView = R.styleable.UPFoldTextView;
    public static final int UPFoldTextView_maxLines = R.styleable.UPFoldTextView_maxLines;
    public static final int UPFoldTextView_text = R.styleable.UPFoldTextView_text;
    public static final int UPFoldTextView_textSize = R.styleable.UPFoldTextView_textSize;
    public static final int UPFoldTextView_textColor = R.styleable.UPFoldTextView_textColor;
    public static final int UPFoldTextView_lineSpacingExtra = R.styleable.UPFoldTextView_lineSpacingExtra;
    public static final int UPFoldTextView_lineSpacingMultiplier = R.styleable.UPFoldTextView_lineSpacingMultiplier;
    public static final int UPFoldTextView_suffix1Text = R.styleable.UPFoldTextView_suffix1Text;

    /**
     * Same pattern: the two indices after it read from a TypedArray obtained with this array.
     */
    public static final int[] UPFragmentTabHost = R.styleable.UPFragmentTabHost;
    public static final int UPFragmentTabHost_scrollable = R.styleable.UPFragmentTabHost_scrollable;
    public static final int UPFragmentTabHost_horizontalPadding = R.styleable.UPFragmentTabHost_horizontalPadding;

    /**
     * Only one attribute is defined for this widget: its source.
     */
    public static final int[] UPGifImageView = R.styleable.UPGifImageView;
    public static final int UPGifImageView_src = R.styleable.UPGifImageView_src;

    /**
     * Its three indices read the unchecked image, the checked image and the initial checked flag.
     */
    public static final int[] UPImageSwitchView = R.styleable.UPImageSwitchView;
    public static final int UPImageSwitchView_uncheckedSrc = R.styleable.UPImageSwitchView_uncheckedSrc;
    public static final int UPImageSwitchView_checkedSrc = R.styleable.UPImageSwitchView_checkedSrc;
    public static final int UPImageSwitchView_checked = R.styleable.UPImageSwitchView_checked;

    private FoldTextAttrs() {
    }
}
