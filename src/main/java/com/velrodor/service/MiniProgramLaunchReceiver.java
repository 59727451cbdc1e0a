/*
 * Listens, for the life of the process, for a launch broadcast carrying an extraData string and
 * opens the app in response. init registers a single receiver on the application context. Each
 * matching broadcast hands its extra to launchApp, which first offers scheme URLs to MainActivity
 * and otherwise starts the package's launch activity.
 */
package com.velrodor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.velrodor.MainActivity;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.UrlSchemeUtils;

public class MiniProgramLaunchReceiver {
    /**
     * Volatile so the double-checked locking in init sees a fully constructed instance.
     */
    private static volatile MiniProgramLaunchReceiver instance;
    private Context context;
    
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM")) {
                String data = intent.getStringExtra("extraData");
                launchApp(context, data);
            }
        }
    };

    private MiniProgramLaunchReceiver(Context context) {
        // The application context keeps the registration independent of any activity; the receiver
        // is never unregistered.
        this.context = AppProcessUtils.getAppContext(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM");
        // From Android 13 the receiver is registered as not exported, so broadcasts sent by other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (MiniProgramLaunchReceiver.class) {
                if (null == instance) {
                    instance = new MiniProgramLaunchReceiver(context);
                }
            }
        }
    }

    private void launchApp(Context context, String data) {
        boolean result = false;
        // A value that is not a scheme URL, or one MainActivity reports it could not handle or
        // queue, falls through to the plain launch intent.
        if (UrlSchemeUtils.isSchemeUrl(data)) {
            if (MainActivity.handleOrQueueUrl(context, data)) {
                result = true;
            }
        }
        if (!result) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(intent);
        }
    }
}
