/*
 * Two double net figures, shNet and szNet, stamped with an int time.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class SNNetFlow implements Serializable {
    public double shNet;
    public double szNet;
    public int time;
}
