package com.velrodor.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.velrodor.sdk.open.Clients;
import com.velrodor.sdk.open.entity.UPShareParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareCallbacksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Clients.Results results = new Clients.Results();

    @Test
    public void imageShareReachesWeChat() throws Exception {
        Clients.installWeChat(app);
        File image = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        UPShareParam content = new UPShareParam(2);
        content.title = "theme";
        content.imagePath = image.getPath();

        ShareCallbacks.share(app, 1, content, results);

        Intent[] sent = new Intent[1];
        assertTrue(Clients.await(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        Bundle message = sent[0].getExtras();
        assertEquals(image.getPath(), message.getString("_wximageobject_imagePath"));
        assertEquals("theme", message.getString("_wxobject_title"));
        assertEquals(0, message.getInt("_wxapi_sendmessagetowx_req_scene")); // chat session
        assertTrue(results.isEmpty());
    }

    @Test
    public void missingWeChatFailsTheShare() throws Exception {
        UPShareParam content = new UPShareParam(1);
        content.title = "theme";
        content.webpageUrl = "https://www.newsapp.example/theme";

        ShareCallbacks.share(app, 1, content, results);

        assertTrue(Clients.await(() -> !results.isEmpty()));
        assertEquals("[error 1]", results.toString());
        assertFalse(ShareCallbacks.isWeixinInstalled(app));
    }
}
