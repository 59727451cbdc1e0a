package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class MflowRankData implements Serializable {
    public double basePrice;
    public double baseValue;
    public int date;
    public List<Object> items;
    public double mean;
    public QuotePoint[] points;
    public double preClose;
    public double preClosePrice;
    public double prevClose;
    public int set;
    public int time;

    public static class QuotePoint implements Serializable {
        public double amount;
        public double average;
        public double averagePrice;
        public double avgPrice;
        public long buyVolume;
        public short code;
        public int date;
        public boolean flag;
        public boolean hasTip;
        public boolean isFiller;
        public long high;
        public int key;
        public double lead;
        public double low;
        public short minute;
        public short minuteIndex;
        public double nowPrice;
        public double price;
        public double ratio;
        public long sellVolume;
        public short time;
        public long volInStock;
        public long volume;
    }
}
