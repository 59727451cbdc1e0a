// Stand-in for the OPPO push SDK client (com.coloros.mcssdk, vendor-hosted, not on Maven Central). There is
// no OPPO push service here: push is never supported, and register does nothing.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.d.b;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static a_2 getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, b callback) {
    }
}
