package com.velrodor.groupmanage;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.Views;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OptionalFragmentTest;
import com.velrodor.market.optional.activity.MarketOptionalNewsActivity;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.stub.news.NewsServants;
import com.velrodor.stub.news.WatchNewsServant;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watchlist's notice list and its column tabs. */
@RunWith(RobolectricTestRunner.class)
public class SectorListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;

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

    /** A tapped column tab that was not loaded yet loads its list. */
    @Test
    public void aTappedColumnTabLoadsItsList() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/news?type=notice")).setPackage(app.getPackageName());
        MarketOptionalNewsActivity screen = Robolectric.buildActivity(MarketOptionalNewsActivity.class, link).setup().get();
        View page = screen.findViewById(android.R.id.content);
        UserServices.waitUntil(() -> OptionalFragmentTest.shownTexts(page).contains("浦发银行发布季度经营数据"), 20000);
        SectorListFragment notices = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SectorListFragment && ((SectorListFragment) fragment).isActiveAndVisible()) {
                notices = (SectorListFragment) fragment;
            }
        }
        RecyclerView list = Views.find(notices.getView(), RecyclerView.class);
        Views.find(notices.getView(), "定期报告").performClick();
        UserServices.waitUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
    }
}
