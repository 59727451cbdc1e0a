package com.velrodor.common;

/**
 * 个股基础Fragment: a BaseStockFragment under the name the stock news page uses.
 */
public abstract class StockBaseFragment extends BaseStockFragment {
}
