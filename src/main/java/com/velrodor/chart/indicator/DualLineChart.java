/*
 * Draws two line series over the same x positions: a ratio line scaled by the inherited
 * maxValue/minValue and a price line scaled by secondMax/secondMin, so each line fills the plot
 * height on its own range. onBindValue turns the bound list into Point entries, finds both ranges
 * in one pass and rebuilds the start and end date labels; the draw callbacks only read that state.
 * onDrawBase paints the grid and both lines, onDrawMain paints the legend, the two date labels and
 * the left and right y labels, and drawXAxisTag overlays a six-row tooltip. Both axes share the
 * same seven tick heights, so one tick row shows a ratio on the left and a price on the right.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 双线图表：两条折线，x轴显示起止日期
 */
public class DualLineChart extends AbstractIndexDrawer<DualLineChart.Point> {

    /**
     * Range of the price series, kept apart from the inherited ratio range so the second line gets
     * its own vertical scale; it is reset on each non-empty bind and stays 0 until then.
     */
    private double secondMax, secondMin;
    private int topMargin;// 图例的上边距
    private int labelOffset;// x轴刻度偏移
    private int lineColor2;
    private int lineColor1;

    /**
     * Colours and pixel sizes are read from resources once here, and every frame reuses them.
     */
    public DualLineChart(Context context, AbstractChartRenderer.Callback callback) {
        super(context, callback, 1, 0);
        lineColor1 = ContextCompat.getColor(context, ColorIds.seriesColor1);
        lineColor2 = ContextCompat.getColor(context, ColorIds.seriesColor2);
        topMargin = context.getResources().getDimensionPixelSize(DrawableIds.legendTopMargin);
        labelOffset = context.getResources().getDimensionPixelSize(DrawableIds.dateLabelOffset);
    }

    @Override
    public float getItemSpacing(int w) {
        // Use at least 30 slots so a short series is not stretched. For example, 10 points in 300
        // px get about 10.34 px each, not 30. The gap matches the one used in onDrawBase.
        final int count = Math.max(30, visibleData.size());
        // With count - 1 intervals the first point sits at x = 0, and with 30 or more points the
        // last sits at x = w; for example, 31 points in 300 px are 10 px apart and the last lands
        // on 300.
        return w / (float) (count - 1);
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    /**
     * Returns no y text; this chart builds its own axis labels in drawYAxisLabels.
     */
    @Override
    public String formatYValue(float y, int h) {
        return null;
    }

    @Override
    public String formatItem(Point data) {
        return data != null ? data.formatDate() : null;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint);
        drawDateLabels(canvas, paint, width, height);
        drawYAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        drawGrid(canvas, paint, width, height);
        drawSeries(canvas, paint, getItemSpacing(width), height);
    }

    @Override
    public void onBindValue(int index, Object value) {
        // The cast is unchecked, so value must be a List of StockData.RatioItem. A null or empty
        // list leaves the old points and ranges in place, and the date labels are rebuilt from
        // them.
        List<StockData.RatioItem> values = (List<StockData.RatioItem>) value;
        if (values != null && !values.isEmpty()) {
            // The extremes start at opposite ends of the double range so the first item sets both;
            // prices 5, 8, 6 give secondMin 5 and secondMax 8.
            maxValue = -Double.MAX_VALUE;
            minValue = Double.MAX_VALUE;
            secondMax = -Double.MAX_VALUE;
            secondMin = Double.MAX_VALUE;
            visibleData.clear();
            for (StockData.RatioItem v : values) {
                // Null entries are skipped, so visibleData can be shorter than the input and later
                // indices shift down.
                if (v == null) {
                    continue;
                }
                Point p = new Point();
                p.date = v.date;
                p.volume = v.volume;
                p.ratio = v.ratio;
                // amount is price times volume, for example 12.5 × 1000 = 12500, and only the
                // tooltip reads it.
                p.amount = v.price * p.volume;
                p.price = v.price;
                maxValue = Math.max(maxValue, p.ratio);
                minValue = Math.min(minValue, p.ratio);
                secondMax = Math.max(secondMax, p.price);
                secondMin = Math.min(secondMin, p.price);
                visibleData.add(p);
            }
        }
        // 更新日期
        updateDateRange();
    }

