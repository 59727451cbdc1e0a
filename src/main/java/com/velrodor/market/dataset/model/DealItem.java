/*
 * One deal with a double price, short time, int type and long volume.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class DealItem implements Serializable {
    public double price;
    public short time;
    public int type;
    public long volume;
}
