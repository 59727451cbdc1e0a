/*
 * Holds one chart's data as a mutable bean: a title, a level, a status code, two item lists, arc
 * sectors, a point series and an axis group. The caller fills it through the setters and reads it
 * back through the getters. Getters return the stored list references as they are, so a caller
 * sees exactly the list it set, or null if none was set.
 */
package com.velrodor.common.chart;

import com.velrodor.common.chart.model.ArcSector;
import com.velrodor.common.chart.model.ChartGroup;
import com.velrodor.common.chart.model.ChartItem;
import com.velrodor.common.chart.model.ChartPoint;

import java.util.List;

public class ChartData {

    private String title;
    private int level;
    /**
     * Zero means root for isRoot; the no-argument constructor leaves it at zero, so a default
     * instance reports itself as root.
     */
    private int status;

    private List<ChartItem> points;
    private List<ChartItem> secondaryItems;
    private List<ArcSector> overlays;
    private List<ChartPoint> series;
    private ChartGroup group;

    public ChartData() {

    }

    public ChartData(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public List<ChartItem> getSecondaryItems() {
        return secondaryItems;
    }

    public List<ArcSector> getOverlays() {
        return overlays;
    }

    public List<ChartPoint> getSeries() {
        return series;
    }

    public ChartGroup getGroup() {
        return group;
    }

    public List<ChartItem> getPoints() {
        return points;
    }

    /**
     * Example: new ChartData(3).isRoot() is false, while new ChartData(0) and new ChartData() both
     * give true.
     */
    public boolean isRoot() {
        return status == 0;
    }

    public  void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSecondaryItems(List<ChartItem> secondaryItems) {
        this.secondaryItems = secondaryItems;
    }

    public void setOverlays(List<ArcSector> overlays) {
        this.overlays = overlays;
    }

     /**
      * Package-private, unlike the other setters, so only code in this package can change the root
      * status after construction.
      */
     void setStatus(int status) {
        this.status = status;
    }

    public void setSeries(List<ChartPoint> series) {
        this.series = series;
    }

    public void setGroup(ChartGroup group) {
        this.group = group;
    }

    public void setPoints(List<ChartItem> points) {
        this.points = points;
    }

}
