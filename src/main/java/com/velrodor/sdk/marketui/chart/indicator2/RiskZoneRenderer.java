/*
 * Draws a main line plus a set of horizontal risk levels, with shaded bands and labelled zones,
 * over a price chart. setData builds one Slot per non-null quote, holding a key into stockMap and
 * a hidden flag; every lookup skips hidden slots and slots whose StockData has no levels.
 * getValueRange widens the vertical range to cover the visible main-line values and the seven
 * levels from latestLevels(), the newest levels in the last 120 slots. drawFillBands and
 * drawRiskLevels use those same levels, so the bands and lines line up. Every y is
 * (parentChart.getMaxValue() - value) * scale, so larger values sit higher; slot i sits at x =
 * itemWidth / 2 + itemWidth * (i - display start).
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.lib.res.ResDimen;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * 乾坤线与顶底风险区指标的绘制。
 */
public class RiskZoneRenderer extends BaseIndicator<RiskZoneRenderer.Slot> {

    /**
     * Dash pattern for the five inner level lines: 8dp drawn, then a 12dp gap, repeated. It is
     * built once here and set on the shared paint only while those lines are drawn.
     */
    private DashPathEffect dashEffect;
    /** 文本大小 */
    private int textSize;
    /** 文本边距 */
    private int labelPadding;
    /** 线宽 */
    private int lineWidth;
    /** 粗线宽 */
    private int thickLineWidth;
    /** 上一个绘制点 */
    private PointF lastPoint = new PointF();

    /**
     * Colour of the main line, the top and bottom level lines, and the vertical marker with its
     * ticks.
     */
    private int lineColor;
    /**
     * The upper band fades from this colour at the top level to fillColorMiddle at the middle
     * level. The lower band fades from fillColorMiddle to fillColorBottom at the bottom level.
     */
    private int fillColorTop;
    private int fillColorMiddle;
    private int fillColorBottom;

    /**
     * Reads every size and colour from resources once, so the draw methods only read fields.
     */
    public RiskZoneRenderer(Context context, IndicatorConfig config, int index) {
        super(context, config, index);
        Resources res = context.getResources();
        textSize = res.getDimensionPixelSize(ResDimen.indicator_text_size);
        labelPadding = res.getDimensionPixelSize(ResDimen.indicator_text_padding);
        lineWidth = res.getDimensionPixelSize(ResDimen.indicator_line_width);
        thickLineWidth = res.getDimensionPixelSize(ResDimen.indicator_thick_line_width);
        lineColor = ContextCompat.getColor(context, ChartColors.indicator_line);

        fillColorTop = ContextCompat.getColor(context, ChartColors.risk_zone_top);
        fillColorMiddle = ContextCompat.getColor(context, ChartColors.risk_zone_middle);
        fillColorBottom = ContextCompat.getColor(context, ChartColors.risk_zone_bottom);

        // DashPathEffect takes an even-length array of on/off lengths; writing the pair twice
        // draws the same pattern as a single pair.
        int dashLen = DisplayUtils.dp2px(8f);
        int dashGap = DisplayUtils.dp2px(12f);
        dashEffect = new DashPathEffect(new float[] { dashLen, dashGap, dashLen, dashGap }, 0);
    }

    /**
     * Scans only the visible slots [start, end) for mainLine, so end must not exceed slots.size().
     * Max starts at -Double.MAX_VALUE and min at Double.MAX_VALUE, so the first value replaces
     * both. Example: visible mainLine values 10.2 and 11.0, with the latest levels spanning 9.5 to
     * 12.8, give max 12.8 and min 9.5.
     */
    @Override
    public ValueRange getValueRange() {
        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;
        int start = parentChart.getDisplayStartIndex();
        int end = parentChart.getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Slot s = slots.get(i);
            StockData d = s == null ? null : !s.hidden ? stockMap.get(s.key) : null;
            StockData.Levels level = d == null ? null : d.levels;
            if (level != null) {
                maxValue = MathUtil.max(maxValue, level.mainLine);
                minValue = MathUtil.min(minValue, d.levels.mainLine);
            }
        }

