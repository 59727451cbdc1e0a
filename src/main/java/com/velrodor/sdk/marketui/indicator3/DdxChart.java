/*
 * Computes the DDX indicator from big-order flow and draws it under a minute chart. For each flow
 * item, DDX is net big and super-large buying minus selling as a percentage of circulating volume,
 * and DDY is passed through SUM over all DDX values so far. setData recomputes the series whenever
 * the circulating volume changes, and setDDEData rebuilds it and refreshes the extremes. Drawing
 * puts DDX bars from the zero line, coloured by sign, and DDY as a connected line, plus title
 * values and max/min labels.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * DDX 指标
 */
public final class DdxChart extends BaseMinuteChart<DdxChart.DdxPoint> {
    /**
     * The circulating volume the series was last computed with; 0 means no series can be computed
     * yet.
     */
    private double totalAmount = 0;

    public DdxChart(Context context, IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public boolean setData(UPMarketData marketData) {
        // 先更新基类
        super.setData(marketData);
        // 基数变化时重新计算
        if (!DoubleUtil.equals(marketData.circulatingVolume, totalAmount)) {
            totalAmount = marketData.circulatingVolume;
            setDDEData(ddeData, getTargetSize());
            return true;
        }
        return false;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> list, int pointCount) {
        super.setDDEData(list, pointCount);
        // With no volume the percentage cannot be formed, so the previous series stays.
        if (list == null || totalAmount == 0) {
            return;
        }
        dataList.clear();
        ArrayList<Double> sumSrc = new ArrayList<>();
        for (BigOrderFlow item : list) {
            // Items without medium flow are skipped, so dataList can be shorter than the input
            // list.
            if (item.mediumFlow == null) {
                continue;
            }
            double value = item.mediumFlow.bigBuy + item.mediumFlow.superBuy - item.mediumFlow.bigSell - item.mediumFlow.superSell;
            // Buys 300 + 200 minus sells 100 + 150 give 250; over volume 10000 that is a DDX of
            // 2.5.
            double ddx = value * 100.0 / totalAmount;
            sumSrc.add(ddx);
            // SUM gets the whole history with its current size as the period.
            double ddy = TechnicalIndicators.SUM(sumSrc, sumSrc.size());
            DdxPoint p = new DdxPoint(ddx, ddy);
            dataList.add(p);
        }
        lockDataIfNecessary(30);
        // The extremes are refreshed right after the rebuild.
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        // 计算最值
        minValue = 0;
        maxValue = 0;
        for (DdxPoint point : dataList) {
            if (point == null) {
                continue;
            }
            maxValue = DoubleUtil.max(maxValue, point.ddx, point.ddy);
            minValue = DoubleUtil.min(minValue, point.ddx, point.ddy);
        }
    }

    @Override
    public String getCrossYText(float y, int bottomHeight) {
        // y maps linearly from max at the top to min at the bottom: max 4, min −2, height 120 and
        // y 30 give 2.5.
        double value = maxValue - (maxValue - minValue) * y / bottomHeight;
        return FormatUtil.toString(value, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint painter, int canvasWidth, int canvasHeight) {
        // 画当前值
        drawCurrentValues(canvas, painter, canvasWidth);
        // 画Y轴坐标
        drawAxisLabels(canvas, painter, canvasHeight);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint painter, int canvasWidth, int canvasHeight) {
        float itemWidth = getItemWidth(canvasWidth);
        double unitHeight = getUnitHeight(canvasHeight);
        // 画分割线
        drawAxisLines(canvas, painter, canvasWidth, canvasHeight);
        // 画柱线和累计线
        drawBars(canvas, painter, itemWidth, unitHeight);
    }

    private void drawCurrentValues(Canvas canvas, Paint painter, int crossX) {
        DdxPoint already = getCurrentData(dataList, crossX);
        // Without a current point, both values show "--".
        String ddxValue = already == null ? "--" : FormatUtil.toString(already.ddx, host.getPrecise());
        String ddyValue = already == null ? "--" : FormatUtil.toString(already.ddy, host.getPrecise());
        String ddxText = "DDX:" + ddxValue;
        String ddyText = context.getString(R.string.up_marketui_sdk_ddx_title, ddyValue);
        super.drawTitle(canvas, painter, new String[]{ddxText, ddyText},
                new int[]{theme.getDD1Color(context), theme.getDD2Color(context)});
    }

    private void drawAxisLabels(Canvas canvas, Paint painter, int canvasHeight) {
        // 画文字
        painter.setTextSize(TrendStyle.getAxisTextSize(context));
        painter.setColor(theme.getBaseTextColor(context));
        // The height of "0" puts the max label's baseline one text height plus a margin below the
        // top.
        painter.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int textMargin = TrendStyle.getBaseTextMargin(context);
        String maxValue = FormatUtil.toString(this.maxValue, host.getPrecise());
        canvas.drawText(maxValue, textMargin, DrawCache.tempRect.height() + textMargin, painter);
        String minValue = FormatUtil.toString(this.minValue, host.getPrecise());
        canvas.drawText(minValue, textMargin, canvasHeight - textMargin, painter);
    }

    private void drawBars(Canvas canvas, Paint painter, float itemWidth, double unitHeight) {
        PointF previousPoint = new PointF();
        // Because minValue never exceeds 0, this is the zero line: maxValue 3 and unitHeight 20
        // give zeroY 60.
        float zeroY = (float) ((maxValue - Math.max(minValue, 0)) * unitHeight);
        painter.setStrokeWidth(3);
        float startX = 0;
        for (int i = 0; i < dataList.size(); i++) {
            DdxPoint point = dataList.get(i);
            if (point != null) {
                // Heights are measured from the zero line, so positive values go up and negative
                // ones down.
                float ddxY = (float)(point.ddx * unitHeight);
                float ddyY = (float)(point.ddy * unitHeight);
                // The bar colour follows the sign of DDX.
                painter.setColor(PriceColors.getTextColor(context, point.ddx));
                canvas.drawLine(startX, zeroY, startX, zeroY - ddxY, painter);
                // 画线
                if (i > 0) {
                    // 画累计线
                    painter.setColor(theme.getDD2Color(context));
                    canvas.drawLine(previousPoint.x, previousPoint.y, startX, zeroY - ddyY, painter);
                }
                previousPoint.set(startX, zeroY - ddyY);
                // x advances only for non-null points, so a null takes no slot.
                startX += itemWidth;
            }
        }
    }

    @Override
    public int getIndexId() {
        return 106;
    }

    /**
     * One computed value pair per flow item that had medium flow.
     */
    final class DdxPoint {
        double ddx;
        double ddy;

        DdxPoint(double ddx, double ddy) {
            this.ddx = ddx;
            this.ddy = ddy;
        }
    }
}
