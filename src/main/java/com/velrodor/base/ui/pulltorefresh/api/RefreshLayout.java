package com.velrodor.base.ui.pulltorefresh.api;

/**
 * A view that refreshes when pulled; handed to {@link
 * com.velrodor.base.ui.pulltorefresh.listener.OnRefreshListener}.
 */
public interface RefreshLayout {
}
