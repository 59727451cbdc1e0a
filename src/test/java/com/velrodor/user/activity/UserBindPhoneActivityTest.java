/*
 * Covers the phone binding screen in three states: logged in with no phone, logged in with a phone
 * already bound, and not logged in. setUp adds USER to the server with a null phone, next to the
 * account UserServices already creates, and tearDown logs out and stops the services. The binding
 * test reads back the SMS code the server issued, so no real message is sent.
 */
package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * velrodor://user/bind: a logged-in user without a phone binds one.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBindPhoneActivityTest {
    private static final String USER = "up20002";
    private static final String NEW_PHONE = "13900139000";
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        // The null phone makes this the account that can still bind; the UserServices account has
        // PHONE and covers the already-bound case.
        services.server.addAccount(USER, null, "secret99", "新股民");
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void bindsAPhone() throws Exception {
        UserServices.login(app, USER, "secret99");
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://user/bind"));
        ResolveInfo target = app.getPackageManager().resolveActivity(route, 0);
        assertEquals(UserBindPhoneActivity.class.getName(), target.activityInfo.name);
        ActivityController<UserBindPhoneActivity> controller = Robolectric.buildActivity(UserBindPhoneActivity.class, route).setup();
        UserBindPhoneActivity activity = controller.get();
        UserEditText phone = activity.findViewById(R.id.bind_phone_input);
        UserSmsCodeView code = activity.findViewById(R.id.bind_phone_sms_code);

        phone.setText(NEW_PHONE);
        code.getSendButton().performClick();
        // The code is requested from the server only after the countdown has started.
        UserServices.waitUntil(code::isCountingDown, 10000);
        code.setText(services.server.lastSmsCode(NEW_PHONE));
        // With both the phone and the code filled in, submit must be enabled.
        assertTrue(activity.findViewById(R.id.bind_phone_submit).isEnabled());
        activity.findViewById(R.id.bind_phone_submit).performClick();
        UserServices.waitUntil(activity::isFinishing, 10000);
        assertEquals(app.getString(R.string.user_bind_phone_success), ShadowToast.getTextOfLatestToast());
        // The server's record, not just the toast, must show the new phone for USER.
        assertEquals(NEW_PHONE, services.server.phoneOf(USER));
        controller.pause().stop().destroy();
    }

    @Test
    public void tellsAUserWithAPhoneThatItIsBound() throws Exception {
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        ActivityController<UserBindPhoneActivity> controller = Robolectric.buildActivity(UserBindPhoneActivity.class).setup();
        // With a phone already bound, setup alone must finish the activity and show the
        // bound-phone toast, with no input.
        assertTrue(controller.get().isFinishing());
        assertEquals("已绑定手机号", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void sendsALoggedOutUserToTheLogin() throws Exception {
        ActivityController<UserBindPhoneActivity> controller = Robolectric.buildActivity(UserBindPhoneActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        // The started intent is resolved through the package manager instead of read from its
        // component, so the test passes whether it names the login activity directly or only by
        // route.
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        controller.pause().stop().destroy();
    }
}