    /**
     * 画图例
     */
    private void drawLegend(Canvas canvas, Paint paint) {
        // 第一步：计算图例文本的基线位置
        paint.setTextSize(ChartDimens.getTitleTextSize(context));
        Paint.FontMetrics fm = paint.getFontMetrics(); // 字体度量（包含文本真实高度、基线偏移）
        // 容器底部Y坐标 = -topMargin
        float textContainerBottom = -topMargin;
        // 字体基线偏移：baseline = 容器底部 - (ascent - top)
        float textBaseline = textContainerBottom - (fm.ascent - fm.top);

        // The title size is used only to measure the baseline; the legend text itself uses the
        // smaller label size.
        paint.setTextSize(ChartDimens.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        // The baseline is negative, so both legend texts sit above y = 0, outside the plot; the
        // price text starts at plotRect.right, over the right-hand labels.
        String left = context.getString(InfoStrings.ratioLabel);
        String right = context.getString(InfoStrings.priceLabel);

        // 第二步：在基线处绘制文本
        canvas.drawText(left, 0, textBaseline, paint);
        canvas.drawText(right, plotRect.right, textBaseline, paint);
    }

    /**
     * 画日期
     */
    private void drawDateLabels(Canvas canvas, Paint paint, int w, int h) {
        paint.setTextSize(ChartDimens.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        // There are no labels before any data is bound, and then nothing is drawn.
        if (labelTexts.isEmpty()) {
            return;
        }
        for (int i = 0; i < labelTexts.size(); i++) {
            String text = labelTexts.get(i);
            paint.getTextBounds(text, 0, text.length(), SharedDrawing.sharedRect);
            // Each label sits below the plot bottom h by its own height plus labelOffset.
            float y = h + SharedDrawing.sharedRect.height() + labelOffset;
            // Only the first and last labels are drawn; the last is moved left by its own width so
            // it ends at plotRect.right.
            if (i == 0) {
                canvas.drawText(text, plotRect.left, y, paint);
            } else if (i == labelTexts.size() - 1) {
                canvas.drawText(text, plotRect.right - SharedDrawing.sharedRect.width(), y, paint);
            }
        }

    }

    /**
     * 画网格
     */
    private void drawGrid(Canvas canvas, Paint paint, int w, int h) {
        // Six bands give seven lines, from y = 0 to y = h inclusive, on the same heights as the
        // tick labels.
        final int count = 6;
        float yStep = h / (float) count;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i <= count; i++) {
            float y = i * yStep;
            canvas.drawLine(0, y, w, y, paint);
        }
    }

    /**
     * 画y轴刻度：左右两侧的刻度等高
     */
    private void drawYAxisLabels(Canvas canvas, Paint paint, int height) {
        // count must stay equal to drawGrid's so that each label lands on a grid line.
        int count = 6;
        float yStep = height / (float) count;
        double stepL = (maxValue - minValue) / count;
        double stepR = (secondMax - secondMin) / count;
        int ypadding = ChartDimens.getAxisLabelPadding(context);
        paint.setColor(theme.getAxisTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i <= count; i++) {
            // The last tick uses minValue directly instead of max - 6 × step; a range from 4 to 10
            // has step 1 and gives 10, 9, … 5, 4.
            double valueL = i < count ? maxValue - i * stepL : minValue;
            float y = i * yStep;
            double valueR = i < count ? (secondMax - i * stepR) : secondMin;
            // Ratio labels get two decimals and a percent sign, e.g. 3.456 gives "3.46%";
            // String.format uses the default locale.
            String text1 = String.format("%.2f", valueL) + "%";
            String text2 = QuoteUtils.formatValue(valueR, 2);
            // If either text in a row is longer than six characters, both texts in that row use
            // the small size.
            if (text1.length() > 6 || text2.length() > 6) {
                paint.setTextSize(ChartDimens.getSmallLabelTextSize(context));
            } else {
                paint.setTextSize(ChartDimens.getLabelTextSize(context));
            }
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.getTextBounds(text1, 0, text1.length(), SharedDrawing.sharedRect);
            // The right-aligned text ends ypadding left of the plot, and adding half the text
            // height roughly centres it on the grid line.
            canvas.drawText(text1, plotRect.left - ypadding, y + SharedDrawing.sharedRect.height() / 2, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds(text2, 0, text2.length(), SharedDrawing.sharedRect);
            // The left-aligned price text starts ypadding right of the plot edge.
            canvas.drawText(text2, plotRect.right + ypadding, y + SharedDrawing.sharedRect.height() / 2, paint);
        }
    }

    /**
     * Pixels per price unit, e.g. prices 5 to 8 on 300 px give 100 px per unit; a flat range
     * returns 0, so every price point maps to y = 0 instead of dividing by zero.
     */
    private double getScale(int h) {
        double deltaY = secondMax - secondMin;
        return deltaY != 0 ? h / deltaY : 0f;
    }

    /**
     * 画折线1， 2
     */
    private void drawSeries(Canvas canvas, Paint paint, float gap, int height) {
        paint.setStrokeWidth(3);
        // yPositions gets the x of each ratio point, one per item, in data order.
        yPositions.clear();
        float x = 0;
        // The ratio line uses the base class scale for maxValue/minValue, while the price line
        // below uses getScale.
        double scale = scaleValue(height);
        PointF lastPoint = new PointF();
        paint.setColor(lineColor1);
        int size = visibleData.size();
        for (int i = 0; i < size; i++) {
            Point item = visibleData.get(i);
            // y is measured down from the top, so maxValue maps to y = 0 and lower ratios map
            // lower on screen.
            float y = (float) ((maxValue - item.ratio) * scale);
            // On the first item lastPoint is the point itself, so the first segment has zero
            // length instead of starting at the origin.
            if (i == 0) {
                lastPoint.set(x, y);
            }
            canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
            lastPoint.set(x, y);
            yPositions.add(x);
            x += gap;
        }

        // The price line is skipped when its range is 0 at both ends, which includes the field
        // defaults before any non-empty bind.
        if (secondMax == secondMin && secondMax == 0) {
            return;
        }
        // x is reset so that each price point shares its x with the matching ratio point.
        x = 0;
        scale = getScale(height);
        PointF lastPoint2 = new PointF();
        paint.setColor(lineColor2);
        int size2 = visibleData.size();
        for (int i = 0; i < size2; i++) {
            Point item = visibleData.get(i);
            float y = (float) ((secondMax - item.price) * scale);
            if (i == 0) {
                lastPoint2.set(x, y);
            }
            canvas.drawLine(lastPoint2.x, lastPoint2.y, x, y, paint);
            lastPoint2.set(x, y);
            x += gap;
        }
    }

    /**
     * 更新日期
     */
    private void updateDateRange() {
        // labelTexts ends with either zero labels or two: the first and last dates.
        labelTexts.clear();
        if (!visibleData.isEmpty()) {
            labelTexts.add(visibleData.get(0).formatDate());
            labelTexts.add(visibleData.get(visibleData.size() - 1).formatDate());
        }
    }

    @Override
    public void drawXAxisTag(Canvas canvas, Paint paint, float x) {
        // The base tag is drawn first, and the tooltip box is painted over it.
        super.drawXAxisTag(canvas, paint, x);
        if (visibleData.isEmpty()) {
            return;
        }
        // count is one less than findIndex's result, and Math.max clamps it to 0; pre is null only
        // when count is not below the list size.
        int count = findIndex(visibleData, plotRect.width()) - 1;
        DualLineChart.Point pre = count < visibleData.size() ? visibleData.get(Math.max(0, count)) : null;
        DualLineChart.Point info = getItemAt(visibleData, plotRect.width());
        if (info == null) {
            return;
        }
        // Six rows in label/value pairs: even indices hold labels and odd indices hold values.
        String[] texts = {
                context.getString(InfoStrings.amountLabel),
                NumberFormatter.formatWithUnit(info.amount, 2),
                context.getString(InfoStrings.ratioLabel),
                NumberFormatter.formatDecimal(info.ratio, 2) + "%",
                context.getString(InfoStrings.priceLabel),
                QuoteUtils.formatValue(info.price, 2)
        };
        int normalColor = theme.getTooltipTextColor(context);
        // Label rows keep the tooltip text colour, and only the value rows get value-based
        // colours; the price is compared with pre's price, or with 0 when pre is null.
        int[] color = new int[6];
        Arrays.fill(color, normalColor);
        color[1] = QuoteColorUtil.getColorByValue(context, info.amount);
        color[3] = QuoteColorUtil.getColorByValue(context, info.ratio);
        color[5] = QuoteColorUtil.getColorByChange(context, info.price, pre == null ? 0 : pre.price);
        int bgColor = ContextCompat.getColor(context, ColorIds.tooltipBackground);
        // Fixed box height in pixels for the six rows.
        int lineHeight = 290;
        /* 找到最宽的label */
        String maxLengthLabel = "";
        int maxWidth = 0;
        for (int i = 0; i < 6; i++) {
            paint.getTextBounds(texts[i], 0, texts[i].length(), SharedDrawing.sharedRect);
            if (SharedDrawing.sharedRect.width() > maxWidth) {
                maxWidth = SharedDrawing.sharedRect.width();
                maxLengthLabel = texts[i];
            }
        }
        // The widest text is measured again so sharedRect holds its bounds for the box width; if
        // every text is empty, the box is 24 px wide.
        paint.getTextBounds(maxLengthLabel, 0, maxLengthLabel.length(), SharedDrawing.sharedRect);

        int paddingHori = 12;
        float margin = 12 * 2f;
        float maxTagWidth = SharedDrawing.sharedRect.width() + 2 * paddingHori;

        float offset = x - plotRect.left;
        float endPos = offset + maxTagWidth + margin;
        // If the box plus the 24 px margin would pass the plot width, it flips to the left of x;
        // with width 600, offset 500 and tag width 120, 500 + 120 + 24 = 644 > 600, so startX is
        // 356.
        boolean overflowRight = endPos > plotRect.width();

        // The box is centred vertically in the plot.
        int startY = plotRect.height() / 2 - lineHeight / 2;
        float startX = overflowRight ? offset - maxTagWidth - margin : offset + margin;
        float endX = startX + maxTagWidth;
        float endY = startY + lineHeight;

        paint.setColor(bgColor);
        canvas.drawRect(startX, startY, endX, endY, paint);

        paint.setColor(theme.getTooltipBorderColor(context));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(startX, startY, endX, endY, paint);
        // The style is set back to FILL so the later text and any later shapes are not drawn as
        // outlines.
        paint.setStyle(Paint.Style.FILL);
        // posY adds up the text heights, while startY grows by 18 px before label rows and 12 px
        // before value rows; each baseline is their sum.
        float posY = 0;
        for (int i = 0; i < 6; i++) {
            String text = texts[i];
            paint.getTextBounds(text, 0, text.length(), SharedDrawing.sharedRect);
            posY += SharedDrawing.sharedRect.height();
            startY += i % 2 == 0 ? 1.5 * paddingHori : paddingHori; // 偶数行间距为1.5倍
            paint.setColor(color[i]);
            canvas.drawText(texts[i], startX + paddingHori, posY + startY, paint);
        }
    }

    /**
     * One bound item; formatDate splits an eight-digit date 4-2-2 with dots, so 12345678 becomes
     * "1234.56.78".
     */
    public class Point {

        int date;
        long volume;
        float ratio;
        double amount;
        double price;

        private String formatDate() {
            String strDate = String.valueOf(date);
            if (strDate.length() == 8) {
                return strDate.substring(0, 4) + "." + strDate.substring(4, 6) + "." + strDate.substring(6, 8);
            }
            return "--";
        }

    }
}
