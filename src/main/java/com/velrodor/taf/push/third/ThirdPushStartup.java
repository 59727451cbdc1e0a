/*
 * Starts each vendor push SDK whose device check passes, all from start with any Context. Each
 * start method runs in its own try block that catches Throwable, so an absent SDK class or a
 * thrown error in one vendor skips just that vendor and the rest still run. Xiaomi, OPPO and Meizu
 * read their app id and key from one manifest meta-data value split on underscores; Huawei and
 * vivo take no keys here. Tokens and clicks come back later through the receivers and services in
 * this package.
 */
package com.velrodor.taf.push.third;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.XMPushService;

/**
 * Description :    第三方推送启动类
 */

public class ThirdPushStartup {

    public static void start(Context context) {
        // Every start method receives the application context, and startHuaweiPush relies on it
        // being castable to Application.
        context = context.getApplicationContext();
        startXiaomiPush(context);
        startHuaweiPush(context);
        startOppoPush(context);
        startVivoPush(context);
        startMeizuPush(context);
    }

    private static void startXiaomiPush(Context context) {
        try {
            if (MiPushClient.shouldUseMIUIPush(context)) {  // 根据小米的判断方法，看当前是否是小米手机
                TafLogger.logFile("TAF_PUSH", "[TAFThirdPushStartup] startXiaomi");
                ComponentName receiver = new ComponentName(context, XMPushService.class);
                // Re-enables the SDK's XMPushService only when it is explicitly disabled; a
                // default or already enabled state is left alone, and DONT_KILL_APP keeps the
                // process running.
                if (context.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
                String data = SystemInfoUtils.getAppMetaValue(context, "velrodor_taf_push_third_xiaomi_api_key");
                if (!TextUtils.isEmpty(data)) {
                    // The meta value holds app id and app key joined by an underscore, e.g.
                    // "123_abc" gives id "123" and key "abc"; with fewer than two parts nothing is
                    // registered, and parts after the second are ignored.
                    String[] p = data.split("_");
                    if (p.length >= 2) {
                        MiPushClient.registerPush(context, p[0], p[1]);
                        // Resumes delivery right after registering; null is passed for the
                        // category argument.
                        MiPushClient.resumePush(context, null);
                    }
                }
            }
        } catch (Throwable tr) {
        }
    }

    private static void startHuaweiPush(Context context) {
        try {
            // 判断华为服务
            ApplicationInfo huaweiInfo = context.getPackageManager().getApplicationInfo("com.huawei.hwid", 0);
            ApplicationInfo huaweiAppMarketInfo = context.getPackageManager().getApplicationInfo("com.huawei.appmarket", 0);
            // Reaching here means both getApplicationInfo calls found their package, since a
            // missing package throws and ends the method in the catch; both must also be enabled.
            if (huaweiInfo != null && huaweiInfo.enabled && huaweiAppMarketInfo != null && huaweiAppMarketInfo.enabled) {
                TafLogger.logFile("TAF_PUSH", "[TAFThirdPushStartup] startHuawei");
                Application appContext = (Application) context.getApplicationContext();
                HMSAgent.init(appContext);

                // Requests a token with no result handler; the token is not read here.
                HMSAgent.Push.getToken(null);
            }
        } catch (Throwable tr) {
        }
    }

    private static void startOppoPush(Context context) {
        try {
            if (com.coloros.mcssdk.PushManager.isSupportPush(context)) {
                TafLogger.logFile("TAF_PUSH", "[TAFThirdPushStartup] startOppo");
                // The key uses the same underscore format as Xiaomi; the callback passed at
                // registration receives results, but the token itself is reported from
                // TAFOppoPushService.processMessage.
                String data = SystemInfoUtils.getAppMetaValue(context, "velrodor_taf_push_third_oppo_api_key");
                if (!TextUtils.isEmpty(data)) {
                    String[] p = data.split("_");
                    if (p.length >= 2) {
                        // 注册接口
                        com.coloros.mcssdk.PushManager.getInstance().register(context, p[0], p[1], TAFOppoPushService.callback);
                    }
                }
            }
        } catch (Throwable tr) {
        }
    }

    private static void startVivoPush(Context context) {
        try {
            if (PushClient.getInstance(context).isSupport()) {
                TafLogger.logFile("TAF_PUSH", "[TAFThirdPushStartup] startVivo");
                PushClient.getInstance(context).initialize();  // 初始化服务
                // The state result is only logged; no token is reported here.
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {  // 开启push推送结果反馈
                    @Override
                    public void onStateChanged(int state) {
                        TafLogger.logFile("TAF_PUSH", "[TAFThirdPushStartup] startVivo, state=" + state);
                    }
                });
            }
        } catch (Throwable tr) {
        }
    }

    private static void startMeizuPush(Context context) {
        try {
            if (MzSystemUtils.isMeizu(context)) {
                TafLogger.logFile("TAF_PUSH", "[TAFThirdPushStartup] startMeizu");
                String data = SystemInfoUtils.getAppMetaValue(context, "velrodor_taf_push_third_meizu_api_key");
                if (!TextUtils.isEmpty(data)) {
                    String[] p = data.split("_");
                    if (p.length >= 2) {
                        // Same underscore-split key format as Xiaomi; registration results arrive
                        // in TAFMeizuPushReceiver.
                        PushManager.register(context, p[0], p[1]);
                    }
                }
            }
        } catch (Throwable tr) {
        }
    }

}
