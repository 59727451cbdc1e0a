/*
 * Mutable public-field holder with a code, a label, two prices, and an integer flag.
 */
package com.velrodor.common.fupan.model;

public class StockQuote {
    public String code;
    public String label;
    public double open;
    public double close;
    public int flag;
}
