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
    public List<Object> data;
    public int date;
    public double endRegion70;
    public double endRegion90;
    public List<Object> gainData;
    public List<Object> lossData;
    public List<Object> mainData;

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
        public long volume;
    }

    public static class ChipSimpleData implements Serializable {
        public List<ChipPriceVolume> chips;
    }
}
