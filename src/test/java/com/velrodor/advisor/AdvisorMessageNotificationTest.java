/*
 * Tests notifications and the message center from the program's own start path. resetStart clears
 * the process-wide static state by reflection before each test and again after, since Robolectric
 * keeps statics between tests. startLoggedIn then gives consent on LaunchActivity, runs
 * AppInitService until it stops itself, opens MainActivity from the intent launch starts, logs in
 * and waits for IM to connect; toBackground makes ActivityManager report the process as cached
 * before messages arrive. sendFromAdvisor puts the group's id and name in each message's extra,
 * where the notification and its link read them.
 */
package com.velrodor.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.velrodor.AppInitService;
import com.velrodor.LaunchActivity;
import com.velrodor.MainActivity;
import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.common.AppConfig;
import com.velrodor.message.MessageChangeManager;
import com.velrodor.message.activity.MessageTypeActivity;
import com.velrodor.notification.PushNotificationService;
import com.velrodor.service.UserSessionManager;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.user.UserServices;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * From the program's start (consent → AppInitService): a group message arriving over IM while the
 * app is in the background shows in the tray, and its tap opens the chat; a group muted in the
 * chat's menu stays out of the tray.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorMessageNotificationTest {
    private Application app;
    private AdvisorServices services;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared before AdvisorServices are built, so they are set up over an unstarted app.
        resetStart();
        services = new AdvisorServices(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
        // Cleared again after the services stop, so the next test starts from the same state.
        resetStart();
    }

    @Test
    public void aGroupMessageWhileAwayIsNotifiedAndItsTapOpensTheChat() throws Exception {
        ActivityController<MainActivity> main = startLoggedIn();
        // Main is paused and stopped so no activity is in front.
        main.pause().stop();
        toBackground();

        sendFromAdvisor("GROUP", "1001", "午后关注券商板块");
        UserServices.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000);
        // The tray shows the group's name as title and the sender's name, a spaced colon and the
        // text as content.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("价值投资圈", shadowOf(shown).getContentTitle().toString());
        assertEquals("张老师 : 午后关注券商板块", shadowOf(shown).getContentText().toString());

        // Cleared so the next popped service is the one the tap started.
        shadowOf(app).clearStartedServices();
        shown.contentIntent.send();
        Intent click = shadowOf(app).getNextStartedService();
        // The tap's intent must resolve to PushNotificationService, found through the package
        // manager.
        List<ResolveInfo> takers = app.getPackageManager().queryIntentServices(click, 0);
        assertEquals(PushNotificationService.class.getName(), takers.get(0).serviceInfo.name);
        // Run by hand, since Robolectric does not run started services; it starts the chat link as
        // an activity.
        Robolectric.buildService(PushNotificationService.class, click).create().startCommand(0, 1);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("1001", link.getData().getQueryParameter("targetId"));
        assertEquals("价值投资圈", link.getData().getQueryParameter("title"));
        // The link goes through the auth activity, which, logged in, starts the chat.
        ActivityController<AdvisorAuthActivity> auth = Robolectric.buildActivity(AdvisorAuthActivity.class, link).setup();
        UserServices.waitUntil(() -> auth.get().isFinishing(), 10000);
        assertEquals(AdvisorChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mutingTheGroupInTheChatsMenuKeepsItsMessagesOutOfTheTray() throws Exception {
        startLoggedIn();
        AdvisorAuthActivity auth = Robolectric.buildActivity(AdvisorAuthActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/chat?type=1&targetId=1001"))).setup().get();
        UserServices.waitUntil(auth::isFinishing, 10000);
        ActivityController<AdvisorChatActivity> chat = Robolectric.buildActivity(AdvisorChatActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = chat.get().getWindow().getDecorView();
        // The titled group appearing is taken as the chat having loaded.
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "价值投资圈(128)") != null, 10000);
        root.findViewById(R.id.top_bar_right_button).performClick();
        View mute = AdvisorAuthActivityTest.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "开启免打扰");
        while (!mute.hasOnClickListeners()) {
            mute = (View) mute.getParent();
        }
        mute.performClick();
        // Muting asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.up_dialog_positive).performClick();
        // The chat is destroyed so no open chat is left to take the messages.
        chat.pause().stop().destroy();
        toBackground();

        sendFromAdvisor("GROUP", "1001", "午后关注券商板块");
        // A private message from the same advisor; it should still be notified while the group is
        // muted.
        sendFromAdvisor("PRIVATE", UserServices.USER, "您好，有问题可以私聊我");
        UserServices.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // One notification only, and it is the private one, titled with the group's name and 的私聊.
        assertEquals(1, shown.size());
        assertEquals("价值投资圈的私聊", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("您好，有问题可以私聊我", shadowOf(shown.get(0)).getContentText().toString());
    }

    /** Two group messages, then the message center: the group's row (a column of the user's) bears its name and opens its chat. */
    @Test
    public void theMessageCenterListsTheGroupByNameAndItsRowOpensTheChat() throws Exception {
        // the message center's columns, then the group service over them, as the start installs them
        ConfigServants.addTo(services.users.standIns.taf, "stubs/data");
        services.groups.install(services.users.standIns.taf);
        set(MessageChangeManager.class, "instance", null); // it observes an earlier test's application
        startLoggedIn();
        sendFromAdvisor("GROUP", "1001", "午后关注券商板块");
        sendFromAdvisor("GROUP", "1001", "明日留意银行股");

        // The message center is opened with no intent, as a plain screen.
        View center = Robolectric.buildActivity(MessageTypeActivity.class).setup().get().getWindow().getDecorView();
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(center, "价值投资圈") != null, 10000);
        View row = AdvisorAuthActivityTest.findText(center, "价值投资圈");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // Cleared so the next popped activity is the one the row click started.
        shadowOf(app).clearNextStartedActivities();
        row.performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("1001", link.getData().getQueryParameter("targetId"));
        // The row's link resolves to AdvisorAuthActivity, so the chat is reached through the same
        // login and right check as any link.
        assertEquals(AdvisorAuthActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    /** Consent given → AppInitService, the main screen, then the user logs in and IM connects. */
    private ActivityController<MainActivity> startLoggedIn() throws Exception {
        // Granted before the start, so the right is in place once login connects IM.
        services.groups.grantRight("1001", UserServices.USER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Accepting the consent dialog is what makes the launch start AppInitService.
        ShadowDialog.getLatestDialog().findViewById(com.velrodor.R.id.privacy_policy_positive).performClick();
        Intent init = nextStartedService(AppInitService.class.getName());
        ServiceController<AppInitService> initService = Robolectric.buildService(AppInitService.class, init).create().startCommand(0, 1);
        // Stopping itself marks AppInitService's work as done.
        UserServices.waitUntil(() -> shadowOf(initService.get()).isStoppedBySelf(), 10000);
        // Moves the launch on; the intent it starts is built into MainActivity.
        launch.onEnterAction(null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        // Messages are sent only after IM reports connected, or they could arrive before the app
        // listens.
        UserServices.waitUntil(() -> AdvisorIMConnManager.getConnectState(app) == AdvisorIMConnManager.CONN_STATUS_CONNECT, 10000);
        return main;
    }

    /** A text from the advisor as the chat sends it: the group and its name ride in the extra. */
    private void sendFromAdvisor(String type, String targetId, String text) throws Exception {
        // The user field carries the sender's id, name and portrait along with the text.
        services.im.send("adv_zhang", type, targetId, new JSONObject().put("objectName", "RC:TxtMsg")
                .put("body", new JSONObject().put("content", text).toString())
                .put("extra", new JSONObject().put("groupId", "1001").put("groupName", "价值投资圈").toString())
                .put("user", new JSONObject().put("id", "adv_zhang").put("name", "张老师").put("portrait", "adv_zhang")));
    }

    /** The started service of that class (the start starts the push services too). */
    private Intent nextStartedService(String name) {
        // Pops started services until one whose component class equals name; intents with no
        // component are skipped and every popped intent is consumed. An empty queue ends the loop
        // with null, which the assertion reports.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && (intent.getComponent() == null || !name.equals(intent.getComponent().getClassName())));
        assertNotNull(intent);
        return intent;
    }

    private void toBackground() {
        // The process list is replaced by one entry for this package and process id marked cached,
        // so the app reads itself as in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The start's process-wide state: consent, the once-only init, the session manager. */
    private static void resetStart() throws Exception {
        set(AppConfig.class, "privacyAgreed", null);
        set(AppConfig.class, "nightModeFlag", null);
        set(LaunchActivity.class, "splashShown", false);
        set(MainActivity.class, "appActive", false);
        set(AppInitService.class, "initStarted", false);
        set(UserSessionManager.class, "sInstance", null);
    }

    /**
     * Writes a static field by reflection, private ones included; a null target only works for
     * static fields.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
