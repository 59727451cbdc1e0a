/*
 * Draws an intraday price chart with an optional average-price line, a current-price line with a
 * gradient area beneath it, volume bars, and labelled bubbles marking subject events at their
 * minute. setMinuteData flattens every session of minute data into TrendPoints and builds a price
 * range that is symmetric around the previous close. setCustomData indexes the LeadSubject list by
 * minute in a SparseArray. priceLabelBottom is set by drawRateLabels during onDrawText and read by
 * drawBubbles during onDrawView, and it is 0 until the first text pass. Bubbles alternate above
 * and below the price line and are pushed away from the bubble drawn just before them.
 */
package com.velrodor.market.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.sdk.market.price.LeadSubject;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.indicator3.BaseMinuteChart;
import com.velrodor.sdk.marketui.chart2.MarketFormat;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.List;

/**
 * 概念异动涨幅图表视图
 */
public final class SubjectTrendView extends BaseMinuteChart<SubjectTrendView.TrendPoint> {
    private int priceLabelBottom;
    /**
     * Subject events keyed by the minute value computed in setCustomData; drawBubbles and
     * getLeadSubject match them to TrendPoint.time by exact key.
     */
    private SparseArray<LeadSubject> tradeEvents = new SparseArray<>();
    /**
     * Largest single-point volume, used as the scale for drawVolumeBars.
     */
    private long maxVolume;
    /**
     * Box of the most recently drawn bubble; each new bubble is checked for overlap only against
     * this one, not against all earlier bubbles.
     */
    private RectF bubbleBounds = new RectF();
    private int bubbleHeight, changeTextSize, circleRadius, bubblePadding;
    /**
     * Fractional change from the previous close to the top of the price range, shown as the
     * right-hand rate label.
     */
    private double changeRate;
    private int itemPaddingLeft;
    private int titleTopMargin;

