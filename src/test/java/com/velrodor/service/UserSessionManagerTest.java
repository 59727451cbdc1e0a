package com.velrodor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.taf.login.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A session ended by the user service (USER_TOKEN_EXPIRED_ACTION, sent by the user SDK when the
 * server refuses the token): the visible screen asks to log in again and leads to the login; with
 * no screen in front the question waits for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The manager is a process singleton; each test starts its own.
        StandIns.set(UserSessionManager.class, "sInstance", null);
        UserSessionManager.init(app);
    }

    private void expireSession() {
        app.sendBroadcast(new Intent("USER_TOKEN_EXPIRED_ACTION").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void anEndedSessionAsksToLogInAgain() {
        Robolectric.buildActivity(Activity.class).setup();
        expireSession();

        Dialog dialog = shownDialog();
        assertEquals(app.getString(R.string.token_expire_dialog_content), ((TextView) dialog.findViewById(R.id.up_dialog_message)).getText().toString());
        dialog.findViewById(R.id.up_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("velrodor://user/login", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoScreenInFrontTheQuestionWaitsForTheNextOne() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause();
        expireSession();
        assertNull(shownDialog());

        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownDialog() != null);
    }
}
