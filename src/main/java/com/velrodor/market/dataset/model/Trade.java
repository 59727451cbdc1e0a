/*
 * Serializable record; time is a short, so it holds only -32768 to 32767.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class Trade implements Serializable {
    public long amount;
    public double price;
    public int side;
    public short time;
    public long volume;
}
