package com.velrodor.sdk.market.price;

import java.io.Serializable;

/**
 * One row of a money-flow ranking: the stock, its price and change, and its net inflows.
 */
public class MoneyRankData implements Serializable {
    public double change;
    public double changeRatio;
    public double changeValue;
    public String code;
    public LargeNetIn largeNetIn;
    public MainFlow1 mainFlow1;
    public MainFlow2 mainFlow2;
    public MainFlow3 mainFlow3;
    public MainFlow4 mainFlow4;
    public MainNetIn mainNetIn;
    public MainNetIn10Days mainNetIn10Days;
    public MainNetIn3Days mainNetIn3Days;
    public MainNetIn5Days mainNetIn5Days;
    public int marketId;
    public MediumNetIn mediumNetIn;
    public String name;
    public double nowPrice;
    public double price;
    public SmallNetIn smallNetIn;
    public String stockCode;
    public String stockName;
    public SuperLargeNetIn superLargeNetIn;
    public int tag;

    public static class LargeNetIn implements Serializable {
        public double netIn;
    }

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

    public static class MainNetIn implements Serializable {
        public double netIn;
        public double netInRatio;
    }

    public static class MainNetIn10Days implements Serializable {
        public double netIn;
        public double netInRatio;
    }

    public static class MainNetIn3Days implements Serializable {
        public double netIn;
        public double netInRatio;
    }

    public static class MainNetIn5Days implements Serializable {
        public double netIn;
        public double netInRatio;
    }

    public static class MediumNetIn implements Serializable {
        public double netIn;
    }

    public static class SmallNetIn implements Serializable {
        public double netIn;
    }

    public static class SuperLargeNetIn implements Serializable {
        public double netIn;
    }
}
