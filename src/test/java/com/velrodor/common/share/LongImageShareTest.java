/*
 * Writes a blue 360x640 PNG and opens the long image share screen on it. It waits for the image to
 * load, then lays out the content and shares through the first channel. The loading view is polled
 * until it is gone, with the main looper run between sleeps and a ten-second limit. Storage
 * permissions are granted first so that the screen can read and write files.
 */
package com.velrodor.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongImageShareTest {

    @Test
    public void screenshotIsShownWithItsTimeAndGoesToTheSharePanelsChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "screenshot.png");
        Bitmap source = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        UPLongImageShareActivity activity = Robolectric.buildActivity(UPLongImageShareActivity.class,
                new Intent(app, UPLongImageShareActivity.class).putExtra("path", picture.getPath())).setup().get();
        // Right after setup, and before the image has loaded, the time label already ends in 更新.
        assertTrue(((TextView) activity.findViewById(ResourceIds.longImageTime)).getText().toString().endsWith("更新"));
        View loading = activity.findViewById(ResourceIds.longImageLoading);
        long end = System.currentTimeMillis() + 10000;
        // The time check comes first in each pass, so a load that never finishes fails with a
        // message instead of looping forever.
        while (loading.getVisibility() != View.GONE) {
            assertTrue("image not loaded in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        View content = activity.findViewById(ResourceIds.longImageContent);
        // Measures the content at exactly 360 wide, the picture's width, with unlimited height,
        // then lays it out at its measured size so that it has a real size when the share runs.
        content.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        activity.findViewById(ResourceIds.longImageShareChannelOne).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A file with non-zero length in the external cache shows that the image was written
        // before the share was tried.
        assertTrue(new File(activity.getExternalCacheDir(), "share_image.png").length() > 0);
        // no WeChat on the device: the share ends with its message and the screen closes
        assertEquals(app.getString(StringIds.shareNotInstalledText), ShadowToast.getTextOfLatestToast());
        // The screen finishes after the share fails.
        assertTrue(activity.isFinishing());
    }
}
