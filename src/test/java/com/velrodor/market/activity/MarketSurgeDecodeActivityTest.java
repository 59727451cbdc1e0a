package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.Views;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.R;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.sdk.market.core.MarketGateway;
import com.velrodor.sdk.market.internal.MarketService;
import com.velrodor.stocklist.StockListFragment4;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.market.SurgePoolServant;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * velrodor://surgedecode/main (sent by the stock page's flipper with the theme it names): the day's
 * limit-up pools as tabs, the named theme's pool selected, with its stocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketSurgeDecodeActivityTest {

    private Application app;
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        services = new UserServices(app);
        // The market facade's singletons keep the context (and so the stand-in address) of an
        // earlier test.
        for (Class<?> type : new Class<?>[] {MarketService.class, KLineApi.class}) {
            Field field = type.getDeclaredField(type == KLineApi.class ? "client" : "instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        SurgePoolServant.install(services.standIns.taf, "stubs/data/surge.json");
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    private static void collectTitles(View view, List<String> titles) {
        if (view.getId() == R.id.market_tab_item_title) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    @Test
    public void surgeLinkShowsTheDaysPoolsAtTheThemeItNames() throws Exception {
        shadowOf(app).checkActivities(true);
        AppRouter.openSurgeDecode(app, "BK0917");
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketSurgeDecodeActivity.class.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        MarketSurgeDecodeActivity activity = Robolectric.buildActivity(MarketSurgeDecodeActivity.class, sent).setup().get();

        UPFragmentTabHost tabs = activity.findViewById(R.id.market_surge_decode_tab_host);
        List<String> titles = new ArrayList<>();
        assertTrue(StandIns.await(() -> {
            titles.clear();
            collectTitles(tabs, titles);
            return titles.size() == 4;
        }));
        assertEquals(List.of("全部(5)", "算力租赁(3)", "银行(2)"), titles.subList(1, 4));
        assertEquals(2, tabs.getSelectTabIndex());
        assertEquals("BK0917", ((StockListFragment4) tabs.getSelectFragment()).getStockCode());

        // the pool's rows: its stocks in the pools' answer; the share tab: the date, then each pool with its stocks
        UPFixedColumnView<?> rows = tabs.getSelectFragment().getView().findViewById(R.id.fixed_column_view);
        assertTrue(StandIns.await(() -> rows.getItemCount() == 3));
        tabs.selectTab(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = tabs.getSelectFragment().getView().findViewById(R.id.share_recycler_view);
        assertTrue(StandIns.await(() -> groups.getAdapter().getItemCount() == 1 + 2));
        // laid out: the date header, then the first pool with its stocks
        StringBuilder texts = new StringBuilder();
        assertTrue(StandIns.await(() -> {
            texts.setLength(0);
            Views.collect(groups, texts);
            return groups.findViewById(R.id.share_date_text).isShown() && texts.indexOf("算力租赁\n") >= 0;
        }));
    }

    @Test
    public void shareRowsShowTheFieldsOfThePoolsStocks() throws Exception {
        // the board right shows the rows' figures (else "***")
        services.server.grantRight(UserServices.USER, "2116", "2099-12-31");
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        shadowOf(app).checkActivities(true);
        AppRouter.openSurgeDecode(app, "BK0917");
        Intent sent = shadowOf(app).getNextStartedActivity();
        MarketSurgeDecodeActivity activity = Robolectric.buildActivity(MarketSurgeDecodeActivity.class, sent).setup().get();
        UPFragmentTabHost tabs = activity.findViewById(R.id.market_surge_decode_tab_host);
        assertTrue(StandIns.await(() -> tabs.getSelectFragment() != null));
        tabs.selectTab(0, true);
        StringBuilder texts = new StringBuilder();
        // name, boards, last sealing time, turnover, then the reason
        assertTrue(texts.toString(), StandIns.await(() -> {
            texts.setLength(0);
            Views.collect(tabs.getSelectFragment().getView(), texts);
            return texts.indexOf("浦发银行\n2\n09:35\n1.25\n") >= 0 && texts.indexOf("解读：算力服务订单落地") >= 0;
        }));
        // the pool's tab: its stocks' names and codes, from the pool's answer
        tabs.selectTab(2, true);
        assertTrue(texts.toString(), StandIns.await(() -> {
            texts.setLength(0);
            Views.collect(tabs.getSelectFragment().getView(), texts);
            return texts.indexOf("浦发银行\n600000\n") >= 0;
        }));
        // and 所属板块: the themes the pool's answer gives its stocks (浦发银行, 平安银行, 工商银行: 银行)
        assertTrue(StandIns.await(() -> Views.find(tabs.getSelectFragment().getView(), "银行") != null));
    }

    @Test
    public void dateLineShowsTheLastTradeDayOfTheCalendar() throws Exception {
        // the quote SDK asks the trade calendar when it starts (at the app's start)
        MarketServants.install(services.standIns.taf, "stubs/data/market.json");
        MarketGateway.getHostAddress(app);
        assertTrue(StandIns.await(() -> KLineApi.getTradeDate(CommonUtils.currentDateInt(), 0) == 20240605));
        AppRouter.openSurgeDecode(app, "BK0917");
        MarketSurgeDecodeActivity activity = Robolectric.buildActivity(MarketSurgeDecodeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(CommonUtils.formatIntDateDetailed(20240605), ((TextView) activity.findViewById(R.id.market_surge_decode_date)).getText().toString());
        // the day before is the calendar's trade day before it
        activity.findViewById(R.id.market_surge_decode_prev_date).performClick();
        assertEquals(CommonUtils.formatIntDateDetailed(20240604), ((TextView) activity.findViewById(R.id.market_surge_decode_date)).getText().toString());
    }
}
