package com.velrodor.common;

import android.content.Context;

/**
 * 功能开关配置。
 */
public class FeatureFlags {
    /**
     * 始终返回 true。
     *
     * @param ctx 上下文
     * @return true
     */
    public static boolean isEnabled(Context ctx) {
        // The context is ignored, and every caller sees the feature as enabled.
        return true;
    }
}
