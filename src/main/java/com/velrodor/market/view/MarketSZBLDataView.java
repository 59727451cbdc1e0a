/*
 * Draws a price chart in one of two modes: an intraday minute chart with a price line and an
 * average line, or a daily chart of the latest 30 values, with time labels under a three-band
 * grid. start() marks the view active and requests data for the current type. Each response fills
 * a SparseArray of Entry, keyed by minute of day or by date, then recomputes the shared
 * maxValue/minValue range and invalidates. onDraw maps entries to pixels from that range and the
 * item width, and records each point's x in xPositions. A long press enters selection state, where
 * touches feed a GraphTouchTracker whose selected index picks the entry sent through
 * DataViewCallback and the x of a vertical line; lifting the finger schedules a return to idle
 * after five seconds.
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

import com.velrodor.common.util.MathUtil;
import com.velrodor.base.format.DateUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.request.RequestApi;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DimenIds;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.QuoteRequest;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时/日线走势图，长按显示选中线
 */
public class MarketSZBLDataView extends View implements View.OnLongClickListener, GraphTouchTracker.GraphCallback, GraphTouchTracker.IndexChangeListener {
    /**
     * Receives the selected entry and the show/hide signal for the selection legend; both call
     * sites check it for null, so the view works without one.
     */
    public DataViewCallback callback;
    /**
     * Built with this view as its GraphCallback, so it reads item width, data size, total count
     * and graphRect from the methods below.
     */
    private GraphTouchTracker crosshair; // 十字钩

    /**
     * -1 matches neither TYPE_MINUTE nor TYPE_DAILY, so the first setType call always counts as a
     * change; until then onDraw takes the daily branches.
     */
    public int type = -1;
    /**
     * Either STATE_IDLE or STATE_SELECTION, and changed only through setState, so the callback and
     * the pending hideTask stay in step with it.
     */
    private int state = STATE_IDLE;
    /**
     * One Paint shared by every draw step; each step sets the style, width and color it needs
     * before drawing.
     */
    private Paint paint;

    /**
     * 绘图区域
     */
    public final Rect graphRect = new Rect();
    /**
     * 底部时间标签区域高度
     */
    private int labelAreaHeight;
    /**
     * Fixed in the constructor to three labels: left, centre and right.
     */
    private List<String> minuteLabels = new ArrayList<>();
    /**
     * Rebuilt by updateDailyRange with the first and last date, or with two "--" when there is no
     * data.
     */
    private List<String> dailyLabels = new ArrayList<>();
    private int labelTextSize;
    private int primaryColor;
    private int secondaryColor;
    private int gridColor;
    private int labelColor;
    private int crosshairColor;
    /**
     * Issues both minute requests under the ids TYPE_REQUEST_MINUTE and
     * TYPE_REQUEST_MINUTE_AVERAGE, which is what lets cancelRequests drop them.
     */
    private RequestManager refreshTimer;

    /**
     * Raw items from the latest successful price and average responses, kept apart so
     * rebuildMinuteData can merge whichever arrived last with the other.
     */
    private List<IndexData.Item> minuteQuotes = new ArrayList<>();
    private List<IndexData.Item> minuteAverageQuotes = new ArrayList<>();
    /**
     * Minute entries are keyed by minute of day (570 for 9:30) and daily entries by item.time;
     * SparseArray keeps keys ascending, so valueAt(i) walks in time order.
     */
    private SparseArray<Entry> minuteEntries = new SparseArray<>();
    private SparseArray<Entry> dailyEntries = new SparseArray<>();

    /**
     * Vertical range of the current mode, written by updateDailyRange or updateMinuteRange; an
     * equal max and min is widened by 1 each way.
     */
    private double maxValue = 0;
    private double minValue = 0;

    /**
     * Previous point of the price line and of the average line during a curve pass; reset at the
     * start of each pass.
     */
    private PointF primaryPoint = new PointF();
    private PointF secondaryPoint = new PointF();

