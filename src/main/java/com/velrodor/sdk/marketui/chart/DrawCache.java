/*
 * Holds static drawing objects that chart painters reuse across draw calls: a text-bounds rect, a
 * path and a dashed stroke effect.
 */
package com.velrodor.sdk.marketui.chart;

import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;

public final class DrawCache {

    public static final Rect tempRect = new Rect();
    public static final PathEffect dashEffect = new DashPathEffect(new float[]{6, 3, 6, 4}, 4);

    public static final Path linePath = new Path();
}
