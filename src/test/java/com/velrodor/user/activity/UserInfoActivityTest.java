/*
 * Checks the user info screen for the account that UserServices creates, logged in by USER before
 * each test. The first test checks that the screen shows the nickname, id and phone, offers to
 * bind WeChat and QQ, and that logout asks for confirmation before ending the session. The second
 * unbinds the phone from outside the screen with UserUnbindPhoneActivityTest.unbindPhone and
 * checks that the phone row updates and leads to binding a new phone.
 */
package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.R;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void showsTheUserAndLogsOut() throws Exception {
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity activity = controller.get();
        // The nickname is shown in the explain view, and the uid and phone in their own rows.
        assertEquals(UserServices.NICKNAME, ((TextView) activity.findViewById(R.id.up_user_info_explain_tv)).getText().toString());
        assertEquals(UserServices.USER, ((TextView) activity.findViewById(R.id.up_user_info_username_tv)).getText().toString());
        assertEquals(UserServices.PHONE, ((TextView) activity.findViewById(R.id.up_user_info_mobile_tv)).getText().toString());
        // no WeChat nor QQ bound: their rows offer to bind
        assertEquals("去绑定", ((TextView) activity.findViewById(R.id.up_user_info_weixin_tv)).getText().toString());
        assertEquals("去绑定", ((TextView) activity.findViewById(R.id.up_user_info_qq_tv)).getText().toString());

        activity.findViewById(R.id.up_user_info_logout_btn).performClick();
        // The confirmation dialog is read right after the click, with no wait.
        assertEquals(app.getString(R.string.up_user_confirm_logout_tip), UserServices.dialogMessage());
        // Only the positive button ends the session; after it the activity finishes and isLoggedIn
        // must turn false.
        ShadowDialog.getLatestDialog().findViewById(R.id.up_dialog_positive).performClick();
        UserServices.waitUntil(activity::isFinishing, 10000);
        assertFalse(UserManager.isLoggedIn(app));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPhoneUnboundElsewhereIsBoundAnewFromThePhoneRow() throws Exception {
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // The screen is already open when the phone is unbound, so the row has to update by
        // itself; the wait polls until its text equals the unbound label.
        UserUnbindPhoneActivityTest.unbindPhone(services);
        TextView phone = controller.get().findViewById(R.id.up_user_info_mobile_tv);
        UserServices.waitUntil(() -> app.getString(R.string.up_user_info_unbind).contentEquals(phone.getText()), 10000);

        controller.get().findViewById(R.id.up_user_info_mobile_layout).performClick();
        // The default of true makes this fail unless the started intent carries KEY_HAS_BIND_PHONE
        // explicitly set to false.
        assertFalse(shadowOf(controller.get()).getNextStartedActivity().getBooleanExtra(UserChangeBindPhoneActivity.KEY_HAS_BIND_PHONE, true));
    }
}
