/*
 * Serializable record holding a list of PriceVolume price and volume pairs, plus transMax, a
 * further pair of the same type, next to code, date-range and status fields; the list and transMax
 * stay null until assigned.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class VolPriceData implements Serializable {
    public String bdCode;
    public double bdPrice;
    public String code;
    public int endDate;
    public String name;
    public double price;
    public List<PriceVolume> priceVolumes;
    public int setCode;
    public int startDate;
    public short status;
    public PriceVolume transMax;
    public short type;
    public double vol;
    public double yjl;

    public static class PriceVolume implements Serializable {
        public double price;
        public long volume;
    }
}
