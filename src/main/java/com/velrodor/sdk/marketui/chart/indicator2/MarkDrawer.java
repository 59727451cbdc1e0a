/*
 * Draws a mark for each visible item that has StockData: an icon whose bottom edge rests at
 * candleUnitHeight, a label centred in the icon, and a dashed line from the item's price up to the
 * icon's top centre. setData turns quotes into MarkItems holding code, time and price, and draw
 * reads them by viewport index.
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

public class MarkDrawer extends BaseIndicator<MarkDrawer.MarkItem> {
    /**
     * Decoded on the first mark drawn and reused by later draws.
     */
    private Bitmap markBitmap;
    private int textColor = Color.WHITE;
    private int lineColor;

    public MarkDrawer(Context context, IndicatorConfig config, int index) {
        super(context, config, index);

        lineColor = ContextCompat.getColor(context, ChartColors.MARK_LINE);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double unitYCount, int baseHeight, int candleUnitHeight) {
        // With no StockData at all, nothing is drawn.
        if (dataMap.size() == 0) {
            return;
        }
        final float unitWidth = itemWidth / 2f;

        paint.setStrokeWidth(3);

        int start = viewport.getDisplayStartIndex();
        int end = viewport.getDisplayEndIndex();
        for (int i = start; i < end; ++i) {
            final MarkItem item = items.get(i);
            // The quote code stored as index is the dataMap key, and items without an entry get no
            // mark.
            final StockData data = dataMap.get(item.index);

            if (data == null) {
                continue;
            }

            // x centres the mark in its column relative to the first visible item. For example,
            // start 100, i 102 and itemWidth 10 give 2 * 10 + 5 = 25.
            final float x = (i - start) * itemWidth + unitWidth;
            final float y = (float) ((viewport.getMaxValue() - item.price) * unitYCount);

            if (markBitmap == null) {
                // 获得Bitmap 加载图片
                markBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.MARK_ICON);
            }
            final String text = context.getString(ChartStrings.MARK_LABEL);

            // l centres the bitmap on x, and t puts its bottom edge at candleUnitHeight.
            final float l = x - markBitmap.getWidth() / 2f;
            final float t = candleUnitHeight - markBitmap.getHeight();
            final float h = markBitmap.getHeight();

            // 画图片
            canvas.drawBitmap(markBitmap, l, t, paint);

            // 画文字
            paint.setColor(textColor);
            paint.setTextSize(ChartDimens.getTextSize(context));
            final int length = text.length();
            final Rect rect = SharedDrawing.sharedRect;
            paint.getTextBounds(text, 0, length, rect);
            // The text is centred on x, and its baseline sits (h - text height) / 2 above
            // candleUnitHeight, which places it within the icon's vertical span.
            canvas.drawText(text, x - rect.width() / 2f, candleUnitHeight - (h - rect.height()) / 2f, paint);

            // 画线
            paint.setColor(lineColor);
            final Path path = SharedDrawing.sharedPath;
            // The path is a static shared instance, so it is reset before each mark.
            path.reset();
            // 从点开始
            path.moveTo(x, y);
            // 到Bitmap顶部
            path.lineTo(l + markBitmap.getWidth() / 2f, t);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(SharedDrawing.dashEffect);
            canvas.drawPath(path, paint);

            // The dash effect and stroke style are cleared so that the shared paint draws the next
            // icon and text, and anything drawn later with it, with fill and no dashes.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void setData(List<Quote> data) {
        super.setData(data);

        items.clear();
        if (data != null) {
            for (Quote q : data) {
                items.add(new MarkItem(q.code, q.time, q.price));
            }
        }
    }

    static final class MarkItem {
        /**
         * Holds the quote code, which is used as the dataMap key.
         */
        int index;
        double time;
        double price;

        public MarkItem(int index, double time, double price) {
            this.index = index;
            this.time = time;
            this.price = price;
        }
    }
}
