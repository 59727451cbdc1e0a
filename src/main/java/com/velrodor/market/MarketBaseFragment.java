/*
 * Base for tabbed market fragments that ties data loading to two flags: mIsStarted follows
 * onStart/onStop, and mIsActiveState is set by the hosting tab through setActiveState. Refresh
 * work runs through the abstract startRefreshData only while both flags are true, and
 * stopRefreshData runs when either is lost; the type argument tells subclasses why the refresh
 * began. The root view is inflated once and reused across view recreations, so initView runs once
 * per root view while initWithData runs whenever data is present. Pull-to-refresh gestures and one
 * optional local broadcast receiver are routed to overridable hooks.
 */
package com.velrodor.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.TabFragment;
import com.velrodor.sdk.market.UPMarketData;

/**
 * UP标准化行情基础Fragment类
 */
public abstract class MarketBaseFragment extends Fragment implements UPPullToRefreshBase.OnRefreshListener, TabFragment {
    protected UPMarketData mData;
    protected UPPullToRefreshBase mPullToRefreshView;
    protected View mRootView;
    protected boolean mIsActiveState = false;
    protected boolean mIsStarted = false;

    private BroadcastReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so initView runs only on first inflation.
        // A reused view is first detached from its old parent, because a view that still has a
        // parent cannot be added to a new container.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Unlike initView, this runs on every view creation, so data that is already set is bound
        // again to the reused view.
        if (mData != null) {
            initWithData(mRootView, mData);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        // An activation that arrived before the fragment started is applied here with type 1.
        if (mIsActiveState) {
            startRefreshData(1);
            onActive();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        // Stops whatever the active flag is, so a subclass's stopRefreshData must cope with being
        // called when nothing is running.
        stopRefreshData();
    }

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void setData(UPMarketData data) {
        boolean needRefresh = false;
        // Null is ignored and keeps the current data. needRefresh is true only for the first
        // non-null data, so later data replaces mData without binding or refreshing again.
        if (data != null) {
            needRefresh = mData == null;
            mData = data;
        }
        // Once started, onCreateView has already run, so mRootView is non-null here. If the
        // fragment is not started, the data is bound on the next onCreateView instead.
        if (needRefresh && mIsStarted) {
            initWithData(mRootView, data);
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
        // A call with the current state does nothing, so onActive and startRefreshData(1) fire
        // once per switch into the tab. Before onStart the new state is only recorded, and onStart
        // applies it.
        if (mIsActiveState == state) {
            return;
        }
        mIsActiveState = state;
        if (mIsStarted) {
            if (mIsActiveState) {
                startRefreshData(1);
                onActive();
            } else {
                stopRefreshData();
            }
        }
    }

    /**
     * Fragment当前是否激活
     *
     * @return Fragment当前是否激活
     */
    public boolean isVisibleToUser() {
        return mIsStarted && mIsActiveState;
    }

    /**
     * 判断当前Fragment是否被启动
     *
     * @return 所在Activity是否被启动
     */
    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * 当前Fragment激活后调用（setActiveState/onStart时被调用）
     */
    public void onActive() {
    }

    /**
     * 获取当前Fragment展现的参数
     *
     * @return 当前Fragment展现的参数
     */
    public Bundle getDisplayArguments() {
        return null;
    }

    /**
     * 设置当前Fragment展现的参数
     *
     * @param arguments 当前Fragment展现的参数
     */
    public void setDisplayArguments(Bundle arguments) {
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
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // getContext returns null once the fragment is detached, so a late gesture is dropped.
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
            // Ends the pull gesture at once, so the indicator does not wait for a refresh that
            // never starts.
            refreshView.onRefreshComplete();
            return;
        }
        startRefreshData(2);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }

    @Override
    public void onNetworkAvailable() {
    }

    /**
     * 设置下拉刷新控件及其监听
     */
    public void setPullToRefreshListener(UPPullToRefreshBase view) {
        mPullToRefreshView = view;

        if (mPullToRefreshView != null) {
            mPullToRefreshView.setOnRefreshListener(this);
        }
    }

    public void hidePullToRefreshView() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
    }

    public void registerLocalReceiver(Context context, String... action) {
        // Each fragment has at most one receiver. While one is registered, further calls are
        // ignored even if they pass different actions, so unregisterLocalReceiver must run before
        // a new set of actions can take effect.
        if (action == null || action.length == 0) {
            return;
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onLocalReceive(context, intent);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            for (String s : action) {
                intentFilter.addAction(s);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
        }
    }

    public void unregisterLocalReceiver(Context context) {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            // Clearing the field lets a later registerLocalReceiver call register again.
            mReceiver = null;
        }
    }

    public void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onLocalReceive(Context context, Intent intent) {
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    public abstract int getFragmentLayoutId();

    /**
     * 初始化界面
     *
     * @param view 需要初始化的界面
     */
    public abstract void initView(View view);

    /**
     * 初始化带有数据界面（接口设置有数据后调用）
     *
     * @param view 需要初始化带有数据的界面
     * @param data 数据
     */
    public void initWithData(View view, @NonNull UPMarketData data) {
    }

    /**
     * 开始刷新数据
     *
     * @param type 刷新类型（0：数据设置，1：激活，2：下拉刷新）
     */
    public abstract void startRefreshData(int type);

    /**
     * 停止刷新数据
     */
    public abstract void stopRefreshData();
}
