/*
 * Turns each bound rank item's flow trend into a net difference (two inflows minus two outflows),
 * a value from ArrayUtil.average and a count of consecutive positive differences, and stores them
 * as Sample objects in visibleData. onBindEntries rebuilds the samples and then calls onReset,
 * which derives minValue and maxValue from the display window. onDrawBase and onDrawMain read
 * those bounds, so the bars, the axis labels and formatYValue all share one vertical scale. The
 * text labels show the sample that getItemAt picks for the given width.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制差额柱状图并统计连续正值次数的指标。
 */
public final class DiffBarIndicator extends BaseIndicator<DiffBarIndicator.Sample> {
    public DiffBarIndicator(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0L);
    }

    @Override
    public int getIndicatorId() {
        return 4017;
    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps a pixel row linearly from maxValue at y = 0 down to minValue at y = height; with
        // max 100, min -20 and height 120, y = 30 gives 100 - 120 * 30 / 120 = 70.
        double value = maxValue - (maxValue - minValue) * y / height;
        return NumberFormatter.formatAmount(value);
    }

    @Override
    public void onReset() {
        // With no samples the bounds from the previous binding stay in place.
        if (visibleData.isEmpty()) {
            return;
        }
        // Starting both bounds at 0 keeps zero inside the range, so the bar baseline is always on
        // screen; window values 5 and 3 give min 0 and max 5, while -4 and 2 give min -4 and max
        // 2.
        minValue = 0;
        maxValue = 0;

        for (int i = getDisplayStartIndex(), endIndex = getDisplayEndIndex(); i < endIndex; i++) {
            Sample entry = visibleData.get(i);
            maxValue = Math.max(maxValue, entry.value);
            minValue = Math.min(minValue, entry.value);
        }
    }

    @Override
    public void onBindEntries(List<DdeRankItem> entries) {
        super.onBindEntries(entries);
        // A null list leaves the old samples and bounds untouched, after the super call has run.
        if (entries == null) {
            return;
        }
        visibleData.clear();
        ArrayList<Double> diffList = new ArrayList<>();
        for (int j = 0, streak = 0, dataSize = entries.size(); j < dataSize; j++) {
            MflowTrendItem data = entries.get(j).flowTrend;
            // Items without a flow trend produce no sample and leave the streak unchanged, so
            // visibleData can be shorter than entries and its indexes need not line up with them.
            if (data != null) {
                double value = data.inflowPrimary + data.inflowSecondary - data.outflowPrimary - data.outflowSecondary;
                diffList.add(value);
                // diffList keeps every difference seen so far in this binding, and the whole list
                // goes to ArrayUtil.average together with 3.
                double avg = ArrayUtil.average(diffList, 3);
                // 连续正值计数，非正值时清零
                if (value > 0) {
                    // For differences 3, 1, -2, 4 the streaks are 1, 2, 0, 1, because a zero or
                    // negative difference resets the count.
                    streak++;
                } else {
                    streak = 0;
                }
                visibleData.add(new Sample(value, avg, streak));
            }
        }
        // Bounds must be recomputed here because the samples they came from have just been
        // replaced.
        onReset();
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double scale = scaleValue(height);
        drawGrid(canvas, paint, width, height);
        drawBars(canvas, paint, itemSpacing, scale);
    }

    private void drawLabels(Canvas canvas, Paint paint, int width) {
        Sample item = getItemAt(visibleData, width);
        String diffString = context.getString(ChartStrings.diffLabel, item == null ? "--" : NumberFormatter.formatAmount(item.value));
        String avgString = context.getString(ChartStrings.diffAverageLabel, item == null ? "--" : NumberFormatter.formatAmount(item.average));
        String streakString = context.getString(ChartStrings.diffStreakLabel, item == null ? "--" : String.valueOf(item.streak));
        super.drawTextLines(canvas, paint, new String[]{diffString, avgString, streakString}, new int[]{theme.getFirstLabelColor(context), theme.getSecondLabelColor(context), theme.getThirdLabelColor(context)});
    }

    private void drawBars(Canvas canvas, Paint paint, float itemSpacing, double scale) {
        RectF rect = new RectF();
        float x = 0;
        // minValue is never above 0 after onReset, so this is maxValue * scale, the pixel row of
        // zero; with maxValue 5 and scale 10 the baseline sits at y = 50.
        float m = (float) ((maxValue - Math.max(minValue, 0)) * scale);

        float barWidth = getScaledBarGap();
        paint.setStrokeWidth(2);
        for (int i = getDisplayStartIndex(), endIndex = getDisplayEndIndex(); i < endIndex; i++) {
            Sample data = visibleData.get(i);
            // Positive values give a positive v, so m - v lies above the baseline; with the
            // numbers above, a value of 2 spans rows 50 to 30.
            float v = (float) (data.value * scale);
            if (data.value > 0) {
                paint.setColor(theme.getRiseColor(context));
                // Rising bars are drawn as outlines only, and the style goes back to FILL
                // afterwards so that falling bars, drawn with the current style, come out filled.
                paint.setStyle(Paint.Style.STROKE);
                rect.set(x + barWidth / 2, m, x + itemSpacing - barWidth / 2, m - v);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (data.value < 0) {
                paint.setColor(theme.getFallColor(context));
                // A negative value makes v negative, so m - v lies below the baseline and the bar
                // grows downward.
                rect.set(x + barWidth / 2, m, x + itemSpacing - barWidth / 2, m - v);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(theme.getEqualColor(context));
                // A zero difference has no height, so it is shown as a flat line along the
                // baseline.
                canvas.drawLine(x + barWidth / 2, m, x + itemSpacing - barWidth / 2, m, paint);
            }

            // Each visible sample takes one slot of itemSpacing, starting at x = 0 for the first
            // index in the display window.
            x += itemSpacing;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float colSpan = width / 3f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        // Only i = 1 and 2 draw, giving two vertical lines at the thirds of the width; a width of
        // 300 puts them at x = 100 and 200.
        for (int i = 0; i < 4; i++) {
            float x = i * colSpan;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        // The height of a digit is measured so that the top label's baseline sits one text height
        // below the padding and stays inside the view.
        paint.getTextBounds("0", 0, 1, rect);

        int padding = ChartDimens.getAxisPadding(context);
        canvas.drawText(NumberFormatter.formatAmount(maxValue), padding, padding + rect.height(), paint);
        // The minimum is drawn on the bottom edge, minus the padding, matching formatYValue, which
        // puts minValue at y = height.
        canvas.drawText(NumberFormatter.formatAmount(minValue), padding, height - padding, paint);
    }

    /**
     * One computed point per usable rank item: the net flow difference, the value from
     * ArrayUtil.average, and the number of consecutive positive differences ending at this point.
     */
    final class Sample {
        double value;
        double average;
        int streak;

        Sample(double value, double average, int streak) {
            this.value = value;
            this.average = average;
            this.streak = streak;
        }
    }
}
