/*
 * Runs indicator classes over two to twenty hand-made bars and compares their output with values
 * worked out by hand. It covers MACD and KDJ point values, BOLL legend texts, an RSI legend found
 * across a null gap, and the x positions returned when support and pressure are drawn without a
 * signal. A fixed Window config supplies the visible range, spacing and precision that a host
 * chart would give.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.HOST;
import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.bars;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.indicator2.BollIndicator;
import com.velrodor.sdk.marketui.chart.indicator2.RsiMaRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.SupportPressureRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Indicator maths against values worked out by hand for short series. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorMathTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void macdFromCloses() {
        MacdRenderer macd = new MacdRenderer(context, HOST, 3, 3);
        macd.onBindLabels(bars(new double[]{10, 10, 10, 10, 0}, new double[]{11, 11, 11, 11, 0},
                new double[]{12, 12, 12, 12, 0}));
        // bar 2: EMA12 = 132/13, EMA26 = 272/27, DIF = 28/351, DEA = DIF/5, MACD = 2 (DIF - DEA)
        double dif = 28.0 / 351;
        // Bar 0's DIF is 0: both averages start from the first close, 10, which is also the
        // previous average in the bar-1 figures below.
        assertEquals(0, macd.visibleData.get(0).dif, 1e-12);
        assertEquals(dif, macd.visibleData.get(1).dif, 1e-9);
        assertEquals(dif / 5, macd.visibleData.get(1).dea, 1e-9);
        // With DEA = DIF / 5, the histogram is 2 × (DIF - DIF / 5) = 1.6 × DIF.
        assertEquals(1.6 * dif, macd.visibleData.get(1).histogram, 1e-9);
    }

    @Test
    public void kdjFromBars() {
        KdjChart kdj = new KdjChart(context, HOST, 3, 3);
        kdj.onBindLabels(bars(new double[]{10, 11, 9, 10, 0}, new double[]{11, 12, 10, 11, 0}));
        // window high 12, low 9, close 11: RSV = 200/3, K = RSV/3, D = K/3, J = 3K - 2D
        double k = 200.0 / 9;
        KdjChart.KdjPoint point = kdj.visibleData.get(1);
        assertEquals(k, point.kValue, 1e-9);
        assertEquals(k / 3, point.dValue, 1e-9);
        assertEquals(3 * k - 2 * k / 3, point.jValue, 1e-9);
    }

    @Test
    public void bollOfTwentyCloses() {
        // Window(20) shows bars 0 to 20, so all twenty closes fall into one BOLL window.
        BollIndicator boll = new BollIndicator(context, new Window(20), 3, 3);
        List<Quote> quotes = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            quotes.addAll(bars(new double[]{i, i, i, i, 0}));
        }
        boll.setData(quotes);
        // closes 1..20: mid 10.5, deviation sqrt(665 / 19) = sqrt(35)
        BaseIndicator.LegendData legend = boll.getLegend(19, 2);
        assertArrayEquals(new String[]{"BOLL(20)", "BOLL:10.50", "UB:22.33", "LB:-1.33"}, legend.texts);
    }

    @Test
    public void rsiLegendAfterANullBarShowsItsOwnBar() {
        RsiMaRenderer rsi = new RsiMaRenderer(context, new Window(3), 3);
        List<Quote> quotes = bars(new double[]{10, 10, 10, 10, 0}, new double[]{11, 11, 11, 11, 0});
        // The bars get stock ids 1 and 3, and the null inserted between them moves the second bar
        // to index 2.
        quotes.get(0).stockId = 1;
        quotes.get(1).stockId = 3;
        quotes.add(1, null);
        rsi.setData(quotes);
        StockData record = new StockData();
        record.id = 3;
        record.rsiMaData = new StockData.RsiMaData();
        record.rsiMaData.rsi = 55;
        rsi.setQuotes(Collections.singletonList(record));
        // The legend at index 2 shows the record with id 3, which matches that bar's stockId, even
        // though the record sits at position 0 of its own list.
        assertEquals("RSI:55.00", rsi.getLegend(2, 2).texts[0]);
    }

    @Test
    public void supportPressureDrawsABarWithoutSignal() {
        // Two bars and a single empty record that carries no signal.
        SupportPressureRenderer renderer = new SupportPressureRenderer(context, new Window(2), 3);
        renderer.setData(bars(new double[]{10, 11, 9, 10.5, 0}, new double[]{10.5, 12, 10, 11.5, 0}));
        renderer.setQuotes(Arrays.asList(new StockData()));
        List<Float> xs = renderer.drawWithPositions(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)),
                new Paint(), 10, 1, 100, 100);
        // One x position comes back for each of the two bars, even though no signal is set.
        assertEquals(2, xs.size());
    }

    /** A host chart showing bars 0..count. */
    static final class Window implements BaseIndicator.IndicatorConfig {
        private final int count;

        Window(int count) {
            this.count = count;
        }

        @Override
        public double getMaxValue() {
            return 0;
        }

        @Override
        public double getMinValue() {
            return 0;
        }

        @Override
        public int getDisplayStartIndex() {
            return 0;
        }

        @Override
        public int getDisplayEndIndex() {
            return count;
        }

        @Override
        public int getPrecise() {
            return 2;
        }

        @Override
        public float getItemSpacing(int width) {
            return 10;
        }

        @Override
        public float getScaledBarGap() {
            return 2;
        }

        @Override
        public void invalidate() {
        }
    }
}
