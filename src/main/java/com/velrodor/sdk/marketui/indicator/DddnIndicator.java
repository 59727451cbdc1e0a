/*
 * Draws a two-line sub-chart: for each visible bar matched to a snapshot with pair2, a red line
 * through redWaveTrend and a blue line through blueWaveTrend. A vertical segment joins the two
 * values, coloured by whichever is higher, and up or down marks are added. K-line dates and
 * snapshots arrive through separate calls, and each one ends in notifyDisplayIndexChanged, which
 * fits minValue and maxValue to the visible pair2 values. onDrawText draws both current values
 * with change arrows and the max/min labels. onDrawView draws grid lines, then the lines, and
 * passes the collected marks to ChartBase.drawMark.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.SparseArray;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * DDDN 指标：红、蓝两条折线与上下箭头标记
 *
 */
public class DddnIndicator extends BaseIndicator<Integer> {

    /**
     * Bars are joined to snapshots by value: dataList holds each KLine.date, and this map is keyed
     * by QuoteSnapshot.marketType. A later snapshot with the same marketType replaces the earlier
     * one.
     */
    private final SparseArray<QuoteSnapshot> indexItemsById = new SparseArray<>();

    /**
     * Read once when the object is built. It is reused for the red line, the red title, up marks
     * and red-higher connectors; blueWaveColor plays the same role for blue.
     */
    private int riseColor = theme.getRiseColor(context);
    private int blueWaveColor = context.getResources().getColor(R.color.up_marketui_sdk_dddn_blue_wave_color);

    /**
     * Decoded the first time a visible bar has the up or down flag, then reused.
     */
    private Bitmap upBitmap;
    private Bitmap downBitmap;

