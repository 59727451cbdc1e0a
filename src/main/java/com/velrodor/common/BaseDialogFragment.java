/*
 * Base centered dialog fragment styled with ResourceIdGroup.dialogStyle. It inflates its content
 * view once, tracks whether it is attached and in the foreground, and calls onResumed and
 * onStopped around resume and pause. onStart sizes the window from getDialogWidth, and the dismiss
 * listener is told before the default dismissal.
 */
package com.velrodor.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 集成窗口的基础Fragment
 *
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View contentView;
    private boolean attached = false;
    private boolean inForeground = false;

    private DialogDismissListener dismissListener;

    public interface DialogDismissListener {
        void onDismissed(BaseDialogFragment fragment);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    /**
     * 停止数据加载、定时数据停止等事件处理
     */
    public abstract void onStopped();

    /**
     * 数据加载、启动定时数据等
     */
    public abstract void onResumed();

    public boolean isAttached() {
        return attached;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void setDismissListener(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 设置已加载标识
        attached = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, ResourceIdGroup.dialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call. After that, the kept view is removed from its previous
        // parent so it can be attached again without the "already has a parent" failure.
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
    public void onDetach() {
        // 设置卸载标识
        attached = false;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Cleared before onStopped and super.onPause. In onResume the flag is set before
        // onResumed, so subclasses see a consistent state.
        inForeground = false;
        // 停止数据加载等事件处理
        onStopped();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
        // 开始数据加载等事件
        onResumed();
    }

    /**
     * 获取窗口宽度
     *
     * @param context 设备上下文
     * @return 窗口宽度
     */
    public int getDialogWidth(Context context) {
        // The default is MATCH_PARENT, which is -1 and not positive, so onStart leaves the theme's
        // window size alone. Override this to return a pixel width.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = getDialogWidth(getContext());
        // Only a positive width resizes the window. For example, 600 gives a window 600 px wide
        // with a wrapped height, while MATCH_PARENT or WRAP_CONTENT (both negative) change
        // nothing.
        if (width > 0) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs before super.onDismiss.
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment already added under the same tag blocks the call. Exceptions from super.show
        // are swallowed, so nothing shows and no error surfaces.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                // 忽略显示时的异常
            }
        }
    }
}