    public SubjectTrendView(Context context, IndexPainter.IndexHost host, int fixedDataCount) {
        super(context, host, fixedDataCount);
        changeTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_subject_trend_change_text_size);
        circleRadius = context.getResources().getDimensionPixelSize(R.dimen.up_market_subject_trend_view_circle_radius);
        bubbleHeight = context.getResources().getDimensionPixelSize(R.dimen.up_market_trend_view_bubble_height);
        bubblePadding = context.getResources().getDimensionPixelSize(R.dimen.up_market_subject_trend_view_bubble_padding);
        itemPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.up_common_item_padding_left);
        titleTopMargin = context.getResources().getDimensionPixelSize(R.dimen.up_market_subject_trend_title_top_margin);
    }

    @Override
    public void setCustomData(Object customData) {
        List<LeadSubject> subjects = (List<LeadSubject>) customData;
        tradeEvents.clear();
        if (subjects != null) {
            for (LeadSubject subject : subjects) {
                // The value is divided by 100, and the result is then read as hours and minutes
                // and converted to minutes; 93000 becomes 930 and then 9*60+30 = 570. A later
                // subject with the same minute replaces the earlier one, and null input leaves the
                // map empty.
                int minute = subject.upCount / 100;
                minute = (minute / 100) * 60 + minute % 100;
                tradeEvents.put(minute, subject);
            }
        }
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        drawTitleInfo(canvas, paint, viewWidth, viewHeight);
        drawRateLabels(canvas, paint, viewWidth);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        final float itemWidth = getItemWidth(viewWidth);
        // The price lines and bubbles use the top 0.78571427 share of the view height, while the
        // middle lines and volume bars use the full height; bubbles are drawn last, over
        // everything else.
        final int chartHeight = (int) (viewHeight * 0.78571427F);
        drawMiddleLines(canvas, paint, viewHeight, viewWidth);
        // drawNowPriceLine is also the only place itemCenters is refilled, so with flag 1 off,
        // itemCenters keeps its previous content.
        if (isFlag2Set()) {
            drawAvgPriceLine(canvas, paint, itemWidth, chartHeight);
        }
        if (isFlag1Set()) {
            drawNowPriceLine(canvas, paint, itemWidth, chartHeight);
        }
        drawVolumeBars(canvas, paint, itemWidth, viewHeight);
        drawBubbles(canvas, paint, itemWidth, viewWidth, chartHeight);
    }

    @Override
    public void setMinuteData(int index, List<MinuteData> minuteDatas) {
        super.setMinuteData(index, minuteDatas);
        // Ranges are reset and every point of every session is appended in order; prevClose ends
        // up as the last session's preClose, and the range is centred on that value.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        maxVolume = 0;
        double prevClose = 0.0D;
        dataList.clear();
        if (minuteDatas != null) {
            for (MinuteData minute : minuteDatas) {
                prevClose = minute.preClose;
                if (minute.points != null) {
                    boolean firstPoint = true;
                    for (int i = 0; i < minute.points.length; i++) {
                        MinuteData.MinutePoint minutePoint = minute.points[i];
                        TrendPoint point = toTrendPoint(minutePoint, prevClose, firstPoint);
                        // Each point stores its source entry's count as its session, and only the
                        // first point of each entry is flagged as a session start.
                        point.session = minute.count;
                        maxValue = Math.max(maxValue, minutePoint.price);
                        minValue = Math.min(minValue, minutePoint.price);
                        // Average prices widen the range only when the average line is shown and
                        // the value is nonzero.
                        if (isFlag2Set() && minutePoint.avgPrice != 0) {
                            maxValue = Math.max(maxValue, minutePoint.avgPrice);
                            minValue = Math.min(minValue, minutePoint.avgPrice);
                        }
                        maxVolume = Math.max(maxVolume, minutePoint.volume);
                        dataList.add(point);
                        firstPoint = false;
                    }
                }
            }
        }

        // With no points at all, the range collapses onto prevClose before it is made symmetric.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = prevClose;
        }
        // The larger distance from prevClose sets both sides of the range; with prevClose 10, max
        // 10.5 and min 9.8 the offset is 0.5, so the range becomes 9.5 to 10.5 and changeRate
        // 0.05.
        double offset = Math.max(Math.abs(maxValue - prevClose), Math.abs(prevClose - minValue));
        maxValue = prevClose + offset;
        minValue = prevClose - offset;
        // A range that is empty at the host's precision is widened to 0.05 on each side of
        // prevClose, so the chart always has a nonzero span.
        if (DoubleUtil.equals(maxValue, minValue, host.getPrecise())) {
            maxValue = prevClose + 0.05f;
            minValue = prevClose - 0.05f;
        }
        // When prevClose is 0, changeRate keeps its previous value.
        if (prevClose != 0.0D) {
            changeRate = (maxValue - prevClose) / prevClose;
        }
    }

    private TrendPoint toTrendPoint(MinuteData.MinutePoint point, double prevClose, boolean sessionStart) {
        TrendPoint p = new TrendPoint();
        p.sessionStart = sessionStart;
        p.time = point.time;
        p.volume = point.volume;
        p.price = point.price;
        p.avgPrice = point.avgPrice;
        p.prevPrice = prevClose;
        return p;
    }

    @Override
    public String getCrossYText(float crossY, int viewHeight) {
        // Inverts the price mapping over the price area: crossY 0 gives maxValue, and crossY at
        // the bottom of the price area gives minValue.
        double value = maxValue - (maxValue - minValue) * crossY / (viewHeight * 0.78571427F);
        return FormatUtil.toString(value, host.getPrecise());
    }

    @Override
    public int getIndexId() {
        return 0;
    }

    private void drawMiddleLines(Canvas canvas, Paint paint, int viewHeight, int viewWidth) {
        final float middleY = viewHeight / 2;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);
        canvas.drawLine(0, middleY, viewWidth, middleY, paint);
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, paint);
    }

    private void drawRateLabels(Canvas canvas, Paint paint, int viewWidth) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        // Both labels use the rise colour and a baseline taken from the rate text's height;
        // priceLabelBottom records that height plus the margin as the smallest top a bubble may
        // have.
        String priceStr = FormatUtil.toString(maxValue, host.getPrecise());
        String rateStr = FormatUtil.toStringWithPercent(changeRate, true);
        paint.getTextBounds(rateStr, 0, rateStr.length(), DrawCache.tempRect);
        int textMargin = TrendStyle.getBaseTextMargin(context);
        final int riseColor = PriceColors.getRiseColor(context);
        paint.setColor(riseColor);
        canvas.drawText(priceStr, textMargin, textMargin + DrawCache.tempRect.height(), paint);
        canvas.drawText(rateStr, viewWidth - DrawCache.tempRect.width() - textMargin, textMargin + DrawCache.tempRect.height(), paint);
        priceLabelBottom = DrawCache.tempRect.height() + textMargin;
    }

    private void drawAvgPriceLine(Canvas canvas, Paint paint, float itemWidth, int chartHeight) {
        double heightPerUnit = getUnitHeight(chartHeight);
        float x = 0;
        float y;
        PointF ptC = new PointF();
        boolean sessionStart = false;
        paint.setColor(theme.getAvgPriceLineColor(context));
        paint.setStrokeWidth(2f);
        for (int i = 0, count = dataList.size(); i < count; i++) {
            TrendPoint point = dataList.get(i);
            // sessionStart here means a previous averaged point exists in the current session.
            // Resetting it at each session's first point keeps sessions from being joined, and
            // points with a zero average are skipped while the line bridges across them.
            if (point.sessionStart) {
                sessionStart = false;
            }
            if (point.avgPrice != 0) {
                y = (float) ((maxValue - point.avgPrice) * heightPerUnit);
                if (sessionStart) {
                    canvas.drawLine(ptC.x, ptC.y, x, y, paint);
                }
                ptC.set(x, y);
                sessionStart = true;
            }
            x += itemWidth;
        }
    }

    private void drawNowPriceLine(Canvas canvas, Paint paint, float itemWidth, int height) {
        double heightPerUnit = getUnitHeight(height);
        float x = 0, y;
        // startY tracks the smallest y, which is the highest price drawn, and the gradient starts
        // there.
        float startY = Float.MAX_VALUE;
        Path path = new Path();
        PointF ptC = new PointF();
        paint.setColor(theme.getNowPriceLineColor(context));
        paint.setStrokeWidth(2f);
        itemCenters.clear();
        for (int i = 0, count = dataList.size(); i < count; i++) {
            TrendPoint point = dataList.get(i);
            y = (float) ((maxValue - point.price) * heightPerUnit);
            startY = Math.min(startY, y);
            if (i > 0) {
                canvas.drawLine(ptC.x, ptC.y, x, y, paint);
            }
            ptC.set(x, y);
            itemCenters.add(x);
            // The path runs from the bottom edge at the first x, along the price line, and back
            // down at the last x, closing the area under the line; that area is drawn with a
            // vertical gradient only on API 19 and later.
            if (i == 0) {
                path.moveTo(x, height);
            }
            path.lineTo(x, y);
            if (i == count - 1) {
                path.lineTo(x, height);
            }
            x += itemWidth;
        }
        path.close();
        //设置颜色渐变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Shader shader = new LinearGradient(0, startY, 0, height, theme.getNowPriceShaderStartColor(context), theme.getNowPriceShaderEndColor(context), Shader.TileMode.MIRROR);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
            paint.setShader(null);
        }
    }

    private int getBubbleColor(int count) {
        // An event count of 5 selects the fall colour; any other value selects the rise colour.
        return count == 5 ? PriceColors.getFallColor(context) : PriceColors.getRiseColor(context);
    }

    private void drawBubbles(Canvas canvas, Paint paint, float itemWidth, int viewWidth, int chartHeight) {
        final double heightPerUnit = getUnitHeight(chartHeight);
        final int semiBubbleHeight = bubbleHeight / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(changeTextSize);
        paint.setStrokeWidth(1f);
        float x = 0.0F, y = 0.0F;
        boolean leftTile = true;
        LeadSubject lastSubject = null;
        if (tradeEvents.size() > 0) {
            // The event with the largest minute key is the latest signal; its bubble is filled in
            // its own colour with white text, while the others get a border, a background fill and
            // coloured text.
            lastSubject = tradeEvents.valueAt(tradeEvents.size() - 1);
        }
        bubbleBounds.setEmpty();
        for (int i = 0, count = dataList.size(); i < count; i++) {
            TrendPoint point = dataList.get(i);
            LeadSubject event = tradeEvents.get(point.time);
            // An event from a different session skips only this point.
            if (event != null && !TextUtils.isEmpty(event.subjectCode) && event.downCount == point.session) {
                y = (float) ((maxValue - point.price) * heightPerUnit);
                final boolean isLastSignal = lastSubject == event;
                final int color = getBubbleColor(event.count);
                paint.setColor(color);
                canvas.drawCircle(x, y, circleRadius, paint);
                final float textWidth = paint.measureText(event.subjectCode);

                float l = x;
                float t = y - circleRadius - bubbleHeight;
                float r = x + textWidth + bubblePadding;
                float b = y + circleRadius + bubbleHeight + semiBubbleHeight;
                // A bubble that would reach the view's right edge is flipped so that it extends to
                // the left of the point.
                if (r >= viewWidth) {
                    l = x - textWidth - bubblePadding;
                    r = x;
                }
                // The condition groups as (leftTile and the top clears the price label) or the
                // bottom exceeds the chart, so a bubble too low for the chart goes above whatever
                // the alternation says.
                if (leftTile && (t > priceLabelBottom + semiBubbleHeight) || b > chartHeight) {
                    t = y - circleRadius - bubbleHeight;
                    // Above the line, the box is lifted one more bubble height but never above
                    // priceLabelBottom; if it meets the previous bubble it moves half a bubble
                    // above that one, and the stem runs from the point to the box bottom.
                    t = Math.max(t - bubbleHeight, priceLabelBottom);
                    b = t + bubbleHeight;
                    if (isOverlapping(l, t, r, b, bubbleBounds)) {
                        t = Math.max(bubbleBounds.top - bubbleHeight - semiBubbleHeight, priceLabelBottom);
                        b = t + bubbleHeight;
                    }
                    canvas.drawLine(x, y, x, b, paint);
                } else {
                    // Below the line, the box starts one bubble height under the circle and stays
                    // inside the chart height; if it meets the previous bubble it moves half a
                    // bubble below it, and the stem runs to the box top.
                    t = y + circleRadius + bubbleHeight;
                    t = Math.min(t, chartHeight - bubbleHeight);
                    b = t + bubbleHeight;
                    if (isOverlapping(l, t, r, b, bubbleBounds)) {
                        t = Math.min(bubbleBounds.bottom + semiBubbleHeight, chartHeight - bubbleHeight);
                        b = t + bubbleHeight;
                    }
                    canvas.drawLine(x, y, x, t, paint);
                }
                // The outer box is saved before the 1 px inset, so the next bubble is tested
                // against its full edge.
                bubbleBounds.set(l, t, r, b);
                if (!isLastSignal) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(l, t, r, b, paint);
                    paint.setColor(context.getResources().getColor(R.color.up_market_subject_change_graph_text_bg_color));
                    // Bubbles other than the latest get a stroked border in the event colour, then
                    // a background fill inset by 1 px so the border stays visible.
                    r -= 1f;
                    b -= 1f;
                    l += 1f;
                    t += 1f;
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(l, t, r, b, paint);
                paint.setColor(isLastSignal ? Color.WHITE : color);
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // Centres the text vertically in the saved box using the font's top and bottom
                // metrics.
                y = (bubbleBounds.bottom + bubbleBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
                canvas.drawText(event.subjectCode, bubbleBounds.centerX(), y, paint);
                // leftTile flips only when a bubble is drawn, so consecutive bubbles alternate
                // sides.
                leftTile = !leftTile;
            }
            x += itemWidth;
        }
        // Resets the alignment changed at the start of this method.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private boolean isOverlapping(float left, float top, float right, float bottom, RectF dest) {
        // The test is inclusive, so boxes that only touch at an edge count as overlapping; after
        // setEmpty all edges are 0, so the first bubble overlaps only a box that covers the
        // origin.
        boolean checkX = right >= dest.left && left <= dest.right;
        boolean checkY = bottom >= dest.top && top <= dest.bottom;
        return checkX && checkY;
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, float itemWidth, int viewHeight) {
        paint.setStrokeWidth(2f);
        final float baseline = viewHeight;
        // Bars rise from the bottom edge, and the largest volume reaches 40% of the view height;
        // with height 500 and maxVolume 2000, a volume of 1000 draws a 100 px bar.
        final int maxVolumeHeight = (int) (baseline * 0.4F);
        float x = 0;
        double prevPrice = 0.0D;
        for (int i = 0; i < dataList.size(); i++) {
            TrendPoint point = dataList.get(i);
            // Each bar's colour compares its price with the previous point's price, except for a
            // session's first point, which is compared with that session's previous close.
            if (point.sessionStart) {
                prevPrice = point.prevPrice;
            }
            int color = PriceColors.getTextColor(context, point.price, prevPrice);
            paint.setColor(color);
            prevPrice = point.price;
            float y = point.volume * maxVolumeHeight / (float) maxVolume;
            canvas.drawLine(x, baseline - y, x, baseline, paint);
            x += itemWidth;
        }
    }

    private void drawTitleInfo(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        // The title row is drawn below the view height; the first entry, the time, is given a
        // transparent colour and no circle, and the others get a circle before their text.
        TrendPoint point = getCurrentData(dataList, viewWidth);
        if (point == null) {
            point = new TrendPoint();
        }
        final int itemMargin = TrendStyle.getTitleIconItemMargin(context);
        final int miniMargin = TrendStyle.getTitleIconTextMargin(context);
        final int iconR = TrendStyle.getTitleIconRadius(context);

        final int[] circleColors = new int[]{Color.TRANSPARENT, theme.getNowPriceLineColor(context), PriceColors.getRiseColor(context)};

        final String[] titles = new String[]{
                context.getString(R.string.up_market_subject_trend_time, MarketFormat.getTradeMinuteStr(point.time)),
                context.getString(R.string.up_market_subject_trend_name, FormatUtil.toString(point.price, host.getPrecise())),
                context.getString(R.string.up_market_subject_trend_lead_subject, getLeadSubject(point.session, point.time))
        };

        int x = itemPaddingLeft, y = 0;
        paint.setTextSize(TrendStyle.getBaseTextSize(context));
        for (int i = 0; i < circleColors.length; i++) {
            final String title = titles[i];
            paint.getTextBounds(title, 0, title.length(), DrawCache.tempRect);
            // The baseline is set once from the first title's height and is shared by all entries.
            if (y == 0) {
                y = viewHeight + DrawCache.tempRect.height() + titleTopMargin;
            }
            if (i != 0) {
                x += iconR;
                paint.setColor(circleColors[i]);
                canvas.drawCircle(x, viewHeight + titleTopMargin + DrawCache.tempRect.height() / 2 + 4, iconR, paint);
                x += iconR + miniMargin;
            }
            paint.setColor(theme.getBaseTextColor(context));
            canvas.drawText(title, x, y, paint);
            x += DrawCache.tempRect.width() + itemMargin;
        }

    }

    private String getLeadSubject(int session, int time) {
        // Uses the event at exactly this minute, or else the last event whose minute comes before
        // time; it is shown only if it belongs to the given session, and "--" is returned
        // otherwise.
        LeadSubject subject = tradeEvents.get(time);
        if (subject == null) {
            for (int i = 0; i < tradeEvents.size() && tradeEvents.keyAt(i) < time; i++) {
                subject = tradeEvents.valueAt(i);
            }
        }
        return subject != null && subject.downCount == session ? subject.subjectCode : "--";
    }

    /**
     * One chart sample: time is matched against tradeEvents keys, session is the count of the
     * source MinuteData, and prevPrice is that session's previous close.
     */
    final class TrendPoint {
        boolean sessionStart;
        int session;
        short time;
        long volume;
        double price, avgPrice, prevPrice;
    }
}
