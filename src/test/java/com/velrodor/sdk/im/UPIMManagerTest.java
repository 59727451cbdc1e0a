package com.velrodor.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrodor.sdk.im.model.CardMessageBody;
import com.velrodor.sdk.im.model.Message2;

import io.rong.server.ImServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UPIMManagerTest {

    private ImServer server;
    private UPIMManager im;

    @Before
    public void setUp() throws Exception {
        server = new ImServer().start();
        Context context = RuntimeEnvironment.getApplication();
        im = UPIMManager.getInstance(context);
        final String[] connected = new String[1];
        im.connect(server.issueToken("u1"), new UPIMConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = userId;
            }

            @Override
            public void onError(UPIMErrorCode.UPConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(UPIMErrorCode.UPDatabaseOpenStatus status) {
            }
        });
        await(() -> connected[0] != null);
        assertEquals("u1", connected[0]);
        assertEquals(UPIMErrorCode.UPConnectionStatus.CONNECTED, im.getConnectionStatus());
    }

    @After
    public void tearDown() {
        im.disconnect();
        server.stop();
    }

    @Test
    public void aProductCardFromTheServerArrivesWithItsProductAndNames() throws Exception {
        final List<Message2> received = new CopyOnWriteArrayList<>();
        MessageListener listener = (message, left) -> received.add(message);
        im.addMessageListener(listener);
        JSONObject card = new JSONObject().put("content", "new report").put("cardType", 6).put("cardSubType", "21")
                .put("productId", "g7").put("senderName", "Li").put("ownerName", "Wang").put("message", "up 3%");
        server.send("fromUserId", "PRIVATE", "u1", new JSONObject().put("objectName", "UP:TxtVelroDorMsg").put("body", card.toString()));
        await(() -> !received.isEmpty());
        im.removeMessageListener(listener);

        CardMessageBody body = (CardMessageBody) received.get(0).content;
        assertEquals(109, body.contentType);
        assertEquals(6, body.cardType);
        assertEquals("21", body.cardSubType);
        assertEquals("g7", body.productId);
        assertEquals("Li", body.senderName);
        assertEquals("Wang", body.ownerName);
        assertEquals("up 3%", body.message);
        assertEquals("new report", body.content);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
