/*
 * Base activity that adjusts the font scale and density before the context is attached, and tracks
 * its created and resumed state in two flags. It owns at most one system broadcast receiver, one
 * local receiver, one loading dialog and a list of lifecycle observers. Subclasses register
 * receivers here and handle intents in onBroadcastReceived and onLocalBroadcastReceived. onDestroy
 * unregisters both receivers, dismisses the dialog and removes the recorded observers before
 * calling super, so everything set up through these methods goes away with the activity.
 */
package com.velrodor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.base.utils.AppProcessUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Starts as true so the activity counts as destroyed until onCreate clears it.
     */
    protected boolean destroyed = true;
    /**
     * True only from onResume, after super, until onPause, before super.
     */
    protected boolean resumed = false;

    private BroadcastReceiver receiver;
    private BroadcastReceiver localReceiver;

    private LoadingDialog loadingDialog;

    private List<LifecycleObserver> lifecycleObservers = null;

    /**
     * Builds the context handed to attachBaseContext. The font scale is pinned to 1.0 unless
     * AppConfig says to follow the system text size. On screens where either side is at least 1000
     * px, the density is raised to at least 320 dpi; for example, 1080×1920 at 280 dpi becomes
     * 320. Any exception while adjusting is printed and ignored, and a context is still returned.
     */
    private Context applyDisplayConfig(Context context) {
        Resources res = context.getResources();
        try {

            Configuration configuration = res.getConfiguration();
            boolean followSystemTextSize =  AppConfig.isFollowSystemTextSize(context);
            if (!followSystemTextSize) {
                configuration.fontScale = 1.0f;
            }

            DisplayMetrics metrics = res.getDisplayMetrics();
            if(metrics.widthPixels >= 1000 || metrics.heightPixels >= 1000) {
                if (configuration.densityDpi < 320) {
                    configuration.densityDpi = 320;
                }
            }

            res.updateConfiguration(configuration, res.getDisplayMetrics());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built from res.getConfiguration() after the update above, so the new context carries the
        // adjusted font scale and density.
        return context.createConfigurationContext(res.getConfiguration());
    }

    private void unregisterActivityReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void unregisterLocalReceiver() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            localReceiver = null;
        }
    }

    /**
     * 添加对生命周期事件的观察者
     *
     * @param observer
     */
    public void addLifecycleObserver(LifecycleObserver observer) {
        // Null observers are ignored. Each observer goes both into the list, so onDestroy can
        // remove it, and into the lifecycle. Adding the same observer twice puts it in the list
        // twice.
        if (observer != null) {
            if (lifecycleObservers == null) {
                lifecycleObservers = new ArrayList<>();
            }

            lifecycleObservers.add(observer);
            getLifecycle().addObserver(observer);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(applyDisplayConfig(newBase));
    }

    /**
     * 初始化状态栏颜色
     */
    protected void initStatusBarColor() {
        // Called from onCreate right after super. Override it to change or skip the default status
        // bar color.
        setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBarColor));
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    protected void setStatusBarColor(int color) {
        Window window = getWindow();
        // No color is applied when the activity has no window.
        if (window != null) {
            AppProcessUtils.setStatusBarColor(window, color);
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Dropping the reference makes the next showLoadingDialog build a new dialog.
            loadingDialog = null;
        }
    }

    public void onBroadcastReceived(Context context, Intent intent) {
    }

    public void onLocalBroadcastReceived(Context context, Intent intent) {
    }

    public void registerLocalReceiver(String... actions) {
        // Only the first call with a non-empty action list registers a receiver. Later calls are
        // ignored, even with different actions, until onDestroy unregisters it.
        if (actions != null && actions.length > 0 && localReceiver == null) {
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

            LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
        }
    }

    public void registerActivityReceiver(String... actions) {
        // Follows the same rule for the system-wide receiver, whose intents go to
        // onBroadcastReceived.
        if (actions != null && actions.length > 0 && receiver == null) {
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

            registerReceiver(receiver, filter);
        }
    }

    protected void showLoadingDialog() {
        showLoadingDialogCancelable(true);
    }

    protected void showLoadingDialogCancelable(boolean cancelable) {
        // One dialog is reused across calls. The cancelable flag is updated on every call, even
        // when the dialog is already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面状态
        destroyed = false;
        // 初始化状态栏
        initStatusBarColor();
    }

    @Override
    protected void onDestroy() {
        // 清理数据
        destroyed = true;
        // Receivers, the dialog and the observers are all released before super.onDestroy runs.
        unregisterActivityReceiver();
        unregisterLocalReceiver();
        dismissLoadingDialog();
        if (lifecycleObservers != null) {

            if (!lifecycleObservers.isEmpty()) {
                Lifecycle lifecycle = getLifecycle();
                for (LifecycleObserver observer : lifecycleObservers) {
                    lifecycle.removeObserver(observer);
                }
            }

            // Cleared so that a later addLifecycleObserver starts a fresh list.
            lifecycleObservers = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // 设置页面状态
        resumed = false;

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置页面状态
        resumed = true;
    }
}
