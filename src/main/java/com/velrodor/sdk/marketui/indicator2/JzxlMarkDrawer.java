/*
 * Draws numeric count labels at the high or low of each visible K-line bar. setKLineData copies
 * each bar's date, high and low into dataList. drawView then walks the callback's display range,
 * looks up each bar's QuoteSnapshot in indexDataMap by that date and, where a status exists, draws
 * its dayNum below the low for buy and above the high for sell. A count of 9 gets a filled circle
 * and the larger base text size; other counts are plain text in textColor. Every position depends
 * on the callback's display start, item margin and max value matching the unitHeight passed in.
 */
package com.velrodor.sdk.marketui.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;

import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.List;

/**
 * 在K线高低点处绘制计数标记
 */
public class JzxlMarkDrawer extends ChartBase<JzxlMarkDrawer.JzxlPoint> {

    /**
     * Colour for plain counts; counts of 9 use the circle text colours instead.
     */
    private int textColor;
    private int buyCircleColor;
    private int sellCircleColor;
    private int buyCircleTextColor;
    private int sellCircleTextColor;
    /**
     * Pixel gap between a bar's high or low and a plain count label.
     */
    private int textMargin;
    /**
     * A circle is centred one radius beyond the bar end, so its edge touches the high or low.
     */
    private int circleRadius;

    public JzxlMarkDrawer(Context context, ChartCallback callback) {
        super(context, callback, true);

        textColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_jzxl_text_color);
        buyCircleColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_jzxl_buy_circle_color);
        sellCircleColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_jzxl_sell_circle_color);
        buyCircleTextColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_jzxl_buy_circle_text_color);
        sellCircleTextColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_jzxl_sell_circle_text_color);

        textMargin = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_jzxl_text_margin);
        circleRadius = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_jzxl_circle_radius);
    }

    @Override
    public void setKLineData(List<KLine> lineList) {
        // A null list keeps the previous points; an empty list clears them.
        if (lineList == null) {
            return;
        }
        dataList.clear();
        for (int i = 0; i < lineList.size(); i++) {
            KLine kLine = lineList.get(i);
            JzxlPoint data = new JzxlPoint();
            // The K-line date is the key into indexDataMap for this bar's snapshot.
            data.index = kLine.date;
            data.high = kLine.high;
            data.low = kLine.low;
            dataList.add(data);
        }
    }

    @Override
    public void drawView(Canvas canvas, Paint painter, float itemWidth, double unitHeight, int canvasWidth, int canvasHeight) {
        // Nothing is drawn until snapshots have been supplied.
        if (indexDataMap.size() == 0) {
            return;
        }
        // Half of item width plus item margin centres x in its bar slot: itemWidth 10 and
        // itemMargin 2 give 6, so the bar at startIndex + 3 sits at x = 36.
        float margin = (itemWidth + callback.getItemMargin()) / 2;
        int startIndex = callback.getDisplayStartIndex();
        int endIndex = callback.getDisplayEndIndex();
        // endIndex must not exceed dataList.size(), or get(i) throws.
        for (int i = startIndex; i < endIndex; i++) {
            JzxlPoint data = dataList.get(i);
            QuoteSnapshot snapshot = indexDataMap.get(data.index);
            if (snapshot != null && snapshot.status != null) {
                float x = (i - startIndex) * itemWidth + margin;
                // Screen Y grows downward from the chart maximum: max 20, high 18 and unitHeight 5
                // give topY 10.
                float topY = (float) ((callback.getMaxValue() - data.high) * unitHeight);
                float bottomY = (float) ((callback.getMaxValue() - data.low) * unitHeight);
                String text = String.valueOf(snapshot.status.dayNum);
                if (snapshot.status.dayNum == 9) {
                    painter.setTextSize(TrendStyle.getBaseTextSize(context));
                } else {
                    painter.setTextSize(TrendStyle.getSmall2TextSize(context));
                }
                // The measured bounds in the shared DrawCache.tempRect centre the text
                // horizontally and set its vertical offset.
                painter.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
                // When both flags are set, buy wins and the sell branch is skipped.
                if (snapshot.status.buy) {
                    if (snapshot.status.dayNum == 9) {
                        painter.setColor(buyCircleColor);
                        canvas.drawCircle(x, bottomY + circleRadius, circleRadius, painter);
                        painter.setColor(buyCircleTextColor);
                        // The baseline at circle centre plus half the text height roughly centres
                        // the digit in the circle.
                        canvas.drawText(text, x - DrawCache.tempRect.width() / 2f, bottomY + circleRadius + DrawCache.tempRect.height() / 2f, painter);
                    } else {
                        painter.setColor(textColor);
                        // The baseline sits one text height plus textMargin under the low, so the
                        // whole label clears the bar.
                        canvas.drawText(text, x - DrawCache.tempRect.width() / 2f, bottomY + DrawCache.tempRect.height() + textMargin, painter);
                    }
                } else if (snapshot.status.sell) {
                    if (snapshot.status.dayNum == 9) {
                        painter.setColor(sellCircleColor);
                        canvas.drawCircle(x, topY - circleRadius, circleRadius, painter);
                        painter.setColor(sellCircleTextColor);
                        canvas.drawText(text, x - DrawCache.tempRect.width() / 2f, topY - circleRadius + DrawCache.tempRect.height() / 2f, painter);
                    } else {
                        painter.setColor(textColor);
                        // The baseline is textMargin above the high, so the label sits just over
                        // the bar.
                        canvas.drawText(text, x - DrawCache.tempRect.width() / 2f, topY - textMargin, painter);
                    }
                }
            }
        }
    }

    /**
     * One entry per K-line bar; index holds the bar's date, used as the indexDataMap key.
     */
    final class JzxlPoint {
        int index;
        double low;
        double high;
    }
}
