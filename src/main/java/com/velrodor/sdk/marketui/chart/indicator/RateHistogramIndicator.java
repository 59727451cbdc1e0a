/*
 * Smooths each bound quote price through a chain of ArrayUtil.smooth calls and turns the
 * step-to-step change of one smoothed series into a change value scaled by 1000. Each point is
 * then sorted into one of three states: strong rise, weak rise, or fall. onBindLabels builds one
 * Bar per quote and calls onReset, which finds the bar bounds over the display window, skipping
 * index 0. onDrawBase draws the bars against a zero baseline in the color of each state, and
 * onDrawMain draws the state flags of the selected bar and the bounds on the axis.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;

import java.util.List;

/**
 * 按强涨、弱涨、下跌三种状态绘制柱状图的指标。
 */
public class RateHistogramIndicator extends BaseIndicator<RateHistogramIndicator.Bar> {
    /**
     * Resolved once from resources; each color is shared by the bars of its state and by that
     * state's text label.
     */
    private int colorStrongUp;
    private int colorWeakUp;
    private int colorDown;

    public RateHistogramIndicator(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0L);
        colorStrongUp = this.context.getResources().getColor(ChartColors.rateStrongUp);
        colorWeakUp = this.context.getResources().getColor(ChartColors.rateWeakUp);
        colorDown = this.context.getResources().getColor(ChartColors.rateDown);
    }

    @Override
    public int getIndicatorId() {
        return 4019;
    }

    @Override
    public String formatYValue(float y, int height) {
        // Linear from maxValue at the top to minValue at the bottom, formatted in the same way as
        // the axis labels.
        double value = maxValue - (maxValue - minValue) * y / height;
        return NumberFormatter.formatNumber(value, callback.getPrecise(), true);
    }

    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }
        // Zero bounds keep the baseline in range; because change is an absolute value, rising bars
        // only push maxValue up and falling bars only push minValue down.
        minValue = 0;
        maxValue = 0;

        for (int i = getDisplayStartIndex(), endIndex = getDisplayEndIndex(); i < endIndex; i++) {
            Bar data = visibleData.get(i);
            // Index 0 is left out of the bounds, matching drawBars, which leaves that slot empty.
            if (i > 0) {
                if (data.strongUp > 0) {
                    maxValue = Math.max(maxValue, data.change);
                    minValue = Math.min(minValue, data.change);
                }
                if (data.weakUp > 0) {
                    maxValue = Math.max(maxValue, data.change);
                    minValue = Math.min(minValue, data.change);
                }
                if (data.down > 0) {
                    // A falling bar counts as -change; an up bar with change 4 and a down bar with
                    // change 3 give max 4 and min -3.
                    maxValue = Math.max(maxValue, -data.change);
                    minValue = Math.min(minValue, -data.change);
                }
            }
        }
    }

    @Override
    public void onBindLabels(List<Quote> values) {
        super.onBindLabels(values);
        if (values == null) {
            return;
        }
        visibleData.clear();
        int dataSize = values.size();
        // The first quote below seeds all of these smoothing states with its price, so each series
        // starts from that price and not from 0.
        double ema1 = 0.0, ema2 = 0.0, ema2Value = 0.0, ema9 = 0.0, ema9Value = 0.0;
        double kValue = 0.0, lastKValue = 0.0;
        // 逐点平滑后计算变化率，并据此划分强涨、弱涨、下跌状态
        for (int j = 0; j < dataSize; j++) {
            Quote kData = values.get(j);
            if (j == 0) {
                lastKValue = ema1 = ema9Value = ema9 = ema2Value = ema2 = kData.price;
            } else {
                // ema1 is multiplied by 0.5234 after smoothing, so the next step smooths from the
                // scaled value.
                ema1 = ArrayUtil.smooth(kData.price, 34, ema1) * 0.5234;
                ema2 = ArrayUtil.smooth(kData.price, 9, ema2);
                ema2Value = ArrayUtil.smooth(ema1, 2, ema2Value);
            }
            kValue = ArrayUtil.smooth(ema2, 9, ema9);
            double changePercent = 0.0;
            // With a zero previous value the ratio would divide by zero, so the change stays 0,
            // which puts the point in a rising state when volume is positive.
            if (ema9 != 0.0) {
                // Relative change of the smoothed series against its previous value, times 1000;
                // going from 10.0 to 10.05 gives 5.
                changePercent = (kValue - ema9) / ema9 * 1000;
            }
            ema9Value = ArrayUtil.smooth(ema2Value, 2, ema9Value);

            double strongUp = 0;
            // A strong rise needs a non-negative change that also exceeds the previous change; on
            // the first quote, lastKValue still holds the price, so the comparison is made against
            // that.
            if (changePercent >= 0 && changePercent > lastKValue && kData.volume > 0) {
                strongUp = 1;
            }
            double weakUp = 0;
            // At most one of the three flags is 1 for any bar, and a quote with no positive volume
            // gets none of them, so it draws no bar.
            if (changePercent >= 0 && strongUp == 0 && kData.volume > 0) {
                weakUp = 1;
            }
            double down = 0;
            if (changePercent < 0 && kData.volume > 0) {
                down = 1;
            }

            visibleData.add(new RateHistogramIndicator.Bar(changePercent, strongUp, weakUp, down,
                    Math.abs(changePercent - lastKValue) * 1000));
            lastKValue = changePercent;
            // Carrying kValue forward makes the next quote measure its change against this
            // smoothed value.
            ema9 = kValue;
        }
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
        Bar item = getItemAt(visibleData, width);
        // The label values are the 0 or 1 state flags of the selected bar, formatted at the
        // callback's precision.
        String strongUp = context.getString(ChartStrings.rateStrongUpLabel, item == null ? "--" : NumberFormatter.format(item.strongUp, callback.getPrecise()));
        String weakUp = context.getString(ChartStrings.rateWeakUpLabel, item == null ? "--" : NumberFormatter.format(item.weakUp, callback.getPrecise()));
        String down = context.getString(ChartStrings.rateDownLabel, item == null ? "--" : NumberFormatter.format(item.down, callback.getPrecise()));
        super.drawTextLines(canvas, paint, new String[]{strongUp, weakUp, down}, new int[]{colorStrongUp, colorWeakUp, colorDown});
    }

    private void drawBars(Canvas canvas, Paint paint, float itemSpacing, double scale) {
        RectF rect = new RectF();
        float x = 0;
        // minValue is never above 0, so this is the pixel row of zero, where every bar starts.
        float m = (float) ((maxValue - Math.max(minValue, 0)) * scale);

        float barWidth = getScaledBarGap();
        paint.setStrokeWidth(2);
        for (int i = getDisplayStartIndex(), endIndex = getDisplayEndIndex(); i < endIndex; i++) {
            Bar data = visibleData.get(i);
            if (i > 0) {
                if (data.strongUp > 0) {
                    // Rising bars use the positive change, so they extend upward from the
                    // baseline.
                    float v = (float) (data.change * scale);
                    paint.setColor(colorStrongUp);
                    rect.set(x + barWidth / 2, m, x + itemSpacing - barWidth / 2, m - v);
                    canvas.drawRect(rect, paint);
                }
                if (data.weakUp > 0) {
                    float v = (float) (data.change * scale);
                    paint.setColor(colorWeakUp);
                    rect.set(x + barWidth / 2, m, x + itemSpacing - barWidth / 2, m - v);
                    canvas.drawRect(rect, paint);
                }
                if (data.down > 0) {
                    // Negating the non-negative change makes v negative, so the falling bar
                    // extends downward from the baseline.
                    float v = (float) (-data.change * scale);
                    paint.setColor(colorDown);
                    rect.set(x + barWidth / 2, m, x + itemSpacing - barWidth / 2, m - v);
                    canvas.drawRect(rect, paint);
                }
            }
            // x advances even for index 0, which draws nothing, so each bar stays aligned with its
            // slot.
            x += itemSpacing;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float colSpan = width / 3f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        // Only i = 1 and 2 draw, giving two vertical lines at the thirds of the width.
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
        // The height of a digit places the maximum label just below the top padding; the minimum
        // label goes on the bottom edge.
        paint.getTextBounds("0", 0, 1, rect);

        int padding = ChartDimens.getAxisPadding(context);
        canvas.drawText(NumberFormatter.formatNumber(maxValue, callback.getPrecise(), true), padding, padding + rect.height(), paint);
        canvas.drawText(NumberFormatter.formatNumber(minValue, callback.getPrecise(), true), padding, height - padding, paint);
    }

    /**
     * One point of the histogram; strongUp, weakUp and down are 0 or 1 flags set in onBindLabels,
     * and change is the non-negative magnitude that drawBars and onReset sign by state.
     */
    final class Bar {
        double ratio;
        double strongUp;
        double weakUp;
        double down;
        double change;

        Bar(double ratio, double strongUp, double weakUp, double down, double change) {
            this.ratio = ratio;
            this.strongUp = strongUp;
            this.weakUp = weakUp;
            this.down = down;
            this.change = change;
        }
    }
}
