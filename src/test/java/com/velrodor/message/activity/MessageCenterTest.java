package com.velrodor.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.util.AppRouter;
import com.velrodor.core.message.model.MessageItem;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.message.MessageChangeManager;
import com.velrodor.message3.MessageApi;
import com.velrodor.notification.PushService;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.login.StandIns;
import com.velrodor.taf.push.TAFPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The message center (velrodor://message/main): the types come from the message server's columns
 * and the local store (with unread counts); a type opens its messages (message/list).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        // Clears the manager's singleton field through reflection before each test, so it does not
        // keep what an earlier test left in it.
        StandIns.set(MessageChangeManager.class, "instance", null);
        standIns = new StandIns(app);
        ConfigServants.addTo(standIns.taf, "stubs/data");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /**
     * The ids point to pull-to-refresh wrappers, and the RecyclerView is the wrapped refreshable
     * view.
     */
    private static RecyclerView list(android.app.Activity activity, int id) {
        UPPullToRefreshRecyclerView view = activity.findViewById(id);
        return view.getRefreshableView();
    }

    /**
     * Measures and lays out the list at 1080x1920 first so it creates its child rows. It then
     * returns the first row whose title view holds this text, or null; only rows laid out on
     * screen are searched.
     */
    private static View rowWithTitle(RecyclerView recyclerView, String title) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            TextView titleView = row.findViewById(R.id.up_message_tv_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsTheTypesAndOpensATypesMessages() throws Exception {
        MessageItem item = new MessageItem();
        // Type 11 with subType alarm must come back as the query parameters of the intent the
        // alarm row starts.
        item.type = 11;
        item.subType = "alarm";
        item.title = "浦发银行 涨破 7.50";
        item.content = "现价 7.52";
        item.timestamp = System.currentTimeMillis();
        ArrayList<MessageItem> items = new ArrayList<>();
        items.add(item);
        // Saved before the activity is built, so the local store already holds the item when the
        // center loads its types.
        MessageApi.saveMessages(app, "", items);

        MessageTypeActivity center = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        RecyclerView types = list(center, R.id.up_message_type_list_view);
        // Three types are expected in all, from the server's columns and the local store.
        assertTrue("no types listed", StandIns.await(() -> types.getAdapter().getItemCount() == 3));

        View alarmRow = rowWithTitle(types, "股价提醒");
        assertNotNull(alarmRow);
        // The alarm type row shows the newest stored message's title as its description.
        assertEquals("浦发银行 涨破 7.50", ((TextView) alarmRow.findViewById(R.id.up_message_tv_desc)).getText().toString());
        assertNotNull(rowWithTitle(types, "系统通知"));

        alarmRow.performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals("message", open.getData().getHost());
        assertEquals("11", open.getData().getQueryParameter("type"));
        assertEquals("alarm", open.getData().getQueryParameter("subType"));

        // The list activity is built from the captured intent, so it reads the same type and
        // subType and should list only the one stored alarm.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        RecyclerView messageList = list(messages, R.id.up_message_list_view);
        assertTrue("no messages listed", StandIns.await(() -> messageList.getAdapter().getItemCount() == 1));
        assertNotNull(rowWithTitle(messageList, "浦发银行 涨破 7.50"));
        assertTrue(StandIns.await(() -> "股价提醒".contentEquals(((TextView) messages.findViewById(R.id.up_message_tv_title)).getText())));
    }

    @Test
    public void thePushedPriceAlarmOpensItsStock() throws Exception {
        // Starts TAF and waits for it to hand out a GUID before the push service is created.
        TAFManager.start(app);
        assertTrue(StandIns.await(() -> TAFManager.getGUID(app) != null));
        Robolectric.buildService(TAFPushService.class).create();
        // A one-element array lets the polling lambda store the intent it finds.
        Intent[] delivered = {null};
        // Each poll drains every started service and keeps the last one aimed at PushService;
        // other services are skipped.
        assertTrue("no push delivered", StandIns.await(() -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (PushService.class.getName().equals(started.getComponent().getClassName())) {
                    delivered[0] = started;
                }
            }
            return delivered[0] != null;
        }));
        // Runs the delivered intent through PushService so the pushed alarm is stored before the
        // list is opened.
        Robolectric.buildService(PushService.class, delivered[0]).create().startCommand(0, 1);

        AppRouter.openMessageList(app, 11, "alarm");
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView messageList = list(messages, R.id.up_message_list_view);
        assertTrue("no alarm listed", StandIns.await(() -> rowWithTitle(messageList, "浦发银行 到价提醒") != null));
        // The click goes to the row's root layout, which holds the click handling, not to the row
        // view itself.
        rowWithTitle(messageList, "浦发银行 到价提醒").findViewById(R.id.up_message_ll_root).performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        // Resolving through the package manager checks that the route lands on the stock activity,
        // not only that some intent was started.
        assertEquals(MarketStockActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals("600000", open.getData().getQueryParameter("code"));
    }
}
