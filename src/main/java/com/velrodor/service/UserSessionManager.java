/*
 * Keeps app-wide account state in step with login, user-info, token, payment and config
 * broadcasts, and shows account dialogs over the activity in front. One instance, built on the
 * first getInstance call, registers for activity lifecycle callbacks and two receivers, then syncs
 * sign-in state and user config once. Dialog requests that find no eligible activity are kept in
 * pending fields. onActivityResumed records the new activity and shows and clears each pending
 * one, while onActivityPaused drops it so later requests wait. The version-change dialog hands off
 * to VersionSwitchClickListener and VersionSwitchCallback, which call back into showLoading,
 * syncUserConfig and dismissLoadingDialog.
 */
package com.velrodor.service;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;
import com.velrodor.LaunchActivity;
import com.velrodor.advisor.AdvisorIMConnManager;
import com.velrodor.advisor.AdvisorIMRightsManager;
import com.velrodor.advisor.R;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.RegChannelManager;
import com.velrodor.common.WupConfig;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.webview.action.WebViewActions;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.dialog.KickByOtherAccountDialog;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.sdk.user.RouteHelper;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.push.TAFPushActions;
import com.velrodor.user.activity.UserChangeBindPhoneActivity;
import com.velrodor.user.activity.UserInfoActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 应用全局会话状态的统一管理
 */
