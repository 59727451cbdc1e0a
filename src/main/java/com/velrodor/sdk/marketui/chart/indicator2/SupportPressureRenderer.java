/*
 * Renders a candlestick chart whose bodies take a seasonal signal colour, with support and
 * pressure lines drawn through the flagged bars and arrow labels at the visible extreme high and
 * low. setData builds KLineItems from quotes, and updateExtremes records the absolute indices of
 * the visible highest high and lowest low in maxIndex and minIndex. drawBars recomputes those
 * indices on every pass before drawing bodies, wicks and labels, and it returns each bar's centre
 * x. draw adds the support and pressure polylines, getValueRange scales the axis to the visible
 * signal levels, and getLegend describes the selected bar.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.util.ColorArrayUtil;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.sdk.marketui.util.Translations;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 支撑压力指标
 */
public class SupportPressureRenderer extends BaseIndicator<SupportPressureRenderer.KLineItem> {
    /**
     * Field initializers run after the superclass constructor, which is why mColors and mContext
     * can be used here; this is the same support colour that getLegend uses.
     */
    private int springColor = mColors.getSupportColor(mContext);
    private int summerColor;
    private int autumnColor;
    private int winterColor;

    private int maxIndex;
    private int minIndex;

    public SupportPressureRenderer(Context context, IndicatorConfig config, int indicatorId) {
        super(context, config, indicatorId);
        summerColor = ContextCompat.getColor(context, ChartColors.SUMMER_COLOR);
        // Autumn shares the pressure colour, so autumn bodies and pressure lines look the same.
        autumnColor = mColors.getPressureColor(mContext);
        winterColor = ContextCompat.getColor(context, ChartColors.WINTER_COLOR);
    }

    @Override
    public ValueRange getValueRange() {
        int startIndex = mViewport.getDisplayStartIndex();
        int endIndex = mViewport.getDisplayEndIndex();

        // When no visible bar has a signal, the range comes back inverted as (-Double.MAX_VALUE,
        // Double.MAX_VALUE). Both levels are included whether or not their flags are set.
        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;

        for (int i = startIndex; i < endIndex; i++) {
            KLineItem linePoint = mItems.get(i);

            if (linePoint != null) {
                StockData stockData = mStockDataMap.get(linePoint.index);
                if (stockData != null && stockData.signal != null) {
                    maxValue = MathUtil.max(maxValue, MathUtil.max(stockData.signal.supportValue, stockData.signal.pressureValue));
                    minValue = MathUtil.min(minValue, MathUtil.min(stockData.signal.supportValue, stockData.signal.pressureValue));
                }
            }
        }
        return new ValueRange(maxValue, minValue);
    }

    @Override
    public List<Float> drawWithPositions(Canvas canvas, Paint paint, float step, double scale, int width, int height) {
        return drawBars(canvas, paint, step, scale, width);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float step, double scale, int width, int height) {
        drawLineSeries(canvas, paint, step, scale, width, height);
    }

    @Override
    public LegendData getLegend(int selectedIndex, int yPos) {
        // A negative selection yields a LegendData with null arrays.
        KLineItem linePoint = selectedIndex < 0 ? null : mItems.get(selectedIndex);
        StockData stockData = linePoint == null ? null : mStockDataMap.get(linePoint.index);

        List<String> valueList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        // At most two entries are added: support wins over pressure, and only the first season
        // that equals 1 in spring, summer, autumn, winter order is listed. For example,
        // supportFlag 1 with summerValue 1 gives a support entry and a summer entry of 1. A season
        // entry always shows the value 1, since it is added only when the value equals 1.
        if (stockData != null && stockData.signal != null) {
            if (stockData.signal.supportFlag == 1) {
                valueList.add("支撑:" + NumberFormatter.format(stockData.signal.supportValue, mViewport.getPrecise()));
                colorList.add(mColors.getSupportColor(mContext));
            } else if (stockData.signal.pressureFlag == 1) {
                valueList.add("压力:" + NumberFormatter.format(stockData.signal.pressureValue, mViewport.getPrecise()));
                colorList.add(mColors.getPressureColor(mContext));
            }

            if (stockData.signal.springValue == 1) {
                valueList.add("春:" + stockData.signal.springValue);
                colorList.add(springColor);
            } else if (stockData.signal.summerValue == 1) {
                valueList.add("夏:" + stockData.signal.summerValue);
                colorList.add(summerColor);
            } else if (stockData.signal.autumnValue == 1) {
                valueList.add("秋:" + stockData.signal.autumnValue);
                colorList.add(autumnColor);
            } else if (stockData.signal.winterValue == 1) {
                valueList.add("冬:" + stockData.signal.winterValue);
                colorList.add(winterColor);
            }
            return new LegendData(valueList.toArray(new String[0]), ColorArrayUtil.toIntArray(colorList));
        }
        return new LegendData(null, null);
    }

