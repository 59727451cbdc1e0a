/*
 * Sends one QQ share through a stub activity and turns its result broadcast into a success, cancel
 * or failure report to ShareManager. onCreate registers a receiver for results tagged with this
 * request's key, share launches the activity, and onDestroy unregisters the receiver.
 */
package com.velrodor.share.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.velrodor.sdk.share.ShareCallbacks.ShareCallback;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.image.OpenLogger;
import com.velrodor.sdk.open.auth.QQAuth;
import com.velrodor.sdk.open.qq.QQStubActivity;

/**
 * QQ等分享类
 */
class QqShare extends ShareChannel {
    public QqShare(ShareManager manager, Context context, String requestKey, ShareCallback listener, int shareType) {
        super(manager, context, requestKey, listener, shareType);
    }

    @Override
    public void share(UPShareParam data) {
        // If QQ is not available, the request fails at once and no activity starts.
        if (!QQAuth.isAvailable(context)) {
            manager.notifyFailure(requestKey);
            return;
        }
        Intent intent = new Intent(context, QQStubActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", 1);
        // The key is echoed back in the result broadcast and matched in resultReceiver.
        intent.putExtra("key", requestKey);
        // UPShareParam travels as an intent extra, so it must stay parcelable or serializable.
        intent.putExtra("data", data);
        intent.putExtra("timeout", 90000);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        OpenLogger.logFile("[QQShare] onCreate: %s", requestKey);
        IntentFilter intentFilter = new IntentFilter("com.velrodor.sdk.open.qq.ACTION_QQ_SHARE_RESULT");
        // From API 33, the receiver is registered as not exported, so only this app's broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        OpenLogger.logFile("[QQShare] onDestroy: %s", requestKey);
        context.unregisterReceiver(resultReceiver);
    }

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resultKey = intent.getStringExtra("key");
            OpenLogger.logFile("[QQShare] onReceive: %s", resultKey);
            // All QQ share channels hear the same action; the key check keeps each one to its own
            // request.
            if (TextUtils.equals(requestKey, resultKey)) {
                // 0 成功, 2 取消, 其他为失败
                int retCode = intent.getIntExtra("result", 1);
                if (retCode == 0) {
                    manager.notifySuccess(requestKey);
                } else if (retCode == 2) {
                    manager.notifyCancel(requestKey);
                } else {
                    manager.notifyFailure(requestKey);
                }
            }
        }
    };
}
