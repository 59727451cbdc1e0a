package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.R;
import com.velrodor.stub.market.SuperviseServant;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * velrodor://regulatory/info (sent by the alarm list's tip and the stock page's flipper): the
 * supervision lists from the news server, and their history screen opened from a list's row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketRegulatoryInfoActivityTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The servant below installs on this object's taf, so it must be created first.
        standIns = new StandIns(app);
        // The stub is installed before any activity is built, so the screen's first request is
        // answered from supervise.json.
        SuperviseServant.install(standIns.taf, "stubs/data/supervise.json");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** The texts of the list's rows that hold the given view, laid out on a tall screen. */
    public static List<String> texts(RecyclerView list, int textId) {
        // A 6000-pixel-tall exact measure makes the RecyclerView lay out every row, since only
        // laid-out children are read; a short screen would give fewer texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the view, with it hidden, or with empty text are skipped, so a list's
            // index is not a row index: get(0) of the remarks is the first row that has a remark.
            if (text != null && text.isShown() && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static RecyclerView shownList(androidx.fragment.app.FragmentActivity activity, int listId) {
        // A tab host keeps several fragments, and only the visible one is the shown tab; null
        // comes back when no visible page holds the list.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.isVisible() && page.getView().findViewById(listId) != null) {
                return page.getView().findViewById(listId);
            }
        }
        return null;
    }

    @Test
    public void regulatoryLinkShowsTheWatchListsAndTheInquiryLetters() throws Exception {
        // With checkActivities(true), starting an intent that resolves to no manifest activity
        // throws instead of passing silently.
        shadowOf(app).checkActivities(true);
        AppRouter.openRegulatoryInfo(app);
        Intent sent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager proves that the manifest maps the link to this
        // screen.
        assertEquals(MarketRegulatoryInfoActivity.class.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        MarketRegulatoryInfoActivity activity = Robolectric.buildActivity(MarketRegulatoryInfoActivity.class, sent).setup().get();

        // The list fills after the server's answer, so the test waits for all five titles before
        // reading them.
        assertTrue(StandIns.await(() -> texts(shownList(activity, R.id.market_info_home_list), R.id.supervise_item_title).size() == 5));
        RecyclerView home = shownList(activity, R.id.market_info_home_list);
        assertEquals(List.of("星河科技", "远航股份", "恒立材料", "云岭电气", "南岭化工"), texts(home, R.id.supervise_item_title));
        // The dates follow the rows' order, which is not date order.
        assertEquals(List.of("2026-12-14", "2026-12-10", "2026-12-03", "2026-12-16", "2026-12-15"), texts(home, R.id.supervise_item_date));
        assertEquals("原因：10个交易日涨幅偏离值累计 95%", texts(home, R.id.supervise_item_remark).get(0));

        UPFragmentTabHost tabs = activity.findViewById(R.id.up_market_regulatory_tab_host);
        tabs.selectTab(1, true);
        // The second tab's fragment may not be visible yet, so shownList can return null here;
        // this is checked before reading it.
        assertTrue(StandIns.await(() -> shownList(activity, R.id.market_report_list) != null
                && texts(shownList(activity, R.id.market_report_list), R.id.market_report_item_title).size() == 3));
        RecyclerView letters = shownList(activity, R.id.market_report_list);
        assertEquals(List.of("关于股票交易异常波动的问询函", "关于公司业务转型事项的关注函", "关于年度报告的问询函"),
                texts(letters, R.id.market_report_item_summary));
    }

    @Test
    public void historyLinkOfARecordRowListsTheRecords() throws Exception {
        // Built without an intent, since the row click is all that is under test.
        MarketRegulatoryInfoActivity info = Robolectric.buildActivity(MarketRegulatoryInfoActivity.class).setup().get();
        assertTrue(StandIns.await(() -> texts(shownList(info, R.id.market_info_home_list), R.id.supervise_item_title).size() == 5));
        RecyclerView home = shownList(info, R.id.market_info_home_list);
        home.getChildAt(0).findViewById(R.id.record_history).performClick();

        // The history screen is started from the activity, so its intent is taken from the
        // activity's shadow, not the application's.
        Intent history = shadowOf(info).getNextStartedActivity();
        assertEquals(MarketSuperviseHistoryActivity.class.getName(), history.getComponent().getClassName());
        MarketSuperviseHistoryActivity activity = Robolectric.buildActivity(MarketSuperviseHistoryActivity.class, history).setup().get();
        assertTrue(StandIns.await(() -> texts(shownList(activity, R.id.supervise_recycler_view), R.id.supervise_item_title).size() == 3));
        RecyclerView records = shownList(activity, R.id.supervise_recycler_view);
        // In the history rows, the price view holds each record's date.
        assertEquals(List.of("2026-12-25", "2026-12-23", "2026-12-16"), texts(records, R.id.supervise_item_price));
    }
}
