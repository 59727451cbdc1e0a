package com.velrodor.sdk.user;

import android.content.Context;

import com.velrodor.taf.TAFManager;

/**
 * SDK环境
 *
 */
public final class SdkEnv {
    /**
     * 是否测试环境
     */
    public static boolean isTestEnv;

    public static void init(Context context) {
        try {
            // If the check throws, isTestEnv keeps its previous value, which is false unless it was
            // set earlier.
            isTestEnv = TAFManager.isTestEnv(context);
        } catch (Exception ignore) {
        }
    }
}
