package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class SNFundData implements Serializable {
    public int date;
    public Fund[] funds;

    public static class Fund implements Serializable {
        public double balance;
        public double net;
        public double total;
        public short type;
    }
}
