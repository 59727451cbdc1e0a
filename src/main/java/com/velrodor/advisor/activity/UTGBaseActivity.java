/*
 * Base activity that drops the window title, keeps a Context for helpers, and offers toast helpers
 * plus two register/unregister pairs for broadcast receivers. One pair goes through
 * LocalBroadcastManager and the other through the activity's own registerReceiver. Each register
 * method builds a single receiver lazily, and that receiver forwards every intent to an empty hook
 * (onLocalReceive or onBroadcastReceive) that subclasses override. Subclasses call the matching
 * unregister method to release the receiver and clear its field.
 */
package com.velrodor.advisor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UPBaseFragmentActivity;

public class UTGBaseActivity extends UPBaseFragmentActivity {

    protected Context context;
    private BroadcastReceiver mLocalReceiver;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate so the no-title feature is set before any content view
        // exists, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate; registerLocalReceiver passes this field to
        // LocalBroadcastManager, so calling it earlier would pass null.
        context = this;
    }

    /**
     * 弹出Toast
     */
    protected void showToast(String msg) {
        // Null or empty text and finishing activities are skipped; the application context is used
        // so the toast is not tied to this activity.
        if (!TextUtils.isEmpty(msg) && !this.isFinishing()) {
            ToastUtil.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出Toast
     */
    protected void showToast(int resId) {
        // An empty string resource ends up dropped by the String overload.
        showToast(getString(resId));
    }

    /**
     * 注册本地广播接收器，并设置广播过滤器
     */
    protected void registerLocalReceiver(String... actions) {
        if (actions != null && actions.length != 0) {
            // Only the first call with non-empty actions registers; later calls, even with other
            // actions, are ignored until unregisterLocalReceiver clears the field. Null or empty
            // actions do nothing.
            if (mLocalReceiver == null) {
                mLocalReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        onLocalReceive(context, intent);
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                for (String action : actions) {
                    intentFilter.addAction(action);
                }
                //注册广播
                LocalBroadcastManager.getInstance(context).registerReceiver(mLocalReceiver, intentFilter);
            }
        }
    }

    /**
     * 注销本地广播接收器
     */
    protected void unregisterLocalReceiver() {
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mLocalReceiver);
            // Cleared so a later registerLocalReceiver builds and registers a fresh receiver.
            mLocalReceiver = null;
        }
    }

    /**
     * Default does nothing; subclasses override it to handle local broadcasts.
     */
    protected void onLocalReceive(Context context, Intent intent) {

    }

    /**
     * 注册广播接收器，并设置广播过滤器
     */
    protected void registerReceiver(String... actions) {
        if (actions != null && actions.length != 0) {
            // Same single-registration rule as the local variant, but registered through the
            // activity so it receives global broadcasts.
            if (mReceiver == null) {
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        onBroadcastReceive(context, intent);
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                for (String action : actions) {
                    intentFilter.addAction(action);
                }
                //注册广播
                registerReceiver(mReceiver, intentFilter);
            }
        }
    }

    protected void onBroadcastReceive(Context context, Intent intent) {

    }

    /**
     * 注销广播接收器
     */
    protected void unregisterReceiver() {
        if (mReceiver != null) {
            // Resolves to the Context overload taking a receiver, not to this no-argument method.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

}
