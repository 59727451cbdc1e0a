/*
 * Hosts a web page inside a tab and loads it lazily. The address arrives through the arguments
 * bundle built by instance. The first load happens only once the fragment is both started and
 * marked active by its tab container: onStart and setActiveState each check the other's flag, so
 * whichever comes second calls startRefreshData(1). The loaded flag stops later activations from
 * loading again until the view is destroyed.
 */
package com.velrodor.advisor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.common.widget.TabFragment;

/**
 * 投顾+相关的WebFragment。
 */
public class UTGWebFragment extends UPWebViewFragment implements TabFragment {

    private static final String KEY_URL = "web-url"; //参数，h5地址

    /**
     * True between onStart and onStop; setActiveState refreshes or stops only while this is set.
     */
    protected boolean mIsStarted = false;
    protected boolean mIsActive = false;

    private String mURL;
    /**
     * Lets type 1 call loadUrl at most once per view; onDestroyView clears it so a rebuilt view
     * loads again.
     */
    private boolean mIsDataLoad = false;

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();
        hideHeader(true);

        Bundle args = getArguments();
        if (args != null) {
            mURL = args.getString(KEY_URL);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        if (mIsActive) {
            startRefreshData(1);
        }
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void onStop() {
        mIsStarted = false;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDataLoad = false;
    }

    @Override
    public void setActiveState(boolean isActive) {
        if (mIsActive == isActive) {
            return;
        }
        mIsActive = isActive;
        if (mIsStarted) {
            if (mIsActive) {
                startRefreshData(1);
            } else {
                stopRefreshData();
            }
        }
    }

    /**
     * 1：首次加载页面；2：重新加载页面。
     */
    @Override
    public void startRefreshData(int type) {
        if (type == 1) {
            if (!mIsDataLoad) {
                if (!TextUtils.isEmpty(mURL)) {
                    loadUrl(mURL);
                }
                // Set even when the address is empty, so a missing address is not tried again on
                // later activations.
                mIsDataLoad = true;
            }
        } else if (type == 2) {
            // Type 2 reloads the current page whatever the loaded flag says.
            reload();
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    /**
     * 根据URL生成该Fragment实例。
     *
     * @param url Web 地址。
     *
     * @return UTGWebFragment 实例。
     */
    public static UTGWebFragment instance(String url) {
        UTGWebFragment fragment = new UTGWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);

        return fragment;
    }
}
