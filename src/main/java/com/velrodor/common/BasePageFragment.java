package com.velrodor.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;

/**
 * 页面基础Fragment: a BaseTabFragment for a page with tabs of its own (onResumeTabs takes up their
 * data again); the page's state (onSaveState) is kept across a re-creation and handed back to
 * onRestoreState.
 */
public abstract class BasePageFragment extends BaseTabFragment {

    // 页面根布局
    protected View rootView;

    // 下拉刷新布局
    protected View refreshView;

    public void onResumeTabs() {
    }

    /**
     * A pull-to-refresh layout becomes this page's refresh layout.
     */
    public void bindRefreshView(View view) {
        if (view instanceof UPPullToRefreshBase) {
            setRefreshLayout((UPPullToRefreshBase) view);
        }
    }

    public Bundle onSaveState() {
        return null;
    }

    public void onRestoreState(Bundle savedState) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = onSaveState();
        if (state != null) {
            outState.putBundle("page_state", state);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Bundle state = savedInstanceState == null ? null : savedInstanceState.getBundle("page_state");
        if (state != null) {
            onRestoreState(state);
        }
    }
}
