package com.velrodor.index.ui.model;

/**
 * An icon drawn at one bar (func type 7).
 */
public class IconItem {
    public double align;
    public byte[] imageData;
    public int size;
    public double value;
}
