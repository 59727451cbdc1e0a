/*
 * Base fragment that inflates its layout once and tells subclasses when the page becomes visible
 * or hidden. A page counts as shown only while the owner has marked it visible through
 * setUserVisible and the fragment is resumed. refreshVisibility recomputes this after either input
 * changes and calls onShow(1) or onHide only when the state flips. For example,
 * setUserVisible(true) before resume does nothing, the next onResume fires onShow(1), and onPause
 * fires onHide.
 */
package com.velrodor.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrodor.market.dataset.StockQuote;

/**
 * 自定义Fragment基类
 */
public abstract class LazyFragment extends Fragment {
    protected StockQuote presenter;

    protected View contentView;

    private boolean isUserVisible = false;
    private boolean isResumed     = false;
    private boolean isShown       = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreations, so initViews runs only on the first inflation.
        // A reused view is detached from its old parent because a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            initViews(contentView);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onPause() {
        // The flag is cleared and onHide fired before the super call. onResume sets the flag only after
        // super.
        isResumed = false;
        refreshVisibility();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        refreshVisibility();
    }

    /**
     * 返回视图
     *
     * @return 视图资源id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param contentView 视图
     */
    public abstract void initViews(View contentView);

    /**
     * Reports whether the page is currently shown, not whether data was loaded; it turns false
     * again on pause or hide.
     */
    public boolean isLoaded() {
        return isShown;
    }

    /**
     * 当页面可见时调用
     */
    public abstract void onShow(int showType);

    /**
     * 当页面不可见时调用
     */
    public abstract void onHide();

    /**
     * 设置 Fragment 是否可见,对外接口
     *
     * @param visible true 显示，false 隐藏
     */
    public void setUserVisible(boolean visible) {
        if (isUserVisible != visible) {
            isUserVisible = visible;
            refreshVisibility();
        }
    }

    public void setPresenter(StockQuote presenter) {
        this.presenter = presenter;
    }

    private void refreshVisibility() {
        boolean visible = isUserVisible && isResumed;
        if (isShown != visible) {
            isShown = visible;
            if (isShown) {
                onShow(1);
            } else {
                onHide();
            }
        }
    }
}
