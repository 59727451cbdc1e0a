/*
 * Draws a one-day chart of three profit series from MarketTrendData profit items, built on
 * BaseMinuteChart. setCustomData loads the items into dataList and computes one maxValue/minValue
 * shared by all three series. The drawing methods read that range, mapping each value to a y of
 * (maxValue - value) times the unit height, so lines, grid and y labels share one scale.
 * onDrawView draws the grid and the lines and refills itemCenters. onDrawText draws a legend above
 * the chart origin at negative y, four value labels left of chartRect and time labels below the
 * chart height.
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

public class GrailZqxyView extends BaseMinuteChart<MarketTrendData.ZTProfitItem> {
    /**
     * Series colors are read once here and used by both the legend dots and value text and the
     * line segments, so each series keeps one color everywhere.
     */
    private int oneProfitColor;
    private int changeProfitColor;
    private int shIndexColor;
    /**
     * Pixel offset that lifts the legend above the chart's top edge in drawTitleLegend.
     */
    private int trendViewMarginTop;

    public GrailZqxyView(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
        oneProfitColor =  ContextCompat.getColor(context,R.color.up_market_stock_zqxy_one_profit_color);
        changeProfitColor =  ContextCompat.getColor(context,R.color.up_market_stock_zqxy_change_profit_color);
        shIndexColor =  ContextCompat.getColor(context,R.color.up_market_stock_zqxy_sh_index_color);
        trendViewMarginTop = context.getResources().getDimensionPixelSize(R.dimen.up_market_grail_trend_view_margin_top);
    }

    @Override
    public int getIndexId() {
        return 0;
    }

    @Override
    public void setCustomData(Object obj) {
        MarketTrendData data = (MarketTrendData) obj;
        if (data == null || data.profitItems == null) {
            return;
        }
        // The chart always shows a single day, and this count is passed to the period load on the
        // next line.
        dayCount = 1;
        loadTradePeriods(0, "", 0, dayCount, 1);
        // The list is cleared first, so repeated calls replace the items instead of appending to
        // them.
        dataList.clear();
        dataList.addAll(data.profitItems);
        // Seeds are set so the first item sets both bounds. An empty profitItems resets both to
        // zero after the loop.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        // One range covers all three series, so they share an axis; for example, items (1.2, -0.5,
        // 0.3) and (2.0, 0.1, -1.1) give maxValue 2.0 and minValue -1.1.
        for (int i = 0; i < dataList.size(); i++) {
            maxValue = Math.max(maxValue, dataList.get(i).oneProfit);
            maxValue = Math.max(maxValue, dataList.get(i).changeProfit);
            maxValue = Math.max(maxValue, dataList.get(i).shIndexProfit);
            minValue = Math.min(minValue, dataList.get(i).oneProfit);
            minValue = Math.min(minValue, dataList.get(i).changeProfit);
            minValue = Math.min(minValue, dataList.get(i).shIndexProfit);
        }
        if (dataList.isEmpty()) {
            maxValue = 0;
            minValue = 0;
        }
        // Refills timeLabels, which drawXAxisLabels reads; with no labels the x axis draws
        // nothing.
        buildTimeLabels(null);
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawTitleLegend(canvas, paint, width);
        drawYAxisLabels(canvas, paint, height);
        drawXAxisLabels(canvas, paint, width, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        drawHorizontalGrid(canvas, paint, width, height);
        drawProfitLines(canvas, paint, itemWidth, height);

    }

    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Three equal bands give four lines, at y 0, h/3, 2h/3 and h; for example, height 300
        // gives 0, 100, 200 and 300, the same rows drawYAxisLabels uses.
        float oneUnitHeight = height / 3f;
        paint.setColor(style.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float y = oneUnitHeight * i;
            canvas.drawLine(0, y, width, y, paint);
        }
    }
    private void drawXAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(style.getLightTextColor(context));
        if (timeLabels.isEmpty()) {
            return;
        }
        int baseTextMargin = TrendStyle.getBaseTextMargin(context);

        for (int i = 0; i < timeLabels.size(); i++) {
            final String label = timeLabels.get(i);
            paint.getTextBounds(label, 0, label.length(), DrawCache.tempRect);
            // The baseline sits below the chart bottom, lowered by the margin plus the measured
            // text height, so the labels hang under the plot.
            float baseLine = height + baseTextMargin + DrawCache.tempRect.height();
            // The first label is left-aligned to chartRect.left and the last is right-aligned to
            // chartRect.right, so neither runs past the chart edges; middle labels are centered on
            // their slot.
            if (i == 0) {
                canvas.drawText(label, chartRect.left, baseLine, paint);
            } else if (i == timeLabels.size() - 1) {
                canvas.drawText(label, chartRect.right - DrawCache.tempRect.width(), baseLine, paint);
            } else {
                // Spacing is the width divided into (count - 1) gaps; for example, 5 labels on
                // width 400 put the middle labels' centers at left + 100, 200 and 300.
                final float baseX = width / (timeLabels.size() - 1);
                canvas.drawText(label,
                        chartRect.left + baseX * i - DrawCache.tempRect.width() / 2,
                        baseLine, paint);
            }
        }
    }

    private void drawYAxisLabels(Canvas canvas, Paint paint, int height) {
        float oneUnitHeight = height / 3f;
        // Each band spans a third of the range; for example, max 3 and min -3 give labels 3, 1, -1
        // and -3 from top to bottom. Equal max and min give four identical labels.
        double oneUnitValue = (maxValue - minValue) / 3;
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        // Right alignment makes each label end baseTextMargin pixels left of chartRect.left. The
        // paint is reset to LEFT afterwards because drawXAxisLabels, which runs next on the same
        // paint, positions its text as left-aligned.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(style.getLightTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            double value = maxValue - oneUnitValue * i;
            String valueStr = FormatUtil.toStringWithPercent(value);
            paint.getTextBounds(valueStr, 0, valueStr.length(), DrawCache.tempRect);
            // Adding half the text height to the grid row's y roughly centers each label on its
            // line.
            canvas.drawText(valueStr, chartRect.left - baseTextMargin, oneUnitHeight * i + DrawCache.tempRect.height() / 2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawTitleLegend(Canvas canvas, Paint paint, int width) {
        // The legend shows the values of the item that getCurrentData picks. When it returns null,
        // a default-constructed item supplies the values, so the legend still draws.
        MarketTrendData.ZTProfitItem item = getCurrentData(dataList, width);
        if(item == null){
            item = new MarketTrendData.ZTProfitItem();
        }
        int titleIconItemMargin = TrendStyle.getTitleIconItemMargin(context);
        int titleIconTextMargin = TrendStyle.getTitleIconTextMargin(context);
        int titleIconRadius = TrendStyle.getTitleIconRadius(context);
        // color, title and text are parallel arrays indexed together, so their order must match
        // the series order.
        int[] color = new int[]{oneProfitColor, changeProfitColor, shIndexColor};
        String[] title = new String[]{
                context.getString(R.string.up_market_grail_zqxy_one_profit),
                context.getString(R.string.up_market_grail_zqxy_change_profit),
                context.getString(R.string.up_market_grail_zqxy_sh_index_profit)
        };
        String[] text = new String[]{
                FormatUtil.toStringWithPercent(item.oneProfit),
                FormatUtil.toStringWithPercent(item.changeProfit),
                FormatUtil.toStringWithPercent(item.shIndexProfit),
        };

        int textSize = TrendStyle.getBaseTextSize(context);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Both y values are negative, which puts the legend above the chart origin. The baseline
        // is moved up by the gap between the font's top and ascent, and the dot centers sit half
        // the text size above the margin line.
        float baseLineY = -trendViewMarginTop - (metrics.ascent - metrics.top);
        float centerY = -trendViewMarginTop - textSize / 2;

        int startX = 0;
        // Each entry is drawn as a dot, then the title in the base text color, then the value in
        // the series color. startX advances by the measured widths, with the item margin between
        // entries.
        for (int i = 0; i < color.length; i++) {
            int centerX = startX + titleIconRadius;
            paint.setColor(color[i]);
            canvas.drawCircle(centerX, centerY, titleIconRadius, paint);
            startX = centerX + titleIconRadius + titleIconTextMargin;
            String title2 = title[i];
            paint.getTextBounds(title2, 0, title2.length(), DrawCache.tempRect);
            paint.setColor(style.getBaseTextColor(context));
            canvas.drawText(title2, startX, baseLineY, paint);
            startX += DrawCache.tempRect.width() + titleIconTextMargin;
            String text2 = text[i];
            paint.setColor(color[i]);
            paint.getTextBounds(text2, 0, text2.length(), DrawCache.tempRect);
            canvas.drawText(text2, startX, baseLineY, paint);
            startX += DrawCache.tempRect.width() + titleIconItemMargin;
        }
    }

    private void drawProfitLines(Canvas canvas, Paint paint, float itemWidth, int height) {
        // maxValue maps to y 0; for example, with a unit height of 50 and maxValue 2, a value of
        // 0.5 lands at y 75.
        double pixelHeight = getUnitHeight(height);
        paint.setStrokeWidth(3);
        PointF oneProfitPointF = new PointF();
        PointF changeProfitPointF = new PointF();
        PointF shIndexPointF = new PointF();
        // itemCenters is rebuilt on every draw with one x per item, starting at 0 and stepping by
        // itemWidth.
        itemCenters.clear();
        int count = dataList.size();
        float lastX = 0;
        for(int i = 0; i < count; i++){
            MarketTrendData.ZTProfitItem data = dataList.get(i);
            float xOneY = (float) ((maxValue - data.oneProfit) * pixelHeight);
            float xChangeY = (float) ((maxValue - data.changeProfit) * pixelHeight);
            float xShindexY = (float) ((maxValue - data.shIndexProfit) * pixelHeight);
            // Each segment joins the previous item's point to the current one. The first item only
            // records its point, so a single item draws no lines.
            if(i > 0){
                paint.setColor(oneProfitColor);
                canvas.drawLine(oneProfitPointF.x, oneProfitPointF.y, lastX, xOneY, paint);
                paint.setColor(changeProfitColor);
                canvas.drawLine(changeProfitPointF.x, changeProfitPointF.y, lastX, xChangeY, paint);
                paint.setColor(shIndexColor);
                canvas.drawLine(shIndexPointF.x, shIndexPointF.y, lastX, xShindexY, paint);
            }
            oneProfitPointF.set(lastX, xOneY);
            changeProfitPointF.set(lastX, xChangeY);
            shIndexPointF.set(lastX, xShindexY);
            itemCenters.add(lastX);
            lastX += itemWidth;
        }
    }

    @Override
    public String getCrossXText(MarketTrendData.ZTProfitItem marketTrendData) {
        // The crosshair x text is the item's time formatted as a trade minute, or null when there
        // is no item.
        return marketTrendData != null ? MarketFormat.getTradeMinuteStr(marketTrendData.time) : null;
    }

    @Override
    public String getCrossYText(float y, int height) {
        return null;
    }
}
