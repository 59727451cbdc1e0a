/*
 * Draws each visible sample's label kind as a number. Up labels go under the sample's second
 * value, and down labels go over its first value. Kind 9 gets a coloured circle with the number
 * centred inside it, while every other kind is drawn as plain text offset from the point. setData
 * fills the samples, and draw resolves each one's stock data by key over the viewport window.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.lib.res.ResDimen;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * Draws the label number of each sample; kind 9 is drawn inside a circle.
 */
public class LabelRenderer extends BaseIndicator<LabelRenderer.LabelSample> {

    private int upColor;
    private int downCircleColor;
    private int upCircleColor;
    private int upTextColor;
    private int downTextColor;
    /**
     * This is the pixel gap between a plain label and the point it is attached to.
     */
    private int textOffset;
    /**
     * This radius is used both to size the circle and to shift it so that its edge touches the
     * point.
     */
    private int circleRadius;

    public LabelRenderer(Context context, IndicatorConfig config, int panelIndex) {
        super(context, config, panelIndex);

        upColor = ContextCompat.getColor(context, ChartColors.labelTextColor);
        upCircleColor = ContextCompat.getColor(context, ChartColors.labelUpCircleColor);
        downCircleColor = ContextCompat.getColor(context, ChartColors.labelDownCircleColor);
        upTextColor = ContextCompat.getColor(context, ChartColors.labelUpTextColor);
        downTextColor = ContextCompat.getColor(context, ChartColors.labelDownTextColor);
        textOffset = context.getResources().getDimensionPixelSize(ResDimen.labelTextOffset);
        circleRadius = context.getResources().getDimensionPixelSize(ResDimen.labelCircleRadius);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float cellWidth, double unitValueHeight, int widthMargin, int heightMargin) {
        // With no stock data the method returns before it reads the viewport or the samples.
        if (stockData.size() == 0) {
            return;
        }

        float halfCellWidth = cellWidth / 2;
        int startPos = viewport.getDisplayStartIndex();
        int endPos = viewport.getDisplayEndIndex();
        for (int i = startPos; i < endPos; ++i) {
            LabelSample sample = samples.get(i);
            StockData data = stockData.get(sample.key);
            // Samples without stock data or without a label draw nothing and leave no gap marker.
            if (data == null || data.label == null) {
                continue;
            }
            float left = (i - startPos) * cellWidth;
            // Both values are mapped to y pixels with the same formula, measured downward from the
            // panel top.
            float first = (float) ((viewport.getMaxValue() - sample.first) * unitValueHeight);
            float second = (float) ((viewport.getMaxValue() - sample.second) * unitValueHeight);

            // The drawn text is just the decimal kind, so kind 9 shows "9" and kind 12 shows "12".
            String label = String.valueOf(data.label.kind);
            // Kind 9 uses its own text size because its text has to fit inside the circle.
            if (data.label.kind == 9) {
                paint.setTextSize(ChartDimens.getCircleLabelTextSize(context));
            } else {
                paint.setTextSize(ChartDimens.getLabelTextSize(context));
            }
            int len = label.length();
            Rect textBounds = SharedDrawing.sharedRect;
            // The shared rect is overwritten on every call, so its bounds are valid only for this
            // label.
            paint.getTextBounds(label, 0, len, textBounds);

            // The up flag is checked first, so a label flagged both ways is drawn as up only; a
            // label with neither flag draws nothing.
            if (data.label.up) {
                if (data.label.kind == 9) {
                    paint.setColor(upCircleColor);
                    // The circle's centre sits one radius below second, so the top of the circle
                    // touches the point.
                    canvas.drawCircle(left + halfCellWidth, circleRadius + second, circleRadius, paint);
                    paint.setColor(upTextColor);
                    // A baseline at the circle centre plus half the text height centres the digits
                    // vertically in the circle.
                    canvas.drawText(label, left + halfCellWidth - textBounds.width() / 2.0F, second + circleRadius + textBounds.height() / 2.0F, paint);
                } else {
                    paint.setColor(upColor);
                    // A baseline at second + text height + textOffset puts the top of the text
                    // textOffset pixels below the point.
                    canvas.drawText(label, left + halfCellWidth - textBounds.width() / 2.0F, second + textBounds.height() + textOffset, paint);
                }
            } else if (data.label.down) {
                if (data.label.kind == 9) {
                    paint.setColor(downCircleColor);
                    // The circle's centre sits one radius above first, so the bottom of the circle
                    // touches the point.
                    canvas.drawCircle(left + halfCellWidth, first - circleRadius, circleRadius, paint);
                    paint.setColor(downTextColor);
                    canvas.drawText(label, left + halfCellWidth - textBounds.width() / 2.0F, first - circleRadius + textBounds.height() / 2.0F, paint);
                } else {
                    paint.setColor(upColor);
                    // A baseline at first - textOffset puts the bottom of the text textOffset
                    // pixels above the point.
                    canvas.drawText(label, left + halfCellWidth - textBounds.width() / 2.0F, first - textOffset, paint);
                }
            }
        }
    }

    @Override
    public void setData(List<Quote> quotes) {
        super.setData(quotes);
        // A null list returns before clearing, so the samples from the previous call are kept.
        if (quotes == null) {
            return;
        }
        samples.clear();
        for (int i = 0; i < quotes.size(); ++i) {
            Quote quote = quotes.get(i);
            LabelSample sample = new LabelSample();
            sample.key = quote.stockId;
            sample.first = quote.first;
            sample.second = quote.second;
            samples.add(sample);
        }
    }

    final class LabelSample {
        int key;
        double first;
        double second;
    }
}
