/*
 * Holds one quote as a flat record of public fields on top of StockInfo2, with nested Serializable
 * holder classes for the grouped blocks. Callers fill and read the fields directly, and no method
 * here checks or derives them. Passing a quote through an Android Parcel writes the whole object
 * with Java serialization, and CREATOR reads it back. So every object reachable from a
 * non-transient field must be serializable, and the three transient SparseArray fields come back
 * null. The copy constructor instead copies each instance field by reflection, sharing the lists,
 * arrays and nested objects rather than cloning them.
 */
package com.velrodor.market.dataset;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.taf.protocol.HQExtend.HStockID;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * One stock's quote as the market SDK delivers it: identity (from {@link StockInfo2}), prices,
 * volumes, ratios and the detail blocks of the extended quote. It travels between screens as a
 * Parcelable; the parcel carries the serialized quote.
 */
public class StockQuote extends StockInfo2 implements Serializable, Parcelable {

    /**
     * Java serialization compares this number with the one recorded in the stream. Writer and
     * reader must use a matching class, or reading fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * With the no-arg constructor every reference field here starts null and every number at 0 or
     * false, so a 0 cannot be told apart from a value that was never set.
     */
    public String aliasName;
    public String alternateName;
    public double amount;
    public double amplitude;
    public long askVolume;
    public double aucAmt;
    public double aucChg;
    public double aucLast;
    public double aucTurn;
    public long aucVol;
    public double averagePrice;
    public double basePrice;
    public double baseValue;
    public double belongGN;
    public String belongGNMd5;
    /**
     * Serialization writes a list together with its elements, so both the List implementation and
     * every element must be Serializable; RelateStock is.
     */
    public List<RelateStock> belongTS;
    public String belongTSMd5;
    public BidAsk bidAsk;
    public long bidVolume;
    public int bigBuyCount;
    public String blockCode;
    public int boardCount;
    public int boardNum;
    public BoardStats boardStats;
    public int bsFlag;
    public List<BsInfo> bsList;
    public BuySellInfo buySellInfo;
    public long buyVolume;
    public boolean cdr;
    public double change10Day;
    public double change20Day;
    public double change5Day;
    public double changeMonth;
    public double changeSeason;
    public double changeThisYear;
    public double chg;
    public double chgVal;
    public int chooseDate;
    public double chooseMaxChg;
    public double choosePrice;
    public String chooseReason;
    public String chooseReasonMd5;
    public int chooseStatus;
    public double circulateStock;
    public double circulatingShares;
    public double circulationRatio;
    public double circulationValue;
    public double closePrice;
    public int companyType;
    public double compareRatio;
    public double currentAmount;
    public long currentVolume;
    public double cycleHighLong;
    public double cycleHighMid;
    public double cycleHighShort;
    public CyqInfo cyqInfo;
    public double d10DayChg;
    public double d10DayMaxChg;
    public double d20DayChg;
    public double d3DayChg;
    public double d3DayNetInflow;
    public double d5DayChg;
    public double d5DayNetInflow;
    public int day10ChgOnListCount;
    public double day2MaxProfit;
    public double day2Profit;
    public int day2ProfitValid;
    public int dayCount;
    public double dayIncrease;
    public boolean delisted;
    public DerivativeInfo derivativeInfo;
    public QuoteDetail detail;
    public List<StockInfo2.Detail> details;
    public double diff;
    public String displayName;
    public double dividendYield;
    public int downCount;
    public int downNum;
    public DriveInfo driveInfo;
    public double dtPrice;
    public double dynamicRatio;
    public int equalCount;
    public int equalNum;
    public ExtData extData;
    public ExtInfo extInfo;
    /**
     * Transient, so Java serialization skips it and it is null after a round trip through a
     * Parcel. It has to be skipped because SparseArray is not Serializable and writing it would
     * fail.
     */
    public transient SparseArray<String> extendValues;
    public Extra extra;
    public ExtraData extraData;
    public List<Object> extras;
    public String factorMd5;
    public double factors;
    public int fallCount;
    public int fbType;
    public double fde;
    public double fdl;
    public int firstFBTime;
    public int fiveStarNum;
    public int flag;
    /**
     * Arrays are serialized with their contents, but the copy constructor shares the same array
     * object between the two quotes.
     */
    public int[] flags;
    public int flatCount;
    public double floatMarketValue;
    public double floatShares;
    public double floatValue;
    public FundFlow fundFlow;
    public double gjb;
    public boolean hasNotice;
    public boolean hasStatus;
    public double headChange;
    public double headChangeRatio;
    public String headCode;
    public short headMarket;
    public String headName;
    public double headNow;
    public double highPrice;
    public HkDetail hkDetail;
    public int holdDays;
    public double holdings;
    public double hotMoney;
    public double htb;
    public String hyBlockCode;
    public String hyBlockName;
    public int[] iconTypes;
    public int id;
    public double impliedVolatility;
    public String industryName;
    public long innerVolume;
    public long insideVolume;
    public double intrinsicValue;
    public int ipoDate;
    public boolean isLGT;
    public boolean isNorthbound;
    public boolean isZt;
    public double kb;
    public boolean kcb;
    public int kind;
    public int lastFBTime;
    public double lastValue;
    public int lastZTCount;
    public int lastZTDate;
    public List<DriveEntry> latestDataList;
    public List<RelateStock> latestDriveList;
    public String latestDriveMd5;
    public double lb;
    public int lb1Num;
    public double leadChg;
    public String leadCode;
    public int leadMarket;
    public String leadName;
    public int[] levelIndex;
    public double leverageRatio;
    public double lgt;
    public double limitDownPrice;
    public int limitUpCount;
    public double limitUpPrice;
    public double linkTag;
    public double lockCount;
    public String logic;
    public String logicMd5;
    public int lotSize;
    public double lowPrice;
    public double ltgb;
    public double ltsz;
    public int lybBsRank;
    public int lybCurRank;
    public long lybCurrentDayRank;
    public int lybNextRank;
    public long lybPreDayRank;
    public double mainBuy;
    public double mainInflow;
    public double mainInflowPercent;
    public QuoteRange mainMoneyFlow;
    public double mainRatio;
    public MainTcInfo mainTcInfo;
    public double market10DayChg;
    public int marketCode;
    /**
     * Transient like extendValues, so it is lost across a Parcel. The copy constructor still
     * copies the reference, because it skips only static fields.
     */
    public transient SparseArray<String> marketNames;
    public int[] marketTags;
    public int marketType;
    public double marketValue;
    public Match match;
    public int matchCount;
    public float maxChangeRatio;
    public int maxLBDays;
    public double maxLb;
    public double mgsy;
    public int midBuyCount;
    /**
     * Must hold a Serializable object whenever it is set, or writeToParcel fails on this quote.
     */
    public MinuteData minuteData;
    public double monthChg;
    public double netAmount;
    public double netAssetPerShare;
    public double netAssetValue;
    public double netInflow;
    public double netInflowRatio;
    public double netOutflow;
    public double netProfit3yGrowth;
    public int newOnListFlag;
    public double nextChg;
    public double nextOpenChg;
    public boolean noticeEnabled;
    public long nowVolume;
    public double openAmount;
    public double openChg;
    public long openInterest;
    public double openPrice;
    public long openVolume;
    public OrderBook orderBook;
    public long outerVolume;
    public long outsideVolume;
    public double pb;
    public double pbRatio;
    public double peRatio;
    public double peStatic;
    public double peTtm;
    public double periodAmt;
    public PeriodChange periodChange;
    public double periodChg;
    public int periodCount;
    public double periodMF;
    public double periodMainBuy;
    public double periodMainRatio;
    public double periodMaxChg;
    public long periodVol;
    public double poolFrom;
    public int posRank;
    public int position;
    public double positionChange;
    public String positionMd5;
    public double preClosePrice;
    public double premiumRate;
    public double preSettlePrice;
    public double preSettlementPrice;
    public double premium;
    public double premiumRatio;
    public double prevKey;
    public double prevValue;
    public double priceRatio;
    public QuoteDetail quoteDetail;
    public QuoteRange range;
    public double rate;
    public double ratio;
    public int realtimeBlk2StkCount;
    public double receivables3yGrowth;
    public String recommendReason;
    public String recommendReasonMd5;
    public int referenceId;
    public double referencePrice;
    public boolean restricted;
    public int rise10Days;
    public double rise10DaysMax;
    public int rise20Days;
    public double rise20DaysMax;
    public int rise5Days;
    public double riseAfterPick;
    public int riseCount;
    public double riseRatio;
    public double riseSpeed;
    public double roeRatio;
    public double rywk;
    public int rywkCount;
    public double seasonChg;
    public long sellVolume;
    public String shortName;
    public boolean showTabPanel;
    public int signalType;
    public int smallBuyCount;
    public double standardPrice;
    public int statCount;
    public int status;
    public boolean statusOn;
    /**
     * Separate from the inherited code field that the two-argument constructor sets; that
     * constructor leaves this one null.
     */
    public String stockCode;
    public int stockFlag;
    public String stockName;
    public int stockNum;
    public int stockState;
    public int stockStatus;
    public int subType;
    public boolean supported;
    public boolean suspended;
    public TagInfo tagInfo;
    public String tagText;
    /**
     * Transient like extendValues: it is absent after parcelling and null in the rebuilt quote.
     */
    public transient SparseArray<String> tagTexts;
    public int[] tagTypes;
    public int tcFlagBit;
    public int tcLevel;
    public double thisYearChg;
    public String title;
    public int topRank;
    public long totalAmount;
    public double totalMarketValue;
    public int totalNum;
    public double totalShares;
    public double totalStock;
    public double totalValue;
    public int tradeCount;
    public int tradeDate;
    public int tradeMin;
    public int tradeNum;
    public TradeStat tradeStat;
    public int tradeTime;
    public int tradeUnit;
    public String tsybUrl;
    public String tsybUrlMd5;
    public double turnover;
    public double turnoverRate;
    public int upCount;
    public int upNDay;
    public int upNDays;
    public int upNum;
    public double upSpeed;
    public double valuation;
    public double value10;
    public double value11;
    public double value12;
    public double value13;
    public double value14;
    public double value16;
    public double value17;
    public double value19;
    public double value20;
    public double value5;
    public long volume;
    public double volumeRatio;
    public int warrantKind;
    public double weiBi;
    public List<XsInfo> xsList;
    public double yearChg;
    public byte zdMark;
    public double zgb;
    public ZQInfo zqInfo;
    public double zsz;
    public int ztCount;
    public ZtInfo ztInfo;
    public int ztNum;
    public double ztPrice;
    public String ztReason;
    public String ztReasonMd5;
    public int ztType;
    public double ztYz;


