/*
 * Serializable record of seven public fields with no behaviour; StockInfo2 extends it and adds
 * many more.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class StockInfo implements Serializable {
    public int category;
    public String code;
    public boolean flagged;
    public int market;
    public String name;
    public int precision;
    public int setCode;
}
