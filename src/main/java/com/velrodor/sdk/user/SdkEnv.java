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
    public static boolean testEnv;

    public static void init(Context context) {
        try {
            // If the check throws, testEnv keeps its previous value, which is false unless it was
            // set earlier.
            testEnv = TAFManager.isTestEnv(context);
        } catch (Exception ignore) {
        }
    }
}
