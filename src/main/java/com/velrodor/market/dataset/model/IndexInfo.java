package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class IndexInfo implements Serializable {
    public byte status;
    public int time;
    public double timestamp;
    public byte tradeStatus;
}
