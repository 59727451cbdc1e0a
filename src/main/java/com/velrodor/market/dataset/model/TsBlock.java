/*
 * Serializable record of a begin and end int pair and a list of HitInfo entries; hitCount and
 * hitCountText are separate fields that nothing keeps consistent.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class TsBlock implements Serializable {
    public int beginDate;
    public int endDate;
    public List<HitInfo> hitInfos;

    public static class HitInfo implements Serializable {
        public String code;
        public String dzjdLatest;
        public int hitCount;
        public String hitCountText;
        public int market;
        public String name;
    }

    public static class Item implements Serializable {
        public String code;
        public int market;
        public String name;
    }
}
