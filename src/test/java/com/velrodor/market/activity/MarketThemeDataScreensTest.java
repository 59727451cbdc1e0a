package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.R;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.market.ThemeHistoryServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The theme screens and the earning-effect page opened from their links fill their tables from the
 * market stand-in's theme history and earning effect (stubs/data/market.json: the bank theme's
 * stocks fell on 2024-06-05, the liquor ones rose; on 2024-06-04 600519 rose 7.5%).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketThemeDataScreensTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        ThemeHistoryServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, MarketServants.SERVANT));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    private <T extends Activity> T openSent(Class<T> expected) {
        Intent sent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(expected, sent).setup().get();
    }

    /** The texts of the views under the root with the id. */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    @Test
    public void themeWheelShowsTheThemesOfEachDayUprightAndLandscape() throws Exception {
        AppRouter.openThemeWheel(app);
        final MarketThemeWheelActivity activity = openSent(MarketThemeWheelActivity.class);
        final View root = activity.getWindow().getDecorView();

        assertTrue(StandIns.await(() -> texts(root, R.id.up_market_theme_cell_name).contains("白酒")));
        List<String> names = texts(root, R.id.up_market_theme_cell_name);
        assertTrue(names.toString(), names.contains("银行"));
        assertTrue(names.toString(), names.contains("大消费"));
        assertTrue(activity.findViewById(R.id.up_market_content_panel).isShown());

        // turned to landscape, the same table
        activity.findViewById(R.id.up_market_landscape).performClick();
        final View land = openSent(MarketThemeWheelLandActivity.class).getWindow().getDecorView();
        assertTrue(StandIns.await(() -> texts(land, R.id.nameView).contains("白酒")));
    }

    @Test
    public void themeRankShowsTheThemesDays() throws Exception {
        AppRouter.openThemeRank(app, "BK0475", "银行", 0);
        MarketThemeRankActivity activity = openSent(MarketThemeRankActivity.class);
        final View root = activity.getWindow().getDecorView();

        // the bank theme's mean change on 2024-06-05: (-2.8% + 0.54% + 0.54%) / 3, the last of three
        assertTrue(StandIns.await(() -> !texts(root, R.id.theme_rank_date_text).isEmpty()
                && texts(root, R.id.theme_rank_date_text).get(0).contains("06-05")));
        assertEquals("-0.58%", texts(root, R.id.theme_rank_value_text).get(0));
        assertEquals("3", texts(root, R.id.theme_rank_rank_text).get(0));
        // below the chart, the list of the theme's days shows its rows
        UPFixedColumnView<?> days = activity.findViewById(R.id.theme_rank_list);
        assertTrue(StandIns.await(() -> days.getListView().getChildCount() > 0));
    }

    @Test
    public void earningEffectShowsTheDaysCountsAndPools() throws Exception {
        AppRouter.openEarnEffect(app);
        final MarketEarningEffectAndLosingEffectActivity activity = openSent(MarketEarningEffectAndLosingEffectActivity.class);
        final View root = activity.getWindow().getDecorView();

        // the date picker first shows the market's day (the status answer), then the day before is picked
        final TextView summary = activity.findViewById(R.id.up_earning_effect_and_losing_effect_summary_info);
        assertTrue(StandIns.await(() -> "2024-06-05".equals(((TextView) activity.findViewById(R.id.date_pick_date)).getText().toString())
                && summary.getText().length() > 0));
        // the screen's summary answers (of its first load and of the market's day) are not cancelled: let them land first
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        activity.onRspDate(20240604);
        assertTrue(StandIns.await(() -> texts(root, R.id.stock_name).contains("贵州茅台")
                && "共1只大涨，其中0只涨停".equals(summary.getText().toString())));
    }

}
