package com.velrodor.sdk.market.price;

/**
 * Description: 指数快照数据
 */
public final class QuoteSnapshot {
    /**
     * Every cell below starts null and is filled independently, so callers must null-check each
     * cell they read. Only marketType and subMarket have values by default.
     */
    public int marketType = 0;
    public short subMarket = 0;
    public Limit limitCell = null;
    public Metrics metricsCell = null;
    public Greeks greeksCell = null;
    public Toggle toggleCell = null;
    public Proportion proportionCell = null;
    public RankInfo rankInfoCell = null;
    public Summary summaryCell = null;
    public Switch switchCell = null;
    public Point pointCell = null;
    public Status statusCell = null;
    public Range rangeCell = null;
    public Flags flagsCell = null;
    public Statistics statisticsCell = null;
    public Pair2 pairCell = null;
    public TickQuote tickQuoteCell = null;
    public TradeRecord tradeRecordCell = null;
    public Ratio ratioCell = null;
    public Candle candleCell = null;
    public PriceLevel priceLevelCell = null;

    /**
     * spread is stored as a field; nothing here computes it from bidPrice and askPrice.
     */
    public static final class PriceLevel {
        public int level = 0;
        public double bidPrice = 0;
        public double askPrice = 0;
        public double spread = 0;
    }

    /**
     * rising is its own field; nothing here derives it from open and close.
     */
    public static final class Candle {
        public double open = 0;
        public double close = 0;
        public double high = 0;
        public double low = 0;
        public boolean rising = false;
    }

    public static final class Ratio {
        public double buyRatio = 0;
        public double sellRatio = 0;
        public int ratioLevel = 0;
    }

    public static final class TickQuote {
        public int tickCount = 0;
        public int tickVolume = 0;
        public int upTicks = 0;
        public int downTicks = 0;
        public String tickLabel = "";
    }

    public static final class TradeRecord {
        public int seq = 0;
        public int count = 0;
        public double price = 0;
        /**
         * volume is a long here, while TickQuote.tickVolume is an int.
         */
        public long volume = 0;
        public String memo = "";
    }

    public static final class Pair2 {
        public double first = 0;
        public double second = 0;
        public boolean firstFlag = false;
        public boolean secondFlag = false;
    }

    /**
     * hasUp and hasDown are stored flags, independent of maxValue and minValue.
     */
    public static final class Statistics {
        public double mean = 0;
        public double deviation = 0;
        public boolean hasUp = false;
        public boolean hasDown = false;
        public double maxValue = 0;
        public double minValue = 0;
        public double total = 0;
    }

    /**
     * The two inclusion flags are stored apart from the bounds and default to false.
     */
    public static final class Range {
        public double low = 0;
        public double high = 0;
        public boolean lowIncluded = false;
        public boolean highIncluded = false;
    }

    public static final class Flags {
        public boolean enabled = false;
        public boolean visible = false;
    }

    /**
     * halted here is separate from QuoteBase.halted; the two classes share no fields.
     */
    public static final class Status {
        public boolean halted = false;
        public boolean listed = false;
        public int statusCode = 0;
    }

    public static final class Point {
        public double x = 0;
        public double y = 0;
    }

    public static final class Switch {
        public boolean primary = false;
        public boolean secondary = false;
    }

    public static final class Summary {
        public double total = 0;
        public double upTotal = 0;
        public double downTotal = 0;
        public double netTotal = 0;
    }

    public static final class RankInfo {
        public boolean isTop = false;
        public boolean isBottom = false;
        public int rank = 0;
    }

    public static final class Proportion {
        public double upShare = 0;
        public double downShare = 0;
        public boolean upActive = false;
        public boolean downActive = false;
    }

    public static final class Toggle {
        public boolean on = false;
        public boolean off = false;
    }

    public static final class Greeks {
        public double delta = 0;
        public double gamma = 0;
        public double theta = 0;
        public double vega = 0;
        public double rho = 0;
    }

    public static final class Metrics {
        public double high = 0;
        public double low = 0;
        public double open = 0;
        public double close = 0;
        public double prevClose = 0;
        public double amount = 0;
        public double volume = 0;
        public double turnover = 0;
        public double totalValue = 0;
        public double weight = 0;
    }

    public static final class Limit {
        public boolean upLimit = false;
        public boolean downLimit = false;
        public int limitLevel = 0;
    }
}
