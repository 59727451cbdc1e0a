/*
 * Draws an intraday price chart with up to three data sources. onBindData fills dataList with
 * auction points, which drawBackground plots against minute offsets. onBindMarkersAt fills
 * visibleData with per-minute quote points, which onDrawBase draws as price, average, volume and
 * indicator layers. onBindIndicators fills pointsByTime with comparison points, which are drawn on
 * their own vertical scale. Each price bind recomputes its half of the range and merges it with
 * the other half into maxValue/minValue, notifying the callback when the merged range changes.
 * Legend text and the price scale are drawn last by onDrawMain and drawOverlay2.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.AuctionData;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Callback;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.DataItem;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator3.overlay.MinuteValueRenderer;
import com.velrodor.sdk.marketui.util.ColorArrayUtil;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时主图
 */
public final class TimelineChart extends AbstractIndexDrawer<TimelineChart.Point> {

    /**
     * 数据片段
     */
    static final class Point {
        /**
         * The day-level time copied from the source record, so every point of one record shares
         * it; minuteIndex below identifies the minute within that day.
         */
        int time;
        /**
         * True only for the first point of each MflowRankData record, and the line-drawing loops
         * stop joining at such a point so separate days are not connected.
         */
        boolean isFirst;
        /**
         * Chooses in createItemInfo whether high and low go to the tip fields or to the high/low
         * price fields of the item.
         */
        boolean hasTip;
        short minuteIndex;
        long high;

        double low;
        double price;
        double average;

        /**
         * Copied from the quote point's lead value and drawn as a bar from the vertical middle,
         * where 1.0 reaches the top edge.
         */
        double volume;

        /**
         * Reference price per point; prevValue is set only for auction points and feeds the color
         * lookup in getSecondaryItem.
         */
        double prevClose;
        double prevValue;
        /**
         * drawTimeLine adds count to minutes times 60, so it places auction points inside a
         * minute.
         */
        int count;
        long amount;
        long turnover;
    }

    /**
     * Holds at most one renderer, chosen once by initIndicators; it is empty when none of the
     * checked flags is set.
     */
    private final ArrayList<BaseIndicator> indicators = new ArrayList<>();
    /**
     * Comparison points keyed by minuteIndex; drawCompareLine looks each visible minute up here,
     * and a later point with the same minute replaces an earlier one.
     */
    private final SparseArray<Point> pointsByTime = new SparseArray<>();

    /**
     * Start at the opposite extremes, so the merge Math.max(maxPrice, maxIndicator) is decided by
     * whichever source has already been bound; for example, before any marker bind maxValue equals
     * maxPrice.
     */
    private double maxPrice = -Double.MAX_VALUE;
    private double minPrice = Double.MAX_VALUE;
    private double maxIndicator = -Double.MAX_VALUE;
    private double minIndicator = Double.MAX_VALUE;
    /**
     * Vertical range for the comparison line, taken from computePoints during onBindIndicators;
     * the line gets flat when the two are equal.
     */
    private double maxVolume;
    private double minVolume;
    /**
     * Percent bounds from the two sources, as (bound - preClose) / preClose, merged into
     * maxPercent/minPercent for the right-hand scale labels.
     */
    private double maxPercentHigh = -Double.MAX_VALUE;
    private double minPercentLow = Double.MAX_VALUE;
    private double maxPercentRef = -Double.MAX_VALUE;
    private double minPercentRef = Double.MAX_VALUE;
    /**
     * Stay 0 until a bind with a non-zero preClose sets them.
     */
    private double maxPercent;
    private double minPercent;
    /**
     * The indicator id reported by getIndicatorId when only the flag36 branch applies.
     */
    private int type2;

