package com.velrodor.stocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.MainActivity;
import com.velrodor.advisor.R;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.view.MarketBXZJView;
import com.velrodor.market.view.MarketCJEView;
import com.velrodor.market.view.MarketDRDMView;
import com.velrodor.market.view.MarketHSGatherView;
import com.velrodor.market.view.MarketHSStatusView;
import com.velrodor.market.view.MarketLBSView;
import com.velrodor.market.view.MarketSZBLDataView;
import com.velrodor.market.view.MarketSZBLView;
import com.velrodor.market.view.MarketZZTJSYView;
import com.velrodor.market.view.MarketZDTView;
import com.velrodor.stub.market.FuPanServants;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.market.RankServants;
import com.velrodor.stub.market.ThemeHistoryServants;
import com.velrodor.stub.market.ZDFenBuServant;
import com.velrodor.taf.login.StandIns;
import com.velrodor.taf.protocol.HQSys.E_STOCK_TRADE_STATUS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The market tab of the main screen (MainActivity → MarketFragment → MarketHomeFragment), opened by
 * the app's own link, with its two section views from market_home_fragment and the trade status
 * from the quote stand-in; a tapped summary row shows its detail. Also the quotes tab's limit-up card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h1280dp")
public class MarketHomeTabTest {
    private static final String DATA = "stubs/data/market.json";
    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, DATA);
        RankServants.install(standIns.taf, DATA);
        ZDFenBuServant.install(standIns.taf, DATA);
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        StandIns.forgetAppStart();
    }

    @Test
    public void theMarketTabShowsItsSections() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab?type=special"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.findViewById(R.id.home_section_main) instanceof MarketHSStatusView);
        MarketHSGatherView gather = main.findViewById(R.id.home_section_sub);
        assertNotNull(gather);
        // the eight summary rows, and the detail of the row selected at start (turnover)
        assertEquals(8, ((ViewGroup) gather.findViewById(R.id.gatherListView)).getChildCount());
        ViewGroup detail = gather.findViewById(R.id.gatherExchangeView);
        assertTrue(detail.getChildAt(0) instanceof MarketCJEView);
        // the header shows the markets' trade status from the quote stand-in (its data ends at 10:29)
        TextView status = main.findViewById(R.id.statusText);
        String morning = MarketFormatter.getPeriodName(app, E_STOCK_TRADE_STATUS._E_STATUS_AM_TRADE);
        long end = System.currentTimeMillis() + 10000;
        while (!morning.contentEquals(status.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(morning, status.getText().toString());
        // the first summary row: the A shares up 5% or more : down 5% or more today (none in the
        // data file), from the rise/fall distribution
        TextView upDown = ((ViewGroup) gather.findViewById(R.id.gatherListView)).getChildAt(0).findViewById(R.id.gatherItemValue);
        end = System.currentTimeMillis() + 10000;
        while (!"0 : 0".contentEquals(upDown.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("0 : 0", upDown.getText().toString());

        // the first ranking page lists the data file's blocks by their stocks' mean change,
        // largest first (白酒 +0.32%, 银行 -0.58%, ...), named by the rows' extended fields; the
        // page fills the tab's height below the sections, which scroll away above it
        ViewGroup page = main.findViewById(R.id.tab_content);
        List<String> names = new ArrayList<>();
        end = System.currentTimeMillis() + 10000;
        while (names.size() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            names.clear();
            collectTexts(page, R.id.stocko_stock_name, names);
            names.remove("--");
        }
        assertEquals(Arrays.asList("白酒", "银行", "新能源车", "四川"), names);
        // and each block's leading stock (the one that rose most)
        List<String> leads = new ArrayList<>();
        collectTexts(page, R.id.stocko_tip_name_text, leads);
        assertEquals(Arrays.asList("贵州茅台", "工商银行", "比亚迪", "五粮液"), leads);
    }

    private static void collectTexts(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    @Test
    public void theNetInflowRowShowsTheNorthFundChartOverTheIndexMinutes() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab?type=special"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MarketHSGatherView gather = main.findViewById(R.id.home_section_sub);
        ViewGroup detail = gather.findViewById(R.id.gatherExchangeView);

        ((ViewGroup) gather.findViewById(R.id.gatherListView)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(detail.getChildAt(0) instanceof MarketBXZJView);
        // the today tab draws the Shanghai index's minutes from the quote stand-in; the third value
        // is the change of its last minute against the previous close
        JSONArray stocks = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getJSONArray("stocks");
        JSONObject index = null;
        for (int i = 0; i < stocks.length() && index == null; i++) {
            if (stocks.getJSONObject(i).getInt("market") == 1 && "000001".equals(stocks.getJSONObject(i).getString("code"))) {
                index = stocks.getJSONObject(i);
            }
        }
        JSONArray minutes = index.getJSONArray("minutes");
        double last = minutes.getJSONArray(minutes.length() - 1).getDouble(1);
        String expected = NumberFormatter.formatPercent((last - index.getDouble("preClose")) / index.getDouble("preClose"), 2, true);
        TextView change = detail.findViewById(R.id.bxzjValue3);
        long end = System.currentTimeMillis() + 20000;
        while (!expected.contentEquals(change.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(expected, change.getText().toString());
    }

    @Test
    public void theUpDownAndLimitCountRowsShowTheDaysCountsByMinute() throws Exception {
        // the review stand-in counts from a day of four stocks: 600100 reaches its limit at 09:31
        // and opens at 09:32 (+9%), 600200 and 600300 stay sealed, 000100 stays at its lower limit
        FuPanServants.install(standIns.taf, "stubs/data/limits.json");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab?type=special"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MarketHSGatherView gather = main.findViewById(R.id.home_section_sub);
        ViewGroup rows = gather.findViewById(R.id.gatherListView);
        ViewGroup detail = gather.findViewById(R.id.gatherExchangeView);

        // row 1: stocks up / down more than 5%, and at their limits
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getChildAt(0) instanceof MarketDRDMView);
        awaitText(detail.findViewById(R.id.drdm_value), "09:32");
        assertEquals(app.getString(R.string.drdm_count_text, "3", "1"), ((TextView) detail.findViewById(R.id.drdm_count)).getText().toString());
        assertEquals(app.getString(R.string.drdm_extra_count_text, "2", "1"), ((TextView) detail.findViewById(R.id.drdm_extra_count)).getText().toString());

        // row 6: limit up / down, opened / sealed
        rows.getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getChildAt(0) instanceof MarketZDTView);
        awaitText(detail.findViewById(R.id.zdtTitle), "09:32");
        assertEquals(app.getString(R.string.zdtSummaryFormat, "2", "1"), ((TextView) detail.findViewById(R.id.zdtSummary)).getText().toString());
        assertEquals(app.getString(R.string.zdtDetailFormat, "1", "2"), ((TextView) detail.findViewById(R.id.zdtDetail)).getText().toString());
    }

    @Test
    public void theVolumeUpDownCountRiseFallAndRatioRowsShowTheirDetails() throws Exception {
        FuPanServants.install(standIns.taf, DATA);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab?type=special"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MarketHSGatherView gather = main.findViewById(R.id.home_section_sub);
        ViewGroup rows = gather.findViewById(R.id.gatherListView);
        ViewGroup detail = gather.findViewById(R.id.gatherExchangeView);
        Class<?>[] views = {MarketCJEView.class, MarketZZTJSYView.class, MarketLBSView.class, MarketSZBLView.class};
        int[] positions = {2, 6, 7, 4};
        for (int i = 0; i < positions.length; i++) {
            rows.getChildAt(positions[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(views[i].isInstance(detail.getChildAt(0)));
        }
        // row 5 (up/down count) charts the rising share by minute from the review stand-in's
        // rise/fall trend: one point for each of the data file's 60 minutes
        MarketSZBLDataView chart = detail.findViewById(R.id.dataView);
        long end = System.currentTimeMillis() + 20000;
        while (chart.getDataSize() != 60 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(60, chart.getDataSize());
    }

    @Test
    public void theQuotesTabsLimitUpCardShowsThePoolByDaysInARow() throws Exception {
        // stubs/data/limits.json: 600200 at its limit two days in a row, 600300 today (theme 新材料)
        ThemeHistoryServants.install(standIns.taf, "stubs/data/limits.json");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        View card = main.findViewById(R.id.market_lb_effect_first_page);
        List<String> names = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (names.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            names.clear();
            collectTexts(card, R.id.stockName, names);
        }
        assertEquals(Arrays.asList("封板乙", "封板丙"), names);
        List<String> reasons = new ArrayList<>();
        collectTexts(card, R.id.reasonText, reasons);
        assertEquals(Arrays.asList("新材料", "新材料"), reasons);
    }

    @Test
    public void theScienceBoardTabAsksForItsListAndResumes() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab?type=kcb"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        View table = controller.get().findViewById(R.id.stock_list_table);
        assertTrue(table instanceof UPFixedColumnView);
        // the data file holds no board stock: the answered list is empty
        assertTrue(StandIns.await(() -> table.getVisibility() == View.GONE));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The quotes tab's first card asks for the Shanghai index (market 1), not 平安银行 (0, 000001). */
    @Test
    public void theQuotesTabsFirstCardShowsTheShanghaiIndex() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        awaitText(main.findViewById(R.id.stockCardPrice), "3029.71");
        assertEquals("-20.41", ((TextView) main.findViewById(R.id.stockCardChange)).getText().toString());
    }

    /** The quotes tab's 沪深 list: the data file's A shares by their change, largest first (the rows the window shows). */
    @Test
    public void theQuotesTabsListShowsTheASharesByTheirChange() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        List<String> expected = Arrays.asList("贵州茅台", "工商银行", "平安银行", "比亚迪");
        List<String> names = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(names) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            List<String> shown = new ArrayList<>();
            collectTexts(main.findViewById(R.id.stock_list_view), R.id.stock_name, shown);
            shown.removeIf(String::isEmpty);
            names = shown.subList(0, Math.min(4, shown.size()));
        }
        assertEquals(expected, names);
    }

    /** The 沪深 list's rows are a line high: 贵州茅台's price stands beside its name and code, not above them. */
    @Test
    public void theQuotesTabsListShowsAStocksPriceBesideItsName() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab"));
        View list = Robolectric.buildActivity(MainActivity.class, link).setup().get().findViewById(R.id.stock_list_view);
        long end = System.currentTimeMillis() + 10000;
        while ((shownText(list, "贵州茅台") == null || shownText(list, "1738.86") == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View nameAndCode = (View) shownText(list, "贵州茅台").getParent();
        int[] at = new int[2];
        nameAndCode.getLocationOnScreen(at);
        int top = at[1];
        int bottom = top + nameAndCode.getHeight();
        View price = shownText(list, "1738.86");
        price.getLocationOnScreen(at);
        int middle = at[1] + price.getHeight() / 2;
        assertTrue(top + " < " + middle + " < " + bottom, top < middle && middle < bottom);
    }

    /** The header strip flips its items one at a time: a line as wide as the strip, the value beside its label, over the item flipped out. */
    @Test
    public void theStatusStripShowsOneItemAtATimeWithItsValueBesideItsLabel() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab?type=special"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        ViewGroup flipper = main.findViewById(R.id.statusFlipper);
        long end = System.currentTimeMillis() + 20000;
        while (flipper.getChildCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // the item flipped in is drawn last, over the one flipped out (moved up 10dp, not removed)
        View item = ((ViewGroup) flipper.getChildAt(flipper.getChildCount() - 1)).getChildAt(0);
        assertEquals(main.findViewById(R.id.home_section_main).getWidth(), item.getWidth());
        assertTrue(item.getBackground() instanceof ColorDrawable && item.getBackground().getAlpha() == 255);
        View label = item.findViewById(R.id.statusFlipperLabel);
        View value = item.findViewById(R.id.statusFlipperValue);
        assertTrue(value.getLeft() >= label.getRight() && value.getBottom() <= item.getHeight());
    }

    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void awaitText(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(text, view.getText().toString());
    }
}
