/*
 * One point with two double line values at a short time.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class KlinePoint implements Serializable {
    public double firstLineValue;
    public double secondLineValue;
    public short time;
}
