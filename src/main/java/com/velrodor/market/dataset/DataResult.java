package com.velrodor.market.dataset;

import com.velrodor.market.dataset.model.MinuteData;

import java.util.List;

/**
 * The outcome of a market request as the callbacks that take a result see it: whether it
 * succeeded and its list items. {@link MarketDataSet} is the full data set.
 */
public abstract class DataResult {

    public abstract boolean isSuccess();

    public abstract List<MinuteData> getListItems();
}
