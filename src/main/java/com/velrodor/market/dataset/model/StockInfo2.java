/*
 * Serializable extension of StockInfo that adds price, status, tag and highlight fields, with
 * small nested value types for text ranges, blocks and related stocks. Like its parent it only
 * holds data, and extraTexts is the only field that Java serialization leaves out.
 */
package com.velrodor.market.dataset.model;

import android.util.SparseArray;

import com.velrodor.market.dataset.StockQuote;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class StockInfo2 extends StockInfo implements Serializable {
    public List<BlockMember> blocks;
    public int boardDays;
    public int boardType;
    /**
     * Parts of the name or code to show in bold and highlighted (a search's matches).
     */
    public Range[] bolds;
    public double changeRatio;
    public double changeValue;
    /**
     * Because the field is transient, Java serialization skips it and a deserialized copy has
     * extraTexts null, so callers must fill it again after restoring.
     */
    public transient SparseArray<String> extraTexts;
    public HighlightRange[] highlights;
    public boolean isLimitUp;
    public int marketId;
    public double nowPrice;
    public List<RelatedStock> relatedStocks;
    public int stockType;
    public int[] tags;
    public StockQuote.TradeStatus tradeStatus;
    public int transactionStatus;
    public int type;
    public String typeName;

    /**
     * A stretch of text: its first character and length.
     */
    public static class Range implements Serializable {
        /**
         * Covers characters start to start + length - 1, so start 2 with length 3 covers positions
         * 2, 3 and 4; nothing checks this against the text's length.
         */
        public int start;
        public int length;
    }

    /**
     * Adds nothing to Range, so it can be used wherever a Range is expected; the highlights field
     * holds only this subtype.
     */
    public static class HighlightRange extends Range {
    }

    public static class BlockInfo implements Serializable {
        public String code;
        public int market;
        public String name;
        public int type;
    }

    public static class BlockMember implements Serializable {
        public String code;
        public String name;
        public int setCode;
    }

    public static class Detail implements Serializable {
        public int marketType;
        public String stockName;
        public String subName;
    }

    public static class RelatedStock implements Serializable {
        public int category;
        public String code;
        public FxStockInfo fxInfo;
        public ConvertibleBondInfo kzzInfo;
        public short mainType;
        public short market;
        public String name;
        public int relationType;
        public int setCode;
        public int subCategory;
        public short type;
        public VolPriceData yyInfo;
    }
}
