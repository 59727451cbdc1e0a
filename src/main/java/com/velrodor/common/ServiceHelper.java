/*
 * Wraps UserManager calls that check settings, device id, login state and permissions.
 * SecretConfig.disableRiskContract overrides two of them: hasPermissions then returns false and
 * isNetworkAllowed returns true. Several public methods just forward to hasPermissions or
 * isNetworkAllowed under another name.
 */
package com.velrodor.common;

import android.content.Context;

import com.velrodor.sdk.user.UserManager;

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
        // With the flag set, UserManager is never asked, so isRestricted, isBlocked and
        // needsPermission also return false for every permission list.
        if (SecretConfig.disableRiskContract) {
            // 禁用风险签署时直接返回false
            return false;
        }
        return UserManager.hasPermissions(context, permissions);
    }

    public static boolean isNotLoggedIn(Context context) {
        // A user counts as not logged in only when the status equals -109. Any other status,
        // including a non-zero one that makes isNetworkAllowed false, counts as logged in.
        return UserManager.getUserStatus(context) == -109;
    }

    public static boolean isNetworkAllowed(Context context) {
        if (SecretConfig.disableRiskContract) {
            // 禁用风险签署时始终为true
            return true;
        }
        // Without the flag, services are allowed only when the status is exactly 0. isQualified
        // and isEnabled give the same answer.
        return UserManager.getUserStatus(context) == 0;
    }

    public static boolean isLoggedIn(Context context) {
        return !isNotLoggedIn(context);
    }

    /**
     * The user may use the services (qualified); false sends them to the page of getQualifyUrl.
     */
    public static boolean isQualified(Context context) {
        return isNetworkAllowed(context);
    }

    public static boolean isEnabled(Context context) {
        return isNetworkAllowed(context);
    }

    /**
     * The user service reports no expired qualification apart from not being qualified.
     */
    public static boolean isQualifyExpired(Context context) {
        // Always false, whatever the context.
        return false;
    }

    public static String getQualifyUrl(Context context) {
        // Returns the fixed ServerUrls.riskEvalUrl; the context is not used.
        return ServerUrls.riskEvalUrl;
    }

    /**
     * These permissions still need the risk contract signed (the page of getRestrictionUrl).
     */
    public static boolean isRestricted(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean isBlocked(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean needsPermission(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * Looks up the given setting through UserManager and returns it as the page address.
     */
    public static String getRestrictionUrl(Context context, String setting) {
        return getSetting(context, setting);
    }
}
