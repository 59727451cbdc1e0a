package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class TsLevelItem implements Serializable {
    public String name;
    public String parent;

    public TsLevelItem() {
    }

    /**
     * A first-level theme.
     */
    public TsLevelItem(String name) {
        this.name = name;
    }

    /**
     * A theme under the parent theme.
     */
    public TsLevelItem(String parent, String name) {
        this.parent = parent;
        this.name = name;
    }
}
