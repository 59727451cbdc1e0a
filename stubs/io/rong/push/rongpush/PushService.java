// Stand-in for the RongCloud IM client SDK's push service component (not on Maven Central): the
// stand-in delivers over its own link, so the service does nothing.
package io.rong.push.rongpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
