/*
 * Extends StockInfo2 with nine MflowTrend snapshots, named for minute and day windows, each
 * splitting flow into super-large, large, middle, small, main and retail parts. Any window left
 * unassigned stays null.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class MflowRank extends StockInfo2 implements Serializable {
    public MflowTrend day10Trend;
    public MflowTrend day3Trend;
    public MflowTrend day5Trend;
    public MflowTrend dayTrend;
    public MflowTrend min10Trend;
    public MflowTrend min30Trend;
    public MflowTrend min3Trend;
    public MflowTrend min5Trend;
    public MflowTrend min60Trend;

    /**
     * Flow figures for one window: each category has an inflow amount and a ratio, all doubles
     * defaulting to 0.0, so an unset category reads as zero rather than absent.
     */
    public static class MflowTrend implements Serializable {
        public double largeInflow;
        public double largeRatio;
        public double mainInflow;
        public double mainRatio;
        public double middleInflow;
        public double middleRatio;
        public double retailInflow;
        public double retailRatio;
        public double smallInflow;
        public double smallRatio;
        public double superLargeInflow;
        public double superLargeRatio;
    }
}
