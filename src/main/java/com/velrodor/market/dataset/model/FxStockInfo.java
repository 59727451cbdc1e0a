/*
 * Describes one instrument with bondCode, a date window, high and low prices, a volume range, an
 * int method and index, and a short type.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class FxStockInfo implements Serializable {
    public String bondCode;
    public String code;
    public int endDate;
    public double highPrice;
    public int index;
    public double lowPrice;
    public double maxVolume;
    public int method;
    public double minVolume;
    public String name;
    public double price;
    public int startDate;
    public short type;
    public double volume;
}
