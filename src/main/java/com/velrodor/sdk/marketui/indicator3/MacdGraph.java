/*
 * Builds a MACD sub-chart from intraday minute points and draws it. setMinuteData must run first:
 * it turns each point's price into a MacdEntry in dataList and sets maxValue/minValue, which
 * getCrossYText, the axis labels and drawBars all read to map values to pixels. onDrawText writes
 * the period and value title and the top and bottom range labels. onDrawView draws the axis lines,
 * then one vertical MACD bar per entry and the DIF and DEA polylines, moving x one item width per
 * entry.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.List;

/**
 * MACD指标
 *
 */
public class MacdGraph extends BaseMinuteChart<MacdGraph.MacdEntry> {
    /**
     * Colors are read once from resources; the bars do not use macdColor, which only colors the
     * title value.
     */
    private int macdColor;
    private int diffColor;
    private int deaColor;
    private final IndexPeriodStore.MacdPeriod period;

    public MacdGraph(Context context, IndexPainter.IndexHost host, int pos) {
        super(context, host, 0);
        this.macdColor = context.getResources().getColor(R.color.up_marketui_sdk_macd_color);
        this.diffColor = context.getResources().getColor(R.color.up_marketui_sdk_diff_color);
        this.deaColor = context.getResources().getColor(R.color.up_marketui_sdk_dea_color);
        // The three periods are looked up once here using pos, and the field is final, so this
        // instance keeps them.
        this.period = IndexPeriodStore.getMACDPeriod(context, isMainGraph(), pos, getIndexId(), false);
    }

    @Override
    public int getIndexId() {
        return 102;
    }

    @Override
    public void setMinuteData(int dayCount, List<MinuteData> dataList) {
        super.setMinuteData(dayCount, dataList);
        // On null this method leaves the existing entries and range untouched.
        if (dataList == null) {
            return;
        }
        // Sentinels: any point pulls both in, so if they survive the loop there was no point at
        // all.
        this.maxValue = -Double.MAX_VALUE;
        this.minValue = Double.MAX_VALUE;
        this.dataList.clear();
        // 初始化数据
        double ema1 = 0;
        double ema2 = 0;
        double dea = 0;
        for (MinuteData data : dataList) {
            if (data.points != null) {
                boolean first = true;
                for (MinuteData.MinutePoint point : data.points) {
                    // On the first point both EMAs equal the price, so diff is 0 and the signal
                    // line moves only by its own smoothing.
                    if (first) {
                        ema1 = point.price;
                        ema2 = point.price;
                    } else {
                        ema1 = TechnicalIndicators.EMA(point.price, period.diffPeriod1, ema1);
                        ema2 = TechnicalIndicators.EMA(point.price, period.diffPeriod2, ema2);
                    }
                    double diff = ema1 - ema2;
                    dea = TechnicalIndicators.EMA(diff, period.deaPeriod, dea);
                    // The histogram is twice the gap between DIF and DEA; for diff 0.3 and dea
                    // 0.1, macd is 0.4.
                    double macd = (diff - dea) * 2;
                    // first marks where a MinuteData begins, so drawBars does not join lines
                    // across that boundary.
                    this.dataList.add(new MacdEntry(first, macd, diff, dea));
                    maxValue = DoubleUtil.max(maxValue, macd, diff, dea);
                    minValue = DoubleUtil.min(minValue, macd, diff, dea);
                    first = false;
                }
            }
        }
        // No points at all: the range collapses to zero.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0;
        } else {
            // All-zero values would give an empty range; widening to ±5e-05 gives the scale a
            // nonzero span.
            if (DoubleUtil.isZero(maxValue) && DoubleUtil.isZero(minValue)) {
                maxValue = 5e-05;
                minValue = -5e-05;
            }
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Maps y linearly from maxValue at the top (y 0) to minValue at the bottom (y height);
        // with max 2, min -2, height 100 and y 25 it gives 2 - 4 * 25 / 100 = 1.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / height, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawValueTitle(canvas, paint, width);
        drawAxisText(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float step = getItemWidth(width);
        double unit = getUnitHeight(height);

        drawAxisLines(canvas, paint, width, height);
        drawBars(canvas, paint, step, unit);
    }

    private void drawValueTitle(Canvas canvas, Paint paint, int width) {
        // getCurrentData picks the entry to show; when it returns null each value reads "--".
        MacdEntry data = getCurrentData(dataList, width);
        String[] texts = new String[]{
                "MACD(" + period.diffPeriod1 + "," + period.diffPeriod2 + "," + period.deaPeriod + ")",
                "M:" + (data == null ? "--" : FormatUtil.toString(data.macd, host.getPrecise())),
                "DIF:" + (data == null ? "--" : FormatUtil.toString(data.diff, host.getPrecise())),
                "DEA:" + (data == null ? "--" : FormatUtil.toString(data.dea, host.getPrecise())),
        };
        // One color per text, in the same order; the period title gets 0.
        int[] colors = new int[]{0, macdColor, diffColor, deaColor};
        super.drawTitle(canvas, paint, texts, colors);
    }

    private void drawAxisText(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The height of "0" puts the maxValue label's top a margin below the top edge, while
        // minValue sits on a baseline a margin above the bottom.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int margin = TrendStyle.getBaseTextMargin(context);

        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), margin, margin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), margin, height - margin, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float step, double unit) {
        float x = 0;
        PointF prev = new PointF();
        PointF prev2 = new PointF();
        // With a negative minValue this is maxValue * unit, the y of value 0; e.g. max 2, min -1
        // and unit 10 give 20, and a value of 1 is drawn at 20 - 10 = 10.
        final float baseZero = (float) ((maxValue - Math.max(minValue, 0)) * unit);
        for (MacdEntry data : dataList) {
            final float dy0 = (float) (data.macd * unit);
            final float dy1 = (float) (data.diff * unit);
            final float dy2 = (float) (data.dea * unit);

            // 绘制macd
            paint.setStrokeWidth(2f);
            // The bar color is chosen from the macd value via PriceColors.
            paint.setColor(PriceColors.getTextColor(context, data.macd));
            canvas.drawLine(x, baseZero, x, baseZero - dy0, paint);

            paint.setStrokeWidth(3f);
            // 绘制diff和dea
            if (!data.first) {
                paint.setColor(diffColor);
                canvas.drawLine(prev.x, prev.y, x, baseZero - dy1, paint);
                paint.setColor(deaColor);
                canvas.drawLine(prev2.x, prev2.y, x, baseZero - dy2, paint);
            }
            // Saved even for first entries so the following entry has a start point.
            prev.set(x, baseZero - dy1);
            prev2.set(x, baseZero - dy2);
            x += step;
        }
    }

    /**
     * One computed point: the day-start flag, the histogram value, DIF and DEA.
     */
    final class MacdEntry {

        boolean first;
        double macd;
        double diff;
        double dea;

        MacdEntry(boolean first, double macd, double diff, double dea) {
            this.first = first;
            this.macd = macd;
            this.diff = diff;
            this.dea = dea;
        }
    }

}
