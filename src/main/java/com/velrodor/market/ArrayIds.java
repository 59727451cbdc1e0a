package com.velrodor.market;

import com.velrodor.market.R;

/**
 * array resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class ArrayIds {
    public static final int indexCodes = R.array.indexCodes;
    public static final int indexNames = R.array.indexNames;
    public static final int indexTypes = R.array.indexTypes;

    private ArrayIds() {
    }
}
