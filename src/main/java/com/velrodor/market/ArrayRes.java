package com.velrodor.market;

import com.velrodor.market.R;

/**
 * array resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class ArrayRes {
    public static final int marketOptionalNewsTabs = R.array.marketOptionalNewsTabs;
    public static final int stockMaskCodes = R.array.stockMaskCodes;
    public static final int stockMaskNames = R.array.stockMaskNames;
    public static final int stockMaskSetcodes = R.array.stockMaskSetcodes;

    private ArrayRes() {
    }
}
