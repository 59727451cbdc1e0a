package com.velrodor.index.ui.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.sdk.indexui.drawer.UPIndexUIBaseDrawer;

/**
 * What an index drawer draws with: the plot size, canvas and paint, the value range and scale
 * (pixels per value unit below maxValue), and the bar geometry (itemWidth per slot, itemSpace
 * between bars, offset of the first slot). startX and itemLeft are the drawers' working x.
 */
public class DrawContext {
    public final int width;
    public final int height;
    public Canvas canvas;
    public Paint paint;
    public UPIndexUIBaseDrawer.ColorPalette colorPalette;
    public double maxValue;
    public double minValue;
    public double scale;
    public float itemWidth;
    public float itemSpace;
    public float offset;
    public float startX;
    public float itemLeft;

    public DrawContext(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
