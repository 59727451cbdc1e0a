package com.velrodor.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.advisor.activity.AdvisorChatSettingActivity;
import com.velrodor.user.UserServices;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The advisor in his group's chat: a member's long-pressed message offers mute, private chat and
 * review besides quote, and each reaches the group service, the chat or the IM server; the settings
 * button opens the group's switches as the group service has them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorChatModerationTest {
    private Application app;
    private AdvisorServices services;
    private AdvisorChatActivity chat;
    private View root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        services = new AdvisorServices(app);
        services.users.server.addAccount("adv_zhang", "13900139000", "teach88", "张老师");
        services.groups.grantRight("1001", UserServices.USER);
        services.loginAndConnect(app, "adv_zhang", "teach88");
        // a member's text as the app sends it (its expansion may change later)
        services.im.send(UserServices.USER, "GROUP", "1001", new JSONObject().put("objectName", "RC:TxtMsg")
                .put("body", new JSONObject().put("content", "明天还能买吗").toString()), true);
        openChat();
    }

    /** Opens the group's chat by its link, as the app does, and waits for the member's message. */
    private void openChat() throws Exception {
        AdvisorAuthActivity auth = Robolectric.buildActivity(AdvisorAuthActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/chat?type=1&targetId=1001"))).setup().get();
        UserServices.waitUntil(auth::isFinishing, 10000);
        chat = Robolectric.buildActivity(AdvisorChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        root = chat.getWindow().getDecorView();
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "明天还能买吗") != null, 10000);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void mutingAMemberReachesTheGroupService() throws Exception {
        pick("禁言");
        ShadowDialog.getLatestDialog().findViewById(R.id.up_dialog_positive).performClick();
        UserServices.waitUntil(() -> ("禁言用户" + UserServices.USER + "成功").equals(ShadowToast.getTextOfLatestToast()), 10000);

        // the chat opened again has the member muted, as the group service keeps it
        openChat();
        UserServices.waitUntil(() -> entry("取消禁言") != null, 10000);
    }

    @Test
    public void privateChatOpensAChatWithTheSender() throws Exception {
        pick("私聊");
        Uri link = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("3", link.getQueryParameter("type"));
        assertEquals(UserServices.USER, link.getQueryParameter("targetId"));
        assertEquals("1001", link.getQueryParameter("groupId"));
    }

    @Test
    public void rejectingAMessageInReviewMarksItOnTheImServer() throws Exception {
        pick("审核不通过");
        ShadowDialog.getLatestDialog().findViewById(R.id.up_dialog_positive).performClick();
        UserServices.waitUntil(() -> services.im.conversation("adv_zhang", "GROUP", "1001").get(0).has("expansion"), 10000);
        JSONObject expansion = services.im.conversation("adv_zhang", "GROUP", "1001").get(0).getJSONObject("expansion");
        assertEquals("1", expansion.getString("verifyProhibit"));
    }

    @Test
    public void theSettingsButtonShowsTheGroupsSwitchesAsTheGroupServiceHasThem() throws Exception {
        root.findViewById(R.id.setting_button).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        View settings = Robolectric.buildActivity(AdvisorChatSettingActivity.class, intent).setup().get().getWindow().getDecorView();
        for (String label : new String[]{"是否开启群聊", "是否展示群聊人数", "是否开启私聊"}) {
            View row = (View) AdvisorAuthActivityTest.findText(settings, label).getParent();
            assertTrue(label, ((CompoundButton) row.findViewById(R.id.setting_switch)).isChecked());
        }
    }

    /** Long-presses the member's message and taps that entry of the menu. */
    private void pick(String label) {
        entry(label).performClick();
    }

    /** Long-presses the member's message and gives that entry of the menu, null when the menu has none. */
    private View entry(String label) {
        View row = AdvisorAuthActivityTest.findText(root, "明天还能买吗");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        // a menu left open by an earlier call keeps what it was shown with (a long press does not rebuild it): close it first
        PopupWindow open = shadowOf(app).getLatestPopupWindow();
        if (open != null) {
            open.dismiss();
        }
        row.performLongClick();
        View entry = AdvisorAuthActivityTest.findText(shadowOf(app).getLatestPopupWindow().getContentView(), label);
        while (entry != null && !entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        return entry;
    }
}
