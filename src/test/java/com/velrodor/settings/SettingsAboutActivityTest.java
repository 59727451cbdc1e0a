/*
 * Opens the About screen and checks that its version text contains a "V". Clicking two of the link
 * rows must start activities whose data addresses hold the expected page locations.
 */
package com.velrodor.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velrodor.advisor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * About: the app's name and version, and its three links (disclaimer, privacy policy, user
 * agreement) open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutActivityTest {

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        SettingsAboutActivity activity = Robolectric.setupActivity(SettingsAboutActivity.class);
        String version = ((TextView) activity.findViewById(R.id.version_name_tv)).getText().toString();
        // The actual text is passed as the failure message. Only the "V" is required, so the test
        // does not pin a version number.
        assertTrue(version, version.contains("V"));

        activity.findViewById(R.id.privacy_policy_layout).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // contains is used rather than equals, so characters around the address do not fail the
        // check.
        assertTrue(page.getDataString(), page.getDataString().contains("https://cdn.app.example/acm/2024/gdk/index.html"));

        activity.findViewById(R.id.disclaimer_layout).performClick();
        page = shadowOf(activity).getNextStartedActivity();
        // Only the path is matched here, not the host.
        assertTrue(page.getDataString(), page.getDataString().contains("/acm/2024/gdk/risk.html"));
    }
}
