package com.velrodor.sdk.market.price;

/**
 * Description: L2 股票池数据
 */
public final class MoneyRank extends QuoteBase {
    /**
     * Both sides start null; each carries its own rank, seq and value.
     */
    public MoneyRankItem bidSide = null;
    public MoneyRankItem askSide = null;

    public static final class MoneyRankItem {
        public int rank = 0;
        public long seq = 0;
        public double value = 0;
    }

}
