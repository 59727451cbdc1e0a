package com.velrodor.base.ui.pulltorefresh.listener;

import com.velrodor.base.ui.pulltorefresh.api.RefreshLayout;

/**
 * Called once when a pull from the start is released to refresh.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout view);
}
