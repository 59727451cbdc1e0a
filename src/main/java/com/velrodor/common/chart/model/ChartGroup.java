/*
 * Groups a primary and a secondary axis with the chart's labels.
 */
package com.velrodor.common.chart.model;

import java.util.List;

public class ChartGroup {

    public ChartAxis primaryAxis;
    public ChartAxis secondaryAxis;
    public List<ChartLabel> labels;
}
