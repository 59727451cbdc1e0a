/*
 * Draws two series from one list of records on a shared horizontal axis: each record's balance as
 * a line scaled to the left axis, and its close price as a second line scaled to the right axis.
 * setCustomData copies the list and computes a separate min/max range for each of the two values.
 * onDrawView draws a four-line grid and both polylines, and records each point's x in itemCenters.
 * onDrawText draws a legend with the values of the record from getCurrentData, four labels on each
 * axis, and the first and last dates under the chart. Every drawing step reads the ranges set in
 * setCustomData.
 */
package com.velrodor.market.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.core.content.ContextCompat;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.market.grail.data.RzrqData;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.indicator.BaseIndicator;

import java.util.List;

/**
 * 两融余额差与上证指数走势图。
 *
 */
public class GrailTrendView extends BaseIndicator<RzrqData> {

    /**
     * Range of close prices across the current list, used for the right axis labels and the second
     * line; the inherited maxValue and minValue hold the balance range.
     */
    private double minRightValue, maxRightValue;
    /**
     * Pixel distance above the chart's origin at which the legend row is drawn; drawTitleLegend
     * uses negative y values built from it.
     */
    private int marginTop;
    private int balanceDiffColor;
    private int shIndexColor;
    public GrailTrendView(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
        balanceDiffColor = ContextCompat.getColor(context, R.color.up_market_stock_rzrq_balance_diff_color);
        shIndexColor = ContextCompat.getColor(context, R.color.up_market_stock_rzrq_sh_index_color);
        marginTop = context.getResources().getDimensionPixelSize(R.dimen.up_market_grail_trend_view_margin_top);
    }


    @Override
    public float getItemWidth(int viewWidth) {
        // The view width is split into 29 equal slots however many records are loaded; for a 580
        // px wide view each record advances x by 20 px.
        return viewWidth / 29f;
    }

    @Override
    public void setCustomData(Object customData) {
        // The unchecked cast expects a List of RzrqData; a null or empty list returns early and
        // leaves the previous data and ranges unchanged.
        List<RzrqData> rzrqDataList = (List<RzrqData>) customData;
        if(rzrqDataList == null || rzrqDataList.isEmpty()) {
            return;
        }


        dataList.clear();
        dataList.addAll(rzrqDataList);

        // Both ranges start at opposite extremes so the first record replaces them; with a single
        // record max equals min for both series.
        maxRightValue = -Double.MAX_VALUE;
        maxValue = -Double.MAX_VALUE;
        minRightValue = Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for(RzrqData data : rzrqDataList) {
            maxValue = Math.max(maxValue, data.balance);
            minValue = Math.min(minValue, data.balance);
            maxRightValue = Math.max(maxRightValue, data.closePrice);
            minRightValue = Math.min(minRightValue, data.closePrice);
        }

    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawTitleLegend(canvas, paint, width);//标题图例
        drawAxisLabels(canvas, paint, height);//坐标轴文字
        drawTitleDates(canvas, paint, width, height);//首尾日期
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        final float itemWidth = getItemWidth(width);
        drawGridLines(canvas, paint, width, height);//绘制图表网格背景
        drawDataLines(canvas, paint, itemWidth, height);//数据绘制
    }


    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // The height is split into three bands and the loop draws four lines at 0, 1/3, 2/3 and
        // the full height; for height 300 that gives y = 0, 100, 200 and 300.
        float y = height / 3f;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(0, y * i, width, y * i, paint);
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        final float labelStep = height / 3f;
        // Each axis gets four labels stepping down from max in thirds, and the last label uses min
        // itself so the bottom label is the exact minimum; balances from 900 down to 300 give step
        // 200 and labels 900, 700, 500, 300.
        double valueStep = (maxValue - minValue) / 3;

