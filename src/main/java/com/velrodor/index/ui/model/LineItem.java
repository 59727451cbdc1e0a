package com.velrodor.index.ui.model;

/**
 * One line of an index formula at one bar (func type 1).
 */
public class LineItem {
    public int color;
    public float lineWidth;
    public double value;
}
