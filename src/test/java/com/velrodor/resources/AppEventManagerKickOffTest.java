/*
 * Drives AppEventManager with global broadcasts whose action is the market prefix plus a name,
 * each carrying a token extra, and watches both the local ACTION_L2_KICK_OFF event and the latest
 * shown dialog. AppEventManager keeps its wiring in static fields, so reset clears six of them by
 * reflection before and after every test. setUp then logs in through UserServices, calls init,
 * registers a local receiver for ACTION_L2_KICK_OFF, and brings a plain Activity up through setup.
 * Each test's marketSays idles the main looper, so receivers have run before it returns.
 */
package com.velrodor.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.advisor.R;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The market SDK's L2 login answers (velrodor.sdk.market.ACTION_L2_KICK_OFF / _LOGIN_SUCCESS, sent
 * by sdk.market.core.L2LoginManager with the session's token): a kick-off of the logged-in user's
 * session tells the screens (ACTION_L2_KICK_OFF) and shows the kicked-off dialog, whose 确定 signs
 * the device out; a new L2 login takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventManagerKickOffTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions of local kick-off broadcasts, in arrival order; a fresh list comes with each test
     * instance.
     */
    private final List<String> screenEvents = new ArrayList<>();
    /**
     * Started in setUp and stopped in tearDown before the static reset.
     */
    private UserServices services;

    /**
     * All static: each test starts its own wiring on its own application, and leaves none behind.
     */
    private static void reset() throws Exception {
        for (String name : new String[]{"initialized", "loginReceiver", "alarmReceiver", "lifecycleCallbacks", "topActivity", "kickOffDialog"}) {
            // getDeclaredField throws NoSuchFieldException if one of these names is missing, which
            // fails setUp and tearDown.
            Field field = AppEventManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Boolean fields go back to false, all others to null.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    @Before
    public void setUp() throws Exception {
        reset();
        services = new UserServices(app);
        // Logging in first means UserManager.getToken returns this session's token, which is what
        // the tests send as the matching token.
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        AppEventManager.init(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                screenEvents.add(intent.getAction());
            }
        }, new IntentFilter("ACTION_L2_KICK_OFF"));
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
        reset();
    }

    private void marketSays(String action, String token) {
        // setPackage limits the broadcast to this app's package; the idle that follows lets the
        // receivers run before the test continues.
        app.sendBroadcast(new Intent("velrodor.sdk.market." + action).setPackage(app.getPackageName()).putExtra("token", token));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when there is no dialog and when the latest one has been dismissed, so tests
        // can assert absence.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void aKickOffOfTheUsersSessionShowsTheDialogUntilTheNextLogin() {
        marketSays("ACTION_L2_KICK_OFF", UserManager.getToken(app));
        // Exactly one local kick-off event for a token that matches the session.
        assertEquals(1, screenEvents.size());
        Dialog dialog = shownDialog();
        assertEquals(app.getString(R.string.kickedOffMessage), ((TextView) dialog.findViewById(R.id.up_dialog_title)).getText().toString());

        // A login success with the same token dismisses that same dialog instance.
        marketSays("ACTION_L2_LOGIN_SUCCESS", UserManager.getToken(app));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmingTheKickOffSignsTheDeviceOut() throws Exception {
        marketSays("ACTION_L2_KICK_OFF", UserManager.getToken(app));
        shownDialog().findViewById(R.id.up_dialog_positive).performClick();
        // Waits up to 10000 ms for the user to be gone before checking the logged-in flag.
        UserServices.waitUntil(() -> UserManager.getUser(app) == null, 10000);
        assertFalse(UserManager.isLoggedIn(app));
    }

    @Test
    public void aKickOffOfAnotherSessionShowsNothing() {
        // A token that differs from the session's must give neither a local event nor a showing
        // dialog.
        marketSays("ACTION_L2_KICK_OFF", "another session");
        assertEquals(0, screenEvents.size());
        assertNull(shownDialog());
    }
}
