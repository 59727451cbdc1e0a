/*
 * Drives AdvisorChatActivity reached as the app reaches it: openChat opens the chat link through
 * AdvisorAuthActivity, waits for it to finish and builds the chat from the intent it started.
 * Before each test setUp grants the user group 1001's right and logs in over fresh
 * AdvisorServices; tearDown stops them. Messages enter through the fake IM of those services,
 * either before the chat opens (its history) or while it is open (live), and the tests wait for
 * text to appear because both arrive asynchronously. Two tests go beyond the chat screen: one
 * calls AdvisorHelper's login popup on a bare activity, one fires the IM client's recall listener
 * directly.
 */
package com.velrodor.advisor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodor.StartJobsTest;
import com.velrodor.UPApplication;
import com.velrodor.ViewResIds;
import com.velrodor.Views;
import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.advisor.activity.AdvisorChatSettingActivity;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.common.AppConfig;
import com.velrodor.common.image.UPImagePickActivity;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.sdk.im.model.RecallMessageContent;
import com.velrodor.sdk.im.rongcloud.RongCloudServer;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.UserServices;

import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * In an open group chat: what the user sends shows and reaches the group, what the advisor sends shows;
 * a long-pressed message can be quoted; a group setting reaches the open chat and stays out of the history;
 * a recall from the IM client reaches the recall listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorChatActivityTest {
    private Application app;
    private AdvisorServices services;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The right is granted before logging in, the same order as the auth test's passing case.
        services = new AdvisorServices(app);
        services.groups.grantRight("1001", UserServices.USER);
        services.loginAndConnect(app);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void aSentTextShowsAndReachesTheGroupAndTheAdvisorsReplyShows() throws Exception {
        AdvisorChatActivity activity = openChat();
        View root = activity.getWindow().getDecorView();

        // The input is found by id and waited for, since it may be added only after setup.
        UserServices.waitUntil(() -> root.findViewById(ViewResIds.inputEditText) != null, 10000);
        EditText input = root.findViewById(ViewResIds.inputEditText);
        // The text ends in a character written as a surrogate pair, so the round trip covers text
        // outside the basic plane.
        input.setText("请问仓位 \uD83D\uDE00");
        root.findViewById(ViewResIds.sendButton).performClick();
        // An emptied input is taken as the sign the send went through.
        UserServices.waitUntil(() -> input.getText().length() == 0, 10000);
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "请问仓位 \uD83D\uDE00") != null, 10000);

        // The group as seen from the advisor's side; exactly one entry shows the text was sent
        // once and the group held nothing before.
        List<JSONObject> group = services.im.conversation("adv_zhang", "GROUP", "1001");
        assertEquals(1, group.size());
        // The whole entry is the failure message, so a mismatch shows what was sent.
        assertTrue(group.get(0).toString(), group.get(0).toString().contains("请问仓位 \uD83D\uDE00"));

        // Sent while the chat is open, so this checks live delivery rather than history.
        services.im.sendText("adv_zhang", "GROUP", "1001", "控制仓位，逢低关注");
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "控制仓位，逢低关注") != null, 10000);
    }

    @Test
    public void turningGroupChatOffInTheSettingsBlocksTheOpenChatAndLeavesNoCommandInTheHistory() throws Exception {
        // Sent before the chat opens, so it is part of the history both chats load.
        services.im.sendText("adv_zhang", "GROUP", "1001", "今日关注券商板块");
        View chat = openChat().getWindow().getDecorView();
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(chat, "今日关注券商板块") != null, 10000);
        // The settings screen takes title, group_id and a group flag; its header is the title
        // followed by 设置, which the next assertion checks.
        Intent intent = new Intent(app, AdvisorChatSettingActivity.class).putExtra("title", "价值投资圈").putExtra("group_id", "1001")
                .putExtra("group", true);
        AdvisorChatSettingActivity activity = Robolectric.buildActivity(AdvisorChatSettingActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(AdvisorAuthActivityTest.findText(root, "价值投资圈设置"));

        CompoundButton groupSwitch = root.findViewById(R.id.setting_switch);
        assertTrue(groupSwitch.isChecked());
        // The switch is marked pressed, as a finger would leave it, before the click turns it off.
        groupSwitch.setPressed(true);
        groupSwitch.performClick();
        // The first chat is still open; its restricted panel showing proves the setting reached
        // it.
        UserServices.waitUntil(() -> chat.findViewById(ViewResIds.restrictedPanel).isShown(), 10000);

        // A second chat loads the history again: the advisor's message is there and no
        // unsupported-message row, so the setting was not stored as a message.
        View again = openChat().getWindow().getDecorView();
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(again, "今日关注券商板块") != null, 10000);
        assertNull(AdvisorAuthActivityTest.findText(again, app.getString(R.string.advisor_message_unsupported)));
    }

    @Test
    public void longPressingAMessageAndQuotingItPutsItAboveTheInput() throws Exception {
        services.im.sendText("adv_zhang", "GROUP", "1001", "今日关注券商板块");
        AdvisorChatActivity activity = openChat();
        View root = activity.getWindow().getDecorView();
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "今日关注券商板块") != null, 10000);

        View row = AdvisorAuthActivityTest.findText(root, "今日关注券商板块");
        // Climbs from the text to the first long-clickable ancestor, the view holding the row's
        // long-press listener.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The latest popup window is the menu the long press just showed.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View quote = AdvisorAuthActivityTest.findText(menu.getContentView(), "引用");
        // Climbs likewise to the ancestor that holds the entry's click listener.
        while (!quote.hasOnClickListeners()) {
            quote = (View) quote.getParent();
        }
        quote.performClick();

        assertTrue(root.findViewById(ViewResIds.referenceContainer).isShown());
        assertEquals("今日关注券商板块", ((TextView) root.findViewById(ViewResIds.referenceText)).getText().toString());
    }

    @Test
    public void theLongPressMenuShowsAboveThePressedMessage() throws Exception {
        services.im.sendText("adv_zhang", "GROUP", "1001", "今日关注券商板块");
        View root = openChat().getWindow().getDecorView();
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "今日关注券商板块") != null, 10000);

        View row = AdvisorAuthActivityTest.findText(root, "今日关注券商板块");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // Runs the main looper's pending work so the popup is laid out and placed before locations
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.advisor_message_action_menu);
        int[] menuAt = new int[2];
        int[] rowAt = new int[2];
        menu.getLocationOnScreen(menuAt);
        row.getLocationOnScreen(rowAt);
        // The menu's bottom edge must not pass the row's top: a menu at y 300 with height 120 ends
        // at 420, which passes over a row at 450 and fails over a row at 400.
        assertTrue(menuAt[1] + " + " + menu.getHeight() + " > " + rowAt[1], menuAt[1] + menu.getHeight() <= rowAt[1]);
    }

    @Test
    public void aPickedImageIsUploadedAndReachesTheGroup() throws Exception {
        AdvisorChatActivity activity = openChat();
        View root = activity.getWindow().getDecorView();
        UserServices.waitUntil(() -> root.findViewById(ViewResIds.moreButton) != null, 10000);
        root.findViewById(ViewResIds.moreButton).performClick();
        AdvisorAuthActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        // The picker is started for a result, so it is read from the activity's shadow, not the
        // application's.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UPImagePickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getIntExtra("source", -1)); // the album

        // A 40 by 30 PNG in the cache directory stands as the picked image.
        File image = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the result back as the picker would, with the file's path in the output extra.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("output", image.getPath()));
        UserServices.waitUntil(() -> !services.im.conversation("adv_zhang", "GROUP", "1001").isEmpty(), 10000);

        // The first entry of the group is the image message; its body is itself a JSON string
        // holding remoteUri.
        JSONObject sent = services.im.conversation("adv_zhang", "GROUP", "1001").get(0).getJSONObject("content");
        assertEquals("RC:ImgMsg", sent.getString("objectName"));
        Uri remote = Uri.parse(new JSONObject(sent.getString("body")).getString("remoteUri"));
        assertEquals("cdn.example", remote.getHost());
        // The remote path minus its leading slash is the key the upload store files the bytes
        // under, e.g. /a.png gives a.png; equal bytes show the file went up unchanged.
        assertArrayEquals(Files.readAllBytes(image.toPath()), services.uploads.uploaded(remote.getPath().substring(1)));
    }

    @Test
    public void atNightTheInputsHintAndTypedTextReadOnThePanel() throws Exception {
        // Called before the switch to night mode and again in finally, around the restore of the
        // mode AppConfig keeps, so later tests run in the stored mode.
        StartJobsTest.forgetActivities();
        UPApplication.applyDayNightMode(app, true, false);
        try {
            View root = openChat().getWindow().getDecorView();
            UserServices.waitUntil(() -> root.findViewById(ViewResIds.inputEditText) != null, 10000);
            EditText input = root.findViewById(ViewResIds.inputEditText);
            // The ground is the normal panel's colour, which must be a ColorDrawable for this
            // cast.
            int ground = ((ColorDrawable) root.findViewById(ViewResIds.normalPanel).getBackground()).getColor();
            // The hint is held to a ratio of 2, typed text to the usual body-text minimum of 4.5.
            assertTrue(Views.contrast(input.getCurrentHintTextColor(), ground) >= 2);
            // Text is typed first so the current text colour is the one for typed text.
            input.setText("请问仓位");
            assertTrue(Views.contrast(input.getCurrentTextColor(), ground) >= 4.5);
        } finally {
            StartJobsTest.forgetActivities();
            UPApplication.applyDayNightMode(app, AppConfig.isNightMode(app), false);
        }
    }

    @Test
    public void aLoginPopupTheUserClosedIsNotShownAgainOnceLoggedIn() throws Exception {
        // A bare activity only hosts the popup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvisorHelper helper = new AdvisorHelper();
        // Logged out and waited for, so the first popup is shown in the logged-out state and then
        // closed by the user.
        UserManager.logout(app, null);
        UserServices.waitUntil(() -> !UserManager.isLoggedIn(app), 10000);
        helper.showPopup(activity, new EnterGroupInfo()).dismissPopup();

        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        // The same helper is used, so what it recorded of the closed popup carries over; null
        // means nothing was shown.
        assertNull(helper.showPopup(activity, new EnterGroupInfo()));
    }

    @Test
    public void aRecalledMessageReachesTheRecallListener() {
        // A one-element array lets the lambda hand the recall out.
        RecallMessageContent[] told = new RecallMessageContent[1];
        RongCloudServer.getInstance(app).addRecallMessageListener((message, recall) -> told[0] = recall);
        // The listener stored in RongCoreClient's static recallListener field is read by
        // reflection and called as the IM client would on a recall.
        IRongCoreListener.OnRecallMessageListener recallListener = ReflectionHelpers.getStaticField(RongCoreClient.class, "recallListener");
        recallListener.onMessageRecalled(
                Message.obtain("1001", Conversation.ConversationType.GROUP, TextMessage.obtain("今日关注券商板块")),
                new RecallNotificationMessage("adv_zhang", 1700000000000L, "RC:TxtMsg"));
        // Operator and time given in the recall notice must reach the listener's content
        // unchanged.
        assertEquals("adv_zhang", told[0].operatorId);
        assertEquals(1700000000000L, told[0].recallTime);
    }

    private AdvisorChatActivity openChat() throws Exception {
        AdvisorAuthActivity auth = Robolectric.buildActivity(AdvisorAuthActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/chat?type=1&targetId=1001"))).setup().get();
        // The auth activity decides asynchronously once logged in, so the test waits for it to
        // finish before popping the started intent.
        UserServices.waitUntil(auth::isFinishing, 10000);
        Intent chat = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AdvisorChatActivity.class, chat).setup().get();
    }
}
