/*
 * Draws buy/sell markers from snapshot switchState flags, anchored on the price of the most recent
 * day's minute points. setMinuteData rebuilds dataList from the last MinuteData entry only,
 * lockDataIfNecessary marks trailing points so drawView skips their lookups, and drawView places
 * each marker with the same above/below and edge-clamping rules as the EMA overlay but draws no
 * text.
 */
package com.velrodor.sdk.marketui.overlay.signal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;

import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.DrawCache;

import java.util.List;

/**
 * 各类指标信号标识指标
 */
public class SignalMarkerOverlay extends ChartBase<SignalMarkerOverlay.MarkerPoint> {

    private int sellColor;
    private int buyColor;
    /**
     * Decoded lazily on first use in drawView and kept for later frames.
     */
    private Bitmap sellBitmap;
    private Bitmap buyBitmap;

    public SignalMarkerOverlay(Context context, ChartCallback callback) {
        super(context, callback, false);
        sellColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_qkjcy_sell_color);
        buyColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_qkjcy_buy_color);
    }

    @Override
    public void lockDataIfNecessary(int minutes) {
        // 锁定的点不绘制信号标识
        int from = Math.max(0, dataList.size() - minutes);
        for (int i = from; i < dataList.size(); i++) {
            MarkerPoint point = dataList.get(i);
            point.locked = true;
        }
    }

    @Override
    public void setMinuteData(int dayCount, List<MinuteData> list) {
        // A null list keeps the previous points; an empty list clears them.
        if (list == null) {
            return;
        }
        dataList.clear();
        if (list.size() > 0) {
            // Only the last entry is used, so earlier days in the list produce no markers.
            MinuteData minuteData = list.get(list.size() - 1);
            if (minuteData.points != null) {
                for (MinuteData.MinutePoint point : minuteData.points) {
                    MarkerPoint markerPoint = new MarkerPoint();
                    markerPoint.time = point.time;
                    markerPoint.price = point.price;
                    dataList.add(markerPoint);
                }
            }
        }
    }

    @Override
    public void drawView(Canvas canvas, Paint paint, float xSpan, double yRatio, int viewWidth, int viewHeight) {
        if (indexDataMap.size() == 0) {
            return;
        }
        paint.setStrokeWidth(3);
        for (int i = 0; i < dataList.size(); i++) {
            MarkerPoint point = dataList.get(i);
            // Locked points skip the lookup entirely. A snapshot needs a switchState with pbqy or
            // qtch to draw.
            QuoteSnapshot snapshot = point.locked ? null : indexDataMap.get(point.time);
            if (snapshot == null || snapshot.switchState == null) {
                continue;
            }
            // Anchored on the price, not an average, so markers sit on the price line.
            float y = (float) ((callback.getMaxValue() - point.price) * yRatio);
            float x = xSpan * i - 1.5f;
            Bitmap bitmap = null;
            // pbqy wins when both flags are set.
            if (snapshot.switchState.pbqy) { // 买
                paint.setColor(buyColor);
                if (buyBitmap == null) {
                    buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_xsfstp_pbqy);
                }
                bitmap = buyBitmap;
            } else if (snapshot.switchState.qtch) { // 卖
                paint.setColor(sellColor);
                if (sellBitmap == null) {
                    sellBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_xsfstp_qtch);
                }
                bitmap = sellBitmap;
            }
            if (bitmap == null) {
                continue;
            }

            float markerHeight = 23;
            // true places the marker below the point; lack of room below forces it above, lack of
            // room above forces it below, otherwise qtch goes above.
            boolean showTop = true;
            if (viewHeight - y < markerHeight + bitmap.getHeight()) {  // 空间不足，标识放到点的上方
                showTop = false;
            } else if (y < markerHeight + bitmap.getHeight()){ // 空间不足，标识放到点的下方
                showTop = true;
            } else if (snapshot.switchState.qtch) { // 卖出信号标识放到点的上方
                showTop = false;
            }

            // 确保标识不会超出左右边界
            float left = x - bitmap.getWidth() / 2f;
            if (left < 0) {
                left = 0;
            } else if (left + bitmap.getWidth() > viewWidth) {
                left = viewWidth - bitmap.getWidth();
            }
            // Vertical centre of the bitmap, markerHeight plus half its height from the point.
            float tmp1 = showTop ? y + markerHeight + bitmap.getHeight() / 2f : y - markerHeight - bitmap.getHeight() / 2f;
            canvas.drawBitmap(bitmap, left, tmp1 - bitmap.getHeight() / 2f, paint);
            // 画连接线
            DrawCache.linePath.reset();
            if (showTop) {
                DrawCache.linePath.moveTo(x, y);
                // The connector ends at the bitmap's near edge, at its horizontal centre after
                // clamping.
                DrawCache.linePath.lineTo(left + bitmap.getWidth() / 2f, y + markerHeight);
            } else {
                DrawCache.linePath.moveTo(x, y);
                DrawCache.linePath.lineTo(left + bitmap.getWidth() / 2f, y - markerHeight);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(DrawCache.dashEffect);
            canvas.drawPath(DrawCache.linePath, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    final class MarkerPoint {
        short time;
        double price;
        /**
         * Starts false on every new point, so a rebuilt list is unlocked.
         */
        boolean locked;
    }
}
