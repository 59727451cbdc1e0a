/*
 * Holds the filter bounds read by StockSnapshot.matchesFilter: type for the category match,
 * rangeMin/rangeMax for the board rank and limitMin/limitMax for the industry rank. A pair that is
 * both 0 means that bound is unset.
 */
package com.velrodor.stock.model.quote;

public class ValueRange {
    public int type = 0;
    public int rangeMin = 0;
    public int rangeMax = 0;
    public int limitMin = 0;
    public int limitMax = 0;

    /**
     * True only when all three parts are unset.
     */
    public boolean isEmpty() {
        return hasNoType() && hasNoRange() && hasNoPriceLimit();
    }

    public boolean isDifferent(ValueRange o) {
        return type != o.type || rangeMin != o.rangeMin || rangeMax != o.rangeMax || limitMin != o.limitMin || limitMax != o.limitMax;
    }

    public boolean hasNoPriceLimit() {
        return limitMin == 0 && limitMax == 0;
    }

    public boolean hasNoType() {
        return type == 0;
    }

    public boolean hasNoRange() {
        return rangeMin == 0 && rangeMax == 0;
    }

    /**
     * Copies all five fields; o must be non-null.
     */
    public void copyFrom(ValueRange o) {
        type = o.type;
        rangeMin = o.rangeMin;
        rangeMax = o.rangeMax;
        limitMin = o.limitMin;
        limitMax = o.limitMax;
    }
}
