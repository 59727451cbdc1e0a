/*
 * A mutable tick record of time, minute, prices, volumes and flags, with every field zero until
 * set.
 */
package com.velrodor.sdk.market.price;

public class TickData {
    public int flag = 0;
    public short inOutFlag = 0;
    public short minute = 0;
    public double nowPrice = 0;
    public long nowVolume = 0;
    public double price = 0;
    public int time = 0;
    public double volume = 0;
}
