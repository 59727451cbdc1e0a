/*
 * Passes a laid-out text view to ScreenshotShareUtil.shareScreenshot. It checks that a non-empty
 * image is saved and that the long image share screen starts with that file's path in its path
 * extra. Storage permissions are granted first.
 */
package com.velrodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velrodor.common.share.UPLongImageShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotShareUtilTest {

    @Test
    public void screenshotOfAViewOpensTheLongImageShareScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextView view = new TextView(activity);
        view.setText("600000");
        // The view is laid out by hand to 200x100 so that it has a size to capture, since a view
        // never laid out stays 0x0.
        view.layout(0, 0, 200, 100);

        ScreenshotShareUtil.shareScreenshot(activity, view);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UPLongImageShareActivity.class.getName(), started.getComponent().getClassName());
        File shot = new File(started.getStringExtra("path"));
        // The path extra has to point at a file that was written, not just be set.
        assertTrue(shot.length() > 0);
    }
}
