/*
 * Computes and draws the volume panel: a bar per quote, two volume moving averages and, for the
 * latest report date, a dashed outline of a separately supplied report value. onBindLabels turns
 * quotes into VolumeEntry items. onBindIndicatorData stores StockData reports keyed by date and
 * tracks the largest date in maxKey. Both end by calling onReset to recompute maxVolume, the
 * shared top of the scale used by the bars, the MA lines, the axis text and formatYValue, with
 * zero at the bottom. The amount legend line and the dashed outline appear only on the entry whose
 * date equals maxKey.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交量指标技术指标
 */
public final class VolumeIndicator extends BaseIndicator<VolumeIndicator.VolumeEntry> {

    /**
     * Reports keyed by date; replaced as a whole on each accepted onBindIndicatorData call, with a
     * later report of the same date overwriting an earlier one.
     */
    private final SparseArray<StockData> reports = new SparseArray<>();

    private final LegendFactory.LegendInfo params;

    /**
     * Largest current report date. Only the entry with this key gets the report value drawn
     * and taken into the scale.
     */
    private int maxKey;
    /**
     * Top of the vertical scale in volume units; bars and lines are drawn as a fraction of it from
     * the bottom.
     */
    private long maxVolume;

    public VolumeIndicator(Context context, AbstractChartRenderer.Callback callback, int position, int date, long flags) {
        super(context, callback, position, flags);
        // getIndicatorId() is already usable here because it returns a constant. It must not read
        // params, which is still unset at this point.
        params = LegendFactory.createVolumeLegend(context, isOverlay(), date, getIndicatorId());
    }

    @Override
    public int getIndicatorId() {
        return 4001;
    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps a y position back to volume: y 0 gives maxVolume and y height gives 0; with
        // maxVolume 2000, height 100 and y 25 it gives 2000 * 0.75 = 1500.
        return NumberFormatter.format(maxVolume * (1 - y / height));
    }

