/*
 * Runs the app's startup wiring. init registers crash reporting, push, statistics, SDK, ad and
 * analytics services against the application, gives push and stats the stored user's uid, starts
 * AppInitService and registers the application for activity lifecycle callbacks.
 * initAfterPermissions repeats only the crash-report and analytics setup, which read device
 * identity. initLaunchActivity prepares the splash screen by showing a channel logo and starting
 * stock recommendations.
 */
package com.velrodor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.velrodor.advisor.R;
import com.velrodor.common.AppConfig;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.recommend.StockRecommendManager;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.user.SdkEnv;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.push.TAFPushActions;
import com.velrodor.taf.push.third.ThirdPushStartup;
import com.velrodor.taf.statistics.WebStats;

final class AppInitHelper {

    /**
     * Configures crash reporting with the TAF GUID as device ID and ANR monitoring on. Only the
     * main process uploads reports, and the user id and the GUID and XUA tags are attached so a
     * report can be matched to a user and device.
     */
    private static void initCrashReport(Context appContext) {
        UPUser user = UserApi.getUser(appContext);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        String guid = TAFManager.getGUIDString(appContext);
        strategy.setDeviceID(guid);
        strategy.setEnableANRCrashMonitor(true);
        strategy.setUploadProcess(AppInitService.isMainProcess(appContext));
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setIsDevelopmentDevice(appContext, false);
        if (user != null) {
            CrashReport.setUserId(appContext, user.uid);
        }
        CrashReport.putUserData(appContext, "GUID", TAFManager.getGUIDString(appContext));
        CrashReport.putUserData(appContext, "XUA", TAFManager.getXUA(appContext));
    }

    /**
     * Reads the analytics app key from the manifest meta-data entry UMENG_APPKEY. If the lookup
     * throws or the key is absent, init still runs with a null key and the origin channel.
     */
    private static void initUmengAnalytics(Context context) {
        String umengAppId = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                umengAppId = appInfo.metaData.getString("UMENG_APPKEY");
            }
        } catch (Throwable t) {
        }
        UMConfigure.init(context, umengAppId, TAFManager.getOriginChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    static void init(UPApplication application) {
        // Crash reporting is set up before the service starts below, so a crash during them is
        // already caught by it.
        initCrashReport(application);
        TAFManager.start(application);
        TAFPushActions.start(application);
        ThirdPushStartup.start(application);
        StatsManager.init(application);
        WebStats.start(application);
        SdkEnv.init(application);
        SecretConfig.init(application);
        SdkConfig.init(application);
        AdManager.init(application);
        // The uid goes to push and stats only when a user is already stored; a logged-out start
        // skips this.
        UPUser user = UserApi.getUser(application);
        if (user != null) {
            TAFPushActions.setUID(application, user.getUid());
            StatsManager.setUID(application, user.getUid());
        }

        // If starting the service throws, the main-process init is called directly instead, so
        // that work still runs.
        try {
            application.startService(new Intent(application, AppInitService.class));
        } catch (Throwable e) {
            AppInitService.startMainProcessInit(application);
        }

        // The application's activity callbacks (foreground time, analytics sessions) are
        // registered only here, so they work only once init has run.
        application.registerActivityLifecycleCallbacks(application);
        initUmengAnalytics(application);
    }

    /**
     * Picks one of three channel-specific logos. A value of 0 means no channel matched and hides
     * the logo view. Any exception while showing the logo is swallowed so the splash goes on.
     */
    private static void updateSplashChannelLogo(LaunchActivity splashActivity) {
        String channel = TAFManager.getChannel(splashActivity);
        int logoRes = 0;
        if (AppConfig.isHuaweiChannel(channel)) {
            logoRes = R.drawable.main_splash_logo_huawei;
        } else if (AppConfig.isMeizuChannel(channel)) {
            logoRes = R.drawable.main_splash_logo_meizu;
        } else if (AppConfig.is360Channel(channel)) {
            logoRes = R.drawable.main_splash_logo_360;
        }

        ImageView imageView = splashActivity.findViewById(R.id.splash_channel_logo);
        try {
            if (logoRes != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(BitmapFactory.decodeResource(splashActivity.getResources(), logoRes));
            } else {
                imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Init that reads the device id, run again once the permissions asked for at start (request
     * 666) are answered: the crash report and analytics take the device's identity.
     */
    static void initAfterPermissions(UPApplication application) {
        initCrashReport(application);
        initUmengAnalytics(application);
    }

    static void initLaunchActivity(LaunchActivity splashActivity) {
        updateSplashChannelLogo(splashActivity);
        StockRecommendManager.getInstance(splashActivity).init();
    }
}