    /**
     * Android finds this public static field by name to rebuild parcelled quotes. It must read
     * exactly what writeToParcel writes, which is one serializable value.
     */
    public static final Creator<StockQuote> CREATOR = new Creator<StockQuote>() {
        @Override
        public StockQuote createFromParcel(Parcel in) {
            // readSerializable builds a fresh object graph, so the result shares nothing with the
            // sender's quote. The cast throws ClassCastException if the stream holds another
            // class.
            return (StockQuote) in.readSerializable();
        }

        @Override
        public StockQuote[] newArray(int size) {
            // Parcel uses this for typed arrays: every slot starts null and is filled by
            // createFromParcel.
            return new StockQuote[size];
        }
    };

    /**
     * Leaves every field declared here at its Java default.
     */
    public StockQuote() {
    }

    /**
     * Both market and setCode receive the same market number, and code receives the given string.
     * The fields declared in this class keep their defaults.
     */
    public StockQuote(int market, String code) {
        this.market = market;
        this.setCode = market;
        this.code = code;
    }

    /**
     * A copy of the given quote: every field holds what the other's holds.
     */
    public StockQuote(StockQuote other) {
        // Walks from StockQuote up through each superclass and stops before Object, so inherited
        // fields are copied as well as this class's own.
        for (Class<?> c = StockQuote.class; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields such as serialVersionUID and CREATOR belong to the class and are
                // skipped; transient fields are copied like any other.
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        // The copy is shallow: objects, lists and arrays are shared with other, so
                        // changing an element through either quote shows in both. A null other
                        // makes field.get throw NullPointerException.
                        field.set(this, field.get(other));
                    } catch (IllegalAccessException e) {
                        // Reached when a field cannot be set from this class without
                        // setAccessible, such as a private superclass field or a final one. The
                        // checked exception is wrapped so the constructor need not declare it.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted. The whole object, with every non-transient field and everything
        // reachable from it, goes in as one serialized value. Writing fails if any reached object
        // is not Serializable, and the size grows with the lists the quote holds.
        dest.writeSerializable(this);
    }

    /**
     * The order book's summary: the best prices of each side, and the net value and volume of the
     * orders.
     */
    public static class OrderBook implements Serializable {
        /**
         * Both price arrays are written with their contents. Nothing here fixes their length or
         * ties it to the other side's.
         */
        public double[] buyPrices;
        public double netValue;
        public double[] sellPrices;
        public long volume;
    }

    /**
     * Holds two ask prices and two bid prices with one volume per side; unlike OrderBook's volume,
     * these volumes are doubles.
     */
    public static class BidAsk implements Serializable {
        public double ask1Price;
        public double ask2Price;
        public double askVolume;
        public double bid1Price;
        public double bid2Price;
        public double bidVolume;
    }

    public static class BoardStats implements Serializable {
        public int lbDays;
        public int oneNum;
        public int zdtNum;
    }

    public static class BsInfo implements Serializable {
        public int buy;
        public int days;
        public int sell;
        public int type;
    }

    /**
     * Each side keeps prices and volumes in separate arrays. Nothing here ties their lengths, so
     * code that indexes both must check each length.
     */
    public static class BuySellInfo implements Serializable {
        public double[] buyPrices;
        public long[] buyVolumes;
        public double[] sellPrices;
        public long[] sellVolumes;
    }

    public static class CyqInfo implements Serializable {
        public String groupCode;
        public String groupId;
        public int groupMarket;
        public String groupName;
        public int groupType;
        public int period;
        public int position;
    }

    public static class DerivativeInfo implements Serializable {
        public double basisRate;
        public double openInterest;
        public double openInterestChange;
        public int underlyingPrice;
    }

    public static class DriveEntry implements Serializable {
        public String content;
        public String id;
        public String name;
        public int type;
        public int updateDate;
    }

    public static class DriveInfo implements Serializable {
        public String content;
        public String contentMd5;
        public int id;
        public String name;
        public int type;
    }

    public static class ExtData implements Serializable {
        public double changeRatio10;
        public double changeRatio10Day;
        public double changeRatio20;
        public double changeRatio20Day;
        public double changeRatio5;
        public double changeRatio5Day;
        public double changeRatio60;
        public double changeRatioYear;
        public double fundsRatio;
        public double inflowRatio3Day;
        public double inflowRatio5Day;
        public double largeOrderRatio;
        public double mainNetInflow;
        public double mainNetRatio;
        public long mainNetVolume;
        public double superOrderAmount;
    }

    public static class ExtInfo implements Serializable {
        public int aucLybBsRank;
        public int aucLybCurRank;
        public int aucLybNextRank;
        public int aucLybPreBsRank;
        public int aucLybPreRank;
        public int aucZtCount;
        public int aucZtCountExcluST;
        public int lybPreBsRank;
        public int lybPreRank;
        /**
         * Its elements are RelateTcStock, which is Serializable, so the list can travel in the
         * parcel.
         */
        public List<RelateTcStock> relateTcList;
        public double riseRatioExcluST;
        public int ztCountExcluST;
    }

    public static class Extra implements Serializable {
        public double amount;
        public double amplitude;
        public double periodChangeRatio;
        public double volumeRatio;
    }

    public static class ExtraData implements Serializable {
        public double value7;
        public double value8;
    }

    public static class FundFlow implements Serializable {
        public double bigNetAmount;
        public double largeInflow;
        public double mainInflow;
        public double mainInflowRatio;
        public double mainNetRatio;
        public double netInflow;
        public double netInflowRatio;
        public double retailNetRatio;
        public double superInflow;
        public double superNetRatio;
    }

    public static class HkDetail implements Serializable {
        public double balancePrice;
        public long balanceVol;
        public double buyHighLimitPrice;
        public double buyLowLimitPrice;
        public short direction;
        public double highLimitPrice;
        public long imbalanceVol;
        public double lowLimitPrice;
        public double referencePrice;
        public double sellHighLimitPrice;
        public double sellLowLimitPrice;
    }

    /**
     * Keeps two parallel sets of fields, one ending in 1 and one ending in 2. matchTcList holds
     * protocol HStockID values, which must be Serializable whenever the list is set and the quote
     * is parcelled.
     */
    public static class MainTcInfo implements Serializable {
        public double chg1;
        public double chg2;
        public String code1;
        public String code2;
        public int last10OnListCount1;
        public int last10OnListCount2;
        public int market1;
        public int market2;
        public int matchCount;
        public List<HStockID> matchTcList;
        public String name1;
        public String name2;
        public long pos1Md5;
        public long pos2Md5;
        public String position1;
        public String position2;
        public double riseRatio1;
        public double riseRatio2;
        public int topRank1;
        public int topRank2;
        public int total1;
        public int total2;
        public int upNDay1;
        public int upNDay2;
        public int ztCount1;
        public int ztCount2;
    }

    public static class Match implements Serializable {
        public int end;
        public int kind;
        public double start;
    }

    public static class PeriodChange implements Serializable {
        public double exchangeRate;
        public double halfYearHighChange;
        public double halfYearLowChange;
        public double weekChange;
    }

    /**
     * The outer class has two fields of this type, detail and quoteDetail. They are independent
     * references, and nothing here keeps them in step.
     */
    public static class QuoteDetail implements Serializable {
        public int actBsFlag;
        public double atpAmount;
        public long atpVolume;
        public double aucAmount;
        public double aucLast;
        public double aucTurnover;
        public int aucVolume;
        public double avgBuyPrice;
        public double avgSellPrice;
        public boolean blockTrade;
        /**
         * Buyer-side per-level arrays for counts, prices and volumes; their lengths are not
         * checked against each other here.
         */
        public int[] buyNum;
        public long buyPriceCount;
        public double[] buyPrices;
        public long[] buyVols;
        public long buyVolume;
        public double commissionRatio;
        public double financingRatio;
        public double fiveDayChange;
        public double fiveDayChangeRate;
        public double gjbRatio;
        public int gzhgAvgBp;
        public int gzhgBp;
        public double historyMax;
        public double historyMin;
        public double htbRatio;
        public double iopv;
        public double lastChange;
        public double matchPrice;
        public long matchVolume;
        public double monthChange;
        public long noMatchVolume;
        public double oneTwentyDayChange;
        public double openChange;
        public double pbRatio;
        public double peRatio;
        public double refBeginPrice;
        public double refEndPrice;
        public double seasonChange;
        public int[] sellNum;
        public long sellPriceCount;
        public double[] sellPrices;
        public long[] sellVols;
        public long sellVolume;
        public double sixtyDayChange;
        public double sixtyDayChangeRate;
        public double tenDayChange;
        public double tenDayChangeRate;
        public double tenDayHighChange;
        public double tenDayReturnRate;
        public double thisYearChange;
        public double totalChange;
        public long totalVolume;
        public double turnoverRate;
        public double twentyDayChange;
        public double twentyDayChangeRate;
        public double twoFiftyDayChange;
        public double value18;
        public double value21;
        public double value22;
        public double value24;
        public double value25;
        public double value26;
        public double value27;
        public double value3001;
        public double value3003;
        public double value3004;
        public double value3008;
        public double value3011;
        public double volumeDiff;
        public double volumeRatio;
        public double week52Max;
        public double week52Min;
        public double yearChange;
    }

    /**
     * The outer class's mainMoneyFlow and range both have this type. They are separate objects
     * unless one reference is assigned to both.
     */
    public static class QuoteRange implements Serializable {
        public double fiveDayInflow;
        public double mainInflow;
        public double mainInflow10Min;
        public double mainInflow30Min;
        public double mainInflow3Day;
        public double mainInflow3Min;
        public double mainInflow5Day;
        public double mainInflow5Min;
        public double mainInflow60Min;
        public double mainInflowDay;
        public double mainRatio;
        public double mainRatio10Min;
        public double mainRatio30Min;
        public double mainRatio3Day;
        public double mainRatio3Min;
        public double mainRatio5Day;
        public double mainRatio5Min;
        public double mainRatio60Min;
        public double mainRatioDay;
        public double range1;
        public double range3;
        public double range5;
        public double rangeRate;
        public double rangeValue;
        public double rangeYtd;
        public double tenDayInflow;
        public double threeDayInflow;
        public double totalInflow;
        public double twentyDayInflow;
        public double value;
    }

    /**
     * Identifies a related stock by market number and code. The outer class's belongTS and
     * latestDriveList both hold lists of this type.
     */
    public static class RelateStock implements Serializable {
        public String code;
        public int level;
        public int market;
        public String name;
    }

    public static class RelateTcStock implements Serializable {
        public String code;
        public int ipoDate;
        public boolean isMainTc;
        public boolean isNew;
        public boolean isStrong;
        public int market;
        public String name;
    }

    public static class TagInfo implements Serializable {
        public double grade;
        public int level;
        public double stage;
    }

    public static class TradeStat implements Serializable {
        public double mainRatio;
        public double periodChange;
        public double turnoverRate;
        public long volumeLots;
    }

    public static class TradeStatus implements Serializable {
        public int cqcxStatus;
        public int diffRight;
        public int fc;
        public short marketMakeCount;
        public int tpStatus;
        public byte type;
        public int zrStatus;
        public int zrType;
    }

    public static class XsInfo implements Serializable {
        public long id;
        public long time;
        public String title;
    }

    /**
     * rateOfReturn is a float and the day counts are shorts, so they hold less precision or range
     * than the double and int fields beside them.
     */
    public static class ZQInfo implements Serializable {
        public short days;
        public double gzjz;
        public int jxFrom;
        public int jxTo;
        public float rateOfReturn;
        public double ratePer10w;
        public double ratePer1k;
        public double ratePer1kAdjusted;
        public int todayBuy;
        public double yjl;
        public int zjFetchDay;
        public int zjUserDay;
        public short zkDays;
    }

    /**
     * Holds its own isZt flag, separate from the outer class's isZt field; nothing here keeps the
     * two in agreement.
     */
    public static class ZtInfo implements Serializable {
        public int boardDays;
        public boolean isPreZt;
        public boolean isZt;
        public int strongDays;
        public int zdtDays;
    }
}
