/*
 * Checks that app links open the screen their host and path name, through UrlNavigator, AppRouter,
 * RouteUtils and UrlSchemeUtils, and that a link no screen handles starts nothing. After each
 * navigation the test pops the next started intent from the application's Robolectric shadow. The
 * calls must therefore stay in this order, and each one must start exactly one activity, except
 * the final pair.
 */
package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.RouteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlNavigatorTest {

    /**
     * Explicit intents carry their component. Implicit ones carry only a data URI and are resolved
     * through the package manager against the manifest's intent filters, which would throw here if
     * nothing matched.
     */
    private static String screenOf(Application app, Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void appLinkOpensTheScreenItNamesAndAnUnknownOneIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, Robolectric does not quietly record an intent that no
        // manifest entry resolves; the unknown link at the end relies on this.
        shadowOf(app).checkActivities(true);

        // The surrounding spaces are part of the input, so the navigator must trim them before
        // parsing; the query parameter tab=zt has to reach the screen on the intent's data.
        UrlNavigator.navigate(app, " velrodor://catch/watch?tab=zt ");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velrodor.market.qinniu.activity.MarketShortWatchActivity", screenOf(app, started));
        assertEquals("zt", started.getData().getQueryParameter("tab"));

        AppRouter.openCatchWatch(app, "pool");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velrodor.market.qinniu.activity.MarketShortWatchActivity", screenOf(app, started));
        assertEquals("velrodor://catch/watch?tab=pool", started.getDataString());

        RouteUtils.gotoMarketHome(app, "optional");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velrodor.MainActivity", screenOf(app, started));
        assertEquals("stockapp://market/main?type=optional", started.getDataString());

        assertTrue(UrlSchemeUtils.isSchemeUrl("velrodor://main/page"));
        UrlSchemeUtils.startUrl(app, "velrodor://main/page");
        assertEquals("com.velrodor.MainActivity", screenOf(app, shadowOf(app).getNextStartedActivity()));

        // Both entry points get a host and path no screen handles, and neither may start anything,
        // so the queue stays empty.
        UrlNavigator.navigate(app, "velrodor://nothing/here");
        UrlSchemeUtils.startUrl(app, "velrodor://nothing/here");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
