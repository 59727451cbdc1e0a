/*
 * Checks the precedence WupConfig keeps between a WUP address from remote config and one from the
 * user's setting. getWupType reads 0 with neither set, 1 with only the config address, and 2 while
 * a setting address exists. Clearing each with null steps the type back down, so every assertion
 * depends on what the previous call stored.
 */
package com.velrodor.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WupConfigTest {

    @Test
    public void theSettingWinsOverTheConfigAndTheTypeSaysWhichIsInEffect() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, WupConfig.getWupType(context));
        WupConfig.setWupFromConfig(context, "http://127.0.0.1:1/config");
        assertEquals(1, WupConfig.getWupType(context));
        WupConfig.setWupFromSetting(context, "http://127.0.0.1:2/setting");
        assertEquals(2, WupConfig.getWupType(context));
        WupConfig.setWupFromSetting(context, null);
        assertEquals(1, WupConfig.getWupType(context));
        WupConfig.setWupFromConfig(context, null);
        assertEquals(0, WupConfig.getWupType(context));
    }
}
