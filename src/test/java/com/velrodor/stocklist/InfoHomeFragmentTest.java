package com.velrodor.stocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.core.PullRefreshState;
import com.velrodor.market.R;
import com.velrodor.market.activity.MarketRegulatoryInfoActivity;
import com.velrodor.market.activity.MarketRegulatoryInfoActivityTest;
import com.velrodor.stub.market.AlarmHistoryServant;
import com.velrodor.stub.market.SuperviseServant;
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
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The regulatory-info screen's first tab for a signed-in user: below the supervision lists, the
 * newest day's alarms and the alarm history, a date line over each day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InfoHomeFragmentTest {

    /**
     * The field lets tearDown stop the services that setUp started.
     */
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        services = new UserServices(app);
        TafServer taf = services.standIns.taf;
        // The servants are installed before login, so they are in place when the screen first
        // loads.
        AlarmHistoryServant.install(taf, "stubs/data/market.json", "stubs/data/alarms.json");
        SuperviseServant.install(taf, "stubs/data/supervise.json");
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null while the fragment is not yet attached, so the polling callers keep waiting
     * instead of failing.
     */
    private static InfoHomeFragment home(MarketRegulatoryInfoActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof InfoHomeFragment) {
                return (InfoHomeFragment) page;
            }
        }
        return null;
    }

    private static RecyclerView homeList(MarketRegulatoryInfoActivity activity) {
        InfoHomeFragment home = home(activity);
        return home == null ? null : home.getView().findViewById(R.id.market_info_home_list);
    }

    @Test
    public void signedInUsersAlarmsShowUnderTheSupervisionLists() throws Exception {
        MarketRegulatoryInfoActivity activity = Robolectric.buildActivity(MarketRegulatoryInfoActivity.class).setup().get();

        // Six titles are awaited before the exact order is checked.
        assertTrue(StandIns.await(() -> MarketRegulatoryInfoActivityTest.texts(homeList(activity), R.id.alarm_item_title).size() == 6));
        // the newest day's two alarms, then the four of the history, newest first
        assertEquals(List.of("浦发银行", "贵州茅台", "浦发银行", "贵州茅台", "平安银行", "浦发银行"),
                MarketRegulatoryInfoActivityTest.texts(homeList(activity), R.id.alarm_item_title));
        // The six alarms sit under three date lines.
        assertEquals(3, MarketRegulatoryInfoActivityTest.texts(homeList(activity), R.id.timeline_date_text).size());
    }

    @Test
    public void aPullUpWhileTheFirstPageIsOnItsWayKeepsThatPage() throws Exception {
        // The activity stops short of resume, so the fragment exists but the history's first page
        // has not yet arrived.
        ActivityController<MarketRegulatoryInfoActivity> opening = Robolectric.buildActivity(MarketRegulatoryInfoActivity.class).create().start().postCreate(null);
        InfoHomeFragment home = home(opening.get());
        // the user pulls up as the page opens, before the history's first page arrives
        new Handler(Looper.getMainLooper()).post(() -> home.onPullUpToRefresh(PullRefreshState.PULL_FROM_END));
        MarketRegulatoryInfoActivity activity = opening.resume().visible().get();

        // The six alarms of the first page must still appear, so the early pull-up neither
        // replaced them nor lost them.
        assertTrue(StandIns.await(() -> MarketRegulatoryInfoActivityTest.texts(homeList(activity), R.id.alarm_item_title).size() == 6));
    }
}
