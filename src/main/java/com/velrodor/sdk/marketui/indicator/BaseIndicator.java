/*
 * Base class for indicator sub-charts that draw over a window of K-line bars. setKLineData stores
 * the bar list and its type, and subclasses then fill the inherited dataList and value range from
 * it. The chart calls setDisplayIndex with the visible window and zoom scale. Those values set the
 * item width and margin and map a crosshair x position to a data index. A change to the window or
 * scale calls notifyDisplayIndexChanged, so subclasses can recompute maxValue and minValue for
 * just the visible items.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;

import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.IndexPainter;

import java.util.List;

public abstract class BaseIndicator<T> extends IndexPainter<T> implements ChartBase.ChartCallback {
    int kLineType;
    /**
     * Visible window: the first data index and the exclusive end index. getCurrentIndex treats an
     * end of 0, or one past the list size, as the list size.
     */
    private int displayStart;
    private int displayEnd;
    /**
     * Zoom factor applied to both the item width and the item margin.
     */
    float itemScale = 1.f;

    public BaseIndicator(Context context, IndexPainter.IndexHost host, int flags) {
        super(context, host, flags);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> klineList) {
        this.kLineType = kLineType;
        this.klineData = klineList;
    }

    @Override
    public float getItemWidth(int viewWidth) {
        // At scale 1, sixty items fill the view: a 1080 px view gives 18 px per item, and scale 2
        // gives 36 px.
        return itemScale * viewWidth / 60;
    }

    @Override
    public float getItemMargin() {
        return itemScale * theme.getKLineItemMargin(context);
    }

    @Override
    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public int getCurrentIndex(List<T> dataList, int x) {
        if (dataList == null || dataList.isEmpty()) {
            return -1;
        }
        // Example: displayStart 100, displayEnd 160 and crossIndex 5 give 105, while crossIndex 70
        // is clamped to 159.
        int displayEnd = this.displayEnd == 0 || this.displayEnd > dataList.size() ? dataList.size() : this.displayEnd;
        int crossIndex = getCrossIndex(x);
        // A negative cross index, meaning no crosshair position, selects the last visible item.
        if (crossIndex < 0) {
            return displayEnd - 1;
        } else {
            return Math.min(crossIndex + displayStart, displayEnd - 1);
        }
    }

    @Override
    public int getDisplayStartIndex() {
        // Clamped to the last valid index, so a start left over from a longer list still indexes
        // dataList; an empty list gives 0.
        return dataList.isEmpty() ? 0 : Math.min(displayStart, dataList.size() - 1);
    }

    @Override
    public int getDisplayEndIndex() {
        return Math.min(displayEnd, dataList.size());
    }

    @Override
    public void setDisplayIndex(int displayStart, int displayEnd, float scale) {
        // Only a real change to the window or scale triggers the range recompute in
        // notifyDisplayIndexChanged.
        if (displayStart != this.displayStart || displayEnd != this.displayEnd || this.itemScale != scale) {
            this.itemScale = scale;
            this.displayStart = displayStart;
            this.displayEnd = displayEnd;
            notifyDisplayIndexChanged();
        }
    }

    @Override
    public int getTargetSize() {
        return klineData != null ? klineData.size() : 0;
    }

    /**
     * Each isFlagN helper tests whether the single bit worth N is set in the inherited flags.
     */
    boolean isFlag8() {
        return (flags & 8) == 8;
    }

    boolean isFlag16() {
        return (flags & 0x10) == 16;
    }

    boolean isFlag32() {
        return (flags & 0x20) == 32;
    }

    boolean isFlag64() {
        return (flags & 0x40) == 64;
    }

    boolean isFlag512() {
        return (flags & 0x200) == 512;
    }

    boolean isFlag1024() {
        return (flags & 0x400) == 1024;
    }

    boolean isFlag2048() {
        return (flags & 0x800) == 2048;
    }

    boolean isFlag4096() {
        return (flags & 0x1000) == 4096;
    }
}
