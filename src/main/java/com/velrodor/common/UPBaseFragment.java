package com.velrodor.common;

/**
 * 基础Fragment: a BaseStockFragment under the name the theme rank page uses.
 */
public abstract class UPBaseFragment extends BaseStockFragment {
}
