/*
 * Base activity for the advisor pages: on creation it removes the window title, tints the status
 * bar with the advisor color and keeps itself as the context. Subclasses listen to broadcast
 * actions through one receiver that passes each intent to onActionReceived; registerActions sets
 * it up and unregisterActions removes it.
 */
package com.velrodor.advisor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;
import com.velrodor.ColorResIds;
import com.velrodor.common.StatusBarActivity;
import com.velrodor.base.utils.AppProcessUtils;

/**
 * 投顾基础页
 *
 */
public class AdvisorBaseActivity extends StatusBarActivity {
    protected Context context;
    private BroadcastReceiver receiver;

    protected void onActionReceived(Context context, Intent intent){
    }

    protected void registerActions(String... actions) {
        if (actions == null || actions.length == 0) {
            return;
        }

        // Only one receiver exists per instance, so a second call is ignored until
        // unregisterActions clears the field.
        if (receiver != null) {
            return;
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onActionReceived(context, intent);
            }
        };

        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerReceiver(receiver, filter);
    }

    protected void unregisterActions() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // the super call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        AppProcessUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, ColorResIds.advisorStatusBar));
        context = this;
    }
}
