package com.velrodor.market.activity;

import static com.velrodor.Views.collect;
import static com.velrodor.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.chart.indicator.MaChartView;
import com.velrodor.clue.ui.StockPoolFragment;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.region.ThemePortraitDialog;
import com.velrodor.market.view.MarketBidActionView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.market.internal.MarketService;
import com.velrodor.stocklist.MarketListFragment;
import com.velrodor.stub.market.ClueServants;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The market screens that nothing in the program starts yet (notes/market.md §1 UNSTARTED): each is
 * declared in the manifest and opens from its class, or from the route string the code already
 * names; the region page draws the stand-in's bars with their moving averages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UnstartedScreensTest {

    private StandIns standIns;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        // the market and theme services keep the servers they were given first: fresh ones for this test's stand-ins
        for (Class<?> service : new Class<?>[]{MarketService.class, Class.forName(SpecialThemeApi.class.getName() + "$SpecialThemeClient")}) {
            Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        ClueServants.install(standIns.taf, "stubs/data/clues.json");
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** Counts the lines drawn in one colour. */
    private static final class LineCounter extends Canvas {
        final int color;
        int lines;

        LineCounter(int color) {
            super(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
            this.color = color;
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            if (paint.getColor() == color) {
                lines++;
            }
        }
    }

    @Test
    public void regionPageDrawsTheIndexBarsWithTheirAverages() throws Exception {
        MarketRegionActivity activity = open(MarketRegionActivity.class, new Intent(app, MarketRegionActivity.class));
        TextView endDate = activity.findViewById(R.id.up_market_region_end_date_tv);
        // the page's first stock (上证指数) has seven daily bars in the stand-in's file, 2024-05-27 to 06-04
        assertTrue(StandIns.await(() -> endDate.getText().toString().startsWith("2024年")));

        UPMarketUIStockTrendView chart = activity.findViewById(R.id.up_market_stock_trend_view);
        MaChartView ma = (MaChartView) chart.getMainRender();
        LineCounter canvas = new LineCounter(ma.theme.getMa5Color(activity));
        ma.onDrawMain(canvas, new Paint(), 600, 300);
        // seven bars: the 5-day average exists from the fifth, so it joins bars 5-6 and 6-7
        assertEquals(2, canvas.lines);

        // the long-press panel reads the bar under the finger: the last bar's prices under the names it reads
        AbstractChartRenderer.DataItem item = ma.getItemInfo(599);
        assertNotNull(item);
        assertEquals(20240604, item.date);
        // (the file's bar of 2024-06-04, and the close of the bar before it as its previous close)
        assertEquals(2773.64, item.openPrice, 1e-6);
        assertEquals(3050.12, item.highPrice, 1e-6);
        assertEquals(2768.17, item.lowPrice, 1e-6);
        assertEquals(2774.17, item.preClosePrice, 1e-6);
    }

    @Test
    public void hotStockRouteOpensItsScreen() {
        AppRouter.openHotStock(app);
        open(MarketHotStockActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void themePortraitsMoreLinkOpensThePersonaScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockQuote theme = new StockQuote(1, "BK0475");
        theme.name = "银行";
        ThemePortraitDialog.show(host.getSupportFragmentManager(), theme);
        shadowOf(Looper.getMainLooper()).idle();
        ThemePortraitDialog dialog = (ThemePortraitDialog) host.getSupportFragmentManager().findFragmentByTag("theme_persona_dialog");
        View root = dialog.getView();
        assertEquals("银行的题材画像", ((TextView) root.findViewById(IdRes.theme_persona_title)).getText().toString());

        root.findViewById(IdRes.theme_persona_more).performClick();
        MarketThemePersonaActivity persona = open(MarketThemePersonaActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(persona.getSupportFragmentManager().getFragments().get(0) instanceof MarketListFragment);
    }

    @Test
    public void themePortraitKeepsItsThemeWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        StockQuote theme = new StockQuote(1, "BK0475");
        theme.name = "银行";
        ThemePortraitDialog.show(host.get().getSupportFragmentManager(), theme);
        shadowOf(Looper.getMainLooper()).idle();
        // as a rotation or a restore does: the system builds the dialog again with its empty constructor
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ThemePortraitDialog dialog = (ThemePortraitDialog) host.get().getSupportFragmentManager().findFragmentByTag("theme_persona_dialog");
        assertEquals("银行的题材画像", ((TextView) dialog.getView().findViewById(IdRes.theme_persona_title)).getText().toString());
    }

    @Test
    public void bidListShowsItsMoreEntryWhenTheRankingHoldsMoreThanFour() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketBidActionView bids = new MarketBidActionView(host, null);
        bids.setLifeCycle(() -> true);
        // the bidding view's stop loads its page: the stand-in's list holds more than four stocks, four are shown
        bids.onStop();
        assertTrue(StandIns.await(() -> ((ViewGroup) bids.findViewById(IdRes.bidListView)).getChildCount() == 4));
        assertEquals(View.VISIBLE, bids.findViewById(IdRes.bidMore).getVisibility());
    }

    @Test
    public void clueListShowsTheStocksClues() throws Exception {
        MarketXSListActivity xs = open(MarketXSListActivity.class, new Intent(app, MarketXSListActivity.class)
                .putExtra("setCode", 1).putExtra("code", "600519").putExtra("name", "贵州茅台"));
        StringBuilder texts = new StringBuilder();
        RecyclerView list = find(xs.getWindow().getDecorView(), RecyclerView.class);
        // the clue file names 600519 in one clue, among the stocks the liquor clue recommends
        assertTrue(StandIns.await(() -> list.getAdapter().getItemCount() == 1));
        collect(xs.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.indexOf("白酒板块走强") >= 0);
    }

    @Test
    public void stockPoolScreenOpensItsSixPoolTabs() {
        MarketTJUnitPoolActivity pools = open(MarketTJUnitPoolActivity.class, new Intent(app, MarketTJUnitPoolActivity.class));
        UPFragmentTabHost tabs = pools.findViewById(IdRes.poolTabHost);
        StockPoolFragment first = (StockPoolFragment) tabs.getSelectFragment();
        assertEquals(1131, first.getBlockId());
        assertNotNull(first.getView());
        StringBuilder names = new StringBuilder();
        collect(tabs, names);
        // the six pools' tabs, named "--" as the built fragment has no title for them
        assertEquals(names.toString(), 6, names.toString().split("--", -1).length - 1);
    }

    @Test
    public void screensStartedByClassShowTheirTitleAndDay() throws Exception {
        Activity auction = open(MarketAuctionRecordActivity.class, new Intent(app, MarketAuctionRecordActivity.class)
                .setData(Uri.parse("velrodor://market/auction?type=chance")));
        assertEquals(app.getString(InfoStrings.chanceRecordTitle), ((TextView) auction.findViewById(IdRes.titleText)).getText().toString());
        Activity legend = open(MarketThemeLegendActivity.class, new Intent(app, MarketThemeLegendActivity.class));
        // the date picker shows the stand-in's latest trade day
        StringBuilder texts = new StringBuilder();
        assertTrue(StandIns.await(() -> {
            texts.setLength(0);
            collect(legend.getWindow().getDecorView(), texts);
            return texts.indexOf("2024-06-05") >= 0;
        }));
    }
}
