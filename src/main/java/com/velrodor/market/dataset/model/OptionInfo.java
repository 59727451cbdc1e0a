/*
 * Describes one option contract: codes and names for the contract and its underlying, exercise
 * price, up and down limit prices, previous close and settlement, dates, lot and tick sizes, and
 * short status codes. The status and type fields are shorts, so each code must fit -32768 to
 * 32767; tickSize is a float, so a value such as 0.0001 is held only approximately.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class OptionInfo implements Serializable {
    public short callOrPut;
    public short changeStatus;
    public String code;
    public int contractMultiplierUnit;
    public String contractType;
    public int daysLeft;
    public double downLimitPrice;
    public int endDate;
    public int exerciseDate;
    public double exercisePrice;
    public short expireStatus;
    public short market;
    public String name;
    public short optionType;
    public double preClosePrice;
    public double preSettlePrice;
    public int roundLot;
    public float tickSize;
    public short tradeFlag;
    public short tradePhase;
    public String underlyingCode;
    public short underlyingMarket;
    public String underlyingName;
    public double upLimitPrice;
}