    public DddnIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> data) {
        super.setKLineData(kLineType, data);

        // The base also receives null. With null input, dataList keeps its previous dates.
        if (data == null) {
            return;
        }

        // The date list is rebuilt from scratch, so bars from an earlier series do not linger.
        dataList.clear();
        for (KLine item : data) {
            dataList.add(item.date);
        }

        lockDataIfNecessary(5);

        // New bars can shift the visible window, so the range is refreshed. It does nothing until
        // snapshots have also arrived.
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int cycle, List<QuoteSnapshot> data) {
        if (!super.setIndexData(cycle, data)) {
            return false;
        }

        // The map is cleared before refilling, so snapshots missing from the new list no longer
        // match any bar.
        indexItemsById.clear();
        for (QuoteSnapshot item : data) {
            indexItemsById.put(item.marketType, item);
        }

        notifyDisplayIndexChanged();

        return true;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // With either side empty, the previous minValue and maxValue are kept.
        if (dataList.isEmpty() || indexItemsById.size() == 0) {
            return;
        }

        // These sentinels let the range fit the data instead of being anchored at 0. If no visible
        // bar has pair2, they survive and the range collapses to [0, 0].
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        // Both trends of each visible bar widen the range. For example, (red 4, blue -1) and (red
        // 2, blue 6) give [-1, 6], with no zero anchor.
        for (int i = startIndex; i < endIndex; ++i) {
            Integer dataId = dataList.get(i);
            QuoteSnapshot item = dataId != null ? indexItemsById.get(dataId) : null;

            if (item != null && item.pair2 != null) {
                maxValue = DoubleUtil.max(maxValue, item.pair2.redWaveTrend, item.pair2.blueWaveTrend);
                minValue = DoubleUtil.min(minValue, item.pair2.redWaveTrend, item.pair2.blueWaveTrend);
            }
        }
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = 0;
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // This inverts the value-to-y mapping: y = 0 gives maxValue and y = height gives minValue.
        // For example, range [-1, 6], height 70 and y 35 give 2.5.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / height, host.getPrecise());
    }

    @Override
    public int getIndexId() {
        // Fixed id reported for this indicator; DdcmIndicator reports 125.
        return 126;
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        // 绘制红蓝标题
        drawBuySellTitles(canvas, paint, width);
        // 绘制坐标轴标签
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);

        // 绘制坐标轴辅助线
        drawGridLines(canvas, paint, width, height);

        // 绘制红蓝折线及信号标记
        drawWaveLines(canvas, paint, itemWidth, unitHeight, width, height);
    }

    // 绘制红蓝标题
    private void drawBuySellTitles(Canvas canvas, Paint paint, int width) {
        int index = getCurrentIndex(dataList, width);
        Integer dataId = index < 0 ? null : dataList.get(index);
        // The previous bar is index - 1 clamped to 0, so at the first bar the current bar is
        // compared with itself.
        Integer dataId1 = index < 0 ? null : dataList.get(Math.max(0, index - 1));
        QuoteSnapshot item = dataId != null ? indexItemsById.get(dataId) : null;
        QuoteSnapshot item1 = dataId1 != null ? indexItemsById.get(dataId1) : null;
        Bitmap buyIcon = null;
        Bitmap sellIcon = null;
        // Arrows need pair2 on both bars, while the text only needs the current bar and otherwise
        // shows "--".
        if (item != null && item.pair2 != null && item1 != null && item1.pair2 != null) {
            // Values equal at the host's precision get no arrow; only a strict rise or fall picks
            // an icon.
            int buyValueCompareResult = DoubleUtil.compare(item.pair2.redWaveTrend, item1.pair2.redWaveTrend, host.getPrecise());
            if (buyValueCompareResult > 0) {
                buyIcon = theme.getRiseArrowIcon(context);
            } else if (buyValueCompareResult < 0) {
                buyIcon = theme.getFallArrowIcon(context);
            }
            int sellValueCompareResult = DoubleUtil.compare(item.pair2.blueWaveTrend, item1.pair2.blueWaveTrend, host.getPrecise());
            if (sellValueCompareResult > 0) {
                sellIcon = theme.getRiseArrowIcon(context);
            } else if (sellValueCompareResult < 0) {
                sellIcon = theme.getFallArrowIcon(context);
            }
        }
        String buyText = context.getString(R.string.up_marketui_sdk_dddn_red_title,
                item != null && item.pair2 != null ? FormatUtil.toString(item.pair2.redWaveTrend, host.getPrecise()) : "--");
        String sellText = context.getString(R.string.up_marketui_sdk_dddn_blue_title,
                item != null && item.pair2 != null ? FormatUtil.toString(item.pair2.blueWaveTrend, host.getPrecise()) : "--");

        super.drawTitle(canvas, paint, new String[] { buyText, sellText },
                new int[] { riseColor, blueWaveColor }, new Bitmap[]{buyIcon, sellIcon});
    }

    // 绘制参考线
    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        int splitCount = 3;
        // The width is cut into thirds and only the 2 interior lines are drawn. Width 300 gives x
        // = 100 and x = 200.
        float sliceHeight = width / (float) splitCount;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);

        for (int i = 0; i < splitCount + 1; ++i) {
            float x = sliceHeight * i;
            if (i > 0 && i < splitCount) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    // 绘制坐标轴标签
    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The height of "0" sets the max label's baseline one digit height below the top margin.
        // The min label's baseline sits one margin above the bottom.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        String maxValueText = FormatUtil.toString(maxValue, host.getPrecise());
        canvas.drawText(maxValueText, baseTextMargin, baseTextMargin + DrawCache.tempRect.height(), paint);
        String minValueText = FormatUtil.toString(minValue, host.getPrecise());
        canvas.drawText(minValueText, baseTextMargin, height - baseTextMargin, paint);
    }

    // 绘制红蓝折线及信号标记
    private void drawWaveLines(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
        // Marks are gathered during the loop and drawn in one call after all lines, so they are
        // painted over them.
        ArrayList<ChartBase.MarkItem> markItems = new ArrayList<>();

        float itemMargin = getItemMargin();
        float lineOffsetX = (itemWidth + itemMargin) / 2;

        // These hold the last drawn bar's points. A bar without pair2 does not update them, so the
        // next segment joins across the gap.
        PointF prevRiseP = new PointF();
        PointF prevFallP = new PointF();
        boolean hasPrev = false;

        paint.setStrokeWidth(3);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; ++i) {
            Integer dataId = dataList.get(i);
            QuoteSnapshot item = dataId != null ? indexItemsById.get(dataId) : null;

            if (item == null || item.pair2 == null) {
                continue;
            }

            // 绘制与上一个点之间的连接线
            float x = (i - startIndex) * itemWidth;
            // Each value maps to y = (maxValue - value) * unitHeight, so maxValue lands at y = 0.
            float riseY = (float) ((maxValue - item.pair2.redWaveTrend) * unitHeight);
            float fallY = (float) ((maxValue - item.pair2.blueWaveTrend) * unitHeight);
            // The first drawn bar has no earlier point to join.
            if (hasPrev) {
                paint.setColor(riseColor);
                canvas.drawLine(prevRiseP.x, prevRiseP.y, x + lineOffsetX, riseY, paint);
                paint.setColor(blueWaveColor);
                canvas.drawLine(prevFallP.x, prevFallP.y, x + lineOffsetX, fallY, paint);
            }
            // 绘制两线之间的竖线
            if (item.pair2.redWaveTrend > item.pair2.blueWaveTrend) {
                paint.setColor(riseColor);
            } else {
                paint.setColor(blueWaveColor);
            }
            canvas.drawLine(x + lineOffsetX, riseY, x + lineOffsetX, fallY, paint);
            prevRiseP.set(x + lineOffsetX, riseY);
            prevFallP.set(x + lineOffsetX, fallY);
            hasPrev = true;
            // 构造箭头
            ChartBase.MarkItem markItem = null;
            // The up flag wins over down. Each mark sits at the slot centre on the red line's y,
            // and below is false only for up marks.
            if (item.pair2.up) {
                markItem = new ChartBase.MarkItem(x + lineOffsetX, riseColor);
                if (upBitmap == null) {
                    upBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_dddn_up);
                }
                markItem.icon = upBitmap;
            } else if (item.pair2.down) {
                markItem = new ChartBase.MarkItem(x + lineOffsetX, blueWaveColor);
                if (downBitmap == null) {
                    downBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_dddn_down);
                }
                markItem.icon = downBitmap;
            }
            if (markItem != null) {
                markItem.below = !item.pair2.up;
                markItem.bottomY = riseY;
                markItem.topY = riseY;
                markItems.add(markItem);
            }
        }

        // All marks are drawn at once; the list may be empty when no visible bar carries either
        // flag.
        ChartBase.drawMark(canvas, paint, width, height, markItems);
    }
}
