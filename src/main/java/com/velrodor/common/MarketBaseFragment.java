package com.velrodor.common;

/**
 * 行情基础Fragment of the stock trend page: a BaseTabFragment whose stop hook ends a running pull
 * to refresh.
 */
public abstract class MarketBaseFragment extends BaseTabFragment {

    @Override
    public void onStopped() {
        stopRefresh();
    }
}
