package com.velrodor.common;

/**
 * 个股基础Fragment: a BaseStockFragment under the name the theme stock page uses.
 */
public abstract class UPStockBaseFragment extends BaseStockFragment {
}
