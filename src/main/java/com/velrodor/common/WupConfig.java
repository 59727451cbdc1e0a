package com.velrodor.common;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.config2.ConfigStore;
import com.velrodor.base.utils.AppProcessUtils;

/**
 * WUP 来源配置。
 */
public class WupConfig {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private volatile static WupConfig instance;

    private int wupType = 0;
    private String wupFromConfig;
    private String wupFromSetting;

    private Context context;

    private WupConfig(Context ctx) {
        context = AppProcessUtils.getAppContext(ctx);

        String typeValue = ConfigStore.get(context, "wup_type", null);
        // wup_type is parsed only when stored as plain digits. Anything else keeps type 0.
        if (!TextUtils.isEmpty(typeValue) && TextUtils.isDigitsOnly(typeValue)) {
            wupType = Integer.parseInt(typeValue);
        }

        // The constructor only reloads the saved sources; the source in effect stays as saved.
        wupFromConfig = ConfigStore.get(context, "wup_from_config", null);
        wupFromSetting = ConfigStore.get(context, "wup_from_setting", null);
    }

    public static int getWupType(Context ctx) {
        return getInstance(ctx).getType();
    }

    public static WupConfig getInstance(Context ctx) {
        if (instance == null) {
            synchronized (WupConfig.class) {
                if (instance == null) {
                    instance = new WupConfig(ctx);
                }
            }
        }
        return instance;
    }

    public static void setWupFromConfig(Context ctx, String wupFrom) {
        getInstance(ctx).applyFromConfig(wupFrom);
    }

    private void applyFromConfig(String wupFrom) {
        wupFromConfig = wupFrom;

        ConfigStore.put(context, "wup_from_config", wupFromConfig);

        applyWupFrom();
    }

    public static void setWupFromSetting(Context ctx, String wupFrom) {
        getInstance(ctx).applyFromSetting(wupFrom);
    }

    private void applyFromSetting(String wupFrom) {
        wupFromSetting = wupFrom;

        ConfigStore.put(context, "wup_from_setting", wupFromSetting);

        applyWupFrom();
    }

    private void saveWupType(int type) {
        wupType = type;

        ConfigStore.put(context, "wup_type", String.valueOf(wupType));
    }

    private void applyWupFrom() {
        String targetWupFrom = null;
        int type = 0;
        // The setting wins over the config. Type 2 uses wupFromSetting and 1 uses wupFromConfig.
        // Type 0 means both are empty, and the source in effect is then null.
        if (!TextUtils.isEmpty(wupFromSetting)) {
            targetWupFrom = wupFromSetting;
            type = 2;
        } else if (!TextUtils.isEmpty(wupFromConfig)) {
            targetWupFrom = wupFromConfig;
            type = 1;
        }

        String oldWupFrom = getWupFrom(context);
        // The source in effect is written only when the value changes, but the type is saved on
        // every call.
        if (!TextUtils.equals(oldWupFrom, targetWupFrom)) {
            ConfigStore.put(context, "wup_from", targetWupFrom);
        }

        saveWupType(type);
    }

    public int getType() {
        return wupType;
    }

    /**
     * The WUP source in effect (the setting's, else the config's; null when neither is set).
     */
    public static String getWupFrom(Context ctx) {
        return ConfigStore.get(AppProcessUtils.getAppContext(ctx), "wup_from", null);
    }
}
