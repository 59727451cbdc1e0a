/*
 * Robolectric tests, drawing with native graphics, that build the stock trend view, give it
 * renderers and plot rects, and feed it synthetic bars or records. Each test then either reads
 * back the view's state or draws it into a bitmap and counts exact-colour pixels inside one
 * chart's rect. The listener test appends every callback to a list so the order of mode changes
 * and cursor moves can be compared afterwards. The display-window tests move, zoom, reset and
 * restore the visible range over 100 bars and check its start and end indexes.
 */
package com.velrodor.sdk.marketui;

import static com.velrodor.Views.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velrodor.chart.indicator.MaLineChart;
import com.velrodor.chart.indicator.VolumeBarChart;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.chart.indicator3.NetAmountChart;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.indicator.MacdRenderer;
import com.velrodor.sdk.marketui.chart.indicator.ThreeValueBarIndicator;
import com.velrodor.sdk.marketui.chart.indicator.VolumeIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The stock page's chart view lays out its charts, hands them the bars and draws them; its cursor modes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockTrendViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the shared view: onFinishInflate is called by hand because the view is made in code,
     * then a volume chart becomes the main renderer and a single MACD chart the sub chart.
     */
    private UPMarketUIStockTrendView newView() {
        UPMarketUIStockTrendView view = new UPMarketUIStockTrendView(context);
        view.onFinishInflate();
        view.setRenderers(new VolumeIndicator(context, view, 3, 3, 0), new AbstractChartRenderer[]{new MacdRenderer(context, view, 3, 3)});
        return view;
    }

    /**
     * Every bar closes 0.8 above its open, and each price climbs by 1 per bar; for i = 0 the bar
     * is open 10, high 11, low 9.5, close 10.8, volume 1000, and volume grows by 100 per bar. The
     * date field is a base integer plus i, and id equals the position.
     */
    private static List<Quote> risingBars(int count) {
        List<Quote> bars = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Quote q = new Quote();
            q.date = 20240102 + i;
            q.open = 10 + i;
            q.close = 10.8 + i;
            q.high = 11 + i;
            q.low = 9.5 + i;
            q.volume = 1000 + 100 * i;
            q.id = i;
            bars.add(q);
        }
        return bars;
    }

    @Test
    public void drawsTheBarsOfTheStockInItsCharts() {
        UPMarketUIStockTrendView view = newView();
        // Exact 600 by 500 specs followed by layout give the renderers the plot rects that the
        // assertions below read.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 500);
        Rect main = view.getMainRender().plotRect;
        Rect sub = view.getLastRender().plotRect;
        // The main chart must be taller than the sub chart, and the sub chart must start at or
        // below the main chart's bottom edge.
        assertTrue(main.height() > sub.height() && sub.top >= main.bottom);

        view.setKLineData(risingBars(30));
        Bitmap bitmap = Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // every bar closes above its open: the volume bars and the MACD histogram take the rise colour
        Bitmap mainPart = Bitmap.createBitmap(bitmap, main.left, main.top, main.width(), main.height());
        // The crops reuse the plot rects, so each colour count sees the pixels of one chart only.
        Bitmap subPart = Bitmap.createBitmap(bitmap, sub.left, sub.top, sub.width(), sub.height());
        // More than 100 pixels must match chart_up_color in the main chart, and more than 10 must
        // match COLOR_UP in the MACD chart.
        assertTrue(count(mainPart, ContextCompat.getColor(context, R.color.chart_up_color)) > 100);
        assertTrue(count(subPart, ContextCompat.getColor(context, R.color.COLOR_UP)) > 10);
    }

    @Test
    public void customRectsModesAndTheCursor() {
        UPMarketUIStockTrendView view = newView();
        // The listeners append into these lists and this one-element array, so every callback can
        // be checked after the calls.
        List<Integer> states = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        Rect[] reported = new Rect[1];
        view.addTrendStateListener(new UPMarketUIStockTrendView.TrendStateListener() {
            @Override
            public void onTrendStateChanged(int state) {
                states.add(state);
            }
        });
        view.setOnIndexChangeListener((moveTo, moveFrom) -> indexes.add(moveTo));
        view.setSizeChangeListener(new UPMarketUIStockTrendView.SizeChangeListener() {
            @Override
            public void adjustTagMargin(int page, Rect mainRect, boolean hasSubCharts) {
                // The rect is copied, so the assertion compares the value passed at call time.
                reported[0] = new Rect(mainRect);
            }

            @Override
            public void onInsetsChanged(Rect mainRect) {
            }
        });
        // Page 0 gets a main rect and two more rects; the assertions show that the main rect is
        // passed on to adjustTagMargin and the last rect becomes the main renderer's headerRect.
        view.setRects(0, new Rect(10, 40, 590, 340), new Rect(10, 0, 590, 40), new Rect(10, 340, 590, 360));
        assertEquals(new Rect(10, 40, 590, 340), reported[0]);
        assertEquals(new Rect(10, 340, 590, 360), view.getMainRender().headerRect);

        view.setKLineData(risingBars(30));
        // Before any mode is set, the cursor index is -1.
        assertEquals(-1, view.getTouchIndex());
        // In mode 3 the touch index can be set, and it reaches the index listener as moveTo.
        view.setMode(3);
        view.setTouchIndex(4);
        assertEquals(4, view.getTouchIndex());
        assertEquals(Integer.valueOf(4), indexes.get(indexes.size() - 1));
        // Switching to mode 1 clears the touch index back to -1, and the state listener has seen
        // each mode in order, 3 then 1.
        view.setMode(1);
        assertEquals(-1, view.getTouchIndex());
        assertEquals(List.of(3, 1), states);

        // the window keeps its bar count when moved, zooms about its right edge, and shows the newest bars after reset
        view.setKLineData(risingBars(100));
        // With 100 bars, moving the end to 80 puts the start at 20, so the window spans 60 bars.
        view.getDisplayHelper().setEndIndex(80);
        assertEquals(20, view.getDisplayHelper().getDisplayStartIndex());
        // Zooming to 40 bars keeps the right edge at 80 and moves the start to 80 - 40 = 40.
        view.setDisplayKLineNum(40);
        assertEquals(40, view.getDisplayHelper().getDisplayStartIndex());
        assertEquals(80, view.getDisplayHelper().getDisplayEndIndex());
        // After resetData and a fresh load the window is 60 bars again, ending at the newest bar,
        // 100, and starting at 100 - 60 = 40, so the zoomed count of 40 is not kept.
        view.resetData();
        view.setKLineData(risingBars(100));
        assertEquals(100, view.getDisplayHelper().getDisplayEndIndex());
        assertEquals(40, view.getDisplayHelper().getDisplayStartIndex());
    }

    @Test
    public void viewBuiltInCodeZoomsItsWindowAlsoAfterARestore() {
        // No onFinishInflate and no renderers here: the display window must still work on a view
        // made only by its constructor.
        UPMarketUIStockTrendView view = new UPMarketUIStockTrendView(context);
        view.setKLineData(risingBars(100));
        view.setDisplayKLineNum(30);
        // 30 bars ending at the newest bar, 100, start at 100 - 30 = 70.
        assertEquals(70, view.getDisplayHelper().getDisplayStartIndex());
        // a saved window of 60 bars comes back, then the user asks for 30 bars again
        Bundle saved = new Bundle();
        // The end of 80 asserted below shows that setDisplayArguments applies these two keys.
        saved.putInt("display_start_index", 20);
        saved.putInt("display_end_index", 80);
        view.setDisplayArguments(saved);
        // Zooming to 30 after the restore keeps the restored end of 80, so the start becomes 80 -
        // 30 = 50.
        view.setDisplayKLineNum(30);
        assertEquals(50, view.getDisplayHelper().getDisplayStartIndex());
        assertEquals(80, view.getDisplayHelper().getDisplayEndIndex());
    }

    @Test
    public void moneyViewDrawsInflowsAndOutflowsInTheirColours() {
        UPMarketUIStockTrendView view = new UPMarketUIStockTrendView(context);
        view.onFinishInflate();
        // A VolumeBarChart is the only render, on a main rect from y 40 to 340 with null for the
        // other two rects.
        view.addRender(new VolumeBarChart(context, view));
        view.setRects(0, new Rect(0, 40, 600, 340), null, null);
        List<StockData.VolumeItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            StockData.VolumeItem item = new StockData.VolumeItem();
            item.date = 20240102 + i;
            // Items 0 to 4 carry positive volumes, 1000 to 1004; items 5 to 9 carry negative ones,
            // -505 to -509.
            item.volume = i < 5 ? 1000 + i : -500 - i;
            item.price = 10 + i;
            items.add(item);
        }
        view.setRenderData(0, items);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // the first five bars (inflows) lie left of the sixth slot, the outflows right of it
        int split = (int) (view.getMainRender().getItemSpacing(600) * 5);
        // Both crops take the 300 rows of the main rect, from y 40, split at that x.
        Bitmap left = Bitmap.createBitmap(bitmap, 0, 40, split, 300);
        Bitmap right = Bitmap.createBitmap(bitmap, split, 40, 600 - split, 300);
        // getColorForValue gives the rise colour for a positive value and the fall colour for a
        // negative one.
        int rise = QuoteUtils.getColorForValue(context, 1);
        int fall = QuoteUtils.getColorForValue(context, -1);
        // The left side must hold over 100 rise pixels and none of the fall colour; the right side
        // must hold the reverse.
        assertTrue(count(left, rise) > 100 && count(left, fall) == 0);
        assertTrue(count(right, fall) > 100 && count(right, rise) == 0);
    }

    @Test
    public void indicatorRecordsReachOnlyTheChartOfTheirType() {
        UPMarketUIStockTrendView view = new UPMarketUIStockTrendView(context);
        view.onFinishInflate();
        // The sub chart is built for indicator type 4018, so only records sent with that type
        // should reach it.
        ThreeValueBarIndicator bars = new ThreeValueBarIndicator(context, view, 4018);
        view.setRenderers(new VolumeIndicator(context, view, 3, 3, 0), new AbstractChartRenderer[]{bars});
        // Page 0 is the main chart, from y 20 to 220, and page 1 the sub chart, from 240 to 400,
        // both 600 wide.
        view.setRects(0, new Rect(0, 20, 600, 220), null, null);
        view.setRects(1, new Rect(0, 240, 600, 400), null, null);
        view.setKLineData(risingBars(20));
        List<StockData> records = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            StockData record = new StockData();
            record.id = i;
            record.barData = new StockData.BarData();
            // Even records carry a rising upValue of 5 + i and odd records a downValue of 3, so
            // the largest value is record 18's upValue, 5 + 18 = 23.
            if (i % 2 == 0) {
                record.barData.upValue = 5 + i;
            } else {
                record.barData.downValue = 3;
            }
            records.add(record);
        }
        // Records sent as type 4017 leave the 4018 chart untouched, so its maxValue stays 0;
        // resent as 4018, they set it to 23.
        view.setIndicatorData(4017, records);
        assertEquals(0, bars.maxValue, 0);
        view.setIndicatorData(4018, records);
        assertEquals(23, bars.maxValue, 0);

        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The crop is the page-1 rect, 160 rows from y 240, so only the sub chart's pixels are
        // counted.
        Bitmap sub = Bitmap.createBitmap(bitmap, 0, 240, 600, 160);
        assertTrue(count(sub, ContextCompat.getColor(context, R.color.barUp)) > 50);
        assertTrue(count(sub, ContextCompat.getColor(context, R.color.barDown)) > 20);
    }

    @Test
    public void minuteNetAmountBarsFollowTheSignOfTheNet() {
        UPMarketUIStockTrendView view = new UPMarketUIStockTrendView(context);
        view.onFinishInflate();
        // NetAmountChart is the only render, and the stock is set before the minute data arrives.
        view.addRender(new NetAmountChart(context, view, 1));
        view.setRects(0, new Rect(0, 20, 600, 220), null, null);
        view.setData(new StockQuote(1, "600000"));
        MflowRankData day = new MflowRankData();
        day.points = new MflowRankData.QuotePoint[40];
        List<DdeRankItem> items = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            day.points[i] = new MflowRankData.QuotePoint();
            // The point keys 0 to 39 match the keys of the DDE items built alongside them.
            day.points[i].key = i;
            day.points[i].time = (short) (570 + i);
            DdeRankItem item = new DdeRankItem();
            item.key = i;
            item.amountTrend = new DdeRankItem.AmountTrend();
            // The first 20 items hold only large buys of 1000 and the last 20 only large sells of
            // 5000, so the net turns from positive to negative halfway through.
            item.amountTrend.buyLarge = i < 20 ? 1000 : 0;
            item.amountTrend.sellLarge = i < 20 ? 0 : 5000;
            items.add(item);
        }
        List<MflowRankData> days = new ArrayList<>();
        days.add(day);
        // The single day's points go in as a one-day trend list before the DDE items are set.
        view.setTrendList(1, days);
        view.setDDEData(items);
        Bitmap bitmap = Bitmap.createBitmap(600, 240, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Both halves must be drawn: over 20 pixels in the rise colour and over 20 in the fall
        // colour.
        assertTrue(count(bitmap, QuoteUtils.getColorForValue(context, 1)) > 20);
        assertTrue(count(bitmap, QuoteUtils.getColorForValue(context, -1)) > 20);
    }

    @Test
    public void maLinesWithNoItemsKeepAZeroRange() {
        UPMarketUIStockTrendView view = new UPMarketUIStockTrendView(context);
        MaLineChart chart = new MaLineChart(context, view);
        // setRender puts the MA chart on the view, and an empty item list must leave both ends of
        // its range at 0.
        view.setRender(chart);
        IndexData data = new IndexData();
        data.items = new ArrayList<>();
        view.setData(0, data);
        assertEquals(0, chart.maxValue, 0);
        assertEquals(0, chart.minValue, 0);
    }
}
