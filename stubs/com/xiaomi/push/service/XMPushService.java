// Stand-in for the Xiaomi push SDK's service (vendor-hosted, not on Maven Central); the app only refers to
// the class.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
