/*
 * Draws a line chart of price, and optionally an average, from grouped point data, with grid
 * lines, value and percent labels, time labels and a header. onBindMarkersAt must run first: it
 * flattens every MflowRankData group into visibleData and computes the value range and the percent
 * range against the group base value. onDrawBase then scales the average and price lines from
 * maxValue, and onDrawMain draws the header and y-axis labels with the x origin shifted to the
 * plot's left edge. The header shows either the title and code, or the selected point's time and
 * code, followed by a row with price, percent change and change. Both line drawers share the
 * lastPoint scratch vertex.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.chart.R;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Callback;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Coordinate;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.List;

/**
 * Renderer whose point type is DataPoint; it starts with flag value 3L, and setParentChart can
 * replace that.
 */
public final class ChartRenderer extends AbstractIndexDrawer<ChartRenderer.DataPoint> {
    /**
     * Chosen once in the constructor; selects between the two-row compact header and the inline
     * header, and between the two x-axis label styles.
     */
    private boolean compactLayout = false;

    /**
     * Pixel sizes read once from dimension resources in the constructor.
     */
    private int primaryTextSize;
    private int secondaryTextSize;
    private int valueTextSize;
    private int labelTextSize;
    private int topPadding;
    private int bottomPadding;
    private int horizontalGap;
    private int minHeaderWidth;

    /**
     * Colors resolved once from resources; the line and y-label colors come from theme instead.
     */
    private int primaryTextColor;
    private int secondaryTextColor;
    private int axisTextColor;

    /**
     * Set by onBindValue and used only as a fallback for the title and code when parentChart has
     * none.
     */
    private StockQuote quote;

    /**
     * Fractional change of maxValue and minValue relative to the last base value seen; both stay 0
     * when there is no data or the base is invalid.
     */
    private double maxRate;
    private double minRate;

    /**
     * Scratch vertex reused by both line drawers; each one resets it before drawing, so it never
     * carries state between lines.
     */
    private PointF lastPoint = new PointF();

    public ChartRenderer(Context context, Callback callback, int position, boolean compactLayout) {
        // 3L is the default flag set; setParentChart narrows it to 1L for some quote types.
        super(context, callback, position, 3L);

        this.compactLayout = compactLayout;

        Resources res = context.getResources();
        primaryTextSize = res.getDimensionPixelSize(R.dimen.upc_title_text_size);
        secondaryTextSize = res.getDimensionPixelSize(R.dimen.upc_header_text_size);
        labelTextSize = res.getDimensionPixelSize(R.dimen.upc_text_size_label_size);
        topPadding = res.getDimensionPixelSize(R.dimen.upc_top_padding);
        bottomPadding = res.getDimensionPixelSize(R.dimen.upc_bottom_padding);
        horizontalGap = res.getDimensionPixelSize(R.dimen.upc_horizontal_padding_small);
        minHeaderWidth = res.getDimensionPixelSize(R.dimen.upc_min_header_width);
        valueTextSize = res.getDimensionPixelSize(R.dimen.upc_global_letter_text_size);

        primaryTextColor = ContextCompat.getColor(context, R.color.upc_chart_base_text_primary);
        secondaryTextColor = ContextCompat.getColor(context, R.color.upc_chart_base_text_secondary);
        axisTextColor = ContextCompat.getColor(context, R.color.upc_chart_base_text_line_alt);
    }

