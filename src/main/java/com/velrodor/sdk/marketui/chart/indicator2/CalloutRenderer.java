/*
 * Draws, for each visible sample whose key resolves to stock data, a callout icon with its bottom
 * edge at heightMargin, a label centred over that icon, and a dashed connector running from the
 * sample's second value down to the top centre of the icon. setData rebuilds the sample list from
 * quotes, and draw then walks the viewport's display window of that list. setData must therefore
 * run before draw can find samples for the visible indices.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * Draws a labelled icon at the bottom of the chart for each sample, joined to the sample by a dashed line.
 */
public class CalloutRenderer extends BaseIndicator<CalloutRenderer.CalloutSample> {

    /**
     * The label colour is fixed to white; it is not read from resources like the connector colour.
     */
    private int textColor = Color.WHITE;
    private int pathColor;
    /**
     * Decoded on the first draw that reaches a sample with data, then reused for every later
     * sample and frame.
     */
    private Bitmap icon;

    public CalloutRenderer(Context context, IndicatorConfig config, int panelIndex) {
        super(context, config, panelIndex);

        pathColor = ContextCompat.getColor(context, ChartColors.calloutLineColor);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float cellWidth, double unitValueHeight, int widthMargin, int heightMargin) {
        // With no stock data there is nothing to draw, so the method returns before it reads the
        // viewport.
        if (stockData.size() == 0) {
            return;
        }

        float halfCellWidth = cellWidth / 2;
        // This stroke width is what the dashed connector is drawn with; the paint is shared, so
        // the width stays set after this method.
        paint.setStrokeWidth(3);
        int startPos = viewport.getDisplayStartIndex();
        int endPos = viewport.getDisplayEndIndex();
        // The start index is inclusive and the end index exclusive, so samples must hold at least
        // endPos entries.
        for (int i = startPos; i < endPos; ++i) {
            CalloutSample sample = samples.get(i);
            StockData data = stockData.get(sample.key);
            if (data == null) {
                continue;
            }
            // The x position is relative to the first displayed cell; for example, i = startPos +
            // 2 with 10px cells gives left = 20.
            float left = (i - startPos) * cellWidth;
            // Values map to y pixels downward from the top of the panel; a max of 110, a value of
            // 100 and 2px per unit give y = 20.
            float second = (float) ((viewport.getMaxValue() - sample.second) * unitValueHeight);

            if (icon == null) {
                icon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.calloutIcon);
            }

            String label = context.getString(ChartStrings.calloutText);
            float iconLeft = left + halfCellWidth - icon.getWidth() / 2.0F;
            // The icon is centred horizontally on the cell, and its bottom edge lies on
            // heightMargin.
            canvas.drawBitmap(icon, iconLeft, heightMargin - icon.getHeight(), paint);

            paint.setColor(textColor);
            paint.setTextSize(ChartDimens.getCalloutTextSize(context));
            int len = label.length();
            Rect textBounds = SharedDrawing.sharedRect;
            paint.getTextBounds(label, 0, len, textBounds);
            // The baseline leaves equal space above and below the text inside the icon; a 40px
            // icon and 12px text give a baseline at heightMargin - 14.
            canvas.drawText(label, left + halfCellWidth - textBounds.width() / 2.0F, heightMargin - (icon.getHeight() - textBounds.height()) / 2.0F, paint);

            paint.setColor(pathColor);
            Path path = SharedDrawing.sharedPath;
            path.reset();
            path.moveTo(left + halfCellWidth, second);
            // iconLeft plus half the icon width equals the cell centre, so the connector is
            // vertical.
            path.lineTo(iconLeft + icon.getWidth() / 2.0F, heightMargin - icon.getHeight());
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(SharedDrawing.dashEffect);
            canvas.drawPath(path, paint);
            // The effect and style are restored because later draws reuse the same paint and would
            // otherwise come out dashed or as outlines.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void setData(List<Quote> quotes) {
        super.setData(quotes);
        // The list is cleared even when quotes is null, which leaves the renderer with no samples.
        samples.clear();
        if (quotes != null) {
            for (Quote quote : quotes) {
                samples.add(new CalloutSample(quote.stockId, quote.first, quote.second));
            }
        }
    }

    static final class CalloutSample {
        int key;
        double first;
        double second;

        public CalloutSample(int key, double first, double second) {
            this.key = key;
            this.first = first;
            this.second = second;
        }
    }
}
