package com.velrodor.base.ui.pulltorefresh.listener;

import com.velrodor.base.ui.pulltorefresh.event.RefreshEvent;

/**
 * Called once for every pull that is released to refresh, from either end.
 */
public interface OnPullRefreshListener {
    void onPullRefresh(RefreshEvent event);
}
