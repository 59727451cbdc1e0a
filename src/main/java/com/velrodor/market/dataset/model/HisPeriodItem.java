/*
 * Pairs a display name with an int type.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class HisPeriodItem implements Serializable {
    public String name;
    public int type;

    /**
     * Needed because the other constructor hides Java's default one; leaves name null and type
     * zero.
     */
    public HisPeriodItem() {
    }

    public HisPeriodItem(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
