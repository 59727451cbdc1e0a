/*
 * Static facade with no state of its own: each method forwards to TAFManager or SystemInfoUtils,
 * except isTablet, which reads the screen configuration itself. isTestEnvironment and isWupTest
 * are further names for isTestEnv and return the same value.
 */
package com.velrodor.taf;

import android.content.Context;
import android.content.res.Configuration;

import com.velrodor.taf.util.SystemInfoUtils;

/**
 * 设备与TAF环境信息的便捷入口（GUID、XUA、设备ID、渠道、测试环境、地址），取自{@link TAFManager}。
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * GUID的十六进制字符串
     */
    public static String getGuid(Context context) {
        return TAFManager.getGUIDString(context);
    }

    public static String getXua(Context context) {
        return TAFManager.getXUA(context);
    }

    public static String getDeviceId(Context context) {
        return SystemInfoUtils.getDeviceId(context);
    }

    public static String getChannel(Context context) {
        return TAFManager.getChannel(context);
    }

    /**
     * 设置渠道号（账号所属版本），之后的XUA带上新渠道号
     */
    public static void setChannel(Context context, String channel) {
        TAFManager.setChannel(context, channel);
    }

    /**
     * 是否TAF测试环境
     */
    public static boolean isTestEnv(Context context) {
        return TAFManager.isTestEnv(context);
    }

    /**
     * Same answer as isTestEnv; kept as a second name so callers of either name agree.
     */
    public static boolean isTestEnvironment(Context context) {
        return isTestEnv(context);
    }

    /**
     * Also isTestEnv under another name. setWupTest is the matching setter.
     */
    public static boolean isWupTest(Context context) {
        return isTestEnv(context);
    }

    /**
     * 切换TAF测试环境（重启后生效于地址与数据目录）
     */
    public static void setWupTest(Context context, boolean test) {
        TAFManager.setTestEnv(context, test);
    }

    /**
     * 指定类型（1为TAF，2为推送）当前使用的地址
     */
    public static String getDefaultWupAddress(Context context, int type) {
        return TAFManager.getAddressByType(context, type);
    }

    /**
     * 屏幕尺寸为large及以上视为平板
     */
    public static boolean isTablet(Context context) {
        // The size bits are masked out of screenLayout. The size constants rise from small to
        // xlarge, so >= LARGE is true for large and xlarge screens only.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
