package com.velrodor.market.dataset.model;

import com.velrodor.market.dataset.StockQuote;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class StockExtend extends StockQuote implements Serializable {

    public static class CycleItem implements Serializable {
        public int date;
        public List<CycleStockItem> stocks;
    }

    public static class CycleStockItem implements Serializable {
        public String code;
        public double fValue;
        public int flagBit;
        public int market;
        public String name;
        public String sValue;
    }
}
