// Stand-in for the vivo push SDK client (com.vivo.push, vendor-hosted, not on Maven Central). There is no
// vivo push service here: push is never supported.
package com.vivo.push;

import android.content.Context;

public final class PushClient {
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
    }
}
