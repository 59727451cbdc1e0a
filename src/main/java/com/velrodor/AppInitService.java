/*
 * Runs the app's one-time module setup: remote config, legacy database migration, user session and
 * user manager, routing, notification handling, group management, mini-program launch listening
 * and, when enabled, screenshot observation. All the work is in performInit. It is reached either
 * from the IntentService worker thread through onHandleIntent, or from startMainProcessInit, which
 * starts a low-priority background thread only in the main process. A static initStarted flag
 * makes every call after the first return at once, whichever path came first.
 */
package com.velrodor;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.advisor.AdvisorManager;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.entity.ChannelRange;
import com.velrodor.notification.NotificationHandler;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.RouteHelper;
import com.velrodor.service.LegacyDbMigrator;
import com.velrodor.service.MiniProgramLaunchReceiver;
import com.velrodor.service.ScreenshotObserver;
import com.velrodor.service.UserSessionManager;

/**
 * 执行各模块初始化的 Service，也可在主进程的后台线程中触发，只执行一次
 */
public class AppInitService extends IntentService {

    /**
     * Set before any step runs, so a second caller returns at once even while the first is still
     * working; it is per process and never reset.
     */
    private static boolean initStarted;

    public AppInitService() {
        super("AppInitService");
    }

    static void startInit(Context context) {
        performInit(context);
    }

    private static void performInit(Context context) {
        Application app = AppProcessUtils.getApplication(context);
        if (initStarted) {
            return;
        }
        initStarted = true;
        Log.d("AppInitService", "--- start init ---");
        // 远程配置加载
        AppConfig.loadRemoteConfig(app);

        // 模块独立db化迁移
        LegacyDbMigrator.migrate(app);

        // 用户Session机制初始化
        UserSessionManager.init(app);

        // 初始化用户管理类
        String source = AppConfig.getDefaultSourceType(app);
        UserManager.init(app, source);

        // 添加路由类支持
        RouteHelper.init(app);

        // 设置消息通知处理
        AdvisorManager.getInstance(app).setNotificationHandler(new NotificationHandler(app));

        // 初始化群管理类
        ChannelRange channelRange = new ChannelRange();
        // GroupManager.init receives this min/max range before GroupManager.start is called.
        channelRange.min = 6001;
        channelRange.max = 6500;
        GroupManager.init(app, channelRange);
        GroupManager.start(app);

        // 初始化小程序启动广播的监听
        MiniProgramLaunchReceiver.init(app);

        // 截屏监听
        if (AppConfig.isInterceptScreenshot(app)) {
            ScreenshotObserver.register(app);
        }
        Log.d("AppInitService", "--- end init ---");
    }

    public static void startMainProcessInit(final Context context) {
        if (isMainProcess(context)) {
            Thread initThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startInit(context);
                }
            });
            initThread.setName("MainProcessInitThread");
            // Minimum thread priority lets the UI thread take precedence for CPU while the app
            // starts.
            initThread.setPriority(Thread.MIN_PRIORITY);
            initThread.start();
        }
    }

    public static boolean isMainProcess(Context context) {
        // The main process is the one whose name equals the package name; a null process name
        // makes this false.
        return TextUtils.equals(AppProcessUtils.getProcessName(context), context.getPackageName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        performInit(this);
    }
}
