/*
 * Computes and draws the MACD indicator for a K-line chart. setKLineData runs two EMAs over the
 * close prices and a third EMA over their difference, and stores one MacdPoint per bar.
 * notifyDisplayIndexChanged then scans the visible index range for a shared max and min across all
 * three series. The drawing and crosshair code maps values onto the canvas using that range, so
 * the range must be refreshed after new data, which setKLineData does as its last step.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.List;

/**
 * MACD(指数平滑移动平均线)。
 */
public class MacdGraph extends BaseIndicator<MacdGraph.MacdPoint> {

    /**
     * The three EMA periods used both in the calculation and in the legend title.
     */
    private final IndexPeriodStore.MacdPeriod macdParams;

    private int macdColor;
    private int diffColor;
    private int deaColor;

    public MacdGraph(Context context, IndexPainter.IndexHost host, int index) {
        // The superclass receives 0, while index is used only for the period lookup below.
        super(context, host, 0);

        this.macdColor = this.context.getResources().getColor(R.color.up_marketui_sdk_macd_color);
        this.diffColor = this.context.getResources().getColor(R.color.up_marketui_sdk_diff_color);
        this.deaColor = this.context.getResources().getColor(R.color.up_marketui_sdk_dea_color);

        macdParams = IndexPeriodStore.getMACDPeriod(context, isMainGraph(), index, getIndexId(), true);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> data) {
        super.setKLineData(kLineType, data);
        // Null data returns after the superclass call, so the previous points and range stay as
        // they were.
        if (data == null) {
            return;
        }
        // Old points are dropped so that dataList positions line up one-to-one with positions in
        // data.
        dataList.clear();
        double a = 0;
        double b = 0;
        double macd = 0;
        double dif;
        for (int i = 0; i < data.size(); i++) {
            KLine k = data.get(i);
            // Both EMAs are seeded with the first close, so DIF starts at 0; for example, a first
            // close of 10 gives a = b = 10 and dif = 0.
            if (i == 0) {
                a = k.close;
                b = k.close;
            } else {
                a = TechnicalIndicators.EMA(k.close, macdParams.diffPeriod1, a);
                b = TechnicalIndicators.EMA(k.close, macdParams.diffPeriod2, b);
            }
            dif = a - b;
            // The variable macd carries the DEA, the EMA of DIF, starting from 0.
            macd = TechnicalIndicators.EMA(dif, macdParams.deaPeriod, macd);
            // The histogram value is twice DIF minus DEA; for example, dif 0.5 and dea 0.3 give
            // 0.4.
            dataList.add(new MacdPoint(2.0 * (dif - macd), dif, macd));
        }
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // With no points, maxValue and minValue keep whatever values they already held.
        if (dataList.isEmpty()) {
            return;
        }
        // The range starts at the opposite extremes so the first visible point replaces both.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            MacdPoint data = dataList.get(i);
            maxValue = DoubleUtil.max(maxValue, data.macd, data.diff, data.dea);
            minValue = DoubleUtil.min(minValue, data.macd, data.diff, data.dea);
        }
    }

    @Override
    public int getIndexId() {
        return 102;
    }

    @Override
    public String getCrossYText(float y, int lineHeight) {
        // Maps y linearly from the top (max) to the bottom (min); for example, max 2, min -2, y 25
        // of 100 gives 1.
        return FormatUtil.toString(maxValue - ((maxValue - minValue) * y / lineHeight), host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int contentWidth, int contentHeight) {
        drawLegend(canvas, paint, contentWidth);
        drawAxisText(canvas, paint, contentHeight);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int contentWidth, int contentHeight) {
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        float itemWidth = getItemWidth(contentWidth);
        double vertRatio = getUnitHeight(contentHeight);

        // Keeps the baseline inside the range when the minimum is above zero or the maximum below it.
        double zeroValue = Math.min(maxValue, Math.max(minValue, 0.0));

        drawGridLines(canvas, paint, contentWidth, contentHeight);

        drawMacdSeries(canvas, paint, startIndex, endIndex, itemWidth, vertRatio, zeroValue);
    }

    /**
     * The first legend entry is the period title, followed by the three values of the selected
     * point, or "--" when there is none.
     */
    private void drawLegend(Canvas canvas, Paint paint, int index) {
        MacdPoint data = getCurrentData(dataList, index);
        String[] legendTexts = new String[]{
                "MACD(" + macdParams.diffPeriod1 + "," + macdParams.diffPeriod2 + "," + macdParams.deaPeriod + ")",
                "M:" + (data == null ? "--" : FormatUtil.toString(data.macd, host.getPrecise())),
                "DIF:" + (data == null ? "--" : FormatUtil.toString(data.diff, host.getPrecise())),
                "DEA:" + (data == null ? "--" : FormatUtil.toString(data.dea, host.getPrecise()))
        };
        // The title is paired with colour 0, and each value label with its series colour.
        int[] colors = new int[]{0, macdColor, diffColor, deaColor};
        super.drawTitle(canvas, paint, legendTexts, colors);
    }

    private void drawGridLines(Canvas canvas, Paint paint, int contentWidth, int contentHeight) {
        // Divides the width into thirds; for example, a width of 300 puts the two drawn lines at x
        // 100 and 200.
        float hGap = contentWidth / 3f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float y = i * hGap;
            // 只绘制中间的两条竖线
            if (i > 0 && i < 3) {
                canvas.drawLine(y, 0, y, contentHeight, paint);
            }
        }
    }

    // MACD副图绘制y轴辅助文字
    private void drawAxisText(Canvas canvas, Paint paint, int contentHeight) {
        // y轴辅助文字(最大值，最小值)
        float baseTextSize = TrendStyle.getAxisTextSize(context);
        int baseTextColor = theme.getBaseTextColor(context);
        paint.setTextSize(baseTextSize);
        paint.setColor(baseTextColor);
        // The height of "0" places the baseline of the max label so its top sits one margin below
        // the top edge.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), baseTextMargin, baseTextMargin + DrawCache.tempRect.height(), paint);
        // The min label's baseline sits one margin above the bottom edge.
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), baseTextMargin, contentHeight - baseTextMargin, paint);
    }

    private void drawMacdSeries(Canvas canvas, Paint paint, int startIndex, int endIndex, float itemWidth, double vertRatio, double zeroValue) {
        PointF pointDiff = new PointF();
        PointF pointDea = new PointF();
        // The canvas y grows downward with max at y 0; for example, max 3, zero 0 and ratio 25 put
        // the axis at y 75.
        float zeroYPos = (float) ((maxValue - zeroValue) * vertRatio); //获取0轴的y坐标
        // The first bar is placed at half of one item width plus margin.
        float currentX = (itemWidth + getItemMargin()) / 2f;
        for (int i = startIndex; i < endIndex; i++) {
            MacdPoint data = dataList.get(i);
            // Heights are measured from the zero value and subtracted from zeroYPos, so positive
            // values rise above the axis.
            float macdY = (float) ((data.macd - zeroValue) * vertRatio);
            float diffY = (float) ((data.diff - zeroValue) * vertRatio);
            float deaY = (float) ((data.dea - zeroValue) * vertRatio);

            paint.setStrokeWidth(2);
            // The bar colour follows the sign of the histogram value through PriceColors.
            paint.setColor(PriceColors.getTextColor(context, data.macd));
            canvas.drawLine(currentX, zeroYPos, currentX, zeroYPos - macdY, paint);
            paint.setStrokeWidth(3);
            // DIF and DEA segments need a previous point, so the first visible bar only records
            // its position.
            if (i > startIndex) {
                paint.setColor(diffColor);
                canvas.drawLine(pointDiff.x, pointDiff.y, currentX, zeroYPos - diffY, paint);
                paint.setColor(deaColor);
                canvas.drawLine(pointDea.x, pointDea.y, currentX, zeroYPos - deaY, paint);
            }
            pointDiff.set(currentX, zeroYPos - diffY);
            pointDea.set(currentX, zeroYPos - deaY);
            // Each later bar steps by itemWidth alone.
            currentX += itemWidth;
        }
    }

    /**
     * Holds one bar's histogram value, DIF and DEA as computed in setKLineData.
     */
    final class MacdPoint {
        double macd;
        double diff;
        double dea;

        MacdPoint(double macd, double diff, double dea) {
            this.macd = macd;
            this.diff = diff;
            this.dea = dea;
        }
    }
}
