/*
 * Draws a trend chart of index values in either an intraday minute mode or a daily mode. It
 * fetches its own data and reports the point under a long press to a TrendCallback. start and
 * setType issue requests whose responses fill minuteMap or dayMap, recompute maxValue and
 * minValue, and invalidate. onDraw then paints an axis label strip, a grid, the value line, and,
 * in the press state, a vertical crosshair. The line drawing records each point's x in xPositions,
 * which the crosshair reads in the same draw pass. GraphTouchTracker gets the graph rectangle,
 * item width and point counts through the GraphCallback methods here, and reports index changes
 * back. Responses are ignored unless the view is between start and stop.
 */
package com.velrodor.market.view;

import androidx.core.content.ContextCompat;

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
import com.velrodor.common.request.RequestApi;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.QuoteRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 涨跌统计走势图：type 为 1 时按分钟绘制，否则按日绘制最近 30 条数据
 *
 */
public class MarketZZTJSYDataView extends View implements View.OnLongClickListener, GraphTouchTracker.GraphCallback, GraphTouchTracker.IndexChangeListener {

    /**
     * Any other type value, including the initial -1, is treated as daily mode by every branch in
     * this class.
     */
    public static final int TYPE_MINUTE = 1;

    /**
     * Implementations receive the point under the cursor and panel visibility changes driven by
     * the press state. showData can receive null in minute mode when no entry exists for the
     * selected minute.
     */
    public interface TrendCallback {
        void showData(TrendData data);

        void setPanelVisible(boolean visible);
    }

    /**
     * Delay in milliseconds after the finger lifts before the press state (crosshair and panel) is
     * cleared.
     */
    private static final int DEFAULT_ACTION_UP_DELAY = 5000;

    private static final int STATE_PRESS = 1;
    private static final int STATE_NORMAL = 2;

    private Paint paint;
    /**
     * Public and starts at -1, so the first setType call always counts as a change and triggers a
     * fetch when attached.
     */
    public int type = -1;
    /**
     * Three labels drawn at the left edge, centre and right edge of the axis strip; the middle
     * label covers both the 11:30 and 13:00 positions.
     */
    private List<String> timeLabels = new ArrayList<>();
    private List<String> dateLabels = new ArrayList<>();
    private int axisHeight;
    private int textSize;
    private int upColor;
    private int avgLineColor;
    private int gridColor;
    private int textColor;
    private int crosshairColor;
    /**
     * Value range mapped to the graph height; both compute methods guarantee maxValue and minValue
     * differ, which keeps computeScale from dividing by zero.
     */
    private double maxValue;
    private double minValue;

    /**
     * Latest successful results of request 0 and request 1; each is kept until its own next
     * successful response, so the minute map can be rebuilt whichever arrives first.
     */
    private List<IndexData.Item> primaryItems = new ArrayList<>();
    private List<IndexData.Item> secondaryItems = new ArrayList<>();

    /**
     * Keyed by minute of day in minute mode and by date in daily mode; SparseArray keeps keys
     * ascending, so iterating valueAt gives time order.
     */
    private SparseArray<TrendData> minuteMap = new SparseArray<>();
    private SparseArray<TrendData> dayMap = new SparseArray<>();

    private RequestManager dataFetcher;
    private boolean attached = false;

    /**
     * Previous drawn point of each line, used to connect consecutive points and reset at the start
     * of every draw.
     */
    private PointF lastPricePoint = new PointF();
    private PointF lastAvgPoint = new PointF();

    private GraphTouchTracker tracker;

