/*
 * Collects buy, sell and star icon marks for the visible K-line bars and hands them to drawMark in
 * one batch. setKLineData keys each bar by date and keeps its high and low. drawView looks up each
 * visible bar's snapshot and, where its limit section is present, picks one icon per bar with star
 * first, then buy, then sell. It records the bar's screen Y at the high and at the low for
 * drawMark to place the icon.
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
 * 在K线上绘制买卖及星级图标标记
 */
public class WxcpMarkDrawer extends ChartBase<WxcpMarkDrawer.WxcpPoint> {

    private int buyColor;
    private int sellColor;

    /**
     * Icons are decoded on first use and reused by later draws.
     */
    private Bitmap buyIcon;
    private Bitmap sellIcon;
    private Bitmap starIcon;

    public WxcpMarkDrawer(Context context, ChartCallback callback) {
        super(context, callback, true);
        buyColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_wxcp_buy_color);
        sellColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_wxcp_sell_color);
    }

    @Override
    public void setKLineData(List<KLine> lineList) {
        if (lineList == null) {
            return;
        }
        // The list is rebuilt from scratch on each call, so old bars never stay behind.
        dataList.clear();
        for (int i = 0; i < lineList.size(); i++) {
            KLine kLine = lineList.get(i);
            WxcpPoint data = new WxcpPoint();
            // The K-line date is the key into indexDataMap.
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
        // A new list on each draw, so marks never carry over between frames.
        ArrayList<MarkItem> markList = new ArrayList<>();
        float margin = (itemWidth + callback.getItemMargin()) / 2;
        // The stroke width stays on the shared painter for drawMark and anything drawn after it.
        painter.setStrokeWidth(3);
        int startIndex = callback.getDisplayStartIndex();
        int endIndex = callback.getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            MarkItem markItem = null;
            WxcpPoint data = dataList.get(i);
            QuoteSnapshot snapshot = indexDataMap.get(data.index);
            if (snapshot != null && snapshot.limit != null) {
                float x = (i - startIndex) * itemWidth + margin;
                // A star outranks buy and buy outranks sell; star marks use the buy colour.
                if (snapshot.limit.star > 0) {
                    markItem = new MarkItem(x, buyColor);
                    if (starIcon == null) {
                        starIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_wxcp_star);
                    }
                    markItem.icon = starIcon;
                } else if (snapshot.limit.buy) {
                    markItem = new MarkItem(x, buyColor);
                    if (buyIcon == null) {
                        buyIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_wxcp_buy);
                    }
                    markItem.icon = buyIcon;
                } else if (snapshot.limit.sell) {
                    markItem = new MarkItem(x, sellColor);
                    if (sellIcon == null) {
                        sellIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_wxcp_sell);
                    }
                    markItem.icon = sellIcon;
                }
                // Bars whose limit has none of the three flags add no mark.
                if (markItem != null) {
                    // below is true for star and buy marks and false for sell marks.
                    markItem.below = snapshot.limit.star > 0 || snapshot.limit.buy;
                    // bottomY holds the screen Y of the high and topY that of the low: max 20,
                    // high 18, low 15 and unitHeight 5 give bottomY 10 and topY 25.
                    markItem.bottomY = (float) ((callback.getMaxValue() - data.high) * unitHeight);
                    markItem.topY = (float) ((callback.getMaxValue() - data.low) * unitHeight);
                    markList.add(markItem);
                }
            }
        }
        // Called even with an empty list; drawMark receives the canvas size with the marks.
        drawMark(canvas, painter, canvasWidth, canvasHeight, markList);
    }

    /**
     * One entry per bar; index is the bar's date key into indexDataMap.
     */
    final class WxcpPoint {
        int index;
        double low;
        double high;
    }
}
