/*
 * Web-view counterpart of the market base fragment. It keeps the same started and active flags and
 * calls startRefreshData with type 0 for the first data and type 1 for activation. It has no view
 * inflation, no onActive hook and no broadcast receiver.
 */
package com.velrodor.market;

import android.content.Context;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.common.widget.TabFragment;
import com.velrodor.sdk.market.UPMarketData;

/**
 * UP标准化行情基础Fragment类
 */
public abstract class MarketBaseWebFragment extends UPWebViewFragment implements TabFragment {
    public UPMarketData mData;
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

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void setData(UPMarketData data) {
        boolean needRefresh = false;
        if (mData == null && data != null) {
            needRefresh = true;
        }
        // Unlike the non-web base class, null is stored as well. After setData(null), the next
        // non-null data counts as first again and calls startRefreshData(0) if the fragment is
        // started and active.
        mData = data;
        if (needRefresh && mIsStarted) {
            if (mIsActiveState) {
                startRefreshData(0);
            }
        }
    }

    /**
     * 当前TAB切换进来或者切换去监听
     *
     * @param state 激活状态
     */
    @Override
    public void setActiveState(boolean state) {
        // Only a real change of state acts; before onStart the state is only recorded.
        if (mIsActiveState == state) {
            return;
        }
        mIsActiveState = state;
        if (mIsStarted) {
            if (mIsActiveState) {
                startRefreshData(1);
            } else {
                stopRefreshData();
            }
        }
    }

    /**
     * 获得Fragment的标题
     *
     * @param context 上下文
     * @return Fragment标题
     */
    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    @Override
    public void onNetworkAvailable() {
    }
}
