/*
 * Holds a convertPrice with an int startDate and endDate; no order between the dates is checked.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class ConvertibleBondInfo implements Serializable {
    public double convertPrice;
    public int endDate;
    public int startDate;
}
