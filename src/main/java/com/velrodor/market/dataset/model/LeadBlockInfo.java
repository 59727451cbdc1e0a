/*
 * Serializable public-field record naming an entry by code, market, name and type, stamped with
 * int date and time values.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class LeadBlockInfo implements Serializable {
    public String code;
    public int date;
    public int market;
    public String name;
    public int time;
    public int type;
}
