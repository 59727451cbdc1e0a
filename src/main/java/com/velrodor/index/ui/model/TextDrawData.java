package com.velrodor.index.ui.model;

/**
 * A text drawn at one bar (func type 9).
 */
public class TextDrawData {
    public double align;
    public int color;
    public String text;
    public int textSize;
    public double value;
}
