package com.velrodor.common;

import android.content.Context;

/**
 * The text converter under the name the callers use for it.
 */
public final class TextFilter {

    private TextFilter() {
    }

    public static TextConverter getInstance(Context context) {
        return TextConverter.getInstance(context);
    }
}
