/*
 * Process-wide singleton that keeps push and analytics user IDs in step with the logged-in user
 * and shows a non-cancelable logout dialog. start creates it once; the constructor registers
 * activity lifecycle callbacks and a receiver for login change, token expiry and payment-finished
 * broadcasts, then syncs the session immediately. Resume and pause callbacks track the current
 * activity through a weak reference. When a token-expiry broadcast arrives with no usable
 * foreground activity, a pending flag is set and the next onActivityResumed shows the dialog.
 */
package com.velrodor.advisor.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.velrodor.advisor.LaunchActivity;
import com.velrodor.advisor.R;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.widget.AlertDialog2;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.push.TAFPushActions;
import com.velrodor.trade.BrokerConfigManager;

import java.lang.ref.WeakReference;

public class LoginStateManager implements Application.ActivityLifecycleCallbacks {

    private static LoginStateManager instance;

    private Context appContext;
    private Handler mainHandler;

    private WeakReference<Activity> resumedActivityRef;
    private boolean kickPending;
    private boolean tokenExpiredPending;

    private BroadcastReceiver loginReceiver;

    /**
     * Repeated calls after the first return without doing anything; only the first caller's
     * context is used.
     */
    public static void start(Context context) {
        if (instance == null) {
            synchronized (LoginStateManager.class) {
                if (instance == null) {
                    instance = new LoginStateManager(context);
                }
            }
        }
    }

    private LoginStateManager(Context context) {
        this.appContext = AppContextHelper.getAppContext(context);
        this.mainHandler = new Handler(Looper.getMainLooper());

        Context applicationContext = appContext.getApplicationContext();
        // Lifecycle callbacks are registered only when the application context is an Application;
        // without them no activity is ever tracked and token expiry stays pending.
        if (applicationContext instanceof Application) {
            Application application = (Application) applicationContext;
            application.registerActivityLifecycleCallbacks(this);
        }

        // The receiver is registered before the first sync, so a login change broadcast after
        // construction is not missed.
        registerLoginReceiver(appContext);
        syncUserSession();
    }

    private void registerLoginReceiver(final Context context) {
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
                        syncUserSession();
                    } else if ("USER_TOKEN_EXPIRED_ACTION".equals(intent.getAction())) {
                        Activity activity = getForegroundActivity();
                        if (activity != null) {
                            showLogoutDialog(activity, true);
                        } else {
                            // Kept until a non-launch activity resumes and onActivityResumed shows
                            // the dialog.
                            tokenExpiredPending = true;
                        }
                    } else if (TextUtils.equals("UPPay.ACTION_PAY_FINISHED", intent.getAction())) {
                        // A missing extra yields -1, so only an explicit result of 0 triggers the
                        // refresh.
                        int resultCode = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
                        // Posted to the main-thread handler 4000 ms later, with null as the second
                        // argument to updatePrivilege.
                        if (resultCode == 0) {
                            // 支付成功后延迟刷新权限
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserApi.updatePrivilege(context, null);
                                }
                            }, 4000L);
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            intentFilter.addAction("USER_TOKEN_EXPIRED_ACTION");
            intentFilter.addAction("UPPay.ACTION_PAY_FINISHED");
            context.registerReceiver(loginReceiver, intentFilter);
        }
    }

    /**
     * A null user clears the push and stats UIDs and signs the analytics profile off. Otherwise
     * the UID is set, and analytics signs in only when the UID is non-null. Broker info is
     * refreshed in both cases, with a null UID when logged out.
     */
    private void syncUserSession() {
        UPUser user = UserApi.getUser(appContext);
        if (user == null) {
            TAFPushActions.setUID(appContext, null);
            StatsManager.setUID(appContext, null);
            MobclickAgent.onProfileSignOff();
        } else {
            TAFPushActions.setUID(appContext, user.getUid());
            StatsManager.setUID(appContext, user.getUid());
            if (user.getUid() != null) {
                // The analytics profile receives the MD5 of the UID rather than the UID itself.
                MobclickAgent.onProfileSignIn(FormatUtil.MD5Encode(user.getUid()));
            }
        }
        BrokerConfigManager.updateBrokerInfoFromServer(appContext, user != null ? user.getUid() : null);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the reference, so it always points at the most recently resumed
        // activity.
        resumedActivityRef = new WeakReference<>(activity);

        Activity foregroundActivity = getForegroundActivity();
        // Each pending flag is cleared only after its dialog is shown, so it survives resumes of
        // LaunchActivity.
        if (kickPending && foregroundActivity != null) {
            showLogoutDialog(foregroundActivity, false);
            kickPending = false;
        }

        if (tokenExpiredPending && foregroundActivity != null) {
            showLogoutDialog(foregroundActivity, true);
            tokenExpiredPending = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Between a pause and the next resume no activity counts as foreground, so token-expiry
        // broadcasts in that window become pending.
        resumedActivityRef = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Returns null when nothing is tracked, when the activity has been garbage collected, or when
     * it is LaunchActivity, so no dialog appears over the launch screen.
     */
    private Activity getForegroundActivity() {
        if (resumedActivityRef != null) {
            Activity activity = resumedActivityRef.get();
            if (activity != null) {
                if (activity instanceof LaunchActivity) {
                    return null;
                }
                return activity;
            }
        }
        return null;
    }

    /**
     * The dialog needs the activity as its window context, while strings come from appContext;
     * confirming routes to the login screen through appContext.
     */
    private void showLogoutDialog(Activity activity, boolean isTokenExpired) {
        if (activity == null) {
            return;
        }
        AlertDialog2 dialog = new AlertDialog2(activity);
        dialog.setTitle(appContext.getString(R.string.utg_logout));
        dialog.setMessage(isTokenExpired ? appContext.getString(R.string.utg_logout_reason_token) : appContext.getString(R.string.utg_logout_reason_kick));
        dialog.setConfirmButton(appContext.getString(R.string.utg_confirm_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.gotoUserLoginActivity(appContext);
            }
        });
        dialog.setCancelButton(appContext.getString(R.string.utg_cancel_text), null);
        // Both calls together mean the dialog closes only through its buttons, not by tapping
        // outside or pressing back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

}
