/*
 * Public-field holder for one label's text, value, unit and color; offset and scale start at zero.
 */
package com.velrodor.common.chart.model;

public class ChartLabel {

    public String text;
    public String name;
    public double value;
    public double offset = 0.0;
    public double scale = 0.0;
    public String unit;
    public int color;
}
