/*
 * One ranking row: code, short market, name, nowPrice, changeRatio, turnoverRate and a set of
 * double indicators, some with 5 and 60 suffixed variants.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class DdeRankData implements Serializable {
    public double changeRatio;
    public String code;
    public double ddf;
    public double ddx;
    public double ddx5;
    public double ddx60;
    public double ddy;
    public double ddy5;
    public double ddy60;
    public double ddz;
    public short market;
    public String name;
    public double nowPrice;
    public double turnoverRate;
}
