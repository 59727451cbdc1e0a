/*
 * One RZRQ day: trade date, formatted label, balance and closing price.
 */
package com.velrodor.market.grail.data;

/**
 * 融资融券的数据实体类
 */
public class RzrqData {
    public int tradeDate;
    public String dateStr;
    public double balance;
    public float closePrice;
}
