/*
 * Flat record of flow amounts as doubles: buy and sell pairs (first, second, big, huge), in and
 * out pairs by order size (small, medium, large, super-large), four numbered inflow and outflow
 * pairs, and primary and secondary pairs. No field is derived from another, so any net figure has
 * to be computed by the reader; for example largeIn 500.0 minus largeOut 300.0 gives a net of
 * 200.0.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class MflowTrendItem implements Serializable {
    public double bigBuy;
    public double bigSell;
    public double firstBuy;
    public double firstSell;
    public double hugeBuy;
    public double hugeSell;
    public double inflow1;
    public double inflow2;
    public double inflow3;
    public double inflow4;
    public double inflowPrimary;
    public double inflowSecondary;
    public double largeIn;
    public double largeOut;
    public double mediumIn;
    public double mediumOut;
    public double outflow1;
    public double outflow2;
    public double outflow3;
    public double outflow4;
    public double outflowPrimary;
    public double outflowSecondary;
    public double secondBuy;
    public double secondSell;
    public double smallIn;
    public double smallOut;
    public double superLargeIn;
    public double superLargeOut;
}
