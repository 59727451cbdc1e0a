package com.velrodor.index.ui.model;

/**
 * An elliptic cylinder from zero at one bar (func type 8).
 */
public class CylinderItem {
    public int color;
    public double value;
}
