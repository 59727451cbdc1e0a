/*
 * Holds one day of market trend data for the review screens as lists of small per-time records,
 * one list per measure. Each nested item carries an int time, so a list can hold several points of
 * the same day. The class and every nested item type implement Serializable, so the whole object
 * can be passed through Java serialization as long as itemList holds serializable elements.
 */
package com.velrodor.common.fupan.response;

import java.io.Serializable;
import java.util.List;

/**
 * The market's trend of one day for the review: limit-up/down counts, rise/fall distribution, board hits and openings, limit-up profits.
 */
public class MarketTrendData implements Serializable {
    public int date;
    public List<HitBoardItem> hitBoard;
    /**
     * The element type is not fixed, so serializing this object depends on what this list holds.
     */
    public List<Object> itemList;
    public List<OpenBoardItem> openBoard;
    /**
     * openBoard and openBoardList share the same item type.
     */
    public List<OpenBoardItem> openBoardList;
    /**
     * profitItems and ztProfit share the ZTProfitItem type.
     */
    public List<ZTProfitItem> profitItems;
    public List<ZDItem> zd;
    public List<ZDFenBuItem> zdFenBu;
    public List<ZTProfitItem> ztProfit;
    public List<ZTDTItem> ztdt;

    public static class HitBoardItem implements Serializable {
        public double hitRate;
        public int time;
    }

    public static class OpenBoardItem implements Serializable {
        public double closeBoardRate;
        public int openNum;
        public int openZtNum;
        public double openZtRatio;
        public int time;
        public int upLimitNum;
        public int ztNum;
        public double ztRatio;
    }

    /**
     * Counts per band come as paired z/d fields with the same suffixes (0, 2, 4, 5, 6, 8), and six
     * rise and six fall level values, together with the totals riseCount, fallCount, ztNum and
     * dtNum.
     */
    public static class ZDFenBuItem implements Serializable {
        public int dPer0Num;
        public int dPer2Num;
        public int dPer4Num;
        public int dPer5Num;
        public int dPer6Num;
        public int dPer8Num;
        public int dtNum;
        public int fallCount;
        public double fallLevel1;
        public double fallLevel2;
        public double fallLevel3;
        public double fallLevel4;
        public double fallLevel5;
        public double fallLevel6;
        public int riseCount;
        public double riseLevel1;
        public double riseLevel2;
        public double riseLevel3;
        public double riseLevel4;
        public double riseLevel5;
        public double riseLevel6;
        public int time;
        public int zPer0Num;
        public int zPer2Num;
        public int zPer4Num;
        public int zPer5Num;
        public int zPer6Num;
        public int zPer8Num;
        public int ztNum;
    }

    public static class ZDItem implements Serializable {
        public int downNum;
        public double ratio;
        public int time;
        public int upNum;
    }

    public static class ZTDTItem implements Serializable {
        public int dtNum;
        public int noOneBoardNum;
        public int oneBoardNum;
        public int time;
        public int ztNum;
    }

    public static class ZTProfitItem implements Serializable {
        public double changeProfit;
        public double chgBProfit;
        public double oneBProfit;
        public double oneProfit;
        public double shIndexProfit;
        public double shProfit;
        public int time;
        public double ztProfit;
    }
}
