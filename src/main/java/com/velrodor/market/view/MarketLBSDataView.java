/*
 * Draws a price chart in one of two modes: a minute mode that plots two series across a 240-slot
 * trading-day axis, and a day mode that plots up to the last 30 daily values. start() marks the
 * view attached and requests data for the current type. Responses fill primaryItems/secondaryItems
 * or dayData, rebuild the sparse point maps and the value range, then invalidate so onDraw lays
 * out labels, grid, lines and, in cursor state, a vertical cursor inside graphRect. A long press
 * switches to cursor state, touch coordinates are fed to a GraphTouchTracker, and each index
 * change is reported to the OnSelectionListener with the matching DataPoint. Lifting the finger
 * schedules a return to the plain state five seconds later, and stop() cancels the minute requests
 * and hides the cursor.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.request.RequestApi;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart with a minute mode (two series) and a day mode (one series), plus a long-press cursor.
 */
public class MarketLBSDataView extends View implements View.OnLongClickListener, GraphTouchTracker.GraphCallback, GraphTouchTracker.IndexChangeListener {
    public static final int TYPE_MINUTE = 1;
    public static final int TYPE_DAY = 2;

    /**
     * One plotted sample keyed by time: minutes since midnight in minute mode, a date integer in
     * day mode. A price or avgPrice of -1 means that series has no value at this time, and the
     * minute-mode range and drawing code skip such values.
     */
    public static class DataPoint {
        public int time;
        public int price = -1;
        public int avgPrice = -1;

        public DataPoint(int time) {
            this.time = time;
        }
    }

    /**
     * Receives the point under the cursor, which is null in minute mode when no sample exists for
     * that minute. setInfoVisible is called by setState on each state change, true when the cursor
     * appears and false when it goes.
     */
    public interface OnSelectionListener {
        void onPointSelected(DataPoint point);
        void setInfoVisible(boolean visible);
    }

    private Paint paint;

    /**
     * In day mode this holds two entries: the formatted first and last dates, or "--" twice when
     * there is no data. drawLabels places them left- and right-aligned under the graph.
     */
    private List<String> dateLabels = new ArrayList<>();
    private List<String> timeLabels = new ArrayList<>();

    private int lineColor;
    private int secondaryLineColor;
    private int axisColor;
    private int gridColor;
    private int labelColor;

    /**
     * Previous end points of the price line (A) and the avgPrice line (B), reused across draws so
     * each loop can connect a point to the last one drawn without allocating.
     */
    private PointF prevPointA = new PointF();
    private PointF prevPointB = new PointF();

    private int labelTextSize;
    private int bottomPadding;

    /**
     * Value range mapped onto the graph height. After either update method runs, maxValue is
     * always greater than minValue.
     */
    private int minValue;
    private int maxValue;

    /**
     * Starts as STATE_NONE; STATE_CURSOR means the long-press cursor is drawn and selection
     * callbacks fire.
     */
    private int state = STATE_NONE;

    private static final int STATE_NONE = 2;
    private static final int STATE_CURSOR = 1;

    /**
     * Receives this view as its GraphCallback and as its listener; onTouchEvent feeds it
     * coordinates, and index changes arrive in onIndexChanged.
     */
    private GraphTouchTracker cursor;

    public OnSelectionListener callback;

    /**
     * Stays -1 until setType is called, so the first setType always counts as a change and
     * triggers a load.
     */
    public int type = -1;

    private List<IndexData.Item> primaryItems = new ArrayList<>();
    private List<IndexData.Item> secondaryItems = new ArrayList<>();

    /**
     * Keyed by minute of day. SparseArray keeps its keys in ascending order, so valueAt walks the
     * points in time order.
     */
    private SparseArray<DataPoint> minuteData = new SparseArray<>();
    /**
     * Keyed by item date and walked in ascending date order; positions 0..size-1 serve as the
     * cursor indexes in day mode.
     */
    private SparseArray<DataPoint> dayData = new SparseArray<>();

