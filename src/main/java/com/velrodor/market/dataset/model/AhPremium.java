/*
 * Pairs two AhStock snapshots, aStock and hStock, with one premiumRate; nothing here computes the
 * rate from their prices.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class AhPremium implements Serializable {
    public AhStock aStock;
    public AhStock hStock;
    public double premiumRate;

    /**
     * Nested so each side serializes together with the outer object.
     */
    public static class AhStock implements Serializable {
        public double changeRatio;
        public double changeValue;
        public String code;
        public String name;
        public double nowPrice;
        public short setCode;
    }
}
