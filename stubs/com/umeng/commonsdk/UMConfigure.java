// Stand-in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure (analytics are not rebuilt):
// init keeps the app key and channel it is given and starts nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;

    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static synchronized boolean isInit() {
        return channel != null || appKey != null;
    }
}
