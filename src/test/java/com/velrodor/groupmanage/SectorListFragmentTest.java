package com.velrodor.groupmanage;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.Views;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OptionalFragmentTest;
import com.velrodor.market.optional.activity.MarketOptionalNewsActivity;
import com.velrodor.sdk.user.UserManager;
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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** The watchlist's notice list and its column tabs. */
@RunWith(RobolectricTestRunner.class)
public class SectorListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;
    private ActivityController<MarketOptionalNewsActivity> screen;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        NewsServants.install(services.standIns.taf, "stubs/data/news.json");
        WatchNewsServant watchNews = WatchNewsServant.install(services.standIns.taf, "stubs/data/news.json");
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        watchNews.watch(UserManager.getUserInfo(app).userId, 1, "600000", "浦发银行");
        GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
        assertTrue(StandIns.await(() -> GroupManager.isInGroup(app, 1, "600000")));
    }

    @After
    public void tearDown() throws Exception {
        GroupManager.removeOptional(app, 1, "600000", null);
        services.stop(app);
    }

    /** Opens the notices page and waits for its first list; gives the shown notices fragment. */
    private SectorListFragment openNotices() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/news?type=notice")).setPackage(app.getPackageName());
        screen = Robolectric.buildActivity(MarketOptionalNewsActivity.class, link).setup();
        View page = screen.get().findViewById(android.R.id.content);
        UserServices.waitUntil(() -> OptionalFragmentTest.shownTexts(page).contains("浦发银行发布季度经营数据"), 20000);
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
        taf.addRoute("news_broker", "getIdList", (req, rsp) -> { gate.await(); ids.handle(req, rsp); answered.set(true); });
        Views.find(notices.getView(), UPPullToRefreshRecyclerView.class).setRefreshing();
        screen.pause().stop();
        gate.countDown();
        UserServices.waitUntil(answered::get, 10000);
        long dropped = System.currentTimeMillis() + 500;
        UserServices.waitUntil(() -> System.currentTimeMillis() > dropped, 5000);
        screen.restart().resume();
        RecyclerView list = Views.find(notices.getView(), RecyclerView.class);
        View tab = Views.find(notices.getView(), "定期报告");
        tab.performClick();
        UserServices.waitUntil(() -> tab.isSelected() && list.getAdapter().getItemCount() > 0, 10000);
    }
}
