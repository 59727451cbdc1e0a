package com.velrodor.index.ui.model;

import java.util.List;

/**
 * A bar between two values at one bar, optionally coloured in segments (func type 10).
 */
public class StickLineDrawData {
    public int color;
    public double startValue;
    public double endValue;
    public double style;
    public double widthRatio;
    public List<StickLineSegment> segments;

    /**
     * A part of the bar from startRatio to endRatio of its height, measured from the bottom.
     */
    public static class StickLineSegment {
        public double startRatio;
        public double endRatio;
        public int color;
    }
}
