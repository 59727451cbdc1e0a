package com.velrodor.common.util;

import android.content.Context;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.sdk.user.UserApi;

/**
 * {@code UserApi.hasPrivilege()}方法封装类
 */
public class VipPrivileges {

    /**
     * Level2 基础版用户
     *
     * @param context 上下文
     */
    public static boolean isBaseL2(final Context context) {
        return UserApi.hasPrivilege(context, "303");
    }

    /**
     * Level2 专业版用户
     *
     * @param context 上下文
     */
    public static boolean isEliteL2(final Context context) {
        // Either of the two codes is enough.
        return UserApi.hasPrivilege(context, "302") || UserApi.hasPrivilege(context, "301");
    }

    /**
     * Level2
     *
     * @param context 上下文
     */
    public static boolean isL2(final Context context) {
        return isBaseL2(context) || isEliteL2(context);
    }

    /**
     * Level2剩余有效天数
     *
     * @param context 上下文
     */
    public static int getL2Day(final Context context) {
        // Passes the remaining days of codes 301, 303 and 302 to DoubleUtil.max and narrows the
        // result to int.
        return (int) DoubleUtil.max(UserApi.getPrivilegeDays(context, "301"), new long[]{UserApi.getPrivilegeDays(context, "303"), UserApi.getPrivilegeDays(context, "302")});
    }

    /**
     * 判断是否VIP用户
     *
     * @param context 上下文
     */
    public static boolean isVip(Context context) {
        // The privilege code depends on the app flavour, so the same call can give different
        // answers in different apps.
        if (AppConfig.isUTGApp(context)) {
            return UserApi.hasPrivilege(context, "5007");
        } else {
            return UserApi.hasPrivilege(context, "9999");
        }
    }

    /**
     * 是否学生
     *
     * @param context 上下文
     */
    public static boolean isXSStudent(final Context context) {
        if (AppConfig.isUTGApp(context)) {
            return UserApi.hasPrivilege(context, "5000");
        } else {
            return UserApi.hasPrivilege(context, "2095");
        }
    }

    /**
     * 判断 WXCP 权限是否开启
     *
     * @param context 上下文
     */
    public static boolean isWXCPEnable(Context context) {
        return UserApi.hasPrivilege(context, "2093");
    }

    /**
     * 判断涨停聚宝权限是否开启
     *
     * @param context 上下文
     */
    public static boolean isZTJBEnable(Context context) {
        return UserApi.hasPrivilege(context, "2094");
    }

    /**
     * 判断 XSFSTP 权限是否开启
     *
     * @param context 上下文
     */
    public static boolean isXSFSTPEnable(Context context) {
        // This branch is chosen by isUTeachApp, not isUTGApp as in isVip and isXSStudent.
        if (AppConfig.isUTeachApp(context)) {
            return UserApi.hasPrivilege(context, "6030");
        } else {
            return UserApi.hasPrivilege(context, "2098");
        }
    }

    /**
     * 判断 CJDD 功能权限是否开启
     *
     * @param context 上下文
     */
    public static boolean isCJDDEnable(Context context) {
        // Either code enables the feature.
        return UserApi.hasPrivilege(context, "5010") || UserApi.hasPrivilege(context, "1044");
    }

    /**
     * 判断 ChunGen 功能权限是否开启
     *
     * @param context 上下文
     */
    public static boolean isChunGenEnable(Context context) {
        // Either code enables the feature.
        return UserApi.hasPrivilege(context, "1043") || UserApi.hasPrivilege(context, "5009");
    }
}
