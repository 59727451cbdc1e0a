// Stand-in for the Bugly crash-reporting SDK's com.tencent.bugly.crashreport.CrashReport (crash
// reporting is not rebuilt): it keeps the strategy, user id and user data it is given in memory and
// uploads nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {

    private static UserStrategy strategy;
    private static String userId;
    private static final Map<String, String> userData = new HashMap<>();

    public static class UserStrategy {
        private String deviceId;
        private boolean anrMonitor;
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setDeviceID(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setEnableANRCrashMonitor(boolean enable) {
            this.anrMonitor = enable;
        }

        public void setUploadProcess(boolean upload) {
            this.uploadProcess = upload;
        }
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
    }

    /**
     * Empty here, so the flag has no effect; in Bugly it marks the device as a development device
     * for its reports.
     */
    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }

    public static synchronized void setUserId(Context context, String id) {
        userId = id;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static synchronized String getUserId() {
        return userId;
    }
}
