package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class StockItem implements Serializable {
    public double changeRatio;
    public int chooseDays;
    public String code;
    public int count;
    public String driveContent;
    public int extValue;
    public long flagBitmap;
    public int limitUpCount;
    public int market;
    public int marketType;
    public int matchDate;
    public int matchType;
    public String name;
    public String shareContent;
    public int status;
    public long timeMillis;
    public String tip;
    public int totalDays;
    public String url;
    public double value;

    public static class TsPathNode implements Serializable {
        public String code;
        public int level;
        public int market;
        public String name;
    }
}
