package com.velrodor.base.ui.pulltorefresh.listener;

import com.velrodor.base.ui.pulltorefresh.core.PullRefreshState;

/**
 * Called once when a pull from the end is released to load more, for a refresh listener that
 * also implements this.
 */
public interface PullToRefreshListener {
    void onPullUpToRefresh(PullRefreshState state);
}
