/*
 * Describes one pool: ids, name, code, date string, a drive section, a message and its StockItem
 * list.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class DzPool implements Serializable {
    public String code;
    public int count;
    public String date;
    public String driveContent;
    public String driveId;
    public String driveName;
    public int driveType;
    public int id;
    public String message;
    public String name;
    /**
     * count and total are set apart from stocks, so they need not equal stocks.size().
     */
    public List<StockItem> stocks;
    public int total;
    public int type;
    public int uniqueId;
}
