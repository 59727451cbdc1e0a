package com.velrodor.sdk.market;

import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowTrendItem;

import java.util.List;

/**
 * A market answer as the money-flow and DDE callbacks read it.
 */
public final class QuoteResponse {

    private final MarketDataSet dataSet;

    public QuoteResponse(MarketDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public boolean isSuccessful() {
        return dataSet.isSuccessful();
    }

    public List<DdeRankItem> getDDEList() {
        return dataSet.getDdeRankItemList();
    }

    /**
     * The money flow of the first stock, or null.
     */
    public MflowTrendItem getMoneyFlow() {
        return dataSet.getInfoBlock();
    }
}
