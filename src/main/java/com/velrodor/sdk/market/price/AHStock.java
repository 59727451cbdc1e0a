/*
 * Groups two AHItem quotes with a premiumRate; each item has a code, name, set code, price and
 * change, and both items stay null until assigned.
 */
package com.velrodor.sdk.market.price;

public class AHStock {
    public AHItem aItem = null;
    public AHItem hItem = null;
    public double premiumRate = 0;

    public static class AHItem {
        public double changeRatio = 0;
        public double changeValue = 0;
        public String code = "";
        public String name = "";
        public double nowPrice = 0;
        public short setCode = 0;
    }
}
