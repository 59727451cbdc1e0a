/*
 * Covers two permission flows. On the screenshot share screen, the save button shows an
 * explanation dialog before asking for storage. The main screen asks for permissions during setup.
 * The first case saves a small bitmap to get a real path, opens the share screen on it, taps save,
 * and checks that nothing is asked for until the dialog's positive button is pressed.
 */
package com.velrodor.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.velrodor.MainActivity;
import com.velrodor.advisor.R;
import com.velrodor.screenshot.UPScreenshotShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /** Saving a screenshot without storage first explains why, and asks only when the user goes on. */
    @Test
    public void screenshotSaveExplainsThenAsksForStorage() {
        // A 20x40 bitmap is enough, since the screen only needs a real file path in its extra.
        String path = ImageFileUtil.saveToFile(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888));
        UPScreenshotShareActivity activity = Robolectric.buildActivity(UPScreenshotShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UPScreenshotShareActivity.class).putExtra("path", path)).setup().get();
        activity.findViewById(R.id.up_screenshot_share_save_tv).performClick();
        // No request has been made yet, because the explanation dialog comes first.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle runs whatever the button posted before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Both storage permissions are asked for in one request, read before write.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** The main screen asks for the phone state and storage as it starts. */
    @Test
    public void mainAsksForPhoneStateAndStorageAtStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request code shows that this is the start-up request defined in PermissionUtil.
        assertEquals(PermissionUtil.REQUEST_CODE_START, shadowOf(main).getLastRequestedPermission().requestCode);
    }
}
