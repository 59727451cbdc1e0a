/*
 * Checks that the message-settings switch mirrors the system's notification permission. The state
 * is set on the shadow NotificationManager before the screen is created, and changed again before
 * a pause/resume. AppConfig's push-shield flag must always be the inverse of that state, and
 * tapping the status must open the system's app notification settings.
 */
package com.velrodor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Message settings (velrodor://message/settings): the switch shows the system's notification
 * state each time the screen comes back, push shielding follows it, and turning it on leads to the
 * system's notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsActivityTest {

    @Test
    public void theSwitchFollowsTheSystemStateAcrossVisits() {
        // The activity is built but not yet set up, so the notification state can be fixed before
        // the screen reads it.
        ActivityController<MessageSettingsActivity> controller = Robolectric.buildActivity(MessageSettingsActivity.class);
        MessageSettingsActivity activity = controller.get();
        NotificationManager manager = (NotificationManager) activity.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        controller.setup();

        TextView status = activity.findViewById(R.id.up_message_settings_notice_status_tv);
        assertEquals(activity.getString(R.string.up_message_activity_settings_close), status.getText().toString());
        // With notifications off, push is marked as shielded.
        assertTrue(AppConfig.isShieldPush(activity));

        status.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Only the action is checked, not the extras that name the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());

        // Back from the system settings with notifications on.
        shadowOf(manager).setNotificationsEnabled(true);
        // A pause followed by a resume is all it takes for the screen to re-read the system state.
        // Nothing is recreated, so the same status view is checked.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.up_message_activity_settings_open), status.getText().toString());
        // Turning notifications on clears the shield flag.
        assertFalse(AppConfig.isShieldPush(activity));
    }
}
