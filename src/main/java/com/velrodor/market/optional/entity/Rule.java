package com.velrodor.market.optional.entity;

/**
 * A stock in a watchlist group, with the last quote values the list saved for it. The screens read
 * the market as {@code setCode}, {@code market} or {@code marketId} and the code as {@code code} or
 * {@code index}; GroupManager keeps them equal.
 */
public class Rule {
    public int groupId;
    public int setCode;
    public int market;
    public int marketId;
    public String code;
    public String index;
    public String name;
    /** Position string: rules of a group sort by it (UPUniquePositionJNI.compare). */
    public String position;
    public int type;
    public int category;
    public int stockType;
    public int status;
    public int precision;
    /** When the stock was added, in milliseconds. */
    public long ctime;
    public String label;
    /** Price when the stock was added, and the change since then (value and ratio). */
    public double price;
    public double upDown;
    public double upDownVal;

    // Last quote values, kept so the list shows something before fresh quotes arrive.
    public double nowPrice;
    public double preClosePrice;
    public double changeValue;
    public double changeRatio;
    public double tradeVolume;
    public double tradeAmount;
    public double turnoverRatio;
    public double extraValue;

    public String ruleKey;
    public int ruleGroup;
    public int ruleRank;
    public int ruleFlag;
    public String ruleTag;
    public int ruleSource;
    public String ruleExtra;
    public int ruleLevel;
}