    @Override
    public void setData(List<Quote> data) {
        // data must be non-null, because it is read without a check.
        mItems.clear();

        for (int i = 0; i < data.size(); i++) {
            Quote rtData = data.get(i);
            double preClosePrice;
            // The first bar's previous close is the stock's reference price only when the
            // reference id matches this quote; otherwise its own open stands in. Every later bar
            // uses the prior quote's close.
            if (i == 0) {
                if (mStockInfo != null && rtData.id == mStockInfo.referenceId) {
                    preClosePrice = mStockInfo.referencePrice;
                } else {
                    preClosePrice = rtData.open;
                }
            } else {
                Quote preData = data.get(i - 1);
                preClosePrice = preData.close;
            }

            mItems.add(createItem(rtData, preClosePrice));
        }
        // Computes extremes against the current viewport; drawBars recomputes them so that
        // scrolling moves the labels.
        updateExtremes();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    private KLineItem createItem(Quote rtData, double preClosePrice) {
        KLineItem item = new KLineItem();
        item.index = rtData.id;
        item.type = rtData.type;
        // value stores the previous close worked out in setData, not a price from this quote.
        item.value = preClosePrice;
        item.time = rtData.time;
        item.open = rtData.open;
        item.close = rtData.close;
        item.high = rtData.high;
        item.low = rtData.low;
        return item;
    }

    /**
     * A segment is drawn only between two consecutive items that share the same flag. The support
     * flag is checked before pressure. Items without a signal still overwrite prePt and preSignal,
     * which breaks the line. For example, support at 10 then support at 12 gives one line in the
     * support colour. Support then pressure gives none.
     */
    private void drawLineSeries(Canvas canvas, Paint paint, float step, double scale, int displayWidth, int displayHeight) {
        double maxValue = mViewport.getMaxValue();

        PointF prePt = new PointF();
        StockData preSignal = null;
        int startIndex = mViewport.getDisplayStartIndex();
        int endIndex = mViewport.getDisplayEndIndex();
        // x advances only for non-null items, so null entries do not leave a gap.
        float x = step / 2;
        for (int i = startIndex; i < endIndex; i++) {
            KLineItem linePoint = mItems.get(i);
            if (linePoint != null) {
                StockData stockData = mStockDataMap.get(linePoint.index);
                float y = 0;
                if (stockData != null && stockData.signal != null) {
                    double supportValue = stockData.signal.supportValue;
                    double pressureValue = stockData.signal.pressureValue;
                    if (stockData.signal.supportFlag == 1) {
                        y = (float) ((maxValue - supportValue) * scale);
                        // The first visible bar has no predecessor on screen, so it never starts a
                        // segment.
                        if (i > startIndex) {
                            paint.setColor(springColor);
                            if (preSignal != null && preSignal.signal != null && preSignal.signal.supportFlag == 1){
                                canvas.drawLine(prePt.x, prePt.y, x, y, paint);
                            }
                        }
                    } else if (stockData.signal.pressureFlag == 1) {
                        y = (float) ((maxValue - pressureValue) * scale);
                        if (i > startIndex) {
                            paint.setColor(autumnColor);
                            if (preSignal != null && preSignal.signal != null && preSignal.signal.pressureFlag == 1){
                                canvas.drawLine(prePt.x, prePt.y, x, y, paint);
                            }
                        }
                    }
                }

                preSignal = stockData;
                prePt.set(x, y);
                x += step;
            }
        }
    }

    private List<Float> drawBars(Canvas canvas, Paint paint, float step, double scale, int displayWidth) {
        // The body is inset by half the scaled gap on each side; with step 10 and a gap of 2 it
        // spans x+1 to x+9.
        RectF candleRect = new RectF();
        float candleWidth = mViewport.getScaledBarGap();
        float pointStep = step / 2;
        paint.setStrokeWidth(2);
        float x = 0;

        List<Float> points = new ArrayList<>();
        // Run before the loop so that maxIndex and minIndex refer to bars in the current display
        // range.
        updateExtremes();
        int startIndex = mViewport.getDisplayStartIndex();
        int endIndex = mViewport.getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            KLineItem linePoint = mItems.get(i);

            float maxOpenCloseY = (float) ((mViewport.getMaxValue() - Math.max(linePoint.open, linePoint.close)) * scale);
            float minOpenCloseY = (float) ((mViewport.getMaxValue() - Math.min(linePoint.open, linePoint.close)) * scale);
            float highY = (float) ((mViewport.getMaxValue() - linePoint.high) * scale);
            float lowY = (float) ((mViewport.getMaxValue() - linePoint.low) * scale);

            // This up/down colour is the default, and drawCandle replaces it when the bar has a
            // signal.
            paint.setColor(QuoteUtils.getColorForChange(mContext, linePoint.close, linePoint.open));
            candleRect.set(x + candleWidth / 2, maxOpenCloseY, x + step - candleWidth / 2, minOpenCloseY);

            StockData stockData = mStockDataMap.get(linePoint.index);
            drawCandle(canvas, paint, candleRect, pointStep, x, linePoint, maxOpenCloseY, minOpenCloseY, highY, lowY, stockData);

            // Text size and label colour are set here because drawCandle leaves the season or
            // change colour on the shared Paint.
            paint.setTextSize(ChartDimens.getLabelTextSize(mContext));
            paint.setColor(mColors.getLabelColor(mContext));
            drawLabels(canvas, i, linePoint, x + pointStep, highY, maxOpenCloseY, lowY, minOpenCloseY, displayWidth, paint);

            points.add(x + pointStep);
            x += step;
        }
        return points;
    }

