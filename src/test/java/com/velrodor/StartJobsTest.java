/*
 * Covers the app's start, from privacy consent to the main screen's tabs, links, back handling,
 * day/night and the signature check. Before and after each test, the saved app-start state and
 * AppCompat's list of activity delegates are cleared, and each test gets its own StandIns. Tests
 * build LaunchActivity or MainActivity with Robolectric and read the intents the app started
 * through shadowOf(app), taking them oldest first. They also check the latest dialog or toast. The
 * teardown also sets night mode back to off, so later tests start in day mode.
 */
package com.velrodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.velrodor.common.AppConfig;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.config.ConfigParser;
import com.velrodor.main.WebFragment;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.activity.UserOneKeyLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

/**
 * The program's start: privacy consent, launch, main screen and its tabs, links, back,
 * day/night, the signature check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // static state that outlives one launch in a process
        StandIns.forgetAppStart();
        forgetActivities();
        standIns = new StandIns(app);
    }

    @After
    public void tearDown() throws Exception {
        // Stopped first so that no reply arrives after the saved start state has been cleared.
        standIns.stop();
        // the next test class's UPApplication.onCreate must not find consent given here
        StandIns.forgetAppStart();
        forgetActivities();
        // The day/night test sets night mode process-wide, so it is reset for the tests that
        // follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void firstStartAsksForConsentAndRefusingLeaves() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The cast expects the latest dialog to be the privacy dialog; any other type throws.
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacy_policy_negative).performClick();

        assertTrue(launch.isFinishing());
        // Refusing starts nothing and leaves consent unset.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppConfig.isAgreedPrivacyPolicy(app));
    }

    @Test
    public void agreeingGoesOnThroughTheIntroToMain() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_policy_positive).performClick();

        assertTrue(AppConfig.isAgreedPrivacyPolicy(app));
        assertEquals(View.VISIBLE, launch.findViewById(R.id.splash_intro).getVisibility());
        // the intro's last page: 微信登录 opens the SMS-code login over the main screen
        launch.findViewById(R.id.splash_intro_skip).performClick();
        // Idling runs what the skip click posted before the intro's login button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        launch.findViewById(R.id.launch_introduce_page_wx_login).performClick();
        // Two intents are taken, the login one before the main one.
        assertEquals(UserOneKeyLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStartWithConsentLogsInToTaf() throws Exception {
        AppConfig.setAgreePrivacyPolicy(app, true);
        // Robolectric already ran onCreate before consent was set, so it is called again to start
        // the way a process with consent does.
        app.onCreate(); // the process starts with consent given: UPApplication -> AppInitHelper.init

        // the login reply's address list replaces the cache, its GUID and token are kept
        String replied = "http://" + standIns.taf.address();
        // await polls until the address the app caches for the login servant equals the address of
        // standIns.taf.
        assertTrue(StandIns.await(() -> replied.equals(TAFManager.getAddressByServant(app, 1, "login"))));
        // A 32-character GUID and the exact token bytes show that the login reply was stored.
        assertEquals(32, TAFManager.getGUIDString(app).length());
        assertArrayEquals("stand-in-token".getBytes(), TAFManager.getToken(app));
    }

    @Test
    public void aLaterStartGoesStraightToMain() {
        // With install info refreshed and splash version 22, the launch shows no dialog and starts
        // MainActivity after the delay.
        AppConfig.refreshInstallInfo(app);
        AppConfig.setSplashVersion(app, 22);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // 1100 ms of looper time passes the launch delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void aSkipBeforeTheDelayOpensMainOnce() {
        AppConfig.refreshInstallInfo(app);
        AppConfig.setSplashVersion(app, 22);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // A skip before the delay starts the main screen at once; idling past the delay afterwards
        // must not start it a second time.
        launch.findViewById(R.id.image_ad_splash_count_down).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mainShowsItsTabsAndSwitches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabHost tabs = main.findViewById(R.id.main_tab);
        assertEquals(5, tabs.getTabCount());
        // mine, watchlist, market, quotes, home
        for (int tab : new int[]{4, 3, 2, 1, 0}) {
            tabs.getTabView(tab).performClick();
            // Idling commits the fragment change, so that isResumed reflects the new tab.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(tab, tabs.getCurrentTab());
            assertTrue(tabs.getCurrentFragment().isResumed());
        }
    }

    @Test
    public void aWebTabGivenByTheConfigJoinsTheTabs() throws Exception {
        // the config is there before the main screen starts, so no change goes out to the screens
        // of earlier tests: a web tab with its address, one without (dropped), an unknown id (dropped)
        Field shared = ConfigManager.class.getDeclaredField("instance");
        shared.setAccessible(true);
        Object earlier = shared.get(null);
        shared.set(null, null);
        try {
            // Of the five items, three become tabs: 首页, 活动 at index 1, and 我的. Index 1 is the web
            // tab that the test clicks next.
            setField(ConfigManager.getInstance(app), "config", new ConfigParser(app, "<config><maintab>"
                    + "<item id=\"1\" name=\"首页\"/><item id=\"5\" name=\"活动\" webUrl=\"https://h5.example/act\"/>"
                    + "<item id=\"5\" name=\"空\"/><item id=\"7\" name=\"新\"/><item id=\"6\" name=\"我的\"/>"
                    + "</maintab></config>"));
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            MainTabHost tabs = main.get().findViewById(R.id.main_tab);
            assertEquals(3, tabs.getTabCount());

            tabs.getTabView(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tabs.getCurrentFragment() instanceof WebFragment);
            assertTrue(tabs.getCurrentFragment().isResumed());
            // Destroyed here because tearDown does not know about this controller.
            main.pause().stop().destroy();
        } finally {
            shared.set(null, earlier);
        }
    }

    @Test
    public void aLinkGivenAtLaunchOpensItsScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("velrodor://launch?url=" + Uri.encode("velrodor://user/login")));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent that LaunchActivity started, and it must then
        // start an intent whose data is the inner link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("velrodor://user/login", String.valueOf(opened.getData()));
    }

    @Test
    public void aDialogLinkShowsThePageToShare() {
        // The page to share travels encoded as the url parameter of the dialog link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://main/dialog?url=" + Uri.encode("https://h5.example/theme")));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share dialog's title reads 全部.
        assertEquals("全部", ((TextView) share.findViewById(R.id.shareTitle)).getText().toString());

        // no share app here: the share button says so, close closes
        share.findViewById(R.id.shareButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No app can take the share under Robolectric, so the share button shows the unavailable
        // toast.
        assertEquals(app.getString(R.string.shareUnavailable), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.shareClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isShowing());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back only shows the toast; the second one finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.back_again_exit), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }


    @Test
    public void anUnofficialSignatureStopsTheLaunch() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Replaces the package's signatures with a four-byte one; installPackage registers the
        // change so that later lookups return it.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(app.getPackageManager()).installPackage(info);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertTrue(launch.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("请前往官方渠道下载正版APP!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDayNightSwitchRelaunchesInTheOtherMode() {
        AppConfig.setNightMode(app, false);
        // Sets day mode before the main screen is built, so dayGround is the day colour.
        UPApplication.applyDayNightMode(app, false, false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        int dayGround = ground(main.get());
        UPApplication.switchDayNightMode(main.get(), true, null);
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertTrue(main.get().isFinishing());
        main.pause(); // as on a phone, the finishing screen pauses before the next one starts

        // The relaunch intent goes to LaunchActivity, which must switch to night mode and start
        // the main screen again.
        Robolectric.buildActivity(LaunchActivity.class, relaunch).setup();
        assertTrue(AppConfig.isNightMode(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the screen comes back on the night ground (values-night), not the day one
        MainActivity night = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The night screen's ground must be exactly opaque 0xFF1A1A1A.
        assertEquals(0xFF1A1A1A, ground(night));
        assertNotEquals(dayGround, ground(night));
    }

    /**
     * Reads the colour of the first child under android.R.id.content; it throws if that background
     * is not a ColorDrawable.
     */
    private static int ground(MainActivity activity) {
        return ((ColorDrawable) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
    }

    /**
     * Activities of earlier tests stay undestroyed in the process, and the runner has already
     * dropped their receivers: AppCompatDelegate.setDefaultNightMode would recreate them ("Receiver
     * not registered" on their onDestroy). Each test starts and ends without them.
     */
    public static void forgetActivities() throws Exception {
        // Reflection reaches AppCompat's private static set of delegates, and clearing it removes
        // every earlier activity from what night-mode changes recreate.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /**
     * Looks only at fields declared by the owner's own runtime class, not by its superclasses.
     */
    private static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
