/*
 * UPMarketData is a mutable quote record that extends QuoteBase and implements Android's
 * Parcelable. Flat public fields hold one row of market data. Nested holder classes group depth,
 * search-match, factor, statistics and trade data, and each starts out null on the outer object.
 * Only 25 values cross a Parcel: writeToParcel writes them and the protected Parcel constructor
 * reads them back in the same order, and the copy constructor copies that same set. Every other
 * field, including every nested holder, keeps its declared default after unparcelling or copying.
 */
package com.velrodor.sdk.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.sdk.market.price.QuoteBase;

/**
 * UPMarket行情数据
 *
 */
public final class UPMarketData extends QuoteBase implements Parcelable {
    /**
     * Every field in this block starts at zero or an empty string, and none of them is written to
     * a Parcel or copied by the copy constructor. A value set here is therefore back at its
     * default on an instance created through CREATOR or new UPMarketData(other).
     */
    public double am = 0;
    public double amplitude = 0;
    public double averagePrice = 0;
    public int bsFlag = 0;
    public int category = 0;
    public double changeRatio = 0;
    public double changeValue = 0;
    public double circulatingVolume = 0;
    public double circulationShares = 0;
    public int downNum = 0;
    public double earningsPerShare = 0;
    public int equalNum = 0;
    public int everyHand = 0;
    public double floatMarketCap = 0;
    public double headChangeRatio = 0;
    public double headChangeValue = 0;
    public String headCode = "";
    public String headName = "";
    public double headNowPrice = 0;
    public short headSetCode = 0;
    public long insideVolume = 0;
    public double limitDownPrice = 0;
    public int limitUpNum = 0;
    public double limitUpPrice = 0;
    public int market = 0;
    public double marketCapRatio = 0;
    public int marketId = 0;
    public int marketType = 0;
    public String name2 = "";
    public double netAssetPerShare = 0;
    public double nowPrice = 0;
    public long nowVolume = 0;
    public double open = 0;
    public long openInterest = 0;
    public long outsideVolume = 0;
    public int preClosePrice = 0;
    public double preSettlementPrice = 0;
    public double profitGrowth3Y = 0;
    public int relatedSetCode = 0;
    public double revenueGrowth3Y = 0;
    public double riseSpeed = 0;
    public double roe = 0;
    public int setCode = 0;
    public String stockCode = "";
    public int stockType = 0;
    public int subCategory = 0;
    public int tradeDate = 0;
    public int tradeMinute = 0;
    public int tradeTime = 0;
    public int type = 0;
    public int upDays = 0;
    public int upNum = 0;
    public double volumeRatio = 0;
    public byte zdMark = 0;

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel. It must stay public static
     * final and be named CREATOR for that lookup to work.
     */
    public static final Creator<UPMarketData> CREATOR = new Creator<UPMarketData>() {
        @Override
        public UPMarketData createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, so the read order is set there and
            // must match writeToParcel.
            return new UPMarketData(in);
        }

