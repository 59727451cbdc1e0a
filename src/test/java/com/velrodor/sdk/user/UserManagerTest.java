/*
 * Runs two account scenarios against the services started by UserServices, stopping them in a
 * finally. The first logs in, rebuilds the UserSessionManager singleton and lets the server bind
 * the user to version 7031. It then fires a version change, presses the dialog's positive button,
 * and waits for the stored user's version to follow. The second logs in, resets the SDK, recreates
 * UPUserProvider, and checks that uid and nickname come back from storage.
 */
package com.velrodor.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.velrodor.advisor.R;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.sdk.user.internal.UPUserProvider;
import com.velrodor.service.UserSessionManager;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The version-change dialog: its switch takes the version the server binds the account to. The stored
 * profile is read back when the SDK starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theVersionChangeDialogSwitchesToTheVersionTheServerBindsTheAccountTo() throws Exception {
        UserServices services = new UserServices(app);
        try {
            UserServices.login(app, UserServices.PHONE, UserServices.PASSWORD);
            // Clearing the singleton makes init build a new session manager for this logged-in
            // session instead of reusing one from another test.
            StandIns.set(UserSessionManager.class, "sInstance", null);
            UserSessionManager.init(app);
            // A resumed activity is in the foreground before the version change shows its dialog.
            Robolectric.buildActivity(Activity.class).setup();
            // The server binding is set before the dialog, so the switch finds 7031 bound to USER.
            services.server.setRegChannel(UserServices.USER, 7031);
            UserSessionManager.getInstance(app).onVersionChanged("7031", "专业版");

            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.up_dialog_positive).performClick();
            // Each round idles the main looper so the switch's callbacks run. The wait ends once
            // getUser reports version 7031, and is limited to 10,000 ms.
            UserServices.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return "7031".equals(UserManager.getUser(app).version);
            }, 10000);
        } finally {
            services.stop(app);
        }
    }

    @Test
    public void theStoredProfileIsReadBackWhenTheSdkStartsAgain() throws Exception {
        UserServices services = new UserServices(app);
        try {
            UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
            // the app started again: a fresh SDK reads the stored user and profile
            UserServices.resetSdk();
            // The provider is created anew after resetSdk, so getUserInfo reads what login stored
            // rather than a value kept in memory.
            Robolectric.buildContentProvider(UPUserProvider.class).create();
            UPUserInfo info = UserApi.getUserInfo(app);
            assertEquals(UserServices.USER, info.uid);
            assertEquals(UserServices.NICKNAME, info.nickname);
        } finally {
            services.stop(app);
        }
    }
}
