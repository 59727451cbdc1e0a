/*
 * Loads the app's font from assets on the first call and caches it in a static field.
 */
package com.velrodor.common.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体工具类
 */
public final class FontUtils {
    private static Typeface appTypeface;

    // 获取默认字体
    public static Typeface getAppTypeface(Context context) {
        if (appTypeface == null) {
            // A failed load caches the default typeface, so the asset is never retried.
            try {
                appTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/UP-Medium.ttf");
            } catch (Exception e) {
                appTypeface = Typeface.DEFAULT;
            }
        }
        return appTypeface;
    }
}
