/*
 * Draws an intraday price chart with a price line, an average-price line and a percentage-change
 * scale measured against a base price. `onBindMarkersAt` reads only the first element of the data
 * list and turns its points into `PricePoint` entries in `visibleData`. It also computes a value
 * range centred on that element's base value, plus the matching rate range. `onDrawBase` then
 * draws the grid, the borders and the two curves, and `onDrawMain` draws the header text, the axis
 * values and the time labels. Binding must happen before drawing, because the draw methods read
 * `maxValue`, `minValue`, `maxRate`, `minRate` and `visibleData`.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分时走势图：价格线、均价线及涨跌幅刻度
 */
public class RateChart extends AbstractIndexDrawer<RateChart.PricePoint> {
    /**
     * Supplies the date shown first in the header; when it returns 0 or less, the header shows
     * "--".
     */
    private DateProvider dateProvider;
    /**
     * Set together with `minRate` in `onBindMarkersAt`, and only when the base price is not within
     * epsilon of zero; otherwise both keep their earlier values.
     */
    private double maxRate;
    private double minRate;

    /**
     * Built once from `labelTexts`; each draw rewrites the positions of these objects in place.
     */
    private List<TextLabel> labels2 = new ArrayList<>();
    /**
     * Scratch point shared by both curve methods, which each reset it before use.
     */
    private PointF prevPoint = new PointF();

    public RateChart(Context context, AbstractChartRenderer.Callback callback, DateProvider dateProvider) {
        super(context, callback, 1, 0L);
        this.dateProvider = dateProvider;
    }

    /**
     * `prePrice` is the model's base value, and `isFirst` is true only for the first point, so the
     * curves and the volume-style colouring start a fresh segment there.
     */
    private PricePoint createPoint(MflowRankData.QuotePoint pt, double prePrice, boolean isFirst) {
        PricePoint point = new PricePoint();
        point.isFirst = isFirst;
        point.time = pt.time;
        point.price = pt.price;
        point.avgPrice = pt.average;
        point.prePrice = prePrice;
        return point;
    }

    /**
     * Points whose average is 0 are treated as missing: they draw nothing and leave `prevPoint`
     * unchanged, so a line joins the nearest valid neighbours, e.g. averages 10, 0, 12 give one
     * segment from x0 to x2.
     */
    private void drawAverageCurve(Canvas canvas, Paint paint, float itemW, int h) {
        double valueScale = scaleValue(h);
        prevPoint.set(0, 0);

        paint.setColor(theme.getAvgLineColor(context));
        paint.setStrokeWidth(2.0f);

        float x = 0;
        boolean hasPrePt = false;
        for (int i = 0, size = visibleData.size(); i < size; i++) {
            RateChart.PricePoint p = visibleData.get(i);
            // A point marked first breaks the line, so no segment joins it to whatever came
            // before.
            if (p.isFirst) {
                hasPrePt = false;
            }

            if (p.avgPrice != 0) {
                // Higher values sit nearer the top: `maxValue` maps to y = 0, and y grows by
                // `valueScale` per unit of price below it.
                float y = (float) ((maxValue - p.avgPrice) * valueScale);
                if (hasPrePt) {
                    canvas.drawLine(prevPoint.x, prevPoint.y, x, y, paint);
                }
                prevPoint.set(x, y);
                hasPrePt = true;
            }
            // X advances for every point, including skipped ones, so the average line stays
            // aligned with the price line.
            x += itemW;
        }
    }

    /**
     * The outer box covers the plot height h plus the header strip below it, so y1 = h + headerH;
     * the extra line at y2 = h separates the plot from the label strip.
     */
    private void drawAxisLines(Canvas canvas, Paint paint, int w, int h) {
        paint.setColor(ContextCompat.getColor(context, ColorIds.chartBorder));
        paint.setStrokeWidth(1f);
        int headerH = headerRect.height();

        float x0 = 0;
        float y0 = 0;
        float x1 = x0 + w;
        float y1 = y0 + h + headerH;
        float x2 = x1;
        float y2 = y1 - headerH;
        canvas.drawLine(x0, y0, x0, y1, paint);
        canvas.drawLine(x1, y0, x2, y1, paint);
        canvas.drawLine(x0, y0, x2, y0, paint);
        canvas.drawLine(x0, y1, x2, y1, paint);
        canvas.drawLine(x0, y2, x2, y2, paint);
    }

