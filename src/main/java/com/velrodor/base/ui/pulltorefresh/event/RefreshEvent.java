package com.velrodor.base.ui.pulltorefresh.event;

import com.velrodor.base.ui.pulltorefresh.core.PullRefreshState;

/**
 * A released pull: the end it came from.
 */
public class RefreshEvent {
    public final PullRefreshState state;

    public RefreshEvent(PullRefreshState state) {
        this.state = state;
    }
}
