package com.velrodor.base.ui.pulltorefresh.constant;

/**
 * Where a pull-to-refresh view stands: at rest, being pulled (not yet / far enough to refresh on
 * release), or refreshing until onRefreshComplete.
 */
public enum RefreshState {
    None,
    PullToRefresh,
    ReleaseToRefresh,
    Refreshing
}