    /**
     * Every point contributes a vertex; `yPositions` is cleared and then gets one entry per point.
     */
    private void drawTimeCurve(Canvas canvas, Paint paint, float itemW, int h) {
        double valueScale = scaleValue(h);
        yPositions.clear();
        prevPoint.set(0, 0);

        paint.setColor(theme.getPriceLineColor(context));
        paint.setStrokeWidth(2.5f);

        float x = 0;
        float minY = Float.MAX_VALUE;
        for (int i = 0, size = visibleData.size(); i < size; i++) {
            RateChart.PricePoint p = visibleData.get(i);
            float y = (float) ((maxValue - p.price) * valueScale);
            minY = Math.min(minY, y);

            // No segment leads into the first point, because `prevPoint` was only reset to (0,0)
            // and does not yet hold a real vertex.
            if (!p.isFirst) {
                canvas.drawLine(prevPoint.x, prevPoint.y, x, y, paint);
            }
            prevPoint.set(x, y);
            yPositions.add(x);
            x += itemW;
        }
    }

    /**
     * Labels mark the boundaries of the time ranges. The first label is left-aligned at the left
     * edge, the last is right-aligned at the final boundary, and the others are centred on their
     * boundary. Nothing is drawn unless there is exactly one more label than there are ranges.
     */
    private void drawLabels(Canvas canvas, Paint paint, int w, int h) {
        if (timeRanges == null || labels2.isEmpty()) {
            return;
        }
        int cnt = timeRanges.length + 1;
        if (labels2.size() != cnt) {
            return;
        }

        final float textSize = ChartDimens.getTextSize(context);
        paint.setTextSize(textSize);
        paint.setColor(theme.getTextColor(context));
        float left = plotRect.left;
        // Centres the text vertically in the header strip under the plot by offsetting the
        // baseline by half of ascent plus descent.
        float topY = h + headerRect.height() / 2f;
        float y = topY - (paint.descent() + paint.ascent()) / 2f;
        final float itemW = getItemSpacing(w);
        for (int i = 0; i < cnt; i++) {
            TextLabel label = labels2.get(i);
            float labelW = paint.measureText(label.text);
            if (i == 0) {
                label.x = left;
            } else if (i == cnt - 1) {
                label.x = left - labelW;
            } else {
                label.x = left - labelW / 2;
            }
            label.y = y;
            label.width = labelW;
            if (i < timeRanges.length) {
                // Each range is (end − start) items wide, e.g. ranges {0,120},{120,240} with itemW
                // 2 put boundaries at +240 and +480 from `plotRect.left`.
                left += (timeRanges[i][1] - timeRanges[i][0]) * itemW;
            }
        }

        // A single forward pass resolves overlaps. When the first pair overlaps, the second label
        // moves right; for later pairs, the earlier label moves left. Example: label0 at x 0 with
        // width 60 and label1 at x 50 give diff 10, so label1 moves to x 70.
        final int minGapX = 10;
        for (int i = 0; i < labels2.size() - 1; i++) {
            TextLabel label = labels2.get(i);
            TextLabel nextLabel = labels2.get(i + 1);
            float diff = label.x + label.width - nextLabel.x;
            if (diff > 0) {
                if (i == 0) {
                    nextLabel.x += diff + minGapX;
                } else {
                    label.x -= diff + minGapX;
                }
            }
        }
        for (TextLabel label : labels2) {
            canvas.drawText(label.text, label.x, label.y, paint);
        }
    }

    /**
     * Builds three header lines: the date, the average price, and the price with its change and
     * rate. Any value with no point stays "--", and the rate needs a `prePrice` that is not within
     * epsilon of zero so that it never divides by about zero.
     */
    private void drawHeaderLabel(Canvas canvas, Paint paint, int idx) {
        PricePoint p = getItemAt(visibleData, idx);
        int precise = callback.getPrecise();
        String avgStr = "--";
        String dateStr = "--";
        String priceStr = "--";
        String priceDiffStr = "--";
        String rateStr = "--";
        double priceDiff = (p == null ? 0 : p.price - p.prePrice);
        int date = dateProvider.getDate();
        if (date > 0) {
            try {
                // A date that fails to parse leaves `dateStr` as "--" and does not interrupt
                // drawing.
                Date d = DateUtil.compactDateFormat.parse(String.valueOf(date));
                if (d != null) {
                    dateStr = DateUtil.isoDateFormat.format(d);
                }
            } catch (Exception ignored) {
            }
        }
        if (p != null) {
            avgStr = NumberFormatter.formatPrice(p.avgPrice, precise);
            priceStr = NumberFormatter.formatPrice(p.price, precise);
            priceDiffStr = NumberFormatter.formatChange(priceDiff, precise, true);
            if (!CommonUtils.allWithinEpsilon(p.prePrice)) {
                rateStr = MarketFormatter.formatChangePercent(priceDiff / p.prePrice, priceDiff);
            }
        }
        String[] texts = {dateStr,
                context.getString(InfoStrings.avgPriceLabel, avgStr),
                context.getString(InfoStrings.priceLabel, priceStr, priceDiffStr, rateStr)};
        // The price line's colour follows the sign of `priceDiff`, and the average line's text
        // uses the average curve's colour.
        int[] colors = {ContextCompat.getColor(context, ColorIds.dateText), theme.getAvgLineColor(context), QuoteColorUtil.getColorByValue(context, priceDiff)};
        super.drawTextLines(canvas, paint, texts, colors);
    }