    public TrendCallback callback;
    private int state = STATE_NORMAL;
    /**
     * Runs only if the view is still started, so a stop in the meantime is not followed by a state
     * change from a stale post.
     */
    private final Runnable restoreStateTask = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                setState(STATE_NORMAL);
            }
        }
    };
    /**
     * Set only by onLongClick; while true, onTouchEvent consumes events itself instead of passing
     * them to View's default handling.
     */
    private boolean touching = false;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Plot area in view coordinates excluding padding and the bottom axis strip; it stays empty
     * until the first onSizeChanged, and onDraw skips drawing while it is empty.
     */
    public final Rect graphRect = new Rect();
    /**
     * Absolute x of each drawn point, keyed by minute in minute mode and by position in daily
     * mode; rebuilt on every line draw.
     */
    private SparseArray<Float> xPositions = new SparseArray<>();

    public MarketZZTJSYDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketZZTJSYDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        timeLabels.add("09:30");
        timeLabels.add("11:30/13:00");
        timeLabels.add("15:00");

        setOnLongClickListener(this);

        Resources resources = getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisHeight = resources.getDimensionPixelSize(DrawableIds.chartAxisHeight);
        textSize = resources.getDimensionPixelSize(DrawableIds.chartAxisTextSize);

        upColor = 0xffffad00;
        gridColor = 0xffe7e7e7;
        textColor = ContextCompat.getColor(context, ColorIds.chartLabelText);
        crosshairColor = 0xff666666;
        // The average line uses the up color with alpha 0x80 so it reads as a fainter companion to
        // the price line.
        avgLineColor = CommonUtils.withAlpha(upColor, 0x80);

        tracker = new GraphTouchTracker(this);
        tracker.setListener(this);

        dataFetcher = new RequestManager(getContext(), 60 * 1000);
    }

    public void setCallback(TrendCallback callback) {
        this.callback = callback;
    }

    /**
     * Clearing both maps makes the chart blank until new data arrives. If not started, the fetch
     * waits for start.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            minuteMap.clear();
            dayMap.clear();
            invalidate();
            if (attached) {
                cancelRequests();
                refreshData();
            }
        }
    }

    public int getType() {
        return this.type;
    }

    /**
     * Must be called for any data to load; responses arriving before this or after stop are
     * dropped by their attached checks.
     */
    public void start() {
        attached = true;
        refreshData();
    }

    /**
     * Returning to the normal state also hides the callback's panel and cancels any pending
     * restore task.
     */
    public void stop() {
        attached = false;
        cancelRequests();
        setState(STATE_NORMAL);
    }

    /**
     * Ids 0 and 1 match the two minute requests. The daily request goes through RequestApi, so it
     * is not cancelled here and relies on the attached and type checks.
     */
    private void cancelRequests() {
        dataFetcher.cancelRequest(0);
        dataFetcher.cancelRequest(1);
    }

    private void refreshData() {
        if (type == TYPE_MINUTE) {
            requestMinuteData();
        } else {
            requestDayData();
        }
    }

    /**
     * Issues two requests with ids 0 and 1, the ids cancelRequests uses. Request 0 uses the trade
     * date from KLineApi and its values become each minute's price. Request 1 uses the value from
     * dateIntToYearDay and its values become avgPrice. When that value is 0, only request 0 is
     * sent.
     */
    private void requestMinuteData() {
        final int date = KLineApi.getTradeDate((int) DateUtil.getCurrentDate(), 0);
        QuoteRequest primaryRequest = new QuoteRequest();
        primaryRequest.setCategory(4);
        primaryRequest.setMode(0);
        primaryRequest.setDate(date);
        // Minute responses check only attached, not type; setType cancels these ids before
        // switching, which keeps minute results out of daily mode.
        dataFetcher.request(0, primaryRequest, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                if (!attached) {
                    return;
                }
                // A failed response leaves primaryItems unchanged, so the chart keeps its last
                // good data.
                if (context.isSuccess()) {
                    primaryItems.clear();
                    IndexData indexData = context.getFirstDataItem();
                    if (indexData != null) {
                        List<IndexData.Item> list = indexData.items;
                        if (list != null && !list.isEmpty()) {
                            primaryItems.addAll(list);
                        }
                    }
                    rebuildMinuteMap();
                }
            }
        });

        final int yearDay = CommonUtils.dateIntToYearDay(date);
        if (yearDay == 0) {
            return;
        }

        QuoteRequest subRequest = new QuoteRequest();
        subRequest.setCategory(4);
        subRequest.setMode(0);
        subRequest.setDate(yearDay);
        // Each response rebuilds the whole minute map from both lists, so the two can arrive in
        // either order.
        dataFetcher.request(1, subRequest, new ResponseListener() {

            @Override
            public void onResponse(RequestContext context) {
                if (!attached) {
                    return;
                }
                if (context.isSuccess()) {
                    secondaryItems.clear();
                    IndexData indexData = context.getFirstDataItem();
                    if (indexData != null) {
                        List<IndexData.Item> list = indexData.items;
                        if (list != null && !list.isEmpty()) {
                            secondaryItems.addAll(list);
                        }
                    }
                    rebuildMinuteMap();
                }
            }
        });
    }

    private void requestDayData() {
        QuoteRequest request = new QuoteRequest();
        request.setCategory(4);
        request.setMode(1);
        request.setDate((int) DateUtil.getCurrentDate());
        RequestApi.request(getContext(), request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                // This request cannot be cancelled through dataFetcher, so the type check here
                // keeps a late daily result from overwriting the chart after a switch to minute
                // mode.
                if (!attached || type == TYPE_MINUTE) {
                    return;
                }
                if (context.isSuccess()) {
                    dayMap.clear();
                    IndexData indexData = context.getFirstDataItem();
                    if (indexData != null) {
                        List<IndexData.Item> list = indexData.items;
                        if (list != null && !list.isEmpty()) {
                            // Only the newest 30 items are kept. For example, with 45 items
                            // subList(15, 45) keeps positions 15 to 44.
                            int listSize = list.size();
                            // 只保留最后 30 条
                            if (listSize > 30) {
                                list = list.subList(listSize - 30, listSize);
                            }
                            for (IndexData.Item item : list) {
                                // Items with the same date collapse into one entry, and the later
                                // item's value wins.
                                TrendData trendData = dayMap.get(item.date);
                                if (trendData == null) {
                                    trendData = new TrendData(item.date);
                                    dayMap.put(item.date, trendData);
                                }
                                trendData.price = item.value;
                            }
                        }
                    }
                    computeDayRange();
                }
            }
        });
    }

    /**
     * Rebuilds from scratch on every response so stale minutes from an earlier fetch never linger.
     * Entries are merged by minute, so a minute present in only one list keeps the
     * Double.MIN_VALUE sentinel in its other field.
     */
    private void rebuildMinuteMap() {
        minuteMap.clear();
        for (int i = 0; i < primaryItems.size(); i++) {
            IndexData.Item item = primaryItems.get(i);
            // 13:00 与 11:30 共用坐标，跳过
            if (item.minute == 13 * 60) {
                continue;
            }
            TrendData trendData = minuteMap.get(item.minute);
            if (trendData == null) {
                trendData = new TrendData(item.minute);
                minuteMap.put(item.minute, trendData);
            }

            trendData.price = item.value;
        }

        for (int i = 0; i < secondaryItems.size(); i++) {
            IndexData.Item item = secondaryItems.get(i);
            if (item.minute == 13 * 60) {
                continue;
            }
            TrendData trendData = minuteMap.get(item.minute);
            if (trendData == null) {
                trendData = new TrendData(item.minute);
                minuteMap.put(item.minute, trendData);
            }

            trendData.avgPrice = item.value;
        }
        computeMinuteRange();
    }

    /**
     * Double.MIN_VALUE marks a missing value, so those fields are left out of the range. An empty
     * map yields 0 and 0, widened to -1 and 1. A flat series such as all 5.0 is widened to 4.0 to
     * 6.0 so the line sits mid-height.
     */
    private void computeMinuteRange() {
        double maxPrice = -Double.MAX_VALUE;
        double minPrice = Double.MAX_VALUE;
        boolean isEmpty = true;
        TrendData trendData;
        for (int i = 0, count = minuteMap.size(); i < count; i++) {
            trendData = minuteMap.valueAt(i);
            if (!MathUtil.isEqual(trendData.price, Double.MIN_VALUE)) {
                maxPrice = Math.max(maxPrice, trendData.price);
                minPrice = Math.min(minPrice, trendData.price);
            }
            if (!MathUtil.isEqual(trendData.avgPrice, Double.MIN_VALUE)) {
                maxPrice = Math.max(maxPrice, trendData.avgPrice);
                minPrice = Math.min(minPrice, trendData.avgPrice);
            }
            isEmpty = false;
        }

        if (isEmpty) {
            maxPrice = 0;
            minPrice = 0;
        }

        if (MathUtil.isEqual(maxPrice, minPrice)) {
            maxPrice += 1f;
            minPrice -= 1f;
        }

        maxValue = maxPrice;
        minValue = minPrice;

        invalidate();
    }

    /**
     * Same widening rules as the minute range, without the sentinel check because every daily
     * entry gets a price. The date labels come from the smallest and largest keys, the first and
     * last days shown, or "--" twice when there is no data.
     */
    private void computeDayRange() {
        double maxPrice = -Double.MAX_VALUE;
        double minPrice = Double.MAX_VALUE;
        boolean isEmpty = true;
        TrendData trendData;
        for (int i = 0, count = dayMap.size(); i < count; i++) {
            trendData = dayMap.valueAt(i);
            maxPrice = Math.max(maxPrice, trendData.price);
            minPrice = Math.min(minPrice, trendData.price);
            isEmpty = false;
        }

        if (isEmpty) {
            maxPrice = 0;
            minPrice = 0;
        }

        if (MathUtil.isEqual(maxPrice, minPrice)) {
            maxPrice += 1f;
            minPrice -= 1f;
        }

        maxValue = maxPrice;
        minValue = minPrice;

        dateLabels.clear();
        if (dayMap.size() > 0) {
            dateLabels.add(CommonUtils.formatYyyyMMdd(dayMap.valueAt(0).index));
            dateLabels.add(CommonUtils.formatYyyyMMdd(dayMap.valueAt(dayMap.size() - 1).index));
        } else {
            dateLabels.add("--");
            dateLabels.add("--");
        }

        invalidate();
    }

    /**
     * Pixels per value unit. For example, height 300 over a range of 4.0 to 6.0 gives 150, and a
     * value of 5.0 then lands at y = (6.0 - 5.0) * 150 = 150, with maxValue at the top.
     */
    private double computeScale(int height) {
        double diff = maxValue - minValue;
        return (diff != 0.0D) ? height * 1.0f / diff : 0.0D;
    }

    @Override
    public float getItemWidth(float width) {
        // Minute mode spreads 240 minute steps across the width, so 480 px gives 2 px per minute.
        // Daily mode divides by 29 so 30 points span from the left edge to the right edge.
        return width / (type == TYPE_MINUTE ? 240.0f : 29.0f);
    }

    // 横坐标序号转换为当日分钟数（09:30 起，120 之后接 13:00）
    private static int indexToMinute(int index) {
        // Index 0 is 570 (09:30), 120 is 690 (11:30), 121 is 781 (13:01) and 240 is 900 (15:00),
        // so the lunch break takes no width.
        if (index <= 120) {
            return (index + 9 * 60 + 30);
        } else {
            return (index - 120 + 13 * 60);
        }
    }

    /**
     * Inverse of indexToMinute for morning and afternoon minutes. Minute 780 (13:00) would also
     * map to 120, which is why the rebuild skips it.
     */
    private int minuteToIndex(int minute) {
        if (minute < 13 * 60) {
            return (minute - 9 * 60 - 30);
        } else {
            return (minute - 13 * 60) + 120;
        }
    }

    /**
     * Must run after drawMinuteLine in the same pass, because it reads the x positions that method
     * just stored.
     */
    private void drawCrosshairMinute(Canvas canvas, float width, int height) {
        int index = tracker.getSelectedIndex();
        if (index < 0) {
            return;
        }

        int minute = indexToMinute(index);
        Float x = xPositions.get(minute);
        PointF point = tracker.getCurrentPoint();
        // xPositions hold absolute x while the canvas is translated by graphRect.left, so the left
        // offset is subtracted. When no point exists at that minute, the raw touch x is used
        // instead.
        final float crossX = x != null ? x - graphRect.left : point.x;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        paint.setColor(crosshairColor);
        canvas.drawLine(crossX, 0, crossX, height, paint);
    }

    private void drawCrosshairDay(Canvas canvas, float width, int height) {
        int index = tracker.getSelectedIndex();
        if (index < 0) {
            return;
        }

        Float x = xPositions.get(index);
        PointF point = tracker.getCurrentPoint();
        final float crossX = x != null ? x - graphRect.left : point.x;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        paint.setColor(crosshairColor);
        canvas.drawLine(crossX, 0, crossX, height, paint);
    }

    /**
     * Points are placed by their minute, not by their order in the map. Each line connects only
     * entries that have a value, so a missing price or average skips that point for that line.
     */
    private void drawMinuteLine(Canvas canvas, float width, int height) {
        xPositions.clear();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        double yScale = computeScale(height);
        float itemWidth = getItemWidth(width);
        float x;
        int minute;
        TrendData trendData;
        lastPricePoint.set(0, 0);
        lastAvgPoint.set(0, 0);
        for (int i = 0, count = minuteMap.size(); i < count; i++) {
            trendData = minuteMap.valueAt(i);
            minute = trendData.index;
            int minuteIndex = minuteToIndex(minute);
            // For example, minute 600 (10:00) gives index 30, so with 2 px per minute it sits at x
            // = 60.
            x = minuteIndex * itemWidth;

            if (!MathUtil.isEqual(trendData.price, Double.MIN_VALUE)) {
                float y = (float) ((maxValue - trendData.price) * yScale);
                if (i > 0) {
                    paint.setColor(upColor);
                    canvas.drawLine(lastPricePoint.x, lastPricePoint.y, x, y, paint);
                }
                lastPricePoint.set(x, y);
            }

            if (!MathUtil.isEqual(trendData.avgPrice, Double.MIN_VALUE)) {
                float y = (float) ((maxValue - trendData.avgPrice) * yScale);
                if (i > 0) {
                    paint.setColor(avgLineColor);
                    canvas.drawLine(lastAvgPoint.x, lastAvgPoint.y, x, y, paint);
                }
                lastAvgPoint.set(x, y);
            }
            // Stored even when both values are missing, so the crosshair can still snap to that
            // minute.
            xPositions.put(minute, graphRect.left + x);
        }
    }

    /**
     * Points are placed by their order in dayMap, not by date gaps. With fewer than 30 entries the
     * line stops short of the right edge.
     */
    private void drawDayLine(Canvas canvas, float width, int height) {
        xPositions.clear();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        double yScale = computeScale(height);
        float itemWidth = getItemWidth(width);
        float x;
        TrendData trendData;
        lastPricePoint.set(0, 0);
        for (int i = 0, count = dayMap.size(); i < count; i++) {
            trendData = dayMap.valueAt(i);
            x = i * itemWidth;

            float y = (float) ((maxValue - trendData.price) * yScale);
            if (i > 0) {
                paint.setColor(upColor);
                canvas.drawLine(lastPricePoint.x, lastPricePoint.y, x, y, paint);
            }
            lastPricePoint.set(x, y);
            xPositions.put(i, graphRect.left + x);
        }
    }

    private void drawTimeLabels(Canvas canvas, int width, int height, List<String> labels) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        float textX;
        // Centres the text vertically in the axis strip; ascent is negative, so subtracting half
        // of descent plus ascent moves the baseline below the midpoint.
        float textY = height / 2.0f - (paint.descent() + paint.ascent()) / 2.0f;
        String text;
        for (int i = 0, last = labels.size() - 1; i <= last; i++) {
            text = labels.get(i);
            float textOffset = paint.measureText(text);
            // The first label is left-aligned, the last is right-aligned and any others are
            // centred. A list with one label therefore draws it at the left.
            if (i == 0) {
                textX = 0;
            } else if (i == last) {
                textX = width - textOffset;
            } else {
                textX = width / 2.0f - textOffset / 2.0f;
            }
            canvas.drawText(text, textX, textY, paint);
        }
    }

    /**
     * Four horizontal lines split the plot into thirds, drawn in coordinates relative to the
     * graph's top-left corner.
     */
    private void drawGrid(Canvas canvas, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        paint.setColor(gridColor);
        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(0, height / 3.0f, width, height / 3.0f, paint);
        canvas.drawLine(0, height * 2.0f / 3.0f, width, height * 2.0f / 3.0f, paint);
        canvas.drawLine(0, height, width, height, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (graphRect.isEmpty()) {
            return;
        }
        final int width = getWidth();
        final int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        // Translating to graphRect.bottom puts the labels in the axis strip that onSizeChanged
        // reserved below the plot.
        canvas.save();
        canvas.translate(graphRect.left, graphRect.bottom);
        if (type == TYPE_MINUTE) {
            drawTimeLabels(canvas, width - paddingLeft - paddingRight, axisHeight, timeLabels);
        } else {
            drawTimeLabels(canvas, width - paddingLeft - paddingRight, axisHeight, dateLabels);
        }
        canvas.restore();

        canvas.save();
        canvas.translate(graphRect.left, graphRect.top);
        drawGrid(canvas, graphRect.width(), graphRect.height());
        canvas.restore();

        // The line pass also refreshes xPositions, so it has to come before the crosshair pass
        // below.
        canvas.save();
        canvas.translate(graphRect.left, graphRect.top);
        if (type == TYPE_MINUTE) {
            drawMinuteLine(canvas, graphRect.width(), graphRect.height());
        } else {
            drawDayLine(canvas, graphRect.width(), graphRect.height());
        }
        canvas.restore();

        if (state == STATE_PRESS) {
            canvas.save();
            canvas.translate(graphRect.left, graphRect.top);
            if (type == TYPE_MINUTE) {
                drawCrosshairMinute(canvas, graphRect.width(), graphRect.height());
            } else {
                drawCrosshairDay(canvas, graphRect.width(), graphRect.height());
            }
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Sizes of zero are ignored, so graphRect keeps its previous bounds or stays empty.
        if (w > 0 && h > 0) {
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();
            graphRect.set(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom - axisHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Tracks one active pointer so the tracker follows a single finger even when several are
        // down.
        final int action = ev.getActionMasked();
        final int pointerIndex = ev.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (state == STATE_PRESS) {
                    setState(STATE_NORMAL);
                }

                // First pointer down, update the active pointer
                activePointerId = ev.getPointerId(pointerIndex);
                tracker.onTouch(ev.getX(pointerIndex), ev.getY(pointerIndex));

                // Each new gesture starts unclaimed; only a long press during it sets touching and
                // takes over the event stream.
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Find the index of the active pointer and fetch its position
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    Log.d("MarketZZTJSYDataView", "Invalid pointerId=" + activePointerId + " in onTouchEvent()");
                    break;
                }

                tracker.onTouch(ev.getX(activePointerIndex), ev.getY(activePointerIndex));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (activePointerId != ev.getPointerId(pointerIndex)) {
                    break;
                }

                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                // On ACTION_POINTER_UP at least two pointers are present, so picking index 1 or 0
                // always names a remaining pointer.
                activePointerId = ev.getPointerId(newPointerIndex);
                tracker.onTouch(ev.getX(newPointerIndex), ev.getY(newPointerIndex));

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A non-primary pointer has gone down, switch active pointer.
                final int newPointerIndex = pointerIndex;
                activePointerId = ev.getPointerId(newPointerIndex);
                tracker.onTouch(ev.getX(newPointerIndex), ev.getY(newPointerIndex));

                break;
            }
            case MotionEvent.ACTION_UP: {
                // Find the index of the active pointer and fetch its position
                int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    Log.d("MarketZZTJSYDataView", "Invalid pointerId=" + activePointerId + " in onTouchEvent()");
                    break;
                }
                tracker.onTouch(ev.getX(activePointerIndex), ev.getY(activePointerIndex));
            }
            // fall through
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (state == STATE_PRESS) {
                    // The crosshair stays visible for the delay after the finger lifts; a new
                    // ACTION_DOWN clears it earlier.
                    postDelayed(restoreStateTask, DEFAULT_ACTION_UP_DELAY);
                }
                break;
        }

        // Before a long press, View's default handling runs so the long click can be detected;
        // after it, events are consumed here.
        return touching || super.onTouchEvent(ev);
    }

    /**
     * Any state change drops a pending restore, so an earlier posted task cannot cut a new press
     * short. The callback's panel is shown while pressed and hidden otherwise.
     */
    public void setState(int state) {
        if (this.state != state) {
            removeCallbacks(restoreStateTask);
            this.state = state;
            if (this.state == STATE_NORMAL) {
                if (callback != null) {
                    callback.setPanelVisible(false);
                }
            } else if (this.state == STATE_PRESS) {
                if (callback != null) {
                    callback.setPanelVisible(true);
                }
            }
            invalidate();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        touching = true;
        // Stops a scrolling parent from taking the following move events while the crosshair is
        // dragged.
        requestParentNoIntercept(true);
        setState(STATE_PRESS);
        notifyCursorData();
        return true;
    }

    private void requestParentNoIntercept(boolean disallow) {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public int getDataSize() {
        return type == TYPE_MINUTE ? minuteMap.size() : dayMap.size();
    }

    @Override
    public Rect getGraphRect() {
        return graphRect;
    }

    @Override
    public void onIndexChanged(int selectedIndex, int currentIndex) {
        // Index changes outside the press state are ignored, so plain touches do not push data or
        // redraw.
        if (state == STATE_PRESS) {
            notifyCursorData();
            invalidate();
        }
    }

    @Override
    public int getTotalNum() {
        // Matches the divisors in getItemWidth: 240 minute steps, or 29 gaps between 30 daily
        // points.
        return type == TYPE_MINUTE ? 240 : 29;
    }

    /**
     * Minute mode converts the tracker index to a minute key and looks it up, which can give null.
     * Daily mode treats the index as a position in dayMap.
     */
    private void notifyCursorData() {
        int index = tracker.getSelectedIndex();
        if (index < 0) {
            return;
        }

        if (callback != null) {
            if (type == TYPE_MINUTE) {
                int minute = indexToMinute(index);
                callback.showData(minuteMap.get(minute));
            } else {
                callback.showData(dayMap.valueAt(index));
            }
        }
    }

    /**
     * index holds the minute of day in minute mode and the date in daily mode. Double.MIN_VALUE in
     * price or avgPrice marks a value not supplied by any response.
     */
    public static class TrendData {
        public int index;
        public double price = Double.MIN_VALUE;
        public double avgPrice = Double.MIN_VALUE;

        public TrendData(int index) {
            this.index = index;
        }
    }
}
