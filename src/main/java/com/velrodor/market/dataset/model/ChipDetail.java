/*
 * Describes one trade record: buy and sell numbers, price, volume, int time, and single-byte side
 * and type codes limited to -128..127.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class ChipDetail implements Serializable {
    public long buyNo;
    public long companyId;
    public long groupId;
    public double price;
    public long sellNo;
    public byte side;
    public int time;
    public long tradeNo;
    public byte type;
    public long volume;
}
