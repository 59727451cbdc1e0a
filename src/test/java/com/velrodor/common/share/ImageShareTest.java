/*
 * Writes a solid red 720x400 PNG into the cache directory and opens the image share screen on its
 * path. It then checks the image shown, the file written for sharing, the message when the share
 * target is missing, and that the source file is removed. NATIVE graphics mode makes Robolectric
 * really decode, draw and size the bitmaps.
 */
package com.velrodor.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShareTest {

    @Test
    public void pictureGetsTheFooterAndGoesToTheSharePanelsChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "picked.png");
        // 720 is twice the footer's width of 360, and the height check below depends on that.
        Bitmap source = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ActivityController<UPImageShareActivity> controller = Robolectric.buildActivity(UPImageShareActivity.class,
                new Intent(app, UPImageShareActivity.class).putExtra("path", picture.getPath())).setup();
        UPImageShareActivity activity = controller.get();
        // The drawable shown is the composed bitmap, picture plus footer, not the source file.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(ResourceIds.share_image)).getDrawable()).getBitmap();
        // the footer (360x100) scaled to the picture's width (x2) sits below it
        assertEquals(720, shown.getWidth());
        // 600 = 400 for the picture + 100 for the footer × 2 for the scale.
        assertEquals(400 + 200, shown.getHeight());

        // Taps the first channel of the share panel. The composed image has to be written before
        // the share is tried.
        activity.findViewById(ResourceIds.share_first_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // share_image.png in the external cache is the file handed to the share, and a non-zero
        // length shows that it was written.
        assertTrue(new File(activity.getExternalCacheDir(), "share_image.png").length() > 0);
        // no WeChat on the device: the share ends with its message and the screen closes
        assertEquals(app.getString(StringIds.share_app_not_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Destroying the screen deletes the picked file, so the screen owns the path it was given
        // once it has opened.
        controller.destroy();
        assertFalse(picture.exists());
    }
}
