/*
 * Marks buy, sell and alert signals as icons over a price panel. onBindLabels copies the quotes
 * into visibleData, and onBindIndicatorData rebuilds signMap from each StockData's signInfo; on
 * success both call onReset, which sets the range from the displayed quotes' highs and lows.
 * onDrawBase walks the displayed quotes, looks each one up in signMap by quote.id and draws its
 * icons at the close price's height. onDrawMain passes drawTextLines no lines and draws the range
 * labels.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * 信号
 *
 */
public class SignRenderer extends BaseIndicator<Quote> {

    /**
     * Keyed by StockData.id and read with Quote.id, so a quote shows signs only when some
     * StockData carries the same id.
     */
    private final SparseArray<SignItem> signMap = new SparseArray<>();
    private Bitmap iconBuy;
    private Bitmap iconSell;
    private Bitmap iconAlert;

    public SignRenderer(Context context, AbstractChartRenderer.Callback callback, int count) {
        super(context, callback, count, 0);
        Resources resources = context.getResources();
        iconBuy = BitmapFactory.decodeResource(resources, ChartDrawables.signBuy);
        iconSell = BitmapFactory.decodeResource(resources, ChartDrawables.signSell);
        iconAlert = BitmapFactory.decodeResource(resources, ChartDrawables.signAlert);
    }

    /**
     * Centres the bitmap on (x, y) and clamps y so the icon stays between 0 and the panel height;
     * height is the panel's and height1 the icon's. For a 20 px icon, y 4 moves to 10, so its top
     * lands at 0.
     */
    private static void drawIcon(Canvas canvas, Paint paint, int height, float x, float y, Bitmap icon) {
        int width = icon.getWidth(), height1 = icon.getHeight();
        float halfWidth = width / 2f, halfHeight = height1 / 2f;
        if ((y - halfHeight) < 0) {
            y = halfHeight;
        }
        if ((y + halfHeight) > height) {
            y = height - halfHeight;
        }
        canvas.drawBitmap(icon, x - halfWidth, y - halfHeight, paint);
    }

    private void drawSigns(Canvas canvas, Paint paint, float itemSpacing, int height) {
        double scaleValue = scaleValue(height);
        float x = itemSpacing / 2;
        int start = getDisplayStartIndex(), end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Quote quote = visibleData.get(i);
            // Null quotes are skipped but still hold their slot, because chartX is computed from
            // i.
            if (quote == null) {
                continue;
            }
            SignItem signItem = signMap.get(quote.id);
            if (signItem == null) {
                continue;
            }

            float chartX = (i - start) * itemSpacing + x;
            float chartY = (float) ((maxValue - quote.close) * scaleValue);
            // Flags are independent; several set on one quote draw at the same point in the order
            // buy, sell, alert, so a later icon covers an earlier one.
            if (signItem.buy) {
                drawIcon(canvas, paint, height, chartX, chartY, iconBuy);
            }
            if (signItem.sell) {
                drawIcon(canvas, paint, height, chartX, chartY, iconSell);
            }
            if (signItem.alert) {
                drawIcon(canvas, paint, height, chartX, chartY, iconAlert);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect textRect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, textRect);
        float x, y;

        int padding = ChartDimens.getPadding(context);
        // Draw Y max label
        x = padding;
        y = padding + textRect.height();
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), x, y, paint);

        // Draw Y min label
        x = padding;
        y = height - padding;
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), x, y, paint);

    }

    @Override
    public String formatYValue(float y, int height) {
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }
        maxValue = - Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        boolean valid = false;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Quote item = visibleData.get(i);
            if (item == null) {
                continue;
            }
            // The range spans highs and lows, while the icons are placed by close.
            maxValue = Math.max(maxValue, item.high);
            minValue = Math.min(minValue, item.low);
            if (!valid) {
                valid = true;
            }
        }

        // With no non-null quote in view, the range collapses to 0 and is widened below.
        if (!valid) {
            maxValue = minValue = 0;
        }
        // A flat range is widened by 0.5 on each side, so a high and low of 10 give 9.5 to 10.5.
        if (MathUtil.isEqual(maxValue, minValue)) {
            maxValue += 0.5d;
            minValue -= 0.5d;
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawTextLines(canvas, paint, new String[0], new int[]{ theme.getTitleColor(context)});
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        drawSigns(canvas, paint, itemSpacing, height);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> headerData) {
        // When the base class rejects the data, signMap is left as it was.
        if (!super.onBindIndicatorData(indicatorId, headerData)) {
            return false;
        }

        signMap.clear();
        if (headerData != null) {
            for (StockData data : headerData) {
                if (data == null) {
                    continue;
                }
                StockData.SignInfo info = data.signInfo;
                if (info == null) {
                    continue;
                }
                // buy is already a boolean, while sell and alert are numbers where anything
                // nonzero counts as set. A repeated id replaces the earlier entry.
                signMap.put(data.id, new SignItem(info.buy, info.sell != 0, info.alert != 0));
            }
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> data) {
        super.onBindLabels(data);
        // Unlike a null check before the clear, this empties the quotes even for a null list,
        // leaving nothing to draw.
        visibleData.clear();
        if (data != null) {
            visibleData.addAll(data);
        }
        clearValues(5);

        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4024;
    }

    /**
     * Flags of one StockData entry, read by drawSigns.
     */
    private static final class SignItem {
        boolean buy, sell, alert;

        SignItem(boolean buy, boolean sell, boolean alert) {
            this.buy = buy;
            this.sell = sell;
            this.alert = alert;
        }
    }
}
