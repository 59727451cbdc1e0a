/*
 * Holds the low and high expected prices from a report price record as floats; a null record
 * leaves both at 0.0f.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.News.ReportPrice;

/**
 * 期望价格对象
 */
public class PriceRange {
    /**
     * 期望价格下限
     */
    public float lowExpectedPrice = 0.0f;
    /**
     * 期望价格上限
     */
    public float highExpectedPrice = 0.0f;

    public PriceRange(ReportPrice price) {
        if (price != null) {
            lowExpectedPrice = price.fLowExpePrice;
            highExpectedPrice = price.fHighExpePrice;
        }
    }
}
