// Stand-in for the OPPO push SDK client (com.coloros.mcssdk, vendor-hosted, not on Maven Central). There is
// no OPPO push service here: push is never supported, and register does nothing.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    }
}
