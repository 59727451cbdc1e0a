/*
 * Pairs a short level with its text.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class LbLevelItem implements Serializable {
    public short level;
    public String text;

    /**
     * Kept because the two-argument constructor hides Java's default one; leaves level zero and
     * text null.
     */
    public LbLevelItem() {
    }

    public LbLevelItem(short level, String text) {
        this.level = level;
        this.text = text;
    }
}
