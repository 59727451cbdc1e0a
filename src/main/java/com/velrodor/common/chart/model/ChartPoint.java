/*
 * Public-field holder for one series point: index, coordinates, key, name and value.
 */
package com.velrodor.common.chart.model;

public class ChartPoint {

    public int index;
    public double x;
    public double y;
    public int key;
    public String name;
    public double value;

}
