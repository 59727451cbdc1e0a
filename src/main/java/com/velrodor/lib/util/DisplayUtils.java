/*
 * Static helpers that read display metrics for the screen size and for dp-to-pixel conversion, and
 * look up the platform's status bar and navigation bar heights by resource name.
 */
package com.velrodor.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion. Conversions without a context use the system display's density.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system resources' metrics.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * dp to whole pixels, rounded to nearest (0.5 up).
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.625 is 26.25 + 0.5 =
        // 26.75, giving 26, and at 2.75 it gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    private static int dimenByName(Context context, String name) {
        Resources res = context.getResources();
        // Looks up the framework's own dimen by name; id 0 means the platform has no such
        // resource, and then the height is 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimenByName(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return dimenByName(context, "navigation_bar_height");
    }
}
