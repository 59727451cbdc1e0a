/*
 * Static scratch objects shared by chart drawing code; TEXT_BOUNDS and sharedRect are the same
 * Rect, so a measure through either name overwrites both.
 */
package com.velrodor.sdk.marketui.chart;

import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

public final class SharedDrawing {
    public static final Rect sharedRect = new Rect();
    public static final Rect TEXT_BOUNDS = sharedRect;
    public static final Path sharedPath = new Path();
    public static final RectF sharedRectF = new RectF();
    /**
     * Intervals alternate on and off lengths, with the pattern starting 4 px in.
     */
    public static final PathEffect dashEffect = new DashPathEffect(new float[]{6, 3, 6, 4}, 4);
}