    private boolean active = false;
    /**
     * Posted five seconds after a finger lifts in selection state; setState removes it on every
     * state change, and the active check leaves the state alone after stop().
     */
    private final Runnable hideTask = () -> {
        if (active) {
            setState(STATE_IDLE);
        }
    };

    /**
     * True from onLongClick until the gesture ends; while true, onTouchEvent consumes events
     * instead of passing them to View's click handling.
     */
    private boolean longPressed = false;
    /**
     * Id of the pointer whose position drives the crosshair, or -1 between gestures.
     */
    private int pointerId = -1;

    /**
     * Absolute x (graphRect.left included) of each drawn point, keyed by position in daily mode
     * and by minute of day in minute mode; rebuilt on every curve pass.
     */
    private SparseArray<Float> xPositions = new SparseArray<>();

    public MarketSZBLDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketSZBLDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minuteLabels.add("09:30");
        minuteLabels.add("11:30/13:00");
        minuteLabels.add("15:00");
        setOnLongClickListener(this);
        Resources res = getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelAreaHeight = res.getDimensionPixelSize(DimenIds.labelAreaHeight);
        labelTextSize = res.getDimensionPixelSize(DimenIds.labelTextSize);
        primaryColor = 0xffffad00;
        gridColor = AppConfig.isNightMode(context) ? 0xff3f3b3b : 0xffe7e7e7;
        labelColor = ContextCompat.getColor(context, ColorIds.labelText);
        crosshairColor = 0xff666666;

        secondaryColor = CommonUtils.withAlpha(primaryColor, 128);

