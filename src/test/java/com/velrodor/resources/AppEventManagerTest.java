/*
 * Checks that AppEventManager stores a received alarm in MarketDb as new and removes it once its
 * message is clicked. send posts a local broadcast with setCode 1 and code 601398, then idles the
 * main looper. waitFor polls this stock's rows every 20 ms for up to 20 s until their count
 * matches, and returns the last read either way, so a timeout shows up as a failed assertion on
 * the actual list.
 */
package com.velrodor.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.alarm.model.AlarmRecord;
import com.velrodor.marketdb.MarketDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppEventManagerTest {

    @Test
    public void receivedAlarmIsKeptAsNewUntilItsMessageIsClicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init comes before the broadcasts; without its receivers nothing would be stored.
        AppEventManager.init(app);
        MarketDb db = MarketDb.getInstance(app);

        send(app, "ACTION_ALARM_MSG_RECEIVED");
        List<AlarmRecord> alarms = waitFor(db, 1);
        assertEquals(1, alarms.get(0).setCode);
        assertEquals("601398", alarms.get(0).code);
        assertTrue(alarms.get(0).isNew);

        send(app, "ACTION_ALARM_MSG_CLICKED");
        // After the click broadcast this stock's alarm count must drop to zero.
        assertEquals(0, waitFor(db, 0).size());
    }

    private static void send(Application app, String action) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(action).putExtra("setCode", 1).putExtra("code", "601398"));
        ShadowLooper.idleMainLooper();
    }

    private static List<AlarmRecord> waitFor(MarketDb db, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        List<AlarmRecord> alarms = own(db);
        // Stops as soon as the count matches; on timeout the last list is returned unchanged.
        while (alarms.size() != count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            alarms = own(db);
        }
        return alarms;
    }

    /** The alarms of this test's stock: the market database stays open across tests and keeps other tests' alarms. */
    private static List<AlarmRecord> own(MarketDb db) {
        List<AlarmRecord> alarms = db.queryAlarms("");
        alarms.removeIf(alarm -> !"601398".equals(alarm.code));
        return alarms;
    }
}
