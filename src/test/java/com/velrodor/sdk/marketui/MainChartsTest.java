/*
 * Renders UPMarketUIStockTrendView into a 600 by 400 bitmap and checks its pixels by colour.
 * newView builds the main renderer with MarketPageHelper.createComponent, installs it with no
 * sub-chart renderers, and measures and lays out the view at exactly 600 by 400 so that draw fills
 * the bitmap. The K-line test counts pixels of the change colour and the MA5 colour. The minute
 * test counts price-line pixels and compares the line's mean row on the left with that on the
 * right.
 */
package com.velrodor.sdk.marketui;

import static com.velrodor.Views.count;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The stock page's main charts as MarketPageHelper builds them: the K-line (candles + MA) and the minute price line. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainChartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private UPMarketUIStockTrendView newView(int pageType, int indexType) {
        UPMarketUIStockTrendView view = new UPMarketUIStockTrendView(context);
        // The view is built in code rather than inflated, so onFinishInflate is called by hand.
        view.onFinishInflate();
        AbstractChartRenderer main = MarketPageHelper.createComponent(context, view, pageType, indexType, pageType);
        view.setRenderers(main, new AbstractChartRenderer[0]);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);
        return view;
    }

    /** Mean row of the pixels of this colour in columns [from, to). */
    private static double meanRow(Bitmap bitmap, int color, int from, int to) {
        // sum is a long because it adds a y value for every matching pixel.
        long sum = 0;
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = from; x < to; x++) {
                if (bitmap.getPixel(x, y) == color) {
                    sum += y;
                    n++;
                }
            }
        }
        // NaN when no pixel matches; any comparison with NaN is false, so an assertTrue built on
        // it fails. For example, matches at rows 100 and 110 give 105.
        return n == 0 ? Double.NaN : (double) sum / n;
    }

    private static Bitmap draw(View view) {
        // Same size as the layout, so each view pixel maps to one bitmap pixel.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void klineMainChartDrawsCandlesAndTheMovingAverage() {
        UPMarketUIStockTrendView view = newView(3, 3001);
        List<Quote> bars = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            Quote q = new Quote();
            q.id = i;
            q.date = 20240102 + i;
            // falling candles (filled bodies) on a rising trend
            q.open = 12 + i;
            // Close is 2 below open on every bar, and high and low lie 0.5 beyond the body, while
            // each bar sits one higher than the last.
            q.close = 10 + i;
            q.high = 12.5 + i;
            q.low = 9.5 + i;
            q.volume = 1000;
            bars.add(q);
        }
        view.setKLineData(bars);
        Bitmap bitmap = draw(view);
        // At least 501 pixels must have the colour getColorForChange returns for these arguments.
        assertTrue(count(bitmap, QuoteUtils.getColorForChange(context, 1, 2)) > 500);
        assertTrue(count(bitmap, ContextCompat.getColor(context, R.color.chart_ma5_color)) > 100);
    }

    @Test
    public void minuteMainChartDrawsThePriceLine() {
        UPMarketUIStockTrendView view = newView(1, 1001);
        view.setData(new StockQuote(1, "600000"));
        MflowRankData day = new MflowRankData();
        day.baseValue = 10;
        // 120 points with times 570 to 689; the price rises from 10 + 0/100 = 10.00 to 10 +
        // 119/100 = 11.19, while the average and baseValue stay at 10.
        day.points = new MflowRankData.QuotePoint[120];
        for (int i = 0; i < day.points.length; i++) {
            MflowRankData.QuotePoint point = new MflowRankData.QuotePoint();
            point.key = i;
            point.time = (short) (570 + i);
            point.price = 10 + i / 100.0;
            point.average = 10;
            point.volume = 100;
            day.points[i] = point;
        }
        List<MflowRankData> days = new ArrayList<>();
        days.add(day);
        view.setTrendList(1, days);
        Bitmap bitmap = draw(view);
        int line = ContextCompat.getColor(context, R.color.chart_price_line_color);
        assertTrue(count(bitmap, line) > 100);
        // the price rises through the morning: the line starts low on the left and climbs to the right
        assertTrue(meanRow(bitmap, line, 0, 60) > meanRow(bitmap, line, 240, 300) + 20);
    }
}
