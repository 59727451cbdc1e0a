package com.velrodor.sdk.market.internal.model;

import java.io.Serializable;
import java.util.List;

/**
 * A stock's base information: classification, share capital, listing and trading attributes.
 */
public class StockBaseInfo implements Serializable {
    public double cas;
    public int category;
    public boolean cdr;
    public double circulationStocks;
    public String code;
    public int coinType;
    public double deficit;
    public boolean diffRight;
    public double divideLfy;
    public double divideRateLfy;
    public double divideRateTtm;
    public double divideTtm;
    public double dtsy;
    public int endDate;
    public int flag;
    public double fxgb;
    public double fxj;
    public boolean gdr;
    public String hyBlockCode;
    public String hyBlockName;
    public int ipoDate;
    public int ipoFlag;
    public double ipoPrime;
    public boolean isTarget;
    public double jlrzzl3y;
    public double jzcsyl;
    public double lxbd;
    public boolean marginTrading;
    public double mgsy;
    public double mgsyBase;
    public double mgsyTtm;
    public String name;
    public double nameEx;
    public double netValue;
    public double openHighLimitPrice;
    public double openLowLimitPrice;
    public double peStatic;
    public double peTtm;
    public int pos;
    public double precise;
    public double proControl;
    public double registered;
    public int relationBlockId;
    public List<Object> relationStocks;
    public boolean securitiesLending;
    public short setCode;
    public int subCategory;
    public double switchOn;
    public int[] tags;
    public boolean target;
    public double totalShares;
    public double tszlsr;
    public int type;
    public double unit;
    public double vcm;
    public double yszzl3y;
    public double zczb;
    public double zdLimit;
}
