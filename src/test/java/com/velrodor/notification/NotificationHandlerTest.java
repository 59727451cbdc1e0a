/*
 * Robolectric tests of how incoming IM messages and pushes turn into tray notifications while the
 * app counts as backgrounded. The two IM tests share sendProductCard: it marks the process cached
 * with toBackground, starts a local ImServer, installs a NotificationHandler on AdvisorManager,
 * connects user u1, sends one card from the system account, and waits until the shadow
 * NotificationManager holds a notification. The push test runs the push services by hand:
 * nextStartedService drains intents queued on the shadow application until one resolves to the
 * wanted class, and the test then creates and starts that service itself. The last test binds one
 * StockListAdapter row.
 */
package com.velrodor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.MainActivity;
import com.velrodor.advisor.R;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.sdk.message.MessageResult;
import com.velrodor.advisor.AdvisorManager;
import com.velrodor.sdk.im.UPIMErrorCode;
import com.velrodor.sdk.im.UPIMManager;
import com.velrodor.sdk.message.MessageManager2;
import com.velrodor.sdk.message.ResponseCallback;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.login.StandIns;
import com.velrodor.taf.push.TAFPushService;
import com.velrodor.taf.push.TAFPushServiceUser;

import io.rong.server.ImServer;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {
    /**
     * Shared by all tests; the shadow NotificationManager and ActivityManager read through it are
     * the same services that the code under test gets.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An advisor's product card from the IM system account (fromUserId), the app in the background:
     * kept in the message center and shown in the tray.
     */
    @Test
    public void aProductCardIsSavedAndNotified() throws Exception {
        // An empty object means the IM message carries only objectName and body, with no user
        // entry.
        NotificationManager manager = sendProductCard(new JSONObject());

        String subType = context.getString(R.string.up_advisor_product_type_chat);
        AtomicReference<MessageResult> result = new AtomicReference<>();
        // The callback only stores the result, so the loop below can tell when the answer has
        // arrived.
        ResponseCallback callback = result::set;
        MessageManager2.requestMessageList(context, "", 2, subType, 0, 10, callback);
        // Robolectric runs main-looper tasks only when the test idles the looper, so each round
        // idles it and sleeps 5 ms, for up to 20 s; if nothing arrives, result stays null and
        // assertNotNull fails.
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(result.get());
        // Exactly one stored message: its title joins sender name and text with " : ", and its url
        // uses the productId g7 as both targetId and groupId.
        assertEquals(1, result.get().messages.size());
        assertEquals("Li : up 3%", result.get().messages.get(0).title);
        assertEquals("velrodor://advisor/chat?type=1&targetId=g7&groupId=g7", result.get().messages.get(0).url);

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The tray title is the app's name; the sender and text go into the content text.
        assertEquals(AppProcessUtils.getAppName(context), shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Li : up 3%", shadowOf(shown.get(0)).getContentText().toString());
    }

    /** A product card whose sender has no avatar is notified as well. */
    @Test
    public void aProductCardFromASenderWithoutAvatarIsNotified() throws Exception {
        // This time the message has a user object with id and name but no avatar field, and the
        // same content text is still expected.
        NotificationManager manager = sendProductCard(new JSONObject().put("user", new JSONObject().put("id", "a1").put("name", "Li")));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Li : up 3%", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }

    /** Sends a product card (g7, "Li", "up 3%") as the IM message {@code message} to the app in the background. */
    private NotificationManager sendProductCard(JSONObject message) throws Exception {
        // Marks the process cached before anything is sent, so the handler sees a backgrounded app
        // when the card arrives.
        toBackground();
        ImServer server = new ImServer().start();
        AdvisorManager.getInstance(context).setNotificationHandler(new NotificationHandler(context));
        UPIMManager im = UPIMManager.getInstance(context);
        im.connect(server.issueToken("u1"), null);
        // The card is sent only after the status reads CONNECTED.
        StandIns.await(() -> im.getConnectionStatus() == UPIMErrorCode.UPConnectionStatus.CONNECTED);
        JSONObject card = new JSONObject().put("cardType", 6).put("cardSubType", "21").put("productId", "g7")
                .put("senderName", "Li").put("message", "up 3%");
        // message.put changes the caller's object and returns it, so a caller's user entry stays
        // next to objectName and body; the card goes in as a JSON string, not as a nested object.
        server.send("fromUserId", "SYSTEM", "u1", message.put("objectName", "UP:TxtVelroDorMsg").put("body", card.toString()));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Disconnect and server stop come only after a notification exists; the returned manager
        // lets callers inspect the shadow's notifications.
        StandIns.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        im.disconnect();
        server.stop();
        return manager;
    }

    /**
     * A price alarm pushed by the push server while the main screen is in the background: the tray
     * shows it, the stock of its extras goes out as a received alarm, and its tap opens that
     * stock's page and marks the alarm seen.
     */
    @Test
    public void aPriceAlarmPushIsNotifiedAndItsTapOpensTheStock() throws Exception {
        // Its push field delivers the payload; the finally block stops it even when an assertion
        // fails.
        StandIns standIns = new StandIns(context);
        try {
            // ext is a JSON string, and its stock value is itself a quoted string that joins set
            // code 1 and code 600519 with an underscore; the test later expects these back as
            // separate setCode and code extras.
            standIns.push.push(new JSONObject().put("msgId", 1003).put("type", "notify")
                    .put("title", "贵州茅台 到价提醒").put("content", "600519 现价 1710.00，已高于 1700.00")
                    .put("ext", new JSONObject().put("type", 11).put("stype", "1").put("stock", "\"1_600519\"")
                            .put("url", "velrodor://market/stock?setcode=1&code=600519").toString()));
            // Registered before the push is processed, so both the received and the clicked
            // broadcasts are captured, in arrival order.
            List<Intent> alarms = new ArrayList<>();
            IntentFilter filter = new IntentFilter("ACTION_ALARM_MSG_RECEIVED");
            filter.addAction("ACTION_ALARM_MSG_CLICKED");
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if ("600519".equals(intent.getStringExtra("code"))) { // push.json's own alarm (600000) comes too
                        alarms.add(intent);
                    }
                }
            }, filter);
            // MainActivity is built, then paused and stopped, so the main screen exists but is not
            // in front.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
            toBackground();

            TAFManager.start(context);
            // The push service is created only after TAFManager has a GUID.
            StandIns.await(() -> TAFManager.getGUID(context) != null);
            Robolectric.buildService(TAFPushService.class).create();
            // Picks up the intent that TAFPushService started for a TAFPushServiceUser (or
            // subclass) and hands that same intent to PushService, started with flags 0 and start
            // id 1.
            Intent delivered = nextStartedService(TAFPushServiceUser.class);
            Robolectric.buildService(PushService.class, delivered).create().startCommand(0, 1);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(StandIns.await(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
            Notification shown = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("贵州茅台 到价提醒", shadowOf(shown).getContentTitle().toString());
            assertEquals("ACTION_ALARM_MSG_RECEIVED", alarms.get(0).getAction());
            assertEquals(1, alarms.get(0).getIntExtra("setCode", -1));
            assertEquals("600519", alarms.get(0).getStringExtra("code"));

            // In Robolectric, sending the content intent only queues a service start;
            // nextStartedService finds it, and the test runs PushNotificationService itself.
            shown.contentIntent.send();
            Intent click = nextStartedService(PushNotificationService.class);
            Robolectric.buildService(PushNotificationService.class, click).create().startCommand(0, 1);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The page intent is matched through the package manager, so an implicit URI intent
            // passes as long as MarketStockActivity is the activity that takes it.
            ResolveInfo taker = context.getPackageManager().resolveActivity(page, 0);
            assertEquals(MarketStockActivity.class.getName(), taker.activityInfo.name);
            assertEquals("600519", page.getData().getQueryParameter("code"));
            // The last captured broadcast must be the click, which comes after the received alarm.
            assertEquals("ACTION_ALARM_MSG_CLICKED", alarms.get(alarms.size() - 1).getAction());
        } finally {
            standIns.stop();
            // Runs even on failure, after standIns.stop.
            StandIns.forgetAppStart();
        }
    }

    /** A stock row of the notification's list shows the quote's change ratio (it formatted the change). */
    @Test
    public void stockRowShowsTheChangeRatio() {
        StockQuote quote = new StockQuote(1, "600000");
        quote.name = "浦发银行";
        quote.changeValue = -0.28;
        quote.changeRatio = -0.028;
        // The adapter is given a bare quote as its stock list first; putStockQuotes then supplies
        // the full quote for the same set code 1 and code 600000.
        StockListAdapter adapter = new StockListAdapter(null);
        adapter.setStocks(Collections.singletonList(new StockQuote(1, "600000")));
        adapter.putStockQuotes(Collections.singletonList(quote));
        GridAdapter.ItemHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        // changeRatio -0.028 times 100 is -2.8, shown with two decimals and a percent sign as
        // "-2.80%".
        assertEquals("-2.80%", ((TextView) row.itemView.findViewById(R.id.notification_dialog_stock_ratio)).getText().toString());
    }

    /** The next started service that the given class (or a subclass) takes. */
    private Intent nextStartedService(Class<?> type) throws Exception {
        // Up to 500 rounds: each idles the main looper, drains every queued started-service intent
        // and drops those that do not match, then sleeps 20 ms, so the wait is about 10 s plus
        // idle time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                List<ResolveInfo> takers = context.getPackageManager().queryIntentServices(intent, 0);
                // Uses the explicit component's class, else the first service the package manager
                // resolves, else an empty name, which is skipped.
                String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                        : takers.isEmpty() ? "" : takers.get(0).serviceInfo.name;
                // isAssignableFrom also accepts subclasses; Class.forName throws if the name
                // cannot be loaded, and that exception ends the test.
                if (!name.isEmpty() && type.isAssignableFrom(Class.forName(name))) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no service intent for " + type.getName());
    }

    private void toBackground() {
        // Replaces the shadow ActivityManager's process list with a single entry for this package
        // and pid at IMPORTANCE_CACHED, so code that reads the running processes sees the app as
        // not in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }
}
