/*
 * Computes the KDJ oscillator from a list of quotes and draws it as three coloured lines over a
 * simple grid. When labels are bound, onBindLabels rebuilds visibleData with one KdjPoint per
 * quote, index for index. It then calls onReset, which sets maxValue and minValue from the points
 * in the display window. onDrawBase uses that range to scale the lines, and onDrawMain draws the
 * legend values and the max/min axis labels, so the range must be current before either draw runs.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;

import java.util.List;

/**
 * 指标图——KDJ线
 */
public class KdjChart extends BaseIndicator<KdjChart.KdjPoint> {
    /**
     * Supplies the period, smoothK and smoothD used both in the calculation and in the legend
     * title.
     */
    private final LegendFactory.LegendInfo kdjParams;

    /**
     * One oscillator sample per quote, kept at the same index as the quote it came from.
     */
    final class KdjPoint {
        double kValue;   // K值
        double dValue;   // D值
        double jValue;   // J值

        KdjPoint(double kValue, double dValue, double jValue) {
            this.kValue = kValue;
            this.dValue = dValue;
            this.jValue = jValue;
        }
    }

    public KdjChart(Context context, AbstractChartRenderer.Callback cb, int charType, int period) {
        super(context, cb, charType, 0L);

        kdjParams = LegendFactory.createKdjParams(context, isOverlay(), period, getIndicatorId());
    }

    private void drawKdjLabels(Canvas canvas, Paint paint, int width) {
        // A null point, when nothing is found for this position, prints "--" for every value.
        KdjPoint point = getItemAt(visibleData, width);
        int precise = callback.getPrecise();

        String[] texts = {
                "KDJ(" + kdjParams.period + "," + kdjParams.smoothK + "," + kdjParams.smoothD + ")",
                "K:" + (point == null ? "--" : NumberFormatter.format(point.kValue, precise)),
                "D:" + (point == null ? "--" : NumberFormatter.format(point.dValue, precise)),
                "J:" + (point == null ? "--" : NumberFormatter.format(point.jValue, precise))
        };
        int[] colors = {
                0,
                theme.getKColor(context),
                theme.getDColor(context),
                theme.getJColor(context)
        };
        super.drawTextLines(canvas, paint, texts, colors);
    }

    /**
     * Each pass draws a segment from the previous sample to the current one, so n samples give n-1
     * segments per line. x starts at half a slot so that points sit in the middle of their slots.
     * y = (maxValue - value) * scaleValue maps maxValue to the top: with max 100, value 80 and
     * scale 2, y is 40.
     */
    private void drawKdjLines(Canvas canvas, Paint paint, float itemSpace, double scaleValue) {
        PointF kPoint = new PointF();
        PointF dPoint = new PointF();
        PointF jPoint = new PointF();

        paint.setStrokeWidth(3.0f);
        int displayStartIndex = getDisplayStartIndex();
        int displayEndIndex = getDisplayEndIndex();
        float posX = itemSpace / 2;
        for (int i = displayStartIndex; i < displayEndIndex; i++) {
            KdjPoint point = visibleData.get(i);
            float kPosY = (float) ((maxValue - point.kValue) * scaleValue);
            float dPosY = (float) ((maxValue - point.dValue) * scaleValue);
            float jPosY = (float) ((maxValue - point.jValue) * scaleValue);

            // The first sample only seeds the previous-point holders below.
            if (i > displayStartIndex) { // 画第一个点时i将跳过
                paint.setColor(theme.getKColor(context));
                canvas.drawLine(kPoint.x, kPoint.y, posX, kPosY, paint);
                paint.setColor(theme.getDColor(context));
                canvas.drawLine(dPoint.x, dPoint.y, posX, dPosY, paint);
                paint.setColor(theme.getJColor(context));
                canvas.drawLine(jPoint.x, jPoint.y, posX, jPosY, paint);
            }

            // Kept as the start of the next segment.
            kPoint.set(posX, kPosY);
            dPoint.set(posX, dPosY);
            jPoint.set(posX, jPosY);

            posX += itemSpace;
        }
    }