    @Override
    public String formatYValue(float yValue, int index) {
        // Maps a fraction of index back into the value range, e.g. max 12, min 10, yValue 1, index
        // 4 gives 12 - 2 * 1 / 4 = 11.5, formatted with the callback's precision.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * yValue / index, callback.getPrecise());
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int index, int top) {
        // Save and restore keep the translation from leaking into drawing that follows on the same
        // canvas.
        int restoreCount = canvas.save();
        // Moves only x to the plot's left edge, so header and label x positions are relative to
        // the plot; y is unchanged.
        canvas.translate(plotRect.left, 0);

        drawInfoHeader(canvas, paint, index);
        drawYAxisLabels(canvas, paint, index, top);

        canvas.restoreToCount(restoreCount);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // Spacing and scale are computed once and shared by both lines so their points line up.
        final float itemSpacing = getItemSpacing(width);
        final double scale = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawHorizontalGridLines(canvas, paint, width, height);
        // The average line is drawn before the price line, so the price line paints over it where
        // they cross.
        if (isFlag2Set()) {
            drawAverageLine(canvas, paint, visibleData, itemSpacing, scale);
        }
        if (isFlag0Set()) {
            drawPriceLine(canvas, paint, visibleData, yPositions, itemSpacing, scale);
        }
        // Compact layout labels the break with one time; the other layout joins the two times
        // around the break with a slash.
        if (compactLayout) {
            drawXAxisLabels(canvas, paint, itemSpacing, width, height);
        } else {
            drawXAxisLabelsSplit(canvas, paint, itemSpacing, width, height);
        }
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public void onBindValue(int index, Object attachment) {
        this.quote = (StockQuote) attachment;
    }

    @Override
    public boolean setParentChart(StockQuote quote) {
        super.setParentChart(quote);
        // Index-type quotes and type 18 get flag value 1L and all others 3L, which changes which
        // flag checks in this class pass.
        setFlags((quote != null && (MarketTypeUtils.isIndexType(quote.type) || quote.type == 18)) ? 1L : 3L);
        return true;
    }

    @Override
    public void onBindMarkersAt(int index, List<MflowRankData> dataList) {
        // The superclass runs first, then labels are built, before the point list is rebuilt.
        super.onBindMarkersAt(index, dataList);
        buildLabels(dataList);

        // Range starts inverted at -MAX/MAX so the first point sets both ends.
        visibleData.clear();
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        maxRate = 0;
        minRate = 0;

        // Starts as the parent's previous close, or 0 with no parent, and is replaced by each
        // group's base, so the last non-null group decides the rates.
        double lastClose = parentChart != null ? parentChart.preClosePrice : 0d;
        boolean hasData = false;
        if (dataList != null) {
            for (MflowRankData data : dataList) {
                // Groups without points are skipped and do not change lastClose.
                if (data == null || data.points == null) {
                    continue;
                }
                lastClose = data.baseValue;
                // Marks the first point of each group so both line drawers break the line between
                // groups.
                boolean isFirst = true;
                for (MflowRankData.QuotePoint p : data.points) {
                    DataPoint dp = new DataPoint();
                    dp.isFirst = isFirst;
                    isFirst = false;
                    dp.time = data.time;
                    dp.code = p.code;
                    dp.price = p.price;
                    dp.average = p.average;
                    // Each point keeps its own group's base, which the header uses to compute
                    // change and percent change.
                    dp.prevClose = lastClose;
                    visibleData.add(dp);

                    maxValue = Math.max(maxValue, p.price);
                    minValue = Math.min(minValue, p.price);

                    // Averages widen the range only when flag 2 is set and the value is valid,
                    // matching when the average line is drawn.
                    if (isFlag2Set() && !MathUtil.isInvalid(p.average)) {
                        maxValue = Math.max(maxValue, p.average);
                        minValue = Math.min(minValue, p.average);
                    }

                    if (!hasData) {
                        hasData = true;
                    }
                }
            }
        }

        // With no points the range collapses to lastClose, and the next step pads it.
        if (!hasData) {
            maxValue = minValue = lastClose;
            maxRate = minRate = 0;
        }

        // A flat range is padded on both sides so the scale never divides by zero, e.g. 10 and 10
        // become 10.05 and 9.95.
        if (MathUtil.isEqualWithPrecision(maxValue, minValue, callback.getPrecise())) {
            maxValue += 0.05000000074505806;
            minValue -= 0.05000000074505806;
        }

        // Example: lastClose 10, max 10.5, min 9.8 gives maxRate 0.05 and minRate -0.02.
        if (!MathUtil.isInvalid(lastClose)) {
            maxRate = (maxValue - lastClose) / lastClose;
            minRate = (minValue - lastClose) / lastClose;
        }
    }

    @Override
    protected void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // Without time ranges no vertical lines are drawn.
        if (timeRanges == null) {
            return;
        }

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1f);

