package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.marketui.R;
import com.velrodor.stub.market.OperatePoolServant;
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
 * velrodor://mainoperate/list (the debug screen's menu item 10): the main-force operate pool of the
 * day, a page of the quote servant's pool (stand-in OperatePoolServant).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketMainOperateActivityTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIns = new StandIns(app);
        OperatePoolServant.install(standIns.taf, "stubs/data/market.json", "stubs/data/operate.json");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void mainOperateLinkShowsThePoolOfTheDay() throws Exception {
        shadowOf(app).checkActivities(true);
        AppRouter.openMainOperateList(app);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketMainOperateActivity.class.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        MarketMainOperateActivity activity = Robolectric.buildActivity(MarketMainOperateActivity.class, sent).setup().get();

        // the market file's day: two held, one in that day, one out that day (one went out before)
        UPFixedColumnView<?> table = activity.findViewById(R.id.upc_market_list_view);
        assertTrue(StandIns.await(() -> table.getItemCount() == 4));
        // without a signed-in user holding the pool's rights, its rows are masked
        assertEquals(List.of("****", "****", "****", "****"), MarketRegulatoryInfoActivityTest.texts(table.getListView(), R.id.upc_market_list_item_name_name_tv));
    }

    @Test
    public void statusFilterAsksForThatStatusOnly() throws Exception {
        MarketMainOperateActivity activity = Robolectric.buildActivity(MarketMainOperateActivity.class).setup().get();
        UPFixedColumnView<?> table = activity.findViewById(R.id.upc_market_list_view);
        assertTrue(StandIns.await(() -> table.getItemCount() == 4));

        activity.findViewById(R.id.upc_market_spinner).performClick();
        ArrayList<View> choices = new ArrayList<>();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(choices, "新调入", View.FIND_VIEWS_WITH_TEXT);
        choices.get(0).performClick();
        // only the stock that came in on the day
        assertTrue(StandIns.await(() -> table.getItemCount() == 1));
    }
}
