/*
 * Robolectric tests of registration, each against a fresh UserServices. Registering is followed by
 * an automatic login. If that login succeeds, a nickname page opens, and confirming it finishes
 * the activity. If it fails, an alert shows and the form stays. fillInTheForm drives the shared
 * part, from the phone through the SMS code, password and agreement, reading the code back from
 * the server. The results are checked on the server's records as well as in the UI.
 */
package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;
import android.widget.CheckBox;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.taf.protocol.CRM.LoginRsp;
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

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {
    /**
     * Both tests register this phone, and the server is looked up by it afterwards.
     */
    private static final String NEW_PHONE = "13900139000";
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
    public void registersLogsInAndSetsTheNickname() throws Exception {
        // Each test builds its own activity, because the failure test must install its login route
        // before the activity exists.
        ActivityController<UserRegisterActivity> controller = Robolectric.buildActivity(UserRegisterActivity.class).setup();
        UserRegisterActivity activity = controller.get();
        Button register = activity.findViewById(R.id.up_user_register_confirm_btn);
        fillInTheForm(activity);
        assertTrue(register.isEnabled());
        register.performClick();

        // Registered, logged in, then asked for a nickname.
        UserServices.waitUntil(() -> activity.findViewById(R.id.up_user_register_set_name_edit) != null, 10000);
        String userName = services.server.userOfPhone(NEW_PHONE);
        assertNotNull(userName);
        // The password typed in fillInTheForm is the one the server stored for the new account.
        assertTrue(services.server.checkPassword(userName, "newpass99"));
        assertEquals(userName, UserManager.getUser(app).getUid());

        ((UserEditText) activity.findViewById(R.id.up_user_register_set_name_edit)).setText("新股民");
        activity.findViewById(R.id.up_user_register_set_name_confirm_btn).performClick();
        UserServices.waitUntil(activity::isFinishing, 10000);
        // The nickname confirmed on the page is the one saved on the server for that account.
        assertEquals("新股民", services.server.nickNameOf(userName));
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedLoginAfterRegisterShowsAnAlert() throws Exception {
        // Replaces the crm_login/commonLogin route so every login answers code -100. The
        // registration request itself is untouched.
        services.standIns.taf.addRoute("crm_login", "commonLogin",
                (request, response) -> response.put("rsp", new LoginRsp(-100, "服务异常", null, null, "", "", 0, 0, 0)));
        ActivityController<UserRegisterActivity> controller = Robolectric.buildActivity(UserRegisterActivity.class).setup();
        UserRegisterActivity activity = controller.get();
        fillInTheForm(activity);
        activity.findViewById(R.id.up_user_register_confirm_btn).performClick();

        // Registered, but not logged in: the login's error shows and the form stays.
        UserServices.waitUntil(() -> UserServices.dialogMessage() != null, 10000);
        // The dialog shows the app's own login service error string, not the text carried in the
        // LoginRsp.
        assertEquals(activity.getString(R.string.up_user_err_msg_login_service_error), UserServices.dialogMessage());
        // The account exists even though the login failed.
        assertNotNull(services.server.userOfPhone(NEW_PHONE));
        // No nickname page: a failed login keeps the registration form on screen.
        assertNull(activity.findViewById(R.id.up_user_register_set_name_edit));
        controller.pause().stop().destroy();
    }

    /** Types NEW_PHONE, the SMS code the server sent it, the password "newpass99", and agrees. */
    private void fillInTheForm(UserRegisterActivity activity) throws Exception {
        UserSmsCodeView code = activity.findViewById(R.id.up_user_register_get_code_view);
        ((UserEditText) activity.findViewById(R.id.up_user_register_edit_phone)).setText(NEW_PHONE);
        code.getSendButton().performClick();
        // Waits for the send to complete so the server has a code for NEW_PHONE before it is read.
        UserServices.waitUntil(code::isCountingDown, 10000);
        code.setText(services.server.lastSmsCode(NEW_PHONE));
        ((UserPasswordView) activity.findViewById(R.id.up_user_register_password_view)).setText("newpass99");
        ((CheckBox) activity.findViewById(R.id.up_user_register_checkbox)).setChecked(true);
    }
}
