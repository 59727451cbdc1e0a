/*
 * Robolectric test that unbinds the logged-in account's phone on the unbind page. setUp logs
 * UserServices.USER in first. unbindPhone types the phone, sends and reads back the SMS code, and
 * submits. It returns without waiting, so the caller decides what to wait for. Success means the
 * page finishes and the server's phone for the user is empty.
 */
package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velrodor.user.R;
import com.velrodor.user.UserServices;
import com.velrodor.user.view.UserEditText;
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
public class UserUnbindPhoneActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        // Unbinding acts on the logged-in account, so each test starts logged in.
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    /** Unbinds the account's phone on the unbind page (code sent, typed, submitted); returns the page. */
    static ActivityController<UserUnbindPhoneActivity> unbindPhone(UserServices services) throws InterruptedException {
        ActivityController<UserUnbindPhoneActivity> unbind = Robolectric.buildActivity(UserUnbindPhoneActivity.class).setup();
        UserEditText phone = unbind.get().findViewById(R.id.unbind_phone);
        UserSmsCodeView code = unbind.get().findViewById(R.id.unbind_sms_code);
        phone.setText(UserServices.PHONE);
        code.getSendButton().performClick();
        // Waits for the send to complete so the server has a code for PHONE before it is read.
        UserServices.waitUntil(code::isCountingDown, 10000);
        code.setText(services.server.lastSmsCode(UserServices.PHONE));
        // No wait after the submit; the caller waits on the page's outcome.
        unbind.get().findViewById(R.id.unbind_submit).performClick();
        return unbind;
    }

    @Test
    public void unbindsTheBoundPhone() throws Exception {
        ActivityController<UserUnbindPhoneActivity> unbind = unbindPhone(services);
        UserServices.waitUntil(unbind.get()::isFinishing, 10000);
        // An empty string is how the server reports that no phone is bound.
        assertEquals("", services.server.phoneOf(UserServices.USER));
        unbind.pause().stop().destroy();
    }
}
