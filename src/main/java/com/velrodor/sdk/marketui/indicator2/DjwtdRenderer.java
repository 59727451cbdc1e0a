/*
 * Draws the DJWTD indicator from per-date QuoteSnapshot values rather than from the K-lines
 * themselves. setKLineData only records each candle's 1-based position and date. computeMaxMin,
 * getTitleInfo and drawView fetch the snapshot for that date from indexDataMap and read its greeks
 * block. tj and hd become two connected lines from the 40th candle, hclp2 and hclp3 a bar from the
 * 30th, and mmjc a dot on every candle with data. Points flagged by lockDataIfNecessary count as
 * having no snapshot in all three methods.
 */
package com.velrodor.sdk.marketui.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * DJWTD指标渲染对象
 */
public class DjwtdRenderer extends ChartBase<DjwtdRenderer.DjwtdPoint> {
    /**
     * Resolved once from resources in the constructor; tjColor draws both the tj and hd lines, and
     * the two hclp colours choose each bar's colour.
     */
    private int tjColor;
    private int mmjcColor;
    private int hclp2Color;
    private int hclp3Color;

    public DjwtdRenderer(Context context, ChartCallback callback) {
        super(context, callback, true);
        tjColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_djwtd_tj_color);
        mmjcColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_djwtd_mmjc_color);
        hclp2Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_djwtd_hclp2_color);
        hclp3Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_djwtd_hclp3_color);
    }


    @Override
    public void lockDataIfNecessary(int number) {
        // Locks the newest number points; values above the size lock everything and values of zero
        // or below lock nothing.
        int start = Math.max(0, dataList.size() - number);
        for (int i = start; i < dataList.size(); i++) {
            DjwtdPoint djwtd = dataList.get(i);
            djwtd.locked = true;
        }
    }

    @Override
    public void setKLineData(List<KLine> klineList) {
        if (klineList == null) {
            return;
        }
        dataList.clear();
        List<Double> closeList = new ArrayList<>();
        for (int i = 0; i < klineList.size(); i++) {
            KLine kline = klineList.get(i);
            closeList.add(kline.close);
            DjwtdPoint djwtd = new DjwtdPoint();
            // Index counts candles from 1, so the 40th candle has index 40; position is the date
            // used as the map key.
            djwtd.index = closeList.size();
            djwtd.position = kline.date;
            dataList.add(djwtd);
        }
    }

    @Override
    public ValueRange computeMaxMin() {
        int start = callback.getDisplayStartIndex();
        int end = callback.getDisplayEndIndex();
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            DjwtdPoint djwtd = dataList.get(i);
            // Locked points and points without greeks add nothing to the range; if all are skipped
            // the sentinels come back unchanged.
            QuoteSnapshot data = djwtd.locked ? null : indexDataMap.get(djwtd.position);
            if (data == null || data.greeks == null) {
                continue;
            }
            // These thresholds follow the ones drawView uses, so values that are not drawn do not
            // stretch the axis.
            if (djwtd.index >= 40) {
                max = DoubleUtil.max(max, data.greeks.tj, data.greeks.hd);
                min = DoubleUtil.min(min, data.greeks.tj, data.greeks.hd);
            }
            if (djwtd.index >= 30) {
                max = DoubleUtil.max(max, data.greeks.hclp2, data.greeks.hclp3);
                min = DoubleUtil.min(min, data.greeks.hclp2, data.greeks.hclp3);
            }
            // mmjc is counted for every point with data, matching the dot drawn for each one.
            max = Math.max(max, data.greeks.mmjc);
            min = Math.min(min, data.greeks.mmjc);
        }
        return new ValueRange(max, min);
    }


    @Override
    public TitleInfo getTitleInfo(int index, int precise) {
        DjwtdPoint djwtd = index < 0 ? null : dataList.get(index);
        // A negative index or a locked point shows "--" for every value.
        QuoteSnapshot data = djwtd == null || djwtd.locked ? null : indexDataMap.get(djwtd.position);
        String[] titles = new String[]{
                context.getString(R.string.up_marketui_sdk_djwtd_tj_title, data == null || data.greeks == null ? "--" : FormatUtil.toString(data.greeks.tj, precise)),
                context.getString(R.string.up_marketui_sdk_djwtd_hd_title, data == null || data.greeks == null ? "--" : FormatUtil.toString(data.greeks.hd, precise)),
                context.getString(R.string.up_marketui_sdk_djwtd_mmjc_title, data == null || data.greeks == null ? "--" : FormatUtil.toString(data.greeks.mmjc, precise)),
                context.getString(R.string.up_marketui_sdk_djwtd_hclp_title),
                data == null || data.greeks == null ? "--" : FormatUtil.toString(data.greeks.hclp2, precise),
                "/",
                data == null || data.greeks == null ? "--" : FormatUtil.toString(data.greeks.hclp3, precise)
        };
        // Colours pair with titles by position: the hclp label and the "/" separator are
        // transparent, while the two hclp numbers take their bar colours.
        int[] colors = new int[]{
                theme.getBaseTextColor(context),
                theme.getBaseTextColor(context),
                theme.getBaseTextColor(context),
                Color.TRANSPARENT,
                hclp2Color,
                Color.TRANSPARENT,
                hclp3Color
        };
        return new TitleInfo(titles, colors);
    }

    @Override
    public void drawView(Canvas canvas, Paint paint, float itemWidth, double xScale, int topMargin, int bottomMargin) {
        if (indexDataMap.size() == 0) {
            return;
        }
        PointF tjPoint = new PointF();
        PointF zxPoint1 = new PointF();
        // Set once any earlier point in this pass was drawn; skipped points leave tjPoint and
        // zxPoint1 on the last drawn item, so a line can bridge a gap.
        boolean hasPrevPoint = false;
        float itemSpace = callback.getItemMargin();
        float offsetX = (itemWidth + itemSpace) / 2;
        int start = callback.getDisplayStartIndex();
        int end = callback.getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            DjwtdPoint djwtd = dataList.get(i);
            QuoteSnapshot data = djwtd.locked ? null : indexDataMap.get(djwtd.position);
            if (data == null || data.greeks == null) {
                continue;
            }
            float sumX = 0, zxY1 = 0, zxY2 = 0, mmjcY = 0, hcY1 = 0, hcY2 = 0;
            // Left edge of this item's slot; the dot and the line vertices sit at sumX + offsetX.
            sumX = (i - start) * itemWidth;
            zxY1 = (float) ((callback.getMaxValue() - data.greeks.tj) * xScale);
            zxY2 = (float) ((callback.getMaxValue() - data.greeks.hd) * xScale);
            mmjcY = (float) ((callback.getMaxValue() - data.greeks.mmjc) * xScale);
            hcY1 = (float) ((callback.getMaxValue() - data.greeks.hclp2) * xScale);
            hcY2 = (float) ((callback.getMaxValue() - data.greeks.hclp3) * xScale);
            // 画线
            paint.setStrokeWidth(3);
            // Lines need an index above 40, so the first segment runs from index 40 to 41 when
            // both have data.
            if (hasPrevPoint && djwtd.index > 40) {
                paint.setColor(tjColor);
                canvas.drawLine(tjPoint.x, tjPoint.y, sumX + offsetX, zxY1, paint);
                canvas.drawLine(zxPoint1.x, zxPoint1.y, sumX + offsetX, zxY2, paint);
            }
            // 画圆点
            paint.setStrokeWidth(2);
            paint.setColor(mmjcColor);
            canvas.drawCircle(sumX + offsetX, mmjcY, 5, paint);
            // 画柱线
            if (djwtd.index >= 30) {
                // Each bar spans vertically between the hclp2 and hclp3 values and horizontally
                // from sumX + itemSpace to sumX + itemWidth. It takes hclp2Color only when hclp2
                // is strictly above hclp3, so equal values use hclp3Color.
                paint.setColor(data.greeks.hclp2 > data.greeks.hclp3 ? hclp2Color : hclp3Color);
                canvas.drawRect(sumX + itemSpace, hcY1, sumX + itemWidth, hcY2, paint);
            }
            // Vertices are stored for every drawn point, even before index 40, so hasPrevPoint is
            // already set when index 41 is reached.
            tjPoint.set(sumX + offsetX, zxY1);
            zxPoint1.set(sumX + offsetX, zxY2);
            hasPrevPoint = true;
        }
    }

    /**
     * DjwtdPoint 点
     */
    final class DjwtdPoint {
        int index;          // 位置
        int position;         // 日期
        boolean locked;     // 该点已被锁定
    }
}
