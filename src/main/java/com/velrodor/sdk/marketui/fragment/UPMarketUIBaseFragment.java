/*
 * Gives market fragments a shared lifecycle: the root view is inflated once and kept, market data
 * is applied to it, and data refresh is switched on or off by two flags. mIsStarted follows
 * onStart/onStop and mIsActiveState follows setActiveState; startRefreshData runs only while both
 * are true, and whichever call completes the pair triggers it. setData runs initWithData only for
 * the first non-null data that arrives after onStart; until then the data is just stored.
 */
package com.velrodor.sdk.marketui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.sdk.market.UPMarketData;

/**
 * UPMarketUI SDK的Fragment的基类。
 *
 */
public abstract class UPMarketUIBaseFragment extends Fragment {

    /** 行情数据 */
    protected UPMarketData mData;
    /** Fragment是否处于活跃状态 */
    protected boolean mIsActiveState = false;
    /** 是否调用过onStart */
    protected boolean mIsStarted = false;

    /** 根View */
    protected View mRootView;

    /**
     * 获取Fragment的布局ID
     *
     * @return Fragment的布局ID
     */
    public abstract int getFragmentLayoutId();

    /**
     * 获取Fragment的标题
     *
     * @param context 上下文
     * @return Fragment的标题
     */
    public String getFragmentTitle(Context context) {
        return null;
    }

    /**
     * 初始化Fragment的UI控件
     *
     * @param view 根View
     */
    public abstract void initView(View view);

    /**
     * 使用数据中的行情参数初始化UI控件
     *
     * @param view 根View
     * @param data 行情数据
     */
    public void initWithData(View view, @NonNull UPMarketData data) {
    }

    /**
     * 当Fragment变为活跃状态时调用
     */
    public void onActive() {
    }

    /**
     * 开始刷新数据
     */
    public abstract void startRefreshData();

    /**
     * 停止刷新数据
     */
    public abstract void stopRefreshData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view survives view recreation; on reuse it is detached from its old parent,
        // because adding a view that still has a parent throws IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Data is re-applied on every view creation, so data stored before the view existed still
        // reaches the UI.
        if (mData != null) {
            initWithData(mRootView, mData);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;

        // Being started is not enough; refresh also needs the active flag set earlier by
        // setActiveState.
        if (mIsActiveState) {
            startRefreshData();

            onActive();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;

        // Called even if refresh never started, so subclasses must allow a stop without a start.
        stopRefreshData();
    }

    /**
     * 设置行情数据
     *
     * @param data 行情数据
     */
    public void setData(UPMarketData data) {
        // isInit is true only when non-null data replaces a null mData; null input leaves mData
        // unchanged, and later data (setData(a), then setData(b)) does not rerun initWithData.
        boolean isInit = false;
        if (data != null) {
            isInit = mData == null;
            mData = data;
        }

        if (isInit && mIsStarted) {
            initWithData(mRootView, data);
            if (mIsActiveState) {
                startRefreshData();
            }
        }
    }

    /**
     * Fragment是否处于活跃态
     *
     * @param isActive true表示Fragment变为活跃态，否则变为非活跃态
     */
    public void setActiveState(boolean isActive) {
        // Repeating the current state returns early, so start/stop refresh are never called twice
        // in a row.
        if (mIsActiveState == isActive) {
            return;
        }
        mIsActiveState = isActive;

        // When not started the flag is only recorded, and onStart acts on it later.
        if (mIsStarted) {
            if (isActive) {
                startRefreshData();

                onActive();
            } else {
                stopRefreshData();
            }
        }
    }
}
