/*
 * Places buy-signal icons against the visible K-line candles. setKLineData keeps each candle's
 * date, high and low as a SignalPoint. drawView looks up the QuoteSnapshot stored under that date
 * in indexDataMap and adds a mark for each candle whose flags carry normalB or selectB, then
 * passes all marks to drawMark. lockDataIfNecessary flags the newest points so drawView treats
 * them as having no snapshot.
 */
package com.velrodor.sdk.marketui.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶底提示页渲染对象
 */
public class BuySignalRenderer extends ChartBase<BuySignalRenderer.SignalPoint> {

    /**
     * Decoded on first use in drawView and reused for every later mark and frame.
     */
    private Bitmap buyBitmap;

    public BuySignalRenderer(Context context, ChartCallback callback) {
        super(context, callback, true);
    }

    @Override
    public void lockDataIfNecessary(int number) {
        // Locks the last number points; a number above the list size locks all of them, and zero
        // or a negative number locks none, since start then reaches or passes the size.
        int start = Math.max(0, dataList.size() - number);
        for (int i = start; i < dataList.size(); i++) {
            SignalPoint signal = dataList.get(i);
            signal.locked = true;
        }
    }

    @Override
    public void setKLineData(List<KLine> klineList) {
        if (klineList == null) {
            return;
        }
        dataList.clear();
        for (int i = 0; i < klineList.size(); i++) {
            KLine kline = klineList.get(i);
            BuySignalRenderer.SignalPoint signal = new BuySignalRenderer.SignalPoint();
            // The date doubles as the key into indexDataMap.
            signal.index = kline.date;
            signal.high = kline.high;
            signal.low = kline.low;
            dataList.add(signal);
        }
    }

    @Override
    public void drawView(Canvas canvas, Paint paint, float itemWidth, double xScale, int topMargin, int bottomMargin) {
        // Without any snapshots there is nothing to mark, and drawMark is not called.
        if (indexDataMap.size() == 0) {
            return;
        }
        ArrayList<MarkItem> markList = new ArrayList<>();
        float offsetX = (itemWidth + callback.getItemMargin()) / 2;
        paint.setStrokeWidth(3);
        int start = callback.getDisplayStartIndex();
        int end = callback.getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            SignalPoint signal = dataList.get(i);
            // A locked point is handled exactly like one with no snapshot.
            QuoteSnapshot data = signal.locked ? null : indexDataMap.get(signal.index);
            if (data == null || data.flags == null) {
                continue;
            }
            if (data.flags.normalB || data.flags.selectB) {
                // x is the item's slot from the display start plus half a slot; for itemWidth 10,
                // margin 2 and the third visible item it is 26.
                MarkItem mark = new MarkItem((i - start) * itemWidth + offsetX, theme.getRiseColor(context));
                // bottomY is derived from the candle high and topY from the low, both with the
                // same max-minus-value scaling as the chart lines.
                mark.bottomY = (float) ((callback.getMaxValue() - signal.high) * xScale);
                mark.topY = (float) ((callback.getMaxValue() - signal.low) * xScale);
                if (buyBitmap == null) {
                    buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_ddtj_buy);
                }
                mark.icon = buyBitmap;
                markList.add(mark);
            }
        }
        drawMark(canvas, paint, topMargin, bottomMargin, markList);
    }

    /**
     * SignalPoint 点
     */
    final class SignalPoint {
        int index;      // 日期
        double high;    // 日K最大值
        double low;     // 日K最小值
        boolean locked; // 该点已被锁定
    }
}
