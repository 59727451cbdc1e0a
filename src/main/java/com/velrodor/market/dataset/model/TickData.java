/*
 * Serializable record of price, volume, time and count fields with no behaviour; minute and
 * inOutFlag are shorts.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class TickData implements Serializable {
    public short inOutFlag;
    public short minute;
    public double price;
    public int time;
    public int tradeNum;
    public int volInStockDiff;
    public long volume;
}
