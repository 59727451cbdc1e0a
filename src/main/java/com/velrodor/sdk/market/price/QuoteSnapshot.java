/*
 * Snapshot record for one security made of scalar cells, market type fields and nineteen nested
 * groups, where each group type is referenced by two fields: a short name such as candle and a
 * name ending in Cell such as candleCell. The two fields of a pair are independent references that
 * are both null until assigned, so filling one leaves the other null, and a reader must check
 * whichever one its producer sets. Every nested class holds plain values that start at 0 or false,
 * and strings that start empty.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: 指数快照数据
 */
public final class QuoteSnapshot {
    public double aCell = 0;
    public double bCell = 0;
    public double cCell = 0;
    public Candle candle = null;
    public double ddtj = 0;
    public double djwtd = 0;
    public double fjld = 0;
    public Flags flags = null;
    public double gCell = 0;
    public Greeks greeks = null;
    public double jCell = 0;
    public double lCell = 0;
    public Limit limit = null;
    public double mCell = 0;
    public Metrics metrics = null;
    public double nCell = 0;
    public double oCell = 0;
    public double pCell = 0;
    public Pair2 pair2 = null;
    public Point point = null;
    public PriceLevel priceLevel = null;
    public Proportion proportion = null;
    public double qCell = 0;
    public Range range = null;
    public RankInfo rankInfo = null;
    public Ratio ratio = null;
    public double sCell = 0;
    public Statistics statistics = null;
    public Status status = null;
    public Summary summary = null;
    /**
     * switch is a reserved word in Java, so the field for the Switch group cannot use that name;
     * the matching field is switchCell.
     */
    public Switch switchState = null;
    public TickQuote tickQuote = null;
    public Toggle toggle = null;
    public TradeRecord tradeRecord = null;
    /**
     * marketType is an int and subMarket is a short, so subMarket holds at most 32767.
     */
    public int marketType = 0;
    public short subMarket = 0;
    /**
     * First of the Cell-suffixed references; none of them is initialized from its short-named
     * partner, so assigning limit never sets limitCell.
     */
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
    /**
     * Partner of pair2, even though the stem differs.
     */
    public Pair2 pairCell = null;
    public TickQuote tickQuoteCell = null;
    public TradeRecord tradeRecordCell = null;
    public Ratio ratioCell = null;
    public Candle candleCell = null;
    public PriceLevel priceLevelCell = null;

    /**
     * spread is stored, not computed, so setting bidPrice to 10.00 and askPrice to 10.02 leaves
     * spread at 0 until it is set itself.
     */
    public static final class PriceLevel {
        public double jm = 0;
        public double jsdydx = 0;
        public int zlzd = 0;
        public double zzzjxc = 0;
        public int level = 0;
        public double bidPrice = 0;
        public double askPrice = 0;
        public double spread = 0;
    }

    /**
     * open, high, low and close are stored as given; rising is its own flag and is not derived
     * from comparing close with open.
     */
    public static final class Candle {
        public boolean buy = false;
        public double cp = 0;
        public double hjk = 0;
        public double qs = 0;
        public double yj = 0;
        public double open = 0;
        public double close = 0;
        public double high = 0;
        public double low = 0;
        public boolean rising = false;
    }

    /**
     * buyRatio and sellRatio are two stored doubles; nothing here makes them add up to any total.
     */
    public static final class Ratio {
        public int stickLineType = 0;
        public double xb = 0;
        public double xbcd = 0;
        public double buyRatio = 0;
        public double sellRatio = 0;
        public int ratioLevel = 0;
    }

    /**
     * tickVolume is an int, so it caps at 2,147,483,647, while TradeRecord.volume is a long;
     * upTicks and downTicks are not added into tickCount here.
     */
    public static final class TickQuote {
        public int firstUpStopTime = 0;
        public int lastUpStopTime = 0;
        public int shutUpStopNum = 0;
        public String stopReason = "";
        public int tradeDate = 0;
        public int tickCount = 0;
        public int tickVolume = 0;
        public int upTicks = 0;
        public int downTicks = 0;
        public String tickLabel = "";
    }

    /**
     * url and memo start as empty strings, not null, so length checks need no null guard.
     */
    public static final class TradeRecord {
        public int date = 0;
        public double tradeAmount = 0;
        public long tradeNum = 0;
        public int typeCode = 0;
        public String url = "";
        public int seq = 0;
        public int count = 0;
        public double price = 0;
        public long volume = 0;
        public String memo = "";
    }