        float pos = 0f;
        final float itemSpacing = getItemSpacing(width);
        // Draws length + 1 lines, one at the left and one after each range, each range being (end
        // - start) * itemSpacing wide; e.g. two ranges of 120 items at spacing 2 give lines at 0,
        // 240 and 480.
        for (int i = 0, count = timeRanges.length + 1; i < count; i++) {
            canvas.drawLine(pos, 0f, pos, height, paint);
            if (i < timeRanges.length) {
                pos += (timeRanges[i][1] - timeRanges[i][0]) * itemSpacing;
            }
        }
    }

    private void drawHorizontalGridLines(Canvas canvas, Paint paint, int width, int height) {
        if (timeRanges == null) {
            return;
        }
        // Three lines at 0, half and full height mark the top, middle and bottom.
        final float h = height / 2f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1f);
        float pos = 0f;
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(0f, pos, width, pos, paint);
            pos += h;
        }
    }

    private void drawYAxisLabels(Canvas canvas, Paint paint, int width, int axisHeight) {
        // With no data, labels would show the sentinel range, so none are drawn.
        if (visibleData.isEmpty()) {
            return;
        }

        paint.setTextSize(ChartDimens.getTextSize(context));
        int margin = ChartDimens.getTextPadding(context);
        final int precise = callback.getPrecise();

        String maxRateStr = NumberFormatter.formatPercent(maxRate, true);
        String minRateStr = NumberFormatter.formatPercent(minRate, true);
        String midRateStr = NumberFormatter.formatPercent((maxRate + minRate) / 2, true);
        // One text height, taken from the max rate string, positions all three rows.
        paint.getTextBounds(maxRateStr, 0, maxRateStr.length(), SharedDrawing.sharedRect);
        int textHeight = SharedDrawing.sharedRect.height();

        // Top row shows max, middle shows the midpoint, bottom shows min; values are left-aligned
        // and rates right-aligned inside the margin.
        paint.setColor(theme.getHighColor(context));
        float posY = margin + textHeight;
        canvas.drawText(NumberFormatter.format(maxValue, precise), margin, posY, paint);
        canvas.drawText(maxRateStr, width - margin - paint.measureText(maxRateStr), posY, paint);

        paint.setColor(theme.getMidColor(context));
        // Centers the middle baseline between the first text height and the axis height.
        posY = (textHeight + axisHeight) / 2f;
        canvas.drawText(NumberFormatter.format((maxValue + minValue) / 2, precise), margin, posY, paint);
        canvas.drawText(midRateStr, width - margin - paint.measureText(midRateStr), posY, paint);


        paint.setColor(theme.getLowColor(context));
        posY = axisHeight - margin;
        canvas.drawText(NumberFormatter.format(minValue, precise), margin, posY, paint);
        canvas.drawText(minRateStr, width - margin - paint.measureText(minRateStr), posY, paint);
    }

    private void drawAverageLine(Canvas canvas, Paint paint, List<DataPoint> points, float itemSpacing, double scaleValue) {
        // Reset so a previous draw's vertex is never connected to.
        lastPoint.set(0f, 0f);
        paint.setColor(theme.getAverageColor(context));
        paint.setStrokeWidth(3f);

        // No segment is drawn until a valid average is found; the flag clears at each group start,
        // but an invalid average does not clear it, so the line bridges across it.
        boolean initialized = false;
        float t = 0f;
        for (int i = 0, count = points.size(); i < count; i++) {
            DataPoint point = points.get(i);
            if (point == null) {
                continue;
            }

            if (point.isFirst) {
                initialized = false;
            }
            float vy = 0f;
            if (!MathUtil.isInvalid(point.average)) {
                // Subtracting from maxValue puts the highest value at y 0 and larger values higher
                // on screen.
                vy = (float) ((maxValue - point.average) * scaleValue);
                if (initialized) {
                    canvas.drawLine(lastPoint.x, lastPoint.y, t, vy, paint);
                }
                lastPoint.set(t, vy);
                initialized = true;
            }

            // x advances for every non-null point even when its average is invalid, so it stays
            // aligned with the price line.
            t += itemSpacing;
        }
    }

    private void drawPriceLine(Canvas canvas, Paint paint, List<DataPoint> points, List<Float> cps, float itemSpacing, double scaleValue) {
        lastPoint.set(0f, 0f);
        paint.setColor(theme.getPriceColor(context));
        paint.setStrokeWidth(2.5f);
        // The list is emptied and refilled with the x position of every non-null point, in draw
        // order.
        cps.clear();

        float t = 0f;
        for (int i = 0, count = points.size(); i < count; i++) {
            DataPoint point = points.get(i);
            if (point == null) {
                continue;
            }

            float vy = (float) ((maxValue - point.price) * scaleValue);
            // The first point of a group starts a new line rather than joining the previous group.
            if (!point.isFirst) {
                canvas.drawLine(lastPoint.x, lastPoint.y, t, vy, paint);
            }
            lastPoint.set(t, vy);
            cps.add(t);
            t += itemSpacing;
        }
    }

    private void drawXAxisLabels(Canvas canvas, Paint paint, float itemSpacing, int width, int height) {
        if (timeRanges == null || timeRanges.length == 0) {
            return;
        }

        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(axisTextColor);
        // Text is centered vertically in a band below the chart whose height equals the header's.
        float y = height + headerRect.height() / 2f;

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting this font-metric midpoint from y centers the glyphs on y instead of resting
        // them on it.
        float textCenter = (fm.descent + fm.ascent) / 2F;
        String text = MarketDrawUtils.formatTime(timeRanges[0][0]);
        canvas.drawText(text, 0, y - textCenter, paint);
        text = MarketDrawUtils.formatTime(timeRanges[timeRanges.length - 1][1]);
        canvas.drawText(text, width - paint.measureText(text), y - textCenter, paint);

        // The break label is centered on the boundary after the first range and only exists when
        // there are at least two ranges.
        if (timeRanges.length > 1) {
            text = MarketDrawUtils.formatTime(timeRanges[0][1]);
            canvas.drawText(text, (timeRanges[0][1] - timeRanges[0][0]) * itemSpacing - paint.measureText(text) / 2F, y - textCenter, paint);
        }
    }

    private void drawXAxisLabelsSplit(Canvas canvas, Paint paint, float itemSpacing, int width, int height) {
        if (timeRanges == null || timeRanges.length == 0) {
            return;
        }

        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(axisTextColor);
        float y = height + headerRect.height() / 2f;

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textCenter = (fm.descent + fm.ascent) / 2F;
        String text = MarketDrawUtils.formatTime(timeRanges[0][0]);
        canvas.drawText(text, 0, y - textCenter, paint);
        text = MarketDrawUtils.formatTime(timeRanges[timeRanges.length - 1][1]);
        canvas.drawText(text, width - paint.measureText(text), y - textCenter, paint);

        if (timeRanges.length > 1) {
            // Shows the end of the first range and the start of the second, joined by a slash.
            text = MarketDrawUtils.formatTime(timeRanges[0][1]) + "/" + MarketDrawUtils.formatTime(timeRanges[1][0]);
            canvas.drawText(text, (timeRanges[0][1] - timeRanges[0][0]) * itemSpacing - paint.measureText(text) / 2F, y - textCenter, paint);
        }
    }

    private void drawInfoHeader(Canvas canvas, Paint paint, int index) {
        // A negative result leaves point null, and the header then shows "--" placeholders with
        // zero change.
        int pos = findIndex(visibleData, index);
        DataPoint point = pos < 0 ? null : visibleData.get(pos);
        double dif = 0d, difRate = 0d;
        if (point != null) {
            dif = point.price - point.prevClose;
            // Percent change falls back to 0 when the base is invalid.
            difRate = MathUtil.isInvalid(point.prevClose) ? 0 : dif / point.prevClose;
        }

        // Uses the parent's precision for the value row, or 2 digits when there is no parent.
        final int digits = this.parentChart == null ? 2 : this.parentChart.precision;

        if (compactLayout) {
            drawHeaderCompact(canvas, paint, point, dif, difRate, digits, index);
        } else {
            drawHeaderInline(canvas, paint, point, dif, difRate, digits, index);
        }
    }

    private void drawHeaderInline(Canvas canvas, Paint paint, DataPoint point, double dif, double difRate, int digits, int mainHeight) {
        float nextX = 0f, baseY = -contentRect.height() / 2f;
        // When not touchable the header shows title and code; otherwise it shows the selected
        // point's time and code.
        if (!callback.isTouchable()) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(primaryTextSize);
            paint.setColor(primaryTextColor);
            float textCenter = CommonUtils.getTextCenterOffset(paint);
            String text = getTitle();
            // Titles longer than six characters are cut to six plus "...".
            if (text.length() > 6) {
                text = text.substring(0, 6) + "...";
            }
            canvas.drawText(text, nextX, baseY - textCenter, paint);
            nextX += paint.measureText(text) + horizontalGap;

            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(secondaryTextSize);
            paint.setColor(secondaryTextColor);
            textCenter = CommonUtils.getTextCenterOffset(paint);
            text = getSubtitle();
            canvas.drawText(text, nextX, baseY - textCenter, paint);
            nextX += paint.measureText(text) + horizontalGap;
        } else {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(primaryTextSize);
            paint.setColor(primaryTextColor);
            float textCenter = CommonUtils.getTextCenterOffset(paint);
            String text = point != null && point.time != 0 ? CommonUtils.formatIntTime(point.time) : "--";
            if (TextUtils.isEmpty(text)) {
                text = "--";
            }
            canvas.drawText(text, nextX, baseY - textCenter, paint);
            nextX += paint.measureText(text) + horizontalGap;

            text = point != null && point.code != 0 ? MarketDrawUtils.formatTime(point.code) : "--";
            if (TextUtils.isEmpty(text)) {
                text = "--";
            }
            canvas.drawText(text, nextX, baseY - textCenter, paint);
            nextX += paint.measureText(text) + horizontalGap;
        }
        // The value row starts no earlier than minHeaderWidth, so it stays aligned whatever the
        // title width.
        nextX = Math.max(minHeaderWidth, nextX);
        drawValueRow(canvas, paint, point, dif, difRate, digits, mainHeight, nextX, baseY);
    }

    private void drawHeaderCompact(Canvas canvas, Paint paint, DataPoint point, double dif, double difRate, int digits, int mainHeight) {
        // Compact layout uses two rows: the title row at -topPadding and the value row at
        // -bottomPadding, starting at x 0.
        float nextX = 0f, baseY = -topPadding;
        if (!callback.isTouchable()) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(primaryTextSize);
            paint.setColor(primaryTextColor);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textCenter = (fm.descent + fm.ascent) / 2;
            String text = getTitle();
            if (text.length() > 6) {
                text = text.substring(0, 6) + "...";
            }
            canvas.drawText(text, nextX, baseY - textCenter, paint);
            nextX += paint.measureText(text) + horizontalGap;

            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(secondaryTextSize);
            paint.setColor(secondaryTextColor);
            fm = paint.getFontMetrics();
            textCenter = (fm.descent + fm.ascent) / 2;
            text = getSubtitle();
            canvas.drawText(text, nextX, baseY - textCenter, paint);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(primaryTextSize);
            paint.setColor(primaryTextColor);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textCenter = (fm.descent + fm.ascent) / 2;
            String text = point != null && point.time != 0 ? CommonUtils.formatIntTime(point.time) : "--";
            if (TextUtils.isEmpty(text)) {
                text = "--";
            }
            canvas.drawText(text, nextX, baseY - textCenter, paint);
            nextX += paint.measureText(text) + horizontalGap;

            text = point != null && point.code != 0 ? MarketDrawUtils.formatTime(point.code) : "--";
            if (TextUtils.isEmpty(text)) {
                text = "--";
            }
            canvas.drawText(text, nextX, baseY - textCenter, paint);
        }

        baseY = -bottomPadding;
        drawValueRow(canvas, paint, point, dif, difRate, digits, mainHeight, 0f, baseY);
    }

    private void drawValueRow(Canvas canvas, Paint paint, DataPoint point, double dif, double difRate, int digits, int width, float nextX, float baseY) {
        paint.setTypeface(Typeface.DEFAULT);
        // Color follows the sign of the change from the base.
        paint.setColor(QuoteColorUtil.getColorByValue(context, dif));
        String[] texts = new String[3];
        // A missing point, or any empty formatted string, is shown as "--".
        texts[0] = point != null ? NumberFormatter.format(point.price, digits) : null;
        texts[1] = point == null ? "--" : NumberFormatter.formatPercent(difRate, true);
        texts[2] = point == null ? "--" : NumberFormatter.format(dif, digits);

        if (TextUtils.isEmpty(texts[0])) {
            texts[0] = "--";
        }
        if (TextUtils.isEmpty(texts[1])) {
            texts[1] = "--";
        }
        if (TextUtils.isEmpty(texts[2])) {
            texts[2] = "--";
        }

        float textExtraGap = valueTextSize;
        // fitTextSize receives both sizes and the free width; when it returns a coordinate, x is
        // the text size and y the gap; otherwise the label size and a gap equal to valueTextSize
        // are used.
        Coordinate coordinate = MarketDrawUtils.fitTextSize(paint, texts, labelTextSize, valueTextSize, width - nextX);
        if (coordinate != null) {
            paint.setTextSize(coordinate.x);
            textExtraGap = coordinate.y;
        } else {
            paint.setTextSize(labelTextSize);
        }

        float textCenter = CommonUtils.getTextCenterOffset(paint);
        // Price, percent and change are drawn left to right, each followed by the gap.
        for (int i = 0; i < texts.length; i++) {
            canvas.drawText(texts[i], nextX, baseY - textCenter, paint);
            nextX += paint.measureText(texts[i]) + textExtraGap;
        }
    }

    /**
     * One flattened point; isFirst marks a group start, and prevClose is that group's base value.
     */
    static final class DataPoint {
        boolean isFirst;
        int time;
        short code;
        double price;
        double average;
        double prevClose;
    }

    /**
     * Prefers the parent's name, then the bound quote's name, and otherwise returns "--".
     */
    private String getTitle() {
        String title = null;
        if (parentChart != null && !TextUtils.isEmpty(parentChart.name)) {
            title = parentChart.name;
        }
        if (TextUtils.isEmpty(title) && quote != null && !TextUtils.isEmpty(quote.name)) {
            title = quote.name;
        }
        return TextUtils.isEmpty(title) ? "--" : title;
    }

    /**
     * Same fallback order as getTitle, applied to the code.
     */
    private String getSubtitle() {
        String title = null;
        if (parentChart != null && !TextUtils.isEmpty(parentChart.code)) {
            title = parentChart.code;
        }
        if (TextUtils.isEmpty(title) && quote != null && !TextUtils.isEmpty(quote.code)) {
            title = quote.code;
        }
        return TextUtils.isEmpty(title) ? "--" : title;
    }
}
