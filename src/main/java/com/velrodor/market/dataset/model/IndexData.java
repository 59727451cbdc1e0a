/*
 * Carries one dated index response as many independent series, among them ZtDt, ZtProfit, Zd,
 * ZdFenBuNew, ConBoard, HitBoard, NhFound, PriceVol and AmountItem lists, IndexPoint lists and
 * Item lists. It also defines IndexDataItem, whose list entity IndexData holds, with its label and
 * sub item types. Nothing links the lists' lengths or orders.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class IndexData implements Serializable {
    public List<AmountItem> amountList;
    public List<ConBoard> conBoardList;
    public int date;
    /**
     * entries and items share the Item type but are separate lists that may hold different rows.
     */
    public List<Item> entries;
    public List<HitBoard> hitBoardList;
    public double indexPriceMap;
    public List<Item> items;
    public String name;
    public List<NhFound> nhFoundList;
    /**
     * openBoardList and points both use IndexPoint; each point carries several line values filled
     * as the producer sets them.
     */
    public List<IndexPoint> openBoardList;
    public List<IndexPoint> points;
    public List<PriceVol> priceVolList;
    public List<ZdFenBuNew> zdFenBuNewList;
    public List<Zd> zdList;
    public List<ZtDt> ztDtList;
    public List<ZtProfit> ztProfitList;

    /**
     * amount and change are ints paired with a text label.
     */
    public static class AmountItem implements Serializable {
        public int amount;
        public int change;
        public String label;
    }

    public static class ConBoard implements Serializable {
        public int continueBoardNum;
        public int date;
        public int noOneBoardNum;
        public short time;
    }

    public static class FlowItem implements Serializable {
        public int date;
        public double value;
    }

    public static class HitBoard implements Serializable {
        public double hitRate;
        public short time;
    }

    /**
     * Mixes two label types: condition, end, start and value use IndexDrawLine.IndexDataLabel with
     * title, type and a data list, while label uses this file's IndexDataLabel with name and text.
     * The two share a simple name, so code handling both must qualify one of them.
     */
    public static class IndexDataItem implements Serializable {
        /**
         * chunks holds IndexDataSubItem spans, kept beside the separate segments and colors
         * arrays.
         */
        public List<IndexDataSubItem> chunks;
        public double color;
        /**
         * colors and segments are arrays assigned by reference, so sharing an item shares them.
         */
        public int[] colors;
        public IndexDrawLine.IndexDataLabel condition;
        public double conditionExpr;
        public double dWidth;
        public IndexDrawLine.IndexDataLabel end;
        public double endValue;
        public int fillType;
        /**
         * fromValue and toValue are stored unchecked; no order between them is enforced here.
         */
        public double fromValue;
        public double func;
        public int funcType;
        public double iconAlign;
        public int iconSize;
        public double l2rMagicColors;
        public IndexDataLabel label;
        public double lineWidth;
        public double positionExpr;
        public double[] segments;
        public int size;
        public IndexDrawLine.IndexDataLabel start;
        public double style;
        public int styleId;
        public double toValue;
        public int type;
        public IndexDrawLine.IndexDataLabel value;
        public double valueExpr;
        public double width;
        public double widthRatio;
    }

    public static class IndexDataLabel implements Serializable {
        public String name;
        public String text;
    }

    /**
     * One colored span with begin and end values, startRatio and endRatio bounds, and color held
     * as a double.
     */
    public static class IndexDataSubItem implements Serializable {
        public double begin;
        public double color;
        public double end;
        public double endRatio;
        public double startRatio;
    }

    /**
     * Its count and line fields are doubles, including openZtNum and ztNum, and time is a short
     * limited to -32768..32767.
     */
    public static class IndexPoint implements Serializable {
        public double openRatio;
        public double openZtNum;
        public double ratio;
        public double sealRatio;
        public double secondLineValue;
        public double thirdLineValue;
        public short time;
        public double ztNum;
    }

    /**
     * Holds primary and Alt variants of high, low and prevClose, an int value plus three double
     * values, and both an int minute and a short time.
     */
    public static class Item implements Serializable {
        public int change;
        public int date;
        public double highPrice;
        public double highPriceAlt;
        public double lowPrice;
        public double lowPriceAlt;
        public int minute;
        public double prevClose;
        public double prevCloseAlt;
        public short time;
        public int value;
        public double value1;
        public double value2;
        public double value3;
    }

    public static class NhFound implements Serializable {
        public double netBuy;
        public double netBuyDiff;
        public int time;
    }

    /**
     * Keeps pre, current, predicted and real amounts with a desc string; no field is derived from
     * the others here.
     */
    public static class PriceVol implements Serializable {
        public double chgAmount;
        public double currentShAmount;
        public String desc;
        public double preAmount;
        public double preShAmount;
        public double preTotalAmount;
        public double preTotalShAmount;
        public double predictAmount;
        public double realAmount;
        public int time;
    }

    public static class Zd implements Serializable {
        public int downNum;
        public double ratio;
        public int time;
        public int upNum;
    }

    /**
     * Distinct from ZdFenBuNew: this type has per buckets 0, 2, 4, 5, 6 and 8 and no time, while
     * ZdFenBuNew covers 0 through 9 plus zNum, dNum and time.
     */
    public static class ZdFenBu implements Serializable {
        public int dPer0Num;
        public int dPer2Num;
        public int dPer4Num;
        public int dPer5Num;
        public int dPer6Num;
        public int dPer8Num;
        public int dtNum;
        public int zPer0Num;
        public int zPer2Num;
        public int zPer4Num;
        public int zPer5Num;
        public int zPer6Num;
        public int zPer8Num;
        public int ztNum;
    }

    public static class ZdFenBuNew implements Serializable {
        public int dNum;
        public int dPer0Num;
        public int dPer1Num;
        public int dPer2Num;
        public int dPer3Num;
        public int dPer4Num;
        public int dPer5Num;
        public int dPer6Num;
        public int dPer7Num;
        public int dPer8Num;
        public int dPer9Num;
        public int dtNum;
        public short time;
        public int zNum;
        public int zPer0Num;
        public int zPer1Num;
        public int zPer2Num;
        public int zPer3Num;
        public int zPer4Num;
        public int zPer5Num;
        public int zPer6Num;
        public int zPer7Num;
        public int zPer8Num;
        public int zPer9Num;
        public int ztNum;
    }

    /**
     * Each row holds a date, a short time and four independent int counts.
     */
    public static class ZtDt implements Serializable {
        public int date;
        public int dtNum;
        public int noOneBoardNum;
        public int oneBoardNum;
        public short time;
        public int ztNum;
    }

    /**
     * Each row carries four profit doubles with a date and short time.
     */
    public static class ZtProfit implements Serializable {
        public double chgBoardProfit;
        public int date;
        public double oneBoardProfit;
        public double shProfit;
        public short time;
        public double ztProfit;
    }
}
