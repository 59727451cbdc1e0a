package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.Views;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.config.IndexHolder;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        TextView name = page.findViewById(R.id.market_stock_name);
        TextView price = page.findViewById(R.id.market_stock_price);
        assertTrue(StandIns.await(() -> "浦发银行".contentEquals(name.getText()) && "9.72".contentEquals(price.getText())));
        // the change and the quote panel's high, open, volume and low, as the converter fills them
        assertEquals("-0.28  -2.80%", ((TextView) page.findViewById(R.id.market_stock_change)).getText().toString());
        assertTrue(StandIns.await(() -> values(page.getWindow().getDecorView()).startsWith("9.96 9.96 1.65亿 9.63 ")));

        ViewPager pager = page.findViewById(R.id.market_stock_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertTrue(StandIns.await(() -> "贵州茅台".contentEquals(name.getText()) && "1738.86".contentEquals(price.getText())));
    }

    @Test
    public void minuteAndDayKChartsDrawTheStocksData() throws Exception {
        // The chart layouts (index/up_index_*.json) as the main screen's start loads them; a
        // manager left by an earlier test in this process may hold none.
        resetIndexConfig();
        IndexConfigManager.getInstance(app);
        assertTrue(StandIns.await(() -> IndexConfigManager.getIndexConfig(app, 1) != null));
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1&code=600000"));
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        int priceLine = ContextCompat.getColor(app, R.color.chart_price_line_color);
        assertTrue("minute price line", StandIns.await(() -> count(page, priceLine) > 100));

        MarketFragmentTabHost periods = page.findViewById(R.id.trendTabHost);
        periods.getTab(2).performClick();
        int rise = QuoteUtils.getColorForChange(app, 1, 2);
        int fall = QuoteUtils.getColorForChange(app, 2, 1);
        int ma5 = ContextCompat.getColor(app, R.color.chart_ma5_color);
        assertTrue("day candles", StandIns.await(() -> count(page, rise) + count(page, fall) > 500));
        assertTrue("MA5", count(page, ma5) > 50);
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
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return Views.count(bitmap, color);
    }
}
