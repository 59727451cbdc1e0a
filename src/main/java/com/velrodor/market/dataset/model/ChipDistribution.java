/*
 * Holds one dated distribution: full and main curves, gain and loss lists, closePrice, and begin
 * and end bounds for regions 70 and 90 with their ratios.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class ChipDistribution implements Serializable {
    public double beginRegion70;
    public double beginRegion90;
    public double closePrice;
    public double concenRatio70;
    public double concenRatio90;
    /**
     * data and mainData share ChipCurveData, which adds average cost, ratios and pressure and
     * support prices around a chips list.
     */
    public ChipCurveData data;
    public int date;
    public double endRegion70;
    public double endRegion90;
    /**
     * gainData and lossData carry only a chips list, reusing the same ChipPriceVolume element type
     * as the curves.
     */
    public ChipSimpleData gainData;
    public ChipSimpleData lossData;
    public ChipCurveData mainData;

    public static class ChipCurveData implements Serializable {
        public double avgCost;
        public List<ChipPriceVolume> chips;
        public double concentrationRatio;
        public double earningRatio;
        public double pressurePrice;
        public double supportPrice;
    }

    public static class ChipPriceVolume implements Serializable {
        public double price;
        public double volume;
    }

    public static class ChipSimpleData implements Serializable {
        public List<ChipPriceVolume> chips;
    }
}
