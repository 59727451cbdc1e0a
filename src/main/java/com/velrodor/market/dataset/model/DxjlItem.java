/*
 * One instrument row with price and changeRatio plus an order's orderTime, orderVolume, count and
 * int type.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class DxjlItem implements Serializable {
    public double changeRatio;
    public String code;
    public int count;
    public short market;
    public String name;
    public double nowPrice;
    public int orderTime;
    public double orderVolume;
    public int type;
}
