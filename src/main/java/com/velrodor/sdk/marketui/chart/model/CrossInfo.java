package com.velrodor.sdk.marketui.chart.model;

/**
 * The bar under the cross line of a K-line chart, as the long-press panel shows it.
 */
public class CrossInfo {
    public int type;
    public int marketType;
    public int precise;
    public int date;
    public short time;
    public double prevClose;
    public long volume;
    public double turnover;
    public long openInterest;
    public double tradeCount;
    public double open;
    public double close;
    public double high;
    public double low;
    public int limitUpTime;
    public int boardCount;
    public String limitUpReason;

    public CrossInfo(int type) {
        this.type = type;
    }
}
