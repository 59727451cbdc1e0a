/*
 * Runs the message center on a logged-in session set up by UserServices. Two private-chat messages
 * passed to NotificationHandler must fold into one type row, which is read back through
 * MessageManager2's asynchronous callback. A second test marks the message provider exported in
 * Robolectric's package data and expects MessageUriProvider to refuse with a SecurityException.
 * That test saves the cached static URI before the call and restores it afterwards.
 */
package com.velrodor.sdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.velrodor.notification.NotificationHandler;
import com.velrodor.sdk.im.model.ArticleMessageBody;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.message.entity.UPMessageType;
import com.velrodor.sdk.message.internal.MessageUriProvider;
import com.velrodor.sdk.message.internal.UPMessageProvider;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/** A group's private chat keeps one row in the message center, with its latest text and its unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both messages share conversationType 3, sender u9 and the same extra with groupId 88, so
     * only their text and sentTime differ.
     */
    private static Message2 chat(String text, long time) {
        ArticleMessageBody body = new ArticleMessageBody();
        body.content = text;
        body.extra = "{\"name\":\"Li\",\"groupId\":\"88\",\"groupName\":\"Group\"}";
        Message2 message = new Message2();
        message.conversationType = 3;
        message.targetId = "u9";
        message.sentTime = time;
        message.content = body;
        return message;
    }

    @Test
    public void aPrivateChatKeepsOneRowWithItsLatestText() throws Exception {
        // Created before the try block, so the finally can stop it even when login or an assertion
        // fails.
        UserServices services = new UserServices(context);
        try {
            UserServices.login(context, UserServices.PHONE, UserServices.PASSWORD);
            NotificationHandler handler = new NotificationHandler(context);
            handler.handleMessage(chat("hello", 5000L), 1);
            handler.handleMessage(chat("latest", 6000L), 1);

            // requestTypeList answers through a callback. The AtomicReference carries that answer
            // out of the lambda, and null means no answer has arrived yet.
            AtomicReference<MessageResult> result = new AtomicReference<>();
            MessageManager2.requestTypeList(context, UserManager.getUserInfo(context).userId, result::set);
            // Each poll idles the main looper so callbacks posted to it run, for up to 10,000 ms.
            UserServices.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return result.get() != null;
            }, 10000);
            assertEquals(1, result.get().types.size());
            UPMessageType row = result.get().types.get(0);
            // The title is the extra's groupName followed by a fixed suffix. desc and time come
            // from the later message (6000 is after 5000), and unreadCount counts both messages.
            assertEquals("Group的私聊", row.title);
            assertEquals("latest", row.desc);
            assertEquals(6000L, row.time);
            assertEquals(2, row.unreadCount);
        } finally {
            services.stop(context);
        }
    }

    @Test
    public void anExportedMessageProviderIsRefused() {
        // Robolectric's mutable package info is edited in place, so the manifest entry for
        // UPMessageProvider now reads as exported.
        for (ProviderInfo info : shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).providers) {
            if (UPMessageProvider.class.getName().equals(info.name)) {
                info.exported = true;
            }
        }
        // messageUri is cached statically. Clearing it makes getMessageUri run its check again
        // instead of returning an earlier value, and the old value is put back in the finally for
        // later tests.
        Object uri = ReflectionHelpers.getStaticField(MessageUriProvider.class, "messageUri");
        ReflectionHelpers.setStaticField(MessageUriProvider.class, "messageUri", null);
        try {
            MessageUriProvider.getMessageUri(context);
            fail("an exported provider must not get its URI");
        } catch (SecurityException expected) {
        } finally {
            ReflectionHelpers.setStaticField(MessageUriProvider.class, "messageUri", uri);
        }
    }
}