    private void drawCandle(Canvas canvas, Paint paint, RectF candleRect, float pointStep, float x, KLineItem linePoint, float maxOpenCloseY, float minOpenCloseY, float highY, float lowY, StockData stockData) {
        if (stockData != null && stockData.signal != null) {
            paint.setColor(getItemColor(stockData, linePoint));
        }

        // Bodies thinner than 2 px are drawn as a horizontal line at their centre so flat bars
        // stay visible.
        if (minOpenCloseY - maxOpenCloseY < 2) {
            canvas.drawLine(candleRect.left, candleRect.centerY(), candleRect.right, candleRect.centerY(), paint);
        } else {
            boolean isSpringOrAutumn = false;
            if (stockData != null && stockData.signal != null) {
                // True when any of the four season values is 1 with active equal to 1; such bodies
                // are drawn hollow. The fill style is restored afterwards for later bars.
                isSpringOrAutumn = (stockData.signal.springValue == 1 && stockData.signal.active == 1) ||
                        (stockData.signal.summerValue == 1 && stockData.signal.active == 1) ||
                        (stockData.signal.autumnValue == 1 && stockData.signal.active == 1) ||
                        (stockData.signal.winterValue == 1 && stockData.signal.active == 1);
            }
            if (isSpringOrAutumn) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(candleRect, paint);
                paint.setStyle(Paint.Style.FILL);
            } else {
                canvas.drawRect(candleRect, paint);
            }
        }

