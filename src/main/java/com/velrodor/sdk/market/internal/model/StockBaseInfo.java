/*
 * Holds one stock's static attributes as public fields that callers fill and read directly, with
 * no behaviour of its own. UPMarketDataCache.addStockBaseInfo stores an instance under the key it
 * hashes from setCode and code, so those two fields identify the stock there.
 */
package com.velrodor.sdk.market.internal.model;

import com.velrodor.market.dataset.model.StockInfo2;

import java.io.Serializable;
import java.util.List;

/**
 * A stock's base information: classification, share capital, listing and trading attributes.
 */
public class StockBaseInfo implements Serializable {
    public boolean cas;
    public int category;
    public boolean cdr;
    public double circulationStocks;
    /**
     * A null code hashes to key 0 in UPMarketDataCache, so every stored entry with a null code
     * shares that one slot.
     */
    public String code;
    public int coinType;
    public boolean deficit;
    public boolean diffRight;
    public double divideLfy;
    public double divideRateLfy;
    public double divideRateTtm;
    public double divideTtm;
    public double dtsy;
    public int endDate;
    public boolean flag;
    public double fxgb;
    public double fxj;
    public boolean gdr;
    public String hyBlockCode;
    public String hyBlockName;
    public int ipoDate;
    public boolean ipoFlag;
    public boolean ipoPrime;
    public boolean isTarget;
    public double jlrzzl3y;
    public double jzcsyl;
    public boolean lxbd;
    public boolean marginTrading;
    public double mgsy;
    public double mgsyBase;
    public double mgsyTtm;
    public String name;
    public String nameEx;
    public double netValue;
    public double openHighLimitPrice;
    public double openLowLimitPrice;
    public double peStatic;
    public double peTtm;
    public boolean pos;
    public byte precise;
    public boolean proControl;
    public boolean registered;
    public String relationBlockId;
    public List<StockInfo2.RelatedStock> relationStocks;
    public boolean securitiesLending;
    /**
     * Market of the stock; together with code it forms the cache key, so changing either after the
     * instance is stored leaves it under the old key.
     */
    public short setCode;
    public int subCategory;
    public boolean switchOn;
    public int[] tags;
    public boolean target;
    public double totalShares;
    public boolean tszlsr;
    public int type;
    public int unit;
    public boolean vcm;
    public double yszzl3y;
    public double zczb;
    public double zdLimit;
}
