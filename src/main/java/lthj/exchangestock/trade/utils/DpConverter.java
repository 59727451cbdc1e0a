/*
 * Converts density-independent pixels to pixels using the display density of a context.
 */
package lthj.exchangestock.trade.utils;

import android.content.Context;

public class DpConverter {
    private Context context;

    public DpConverter(Context context) {
        this.context = context;
    }

    public float dpToPx(float dpValue) {
        return dpToPx(context, dpValue);
    }

    public float dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes a later cast to int round instead of truncate: 3dp at density 1.5 gives
        // 5.0.
        return (dpValue * scale + 0.5f);
    }
}
