/*
 * One bar of price history: date, open, high, low, close, average, volume, amount, open interest
 * and settlement, plus the atp amount, trade number and volume; every field is 0 until filled.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: k线
 */
public final class KLine {
    public double atpAmount = 0;
    public long atpTradeNum = 0;
    public long atpVolume = 0;
    public int date = 0;
    /**
     * settlementPrice and settle are separate fields; setting one leaves the other at 0.
     */
    public double settlementPrice = 0;
    public int code = 0;
    /**
     * 标志
     */
    public short flag = 0;
    /**
     * 开盘
     */
    public double open = 0;
    /**
     * 收盘
     */
    public double close = 0;
    /**
     * 最高
     */
    public double high = 0;
    /**
     * 最低
     */
    public double low = 0;
    /**
     * 均价
     */
    public double avg = 0;
    /**
     * 成交量
     */
    public long volume = 0;
    /**
     * 成交额
     */
    public double amount = 0;
    /**
     * 持仓量
     */
    public long openInterest = 0;
    /**
     * 结算价
     */
    public double settle = 0;
    /**
     * 时间
     */
    public long time = 0;
}
