// Stand-in for the Xiaomi push SDK client (com.xiaomi.mipush.sdk, vendor-hosted, not on Maven Central).
// There is no MIUI push service here: the SDK never asks for MIUI push, so nothing registers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void resumePush(Context context, String category) {
    }
}
