/*
 * Groups one keyed, timed entry's flow figures: four MoneyFlow views, five MflowTrendItem trends,
 * and the nested AmountTrend, Flow and RatioTrend breakdowns.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class DdeRankItem implements Serializable {
    public MoneyFlow amountFlow;
    public AmountTrend amountTrend;
    public MflowTrendItem buyTrend;
    public MoneyFlow countFlow;
    public Flow flow;
    public MflowTrendItem flowTrend;
    /**
     * key and time are plain ints; no uniqueness is enforced here.
     */
    public int key;
    public MoneyFlow moneyFlow;
    public MflowTrendItem netTrend;
    public RatioTrend ratioTrend;
    public MflowTrendItem sellTrend;
    public int time;
    public MflowTrendItem trend;
    public MoneyFlow volumeFlow;

    /**
     * Holds buy and sell figures for two size tiers, big and large.
     */
    public static class AmountTrend implements Serializable {
        public double buyBig;
        public double buyLarge;
        public double sellBig;
        public double sellLarge;
    }

    public static class Flow implements Serializable {
        public double largeBuy;
        public double largeSell;
        public double superLargeBuy;
        public double superLargeSell;
    }

    /**
     * buyMid and sellMid are ints while the other six tiers are doubles, so arithmetic mixing them
     * widens to double.
     */
    public static class RatioTrend implements Serializable {
        public double buyBig;
        public double buyLarge;
        public int buyMid;
        public double buySmall;
        public double sellBig;
        public double sellLarge;
        public int sellMid;
        public double sellSmall;
    }
}