        // 最近120条数据中最后一条有效的风险位数据. With no levels at all, max stays
        // -Double.MAX_VALUE and min stays Double.MAX_VALUE.
        StockData.Levels riskLevel = latestLevels();
        // These levels count even when their slot is scrolled out of view, because the bands and
        // lines are drawn across the last 120 slots.
        if (riskLevel != null) {
            maxValue = MathUtil.max(maxValue, riskLevel.top, riskLevel.alert, riskLevel.watch, riskLevel.middle, riskLevel.focus, riskLevel.lowBuy, riskLevel.bottom);
            minValue = MathUtil.min(minValue, riskLevel.top, riskLevel.alert, riskLevel.watch, riskLevel.middle, riskLevel.focus, riskLevel.lowBuy, riskLevel.bottom);
        }
        return new ValueRange(maxValue, minValue);
    }

    /**
     * Bands are drawn in the background pass, so the lines and labels from draw sit over them.
     */
    @Override
    public void drawBackground(Canvas canvas, Paint paint, float itemWidth, double scale, int width, int height) {
        drawFillBands(canvas, paint, itemWidth, scale);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double scale, int width, int height) {
        // The main line is drawn first, then the level lines and labels on top of it.
        drawMainLine(canvas, paint, itemWidth, scale);
        drawRiskLevels(canvas, paint, itemWidth, scale);
    }

    /**
     * Shows the levels of the slot at index itself, not latestLevels(). An index outside the list
     * falls back to the last slot. An empty list, a hidden slot or missing levels gives "--" for
     * every value.
     */
    @Override
    public LegendData getLegend(int index, int digits) {
        Slot s = index >= 0 && index < slots.size() ? slots.get(index) : null;
        s = s == null && !slots.isEmpty() ? slots.get(slots.size() - 1) : s;
        StockData d = s == null ? null : !s.hidden ? stockMap.get(s.key) : null;
        String[] values = new String[4];
        int index0 = 0;
        values[index0++] = "乾坤线:" + (d == null || d.levels == null ? "--" : NumberFormatter.format(d.levels.mainLine, digits));
        values[index0++] = "顶:" + (d == null || d.levels == null ? "--" : NumberFormatter.format(d.levels.top, digits));
        values[index0++] = "险:" + (d == null || d.levels == null ? "--" : NumberFormatter.format(d.levels.alert, digits));
        values[index0++] = "预:" + (d == null || d.levels == null ? "--" : NumberFormatter.format(d.levels.watch, digits));
        // Colours pair with the values by position: main line, top, alert, watch.
        int[] colors = {
                0xFFFF8500,
                0xFF6297FF,
                0xFF00B2FF,
                0xFF30D8CE
        };
        return new LegendData(values, colors);
    }

    /**
     * Hides the last slotCount slots instead of removing them, so slot indices and the display
     * range stay valid. A slotCount above the size clamps to the first slot, and zero or a
     * negative count hides nothing. Example: 10 slots with slotCount 3 hides slots 7, 8 and 9.
     */
    @Override
    public void clearValues(int slotCount) {
        for (int i = Math.max(0, slots.size() - slotCount); i < slots.size(); i++) {
            Slot slot = slots.get(i);
            slot.hidden = true;
        }
    }

    @Override
    public void setData(List<Quote> quotes) {
        // Clearing first means null or empty input leaves no slots, so later lookups find nothing.
        slots.clear();
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        for (Quote q : quotes) {
            // Null quotes are skipped, so a slot's index is lower than its quote's index whenever
            // an earlier quote is null.
            if (q != null) {
                Slot s = new Slot();
                s.key = q.key;
                s.hidden = false;
                slots.add(s);
            }
        }
    }

    /**
     * Searches backward through at most the last 120 slots for the newest levels; null if none.
     */
    private StockData.Levels latestLevels() {
        // The loop stops at index size - 120 or at 0, whichever is higher, and passes over hidden
        // slots and slots without levels. Example: with 300 slots it checks 299 down to 180.
        for (int i = slots.size() - 1; i >= 0 && i >= slots.size() - 120; i--) {
            Slot s = slots.get(i);
            StockData d = s == null ? null : !s.hidden ? stockMap.get(s.key) : null;
            StockData.Levels level = d == null ? null : d.levels;
            if (level != null) {
                return level;
            }
        }
        return null;
    }

    /**
     * 绘制最近120条数据范围内的背景色带。
     */
    private void drawFillBands(Canvas canvas, Paint paint, float itemWidth, double scale) {
        float halfItemWidth = itemWidth / 2f;
        int startIndex = parentChart.getDisplayStartIndex();
        int endIndex = parentChart.getDisplayEndIndex();
        // 最后一条有效的风险位数据, the same one getValueRange uses.
        StockData.Levels riskLevel = latestLevels();
        if (riskLevel != null) {
            // Only the top, middle and bottom levels shape the bands; drawRiskLevels draws lines
            // for the rest.
            float top = (float)((parentChart.getMaxValue() - riskLevel.top) * scale);
            float risk = (float)((parentChart.getMaxValue() - riskLevel.middle) * scale);
            float bottom = (float)((parentChart.getMaxValue() - riskLevel.bottom) * scale);

            // The bands span slot indices [size - 120, size), and the test draws them only when
            // that span overlaps the visible range [startIndex, endIndex). Example: 350 slots,
            // start 200 and itemWidth 10 give startX 5 + 10 * 30 = 305 and endX 5 + 10 * 150 =
            // 1505. With fewer than 120 slots, startIndex2 is negative and startX falls left of
            // slot 0.
            int startIndex2 = slots.size() - 120;
            int endIndex2 = slots.size();
            if (startIndex2 < endIndex && endIndex2 > startIndex) {
                paint.setStyle(Paint.Style.FILL);
                float startX = halfItemWidth + itemWidth * (startIndex2 - startIndex);
                // Each gradient runs vertically between the rectangle's two edges; CLAMP holds the
                // end colours beyond them.
                paint.setShader(new LinearGradient(0, top, 0, risk, fillColorTop, fillColorMiddle, Shader.TileMode.CLAMP));
                float endX = halfItemWidth + itemWidth * (endIndex2 - startIndex);
                canvas.drawRect(startX, top, endX, risk, paint);
                paint.setShader(new LinearGradient(0, risk, 0, bottom, fillColorMiddle, fillColorBottom, Shader.TileMode.CLAMP));
                canvas.drawRect(startX, risk, endX, bottom, paint);
                // The paint is shared, so the shader is cleared here; otherwise later strokes and
                // text would be painted with the gradient.
                paint.setShader(null);
            }
        }
    }

    /**
     * 绘制乾坤线。
     */
    private void drawMainLine(Canvas canvas, Paint paint, float itemWidth, double scale) {
        // With no stock data there is nothing to look up, so the paint's stroke settings are left
        // unchanged.
        if (stockMap.size() == 0) {
            return;
        }
        float halfItemWidth = itemWidth / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);

        int startIndex = parentChart.getDisplayStartIndex();
        int endIndex = parentChart.getDisplayEndIndex();
        // isFirst stops the first point with levels from drawing a segment, so the stale lastPoint
        // from an earlier draw is never joined in. Slots without levels are skipped, and the next
        // valid point is joined straight to the last one, bridging the gap.
        for (int i = startIndex, isFirst = 1; i < endIndex; i++) {
            Slot s = slots.get(i);
            StockData d = s == null ? null : !s.hidden ? stockMap.get(s.key) : null;
            StockData.Levels level = d == null ? null : d.levels;
            if (level == null) {
                continue;
            }
            float x = halfItemWidth + itemWidth * (i - startIndex);
            float y = (float)((parentChart.getMaxValue() - level.mainLine) * scale);
            if (isFirst == 1) {
                isFirst = 0;
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
            }
            lastPoint.set(x, y);
        }
    }

    /**
     * 绘制风险位水平线及区域文字。
     */
    private void drawRiskLevels(Canvas canvas, Paint paint, float itemWidth, double scale) {
        float halfItemWidth = itemWidth / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(textSize);

        int startIndex = parentChart.getDisplayStartIndex();
        int endIndex = parentChart.getDisplayEndIndex();
        // 最后一条有效的风险位数据, as in drawFillBands, so the lines align with the bands.
        StockData.Levels riskLevel = latestLevels();
        if (riskLevel != null) {
            // Each level maps to y with the same formula as the bands, so the top, middle and
            // bottom lines fall on the band edges.
            float topLine = (float)((parentChart.getMaxValue() - riskLevel.top) * scale);
            float riskLine = (float)((parentChart.getMaxValue() - riskLevel.alert) * scale);
            float preLine = (float)((parentChart.getMaxValue() - riskLevel.watch) * scale);
            float middleLine = (float)((parentChart.getMaxValue() - riskLevel.middle) * scale);
            float focusLine = (float)((parentChart.getMaxValue() - riskLevel.focus) * scale);
            float buyLine = (float)((parentChart.getMaxValue() - riskLevel.lowBuy) * scale);
            float bottomLine = (float)((parentChart.getMaxValue() - riskLevel.bottom) * scale);

            int startIndex2 = slots.size() - 120;
            int endIndex2 = slots.size();
            // Same overlap test and x span as drawFillBands.
            if (startIndex2 < endIndex && endIndex2 > startIndex) {
                // 绘制横向区间线
                paint.setColor(lineColor);
                paint.setStrokeWidth(lineWidth);
                float startX = halfItemWidth + itemWidth * (startIndex2 - startIndex);
                float endX = halfItemWidth + itemWidth * (endIndex2 - startIndex);
                canvas.drawLine(startX, topLine, endX, topLine, paint);
                canvas.drawLine(startX, bottomLine, endX, bottomLine, paint);

                // The dashed lines use fixed colours; the alert and watch colours match the last
                // two legend colours. The path effect is cleared afterwards, so the vertical
                // marker and its ticks draw solid.
                paint.setPathEffect(dashEffect);
                paint.setColor(0xFF00B2FF);
                canvas.drawLine(startX, riskLine, endX, riskLine, paint);
                paint.setColor(0xFF30D8CE);
                canvas.drawLine(startX, preLine, endX, preLine, paint);
                paint.setColor(0xFF9D9D9D);
                canvas.drawLine(startX, middleLine, endX, middleLine, paint);
                paint.setColor(0xFFFFBA07);
                canvas.drawLine(startX, focusLine, endX, focusLine, paint);
                paint.setColor(0xFFFF8500);
                canvas.drawLine(startX, buyLine, endX, buyLine, paint);
                paint.setPathEffect(null);
            }

            // The vertical marker stands at slot size - 30 and is drawn only when that slot is
            // visible. Example: 350 slots put it at slot 320, which shows when startIndex <= 320 <
            // endIndex.
            int startIndex3 = slots.size() - 30;
            if (startIndex3 >= startIndex && startIndex3 < endIndex) {
                // 绘制纵向标记线
                paint.setColor(lineColor);
                paint.setStrokeWidth(thickLineWidth);
                float lineX = halfItemWidth + itemWidth * (startIndex3 - startIndex);
                canvas.drawLine(lineX, topLine, lineX, bottomLine, paint);
                paint.setStrokeWidth(lineWidth);
                // Ticks across the marker are measured in item widths. The alert and lowBuy ticks
                // run 8 slots left to 20 right, watch and focus 8 left to 10 right, and middle 1
                // left to 5 right.
                canvas.drawLine(lineX - 8 * itemWidth, riskLine, lineX + 20 * itemWidth, riskLine, paint);
                canvas.drawLine(lineX - 8 * itemWidth, preLine, lineX + 10 * itemWidth, preLine, paint);
                canvas.drawLine(lineX - 1 * itemWidth, middleLine, lineX + 5 * itemWidth, middleLine, paint);
                canvas.drawLine(lineX - 8 * itemWidth, focusLine, lineX + 10 * itemWidth, focusLine, paint);
                canvas.drawLine(lineX - 8 * itemWidth, buyLine, lineX + 20 * itemWidth, buyLine, paint);

                // 绘制区域文字
                paint.setStyle(Paint.Style.FILL);
                // getTextBounds overwrites the shared rect with the bounds of 风险区 alone, and that
                // size places all five labels. Each label is right-aligned to lineX - labelPadding
                // when it matches that width, and its baseline sits labelPadding plus the text
                // height below its line. The middle level gets no label.
                Rect rect = SharedDrawing.sharedRect;
                paint.getTextBounds("风险区", 0, 3, rect);
                canvas.drawText("风险区",lineX - labelPadding - rect.width(), topLine + labelPadding + rect.height(), paint);
                canvas.drawText("警戒区",lineX - labelPadding - rect.width(), riskLine + labelPadding + rect.height(), paint);
                canvas.drawText("观察区",lineX - labelPadding - rect.width(), preLine + labelPadding + rect.height(), paint);
                canvas.drawText("关注区",lineX - labelPadding - rect.width(), focusLine + labelPadding + rect.height(), paint);
                canvas.drawText("低吸区",lineX - labelPadding - rect.width(), buyLine + labelPadding + rect.height(), paint);
            }
        }
    }

    /**
     * One entry per quote: key looks up the quote's StockData in stockMap, and hidden, set by
     * clearValues, makes every lookup treat the slot as empty.
     */
    public static final class Slot {
        int key;
        boolean hidden = false;
    }
}
