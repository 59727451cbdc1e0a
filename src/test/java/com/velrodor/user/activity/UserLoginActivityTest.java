package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrodor.StartJobsTest;
import com.velrodor.UPApplication;
import com.velrodor.Views;
import com.velrodor.common.AppConfig;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.R;
import com.velrodor.user.UserServices;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        // The route velrodor://user/login opens this screen.
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://user/login"));
        ResolveInfo target = app.getPackageManager().resolveActivity(route, 0);
        assertEquals(UserLoginActivity.class.getName(), target.activityInfo.name);
        // Building with the route intent gives the activity the same data that following the route
        // would.
        ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class, route).setup();
        UserLoginActivity activity = controller.get();
        UserEditText account = activity.findViewById(R.id.up_user_login_username_edit);
        UserPasswordView password = activity.findViewById(R.id.up_user_login_password_edit);
        TextView login = activity.findViewById(R.id.up_user_login_btn);

        // Empty fields show the app's hints and leave the button off.
        assertEquals(app.getString(R.string.up_user_name_hint_text), account.getHint().toString());
        assertEquals(app.getString(R.string.up_user_pass_hint_text), password.getHint().toString());
        assertFalse(login.isEnabled());

        ((CheckBox) activity.findViewById(R.id.up_user_login_privacy_checkbox)).setChecked(true);
        account.setText(UserServices.PHONE);
        password.setText("wrong-one");
        // The button turns on with the privacy box checked and both fields filled, even though the
        // password is wrong.
        assertTrue(login.isEnabled());
        login.performClick();
        UserServices.waitUntil(() -> UserServices.dialogMessage() != null, 10000);
        // The wrong password must produce the account-error dialog and leave no session behind.
        assertEquals(app.getString(R.string.up_user_err_msg_login_account_error), UserServices.dialogMessage());
        assertFalse(UserManager.isLoggedIn(app));

        // The retry uses the same activity; only the password changes.
        password.setText(UserServices.PASSWORD);
        login.performClick();
        UserServices.waitUntil(activity::isFinishing, 10000);
        assertEquals(app.getString(R.string.up_user_toast_login_success), ShadowToast.getTextOfLatestToast());
        // Login was by phone, yet the session's uid must be the USER id.
        assertEquals(UserServices.USER, UserManager.getUser(app).getUid());
        controller.pause().stop().destroy();
    }

    @Test
    public void atNightTheFieldsHintsAndTypedTextReadOnTheirGround() throws Exception {
        StartJobsTest.forgetActivities();
        // Night mode is switched on before the activity is built, so the activity is created
        // already in night mode.
        UPApplication.applyDayNightMode(app, true, false);
        try {
            UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://user/login"))).setup().get();
            UserEditText account = activity.findViewById(R.id.up_user_login_username_edit);
            UserPasswordView password = activity.findViewById(R.id.up_user_login_password_edit);
            // The field's background is a ColorDrawable, and its color is the ground that the text
            // and hint colors are measured against.
            int ground = ((ColorDrawable) account.getBackground()).getColor();
            account.setText(UserServices.PHONE);
            // Typed text must reach a contrast of at least 4.5 against the ground and the hint at
            // least 2, as Views.contrast computes them.
            assertTrue(Views.contrast(account.getEditText().getCurrentTextColor(), ground) >= 4.5);
            assertTrue(Views.contrast(password.getEditText().getCurrentHintTextColor(), ground) >= 2);
            TextView show = password.findViewById(R.id.up_user_password_show_switch);
            // The show switch is measured against the password view's own background, which is
            // read separately from the account field's.
            assertTrue(Views.contrast(show.getCurrentTextColor(), ((ColorDrawable) password.getBackground()).getColor()) >= 4.5);
        } finally {
            StartJobsTest.forgetActivities();
            // Restores the mode AppConfig records for the app, so later tests are not left in
            // night mode.
            UPApplication.applyDayNightMode(app, AppConfig.isNightMode(app), false);
        }
    }
}
