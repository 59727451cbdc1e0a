package com.velrodor.sdk.market.price;

/**
 * Description: 指数详情
 */
public final class IndexQuote {
    /**
     * Only the scalar fields have defaults. Every nested block below starts null and must be
     * checked before use.
     */
    public int marketType = 0;
    public int subMarket = 0;
    public int indexLevel = 0;
    public String indexCode = "";
    public String indexName = "";
    public int indexCount = 0;
    public IndexTrend trend = null;
    public IndexRatio ratio = null;
    public IndexMember member = null;
    public IndexVolume volume = null;
    public IndexAmount amount = null;
    public IndexFlags flags = null;
    public IndexDetail detail = null;
    public IndexMove move = null;
    public IndexRange range = null;
    public IndexWeight weight = null;
    public IndexCount count = null;
    public IndexStat stat = null;

    public static final class IndexDetail {
        public int memberCount = 0;
        public int upCount = 0;
        public double price = 0;
        public double change = 0;
        public double changeRate = 0;
        public double amount = 0;
        public int flag = 0;
    }

    /**
     * The three ratios are stored as received; nothing here makes them add up to any total.
     */
    public static final class IndexStat {
        public double upRatio = 0;
        public double downRatio = 0;
        public double flatRatio = 0;
    }

    public static final class IndexVolume {
        public double volume = 0;
        public double volumeRatio = 0;
        public int upCount = 0;
        public int downCount = 0;
        public double totalValue = 0;
    }

    public static final class IndexMember {
        public double weight = 0;
        public double contribution = 0;
        public int seqNo = 0;
        /**
         * memberCode has no initializer, so it defaults to null, unlike indexCode and indexName,
         * which start as empty strings.
         */
        public String memberCode;
    }

    public static final class IndexFlags {
        public double level = 0;
        public double score = 0;
        public int upTotal = 0;
        public int downTotal = 0;
        public int flatTotal = 0;
        public int limitUp = 0;
        public int limitDown = 0;
        public int suspended = 0;
        public int newListed = 0;
    }

    public static final class IndexRatio {
        public double ratio = 0;
        public double prevRatio = 0;
        public int ratioType = 0;
    }

    public static final class IndexWeight {
        public double weight = 0;
        public double prevWeight = 0;
        public int rank = 0;
    }

    public static final class IndexCount {
        public int count = 0;
    }

    public static final class IndexMove {
        public double moveRate = 0;
        public double moveAmount = 0;
        public double moveValue = 0;
    }

    public static final class IndexAmount {
        public double amount = 0;
        public double upAmount = 0;
        public double downAmount = 0;
        public double netAmount = 0;
        public double avgAmount = 0;
    }

    public static final class IndexTrend {
        public int direction = 0;
        public double open = 0;
        public double high = 0;
        public double low = 0;
        /**
         * flag is a byte, so only values from -128 to 127 fit.
         */
        public byte flag = 0;
    }

    public static final class IndexRange {
        public double low = 0;
        public double high = 0;
        public double mid = 0;
    }
}
