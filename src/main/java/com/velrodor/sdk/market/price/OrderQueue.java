/*
 * Order queue record with scalar totals and two OrderQueueItem arrays, orders and items, which are
 * separate fields and each null until set.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: 委托队列
 */
public final class OrderQueue {
    public byte buySell = 0;
    public long orderNum = 0;
    public OrderQueueItem[] orders = null;
    public long time = 0;
    public long volume = 0;
    /** 序号 */
    public long seqNo = 0;
    /** 委托价格 */
    public double price = 0;
    /** 委托量 */
    public long totalVolume = 0;
    /** 委托笔数 */
    public long orderCount = 0;
    /** 方向 */
    public byte side = 0;
    /** 委托明细 */
    public OrderQueueItem[] items = null;

    /**
     * Entry for either array; volume and orderVolume are distinct long fields.
     */
    public static final class OrderQueueItem {
        public int status;
        public long volume;
        /** 委托量 */
        public long orderVolume = 0;
        public byte orderSide = 0;
    }
}
