/*
 * Draws DDX bars and three derived lines from big-order flow data. setDDEData turns each flow item
 * into a DataPoint by dividing net buying by baseAmount. setData keeps baseAmount in step with the
 * market data's circulatingVolume and reruns setDDEData on the stored flow list whenever that
 * volume changes. notifyDisplayIndexChanged then sets a visible range that always includes zero,
 * and both draw passes share that maxValue/minValue: onDrawText writes the four current values and
 * the axis bounds, and onDrawView draws the grid, the bars around the zero line and the connected
 * lines.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * Plots DDX bars with three derived lines, each scaled against the circulating volume taken from
 * the market data.
 */
public final class DdxIndicator extends BaseIndicator<DdxIndicator.DataPoint> {
    /**
     * Divisor for every DDX value. It stays 0 until setData brings a nonzero volume, and while it
     * is 0 no rebuild happens.
     */
    private double baseAmount;

    public DdxIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);

        baseAmount = 0;
    }

    @Override
    public boolean setData(UPMarketData marketData) {
        super.setData(marketData);
        // Recomputes from the stored flow data only when circulatingVolume changes; the return
        // value tells the caller whether a recompute happened.
        if (!DoubleUtil.equals(marketData.circulatingVolume, baseAmount)) {
            baseAmount = marketData.circulatingVolume;
            // Reruns the calculation on the flow list already held, using the current target size,
            // so a new base rescales every point.
            setDDEData(ddeData, getTargetSize());
            return true;
        }
        return false;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> ddeData, int size) {
        super.setDDEData(ddeData, size);

        // A zero base would divide by zero below, so nothing is rebuilt until a nonzero
        // circulatingVolume arrives. The old dataList stays as it was.
        if (ddeData == null || baseAmount == 0) {
            return;
        }

        dataList.clear();
        ArrayList<Double> ddx10xList = new ArrayList<>();
        ArrayList<Double> ddxList = new ArrayList<>();
        for (BigOrderFlow ddeItem : ddeData) {
            // Items without mediumFlow are dropped, so dataList can hold fewer points than ddeData
            // has items.
            if (ddeItem.mediumFlow == null) {
                continue;
            }
            // net buy volume relative to baseAmount, in percent
            double ddx10x = (ddeItem.mediumFlow.bigBuy + ddeItem.mediumFlow.mediumBuy - ddeItem.mediumFlow.bigSell - ddeItem.mediumFlow.mediumSell) * 100 / baseAmount;
            // For example, bigBuy 300, mediumBuy 200, bigSell 150 and mediumSell 50 give a net of
            // 300; with baseAmount 10000 that is 300 * 100 / 10000 = 3.0.
            ddx10xList.add(ddx10x);

            // SUM runs on the list as built so far, so each point depends only on its own item and
            // earlier ones; ddxList collects these results.
            double ddx60 = TechnicalIndicators.SUM(ddx10xList, 60);
            ddxList.add(ddx60);

            // Both averages are taken over ddxList, the series produced by SUM, not over the raw
            // ddx10x values.
            double ddx5 = TechnicalIndicators.MA(ddxList, 5);
            double ddx10 = TechnicalIndicators.MA(ddxList, 10);

            dataList.add(new DataPoint(ddx10x, ddx5, ddx10, ddx60));
        }

        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }

        // Starting both bounds at 0 keeps zero inside the range. Visible values between 2 and 5
        // give minValue 0 and maxValue 5, so the bars always have a zero line to grow from.
        maxValue = 0;
        minValue = 0;

        int displayStartIndex = getDisplayStartIndex();
        int displayEndIndex = getDisplayEndIndex();
        for (int i = displayStartIndex; i < displayEndIndex; i++) {
            DataPoint dp = dataList.get(i);
            if (dp == null) {
                continue;
            }
            maxValue = DoubleUtil.max(maxValue, dp.ddx, dp.ddx5, dp.ddx10, dp.ddx60);
            minValue = DoubleUtil.min(minValue, dp.ddx, dp.ddx5, dp.ddx10, dp.ddx60);
        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        // Maps y linearly from maxValue at the top to minValue at y = viewHeight.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / viewHeight, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawCurrentTitle(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);
        drawGridLines(canvas, paint, width, height);
        // Grid lines go down first so the bars and lines cover them.
        drawDdxBars(canvas, paint, itemWidth, unitHeight);
    }

    private void drawCurrentTitle(Canvas canvas, Paint paint, int viewWidth) {
        DataPoint dp = getCurrentData(dataList, viewWidth);
        // A null current point shows -- for all four values.
        String[] itemValues = {
                "DDX:" + (dp == null ? "--" : FormatUtil.toString(dp.ddx, host.getPrecise())),
                "DDX5:" + (dp == null ? "--" : FormatUtil.toString(dp.ddx5, host.getPrecise())),
                "DDX10:" + (dp == null ? "--" : FormatUtil.toString(dp.ddx10, host.getPrecise())),
                "DDX60:" + (dp == null ? "--" : FormatUtil.toString(dp.ddx60, host.getPrecise())),
        };
        // Colors pair with the labels by position. DD2 to DD4 match the line colors used in
        // drawDdxBars.
        int[] colors = {
                theme.getDD1Color(context),
                theme.getDD2Color(context),
                theme.getDD3Color(context),
                theme.getDD4Color(context)
        };
        super.drawTitle(canvas, paint, itemValues, colors);
    }

    /**
     * Draws lines only at one third and two thirds of the width; the outer edges get none.
     */
    private void drawGridLines(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        final float xUnit = viewWidth / 3f;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);

        for (int i = 0; i < 4; i++) {
            float xPos = i * xUnit;
            if (i > 0 && i < 3) {
                canvas.drawLine(xPos, 0, xPos, viewHeight, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int viewHeight) {
        final float axisTextSize = TrendStyle.getAxisTextSize(context);
        final int baseMargin = TrendStyle.getBaseTextMargin(context);

        paint.setTextSize(axisTextSize);
        paint.setColor(theme.getBaseTextColor(context));
        // The digit height places the max label's glyphs just below the top margin.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), baseMargin,
                baseMargin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), baseMargin, viewHeight - baseMargin, paint);
    }

    private void drawDdxBars(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        RectF rect = new RectF();
        PointF pos5 = new PointF();
        PointF pos10 = new PointF();
        PointF pos60 = new PointF();

        // After notifyDisplayIndexChanged, minValue is at most 0, so this equals maxValue *
        // unitHeight, the y of the value 0. With maxValue 5 and unitHeight 10 it is 50.
        float zeroHeight = (float) ((maxValue - Math.max(minValue, 0)) * unitHeight);
        float itemMargin = getItemMargin();
        // This is the middle of the bar span from startX + itemMargin to startX + itemWidth. With
        // itemWidth 10 and a margin of 2, the bar covers 2 to 10 and its center is 6.
        float centerOffset = (itemWidth + itemMargin) / 2f;

        int displayStartIndex = getDisplayStartIndex();
        int displayEndIndex = getDisplayEndIndex();
        for (int i = displayStartIndex; i < displayEndIndex; i++) {
            DataPoint dp = dataList.get(i);
            if (dp == null) {
                continue;
            }

            float startX = (i - displayStartIndex) * itemWidth;

            float ddxHeight = (float) (dp.ddx * unitHeight);
            float ddx5Height = (float) (dp.ddx5 * unitHeight);
            float ddx10Height = (float) (dp.ddx10 * unitHeight);
            float ddx60Height = (float) (dp.ddx60 * unitHeight);

            paint.setStrokeWidth(2f);
            if (dp.ddx > 0) {
                paint.setColor(theme.getRiseColor(context));
                paint.setStyle(Paint.Style.STROKE);
                // Rises are drawn as outlined bars extending up from the zero line. The style is
                // set back to FILL afterwards for the drawing that follows.
                rect.set(startX + itemMargin, zeroHeight, startX + itemWidth, zeroHeight - ddxHeight);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (dp.ddx < 0) {
                paint.setColor(theme.getFallColor(context));
                // A negative ddxHeight makes the rectangle extend below the zero line.
                rect.set(startX + itemMargin, zeroHeight, startX + itemWidth, zeroHeight - ddxHeight);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(theme.getEqualColor(context));
                // A DDX of exactly zero gets a flat line at the zero level instead of a bar.
                canvas.drawLine(startX + itemMargin, zeroHeight, startX + itemWidth, zeroHeight, paint);
            }

            paint.setStrokeWidth(3f);
            // The first visible index only stores its points. Each later index joins its three
            // values to the points stored on the previous pass.
            if (i > displayStartIndex) {
                paint.setColor(theme.getDD2Color(context));
                canvas.drawLine(pos5.x, pos5.y, startX + centerOffset, zeroHeight - ddx5Height, paint);

                paint.setColor(theme.getDD3Color(context));
                canvas.drawLine(pos10.x, pos10.y, startX + centerOffset, zeroHeight - ddx10Height, paint);

                paint.setColor(theme.getDD4Color(context));
                canvas.drawLine(pos60.x, pos60.y, startX + centerOffset, zeroHeight - ddx60Height, paint);
            }

            pos5.set(startX + centerOffset, zeroHeight - ddx5Height);
            pos10.set(startX + centerOffset, zeroHeight - ddx10Height);
            pos60.set(startX + centerOffset, zeroHeight - ddx60Height);
        }
    }

    @Override
    public int getIndexId() {
        return 106;
    }

    /**
     * One computed row: ddx holds the scaled net flow, ddx60 the SUM result, and ddx5 and ddx10
     * the averages of the ddx60 series.
     */
    final class DataPoint {
        double ddx;
        double ddx5;
        double ddx10;
        double ddx60;
        DataPoint(double ddx, double ddx5, double ddx10, double ddx60) {
            this.ddx = ddx;
            this.ddx5 = ddx5;
            this.ddx10 = ddx10;
            this.ddx60 = ddx60;
        }
    }
}
