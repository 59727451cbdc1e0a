package com.velrodor.index.ui.model;

/**
 * A bar between two values at one bar (func type 4).
 */
public class StickItem {
    public int color;
    public int fillType;
    public double fromValue;
    public double toValue;
    public double widthRatio;
}