        crosshair = new GraphTouchTracker(this);
        crosshair.setListener(this);
        refreshTimer = new RequestManager(getContext(), 60 * 1000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();

            // Example: a 400x300 view with padding 10 and labelAreaHeight 40 gives a graph rect of
            // (10, 10, 390, 250).
            graphRect.set(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom - labelAreaHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerIdx = event.getActionIndex();
        boolean handled = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch dismisses a visible selection at once instead of waiting for
                // hideTask.
                if (state == STATE_SELECTION) {
                    setState(STATE_IDLE);
                }
                pointerId = event.getPointerId(pointerIdx);
                // The tracker gets the down position, so a later long press selects where the
                // finger is.
                crosshair.onTouch(event.getX(pointerIdx), event.getY(pointerIdx));
                longPressed = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Moves follow only the tracked pointer; -1 means that pointer is no longer in the
                // event, so the move is logged and ignored.
                int idx = event.findPointerIndex(pointerId);
                if (idx == -1) {
                    Log.d("MarketSZBLDataView", "Invalid pointerId=" + pointerId + " in onTouchEvent()");
                    break;
                }
                crosshair.onTouch(event.getX(idx), event.getY(idx));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger takes over the crosshair from the first.
                pointerId = event.getPointerId(pointerIdx);
                crosshair.onTouch(event.getX(pointerIdx), event.getY(pointerIdx));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (pointerId == event.getPointerId(pointerIdx)) {
                    // When the tracked finger lifts, the pointer at index 0 takes over, or index 1
                    // when index 0 is the one lifting.
                    int newPointerIdx = pointerIdx == 0 ? 1 : 0;
                    pointerId = event.getPointerId(newPointerIdx);
                    crosshair.onTouch(event.getX(newPointerIdx), event.getY(newPointerIdx));
                }
                break;
            case MotionEvent.ACTION_UP: {
                int idx = event.findPointerIndex(pointerId);
                if (idx == -1) {
                    Log.d("MarketSZBLDataView", "Invalid pointerId=" + pointerId + " in onTouchEvent()");
                    break;
                }
                crosshair.onTouch(event.getX(idx), event.getY(idx));
            }
            // 抬起后继续执行与取消相同的处理
            case MotionEvent.ACTION_CANCEL:
                // longPressed is cleared before the check below, so ACTION_UP and ACTION_CANCEL
                // always reach super.onTouchEvent and View can end its pressed state.
                longPressed = false;
                pointerId = -1;

                if (state == STATE_SELECTION) {
                    postDelayed(hideTask, 1000 * 5);
                }
                break;
        }
        // Outside a long press, View's own handling runs; that is what detects the long press and
        // calls onLongClick.
        if (longPressed) {
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onLongClick(View v) {
        longPressed = true;
        // Stops a scrolling parent from taking the move events while the finger drags the
        // crosshair.
        requestDisallowIntercept(true);

        setState(STATE_SELECTION);

        // Reports the entry under the finger at once, before any move.
        notifySelection();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (graphRect.isEmpty()) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        canvas.save();
        // Puts the label strip just below graphRect.bottom, inside the labelAreaHeight band; the
        // width passed equals graphRect.width().
        canvas.translate(graphRect.left, graphRect.bottom);
        if (type == TYPE_MINUTE) {
            drawTimeLabels(canvas, width - paddingLeft - paddingRight, labelAreaHeight, minuteLabels);
        } else {
            drawTimeLabels(canvas, width - paddingLeft - paddingRight, labelAreaHeight, dailyLabels);
        }
        canvas.restore();
        canvas.save();
        canvas.translate(graphRect.left, graphRect.top);
        drawGrid(canvas, graphRect.width(), graphRect.height());
        canvas.restore();

        // Curves are drawn after the grid so they lie on top of it; the selection line is drawn
        // last of all.
        canvas.save();
        canvas.translate(graphRect.left, graphRect.top);

        if (type == TYPE_MINUTE) {
            drawMinuteCurves(canvas, graphRect.width(), graphRect.height());
        } else {
            drawDailyCurve(canvas, graphRect.width(), graphRect.height());
        }

        canvas.restore();

        if (state == STATE_SELECTION) {
            canvas.save();
            canvas.translate(graphRect.left, graphRect.top);
            if (type == TYPE_MINUTE) {
                drawMinuteSelectionLine(canvas, graphRect.width(), graphRect.height());
            } else {
                drawDailySelectionLine(canvas, graphRect.width(), graphRect.height());
            }
            canvas.restore();
        }
    }

    // 一天中的分钟数转为分时图上的位置(9:30为0, 13:00为120)
    private int toSlot(int aIndex) {
        // Examples: 600 (10:00) gives 30, 690 (11:30) and 780 (13:00) both give 120, and 900
        // (15:00) gives 240, the right edge.
        if (aIndex < 13 * 60) {
            return aIndex - 9 * 60 - 30;
        } else {
            return aIndex - (13 * 60) + 2 * 60;
        }
    }

    // 分时图上的位置转为一天中的分钟数
    private static int toMinute(int slot) {
        // Slot 120 maps back to 690 (11:30), never 780; slot 121 gives 781.
        if (slot <= 120) {
            return slot + 9 * 60 + 30;
        } else {
            return slot + (13 * 60) - 2 * 60;
        }
    }

    private void drawTimeLabels(Canvas canvas, int graphWidth, int labelHeight, List<String> timeLabels) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelTextSize);
        paint.setColor(labelColor);
        // Centres text vertically, since ascent is negative: with height 40, ascent -20 and
        // descent 5, baseline = 20 - (-15)/2 = 27.5.
        float baseline = labelHeight * 0.5f - (paint.descent() + paint.ascent()) * 0.5f;
        int labelCount = timeLabels.size();
        for (int i = 0; i < labelCount; ++i) {
            String label = timeLabels.get(i);
            float textWidth = paint.measureText(label);

            float x = 0;
            // The first label is left-aligned, the last right-aligned and any others centred; a
            // single label counts as the first.
            if (i == 0) {
                x = 0;
            } else if (i == labelCount - 1) {
                x = graphWidth - textWidth;
            } else {
                x = graphWidth * 0.5f - textWidth * 0.5f;
            }
            canvas.drawText(label, x, baseline, paint);
        }
    }