        @Override
        public UPMarketData[] newArray(int size) {
            // Returns an array of nulls; the framework fills the slots itself.
            return new UPMarketData[size];
        }
    };

    /**
     * 五档快照数据
     */
    public static final class DepthData {
        /**
         * DepthData holds prices for five bid and ask levels, but volumes only for levels 1 to 3.
         * The level-4 volumes sit on the outer object as bidVolume4 and askVolume4.
         */
        public double day3MainInflow = 0;
        public double day3MainRatio = 0;
        public double day5MainInflow = 0;
        public double day5MainRatio = 0;
        public double dayMainInflow = 0;
        public double dayMainRatio = 0;
        public double mainNetInflow = 0;
        public double min10MainInflow = 0;
        public double min10MainRatio = 0;
        public double min30MainInflow = 0;
        public double min30MainRatio = 0;
        public double min3MainInflow = 0;
        public double min3MainRatio = 0;
        public double min5MainInflow = 0;
        public double min5MainRatio = 0;
        public double min60MainInflow = 0;
        public double min60MainRatio = 0;
        public double value = 0;
        public double value1 = 0;
        public double value2 = 0;
        public double value3 = 0;
        public double value4 = 0;
        public double value5 = 0;
        public double value6 = 0;
        /**
         * 申买价1
         */
        public double bidPrice1 = 0;
        /**
         * 申买价2
         */
        public double bidPrice2 = 0;
        /**
         * 申买价3
         */
        public double bidPrice3 = 0;
        /**
         * 申买价4
         */
        public double bidPrice4 = 0;
        /**
         * 申买价5
         */
        public double bidPrice5 = 0;
        /**
         * 申卖价1
         */
        public double askPrice1 = 0;
        /**
         * 申卖价2
         */
        public double askPrice2 = 0;
        /**
         * 申卖价3
         */
        public double askPrice3 = 0;
        /**
         * 申卖价4
         */
        public double askPrice4 = 0;
        /**
         * 申卖价5
         */
        public double askPrice5 = 0;
        /**
         * 申买量1
         */
        public double bidVolume1 = 0;
        /**
         * 申买量2
         */
        public double bidVolume2 = 0;
        /**
         * 申买量3
         */
        public double bidVolume3 = 0;
        /**
         * 申卖量1
         */
        public double askVolume1 = 0;
        /**
         * 申卖量2
         */
        public double askVolume2 = 0;
        /**
         * 申卖量3
         */
        public double askVolume3 = 0;
    }

    /**
     * startIndex and endIndex start at -1 rather than 0, so an index that was never set can be
     * told apart from one that begins at position 0.
     */
    public static final class ExtraInfo {
        public String matchCode = "";
        public String matchName = "";
        public int matchPosition = 0;
        public int matchScore = 0;
        public int matchType = 0;
        public byte flag = 0;
        public int startIndex = -1;
        public int endIndex = -1;
        public int level = 0;
        public String name = "";
        public String remark = "";
    }

    /**
     * Every array field in FactorData defaults to null, not to an empty array, so a reader must
     * check for null before taking its length or indexing it.
     */
    public static final class FactorData {
        public double amplitude = 0;
        public double atpAmount = 0;
        public long atpVolume = 0;
        public double buyAvgPrice = 0;
        public double buyNum = 0;
        public int[] buyNums = null;
        public double buyPrice = 0;
        public long buyPriceNum = 0;
        public double[] buyPrices = null;
        public long buySellDiff = 0;
        public double buySellRatio = 0;
        public long buySellTotal = 0;
        public double buyVol = 0;
        public long buyVolume = 0;
        public long[] buyVolumes = null;
        public double dealAmount = 0;
        public double dealVolume = 0;
        public double m = 0;
        public double orderRatio = 0;
        public long primaryFactor = 0;
        public long secondaryFactor = 0;
        public double sellAvgPrice = 0;
        public double sellNum = 0;
        public int[] sellNums = null;
        public double sellPrice = 0;
        public long sellPriceNum = 0;
        public double[] sellPrices = null;
        public double sellVol = 0;
        public long sellVolume = 0;
        public long[] sellVolumes = null;
        public int totalOrderVolume = 0;
        public double weiBi = 0;
        public int weiVolume = 0;
        /**
         * 因子值数组
         */
        public double[] values = null;
        /**
         * 时间戳数组
         */
        public long[] timestamps = null;
        /**
         * 价格数组
         */
        public double[] prices = null;
        /**
         * 成交量数组
         */
        public long[] volumes = null;
        /**
         * 标志位数组
         */
        public int[] flags = null;
        /**
         * 计数数组
         */
        public int[] counts = null;
        /**
         * 最小值
         */
        public double minPrice = 0;
        /**
         * 最大值
         */
        public double maxPrice = 0;
        /**
         * 平均值
         */
        public double avgValue = 0;
        /**
         * 总和
         */
        public double sum = 0;
        /**
         * 方差
         */
        public double variance = 0;
        /**
         * 标准差
         */
        public double stdDev = 0;
        /**
         * 中位数
         */
        public double median = 0;
        /**
         * 起始时间戳
         */
        public long startTime = 0;
        /**
         * 结束时间戳
         */
        public long endTime = 0;
        /**
         * 比率
         */
        public double ratio = 0;
        /**
         * 总数量
         */
        public long total = 0;
    }

    /**
     * MarketStats is a plain holder. It is reached through the outer marketStats field, which
     * stays null until something assigns it.
     */
    public static final class MarketStats {
        public int fundFetchDay = 0;
        public int fundUseDay = 0;
        public short holdDays = 0;
        public int interestFrom = 0;
        public int interestTo = 0;
        public double ratePer100k = 0;
        public double ratePer1k = 0;
        public int todayBuy = 0;
        public float yearRate = 0;
        public double open = 0;
        public double high = 0;
        public double low = 0;
        public short level = 0;
        /**
         * 总笔数
         */
        public int count = 0;
        /**
         * 成交笔数
         */
        public int tradeCount = 0;
        /**
         * 累计申买
         */
        public int bidCount = 0;
        /**
         * 累计申卖
         */
        public int askCount = 0;
        /**
         * 序列
         */
        public int sequence = 0;
    }

    /**
     * 成交统计数据
     */
    public static final class TradeStats {
        /**
         * TradeStats is reached through the outer tradeStats field, which is null by default and
         * is neither parcelled nor copied.
         */
        public long firstVolume = 0;
        public double quotePrice = 0;
        public long secondVolume = 0;
        public int tierType = 0;
        public int transferStatus = 0;
        public int transferType = 0;
        public short type = 0;
        public int buyCount = 0;
        public int sellCount = 0;
        public int neutralCount = 0;
        public int lotCount = 0;
        /**
         * 平均成交价格
         */
        public double averagePrice = 0;
        public long buyVolume = 0;
        public long sellVolume = 0;
    }

    /**
     * status2 is one of the 25 parcelled values, written as an int right after suspendFlag.
     */
    public int status2 = 0;
    /**
     * 每手股数
     */
    public int lotSize = 0;
    /**
     * 小数位数
     */
    public int precision = 0;
    /**
     * low, close and high are separate fields from the inherited lowPrice, closePrice and
     * highPrice. Both sets are parcelled and copied, and nothing in this class keeps one set in
     * step with the other.
     */
    public double low = 0;
    /**
     * 现价
     */
    public double close = 0;
    public double high = 0;
    /**
     * 昨收
     */
    public double preClose2 = 0;
    /**
     * 成交额
     */
    public double amount2 = 0;
    /**
     * 均价
     */
    public double avgPrice2 = 0;
    /**
     * 换手率
     */
    public double turnoverRate = 0;
    /**
     * 市盈率
     */
    public double peRatio = 0;
    /**
     * updateTime and tradeStatus are not parcelled, so they reset to 0 on the receiving side.
     */
    public long updateTime = 0;
    public int tradeStatus = 0;
    /**
     * 总成交量
     */
    public long totalVolume = 0;
    /**
     * 总金额
     */
    public double totalAmount = 0;
    public long timestamp = 0;
    /**
     * 涨跌
     */
    public double change = 0;
    public double changeRate2 = 0;
    public int direction = 0;
    /**
     * 买一价
     */
    public double bid = 0;
    /**
     * 卖一价
     */
    public double ask = 0;
    /**
     * These level-4 depth volumes are outside the parcelled set.
     */
    public double bidVolume4 = 0;
    public double askVolume4 = 0;
    /**
     * 涨停价
     */
    public double limitUp2 = 0;

    /**
     * listedShares and floatShares are longs that are never parcelled or copied.
     */
    public long listedShares = 0;

    public long floatShares = 0;

    public byte flag = 0;

    /**
     * 市场代码
     */
    public int marketCode2;
    /**
     * 品种代码
     */
    public String code;
    /**
     * 展示名称
     */
    public String displayName = "";
    /**
     * remark defaults to an empty string, while the unnumbered code field above defaults to null.
     * Both are lost across a Parcel.
     */
    public String remark = "";
    /**
     * 占比率
     */
    public double weightRatio = 0.0;
    /**
     * 市盈率
     */
    public double per = 0.0;
    /**
     * 净资产
     */
    public double netasset = 0.0;
    /**
     * 市值
     */
    public double marketCap = 0.0;
    /**
     * This sequence belongs to the outer object and is separate from MarketStats.sequence.
     */
    public int sequence = 0;
    /**
     * 五档快照数据
     */
    public DepthData depthData = null;
    /**
     * The nested holders stay null until assigned. Neither the Parcel constructor nor the copy
     * constructor creates or carries them.
     */
    public ExtraInfo extraInfo = null;
    public MarketStats marketStats = null;
    /**
     * index, group and rank are plain ints with no parcel or copy support.
     */
    public int index = 0;
    public int group = 0;
    public int rank = 0;
    /**
     * 市场小类型
     */
    public int subType = 0;
    public int exchange = 0;
    public int market_code = 0;
    /**
     * 成交统计数据
     */
    public TradeStats tradeStats = null;
    /**
     * 因子指标
     */
    public FactorData factorData = null;

    /**
     * The no-argument constructor leaves every field at its declared default and every nested
     * holder null.
     */
    public UPMarketData() {
    }

    /**
     * Reads exactly 25 values in the order writeToParcel writes them. Adding, removing or moving a
     * read on either side shifts every later value onto the wrong field.
     */
    protected UPMarketData(Parcel in) {
        this.status = in.readInt();
        this.name = in.readString();
        this.symbol = in.readString();
        this.tradeCount = in.readInt();
        this.suspendFlag = in.readInt();
        this.status2 = in.readInt();
        this.closePrice = in.readDouble();
        // Booleans travel as single bytes: limitUp is true for any nonzero byte, so 0x01 gives
        // true and 0x00 gives false.
        this.limitUp = in.readByte() != 0;
        this.halted = in.readByte() != 0;
        this.volume = in.readLong();
        this.lotSize = in.readInt();
        this.precision = in.readInt();
        this.openPrice = in.readDouble();
        this.highPrice = in.readDouble();
        this.lowPrice = in.readDouble();
        this.low = in.readDouble();
        this.close = in.readDouble();
        this.high = in.readDouble();
        this.preClose2 = in.readDouble();
        // totalAmount is read as a double before totalVolume as a long, matching the write order.
        // Swapping the two would reinterpret the raw bits of one as the other.
        this.totalAmount = in.readDouble();
        this.totalVolume = in.readLong();
        this.peRatio = in.readDouble();
        this.amount = in.readDouble();
        this.isEtf = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
    }

    /**
     * Copies the same 25 values the Parcel path carries. Strings are shared by reference, which is
     * harmless because they are immutable. Example: if other.depthData is set and other.code is
     * set, the copy still has depthData null and code null.
     */
    public UPMarketData(UPMarketData other) {
        this.status = other.status;
        this.name = other.name;
        this.symbol = other.symbol;
        this.tradeCount = other.tradeCount;
        this.suspendFlag = other.suspendFlag;
        this.status2 = other.status2;
        this.closePrice = other.closePrice;
        this.limitUp = other.limitUp;
        this.halted = other.halted;
        this.volume = other.volume;
        this.lotSize = other.lotSize;
        this.precision = other.precision;
        this.openPrice = other.openPrice;
        this.highPrice = other.highPrice;
        this.lowPrice = other.lowPrice;
        this.low = other.low;
        this.close = other.close;
        this.high = other.high;
        this.preClose2 = other.preClose2;
        this.totalAmount = other.totalAmount;
        this.totalVolume = other.totalVolume;
        this.peRatio = other.peRatio;
        this.amount = other.amount;
        this.isEtf = other.isEtf;
        this.isNew = other.isNew;
    }

    /**
     * The flags argument is ignored. Each boolean is written as 0x01 for true or 0x00 for false,
     * which the Parcel constructor turns back with a nonzero test.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire layout that the Parcel constructor relies on: the inherited
        // status, name and symbol come first, and isEtf and isNew come last.
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeString(this.symbol);
        dest.writeInt(this.tradeCount);
        dest.writeInt(this.suspendFlag);
        dest.writeInt(this.status2);
        dest.writeDouble(this.closePrice);
        dest.writeByte(this.limitUp ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(this.halted ? (byte) 0x01 : (byte) 0x00);
        dest.writeLong(this.volume);
        dest.writeInt(this.lotSize);
        dest.writeInt(this.precision);
        dest.writeDouble(this.openPrice);
        dest.writeDouble(this.highPrice);
        dest.writeDouble(this.lowPrice);
        dest.writeDouble(this.low);
        dest.writeDouble(this.close);
        dest.writeDouble(this.high);
        dest.writeDouble(this.preClose2);
        dest.writeDouble(this.totalAmount);
        dest.writeLong(this.totalVolume);
        dest.writeDouble(this.peRatio);
        dest.writeDouble(this.amount);
        dest.writeByte(this.isEtf ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(this.isNew ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * Returns 0 because none of the parcelled values is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
