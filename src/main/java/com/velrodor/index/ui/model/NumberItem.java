package com.velrodor.index.ui.model;

/**
 * A number drawn at one bar (func type 2).
 */
public class NumberItem {
    public int color;
    public String text;
    public double value;
    public double align;
}
