package com.velrodor.sdk.market.price;

import java.io.Serializable;

/**
 * One row of a DDE ranking: the stock, its price and change, and its DDE values.
 */
public class DDERankData implements Serializable {
    public double ddf = 0;
    public double ddx5 = 0;
    public double ddx60 = 0;
    public double ddy5 = 0;
    public double ddy60 = 0;
    public double turnoverRate = 0;
    public double bigInAmount;
    public double bigOutAmount;
    public double changeRatio;
    public double ddd;
    public double ddeAmount;
    public double ddn;
    public double ddx;
    public double ddy;
    public double ddz;
    public int marketId;
    public double price;
    public String stockCode;
    public String stockName;
}
