/*
 * Reacts app-wide to account and alarm broadcasts. init registers, once per process, an activity
 * lifecycle callback, a receiver for login, rights and kick-off actions, and a local receiver for
 * alarm actions. The lifecycle callback keeps the resumed activity in topActivity, which
 * showKickOffDialog needs as the dialog's context. A matching kick-off broadcast sets kickedOff
 * and pendingDialog and tries to show a blocking dialog; if no activity is resumed then, the next
 * onActivityResumed shows it instead. A login success or a login-state change clears both flags
 * and dismisses the dialog, while alarm broadcasts become AlarmRecord rows saved through
 * ThreadUtil.
 */
package com.velrodor.resources;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.FeatureFlags;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.market.dataset.KLineApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.alarm.model.AlarmRecord;
import com.velrodor.marketdb.MarketDb;

import java.lang.ref.WeakReference;

public final class AppEventManager {

    /**
     * Set by any kick-off broadcast, whether or not it matched the current session; cleared by
     * setKickOffState(false).
     */
    private static boolean kickedOff;
    // Set when the kick-off dialog still has to be shown on the next resumed activity.
    private static boolean pendingDialog;

    /**
     * Set by init and null until then; isNotAvailable and showKickOffDialog read it, so they
     * depend on init having run.
     */
    private static Context appContext;
    /**
     * Each of these is created once and kept, so the register methods can return early on a second
     * call instead of registering again.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private static BroadcastReceiver loginReceiver;
    private static BroadcastReceiver alarmReceiver;
    /**
     * Held weakly so a paused or finished activity can still be collected; it is null whenever no
     * activity is resumed.
     */
    private static WeakReference<Activity> topActivity;
    /**
     * The dialog currently shown, if any; dismissKickOffDialog clears this reference.
     */
    private static WeakReference<MessageDialog> kickOffDialog;
    /**
     * volatile so the unlocked first check in init sees the write made inside the synchronized
     * block.
     */
    private static volatile boolean initialized;

    /**
     * Called from onActivityResumed to show a dialog that was requested while no activity was in
     * front.
     */
    static void showPendingDialog() {
        showKickOffDialog();
    }

    /**
     * Always true, so refreshUserRights calls KLineApi.reset only when there is no user info.
     */
    public static boolean isLoginEnabled() {
        return true;
    }

    /**
     * True when FeatureFlags reports the feature off for the application context.
     */
    public static boolean isNotAvailable() {
        return !FeatureFlags.isEnabled(appContext);
    }

