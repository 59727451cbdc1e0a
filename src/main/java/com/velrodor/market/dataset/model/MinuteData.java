/*
 * Gathers one security's minute-level view: code, market and name, a minute price series in items,
 * sample points reused from MflowRankData.QuotePoint, and a set of rank, status and period detail
 * objects. Every nested type is a static Serializable class, so serializing a MinuteData writes
 * the nested objects it references without needing an enclosing instance. Reference fields start
 * as null and numbers as zero, so any section a feed does not supply must be null-checked. No
 * serialVersionUID is declared, so adding or removing fields changes the computed one and stops
 * older serialized copies from loading.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class MinuteData implements Serializable {
    public BoardRank boardRank;
    public String code;
    public ConceptRank conceptRank;
    public int date;
    public MinuteExtStatus extStatus;
    public HkConnectRank hkConnectRank;
    public IndustryRank industryRank;
    public Item[] items;
    public int market;
    /**
     * minuteStatus and status share the MinuteStatus type but are separate references; assigning
     * one leaves the other null.
     */
    public MinuteStatus minuteStatus;
    public String name;
    public NorthFundRank northFundRank;
    public PeriodDetail periodDetail;
    public MflowRankData.QuotePoint[] points;
    /**
     * Quote here resolves to the nested MinuteData.Quote, not the top-level Quote model in this
     * package, because a member type shadows a same-package class inside its enclosing class.
     */
    public Quote quote;
    public RankDetail rankDetail;
    public Record record;
    public SouthFundRank southFundRank;
    public SpanDetail spanDetail;
    public MinuteStatus status;
    public StockRank stockRank;
    public MinuteSubStatus subStatus;
    public Summary summary;
    public ThreeSrcNorthRank threeSrcNorthRank;
    public String title;
    public TradeInfo tradeInfo;
    public UnitDetail unitDetail;

    /**
     * BoardRank, ConceptRank and IndustryRank have identical fields but are distinct types, so one
     * cannot be assigned to another's field; values have to be copied field by field.
     */
    public static class BoardRank implements Serializable {
        public boolean matched;
        public boolean nearMatched;
        public int rank;
    }

    public static class ConceptRank implements Serializable {
        public boolean matched;
        public boolean nearMatched;
        public int rank;
    }

    /**
     * HkConnectRank has the same fields as NorthFundRank, StockRank and ThreeSrcNorthRank, yet
     * each is a separate type; SouthFundRank has only changeDate and score, with no totalChange.
     */
    public static class HkConnectRank implements Serializable {
        public int changeDate;
        public double score;
        public int totalChange;
    }

    public static class IndustryRank implements Serializable {
        public boolean matched;
        public boolean nearMatched;
        public int rank;
    }

    /**
     * One minute of the price series; minute is a short, so it cannot exceed 32767.
     */
    public static class Item implements Serializable {
        public double averagePrice;
        public short minute;
        public double nowPrice;
    }

    public static class MinuteExtStatus implements Serializable {
        public int count;
        public boolean down;
        public boolean up;
    }

    /**
     * Independent boolean flags plus a count; the class sets no rule between them, so callers
     * decide how a combination such as limitUp together with falling is read.
     */
    public static class MinuteStatus implements Serializable {
        public int count;
        public boolean down;
        public boolean falling;
        public boolean limitDown;
        public boolean limitUp;
        public boolean rising;
        public boolean up;
    }

    public static class MinuteSubStatus implements Serializable {
        public int count;
        public boolean down;
        public boolean up;
    }

    public static class NorthFundRank implements Serializable {
        public int changeDate;
        public double score;
        public int totalChange;
    }

    /**
     * PeriodDetail, RankDetail and SpanDetail each hold date, days and percent but are distinct
     * types, so values move between them only by copying fields.
     */
    public static class PeriodDetail implements Serializable {
        public int date;
        public int days;
        public double percent;
    }

    public static class Quote implements Serializable {
        public double changePercent;
        public double price;
        public int time;
        public double value;
    }

    public static class RankDetail implements Serializable {
        public int date;
        public int days;
        public double percent;
    }

    public static class Record implements Serializable {
        public double ratio;
        public double value;
    }

    public static class SouthFundRank implements Serializable {
        public int changeDate;
        public double score;
    }

    public static class SpanDetail implements Serializable {
        public int date;
        public int days;
        public double percent;
    }

    public static class StockRank implements Serializable {
        public int changeDate;
        public double score;
        public int totalChange;
    }

    public static class Summary implements Serializable {
        public int count;
        public double ratio;
    }

    public static class ThreeSrcNorthRank implements Serializable {
        public int changeDate;
        public double score;
        public int totalChange;
    }

    public static class TradeInfo implements Serializable {
        public double changeRatio;
        public int date;
    }

    /**
     * Same shape as the detail types above, without a days field.
     */
    public static class UnitDetail implements Serializable {
        public int date;
        public double percent;
    }
}
