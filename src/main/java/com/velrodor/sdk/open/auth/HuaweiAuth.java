/*
 * Signs in through the HMS agent's Huawei ID API and reports the outcome to AuthManager under this
 * session's key. A result code of 0 with a non-null account becomes a filled UPOpenUserInfo tagged
 * "hw"; anything else is logged and reported as an error, so this class never reports a cancel,
 * though the AuthManager timeout can. isAvailable gates the option on two channel values and the
 * EMUI API level.
 */
package com.velrodor.sdk.open.auth;

import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.open.image.OpenLogger;
import com.velrodor.taf.TAFManager;

import java.lang.reflect.Method;

public class HuaweiAuth extends AuthSession {

    public HuaweiAuth(AuthManager manager, Context context, String sessionKey, OpenApi.AuthListener listener) {
        super(manager, context, sessionKey, listener);
    }

    /**
     * Only logs, because the result arrives through the sign-in callback and there is no receiver
     * to register.
     */
    @Override
    public void onCreate() {
        OpenLogger.logFile("[HuaweiAuth] onCreate: %s", sessionKey);
    }

    @Override
    public void onDestroy() {
        OpenLogger.logFile("[HuaweiAuth] onDestroy: %s", sessionKey);
    }

    @Override
    public void doAuth() {
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int resultCode, SignInHuaweiId signInHuaweiId) {
                if (resultCode == 0 && signInHuaweiId != null) {
                    UPOpenUserInfo userInfo = new UPOpenUserInfo();
                    userInfo.platform = "hw";
                    userInfo.openId = signInHuaweiId.getOpenId();
                    userInfo.unionId = signInHuaweiId.getUnionId();
                    userInfo.nickName = signInHuaweiId.getDisplayName();
                    userInfo.avatarUrl = signInHuaweiId.getPhotoUrl();
                    manager.authComplete(sessionKey, userInfo);
                } else {
                    LogUtils.e(context, "HuaweiAuth", "hw signIn failed: " + resultCode);
                    manager.authError(sessionKey);
                }
            }
        });
    }

    /**
     * 华为渠道并且EMUI API级别高于9时返回true，否则返回false
     * @param context 用于获取渠道信息
     */
    public static boolean isAvailable(Context context) {
        return isEmuiSupported(context);
    }

    /**
     * 华为渠道并且EMUI API级别高于9时返回true，否则返回false
     * @param context 用于获取渠道信息
     */
    private static boolean isEmuiSupported(Context context) {
        // Both the origin channel and the current channel must equal "9509"; if either differs,
        // false is returned before any system property is read.
        if (!"9509".equals(TAFManager.getOriginChannel(context)) || !"9509".equals(TAFManager.getChannel(context))) {
            return false;
        }
        int mEmuiApiVersion = 0;
        try {
            // Reads the system property by reflection; a missing class, method or property, or a
            // value that is not a number, throws, the exception is swallowed, and the level stays
            // 0, so the check fails.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            String emuiApiVersion = (String) method.invoke(clz, "ro.build.hw_emui_api_level");
            mEmuiApiVersion = Integer.parseInt(emuiApiVersion);
        } catch (Exception e) {
        }
        // The comparison is strict, so a level of exactly 9 returns false.
        return mEmuiApiVersion > 9;
    }
}
