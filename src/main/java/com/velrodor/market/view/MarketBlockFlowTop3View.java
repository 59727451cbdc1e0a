/*
 * Draws a small bar chart of net inflow for a list of blocks, with names under a baseline and each
 * value above its bar. setData copies each entry's name and net inflow into FlowItem objects,
 * records the largest absolute value and invalidates. onDraw spaces the bars for six slots and
 * then either draws labels plus scaled bars, up or down by sign, or, when there is no data,
 * placeholder bars whose heights come from an integer array resource.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.quote.data.model.BlockFlowData;
import com.velrodor.resources.ArrayIds;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.ImageIds;
import com.velrodor.sdk.marketui.chart.ChartDimens;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块资金流向的柱状图视图
 */
public class MarketBlockFlowTop3View extends View {
    private ChartDimens themeHelper = new ChartDimens();
    private Paint paint;

    private Drawable neutralBar;
    private Drawable upBar;
    private Drawable downBar;

    private int[] barValues; // 无数据时占位柱子的高度
    private int bottomMargin;
    private int barWidth;
    private int edgePadding;

    private int chartMaxHeight; // 图表的最大高度
    /**
     * Largest entry of barValues, used to scale the placeholders so that the tallest one reaches
     * chartMaxHeight.
     */
    private int maxBarValue; // 柱子的最大值
    private int labelColor;
    private int valueTextColor;
    private int valueTextOffset;

    private List<FlowItem> items = new ArrayList<>(6);
    /**
     * Recomputed by each setData call; chartMaxHeight divided by it gives the pixels per unit in
     * drawValues.
     */
    private double maxAbsValue; // 数据的最大绝对值

    public MarketBlockFlowTop3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketBlockFlowTop3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = context.getResources();
        barValues = resources.getIntArray(ArrayIds.blockColors);
        for (int v : barValues) {
            maxBarValue = Math.max(maxBarValue, v);
        }

