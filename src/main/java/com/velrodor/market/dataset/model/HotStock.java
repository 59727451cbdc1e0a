/*
 * One instrument row with changeRatio, an int holdDays and a free-text reason.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class HotStock implements Serializable {
    public double changeRatio;
    public String code;
    public int holdDays;
    public short market;
    public String name;
    public String reason;
}
