/*
 * Draws a chart with one bar per item for volume and a price line over the same x slots, each
 * scaled on its own range: volume by the inherited maxValue/minValue and price by
 * priceMax/priceMin. onBindValue turns the bound list into Entry items, finds both ranges in one
 * pass and rebuilds the start and end date labels; the draw callbacks then read that state.
 * onDrawBase paints the grid, bars and line, onDrawMain paints the legend, the date labels and
 * only the top and bottom y labels, and drawXAxisTag overlays a four-row tooltip.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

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
 * 柱状图加价格折线
 */
public class VolumeBarChart extends AbstractIndexDrawer<VolumeBarChart.Entry> {

    /**
     * Price range, kept apart from the inherited volume range so the line has its own scale; it
     * stays 0 until the first non-empty bind.
     */
    private double priceMax, priceMin;
    private int topMargin;// 图例的上边距
    private int labelOffset;// x轴刻度偏移
    private int lineColor;
    private int barColor1;

    /**
     * Colours and pixel sizes are read from resources once and reused on every frame.
     */
    public VolumeBarChart(Context context, AbstractChartRenderer.Callback callback) {
        super(context, callback, 1, 0);
        barColor1 = ContextCompat.getColor(context, ColorIds.seriesColor1);
        lineColor = ContextCompat.getColor(context, ColorIds.seriesColor2);
        topMargin = context.getResources().getDimensionPixelSize(DrawableIds.legendTopMargin);
        labelOffset = context.getResources().getDimensionPixelSize(DrawableIds.dateLabelOffset);
    }

