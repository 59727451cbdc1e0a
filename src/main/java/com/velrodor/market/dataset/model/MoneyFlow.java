/*
 * Twelve double flow amounts in in and out pairs; superIn and superOut are separate fields from
 * superLargeIn and superLargeOut, so writing one pair leaves the other at 0.0.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class MoneyFlow implements Serializable {
    public double bigIn;
    public double bigOut;
    public double largeIn;
    public double largeOut;
    public double midIn;
    public double midOut;
    public double smallIn;
    public double smallOut;
    public double superIn;
    public double superLargeIn;
    public double superLargeOut;
    public double superOut;
}
