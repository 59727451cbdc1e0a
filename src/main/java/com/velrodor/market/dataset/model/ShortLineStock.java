/*
 * A stock's code, market, name, price and change ratio with separate TradeSummary objects for
 * buying and selling; each summary holds a count of times, a double total and a long volume.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class ShortLineStock implements Serializable {
    public TradeSummary buySummary;
    public double changeRatio;
    public String code;
    public short market;
    public String name;
    public double nowPrice;
    public TradeSummary sellSummary;

    public static class TradeSummary implements Serializable {
        public int times;
        public double total;
        public long volume;
    }
}
