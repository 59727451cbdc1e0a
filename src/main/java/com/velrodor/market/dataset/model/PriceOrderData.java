/*
 * Book snapshot: buy and sell arrays of PriceVolume levels, single support and obstruction levels,
 * a status and a long dateTime. Each PriceVolume keeps total volume and bigVolume apart.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class PriceOrderData implements Serializable {
    public PriceVolume[] buyOrders;
    public long dateTime;
    public PriceVolume obstruction;
    public PriceVolume[] sellOrders;
    public int status;
    public PriceVolume support;

    public static class PriceVolume implements Serializable {
        public long bigVolume;
        public double price;
        public long volume;
    }
}