public class UserSessionManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile UserSessionManager sInstance;

    /**
     * Obtained from AppProcessUtils at construction; used for string resources, device channel,
     * receiver registration and login navigation.
     */
    private Context mAppContext;
    /**
     * Bound to the main looper, so the delayed refresh after a payment runs on the UI thread.
     */
    private Handler mHandler;
    private BroadcastReceiver mUserStateReceiver;
    private BroadcastReceiver mConfigChangeReceiver;

    /**
     * Created lazily by showLoading and set back to null by dismissLoadingDialog, so each show
     * after a dismiss builds a dialog on the context passed at that time.
     */
    private LoadingDialog mLoadingDialog;
    // Pending dialog status
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Only one pending other-account dialog is kept; a second request before the next resume
     * replaces the first.
     */
    private PendingDialog mPendingDialog;
    /**
     * Plain flags, so repeated token-expired or kick events before the next resume produce only
     * one dialog each.
     */
    private boolean mPendingTokenExpiredDialog;
    private boolean mPendingKickDialog;
    private boolean mPendingVersionChangeDialog;
    /**
     * Last version name given while deferred; null or empty makes the dialog use its message
     * without a version.
     */
    private String mPendingVersionName;

    private UserSessionManager(Context context) {
        mAppContext = AppProcessUtils.getAppContext(context);
        mHandler = new Handler(Looper.getMainLooper());
        // Lifecycle callbacks are registered only when the application context is an Application;
        // otherwise nothing records the current activity and every dialog request stays pending.
        Context appContext = mAppContext.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
        }

        // Receivers first, then an initial sync, so push, analytics and channel settings match the
        // stored user from creation, before any login broadcast arrives.
        registerUserStateReceiver(mAppContext);
        registerConfigChangeReceiver(mAppContext);
        updateSignInState(mAppContext);
        syncUserConfig(mAppContext);
        AdvisorIMRightsManager.reloadRights(context);
    }

    /**
     * 单例方式获取{@link UserSessionManager}实例
     *
     * @param context {@link Context}
     * @return {@link UserSessionManager}实例
     */
    public static UserSessionManager getInstance(Context context) {
        // The unsynchronised check skips the lock once an instance exists; the second check inside
        // the lock stops two threads that both saw null from building two. Context arguments after
        // the first call are ignored.
        if (sInstance == null) {
            synchronized (UserSessionManager.class) {
                if (sInstance == null) {
                    sInstance = new UserSessionManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 当前前台且可见的Activity
     */
    private Activity getVisibleActivity() {
        // A null result means "defer": no activity is resumed, the resumed one was garbage
        // collected, or it is an excluded screen.
        if (mCurrentActivity == null) {
            return null;
        }
        Activity activity = mCurrentActivity.get();
        if (activity == null) {
            return null;
        }
        // The launch, user info and change-bind-phone screens never host these dialogs; requests
        // made while one of them is in front wait until another activity resumes.
        if (activity instanceof LaunchActivity) {
            return null;
        }
        if (activity instanceof UserInfoActivity) {
            return null;
        }
        if (activity instanceof UserChangeBindPhoneActivity) {
            return null;
        }
        return activity;
    }

    /**
     * Clearing the field makes the next showLoading create a new dialog instead of reusing one
     * tied to an earlier context; called on every activity pause and after a version switch.
     */
    void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    private void registerConfigChangeReceiver(final Context context) {
        // The null check makes registration happen at most once per instance. Because it goes
        // through LocalBroadcastManager, only broadcasts sent through it inside this process
        // arrive.
        if (mConfigChangeReceiver == null) {
            mConfigChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("ACTION_CONFIG_CHANGED".equals(intent.getAction())) {
                        AdvisorIMRightsManager.resetRights(context);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_CONFIG_CHANGED");
            LocalBroadcastManager.getInstance(mAppContext).registerReceiver(mConfigChangeReceiver, intentFilter);
        }
    }

    private void registerUserStateReceiver(final Context context) {
        // Same once-only guard as the config receiver.
        if (mUserStateReceiver == null) {
            mUserStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context1, Intent intent) {
                    String action = intent.getAction();
                    // On login or logout, push and analytics identity, user config and rights are
                    // all re-derived, then config and index are force refreshed.
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
                        // 登录or退出登录
                        updateSignInState(context1);
                        syncUserConfig(context1);
                        AdvisorIMRightsManager.clearAndReloadRights(context1);
                        ConfigManager.refreshConfig(context1, true);
                        IndexConfigManager.refreshIndex(context1, true);
                    } else if ("USER_INFO_CHANGE_ACTION".equals(action)) {
                        // 用户信息改变
                        UserInfo2 userInfo = UserManager.getUserInfo(context1);
                        // Computed before syncUserConfig, which writes userInfo.version into the
                        // registration channel; after that the two would always match and the
                        // refresh would never run. Example: channel "A", info version "B" gives
                        // true, sync sets channel to "B", then config and index refresh.
                        boolean shouldRefresh = userInfo != null && !TextUtils.equals(RegChannelManager.getRegChannel(context1),
                                userInfo.version);
                        syncUserConfig(context1);
                        if (shouldRefresh) {
                            ConfigManager.refreshConfig(context1, true);
                            IndexConfigManager.refreshIndex(context1, true);
                        }
                        // 是否是权益更改导致的刷新
                        if (intent.getBooleanExtra("isRightChange", false)) {
                            // A missing extra reads as false, so rights are force refreshed only
                            // when the sender sets it.
                            AdvisorIMRightsManager.forceRefreshRights(context1);
                        }
                    } else if ("USER_TOKEN_EXPIRED_ACTION".equals(action)) {
                        // Token过期
                        onTokenExpired();
                    } else if ("UPPay.ACTION_PAY_FINISHED".equals(action)) {
                        // 支付完成
                        int code = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
                        // A missing result extra reads as -1, so only an explicit 0 schedules the
                        // refresh; it runs 4000 ms later on the main thread and refreshes both
                        // user and user info without a callback.
                        if (code == 0) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserManager.refreshUser(context1, null);
                                    UserManager.refreshUserInfo(context1, null);
                                }
                            }, 4000);
                        }
                    } else if (WebViewActions.ACTION_REFRESH_USER_INFO.equals(action)) {
                        UserManager.refreshUserInfo(context1, null);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            intentFilter.addAction("USER_INFO_CHANGE_ACTION");
            intentFilter.addAction("USER_TOKEN_EXPIRED_ACTION");
            intentFilter.addAction("UPPay.ACTION_PAY_FINISHED");
            intentFilter.addAction(WebViewActions.ACTION_REFRESH_USER_INFO);
            // From API 33 the receiver is registered as not exported, so other apps cannot deliver
            // these actions to it; earlier versions take no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mUserStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mUserStateReceiver, intentFilter);
            }
        }
    }

    /**
     * token过期回调
     */
    private void onTokenExpired() {
        // Shown now when an eligible activity is in front, otherwise flagged for the next resume.
        Activity activity = getVisibleActivity();
        if (activity != null) {
            showTokenExpiredDialog(activity);
        } else {
            mPendingTokenExpiredDialog = true;
        }
    }

    /**
     * 展示【token失效】dialog
     *
     * @param activity {@link Activity}
     */
    private void showTokenExpiredDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        // Built on the activity because a dialog window needs an activity token; texts come from
        // mAppContext resources.
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(mAppContext.getString(R.string.user_kick_dialog_title1));
        dialog.setMessage(mAppContext.getString(R.string.token_expire_dialog_content));
        dialog.setPositiveButton(mAppContext.getString(R.string.user_kick_dialog_confirm1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.gotoUserLogin(mAppContext);
                    }
                });
        // The negative button only closes the dialog; the positive one opens login.
        dialog.setNegativeButton(mAppContext.getString(R.string.user_kick_dialog_cancel1), null);
        // Back press and outside taps are disabled, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 展示【其他账号登录】的消息对话框
     *
     * @param activity {@link Activity}
     * @param title    标题
     * @param content  内容
     */
    private void showMessageDialog(Activity activity, String title, String content) {
        // KickByOtherAccountDialog takes the content before the title.
        KickByOtherAccountDialog dialog = new KickByOtherAccountDialog(activity, content, title);
        dialog.show();
    }

    /**
     * 展示【其他账号登录】对话框
     *
     * @param activity {@link Activity}
     * @param force    强/弱制
     * @param title    标题
     * @param content  内容
     */
    private void showPendingDialog(Activity activity, boolean force, String title, String content) {
        if (activity == null) {
            return;
        }
        if (force) {
            showMessageDialog(activity, title, content);
        } else {
            showMessageDialog(activity, title, content);
        }
    }

    /**
     * 展示【版本变更】对话框
     *
     * @param activity {@link Activity}
     * @param version  版本号
     */
    private void showVersionChangeDialog(Activity activity, String version) {
        if (activity == null) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle("版本变更提醒");
        // A null or empty version selects the message without a version; otherwise the version
        // text is inserted into it.
        if (TextUtils.isEmpty(version)) {
            dialog.setMessage("系统检测到您当前登录的账号绑定的版本发生变更，是否立即切换?");
        } else {
            dialog.setMessage("系统检测到您当前登录的账号绑定的版本已变更到" + version + "，是否立即切换?");
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Confirm runs VersionSwitchClickListener, which keeps this activity for the loading
        // dialog and the restart; "continue" just closes the dialog.
        dialog.setPositiveButton("立即切换", new VersionSwitchClickListener(this, activity));
        dialog.setNegativeButton("继续使用", null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 展示loading
     *
     * @param context {@link Context}
     */
    void showLoading(Context context) {
        // An existing dialog is reused as is, so the context argument matters only when none
        // exists; show is skipped if it is already showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 展示【踢人】dialog
     *
     * @param activity {@link Activity}
     */
    private void showKickDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(mAppContext.getString(R.string.user_kick_dialog_title3));
        dialog.setMessage(mAppContext.getString(R.string.user_kick_dialog_content3));
        dialog.setPositiveButton(mAppContext.getString(R.string.user_kick_dialog_confirm2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.gotoUserLogin(mAppContext);
                    }
                });
        dialog.setNegativeButton(mAppContext.getString(R.string.user_kick_dialog_cancel2), null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 初始化{@link UserSessionManager}
     *
     * @param context {@link Context}
     */
    public static void init(Context context) {
        // 创建实例
        getInstance(context);
    }

    /**
     * 同步用户登录状态到推送及统计组件
     *
     * @param context {@link Context}
     */
    private void updateSignInState(Context context) {
        // With no user, push and analytics IDs are cleared and the statistics profile is signed
        // off.
        UserInfo2 loginInfo = UserManager.getUser(context);
        if (loginInfo == null) {
            TAFPushActions.setUID(context, null);
            TeachAnalytics.setUserId(context, null);
            MobclickAgent.onProfileSignOff();
        } else {
            // The uid may be null here; push and analytics receive it unchanged, while the profile
            // sign-in happens only for a non-null uid and sends its MD5 hash, not the raw id.
            TAFPushActions.setUID(context, loginInfo.getUid());
            TeachAnalytics.setUserId(context, loginInfo.getUid());
            if (loginInfo.getUid() != null) {
                MobclickAgent.onProfileSignIn(FormatUtil.MD5Encode(loginInfo.getUid()));
            }
        }
    }

    /**
     * 同步用户信息到对应组件
     *
     * @param context {@link Context}
     */
    void syncUserConfig(Context context) {
        // Without user info nothing is changed.
        UserInfo2 userInfo = UserManager.getUserInfo(context);
        if (userInfo != null) {
            // wup参数
            if (!TextUtils.equals(RegChannelManager.getRegChannel(context), userInfo.version)) {
                RegChannelManager.updateRegChannel(context, userInfo.version);
                // 设置完版本后，需要清除wup缓存
                WupConfig.setWupFromConfig(context, null);
                // 清除配置缓存
                ConfigManager.getInstance(context).clearConfig();
                // 清除自定义指标配置缓存
                IndexConfigManager.getInstance(context).clear();
            }
            // The device channel is checked on its own and set to the same version only when it
            // differs.
            String tafChannel = DeviceInfo.getChannel(mAppContext);
            if (!TextUtils.equals(tafChannel, userInfo.version)) {
                DeviceInfo.setChannel(mAppContext, userInfo.version);
            }
            // 交易多路由判定
            List<String> list = userInfo.routes;
            // No routes clears the selected route; with routes, a non-empty current route missing
            // from the list is cleared and anything else is kept. Example: routes [a, b]: current
            // c is cleared, current a kept, empty current left unchanged.
            if (list == null || list.isEmpty()) {
                RouteHelper.setRoute(context, null);
            } else {
                String currentRoute = RouteHelper.getRoute(context);
                if (!TextUtils.isEmpty(currentRoute) && !userInfo.routes.contains(currentRoute)) {
                    RouteHelper.setRoute(context, null);
                }
            }
        }
    }

    /**
     * 版本变化回调
     *
     * @param version     版本号
     * @param versionName 版本名称
     */
    public void onVersionChanged(String version, String versionName) {
        // The incoming version is compared with stored user info; versionName is only dialog text.
        // No user info or an equal version shows nothing.
        UserInfo2 userInfo = UserManager.getUserInfo(mAppContext);
        if (userInfo != null) {
            if (!TextUtils.equals(userInfo.version, version)) {
                showVersionChangeOrDefer(versionName);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Recorded before the checks so getVisibleActivity sees the resumed activity; it still
        // yields null for excluded screens, leaving their pending state for a later resume.
        mCurrentActivity = new WeakReference<Activity>(activity);
        Activity visibleActivity = getVisibleActivity();
        // Each pending dialog is shown and then cleared, in the order token expired, other
        // account, kick, version change; several can appear on one resume.
        if (mPendingTokenExpiredDialog && visibleActivity != null) {
            showTokenExpiredDialog(visibleActivity);
            mPendingTokenExpiredDialog = false;
        }
        if (mPendingDialog != null && visibleActivity != null) {
            showPendingDialog(visibleActivity, mPendingDialog.force, mPendingDialog.title, mPendingDialog.message);
            mPendingDialog = null;
        }
        if (mPendingKickDialog && visibleActivity != null) {
            showKickDialog(visibleActivity);
            mPendingKickDialog = false;
        }
        if (mPendingVersionChangeDialog && visibleActivity != null) {
            showVersionChangeDialog(visibleActivity, mPendingVersionName);
            mPendingVersionChangeDialog = false;
            mPendingVersionName = null;
        }
        // These two calls get the resumed activity itself, excluded screens included.
        AdvisorIMRightsManager.checkRights(activity);
        AdvisorIMConnManager.reconnectIdleInstance(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared on pause so requests arriving before the next resume are deferred; any loading
        // dialog is dismissed at the same time.
        mCurrentActivity = null;
        dismissLoadingDialog();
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

    /**
     * 展示或暂缓展示【其他账号登录】对话框
     *
     * @param force   强/弱制
     * @param title   标题
     * @param content 内容
     */
    public void showOrDeferDialog(boolean force, String title, String content) {
        // Shown immediately when possible; otherwise stored, replacing any earlier pending
        // request.
        Activity activity = getVisibleActivity();
        if (activity != null) {
            showPendingDialog(activity, force, title, content);
        } else {
            mPendingDialog = new PendingDialog(force, title, content);
        }
    }

    /**
     * 展示或暂缓展示【版本变更】对话框
     *
     * @param version 版本号
     */
    public void showVersionChangeOrDefer(String version) {
        Activity activity = getVisibleActivity();
        if (activity != null) {
            showVersionChangeDialog(activity, version);
        } else {
            // The flag and name are overwritten together, so the last deferred version name is the
            // one shown.
            mPendingVersionChangeDialog = true;
            mPendingVersionName = version;
        }
    }

    /**
     * 展示或暂缓展示【踢人】对话框
     */
    public void showKickDialogOrDefer() {
        // Shown now or flagged; repeated deferred calls still give a single kick dialog on resume.
        Activity activity = getVisibleActivity();
        if (activity != null) {
            showKickDialog(activity);
        } else {
            mPendingKickDialog = true;
        }
    }

    /**
     * Holds the arguments of one deferred showOrDeferDialog call until onActivityResumed replays
     * them.
     */
    private static class PendingDialog {
        private boolean force;
        private String title;
        private String message;

        PendingDialog(boolean force, String title, String message) {
            this.force = force;
            this.title = title;
            this.message = message;
        }
    }
}
