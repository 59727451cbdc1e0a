/*
 * Wide public-field row extending StockInfo2: quote figures, three bid and ask levels, limit-up
 * timing and reasons, seal amounts, rankings, turnover windows, and nested lists of blocks, items,
 * stock entries and StockQuote objects. Callers fill only the fields a feed supplies; the rest
 * stay zero, false or null, so a zero cannot be told apart from an unset value. The lists and map
 * are plain references, so assigning one shares the same collection with whoever passed it in.
 * Default serialization needs every list element, map value and StockQuote reference to be
 * Serializable.
 */
package com.velrodor.market.dataset.model;

import com.velrodor.market.dataset.StockQuote;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Market data model.
 */
public class QuoteItem extends StockInfo2 implements Serializable {
    public double actionChangeRatio;
    public int actionCount;
    public int actionTime;
    public int actionType;
    public double amplitude;
    /**
     * ask1 to ask3 and bid1 to bid3 are longs, unlike the double prices elsewhere in this class.
     */
    public long ask1;
    public long ask2;
    public long ask3;
    public double attackWave;
    public double avgBuyPrice;
    public double avgSellPrice;
    public long bid1;
    public long bid2;
    public long bid3;
    public long bigBuyAmount;
    public long bigSellAmount;
    /**
     * The element type is StockInfo2.BlockInfo, a different class from Stock2.BlockInfo even
     * though the names match.
     */
    public List<StockInfo2.BlockInfo> blocks;
    public int boardCount;
    public int caChgRatio;
    public String caDesc;
    public int caEndTime;
    public double caFloatValue;
    public int caLevel;
    public double caTimes;
    public double caTurnover;
    public int caType;
    public int caZtNum;
    public double changeRate;
    public double closePrice;
    public long commissionDiff;
    public long commissionDiffSecondary;
    public long commissionRatio;
    public int continueBoard;
    public int countValue;
    public double curFdAmount;
    public int currDayPoolNum;
    /**
     * currDayRanking, nextDayRanking and diffOfRanking are doubles here while FlybInfo holds long
     * versions; copying from here into FlybInfo needs an explicit cast that truncates, so 3.7
     * becomes 3.
     */
    public double currDayRanking;
    public int date;
    public String description;
    public int detailNum;
    public double diffOfRanking;
    public int dragonHeadIndex;
    public double driveEvent;
    public int fbType;
    /**
     * fdRatio is a float, so it keeps only about seven significant digits, unlike the double
     * ratios around it.
     */
    public float fdRatio;
    public int firstSealTime;
    public int firstStat;
    public int firstZdTime;
    public int firstZtTime;
    public double fiveDayTurnover;
    public long fiveSecondTurnover;
    public double floatMarketValue;
    public FlybInfo flybInfo;
    public int fourthStat;
    public int highChgRatioOf2Days;
    public double highFdAmount;
    public double hitCount;
    public double hotValue;
    public double imbalance;
    public int ipoDate;
    /**
     * isZt is a flag separate from ztNum and the zt time fields; nothing here derives one from
     * another.
     */
    public boolean isZt;
    public List<Item> itemList;
    public int lastSealTime;
    public long lastZdtVol;
    public int lastZtTime;
    public int lastZtTimeRank;
    public String limitUpReason;
    public double limitUpTurnover;
    public double matchedCount;
    public int maxConBoard;
    public double maxSealAmount;
    public double nextDayRanking;
    public int oneNum;
    public double openChgRatio;
    public int oriPoolType;
    public double peRatio;
    public double poolLybMap;
    public double preAmount;
    public double preCallAmountRatio;
    /**
     * price is a long, so a fractional price cannot be stored in it directly, unlike the double
     * closePrice.
     */
    public long price;
    public int rankChange;
    public int rankLevel;
    public int rankTotal;
    public int rankValue;
    public double rate;
    /**
     * Keys are Integer, so an int key is boxed on lookup, and get returns null for a key that is
     * absent.
     */
    public Map<Integer,String> reasonMap;
    public int reasonType;
    /**
     * relatedBlock, stockList and themeStocks use StockQuote from the parent dataset package.
     */
    public StockQuote relatedBlock;
    public double riseRatio;
    public double riseSpeed;
    public String rxReason;
    public double sealAmount;
    public double sealRatio;
    public int secondStat;
    public int selectedDate;
    public String selectedReason;
    public int selectedTime;
    public int sortIndex;
    public double spread;
    public double spreadRatio;
    public int status;
    public int stkItemCount;
    public List<StkItem> stkItems;
    public int stkType;
    public int stockCount;
    public List<StockQuote> stockList;
    public int stockNum;
    public int strongWeakNum;
    public String summary;
    public List<Integer> tagTypes;
    public double tenDayTurnover;
    public long tenSecondTurnover;
    public List<StockQuote> themeStocks;
    public int thirdStat;
    public int time;
    public int totalCount;
    public double totalMarketValue;
    public int totalNum;
    public double turnover;
    public long turnoverAmount;
    public double turnoverRate;
    public double turnoverWave;
    public double twentyDayTurnover;
    public double unOpenNewStock;
    public double unusualAmount;
    public int value;
    public long volume;
    public double volumeRatio;
    public int wxNum;
    public int zdType;
    public int zdtNum;
    public int ztNum;
    public String ztReason;
    public double ztTradeAmount;

    /**
     * Holds three rankings as longs; nothing keeps them in step with the double ranking fields of
     * the outer class.
     */
    public static class FlybInfo implements Serializable {
        public long iCurrDayRanking;
        public long iDiffOfRanking;
        public long iNextDayRanking;
    }

    /**
     * One entry of itemList, identified by code with setCode, carrying amount, volume, ratio,
     * turnover rate and an int alarm type.
     */
    public static class Item implements Serializable {
        public int alarmType;
        public double amount;
        public String code;
        public String name;
        public double ratio;
        public int setCode;
        public double turnoverRate;
        public double volume;
    }

    /**
     * One entry of stkItems: code, market and name with float value, current and open change
     * ratios and a pre-call amount ratio.
     */
    public static class StkItem implements Serializable {
        public int caType;
        public String code;
        public double floatValue;
        public int market;
        public String name;
        public double nowChgRatio;
        public double openChgRatio;
        public double preCallAmountRatio;
    }
}
