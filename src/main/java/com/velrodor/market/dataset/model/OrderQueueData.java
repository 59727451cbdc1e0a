/*
 * One order queue: a byte side marker, price, time, volume, order count and an array of per-order
 * items, each with a status and a volume.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class OrderQueueData implements Serializable {
    public byte buySell;
    public OrderItem[] orderItems;
    public long orderNum;
    public double price;
    public long time;
    public long volume;

    public static class OrderItem implements Serializable {
        public int status;
        public long volume;
    }
}
