package com.velrodor.common;

import android.content.Context;

/**
 * The text converter under the name the callers use for it.
 */
public final class NameResolver {

    private NameResolver() {
    }

    public static TextConverter get(Context context) {
        return TextConverter.getInstance(context);
    }
}
