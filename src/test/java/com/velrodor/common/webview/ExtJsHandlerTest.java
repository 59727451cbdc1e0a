package com.velrodor.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.velrodor.advisor.AdvisorServices;
import com.velrodor.advisor.R;
import com.velrodor.advisor.activity.AdvisorSpaceActivity;
import com.velrodor.common.UPAlertActivity;
import com.velrodor.player.window.service.FloatingWindowService;
import com.velrodor.user.UserServices;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The "Ext" handler of the program's tab web pages (BaseWebViewFragment), reached through the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class ExtJsHandlerTest {
    private Application app;
    private AdvisorServices services;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Built for each test and stopped in tearDown, so every test starts with fresh services.
        services = new AdvisorServices(app);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void aPageVideoSetToAutoPlayGoesOnInTheFloatingWindowWhenThePageIsLeft() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<AdvisorSpaceActivity> controller = pageAsksForAutoPlay();
        // Pausing the activity is how leaving the page is simulated, and that is when the
        // auto-play request takes effect.
        controller.pause();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(),
                app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        assertEquals("https://video.example/lesson.mp4", started.getStringExtra("videoUrl"));
        // Creates the service from the captured intent and runs its start command. It is expected
        // to keep running rather than stop itself.
        ServiceController<FloatingWindowService> service = Robolectric.buildService(FloatingWindowService.class, started).create().startCommand(0, 1);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        controller.stop().destroy();
    }

    @Test
    public void offWifiLeavingThePageOnlyAlertsOnceADay() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        ActivityController<AdvisorSpaceActivity> controller = pageAsksForAutoPlay();
        // Leaving, coming back and leaving again gives two pauses, and only one alert may come out
        // of them.
        controller.pause();
        controller.resume().pause();

        // Off Wi-Fi, no floating window service is started.
        assertNull(shadowOf(app).getNextStartedService());
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(UPAlertActivity.class.getName(), alert.getComponent().getClassName());
        // The second pause starts nothing more.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Setting up the alert screen from the captured intent shows its dialog, whose message is
        // checked against the no-Wi-Fi text.
        Robolectric.buildActivity(UPAlertActivity.class, alert).setup();
        assertEquals(app.getString(R.string.up_alert_video_window_no_wifi),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        controller.stop().destroy();
    }

    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type as the active one, and that type alone
        // chooses between the floating window and the alert.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** velrodor://advisor/detail opens the advisor's space, whose tab page plays a lesson and asks for it to go on in the small window. */
    private ActivityController<AdvisorSpaceActivity> pageAsksForAutoPlay() throws Exception {
        // setClass aims the deep link straight at the space activity, so no routing is involved.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/detail?advId=adv_zhang"));
        link.setClass(app, AdvisorSpaceActivity.class);
        ActivityController<AdvisorSpaceActivity> controller = Robolectric.buildActivity(AdvisorSpaceActivity.class, link).setup();
        // The web page fragment appears only after setup, so this polls for up to ten seconds
        // until one has a view.
        UserServices.waitUntil(() -> webPage(controller.get()) != null, 10000);
        WebView webView = WebPageTest.findWebView(webPage(controller.get()).getView());

        // switch 1 turns auto play on, and videoUrl is what the floating window service later
        // receives as its videoUrl extra.
        JSONObject args = new JSONObject().put("callbackId", "3").put("switch", "1")
                .put("url", "velrodor://news/video?id=7").put("videoUrl", "https://video.example/lesson.mp4");
        String call = "up://" + new JSONArray().put("Ext.setAutoPlay").put(args.toString());
        // onJsPrompt returns true when the bridge has consumed the prompt.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", "", call, WebPageTest.promptResult()));
        // The idle lets the handler's posted work finish before the page is left.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns the first WebViewPageFragment that already has a view, or null while there is none.
     * The null keeps the wait loop polling.
     */
    private static Fragment webPage(AdvisorSpaceActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewPageFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }
}
