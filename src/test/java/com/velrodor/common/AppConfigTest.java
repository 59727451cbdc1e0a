package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void installInfoMarksOldUsersAndDailyTimestampsExpire() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppConfig.isNewInstall(context));
        AppConfig.refreshInstallInfo(context);
        assertFalse(AppConfig.isNewInstall(context));
        assertFalse(AppConfig.isOldUser(context));
        assertTrue(AppConfig.getInstallTime(context) > 0);
        AppConfig.refreshInstallInfo(context);
        assertTrue(AppConfig.isOldUser(context));

        assertTrue(AppConfig.isExpired(context, "notice"));
        AppConfig.saveTimestamp(context, "notice");
        assertFalse(AppConfig.isExpired(context, "notice"));

        assertTrue(AppConfig.isUTGApp(context));
        assertEquals("advisor", AppConfig.getDefaultSourceType(context));
    }
}