    /**
     * Carries the two minute-mode requests under ids 0 and 1, the ids cancelRequests cancels. The
     * day request goes through RequestApi instead, so only the attached check filters its
     * response.
     */
    private RequestManager dataRequester;

    /**
     * Set by start and cleared by stop; every response listener and the restore runnable check it,
     * so nothing is updated after stop.
     */
    private boolean attached = false;

    /**
     * Posted when a gesture ends in cursor state. setState removes it on any state change, so a
     * stale run cannot hide a cursor shown later.
     */
    private final Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                setState(STATE_NONE);
            }
        }
    };

    /**
     * True from a long press until the gesture ends; while it is true, onTouchEvent consumes
     * events instead of deferring to View.
     */
    private boolean longPressed = false;
    /**
     * Pointer whose coordinates drive the cursor; -1 between gestures.
     */
    private int activePointerId = -1;

    /**
     * Plot area: the view minus its padding, with bottomPadding more kept free at the bottom for
     * labels. It is empty until onSizeChanged runs, and onDraw skips drawing while it is empty.
     */
    public final Rect graphRect = new Rect();

    /**
     * Absolute x of each drawn point, keyed by minute in minute mode and by position in day mode,
     * so the cursor can snap to a point instead of following the raw touch x.
     */
    private SparseArray<Float> xPositions = new SparseArray<>();

    // Maps a trading minute (minutes since midnight) to its slot on the 240-minute axis.
    private static int minuteToIndex(int time) {
        // Morning minutes 570..690 map to 0..120 and afternoon minutes 780..900 map to 120..240;
        // for example 600 gives 30 and 840 gives 180. Both 690 and 780 land on 120, which is why
        // updateMinuteData drops 780.
        if (time < 780) {
            return time - 570;
        }
        return time - 780 + 120;
    }

    /**
     * Inverse of minuteToIndex, with the shared slot 120 resolved to the morning minute: 120 gives
     * 690, 121 gives 781, 240 gives 900.
     */
    private static int indexToMinute(int index) {
        if (index <= 120) {
            return index + 570;
        }
        return index - 120 + 780;
    }

    public MarketLBSDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketLBSDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Left edge, centre (the shared midday slot) and right edge of the minute axis.
        timeLabels.add("09:30");
        timeLabels.add("11:30/13:00");
        timeLabels.add("15:00");

        // View detects the long press; onLongClick then turns the cursor on.
        setOnLongClickListener(this);
        Resources res = getResources();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bottomPadding = res.getDimensionPixelSize(DrawableIds.chartLabelHeight);
        this.labelTextSize = res.getDimensionPixelSize(DrawableIds.chartLabelTextSize);
        this.lineColor = -0x5300;
        this.gridColor = -0x181819;
        this.labelColor = ContextCompat.getColor(context, ColorIds.chartLabel);
        this.axisColor = -0x99999A;
        // The avgPrice line uses lineColor at alpha 128 so the two series are told apart.
        this.secondaryLineColor = CommonUtils.withAlpha(lineColor, 128);

        this.cursor = new GraphTouchTracker(this);
        this.cursor.setListener(this);

        this.dataRequester = new RequestManager(getContext(), 60 * 1000);
    }

    /**
     * Ids 0 and 1 are the primary and secondary minute requests.
     */
    private void cancelRequests() {
        dataRequester.cancelRequest(0);
        dataRequester.cancelRequest(1);
    }

    /**
     * Minute mode converts the tracker index back to a minute key, so a minute without data yields
     * null. Day mode treats the index as a position in dayData. Nothing is sent while the index is
     * negative or no callback is set.
     */
    private void notifyPointSelected() {
        int index = cursor.getSelectedIndex();
        if (index >= 0 && callback != null) {
            if (type == TYPE_MINUTE) {
                callback.onPointSelected(minuteData.get(indexToMinute(index)));
            } else {
                callback.onPointSelected(dayData.valueAt(index));
            }
        }
    }

    private void requestParentDisallow(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void drawDayCursor(Canvas canvas, float itemWidth, int height) {
        int index = cursor.getSelectedIndex();
        if (index >= 0) {
            Float fx = xPositions.get(index);
            PointF cursorPoint = cursor.getCurrentPoint();
            // Stored positions are in view coordinates, so graphRect.left is subtracted to match
            // the translated canvas; without a stored position the tracker's current x is used.
            float x = fx == null ? cursorPoint.x : fx - graphRect.left;

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(axisColor);

            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    /**
     * Points are spaced evenly by position, not by date: with 30 points at width/29 per step,
     * point 0 sits at x 0 and point 29 at the right edge. y puts maxValue at the top; with range
     * 90..110 and height 200 the scale is 10, so price 100 lands at y 100.
     */
    private void drawDayLine(Canvas canvas, float itemWidth, int height) {
        xPositions.clear();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        double scale = computeScale(height);
        float denominator = getItemWidth(itemWidth);

        prevPointA.set(0, 0);
        int size = dayData.size();
        for (int i = 0; i < size; ++i) {
            DataPoint point = dayData.valueAt(i);
            float x = i * denominator;
            float y = (float) ((maxValue - point.price) * scale);

            // The first point only sets the start; segments are drawn from the second point on.
            if (i > 0) {
                paint.setColor(lineColor);
                canvas.drawLine(prevPointA.x, prevPointA.y, x, y, paint);
            }
            prevPointA.set(x, y);
            xPositions.put(i, graphRect.left + x);
        }
    }

    private void drawMinuteCursor(Canvas canvas, float itemWidth, int height) {
        int index = cursor.getSelectedIndex();
        if (index >= 0) {
            Float fx = xPositions.get(indexToMinute(index));
            PointF cursorPoint = cursor.getCurrentPoint();
            float x = fx == null ? cursorPoint.x : fx - graphRect.left;

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(axisColor);

            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    /**
     * x comes from the minute slot, so missing minutes leave horizontal gaps that the line bridges
     * with a straight segment. The two series keep separate previous points, so a -1 value in one
     * series is skipped without breaking either line.
     */
    private void drawMinuteLine(Canvas canvas, float itemWidth, int height) {
        xPositions.clear();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        double scale = computeScale(height);
        float denominator = getItemWidth(itemWidth);

        prevPointA.set(0, 0);
        prevPointB.set(0, 0);
        boolean hasPrevA = false;
        boolean hasPrevB = false;
        int size = minuteData.size();
        for (int i = 0; i < size; ++i) {
            DataPoint point = minuteData.valueAt(i);
            int time = point.time;
            // With width 480 the step is 2, so 10:00 (minute 600, slot 30) lands at x 60.
            float x = denominator * minuteToIndex(time);
            if (point.price >= 0) {
                float y = (float) ((maxValue - point.price) * scale);

                if (hasPrevA) {
                    paint.setColor(lineColor);
                    canvas.drawLine(prevPointA.x, prevPointA.y, x, y, paint);
                }
                prevPointA.set(x, y);
                hasPrevA = true;
            }

            if (point.avgPrice >= 0) {
                float y = (float) ((maxValue - point.avgPrice) * scale);

                if (hasPrevB) {
                    paint.setColor(secondaryLineColor);
                    canvas.drawLine(prevPointB.x, prevPointB.y, x, y, paint);
                }
                prevPointB.set(x, y);
                hasPrevB = true;
            }

            // Recorded for every point whatever its values, so the cursor can snap to any minute
            // present in minuteData.
            xPositions.put(time, graphRect.left + x);
        }
    }

    /**
     * The first label is flush left, the last flush right, and any others are centred.
     */
    private void drawLabels(Canvas canvas, int width, int height, List<String> timeLabels) {
        final Paint p = this.paint;
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(labelTextSize);
        p.setColor(labelColor);
        // Centres the text vertically in the label band: ascent is negative, so subtracting half
        // of descent plus ascent moves the baseline below the middle.
        float labelY = height / 2.0f - (p.descent() + p.ascent()) / 2.0f;
        int size = timeLabels.size();
        for (int i = 0; i < size; ++i) {
            String label = timeLabels.get(i);
            float tw = p.measureText(label);
            float x;
            if (i == 0) {
                x = 0;
            } else if (i == size - 1) {
                x = width - tw;
            } else {
                x = width / 2.0f - tw / 2;
            }
            canvas.drawText(label, x, labelY, p);
        }

    }

    /**
     * Four horizontal lines at 0, one third, two thirds and the full height; no vertical lines.
     */
    private void drawGrid(Canvas canvas, int width, int height) {
        final Paint p = this.paint;
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        p.setColor(gridColor);
        canvas.drawLine(0, 0, width, 0, p);
        canvas.drawLine(0, height / 3f, width, height / 3f, p);
        canvas.drawLine(0, 2f * height / 3f, width, 2f * height / 3f, p);
        canvas.drawLine(0, height, width, height, p);
    }

    /**
     * Pixels per value unit, e.g. height 300 over range 95..105 gives 30. A zero range returns 0,
     * which puts every point at y 0.
     */
    private double computeScale(int height) {
        double value = maxValue - minValue;
        return value == 0 ? 0 : 1.0F * height / value;
    }

    /**
     * Rebuilds minuteData from both item lists, so it does not matter which response arrived
     * first. Primary values fill price and secondary values fill avgPrice, and each item creates
     * its point if missing. Items at minute 780 are dropped because that minute shares slot 120
     * with 690.
     */
    private void updateMinuteData() {
        minuteData.clear();


        for (IndexData.Item item : primaryItems) {
            if (item.time == 780) {
                continue;
            }
            DataPoint point = minuteData.get(item.time);
            if (point == null) {
                minuteData.put(item.time, point = new DataPoint(item.time));
            }
            point.price = item.value;
        }
        for (IndexData.Item item : secondaryItems) {
            if (item.time == 780) {
                continue;
            }
            DataPoint point = minuteData.get(item.time);
            if (point == null) {
                minuteData.put(item.time, point = new DataPoint(item.time));
            }
            point.avgPrice = item.value;
        }
        updateRange();
    }

    /**
     * Range over all day prices; count only records whether any point exists. An empty set becomes
     * 0..0, and a flat range is widened by one each way, e.g. prices all 50 give 49..51, so
     * computeScale gets a nonzero range.
     */
    private void updateDayData() {
        int maxVal = -Integer.MAX_VALUE;
        int minVal = Integer.MAX_VALUE;
        int count = 0;

        int size = dayData.size();
        for (int i = 0; i < size; ++i) {
            DataPoint point = dayData.valueAt(i);
            maxVal = Math.max(maxVal, point.price);
            minVal = Math.min(minVal, point.price);
            if (count == 0) {
                ++count;
            }
        }

        if (count == 0) {
            maxVal = minVal = 0;
        }
        if (maxVal == minVal) {
            ++maxVal;
            --minVal;
        }
        this.maxValue = maxVal;
        this.minValue = minVal;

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
     * Same range rule as updateDayData, but taken over both series and skipping -1 values.
     */
    private void updateRange() {
        int maxVal = -Integer.MAX_VALUE;
        int minVal = Integer.MAX_VALUE;
        int count = 0;

        int size = minuteData.size();
        for (int i = 0; i < size; ++i) {
            DataPoint point = minuteData.valueAt(i);
            if (point.price >= 0) {
                maxVal = Math.max(maxVal, point.price);
                minVal = Math.min(minVal, point.price);
            }
            if (point.avgPrice >= 0) {
                maxVal = Math.max(maxVal, point.avgPrice);
                minVal = Math.min(minVal, point.avgPrice);
            }

            if (count == 0) {
                ++count;
            }
        }

        if (count == 0) {
            maxVal = minVal = 0;
        }
        if (maxVal == minVal) {
            ++maxVal;
            --minVal;
        }
        this.maxValue = maxVal;
        this.minValue = minVal;
        invalidate();
    }

    /**
     * Asks for the daily series. On success dayData is replaced with at most the last 30 items,
     * keyed by date so a repeated date overwrites the earlier value.
     */
    private void requestDayData() {
        QuoteRequest request = new QuoteRequest();
        request.setDataType(7);
        request.setPeriodType(1);
        request.setDate((int) DateUtil.getCurrentDate());
        RequestApi.requestType1(getContext(), request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                // Drops responses that arrive after stop.
                if (!attached) {
                    return;
                }

                if (context.isSuccess()) {
                    // A successful response with no items still clears the data, leaving "--"
                    // labels and an empty chart.
                    dayData.clear();

                    IndexData data = context.getFirstDataItem();
                    if (data != null && data.items != null && !data.items.isEmpty()) {
                        List<IndexData.Item> items = data.items;
                        int size = items.size();
                        if (size > 30) {
                            items = items.subList(size - 30, size);
                        }
                        for (IndexData.Item item : items) {
                            DataPoint point = dayData.get(item.date);
                            if (point == null) {
                                dayData.put(item.date, point = new DataPoint(item.date));
                            }
                            point.price = item.value;
                        }
                    }
                    updateDayData();
                }
            }
        });
    }

    /**
     * Any type other than TYPE_MINUTE, including the initial -1, loads day data.
     */
    private void requestData() {
        if (type == TYPE_MINUTE) {
            requestMinuteData();
        } else {
            requestDayData();
        }
    }

    /**
     * Sends two requests: id 0 for the trade date from KLineApi.getTradeDate, and id 1 for the
     * date CommonUtils.dateIntToYearDay derives from it. When that derived date is 0, no avgPrice
     * request is made.
     */
    private void requestMinuteData() {
        int qDate = (int) DateUtil.getCurrentDate();
        int date = KLineApi.getTradeDate(qDate, 0);

        QuoteRequest request = new QuoteRequest();
        request.setDataType(7);
        request.setPeriodType(0);
        request.setDate(date);
        dataRequester.requestType1(0, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                if (!attached) {
                    return;
                }
                if (context.isSuccess()) {
                    primaryItems.clear();
                    IndexData data = context.getFirstDataItem();
                    if (data != null && data.items != null && !data.items.isEmpty()) {
                        primaryItems.addAll(data.items);
                    }
                    // Each response rebuilds the whole map from both lists and recomputes the
                    // range.
                    updateMinuteData();
                }
            }
        });

        int todayDate = CommonUtils.dateIntToYearDay(date);

        if (todayDate == 0) {
            return;
        }

        QuoteRequest request2 = new QuoteRequest();
        request2.setDataType(7);
        request2.setPeriodType(0);
        request2.setDate(todayDate);
        dataRequester.requestType1(1, request2, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                if (!attached) {
                    return;
                }
                if (context.isSuccess()) {
                    secondaryItems.clear();
                    IndexData data = context.getFirstDataItem();
                    if (data != null && data.items != null && !data.items.isEmpty()) {
                        secondaryItems.addAll(data.items);
                    }
                    updateMinuteData();
                }
            }
        });
    }


    @Override
    public void onIndexChanged(int index, int previousIndex) {
        if (state == STATE_CURSOR) {
            notifyPointSelected();
            invalidate();
        }
    }

    @Override
    public float getItemWidth(float width) {
        // Per-slot width: 240 minute slots, or 29 steps between 30 day points.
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

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (graphRect.isEmpty()) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int save = canvas.save();
        // The label band starts at graphRect.bottom and is bottomPadding tall.
        canvas.translate(graphRect.left, graphRect.bottom);
        if (type == TYPE_MINUTE) {
            drawLabels(canvas, viewWidth - paddingLeft - paddingRight, bottomPadding, timeLabels);
        } else {
            drawLabels(canvas, viewWidth - paddingLeft - paddingRight, bottomPadding, dateLabels);
        }
        canvas.restoreToCount(save);

        save = canvas.save();
        canvas.translate(graphRect.left, graphRect.top);
        drawGrid(canvas, graphRect.width(), graphRect.height());
        canvas.restoreToCount(save);

        save = canvas.save();
        canvas.translate(graphRect.left, graphRect.top);
        if (type == TYPE_MINUTE) {
            drawMinuteLine(canvas, graphRect.width(), graphRect.height());
        } else {
            drawDayLine(canvas, graphRect.width(), graphRect.height());
        }
        canvas.restoreToCount(save);

        if (state == STATE_CURSOR) {
            save = canvas.save();
            canvas.translate(graphRect.left, graphRect.top);
            if (type == TYPE_MINUTE) {
                drawMinuteCursor(canvas, graphRect.width(), graphRect.height());
            } else {
                drawDayCursor(canvas, graphRect.width(), graphRect.height());
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        longPressed = true;
        requestParentDisallow(true);
        setState(STATE_CURSOR);
        notifyPointSelected();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes leave graphRect as it was.
        if (w <= 0 || h <= 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        graphRect.set(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom - bottomPadding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event feeds the tracked pointer's position to the tracker; the cursor only shows
        // after onLongClick.
        final int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch hides a cursor left over from the previous gesture.
                if (state == STATE_CURSOR) {
                    setState(STATE_NONE);
                }
                activePointerId = event.getPointerId(pointerIndex);
                cursor.onTouch(event.getX(pointerIndex), event.getY(pointerIndex));
                longPressed = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(pointerIndex);
                cursor.onTouch(event.getX(pointerIndex), event.getY(pointerIndex));
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index != -1) {
                    cursor.onTouch(event.getX(index), event.getY(index));
                } else {
                    Log.d("MarketLBSDataView", "Invalid pointerId=" + activePointerId + " in onTouchEvent()");
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (activePointerId == event.getPointerId(pointerIndex)) {
                    // When the tracked pointer lifts, tracking moves to pointer 0, or to pointer 1
                    // if pointer 0 was the one lifted.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    cursor.onTouch(event.getX(newPointerIndex), event.getY(newPointerIndex));
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int index = event.findPointerIndex(activePointerId);
                if (index == -1) {
                    Log.d("MarketLBSDataView", "Invalid pointerId=" + activePointerId + " in onTouchEvent()");
                    break;
                }
                cursor.onTouch(event.getX(index), event.getY(index));
            }
            // fall through
            case MotionEvent.ACTION_CANCEL:
                // End of gesture: clear touch tracking and, if the cursor is showing, hide it 5000
                // ms later unless a state change cancels that first.
                longPressed = false;
                activePointerId = -1;
                if (state == STATE_CURSOR) {
                    postDelayed(restoreRunnable, 5000);
                }
                break;
        }

        // After a long press the view consumes the rest of the gesture; before one, View's
        // handling keeps long-press detection working.
        return longPressed || super.onTouchEvent(event);
    }

    public void setCallback(OnSelectionListener callback) {
        this.callback = callback;
    }


    public void setState(int state) {
        // Only a real change acts: the pending restore is cancelled, the listener is told to show
        // or hide its info, and the view redraws.
        if (this.state != state) {
            removeCallbacks(restoreRunnable);
            this.state = state;
            if (state == STATE_NONE) {
                if (callback != null) {
                    callback.setInfoVisible(false);
                }
            } else if (state == STATE_CURSOR) {
                if (callback != null) {
                    callback.setInfoVisible(true);
                }
            }
            invalidate();
        }
    }

    public void setType(int type) {
        // Switching modes clears both data sets and, when attached, cancels the minute requests
        // and loads the new mode.
        if (this.type != type) {
            this.type = type;
            minuteData.clear();
            dayData.clear();
            invalidate();

            if (attached) {
                cancelRequests();
                requestData();
            }
        }
    }

    /**
     * Responses are applied only after this call, so the chart stays empty until start.
     */
    public void start() {
        this.attached = true;
        requestData();
    }

    /**
     * Also hides the cursor and the listener's info.
     */
    public void stop() {
        this.attached = false;
        cancelRequests();
        setState(STATE_NONE);
    }
}
