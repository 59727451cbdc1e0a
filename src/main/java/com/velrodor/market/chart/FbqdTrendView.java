/*
 * Draws a one-day minute chart of three series from each item: upLimitNum and openNum share a left
 * scale built from their combined range, while closeBoardRate is plotted on a fixed 0 to 1 scale
 * labelled on the right. setCustomData copies the list and computes maxValue and minValue. The
 * base chart then calls onDrawView for the grid and the three lines, and onDrawText for the legend
 * row, the time labels and both axes. These steps share one Paint, the DrawCache scratch rectangle
 * and itemCenters, so each step sets the colour, width and alignment it needs before it draws.
 */
package com.velrodor.market.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.core.content.ContextCompat;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.indicator3.BaseMinuteChart;
import com.velrodor.sdk.marketui.chart2.MarketFormat;

/**
 * 封板强度的走势图。
 */
public class FbqdTrendView extends BaseMinuteChart<MarketTrendData.OpenBoardItem> {

    /**
     * Suffix appended to count values in the legend and on the left axis labels, loaded once from
     * a string resource.
     */
    private String unit;

    /**
     * Line and legend colours for the three series; drawTitle2 pairs each colour with a title and
     * value by array position, so the order there must stay consistent.
     */
    private int openColor;
    private int upLimitColor;
    private int closeBoardRateColor;

    /**
     * Vertical gap in pixels between the chart origin and the legend row, which drawTitle2 draws
     * at negative y, above the plotting area.
     */
    private int trendMarginTop;

    public FbqdTrendView(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
        this.trendMarginTop = context.getResources().getDimensionPixelSize(R.dimen.up_market_grail_trend_view_margin_top);

        this.unit = context.getString(R.string.up_market_grail_fbqd_unit);
        this.closeBoardRateColor = ContextCompat.getColor(context, R.color.up_market_stock_fbqd_closeBoard_rate_color);
        this.upLimitColor = ContextCompat.getColor(context, R.color.up_market_stock_fbqd_up_limit_color);
        this.openColor = ContextCompat.getColor(context, R.color.up_market_stock_fbqd_open_color);
    }

    @Override
    public void setCustomData(Object uData) {
        // The cast throws ClassCastException for any non-null argument that is not
        // MarketTrendData. Null input or a null list returns early and keeps the points and range
        // loaded before.
        MarketTrendData trendData = (MarketTrendData) uData;
        if (trendData == null || trendData.openBoardList == null) {
            return;
        }

        this.dayCount = 1;
        loadTradePeriods(0, "", 0, this.dayCount, 1);
        dataList.clear();
        dataList.addAll(trendData.openBoardList);

        // maxValue starts at 0, so it is never negative. minValue starts at Double.MAX_VALUE so
        // the first item sets it. Both series feed one range: items (upLimit 40, open 12) and (55,
        // 20) give max 55 and min 12.
        this.maxValue = 0d;
        this.minValue = Double.MAX_VALUE;
        for (int i = 0; i < dataList.size(); i++) {
            maxValue = Math.max(maxValue, dataList.get(i).upLimitNum);
            maxValue = Math.max(maxValue, dataList.get(i).openNum);
            minValue = Math.min(minValue, dataList.get(i).upLimitNum);
            minValue = Math.min(minValue, dataList.get(i).openNum);
        }

        buildTimeLabels(null);

        // An empty list leaves minValue at its starting value; resetting it to 0 keeps the axis
        // step (maxValue - minValue) / 3 finite.
        if (this.minValue == Double.MAX_VALUE) {
            this.minValue = 0d;
        }
    }

