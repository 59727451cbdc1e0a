// Stand-in for the broker framework's DeviceUtil (com.android.thinkive.framework).
package com.android.thinkive.framework.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
