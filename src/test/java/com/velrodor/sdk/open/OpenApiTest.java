/*
 * Drives OpenApi share and login under Robolectric, using Clients for the installed apps, the
 * waits and the result list. The share test follows the hand-off from OpenApi to QQStubActivity,
 * and from there to an activity-for-result in the QQ package. It then hands back RESULT_OK and
 * expects a completion. The login test runs with no client installed.
 */
package com.velrodor.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.qq.QQStubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OpenApiTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh, empty Results.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Clients.Results results = new Clients.Results();

    @Test
    public void pageShareReachesQQ() throws Exception {
        Clients.installQQ(app);
        UPShareParam param = new UPShareParam(1);
        param.title = "7x24";
        param.description = "flash news";
        param.webpageUrl = "https://www.newsapp.example/flash";
        param.thumbPath = "https://www.newsapp.example/icon.png";

        // Platform 0 is what this share reports back, as "complete 0" below.
        OpenApi.share(app, 0, param, results);
        // Idling runs what share posted to the main looper, after which the stub activity has been
        // started.
        ShadowLooper.idleMainLooper();
        Intent stub = shadowOf(app).getNextStartedActivity();
        assertEquals(QQStubActivity.class.getName(), stub.getComponent().getClassName());
        // create runs the stub's onCreate. The QQ intent is started later, from work the test has
        // to wait for.
        QQStubActivity activity = Robolectric.buildActivity(QQStubActivity.class, stub).create().get();

        ShadowActivity.IntentForResult[] toQQ = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started-for-result intent, and the package check passes over
        // any not aimed at QQ.
        assertTrue(Clients.await(() -> (toQQ[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && "com.tencent.mobileqq".equals(toQQ[0].intent.getPackage())));
        Intent share = toQQ[0].intent;
        assertEquals("7x24", share.getStringExtra("title"));
        assertEquals("flash news", share.getStringExtra("summary"));
        assertEquals("https://www.newsapp.example/flash", share.getStringExtra("targetUrl"));
        assertEquals("https://www.newsapp.example/icon.png", share.getStringExtra("imageUrl"));

        // Hands RESULT_OK back to the stub as QQ's answer, which must reach results as a
        // completion for platform 0.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent());
        assertTrue(Clients.await(() -> !results.isEmpty()));
        assertEquals("[complete 0]", results.toString());
    }

    @Test
    public void loginWithoutClientFails() throws Exception {
        // With no client installed, both logins fail, and their errors arrive in call order: 1,
        // then 0.
        OpenApi.login(app, 1, results);
        OpenApi.login(app, 0, results);

        assertTrue(Clients.await(() -> results.size() == 2));
        assertEquals("[error 1, error 0]", results.toString());
        assertFalse(OpenApi.isPlatformAvailable(app, 1));
        assertFalse(OpenApi.isQQOrTIMAvailable(app));
    }
}
