/*
 * Shares to QQ by starting a stub activity that carries the parameters and reports back through a
 * broadcast. onCreate registers the result receiver before doShare starts the activity, and
 * onDestroy unregisters it. A result tagged with this attempt's key is passed to the manager as
 * complete, cancel or error.
 */
package com.velrodor.sdk.open.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.auth.QQAuth;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.image.OpenLogger;
import com.velrodor.sdk.open.qq.QQStubActivity;

/**
 * QQ分享
 *
 */
class QQShare extends BaseShare {
    public QQShare(ShareManager manager, Context context, String key, OpenApi.ShareListener listener, int type) {
        super(manager, context, key, listener, type);
    }

    @Override
    public void onCreate() {
        OpenLogger.logFile("[QQShare] onCreate: %s", key);

        IntentFilter filter = new IntentFilter("com.velrodor.sdk.open.qq.ACTION_QQ_SHARE_RESULT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(shareReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        OpenLogger.logFile("[QQShare] onDestroy: %s", key);

        context.unregisterReceiver(shareReceiver);
    }

    @Override
    public void doShare(UPShareParam param) {
        // Reuses QQAuth's availability check; when it fails, the attempt fails at once.
        if (!QQAuth.isAvailable(context)) {
            manager.shareError(key);
            return;
        }

        Intent intent = new Intent(context, QQStubActivity.class);
        // NEW_TASK is required because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // action 1: share
        intent.putExtra("action", 1);
        intent.putExtra("key", key);
        intent.putExtra("data", param);
        // 90 seconds, the same delay ShareManager uses for its own timeout of the attempt.
        intent.putExtra("timeout", 1000 * 90);
        context.startActivity(intent);
    }

    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Results for other keys are ignored, so concurrent attempts do not answer each other.
            String key = intent.getStringExtra("key");
            OpenLogger.logFile("[QQShare] onReceive: %s", key);
            if (TextUtils.equals(QQShare.this.key, key)) {
                // 0: success, 2: cancel, otherwise error
                int result = intent.getIntExtra("result", 1);
                if (result == 0) {
                    manager.shareComplete(QQShare.this.key);
                } else if (result == 2) {
                    manager.shareCancel(QQShare.this.key);
                } else {
                    manager.shareError(QQShare.this.key);
                }
            }
        }
    };
}
