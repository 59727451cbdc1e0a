package com.velrodor.index.ui.model;

/**
 * A bar between two values coloured left to right at one bar (func type 11).
 */
public class L2RStickItem {
    public int color;
    public int[] colors;
    public int fillType;
    public double fromValue;
    public double toValue;
    public double widthRatio;
}
