// Stand-in for the Meizu push SDK's system check (vendor-hosted, not on Maven Central): this is no Meizu
// phone.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

public final class MzSystemUtils {

    public static boolean isMeizu(Context context) {
        return false;
    }
}
