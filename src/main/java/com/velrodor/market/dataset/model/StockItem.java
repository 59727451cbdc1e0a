/*
 * Serializable extension of Stock2 that adds int counters, a long flagBitmap and shareContent
 * text, plus a nested TsPathNode record of code, name, market and level.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class StockItem extends Stock2 implements Serializable {
    public int chooseDays;
    public int extValue;
    public long flagBitmap;
    public int matchDate;
    public int matchType;
    public String shareContent;
    public int totalDays;

    public static class TsPathNode implements Serializable {
        public String code;
        public int level;
        public int market;
        public String name;
    }
}
