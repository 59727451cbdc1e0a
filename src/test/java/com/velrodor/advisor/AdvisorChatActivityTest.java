package com.velrodor.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.velrodor.ViewResIds;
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

import java.util.List;

/**
 * In an open group chat: what the user sends shows and reaches the group, what the advisor sends shows;
 * the group settings reach the group service.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorChatActivityTest {
    private Application app;
    private AdvisorServices services;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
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
        AdvisorAuthActivity auth = Robolectric.buildActivity(AdvisorAuthActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/chat?type=1&targetId=1001"))).setup().get();
        UserServices.waitUntil(auth::isFinishing, 10000);
        Intent chat = shadowOf(app).getNextStartedActivity();
        AdvisorChatActivity activity = Robolectric.buildActivity(AdvisorChatActivity.class, chat).setup().get();
        View root = activity.getWindow().getDecorView();

        UserServices.waitUntil(() -> root.findViewById(ViewResIds.inputEditText) != null, 10000);
        EditText input = root.findViewById(ViewResIds.inputEditText);
        input.setText("请问仓位 \uD83D\uDE00");
        root.findViewById(ViewResIds.sendButton).performClick();
        UserServices.waitUntil(() -> input.getText().length() == 0, 10000);
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "请问仓位 \uD83D\uDE00") != null, 10000);

        List<JSONObject> group = services.im.conversation("adv_zhang", "GROUP", "1001");
        assertEquals(1, group.size());
        assertTrue(group.get(0).toString(), group.get(0).toString().contains("请问仓位 \uD83D\uDE00"));

        services.im.sendText("adv_zhang", "GROUP", "1001", "控制仓位，逢低关注");
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "控制仓位，逢低关注") != null, 10000);
    }

    @Test
    public void turningGroupChatOffInTheSettingsMutesTheGroup() throws Exception {
        Intent intent = new Intent(app, AdvisorChatSettingActivity.class).putExtra("title", "价值投资圈").putExtra("group_id", "1001")
                .putExtra("group", true);
        AdvisorChatSettingActivity activity = Robolectric.buildActivity(AdvisorChatSettingActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(AdvisorAuthActivityTest.findText(root, "价值投资圈设置"));

        CompoundButton groupSwitch = root.findViewById(R.id.setting_switch);
        assertTrue(groupSwitch.isChecked());
        groupSwitch.setPressed(true);
        groupSwitch.performClick();
        UserServices.waitUntil(() -> services.im.conversation("adv_zhang", "GROUP", "1001").toString().contains("banPublicSay"), 10000);
    }
}