    /**
     * Draws four horizontal lines at 0, height/3, 2·height/3 and height, the same rows that
     * drawYAxisText labels.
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

    @Override
    public String getCrossXText(MarketTrendData.OpenBoardItem data) {
        // The x-axis cross-line label is the item's trade minute; with no item under the cursor
        // there is no text.
        return data != null ? MarketFormat.getTradeMinuteStr(data.time) : null;
    }

    @Override
    public String getCrossYText(float y, int height) {
        return null;
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        // Draw order is legend, time labels, then y labels; the y-label step leaves the paint
        // aligned LEFT when it finishes.
        drawTitle2(canvas, paint, width);
        drawXAxisText(canvas, paint, width, height);
        drawYAxisText(canvas, paint, width, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        // The grid is drawn before the lines so the lines stay on top.
        float itemWidth = getItemWidth(width);

        // 画表格线
        drawGridLines(canvas, paint, width, height);
        // 画折线
        drawTrendLines(canvas, paint, itemWidth, height);
    }

    private void drawTrendLines(Canvas canvas, Paint paint, float itemWidth, int height) {
        // 每单位y坐标所对应实际高度
        double heightUnit = getUnitHeight(height);

        paint.setStrokeWidth(3);
        // Each series keeps its own previous point so a segment joins the last item to the current
        // one; the first item is only recorded, not drawn.
        PointF previousPoint1 = new PointF();
        PointF previousPoint2 = new PointF();
        PointF previousPoint3 = new PointF();
        itemCenters.clear();
        float startX = 0;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            MarketTrendData.OpenBoardItem itemData = dataList.get(i);

            // The count series use the shared range with maxValue at y = 0, scaled by the base
            // class's per-unit height. closeBoardRate maps straight onto the full height: height
            // 300 and rate 0.25 give y3 = 225, and a rate of 1 sits on the top line.
            float y1 = (float) ((maxValue - itemData.upLimitNum) * heightUnit);
            float y2 = (float) ((maxValue - itemData.openNum) * heightUnit);
            float y3 = (float) ((1 - itemData.closeBoardRate) * height);

            if (i > 0) {
                paint.setColor(upLimitColor);
                canvas.drawLine(previousPoint1.x, previousPoint1.y, startX, y1, paint);
                paint.setColor(openColor);
                canvas.drawLine(previousPoint2.x, previousPoint2.y, startX, y2, paint);
                paint.setColor(closeBoardRateColor);
                canvas.drawLine(previousPoint3.x, previousPoint3.y, startX, y3, paint);
            }

            previousPoint1.set(startX, y1);
            previousPoint2.set(startX, y2);
            previousPoint3.set(startX, y3);
            // itemCenters is rebuilt on every draw with each point's x, which keeps it aligned
            // index for index with dataList.
            itemCenters.add(startX);

            startX += itemWidth;
        }
    }

    private void drawXAxisText(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getLightTextColor(context));

        // Text size and colour are set before the empty check, so the paint keeps them even when
        // no label is drawn.
        if (timeLabels.isEmpty()) {
            return;
        }
        int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        float xAxisY = height;
        for (int i = 0; i < timeLabels.size(); i++) {
            String label = timeLabels.get(i);

            paint.getTextBounds(label, 0, label.length(), DrawCache.tempRect);

            float x = 0;
            // Labels sit below the chart bottom by their own height plus the base margin.
            float y = xAxisY + DrawCache.tempRect.height() + baseTextMargin;
            // The first label is left-aligned at chartRect.left, the last ends at chartRect.right,
            // and the rest are centred at even steps. Three labels with width 600 give an integer
            // gap of 300, so the middle one is centred at left + 300.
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

    private void drawYAxisText(Canvas canvas, Paint paint, int width, int height) {
        float lineStep = height / 3f;
        // Left labels step down from maxValue by thirds of the range, and the last row prints
        // minValue itself: max 90 and min 30 give 90, 70, 50, 30, each followed by the unit.
        double valueStep = (maxValue - minValue) / 3;

        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        int baseTextMargin = TrendStyle.getBaseTextMargin(context);

        paint.setColor(theme.getLightTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            paint.setTextAlign(Paint.Align.RIGHT);

            double value = i < 3 ? maxValue - i * valueStep : minValue;
            String leftText = FormatUtil.toStringWithUnit(value, 0) + unit;

            float y = i * lineStep;
            paint.getTextBounds(leftText, 0, leftText.length(), DrawCache.tempRect);

            canvas.drawText(leftText, chartRect.left - baseTextMargin, y + DrawCache.tempRect.height() / 2, paint);

            paint.setTextAlign(Paint.Align.LEFT);

            // Right labels follow the fixed rate scale of the third line: 1, about two thirds,
            // about one third. At i = 3 the product is slightly above 1, so the result is just
            // below zero and Math.max clamps it to 0.
            String rightText = FormatUtil.toStringWithPercent(Math.max(1 - i * 0.3333333432674408, 0.0), 0, false);
            paint.getTextBounds(rightText, 0, rightText.length(), DrawCache.tempRect);

            canvas.drawText(rightText, chartRect.right + baseTextMargin, y + DrawCache.tempRect.height() / 2, paint);
        }
    }

    private void drawTitle2(Canvas canvas, Paint paint, int width) {
        // When no item is current, a fresh OpenBoardItem supplies the legend values so the row
        // still draws.
        MarketTrendData.OpenBoardItem data = getCurrentData(dataList, width);
        if (data == null) {
            data = new MarketTrendData.OpenBoardItem();
        }

        int itemMargin = TrendStyle.getTitleIconItemMargin(context);
        int iconMargin = TrendStyle.getTitleIconTextMargin(context);
        int radius = TrendStyle.getTitleIconRadius(context);
        int[] colors = {closeBoardRateColor, upLimitColor, openColor};
        String[] titles = {context.getString(R.string.up_market_grail_fbqd_rate), context.getString(R.string.up_market_grail_fbqd_up_limit), context.getString(R.string.up_market_grail_fbqd_open_num)};
        String[] values = new String[3];
        values[0] = FormatUtil.toStringWithPercent(data.closeBoardRate);
        values[1] = data.upLimitNum + unit;
        values[2] = data.openNum + unit;

        int textSize = TrendStyle.getBaseTextSize(context);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The legend sits above the origin. The text baseline is trendMarginTop up plus the font's
        // gap between ascent and top. The circles are centred half a text size above the margin
        // line.
        float baseline = -trendMarginTop - (fontMetrics.ascent - fontMetrics.top);
        float centerY = -trendMarginTop - textSize / 2;
        int nextX = 0;
        for (int i = 0; i < colors.length; i++) {
            int x = nextX + radius;
            paint.setColor(colors[i]);
            canvas.drawCircle(x, centerY, radius, paint);
            String title = titles[i];
            // The title width must be read before the value's bounds overwrite the shared
            // DrawCache.tempRect, because that width sets where the value starts.
            paint.getTextBounds(title, 0, title.length(), DrawCache.tempRect);

            x += radius + iconMargin;
            paint.setColor(theme.getBaseTextColor(context));
            canvas.drawText(title, x, baseline, paint);

            x += DrawCache.tempRect.width() + iconMargin;
            String value = values[i];
            paint.setColor(colors[i]);
            paint.getTextBounds(value, 0, value.length(), DrawCache.tempRect);
            canvas.drawText(value, x, baseline, paint);

            // The next entry starts after this value's width plus the item margin, so the three
            // entries form one row from left to right.
            nextX = x + DrawCache.tempRect.width() + itemMargin;
        }
    }

    @Override
    public int getIndexId() {
        return 0;
    }
}
