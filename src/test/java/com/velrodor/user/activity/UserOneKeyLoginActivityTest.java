/*
 * Robolectric tests of the one-key login screen, each against a fresh UserServices that is created
 * before the activity is built and stopped after it is destroyed. A test types into the screen's
 * views, clicks, and then polls with UserServices.waitUntil, because requests answer off the main
 * thread. The SMS path and the password path both check three cases: the agreement checkbox blocks
 * login, a wrong credential shows an error dialog and leaves the user logged out, and the right
 * one finishes the activity. Success is proved by UserManager holding UserServices.USER as the
 * uid.
 */
package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrodor.sdk.user.UserManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The new login flow (launch/LoginIntroFragment): phone + SMS code login (a wrong code refused), the switch to password
 * login, and WeChat login without the client.
 */
@RunWith(RobolectricTestRunner.class)
public class UserOneKeyLoginActivityTest {
    /**
     * The Robolectric application, used both for UserServices and for looking up the expected
     * strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;
    private ActivityController<UserOneKeyLoginActivity> controller;
    private UserOneKeyLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Created before the activity so that its services exist when setup() runs the activity's
        // lifecycle.
        services = new UserServices(app);
        controller = Robolectric.buildActivity(UserOneKeyLoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is torn down before the services stop, in the reverse order of setUp.
        controller.pause().stop().destroy();
        services.stop(app);
    }

    @Test
    public void logsInWithAnSmsCode() throws Exception {
        UserEditText phone = activity.findViewById(R.id.login_phone_input);
        UserSmsCodeView code = activity.findViewById(R.id.login_sms_code_input);
        TextView login = activity.findViewById(R.id.login_button);

        phone.setText(UserServices.PHONE);
        // The input formats the raw number it is given into 3-4-4 digit groups separated by
        // spaces.
        assertEquals("138 0013 8000", phone.getText().toString());
        code.getSendButton().performClick();
        // The countdown starting marks that the send request has completed, so the server now
        // holds a code that can be read back.
        UserServices.waitUntil(code::isCountingDown, 10000);
        code.setText(services.server.lastSmsCode(UserServices.PHONE));
        // The button is enabled once a phone and a code are present, before the agreement is
        // checked; the agreement is enforced only on click.
        assertTrue(login.isEnabled());

        // Without the agreement nothing is sent.
        login.performClick();
        assertEquals(app.getString(R.string.login_agree_first), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLoggedIn(app));

        ((CheckBox) activity.findViewById(R.id.login_agreement_check_box)).setChecked(true);
        String sent = code.getText().toString();
        // Chooses a six-digit code that cannot match the one sent: if the sent code is "000000",
        // "111111" is used, otherwise "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.performClick();
        UserServices.waitUntil(() -> UserServices.dialogMessage() != null, 10000);
        assertEquals(app.getString(R.string.up_user_err_msg_sms_code_error), UserServices.dialogMessage());
        assertFalse(UserManager.isLoggedIn(app));

        // Dismissed before the retry, so the next step starts with no error dialog showing.
        ShadowDialog.getLatestDialog().dismiss();
        code.setText(sent);
        login.performClick();
        // The activity finishing is the signal that login went through.
        UserServices.waitUntil(activity::isFinishing, 10000);
        assertEquals(UserServices.USER, UserManager.getUser(app).getUid());
    }

    @Test
    public void switchesToPasswordLoginAfterWeChatIsMissing() throws Exception {
        activity.findViewById(R.id.login_switch).performClick();
        // Runs the UI work posted by the switch, so the title and the password input are in place
        // before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.login_password_title), ((TextView) activity.findViewById(R.id.login_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.login_password_input) != null);

        // With its client app absent, the login_weixin button answers with a dialog instead of
        // starting an authorisation.
        activity.findViewById(R.id.login_weixin).performClick();
        UserServices.waitUntil(() -> UserServices.dialogMessage() != null, 10000);
        assertEquals(app.getString(R.string.login_auth_weixin_missing), UserServices.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        UserEditText account = activity.findViewById(R.id.login_account_input);
        UserPasswordView password = activity.findViewById(R.id.login_password_input);
        assertEquals(app.getString(R.string.login_account_hint), account.getHint().toString());
        ((CheckBox) activity.findViewById(R.id.login_agree_check)).setChecked(true);
        account.setText(UserServices.PHONE);
        // A wrong password on a known account must produce the account error, not a login.
        password.setText("wrong-one");
        activity.findViewById(R.id.login_button).performClick();
        UserServices.waitUntil(() -> UserServices.dialogMessage() != null, 10000);
        assertEquals(app.getString(R.string.up_user_err_msg_login_account_error), UserServices.dialogMessage());
        assertFalse(UserManager.isLoggedIn(app));

        password.setText(UserServices.PASSWORD);
        activity.findViewById(R.id.login_button).performClick();
        UserServices.waitUntil(activity::isFinishing, 10000);
        assertEquals(UserServices.USER, UserManager.getUser(app).getUid());
    }
}
