/*
 * Carries ranking fields only, with no behaviour: nine FlowTrend periods, several NetIn pairs,
 * four MainFlow pairs, and quote fields on top of those inherited from QuoteBase. Every nested
 * type implements Serializable because Java serialization of the outer object throws
 * NotSerializableException on any non-null field whose type does not.
 */
package com.velrodor.sdk.market.price;

import java.io.Serializable;

/**
 * One row of a money-flow ranking: the stock, its price and change, and its net inflows.
 */
public class MoneyRankData extends QuoteBase implements Serializable {
    /**
     * The nine FlowTrend periods start null, so a period the source never filled reads as null
     * rather than as zero flow; check a period before reading its fields.
     */
    public FlowTrend day10Trend = null;
    public FlowTrend day3Trend = null;
    public FlowTrend day5Trend = null;
    public FlowTrend dayTrend = null;
    public FlowTrend min10Trend = null;
    public FlowTrend min30Trend = null;
    public FlowTrend min3Trend = null;
    public FlowTrend min5Trend = null;
    public FlowTrend min60Trend = null;
    public short setCode = 0;
    public int tradeStatus = 0;
    public double change;
    public double changeRatio;
    public double changeValue;
    public String code;
    public NetIn largeNetIn;
    public MainFlow1 mainFlow1;
    public MainFlow2 mainFlow2;
    public MainFlow3 mainFlow3;
    public MainFlow4 mainFlow4;
    public NetIn mainNetIn;
    public NetIn mainNetIn10Days;
    public NetIn mainNetIn3Days;
    public NetIn mainNetIn5Days;
    public int marketId;
    public NetIn mediumNetIn;
    public String name;
    public double nowPrice;
    public double price;
    public NetIn smallNetIn;
    public String stockCode;
    public String stockName;
    public NetIn superLargeNetIn;
    public int tag;

    /**
     * MainFlow1 to MainFlow4 have the same two fields but are distinct types, so a value of one
     * cannot be stored in another's field.
     */
    public static class MainFlow1 implements Serializable {
        public double netInflow;
        public double netRatio;
    }

    public static class MainFlow2 implements Serializable {
        public double netInflow;
        public double netRatio;
    }

    public static class MainFlow3 implements Serializable {
        public double netInflow;
        public double netRatio;
    }

    public static class MainFlow4 implements Serializable {
        public double netInflow;
        public double netRatio;
    }

    /**
     * A net inflow and its share of the traded money.
     */
    public static class NetIn implements Serializable {
        public double netIn;
        public double netInRatio;
    }

    /**
     * Every amount and ratio starts at 0, so a trend that is created but never filled reads as no
     * flow.
     */
    public static class FlowTrend implements Serializable {
        public double largeInflow = 0;
        public double largeRatio = 0;
        public double mainInflow = 0;
        public double mainRatio = 0;
        public double middleInflow = 0;
        public double middleRatio = 0;
        public double retailInflow = 0;
        public double retailRatio = 0;
        public double smallInflow = 0;
        public double smallRatio = 0;
        public double superLargeInflow = 0;
        public double superLargeRatio = 0;
    }
}