    /**
     * Reused by drawTimeLine on every draw so that no PointF is allocated per frame.
     */
    private PointF lastPoint = new PointF();

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param callback 当前的Callback
     */
    public TimelineChart(Context context, Callback callback, int type, long flag) {
        // Delegates with type2 set to 0.
        this(context, callback, type, flag, 0);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param callback 当前的Callback
     */
    public TimelineChart(Context context, Callback callback, int type, long flag, int type2) {
        super(context, callback, type, flag);
        this.type2 = type2;
        // Indicators are built once here, so the flag-based choice of renderer is fixed for the
        // life of this chart.
        initIndicators(type, type2);
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps linearly from the top (maxValue) to the bottom (minValue): with max 10.5, min 9.5,
        // height 200 and y 50 the label is 10.5 - 1.0 * 50 / 200 = 10.25.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    @Override
    public DataItem getSecondaryItem(int x) {
        // Reads auction points from dataList, not visibleData. When nothing is found, the item
        // carries only its type, isAuction and precision.
        Point p = getItemAt(dataList, x);
        DataItem item = new DataItem(getType());

        item.isAuction = true;
        item.precise = callback.getPrecise();
        if (p != null) {
            item.time = p.time;
            item.minuteIndex = p.minuteIndex;
            item.count = p.count;
            item.price = p.price;
            item.preClosePrice = p.prevClose;
            item.amount = p.amount;
            item.turnover = p.turnover;
            // Colors come from turnover, amount, price and the parent's prevValue stored on the
            // point at bind time.
            item.colors = ColorArrayUtil.getColors(p.turnover, p.amount, p.price, p.prevValue);
        }

        return item;
    }

    @Override
    public int getIndicatorId() {
        // Precedence flag2Bit4, then flag8, then flag36 (reporting type2), else 1001;
        // initIndicators uses the same order, and the bind methods drop data whose id differs from
        // this value.
        if (isFlag2Bit4Set()) {
            return 1002;
        } else if (isFlag8Set()) {
            return 1003;
        } else if (isFlag36Set()) {
            return type2;
        }
        return 1001;
    }

    @Override
    public DataItem createItemInfo(int item) {
        // Reads the quote points in visibleData, so crosshair details come from the marker data
        // rather than the auction data.
        Point p = getItemAt(visibleData, item);
        DataItem data = new DataItem(getType());

        data.dayCount = dayCount;
        data.marketType = parentChart != null ? parentChart.marketType : 0;
        data.precise = callback.getPrecise();
        if (p != null) {
            data.time = p.time;
            data.minuteIndex = p.minuteIndex;
            data.hasTip = p.hasTip;
            data.preClosePrice = p.prevClose;
            // Tip points put their high/low into the tip fields and leave the regular high/low
            // price fields at their defaults.
            if (p.hasTip) {
                data.tipHigh = p.high;
                data.tipLow = p.low;
            } else {
                data.highPrice = p.high;
                data.lowPrice = p.low;
            }
            data.price = p.price;
            data.averagePrice = p.average;
        }
        return data;
    }

    @Override
    public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
        // Uses plotRect's width for the scale, not the width passed in, so the percent labels
        // align with the plot's right edge.
        drawLatestValue(canvas, paint, width);
        drawPriceScale(canvas, paint, plotRect.width(), height);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int width, int height) {
        super.drawBackground(canvas, paint, width, height);

        // getMinuteRatio gives the x step per auction time unit, and scaleValue gives pixels per
        // price unit, as used in drawTimeLine.
        float minuteWidth = getMinuteRatio(width);
        double scaleY = scaleValue(height);
        // The auction line is drawn only with flag0; the time axis label is drawn always.
        if (isFlag0Set()) {
            drawTimeLine(canvas, paint, minuteWidth, scaleY, height);
        }
        drawTimeAxis(canvas, paint, width);
    }

    @Override
    public void clearValues(int startIndex) {
        // Forwarding happens only with the header enabled; computePoints calls this with 30 on
        // every marker bind.
        if (isHeaderEnabled()) {
            for (BaseIndicator indicator : indicators) {
                indicator.clearValues(startIndex);
            }
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        // Legend text for the item at width, then the price scale drawn over it.
        drawIndicatorValues(canvas, paint, width);
        drawPriceScale(canvas, paint, plotRect.width(), height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // Spacing is the x step per visible point, and scaleY is pixels per price unit; both are
        // shared by the line layers below.
        float spacing = getItemSpacing(width);
        double scaleY = scaleValue(height);

        // Grid goes first so that all data layers are painted over it.
        drawGridLines(canvas, paint, width, height);
        drawGridLines6(canvas, paint, width, height);
        if (isFlag2Set()) {
            drawSecondLine(canvas, paint, visibleData, spacing, scaleY);
        }
        if (isFlag0Set()) {
            drawPriceArea(canvas, paint, visibleData, yPositions, spacing, scaleY, height);
        }
        if (isFlag18Set()) {
            drawVolumeBars(canvas, paint, visibleData, spacing, height);
        }
        // Alpha is reset before each indicator so that an alpha left by an earlier layer or
        // indicator does not carry into the next.
        for (BaseIndicator indicator : indicators) {
            paint.setAlpha(255);
            indicator.draw(canvas, paint, spacing, scaleY, width, height);
        }

        // Axis labels and the comparison line are drawn last, on top of the indicators.
        drawXAxisLabels(canvas, paint, width);
        drawCompareLine(canvas, paint, spacing, height);
    }

    @Override
    public void onBindData(AuctionData data) {
        // Without a parent chart both reference values are 0, which skips the symmetric range and
        // the percent update below.
        double preClose = parentChart == null ? 0 : parentChart.preClosePrice;
        double indicator = parentChart == null ? 0 : parentChart.prevValue;
        // dataList is rebuilt from scratch on every bind; null auction points are skipped.
        dataList.clear();
        double tempMaxPrice = -Double.MAX_VALUE, tempMinPrice = Double.MAX_VALUE;
        if (data != null && data.points != null) {
            for (AuctionData.AuctionPoint actionPoint : data.points) {
                if (actionPoint == null) {
                    continue;
                }
                Point tempPoint = new Point();
                tempPoint.time = data.time;
                tempPoint.minuteIndex = actionPoint.minuteIndex;
                tempPoint.count = actionPoint.count;
                tempPoint.price = actionPoint.price;
                tempPoint.prevClose = preClose;
                tempPoint.prevValue = indicator;
                tempPoint.amount = actionPoint.amount;
                tempPoint.turnover = actionPoint.turnover;
                dataList.add(tempPoint);

                tempMaxPrice = Math.max(tempMaxPrice, actionPoint.price);
                tempMinPrice = Math.min(tempMinPrice, actionPoint.price);
            }
        }
        // With no usable points the range collapses to preClose and is widened by the same-price
        // step that follows.
        if (tempMaxPrice == -Double.MAX_VALUE || tempMinPrice == Double.MAX_VALUE) {
            tempMaxPrice = tempMinPrice = preClose;
        }
        // 以昨收为中心取对称区间
        if (!MathUtil.isZero(preClose)) {
            double diff = Math.max(Math.abs(tempMaxPrice - preClose), Math.abs(preClose - tempMinPrice));
            tempMaxPrice = preClose + diff;
            tempMinPrice = preClose - diff;
        }
        // A flat range is widened by 0.05 on each side so the vertical scale never divides by a
        // zero span; with no data and no parent that gives -0.05 to 0.05.
        if (MathUtil.isSamePrice(tempMaxPrice, tempMinPrice, callback.getPrecise())) {
            tempMaxPrice += 0.05f;
            tempMinPrice -= 0.05f;
        }

        // The old bounds are kept so the callback fires only when the merged range really moves.
        double oldMax = maxValue;
        double oldMin = minValue;

        this.maxPrice = tempMaxPrice;
        this.maxValue = Math.max(maxPrice, maxIndicator);
        this.minPrice = tempMinPrice;
        this.minValue = Math.min(minPrice, minIndicator);
        if (!MathUtil.isEqual(oldMax, maxValue) || !MathUtil.isEqual(oldMin, minValue)) {
            callback.onRangeChanged(maxValue, minValue);
        }

        // Skipped when preClose is zero so nothing divides by it; e.g. 10.3 against 10 gives 0.03.
        if (!MathUtil.isZero(preClose)) {
            maxPercentHigh = (tempMaxPrice - preClose) / preClose;
            maxPercent = Math.max(maxPercentHigh, maxPercentRef);
            minPercentLow = (tempMinPrice - preClose) / preClose;
            minPercent = Math.min(minPercentLow, minPercentRef);
        }
    }

    @Override
    public void onBindItemInfo(int indicatorId, IndexData data) {
        // Data bound for another indicator is ignored.
        if (indicatorId != getIndicatorId()) {
            return;
        }
        // Each indicator gets the quote only after the id check above.
        for (BaseIndicator indicator : indicators) {
            indicator.setIndexQuote(indicatorId, data);
        }
    }

    @Override
    public void onBindExtras(int indicatorId, SparseArray<IndexExtraData> extras) {
        // Extras bound for another indicator id are dropped in the same way as item info.
        if (indicatorId != getIndicatorId()) {
            return;
        }
        for (BaseIndicator indicator : indicators) {
            indicator.setIndicatorValues(indicatorId, extras);
        }
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> data) {
        // A rejection by the base class is returned unchanged and the indicators stay untouched.
        if (!super.onBindIndicatorData(indicatorId, data)) {
            return false;
        }
        // Indicators receive stock data only when the base class accepts the indicator id.
        for (BaseIndicator indicator : indicators) {
            indicator.setQuotes(data);
        }
        return true;
    }

    @Override
    public void onBindIndicators(List<MflowRankData> data) {
        // Indicators are not updated here, so their value ranges do not widen the comparison
        // range.
        Object[] results = computePoints(dayCount, data, false);

        pointsByTime.clear();
        // This local list shadows the field dataList; the auction points in the field are not
        // touched.
        List<Point> dataList = (List<Point>) results[0];
        if (!dataList.isEmpty()) {
            for (Point point : dataList) {
                pointsByTime.put(point.minuteIndex, point);
            }
        }
        // The symmetric range computed for these points becomes the comparison line's vertical
        // range.
        maxVolume = (Double) results[1];
        minVolume = (Double) results[2];
    }

    @Override
    public void onBindMarkersAt(int cycle, List<MflowRankData> data) {
        // The base class and buildLabels run before computePoints, so labelTexts matches the new
        // data.
        super.onBindMarkersAt(cycle, data);
        buildLabels(data);
        // Results are read by position: points, max, min, then preClose.
        Object[] results = computePoints(cycle, data, true);
        List<Point> visible = (List<Point>) results[0];
        double l5Max = (Double) results[1];
        double l5Min = (Double) results[2];
        // preClose here is the baseValue of the last record that had points, or the parent's value
        // when there were none.
        double preClose = (Double) results[3];

        // visibleData is replaced in place, so list references held elsewhere see the new points.
        visibleData.clear();
        if (visible != null) {
            visibleData.addAll(visible);
        }

        double oldMax = maxValue;
        double oldMin = minValue;
        this.maxIndicator = l5Max;
        this.maxValue = Math.max(maxPrice, maxIndicator);
        this.minIndicator = l5Min;
        this.minValue = Math.min(minPrice, minIndicator);
        if (!MathUtil.isEqual(oldMax, maxValue) || !MathUtil.isEqual(oldMin, minValue)) {
            callback.onRangeChanged(maxValue, minValue);
        }

        // Percents use the record's preClose, which can differ from the one used in onBindData.
        if (!MathUtil.isZero(preClose)) {
            maxPercentRef = (l5Max - preClose) / preClose;
            this.maxPercent = Math.max(maxPercentHigh, maxPercentRef);
            minPercentRef = (l5Min - preClose) / preClose;
            this.minPercent = Math.min(minPercentLow, minPercentRef);
        }
    }

    private void drawTimeLine(Canvas canvas, Paint paint, float minuteWidth, double scaleY, int height) {
        PointF lastPoint = this.lastPoint;
        // The shared point is reset, but it is only joined after the first point in the loop sets
        // it.
        lastPoint.set(0, 0);
        paint.setColor(theme.getPriceLineColor(context));
        paint.setStrokeWidth(2.5f);
        xPositions.clear();

        // x comes from the offset since the session start: with start 570, minuteIndex 572 and
        // count 15, totalCount is 2 * 60 + 15 = 135, so x is 135 * minuteWidth.
        short startIndex = MarketDrawUtils.getStart();

        boolean isFirst = true;
        for (int i = 0; i < dataList.size(); i++) {
            Point p = dataList.get(i);
            int totalCount = (p.minuteIndex - startIndex) * 60 + p.count;
            float x = totalCount * minuteWidth;
            float y = (float) ((maxValue - p.price) * scaleY);

            if (!isFirst) {
                // Consecutive auction points are joined by segments, and each gets a dot of radius
                // 3.
                canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
            } else {
                isFirst = false;
            }
            canvas.drawCircle(x, y, 3, paint);
            lastPoint.set(x, y);
            // xPositions is cleared above and refilled with one entry per auction point on each
            // draw.
            xPositions.add(x);

        }
    }

    private void drawTimeAxis(Canvas canvas, Paint paint, int width) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        short startTime = MarketDrawUtils.getStart();
        // Only the session start time is labelled in the header band.
        String text = MarketDrawUtils.formatTime(startTime);

        Rect textBounds = SharedDrawing.sharedRect;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The text is vertically centred in headerRect, in coordinates relative to plotRect's top.
        canvas.drawText(text, 0, headerRect.top - plotRect.top + (headerRect.height() + textBounds.height()) / 2f, paint);

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        // The separator runs along the bottom of the header band.
        canvas.drawLine(headerRect.left, headerRect.bottom - plotRect.top, headerRect.right, headerRect.bottom - plotRect.top, paint);
    }

    private void drawLatestValue(Canvas canvas, Paint paint, int width) {
        // Looks up the auction point at the given width; "--" is shown when there is none.
        Point point = getItemAt(dataList, width);
        int precise = callback.getPrecise();
        String value = point == null ? "--" : NumberFormatter.format(point.price, precise);
        String text = context.getString(ChartStrings.price_label, value);
        super.drawTextLines(canvas, paint, new String[]{text}, new int[]{theme.getPriceLineColor(context)});
    }

    /**
     * Draws the average line over the quote points, stepping x by spacing per point whether or not
     * the point is drawn.
     */
    private void drawSecondLine(Canvas canvas, Paint paint, List<Point> points, float spacing, double scaleY) {
        PointF lastPoint = new PointF();
        paint.setColor(theme.getAverageLineColor(context));
        paint.setStrokeWidth(3);
        float x = 0;
        boolean valid = false;
        for (int i = 0, size = points.size(); i < size; i++) {
            Point p = points.get(i);
            // A day boundary stops the line from joining the previous day's last point.
            if (p.isFirst) {
                valid = false;
            }
            // A zero average is skipped without resetting valid, so the next non-zero point is
            // joined across the gap.
            if (p.average != 0) {
                float y = (float) ((maxValue - p.average) * scaleY);
                if (valid) {
                    canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
                }
                lastPoint.set(x, y);
                valid = true;
            }
            x += spacing;
        }
    }

    private void drawCompareLine(Canvas canvas, Paint paint, float spacing, int height) {
        // Own vertical scale from the comparison range: with 9.8 to 10.2 and height 200 the scale
        // is 500, so a price of 10.0 lands at y 100; a zero span gives scale 0 and every y becomes
        // 0.
        double diff = maxVolume - minVolume;
        double scaleY = diff != 0 ? height / diff : 0;
        PointF lastPoint = new PointF();
        paint.setColor(theme.getCompareLineColor(context));
        paint.setStrokeWidth(3);
        boolean valid = false;
        float x = 0;
        for (int i = 0, size = visibleData.size(); i < size; i++) {
            // Each visible minute is matched by minuteIndex, and x follows the visible index, so
            // the comparison line lines up with the price line.
            short time = visibleData.get(i).minuteIndex;
            Point p = pointsByTime.get(time);
            // Minutes without a comparison point are skipped without resetting valid, so the line
            // bridges them.
            if (p != null) {
                x = i * spacing;
                if (p.isFirst) {
                    valid = false;
                }
                if (p.price != 0) {
                    float y = (float) ((maxVolume - p.price) * scaleY);
                    if (valid) {
                        canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
                    }
                    lastPoint.set(x, y);
                    valid = true;
                }
            }
        }
    }

    private void drawPriceArea(Canvas canvas, Paint paint, List<Point> list, List<Float> yPositions, float spacing, double scaleY, int height) {
        PointF lastPoint = new PointF();
        paint.setColor(theme.getPriceLineColor(context));
        paint.setStrokeWidth(2.5f);
        // yPositions is cleared and refilled with one entry per point on each draw.
        yPositions.clear();
        float x = 0;
        for (int i = 0, size = list.size(); i < size; i++) {
            Point p = list.get(i);
            float y = (float) ((maxValue - p.price) * scaleY);
            // Every point except a day's first point is joined to the previous one; the first
            // point of each record only sets the start.
            if (!p.isFirst) {
                canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
            }
            lastPoint.set(x, y);
            yPositions.add(x);
            x += spacing;
        }
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, List<Point> list, float spacing, int height) {
        // Bars grow from the vertical middle scaled by half the height: with height 200, volume
        // 0.3 runs from y 100 to 70, and a negative volume points downward.
        float midY = height / 2f;
        double scaleY = midY;
        float x = 0;
        paint.setStrokeWidth(2.5f);
        for (int i = 0, size = list.size(); i < size; i++) {
            Point p = list.get(i);
            paint.setColor(
                    QuoteUtils.getColorForValue(context, p.volume));
            canvas.drawLine(x, midY, x, midY - (float) (p.volume * scaleY), paint);
            x += spacing;
        }
    }

    private void drawXAxisLabels(Canvas canvas, Paint paint, int width) {
        // With no labels nothing is drawn, not even the separator line.
        if (labelTexts.isEmpty()) {
            return;
        }
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        String firstTime = labelTexts.get(0);
        Rect textBounds = SharedDrawing.sharedRect;

        // Only the first label is measured; its bounds place every label.
        paint.getTextBounds(firstTime, 0, firstTime.length(), textBounds);
        float y = headerRect.top - plotRect.top + (headerRect.height() + textBounds.height()) / 2f;

        // Multi-day: each label is centred in its day column using the first label's width; e.g.
        // width 500, dayCount 5, text width 40 gives spacing 100 and startX 30.
        float spacing = dayCount > 1 ? width / (float) dayCount : 0;
        float width5dTime = textBounds.width();
        float x = 0;
        if (dayCount > 1) {
            float startX = (spacing - width5dTime) / 2f;
            for (String label : labelTexts) {
                canvas.drawText(label, x + startX, y, paint);
                x += spacing;
            }
        } else {
            // Single day: the first label at the left edge (half off-screen in split layout) and
            // the last right-aligned 2 px from the edge.
            String lastTime = labelTexts.get(labelTexts.size() - 1);
            float firstWidth = textBounds.width();
            if (isSplitLayout()) {
                canvas.drawText(firstTime, -firstWidth / 2f, y, paint);
            } else {
                canvas.drawText(firstTime, 0, y, paint);
            }
            canvas.drawText(lastTime, width - textBounds.width() - 2, y, paint);
        }
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        canvas.drawLine(headerRect.left, headerRect.bottom - plotRect.top, headerRect.right, headerRect.bottom - plotRect.top, paint);
    }

    private void drawIndicatorValues(Canvas canvas, Paint paint, int width) {
        // The index comes from the point under width; when the index is negative, every value
        // shows "--".
        int index = findIndex(visibleData, width);
        String[] labels;
        int[] colors;
        BaseIndicator.LegendData indicatorData = null;
        // The first indicator that returns a legend wins, and the default labels are used only
        // when none does.
        for (BaseIndicator indicator : indicators) {
            indicatorData = indicator.getLegend(index, callback.getPrecise());
            if (indicatorData != null) {
                break;
            }
        }

        if (indicatorData == null) {
            Point point = index >= 0 ? visibleData.get(index) : null;
            // With flag2 the average is listed next to the price, matching the average line drawn
            // in onDrawBase.
            if (isFlag2Set()) {
                labels = new String[2];
                labels[0] = context.getString(ChartStrings.price_label, point == null ? "--" : NumberFormatter.format(point.price, callback.getPrecise()));
                labels[1] = context.getString(ChartStrings.average_label, point == null ? "--" : NumberFormatter.format(point.average, callback.getPrecise()));
                colors = new int[2];
                colors[0] = theme.getPriceLineColor(context);
                colors[1] = theme.getAverageLineColor(context);
            } else {
                labels = new String[1];
                labels[0] = context.getString(ChartStrings.price_label, point == null ? "--" : NumberFormatter.format(point.price, callback.getPrecise()));
                colors = new int[1];
                colors[0] = theme.getPriceLineColor(context);
            }
        } else {
            labels = indicatorData.texts;
            colors = indicatorData.colors;
        }

        super.drawTextLines(canvas, paint, labels, colors);
    }

    private void drawGridLines6(Canvas canvas, Paint paint, int width, int height) {
        float spacing = height / 2f;
        paint.setColor(theme.getGridLineColor(context));
        paint.setStrokeWidth(1);
        // Only i == 1 passes the check, so one horizontal line is drawn at half the height.
        for (int i = 0; i < 3; i++) {
            float y = spacing * i;
            if (i <= 0 || i >= 2) {
                continue;
            }
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    private void drawPriceScale(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));

        int padding = ChartDimens.getTextPadding(context);
        int precise = callback.getPrecise();

        // The middle percent is the plain mean of the two percent bounds.
        String maxPercentText = NumberFormatter.formatPercent(maxPercent, true);
        String minPercentText = NumberFormatter.formatPercent(minPercent, true);
        String avgPercent = NumberFormatter.formatPercent((maxPercent + minPercent) / 2, true);

        Rect textBounds = SharedDrawing.sharedRect;
        paint.getTextBounds(maxPercentText, 0, maxPercentText.length(), textBounds);
        // The top baseline is padding plus the text height measured for the max percent text,
        // which is reused for the middle row.
        float baseline = padding + textBounds.height();

        // The upper row uses the rise color and the lower row uses the fall color, with values on
        // the left and percents right-aligned.
        paint.setColor(theme.getRiseColor(context));
        canvas.drawText(NumberFormatter.format(maxValue, precise), padding, baseline, paint);
        canvas.drawText(maxPercentText, width - padding - paint.measureText(maxPercentText), baseline, paint);

        paint.setColor(theme.getFallColor(context));
        baseline = height - padding;
        canvas.drawText(NumberFormatter.format(minValue, precise), padding, baseline, paint);
        canvas.drawText(minPercentText, width - padding - paint.measureText(minPercentText), baseline, paint);

        paint.setColor(theme.getAxisTextColor(context));
        baseline = (height + textBounds.height()) / 2f;
        canvas.drawText(NumberFormatter.format((maxValue + minValue) / 2, precise), padding, baseline, paint);
        // The middle percent is shown only when the header is disabled; the middle value is always
        // shown.
        if (!isHeaderEnabled()) {
            canvas.drawText(avgPercent, width - padding - paint.measureText(avgPercent), baseline, paint);
        }
    }

    /**
     * At most one indicator is created, with the same precedence as getIndicatorId.
     */
    private void initIndicators(int type, int type2) {
        // Every branch adds the same renderer type; if none of the flags is set, the list stays
        // empty and every loop over indicators does nothing.
        indicators.clear();
        if (isFlag2Bit4Set()) {
            indicators.add(new MinuteValueRenderer(context, this, type));
        } else if (isFlag8Set()) {
            indicators.add(new MinuteValueRenderer(context, this, type));
        } else if (isFlag36Set()) {
            // type2 is the indicator id reported for this mode.
            indicators.add(new MinuteValueRenderer(context, this, type));
        }
    }

    private Object[] computePoints(int cycle, List<MflowRankData> data, boolean updateIndicators) {
        // Returns an array read by position: [points, max, min, preClose].
        List<Point> visible = new ArrayList<>();
        double preClose = parentChart != null ? parentChart.preClosePrice : 0;
        double tempMaxValue = -Double.MAX_VALUE, tempMinValue = Double.MAX_VALUE;

        if (data != null) {
            for (MflowRankData rankData : data) {
                if (rankData.points == null) {
                    continue;
                }
                // Each record's baseValue replaces preClose, so the last record with points
                // decides the centre of the range.
                preClose = rankData.baseValue;
                boolean isFirst = true;
                for (MflowRankData.QuotePoint quotePoint : rankData.points) {
                    Point point = new Point();
                    point.isFirst = isFirst;
                    point.time = rankData.time;
                    point.minuteIndex = quotePoint.time;
                    point.hasTip = quotePoint.hasTip;
                    point.high = quotePoint.high;
                    point.low = quotePoint.low;
                    point.price = quotePoint.price;
                    point.average = quotePoint.average;
                    point.volume = quotePoint.lead;
                    point.prevClose = preClose;
                    visible.add(point);

                    tempMaxValue = Math.max(tempMaxValue, quotePoint.price);
                    tempMinValue = Math.min(tempMinValue, quotePoint.price);

                    // With flag2 a non-zero average widens the range so the average line stays
                    // inside the plot.
                    if (isFlag2Set() && quotePoint.average != 0) {
                        tempMaxValue = Math.max(tempMaxValue, quotePoint.average);
                        tempMinValue = Math.min(tempMinValue, quotePoint.average);
                    }
                    isFirst = false;
                }
            }
        }

        // Only marker binds pass true; indicators get the data, are cleared from 30, and their
        // ranges then widen the bounds.
        if (updateIndicators) {
            for (BaseIndicator indicator : indicators) {
                indicator.setData(cycle, data);
            }
            clearValues(30);

            // E.g. prices 9.9 to 10.1 and an indicator range of 9.7 to 10.05 give 9.7 to 10.1
            // before centring.
            for (BaseIndicator indicator : indicators) {
                BaseIndicator.ValueRange range = indicator.getValueRange();
                if (range != null) {
                    tempMaxValue = Math.max(tempMaxValue, range.max);
                    tempMinValue = Math.min(tempMinValue, range.min);
                }
            }
        }
        if (tempMaxValue == -Double.MAX_VALUE || tempMinValue == Double.MAX_VALUE) {
            tempMaxValue = tempMinValue = preClose;
        }
        // 以昨收为中心取对称区间
        double diff = Math.max(Math.abs(tempMaxValue - preClose), Math.abs(preClose - tempMinValue));
        tempMaxValue = preClose + diff;
        tempMinValue = preClose - diff;
        // A flat range is reset to preClose plus or minus 0.05 instead of being widened around its
        // current bounds.
        if (MathUtil.isSamePrice(tempMaxValue, tempMinValue, callback.getPrecise())) {
            tempMaxValue = preClose + 0.05f;
            tempMinValue = preClose - 0.05f;
        }

        return new Object[]{visible, tempMaxValue, tempMinValue, preClose};
    }
}
