package com.velrodor.sdk.marketui.util;

import android.content.Context;

import com.velrodor.sdk.marketui.ChartPrefs;
import com.velrodor.sdk.user.UserManager;

/**
 * Rights behind the charts' paid features (theme and stock pickers of the overlays): the user must
 * hold one of the VIP rights.
 */
public final class AccessUtils {
    private static final String[] VIP_RIGHTS = {"2116", "2118"};

    private AccessUtils() {
    }

    public static boolean hasPermission(Context context) {
        for (String right : VIP_RIGHTS) {
            if (UserManager.hasRight(context, right)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAccess(Context context) {
        return hasPermission(context);
    }

    public static boolean shouldHighlightCandles(Context context) {
        return ChartPrefs.isCandleHighlightEnabled(context);
    }
}
