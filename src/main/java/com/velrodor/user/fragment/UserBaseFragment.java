/*
 * Base fragment that inflates its layout once, reuses that view, wires the shared title and back
 * button, and gives subclasses progress, toast and alert helpers. Subclasses supply the layout id
 * and initView. startRefreshData runs only while the fragment is both started (between onStart and
 * onStop) and marked active through setActiveState, and refresh is stopped when either ends. The
 * back button pops the back stack, or finishes the activity when exactly one entry remains.
 */
package com.velrodor.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.user.R;

/**
 * 用户模块的基础Fragment类，提供基础的Actionbar、提示框及进度框等功能。
 */
public abstract class UserBaseFragment extends Fragment {
    /**
     * Changed only through setActiveState. Together with mIsStarted, it decides whether
     * startRefreshData runs.
     */
    public boolean mIsActiveState = false;
    public boolean mIsStarted = false;

    /**
     * Kept after onDestroyView, so the same view tree and its child state are returned when the
     * fragment's view is created again.
     */
    private View mRootView;
    private TextView mTitleView;

    private LoadingDialog mProgressDialog;
    private MessageDialog mAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的根View，确保View不重新加载。
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);

            // init base
            initActionBar(mRootView);

            // init subs
            initView(mRootView);
        } else {
            // A reused view may still be attached to its old container. Detaching it first avoids
            // the exception ViewGroup throws when a child that already has a parent is added.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 关闭正在显示的提示框
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        // Clearing the reference makes the next showAlert build a fresh dialog with the current
        // context.
        mAlertDialog = null;
    }

    private void initActionBar(View view) {
        // If a layout lacks these ids, mTitleView stays null, which setActionBarTitle tolerates,
        // and no back listener is set.
        mTitleView = view.findViewById(R.id.up_user_title);

        View btnBack = view.findViewById(R.id.up_user_back_btn);
        if (btnBack != null) {
            btnBack.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * 子类可以实现的方法，开始刷新数据。
     */
    public void startRefreshData() {

    }

    /**
     * 子类可以实现的方法，停止刷新数据。
     */
    public void stopRefreshData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;

        // 处于可交互状态时开始刷新数据
        if (mIsActiveState) {
            startRefreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;

        // Called even if refresh was never started, so a subclass's stopRefreshData must cope with
        // being called while idle.
        stopRefreshData();
    }

    /**
     * 设置Fragment是否处于可交互状态。
     *
     * @param isActiveState true 可交互状态；false 不可交互状态
     */
    public void setActiveState(boolean isActiveState) {
        // Repeating the current value does nothing, so start or stop is never triggered twice in a
        // row.
        if (mIsActiveState == isActiveState) {
            return;
        }

        mIsActiveState = isActiveState;
        // Outside the onStart to onStop window, only the flag changes. onStart starts refresh
        // later if the flag is still true.
        if (isAdded() && mIsStarted) {
            if (mIsActiveState) {
                startRefreshData();
            } else {
                stopRefreshData();
            }
        }
    }

    public void setActionBarTitle(int title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setActionBarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void showProgress() {
        // Each call closes any dialog still showing and builds a new one, kept for hideProgress.
        hideProgress();
        mProgressDialog = new LoadingDialog(getContext());
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showToast(int resId) {
        if (isAdded()) {
            ToastUtil.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String msg) {
        if (isAdded()) {
            ToastUtil.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showAlert(int msgId) {
        if (isAdded()) {
            // One dialog is created lazily and then reused. Its OK button gets no listener of its
            // own.
            if (mAlertDialog == null) {
                mAlertDialog = new MessageDialog(getContext());
                mAlertDialog.setPositiveButton(getString(android.R.string.ok), null);
            }
            // An alert that is already showing is closed before its message is replaced and it is
            // shown again.
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog.setMessage(getString(msgId));
            mAlertDialog.show();
        }
    }

    public void showAlert(String msg) {
        if (isAdded()) {
            if (mAlertDialog == null) {
                mAlertDialog = new MessageDialog(getContext());
                mAlertDialog.setPositiveButton(getString(android.R.string.ok), null);
            }
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog.setMessage(msg);
            mAlertDialog.show();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.up_user_back_btn) {
                finish();
            }
        }
    };

    /**
     * 获取当前页面的Layout资源id。所有Inflat的事情由Base完成。
     */
    public abstract int getFragmentLayoutId();

    public String getFragmentTitle(Context context) {
        return null;
    }

    /**
     * 初始化布局，在Inflat完成Layout布局后回调次方法，在方法中去查找对于的View，并绑定事件。
     */
    public abstract void initView(View rootView);

    public void finish() {
        // Example: with one back-stack entry the activity finishes. With two entries, only the top
        // fragment is popped, synchronously.
        int stackCount = getFragmentManager().getBackStackEntryCount();
        Activity act = getActivity();
        if (stackCount == 1 && act != null) {
            act.finish();
        } else {
            getFragmentManager().popBackStackImmediate();
        }
    }

    public void finishActivity() {
        Activity act = getActivity();
        if (act != null) {
            act.finish();
        }
    }
}