    private void drawGrid(Canvas canvas, int graphWidth, int graphHeight) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(gridColor);

        // Four lines split the graph into three equal bands.
        canvas.drawLine(0, 0, graphWidth, 0, paint);
        canvas.drawLine(0, graphHeight / 3f, graphWidth, graphHeight / 3f, paint);
        canvas.drawLine(0, 2f * graphHeight / 3, graphWidth, 2f * graphHeight / 3, paint);
        canvas.drawLine(0, graphHeight, graphWidth, graphHeight, paint);
    }

    private void drawDailyCurve(Canvas canvas, float graphWidth, int graphHeight) {
        xPositions.clear();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        final double yScale = getPriceScale(graphHeight);
        final float w = getItemWidth(graphWidth);
        primaryPoint.set(0, 0);
        for (int i = 0; i < dailyEntries.size(); ++i) {
            Entry entry = dailyEntries.valueAt(i);
            // x comes from the position, not the date, so days are evenly spaced; with 30 entries
            // and width/29 per step, the last point sits on the right edge.
            float x = w * i;
            // y runs down from the top: maxValue is drawn at 0 and minValue at graphHeight.
            float y = (float) ((maxValue - entry.price) * yScale);

            // The first entry only sets the starting point.
            if (i > 0) {
                paint.setColor(primaryColor);
                canvas.drawLine(primaryPoint.x, primaryPoint.y, x, y, paint);
            }
            primaryPoint.set(x, y);
            xPositions.put(i, graphRect.left + x);
        }

    }

    private void drawMinuteCurves(Canvas canvas, float graphWidth, int graphHeight) {
        xPositions.clear();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        final double yScale = getPriceScale(graphHeight);
        final float w = getItemWidth(graphWidth);

        // NaN marks that no earlier point exists, so the first valid value starts the line without
        // drawing.
        primaryPoint.set(Float.NaN, Float.NaN);
        secondaryPoint.set(Float.NaN, Float.NaN);
        for (int i = 0; i < minuteEntries.size(); ++i) {
            Entry entry = minuteEntries.valueAt(i);

            int index = entry.timeIndex;
            // x depends on clock time: at width 480, w = 2, so 10:00 (slot 30) lands at x = 60.
            float x = toSlot(index) * w;

            // A sentinel price is skipped, and the line joins the previous valid point directly to
            // the next one.
            if (!MathUtil.isEqual(entry.price, Double.MIN_VALUE)) {
                float y = (float) ((maxValue - entry.price) * yScale);
                if (!Float.isNaN(primaryPoint.x)) {
                    paint.setColor(primaryColor);
                    canvas.drawLine(primaryPoint.x, primaryPoint.y, x, y, paint);
                }
                primaryPoint.set(x, y);
            }

            if (!MathUtil.isEqual(entry.averagePrice, Double.MIN_VALUE)) {
                float y = (float) ((maxValue - entry.averagePrice) * yScale);
                if (!Float.isNaN(secondaryPoint.x)) {
                    paint.setColor(secondaryColor);
                    canvas.drawLine(secondaryPoint.x, secondaryPoint.y, x, y, paint);
                }
                secondaryPoint.set(x, y);
            }
            // Keyed by minute of day, matching the toMinute lookup in drawMinuteSelectionLine.
            xPositions.put(index, graphRect.left + x);
        }
    }

    private double getPriceScale(int graphHeight) {
        double delta = maxValue - minValue;
        // Pixels per price unit: max 3010, min 2990 and height 200 give 10, so 3000 is drawn at y
        // = 100; a zero range gives 0, which puts every point at the top.
        return delta != 0 ? graphHeight * 1f / delta : 0;
    }

    public int getType() {
        return type;
    }

    // 切换选中状态，并通知回调
    public void setState(int state) {
        // Setting the current state again changes nothing: no callback, no redraw, and a pending
        // hideTask is kept.
        if (this.state != state) {
            removeCallbacks(hideTask);

            this.state = state;

            if (state == STATE_IDLE) {
                if (callback != null) {
                    callback.onStateVisibilityChanged(false);
                }
            } else if (state == STATE_SELECTION) {
                if (callback != null) {
                    callback.onStateVisibilityChanged(true);
                }
            }
            invalidate();
        }
    }

    /**
     * 设置图表类型(1为分时, 其他为日线)
     *
     * @param type
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Clears both modes so the previous mode's data is not drawn under the new type while
            // its request is pending.
            minuteEntries.clear();
            dailyEntries.clear();
            invalidate();
            // When inactive, loading waits for start().
            if (active) {
                cancelRequests();
                requestData();
            }
        }
    }

    public void setCallback(DataViewCallback callback) {
        this.callback = callback;
    }

    public void start() {
        active = true;
        requestData();
    }

    public void stop() {
        // active is cleared first, so responses arriving afterwards are dropped by their active
        // checks.
        active = false;
        cancelRequests();
        setState(STATE_IDLE);
    }

    private void cancelRequests() {
        refreshTimer.cancelRequest(TYPE_REQUEST_MINUTE);
        refreshTimer.cancelRequest(TYPE_REQUEST_MINUTE_AVERAGE);
    }

    private void notifySelection() {
        int index = crosshair.getSelectedIndex();
        // A negative index means nothing is selected, and no callback is made.
        if (index >= 0) {
            if (callback != null) {
                if (type == TYPE_MINUTE) {
                    // The minute index is a slot, converted by toMinute to the key; it yields null
                    // where no data exists for that minute.
                    callback.onDataSelected(minuteEntries.get(toMinute(index)));
                } else {
                    // In daily mode, the index is the position in the date-sorted array.
                    callback.onDataSelected(dailyEntries.valueAt(index));
                }
            }
        }
    }


    private void requestDisallowIntercept(boolean flag) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(flag);
        }
    }

    private void drawDailySelectionLine(Canvas canvas, float graphWidth, int graphHeight) {
        int index = crosshair.getSelectedIndex();
        if (index >= 0) {
            Float x = xPositions.get(index);
            PointF curPoint = crosshair.getCurrentPoint();
            // Without a recorded point at that index, the line follows the raw touch x, which is
            // already relative to the graph.
            float drawX = (x == null) ? curPoint.x : (x - graphRect.left);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(crosshairColor);
            canvas.drawLine(drawX, 0, drawX, graphHeight, paint);
        }
    }

    private void drawMinuteSelectionLine(Canvas canvas,float graphWidth, int graphHeight) {
        int index = crosshair.getSelectedIndex();
        if (index >= 0) {
            // Looks up by minute of day, the same key drawMinuteCurves used.
            Float x = xPositions.get(toMinute(index));
            PointF curPoint = crosshair.getCurrentPoint();
            float drawX = (x == null) ? curPoint.x : (x - graphRect.left);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(crosshairColor);
            canvas.drawLine(drawX, 0, drawX, graphHeight, paint);
        }
    }

    @Override
    public void onIndexChanged(int start, int end) {
        // Index changes outside selection state are ignored.
        if (state == STATE_SELECTION) {
            notifySelection();
            invalidate();
        }
    }

    @Override
    public float getItemWidth(float graphWidth) {
        // 240 minute intervals span the session, and 29 intervals lie between 30 daily points.
        return graphWidth / (type == TYPE_MINUTE ? TIME_ITEM_COUNT : DAILY_ITEM_COUNT);
    }

    @Override
    public int getDataSize() {
        return type == TYPE_MINUTE ? minuteEntries.size() : dailyEntries.size();
    }

    @Override
    public Rect getGraphRect() {
        return graphRect;
    }

    @Override
    public int getTotalNum() {
        return type == TYPE_MINUTE ? TIME_ITEM_COUNT : DAILY_ITEM_COUNT;
    }

    private void updateDailyRange() {
        // Starts at the extremes so the first price sets both bounds.
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        boolean hasData = false;

        for (int i = 0; i < dailyEntries.size(); ++i) {
            Entry e = dailyEntries.valueAt(i);
            hasData = true;
            max = Math.max(max, e.price);
            min = Math.min(min, e.price);
        }
        if (!hasData) {
            min = max = 0;
        }
        // A flat series such as all 3000 becomes 2999 to 3001, keeping yScale finite.
        if (MathUtil.isEqual(max, min)) {
            max += 1;
            min -= 1;
        }

        maxValue = max;
        minValue = min;

        dailyLabels.clear();
        if (dailyEntries.size() > 0) {
            dailyLabels.add(CommonUtils.formatYyyyMMdd(dailyEntries.valueAt(0).timeIndex));
            dailyLabels.add(CommonUtils.formatYyyyMMdd(dailyEntries.valueAt(dailyEntries.size() - 1).timeIndex));
        } else {
            dailyLabels.add("--");
            dailyLabels.add("--");
        }

        invalidate();
    }

    private void updateMinuteRange() {
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        boolean hasData = false;

        for (int i = 0; i < minuteEntries.size(); ++i) {
            Entry e = minuteEntries.valueAt(i);
            hasData = true;

            // Both lines share one range, so price and average are drawn on the same scale.
            if (!MathUtil.isEqual(e.price, Double.MIN_VALUE)) {
                max = Math.max(max, e.price);
                min = Math.min(min, e.price);
            }
            if (!MathUtil.isEqual(e.averagePrice, Double.MIN_VALUE)) {
                max = Math.max(max, e.averagePrice);
                min = Math.min(min, e.averagePrice);
            }
        }
        if (!hasData) {
            min = max = 0;
        }
        if (MathUtil.isEqual(max, min)) {
            max += 1;
            min -= 1;
        }

        maxValue = max;
        minValue = min;

        invalidate();
    }

    private void requestData() {
        if (type == TYPE_MINUTE) {
            requestMinuteData();
        } else {
            requestDailyData();
        }
    }

    private void requestDailyData() {
        // 请求日线数据，只保留最近30条
        QuoteRequest request = new QuoteRequest();
        request.setMarket(1);
        request.setCode(1);
        request.setDate((int) DateUtil.currentDate());
         RequestApi.requestType1(getContext(),request, new ResponseListener() {
             @Override
             public void onResponse(RequestContext context) {
               // Responses that arrive after stop() or after a switch to minute mode are dropped.
               if (!active || type == TYPE_MINUTE) {
                    return;
                }
                if (context.isSuccess()) {
                    // Cleared only on success; a failed response keeps the old data.
                    dailyEntries.clear();
                    IndexData indexData = context.getFirstDataItem();
                    if(indexData != null) {
                        List<IndexData.Item> slice = indexData.items;
                        if (slice != null && !slice.isEmpty()) {
                            int num = slice.size();
                            // Keeps the latest 30 items: 45 items give subList(15, 45).
                            if(num > 30){
                                slice = slice.subList(num - 30, num);
                            }
                            for (IndexData.Item item : slice) {
                                // Duplicate times overwrite one another, so the last item for a
                                // date wins.
                                Entry entry = dailyEntries.get(item.time);
                                if (entry == null) {
                                    entry = new Entry(item.time);
                                    dailyEntries.put(item.time, entry);
                                }
                                entry.price = item.value;
                            }
                        }
                    }
                    // Runs even when no items came back, so an empty result resets the range to
                    // -1..1 and the labels to "--".
                    updateDailyRange();
                }
            }
        });
    }

    private void requestMinuteData() {
        // 分别请求分时数据和均值数据，返回后合并
        int date = KLineApi.getTradeDate((int) DateUtil.currentDate(), 0);
        QuoteRequest request = new QuoteRequest();
        request.setMarket(1);
        request.setCode(0);
        request.setDate(date);
        refreshTimer.requestType1(TYPE_REQUEST_MINUTE, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                if (!active) {
                    return;
                }
                if (context.isSuccess()) {
                    minuteQuotes.clear();
                    IndexData indexData = context.getFirstDataItem();
                    if(indexData != null) {
                        List<IndexData.Item> slice = indexData.items;
                        if (slice != null && !slice.isEmpty()) {
                            minuteQuotes.addAll(slice);
                        }
                    }
                    // Rebuilds after each response, so the chart updates when the first arrives
                    // and again when the other does.
                    rebuildMinuteData();
                }
            }
        });

        int yearDay = CommonUtils.dateIntToYearDay(date);
        // A zero year day skips the average request; only the price request is sent.
        if (yearDay == 0) {
            return;
        }
        QuoteRequest request1 = new QuoteRequest();
        request1.setMarket(1);
        request1.setCode(0);
        request1.setDate(yearDay);
        refreshTimer.requestType1(TYPE_REQUEST_MINUTE_AVERAGE, request1, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                if (!active) {
                    return;
                }
                if (context.isSuccess()) {
                    minuteAverageQuotes.clear();
                    IndexData indexData = context.getFirstDataItem();
                    if(indexData != null) {
                        List<IndexData.Item> slice = indexData.items;
                        if (slice != null && !slice.isEmpty()) {
                            minuteAverageQuotes.addAll(slice);
                        }
                    }
                    rebuildMinuteData();
                }
            }
        });
    }

    private void rebuildMinuteData() {
        // Rebuilt from scratch each time, so stale minutes do not survive.
        minuteEntries.clear();
        for (IndexData.Item item : minuteQuotes) {
            // 13:00与11:30在图上为同一点，跳过
            if (item.time == 13 * 60) {
                continue;
            }
            Entry entry = minuteEntries.get(item.time);
            if (entry == null) {
                entry = new Entry(item.time);
                minuteEntries.put(item.time, entry);
            }
            entry.price = item.value;
        }
        for (IndexData.Item item : minuteAverageQuotes) {
            if (item.time == 13 * 60) {
                continue;
            }
            Entry entry = minuteEntries.get(item.time);
            if (entry == null) {
                entry = new Entry(item.time);
                minuteEntries.put(item.time, entry);
            }
            // A minute that has only an average keeps the sentinel price, and the other way round.
            entry.averagePrice = item.value;
        }
        updateMinuteRange();
    }

    public interface DataViewCallback {
        void onDataSelected(Entry entry);

        void onStateVisibilityChanged(boolean show);
    }

    /**
     * One chart point: its key and one or two values.
     */
    public static class Entry {
        /**
         * 分时数据为一天中的分钟数(如9:30为570, 13:00为780), 日线数据为日期
         */
        public int timeIndex;
        /**
         * Double.MIN_VALUE, the smallest positive double, means "no value" and is tested with
         * MathUtil.isEqual.
         */
        public double price = Double.MIN_VALUE;
        public double averagePrice = Double.MIN_VALUE;

        public Entry(int timeIndex) {
            this.timeIndex = timeIndex;
        }
    }

    static final int TYPE_MINUTE = 1;
    static final int TYPE_DAILY = 2;
    /**
     * 120 morning minutes (9:30 to 11:30) plus 120 afternoon minutes (13:00 to 15:00).
     */
    private static final int TIME_ITEM_COUNT = 240;
    // 日线30个点之间的间隔数
    private static final int DAILY_ITEM_COUNT = 29;
    private static final int STATE_IDLE = 2;
    private static final int STATE_SELECTION = 1;
    /**
     * Request ids passed to refreshTimer and to cancelRequest.
     */
    private static final int TYPE_REQUEST_MINUTE = 0;
    private static final int TYPE_REQUEST_MINUTE_AVERAGE = 1;
}
