/*
 * Draws an icon and a dashed leader line beside each visible bar whose StockData carries a support
 * or pressure marker. setData turns each quote into a MarkerPoint holding its id, high and low.
 * draw walks the viewport's display range and uses each point's id to look up its StockData. It
 * places the icon above the high or below the low. Both icons are decoded on first use and cached
 * in fields for later frames.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 信号标记：在K线高低点旁绘制图标
 */
public class SignalMarkerRenderer extends BaseIndicator<SignalMarkerRenderer.MarkerPoint> {
    private Bitmap supportBitmap;
    private Bitmap pressureBitmap;

    private int supportColor;
    private int pressureColor;

    public SignalMarkerRenderer(Context context, IndicatorConfig config, int indicatorId) {
        super(context, config, indicatorId);
        supportColor = ContextCompat.getColor(context, ChartColors.SUPPORT_COLOR);
        pressureColor = ContextCompat.getColor(context, ChartColors.PRESSURE_COLOR);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float step, double scale, int width, int height) {
        // With no StockData to match against, no bar can carry a marker, so nothing is drawn.
        if (mStockDataMap.size() == 0) {
            return;
        }

        float pointStep = step / 2;

        paint.setStrokeWidth(3);
        int startIndex = mViewport.getDisplayStartIndex();
        int endIndex = mViewport.getDisplayEndIndex();
        // Relies on the viewport's display range lying within mItems, since items are read by
        // absolute index.
        for (int i = startIndex; i < endIndex; i++) {
            MarkerPoint item = mItems.get(i);
            StockData stockData = mStockDataMap.get(item.index);
            if (stockData != null && stockData.marker != null) {
                // Positions are relative to the first visible bar, and half a step centres the
                // point in its slot; for example, step 10 and i = startIndex + 2 give x = 25.
                float x = (i - startIndex) * step + pointStep;
                // Inverts the value axis, so the viewport maximum maps to y = 0 and larger prices
                // sit higher on screen.
                float highY = (float) ((mViewport.getMaxValue() - item.high) * scale);
                float lowY = (float) ((mViewport.getMaxValue() - item.low) * scale);

                Bitmap bitmap = null;
                // Support is checked first, so a marker flagged both ways gets the support colour
                // and icon.
                if (stockData.marker.support) {
                    paint.setColor(supportColor);
                    if (supportBitmap == null) {
                        supportBitmap = BitmapFactory.decodeResource(mContext.getResources(), ChartDrawables.SUPPORT_ICON);
                    }
                    bitmap = supportBitmap;
                } else if (stockData.marker.pressure) {
                    paint.setColor(pressureColor);
                    if (pressureBitmap == null) {
                        pressureBitmap = BitmapFactory.decodeResource(mContext.getResources(), ChartDrawables.PRESSURE_ICON);
                    }
                    bitmap = pressureBitmap;
                }
                if (bitmap != null) {
                    // Draws below only if there are 23 px plus the icon height free under the low.
                    // When there is also room above, pressure markers go above and the rest go
                    // below. For example, with height 400, an icon height of 30 and lowY 300,
                    // there are 100 px free, which is at least 53. If highY is 40, which is under
                    // 53, the icon goes below.
                    boolean drawBelow = height - lowY >= 23 + bitmap.getHeight() ? (highY < bitmap.getHeight() + 23 ? true : !stockData.marker.pressure) : false;
                    float bitmapX = x - bitmap.getWidth() / 2.0F;
                    // Clamps the icon inside the chart width; x = 5 with a 20 px icon gives -5,
                    // which becomes 0.
                    if (bitmapX < 0) {
                        bitmapX = 0;
                    } else if (bitmapX + bitmap.getWidth() > width) {
                        bitmapX = width - bitmap.getWidth();
                    }

                    if (drawBelow) {
                        canvas.drawBitmap(bitmap, bitmapX, lowY + 23, paint);
                    } else {
                        canvas.drawBitmap(bitmap, bitmapX, highY - 23 - bitmap.getHeight(), paint);
                    }

                    Path path = SharedDrawing.sharedPath;
                    path.reset();
                    if (drawBelow) {
                        path.moveTo(x, lowY);
                        // The line ends at the icon's centre, which differs from x after clamping,
                        // so near the edges the leader is diagonal.
                        path.lineTo(bitmapX + bitmap.getWidth() / 2.0F, lowY + 23);
                    } else {
                        path.moveTo(x, highY);
                        path.lineTo(bitmapX + bitmap.getWidth() / 2.0F, highY - 23);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setPathEffect(SharedDrawing.dashEffect);
                    canvas.drawPath(path, paint);
                    // The Paint is supplied by the caller and reused for later bars, so the dash
                    // effect and stroke style are reset after each leader.
                    paint.setPathEffect(null);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
    }

    @Override
    public void setData(List<Quote> data) {
        super.setData(data);

        mItems.clear();
        if (data != null) {
            for (Quote rtData : data) {
                mItems.add(new MarkerPoint(rtData.id, rtData.high, rtData.low));
            }
            setMaxCount(5);
        }
    }

    final static class MarkerPoint {
        /**
         * Quote id used as the key into mStockDataMap, not a position in mItems.
         */
        int index;
        double high, low;

        public MarkerPoint(int index, double high, double low) {
            this.index = index;
            this.high = high;
            this.low = low;
        }
    }
}
