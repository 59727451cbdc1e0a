package com.velrodor.sdk.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.velrodor.advisor.R;
import com.velrodor.service.UserSessionManager;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The version-change dialog: its switch takes the version the server binds the account to. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theVersionChangeDialogSwitchesToTheVersionTheServerBindsTheAccountTo() throws Exception {
        UserServices services = new UserServices(app);
        try {
            UserServices.login(app, UserServices.PHONE, UserServices.PASSWORD);
            StandIns.set(UserSessionManager.class, "sInstance", null);
            UserSessionManager.init(app);
            Robolectric.buildActivity(Activity.class).setup();
            services.server.setRegChannel(UserServices.USER, 7031);
            UserSessionManager.getInstance(app).onVersionChanged("7031", "专业版");

            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.up_dialog_positive).performClick();
            UserServices.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return "7031".equals(UserManager.getUser(app).version);
            }, 10000);
        } finally {
            services.stop(app);
        }
    }
}
