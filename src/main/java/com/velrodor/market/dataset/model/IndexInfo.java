/*
 * Holds byte status and tradeStatus codes with time and timestamp kept as strings.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class IndexInfo implements Serializable {
    public byte status;
    public String time;
    public String timestamp;
    public byte tradeStatus;
}
