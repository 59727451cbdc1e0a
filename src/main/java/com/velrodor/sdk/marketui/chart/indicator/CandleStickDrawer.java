/*
 * Draws a sub-chart indicator from per-date StockData records. onBindLabels fills visibleData with
 * the dates of the quotes, and onBindIndicatorData indexes the records by date in quoteMap; both
 * then call onReset, which rebuilds minValue and maxValue over the displayed window. onDrawBase
 * draws two vertical grid lines and then, for each displayed item, upper and lower points,
 * horizontal level bars, a vertical line from lineStart to lineEnd with optional marker circles,
 * and layered change bars. onDrawMain writes the value rows for one item and the max and min axis
 * labels. Every vertical pixel is (maxValue - value) * scale, so drawing matches the data only
 * after onReset has run on the current labels and records.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Callback;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

public class CandleStickDrawer extends BaseIndicator<Integer> {

    /**
     * Records keyed by StockData.date. Each date in visibleData is looked up here, so a date with
     * no record draws nothing in its slot, and a duplicate date keeps only the last record bound.
     */
    private final SparseArray<StockData> quoteMap = new SparseArray<>();
    /**
     * One rectangle reused for every level bar in drawPriceSeries; each set call overwrites it.
     */
    private RectF barRect = new RectF();

    private int pointColor;
    private int openColor;
    private int closeColor;
    private int highLowColor;
    private int macdUpColor;
    private int macdDownColor;
    private int circleColorA;
    private int circleColorB;
    /**
     * The five rise and fall pairs A to E are loaded from the 100, 80, 60, 40 and 20 resources and
     * color the change-bar layers from the full-height layer down to the smallest.
     */
    private int barUpColorA;
    private int barDownColorA;
    private int barUpColorB;
    private int barDownColorB;
    private int barUpColorC;
    private int barDownColorC;
    private int barUpColorD;
    private int barDownColorD;
    private int barUpColorE;
    private int barDownColorE;

    /**
     * Resolves every color once here through Resources.getColor, so the draw methods only read the
     * int fields.
     */
    public CandleStickDrawer(Context context, Callback callback, int type) {
        super(context, callback, type, 0L);
        pointColor = this.context.getResources().getColor(ChartColors.boundPointColor);
        openColor = this.context.getResources().getColor(ChartColors.baseLevelColor);
        closeColor = this.context.getResources().getColor(ChartColors.primaryLevelColor);
        highLowColor = this.context.getResources().getColor(ChartColors.secondaryLevelColor);
        macdUpColor = this.context.getResources().getColor(ChartColors.lineRiseColor);
        macdDownColor = this.context.getResources().getColor(ChartColors.lineFallColor);
        circleColorA = this.context.getResources().getColor(ChartColors.firstMarkerColor);
        circleColorB = this.context.getResources().getColor(ChartColors.secondMarkerColor);
        barUpColorA = this.context.getResources().getColor(ChartColors.barRiseColor100);
        barDownColorA = this.context.getResources().getColor(ChartColors.barFallColor100);
        barUpColorB = this.context.getResources().getColor(ChartColors.barRiseColor80);
        barDownColorB = this.context.getResources().getColor(ChartColors.barFallColor80);
        barUpColorC = this.context.getResources().getColor(ChartColors.barRiseColor60);
        barDownColorC = this.context.getResources().getColor(ChartColors.barFallColor60);
        barUpColorD = this.context.getResources().getColor(ChartColors.barRiseColor40);
        barDownColorD = this.context.getResources().getColor(ChartColors.barFallColor40);
        barUpColorE = this.context.getResources().getColor(ChartColors.barRiseColor20);
        barDownColorE = this.context.getResources().getColor(ChartColors.barFallColor20);
    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps a pixel row linearly onto the value range: y 0 gives maxValue and y equal to height
        // gives minValue. For example, max 10, min 0, height 200 and y 50 give 10 - 10 * 50 / 200
        // = 7.5.
        final double value = maxValue - (maxValue - minValue) * y / height;
        return NumberFormatter.format(value, callback.getPrecise());
    }

    @Override
    public int getIndicatorId() {
        return 4029;
    }

    @Override
    public void onReset() {
        // With no labels or no bound records, the method returns and leaves the previous range in
        // place.
        if (visibleData.isEmpty() || quoteMap.size() == 0) {
            return;
        }
        // Both bounds restart at 0 before the displayed items are folded in, rather than starting
        // from the first item's values.
        minValue = maxValue = 0.0D;
        final int start = getDisplayStartIndex();
        final int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Integer date = visibleData.get(i);
            StockData data = null;
            if (date != null) {
                data = quoteMap.get(date);
            }
            if (data != null && data.indicator != null) {
                // The maximum also takes upperPoint and the minimum also takes lowerPoint. The
                // four level and line values go into both bounds.
                maxValue = MathUtil.max(maxValue, data.indicator.upperPoint, data.indicator.baseLevel, data.indicator.primaryLevel, data.indicator.secondaryLevel, data.indicator.lineStart, data.indicator.lineEnd);
                minValue = MathUtil.min(minValue, data.indicator.lowerPoint, data.indicator.baseLevel, data.indicator.primaryLevel, data.indicator.secondaryLevel, data.indicator.lineStart, data.indicator.lineEnd);

                // The previous item's barValue is folded in as well, even when i - 1 lies before
                // start. This keeps the bottom edge of item i's full-height change bar, which sits
                // at the previous barValue, inside the range.
                if (i > 0) {
                    StockData prevData = quoteMap.get(visibleData.get(i - 1));
                    if (prevData != null && prevData.indicator != null) {
                        if (data.indicator.barValue < prevData.indicator.barValue) {
                            maxValue = Math.max(maxValue, prevData.indicator.barValue);
                            minValue = Math.min(minValue, prevData.indicator.barValue);
                        } else {
                            maxValue = Math.max(maxValue, prevData.indicator.barValue);
                            minValue = Math.min(minValue, prevData.indicator.barValue);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        // drawValueTexts gets the view width as its x position, so the rows describe whatever item
        // getItemAt resolves for that width.
        drawValueTexts(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // itemWidth is the horizontal slot per item, and scale converts value units to pixels for
        // this height.
        final float itemWidth = getItemSpacing(width);
        final double scale = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawPriceSeries(canvas, paint, itemWidth, scale);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> targets) {
        if (!super.onBindIndicatorData(indicatorId, targets)) {
            return false;
        }
        // The map is rebuilt from scratch, and only when the superclass accepted the bind.
        quoteMap.clear();
        for (StockData data : targets) {
            quoteMap.put(data.date, data);
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> items) {
        super.onBindLabels(items);
        // Null labels leave visibleData and the range as they were after the superclass call.
        if (items == null) {
            return;
        }
        visibleData.clear();
        for (Quote item : items) {
            visibleData.add(item.date);
        }
        clearValues(5);
        onReset();
    }

    private void drawValueTexts(Canvas canvas, Paint paint, int xPosition) {
        Integer date = getItemAt(visibleData, xPosition);
        StockData data = null;
        if (date != null) {
            data = quoteMap.get(date);
        }
        // Six rows. Rows 4 and 5 stay null unless the matching marker is positive, and no color
        // array is passed.
        final String[] texts = new String[6];
        texts[0] = context.getString(ChartStrings.lowerPointLabel, data != null && data.indicator != null ? NumberFormatter.format(data.indicator.lowerPoint, callback.getPrecise()) : "--");
        texts[1] = context.getString(ChartStrings.upperPointLabel, data != null && data.indicator != null ? NumberFormatter.format(data.indicator.upperPoint, callback.getPrecise()) : "--");
        texts[2] = context.getString(ChartStrings.baseLevelLabel, data != null && data.indicator != null ? NumberFormatter.format(data.indicator.baseLevel, callback.getPrecise()) : "--");
        if (data != null && data.indicator != null) {
            // Row 3 shows primaryLevel when it is positive and secondaryLevel otherwise. Without a
            // record, it falls back to the primary label with "--".
            if (data.indicator.primaryLevel > 0) {
                texts[3] = context.getString(ChartStrings.primaryLevelLabel, NumberFormatter.format(data.indicator.primaryLevel, callback.getPrecise()));
            } else {
                texts[3] = context.getString(ChartStrings.secondaryLevelLabel, NumberFormatter.format(data.indicator.secondaryLevel, callback.getPrecise()));
            }
        } else {
            texts[3] = context.getString(ChartStrings.primaryLevelLabel, "--");
        }
        if (data != null && data.indicator != null && data.indicator.firstMarker > 0) {
            texts[4] = context.getString(ChartStrings.firstMarkerLabel, NumberFormatter.format(data.indicator.firstMarker, callback.getPrecise()));
        }
        if (data != null && data.indicator != null && data.indicator.secondMarker > 0) {
            texts[5] = context.getString(ChartStrings.secondMarkerLabel, NumberFormatter.format(data.indicator.secondMarker, callback.getPrecise()));
        }

        super.drawTextLines(canvas, paint, texts, null);
    }

    private void drawPriceSeries(Canvas canvas, Paint paint, float itemWidth, double scale) {
        // Each change bar is inset by half of this gap on both sides of its slot.
        final float volumeWidth = getScaledBarGap();
        final float offsetWidth = itemWidth / 2;
        // Stroke width 2 applies to the two points and to the vertical line drawn below.
        paint.setStrokeWidth(2);
        final int start = getDisplayStartIndex();
        final int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Integer date = visibleData.get(i);
            StockData data = null;
            if (date != null) {
                data = quoteMap.get(date);
            }
            if (data == null || data.indicator == null) {
                continue;
            }
            // x is measured from the first displayed item. With itemWidth 10, start 40 and i 43, x
            // is 30 and the slot center is 35.
            final float x = (i - start) * itemWidth;

            // For example, maxValue 100, upperPoint 80 and scale 2 give y = 40 pixels from the
            // top.
            float y = (float) ((maxValue - data.indicator.upperPoint) * scale);
            float y2 = (float) ((maxValue - data.indicator.lowerPoint) * scale);
            paint.setColor(pointColor);
            canvas.drawPoint(x + offsetWidth, y, paint);
            canvas.drawPoint(x + offsetWidth, y2, paint);

            if (data.indicator.baseLevel > 0) {
                y2 = (float) ((maxValue - data.indicator.baseLevel) * scale);
                // The bar is 10 px tall, extending down from the level's y. It runs from the
                // previous slot's center to this slot's right edge: with x 30 and itemWidth 10
                // that is 25 to 40. The first displayed item starts at its own center, 35,
                // instead.
                barRect.set(i == start ? x + offsetWidth : x + offsetWidth - itemWidth, y2, x + itemWidth, y2 + 10);
                paint.setColor(openColor);
                canvas.drawRect(barRect, paint);
            }
            // Primary and secondary bars are drawn only when both this item and the previous one
            // have a positive value, so a non-positive value on either side leaves a gap.
            if (i > 0) {
                Integer preDate = visibleData.get(i - 1);
                StockData preData = quoteMap.get(preDate);
                if (preData != null && preData.indicator != null) {
                    if (data.indicator.primaryLevel > 0 && preData.indicator.primaryLevel > 0) {
                        y = (float) ((maxValue - data.indicator.primaryLevel) * scale);
                        barRect.set(i == start ? x + offsetWidth : x + offsetWidth - itemWidth, y, x + itemWidth, y + 10);
                        paint.setColor(closeColor);
                        canvas.drawRect(barRect, paint);
                    }
                    if (data.indicator.secondaryLevel > 0 && preData.indicator.secondaryLevel > 0) {
                        y = (float) ((maxValue - data.indicator.secondaryLevel) * scale);
                        barRect.set(i == start ? x + offsetWidth : x + offsetWidth - itemWidth, y, x + itemWidth, y + 10);
                        paint.setColor(highLowColor);
                        canvas.drawRect(barRect, paint);
                    }
                }
            }
            // The thresholds 2 here and 3 below are absolute indices into visibleData, not offsets
            // from start. Items 0 and 1 never get the line or markers, and items 0 to 2 never get
            // change bars.
            if (i >= 2) {
                // The line takes the rise color when lineStart is above lineEnd, and the fall
                // color otherwise, including when they are equal.
                paint.setColor(data.indicator.lineStart > data.indicator.lineEnd ? macdUpColor : macdDownColor);
                canvas.drawLine(x + offsetWidth, (float) ((maxValue - data.indicator.lineStart) * scale), x + offsetWidth, (float) ((maxValue - data.indicator.lineEnd) * scale), paint);
                if (data.indicator.firstMarker > 0) {
                    y = (float) ((maxValue - data.indicator.firstMarker) * scale);
                    paint.setColor(circleColorA);
                    canvas.drawCircle(x + offsetWidth, y, 5, paint);
                }
                if (data.indicator.secondMarker > 0) {
                    y = (float) ((maxValue - data.indicator.secondMarker) * scale);
                    paint.setColor(circleColorB);
                    canvas.drawCircle(x + offsetWidth, y, 5, paint);
                }
            }
            if (i >= 3) {
                final Integer preDate = visibleData.get(i - 1);
                StockData preData = quoteMap.get(preDate);
                // delta is the change from the previous barValue, which is taken as 0 when the
                // previous record is missing. Only a positive delta selects the rise colors.
                double delta = data.indicator.barValue - (preData != null && preData.indicator != null ? preData.indicator.barValue : 0);
                double barValue = data.indicator.barValue;
                // layered bars reaching 100%, 80%, 60%, 40% and 20% of the change
                y = (float) ((maxValue - barValue) * scale);
                // Every layer shares its top at barValue and is painted from largest to smallest,
                // so each smaller layer covers part of the one before. With barValue 10 and
                // previous 6, delta is 4 and the bottoms sit at values 6, 6.8, 7.6, 8.4 and 9.2.
                float bottom = (float) ((maxValue - (barValue - 1 * delta)) * scale);
                paint.setColor(delta > 0 ? barUpColorA : barDownColorA);
                canvas.drawRect(x + volumeWidth / 2, y, x + itemWidth - volumeWidth / 2, bottom, paint);
                bottom = (float) ((maxValue - (barValue - 0.8 * delta)) * scale);
                paint.setColor(delta > 0 ? barUpColorB : barDownColorB);
                canvas.drawRect(x + volumeWidth / 2, y, x + itemWidth - volumeWidth / 2, bottom, paint);
                bottom = (float) ((maxValue - (barValue - 0.6 * delta)) * scale);
                paint.setColor(delta > 0 ? barUpColorC : barDownColorC);
                canvas.drawRect(x + volumeWidth / 2, y, x + itemWidth - volumeWidth / 2, bottom, paint);
                bottom = (float) ((maxValue - (barValue - 0.4 * delta)) * scale);
                paint.setColor(delta > 0 ? barUpColorD : barDownColorD);
                canvas.drawRect(x + volumeWidth / 2, y, x + itemWidth - volumeWidth / 2, bottom, paint);
                bottom = (float) ((maxValue - (barValue - 0.2 * delta)) * scale);
                paint.setColor(delta > 0 ? barUpColorE : barDownColorE);
                canvas.drawRect(x + volumeWidth / 2, y, x + itemWidth - volumeWidth / 2, bottom, paint);
            }
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float xPos;
        // The width is split into thirds, but the loop draws only for i 1 and 2, which gives lines
        // at width / 3 and 2 * width / 3.
        float maxX = width / 3.f;
        paint.setColor(theme.getGridLineColor(context));
        paint.setStrokeWidth(1.f);
        for (int i = 0; i < 4; i++) {
            xPos = i * maxX;
            if (i > 0 && i < 3) {
                canvas.drawLine(xPos, 0, xPos, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getCoordinateTextColor(context));
        Rect textBounds = SharedDrawing.sharedRect;
        // The height of "0" places the max label's baseline one text height plus padding below the
        // top. The min label's baseline sits padding above the bottom.
        paint.getTextBounds("0", 0, 1, textBounds);
        int padding = ChartDimens.getTextPadding(context);

        String text = NumberFormatter.format(maxValue, callback.getPrecise());
        canvas.drawText(text, padding, padding + textBounds.height(), paint);

        text = NumberFormatter.format(minValue, callback.getPrecise());
        canvas.drawText(text, padding, height - padding, paint);
    }
}
