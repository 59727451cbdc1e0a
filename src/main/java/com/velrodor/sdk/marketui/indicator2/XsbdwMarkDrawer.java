/*
 * Collects buy and sell icon marks from each visible bar's toggle data and draws them through
 * drawMark, skipping bars marked locked. setKLineData rebuilds the points from K-line dates, highs
 * and lows with every point unlocked. lockDataIfNecessary then flags the newest points, so it must
 * run after each setKLineData to keep its effect. drawView treats a locked bar as having no
 * snapshot and otherwise builds marks as the other icon drawers do.
 */
package com.velrodor.sdk.marketui.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;

import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 在K线上绘制买卖图标标记，锁定的数据不绘制
 */
public class XsbdwMarkDrawer extends ChartBase<XsbdwMarkDrawer.XsbdwPoint> {
    private int buyColor;
    private int sellColor;

    /**
     * Decoded lazily on first use and kept for later draws.
     */
    private Bitmap buyIcon;
    private Bitmap sellIcon;

    public XsbdwMarkDrawer(Context context, ChartCallback callback) {
        super(context, callback, true);
        buyColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_wxcp_buy_color);
        sellColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_wxcp_sell_color);
    }

    @Override
    public void lockDataIfNecessary(int lockedLength) {
        // Locks the last lockedLength points: size 100 and length 30 lock indices 70 to 99. A
        // length above the size locks everything, and zero or a negative length locks nothing.
        for (int i = Math.max(0, dataList.size() - lockedLength); i < dataList.size(); i++) {
            XsbdwPoint data = dataList.get(i);
            data.locked = true;
        }
    }

    @Override
    public void setKLineData(List<KLine> lineList) {
        if (lineList == null) {
            return;
        }
        // New points start unlocked, so earlier locks are lost here.
        dataList.clear();
        for (int i = 0; i < lineList.size(); i++) {
            KLine kLine = lineList.get(i);
            XsbdwPoint data = new XsbdwPoint();
            data.index = kLine.date;
            data.high = kLine.high;
            data.low = kLine.low;
            dataList.add(data);
        }
    }

    @Override
    public void drawView(Canvas canvas, Paint painter, float itemWidth, double unitHeight, int canvasWidth, int canvasHeight) {
        if (indexDataMap.size() == 0) {
            return;
        }
        ArrayList<MarkItem> markList = new ArrayList<>();
        float margin = (itemWidth + callback.getItemMargin()) / 2;
        painter.setStrokeWidth(3);
        int startIndex = callback.getDisplayStartIndex();
        int endIndex = callback.getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            MarkItem markItem = null;
            XsbdwPoint data = dataList.get(i);
            // A locked bar is treated as having no snapshot, so it gets no mark.
            QuoteSnapshot snapshot = data.locked ? null : indexDataMap.get(data.index);
            if (snapshot != null && snapshot.toggle != null) {
                float x = (i - startIndex) * itemWidth + margin;
                // If both flags are set, only the buy icon is drawn.
                if (snapshot.toggle.buy) {
                    markItem = new MarkItem(x, buyColor);
                    if (buyIcon == null) {
                        buyIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_xsbdw_buy);
                    }
                    markItem.icon = buyIcon;
                } else if (snapshot.toggle.sell) {
                    markItem = new MarkItem(x, sellColor);
                    if (sellIcon == null) {
                        sellIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_xsbdw_sell);
                    }
                    markItem.icon = sellIcon;
                }
                if (markItem != null) {
                    // Only buy marks are flagged below; sell marks are not.
                    markItem.below = snapshot.toggle.buy;
                    // bottomY is the screen Y of the high and topY that of the low, so bottomY ≤
                    // topY whenever high ≥ low.
                    markItem.bottomY = (float) ((callback.getMaxValue() - data.high) * unitHeight);
                    markItem.topY = (float) ((callback.getMaxValue() - data.low) * unitHeight);
                    markList.add(markItem);
                }
            }
        }
        drawMark(canvas, painter, canvasWidth, canvasHeight, markList);
    }

    /**
     * One entry per bar; locked is set only by lockDataIfNecessary.
     */
    final class XsbdwPoint {
        boolean locked;
        int index;
        double low;
        double high;
    }
}
