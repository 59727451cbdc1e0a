package com.velrodor.base.ui.pulltorefresh.core;

/**
 * Which end a released pull started from.
 */
public enum PullRefreshState {
    PULL_FROM_START,
    PULL_FROM_END
}
