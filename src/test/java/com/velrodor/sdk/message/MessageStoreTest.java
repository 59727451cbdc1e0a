package com.velrodor.sdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velrodor.core.message.model.MessageEntry;
import com.velrodor.core.message.model.MessageItem;
import com.velrodor.message3.MessageApi;
import com.velrodor.sdk.message.entity.UPMessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The local message store: what the push/IM side writes through MessageApi is what the message
 * center reads through MessageManager2.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MessageResult await(java.util.function.Consumer<ResponseCallback> call) {
        AtomicReference<MessageResult> result = new AtomicReference<>();
        ResponseCallback callback = result::set;
        call.accept(callback);
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (result.get() == null) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
            }
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static MessageItem item(String title, long time) {
        MessageItem item = new MessageItem();
        item.type = 2;
        item.subType = "alarm";
        item.title = title;
        item.content = title + " body";
        item.description = "velrodor://market/stock?code=600000";
        item.timestamp = time;
        return item;
    }

    @Test
    public void savedMessagesListUnderTheirTypeNewestFirstAndCountUnread() {
        ArrayList<MessageItem> items = new ArrayList<>();
        items.add(item("first", 1000L));
        items.add(item("second", 2000L));
        MessageApi.saveMessages(context, "u1", items);

        MessageResult types = await(cb -> MessageManager2.requestTypeList(context, "u1", cb));
        assertEquals(1, types.types.size());
        UPMessageType type = types.types.get(0);
        assertEquals(2, type.type);
        assertEquals("alarm", type.subType);
        assertEquals(2, type.unreadCount);
        assertEquals("second", type.desc);

        MessageResult page = await(cb -> MessageManager2.requestMessageList(context, "u1", 2, "alarm", 0, 1, cb));
        assertEquals(1, page.messages.size());
        assertEquals("second", page.messages.get(0).title);
        assertEquals("velrodor://market/stock?code=600000", page.messages.get(0).url);
        MessageResult next = await(cb -> MessageManager2.requestMessageList(context, "u1", 2, "alarm", 1, 1, cb));
        assertEquals("first", next.messages.get(0).title);

        // Another user's store is apart.
        assertEquals(0, await(cb -> MessageManager2.requestTypeList(context, "u2", cb)).types.size());

        MessageManager2.clearTypeCount(context, "u1", 2, "alarm");
        assertEquals(0, await(cb -> MessageManager2.requestTypeList(context, "u1", cb)).types.get(0).unreadCount);

        MessageManager2.clearTypeMessage(context, "u1", 2, "alarm");
        assertEquals(0, await(cb -> MessageManager2.requestMessageList(context, "u1", 2, "alarm", 0, 10, cb)).messages.size());
    }

    @Test
    public void addingATypeKeepsAnExistingRowAndUpdatingChangesOnlyWhatIsGiven() {
        MessageEntry entry = new MessageEntry();
        entry.type = 10000;
        entry.targetId = "88_u1";
        entry.title = "Group";
        entry.content = "hello";
        entry.timestamp = 5000L;
        MessageApi.addMessageType(context, "u1", entry);

        MessageEntry again = new MessageEntry();
        again.type = 10000;
        again.targetId = "88_u1";
        again.title = "Other";
        MessageApi.addMessageType(context, "u1", again);

        MessageEntry update = new MessageEntry();
        update.type = 10000;
        update.targetId = "88_u1";
        update.content = "latest";
        update.timestamp = 6000L;
        MessageApi.updateMessageType(context, "u1", update);
        MessageApi.markMessage(context, "u1", 10000, "88_u1");

        UPMessageType type = await(cb -> MessageManager2.requestTypeList(context, "u1", cb)).types.get(0);
        assertEquals("Group", type.title);
        assertEquals("latest", type.desc);
        assertEquals(6000L, type.time);
        assertEquals(1, type.unreadCount);
        assertEquals("Group", await(cb -> MessageManager2.queryTypeName(context, "u1", 10000, "88_u1", cb)).message);
    }
}
