package com.velrodor.taf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.login.StandIns;
import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TAFPushServiceUserTest {

    /** The app's push handler, as the app declares its TAFPushServiceUser subclass. */
    public static class Receiver extends TAFPushServiceUser {
        static final List<TAFPushCmdMsg> cmds = new ArrayList<>();
        static final List<TAFPushNotifyMsg> notifies = new ArrayList<>();

        @Override
        public void onReceiveCmdMsg(List<TAFPushCmdMsg> messages) {
            cmds.addAll(messages);
        }

        @Override
        public void onReceiveNotifyMsg(List<TAFPushNotifyMsg> messages) {
            notifies.addAll(messages);
        }

        @Override
        public void onThirdNotificationClicked(TAFPushNotifyMsg msg) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    @After
    public void stopStandIns() {
        standIns.stop();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return Object.class;
        }
    }

    private Intent awaitUserIntent() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                // the app's declared TAFPushServiceUser subclass (notification.PushService, or Receiver in a bare app)
                if (intent.getComponent() != null && TAFPushServiceUser.class.isAssignableFrom(classOf(intent))) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void pushFromTheServerReachesTheAppsHandler() throws Exception {
        standIns = new StandIns(app);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, Receiver.class));
        TAFManager.start(app);
        for (int i = 0; i < 1000 && TAFManager.getGUID(app) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Robolectric.buildService(TAFPushService.class).create();

        Intent delivered = awaitUserIntent();
        assertNotNull("no push delivered to the app's TAFPushServiceUser", delivered);
        Robolectric.buildService(Receiver.class, delivered).create().startCommand(0, 1);

        assertEquals(1, Receiver.cmds.size());
        assertEquals("user_optional_stock", Receiver.cmds.get(0).cmd);
        assertEquals(1, Receiver.notifies.size());
        TAFPushNotifyMsg notify = Receiver.notifies.get(0);
        assertEquals("浦发银行 到价提醒", notify.title);
        assertEquals(90001L, notify.msgId);
        assertEquals("velrodor://market/stock?setcode=1&code=600000", notify.url);
        assertTrue(notify.saveToDB);
        assertEquals(TAFManager.getGUIDString(app).length(), 2 * standIns.push.lastRequest().vGuid.length);
    }
}
