package com.velrodor.sdk.market.price;

/**
 * Description: 大单流向信息
 */
public final class BigOrderFlow {
    /**
     * count is kept apart from the three flows, which all start null.
     */
    public int count = 0;
    public MoneyFlow bigFlow = null;
    public MoneyFlow mediumFlow = null;
    public MoneyFlow smallFlow = null;

}
