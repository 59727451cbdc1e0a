/*
 * Opens the clue and trend-catch screens under Robolectric the way the program starts them, with
 * servants answering on the TAF server from JSON fixtures. setUp starts UserServices, installs the
 * market servants and logs in, and some tests add the review or clue servants before opening a
 * screen. Where the program sends an intent, openSent takes it from the shadow application, checks
 * that the manifest resolves it to the expected activity and builds that activity from it. Data
 * arrives asynchronously, so checks poll with StandIns.await or idle the main looper, and tearDown
 * stops the services.
 */
package com.velrodor.clue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.MainActivity;
import com.velrodor.Views;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.activity.MarketRecordListActivity;
import com.velrodor.market.activity.MarketTZXSActivity;
import com.velrodor.market.qinniu.activity.MarketCatchXSZJActivity;
import com.velrodor.market.qinniu.activity.MarketCatchTrendActivity;
import com.velrodor.market.qinniu.activity.MarketShortWatchActivity;
import com.velrodor.stocklist.FuPanFragment;
import com.velrodor.stub.market.ClueServants;
import com.velrodor.stub.market.FuPanServants;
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

/**
 * The clue / trend-catch screens, opened as the program opens them, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClueScreensTest {
    private Application app;
    private UserServices services;
    /**
     * Kept so a test can install further servants on the same TAF server before it opens a screen.
     */
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        services = new UserServices(app);
        standIns = services.standIns;
        // Installed before any screen opens, so quote requests are answered from market.json.
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
        StandIns.forgetAppStart();
    }

    /** Starts the activity that the manifest resolves for the intent the program just sent. */
    private <T extends Activity> T openSent(Class<T> expected) {
        // Started intents queue in order; those without data are skipped so the check lands on the
        // link the program sent.
        Intent sent = shadowOf(app).getNextStartedActivity();
        while (sent != null && sent.getData() == null) {
            sent = shadowOf(app).getNextStartedActivity();
        }
        // Resolving through the package manager proves the manifest routes the sent intent to the
        // expected activity, not just that the class can be built.
        assertEquals(expected.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(expected, sent).setup().get();
        // Idling runs posted work such as fragment transactions before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void poolLinkOfTheMainScreenOpensTheShortWatchAtThePoolItNames() throws Exception {
        // The review servant supplies the pool rows that the selected FuPanFragment shows.
        FuPanServants.install(standIns.taf, "stubs/data/market.json");
        // AppRouter.openCatchMain(context, "pool", "lb"): the main screen hands tab=pool to the watch
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://catch/main?tab=pool&subTab=lb"));
        // ACTION_MAIN with the link's data, limited to this package, must resolve to MainActivity,
        // so the link enters through the main screen before it is handed on to the watch.
        assertEquals(MainActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_MAIN, link.getData()).setPackage(app.getPackageName()), 0).activityInfo.name);
        // Building MainActivity with the link makes it send the watch intent that openSent then
        // picks up.
        Robolectric.buildActivity(MainActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();

        MarketShortWatchActivity watch = openSent(MarketShortWatchActivity.class);
        MonitorTabFragment monitor = (MonitorTabFragment) watch.getSupportFragmentManager()
                .findFragmentById(com.velrodor.clue.R.id.short_watch_container);
        // the watch opens at its saved tab (an earlier screen of the process may have saved the base one): the pools
        // are under the advanced tab
        monitor.getView().findViewById(com.velrodor.clue.R.id.monitor_tab_advanced).performClick();
        // Idling lets the advanced tab's fragment attach before it is looked up in the child
        // fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        MarketTabFragment pools = (MarketTabFragment) monitor.getChildFragmentManager()
                .findFragmentById(com.velrodor.clue.R.id.monitor_fragment_container);
        UPFragmentTabHost tabHost = pools.getView().findViewById(com.velrodor.clue.R.id.tabHost);
        FuPanFragment shown = (FuPanFragment) tabHost.getSelectFragment();
        // The tab host's selected fragment must carry category 16 and be visible.
        assertEquals(16, shown.getCategory());
        assertTrue(shown.isVisible());

        // its rows: the review servant's pool of that category; the first tab's count: the size of its pool (17)
        UPFixedColumnView<?> rows = shown.getView().findViewById(com.velrodor.clue.R.id.fupan_column_view);
        // Rows load asynchronously; await polls until the fixed column view holds the two rows
        // served for that category.
        assertTrue(StandIns.await(() -> rows.getItemCount() == 2));
        TextView count = tabHost.findViewById(com.velrodor.clue.R.id.tabCount);
        // Text and visibility are checked in the same poll, so the count must read 1 and be shown
        // at once.
        assertTrue(StandIns.await(() -> "1".contentEquals(count.getText()) && count.getVisibility() == View.VISIBLE));
    }

    @Test
    public void recordLinkOfTheTrendListOpensItsHistory() {
        // clue/ui/StockListFragment's footer: AppRouter.openMarketRecord(context, "qsqdhis")
        AppRouter.openMarketRecord(app, "qsqdhis");

        // openMarketRecord sends an intent, and openSent confirms that it routes to
        // MarketRecordListActivity.
        MarketRecordListActivity records = openSent(MarketRecordListActivity.class);
        RankFragment history = (RankFragment) records.getSupportFragmentManager()
                .findFragmentById(com.velrodor.clue.R.id.record_list_content);
        assertTrue(history.isVisible());
        // The title is the hosted fragment's own title plus a fixed suffix, so the expectation
        // follows whichever fragment the record key selects.
        assertEquals(history.getTitle(app) + "-历史数据",
                ((TextView) records.findViewById(com.velrodor.clue.R.id.record_list_title)).getText().toString());
    }

    @Test
    public void trendCatchOpensAtTheTabItsLinkNames() {
        // nothing in the program starts it: opened by class, with the tab its launch link may name
        Intent open = new Intent(app, MarketCatchTrendActivity.class).setData(Uri.parse("velrodor://catch/main?tab=qsql"));
        // The link's tab=qsql must make the tab host select a visible TrendFragment once the
        // looper has idled.
        MarketCatchTrendActivity trend = Robolectric.buildActivity(MarketCatchTrendActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        UPFragmentTabHost tabHost = trend.findViewById(com.velrodor.clue.R.id.trend_tab_host);
        assertTrue(tabHost.getSelectFragment() instanceof TrendFragment);
        assertTrue(tabHost.getSelectFragment().isVisible());
    }

    @Test
    public void clueRankingOfTheClueListShowsTheRankedClues() throws Exception {
        // clues.json feeds both the flipper on this screen and the ranking list opened from it.
        ClueServants.install(standIns.taf, "stubs/data/clues.json");
        // nothing in the program starts the clue list: opened by class
        MarketTZXSActivity clues = Robolectric.buildActivity(MarketTZXSActivity.class).setup().get();
        AdapterViewFlipper flipper = clues.findViewById(com.velrodor.clue.R.id.flipper);
        // Waits for at least one clue card, since the current view is empty until the adapter has
        // items.
        assertTrue(StandIns.await(() -> flipper.getAdapter() != null && flipper.getAdapter().getCount() > 0));
        // its date line: the clue's date and title (clues.json)
        TextView title = flipper.getCurrentView().findViewById(com.velrodor.clue.R.id.flipper_title);
        // Only the suffix is checked, so the date before the title may vary; the actual text is
        // the failure message.
        assertTrue(title.getText().toString(), title.getText().toString().endsWith(" 白酒板块走强"));
        // and the change of its top stock (贵州茅台 +3.50%), not "--"
        assertEquals("+3.50%", ((TextView) flipper.getCurrentView().findViewById(com.velrodor.clue.R.id.flipper_stock_change)).getText().toString());

        // its ranking strip: AppRouter.startClueRank
        flipper.getCurrentView().findViewById(com.velrodor.clue.R.id.flipper_more).performClick();
        // Clicking the more button sends the ranking intent; openSent checks it resolves to
        // MarketCatchXSZJActivity and builds it.
        MarketCatchXSZJActivity ranking = openSent(MarketCatchXSZJActivity.class);
        // The pull-to-refresh wrapper holds the RecyclerView, and getRefreshableView reaches it
        // for the adapter checks.
        RecyclerView list = ((UPPullToRefreshRecyclerView) ranking.findViewById(com.velrodor.clue.R.id.xszj_list)).getRefreshableView();
        // Three ranked clues are expected from the fixture before the rows are read.
        assertTrue(StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // a stock clue shows its stock's change: 浦发银行 +2.10%
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        // Views.collect gathers the list's texts into one string with each text followed by a
        // newline, so a row's name, stock and change show up as a contiguous run.
        Views.collect(list, shown);
        assertTrue(shown.toString(), shown.indexOf("放量突破\n浦发银行\n+2.10%\n") >= 0);
    }

    /**
     * The w360dp-h1280dp qualifier sets a 360 by 1280 dp screen for this test.
     */
    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void clueCardsShowTheQuotesOfTheirShanghaiStocks() throws Exception {
        ClueServants.install(standIns.taf, "stubs/data/clues.json");
        MarketTZXSActivity clues = Robolectric.buildActivity(MarketTZXSActivity.class).setup().get();
        // the 白酒 card's 贵州茅台 (600519) and 浦发银行's card (600000): their quotes, asked and looked up by market
        View root = clues.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        // Each poll clears and refills the buffer, so only the latest screen text is matched, and
        // on failure that last text becomes the assertion message.
        boolean quoted = StandIns.await(() -> {
            shown.setLength(0);
            Views.collect(root, shown);
            return shown.indexOf("+58.86  +3.50%") >= 0 && shown.indexOf("浦发银行\n-0.28  -2.80%\n") >= 0;
        });
        assertTrue(shown.toString(), quoted);
    }
}