        // Screen y grows downwards, so a wick is drawn only when the high sits above the body top
        // or the low sits below the body bottom.
        if (highY < maxOpenCloseY) {
            canvas.drawLine(x + pointStep, highY, x + pointStep, maxOpenCloseY, paint);
        }
        if (lowY > minOpenCloseY) {
            canvas.drawLine(x + pointStep, minOpenCloseY, x + pointStep, lowY, paint);
        }
    }

    private void drawLabels(Canvas canvas, int index, KLineItem linePoint, float linePointX, float highY, float maxOpenY, float lowY, float minOpenCloseY, int displayWidth, Paint paint) {
        if (index == maxIndex) {
            // The marker gap doubles when there is no upper wick, because the high coincides with
            // the body top.
            float markerSize = (MathUtil.isEqual(highY, maxOpenY, 0) ? 2 : 1) * ChartDimens.getMarkerSize(mContext);
            int arrowLength = ChartDimens.getArrowLength(mContext);
            String text = NumberFormatter.format(linePoint.high, mViewport.getPrecise());
            // Translation is skipped without stock info, and for five-minute or futures data and
            // warrant types.
            if (mStockInfo != null && !QuoteUtils.isFiveMinuteOrFutures(mStockInfo.market, mStockInfo.type) && !QuoteUtils.isWarrantType(mStockInfo.type)) {
                text = Translations.translate(text);
            }

            float textWidth = paint.measureText(text);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centres the text vertically on the high; for top -20 and bottom 5 the baseline is
            // highY + 7.5.
            float textBaseY = highY - (fontMetrics.bottom + fontMetrics.top) / 2.0F;
            // The high label goes to the right unless it would reach the display width, in which
            // case it flips to the left.
            if (linePointX + textWidth + arrowLength + markerSize * 2 >= displayWidth) {
                drawArrow(canvas, linePointX - markerSize - arrowLength, highY, true, paint);
                canvas.drawText(text, linePointX - arrowLength - textWidth - markerSize * 2, textBaseY, paint);
            } else {
                drawArrow(canvas, linePointX + markerSize + arrowLength, highY, false, paint);
                canvas.drawText(text, linePointX + arrowLength + markerSize * 2, textBaseY, paint);
            }
        }
        if (index == minIndex) {
            float markerSize = (MathUtil.isEqual(lowY, minOpenCloseY, 0) ? 2 : 1) * ChartDimens.getMarkerSize(mContext);
            int arrowLength = ChartDimens.getArrowLength(mContext);
            String text = NumberFormatter.format(linePoint.low, mViewport.getPrecise());
            if (mStockInfo != null && !QuoteUtils.isFiveMinuteOrFutures(mStockInfo.market, mStockInfo.type) && !QuoteUtils.isWarrantType(mStockInfo.type)) {
                text = Translations.translate(text);
            }

            float textWidth = paint.measureText(text);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            float textBaseY = lowY - (fontMetrics.bottom + fontMetrics.top) / 2.0F;
            // The low label prefers the left side and falls back to the right when it would cross
            // x = 0.
            if (linePointX - arrowLength - textWidth - markerSize * 2 > 0) {
                drawArrow(canvas, linePointX - markerSize - arrowLength, lowY, true, paint);
                canvas.drawText(text, linePointX - arrowLength - textWidth - markerSize * 2, textBaseY, paint);
            } else {
                drawArrow(canvas, linePointX + markerSize + arrowLength, lowY, false, paint);
                canvas.drawText(text, linePointX + arrowLength + markerSize * 2, textBaseY, paint);
            }
        }
    }

    // left: the arrow sits left of the point and points right towards it
    private void drawArrow(Canvas canvas, float x, float y, boolean left, Paint paint) {
        // Callers pass x = point ± (markerSize + arrowLength), so the tip lands markerSize away
        // from the point on either side.
        int arrowLen = ChartDimens.getArrowLength(mContext);
        int arrowHeadLen = ChartDimens.getArrowHeadLength(mContext);
        int arrowHalfHeight = ChartDimens.getArrowHalfHeight(mContext);
        // The stroke width of 3 stays on the shared Paint after this returns.
        paint.setStrokeWidth(3);
        if (left) {
            float endX = x + arrowLen;
            canvas.drawLine(x, y, endX, y, paint);
            canvas.drawLine(endX - arrowHeadLen, y - arrowHalfHeight, endX, y, paint);
            canvas.drawLine(endX - arrowHeadLen, y + arrowHalfHeight, endX, y, paint);
        } else {
            float endX = x - arrowLen;
            canvas.drawLine(x, y, endX, y, paint);
            canvas.drawLine(endX + arrowHeadLen, y - arrowHalfHeight, endX, y, paint);
            canvas.drawLine(endX + arrowHeadLen, y + arrowHalfHeight, endX, y, paint);
        }
    }

    /**
     * Requires a non-null signal. Season precedence matches getLegend, and bars without a season
     * get the up/down colour.
     */
    private int getItemColor(StockData stockData, KLineItem linePoint) {
        if (stockData.signal.springValue == 1) {
            return springColor;
        } else if (stockData.signal.summerValue == 1) {
            return summerColor;
        } else if (stockData.signal.autumnValue == 1) {
            return autumnColor;
        } else if (stockData.signal.winterValue == 1) {
            return winterColor;
        } else {
            return QuoteUtils.getColorForChange(mContext, linePoint.close, linePoint.open);
        }
    }

    private void updateExtremes() {
        // An empty list leaves the previous maxIndex and minIndex in place, as does an empty
        // display range.
        if (mItems.isEmpty()) {
            return;
        }

        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;

        int startIndex = mViewport.getDisplayStartIndex();
        // The end is clamped to the list size, while the start is not.
        int endIndex = Math.min(mViewport.getDisplayEndIndex(), mItems.size());
        for (int i = startIndex; i < endIndex; i++) {
            KLineItem item = mItems.get(i);
            // The strict comparison keeps the first of equal highs, and the <= below keeps the
            // last of equal lows; for lows 5, 3, 3, minIndex is the third bar.
            if (item.high > maxValue) {
                maxValue = item.high;
                maxIndex = i;
            }
            if (item.low <= minValue) {
                minValue = item.low;
                minIndex = i;
            }
        }
    }

    final static class KLineItem {
        /**
         * Quote id used as the key into mStockDataMap.
         */
        int index;
        short type;
        double value;
        long time;
        double open, close;
        double high, low;
    }
}
