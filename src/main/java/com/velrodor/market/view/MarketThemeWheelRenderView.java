/*
 * Draws a rank history as a line chart: a framed area split into thirds, one circle per ThemeRank
 * joined by lines, and a strip of date labels underneath. setData copies the points, derives the
 * vertical scale and invalidates. onSizeChanged splits the view into the chart rectangle and the
 * label strip. onDraw then draws the frame, the trend and the labels from that shared state.
 * Smaller ranks sit higher, and every rank above 30 is pinned to the bottom line.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.ArrayList;
import java.util.List;

public class MarketThemeWheelRenderView extends View {
    /**
     * Rank drawn on the top line: the smallest rank among the current points.
     */
    private int minValue;
    /**
     * Rank drawn on the bottom line; at most 30 once setData has run.
     */
    private int maxValue;

    private List<ThemeRank> points = new ArrayList<>();

    /**
     * Chart area covering the full width and the height above the label strip; set only in
     * onSizeChanged.
     */
    private RectF wheelRect = new RectF();
    private RectF labelRect = new RectF();

    private int fillColor;
    private int strokeColor;

    private int circleRadius;
    private int circleColor;

    /**
     * Reused between line segments, so a draw pass allocates no PointF.
     */
    private PointF lastPoint = new PointF();
    private RectF circleRect = new RectF();

    private Paint textPaint;
    private float textBaseline;
    private int horizontalPadding;
    private int verticalPadding;

    private Paint labelPaint;
    private int labelHeight;
    private float labelBaseline;

    public MarketThemeWheelRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemeWheelRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(res.getDimensionPixelSize(DrawableIds.themeWheelTextSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset from a vertical center to the baseline, so text drawn at y + textBaseline is
        // centered on y. drawCircle uses it to center the numbers in the circles.
        textBaseline = (fm.bottom - fm.top) / 2 - fm.bottom;

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(res.getDimensionPixelSize(DrawableIds.themeWheelLabelTextSize));
        labelPaint.setColor(res.getColor(ColorIds.themeWheelLabelColor));
        // Half of ascent plus descent, usually negative. Subtracting it from a target y centers
        // the label glyphs on that y.
        labelBaseline = (labelPaint.getFontMetrics().ascent + labelPaint.getFontMetrics().descent) / 2;
        labelHeight = res.getDimensionPixelSize(DrawableIds.themeWheelLabelHeight);

        circleRadius = res.getDimensionPixelSize(DrawableIds.themeWheelCircleRadius);
        horizontalPadding = res.getDimensionPixelSize(DrawableIds.themeWheelHorizontalPadding);
        verticalPadding = res.getDimensionPixelSize(DrawableIds.themeWheelVerticalPadding);

        fillColor = res.getColor(ColorIds.themeWheelFillColor);
        strokeColor = res.getColor(ColorIds.themeWheelStrokeColor);
        circleColor = QuoteColorUtil.getUpColor(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no points nothing is drawn, not even the frame, so setData(null) or an empty list
        // blanks the view.
        if (points.isEmpty()) {
            return;
        }

        if (!wheelRect.isEmpty()) {
            drawFrame(canvas, wheelRect, textPaint);
            drawTrend(canvas, wheelRect, textPaint, textBaseline, points);
        }

        if (!labelRect.isEmpty()) {
            drawLabels(canvas, labelRect, labelPaint, labelBaseline, points);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bottom labelHeight pixels hold the date labels and the rest is the chart. If the
        // view is shorter than labelHeight, wheelRect is empty and onDraw skips the chart.
        wheelRect.set(0, 0, w, h - labelHeight);
        labelRect.set(0, h - labelHeight, w, h);
    }

    /**
     * Copies the points in order and finds their extremes, which fix the vertical scale that
     * drawTrend uses.
     */
    public void setData(List<ThemeRank> data) {
        points.clear();

        minValue = Integer.MAX_VALUE;
        // With no data both sentinels stay unchanged, which is how the check below detects an
        // empty list.
        maxValue = Integer.MIN_VALUE + 1;
        if (data != null && !data.isEmpty()) {
            for (ThemeRank rank : data) {
                if (minValue > rank.rank) {
                    minValue = rank.rank;
                }
                if (maxValue < rank.rank) {
                    maxValue = rank.rank;
                }
                points.add(rank);
            }
        }
        // Ranks beyond 30 share the lowest line of the chart
        if (minValue == Integer.MAX_VALUE || maxValue == Integer.MIN_VALUE + 1) {
            // With no data the scale defaults to 1 to 30.
            minValue = 1;
            maxValue = 30;
        } else {
            // Only the maximum is capped, so a point ranked 999 maps to the same y as rank 30.
            // Ranks 3, 12 and 999 give a scale of 3 to 30.
            maxValue = Math.min(maxValue, 30);
        }

        invalidate();
    }

    /**
     * Fills and outlines the chart area, then draws two horizontal guides at one third and two
     * thirds of its height. The shared paint is left in stroke style.
     */
    private void drawFrame(Canvas canvas, RectF rect, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(rect, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(strokeColor);
        canvas.drawRect(rect, paint);
        canvas.drawLine(0, rect.height() / 3, rect.width(), rect.height() / 3, paint);
        canvas.drawLine(0, (float) 2 * rect.height() / 3, rect.width(), (float) 2 * rect.height() / 3, paint);
    }

    /**
     * A single point is drawn as one circle at the center. Otherwise the points are spread evenly
     * between the paddings; for example, width 400, pad1 20 and 11 points give dx = 36.
     */
    private void drawTrend(Canvas canvas, RectF rect, Paint paint, float baseline, List<ThemeRank> points) {
        if (points.size() == 1) {
            drawCircle(canvas, rect.width() / 2f, rect.height() / 2f, circleRadius, points.get(0).rank, paint, baseline);
        } else {
            int pad1 = circleRadius + horizontalPadding;
            int pad2 = circleRadius + verticalPadding;
            float dx = (rect.width() - 2 * pad1) / (points.size() - 1);
            // Vertical pixels per rank step. The max with 1 avoids dividing by zero when all ranks
            // are equal.
            float dy = (rect.height() - 2 * pad2) / (float) Math.max(maxValue - minValue, 1);

            float startX = pad1;
            PointF lp = lastPoint;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(circleColor);
            float x = startX;
            for (int i = 0; i < points.size(); i++) {
                ThemeRank point = points.get(i);
                // y rises from the bottom padding by maxValue - rank steps. With a scale of 3 to
                // 30, rank 3 lands pad2 from the top, while rank 30 or anything larger, clamped by
                // the max with 0, lands pad2 from the bottom.
                float y = rect.height() - pad2 - Math.max(maxValue - point.rank, 0) * dy;
                // The first point only records its position; each later point draws a segment from
                // the previous one.
                if (i > 0) {
                    canvas.drawLine(lp.x, lp.y, x, y, paint);
                }
                lp.set(x, y);
                x += dx;
            }

            // Circles are drawn after the lines so that they cover them
            for (int i = 0; i < points.size(); i++) {
                ThemeRank point = points.get(i);
                float y = rect.height() - pad2 - Math.max(maxValue - point.rank, 0) * dy;
                drawCircle(canvas, startX, y, circleRadius, point.rank, paint, baseline);
                startX += dx;
            }
        }
    }

    /**
     * Ranks up to 10 get a filled circle with a white number. Larger ranks get a white disk with a
     * colored outline and a colored number, and anything above 30, such as the 999 padding, reads
     * ">30".
     */
    private void drawCircle(Canvas canvas, float x, float y, int radius, int legendNum, Paint paint, float baseline) {
        circleRect.set(x - radius, y - radius, x + radius, y + radius);
        if (legendNum <= 10) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circleColor);
            canvas.drawOval(circleRect, paint);

            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(legendNum), x, y + baseline, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawOval(circleRect, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(circleColor);
            canvas.drawOval(circleRect, paint);

            String label;
            if (legendNum > 30) {
                label = ">30";
            } else {
                label = String.valueOf(legendNum);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circleColor);
            canvas.drawText(label, x, y + baseline, paint);
        }
    }

    /**
     * Formats themeId with formatYyyyMMdd, falling back to "--" when the result is empty. A single
     * point gets one centered label; otherwise only the first date is drawn, at the left edge, and
     * the last, at the right edge.
     */
    private void drawLabels(Canvas canvas, RectF rect, Paint paint, float baseline, List<ThemeRank> points) {
        if (points.size() == 1) {
            String name = CommonUtils.formatYyyyMMdd(points.get(0).themeId);
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }
            int len = name.length();
            Rect tempRect = SharedDrawing.sharedRect;
            paint.getTextBounds(name, 0, len, tempRect);
            canvas.drawText(name, rect.width() / 2 - tempRect.width() / 2f, rect.bottom - tempRect.height() / 2f - baseline, paint);
        } else {
            String firstName = CommonUtils.formatYyyyMMdd(points.get(0).themeId);
            if (TextUtils.isEmpty(firstName)) {
                firstName = "--";
            }
            int firstLen = firstName.length();
            Rect firstRect = SharedDrawing.sharedRect;
            paint.getTextBounds(firstName, 0, firstLen, firstRect);
            // Centers the text bounds half their height above the strip bottom, so the text sits
            // on the bottom edge.
            canvas.drawText(firstName, 0, rect.bottom - firstRect.height() / 2f - baseline, paint);

            String lastName = CommonUtils.formatYyyyMMdd(points.get(points.size() - 1).themeId);
            if (TextUtils.isEmpty(lastName)) {
                lastName = "--";
            }
            int lastLen = lastName.length();
            // Same Rect instance as the first label's, but each is read right after its own
            // getTextBounds call, so the two bounds never mix.
            Rect lastRect = SharedDrawing.sharedRect;
            paint.getTextBounds(lastName, 0, lastLen, lastRect);
            canvas.drawText(lastName, rect.width() - lastRect.width(), rect.bottom - lastRect.height() / 2f - baseline, paint);
        }
    }

    /**
     * One chart point: themeId is formatted as its date label, and rank sets its height and circle
     * style.
     */
    public static class ThemeRank {
        public int themeId;
        public int rank;

        public ThemeRank(int themeId, int rank) {
            this.themeId = themeId;
            this.rank = rank;
        }
    }
}
