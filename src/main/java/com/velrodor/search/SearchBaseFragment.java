/*
 * Base search page that loads data only while two flags are both true: the host has marked it
 * active through setActiveState, and it sits between onStart and onStop. When both hold,
 * startRefreshData runs with 1 (activation or start) or 2 (pull-down). When either flag drops,
 * stopRefreshData runs. Subclasses supply the layout id, initView and the start/stop pair. The
 * root view is inflated once and reused whenever the view is created again. Manager, input and
 * pick state are read through the FragmentCallback assigned by the owner, so these getters give
 * null or false until one is set.
 */
package com.velrodor.search;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.TabFragment;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchManager;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.view.SearchBaseViewHolder;

/**
 * 基础的搜索界面
 */
public abstract class SearchBaseFragment extends Fragment implements UPPullToRefreshBase.OnRefreshListener, TabFragment, SearchCallback {
    protected static final int TYPE_ALL = 0;
    protected static final int TYPE_STOCK = 1;
    protected static final int TYPE_ADVISER = 2;
    protected static final int TYPE_VIEWPOINT = 3;
    protected static final int TYPE_NEWS = 4;
    protected static final int TYPE_ANN = 5;
    protected static final int TYPE_REPORT = 6;
    /**
     * Maps a sub-list type to the array returned by getNewsDataTypes, filled once in the static
     * block. TYPE_STOCK has no entry, so a lookup for it, or for any unmapped key, gives null.
     */
    private static SparseArray<int[]> sTypeToNewsDataTypes = new SparseArray<>(5);

    protected View mRootView;
    protected UPPullToRefreshBase mPullToRefreshView;
    protected FragmentCallback mCallback;
    protected boolean mIsActiveState = false;
    protected boolean mIsStarted = false;
    protected String mLastQuery;

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    public abstract int getFragmentLayoutId();

    /**
     * 设置当前激活界面
     *
     * @param isActive 是否激活
     */
    @Override
    public void setActiveState(boolean isActive) {
        // Repeating the current state is ignored, so marking an active page active again does not
        // start a second global refresh.
        if (mIsActiveState == isActive) {
            return;
        }
        mIsActiveState = isActive;
        // While stopped, only the flag is recorded. onStart then starts the refresh if the page
        // was activated in the meantime.
        if (mIsStarted) {
            if (isActive) {
                // 1：全局刷新
                startRefreshData(1);
                onActive();
            } else {
                stopRefreshData();
            }
        }
    }

    public boolean isVisibleToUser() {
        return mIsStarted && mIsActiveState;
    }

    /**
     * 界面激活
     */
    public void onActive() {
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase view) {
        if (!isAdded()) {
            // 此时Fragment可能已经结束了，那么回调也不再响应
            return;
        }
        // The pull indicator is closed here because no refresh starts to close it later.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
            view.onRefreshComplete();
            return;
        }
        // 2：下拉刷新
        startRefreshData(2);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase view) {
    }

    /**
     * 设置ListView的上下拉刷新支持
     *
     * @param pullToRefreshView UPPullToRefreshBase
     */
    public void setPullToRefreshListener(UPPullToRefreshBase pullToRefreshView) {
        // Null is accepted and clears the stored view, which turns hidePullToRefreshView into a
        // no-op.
        mPullToRefreshView = pullToRefreshView;
        if (pullToRefreshView != null) {
            pullToRefreshView.setOnRefreshListener(this);
        }
    }

    /**
     * 隐藏ListView的刷新View
     */
    public void hidePullToRefreshView() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
    }

    /**
     * 文本改变监听
     *
     * @param inputText 当前的文本
     */
    public void onTextChanged(String inputText) {
    }

    /**
     * 根据子列表类型获取新闻类型
     *
     * @param type 子列表类型
     * @return 新闻类型
     */
    public int[] getNewsDataTypes(int type) {
        // Returns the stored array itself, not a copy, so changing it changes the value seen by
        // every later caller.
        return sTypeToNewsDataTypes.get(type);
    }

    /**
     * 外部事件监听
     */
    public interface FragmentCallback extends SearchBaseViewHolder.SearchItemCallback {

        /**
         * 设置输入框的文字内容
         *
         * @param text 文字内容
         */
        void setInputText(String text);

        /**
         * 获取当前输入框的文本
         *
         * @return 当前输入的文本
         */
        String getCurrentInput();

        /**
         * 获取搜索管理器
         *
         * @return {@link SearchManager}
         */
        SearchManager getManager();

        /**
         * 跳转到对应的子页面
         *
         * @param position 页面索引
         */
        void gotoTab(int position);
    }

    public SearchManager getManager() {
        // Null until the owner assigns mCallback.
        return mCallback != null ? mCallback.getManager() : null;
    }

    /**
     * 获取输入的内容
     *
     * @return 输入内容
     */
    public String getCurrentInput() {
        return mCallback != null ? mCallback.getCurrentInput() : null;
    }

    /**
     * 是否执行选取的动作
     *
     * @return 是/否
     */
    public boolean isActionPick() {
        // False when no callback is attached.
        return mCallback != null && mCallback.isActionPick();
    }

    /**
     * 跳转到对应的子页面
     *
     * @param position 页面索引
     */
    public void gotoTab(int position) {
    }

    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onSearchComplete(UPSearchRequest request, SearchResult searchResult) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only on the first call. Later calls reuse the
        // cached root and first detach it from its old parent, because a View may have only one
        // parent and adding it again would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else {
            final ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * 初始化视图
     *
     * @param root 根布局View
     */
    public abstract void initView(View root);

    /**
     * 开始加载数据
     *
     * @param type 加载类型：1 页面激活，2 下拉刷新
     */
    public abstract void startRefreshData(int type);

    /**
     * 停止加载数据
     */
    public abstract void stopRefreshData();

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        // Covers an activation that arrived while the fragment was stopped.
        if (mIsActiveState) {
            // 如果该页面激活，需要及时刷新数据
            startRefreshData(1);
            onActive();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        // Loading stops on every stop, whatever the active flag says. The flag is kept so the next
        // onStart can resume loading.
        stopRefreshData();
    }

    static {
        // TYPE_ALL combines the other entries in order: {4, 3} from TYPE_ADVISER, {2} from
        // TYPE_NEWS, {1} from TYPE_ANN and {5} from TYPE_REPORT.
        sTypeToNewsDataTypes.put(TYPE_ALL, new int[]{4, 3, 2, 1, 5});
        sTypeToNewsDataTypes.put(TYPE_ADVISER, new int[]{4, 3});
        sTypeToNewsDataTypes.put(TYPE_NEWS, new int[]{2});
        sTypeToNewsDataTypes.put(TYPE_ANN, new int[]{1});
        sTypeToNewsDataTypes.put(TYPE_REPORT, new int[]{5});
    }
}
