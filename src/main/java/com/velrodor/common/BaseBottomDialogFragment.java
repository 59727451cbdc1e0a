/*
 * Base dialog fragment that sits at the bottom of the screen at full width, styled with
 * ResourceIdGroup.bottomDialogStyle. Subclasses supply a layout and initView, and get onResumed
 * and onStopped as the fragment resumes and pauses. The content view is inflated once and reused
 * when the view is recreated. The dismiss listener is told before the default dismiss handling.
 * One local broadcast receiver can be registered with a caller-supplied context; the caller
 * releases it with unregisterLocalReceiver, because nothing here unregisters it.
 */
package com.velrodor.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

/**
 * 集成窗口的基础Fragment
 *
 */
public abstract class BaseBottomDialogFragment extends AppCompatDialogFragment {

    protected View contentView;
    private boolean attached = false;
    private boolean inForeground = false;

    private BroadcastReceiver receiver;

    private BottomDismissListener dismissListener;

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

    public void onLocalBroadcastReceived(Context context, Intent intent) {
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * Registers only when actions is non-empty and no receiver exists yet.
     * LocalBroadcastManager.getInstance resolves to the application context, so any context of the
     * same app works later for unregistering.
     */
    public void registerLocalReceiver(Context context, String... actions) {
        if (actions != null && actions.length > 0 && receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onLocalBroadcastReceived(context, intent);
                }
            };

            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }

            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    public void setDismissListener(BottomDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void unregisterLocalReceiver(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 设置已加载标识
        attached = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, ResourceIdGroup.bottomDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call. Later calls detach the kept view from its old parent so
        // it can be returned and attached again; otherwise adding it would fail because the child
        // already has a parent.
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
        // The flag is cleared and onStopped runs before super.onPause. onResume does the reverse
        // order, so subclasses see inForeground as true inside onResumed.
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

    @Override
    public void onStart() {
        super.onStart();

        // Sized in onStart, once the dialog's window is available. The window is pinned to the
        // bottom at full width, with its height wrapping the content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            // Runs before super.onDismiss, so the listener sees the fragment before the default
            // dismissal.
            dismissListener.onDismiss(this);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment already registered under this tag blocks the call. Exceptions from
        // super.show, such as committing after the state was saved, are swallowed, so the dialog
        // may silently fail to appear.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                // 忽略显示时的异常
            }
        }
    }

    public interface BottomDismissListener {
        void onDismiss(BaseBottomDialogFragment dialog);
    }
}
