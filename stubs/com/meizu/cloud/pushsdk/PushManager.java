// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, vendor-hosted, not on Maven Central). There is
// no Flyme push service here: register does nothing.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public final class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }
}
