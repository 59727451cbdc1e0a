/*
 * Serializable record of code, name, market, rank, change and text fields, with no behaviour.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class TimeInfo implements Serializable {
    public double change;
    public String code;
    public String desc;
    public int market;
    public String name;
    public int rank;
    public int setCode;
    public String tag;
}