        double rightValueStep = (maxRightValue - minRightValue) / 3;
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        final int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        paint.setColor(theme.getLightTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            paint.setTextAlign(Paint.Align.RIGHT);
            double labelV = i < 3 ? maxValue - valueStep * i : minValue;
            final String valueStr = FormatUtil.toStringWithUnit(labelV, 0);
            final float valueY = labelStep * i;
            // Each label is centred on its grid line by adding half the measured text height to
            // the baseline; left labels are right-aligned just left of chartRect, and right labels
            // are left-aligned just right of it.
            paint.getTextBounds(valueStr, 0, valueStr.length(), DrawCache.tempRect);
            canvas.drawText(valueStr, chartRect.left - baseTextMargin, valueY + DrawCache.tempRect.height() / 2, paint);


            //右侧坐标值
            paint.setTextAlign(Paint.Align.LEFT);
            double labelRightV = i < 3 ? maxRightValue - rightValueStep * i : minRightValue;
            final String valueRightStr = FormatUtil.toStringWithUnit(labelRightV, 0);
            paint.getTextBounds(valueRightStr, 0, valueRightStr.length(), DrawCache.tempRect);
            canvas.drawText(valueRightStr, chartRect.right + baseTextMargin , valueY + DrawCache.tempRect.height() / 2, paint);
        }
    }

    private void drawTitleDates(Canvas canvas, Paint paint, int width, int height) {
        // At least two records are needed, since the first and last dates are drawn at opposite
        // ends.
        if (dataList.size() <= 1) {
            return;
        }
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getLightTextColor(context));
        final int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        final String leftDateStr = dataList.get(0).dateStr;

        paint.getTextBounds(leftDateStr, 0, leftDateStr.length(), DrawCache.tempRect);
        // Dates sit one text height plus a margin below the bottom grid line; the right date is
        // shifted left by its own width so it ends at chartRect.right.
        final float bottomOfDateValue = height + DrawCache.tempRect.height() + baseTextMargin;
        canvas.drawText(leftDateStr, chartRect.left, bottomOfDateValue, paint);

        final String rightDateStr = dataList.get(dataList.size() - 1).dateStr;
        paint.getTextBounds(rightDateStr, 0, rightDateStr.length(), DrawCache.tempRect);
        canvas.drawText(rightDateStr, chartRect.right - DrawCache.tempRect.width(), bottomOfDateValue, paint);
    }

    private void drawDataLines(Canvas canvas, Paint paint, float itemWidth, int height) {
        // getUnitHeight gives the left axis scale; the right axis scale stays 0 when all close
        // prices are equal, which puts the whole second line at y = 0 instead of dividing by zero.
        final double heightPerUnit = getUnitHeight(height);
        //右侧y轴单位高度
        double heightPerRightUnit = 0;
        if(maxRightValue - minRightValue != 0) {
            heightPerRightUnit = height / (maxRightValue - minRightValue);
        }

        //指定画笔线条的宽度（单位为像素）
        paint.setStrokeWidth(3);
        PointF ptC = new PointF();
        PointF ptC2 = new PointF();
        // The first point sits half of (item width plus the theme's item margin) from the left,
        // and each record then steps by itemWidth; with itemWidth 20 and margin 4, x runs 12, 32,
        // 52 and so on.
        float x = itemWidth + theme.getKLineItemMargin(context);
        x /= 2;
        itemCenters.clear();
        float y;
        final int count = dataList.size();
        for (int i = 0; i < count; i++) {
            RzrqData data = dataList.get(i);
            // y grows downward, so the maximum value maps to 0 and smaller values are drawn lower.
            y = (float) ((maxValue - data.balance) * heightPerUnit);

            //右侧坐标值
            double rightY = (maxRightValue - data.closePrice) * heightPerRightUnit;
            // A segment needs a previous point, so the first record only seeds ptC and ptC2; each
            // later record joins both series to the previous points in their own colours.
            if (i > 0) {
                paint.setColor(balanceDiffColor);
                canvas.drawLine(ptC.x, ptC.y, x, y, paint);

                paint.setColor(shIndexColor);
                canvas.drawLine(ptC2.x, ptC2.y, x, (float)rightY, paint);
            }
            ptC.set(x, y);

            ptC2.set(x, (float)rightY);
            // itemCenters is cleared and refilled on every draw, with one x per record in list
            // order.
            itemCenters.add(x);
            x += itemWidth;
        }
    }

    private void drawTitleLegend(Canvas canvas, Paint paint, int viewWidth) {
        // When getCurrentData yields null, an empty record is used so the legend still draws, with
        // that record's default field values.
        RzrqData data = getCurrentData(dataList, viewWidth);
        if (data == null) {
            data = new RzrqData();
        }

        final int itemMargin = TrendStyle.getTitleIconItemMargin(context);
        final int miniMargin = TrendStyle.getTitleIconTextMargin(context);
        final int iconR = TrendStyle.getTitleIconRadius(context);

        final int[] circleColors = new int[]{balanceDiffColor, shIndexColor};

        final String[] titles = new String[]{
                context.getString(R.string.up_market_grail_rzrq_balance_diff),
                context.getString(R.string.up_market_grail_rzrq_sh_index)
        };
        final String[] values = new String[]{
                FormatUtil.toStringWithUnit(data.balance), FormatUtil.toString(data.closePrice, 2)//格式化为2位小数
        };



        int x = 0;
        int y = 0;
        final int baseTextSize = TrendStyle.getBaseTextSize(context);
        paint.setTextSize(baseTextSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The legend lies above the origin at negative y: the text baseline is marginTop up,
        // corrected by the gap between the font's top and ascent, and circle centres sit half a
        // text size above -marginTop.
        final float baseLine = -marginTop - (fontMetrics.ascent - fontMetrics.top);
        y = -marginTop -  baseTextSize / 2;
        for (int i = 0; i < circleColors.length; i++) {

            // Each entry advances x by the circle diameter, a small margin, the title width,
            // another margin, the value width and the item margin, laying both entries out in one
            // row from x = 0.
            x += iconR;
            paint.setColor(circleColors[i]);
            canvas.drawCircle(x, y, iconR, paint);


            final String title = titles[i];
            paint.getTextBounds(title, 0, title.length(), DrawCache.tempRect);

            x += iconR + miniMargin;
            paint.setColor(theme.getBaseTextColor(context));
            canvas.drawText(title, x, baseLine, paint);

            x += DrawCache.tempRect.width() + miniMargin;
            final String value = values[i];
            paint.setColor(circleColors[i]);
            paint.getTextBounds(value, 0, value.length(), DrawCache.tempRect);
            canvas.drawText(value, x, baseLine, paint);

            x += DrawCache.tempRect.width() + itemMargin;

        }
    }

    @Override
    public String getCrossYText(float crossY, int height) {
        // No price text is offered for a horizontal crosshair position.
        return null;
    }

    @Override
    public String getCrossXText(RzrqData data) {
        // The vertical crosshair shows the record's date string, or nothing for a null record.
        if (data == null) {
            return null;
        }
        return data.dateStr;
    }

    @Override
    public int getIndexId() {
        return 0;
    }
}
