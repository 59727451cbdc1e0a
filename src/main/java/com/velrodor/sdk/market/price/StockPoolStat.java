package com.velrodor.sdk.market.price;

/**
 * 股票池统计
 */
public class StockPoolStat {

    /** 上涨占比 */
    public double upRatio = 0;
    /** 下跌占比 */
    public double downRatio = 0;
}
