/*
 * Price and volume ladder: buy and sell arrays of price levels, each null until filled, where each
 * level holds a price and both a buy and a sell volume.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: 价量图
 */
public final class PriceOrder {
    public PriceOrderItem[] buyOrders = null;

    public PriceOrderItem[] sellOrders = null;


    public static final class PriceOrderItem {
        /** 委托价格 */
        public double orderPrice = 0;
        /** 委托买量 */
        public long orderBuyVolume = 0;
        /** 委托卖量 */
        public long orderSellVolume = 0;
    }
}
