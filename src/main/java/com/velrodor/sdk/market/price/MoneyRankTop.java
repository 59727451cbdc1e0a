/*
 * Ranking row on QuoteBase; its short setCode hides the base int field.
 */
package com.velrodor.sdk.market.price;

/**
 * 资金排行榜数据
 */
public final class MoneyRankTop extends QuoteBase {
    public String code = "";
    public double rankValue = 0;
    public short setCode = 0;

    public double moneyValue = 0;
}