    /**
     * With spacing h/2, the loop covers y = 0, h/2 and h, but only the middle line at h/2 is
     * drawn, with stroke width 2.
     */
    private void drawHorizontalLines(Canvas canvas, Paint paint, int w, int h) {
        final float lineSpacing = h / 2f;
        paint.setColor(theme.getGridColor(context));
        for (int i = 0; i < 3; i++) {
            float y = i * lineSpacing;
            if (i > 0 && i < 2) {
                if (i == 1) {
                    paint.setStrokeWidth(2f);
                } else {
                    paint.setStrokeWidth(1f);
                }
                canvas.drawLine(0, y, w, y, paint);
            }
        }
    }

    /**
     * The top row shows the maximum price and rate in the rise colour, the bottom row shows the
     * minimum in the fall colour, and the middle row shows their mean. Because `onBindMarkersAt`
     * keeps the range symmetric, that mean equals the base price.
     */
    private void drawAxisValues(Canvas canvas, Paint paint, int w, int h) {
        Rect rect = SharedDrawing.sharedRect;
        Context context = this.context;
        int precise = callback.getPrecise();

        paint.setTextSize(ChartDimens.getTextSize(context));
        String endPrice = NumberFormatter.formatPrice(maxValue, precise);
        String startPrice = NumberFormatter.formatPrice(minValue, precise);
        String middlePrice = NumberFormatter.formatPrice((maxValue + minValue) / 2, precise);
        String endRate = NumberFormatter.formatPercent(maxRate, true);
        String startRate = NumberFormatter.formatPercent(minRate, true);
        String middleRate = NumberFormatter.formatPercent((maxRate + minRate) / 2, true);
        final int x1 = plotRect.left;
        int x2 = x1 + w;
        final int padding = ChartDimens.getPadding(context);

        // Top Price
        paint.setColor(QuoteColorUtil.getRiseColor(context));
        paint.getTextBounds(endPrice, 0, endPrice.length(), rect);
        canvas.drawText(endPrice, x1 + padding, padding + rect.height(), paint);
        paint.getTextBounds(endRate, 0, endRate.length(), rect);
        canvas.drawText(endRate, x2 - rect.width() - padding, padding + rect.height(), paint);

        // Bottom Price
        paint.setColor(QuoteColorUtil.getFallColor(context));
        paint.getTextBounds(startPrice, 0, startPrice.length(), rect);
        canvas.drawText(startPrice, x1 + padding, h - padding, paint);
        paint.getTextBounds(startRate, 0, startRate.length(), rect);
        canvas.drawText(startRate, x2 - rect.width() - padding, h - padding, paint);

        // Middle Price
        int middleY = (h + rect.height()) / 2;
        paint.setColor(theme.getTextColor(context));
        paint.getTextBounds(middlePrice, 0, middlePrice.length(), rect);
        canvas.drawText(middlePrice, x1 + padding, middleY, paint);
        paint.getTextBounds(middleRate, 0, middleRate.length(), rect);
        canvas.drawText(middleRate, x2 - rect.width() - padding, middleY, paint);
    }

    /**
     * Inverts the linear price mapping, e.g. max 11, min 9, h 200 and y 50 give 11 − 50·2/200 =
     * 10.5.
     */
    @Override
    public String formatYValue(float y, int h) {
        double p = maxValue;
        p -= y * (maxValue - minValue) / h;
        return NumberFormatter.formatPrice(p, callback.getPrecise());
    }

    @Override
    public String formatItem(PricePoint model) {
        // A null model gives a null label.
        return model != null ? MarketDrawUtils.formatTime(model.time) : null;
    }

