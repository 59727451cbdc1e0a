/*
 * One trade record: time, type, sequence, price, volume and direction, all zero until filled.
 */
package com.velrodor.sdk.market.price;

/**
 * 成交明细
 */
public final class TransData {
    public int time = 0;
    public byte type = 0;
    /**
     * 序号
     */
    public int seq = 0;
    /**
     * 价格
     */
    public double price = 0;
    /**
     * 成交量
     */
    public long volume = 0;
    /**
     * 方向
     */
    public byte direction = 0;

}
