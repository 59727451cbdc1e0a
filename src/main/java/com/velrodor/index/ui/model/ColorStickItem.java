package com.velrodor.index.ui.model;

/**
 * A rise/fall coloured bar from zero at one bar (func type 3).
 */
public class ColorStickItem {
    public int color;
    public double value;
}