    public static final class Pair2 {
        public double blueWaveTrend = 0;
        public boolean down = false;
        public double redWaveTrend = 0;
        public boolean up = false;
        public double first = 0;
        public double second = 0;
        public boolean firstFlag = false;
        public boolean secondFlag = false;
    }

    /**
     * mean, deviation, maxValue, minValue and total are stored values; this class computes none of
     * them.
     */
    public static final class Statistics {
        public double balanceCtrl = 0;
        public double buyChip = 0;
        public boolean empty = false;
        public boolean many = false;
        public double psqc = 0;
        public double sellChip = 0;
        public double zlqc = 0;
        public double mean = 0;
        public double deviation = 0;
        public boolean hasUp = false;
        public boolean hasDown = false;
        public double maxValue = 0;
        public double minValue = 0;
        public double total = 0;
    }

    /**
     * low, high and the two included flags are four separate fields, each stored as given, with
     * both flags starting false.
     */
    public static final class Range {
        public boolean cd = false;
        public double segment = 0;
        public boolean td = false;
        public double wave = 0;
        public double low = 0;
        public double high = 0;
        public boolean lowIncluded = false;
        public boolean highIncluded = false;
    }

    public static final class Flags {
        public boolean normalB = false;
        public boolean selectB = false;
        public boolean enabled = false;
        public boolean visible = false;
    }

    /**
     * halted and listed are independent booleans, and statusCode is a separate int that is not
     * derived from them.
     */
    public static final class Status {
        public boolean buy = false;
        public int dayNum = 0;
        public boolean sell = false;
        public boolean halted = false;
        public boolean listed = false;
        public int statusCode = 0;
    }

    public static final class Point {
        public double ylw = 0;
        public double zcw = 0;
        public double x = 0;
        public double y = 0;
    }

    public static final class Switch {
        public boolean pbqy = false;
        public boolean qtch = false;
        public boolean primary = false;
        public boolean secondary = false;
    }

    /**
     * netTotal is stored, not computed from upTotal and downTotal.
     */
    public static final class Summary {
        public double dlMiddle = 0;
        public double dlStrong = 0;
        public double dlValue = 0;
        public double dlWeak = 0;
        public double total = 0;
        public double upTotal = 0;
        public double downTotal = 0;
        public double netTotal = 0;
    }

    /**
     * isTop, isBottom and rank are set independently, so rank 1 does not by itself make isTop
     * true.
     */
    public static final class RankInfo {
        public boolean buy = false;
        public boolean sell = false;
        public int star = 0;
        public boolean isTop = false;
        public boolean isBottom = false;
        public int rank = 0;
    }

    public static final class Proportion {
        public double below = 0;
        public boolean buy = false;
        public boolean sell = false;
        public double upside = 0;
        public double upShare = 0;
        public double downShare = 0;
        public boolean upActive = false;
        public boolean downActive = false;
    }

    public static final class Toggle {
        public boolean buy = false;
        public boolean sell = false;
        public boolean on = false;
        public boolean off = false;
    }

    /**
     * The Greek values are plain doubles that start at 0; nothing here computes them.
     */
    public static final class Greeks {
        public double hclp2 = 0;
        public double hclp3 = 0;
        public double hd = 0;
        public double mmjc = 0;
        public double tj = 0;
        public double delta = 0;
        public double gamma = 0;
        public double theta = 0;
        public double vega = 0;
        public double rho = 0;
    }

    /**
     * Holds open, high, low, close and prevClose alongside turnover and totalValue, each stored as
     * given.
     */
    public static final class Metrics {
        public double dwx = 0;
        public double dxBuy = 0;
        public double dxSell = 0;
        public double greenLight = 0;
        public double gwx = 0;
        public double qs = 0;
        public double qsdx = 0;
        public double redLight = 0;
        public double var1 = 0;
        public double yellowLight = 0;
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

    /**
     * upLimit and downLimit are separate booleans, both false by default; limitLevel and star are
     * ints that start at 0.
     */
    public static final class Limit {
        public boolean buy = false;
        public boolean sell = false;
        public int star = 0;
        public boolean upLimit = false;
        public boolean downLimit = false;
        public int limitLevel = 0;
    }
}
