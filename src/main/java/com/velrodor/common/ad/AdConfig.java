/*
 * Loads a set of display strings for ads into public static fields from Android string resources.
 * It picks the test-environment resource set when SecretConfig.advertisementTestEnv is true and
 * the regular set otherwise. init must run with a Context before any of those fields are read;
 * until then they stay null. It also holds the platform code that AdReporter sends with each
 * report, and stores a per-position new-user flag in a private SharedPreferences file.
 */
package com.velrodor.common.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrodor.common.StringIds;
import com.velrodor.common.SecretConfig;
import com.velrodor.base.log.LogUtil;

/**
 * 配置广告管理
 */
public class AdConfig {
    /**
     * Package-private so AdReporter can send it as the platform request parameter; it is a fixed
     * value, not read from resources.
     */
    static String platform = "33";

    /**
     * These fields are shared static state with no locking: init overwrites them in place, and
     * readers see whatever the last init call left behind.
     */
    public static String primaryLabel;
    public static String secondaryLabel;
    public static String bannerTitle;
    public static String bannerSubtitle;
    public static String buttonLabel;
    public static String cancelLabel;
    public static String confirmLabel;
    public static String helpLabel;
    public static String neutralLabel;
    public static String tipText;
    public static String hintLabel;
    public static String emptyText;
    public static String errorText;
    public static String retryLabel;
    public static String loadingText;
    public static String footerText;
    public static String dismissLabel;
    public static String moreLabel;

    /**
     * Opens the private preferences file named ad_config, which setPositionNewUser writes to.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /**
     * 初始化
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Lookups run one after another; if one throws, the catch logs and returns, so fields
        // assigned earlier keep their new values and the rest keep whatever they held before,
        // which is null on a first call.
        try {
            // The flag is read on each call, so calling init again after it changes switches the
            // fields to the other resource set.
            if (SecretConfig.advertisementTestEnv) {
                primaryLabel = context.getString(StringIds.primaryLabelTest);
                bannerTitle = context.getString(StringIds.bannerTitleTest);
                bannerSubtitle = context.getString(StringIds.bannerSubtitleTest);
                buttonLabel = context.getString(StringIds.buttonLabelTest);
                cancelLabel = context.getString(StringIds.cancelLabelTest);
                tipText = context.getString(StringIds.tipTextTest);
                confirmLabel = context.getString(StringIds.confirmLabelTest);
                helpLabel = context.getString(StringIds.helpLabelTest);
                neutralLabel = context.getString(StringIds.neutralLabelTest);
                hintLabel = context.getString(StringIds.hintLabelTest);
                emptyText = context.getString(StringIds.emptyTextTest);
                errorText = context.getString(StringIds.errorTextTest);
                retryLabel = context.getString(StringIds.retryLabelTest);
                loadingText = context.getString(StringIds.loadingTextTest);
                footerText = context.getString(StringIds.footerTextTest);
                dismissLabel = context.getString(StringIds.dismissLabelTest);
                moreLabel = context.getString(StringIds.moreLabelTest);
            } else {
                primaryLabel = context.getString(StringIds.primaryLabel);
                secondaryLabel = context.getString(StringIds.secondaryLabel);
                bannerTitle = context.getString(StringIds.bannerTitle);
                bannerSubtitle = context.getString(StringIds.bannerSubtitle);
                buttonLabel = context.getString(StringIds.buttonLabel);
                cancelLabel = context.getString(StringIds.cancelLabel);
                tipText = context.getString(StringIds.tipText);
                confirmLabel = context.getString(StringIds.confirmLabel);
                helpLabel = context.getString(StringIds.helpLabel);
                neutralLabel = context.getString(StringIds.neutralLabel);
                hintLabel = context.getString(StringIds.hintLabel);
                emptyText = context.getString(StringIds.emptyText);
                errorText = context.getString(StringIds.errorText);
                retryLabel = context.getString(StringIds.retryLabel);
                loadingText = context.getString(StringIds.loadingText);
                footerText = context.getString(StringIds.footerText);
                dismissLabel = context.getString(StringIds.dismissLabel);
                moreLabel = context.getString(StringIds.moreLabel);
            }
        } catch (Exception e) {
            // Failures are only logged under the ad tag and the caller gets no signal, so readers
            // of the fields must tolerate null.
            LogUtil.error("ad", "Config init failed : " + e.getMessage());
        }
    }

    /**
     * 设置位置的新用户状态
     *
     * @param context Context
     */
    public static void setPositionNewUser(Context context, boolean isNewUser) {
        // apply updates the in-memory value at once and writes to disk asynchronously, so a read
        // right after sees the new flag, but the disk write may not have finished yet.
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putBoolean("position_new_user", isNewUser).apply();
    }
}
