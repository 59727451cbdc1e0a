/*
 * Provides a base for tabbed news fragments that turns lifecycle, tab selection and pull-down
 * events into calls to the abstract startRefreshData and stopRefreshData. Two flags drive it:
 * mIsStarted follows onStart/onStop, and mIsActiveState follows setActiveState. A type-1 reload
 * happens only when both are true, whichever becomes true last. The inflated root view is cached
 * and reused across view recreations, and subclasses may hold one local broadcast receiver that
 * forwards to onLocalReceive until unregisterLocalReceiver is called.
 */
package com.velrodor.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.velrodor.news.R;

/**
 * 资讯信息Fragment的基类，用于处理Fragment第一次创建时、网络可用时下拉刷新、上拉刷新时的处理
 */
public abstract class NewsBaseFragment extends Fragment implements UPPullToRefreshBase.OnRefreshListener, TabFragment {

    /**
     * Inflated once and kept for the fragment's lifetime, so initView runs only on the first
     * onCreateView.
     */
    protected View mRootView;

    /**
     * Set only through setActiveState; together with mIsStarted it decides whether a reload or a
     * stop is issued.
     */
    protected boolean mIsActiveState = false;
    protected boolean mIsStarted = false;

    private BroadcastReceiver mReceiver;

    /**
     * 获取布局Id
     *
     * @return 布局Id
     */
    public abstract int getFragmentLayoutId();

    /**
     * 初始化页面
     *
     * @param root 视图
     */
    public abstract void initView(View root);

    /**
     * 开始加载数据
     *
     * @param type 加载类型：0 首次，1 页面激活，2 下拉刷新，3 网络恢复
     */
    public abstract void startRefreshData(int type);

    /**
     * 停止加载数据
     */
    public abstract void stopRefreshData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else {
            // A View can have only one parent, so the cached root is detached from its old
            // container before it is returned; adding it to the new container would otherwise
            // throw.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        // Covers a tab selected while the fragment was stopped: setActiveState skipped the reload
        // then, so it happens here.
        if (mIsActiveState) {
            startRefreshData(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        // Called on every stop, whether or not the tab is active.
        stopRefreshData();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // getContext is null once the fragment is detached, so late pull events are ignored.
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
            // Without this the pull indicator would keep spinning, because no load is started to
            // end it.
            refreshView.onRefreshComplete();
            return;
        }
        startRefreshData(2);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void setActiveState(boolean isActiveState) {
        // Repeated selection of the same state does nothing, which avoids a duplicate reload.
        if (mIsActiveState == isActiveState) {
            return;
        }
        mIsActiveState = isActiveState;
        // While stopped, only the flag changes; onStart later performs the reload.
        if (mIsStarted) {
            if (mIsActiveState) {
                startRefreshData(1);
            } else {
                stopRefreshData();
            }
        }
    }

    /**
     * Fragment是否对用户可见，可见条件：已启动，并被选中
     * @return true表示Fragment可见
     */
    public boolean isVisibleToUser() {
        return mIsStarted && mIsActiveState;
    }

    /**
     * 注册本地广播接收器
     *
     * @param context 上下文对象
     * @param actions 广播Action列表
     */
    public void registerLocalReceiver(Context context, String... actions) {
        if (actions == null || actions.length == 0) {
            return;
        }
        // Only one receiver is ever registered: a second call while mReceiver exists adds no new
        // actions.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onLocalReceive(context, intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 取消注册本地广播接收器
     *
     * @param context 上下文
     */
    public void unregisterLocalReceiver(Context context) {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            // Cleared so a later registerLocalReceiver call can register again.
            mReceiver = null;
        }
    }

    /**
     * 收到本地广播时的回调
     *
     * @param context 上下文
     * @param intent  广播
     */
    public void onLocalReceive(Context context, Intent intent) {

    }

    /**
     * 发送本地广播
     *
     * @param context Context对象
     * @param intent  Intent对象
     */
    public void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
