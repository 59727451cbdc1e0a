/*
 * Flow record with an order count, time, volume and count, plus six MoneyFlow breakdowns that are
 * each null until assigned, so readers must check them before use.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: 大单流向信息
 */
public final class BigOrderFlow {
    public MoneyFlow amountFlow = null;
    public MoneyFlow countFlow = null;
    public int orderCount = 0;
    public int time = 0;
    public long volume = 0;
    public MoneyFlow volumeFlow = null;
    public int count = 0;
    public MoneyFlow bigFlow = null;
    public MoneyFlow mediumFlow = null;
    public MoneyFlow smallFlow = null;

}
