/*
 * Plain holder for one axis: name, unit, display precision and value range.
 */
package com.velrodor.common.chart.model;

public class ChartAxis {

    public String name;
    public String unit;
    public int precision;
    public double min;
    public double max;
}
