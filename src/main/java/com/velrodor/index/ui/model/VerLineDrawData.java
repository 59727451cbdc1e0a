package com.velrodor.index.ui.model;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

/**
 * A vertical line through one bar (func type 6); lineStyle 1 dashed, 2 dotted, 3 dash-dot,
 * 4 dash-dot-dot, else solid.
 */
public class VerLineDrawData {
    public static final PathEffect DASH_EFFECT = new DashPathEffect(new float[]{12, 6}, 0);
    public static final PathEffect DOT_EFFECT = new DashPathEffect(new float[]{3, 4}, 0);
    public static final PathEffect DASH_DOT_EFFECT = new DashPathEffect(new float[]{12, 4, 3, 4}, 0);
    public static final PathEffect DASH_DOT_DOT_EFFECT = new DashPathEffect(new float[]{12, 4, 3, 4, 3, 4}, 0);

    public int color;
    public double lineStyle;
    public int strokeWidth;
}
