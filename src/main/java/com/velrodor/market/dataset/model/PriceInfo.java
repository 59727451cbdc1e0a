/*
 * Public-field record of code, market, name, type, date and time with a float rise and an array of
 * LeadStock entries that is null until assigned.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class PriceInfo implements Serializable {
    public String code;
    public int date;
    public LeadStock[] leadStocks;
    public short market;
    public String name;
    public float rise;
    public int time;
    public int type;

    public static class LeadStock implements Serializable {
    }
}
