/*
 * Holds one tradeDate's int counters and a fenbu series of doubles suffixed from Minus10 through 8
 * in steps of two.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class DzStockExtra implements Serializable {
    public int dChg5Num;
    public int downCount;
    public int dtNum;
    public int fallNum;
    /**
     * The fenbu values are separate fields rather than an array, so walking them in order means
     * naming each one; fenbu0 has no Minus counterpart.
     */
    public double fenbu0;
    public double fenbu2;
    public double fenbu4;
    public double fenbu6;
    public double fenbu8;
    public double fenbuMinus10;
    public double fenbuMinus2;
    public double fenbuMinus4;
    public double fenbuMinus6;
    public double fenbuMinus8;
    public int flatNum;
    public int riseNum;
    public int suspendNum;
    public int tradeDate;
    public int upCount;
    public int zChg5Num;
    public int ztNum;
}
