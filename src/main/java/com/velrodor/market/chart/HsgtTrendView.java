/*
 * Draws a one-day minute chart of two flow series, hgtFlow and sgtFlow, on one shared scale.
 * setCustomData copies the input into dataList and inserts filler points for minutes skipped
 * between samples, including across the midday break. It also records maxValue and minValue over
 * both series. The base chart then calls onDrawView for the grid and lines, and onDrawText for the
 * legend, y labels and time labels. Filler points repeat the values of the sample before them, so
 * gaps render as flat segments. The steps share one Paint and the DrawCache scratch rectangle.
 */
package com.velrodor.market.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.core.content.ContextCompat;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.market.grail.data.HsgtFlowData;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.indicator3.BaseMinuteChart;
import com.velrodor.sdk.marketui.chart2.MarketFormat;

import java.util.List;

public class HsgtTrendView extends BaseMinuteChart<HsgtFlowData> {
    /**
     * Line and legend colours of the two series, matched by position with the titles in
     * drawTitle3.
     */
    private int shColor;
    private int szColor;

    /**
     * Pixel gap between the chart origin and the legend row drawn above it at negative y.
     */
    private int trendMarginTop;

    public HsgtTrendView(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);

        this.shColor = ContextCompat.getColor(context, R.color.up_market_stock_hsgt_sh_color);
        this.szColor = ContextCompat.getColor(context, R.color.up_market_stock_hsgt_sz_color);
        this.trendMarginTop = context.getResources().getDimensionPixelSize(R.dimen.up_market_grail_trend_view_margin_top);
    }

    @Override
    public void setCustomData(Object uData) {
        // Unchecked cast: a non-List argument throws ClassCastException here, while null is
        // treated as an empty list and yields a zero range.
        List<HsgtFlowData> data = (List<HsgtFlowData>) uData;
        this.dayCount = 1;
        loadTradePeriods(0, "", 0, this.dayCount, 1);
        dataList.clear();
        // Both bounds start at opposite extremes so the first sample sets them, which lets the
        // range be fully negative.
        this.maxValue = -Double.MAX_VALUE;
        this.minValue = Double.MAX_VALUE;
        int size = data != null ? data.size() : 0;
        HsgtFlowData previousData = null;
        for (int i = 0; i < size; i++) {
            HsgtFlowData currentData = data.get(i);
            if (i > 0) {
                // 跨越午间休市时，分别补齐 11:30 之前和 13:00 之后缺失的分钟数据
                int currentTime = currentData.time;
                // Times are minutes of the day. With previous 688 and current 782, the morning
                // side fills 689 and 690, the afternoon side then fills 781 after 780, and 782
                // itself is added next. A previous sample at exactly 690 adds nothing on the
                // morning side.
                if (currentTime >= 13 * 60 && previousData.time <= 11 * 60 + 30) {
                    int minSize = 11 * 60 + 30 - previousData.time;
                    fillGap(previousData.time, minSize, previousData);
                    currentTime = 13 * 60;
                    minSize = currentData.time - currentTime - 1;
                    fillGap(currentTime, minSize, previousData);
                } else {
                    // Ordinary gap: previous 600 and current 603 fill 601 and 602. Equal or
                    // decreasing times give a count of zero or less, so nothing is inserted.
                    int minSize = currentData.time - previousData.time;
                    fillGap(previousData.time, minSize - 1, previousData);
                }
                // A flow equal to -Double.MAX_VALUE takes the previous sample's value. This runs
                // after the fillers, which are built from that same previous sample.
                if(Double.compare(currentData.sgtFlow,-Double.MAX_VALUE) == 0){
                    currentData.sgtFlow = previousData.sgtFlow;
                }
                if(Double.compare(currentData.hgtFlow,-Double.MAX_VALUE) == 0){
                    currentData.hgtFlow = previousData.hgtFlow;
                }
            }
            dataList.add(currentData);

            // The range is taken only from real samples; fillers copy a neighbour's values, so
            // they stay inside it.
            maxValue = Math.max(maxValue, currentData.hgtFlow);
            maxValue = Math.max(maxValue, currentData.sgtFlow);
            minValue = Math.min(minValue, currentData.hgtFlow);
            minValue = Math.min(minValue, currentData.sgtFlow);

            previousData = currentData;
        }
        // With no samples the bounds would stay at ±Double.MAX_VALUE; zeroing them keeps the axis
        // labels and scaling finite.
        if (size == 0) {
            this.maxValue = 0;
            this.minValue = 0;
        }

        buildTimeLabels(null);
    }

    /**
     * Appends minSize points at firstTime + 1 through firstTime + minSize, each copying both flows
     * from hsgtData; a count of zero or less appends nothing.
     */
    private void fillGap(int firstTime, int minSize, HsgtFlowData hsgtData) {
        for (int i = 1; i <= minSize; i++) {
            HsgtFlowData fillData = new HsgtFlowData();
            fillData.time = firstTime + i;
            fillData.hgtFlow = hsgtData.hgtFlow;
            fillData.sgtFlow = hsgtData.sgtFlow;
            dataList.add(fillData);
        }
    }

    @Override
    public String getCrossXText(HsgtFlowData data) {
        // The minute is cast to short for the formatter; there is no text when no point is under
        // the cross-line.
        return data != null ? MarketFormat.getTradeMinuteStr((short) data.time) : null;
    }

    @Override
    public String getCrossYText(float y, int height) {
        return null;
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        // The y labels set RIGHT alignment and restore LEFT before the time labels, whose x
        // positions assume left-aligned text.
        drawTitle3(canvas, paint, width);
        drawYAxisText(canvas, paint, height);
        drawXAxisText(canvas, paint, width, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        // The grid is drawn first so the flow lines sit over it.
        float itemWidth = getItemWidth(width);

        // 画表格线
        drawGridLines(canvas, paint, width, height);
        // 画折线
        drawTrendLines(canvas, paint, itemWidth, height);
    }

    /**
     * Four evenly spaced lines from 0 to height, matching the four y labels.
     */
    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float lineStep = height / 3f;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float y = lineStep * i;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    private void drawXAxisText(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getLightTextColor(context));

        if (timeLabels.isEmpty()) {
            return;
        }
        int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        float xAxisY = height;
        for (int i = 0; i < timeLabels.size(); i++) {
            String label = timeLabels.get(i);

            paint.getTextBounds(label, 0, label.length(), DrawCache.tempRect);

            float x = 0;
            float y = xAxisY + DrawCache.tempRect.height() + baseTextMargin;
            // The first label starts at chartRect.left and the last ends at chartRect.right. The
            // middle labels are centred at chartRect.left plus an integer gap of width / (count -
            // 1) per step.
            if (i == 0) {
                x = chartRect.left;
            } else if (i == timeLabels.size() - 1) {
                x = chartRect.right - DrawCache.tempRect.width();
            } else {
                float gap = width / (timeLabels.size() - 1);
                x = chartRect.left + gap * i - DrawCache.tempRect.width() / 2;
            }
            canvas.drawText(label, x, y, paint);
        }
    }

    private void drawYAxisText(Canvas canvas, Paint paint, int height) {
        float lineStep = height / 3f;
        // Labels step down from maxValue by a third of the range: max 300 and min -60 give 300,
        // 180, 60, -60. Each label is centred vertically on its grid line using its text height.
        double valueStep = (maxValue - minValue) / 3;

        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        paint.setTextAlign(Paint.Align.RIGHT);

        paint.setColor(theme.getLightTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            double value = maxValue - i * valueStep;
            String text = FormatUtil.toStringWithMillionUnit(value);

            float y = i * lineStep;
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);

            canvas.drawText(text, chartRect.left - baseTextMargin, y + DrawCache.tempRect.height() / 2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawTitle3(Canvas canvas, Paint paint, int width) {
        // With no current point both values show "--", while the icons and titles still draw.
        HsgtFlowData currentData = getCurrentData(dataList, width);

        int itemMargin = TrendStyle.getTitleIconItemMargin(context);
        int iconMargin = TrendStyle.getTitleIconTextMargin(context);
        int radius = TrendStyle.getTitleIconRadius(context);
        int[] colors = {shColor, szColor};
        String[] titles = {context.getString(R.string.up_market_grail_hsgt_sh_inflow), context.getString(R.string.up_market_grail_hsgt_sz_inflow)};
        String[] values = new String[]{
                currentData != null ? FormatUtil.toStringWithUnit(currentData.hgtFlow) : "--",
                currentData != null ? FormatUtil.toStringWithUnit(currentData.sgtFlow) : "--"};

        int textSize = TrendStyle.getBaseTextSize(context);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The legend sits trendMarginTop above the origin, with the circles centred half a text
        // size higher than that line.
        float baseline = -trendMarginTop - (fontMetrics.ascent - fontMetrics.top);
        float centerY = -trendMarginTop - textSize / 2;
        int nextX = 0;
        for (int i = 0; i < colors.length; i++) {
            int x = nextX + radius;
            paint.setColor(colors[i]);
            canvas.drawCircle(x, centerY, radius, paint);
            String title = titles[i];
            // The title width has to be read before the value's bounds reuse DrawCache.tempRect,
            // since that width places the value.
            paint.getTextBounds(title, 0, title.length(), DrawCache.tempRect);

            x += radius + iconMargin;
            paint.setColor(theme.getBaseTextColor(context));
            canvas.drawText(title, x, baseline, paint);

            x += DrawCache.tempRect.width() + iconMargin;
            String value = values[i];
            paint.setColor(colors[i]);
            paint.getTextBounds(value, 0, value.length(), DrawCache.tempRect);
            canvas.drawText(value, x, baseline, paint);

            // The next entry starts after this value plus the item margin, giving one
            // left-to-right row.
            nextX = x + DrawCache.tempRect.width() + itemMargin;
        }
    }

    private void drawTrendLines(Canvas canvas, Paint paint, float itemWidth, int height) {
        // 每单位y坐标所对应实际高度
        double heightUnit = getUnitHeight(height);

        paint.setStrokeWidth(3);
        PointF previousPoint1 = new PointF();
        PointF previousPoint2 = new PointF();
        itemCenters.clear();
        float startX = 0;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            HsgtFlowData itemData = dataList.get(i);

            // Both flows share one scale: maxValue lies at y = 0, and lower flows sit further down
            // by the base class's per-unit height. Each line joins consecutive points, starting
            // from the second.
            float y1 = (float) ((maxValue - itemData.hgtFlow) * heightUnit);
            float y2 = (float) ((maxValue - itemData.sgtFlow) * heightUnit);

            if (i > 0) {
                paint.setColor(shColor);
                canvas.drawLine(previousPoint1.x, previousPoint1.y, startX, y1, paint);
                paint.setColor(szColor);
                canvas.drawLine(previousPoint2.x, previousPoint2.y, startX, y2, paint);
            }

            previousPoint1.set(startX, y1);
            previousPoint2.set(startX, y2);
            // itemCenters is cleared and refilled on every draw so it stays aligned index for
            // index with dataList, including the filler points.
            itemCenters.add(startX);

            startX += itemWidth;
        }
    }

    @Override
    public int getIndexId() {
        return 0;
    }
}
