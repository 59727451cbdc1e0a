package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.Views;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.config.IndexHolder;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.parser.NewsManager;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.market.view.MarketStockMoneyPieView;
import com.velrodor.resources.PrefCache;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.indicator.KlineMainRenderer;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.news.NewsServants;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.stub.search.SearchServants;
import com.velrodor.sdk.market.address.CodeService;
import com.velrodor.sdk.market.cache.CodeCache;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stock page as the app's link opens it, against the TAF stand-in answering from
 * stubs/data/market.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketStockActivityTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the code table (its stocks' categories) of an earlier test is not this one's
        StandIns.set(CodeCache.class, "instance", null);
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, MarketServants.SERVANT));
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        resetIndexConfig();
    }

    private static void resetIndexConfig() throws Exception {
        StandIns.set(IndexConfigManager.class, "instance", null);
        IndexHolder.definition = null;
        IndexHolder.config = null;
    }

    @Test
    public void stockLinkShowsTheQuoteAndPagesToTheNextStock() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1_1&code=600000_600519"));
        intent.setPackage(app.getPackageName());
        ResolveInfo route = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MarketStockActivity.class.getName(), route.activityInfo.name);

        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.up_market_stock_name);
        TextView price = page.findViewById(R.id.up_market_stock_now_price);
        assertTrue(StandIns.await(() -> "浦发银行".contentEquals(name.getText()) && "9.72".contentEquals(price.getText())));
        // the change, the market time and the quote panel's high, open, volume, low, turnover and average, as the converter fills them
        assertEquals("-0.28", ((TextView) page.findViewById(R.id.up_market_stock_change_value)).getText().toString());
        assertEquals("-2.80%", ((TextView) page.findViewById(R.id.up_market_stock_change_ratio)).getText().toString());
        assertEquals("06-05 10:29:00", ((TextView) page.findViewById(R.id.up_market_stock_time)).getText().toString());
        assertTrue(StandIns.await(() -> values(page.getWindow().getDecorView()).startsWith("9.96 9.96 1.65亿 9.63 0.00% 9.77 ")));

        ViewPager pager = page.findViewById(R.id.up_market_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertTrue(StandIns.await(() -> "贵州茅台".contentEquals(name.getText()) && "1738.86".contentEquals(price.getText())));

        // the landscape button (shown as the theme tab shows it) opens the landscape page on the shown stock
        page.setLandButtonVisible(true);
        page.findViewById(R.id.up_market_stock_land_btn).performClick();
        Intent landscape = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketStockLandActivity.class.getName(), landscape.getComponent().getClassName());
        MarketStockLandActivity land = Robolectric.buildActivity(MarketStockLandActivity.class, landscape).setup().get();
        assertTrue(StandIns.await(() -> values(land.getWindow().getDecorView()).startsWith("1745.45 1683.82 ")));
    }

    /** A link whose "current" lies past its list of two stocks opens on the first. */
    @Test
    public void aLinkPastItsListOpensTheFirstStock() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1_1&code=600000_600519&current=2"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.up_market_stock_name);
        assertTrue(StandIns.await(() -> "浦发银行".contentEquals(name.getText())));
    }

    /** On a tall narrow screen (180dp wide at the app's density) the title bar keeps a bar's height and the stock's pages take the rest. */
    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void theTitleBarLeavesTheScreenToThePages() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        TextView time = page.findViewById(R.id.up_market_stock_time);
        assertTrue(StandIns.await(() -> "06-05 10:29:00".contentEquals(time.getText()) && !time.isLayoutRequested()));
        View bar = (View) page.findViewById(R.id.up_market_back_btn).getParent();
        assertTrue(page.findViewById(R.id.up_market_view_pager).getHeight() > 4 * bar.getHeight());
    }

    /** At 180dp the chart tab strip keeps each label on one line, the special tab's lock an icon no taller than its text. */
    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void theChartTabsKeepEachLabelOnOneLine() throws Exception {
        loadCodeTableAndNews();
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        MarketFragmentTabHost strip = page.findViewById(R.id.trendTabHost);
        assertTrue(StandIns.await(() -> strip.getTabCount() == 7 && !strip.isLayoutRequested()));
        for (int i = 0; i < 7; i++) {
            assertEquals(1, ((TextView) strip.getTabView(i).findViewById(R.id.tabTitle)).getLineCount());
        }
        TextView special = strip.getTabView(3).findViewById(R.id.tabTitle);
        assertTrue(special.getCompoundDrawables()[2].getBounds().height() <= special.getLineHeight());
    }

    /** 浦发银行's page scrolls: a drag up brings its lower tabs (亮点 … 互动), below the screen at first, onto the page. */
    @Test
    public void aDragBringsTheLowerTabsOntoThePage() throws Exception {
        loadCodeTableAndNews();
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        View tabs = page.findViewById(R.id.tabHost);
        View pager = page.findViewById(R.id.up_market_view_pager);
        assertTrue(StandIns.await(() -> Views.find(tabs, "琅琊榜") != null && !tabs.isLayoutRequested()));
        assertTrue(top(tabs) >= top(pager) + pager.getHeight());

        View decor = page.getWindow().getDecorView();
        float x = decor.getWidth() / 2f;
        float y = top(pager) + pager.getHeight() * 0.9f;
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y - 100 * i, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y - 2000, 0));
        assertTrue(StandIns.await(() -> top(tabs) >= top(pager) && top(tabs) + tabs.getHeight() <= top(pager) + pager.getHeight()));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void aBlockShowsItsNameAndPrice() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=BK0477"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.up_market_stock_name);
        TextView price = page.findViewById(R.id.up_market_stock_now_price);
        assertTrue(StandIns.await(() -> "白酒".contentEquals(name.getText()) && "1003.18".contentEquals(price.getText())));
    }

    @Test
    public void theStockPageListsTheStocksNews() throws Exception {
        // the news SDK's singletons keep the TAF address of the test that made them
        StandIns.set(NewsManager.class, "instance", null);
        StandIns.set(NewsDatabase.class, "instance", null);
        NewsServants.install(standIns.taf, "stubs/data/news.json");
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        assertTrue(StandIns.await(() -> Views.find(page.getWindow().getDecorView(), "浦发银行午后走低，银行板块回调") != null));
    }

    /** 上证指数 (setcode 1) and 平安银行 (setcode 0) share the code 000001: the index's page, with the code table's category, is an index's and lists none of 平安银行's news. */
    @Test
    public void theIndexPageListsNoneOfTheSameCodedStocksNews() throws Exception {
        loadCodeTableAndNews();
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=000001"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        View decor = page.getWindow().getDecorView();
        // the quote's answer (the 走势 panel's index rows) leaves the index's tab in place
        assertTrue(StandIns.await(() -> values(decor).startsWith("3042.79 2976.83 3034.02 ") && Views.find(decor, "概况") != null));
        assertTrue(Views.find(decor, "平安银行发布季度经营数据") == null);
    }

    /**
     * 浦发银行's page takes its category from the code table, so its flipper asks for and shows the stock's event prompt (a
     * notice); a tap on it opens the today's dynamics: its title over the prompt's section, its news, notice and research
     * sections each with its own list's title; 取消 closes it.
     */
    @Test
    public void theFlippersPromptOpensTheStocksDynamics() throws Exception {
        loadCodeTableAndNews();
        ConfigServants.addTo(standIns.taf, "stubs/data");
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        String prompt = "关于召开年度股东大会的通知";
        assertTrue(StandIns.await(() -> Views.find(page.getWindow().getDecorView(), prompt) != null));
        Dialog before = ShadowDialog.getLatestDialog();
        Views.find(page.getWindow().getDecorView(), prompt).performClick();
        assertTrue(StandIns.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dynamics = ShadowDialog.getLatestDialog();
        View sheet = dynamics.getWindow().getDecorView();
        assertTrue(Views.find(sheet, "浦发银行-今日动态") != null);
        assertTrue(Views.find(sheet, prompt).isShown());
        // its news, notice and research sections each show their own list's newest title
        assertTrue(StandIns.await(() -> Views.find(sheet, "浦发银行午后走低，银行板块回调") != null
                && Views.find(sheet, "浦发银行董事会决议公告") != null && Views.find(sheet, "浦发银行发布季度经营数据") != null));
        Views.find(sheet, "取消").performClick();
        assertTrue(StandIns.await(() -> !dynamics.isShowing()));
    }

    /** 平安银行's page (a Shenzhen A share, code 000001 as 上证指数) lists its own news under its 新闻 tab. */
    @Test
    public void theStocksNewsTabListsItsNews() throws Exception {
        loadCodeTableAndNews();
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=0&code=000001"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        assertTrue(StandIns.await(() -> Views.find(page.findViewById(R.id.tabHost), "新闻") != null));
        clickTab(page, "新闻");
        // the list fills the page below the tabs; scrolled as a finger does, it brings the item up
        assertTrue(StandIns.await(() -> {
            View list = page.findViewById(R.id.news_list);
            if (list == null) {
                return false;
            }
            list.scrollBy(0, 50);
            return Views.find(list, "平安银行召开业绩说明会") != null;
        }));
    }

    /** 浦发银行's 交易 tab shows the day's money flow of stubs/data/market.json: main (super large + large) inflow and outflow. */
    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void theStocksTradeTabShowsItsTradesPage() throws Exception {
        loadCodeTableAndNews();
        MarketStockActivity page = tapTab("velrodor://market/stock?setcode=1&code=600000", "交易");
        assertTrue(StandIns.await(() -> page.findViewById(R.id.market_money_flow_inflow) != null
                && "3.30亿".contentEquals(((TextView) page.findViewById(R.id.market_money_flow_inflow)).getText())));
        assertEquals("4.50亿", ((TextView) page.findViewById(R.id.market_money_flow_outflow)).getText().toString());
        // the pie's outer labels lie whole within it: nothing drawn on its top row or side columns
        MarketStockMoneyPieView pie = Views.find(page.getWindow().getDecorView(), MarketStockMoneyPieView.class);
        Bitmap bitmap = Views.drawn(pie);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            assertEquals(0, bitmap.getPixel(x, 0));
        }
        for (int y = 0; y < bitmap.getHeight(); y++) {
            assertEquals(0, bitmap.getPixel(0, y) | bitmap.getPixel(bitmap.getWidth() - 1, y));
        }
    }

    /** The 交易 tab's money trend (分时) draws 浦发银行's big orders of each minute point, the day's buying past 1亿 by 10:29. */
    @Test
    public void theTradeTabsMoneyTrendDrawsTheDaysBigOrders() throws Exception {
        loadCodeTableAndNews();
        MarketStockActivity page = tapTab("velrodor://market/stock?setcode=1&code=600000", "交易");
        assertTrue(StandIns.await(() -> page.findViewById(R.id.market_money_trend_view) != null));
        AbstractChartRenderer chart = ((UPMarketUIStockTrendView) page.findViewById(R.id.market_money_trend_view)).getMainRender();
        assertTrue(StandIns.await(() -> chart.visibleData.size() == 60 && chart.maxValue > 1e8));
        // its left value labels are drawn whole beside the plot: within the plot's rows, marks left of it, none on the view's edge
        View view = page.findViewById(R.id.market_money_trend_view);
        Bitmap bitmap = Views.drawn(view);
        int beside = 0;
        for (int y = chart.plotRect.top; y < Math.min(chart.plotRect.bottom, bitmap.getHeight()); y++) {
            assertEquals(0, bitmap.getPixel(0, y));
            for (int x = 1; x < chart.plotRect.left - 1; x++) {
                beside += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        assertTrue(beside > 50);
    }

    /** 浦发银行's 公告 tab lists the stock's items under its 全部 column. */
    @Test
    public void theStocksNoticeTabListsItsItems() throws Exception {
        loadCodeTableAndNews();
        MarketStockActivity page = tapTab("velrodor://market/stock?setcode=1&code=600000", "公告");
        assertTrue(StandIns.await(() -> Views.find(page.findViewById(R.id.noticeList), "浦发银行董事会决议公告") != null));
    }

    /** At night the 公告 titles read light on the night ground, and the 交易 pie hollows its ring with a dark centre. */
    @Test
    public void atNightTheNoticeTitlesAndTheMoneyPieReadOnTheNightGround() throws Exception {
        loadCodeTableAndNews();
        ActivityController<MarketStockActivity> controller = Robolectric.buildActivity(MarketStockActivity.class,
                new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000")));
        controller.get().getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        MarketStockActivity page = controller.setup().get();
        assertTrue(StandIns.await(() -> Views.find(page.findViewById(R.id.tabHost), "公告") != null));
        clickTab(page, "公告");
        assertTrue(StandIns.await(() -> Views.find(page.findViewById(R.id.noticeList), "浦发银行董事会决议公告") != null));
        TextView title = (TextView) Views.find(page.findViewById(R.id.noticeList), "浦发银行董事会决议公告");
        assertTrue(Color.red(title.getCurrentTextColor()) > 0xCC);

        clickTab(page, "交易");
        assertTrue(StandIns.await(() -> page.findViewById(R.id.market_money_flow_inflow) != null
                && "3.30亿".contentEquals(((TextView) page.findViewById(R.id.market_money_flow_inflow)).getText())));
        MarketStockMoneyPieView pie = Views.find(page.getWindow().getDecorView(), MarketStockMoneyPieView.class);
        Bitmap bitmap = Views.drawn(pie);
        assertTrue(Views.count(bitmap, 0xFF262626) > 100);
    }

    /** 浦发银行's 琅琊榜 ranks the stocks of its block 银行 by name. */
    @Test
    public void theStocksRankTabListsItsBlocksStocks() throws Exception {
        loadCodeTableAndNews();
        MarketStockActivity page = tapTab("velrodor://market/stock?setcode=1&code=600000", "琅琊榜");
        assertTrue(StandIns.await(() -> Views.find(page.findViewById(R.id.rankList), "工商银行") != null));
        // with each listed stock's change (浦发银行 -2.80%; 工商银行 and 平安银行 +0.54%)
        assertTrue(StandIns.await(() -> Views.find(page.findViewById(R.id.rankList), "-2.80%") != null
                && Views.find(page.findViewById(R.id.rankList), "+0.54%") != null));
        // one stock a row (its name beside its change), the quote cells two a row (涨停 beside 跌停)
        assertTrue(StandIns.await(() -> besides(Views.find(page.findViewById(R.id.rankList), "浦发银行"), Views.find(page.findViewById(R.id.rankList), "-2.80%"))
                && besides(Views.find(page.findViewById(R.id.stockGrid), "涨停"), Views.find(page.findViewById(R.id.stockGrid), "跌停"))));
    }

    private static boolean besides(View left, View right) {
        if (left == null || right == null) {
            return false;
        }
        int[] a = new int[2];
        int[] b = new int[2];
        left.getLocationInWindow(a);
        right.getLocationInWindow(b);
        // on one line: their middles at one height
        return left.getHeight() > 0 && Math.abs(2 * a[1] + left.getHeight() - 2 * b[1] - right.getHeight()) <= 2 && a[0] < b[0];
    }

    private MarketStockActivity tapTab(String link, String title) throws Exception {
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, new Intent(Intent.ACTION_MAIN, Uri.parse(link))).setup().get();
        assertTrue(StandIns.await(() -> Views.find(page.findViewById(R.id.tabHost), title) != null));
        clickTab(page, title);
        return page;
    }

    private static void clickTab(MarketStockActivity page, String title) {
        clickTab(page.findViewById(R.id.tabHost), title);
    }

    private static void clickTab(View tabs, String title) {
        View tab = Views.find(tabs, title);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    private void loadCodeTableAndNews() throws Exception {
        StandIns.set(NewsManager.class, "instance", null);
        StandIns.set(NewsDatabase.class, "instance", null);
        NewsServants.install(standIns.taf, "stubs/data/news.json");
        SearchServants.install(standIns.taf, "stubs/data/market.json", "stubs/data/news.json");
        new CodeService(app).start();
        assertTrue(StandIns.await(() -> MarketApi.queryStockList(app, "000001", false, null) != null));
    }

    @Test
    public void minuteAndDayKChartsDrawTheStocksData() throws Exception {
        // The chart layouts (index/up_index_*.json) as the main screen's start loads them; a
        // manager left by an earlier test in this process may hold none.
        resetIndexConfig();
        IndexConfigManager.getInstance(app);
        assertTrue(StandIns.await(() -> IndexConfigManager.getIndexConfig(app, 1) != null));
        // then the config servant's layouts (its day page has template 1)
        ConfigServants.addTo(standIns.taf, "stubs/data");
        IndexConfigManager.refreshIndex(app, true);
        assertTrue(StandIns.await(() -> IndexConfigManager.getIndexConfig(app, 3).templateId == 1));
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        int priceLine = ContextCompat.getColor(app, R.color.chart_price_line_color);
        assertTrue("minute chart", StandIns.await(() -> count(page, priceLine) > 0));
        // the cross on the 31st minute (10:00 in stubs/data/market.json) shows that minute's price
        UPMarketUIStockTrendView chart = page.findViewById(R.id.trendView);
        chart.setMode(3);
        chart.setTouchIndex(30);
        assertEquals(9.82, chart.getMainRender().getItemInfo(chart.getMainRender().plotRect.width()).price, 1e-6);
        chart.setMode(1);
        assertTrue("minute price line", StandIns.await(() -> count(page, priceLine) > 100));

        MarketFragmentTabHost periods = page.findViewById(R.id.trendTabHost);
        periods.getTab(2).performClick();
        int rise = QuoteUtils.getColorForChange(app, 1, 2);
        int fall = QuoteUtils.getColorForChange(app, 2, 1);
        int ma5 = ContextCompat.getColor(app, R.color.chart_ma5_color);
        assertTrue("day candles", StandIns.await(() -> count(page, rise) + count(page, fall) > 500));
        assertTrue("MA5", count(page, ma5) > 50);

        // the tabs titled 日K and 周K chart the file's 7 days, and their 2 weeks
        String[] titles = {"日K", "周K"};
        int[] bars = {7, 2};
        for (int i = 0; i < titles.length; i++) {
            clickTab(periods, titles[i]);
            int size = bars[i];
            // count draws the chart, which binds the bars it shows
            assertTrue(titles[i], StandIns.await(() -> count(page, 0) >= 0
                    && ((UPMarketUIStockTrendView) page.findViewById(R.id.trendView)).getMainRender().visibleData.size() == size));
            // the main panel draws the candles (its layout's main type), not VOL
            assertTrue(titles[i] + " candles", ((UPMarketUIStockTrendView) page.findViewById(R.id.trendView)).getMainRender() instanceof KlineMainRenderer);
        }
    }

    /** 上证指数's minute chart (a special index's, with bars from its middle) keeps them within the chart: no rising-coloured block over the upper half. */
    @Test
    public void theSpecialIndexsMinuteChartKeepsItsBarsInTheChart() throws Exception {
        resetIndexConfig();
        IndexConfigManager.getInstance(app);
        assertTrue(StandIns.await(() -> IndexConfigManager.getIndexConfig(app, 1) != null));
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=000001"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        ((MarketFragmentTabHost) page.findViewById(R.id.trendTabHost)).getTab(0).performClick();
        assertTrue("minutes", StandIns.await(() -> count(page, 0) >= 0
                && ((UPMarketUIStockTrendView) page.findViewById(R.id.trendView)).getMainRender().visibleData.size() == 60));
        // no bar of the rising colour over the main chart's upper half (above its 0% line)
        UPMarketUIStockTrendView chart = page.findViewById(R.id.trendView);
        Bitmap bitmap = Views.drawn(chart);
        Bitmap upperHalf = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), chart.getMainRender().plotRect.centerY());
        int rise = QuoteUtils.getColorForValue(app, 1);
        assertTrue("no rising block", Views.count(upperHalf, rise) < 100);
    }

    /** A cross held on the minute chart goes when the page is left (paused), as the K-line page's goes when its host stops. */
    @Test
    public void leavingThePageTakesTheMinuteChartsCrossDown() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        ActivityController<MarketStockActivity> controller = Robolectric.buildActivity(MarketStockActivity.class, intent).setup();
        assertTrue(StandIns.await(() -> controller.get().findViewById(R.id.trendView) != null));
        UPMarketUIStockTrendView chart = controller.get().findViewById(R.id.trendView);
        chart.setMode(2);
        assertTrue(chart.isShowCross());
        controller.pause();
        assertFalse(chart.isShowCross());
    }

    @Test
    public void chartNameOpensTheSettingsOfItsPage() throws Exception {
        resetIndexConfig();
        IndexConfigManager.getInstance(app);
        assertTrue(StandIns.await(() -> IndexConfigManager.getIndexConfig(app, 3) != null));
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        MarketFragmentTabHost periods = page.findViewById(R.id.trendTabHost);

        // the minute chart's name: the stock settings, with its indicator list
        periods.getTab(0).performClick();
        Dialog minute = tapChartName(page, null, false);
        assertTrue(Views.find(minute.getWindow().getDecorView(), "分时") != null);
        minute.findViewById(R.id.stockIndexSettingClose).performClick();
        AbstractChartRenderer minuteChart = ((UPMarketUIStockTrendView) page.findViewById(R.id.trendView)).getMainRender();

        // the day K-line's name: the index settings; a price adjustment is kept, a row closes it
        periods.getTab(2).performClick();
        Dialog dayK = tapChartName(page, minuteChart, false);
        dayK.findViewById(R.id.indexSettingMode2).performClick();
        assertEquals(2, PrefCache.getFqMode(app));
        clickRow(dayK, "MA");
        assertTrue(StandIns.await(() -> !dayK.isShowing()));
    }

    /** The minute sub-chart's name tag opens the list of its slot (the first sub-chart's), where MACD takes the sub-chart. */
    @Test
    public void subChartNameOpensTheListOfItsSlot() throws Exception {
        resetIndexConfig();
        IndexConfigManager.getInstance(app);
        assertTrue(StandIns.await(() -> IndexConfigManager.getIndexConfig(app, 1) != null));
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        ((MarketFragmentTabHost) page.findViewById(R.id.trendTabHost)).getTab(0).performClick();
        Dialog list = tapChartName(page, null, true);
        assertTrue(Views.find(list.getWindow().getDecorView(), "分时副图1设置") != null);
        AbstractChartRenderer volume = ((UPMarketUIStockTrendView) page.findViewById(R.id.trendView)).getLastRender();
        clickRow(list, "MACD");
        assertTrue(StandIns.await(() -> ((UPMarketUIStockTrendView) page.findViewById(R.id.trendView)).getLastRender().getClass() != volume.getClass()));
    }

    /** Clicks the row of a chart setting list that shows the given indicator name. */
    private static void clickRow(Dialog list, String name) {
        View row = Views.find(list.getWindow().getDecorView(), name);
        while (row.getId() != R.id.indexItemLayout) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Taps the name tag of the trend chart's main indicator (or its last sub-chart's), other than the one given, as drawn, and returns the dialog it opens. */
    private static Dialog tapChartName(MarketStockActivity page, AbstractChartRenderer other, boolean sub) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(StandIns.await(() -> {
            count(page, 0); // drawing places the name tag
            UPMarketUIStockTrendView view = page.findViewById(R.id.trendView);
            AbstractChartRenderer main = sub ? view.getLastRender() : view.getMainRender();
            return main != null && (!sub || main != view.getMainRender()) && main != other && !main.leftTagRect.isEmpty();
        }));
        UPMarketUIStockTrendView chart = page.findViewById(R.id.trendView);
        AbstractChartRenderer tapped = sub ? chart.getLastRender() : chart.getMainRender();
        float x = tapped.leftTagRect.exactCenterX();
        float y = tapped.leftTagRect.exactCenterY();
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(StandIns.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** The 千档 page of 浦发银行 as the SDK's quote gives it: per price its day's volume (hands) and big volume, buy side from its last price 9.72 down, sell side up. */
    @Test
    public void thousandPageShowsTheVolumeByPrice() throws Exception {
        UPMarketData[] quote = new UPMarketData[1];
        MarketApi.requestStockHq(app, new StockQuery(1, "600000"), result -> quote[0] = result.getData());
        assertTrue(StandIns.await(() -> quote[0] != null));
        UPMarketData data = quote[0];
        MarketThousandActivity page = Robolectric.buildActivity(MarketThousandActivity.class,
                new Intent(app, MarketThousandActivity.class).putExtra("data", data)).setup().get();
        assertTrue(StandIns.await(() -> page.findViewById(R.id.up_market_buy_price) != null
                && "9.72".contentEquals(((TextView) page.findViewById(R.id.up_market_buy_price)).getText())));
        assertEquals("9.73", ((TextView) page.findViewById(R.id.up_market_sell_price)).getText().toString());
        assertEquals("7.48万", ((TextView) page.findViewById(R.id.up_market_buy_vol)).getText().toString());
        assertEquals("4.89万", ((TextView) page.findViewById(R.id.up_market_buy_big)).getText().toString());
    }

    /** The SDK's quote monitor hands its subscriber the quote of the stock it watches (浦发银行 at 9.72). */
    @Test
    public void theQuoteMonitorHandsTheWatchedStocksQuote() throws Exception {
        MarketResult[] answer = new MarketResult[1];
        MarketMonitor monitor = new MarketMonitor(app);
        monitor.startMonitorStockHq(0, new StockQuery(1, "600000"), result -> answer[0] = answer[0] != null ? answer[0] : result);
        assertTrue(StandIns.await(() -> answer[0] != null));
        monitor.stopMonitor(0);
        assertEquals("600000", answer[0].getData().code);
        assertEquals(9.72, answer[0].getData().nowPrice, 1e-6);
    }

    /** The quote panel's values below the view, in order, each followed by a space. */
    private static String values(View view) {
        String text = view.getId() == R.id.handicap_item_value ? ((TextView) view).getText() + " " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += values(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** Pixels of this colour in the page's trend chart as drawn now. */
    private static int count(MarketStockActivity page, int color) {
        UPMarketUIStockTrendView chart = page.findViewById(R.id.trendView);
        if (chart == null || chart.getWidth() == 0 || chart.getHeight() == 0) {
            return 0;
        }
        Bitmap bitmap = Views.drawn(chart);
        return Views.count(bitmap, color);
    }
}
