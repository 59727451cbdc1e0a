/*
 * Drives the nickname and password screens against UserServices, which starts the user server and
 * logs the shared account in by phone before each test, then logs out and stops everything after
 * it. Each test types into the activity's views, clicks its button and waits with waitUntil, which
 * also runs the main looper. It then checks both the screen's outcome and the account the server
 * stores.
 */
package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.R;
import com.velrodor.user.UserServices;
import com.velrodor.user.view.UserEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Changing the nickname and the password of the logged-in user (from the user info screen).
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountChangesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        UserServices.login(app, UserServices.PHONE, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void changesTheNickname() throws Exception {
        // The current nickname arrives as an intent extra; the screen must show it, and while it
        // is unchanged Save stays disabled.
        Intent intent = new Intent(app, UserChangeNicknameActivity.class).putExtra(UserChangeNicknameActivity.KEY_NICK_NAME, UserServices.NICKNAME);
        ActivityController<UserChangeNicknameActivity> controller = Robolectric.buildActivity(UserChangeNicknameActivity.class, intent).setup();
        UserChangeNicknameActivity activity = controller.get();
        UserEditText nickname = activity.findViewById(R.id.up_user_change_nickname_edit);
        assertEquals(UserServices.NICKNAME, nickname.getText().toString());
        assertFalse(activity.findViewById(R.id.up_user_change_nickname_save).isEnabled());

        nickname.setText("价值投资者");
        activity.findViewById(R.id.up_user_change_nickname_save).performClick();
        // Finishing is taken as the sign that the save is done, so the server is read only after
        // it.
        UserServices.waitUntil(activity::isFinishing, 10000);
        // Login was by phone, but the server is queried by the USER id, so the new name must reach
        // the account that the phone belongs to.
        assertEquals("价值投资者", services.server.nickNameOf(UserServices.USER));
        // The controller is driven through to destroy so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void changesThePassword() throws Exception {
        ActivityController<UserChangePasswordActivity> controller = Robolectric.buildActivity(UserChangePasswordActivity.class).setup();
        UserChangePasswordActivity activity = controller.get();
        ((UserEditText) activity.findViewById(R.id.up_user_password_old_view)).setText("not-mine");
        ((UserEditText) activity.findViewById(R.id.up_user_password_new_view)).setText("changed77");
        ((UserEditText) activity.findViewById(R.id.up_user_password_confirm_view)).setText("changed77");
        // The old password is wrong while the new and confirm fields match, so the dialog that
        // follows must name the old password as the error.
        activity.findViewById(R.id.up_user_change_password_ok).performClick();
        UserServices.waitUntil(() -> UserServices.dialogMessage() != null, 10000);
        assertEquals(app.getString(R.string.up_user_change_password_old_password_error), UserServices.dialogMessage());
        // Dismissed before the retry so the error dialog is no longer showing when the next dialog
        // is awaited.
        ShadowDialog.getLatestDialog().dismiss();

        ((UserEditText) activity.findViewById(R.id.up_user_password_old_view)).setText(UserServices.PASSWORD);
        // Only the old password changes; the new and confirm fields still hold changed77.
        activity.findViewById(R.id.up_user_change_password_ok).performClick();
        // A dialog with a confirm button marks the end of a successful change.
        UserServices.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.up_user_btn_confirm) != null, 10000);
        // The server's account must now accept changed77.
        assertTrue(services.server.checkPassword(UserServices.USER, "changed77"));
        // The new password logs the user out; the dialog leads to the login screen.
        assertFalse(UserManager.isLoggedIn(app));
        ShadowDialog.getLatestDialog().findViewById(R.id.up_user_btn_confirm).performClick();
        // The intent started by the confirm click must point at the login screen.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
