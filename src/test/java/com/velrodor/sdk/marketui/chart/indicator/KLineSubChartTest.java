/*
 * Draws the K-line sub charts and index charts over short bar lists and checks either the colours
 * in the bitmap or the value range each chart computes. The index-chart tests build bars and
 * records from the HQSys protocol objects and pass them through the market converters, so the
 * charts get data shaped by those converters. The draw helper binds a three-bar range and draws
 * into 600 by 200, so each chart must have its bars bound before it is called.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.HOST;
import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.INDEX_HOST;
import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.bars;
import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.hasColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.market.convert.DataConverter;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.indicator.MainForceChart;
import com.velrodor.sdk.marketui.indicator.RangeIndex;
import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HDateTime;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The K-line page's sub charts draw what they compute from the bars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineSubChartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Three rising bars, each closing above its open (10 to 10.5, 10.5 to 11.5, 11.5 to 12.8),
     * with volumes of 1000, 2000 and 1500.
     */
    private final List<Quote> rising = bars(new double[]{10, 11, 9, 10.5, 1000}, new double[]{10.5, 12, 10, 11.5, 2000},
            new double[]{11.5, 13, 11, 12.8, 1500});

    /** Day bars as the K-line answer gives them, from 2024-01-02 on. */
    private static List<KLine> dayBars(int count) {
        // Only the date and a close of 10 are filled, and the dates count up from the same base as
        // dayRecords, so each bar has a record of the same day.
        HAnalyData[] bars = new HAnalyData[count];
        for (int i = 0; i < count; i++) {
            bars[i] = new HAnalyData();
            bars[i].sttDateTime = new HDateTime();
            bars[i].sttDateTime.iDate = 20240102 + i;
            bars[i].fClose = 10;
        }
        return MarketDataConverter.dataFromAnalyData(bars);
    }

    /** One index record per day from 2024-01-02 on, as the index answer of this type gives them. */
    private static List<QuoteSnapshot> dayRecords(int type, String field, double... values) {
        // Each record holds one value under the given field name, dated like dayBars, and is
        // converted with the given index type.
        SIndexDataNew[] records = new SIndexDataNew[values.length];
        for (int i = 0; i < values.length; i++) {
            records[i] = new SIndexDataNew();
            records[i].iDate = 20240102 + i;
            records[i].mField = new HashMap<>();
            records[i].mField.put(field, values[i]);
        }
        return DataConverter.dataFromIndexData(type, records);
    }

    private Bitmap draw(com.velrodor.sdk.marketui.chart.AbstractChartRenderer<?> chart) {
        // Shows bars 0 to 3 at scale 1 before drawing.
        chart.onBindRange(0, 3, 1f);
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        chart.drawLayers(new Canvas(bitmap), new Paint(), 600, 200);
        return bitmap;
    }

    @Test
    public void volumeBarsTakeTheColourOfTheirBar() {
        VolumeIndicator volume = new VolumeIndicator(context, HOST, 3, 3, 0);
        volume.onBindLabels(rising);
        // All three bars rise, so only the rise colour may appear.
        Bitmap bitmap = draw(volume);
        assertTrue(hasColor(bitmap, ContextCompat.getColor(context, R.color.chart_up_color)));
        assertFalse(hasColor(bitmap, ContextCompat.getColor(context, R.color.chart_down_color)));
    }

    @Test
    public void macdDrawsItsHistogramFromTheCloses() {
        MacdRenderer macd = new MacdRenderer(context, HOST, 3, 3);
        macd.onBindLabels(rising);
        // rising closes: DIF above DEA, so the bars are drawn in the rise colour
        assertTrue(hasColor(draw(macd), ContextCompat.getColor(context, R.color.COLOR_UP)));
    }

    @Test
    public void volumeScaleTopsAtTheLargestBarWhenTheReportIsSmaller() {
        VolumeIndicator volume = new VolumeIndicator(context, HOST, 3, 3, 0);
        volume.onBindLabels(rising);
        volume.onBindRange(0, 3, 1f);
        StockData report = new StockData();
        report.date = 20240104;
        report.indicatorValue = new StockData.IndicatorValueInfo();
        // The report of 1800 on the third bar's date is below the largest volume, 2000 on bar 1,
        // so the asserted label is the formatted 2000.
        report.indicatorValue.value = 1800;
        volume.onBindIndicatorData(4001, Collections.singletonList(report));
        assertEquals(NumberFormatter.format(2000), volume.formatYValue(0, 200));
    }

    @Test
    public void candleIndicatorDrawsWhenEarlierBarsHaveNoValues() {
        CandleStickDrawer drawer = new CandleStickDrawer(context, HOST, 3);
        drawer.onBindLabels(rising);
        List<StockData> values = new ArrayList<>();
        // One record per bar, carrying the bar's date but no indicator values.
        for (Quote quote : rising) {
            StockData data = new StockData();
            data.date = quote.date;
            values.add(data);
        }
        // Only the third record gets an indicator, with upperPoint 5; the first two keep none.
        values.get(2).indicator = new StockData.IndicatorValue();
        values.get(2).indicator.upperPoint = 5;
        drawer.onBindIndicatorData(4029, values);
        draw(drawer);
        // Drawing past two empty records must still reach the third, so the range top is its 5.
        assertEquals(5, drawer.maxValue, 0);
    }

    @Test
    public void rangeLinesDrawASingleBarBeforeItsData() {
        LineIndicator lines = new LineIndicator(context, HOST, 3);
        // Only the first bar is bound while the draw helper shows 0 to 3, and no LINE_UP_COLOR
        // pixel may appear.
        lines.onBindLabels(rising.subList(0, 1));
        assertFalse(hasColor(draw(lines), ContextCompat.getColor(context, R.color.LINE_UP_COLOR)));
    }

    @Test
    public void mainForceBarsFindTheRecordOfTheirDay() {
        MainForceChart chart = new MainForceChart(context, INDEX_HOST);
        // Three bars are bound to page 0 and all shown at scale 1, then records of index type 8
        // with DLStrong values 3, 5 and 2 are passed in under 117.
        chart.setKLineData(0, dayBars(3));
        chart.setDisplayIndex(0, 3, 1f);
        chart.setIndexData(117, dayRecords(8, "DLStrong", 3, 5, 2));
        // The range top equals the largest record, 5, so every bar found the record of its own
        // day.
        assertEquals(5, chart.maxValue, 0);
    }

    @Test
    public void rangeIndexBarsFindTheRecordOfTheirDay() {
        RangeIndex chart = new RangeIndex(context, INDEX_HOST);
        chart.setKLineData(0, dayBars(3));
        chart.setDisplayIndex(0, 3, 1f);
        // With XB values of 2, -4 and 6, the range must run from the lowest, -4, to the highest,
        // 6.
        chart.setIndexData(128, dayRecords(37, "XB", 2, -4, 6));
        assertEquals(6, chart.maxValue, 0);
        assertEquals(-4, chart.minValue, 0);
    }
}
