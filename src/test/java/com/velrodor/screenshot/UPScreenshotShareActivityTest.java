/*
 * Walks the screenshot share screen in one test. A 200 by 400 white bitmap saved through
 * ImageFileUtil is handed over as the "path" extra. The preview must keep its width of 200 and
 * grow taller, the graffiti tap must start UpScreenshotGraffitiActivity with an "imagePath" that
 * loads, and the share tap must show the not-installed toast and finish the screen. GraphicsMode
 * NATIVE gives Robolectric real bitmap drawing, which the size and decode checks rely on.
 */
package com.velrodor.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velrodor.advisor.R;
import com.velrodor.common.util.ImageFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screenshot share screen: the shot gets the app's bottom bar, goes on to the graffiti screen
 * as a file, and sharing to WeChat (not installed here) says so and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPScreenshotShareActivityTest {

    @Test
    public void theShotIsFramedAndHandedOn() {
        Bitmap shot = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        // The share screen reads the picture from this file path, not from the Bitmap object.
        String path = ImageFileUtil.saveToFile(RuntimeEnvironment.getApplication(), shot);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPScreenshotShareActivity.class);
        intent.putExtra("path", path);
        UPScreenshotShareActivity activity = Robolectric.buildActivity(UPScreenshotShareActivity.class, intent).setup().get();

        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.up_screenshot_share_image)).getDrawable()).getBitmap();
        assertEquals(200, preview.getWidth());
        // Only the height is checked: anything added beyond the original 400 rows passes.
        assertTrue("no bottom bar", preview.getHeight() > 400);

        activity.findViewById(R.id.up_screenshot_share_graffiti_tv).performClick();
        Intent graffiti = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpScreenshotGraffitiActivity.class.getName(), graffiti.getComponent().getClassName());
        // The graffiti screen's path must point to a file that decodes; it is not compared with
        // the original path.
        assertNotNull(ImageFileUtil.loadBitmap(graffiti.getStringExtra("imagePath")));

        activity.findViewById(R.id.up_screenshot_share_wechat_tv).performClick();
        // The toast and finish are reached after idling the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.up_common_webview_toast_wx_uninstall), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
