/*
 * Draws the two count series inside graphRect and drives their data and touch state. start() marks
 * the view attached and requests the series for the current type. Each answer that arrives while
 * the view is still attached and on that type clears and refills the series through the subclass
 * hooks, then dataChanged rescales, relabels and reports the point to show. onDraw paints the
 * label strip below graphRect, then the grid, the lines and, in cursor state, the cursor line. A
 * long press enters cursor state, moves feed the GraphTouchTracker, and index changes re-report
 * the point; five seconds after lift the view falls back, and stop() cancels requests and leaves
 * cursor state.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.velrodor.common.fupan.request.FuPanMonitor;
import com.velrodor.common.fupan.request.FuPanResponse;
import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.DzStockExtra;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.sdk.market.StockQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Two counts of the market as two lines, the first in the up colour and the second in the down
 * colour: type 1 by minute of the trade day, type 2 by day (the latest 30). A long press shows a
 * cursor; the panel shows the cursor's point while it is up, else the latest point. The minutes
 * come from the review servant's trends of the kinds a subclass names, polled each minute; the days
 * from the quote servers' rise/fall distribution by date (the answer's price map, one entry a day).
 * Subclasses take their counts from each answer and hand the shown point on.
 */
abstract class CountLinesView<P extends CountLinesView.Point> extends View implements View.OnLongClickListener, GraphTouchTracker.GraphCallback, GraphTouchTracker.IndexChangeListener {
    /**
     * Values of type. The field starts at -1, which matches neither, so both answer callbacks drop
     * their data until setType picks one.
     */
    public static final int TYPE_MINUTE = 1;
    public static final int TYPE_DAY = 2;

    /**
     * One sample of both series; subclasses add their own extra counts. A count left at -1 is
     * skipped by lineTo, so the line joins the neighbouring valid points across it.
     */
    public static class Point {
        /** Minutes of the day (type 1) or yyyyMMdd (type 2). */
        public int time;
        /** -1 means no value. */
        public int upCount = -1;
        public int downCount = -1;

        public Point(int time) {
            this.time = time;
        }
    }

    private static final int STATE_NONE = 2;
    private static final int STATE_CURSOR = 1;

    /**
     * Shared by labels, grid, lines and cursor; each draw step sets its own style, width and
     * colour before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> timeLabels = new ArrayList<>();
    private final List<String> dateLabels = new ArrayList<>();
    /**
     * Carry each series' last drawn vertex between lineTo calls; drawLines resets their x to NaN
     * at the start of every pass.
     */
    private final PointF prevUp = new PointF();
    private final PointF prevDown = new PointF();

    private final int upColor;
    private final int downColor;
    private final int axisColor;
    private final int gridColor;
    private final int labelColor;
    private final int labelTextSize;
    private final int bottomPadding;

    /**
     * Top of the y scale: one more than the largest count in the shown series, so it is at least 1
     * and drawLines never divides by zero.
     */
    private int maxValue;

    private int state = STATE_NONE;
    private int type = -1;
    /**
     * True between start() and stop(); request answers and the restore runnable do nothing while
     * it is false.
     */
    private boolean attached = false;
    /**
     * Set by onLongClick and cleared on down, up and cancel; while it is true, onTouchEvent
     * consumes every event itself.
     */
    private boolean longPressed = false;
    /**
     * The pointer that went down; moves follow only this pointer, and it is -1 outside a gesture.
     */
    private int activePointerId = -1;

    private final GraphTouchTracker cursor;

    /**
     * minuteData is keyed by minute of the day and dayData by yyyyMMdd. SparseArray keeps keys
     * ascending, so valueAt(0) is the earliest point and the last index is the latest.
     */
    private final SparseArray<P> minuteData = new SparseArray<>();
    private final SparseArray<P> dayData = new SparseArray<>();
    /**
     * Maps each slot to the x it was drawn at in the last drawLines, so drawCursor can snap the
     * cursor onto a drawn point.
     */
    private final SparseArray<Float> xPositions = new SparseArray<>();

    private final FuPanMonitor trendMonitor;
    private final QuoteRequester dayRequester;

    /**
     * Plotting area in view coordinates, set in onSizeChanged; the label strip lies just below it.
     */
    public final Rect graphRect = new Rect();

