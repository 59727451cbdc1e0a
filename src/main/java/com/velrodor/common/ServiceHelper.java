package com.velrodor.common;

import android.content.Context;

import com.velrodor.user.core.UserManager;

public class ServiceHelper {
    public static String getSetting(Context context, String setting) {
        return UserManager.getSetting(context, setting);
    }

    public static String getDeviceId(Context context){
        return UserManager.getDeviceId(context);
    }

    /**
     * @param permissions 权限列表
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (SecretConfig.disableRiskContract) {
            // 禁用风险签署时直接返回false
            return false;
        }
        return UserManager.hasPermissions(context, permissions);
    }

    public static boolean isNotLoggedIn(Context context) {
        return UserManager.getUserStatus(context) == -109;
    }

    public static boolean isNetworkAllowed(Context context) {
        if (SecretConfig.disableRiskContract) {
            // 禁用风险签署时始终为true
            return true;
        }
        return UserManager.getUserStatus(context) == 0;
    }
}
