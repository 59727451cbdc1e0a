/*
 * Plain serializable record holding two counts, a key and a list of AdjustItem entries; items
 * stays null until assigned.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class StockAdjustment implements Serializable {
    public int inStockNum;
    public List<AdjustItem> items;
    public int key;
    public int outStockNum;

    public static class AdjustItem implements Serializable {
        public String code;
        public int direction;
        public short market;
        public String name;
    }
}
