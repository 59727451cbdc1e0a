package com.velrodor.common.miniProgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velrodor.common.UrlNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramRouteTest {

    @Test
    public void miniProgramLinkReachesTheRelayWhichFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);

        // The path value is percent-encoded (%2F), so it stays a single query parameter.
        UrlNavigator.navigate(app, "velrodor://wxapp/mini?userName=gh_0001&path=pages%2Findex&type=1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UPMiniProgramActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        // No WeChat on the device: the relay hands the parameters on and leaves at once.
        UPMiniProgramActivity activity = Robolectric.buildActivity(UPMiniProgramActivity.class, started).setup().get();
        // isFinishing is already true right after setup, so the activity finished within its own
        // start-up callbacks.
        assertTrue(activity.isFinishing());
    }
}