    /**
     * Posted five seconds after the finger lifts in cursor state. setState removes it on any state
     * change, so a newer gesture is never ended by an old restore.
     */
    private final Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                setState(STATE_NONE);
            }
        }
    };

    // A trade minute (minutes of the day) on the 240-minute axis; 13:00 shares 11:30's slot.
    private static int minuteToIndex(int time) {
        // Minutes 570-690 (09:30-11:30) map to slots 0-120, and the afternoon starts again at slot
        // 120. For example, 14:00 (840) maps to 180 and 15:00 (900) maps to 240.
        if (time < 780) {
            return time - 570;
        }
        return time - 780 + 120;
    }

    private static int indexToMinute(int index) {
        // Inverse of minuteToIndex: slot 120 gives 11:30 and never 13:00, which matches
        // minutePoint dropping 780. Slot 200 gives 860 (14:20).
        if (index <= 120) {
            return index + 570;
        }
        return index - 120 + 780;
    }

    CountLinesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minute-axis labels, drawn at the left edge, the centre and the right edge; the centre is
        // slot 120 of 240.
        timeLabels.add("09:30");
        timeLabels.add("11:30/13:00");
        timeLabels.add("15:00");

        setOnLongClickListener(this);
        Resources res = getResources();
        bottomPadding = res.getDimensionPixelSize(DrawableIds.chartLabelHeight);
        labelTextSize = res.getDimensionPixelSize(DrawableIds.chartLabelTextSize);
        upColor = QuoteColorUtil.getUpColor(context);
        downColor = QuoteColorUtil.getDownColor(context);
        gridColor = -0x181819;
        axisColor = -0x99999A;
        labelColor = ContextCompat.getColor(context, ColorIds.chartLabel);

        // The tracker gets this view both as its graph source (item width, sizes, graphRect) and
        // as the listener for index changes.
        cursor = new GraphTouchTracker(this);
        cursor.setListener(this);

        trendMonitor = new FuPanMonitor(context, 60 * 1000);
        dayRequester = new QuoteRequester(context, 60 * 1000);
    }

    /**
     * Creates an empty point of the subclass type; it is used for each minute slot and for each
     * day.
     */
    protected abstract P newPoint(int time);

    /** The review servant's trend kinds the minutes come from. */
    protected abstract int[] trendTypes();

    /** Sets the minute points' counts from a trend answer (through minutePoint). */
    protected abstract void putMinutes(MarketTrendData data);

    /** Sets a day's counts from its rise/fall distribution. */
    protected abstract void putDay(P point, DzStockExtra extra);

    /**
     * Called with true on entering cursor state and with false on leaving it.
     */
    protected abstract void setPanelVisible(boolean visible);

    /**
     * Receives the point to show, or null when the series is empty or the cursor's slot has no
     * point.
     */
    protected abstract void showPoint(P point);

    public int getType() {
        return type;
    }

    /**
     * Clears both series so the other type's points are never drawn; an attached view asks for
     * the new type's data at once, otherwise start() does.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            minuteData.clear();
            dayData.clear();
            // On the now-empty series, this sets maxValue to 1, resets the date labels to "--" and
            // reports a null point.
            dataChanged();

            if (attached) {
                cancelRequests();
                requestData();
            }
        }
    }

    /**
     * attached is set before the request so that the first answer passes the attached check.
     */
    public void start() {
        attached = true;
        requestData();
    }

    /**
     * Cancels both request ids and leaves cursor state, which hides the panel.
     */
    public void stop() {
        attached = false;
        cancelRequests();
        setState(STATE_NONE);
    }

    private void requestData() {
        // Any type other than minute, including the initial -1, asks for days.
        if (type == TYPE_MINUTE) {
            requestMinuteData();
        } else {
            requestDayData();
        }
    }

    /** The point of a trade minute; 13:00 is left out, it would share 11:30's slot. */
    protected P minutePoint(int time) {
        // Returns null for minutes before 09:30, after 15:00 or at 13:00, so putMinutes skips
        // them. Otherwise the point is created on first use, so several trend lists for one minute
        // fill the same point.
        if (time == 780 || time < 570 || time > 900) {
            return null;
        }
        P point = minuteData.get(time);
        if (point == null) {
            minuteData.put(time, point = newPoint(time));
        }
        return point;
    }

    private void cancelRequests() {
        // Ids 0 and 1 are the ones that requestMinuteData and requestDayData start with.
        trendMonitor.stopMonitor(0);
        dayRequester.cancelRequest(1);
    }

    private void requestMinuteData() {
        StockQuery query = new StockQuery();
        query.setTypes(trendTypes());
        trendMonitor.startMonitorMarketTrendData(0, query, new ResponseListener2() {
            @Override
            public void onResponse(FuPanResponse response) {
                // Answers that arrive after stop() or after a switch to the day type are dropped.
                if (!attached || type != TYPE_MINUTE) {
                    return;
                }
                // A failed or empty answer keeps the previous minutes on screen; a good answer
                // replaces all of them.
                MarketTrendData data = response.isSuccessful() ? response.getMarketTrendData() : null;
                if (data != null) {
                    minuteData.clear();
                    putMinutes(data);
                    dataChanged();
                }
            }
        });
    }

    private void requestDayData() {
        QuoteRequest request = new QuoteRequest();
        request.setPageSize(30);
        dayRequester.requestSummary(1, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet response) {
                if (!attached || type != TYPE_DAY) {
                    return;
                }
                if (response.isSuccess()) {
                    dayData.clear();
                    // Each map entry becomes a point keyed by its trade date. Entries with no date
                    // are skipped, and a repeated date overwrites the earlier point.
                    Map<Integer, DzStockExtra> map = response.getPriceMap();
                    if (map != null) {
                        for (DzStockExtra extra : map.values()) {
                            if (extra != null && extra.tradeDate > 0) {
                                P point = newPoint(extra.tradeDate);
                                putDay(point, extra);
                                dayData.put(extra.tradeDate, point);
                            }
                        }
                    }
                    // the latest 30 days
                    while (dayData.size() > 30) {
                        // Keys sort ascending, so index 0 is the oldest date; with 32 entries, the
                        // two oldest are removed.
                        dayData.removeAt(0);
                    }
                    dataChanged();
                }
            }
        });
    }

    private void dataChanged() {
        updateRange();
        notifyPointSelected();
    }

    private void updateRange() {
        // Only the shown series sets the scale; for example, a largest count of 49 gives a
        // maxValue of 50.
        SparseArray<P> data = type == TYPE_MINUTE ? minuteData : dayData;
        int max = 0;
        for (int i = 0; i < data.size(); i++) {
            max = Math.max(max, Math.max(data.valueAt(i).upCount, data.valueAt(i).downCount));
        }
        maxValue = max + 1;

        // The date labels always come from dayData (its first and last dates), but they are drawn
        // only for the day type.
        dateLabels.clear();
        if (dayData.size() > 0) {
            dateLabels.add(CommonUtils.formatYyyyMMdd(dayData.valueAt(0).time));
            dateLabels.add(CommonUtils.formatYyyyMMdd(dayData.valueAt(dayData.size() - 1).time));
        } else {
            dateLabels.add("--");
            dateLabels.add("--");
        }
        invalidate();
    }

    /**
     * The panel shows the cursor's point while the cursor is up, else the latest point.
     */
    private void notifyPointSelected() {
        // For minutes, the cursor index is a slot that is turned back into a minute, so a slot
        // with no point gives null. For days, the index is a position in dayData.
        SparseArray<P> data = type == TYPE_MINUTE ? minuteData : dayData;
        int index = cursor.getSelectedIndex();
        P point = null;
        if (state == STATE_CURSOR && index >= 0) {
            point = type == TYPE_MINUTE ? minuteData.get(indexToMinute(index)) : (index < data.size() ? data.valueAt(index) : null);
        } else if (data.size() > 0) {
            point = data.valueAt(data.size() - 1);
        }
        showPoint(point);
    }

    private void setState(int state) {
        if (this.state != state) {
            // The pending restore is removed first, so a stale restore cannot end a newer cursor.
            removeCallbacks(restoreRunnable);
            this.state = state;
            setPanelVisible(state == STATE_CURSOR);
            notifyPointSelected();
            invalidate();
        }
    }

    @Override
    public void onIndexChanged(int index, int previousIndex) {
        // Outside cursor state the panel keeps showing the latest point, so index changes are
        // ignored.
        if (state == STATE_CURSOR) {
            notifyPointSelected();
            invalidate();
        }
    }

    @Override
    public float getItemWidth(float width) {
        // The minute axis has 240 gaps, and the day axis has 29 gaps for 30 days, so day 0 sits at
        // the left edge and day 29 at the right. A width of 580 gives 2.0 per minute slot and 20.0
        // per day.
        return width / (type == TYPE_MINUTE ? 240f : 29f);
    }

    @Override
    public int getDataSize() {
        return type == TYPE_MINUTE ? minuteData.size() : dayData.size();
    }

    @Override
    public Rect getGraphRect() {
        return graphRect;
    }

    @Override
    public int getTotalNum() {
        return type == TYPE_MINUTE ? 240 : 29;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero size leaves graphRect as it was (empty at first), so onDraw draws nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        // bottomPadding is kept below graphRect for the label strip.
        graphRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom() - bottomPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (graphRect.isEmpty()) {
            return;
        }
        int save = canvas.save();
        // Labels use an origin at graphRect's bottom-left corner, with a strip as tall as
        // bottomPadding.
        canvas.translate(graphRect.left, graphRect.bottom);
        drawLabels(canvas, graphRect.width(), bottomPadding, type == TYPE_MINUTE ? timeLabels : dateLabels);
        canvas.restoreToCount(save);

        save = canvas.save();
        // Grid, lines and cursor use graphRect's top-left corner as the origin, so their x values
        // are relative to graphRect.left.
        canvas.translate(graphRect.left, graphRect.top);
        drawGrid(canvas, graphRect.width(), graphRect.height());
        drawLines(canvas, graphRect.width(), graphRect.height());
        if (state == STATE_CURSOR) {
            drawCursor(canvas, graphRect.height());
        }
        canvas.restoreToCount(save);
    }

    private void drawLines(Canvas canvas, int width, int height) {
        // Rebuilt on every draw, so the positions always match the current series and width.
        xPositions.clear();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        float itemWidth = getItemWidth(width);
        // With a height of 200 and a maxValue of 50, each count takes 4 px, and a count of 49 is
        // drawn at y 4.
        float scale = 1.0f * height / maxValue;
        SparseArray<P> data = type == TYPE_MINUTE ? minuteData : dayData;
        prevUp.set(Float.NaN, 0);
        prevDown.set(Float.NaN, 0);
        for (int i = 0; i < data.size(); i++) {
            P point = data.valueAt(i);
            // Minute x comes from the time slot, so missing minutes leave horizontal gaps; day x
            // comes from the position in the series.
            int slot = type == TYPE_MINUTE ? minuteToIndex(point.time) : i;
            float x = itemWidth * slot;
            lineTo(canvas, prevUp, upColor, point.upCount, x, height - point.upCount * scale);
            lineTo(canvas, prevDown, downColor, point.downCount, x, height - point.downCount * scale);
            xPositions.put(slot, x);
        }
    }

    /** Joins a series' previous point (none while its x is NaN) to this one; -1 counts are skipped. */
    private void lineTo(Canvas canvas, PointF prev, int color, int count, float x, float y) {
        if (count < 0) {
            return;
        }
        // The first valid point only sets prev. A skipped count leaves prev untouched, so the next
        // valid point joins the last one.
        if (!Float.isNaN(prev.x)) {
            paint.setColor(color);
            canvas.drawLine(prev.x, prev.y, x, y, paint);
        }
        prev.set(x, y);
    }

    private void drawCursor(Canvas canvas, int height) {
        int index = cursor.getSelectedIndex();
        if (index >= 0) {
            Float fx = xPositions.get(index);
            // When the slot has no drawn point, the cursor follows the finger's x, shifted into
            // graphRect's coordinates.
            float x = fx == null ? cursor.getCurrentPoint().x - graphRect.left : fx;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(axisColor);
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    private void drawLabels(Canvas canvas, int width, int height, List<String> labels) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelTextSize);
        paint.setColor(labelColor);
        // ascent is negative, so this puts the text's vertical middle at the middle of the strip.
        float labelY = height / 2.0f - (paint.descent() + paint.ascent()) / 2.0f;
        int size = labels.size();
        for (int i = 0; i < size; ++i) {
            String label = labels.get(i);
            float tw = paint.measureText(label);
            // The first label is left-aligned, the last is right-aligned and any other is centred;
            // with two labels, only the edges are used.
            float x = i == 0 ? 0 : i == size - 1 ? width - tw : width / 2.0f - tw / 2;
            canvas.drawText(label, x, labelY, paint);
        }
    }

    /**
     * Lines at the top, middle and bottom, so the middle line marks half of maxValue.
     */
    private void drawGrid(Canvas canvas, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(gridColor);
        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(0, height / 2f, width, height / 2f, paint);
        canvas.drawLine(0, height, width, height, paint);
    }

    @Override
    public boolean onLongClick(View v) {
        longPressed = true;
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops the parent from intercepting, so a drag moves the cursor instead of scrolling
            // the parent.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setState(STATE_CURSOR);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch hides an open cursor; a further long press reopens it.
                if (state == STATE_CURSOR) {
                    setState(STATE_NONE);
                }
                activePointerId = event.getPointerId(pointerIndex);
                // The down point is fed to the tracker so that the index is already known when the
                // long press fires.
                cursor.onTouch(event.getX(pointerIndex), event.getY(pointerIndex));
                longPressed = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex gives -1 once the active pointer is gone, and such moves are
                // ignored.
                int index = event.findPointerIndex(activePointerId);
                if (index != -1) {
                    cursor.onTouch(event.getX(index), event.getY(index));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressed = false;
                activePointerId = -1;
                if (state == STATE_CURSOR) {
                    // The cursor stays up for five seconds after the finger lifts.
                    postDelayed(restoreRunnable, 5000);
                }
                break;
        }
        return longPressed || super.onTouchEvent(event);
    }
}
