/*
 * Builds per-minute EMA-60 and EMA-30 series from minute data and draws them as two lines, plus
 * buy/sell markers taken from snapshots keyed by each point's minute time. setMinuteData fills
 * dataList and restarts both averages at every day's first point; computeMaxMin reports the range
 * of the two EMAs only, not price; drawView draws the lines first, then the markers, and both map
 * values to y through callback.getMaxValue() and yRatio. getTitleInfo formats price, EMA-60 and
 * EMA-30 for a selected index and colours the EMA-30 entry by whether it sits above EMA-60.
 */
package com.velrodor.sdk.marketui.overlay.signal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.core.content.ContextCompat;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.List;

/**
 * 分时EMA(30/60)趋势线及买卖信号标识指标
 */
public class EmaTrendOverlay extends ChartBase<EmaTrendOverlay.EmaPoint> {

    private int buyColor;
    private int sellColor;
    private int qkLineColor;
    private int duoLineColor;
    private int kongLineColor;
    /**
     * Decoded lazily the first time a buy or sell marker is drawn, then reused on later frames.
     */
    private Bitmap buyBitmap;
    private Bitmap sellBitmap;

    public EmaTrendOverlay(Context context, ChartCallback callback) {
        super(context, callback, false);
        buyColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_qkjcy_buy_color);
        sellColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_qkjcy_sell_color);
        qkLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_qk_line_color);
        duoLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_duo_line_color);
        kongLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_kong_line_color);
    }

    @Override
    public void setMinuteData(int dayCount, List<MinuteData> list) {
        // A null list keeps the previous dataList; an empty list clears it.
        if (list == null) {
            return;
        }
        dataList.clear();
        for (MinuteData minuteData : list) {
            // Entries with no points add nothing and do not break the day sequence of the others.
            if (minuteData.points == null) {
                continue;
            }
            // Marks each day's first point so drawEmaLines starts a fresh line there instead of
            // joining it to the previous day's last point.
            boolean first = true;
            double prevClose30 = 0, prevClose60 = 0;
            for (int i = 0; i < minuteData.points.length; i++) {
                MinuteData.MinutePoint point = minuteData.points[i];
                EmaPoint emaPoint = new EmaPoint();
                emaPoint.first = first;
                emaPoint.time = point.time;
                emaPoint.price = point.price;
                // Both averages are seeded with the day's first price, so each day's EMAs start
                // exactly at price and carry nothing over from earlier days.
                if (i == 0) {
                    prevClose60 = point.price;
                    prevClose30 = point.price;
                } else {
                    prevClose60 = TechnicalIndicators.EMA(point.price, 60, prevClose60);
                    prevClose30 = TechnicalIndicators.EMA(point.price, 30, prevClose30);
                }
                emaPoint.ema60 = prevClose60;
                emaPoint.ema30 = prevClose30;
                dataList.add(emaPoint);
                first = false;
            }
        }
    }

    @Override
    public ValueRange computeMaxMin() {
        // Sentinels so the first point always replaces them; with an empty dataList the range is
        // returned unchanged as these extremes.
        double maxValue = -Double.MAX_VALUE, minValue = Double.MAX_VALUE;
        for (EmaPoint point : dataList) {
            maxValue = DoubleUtil.max(maxValue, point.ema60, point.ema30);
            minValue = DoubleUtil.min(minValue, point.ema60, point.ema30);
        }
        return new ValueRange(maxValue, minValue);
    }

    @Override
    public TitleInfo getTitleInfo(int selPos, int digit) {
        // A negative selPos shows "--" placeholders; a non-negative one must index into dataList.
        EmaPoint selPoint = selPos >= 0 ? dataList.get(selPos) : null;
        // The third title uses the duo text only when ema30 is strictly above ema60; equal values
        // and no selection fall to the kong text.
        String[] titles = new String[] {
                context.getString(R.string.up_marketui_sdk_now_price_title, selPoint == null ? "--" : FormatUtil.toString(selPoint.price, digit)),
                context.getString(R.string.up_marketui_sdk_qk_title, selPoint == null ? "--" : FormatUtil.toString(selPoint.ema60, digit)),
                context.getString(selPoint != null && selPoint.ema30 > selPoint.ema60 ? R.string.up_marketui_sdk_duo_title : R.string.up_marketui_sdk_kong_title, selPoint == null ? "--" : FormatUtil.toString(selPoint.ema30, digit)),
        };
        // Colours are parallel to titles and follow the same duo/kong rule for the third entry.
        int[] colors = new int[] {
                theme.getNowPriceLineColor(context),
                qkLineColor,
                selPoint != null && selPoint.ema30 > selPoint.ema60 ? duoLineColor : kongLineColor,
        };
        return new TitleInfo(titles, colors);
    }

    @Override
    public void drawView(Canvas canvas, Paint paint, float xSpan, double yRatio, int viewWidth, int viewHeight) {
        // Lines are drawn before markers so the bitmaps and connectors paint over them.
        drawEmaLines(canvas, paint, xSpan, yRatio);
        drawSignalMarkers(canvas, paint, xSpan, yRatio, viewWidth, viewHeight);
    }

    private void drawEmaLines(Canvas canvas, Paint paint, float xSpan, double yRatio) {
        PointF prevPoint60 = new PointF();
        PointF prevPoint30 = new PointF();
        paint.setStrokeWidth(3);
        float x = 0;
        for (int i = 0; i < dataList.size(); i++) {
            EmaPoint point = dataList.get(i);
            // Values map downward from the top: with max 10.5, ema60 10.0 and yRatio 40, y60 is 20
            // pixels.
            float y60 = (float) ((callback.getMaxValue() - point.ema60) * yRatio);
            float y30 = (float) ((callback.getMaxValue() - point.ema30) * yRatio);
            // No segment is drawn into a day's first point, but x still advances, so days sit side
            // by side without a joining line.
            if (!point.first) {
                // The EMA-30 segment's colour depends on the current point only; ties draw in kong
                // colour.
                if (point.ema30 > point.ema60) {
                    paint.setColor(duoLineColor);
                } else {
                    paint.setColor(kongLineColor);
                }
                canvas.drawLine(prevPoint30.x, prevPoint30.y, x, y30, paint);
                paint.setColor(qkLineColor);
                canvas.drawLine(prevPoint60.x, prevPoint60.y, x, y60, paint);
            }
            // Updated for every point, including day starts, so the next segment begins here.
            prevPoint60.set(x, y60);
            prevPoint30.set(x, y30);
            x += xSpan;
        }
    }

    /**
     * Snapshots are matched by the point's time. One without rankInfo, or with neither buy nor
     * sell, draws nothing. Markers are anchored on the ema60 line, not the price.
     */
    private void drawSignalMarkers(Canvas canvas, Paint paint, float xSpan, double yRatio, int viewWidth, int viewHeight) {
        // Without any snapshots no marker can match, so the loop is skipped.
        if (indexDataMap.size() == 0) {
            return;
        }
        paint.setStrokeWidth(3);
        for (int i = 0; i < dataList.size(); i++) {
            EmaPoint point = dataList.get(i);
            QuoteSnapshot snapshot = indexDataMap.get(point.time);
            if (snapshot == null || snapshot.rankInfo == null) {
                continue;
            }
            float y = (float) ((callback.getMaxValue() - point.ema60) * yRatio);
            // Half of the 3-pixel stroke left of the vertex at xSpan * i.
            float x = xSpan * i - 1.5f;
            Bitmap bitmap = null;
            // Buy wins when a snapshot carries both flags.
            if (snapshot.rankInfo.buy) { // 买
                paint.setColor(buyColor);
                if (buyBitmap == null) {
                    buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_qkjcy_buy);
                }
                bitmap = buyBitmap;
            } else if (snapshot.rankInfo.sell) { // 卖
                paint.setColor(sellColor);
                if (sellBitmap == null) {
                    sellBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_qkjcy_sell);
                }
                bitmap = sellBitmap;
            }
            if (bitmap == null) {
                continue;
            }

            // Gap between the anchor point and the near edge of the bitmap; the connector spans
            // exactly this gap.
            float markerHeight = 23;
            // true places the marker below the point on screen (larger y). Too little room below
            // forces it above; otherwise too little room above forces it below; otherwise sells go
            // above and buys below. Example: viewHeight 300, y 290, bitmap height 30: 10 < 53, so
            // above.
            boolean showTop = true;
            if (viewHeight - y < markerHeight + bitmap.getHeight()) {  // 空间不足，标识放到点的上方
                showTop = false;
            } else if (y < markerHeight + bitmap.getHeight()){ // 空间不足，标识放到点的下方
                showTop = true;
            } else if (snapshot.rankInfo.sell) { // 卖出信号标识放到点的上方
                showTop = false;
            }

            // 确保标识不会超出左右边界
            float left = x - bitmap.getWidth() / 2f;
            // Only the bitmap is clamped; x is not, so the connector slants when the marker is
            // pushed inward.
            if (left < 0) {
                left = 0;
            } else if (left + bitmap.getWidth() > viewWidth) {
                left = viewWidth - bitmap.getWidth();
            }
            // Vertical centre of the bitmap, markerHeight plus half its height away from the
            // point.
            float markerCenterY = showTop ? y + markerHeight + bitmap.getHeight() / 2f : y - markerHeight - bitmap.getHeight() / 2f;

            canvas.drawBitmap(bitmap, left, markerCenterY - bitmap.getHeight() / 2f, paint);
            // 画连接线
            DrawCache.linePath.reset();
            if (showTop) {
                DrawCache.linePath.moveTo(x, y);
                DrawCache.linePath.lineTo(left + bitmap.getWidth() / 2f, y + markerHeight);
            } else {
                DrawCache.linePath.moveTo(x, y);
                DrawCache.linePath.lineTo(left + bitmap.getWidth() / 2f, y - markerHeight);
            }
            // Switches to a dashed stroke for the connector, then restores FILL and no effect
            // before the text is drawn.
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(DrawCache.dashEffect);
            canvas.drawPath(DrawCache.linePath, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            // 画信号

            String textSignal = String.valueOf(snapshot.rankInfo.star);
            paint.setTextSize(TrendStyle.getQKJCYTextSize(context));
            paint.getTextBounds(textSignal, 0, textSignal.length(), DrawCache.tempRect);
            paint.setColor(Color.WHITE);
            canvas.drawText(textSignal, left + bitmap.getWidth() / 2f - DrawCache.tempRect.width() / 2f, markerCenterY + DrawCache.tempRect.height() / 2f + 1, paint);
        }
    }

    /**
     * One entry per minute; time is the key used to find the snapshot in indexDataMap.
     */
    final class EmaPoint {
        boolean first;
        short time;
        double price, ema60, ema30;
    }
}
