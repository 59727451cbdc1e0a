package com.velrodor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.velrodor.advisor.R;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.message.MessageResult;
import com.velrodor.sdk.im.model.CardMessageBody;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.message.MessageManager2;
import com.velrodor.sdk.message.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An advisor's product card from the IM system account, the app in the background: kept in the
     * message center and shown in the tray.
     */
    @Test
    public void aProductCardIsSavedAndNotified() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        CardMessageBody card = new CardMessageBody();
        card.contentType = 109;
        card.cardType = 6;
        card.cardSubType = "21";
        card.productId = "g7";
        card.senderName = "Li";
        card.message = "up 3%";
        Message2 message = new Message2();
        message.conversationType = 5;
        message.targetId = "fromUserId";
        message.messageId = 42;
        message.sentTime = 1700000000000L;
        message.content = card;

        assertTrue(new NotificationHandler(context).handleMessage(message, 0));

        String subType = context.getString(R.string.up_advisor_product_type_chat);
        AtomicReference<MessageResult> result = new AtomicReference<>();
        ResponseCallback callback = result::set;
        MessageManager2.requestMessageList(context, "", 2, subType, 0, 10, callback);
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(result.get());
        assertEquals(1, result.get().messages.size());
        assertEquals("Li : up 3%", result.get().messages.get(0).title);
        assertEquals("velrodor://advisor/chat?type=1&targetId=g7&groupId=g7", result.get().messages.get(0).url);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(AppProcessUtils.getAppName(context), shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Li : up 3%", shadowOf(shown.get(0)).getContentText().toString());
    }
}
