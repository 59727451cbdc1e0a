/*
 * Intraday series for one security: date, set code, previous and closing prices, and an array of
 * per-minute points that is null until filled.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: 分时数据
 */
public final class MinuteData {
    public double closePrice = 0;
    public int date = 0;
    public int setCode = 0;
    /**
     * Stored apart from points, and nothing here keeps it equal to points.length, so loops should
     * use the array's own length.
     */
    public int count = 0;
    public double preClose = 0;

    public MinutePoint[] points = null;



    public static final class MinutePoint {
        public double averagePrice;
        public long buyVolume;
        public boolean flag;
        public short minute = 0;
        public double nowPrice;
        public long nowVolume;
        public long primaryFactor = 0;
        public long secondaryFactor = 0;
        public long sellVolume;
        public long volumeInStock;
        /** 时间 */
        public short time = 0;
        public double price = 0;
        public double avgPrice = 0;
        public long volume = 0;
        public double amount = 0;
        public long openInterest = 0;
        public double rate = 0;
        /** 成交笔数 */
        public long tradeNum = 0;
        /** 是否竞价 */
        public boolean isAuction = false;
    }
}