    /**
     * Splits the width into thirds and draws only the inner verticals at width/3 and 2*width/3.
     * Indices 0 and 3 are skipped, so the chart edges get no line.
     */
    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float xSpan = width / 3.f;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.f);
        for (int i = 0; i < 4; i++) {
            float posX = i * xSpan;
            if (i > 0 && i < 3) {
                canvas.drawLine(posX, 0, posX, height, paint);
            }
        }
    }

    private void drawValueLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));

        Rect rect = SharedDrawing.sharedRect;
        // The height of "0" offsets the top baseline so that the max label sits just below the
        // padding instead of being clipped above it.
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getPadding(context);

        String labelText = NumberFormatter.format(maxValue, callback.getPrecise());
        float labelX = padding;
        canvas.drawText(labelText, labelX, padding + rect.height(), paint);

        labelText = NumberFormatter.format(minValue, callback.getPrecise());
        canvas.drawText(labelText, labelX, height - padding, paint);

    }

    @Override
    public int getIndicatorId() {
        return 4003;
    }

    @Override
    public String formatYValue(float y, int height) {
        // Inverts the drawing scale: y 0 gives max and y height gives min. With max 100, min 0 and
        // height 200, y 50 gives 75.
        double val =  maxValue - (maxValue - minValue) * y / height;
        return NumberFormatter.format(val, callback.getPrecise());
    }

    @Override
    public void onReset() {
        // With no data, the previous range is left unchanged.
        if (visibleData.isEmpty()) {
            return;
        }

        // Sentinels chosen so that the first visited point replaces both bounds.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int posX = getDisplayStartIndex();
        int posXLimit = getDisplayEndIndex();
        while (posX < posXLimit) {
            KdjPoint point = visibleData.get(posX);
            maxValue = MathUtil.maxOf(maxValue, point.kValue, point.dValue, point.jValue);
            minValue = MathUtil.minOf(minValue, point.kValue, point.dValue, point.jValue);
            posX++;
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawKdjLabels(canvas, paint, width);

        drawValueLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpace = getItemSpacing(width);
        double scaleValue = scaleValue(height);

        // 画线框1*3
        drawGridLines(canvas, paint, width, height);

        // 画KDJ线
        drawKdjLines(canvas, paint, itemSpace, scaleValue);
    }

    @Override
    public void onBindLabels(List<Quote> labelList) {
        super.onBindLabels(labelList);
        if (labelList == null) {
            return;
        }

        visibleData.clear();
        // The smoothed K and D carry over from one quote to the next and start at 0.
        double kVal = 0, dVal = 0;
        for (int i = 0; i < labelList.size(); ++i) {
            Quote quote = labelList.get(i);
            // The first quote gets an all-zero point and does not feed the smoothing, so smoothing
            // starts from the second quote with K and D at 0.
            if (i == 0) {
                visibleData.add(new KdjPoint(0,0,0));
                continue;
            }

            double hhclv = -Double.MAX_VALUE, hhcll = Double.MAX_VALUE; // 最高的HighValue，最低的LowValue
            // The window is the last period quotes ending at i and is clipped at index 0. With
            // period 9 and i 3, j runs from 0 to 3.
            for (int j = Math.max(i + 1 - kdjParams.period, 0); j <= i; j++) {
                Quote nextQuote = labelList.get(j);
                hhclv = Math.max(hhclv, nextQuote.high);
                hhcll = Math.min(hhcll, nextQuote.low);
            }
            // RSV places the close within the window's high-low range as 0 to 100. High 20, low 10
            // and close 15 give 50. A flat window gives 0, which avoids dividing by zero.
            double rsv = hhclv == hhcll ? 0.0 : (quote.close - hhcll) / (hhclv - hhcll) * 100.0;
            kVal = ArrayUtil.smooth(rsv, kdjParams.smoothK, 1, kVal);
            dVal = ArrayUtil.smooth(kVal, kdjParams.smoothD, 1, dVal);
            // J is not bounded to 0 to 100: K 80 and D 60 give J 120.
            double jVal = 3.0 * kVal - 2.0 * dVal;
            visibleData.add(new KdjPoint(kVal, dVal, jVal));
        }
        // Recomputes the range so that the next draw scales to the new points.
        onReset();
    }
}