    /**
     * The grid and borders are drawn first; the average curve comes before the price curve so the
     * price line paints over it.
     */
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int w, int h0) {
        final float itemW = getItemSpacing(w);

        drawGridLines(canvas, paint, w, h0);
        drawHorizontalLines(canvas, paint, w, h0);
        drawAxisLines(canvas, paint, w, h0);
        drawAverageCurve(canvas, paint, itemW, h0);
        drawTimeCurve(canvas, paint, itemW, h0);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int w, int h) {
        drawHeaderLabel(canvas, paint, w);
        drawAxisValues(canvas, paint, w, h);
        drawLabels(canvas, paint, w, h);
    }

    /**
     * Labels are added only while `labels2` is empty, so repeated binds keep the first label set.
     * The range starts from sentinels so that the first point always replaces them.
     */
    @Override
    public void onBindMarkersAt(int w, List<MflowRankData> dataList) {
        super.onBindMarkersAt(w, dataList);
        buildLabels(null);
        if (labels2.isEmpty() && !labelTexts.isEmpty()) {
            for (String label : labelTexts) {
                labels2.add(new TextLabel(label));
            }
        }

        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        visibleData.clear();
        double pkdataPrice = 0;
        if (dataList != null && !dataList.isEmpty()) {
            MflowRankData model = dataList.get(0);
            pkdataPrice = model.baseValue;

            boolean isFirst = true;
            if (model.points != null) {
                for (int i = 0; i < model.points.length; i++) {
                    MflowRankData.QuotePoint pt = model.points[i];
                    PricePoint point = createPoint(pt, model.baseValue, isFirst);
                    // The range covers each price and each non-zero average; a zero average counts
                    // as missing and does not stretch it.
                    maxValue = Math.max(maxValue, pt.price);
                    minValue = Math.min(minValue, pt.price);
                    if (pt.average != 0) {
                        maxValue = Math.max(maxValue, pt.average);
                        minValue = Math.min(minValue, pt.average);
                    }
                    visibleData.add(point);
                    isFirst = false;
                }
            }
        }
        // With no points, the sentinels are still in place, so the range collapses to the base
        // price.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = pkdataPrice;
            minValue = pkdataPrice;
        }

        // Makes the range symmetric about the base price so that the base lands on the middle
        // line, e.g. base 10 with values 9.8–10.5 gives diff 0.5 and a range of 9.5–10.5.
        double diff = Math.max(Math.abs(maxValue - pkdataPrice), Math.abs(pkdataPrice - minValue));
        maxValue = pkdataPrice + diff;
        minValue = pkdataPrice - diff;
        // If the range is flat at the current precision, it widens to base ± 0.05 so that the
        // scale never spans zero height.
        if (CommonUtils.isEqualScaled(maxValue, minValue, callback.getPrecise())) {
            maxValue = pkdataPrice + 0.05f;
            minValue = pkdataPrice - 0.05f;
        }

        // Rates are fractions of the base price, e.g. base 10 and max 10.5 give `maxRate` 0.05.
        if (!CommonUtils.allWithinEpsilon(pkdataPrice)) {
            maxRate = (maxValue - pkdataPrice) / pkdataPrice;
            minRate = (minValue - pkdataPrice) / pkdataPrice;
        }
    }

    /**
     * Vertical lines are drawn only at interior range boundaries; the left and right edges are
     * left to the border lines.
     */
    @Override
    public void drawGridLines(Canvas canvas, Paint paint, int w, int h) {
        if (timeRanges == null) {
            return;
        }
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1f);

        float x = 0;
        final float itemW = getItemSpacing(w);

        for (int i = 0, cnt = timeRanges.length + 1; i < cnt; i++) {
            if (i > 0 && i < cnt - 1) {
                canvas.drawLine(x, 0, x, h, paint);
            }

            if (i < timeRanges.length) {
                x += (timeRanges[i][1] - timeRanges[i][0]) * itemW;
            }
        }
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    public boolean isRightTagVisible() {
        return false;
    }

    /**
     * One chart sample; `prePrice` is the base price that changes and rates are measured from.
     */
    static final class PricePoint {
        short time;
        double price;
        double avgPrice;
        double prePrice;
        boolean isFirst;
    }

    /**
     * A time label's text, plus the position and width computed on the latest draw.
     */
    private static final class TextLabel {
        String text;
        float x;
        float y;
        float width;

        TextLabel(String text) {
            this.text = text;
        }
    }

    /**
     * The int is parsed through DateUtil.compactDateFormat. Values of 0 or less show "--".
     */
    public interface DateProvider {
        int getDate();
    }
}
