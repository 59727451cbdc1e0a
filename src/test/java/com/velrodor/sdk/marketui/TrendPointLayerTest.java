package com.velrodor.sdk.marketui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.TsBlock;
import com.velrodor.sdk.marketui.chart.indicator.layer.TrendPointLayer;
import com.velrodor.sdk.marketui.chart.BaseIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The K-line's theme points: a tap on a drawn point reaches the page with that theme and the bar's date; other taps do not. */
@RunWith(RobolectricTestRunner.class)
public class TrendPointLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static final BaseIndicator.IndicatorConfig HOST = new BaseIndicator.IndicatorConfig() {
        public double getMaxValue() { return 20; }
        public double getMinValue() { return 0; }
        public int getDisplayStartIndex() { return 0; }
        public int getDisplayEndIndex() { return 3; }
        public int getPrecise() { return 2; }
        public float getItemSpacing(int width) { return width / 3f; }
        public float getScaledBarGap() { return 0; }
        public void invalidate() { }
    };

    @Test
    public void aTapOnAThemePointOpensThatTheme() {
        Rect plot = new Rect(10, 20, 310, 220);
        TrendPointLayer layer = new TrendPointLayer(context, HOST, 3, plot);
        List<Quote> bars = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Quote bar = new Quote();
            bar.date = 20240102 + i;
            bar.high = 10;
            bars.add(bar);
        }
        layer.setData(bars);
        TsBlock block = new TsBlock();
        block.beginDate = 20240102;
        block.endDate = 20240103;
        TsBlock.HitInfo hit = new TsBlock.HitInfo();
        hit.code = "BK0001";
        hit.market = 2;
        hit.name = "Robots";
        block.hitInfos = Collections.singletonList(hit);
        layer.onBindValue(3002, Collections.singletonList(block));
        // 100 px per bar, 10 px per value: the point sits over the second bar (its last date), above y 100
        layer.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)), new Paint(), 100, 10, 300, 200);

        final List<Object> clicks = new ArrayList<>();
        layer.setPointClickListener(new TrendPointLayer.OnPointClickListener() {
            @Override
            public void onPointClick(TsBlock.Item data, int offset) {
                clicks.add(data.code + "/" + data.market + "/" + data.name + "@" + offset);
            }
        });
        UPMarketUIStockTrendView view = new UPMarketUIStockTrendView(context);
        view.onFinishInflate();
        view.addLayer(layer);

        tap(view, 10 + 250, 20 + 95);   // over the third bar: no point there
        assertEquals(0, clicks.size());
        tap(view, 10 + 150, 20 + 95);
        assertEquals(Collections.singletonList("BK0001/2/Robots@20240103"), clicks);
    }

    private static void tap(UPMarketUIStockTrendView view, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.onTouchEvent(down);
        view.onClick(view);
    }
}
