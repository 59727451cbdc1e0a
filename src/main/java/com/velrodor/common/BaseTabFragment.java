package com.velrodor.common;

/**
 * 基础Fragment of the pages shown as tabs (bindStock gives them their stock): a BaseStockFragment
 * under the name those pages use.
 */
public abstract class BaseTabFragment extends BaseStockFragment {
}
