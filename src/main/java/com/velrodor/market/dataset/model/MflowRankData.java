/*
 * Carries a base value, int date, time and set fields, an untyped items list and an array of
 * QuotePoint samples; MinuteData reuses QuotePoint for its own points array. Because items is a
 * List<Object>, default serialization of this object throws NotSerializableException if any
 * element added to it is not Serializable.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class MflowRankData implements Serializable {
    public double baseValue;
    public int date;
    public List<Object> items;
    public QuotePoint[] points;
    public int set;
    public int time;

    /**
     * One sample point; code and time are shorts, so each must fit -32768 to 32767, and high is a
     * long while low, price and average are doubles.
     */
    public static class QuotePoint implements Serializable {
        public double amount;
        public double average;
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
        public double price;
        public double ratio;
        public long sellVolume;
        public short time;
        public long volInStock;
        public long volume;
    }
}
