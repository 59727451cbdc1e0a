package com.velrodor.common;

import android.content.Context;

import com.velrodor.common.util.CommonUtils;

/**
 * Converts the texts the servers send (investment logic, highlights, remarks, ...) for display:
 * while stock names are hidden (SecretConfig.hideStockName) the names shown masked so far are
 * masked in them too (CommonUtils.replaceMaskedWords); otherwise a text stays as it is.
 */
public final class TextConverter {

    private static volatile TextConverter instance;

    private final Context context;

    private TextConverter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TextConverter getInstance(Context context) {
        if (instance == null) {
            synchronized (TextConverter.class) {
                if (instance == null) {
                    instance = new TextConverter(context);
                }
            }
        }
        return instance;
    }

    public String convert(String text) {
        return CommonUtils.replaceMaskedWords(context, text);
    }
}
