/*
 * Maps one instrument's code and short market to its ExRightItem records keyed by Long.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Market data model.
 */
public class ExRightData implements Serializable {
    public String code;
    /**
     * Keys are Long, so a lookup with an Integer key finds nothing even for the same number.
     */
    public Map<Long,ExRightItem> exRightMap;
    public short market;

    public static class ExRightItem implements Serializable {
        public double allotPercent;
        public double allotPrice;
        public double bonusShares;
        public double capitalShares;
        public double cashBonus;
        public long changeDate;
        public double issuePrice;
        public double issueShareNum;
    }
}
