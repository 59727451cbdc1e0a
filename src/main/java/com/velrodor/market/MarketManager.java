/*
 * Process-wide static holder that ties market features to the user session. start registers, once,
 * an activity lifecycle tracker, an app-wide receiver for login, user-info and L2 session
 * broadcasts, and a local receiver for alarm messages, then logs the market API in or out for the
 * current user. When the L2 session is kicked off, a message dialog is shown on the resumed
 * activity, or is deferred through kickPending until an activity resumes. The feature checks read
 * the stored application context and the l2Kicked flag.
 */
package com.velrodor.market;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.AppConfig;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.market.alarm.entity.AlarmOption;
import com.velrodor.market.settings.MarketDataStore;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import java.lang.ref.WeakReference;

/**
 * 行情管理类
 */
public final class MarketManager {
    private static Context appContext;
    /**
     * volatile lets the double-checked test in start see every write made before it; it is set
     * last, after all registration.
     */
    private static volatile boolean initialized;

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private static WeakReference<Activity> topActivity;

    private static BroadcastReceiver alarmReceiver;
    private static BroadcastReceiver userReceiver;

    private static boolean l2Kicked;
    private static boolean kickPending;
    private static WeakReference<MessageDialog> kickDialog;

    public static void start(Context context) {
        if (!initialized) {
            synchronized (MarketManager.class) {
                if (!initialized) {
                    // Keeps an application-level context, which is then cast to Application to
                    // register the lifecycle callbacks.
                    appContext = AppProcessUtils.getAppContext(context);
                    registerLifecycleCallbacks((Application) appContext.getApplicationContext());
                    registerUserReceiver(appContext);
                    registerAlarmReceiver(appContext);
                    setMarketUser(appContext);
                    initialized = true;
                }
            }
        }
    }

    /**
     * These checks read appContext, which only start sets.
     */
    public static boolean isSupportL2() {
        return !AppConfig.isUTGOrUTeachApp(appContext);
    }

    public static boolean isSupportVip() {
        return !AppConfig.isUTeachApp(appContext);
    }

    public static boolean isSupportXsStudent() {
        return !AppConfig.isUTeachApp(appContext);
    }

    public static boolean isSupportXsfstp() {
        return !AppConfig.isUTGOrUTeachApp(appContext);
    }

    public static boolean isSupportCjdd() {
        return !AppConfig.isUTGOrUTeachApp(appContext);
    }

    /**
     * L2 counts as online only when the user holds the privilege and no kick-off has been recorded
     * since the last login change or L2 login success.
     */
    public static boolean isL2Online() {
        return VipPrivileges.isL2(appContext) && !l2Kicked;
    }

    public static boolean isEliteL2Online() {
        return VipPrivileges.isEliteL2(appContext) && !l2Kicked;
    }