    @Override
    public void onReset() {
        // With no entries the previous maxVolume is kept.
        if (visibleData.isEmpty()) {
            return;
        }
        maxVolume = 0;
        int endIndex = getDisplayEndIndex();
        for (int i = getDisplayStartIndex(); i < endIndex; i++) {
            VolumeEntry entry = visibleData.get(i);
            // Both MAs are included, so their lines stay inside the panel; the result is truncated
            // to long.
            maxVolume = (long) MathUtil.calcMax(maxVolume, entry.volume, entry.ma1, entry.ma2);
            // At the maxKey entry the report value is folded into the running maximum, so the scale
            // leaves room for the dashed outline. Invalid values are ignored.
            if (entry.key == maxKey && reports.size() != 0) {
                StockData report = reports.get(maxKey);
                if (report != null && report.indicatorValue != null && !MathUtil.isInvalid(report.indicatorValue.value)) {
                    maxVolume = (long) Math.max(maxVolume, report.indicatorValue.value);
                }
            }
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLabels(canvas, paint, width);
        drawMaxVolumeText(canvas, paint);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemSpacing(width);
        drawGrid(canvas, paint, width, height);
        drawBars(canvas, paint, itemWidth, height);
        // Grid and bars are drawn on every pass, the MA lines only when hasFlag8() returns true.
        if (hasFlag8()) {
            drawMaLines(canvas, paint, itemWidth, height);
        }
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> reports) {
        // Reports are only replaced when the base class accepts the indicator id. Otherwise the previous
        // map stays.
        boolean result = super.onBindIndicatorData(indicatorId, reports);
        if (!result) {
            return false;
        }
        this.reports.clear();
        // An empty report list leaves maxKey at 0 and the map empty, which turns off the report
        // outline and the amount legend line.
        maxKey = 0;
        for (StockData report : reports) {
            this.reports.put(report.date, report);
            // maxKey is rebuilt from the new reports on every call.
            maxKey = Math.max(report.date, maxKey);
        }
        // Rescale because the report value may raise maxVolume.
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> quotes) {
        super.onBindLabels(quotes);
        if (quotes == null) {
            return;
        }
        visibleData.clear();
        // This list collects volumes, so ma1 and ma2 are moving averages of volume.
        List<Double> closes = new ArrayList<>();
        for (int i = 0; i < quotes.size(); i++) {
            Quote quote = quotes.get(i);
            closes.add((double) quote.volume);
            VolumeEntry entry;
            // The reference price for a flat bar is the quote's own open for the first quote and
            // the previous close afterwards.
            if (i == 0) {
                entry = buildEntry(quote, quote.open, closes);
            } else {
                Quote item = quotes.get(i - 1);
                entry = buildEntry(quote, item.close, closes);
            }
            visibleData.add(entry);
        }
        onReset();
    }

    private VolumeEntry buildEntry(Quote quote, double avgPrice, List<Double> closes) {
        VolumeEntry entry = new VolumeEntry();
        // count is how many volumes are available, so an MA is filled only once its window is full
        // and stays 0 before that.
        entry.count = closes.size();
        if (entry.count >= params.period1) {
            // Averages are truncated to long, e.g. volumes 100 and 101 over period 2 give 100.
            entry.ma1 = (long) ArrayUtil.average(closes, params.period1);
        }
        if (entry.count >= params.period2) {
            entry.ma2 = (long) ArrayUtil.average(closes, params.period2);
        }
        entry.key = quote.date;
        entry.volume = quote.volume;
        entry.close = quote.close;
        entry.open = quote.open;
        entry.avgPrice = avgPrice;
        return entry;
    }

    private void drawLabels(Canvas canvas, Paint paint, int width) {
        VolumeEntry entry = getItemAt(visibleData, width);
        StockData report = null;
        // Only the entry at the latest report date looks up a report; any other entry leaves
        // report null.
        if (entry != null && entry.key == maxKey && reports.size() != 0) {
            report = reports.get(entry.key);
        }
        String[] labels = new String[4];
        labels[0] = context.getString(ChartStrings.volumeLabel, entry == null ? "--" : NumberFormatter.format(entry.volume));
        labels[1] = context.getString(ChartStrings.amountLabel, report != null && report.indicatorValue != null ? NumberFormatter.format(report.indicatorValue.value) : "--");
        labels[2] = params.period1 + ":" + (entry != null && entry.count >= params.period1 ? NumberFormatter.format(entry.ma1) : "--");
        labels[3] = params.period2 + ":" + (entry != null && entry.count >= params.period2 ? NumberFormatter.format(entry.ma2) : "--");
        // Color 0 is used for the volume and amount lines, while the MA lines take the MA colors.
        int[] colors = new int[]{0, 0, theme.getMa1Color(context), theme.getMa2Color(context)};
        // Without a report the amount line and its color slot are dropped, leaving three lines.
        if (report == null) {
            labels = new String[]{labels[0], labels[2], labels[3]};
            colors = new int[]{colors[0], colors[2], colors[3]};
        }
        super.drawTextLines(canvas, paint, labels, colors);
    }

    private void drawMaxVolumeText(Canvas canvas, Paint paint) {
        String text = NumberFormatter.format(maxVolume);
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        int len = text.length();
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds(text, 0, len, rect);
        int padding = ChartDimens.getPadding(context);
        // The baseline sits one text height plus padding below the top, so the max volume text is
        // fully inside the panel.
        canvas.drawText(text, padding, rect.height() + padding, paint);
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // Only i = 1 and 2 draw, giving two vertical lines at a third and two thirds of the width.
        float xStep = width / 3f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1f);
        for (int i = 0; i < 4; i++) {
            float x = i * xStep;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawBars(Canvas canvas, Paint paint, float itemWidth, int height) {
        RectF rect = new RectF();
        // The gap between bars is split half on each side of the item slot.
        float barWidth = getScaledBarGap();
        paint.setStrokeWidth(2f);
        int endIndex = getDisplayEndIndex();
        // Bars fill their slot from x to x + itemWidth minus the gap, and x advances for every
        // entry, including zero-volume ones, so each bar stays in its own slot.
        float x = 0f;
        for (int i = getDisplayStartIndex(); i < endIndex; i++) {
            VolumeEntry entry = visibleData.get(i);
            // Zero or negative volume draws nothing; for a drawn bar maxVolume is at least its
            // volume, so the division below is not by zero.
            if (entry.volume > 0) {
                // Height is proportional to the scale: height 100, volume 500 and maxVolume 2000
                // give 25, a bar from y 75 to 100.
                float sh = height * entry.volume / (float) maxVolume;
                float left = x + barWidth / 2;
                float right = x + itemWidth - barWidth / 2;
                int color;
                // Up means close above open, or a flat close with open below the reference price;
                // up bars are filled.
                if (entry.close > entry.open || (MathUtil.equals(entry.close, entry.open) && entry.open < entry.avgPrice)) {
                    color = theme.getUpColor(context);
                    paint.setColor(color);
                    rect.set(left, height - sh, right, height);
                    canvas.drawRect(rect, paint);
                } else {
                    color = theme.getDownColor(context);
                    paint.setColor(color);
                    // Down bars are outlined, and the style is set back to FILL so later draws are
                    // not affected.
                    paint.setStyle(Paint.Style.STROKE);
                    rect.set(left, height - sh, right, height);
                    canvas.drawRect(rect, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                // Dashed outline for the value reported for the latest bar
                if (entry.key == maxKey && reports.size() != 0) {
                    StockData report = reports.get(maxKey);
                    if (report != null && report.indicatorValue != null) {
                        // The outline height comes from the report value on the same scale;
                        // onReset folded valid report values into maxVolume so the outline fits
                        // inside the panel.
                        sh = (float) (height * report.indicatorValue.value / (float) maxVolume);
                        paint.setColor(color);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setPathEffect(SharedDrawing.dashEffect);
                        rect.set(left, height - sh, right, height);
                        canvas.drawRect(rect, paint);
                        paint.setStyle(Paint.Style.FILL);
                        // Clearing the path effect keeps the dashes out of later lines drawn with
                        // the same paint.
                        paint.setPathEffect(null);
                    }
                }
            }
            x += itemWidth;
        }
    }

    private void drawMaLines(Canvas canvas, Paint paint, float itemWidth, int height) {
        PointF ma5Point = new PointF();
        PointF ma10Point = new PointF();

        paint.setStrokeWidth(3f);
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        // Points start at the slot center, matching the bar drawn in the same slot.
        float x = itemWidth / 2;
        for (int i = startIndex; i < endIndex; i++) {
            VolumeEntry entry = visibleData.get(i);
            // MA heights are fractions of maxVolume; the points below are placed at height minus
            // that value, measured from the bottom.
            float ma5Y = entry.ma1 * height / (float) maxVolume;
            float ma10Y = (float) (height * entry.ma2) / (float) maxVolume;
            if (i > startIndex) {
                // The strict test needs the previous entry, with count - 1, to have a full window
                // too, so no segment starts from an unset 0 value.
                if (entry.count > params.period1) {
                    paint.setColor(theme.getMa1Color(context));
                    canvas.drawLine(ma5Point.x, ma5Point.y, x, height - ma5Y, paint);
                }
                if (entry.count > params.period2) {
                    paint.setColor(theme.getMa2Color(context));
                    canvas.drawLine(ma10Point.x, ma10Point.y, x, height - ma10Y, paint);
                }
            }
            // Points are stored every step so the next entry can connect to them.
            ma5Point.set(x, height - ma5Y);
            ma10Point.set(x, height - ma10Y);
            x += itemWidth;
        }
    }

    /**
     * One per quote; key is the quote date matched against report dates, and avgPrice is the
     * reference price used to color flat bars.
     */
    static final class VolumeEntry {
        int count;
        int key;
        long volume;
        long ma1;
        long ma2;
        double close;
        double open;
        double avgPrice;
    }
}
