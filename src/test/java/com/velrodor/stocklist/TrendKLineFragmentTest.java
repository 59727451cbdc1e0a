package com.velrodor.stocklist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrodor.Views;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.widget.UPFragmentMoreTabHost;
import com.velrodor.market.activity.MarketMultiStockActivity;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.market.cache.CodeCache;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.stock.R;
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

import java.util.Collections;

/**
 * The multi-stock page's 分时 and K-line tabs against the TAF stand-in answering from stubs/data/market.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendKLineFragmentTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIns.set(CodeCache.class, "instance", null);
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, MarketServants.SERVANT));
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    @Test
    public void theDayTabChartsTheStocksQuoteAndKLines() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity only records the intent it starts, so the next line builds the page
        // from getNextStartedActivity.
        MarketNavigator.openOptionalList(host, 0, Collections.singletonList(new StockQuote(1, "600000")));
        FragmentActivity page = Robolectric.buildActivity(MarketMultiStockActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        UPFragmentMoreTabHost tabs = Views.find(page.getWindow().getDecorView(), UPFragmentMoreTabHost.class);
        // Index 1 is the tab whose visible fragment the check below finds as a TrendKLineFragment.
        tabs.setSelectTabIndex(1);
        // the row's chart takes the snapshot's precision and draws the last day's close and change (10.00 +3.20%, red),
        // its window holding the newest days' candles, after the snapshot's name and code
        assertTrue(StandIns.await(() -> {
            // The chart is null until the tab's fragment is attached and visible; await re-runs
            // this whole check each round.
            UPMarketUIStockTrendView chart = chart(page, TrendKLineFragment.class);
            // The && order matters: reddish is above 20 only when the chart has a non-zero size,
            // so drawnTexts never makes a zero-sized bitmap, which Bitmap.createBitmap rejects.
            return chart != null && chart.getPrecise() == 2 && reddish(chart) > 20
                    && chart.getDisplayHelper().getDisplayEndIndex() > chart.getDisplayHelper().getDisplayStartIndex()
                    && drawnTexts(chart).containsAll(java.util.Arrays.asList("浦发银行", "600000", "10.00"));
        }));
    }

    @Test
    public void theMinuteTabChartsTheStocksDay() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketNavigator.openOptionalList(host, 0, Collections.singletonList(new StockQuote(0, "000001")));
        FragmentActivity page = Robolectric.buildActivity(MarketMultiStockActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        int header = page.getResources().getDimensionPixelSize(R.dimen.trend_header_height_list);
        // The minimum row height is the sum of the three dimensions, so the check fails if any
        // part is clipped.
        int stacked = header + page.getResources().getDimensionPixelSize(R.dimen.trend_chart_height) + page.getResources().getDimensionPixelSize(R.dimen.trend_bottom_height);
        // the 分时 row is as tall as its header, chart and time axis stacked, draws the day's minutes (blue) below the header,
        // and in the header the price, change ratio and change (11.26 +0.54% 0.06, red) after the stock's name and code
        assertTrue(StandIns.await(() -> {
            UPMarketUIStockTrendView chart = chart(page, TrendFragment.class);
            // Blue is counted only from the header's height down, so blue drawn in the header does
            // not count.
            return chart != null && chart.getHeight() >= stacked && bluishBelow(chart, header) > 20 && reddish(chart) > 20
                    && drawnTexts(chart).containsAll(java.util.Arrays.asList("平安银行", "000001", "+0.54%"));
        }));
    }

    /** Blue pixels in the chart as drawn now, from pixel row top down. */
    private static int bluishBelow(UPMarketUIStockTrendView chart, int top) {
        // Returns 0 when there is no width or no pixel row at or below top to scan.
        if (chart.getWidth() == 0 || chart.getHeight() <= top) {
            return 0;
        }
        Bitmap bitmap = Views.drawn(chart);
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = top; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                // Example: a pixel of (40, 90, 230) counts as blue; one of (200, 60, 230) does
                // not, because its red is 150 or more.
                if (Color.blue(c) > 180 && Color.red(c) < 150) {
                    n++;
                }
            }
        }
        return n;
    }

    private static java.util.List<String> drawnTexts(UPMarketUIStockTrendView chart) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // A Canvas subclass records each string given to drawText(String, float, float, Paint)
        // without drawing it; the bitmap only gives the canvas its size.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Red pixels in the chart as drawn now. */
    private static int reddish(UPMarketUIStockTrendView chart) {
        if (chart.getWidth() == 0 || chart.getHeight() == 0) {
            return 0;
        }
        Bitmap bitmap = Views.drawn(chart);
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                // Example: (220, 40, 40) counts as red; (220, 130, 40) does not, because its green
                // is 120 or more.
                if (Color.red(c) > 150 && Color.green(c) < 120 && Color.blue(c) < 120) {
                    n++;
                }
            }
        }
        return n;
    }

    private static UPMarketUIStockTrendView chart(FragmentActivity page, Class<? extends Fragment> tab) {
        // Searches one level of child fragments under each page fragment and returns the first
        // visible one of the given tab class, or null.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (tab.isInstance(child) && child.isVisible()) {
                    return Views.find(child.getView(), UPMarketUIStockTrendView.class);
                }
            }
        }
        return null;
    }
}
