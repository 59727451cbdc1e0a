/*
 * Computes and draws three BIAS lines, each the percentage distance of a bar's close from its
 * moving average over one of three configured periods. The periods come from IndexPeriodStore when
 * the indicator is built. setKLineData turns the bar list into one BiasData per bar.
 * notifyDisplayIndexChanged then takes the value range over the visible window. The draw methods
 * scale each value into that range, so setKLineData must run before drawing.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

public class BiasIndicator extends BaseIndicator<BiasIndicator.BiasData> {
    /**
     * Holds the three periods, which decide how many closes each line needs before it has a value.
     */
    private final IndexPeriodStore.BiasPeriod biasPeriod;

    private int bias1Color = context.getResources().getColor(R.color.up_marketui_sdk_bias1_color);
    private int bias2Color = context.getResources().getColor(R.color.up_marketui_sdk_bias2_color);
    private int bias3Color = context.getResources().getColor(R.color.up_marketui_sdk_bias3_color);

    public BiasIndicator(Context context, IndexPainter.IndexHost host, int flags) {
        super(context, host, 0);
        // The period lookup uses the flags argument, while the superclass receives 0.
        this.biasPeriod = IndexPeriodStore.getBIASPeriod(context, isMainGraph(), flags, getIndexId(), true);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> klineList) {
        super.setKLineData(kLineType, klineList);
        dataList.clear();
        // A null or empty list also clears the range, then returns early.
        if (klineList == null || klineList.isEmpty()) {
            maxValue = 0;
            minValue = 0;
            return;
        }
        // The list of closes grows by one per bar, so each bar's averages see only itself and the
        // bars before it.
        ArrayList<Double> closePrice = new ArrayList<>();
        for (int i = 0; i < klineList.size(); i++) {
            KLine kLine = klineList.get(i);

            closePrice.add(kLine.close);
            BiasData biasData = new BiasData();
            // dataCount equals the bar's position plus one, and is later compared with each period
            // to tell whether that bias exists.
            biasData.dataCount = closePrice.size();
            if (biasData.dataCount >= biasPeriod.biasPeriod1) {
                double ma = TechnicalIndicators.MA(closePrice, biasPeriod.biasPeriod1);
                // Example: close 11 against an average of 10 gives (11 - 10) / 10 * 100 = 10
                // percent.
                biasData.bias1 = (kLine.close - ma) / ma * 100;
            }

            if (biasData.dataCount >= biasPeriod.biasPeriod2) {
                double ma = TechnicalIndicators.MA(closePrice, biasPeriod.biasPeriod2);
                biasData.bias2 = (kLine.close - ma) / ma * 100;
            }

            if (biasData.dataCount >= biasPeriod.biasPeriod3) {
                double ma = TechnicalIndicators.MA(closePrice, biasPeriod.biasPeriod3);
                biasData.bias3 = (kLine.close - ma) / ma * 100;
            }

            dataList.add(biasData);
        }

        // Recomputes the visible range as soon as the new values exist.
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        // Sentinels let the first valid value set both bounds. Values for which the period is not
        // yet reached are skipped, so their zero default does not widen the range.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            BiasData biasData = dataList.get(i);
            if (biasData.dataCount >= biasPeriod.biasPeriod1) {
                maxValue = Math.max(maxValue, biasData.bias1);
                minValue = Math.min(minValue, biasData.bias1);
            }
            if (biasData.dataCount >= biasPeriod.biasPeriod2) {
                maxValue = Math.max(maxValue, biasData.bias2);
                minValue = Math.min(minValue, biasData.bias2);
            }
            if (biasData.dataCount >= biasPeriod.biasPeriod3) {
                maxValue = Math.max(maxValue, biasData.bias3);
                minValue = Math.min(minValue, biasData.bias3);
            }
        }
        // If no visible item has any bias yet, the range falls back to 0..0 instead of keeping the
        // sentinels.
        if (maxValue == -Double.MAX_VALUE) {
            maxValue = 0;
        }
        if (minValue == Double.MAX_VALUE) {
            minValue = 0;
        }
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int crossIndex, int height) {
        // Draws the title and value labels for the crosshair item, then the max and min labels at
        // the axis edges.
        drawTitleText(canvas, paint, crossIndex);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);
        drawVerticalGrid(canvas, paint, width, height);
        drawBiasLines(canvas, paint, itemWidth, unitHeight);
    }

    private void drawTitleText(Canvas canvas, Paint paint, int crossIndex) {
        BiasData biasData = getCurrentData(dataList, crossIndex);
        // A line shows "--" where the current item has not reached that line's period, or where no
        // item is found. The title text gets color 0 and each value gets its line color.
        super.drawTitle(canvas, paint, new String[]{
                "BIAS(" + biasPeriod.biasPeriod1 + "," + biasPeriod.biasPeriod2 + "," + biasPeriod.biasPeriod3 + ")",
                "BIAS1:" + ((biasData == null || biasData.dataCount < biasPeriod.biasPeriod1) ? "--" : FormatUtil.toString(biasData.bias1, host.getPrecise())),
                "BIAS2:" + ((biasData == null || biasData.dataCount < biasPeriod.biasPeriod2) ? "--" : FormatUtil.toString(biasData.bias2, host.getPrecise())),
                "BIAS3:" + ((biasData == null || biasData.dataCount < biasPeriod.biasPeriod3) ? "--" : FormatUtil.toString(biasData.bias3, host.getPrecise())),
        }, new int[] {
                0x00,
                bias1Color,
                bias2Color,
                bias3Color,
        });
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The glyph height of "0" moves the max label's baseline down, so the text sits inside the
        // top edge. The min label's baseline sits one margin above the bottom.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int margin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), margin, margin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), margin, height - margin, paint);
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Splits the width into thirds and draws only the two inner lines, at 1/3 and 2/3 of the
        // width.
        float rectWidth = width / 3f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; ++i) {
            float x = i * rectWidth;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawBiasLines(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        PointF ptBias1 = new PointF();
        PointF ptBias2 = new PointF();
        PointF ptBias3 = new PointF();

        // Points sit at the centre of each slot. x starts at half of the width plus margin and
        // moves on by itemWidth per item.
        float x = (itemWidth + getItemMargin()) / 2f;
        paint.setStrokeWidth(3);
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; ++i) {
            BiasData biasData = dataList.get(i);

            // Maps a value so that maxValue lands at y 0 and larger values sit higher on screen.
            float y1 = (float) ((maxValue - biasData.bias1) * unitHeight);
            float y2 = (float) ((maxValue - biasData.bias2) * unitHeight);
            float y3 = (float) ((maxValue - biasData.bias3) * unitHeight);

            if (i > startIndex) {
                // A segment needs this item and the previous one to both have a value. That is
                // true when dataCount is greater than the period, since the previous item's count
                // is one less.
                if (biasData.dataCount > biasPeriod.biasPeriod1) {
                    paint.setColor(bias1Color);
                    canvas.drawLine(ptBias1.x, ptBias1.y, x, y1, paint);
                }
                if (biasData.dataCount > biasPeriod.biasPeriod2) {
                    paint.setColor(bias2Color);
                    canvas.drawLine(ptBias2.x, ptBias2.y, x, y2, paint);
                }
                if (biasData.dataCount > biasPeriod.biasPeriod3) {
                    paint.setColor(bias3Color);
                    canvas.drawLine(ptBias3.x, ptBias3.y, x, y3,paint);
                }
            }

            // The previous points are updated for every item, including ones whose segment was
            // skipped, so the next segment starts from this x.
            ptBias1.set(x, y1);
            ptBias2.set(x, y2);
            ptBias3.set(x, y3);

            x += itemWidth;
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Inverts the vertical mapping: y 0 gives maxValue and y == height gives minValue. For
        // example, max 10, min -10, height 200 and y 50 give 10 - 20 * 50 / 200 = 5.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / height, host.getPrecise());
    }

    @Override
    public int getIndexId() {
        return 114;
    }

    /**
     * Per-bar result. Each bias field is only meaningful when dataCount has reached its period,
     * and is 0 otherwise.
     */
    final class BiasData {
        int dataCount;
        double bias1;
        double bias2;
        double bias3;
    }
}
