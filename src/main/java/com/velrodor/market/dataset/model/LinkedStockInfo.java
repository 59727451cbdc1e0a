/*
 * Pairs a primary and a secondary Item with a double link tag; both Item references stay null
 * until assigned, so readers must null-check them before reading a code or name.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class LinkedStockInfo implements Serializable {
    public double linkTag;
    public Item primaryItem;
    public Item secondaryItem;

    public static class Item implements Serializable {
        public String code;
        public int marketType;
        public String name;
        public int setCode;
        public int stockType;
        public int subType;
    }
}
