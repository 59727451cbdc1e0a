/*
 * Tests that AdvisorAuthActivity, opened by a group chat link, decides where to go and then
 * finishes: to the login link when nobody is logged in, and to AdvisorChatActivity once the user
 * is logged in and holds group 1001's right. Each test builds fresh AdvisorServices over the
 * Robolectric application in setUp and stops them in tearDown. findText is the exact-text search
 * that the other tests in this package reuse to read screens.
 */
package com.velrodor.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdvisorAuthActivityTest {
    /**
     * type=1 and targetId=1001 name the group whose right the second test grants to the user.
     */
    private static final Uri CHAT = Uri.parse("velrodor://advisor/chat?type=1&targetId=1001");

    private Application app;
    private AdvisorServices services;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Built anew before each test and stopped after it, so nothing a test sends or grants
        // reaches the next one.
        services = new AdvisorServices(app);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void openingAChatLoggedOutAsksForLogin() {
        // setup() runs the activity through create, start and resume; when logged out it decides
        // at once, so isFinishing is asserted with no wait.
        AdvisorAuthActivity auth = Robolectric.buildActivity(AdvisorAuthActivity.class, new Intent(Intent.ACTION_VIEW, CHAT)).setup().get();

        assertTrue(auth.isFinishing());
        // Robolectric does not launch started activities; getNextStartedActivity pops the intent
        // the auth activity started, here compared by its data.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("velrodor://user/login", next.getData().toString());
    }

    @Test
    public void withLoginAndTheGroupsRightTheChatOpensWithItsHistory() throws Exception {
        // The right and the advisor's message are in place before login, so the chat already has a
        // message in its history when it opens.
        services.groups.grantRight("1001", UserServices.USER);
        services.im.sendText("adv_zhang", "GROUP", "1001", "早盘观点：控制仓位");
        services.loginAndConnect(app);

        ActivityController<AdvisorAuthActivity> auth = Robolectric.buildActivity(AdvisorAuthActivity.class, new Intent(Intent.ACTION_VIEW, CHAT)).setup();
        // Logged in, the auth activity decides asynchronously, so the test waits, up to 10000, for
        // it to finish.
        UserServices.waitUntil(() -> auth.get().isFinishing(), 10000);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(AdvisorChatActivity.class.getName(), chat.getComponent().getClassName());

        // The started intent is built into the chat activity by hand, as Robolectric would not
        // open it.
        AdvisorChatActivity activity = Robolectric.buildActivity(AdvisorChatActivity.class, chat).setup().get();
        View root = activity.getWindow().getDecorView();
        UserServices.waitUntil(() -> findText(root, "早盘观点：控制仓位") != null, 10000);
        // Checked only after the message appeared, so the title is read once the chat has loaded.
        assertNotNull(findText(root, "价值投资圈(128)"));
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, and the first
     * TextView whose characters equal the text wins. It gives null when nothing matches, which
     * callers use as the condition to wait on.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
