/*
 * Base fragment for pages that load data and support pull-to-refresh. Subclasses supply the
 * layout, initView, loadData and onStopped. loadData is called with type 1 on every resume, and
 * with type 2 on a pull-down while the network is connected; onStopped runs on every pause. A
 * layout passed to setRefreshLayout gets this fragment as its listener, and stopRefresh ends its
 * animation. The fragment also keeps an optional tab tag, one loading dialog, and at most one
 * system and one local receiver. Subclasses unregister the receivers themselves, since onDestroy
 * only dismisses the dialog.
 */
package com.velrodor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.base.format.NetworkUtil;

/**
 * 支持数据刷新的基础Fragment
 *
 */
public abstract class BaseRefreshFragment extends Fragment implements UPPullToRefreshBase.OnRefreshListener {

    // 标记
    private String tag = null;

    // 刷新控件
    protected UPPullToRefreshBase refreshLayout;

    // 内容布局
    protected View contentView;

    private boolean inForeground = false;

    private BroadcastReceiver receiver;
    private BroadcastReceiver localReceiver;

    private LoadingDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    /**
     * 数据加载、页面刷新等
     *
     * @param type 加载类型，0:主动调用加载 1:事件刷新加载 2:下拉手势刷新
     */
    public abstract void loadData(int type);

    /**
     * 停止数据加载、定时数据停止等事件处理
     */
    public abstract void onStopped();

    public View getContentView() {
        return contentView;
    }

    public String getTabTag() {
        return tag;
    }

    public void showLoadingDialog(Context context) {
        // The dialog is built with the first context passed. Later contexts are ignored until
        // dismissLoadingDialog drops it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public boolean isTag(String compare) {
        // A null or empty tag never matches, even when compare is also null or empty. Without this
        // check, TextUtils.equals(null, null) would return true.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return TextUtils.equals(tag, compare);
    }

    /**
     * 注册程序内广播接收者
     *
     * @param actions
     */
    public void registerLocalReceiver(String... actions) {
        // Returns without registering when no actions are given or the fragment has no context. A
        // call made while a receiver already exists is also ignored, even with other actions.
        // Received intents go to onLocalBroadcastReceived.
        if (actions == null || actions.length == 0) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (localReceiver == null) {
            localReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onLocalBroadcastReceived(context, intent);
                }
            };

            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }

            LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, filter);
        }
    }

    /**
     * 注册公共广播接收者
     *
     * @param actions
     */
    public void registerReceiver(String... actions) {
        // Follows the same rules as registerLocalReceiver, but registers a system-wide receiver on
        // the fragment's context whose intents go to onBroadcastReceived.
        if (actions == null || actions.length == 0) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcastReceived(context, intent);
                }
            };

            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }

            context.registerReceiver(receiver, filter);
        }
    }

    public void setRefreshLayout(UPPullToRefreshBase refreshLayout) {
        this.refreshLayout = refreshLayout;

        // Passing null only clears the field; any listener set earlier on the previous layout
        // stays in place.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
    }

    public BaseRefreshFragment setTabTag(String tag) {
        // Returns this so the call can be chained after construction.
        this.tag = tag;
        return this;
    }

    public void unregisterLocalReceiver() {
        if (localReceiver != null) {
            Context context = getContext();
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
            }
            // The reference is cleared even when there is no context to unregister with, so a
            // later registerLocalReceiver can create a new receiver.
            localReceiver = null;
        }
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
            // Follows the same rule for the system receiver.
            receiver = null;
        }
    }

    /**
     * 系列化参数数据
     *
     * @param bundle 数据包
     */
    public void onInit(Bundle bundle) {
    }

    /**
     * 显示事件处理
     */
    public void onShow() {
    }

    /**
     * 隐藏事件处理
     */
    public void onHide() {
    }

    /**
     * 处理公共广播
     *
     * @param context
     * @param intent
     */
    public void onBroadcastReceived(Context context, Intent intent) {
    }

    /**
     * 处理程序内广播
     *
     * @param context
     * @param intent
     */
    public void onLocalBroadcastReceived(Context context, Intent intent) {
    }

    /**
     * 可见状态变化
     *
     * @param visible 是否可见
     */
    public void onVisibleChanged(boolean visible) {
    }

    /**
     * 获取当前Fragment标题
     *
     * @param context
     * @return
     */
    public String getTitle(Context context) {
        // Default: no title. Subclasses override this to supply one.
        return null;
    }

    /**
     * 初始化参数,子类复写
     */
    public Bundle getExtraArgs() {
        // Default: no extra arguments.
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call. A retained view is detached from its old parent before
        // being returned, so the fragment's view can be recreated without inflating again.
        if (contentView == null) {

            View root = inflater.inflate(getLayoutId(), container, false);
            contentView = root;
            initView(root);
        } else {
            ViewParent parent = contentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(contentView);
            }
        }

        return contentView;
    }

    @Override
    public void onPause() {
        // The flag is cleared before onStopped, so code that onStopped triggers already sees the
        // fragment as in the background.
        inForeground = false;
        // 停止数据加载等事件处理
        onStopped();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with type 1, including a return from another screen with no change.
        inForeground = true;
        // 开始数据加载等事件
        loadData(1);
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog before the fragment is destroyed.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // Returns without loading when the fragment is detached.
        Context context = getContext();
        if (context == null) {
            return;
        }

        // When offline, shows the StringIds.networkUnavailable toast and ends the refresh at once.
        // Otherwise it calls loadData(2), and the subclass ends the animation, for example with
        // stopRefresh.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.makeText(context, StringIds.networkUnavailable, Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            loadData(2);
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }
}