    private static void registerLifecycleCallbacks(Application application) {
        if (lifecycleCallbacks != null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the currently resumed activity is tracked, and a deferred kick dialog is
                // shown as soon as one resumes.
                topActivity = new WeakReference<>(activity);
                if (kickPending) {
                    showKickDialog();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on pause, so a kick that comes between activities is deferred rather
                // than shown on a paused screen.
                topActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static void registerAlarmReceiver(Context context) {
        if (alarmReceiver != null) {
            return;
        }
        alarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions share one handler, and handleAlarmMessage sets the selected flag
                // from the action.
                if ("ACTION_ALARM_MSG_RECEIVED".equals(intent.getAction())) {
                    handleAlarmMessage(context, intent);
                } else if ("ACTION_ALARM_MSG_CLICKED".equals(intent.getAction())) {
                    handleAlarmMessage(context, intent);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ALARM_MSG_RECEIVED");
        intentFilter.addAction("ACTION_ALARM_MSG_CLICKED");
        // Alarm messages come through LocalBroadcastManager, while the user receiver below is
        // registered on the context and receives app-wide broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(alarmReceiver, intentFilter);
    }

    private static void registerUserReceiver(Context context) {
        if (userReceiver != null) {
            return;
        }
        userReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
                    // A login state change syncs the market session again, tells local listeners
                    // that rights changed, and clears any kick state.
                    setMarketUser(context);
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("ACTION_USER_RIGHT_CHANGED"));
                    updateL2KickState(false);
                } else if ("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS".equals(intent.getAction())) {
                    updateL2KickState(false);
                } else if ("velrodor.sdk.market.ACTION_L2_KICK_OFF".equals(intent.getAction())) {
                    String token = intent.getStringExtra("token");
                    UPUser user = UserApi.getUser(context);
                    // The dialog is shown only when the kick-off token matches the current user's
                    // token and the user's rights are ready. Otherwise the session is only marked
                    // as kicked, with no dialog and nothing pending.
                    if (user != null && TextUtils.equals(user.token, token) && UserApi.isUserRightInited(context)) {
                        updateL2KickState(true);
                    } else {
                        l2Kicked = true;
                    }
                } else if ("USER_INFO_CHANGE_ACTION".equals(intent.getAction())) {
                    // Only user-info changes flagged as right changes sync the market session
                    // again.
                    if (intent.getBooleanExtra("isRightChange", false)) {
                        setMarketUser(context);
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("ACTION_USER_RIGHT_CHANGED"));
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
        intentFilter.addAction("USER_INFO_CHANGE_ACTION");
        context.registerReceiver(userReceiver, intentFilter);
    }

    private static void handleAlarmMessage(Context context, Intent intent) {
        final AlarmOption option = new AlarmOption();
        final MarketDataStore store = MarketDataStore.getInstance(context);
        // setCode defaults to -1 when absent, and the user name falls back to an empty string when
        // no user is logged in.
        option.id = intent.getIntExtra("setCode", -1);
        option.label = intent.getStringExtra("code");
        option.selected = "ACTION_ALARM_MSG_RECEIVED".equals(intent.getAction());
        UPUser user = UserApi.getUser(context);
        option.value = user != null ? user.userName : "";

        // The store update runs through ThreadUtil instead of in the broadcast callback.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                store.updateAlarmNewData(option);
            }
        });
    }

    public static void setMarketUser(Context context) {
        UPUser user = UserApi.getUser(context);
        // Market login also needs isSupportL2, so when it is false the market user is logged out
        // even if a user exists.
        if (user != null && isSupportL2()) {
            MarketApi.userLogin(context, user.getUid(), user.sessionKey, user.token, VipPrivileges.isL2(context));
        } else {
            MarketApi.userLogout(context);
        }
    }

    /**
     * true records the kick and tries to show the dialog; if no activity is resumed, kickPending
     * stays true until onActivityResumed. false clears both flags and dismisses any open dialog.
     */
    private static void updateL2KickState(boolean status) {
        l2Kicked = status;
        kickPending = status;
        if (status) {
            showKickDialog();
        } else {
            dismissKickDialog();
        }
    }

    /**
     * kickPending is cleared only after a dialog has actually been shown.
     */
    private static void showKickDialog() {
        if (topActivity == null) {
            return;
        }
        Context topAct = topActivity.get();
        if (topAct == null) {
            return;
        }
        MessageDialog dialog = new MessageDialog(topAct);
        dialog.setMessage(appContext.getString(R.string.up_market_l2_be_kicked_message));
        dialog.setPositiveButton(appContext.getString(R.string.up_market_i_got_it), null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Held weakly, so the dialog can be dismissed later without keeping its activity alive.
        kickDialog = new WeakReference<>(dialog);
        kickPending = false;
    }

    private static void dismissKickDialog() {
        if (kickDialog != null) {
            MessageDialog dialog = kickDialog.get();
            if (dialog != null) {
                dialog.dismiss();
            }
            kickDialog = null;
        }
    }
}
