/*
 * Re-exports the UPTabLayout styleable array and its attribute indices from the common module's R
 * class under the same names, so the tab layout can read its XML attributes through this holder.
 */
package com.velrodor.lib.res;

import com.velrodor.common.R;

/**
 * Styleable attributes of the tab layout (the generated R.styleable fields of the same names).
 */
public final class ResStyleable {
    /**
     * The attribute array to pass to obtainStyledAttributes; the int fields below are indices into
     * the TypedArray it returns, not resource ids.
     */
    public static final int[] UPTabLayout = R.styleable.UPTabLayout;
    /**
     * Each index is only meaningful with a TypedArray obtained from the UPTabLayout array above.
     */
    public static final int UPTabLayout_firstTabPadding = R.styleable.UPTabLayout_firstTabPadding;
    public static final int UPTabLayout_fixedTabCount = R.styleable.UPTabLayout_fixedTabCount;
    public static final int UPTabLayout_indicatorColor = R.styleable.UPTabLayout_indicatorColor;
    public static final int UPTabLayout_indicatorHeight = R.styleable.UPTabLayout_indicatorHeight;
    public static final int UPTabLayout_indicatorWidth = R.styleable.UPTabLayout_indicatorWidth;
    public static final int UPTabLayout_leftMaskDrawable = R.styleable.UPTabLayout_leftMaskDrawable;
    public static final int UPTabLayout_leftMaskWidth = R.styleable.UPTabLayout_leftMaskWidth;
    public static final int UPTabLayout_rightMaskDrawable = R.styleable.UPTabLayout_rightMaskDrawable;
    public static final int UPTabLayout_rightMaskWidth = R.styleable.UPTabLayout_rightMaskWidth;
    public static final int UPTabLayout_selectedTextColor = R.styleable.UPTabLayout_selectedTextColor;
    public static final int UPTabLayout_selectedTextSize = R.styleable.UPTabLayout_selectedTextSize;
    public static final int UPTabLayout_selectedTextStyle = R.styleable.UPTabLayout_selectedTextStyle;
    public static final int UPTabLayout_tabItemPadding = R.styleable.UPTabLayout_tabItemPadding;
    public static final int UPTabLayout_tabMinWidth = R.styleable.UPTabLayout_tabMinWidth;
    public static final int UPTabLayout_tabMode = R.styleable.UPTabLayout_tabMode;
    public static final int UPTabLayout_textColor = R.styleable.UPTabLayout_textColor;
    public static final int UPTabLayout_textSize = R.styleable.UPTabLayout_textSize;

    /**
     * Private constructor: the class only holds constants.
     */
    private ResStyleable() {
    }
}
