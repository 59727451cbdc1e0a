/*
 * Computes three RSI series from a list of KLines and draws them as coloured lines in an indicator
 * pane, with the period settings taken from IndexPeriodStore. setKLineData rebuilds one RsiPoint
 * per candle and then calls notifyDisplayIndexChanged, which scans the visible index range for
 * maxValue and minValue. The drawing and cross-hair methods read those two fields, so they depend
 * on the data and the range having been set first. All three series share the titles, the grid and
 * the value scale.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.List;

/**
 * 类功能描述:RSI指标
 */

public class RsiView extends BaseIndicator<RsiView.RsiPoint> {
    /**
     * The three RSI periods, loaded once in the constructor for this indicator id and graph
     * position, and used by both the calculation and the title.
     */
    private final IndexPeriodStore.RsiPeriod periods;

    public RsiView(Context context, IndexPainter.IndexHost host, int flag) {
        super(context, host, 0);

        // getIndexId() is called here, during construction, so the period lookup uses the fixed id
        // 104.
        periods = IndexPeriodStore.getRSIPeriod(context, isMainGraph(), flag, getIndexId(), true);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> dataList) {
        super.setKLineData(kLineType,dataList);

        if(dataList == null) {
            return;
        }

        // The point list is rebuilt from scratch, so after this loop it holds exactly one RsiPoint
        // per KLine, at the same index.
        this.dataList.clear();

        // Each pair is a smoothed upward move (lastN) and a smoothed absolute move (softValueN),
        // one pair per period; both start at zero and carry over from candle to candle.
        double lastClose = 0f;
        double last1 = 0f;
        double softValue1 = 0f;
        double last2 = 0f;
        double softValue2 = 0f;
        double last3 = 0f;
        double softValue3 = 0f;

        for(int i = 0; i < dataList.size(); i++) {
            KLine kLine = dataList.get(i);

            if(i == 0) {
                // The first candle has no previous close to diff against, so it gets a placeholder
                // of 100 on all three series.
                this.dataList.add(new RsiPoint(100, 100, 100));
                lastClose = kLine.close;
            } else {
                double diff = kLine.close - lastClose;

                // Each SMA call takes the new sample, the period, a weight of 1 and the previous
                // smoothed value, and returns the updated value.
                last1 = TechnicalIndicators.SMA(Math.max(diff, 0), periods.rsiPeriod1, 1, last1);
                softValue1 = TechnicalIndicators.SMA(Math.abs(diff), periods.rsiPeriod1, 1, softValue1);
                last2 = TechnicalIndicators.SMA(Math.max(diff, 0), periods.rsiPeriod2, 1, last2);
                softValue2 = TechnicalIndicators.SMA(Math.abs(diff), periods.rsiPeriod2, 1, softValue2);
                last3 = TechnicalIndicators.SMA(Math.max(diff, 0), periods.rsiPeriod3, 1, last3);
                softValue3 = TechnicalIndicators.SMA(Math.abs(diff), periods.rsiPeriod3, 1, softValue3);

                // RSI is the smoothed gain divided by the smoothed absolute move, times 100; for
                // example 2 / 4 gives 50. When there has been no movement the divisor is zero, and
                // the ratio is taken as 1, which gives 100.
                double rsi1 = (softValue1 == 0 ? 1 : last1 / softValue1) * 100;
                double rsi2 = (softValue2 == 0 ? 1 : last2 / softValue2) * 100;
                double rsi3 = (softValue3 == 0 ? 1 : last3 / softValue3) * 100;
                this.dataList.add(new RsiPoint(rsi1, rsi2, rsi3));

                lastClose = kLine.close;
            }
        }

        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if(dataList.isEmpty()) {
            return;
        }

        // The bounds start at the opposite extremes, so the first visible point sets both of them.
        // The scan covers [start, end) across all three series, so the lines share one vertical
        // scale.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        for(int i = start; i < end; i++) {
            RsiPoint rsiPoint = dataList.get(i);
            maxValue = DoubleUtil.max(maxValue, rsiPoint.rsi1, rsiPoint.rsi2, rsiPoint.rsi3);
            minValue = DoubleUtil.min(minValue, rsiPoint.rsi1, rsiPoint.rsi2, rsiPoint.rsi3);
        }
    }

    @Override
    public String getCrossYText(float y, int itemHeight) {
        // Maps a pixel offset from the top to a value linearly between maxValue and minValue; for
        // example, with max 80, min 20, itemHeight 200 and y 50, it gives 80 - 60 * 50 / 200 = 65.
        return FormatUtil.toString(maxValue - ((maxValue - minValue) * y) / itemHeight, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int selectedIndex, int startX) {
        drawRsiTitle(canvas, paint, selectedIndex);
        drawMaxMinText(canvas, paint, startX);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int startX, int itemHeight) {
        float itemWidth = getItemWidth(startX);
        double unitValue = getUnitHeight(itemHeight);

        drawGridLines(canvas, paint, startX, itemHeight);
        drawRsiLines(canvas, paint, itemWidth, unitValue);
    }

    @Override
    public int getIndexId() {
        return 104;
    }

    private void drawRsiTitle(Canvas canvas, Paint paint, int selectedIndex) {
        RsiPoint item = getCurrentData(dataList, selectedIndex);
        super.drawTitle(canvas, paint,
                new String[] {
                        "RSI(" + periods.rsiPeriod1 + "," + periods.rsiPeriod2 + "," + periods.rsiPeriod3 + ")",
                        "RSI1:" + (item == null ? "--" : FormatUtil.toString(item.rsi1, host.getPrecise())),
                        "RSI2:" + (item == null ? "--" : FormatUtil.toString(item.rsi2, host.getPrecise())),
                        "RSI3:" + (item == null ? "--" : FormatUtil.toString(item.rsi3, host.getPrecise())),
                },
                new int[] {
                        0,
                        theme.getMA1Color(context),
                        theme.getMA2Color(context),
                        theme.getMA3Color(context),
                });
    }

    private void drawGridLines(Canvas canvas, Paint paint, int startX, int itemHeight) {
        // Splits the width into thirds and draws only the two inner vertical lines. For a width of
        // 300 these are at x = 100 and x = 200; the edges are skipped.
        float itemWidth = startX / 3.f;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for(int i = 0; i < 4; i++) {
            float x = i * itemWidth;
            if(i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, itemHeight, paint);
            }
        }
    }

    private void drawMaxMinText(Canvas canvas, Paint paint, int itemHeight) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // Measures the height of a digit so the max label's baseline sits one text height below
        // the top margin; the min label sits at the bottom margin.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int textMargin = TrendStyle.getBaseTextMargin(context);

        String maxText = FormatUtil.toString(maxValue, host.getPrecise());
        String minText = FormatUtil.toString(minValue, host.getPrecise());
        canvas.drawText(maxText, textMargin, textMargin + DrawCache.tempRect.height(), paint);
        canvas.drawText(minText, textMargin, itemHeight - textMargin, paint);
    }

    private void drawRsiLines(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        PointF lastPoint1 = new PointF();
        PointF lastPoint2 = new PointF();
        PointF lastPoint3 = new PointF();

        float itemMargin = getItemMargin();
        // Points are placed at the middle of each slot, halfway across the margin plus the item
        // width, and each later point moves right by one itemWidth.
        float startX = (itemWidth + itemMargin) / 2.f;

        paint.setStrokeWidth(3);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        for(int i = start; i < end; i++) {
            RsiPoint rsiPoint = dataList.get(i);
            // The y value grows downward from maxValue, so the largest visible RSI lands at y = 0.
            float y1 = (float) ((maxValue - rsiPoint.rsi1) * unitHeight);
            float y2 = (float) ((maxValue - rsiPoint.rsi2) * unitHeight);
            float y3 = (float) ((maxValue - rsiPoint.rsi3) * unitHeight);

            // A segment needs a previous point, so the first visible index only records its
            // position.
            if(i > start) {
                paint.setColor(theme.getMA1Color(context));
                canvas.drawLine(lastPoint1.x, lastPoint1.y, startX, y1, paint);
                paint.setColor(theme.getMA2Color(context));
                canvas.drawLine(lastPoint2.x, lastPoint2.y, startX, y2, paint);
                paint.setColor(theme.getMA3Color(context));
                canvas.drawLine(lastPoint3.x, lastPoint3.y, startX, y3, paint);
            }

            lastPoint1.set(startX, y1);
            lastPoint2.set(startX, y2);
            lastPoint3.set(startX, y3);

            startX += itemWidth;
        }
    }

    /**
     * One point per candle, holding the RSI values for the first, second and third period.
     */
    final class RsiPoint {
        double rsi1;
        double rsi2;
        double rsi3;

        RsiPoint(double rsi1, double rsi2, double rsi3) {
            this.rsi1 = rsi1;
            this.rsi2 = rsi2;
            this.rsi3 = rsi3;
        }
    }
}
