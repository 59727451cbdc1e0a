package com.velrodor.common;

/**
 * 个股页面的基础Fragment: BaseTabFragment under the name the pages that are not tabs use.
 */
public abstract class BaseStockFragment extends BaseTabFragment {
}
