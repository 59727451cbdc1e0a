/*
 * Robolectric tests for ServerLogStrategy against a local QueueServer. The first sets a threshold
 * of three lines and checks that nothing is sent before the third line. It then polls until three
 * entries arrive and checks their order, content, level codes and bundle name. The second test
 * only checks that an interval of "0" lets the constructor return without an exception.
 */
package com.android.thinkive.framework.util.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.jalvirex.server.QueueServer;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerLogStrategyTest {

    @Test
    public void sendsTheBatchedLinesToTheLogEndpointOnceTheThresholdIsReached() throws Exception {
        QueueServer server = new QueueServer().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ThinkiveInitializer.getInstance().initialze(app);
            ConfigManager config = ConfigManager.getInstance();
            config.setItemConfigValue("serverLogSaveUrl", server.getLogUrl());
            // A threshold of 3 makes the third log call the trigger, and the large interval keeps
            // the timer from being what sends.
            config.setItemConfigValue("serverLogSaveThreshold", "3");
            config.setItemConfigValue("serverLogSaveInterval", "600");
            ServerLogStrategy strategy = new ServerLogStrategy();

            strategy.log(Log.ERROR, "open", "first");
            strategy.log(Log.INFO, "open", "second");
            // After two lines, nothing has reached the server yet.
            assertTrue(server.getLogEntries().isEmpty());
            strategy.log(Log.DEBUG, "open", "third");

            // The upload is asynchronous, so the loop runs the main looper in 20 ms steps and
            // sleeps for background threads, failing after 20 s.
            long end = System.currentTimeMillis() + 20000;
            while (server.getLogEntries().size() < 3) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            List<JSONObject> entries = server.getLogEntries();
            assertEquals(3, entries.size());
            assertEquals("first", entries.get(0).getString("content"));
            // Android's ERROR, INFO and DEBUG levels are expected to arrive as "4", "2" and "1".
            assertEquals("4", entries.get(0).getString("loglevel"));
            assertEquals("2", entries.get(1).getString("loglevel"));
            assertEquals("1", entries.get(2).getString("loglevel"));
            // Each entry carries the application's package name as bundle.
            assertEquals(app.getPackageName(), entries.get(2).getString("bundle"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aZeroUploadIntervalStartsWithTheDefaultInsteadOfCrashing() {
        ThinkiveInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        ConfigManager.getInstance().setItemConfigValue("serverLogSaveUrl", "");
        ConfigManager.getInstance().setItemConfigValue("serverLogSaveInterval", "0");

        // Passes if construction does not throw; there are no assertions.
        new ServerLogStrategy();
    }
}
