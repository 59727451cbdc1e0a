/*
 * One timed row: code, int market, name, three string dataType fields and a long time.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class L2DynamicItem implements Serializable {
    public String code;
    public String dataType1;
    public String dataType2;
    public String dataType3;
    public int market;
    public String name;
    public long time;
}
