/*
 * Walks the forgotten-password flow end to end against the UserServices server with no one logged
 * in. The test enters the account's phone, requests and enters the SMS code the server issued, and
 * confirms. It then sets a new password in the reset field that appears on the same activity.
 * Success is judged by the activity finishing, its toast, and the server accepting the new
 * password for USER.
 */
package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.user.R;
import com.velrodor.user.UserServices;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserPasswordView;
import com.velrodor.user.view.UserSmsCodeView;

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
public class UserFindPasswordActivityTest {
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
    public void resetsAForgottenPassword() throws Exception {
        ActivityController<UserFindPasswordActivity> controller = Robolectric.buildActivity(UserFindPasswordActivity.class).setup();
        UserFindPasswordActivity activity = controller.get();
        UserEditText phone = activity.findViewById(R.id.up_user_sms_code_edit_phone);
        UserSmsCodeView code = activity.findViewById(R.id.up_user_sms_code_get_code_view);

        phone.setText(UserServices.PHONE);
        code.getSendButton().performClick();
        // The code is read from the server only after the countdown has started.
        UserServices.waitUntil(code::isCountingDown, 10000);
        code.setText(services.server.lastSmsCode(UserServices.PHONE));
        activity.findViewById(R.id.up_user_sms_code_confirm_btn).performClick();

        // The reset field is not on screen before the code is confirmed, so the wait polls until
        // its lookup stops returning null.
        UserServices.waitUntil(() -> activity.findViewById(R.id.up_user_reset_password_edit_password) != null, 10000);
        ((UserPasswordView) activity.findViewById(R.id.up_user_reset_password_edit_password)).setText("brandnew1");
        activity.findViewById(R.id.up_user_reset_password_confirm_btn).performClick();
        UserServices.waitUntil(activity::isFinishing, 10000);
        assertEquals(app.getString(R.string.up_user_reset_password_toast_success), ShadowToast.getTextOfLatestToast());
        // The account is looked up by USER although the flow used its phone, so the reset must
        // land on that account.
        assertTrue(services.server.checkPassword(UserServices.USER, "brandnew1"));
        controller.pause().stop().destroy();
    }
}
