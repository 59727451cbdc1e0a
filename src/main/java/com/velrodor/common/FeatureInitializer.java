package com.velrodor.common;

import android.content.Context;

/**
 * Sets up what the hidden-names mode (SecretConfig.hideStockName) needs at start: the converter
 * that masks the names in the servers' texts.
 */
public final class FeatureInitializer {

    private FeatureInitializer() {
    }

    public static void init(Context context) {
        TextConverter.getInstance(context);
    }
}
