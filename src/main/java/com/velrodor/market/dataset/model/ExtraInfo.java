/*
 * Bundles one response's market readings: DateCount series and untyped lists, a DataAnalyse
 * snapshot, ExtraData pairs, FreezingPoint, MoodLevel and MoodRisk series, hot blocks and a few
 * scalar minute values. Every field starts null or zero and nothing here fills or checks it, so
 * readers must handle null lists and nested objects.
 */
package com.velrodor.market.dataset.model;

import com.velrodor.market.dataset.StockQuote;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Market data model.
 */
public class ExtraInfo implements Serializable {
    public List<DateCount> daMianCounts;
    /**
     * daMianTsList and daRouTsList hold Object elements, so readers must cast each entry to
     * whatever the producer stored.
     */
    public List<Object> daMianTsList;
    public List<DateCount> daRouCounts;
    public List<Object> daRouTsList;
    public ExtraData data;
    public DataAnalyse dataAnalyse;
    public List<FreezingPoint> freezingPoints;
    public List<QuoteItem> hotBlocks;
    public HotInfo hotInfo;
    public MarketCopy marketCopy;
    public List<MoodLevel> moodLevelClassifies;
    public List<MoodLevel> moodLevels;
    public List<MoodRisk> moodRisks;
    public double nfjlrMinutes;
    public UltraShortPoolInfo ultraShortPool;
    public double volumeMinutes;
    public double ztDtMinutes;

    /**
     * Keeps cur and pre fields for the same measure side by side, such as curZt with preZt and
     * curVol with preVol.
     */
    public static class DataAnalyse implements Serializable {
        public int continueBoardNum;
        public double curDt;
        public double curNfjlr;
        public long curVol;
        public double curZdRatio;
        public double curZt;
        public int daMianNum;
        public int daRouNum;
        public int date;
        public int dtNum;
        public double hitRate;
        public double marketTermCopy;
        public int marketTermType;
        public double openBoardRate;
        public int openZtNum;
        public double positionCat;
        public double positionCopy;
        public int positionLevel;
        public double positionRate;
        public int preContinueBoardNum;
        public int preDaMianNum;
        public int preDaRouNum;
        public double preDt;
        public double preNfjlr;
        public long preVol;
        public double preZdRatio;
        public double preZt;
        /**
         * recommendPools is an int array, shared by reference if this object is copied field by
         * field.
         */
        public int[] recommendPools;
        public double riseRatio;
        public int topMoodLevel;
        public StockQuote topMoodStock;
        public double ultraShortMoodCopy;
        public UltraShortNum ultraShortNum;
        /**
         * Qualified as DataAnalyse.ZdFenBu, a two-count type distinct from IndexData.ZdFenBu in
         * the same package.
         */
        public DataAnalyse.ZdFenBu zdFenBu;
        public int ztNum;
        public double ztProfit;

        public static class ZdFenBu implements Serializable {
            public int dtNum;
            public int ztNum;
        }
    }

    public static class DateCount implements Serializable {
        public int count;
        public int date;
    }

    /**
     * Most fields pair a value with a Prev counterpart; downCount, limitCount and upCount are ints
     * while their Prev fields are doubles, so a difference between them is computed in double.
     */
    public static class ExtraData implements Serializable {
        public double amount;
        public double amountPrev;
        public int downCount;
        public double downCountPrev;
        public double fall;
        public double fallPrev;
        public int limitCount;
        public double limitCountPrev;
        public double netInflow;
        public double netInflowPrev;
        public double ratio;
        public double rise;
        public double risePrev;
        public int upCount;
        public double upCountPrev;
        public long volume;
        public double volumePrev;
    }

    /**
     * One dated reading with high, low and middle values around a value; no ordering among them is
     * enforced.
     */
    public static class FreezingPoint implements Serializable {
        public int date;
        public double high;
        public double low;
        public double middle;
        public double value;
    }

    /**
     * hotValue is a float, unlike the doubles elsewhere; the description strings are held as
     * given.
     */
    public static class HotInfo implements Serializable {
        public String firstDesc;
        public String fourthDesc;
        public float hotValue;
        public String priceDesc;
        public String ratioDesc;
        public String secondDesc;
        public String thirdDesc;
    }

    public static class MarketCopy implements Serializable {
        public int date;
        public String fund;
        public String level;
        public String makeMoney;
        public double marketHot;
        public String positionRate;
        public String shortTerm;
        public String trend;
    }

    /**
     * majorStocks and minorStocks are Object lists, so elements need a cast.
     */
    public static class MoodLevel implements Serializable {
        public int date;
        public int majorLevel;
        public List<Object> majorStocks;
        public int minorLevel;
        public List<Object> minorStocks;
        public int oriContinueBoardNum;
    }

    public static class MoodRisk implements Serializable {
        public int date;
        public String moodTitle;
        public double moodValue;
        public String riskTitle;
        public double riskValue;
    }

    /**
     * riseNum is a double while fallNum and total are ints, so riseNum plus fallNum yields a
     * double.
     */
    public static class UltraShortNum implements Serializable {
        public int fallNum;
        public double riseNum;
        public int total;
    }

    /**
     * poolMap maps Integer keys to QuoteItem lists; get on an absent key returns null, so readers
     * must check.
     */
    public static class UltraShortPool implements Serializable {
        public int[] boardCounts;
        public int date;
        public Map<Integer,List<QuoteItem>> poolMap;
    }

    public static class UltraShortPoolInfo implements Serializable {
        public int date;
    }
}
