/*
 * Stock-pool row that extends QuoteBase with a code, price, change ratio and four MoneyRankItem
 * sides, each null until assigned.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: L2 股票池数据
 */
public final class MoneyRank extends QuoteBase {
    public MoneyRankItem buyItem = null;
    public double changeRatio = 0;
    public String code = "";
    public double nowPrice = 0;
    public MoneyRankItem sellItem = null;
    /**
     * This short hides QuoteBase's int setCode, so a read through a QuoteBase reference sees the
     * base field, not this one.
     */
    public short setCode = 0;
    public MoneyRankItem bidSide = null;
    public MoneyRankItem askSide = null;

    public static final class MoneyRankItem {
        public long amount = 0;
        public int count = 0;
        public long ratio = 0;
        public int times = 0;
        public double total = 0;
        public long volume = 0;
        public int rank = 0;
        public long seq = 0;
        public double value = 0;
    }

}
