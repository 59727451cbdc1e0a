/*
 * Robolectric tests for the watchlist's news screen, run against a stub TAF server that serves
 * news from a JSON data file. Setup signs in the test user, marks 浦发银行 as watched for that user in
 * the watch-news stub, and adds it to the default group. It then waits until the group holds the
 * stock, and teardown removes it again. Tests reach the screen either through the func view's
 * notice button or straight from the news link, then poll the page's visible texts through
 * OptionalFragmentTest.shownTexts. Some tests swap a stub route for a handler that never answers
 * or that waits on a latch, to drive failure and timing cases.
 */
package com.velrodor.market.optional.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.MainActivity;
import com.velrodor.Views;
import com.velrodor.advisor.R;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.groupmanage.SectorListFragment;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OptionalFragmentTest;
import com.velrodor.market.optional.view.MarketOptionalFuncView;
import com.velrodor.resources.IdRes;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.news.NewsServants;
import com.velrodor.stub.news.WatchNewsServant;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The watchlist's news page (velrodor://market/news): its notices, news and reports of the user's stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOptionalNewsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;
    /**
     * Set only by openNotices, so the tests that pause and resume the page after opening it can
     * reach its controller; the first two tests use a local of the same name instead.
     */
    private ActivityController<MarketOptionalNewsActivity> screen;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        // One stub server backs the user, news and watch-news routes, and both news servants load
        // the same data file.
        TafServer taf = services.standIns.taf;
        NewsServants.install(taf, "stubs/data/news.json");
        WatchNewsServant watchNews = WatchNewsServant.install(taf, "stubs/data/news.json");
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        // Needs the login above, since the user id comes from UserManager.getUserInfo; this ties
        // the watched stock to that user in the watch-news stub.
        watchNews.watch(UserManager.getUserInfo(app).userId, 1, "600000", "浦发银行");
        GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
        // Adding to a group is asynchronous, so setup waits until the stock is in group 1 before
        // any test opens a page.
        assertTrue(StandIns.await(() -> GroupManager.isInGroup(app, 1, "600000")));
    }

    @After
    public void tearDown() throws Exception {
        GroupManager.removeOptional(app, 1, "600000", null);
        services.stop(app);
    }

    @Test
    public void theNewsButtonOpensTheNewsOfTheUsersStocks() throws Exception {
        // A bare Activity is enough to host the func view; the button starts its activity through
        // the application, so the started intent is read from the application's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketOptionalFuncView func = new MarketOptionalFuncView(host, null);
        func.findViewById(IdRes.func_notice).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("velrodor://market/news?type=notice", String.valueOf(route.getData()));
        // Resolving the routed link through the package manager shows that the link itself reaches
        // MarketOptionalNewsActivity, not only that some intent was sent.
        assertEquals(MarketOptionalNewsActivity.class.getName(),
                app.getPackageManager().resolveActivity(route, 0).activityInfo.name);

        ActivityController<MarketOptionalNewsActivity> screen = Robolectric.buildActivity(MarketOptionalNewsActivity.class, route).setup();
        ViewPager pager = screen.get().findViewById(IdRes.optionalNewsViewPager);
        // The type=notice query selects the 公告 page as the pager's current page.
        assertEquals("公告", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
        View page = screen.get().findViewById(android.R.id.content);
        // News comes through the stub server and is not finished by one looper idle, so the test
        // polls for the headline for up to 20 seconds.
        UserServices.waitUntil(() -> OptionalFragmentTest.shownTexts(page).contains("浦发银行发布季度经营数据"), 20000);
        List<String> shown = OptionalFragmentTest.shownTexts(page);
        assertTrue(shown.contains("浦发银行"));
        // Matching on the list's toString also catches the unwatched stock's name inside a longer
        // text such as a headline.
        assertFalse(shown.toString().contains("贵州茅台"));
        screen.pause().stop().destroy();
    }

    /** A news page that fails after the id list came shows the network error, whose retry loads the news. */
    @Test
    public void retryAfterAFailedNewsPageLoadsTheNews() throws Exception {
        TafServer taf = services.standIns.taf;
        // Kept so the stub's real handler can be put back before the retry.
        TafServer.Handler news = taf.route("news_broker", "getNewsList");
        // Only getNewsList is replaced, with a handler that never writes a response, so the id
        // list still loads and the news page itself fails into the network error with its 重新加载
        // retry.
        taf.addRoute("news_broker", "getNewsList", (req, rsp) -> { });
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/news?type=notice")).setPackage(app.getPackageName());
        ActivityController<MarketOptionalNewsActivity> screen = Robolectric.buildActivity(MarketOptionalNewsActivity.class, link).setup();
        View page = screen.get().findViewById(android.R.id.content);
        UserServices.waitUntil(() -> OptionalFragmentTest.shownTexts(page).contains("重新加载"), 20000);
        // The real handler has to be back before the click, or the retry would hit the silent
        // route again.
        taf.addRoute("news_broker", "getNewsList", news);
        Views.find(page, "重新加载").performClick();
        UserServices.waitUntil(() -> OptionalFragmentTest.shownTexts(page).contains("浦发银行发布季度经营数据"), 20000);
        screen.pause().stop().destroy();
    }

    /** The watchlist's event bar shows a message's stock with its change ratio (平安银行 11.26 from 11.20: +0.54%, not its price as a ratio). */
    @Test
    public void theEventBarShowsTheStocksChangeRatio() throws Exception {
        // The event bar needs quotes and config as well as news, so these stubs join the others on
        // the same server.
        MarketServants.install(services.standIns.taf, "stubs/data/market.json");
        ConfigServants.addTo(services.standIns.taf, "stubs/data");
        Intent link = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/tab?type=optional")).setPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        UserServices.waitUntil(() -> {
            TextView change = main.findViewById(R.id.event_change);
            // Waiting for any text ending in % rather than the exact value lets the assert below
            // report the shown text if it differs; (11.26 − 11.20) / 11.20 ≈ 0.00536, which shows
            // as +0.54%.
            return change != null && change.getText().toString().endsWith("%");
        }, 20000);
        assertEquals("+0.54%", String.valueOf(((TextView) main.findViewById(R.id.event_change)).getText()));
    }

    /** Opens the notices page and waits for its first list; gives the shown notices fragment. */
    private SectorListFragment openNotices() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/news?type=notice")).setPackage(app.getPackageName());
        screen = Robolectric.buildActivity(MarketOptionalNewsActivity.class, link).setup();
        View page = screen.get().findViewById(android.R.id.content);
        UserServices.waitUntil(() -> OptionalFragmentTest.shownTexts(page).contains("浦发银行发布季度经营数据"), 20000);
        // If more than one SectorListFragment is active and visible, the loop keeps the last one;
        // it returns null if none is.
        SectorListFragment notices = null;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SectorListFragment && ((SectorListFragment) fragment).isActiveAndVisible()) {
                notices = (SectorListFragment) fragment;
            }
        }
        return notices;
    }

    /** A tapped column tab that was not loaded yet loads its list. */
    @Test
    public void aTappedColumnTabLoadsItsList() throws Exception {
        SectorListFragment notices = openNotices();
        RecyclerView list = Views.find(notices.getView(), RecyclerView.class);
        // The list is looked up before the click, so the wait below watches the same RecyclerView
        // that the 定期报告 tab fills.
        Views.find(notices.getView(), "定期报告").performClick();
        UserServices.waitUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
    }

    /** A refresh whose answer came while the page was stopped ends, so a tab tapped after the return still loads. */
    @Test
    public void aRefreshAnsweredWhileStoppedLeavesTheTabsWorking() throws Exception {
        SectorListFragment notices = openNotices();
        TafServer taf = services.standIns.taf;
        TafServer.Handler ids = taf.route("news_broker", "getIdList");
        CountDownLatch gate = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // The gated handler blocks on the latch, then hands the request to the real id handler and
        // flags that it answered; this holds the refresh's answer back until the page is stopped.
        taf.addRoute("news_broker", "getIdList", (req, rsp) -> { gate.await(); ids.handle(req, rsp); answered.set(true); });
        // Starting a pull-to-refresh requests the id list through the gated route.
        Views.find(notices.getView(), UPPullToRefreshRecyclerView.class).setRefreshing();
        screen.pause().stop();
        // Released only after pause and stop, so the answer arrives while the page is stopped.
        gate.countDown();
        UserServices.waitUntil(answered::get, 10000);
        // The extra half second after the answer gives the response time to reach the stopped page
        // before it restarts; waitUntil on a clock check serves as the sleep.
        long dropped = System.currentTimeMillis() + 500;
        UserServices.waitUntil(() -> System.currentTimeMillis() > dropped, 5000);
        screen.restart().resume();
        RecyclerView list = Views.find(notices.getView(), RecyclerView.class);
        View tab = Views.find(notices.getView(), "定期报告");
        tab.performClick();
        // Selection shows that the tab took the tap, and a filled list shows that its load ran
        // after the refresh answered while the page was stopped.
        UserServices.waitUntil(() -> tab.isSelected() && list.getAdapter().getItemCount() > 0, 10000);
    }
}
