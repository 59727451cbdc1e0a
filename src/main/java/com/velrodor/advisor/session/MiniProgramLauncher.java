/*
 * Singleton that registers, on the application context, a receiver for the
 * launch-from-mini-program action. When that broadcast arrives, its "extraData" string is treated
 * as a URL. If UrlNavigator can handle it and MainActivity accepts it, it opens there; otherwise
 * the app is opened through its launch intent.
 */
package com.velrodor.advisor.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.velrodor.advisor.MainActivity;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.common.UrlNavigator;

/**
 * 处理从小程序启动应用的广播
 */
public class MiniProgramLauncher {

    private static MiniProgramLauncher instance;

    private Context appContext;

    public static void start(Context context) {
        if (instance == null) {
            synchronized (MiniProgramLauncher.class) {
                if (instance == null) {
                    instance = new MiniProgramLauncher(context);
                }
            }
        }
    }

    private MiniProgramLauncher(Context context) {
        this.appContext = AppContextHelper.getAppContext(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(launchReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(launchReceiver, intentFilter);
        }
    }

    private void openLaunchUrl(Context context, String url) {
        // Short-circuits: when UrlNavigator cannot handle the URL, MainActivity is not asked and
        // the launch intent is used directly.
        if (!UrlNavigator.canHandleUrl(url) || !MainActivity.openUrlAfterMainLaunched(context, url)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private final BroadcastReceiver launchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter holds only this one.
            if (TextUtils.equals(intent.getAction(), "com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM")) {
                openLaunchUrl(context, intent.getStringExtra("extraData"));
            }
        }

    };

}