    @Override
    public float getItemSpacing(int w) {
        final int count = Math.max(30, visibleData.size());
        // Dividing by count, not count - 1, gives each bar a full slot; 30 items in 300 px get 10
        // px slots, and at least 30 slots are always used.
        return w / (float) count;
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    @Override
    public String formatYValue(float y, int h) {
        // Returns no y text; the axis labels are built in drawYAxisLabels.
        return null;
    }

    @Override
    public String formatItem(Entry data) {
        // formatDate gives "--" for any date that is not eight digits long.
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
        // The slot width is worked out once and shared by the bars and the line, so their x
        // positions match.
        float itemWidth = getItemSpacing(width);
        drawGrid(canvas, paint, width, height);
        drawBarsAndLine(canvas, paint, itemWidth, height);
    }

    @Override
    public void onBindValue(int index, Object value) {
        // The cast is unchecked, so value must be a List of StockData.VolumeItem. A null or empty
        // list keeps the old entries and ranges, and the date labels are rebuilt from them.
        List<StockData.VolumeItem> values = (List<StockData.VolumeItem>) value;
        if (values != null && !values.isEmpty()) {
            // The extremes start at opposite ends of the double range so the first item sets both;
            // volumes 300, 900, 500 give minValue 300 and maxValue 900.
            maxValue = -Double.MAX_VALUE;
            minValue = Double.MAX_VALUE;
            priceMax = -Double.MAX_VALUE;
            priceMin = Double.MAX_VALUE;
            visibleData.clear();
            for (StockData.VolumeItem v : values) {
                // Null entries are skipped, so visibleData can be shorter than the input.
                if (v == null) {
                    continue;
                }
                Entry p = new Entry();
                p.date = v.date;
                p.volume = v.volume;
                p.ratio = v.ratio;
                p.price = v.price;
                maxValue = Math.max(maxValue, p.volume);
                minValue = Math.min(minValue, p.volume);
                priceMax = Math.max(priceMax, p.price);
                priceMin = Math.min(priceMin, p.price);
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

        // The title size is used only for measuring the baseline; the legend draws in the label
        // size.
        paint.setTextSize(ChartDimens.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        // The baseline is negative, so the legend sits above y = 0, outside the plot; the price
        // text starts at plotRect.right.
        String left = context.getString(InfoStrings.volumeLabel);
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
        // There are no labels before any data is bound.
        if (labelTexts.isEmpty()) {
            return;
        }
        for (int i = 0; i < labelTexts.size(); i++) {
            String text = labelTexts.get(i);
            paint.getTextBounds(text, 0, text.length(), SharedDrawing.sharedRect);
            // Labels sit below the plot bottom by their own height plus labelOffset.
            float y = h + SharedDrawing.sharedRect.height() + labelOffset;
            // Only the first and last labels are drawn; the last is moved left by its width so it
            // ends at plotRect.right.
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
        // Six bands give seven lines from y = 0 to y = h, on the same heights used for the tick
        // labels.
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
     * 画y轴刻度：只画最上和最下两档，左右两侧等高
     */
    private void drawYAxisLabels(Canvas canvas, Paint paint, int height) {
        int count = 6;
        float yStep = height / (float) count;
        double stepL = (maxValue - minValue) / count;
        double stepR = (priceMax - priceMin) / count;
        int ypadding = ChartDimens.getAxisLabelPadding(context);
        paint.setColor(theme.getAxisTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i <= count; i++) {
            // Only i = 0 and i = 6 pass, so one label pair is drawn at the top and one at the
            // bottom.
            if (!(i == 0 || i == count)) {
                continue;
            }
            // The top row shows maxValue and the bottom row shows minValue directly.
            double valueL = i < count ? maxValue - i * stepL : minValue;
            float y = i * yStep;
            double valueR = i < count ? (priceMax - i * stepR) : priceMin;
            // Volume labels use no decimals; price labels use two.
            String text1 = NumberFormatter.formatWithUnit(valueL, 0);
            String text2 = QuoteUtils.formatValue(valueR, 2);
            // If either text is longer than six characters, both texts in that row use the small
            // size.
            if (text1.length() > 6 || text2.length() > 6) {
                paint.setTextSize(ChartDimens.getSmallLabelTextSize(context));
            } else {
                paint.setTextSize(ChartDimens.getLabelTextSize(context));
            }
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.getTextBounds(text1, 0, text1.length(), SharedDrawing.sharedRect);
            // The right-aligned text ends ypadding left of the plot; adding half the text height
            // roughly centres it on the line.
            canvas.drawText(text1, plotRect.left - ypadding, y + SharedDrawing.sharedRect.height() / 2, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds(text2, 0, text2.length(), SharedDrawing.sharedRect);
            canvas.drawText(text2, plotRect.right + ypadding, y + SharedDrawing.sharedRect.height() / 2, paint);
        }
    }

    /**
     * Pixels per price unit, e.g. prices 10 to 14 on 200 px give 50; a flat range returns 0, so
     * every point maps to y = 0.
     */
    private double getScale(int h) {
        double deltaY = priceMax - priceMin;
        return deltaY != 0 ? h / deltaY : 0f;
    }

    /**
     * 画柱状图和折线
     */
    private void drawBarsAndLine(Canvas canvas, Paint paint, float gap, int height) {
        // yPositions gets the centre x of each bar, one per item.
        yPositions.clear();
        double scale = scaleValue(height);
        RectF sharedRect = new RectF();
        // The first bar centre is half of slot width plus bar offset in from x = 0.
        float x = (gap + theme.getBarOffset(context)) / 2f;
        // y0 is the bars' common bottom: the y of max(0, minValue) clamped to 0 or more. With
        // volumes 200 to 1000, y0 = 800 × scale, so the smallest bar has zero height.
        float y0 = (float) Math.max(0, (maxValue - Math.max(0, minValue)) * scale);
        paint.setColor(barColor1);
        int size = visibleData.size();
        for (int i = 0; i < size; i++) {
            Entry item = visibleData.get(i);
            float y = (float) ((maxValue - item.volume) * scale);
            // Each bar's colour comes from its own volume, which replaces the colour set just
            // above.
            int color = QuoteUtils.getColorForValue(context, item.volume);
            paint.setColor(color);
            paint.setStrokeWidth(1);
            // Half of gap / 2, so each bar fills half its slot, centred on x.
            float halfWidth = gap / 4f;
            sharedRect.set(x - halfWidth, y0, x + halfWidth, y);
            canvas.drawRect(sharedRect, paint);
            yPositions.add(x);
            x += gap;
        }

        // The price line is skipped when its range is 0 at both ends, which includes the field
        // defaults before any bind.
        if (priceMax == priceMin && priceMax == 0) {
            return;
        }
        // The line starts at the same x as the first bar so each point sits on its bar's centre.
        x = (gap + theme.getBarOffset(context)) / 2f;
        scale = getScale(height);
        PointF lastPoint = new PointF();
        paint.setColor(lineColor);
        paint.setStrokeWidth(3);
        int size2 = visibleData.size();
        for (int i = 0; i < size2; i++) {
            Entry item = visibleData.get(i);
            float y = (float) ((priceMax - item.price) * scale);
            // The first segment runs from the point to itself, so the line does not start at the
            // origin.
            if (i == 0) {
                lastPoint.set(x, y);
            }
            canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
            lastPoint.set(x, y);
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
        super.drawXAxisTag(canvas, paint, x);
        if (visibleData.isEmpty()) {
            return;
        }
        // pre is the item before the found one, clamped to index 0, and it is null only when count
        // is not below the list size.
        int count = findIndex(visibleData, plotRect.width()) - 1;
        VolumeBarChart.Entry pre = count < visibleData.size() ? visibleData.get(Math.max(0, count)) : null;
        VolumeBarChart.Entry info = getItemAt(visibleData, plotRect.width());
        if (info == null) {
            return;
        }
        // Four rows in label/value pairs: even indices hold labels and odd indices hold values.
        String[] texts = {
                context.getString(InfoStrings.volumeLabel),
                NumberFormatter.formatWithUnit(info.volume, 2), context.getString(InfoStrings.priceLabel),
                QuoteUtils.formatValue(info.price, 2),
        };
        int normalColor = theme.getTooltipTextColor(context);
        int[] color = new int[4];
        Arrays.fill(color, normalColor);
        color[1] = QuoteColorUtil.getColorByValue(context, info.volume);
        // The price row compares with pre's price, or with 0 when pre is null.
        color[3] = QuoteColorUtil.getColorByChange(context, info.price, pre == null ? 0 : pre.price);
        int bgColor = ContextCompat.getColor(context, ColorIds.tooltipBackground);
        // Fixed box height in pixels for four rows.
        int lineHeight = 200;
        String maxLengthLabel = "";
        int maxWidth = 0;
        for (int i = 0; i < 4; i++) {
            paint.getTextBounds(texts[i], 0, texts[i].length(), SharedDrawing.sharedRect);
            if (SharedDrawing.sharedRect.width() > maxWidth) {
                maxWidth = SharedDrawing.sharedRect.width();
                maxLengthLabel = texts[i];
            }
        }
        // The widest text is measured again so its width sets the box: width plus 12 px on each
        // side.
        paint.getTextBounds(maxLengthLabel, 0, maxLengthLabel.length(), SharedDrawing.sharedRect);

        int paddingHori = 12;
        float margin = 12 * 2f;
        float maxTagWidth = SharedDrawing.sharedRect.width() + 2 * paddingHori;

        float offset = x - plotRect.left;
        float endPos = offset + maxTagWidth + margin;
        // If the box plus the 24 px margin would pass the plot width, it is placed to the left of
        // x instead.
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
        // The style goes back to FILL after the border stroke so the text is filled.
        paint.setStyle(Paint.Style.FILL);
        // posY adds up the text heights, while startY grows by 18 px before label rows and 12 px
        // before value rows; each baseline is their sum.
        float posY = 0;
        for (int i = 0; i < 4; i++) {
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
    public class Entry {

        int date;
        double volume;
        double ratio;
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
