package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlNavigatorTest {

    @Test
    public void appLinkOpensTheScreenItNamesAndAnUnknownOneIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);

        UrlNavigator.navigate(app, " velrodor://catch/watch?tab=zt ");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velrodor.MainActivity", started.getComponent() != null ? started.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("zt", started.getData().getQueryParameter("tab"));

        UrlNavigator.navigate(app, "velrodor://nothing/here");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
