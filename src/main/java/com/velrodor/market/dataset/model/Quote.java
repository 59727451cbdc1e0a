/*
 * Quote record for one security holding prices, volumes, amounts, auction and trade-count figures,
 * limit prices and short status codes. Several values come in parallel fields, such as high and
 * highPrice, low and lowPrice, close and closePrice, which are assigned independently, so reading
 * one does not tell what the other holds.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class Quote implements Serializable {
    public double amount;
    public double atpAmount;
    public long atpTradeNum;
    public long atpVolume;
    public double aucAmount;
    public long auctionVolume;
    public double close;
    public double closePrice;
    public int code;
    public int date;
    public double dtPrice;
    public double first;
    public double high;
    public double highPrice;
    public int id;
    public int key;
    public double low;
    public double lowPrice;
    public double open;
    public long openInterest;
    /**
     * openPrice is an int, unlike open, so storing a double price here needs a cast that drops the
     * fraction; 12.87 becomes 12.
     */
    public int openPrice;
    public short period;
    public double preClosePrice;
    public double price;
    public double second;
    public double settlementPrice;
    public short status;
    public int stockId;
    public short tag;
    /**
     * time, period, status, tag and type are shorts, limited to -32768 to 32767.
     */
    public short time;
    public double tradeCount;
    public double turnover;
    public double turnoverRate;
    public short type;
    public long volume;
    public double zhenfu;
    public double ztPrice;

    public static class Point implements Serializable {
    }
}
