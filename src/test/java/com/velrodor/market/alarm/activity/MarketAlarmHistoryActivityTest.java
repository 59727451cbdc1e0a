package com.velrodor.market.alarm.activity;

import static com.velrodor.Views.collect;
import static com.velrodor.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.HeaderFooterAdapter;
import com.velrodor.common.util.AppRouter;
import com.velrodor.stub.market.AlarmHistoryServant;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MarketAlarmHistoryActivityTest {

    private UserServices services;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        services = new UserServices(app);
        AlarmHistoryServant.install(services.standIns.taf, "stubs/data/market.json", "stubs/data/alarms.json");
        MarketServants.install(services.standIns.taf, "stubs/data/market.json");
        // Signs in as the fixture user, whose alarms alone are listed, as the first test's count
        // of four shows.
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(RuntimeEnvironment.getApplication());
    }

    /**
     * Set by open() and read by the tests afterwards, so a test must call open() before using rows
     * or root.
     */
    private int rows;
    private View root;

    /** Opens the route as the app sends it and returns the texts of the screen once it shows each of the texts. */
    private String open(Runnable route, String... shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        route.run();
        // Robolectric records the started intent instead of launching it, so it is taken here,
        // checked against the manifest and built by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MarketAlarmHistoryActivity.class.getName(), info.activityInfo.name);
        MarketAlarmHistoryActivity activity = Robolectric.buildActivity(MarketAlarmHistoryActivity.class, intent).setup().get();
        root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        boolean listed = StandIns.await(() -> {
            texts.setLength(0);
            collect(root, texts);
            for (String text : shown) {
                if (texts.indexOf(text) < 0) {
                    return false;
                }
            }
            return true;
        });
        // On timeout the failure message is the last texts collected.
        assertTrue(texts.toString(), listed);
        // getContentCount counts the adapter's own rows, leaving out its header and footer.
        rows = ((HeaderFooterAdapter<?>) ((RecyclerView) find(root, RecyclerView.class)).getAdapter()).getContentCount();
        return texts.toString();
    }

    @Test
    public void alarmHistoryListsTheUsersAlarms() throws Exception {
        // the first row (under the empty header) shows its stock's price to the quote's precision (market.json)
        String texts = open(() -> AppRouter.openAlarmHistory(RuntimeEnvironment.getApplication(), "all"), "浦发银行\n9.72\n");
        assertTrue(texts, texts.contains("浦发银行 现价 9.72，已高于 9.70"));
        // the user's four alarms (not the other user's), newest first
        assertEquals(4, rows);
        // its bar: a back button that reads 返回, and the screen's name
        assertTrue(texts, texts.startsWith("返回\n") && texts.contains("\n预警历史\n"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void stockHistoryListsOnlyThatStock() throws Exception {
        // Waiting for "已" is enough to know an alarm row's text, which holds "已高于", has been
        // drawn.
        String texts = open(() -> AppRouter.openAlarmStockHistory(RuntimeEnvironment.getApplication(), 1, "600000", "浦发银行", "all"), "已");
        assertTrue(texts, texts.contains("浦发银行 现价 9.72，已高于 9.70"));
        assertEquals(2, rows);
        // the alarm's link is no note text: a tap on the alarm's row (its text) opens it
        assertFalse(texts, texts.contains("velrodor://"));
        // Touches one pixel inside the text's top-left corner in window coordinates, with a down
        // and, 50 ms later, an up sent through the decor view, so the touch reaches whichever view
        // handles it as a real tap would.
        int[] at = new int[2];
        find(root, "浦发银行 现价 9.72，已高于 9.70").getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        // Lets the click handler's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The row opens the stock's page by its set code and code.
        assertEquals("velrodor://market/stock?setcode=1&code=600000", sent.getDataString());
    }
}
