/*
 * Draws the FJLD indicator as three lines with buy marks, using QuoteSnapshot values looked up by
 * candle date. setKLineData keeps only each candle's date, high and low. computeMaxMin,
 * getTitleInfo and drawView fetch the snapshot for that date from indexDataMap and read its candle
 * block. yj, cp and qs are plotted and set the value range, hjk appears only in the title, and
 * candles whose snapshot sets buy get an icon placed through drawMark. Points locked by
 * lockDataIfNecessary act as if they had no snapshot everywhere.
 */
package com.velrodor.sdk.marketui.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.core.content.ContextCompat;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;

import java.util.ArrayList;
import java.util.List;

/**
 * FJLD指标渲染对象
 */
public class FjldRenderer extends ChartBase<FjldRenderer.FjldPoint> {

    /**
     * Resolved once in the constructor; the first four pair with the title entries and the line
     * series, and markDashColor goes to buy marks.
     */
    private int yjColor;
    private int cpColor;
    private int qsColor;
    private int hjkColor;
    private int markDashColor;
    /**
     * Decoded lazily on the first buy mark and reused afterwards.
     */
    private Bitmap buyBitmap;

    public FjldRenderer(Context context, ChartCallback callback) {
        super(context, callback, true);
        yjColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_fjld_yj_color);
        cpColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_fjld_cp_color);
        qsColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_fjld_qs_color);
        hjkColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_fjld_hjk_color);
        markDashColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_fjld_mark_dash_color);
    }

    @Override
    public void lockDataIfNecessary(int number) {
        // Locks the newest number points; a number above the size locks all, zero or below locks
        // none.
        int start = Math.max(0, dataList.size() - number);
        for (int i = start; i < dataList.size(); i++) {
            FjldPoint fjld = dataList.get(i);
            fjld.locked = true;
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
            FjldPoint fjld = new FjldPoint();
            // The date is stored under index and serves as the indexDataMap key.
            fjld.index = kline.date;
            fjld.high = kline.high;
            fjld.low = kline.low;
            dataList.add(fjld);
        }
    }

    @Override
    public ValueRange computeMaxMin() {
        int start = callback.getDisplayStartIndex();
        int end = callback.getDisplayEndIndex();
        // Only yj, cp and qs widen the range; with no usable point in view the sentinel values are
        // returned.
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            FjldPoint fjld = dataList.get(i);
            QuoteSnapshot data = fjld.locked ? null : indexDataMap.get(fjld.index);
            if (data != null && data.candle != null) {
                max = DoubleUtil.max(max, data.candle.yj, data.candle.cp, data.candle.qs);
                min = DoubleUtil.min(min, data.candle.yj, data.candle.cp, data.candle.qs);
            }
        }
        return new ValueRange(max, min);
    }

    @Override
    public TitleInfo getTitleInfo(int index, int precise) {
        FjldPoint fjld = index < 0 ? null : dataList.get(index);
        // Every value shows "--" for a negative index, a locked point or a snapshot without candle
        // data.
        QuoteSnapshot data = fjld == null || fjld.locked ? null : indexDataMap.get(fjld.index);
        String[] title = {
                context.getString(R.string.up_marketui_sdk_fjld_yj_title, data == null || data.candle == null ? "--" : FormatUtil.toString(data.candle.yj, precise)),
                context.getString(R.string.up_marketui_sdk_fjld_cp_title, data == null || data.candle == null ? "--" : FormatUtil.toString(data.candle.cp, precise)),
                context.getString(R.string.up_marketui_sdk_fjld_qs_title, data == null || data.candle == null ? "--" : FormatUtil.toString(data.candle.qs, precise)),
                context.getString(R.string.up_marketui_sdk_fjld_hjk_title, data == null || data.candle == null ? "--" : FormatUtil.toString(data.candle.hjk, precise)),
        };
        int[] colors = {yjColor, cpColor, qsColor, hjkColor};
        return new TitleInfo(title, colors);
    }

    @Override
    public void drawView(Canvas canvas, Paint paint, float itemWidth, double xScale, int topMargin, int bottomMargin) {
        if (indexDataMap.size() == 0) {
            return;
        }
        ArrayList<MarkItem> markList = new ArrayList<>();
        PointF pt1 = new PointF();
        PointF pt2 = new PointF();
        PointF pt3 = new PointF();
        float itemSpace = callback.getItemMargin();
        float offsetX = (itemWidth + itemSpace) / 2;
        paint.setStrokeWidth(3);
        // Set after the first drawn point; skipped points leave pt1 to pt3 on the last drawn item,
        // so a segment can bridge a gap in the data.
        boolean hasPrev = false;
        int start = callback.getDisplayStartIndex();
        int end = callback.getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            FjldPoint fjld = dataList.get(i);
            QuoteSnapshot data = fjld.locked ? null : indexDataMap.get(fjld.index);
            if (data == null || data.candle == null) {
                continue;
            }
            // x is the slot from the display start times itemWidth, and y below is (maxValue -
            // value) * xScale, so larger values sit higher.
            float sumX = (i - start) * itemWidth;
            float y1 = (float) ((callback.getMaxValue() - data.candle.yj) * xScale);
            float y2 = (float) ((callback.getMaxValue() - data.candle.cp) * xScale);
            float y3 = (float) ((callback.getMaxValue() - data.candle.qs) * xScale);
            // 画线
            if (hasPrev) {
                // No segment is drawn for the first drawn point, since no earlier vertex exists
                // yet.
                paint.setColor(yjColor);
                canvas.drawLine(pt1.x, pt1.y, sumX + offsetX, y1, paint);
                paint.setColor(cpColor);
                canvas.drawLine(pt2.x, pt2.y, sumX + offsetX, y2, paint);
                paint.setColor(qsColor);
                canvas.drawLine(pt3.x, pt3.y, sumX + offsetX, y3, paint);
            }
            pt1.set(sumX + offsetX, y1);
            pt2.set(sumX + offsetX, y2);
            pt3.set(sumX + offsetX, y3);
            hasPrev = true;
            // 标记
            if (data.candle.buy) {
                // The mark shares the x of the line vertices; bottomY comes from the candle high
                // and topY from the low.
                MarkItem mark = new MarkItem(sumX + offsetX, markDashColor);
                mark.bottomY = (float) ((callback.getMaxValue() - fjld.high) * xScale);
                mark.topY = (float) ((callback.getMaxValue() - fjld.low) * xScale);
                if (buyBitmap == null) {
                    buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_fjld_buy);
                }
                mark.icon = buyBitmap;
                markList.add(mark);
            }
        }
        // drawMark receives the list even when it is empty.
        drawMark(canvas, paint, topMargin, bottomMargin, markList);
    }

    /**
     * FjldPoint 点
     */
    final class FjldPoint {
        int index;      // 日期
        double high;    // 日K最大值
        double low;     // 日K最小值
        boolean locked; // 该点已被锁定
    }

}