    /**
     * Runs for both alarm actions; the record is built on the receiver's thread and only the
     * database save is handed to ThreadUtil.
     */
    private static void handleAlarmIntent(Context context, Intent intent) {
        AlarmRecord record = new AlarmRecord();
        MarketDb marketDb = MarketDb.getInstance(context);
        // A missing setCode extra gives -1, and a missing code extra leaves code null.
        record.setCode = intent.getIntExtra("setCode", -1);
        record.code = intent.getStringExtra("code");
        // Both alarm actions share this path. Only a received message is stored as new; a
        // clicked one is stored as seen (isNew false), which removes its row.
        record.isNew = "ACTION_ALARM_MSG_RECEIVED".equals(intent.getAction());
        UserInfo2 info = UserManager.getUserInfo(context);
        // Without user info the record's uid is the empty string, not null.
        record.uid = info == null? "": info.userName;
        // record and marketDb are effectively final locals captured by the Runnable; since the
        // save goes through ThreadUtil.execute, it may finish after onReceive has returned.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                marketDb.saveAlarm(record);
            }
        });
    }

    /**
     * Drops the reference even when the dialog was already collected, so the next show starts
     * without a stale entry.
     */
    private static void dismissKickOffDialog() {
        if(AppEventManager.kickOffDialog != null) {
            MessageDialog dialog = AppEventManager.kickOffDialog.get();
            if(dialog != null) {
                dialog.dismiss();
            }

            AppEventManager.kickOffDialog = null;
        }
    }

    private static void registerLifecycleCallbacks(Application app) {
        // Guard so a second call does not register the same callbacks twice.
        if(lifecycleCallbacks != null) {
            return;
        }

        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override  // android.app.Application$ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on every pause, so a dialog is only ever built on an activity that is
                // currently resumed.
                topActivity = null;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
                // A kick-off that found no resumed activity left pendingDialog true; the show
                // works now because topActivity was just set.
                if(pendingDialog) {
                    showPendingDialog();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        };
        // Registered on the Application, so it sees every activity of the process.
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static void registerAlarmReceiver(Context context) {
        if(alarmReceiver != null) {
            return;
        }

        alarmReceiver = new BroadcastReceiver() {
            @Override  // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                // Both branches do the same work; handleAlarmIntent reads the action itself to
                // choose the record's isNew flag.
                if("ACTION_ALARM_MSG_RECEIVED".equals(intent.getAction())) {
                    handleAlarmIntent(context, intent);
                }
                else if("ACTION_ALARM_MSG_CLICKED".equals(intent.getAction())) {
                    handleAlarmIntent(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ALARM_MSG_RECEIVED");
        filter.addAction("ACTION_ALARM_MSG_CLICKED");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same local
        // manager in this process reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(alarmReceiver, filter);
    }

    private static void registerLoginReceiver(Context context) {
        if(loginReceiver != null) {
            return;
        }

        loginReceiver = new BroadcastReceiver() {
            @Override  // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                // A login-state change rechecks rights, tells local listeners that rights may have
                // changed, and clears any kick-off state and dialog.
                if("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
                    refreshUserRights(context);
                    // Sent through appContext rather than the receiver's context, so it goes to
                    // the same local manager that init's listeners use.
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("ACTION_USER_RIGHT_CHANGED"));
                    setKickOffState(false);
                }
                else if("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS".equals(intent.getAction())) {
                    setKickOffState(false);
                }
                else if("velrodor.sdk.market.ACTION_L2_KICK_OFF".equals(intent.getAction())) {
                    // Example: the broadcast carries token A and the stored user has token A and
                    // is logged in, so the local kick-off broadcast goes out and the dialog is
                    // shown; if the stored token is B or the user is logged out, only kickedOff is
                    // set and no dialog appears.
                    String token = intent.getStringExtra("token");
                    UserInfo2 userInfo = UserManager.getUserInfo(context);
                    if(userInfo != null && TextUtils.equals(userInfo.token, token) && UserManager.isLoggedIn(context)) {
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("ACTION_L2_KICK_OFF"));
                        setKickOffState(true);
                    }
                    else {
                        kickedOff = true;
                    }
                }
                else if("USER_INFO_CHANGE_ACTION".equals(intent.getAction()) && intent.getBooleanExtra("isRightChange", false)) {
                    refreshUserRights(context);
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("ACTION_USER_RIGHT_CHANGED"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        filter.addAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
        filter.addAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
        filter.addAction("USER_INFO_CHANGE_ACTION");
        // Unlike the alarm receiver, this one is registered on the context itself, so it receives
        // ordinary broadcasts for these actions rather than only local ones.
        context.registerReceiver(loginReceiver, filter);
    }

    /**
     * Keeps kickedOff and pendingDialog equal before showing or dismissing. showKickOffDialog
     * clears pendingDialog only when it actually shows, so a show that finds no resumed activity
     * waits for the next resume.
     */
    private static void setKickOffState(boolean kickOff) {
        kickedOff = kickOff;
        pendingDialog = kickOff;
        if(kickOff) {
            showKickOffDialog();
        }
        else {
            dismissKickOffDialog();
        }
    }

    /**
     * With a user present this does nothing; with no user info, KLineApi is reset.
     */
    public static void refreshUserRights(Context context) {
        UserInfo2 userInfo = UserManager.getUserInfo(context);
        if(userInfo == null || !AppEventManager.isLoginEnabled()) {
            KLineApi.reset(context);
        }
    }

    private static void showKickOffDialog() {
        // With no resumed activity, return and leave pendingDialog as it is so onActivityResumed
        // can try again.
        if(topActivity == null) {
            return;
        }

        Context context = topActivity.get();
        if(context == null) {
            return;
        }

        // Any older dialog is dismissed first, so at most one kick-off dialog is referenced at a
        // time.
        dismissKickOffDialog();
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(appContext.getString(InfoStrings.kickedOffMessage));
        // 确定 signs the device out, as the notice says (the login-state change then clears the kick-off state).
        dialog.setPositiveButton(appContext.getString(InfoStrings.confirmText), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.logout(appContext, null);
            }
        });
        // Not cancelable, so the back key or a touch outside does not close it.
        dialog.setCancelable(false);
        dialog.show();
        kickOffDialog = new WeakReference<>(dialog);
        // Reached only after show(), so the deferred request now counts as handled.
        pendingDialog = false;
    }

    /**
     * Double-checked: the fast path skips the lock once initialized, and the second check inside
     * stops two racing callers from both registering.
     */
    public static void init(Context context) {
        if(AppEventManager.initialized) {
            return;
        }

        synchronized(AppEventManager.class) {
            if(AppEventManager.initialized) {
                return;
            }

            AppEventManager.appContext = AppProcessUtils.getAppContext(context);
            // The lifecycle callbacks must be registered on the Application object, which is taken
            // from the application context.
            registerLifecycleCallbacks(((Application)AppEventManager.appContext.getApplicationContext()));
            registerLoginReceiver(appContext);
            registerAlarmReceiver(appContext);
            // Runs once at start, so rights match the current user before any broadcast arrives.
            refreshUserRights(appContext);
            // Set last and inside the lock, so the fast path skips init only after every
            // registration has finished.
            initialized = true;
        }
    }
}
