package com.velrodor.common;

/**
 * 基础Fragment of the stock detail pages: a BaseStockFragment under the name those pages use.
 */
public abstract class BaseFragment extends BaseStockFragment {
}
