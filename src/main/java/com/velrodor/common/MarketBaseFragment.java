package com.velrodor.common;

import android.os.Bundle;

/**
 * 行情基础Fragment of the stock trend page: a BaseTabFragment whose stop hook is also named
 * stopRefresh (which still ends a running pull to refresh when a page does not override it), and
 * whose display state (zoom, period of a chart) a host can save and give back.
 */
public abstract class MarketBaseFragment extends BaseTabFragment {

    @Override
    public void onStopped() {
        super.onStopped();
        stopRefresh();
    }

    /**
     * The page's display state for its host to keep; null when it has none.
     */
    public Bundle saveDisplayState() {
        return null;
    }

    public void setDisplayArguments(Bundle args) {
    }

    @Override
    public Bundle saveTabState() {
        return saveDisplayState();
    }

    @Override
    public void restoreTabState(Bundle state) {
        setDisplayArguments(state);
    }
}