        neutralBar = ContextCompat.getDrawable(context, ImageIds.placeholderBar);
        upBar = ContextCompat.getDrawable(context, ImageIds.upBar);
        downBar = ContextCompat.getDrawable(context, ImageIds.downBar);
        bottomMargin = context.getResources().getDimensionPixelOffset(DrawableIds.blockFlowBarWidth);
        barWidth = context.getResources().getDimensionPixelOffset(DrawableIds.blockFlowBarWidth);
        edgePadding = context.getResources().getDimensionPixelOffset(DrawableIds.blockFlowEdgePadding);
        chartMaxHeight = context.getResources().getDimensionPixelOffset(DrawableIds.blockFlowChartHeight);
        labelColor = ContextCompat.getColor(context, ColorIds.blockFlowLabel);
        valueTextColor = ContextCompat.getColor(context, ColorIds.blockFlowValue);
        valueTextOffset = ChartDimens.getValueTextOffset(getContext());

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setData(List<BlockFlowData> dataList) {
        items.clear();
        // Reset so that the maximum reflects only the new list; a null or empty list leaves no
        // items, and onDraw then shows placeholders.
        maxAbsValue = 0;
        if (dataList != null && !dataList.isEmpty()) {
            for (BlockFlowData info : dataList) {
                FlowItem item = new FlowItem();
                item.name = info.name;
                item.value = info.netInflow;
                items.add(item);
                double value = info.netInflow;
                if (value < 0) {
                    value = -value;
                }
                // For example, inflows of 3e8 and -5e8 give a maximum of 5e8, so the negative bar
                // is the tallest.
                maxAbsValue = CommonUtils.maxOf(maxAbsValue, value);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The spacing assumes six bars with five gaps between the edge paddings; e.g. width 600,
        // bar 40 and padding 20 give (600 - 240 - 40) / 5 = 64.
        int gap = (width - barWidth * 6 - edgePadding * 2) / 5;
        if (items.isEmpty()) {
            drawPlaceholderBars(canvas, width, height, gap);
        } else {
            drawLabels(canvas, width, height, gap);
            drawValues(canvas, height, gap);
        }
    }

    private void drawValues(Canvas canvas, int height, int gap) {
        int left = edgePadding;
        int bottom = height - bottomMargin - 1;
        // If every value is 0 the divisor is 0 and the scale is infinite, which is where the NaN
        // handled below comes from.
        float scale = chartMaxHeight / (float) maxAbsValue;
        paint.setColor(valueTextColor);
        paint.setTextSize(ChartDimens.getValueTextSize(getContext()));
        for (int i = 0; i < items.size(); i++) {
            Drawable drawable = upBar;
            double value = items.get(i).value;
            double absValue = value;
            if (value < 0) {
                drawable = downBar;
                absValue = -value;
            }
            double barHeight = scale * absValue;
            // Bars are at least 2 px tall so that tiny values stay visible; e.g. a chart height of
            // 200 and a maximum of 5e8 give a value of -2.5e8 a 100 px downBar.
            barHeight = Math.max(barHeight, 2);

            int top = (int) (bottom - barHeight);
            // A bar reaching the top edge is clamped at the top edge; a NaN height (all values 0)
            // still collapses the bar.
            if (top <= 0) {
                top = Double.isNaN(barHeight) ? bottom : 0;
            }
            drawable.setBounds(left, top, left + barWidth, bottom);
            drawable.draw(canvas);

            // Shown in units of 100 million with two decimals, e.g. -250000000 gives -2.50, and
            // drawn centred above the bar top.
            String valueStr = NumberFormatter.formatDecimal(value / 1_0000_0000.0, 2);
            float textWidth = paint.measureText(valueStr, 0, valueStr.length());
            canvas.drawText(valueStr, left + barWidth / 2 - textWidth / 2.0f, top - valueTextOffset, paint);

            left += barWidth + gap;
        }
    }

    private void drawPlaceholderBars(Canvas canvas, int width, int height, int gap) {
        if (barValues == null || barValues.length == 0) {
            return;
        }
        paint.setStrokeWidth(1);
        paint.setColor(themeHelper.getGridColor(getContext()));
        canvas.drawLine(0, height - bottomMargin, width, height - bottomMargin, paint);
        int left = edgePadding;
        int bottom = height - bottomMargin - 1;
        // For example, placeholder values 3 and 6 with a chart height of 120 give 20 px per unit,
        // so bars of 60 and 120 px.
        float scale = chartMaxHeight / (float) maxBarValue;
        for (int value : barValues) {
            float barHeight = value * scale;
            barHeight = Math.max(barHeight, 2);

            int top = (int) (bottom - barHeight);
            neutralBar.setBounds(left, top, left + barWidth, bottom);
            neutralBar.draw(canvas);

            left += barWidth + gap;
        }
    }

    private void drawLabels(Canvas canvas, int width, int height, int gap) {
        paint.setStrokeWidth(1);
        paint.setColor(themeHelper.getGridColor(getContext()));
        canvas.drawLine(0, height - bottomMargin, width, height - bottomMargin, paint);

        paint.setColor(labelColor);
        paint.setTextSize(ChartDimens.getLabelTextSize(getContext()));
        int left = edgePadding;
        for (FlowItem item : items) {
            String label = item.name;
            // Names over five characters are cut to their first four plus "...", while a
            // five-character name is kept whole.
            if (!TextUtils.isEmpty(label) && label.length() > 5) {
                label = label.substring(0, 4) + "...";
            }
            float textWidth = paint.measureText(label, 0, label.length());
            // Labels sit 3 px above the view's bottom edge, centred under the same slot that
            // drawValues uses for that index, since both start at edgePadding and step by barWidth
            // plus gap.
            canvas.drawText(label, left + barWidth / 2 - textWidth / 2.0f, height - 3, paint);
            left += barWidth + gap;
        }
    }

    /**
     * Holds one bar's label and its signed net inflow; the sign picks the up or down drawable.
     */
    final class FlowItem {
        String name;
        double value;
    }
}
