/*
 * Draws one polyline through the line values that a date-keyed stock data map holds for the
 * quotes, coloring each segment by its direction. Each quote's date looks up its StockData. Quotes
 * without line data are skipped, so the line bridges across them. draw also adds the nearest valid
 * point just outside each edge of the visible range, so the line runs on to the clip edge. PointF
 * objects are recycled through a pool that is kept between draw calls.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.velrodor.common.util.MathUtil;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LineIndicator extends BaseIndicator<Quote> {
    /**
     * Reusable points. draw takes from here before allocating and returns every point it used at
     * the end, so the pool grows to the largest point count of any single frame.
     */
    private LinkedList<PointF> pointPool = new LinkedList<PointF>();
    /**
     * Rectangle given at construction; its width and height set the clip area for the line.
     */
    private Rect bounds;

    public LineIndicator(Context context, IndicatorConfig config, int cycle, Rect bounds) {
        super(context, config, cycle);
        this.bounds = bounds;
    }

    @Override
    public ValueRange getValueRange() {
        int startIndex = chart.getDisplayStartIndex();
        int endIndex = chart.getDisplayEndIndex();
        double high = -Double.MAX_VALUE;
        double low = Double.MAX_VALUE;

        for (int i = startIndex; i < endIndex; i++) {
            Quote quote = dataList.get(i);
            // Only quotes found in stockDataMap with non-null line data count toward the range. If
            // none qualify, the sentinel extremes are returned unchanged.
            if (quote == null) {
                continue;
            }
            StockData data = stockDataMap.get(quote.date);
            if (data != null && data.line != null) {
                high = MathUtil.max(high, data.line.value);
                low = MathUtil.min(low, data.line.value);
            }
        }

        return new ValueRange(high, low);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float barWidth, double valueRate, int height, int width) {
        // An empty map means there is no line data, so nothing is drawn and the pool is untouched.
        if (stockDataMap.size() == 0) {
            return;
        }

        final float extra = barWidth / 2.0f;
        paint.setStrokeWidth(3.0f);
        double yMaxValue = chart.getMaxValue();
        List<PointF> points = new ArrayList<>();

        int startIndex = chart.getDisplayStartIndex();
        int endIndex = chart.getDisplayEndIndex();

        // 可见区域左侧最近的一个有效点
        for (int index = startIndex - 1; index >= 0; index--) {
            Quote quote = dataList.get(index);
            StockData data = stockDataMap.get(quote.date);
            if (data == null || data.line == null) {
                continue;
            }

            // An index below startIndex gives a negative x: with barWidth 10, index startIndex - 2
            // yields -15, which lies left of the clip area.
            final float x = barWidth * (index - startIndex) + extra;
            final float y = (float) ((yMaxValue - data.line.value) * valueRate);
            PointF point;
            // Reuse a pooled point when one is available; otherwise allocate a new one.
            if (pointPool.isEmpty()) {
                point = new PointF(x, y);
            } else {
                point = pointPool.remove();
                point.set(x, y);
            }
            points.add(point);
            break;
        }

        for (int i = startIndex; i < endIndex; i++) {
            Quote quote = dataList.get(i);
            StockData data = stockDataMap.get(quote.date);
            if (data == null || data.line == null) {
                continue;
            }

            final float x = barWidth * (i - startIndex) + extra;
            final float y = (float) ((yMaxValue - data.line.value) * valueRate);
            PointF point;
            if (pointPool.isEmpty()) {
                point = new PointF(x, y);
            } else {
                point = pointPool.remove();
                point.set(x, y);
            }
            points.add(point);
        }

        // 可见区域右侧最近的一个有效点
        for (int i = endIndex; i < dataList.size(); i++) {
            Quote quote = dataList.get(i);
            StockData data = stockDataMap.get(quote.date);
            if (data == null || data.line == null) {
                continue;
            }

            // x continues past the last visible bar, and the segment toward this point is cut at
            // the bounds width by the clip.
            final float x = barWidth * (i - startIndex) + extra;
            final float y = (float) ((yMaxValue - data.line.value) * valueRate);
            PointF point;
            if (pointPool.isEmpty()) {
                point = new PointF(x, y);
            } else {
                point = pointPool.remove();
                point.set(x, y);
            }
            points.add(point);
            break;
        }

        // At least two points are needed for a segment. With fewer, nothing is drawn, but the
        // points still go back to the pool.
        if (points.size() >= 2) {
            int count = canvas.save();
            // The clip hides the parts of the edge segments that reach the off-screen neighbours.
            // save and restoreToCount keep this clip from affecting later drawing.
            canvas.clipRect(0, 0, bounds.width(), bounds.height());

            PointF lastPoint = points.get(0);
            float lastX = lastPoint.x;
            float lastY = lastPoint.y;

            for (int i = 1; i < points.size(); i++) {
                PointF nextPoint = points.get(i);
                // A smaller y is higher on screen, so a rising or flat segment uses the up color
                // and a falling one uses the down color.
                paint.setColor(lastY >= nextPoint.y ? QuoteUtils.getUpColor(context) : QuoteUtils.getDownColor(context));
                canvas.drawLine(lastX, lastY, nextPoint.x, nextPoint.y, paint);
                lastPoint = nextPoint;
                lastX = lastPoint.x;
                lastY = lastPoint.y;
            }

            canvas.restoreToCount(count);
        }
        // Every point collected this frame returns to the pool for reuse on the next call.
        pointPool.addAll(points);
    }

    @Override
    public LegendData getLegend(int selectIndex, int type) {
        // No legend entries: both the names and the colors are null.
        return new LegendData(null, null);
    }

    @Override
    public void setData(List<Quote> data) {
        super.setData(data);
        // dataList is cleared even for null input, which leaves it empty.
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
    }
}
