package com.velrodor.common;

import android.content.Context;

/**
 * The text converter under the name the callers use for it.
 */
public final class StockNameCache {

    private StockNameCache() {
    }

    public static TextConverter getInstance(Context context) {
        return TextConverter.getInstance(context);
    }
}
