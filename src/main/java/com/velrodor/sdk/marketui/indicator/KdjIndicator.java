/*
 * Computes K, D and J lines from K-line bars and draws them as three polylines in a sub-chart. The
 * periods come from IndexPeriodStore when the indicator is built. setKLineData rebuilds one
 * KdjData per bar with a smoothing that carries the previous K and D forward.
 * notifyDisplayIndexChanged then sets maxValue and minValue over the visible window, which drawing
 * and the cross-line text use to map values to y.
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
 * KDJ指标类
 */
public class KdjIndicator extends BaseIndicator<KdjIndicator.KdjData> {

    /**
     * As used in setKLineData, kPeriod sets the high/low window, dPeriod the SMA length for K, and
     * jPeriod the SMA length for D.
     */
    private final IndexPeriodStore.KdjPeriod mPeriod;

    public KdjIndicator(Context context, IndexPainter.IndexHost host, int index) {
        super(context, host, 0);
        // The periods are looked up by the main-graph flag, the given index and this indicator's
        // id.
        mPeriod = IndexPeriodStore.getKDJPeriod(context, isMainGraph(), index, getIndexId(), true);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> list) {
        super.setKLineData(kLineType, list);
        // A null list keeps the previous points.
        if (list == null) {
            return;
        }
        dataList.clear();
        // The smoothing is seeded with 0 for both K and D.
        double preK = 0.0;
        double preD = 0.0;
        for (int i = 0; i < list.size(); i++) {
            KLine kLine = list.get(i);
            // The first bar is stored as all zeros and does not update preK or preD.
            if (i == 0) {
                dataList.add(new KdjData(0.0, 0.0, 0.0));
            } else {
                double maxValue = -Double.MAX_VALUE;
                double minValue = Double.MAX_VALUE;
                // The window covers the last kPeriod bars ending at i, clipped at 0. Example: i 5
                // and kPeriod 9 give bars 0 to 5.
                for (int j = Math.max(i + 1 - mPeriod.kPeriod, 0); j <= i; j++) {
                    KLine item = list.get(j);
                    maxValue = Math.max(maxValue, item.high);
                    minValue = Math.min(minValue, item.low);
                }
                double rsv = 0.0;
                // A flat window gives rsv 0. Example: close 12, low 10 and high 20 give (2 / 10) *
                // 100 = 20.
                if (maxValue != minValue) {
                    rsv = (kLine.close - minValue) / (maxValue - minValue) * 100;
                }
                double k = TechnicalIndicators.SMA(rsv, mPeriod.dPeriod, 1, preK);
                double d = TechnicalIndicators.SMA(k, mPeriod.jPeriod, 1, preD);
                // Example: K 60 and D 50 give J = 180 - 100 = 80.
                double j = 3 * k - 2 * d;
                dataList.add(new KdjData(k, d, j));
                preK = k;
                preD = d;
            }
        }
        notifyDisplayIndexChanged();
    }

    @Override
    public int getIndexId() {
        return 103;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }

        // Sentinels let the first visible point set both bounds, so the range covers all three
        // lines.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int from = getDisplayStartIndex();
        int to = getDisplayEndIndex();
        for (int i = from; i < to; ++i) {
            KdjData data = dataList.get(i);
            maxValue = DoubleUtil.max(maxValue, data.k, data.d, data.j);
            minValue = DoubleUtil.min(minValue, data.k, data.d, data.j);
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // y 0 maps to maxValue and y = height maps to minValue, linearly in between.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / height, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int index, int width) {
        drawHeaderText(canvas, paint, index);
        drawAxisLabels(canvas, paint, width);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float unitWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);
        drawAxisLines(canvas, paint, width, height);
        drawLines(canvas, paint, unitWidth, unitHeight);
    }

    private void drawHeaderText(Canvas canvas, Paint paint, int index) {
        KdjData data = getCurrentData(dataList, index);
        String[] headerTexts = new String[]{
                "KDJ(" + mPeriod.kPeriod + "," + mPeriod.dPeriod + "," + mPeriod.jPeriod + ")",
                "K:" + (data == null ? "--" : FormatUtil.toString(data.k, host.getPrecise())),
                "D:" + (data == null ? "--" : FormatUtil.toString(data.d, host.getPrecise())),
                "J:" + (data == null ? "--" : FormatUtil.toString(data.j, host.getPrecise()))
        };

        // The first header is the period title, drawn with color 0. MA1 to MA3 match the K, D and
        // J line colors.
        int[] colors = new int[]{0, theme.getMA1Color(context), theme.getMA2Color(context), theme.getMA3Color(context)};

        super.drawTitle(canvas, paint, headerTexts, colors);
    }

    private void drawAxisLines(Canvas canvas, Paint paint, int width, int height) {
        // The width is split into thirds, and only the two inner dividers are drawn.
        float itemWidth = width / 3f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);
        // 画轴线
        for (int i = 0; i < 4; ++i) {
            float x = i * itemWidth;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0f, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int width) {
        // 画轴标签
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The height of "0" sets the baseline of the top label, so the text sits textMargin below
        // the top edge.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int textMargin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), textMargin, textMargin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), textMargin, width - textMargin, paint);
    }

    private void drawLines(Canvas canvas, Paint paint, float unitWidth, double unitHeight) {
        PointF prevK = new PointF();
        PointF prevD = new PointF();
        PointF prevJ = new PointF();
        // left starts at the centre of the first visible item and moves one item width per step.
        float left = (unitWidth + getItemMargin()) / 2f;
        paint.setStrokeWidth(3f);
        int from = getDisplayStartIndex();
        int to = getDisplayEndIndex();
        for (int i = from; i < to; ++i) {
            KdjData data = dataList.get(i);
            // y grows downward from maxValue. Example: maxValue 100, k 80 and unitHeight 2 give y
            // 40.
            float kVal = (float) ((maxValue - data.k) * unitHeight);
            float dVal = (float) ((maxValue - data.d) * unitHeight);
            float jVal = (float) ((maxValue - data.j) * unitHeight);

            // The first visible item only records start points; each later item joins the previous
            // point to its own.
            if (i > from) {
                paint.setColor(theme.getMA1Color(context));
                canvas.drawLine(prevK.x, prevK.y, left, kVal, paint);
                paint.setColor(theme.getMA2Color(context));
                canvas.drawLine(prevD.x, prevD.y, left, dVal, paint);
                paint.setColor(theme.getMA3Color(context));
                canvas.drawLine(prevJ.x, prevJ.y, left, jVal, paint);
            }
            prevK.set(left, kVal);
            prevD.set(left, dVal);
            prevJ.set(left, jVal);
            left += unitWidth;
        }
    }

    /**
     * One KDJ point per bar, in list order; the first point is all zeros.
     */
    final class KdjData {
        double k;
        double d;
        double j;

        KdjData(double k, double d, double j) {
            this.k = k;
            this.d = d;
            this.j = j;
        }
    }
}
