/*
 * Tests ImMessageFactory under Robolectric, reading results back through MessageApi. The first
 * test passes a message through showMessageNotification, loads the stored message types and checks
 * the single entry's type, composed target id, content and time. It also checks the
 * sender-prefixed image preview. The second test checks that parseSenderInfo takes a missing
 * portrait from the message body's JSON extra.
 */
package com.velrodor.advisor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrodor.Strings;
import com.velrodor.core.message.model.MessageEntry;
import com.velrodor.message3.MessageApi;
import com.velrodor.message3.MessageResult;
import com.velrodor.sdk.im.model.ArticleMessageBody;
import com.velrodor.sdk.im.model.ImageContent;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.UserInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** An advisor's private message becomes the chat's entry in the message store, with its preview. */
@RunWith(RobolectricTestRunner.class)
public class ImMessageFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPrivateMessageIsStoredPerGroupWithItsPreview() throws Exception {
        Message2 message = new Message2();
        message.conversationType = 3;
        message.targetId = "t1";
        message.sentTime = 5000L;
        ArticleMessageBody text = new ArticleMessageBody();
        text.content = "hello";
        message.content = text;
        // The stored entry's target id joins the message's targetId and the group id with an
        // underscore: "t1" and "g9" give "t1_g9".
        ImMessageFactory.showMessageNotification(context, "g9", message);

        AtomicReference<MessageResult> result = new AtomicReference<>();
        // The load answers through a callback, so the loop idles the main looper every 5 ms until
        // a result arrives or 20 seconds pass.
        MessageApi.loadMessageTypes(context, "", result::set);
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(result.get());
        assertEquals(1, result.get().types.size());
        MessageEntry entry = result.get().types.get(0);
        assertEquals(10000, entry.type);
        assertEquals("t1_g9", entry.targetId);
        assertEquals("hello", entry.content);
        assertEquals(5000L, entry.timestamp);

        // For message type 1 with an ImageContent, the preview is the sender's name, " : ", then
        // the image preview string.
        assertEquals("Li : " + context.getString(Strings.im_message_preview_image),
                ImMessageFactory.getMessagePreview(context, 1, "Li", new ImageContent()));
    }

    @Test
    public void aSenderWithoutPortraitTakesTheOneInExtra() {
        ArticleMessageBody text = new ArticleMessageBody();
        UserInfo2 sender = new UserInfo2();
        sender.name = "Li";
        text.setUserInfo(sender);
        // The sender has a name but no portrait; the portrait comes from the portraitUri key in
        // the extra JSON while the name stays the sender's.
        text.extra = "{\"portraitUri\":\"http://img/li.png\"}";

        ImMessageFactory.ChatSenderInfo info = ImMessageFactory.parseSenderInfo(text);
        assertEquals("Li", info.name);
        assertEquals("http://img/li.png", info.portraitUri);
    }
}
