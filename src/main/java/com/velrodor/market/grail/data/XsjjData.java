/*
 * One XSJJ entry: millisecond timestamp, scaled amount, and first-row summary fields.
 */
package com.velrodor.market.grail.data;

/**
 * XSJJ的数据实体类
 */
public class XsjjData {
    public long timestamp;
    public double amount;
    public String amountStr;
    public double ringRatio;
}
