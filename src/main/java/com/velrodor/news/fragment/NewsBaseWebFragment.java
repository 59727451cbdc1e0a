/*
 * Applies the same started/active bookkeeping as the native news base fragment to a web-view tab:
 * a type-1 refresh runs when the fragment is both started and selected, and stopRefreshData runs
 * on stop or deselection.
 */
package com.velrodor.news.fragment;

import android.content.Context;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.common.widget.TabFragment;

/**
 * 新闻H5页面基类
 *
 */
public abstract class NewsBaseWebFragment extends UPWebViewFragment implements TabFragment {
    public boolean mIsActiveState = false;
    public boolean mIsStarted = false;

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        if (mIsActiveState) {
            startRefreshData(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        stopRefreshData();
    }

    @Override
    public void setActiveState(boolean isActiveState) {
        if (mIsActiveState == isActiveState) {
            return;
        }
        mIsActiveState = isActiveState;
        if (mIsStarted) {
            if (mIsActiveState) {
                startRefreshData(1);
            } else {
                stopRefreshData();
            }
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    @Override
    public void onNetworkAvailable() {
        // Unlike NewsBaseFragment, which does nothing here, this reloads with type 3 on every
        // network recovery, whether or not the page is visible.
        startRefreshData(3);
    }
}
