/*
 * Opens UPImageShareActivity on a PNG the test writes itself, taps the first share channel, and
 * checks the intent that reaches the WeChat package for its image path and scene.
 */
package com.velrodor.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.velrodor.common.ResourceIds;
import com.velrodor.common.share.UPImageShareActivity;
import com.velrodor.sdk.open.Clients;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareCallbacksTest {

    /** The picture share page's first channel hands the framed picture to WeChat's chat session. */
    @Test
    public void imageShareReachesWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Clients.installWeChat(app);
        // The picture is written before the activity starts, because its path travels in the
        // intent's path extra.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(72, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UPImageShareActivity activity = Robolectric.buildActivity(UPImageShareActivity.class,
                new Intent(app, UPImageShareActivity.class).putExtra("path", picture.getPath())).setup().get();
        activity.findViewById(ResourceIds.share_first_channel).performClick();

        Intent[] sent = new Intent[1];
        // The send arrives through background work, so the test waits until the first started
        // activity appears.
        assertTrue(Clients.await(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        Bundle message = sent[0].getExtras();
        // What is sent is share_image.png in the activity's external cache dir, not the picked
        // file's path.
        assertEquals(new File(activity.getExternalCacheDir(), "share_image.png").getPath(), message.getString("_wximageobject_imagePath"));
        assertEquals(0, message.getInt("_wxapi_sendmessagetowx_req_scene")); // chat session
    }
}
