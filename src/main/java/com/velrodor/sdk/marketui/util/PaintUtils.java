package com.velrodor.sdk.marketui.util;

import android.graphics.Paint;

/**
 * Text measuring helpers for the chart renderers.
 */
public final class PaintUtils {
    private PaintUtils() {
    }

    /**
     * The offset from the text's vertical centre to its baseline at the paint's text size
     * (negative): drawing at centerY - offset centres the text on centerY.
     */
    public static float getTextBaselineOffset(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (metrics.ascent + metrics.descent) / 2f;
    }
}
