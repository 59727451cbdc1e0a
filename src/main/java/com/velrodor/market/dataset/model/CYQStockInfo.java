/*
 * Identifies one instrument by code, int market and display name.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class CYQStockInfo implements Serializable {
    public String code;
    public int market;
    public String name;
}
