/*
 * Flat record for one index or one member of an index: identity fields such as codes, names, set
 * code and status, twelve optional nested groups that each start null, and a HotInfo row that is
 * always allocated. The code filling it sets only the groups its query returns, so readers must
 * null-check each group, while HotInfo can be read directly. Strings start empty, not null, except
 * IndexMember.memberCode.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: 指数详情
 */
public final class IndexQuote {
    public int category = 0;
    public String code = "";
    public int date = 0;
    public int market = 0;
    public String name = "";
    public String reason = "";
    public int setCode = 0;
    public int status = 0;
    public int time = 0;
    public int type = 0;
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
    /**
     * The hot-stock row of an index's member list (types 13, 34, 35, 36); the screens read it
     * under four names, which hold the one object.
     */
    public HotInfo info = new HotInfo();
    /**
     * These three fields take the value of info once, when the object is built; assigning a new
     * HotInfo to any one of the four ends the sharing, so change its fields rather than replace
     * it. For example, hotInfo.price = 10 makes info.price and stockInfo.price read 10.
     */
    public HotInfo hotInfo = info;
    public HotInfo priceInfo = info;
    public HotInfo stockInfo = info;

    /**
     * Always reachable through info and its aliases; its numbers start at 0 and its strings start
     * empty.
     */
    public static final class HotInfo {
        public int category = 0;
        public double changeRatio = 0;
        public double lowPrice = 0;
        public double openPrice = 0;
        public double price = 0;
        public String reason = "";
        public String tag = "";
    }

    /**
     * memberCount and upCount are stored as given and are not derived from any member list here.
     */
    public static final class IndexDetail {
        public double high = 0;
        public double highRatio = 0;
        public double priceYesterday = 0;
        public double riseNow = 0;
        public int time = 0;
        public int type = 0;
        public int value = 0;
        public int memberCount = 0;
        public int upCount = 0;
        public double price = 0;
        public double change = 0;
        public double changeRate = 0;
        public double amount = 0;
        public int flag = 0;
    }

    public static final class IndexStat {
        public double buyPrice = 0;
        public double maxRiseFiveDays = 0;
        public double riseNow = 0;
        public double upRatio = 0;
        public double downRatio = 0;
        public double flatRatio = 0;
    }

    /**
     * upCount and downCount are plain ints set by whoever fills this group; nothing here checks
     * them against a member count.
     */
    public static final class IndexVolume {
        public double priceNow = 0;
        public int qd = 0;
        public double riseNow = 0;
        public double xg = 0;
        public int xl = 0;
        public double volume = 0;
        public double volumeRatio = 0;
        public int upCount = 0;
        public int downCount = 0;
        public double totalValue = 0;
    }

    public static final class IndexMember {
        public double priceNow = 0;
        public int rgType = 0;
        public double riseNow = 0;
        public String tag = "";
        public double weight = 0;
        public double contribution = 0;
        public int seqNo = 0;
        /**
         * Unlike the other strings in this record, this one has no initializer, so it reads null
         * until it is set.
         */
        public String memberCode;
    }

    /**
     * upTotal, downTotal and flatTotal are independent counters; nothing here ties them to one
     * total.
     */
    public static final class IndexFlags {
        public int cjqd = 0;
        public int count = 0;
        public int flag = 0;
        public double priceNow = 0;
        public double riseNow = 0;
        public int time = 0;
        public int tjnl = 0;
        public int tjsd = 0;
        public int tjzl = 0;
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

    /**
     * ratio and prevRatio are two stored values; no change between them is computed here.
     */
    public static final class IndexRatio {
        public double riseMax = 0;
        public double riseNow = 0;
        public int signalContinue = 0;
        public double ratio = 0;
        public double prevRatio = 0;
        public int ratioType = 0;
    }

    public static final class IndexWeight {
        public double maxRiseFiveDays = 0;
        public int poolType = 0;
        public double signalPrice = 0;
        public double weight = 0;
        public double prevWeight = 0;
        public int rank = 0;
    }

    /**
     * Pairs a date with a count; both start at 0 until filled.
     */
    public static final class IndexCount {
        public int date = 0;
        public int count = 0;
    }

    public static final class IndexMove {
        public double priceNow = 0;
        public double riseMax = 0;
        public double riseNow = 0;
        public double moveRate = 0;
        public double moveAmount = 0;
        public double moveValue = 0;
    }

    public static final class IndexAmount {
        public double priceNow = 0;
        public double riseNow = 0;
        public double shzb = 0;
        public double zjqd = 0;
        public double zlzb = 0;
        public double amount = 0;
        public double upAmount = 0;
        public double downAmount = 0;
        public double netAmount = 0;
        public double avgAmount = 0;
    }

    /**
     * flag is a byte, so it holds only -128 to 127, a narrower range than the int flag fields
     * elsewhere in this record.
     */
    public static final class IndexTrend {
        public double price = 0;
        public double riseNextDay = 0;
        public double riseNow = 0;
        public int time = 0;
        public int direction = 0;
        public double open = 0;
        public double high = 0;
        public double low = 0;
        public byte flag = 0;
    }

    public static final class IndexRange {
        public double priceNow = 0;
        public double riseMax = 0;
        public double riseNow = 0;
        public double low = 0;
        public double high = 0;
        public double mid = 0;
    }
}
