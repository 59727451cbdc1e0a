package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.Views;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.R;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.market.RankServants;
import com.velrodor.stub.market.ThemeHistoryServants;
import com.velrodor.stub.market.ThemeServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        // the newest day's live changes in percent points as the older days': 白酒 +0.32, 银行 -0.58
        assertTrue(StandIns.await(() -> texts(root, R.id.up_market_theme_cell_number).containsAll(List.of("+0.32", "-0.58"))));

        // turned to landscape, the same table
        activity.findViewById(R.id.up_market_landscape).performClick();
        final View land = openSent(MarketThemeWheelLandActivity.class).getWindow().getDecorView();
        assertTrue(StandIns.await(() -> texts(land, R.id.nameView).contains("白酒")));
        assertTrue(StandIns.await(() -> texts(land, R.id.valueView).containsAll(List.of("+0.32", "-0.58"))));
    }

    @Test
    public void themeWheelOpensOnTheLatestDayAndItsRankingListsTheThemesOfItsDays() throws Exception {
        AppRouter.openThemeWheel(app);
        final MarketThemeWheelActivity activity = openSent(MarketThemeWheelActivity.class);
        final View root = activity.getWindow().getDecorView();
        assertTrue(StandIns.await(() -> texts(root, R.id.up_market_theme_cell_name).contains("白酒")));
        // the newest day (the file's) is the table's first column
        StringBuilder shown = new StringBuilder();
        Views.collect(root, shown);
        assertTrue(shown.toString(), shown.indexOf("2024-06-05\n") >= 0);

        // 上榜排行: the themes of the days shown, with the days each was in the top ten of
        activity.findViewById(R.id.up_market_hint).performClick();
        Dialog ranking = ShadowDialog.getLatestDialog();
        View popup = ranking.getWindow().getDecorView();
        List<String> names = texts(popup, R.id.rank_item_name);
        assertEquals(names.toString(), 5, names.size());
        assertTrue(names.toString(), names.contains("白酒") && names.contains("银行"));
        assertEquals("近10日上榜7次", texts(popup, R.id.rank_item_value).get(0));
        // only its own views: none of ThemeRankDialog's bar
        assertEquals(null, popup.findViewById(R.id.theme_rank_close));
        popup.findViewById(R.id.rank_close).performClick();
        assertTrue(!ranking.isShowing());
    }

    @Test
    public void themeWheelsAtlasShowsTheThemeInItsTreeWithTheFigureOfTheSortPicked() throws Exception {
        StandIns.set(BlockManager.class, "instance", null);
        StandIns.set(Class.forName(SpecialThemeApi.class.getName() + "$SpecialThemeClient"), "instance", null);
        ThemeServants.install(standIns.taf, "stubs/data/market.json");
        RankServants.install(standIns.taf, "stubs/data/market.json");
        // the theme tree, as MainActivity loads it at start
        BlockManager.refreshBlocks(app, true);
        assertTrue(StandIns.await(() -> BlockManager.isLoaded(app)));
        AppRouter.openThemeWheel(app);
        MarketThemeWheelActivity activity = openSent(MarketThemeWheelActivity.class);
        TextView theme = activity.findViewById(R.id.themeWheelBottomName);
        assertTrue(StandIns.await(() -> "白酒".contentEquals(theme.getText())));

        // 题材图谱: the liquor theme under its parent, 大消费
        activity.findViewById(R.id.themeWheelBottomAtlas).performClick();
        assertTrue(StandIns.await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.nameText).containsAll(List.of("大消费", "白酒"))));
        // 按涨幅: the liquor theme's change as on the wheel; 按涨停数: its stocks at their limit (none)
        View atlas = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIns.await(() -> texts(atlas, R.id.valueText).contains("+0.32")));
        atlas.findViewById(R.id.resid_lower_type_view).performClick();
        Views.find(shadowOf(app).getLatestPopupWindow().getContentView(), "按涨停数").performClick();
        assertTrue(StandIns.await(() -> texts(atlas, R.id.valueText).contains("0")));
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
        // 成交额: the rank history holds no amount; the day's rising share is not shown as one
        StringBuilder amount = new StringBuilder();
        Views.collect(days.getListView().getChildAt(0).findViewWithTag(4004), amount);
        assertEquals("0.00\n", amount.toString());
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
