/*
 * Runs a QQ login by starting QQStubActivity in a new task and waiting for its result as a
 * broadcast. onCreate registers the receiver for the result action and onDestroy unregisters it,
 * so the receiver listens only while the session is open. Each broadcast carries a session key,
 * and only the one matching this session is acted on. Its result code and user data are mapped
 * onto AuthManager's complete, cancel or error calls. isAvailable accepts either QQ or TIM being
 * installed.
 */
package com.velrodor.sdk.open.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.open.image.OpenLogger;
import com.velrodor.sdk.open.qq.QQStubActivity;

public class QQAuth extends AuthSession {

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast for another session, or one with no key, is ignored, so several QQ
            // sessions can be open at once.
            String sessionKey = intent.getStringExtra("key");
            OpenLogger.logFile("[QQAuth] onReceive: %s", sessionKey);
            if (TextUtils.equals(QQAuth.this.sessionKey, sessionKey)) {
                // 结果码：0 成功，1 失败，2 取消
                int resultCode = intent.getIntExtra("result", 1);
                UPOpenUserInfo userInfo = intent.getParcelableExtra("data");
                // A success code with no user data is also reported as an error.
                if (resultCode == 0 && userInfo != null) {
                    manager.authComplete(QQAuth.this.sessionKey, userInfo);
                } else if (resultCode == 2) {
                    manager.authCancel(QQAuth.this.sessionKey);
                } else {
                    manager.authError(QQAuth.this.sessionKey);
                }
            }
        }
    };

    public QQAuth(AuthManager manager, Context context, String sessionKey, OpenApi.AuthListener listener) {
        super(manager, context, sessionKey, listener);
    }

    @Override
    public void onCreate() {
        OpenLogger.logFile("[QQAuth] onCreate: %s", sessionKey);
        IntentFilter filter = new IntentFilter("com.velrodor.sdk.open.qq.ACTION_QQ_AUTH_RESULT");
        context.registerReceiver(resultReceiver, filter);
    }

    @Override
    public void onDestroy() {
        OpenLogger.logFile("[QQAuth] onDestroy: %s", sessionKey);
        // AuthManager calls this once per session, after onCreate, which matches the single
        // registration.
        context.unregisterReceiver(resultReceiver);
    }

    @Override
    public void doAuth() {
        // The error still goes through AuthManager's handler and is handled after MSG_START
        // finishes, when the session is already in the map.
        if (!isAvailable(context)) {
            manager.authError(sessionKey);
            return;
        }
        Intent intent = new Intent(context, QQStubActivity.class);
        // Needed because context is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", 0);
        intent.putExtra("key", sessionKey);
        // The same value as AuthManager's TIMEOUT.
        intent.putExtra("timeout", 90000);
        context.startActivity(intent);
    }

    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.tim", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e1) {
                return false;
            }
        }
    }
}
