/*
 * Describes one group by code, id, market, name and type, with per-period entries that each hold a
 * primary and a secondary StockQuote.
 */
package com.velrodor.market.dataset.model;

import com.velrodor.market.dataset.StockQuote;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class ChipStockGroup implements Serializable {
    public String groupCode;
    public String groupId;
    public int groupMarket;
    public String groupName;
    public int groupType;
    public List<ChipPeriodGroup> periodGroups;

    /**
     * period is a plain int; entries are neither sorted nor checked for duplicate periods here.
     */
    public static class ChipPeriodGroup implements Serializable {
        public int period;
        public StockQuote primaryQuote;
        public StockQuote secondaryQuote;
    }
}
