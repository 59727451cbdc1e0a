/*
 * Draws two cumulative turnover curves, today's and the previous day's, on a fixed 240-slot axis,
 * with three time labels along the bottom and a value scale on the left that never drops below
 * 1e12. The two data setters turn per-minute amounts into running totals, update the shared scale
 * and send today's total plus yesterday's total at the same minute to a MinuteCallback. While
 * drawing, onDraw records each index's x position and point, and the crosshair reuses them in the
 * same frame. Touches go to a GraphTouchTracker whose selected index drives the crosshair. A long
 * click turns crosshair mode on, and the next touch-down turns it off.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DimenIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.market.dataset.model.MflowRankData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时成交额视图控件
 */
public class MarketCJEMinuteView extends View implements View.OnLongClickListener, GraphTouchTracker.GraphCallback, GraphTouchTracker.IndexChangeListener {
    private static final String LOG_TAG = "MarketCJEMinuteView";

    /**
     * Fixed slot count. The x scale always divides the plot width by this, so a partial day's
     * curve covers only part of the width.
     */
    private static final int TOTAL_MINUTE_NUM = 240;
    /**
     * mState holds one of these. In crosshair state the view draws the vertical line and time
     * label, and index changes report per-minute values instead of day totals.
     */
    private static final int STATE_CROSS = 1;
    private static final int STATE_NORMAL = 2;

    // 分时数据数量
    private int mDataSize = 0;

    /**
     * One paint is shared by every draw step. Each step sets the style, colour and width it needs,
     * so leftover state such as a path effect must be cleared.
     */
    private Paint mPaint;
    /**
     * Plot area in view coordinates, set in onSizeChanged. It is also handed to the touch tracker
     * through getGraphRect.
     */
    public final Rect mGraphRect = new Rect();
    private final RectF mLabelRect = new RectF();
    private int mLeftAxisWidth;
    private int mBottomAxisHeight;
    /**
     * Width of the crosshair time label box, loaded from the label width dimension.
     */
    private int mLabelPadding;
    private int mTextColor;
    private int mAxisTextSize;
    private int mAxisColor;
    private int mTodayLineColor;
    private int mYesterdayLineColor;
    private int mCrossLineColor;
    private int mLabelTextColor;
    private int mLabelTextSize;
    private int mLabelBackgroundColor;
    private int mDashLineColor;

    /**
     * Top of the value scale: the larger of the two day totals, raised to at least 1e12.
     */
    private double mMaxValue;
    private List<String> mTimeLabels;
    private List<MinutePoint> mTodayData;
    private List<MinutePoint> mYesterdayData;

    /**
     * Yesterday's running total at today's latest minute, so both callback values refer to the
     * same point in the day.
     */
    private double mYesterdayCloseValue;
    private double mTodayTotal;
    private double mYesterdayTotal;
    /**
     * Latest minute value in today's data, or 0 when there is none.
     */
    private int mLastMinute;

    private GraphTouchTracker mTouchTracker;
    private int mState = STATE_NORMAL;
    /**
     * The resume runnable only returns the view to normal state when this is true.
     */
    private boolean mAutoResume;
    private MinuteCallback mCallback;
    /**
     * Maps each index to its x offset from the plot's left edge. It is rebuilt on every draw.
     */
    private SparseArray<Float> mXPositionMap;
    /**
     * Maps each index to the point drawn there. Today's line is drawn last, so its points replace
     * yesterday's wherever both exist.
     */
    private SparseArray<MinutePoint> mPointMap;

    public MarketCJEMinuteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketCJEMinuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTodayData = new ArrayList<>();
        mYesterdayData = new ArrayList<>();
        mTimeLabels = new ArrayList<>();
        mXPositionMap = new SparseArray<>();
        mPointMap = new SparseArray<>();

        // The first label is left-aligned, the last right-aligned, and any label in between is
        // centred, as laid out by drawTimeLabels.
        mTimeLabels.add("09:30");
        mTimeLabels.add("11:30/13:00");
        mTimeLabels.add("15:00");

        final Resources res = getResources();

        // Setting a long-click listener also makes the view long-clickable, so super.onTouchEvent
        // can detect long presses.
        setOnLongClickListener(this);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextColor = res.getColor(ColorIds.axisText);
        mAxisColor = res.getColor(ColorIds.axisLine);
        mTodayLineColor = res.getColor(ColorIds.todayLine);
        mYesterdayLineColor = res.getColor(ColorIds.yesterdayLine);
        mCrossLineColor = res.getColor(ColorIds.crossLine);
        mDashLineColor = res.getColor(ColorIds.axisText);
        mLabelTextColor = res.getColor(ColorIds.labelText);
        mLabelBackgroundColor = res.getColor(ColorIds.labelBackground);

        mLeftAxisWidth = res.getDimensionPixelSize(DimenIds.leftAxisWidth);
        mAxisTextSize = res.getDimensionPixelSize(DimenIds.axisTextSize);
        mBottomAxisHeight = res.getDimensionPixelSize(DimenIds.bottomAxisHeight);
        mLabelTextSize = res.getDimensionPixelSize(DimenIds.labelTextSize);
        mLabelPadding = res.getDimensionPixelSize(DimenIds.labelWidth);

        // The tracker reads layout through this view's GraphCallback methods and reports selection
        // through onIndexChanged.
        mTouchTracker = new GraphTouchTracker(this);
        mTouchTracker.setListener(this);
    }

    /**
     * Recomputes the scale from the stored totals rather than the arguments, plus the data size
     * the tracker reads. Example: totals 8e11 and 6e11 give 8e11, which is then raised to 1e12;
     * totals 1.4e12 and 9e11 keep 1.4e12.
     */
    private void updateMaxValue(double todaySettleTotal, double yesterdaySettleTotal) {
        mMaxValue = Math.max(mTodayTotal, mYesterdayTotal);
        mDataSize = Math.max(mTodayData.size(), mYesterdayData.size());

        if (mMaxValue < 1000000000000D) {
            mMaxValue = 1000000000000D;
        }
        // Both setters end here, so any data change triggers a redraw.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero size keeps the previous rect, so drawing still uses the last valid layout.
        if (w <= 0 || h <= 0) {
            return;
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        // The plot is inset by the padding, minus a left strip for value labels and a bottom strip
        // for time labels.
        mGraphRect.set(left + mLeftAxisWidth, top, w - right, h - bottom - mBottomAxisHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a non-empty layout has been computed.
        if (mGraphRect.isEmpty()) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        // The plot height is measured from the view's top down to the bottom strip, without
        // vertical padding.
        int curveWidth = width - getPaddingLeft() - getPaddingRight() - mLeftAxisWidth;
        int curveHeight = height - mBottomAxisHeight;
        canvas.save();
        // Time labels are drawn in the strip below the plot, with the origin at the strip's
        // top-left corner.
        canvas.translate(mGraphRect.left, mGraphRect.bottom);
        drawTimeLabels(canvas, curveWidth, mBottomAxisHeight, mTimeLabels);
        canvas.restore();

        // Axis labels use untranslated view coordinates, so the value text lands in the left
        // strip.
        drawAxisLabels(canvas, mLeftAxisWidth, width, curveHeight);

        canvas.save();
        canvas.translate(mGraphRect.left, 0);
        drawAxes(canvas, curveWidth, curveHeight);
        // The maps are cleared just before the lines refill them, so the crosshair only sees
        // positions from this frame.
        mXPositionMap.clear();
        mPointMap.clear();
        // Yesterday is drawn first so today's line paints on top and today's points win in
        // mPointMap.
        drawMinuteLine(canvas, curveWidth, curveHeight, mYesterdayLineColor, mYesterdayData);
        drawMinuteLine(canvas, curveWidth, curveHeight, mTodayLineColor, mTodayData);
        canvas.restore();

        // The crosshair comes after the lines because it reads the maps they just filled.
        if (mState == STATE_CROSS) {
            canvas.save();
            canvas.translate(mGraphRect.left, mGraphRect.top);
            drawCrosshair(canvas, curveWidth, curveHeight);
            canvas.restore();
        }
    }

    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Point i sits at x = i * itemWidth, and its height above the bottom is height * total /
     * mMaxValue. Example: width 960, height 400, max 1e12 puts index 10 with total 2.5e11 at (40,
     * 300).
     */
    private void drawMinuteLine(Canvas canvas, int width, int height, int lineColor, List<MinutePoint> data) {
        final PointF prevPoint = new PointF();
        mPaint.setStrokeWidth(2);
        mPaint.setColor(lineColor);
        float left = 0;
        float itemWidth = getItemWidth(width);
        for (int i = 0; i < data.size(); i++) {
            final MinutePoint point = data.get(i);
            float y = (float) (height * point.total / (float) mMaxValue);
            // The first point only sets the start of the line; each later point joins the previous
            // one.
            if (i > 0) {
                canvas.drawLine(prevPoint.x, prevPoint.y, left, height - y, mPaint);
            }
            prevPoint.set(left, height - y);

            mXPositionMap.put(i, left);
            mPointMap.put(i, point);
            left += itemWidth;
        }
    }

    private void drawCrosshair(Canvas canvas, float width, int height) {
        int selectedIndex = mTouchTracker.getSelectedIndex();
        if (selectedIndex >= 0) {
            Float xPosition = mXPositionMap.get(selectedIndex);
            PointF currentPoint = mTouchTracker.getCurrentPoint();
            // When the index has no drawn point, for example past the end of the data, the raw
            // touch x relative to the plot is used instead.
            float selectedX = xPosition != null ? xPosition : currentPoint.x - mGraphRect.left;
            // Keeps the vertical line inside the plot horizontally.
            if (selectedX < 0) {
                selectedX = 0;
            }
            if (selectedX > width) {
                selectedX = width - 2;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(mCrossLineColor);
            canvas.drawLine(selectedX, 0, selectedX, height, mPaint);

            // The time label is drawn only when a point exists at the selected index.
            MinutePoint selectedPoint = mPointMap.get(selectedIndex);
            if (selectedPoint != null) {
                mPaint.setStyle(Paint.Style.FILL);
                // 绘制十字线下面的时间
                mPaint.setTextSize(mLabelTextSize);
                // The label box is mLabelPadding wide and centred on the line, then shifted left
                // if it would pass the right edge. Example: width 900, label 80, x 880 gives
                // 820..900 instead of 840..920.
                float left = selectedX - mLabelPadding / 2.0f;
                float right = left + mLabelPadding;
                if (right > width) {
                    right = width;
                    left = right - mLabelPadding;
                }
                // The box occupies the bottom mBottomAxisHeight pixels of the given height.
                mLabelRect.set(left, height - mBottomAxisHeight, right, height);
                mPaint.setColor(mLabelBackgroundColor);
                canvas.drawRect(mLabelRect, mPaint);

                mPaint.setColor(mLabelTextColor);
                float baseOffset = CommonUtils.getTextCenterOffset(mPaint);
                String timeText = MarketFormatter.formatHourMinute(selectedPoint.minute);
                float timeTextWidth = mPaint.measureText(timeText);
                canvas.drawText(timeText, mLabelRect.centerX() - timeTextWidth / 2, mLabelRect.centerY() - baseOffset, mPaint);
            }
        }
    }

    /**
     * The maximum value is drawn centred horizontally in the left strip, vertically centred in a
     * band of its own height at the top.
     */
    private void drawAxisLabels(Canvas canvas, int leftAxisWidth, int width, int curveHeight) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mAxisTextSize);
        mPaint.setColor(mTextColor);
        String maxValueText = NumberFormatter.format(mMaxValue, 0);
        Rect rect = new Rect();
        mPaint.getTextBounds(maxValueText, 0, maxValueText.length(), rect);
        float baseOffset = rect.height() / 2.0f - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(maxValueText, (leftAxisWidth - rect.width()) / 2f, baseOffset, mPaint);

        // The mid-height label is drawn only when the scale sits at its 1e12 floor, where half the
        // height stands for half of that amount.
        if (MathUtil.isEqual(mMaxValue, 1000000000000D)) {
            String text = "0.5万亿";
            mPaint.getTextBounds(text, 0, text.length(), rect);
            canvas.drawText(text, 0, curveHeight / 2.0f + rect.height() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }

        // Dashed reference line at the 1e12 level. It sits at the top when the scale is at its
        // floor and lower otherwise; for example, max 2e12 with height 400 gives y = 200, so the
        // line is drawn at 200.
        float y = (float) (curveHeight * 1000000000000D / (float) mMaxValue);
        Path path = new Path();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mDashLineColor);
        mPaint.setStrokeWidth(3);
        path.moveTo(leftAxisWidth, curveHeight - y);
        path.lineTo(width, curveHeight - y);
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 5));
        canvas.drawPath(path, mPaint);
        // Clearing the dash effect keeps later lines drawn with the shared paint solid.
        mPaint.setPathEffect(null);
    }

    private void drawTimeLabels(Canvas canvas, int width, int height, List<String> items) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mLabelTextSize);
        mPaint.setColor(mTextColor);
        // This baseline offset centres the text vertically within the strip height.
        final float baseOffset = height / 2.0f - (mPaint.descent() + mPaint.ascent()) / 2;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            String item = items.get(i);
            float x;
            float textWidth = mPaint.measureText(item);
            if (i == 0) {
                x = 0;
            } else if (i == size - 1) {
                x = width - textWidth;
            } else {
                x = width / 2.0f - textWidth / 2;
            }
            canvas.drawText(item, x, baseOffset, mPaint);
        }
    }

    /**
     * Draws the left and bottom axis lines in plot coordinates.
     */
    private void drawAxes(Canvas canvas, int width, int height) {
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setStrokeWidth(2);
        mPaint.setColor(mAxisColor);
        canvas.drawLine(0, 0, 0, height, mPaint);
        canvas.drawLine(0, height, width, height, mPaint);
    }

    private void notifySelection() {
        int selectedIndex = mTouchTracker.getSelectedIndex();
        PointF currentPoint = mTouchTracker.getCurrentPoint();
        // When the tracker's current x is negative, index 0 is reported instead.
        if (currentPoint.x < 0) {
            selectedIndex = 0;
        }
        if (selectedIndex < 0 || mCallback == null) {
            return;
        }

        // Reports the running totals at the index, with 0 for a day whose list is shorter than the
        // index.
        MinutePoint todayPoint = mTodayData.size() > selectedIndex ? mTodayData.get(selectedIndex) : null;
        MinutePoint yesterdayPoint = mYesterdayData.size() > selectedIndex ? mYesterdayData.get(selectedIndex) : null;
        mCallback.onValuesChanged(todayPoint != null ? todayPoint.total : 0, yesterdayPoint != null ? yesterdayPoint.total : 0);
    }

    @Override
    public float getItemWidth(float totalWidth) {
        return totalWidth / TOTAL_MINUTE_NUM;
    }

    @Override
    public void onIndexChanged(int index, int count) {
        // In normal state the callback gets the day-level pair instead, and no redraw is needed.
        if (mState == STATE_CROSS) {
            notifySelection();
            invalidate();
        } else if (mCallback != null) {
            mCallback.onValuesChanged(mTodayTotal, mYesterdayCloseValue);
        }
    }

    @Override
    public int getDataSize() {
        return mDataSize;
    }

    @Override
    public Rect getGraphRect() {
        return mGraphRect;
    }

    @Override
    public int getTotalNum() {
        return TOTAL_MINUTE_NUM;
    }

    public void setState(int state) {
        if (mState != state) {
            // Any real state change cancels a pending auto-resume, so an old timer cannot undo the
            // new state; setting the same state does nothing.
            removeCallbacks(mResumeRunnable);
            mState = state;
            invalidate();
        }
    }

    /**
     * 设置当天的分时数据
     *
     * @param data 分时数据
     */
    public void setTodayMinuteData(List<MflowRankData.QuotePoint> data) {
        // Rebuilds today's series as running totals, leaving out time 780. Example: times 570,
        // 571, 780 with amounts 100, 50, 20 give points at 570 and 571 with totals 100 and 150,
        // mLastMinute 571 and mTodayTotal 150.
        mTodayData.clear();
        mTodayTotal = 0;
        mLastMinute = 0;
        mYesterdayCloseValue = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                MflowRankData.QuotePoint quotePoint = data.get(i);
                // 跳过 13:00 的数据
                if (quotePoint.time != 780) {
                    mTodayTotal += quotePoint.amount;
                    MinutePoint point = new MinutePoint();
                    point.minute = quotePoint.time;
                    point.total = mTodayTotal;
                    point.volume = quotePoint.volume;
                    mTodayData.add(point);
                    mLastMinute = Math.max(mLastMinute, quotePoint.time);
                }
            }
        }

        // Looks up yesterday's total at today's last minute. If several points match, the last one
        // wins; with no match the value stays 0.
        if (!mYesterdayData.isEmpty()) {
            for (MinutePoint p : mYesterdayData) {
                if (mLastMinute == p.minute) {
                    mYesterdayCloseValue = p.total;
                }
            }
        }
        // The day-level pair is only sent in normal state, since crosshair mode shows per-index
        // values.
        if (mCallback != null && mState == STATE_NORMAL) {
            mCallback.onValuesChanged(mTodayTotal, mYesterdayCloseValue);
        }
        updateMaxValue(mMaxValue, 0);
    }

    /**
     * 设置昨天的分时数据
     *
     * @param data 分时数据
     */
    public void setYesterdayMinuteData(List<MflowRankData.QuotePoint> data) {
        // Builds the same running totals for the previous day. The close value is matched against
        // mLastMinute inside the loop, so either setter order gives the same matched value.
        mYesterdayData.clear();
        mYesterdayTotal = 0;
        mYesterdayCloseValue = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                MflowRankData.QuotePoint quotePoint = data.get(i);
                // 跳过 13:00 的数据
                if (quotePoint.time != 780) {
                    mYesterdayTotal += quotePoint.amount;
                    MinutePoint point = new MinutePoint();
                    point.minute = quotePoint.time;
                    point.total = mYesterdayTotal;
                    point.volume = quotePoint.volume;
                    mYesterdayData.add(point);
                    if (mLastMinute == quotePoint.time) {
                        mYesterdayCloseValue = point.total;
                    }
                }
            }
        }
        if (mCallback != null && mState == STATE_NORMAL) {
            mCallback.onValuesChanged(mTodayTotal, mYesterdayCloseValue);
        }
        updateMaxValue(mYesterdayTotal, 0);
    }

    @Override
    public boolean onLongClick(View view) {
        // mLongPressing makes onTouchEvent consume the rest of the gesture, and the parent is told
        // not to intercept so it cannot take over the move events.
        mLongPressing = true;
        requestParentDisallowIntercept(true);
        setState(STATE_CROSS);
        // 调用一次callback
        notifySelection();
        return true;
    }

    private boolean mLongPressing = false;
    /**
     * -1 means no pointer is being followed.
     */
    private int mActivePointerId = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mState == STATE_CROSS) {
                    // 按下时退出十字线状态
                    setState(STATE_NORMAL);
                }
                // The pointer id is stored instead of the index because indices shift when other
                // fingers lift.
                int actionIndex = event.getActionIndex();
                mActivePointerId = event.getPointerId(actionIndex);
                mTouchTracker.onTouch(event.getX(actionIndex), event.getY(actionIndex));
                mLongPressing = false;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                int actionIndex = event.getActionIndex();
                // The newest finger becomes the one that drives the tracker.
                mActivePointerId = event.getPointerId(actionIndex);
                mTouchTracker.onTouch(event.getX(actionIndex), event.getY(actionIndex));
                break;
            }

            case MotionEvent.ACTION_UP: {
                // The final position is passed on and control then falls through to the reset
                // below; if the pointer is missing, break skips that reset.
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    Log.d(LOG_TAG, "Invalid pointerId=" + mActivePointerId + " in onTouchEvent()");
                    break;
                }
                mTouchTracker.onTouch(event.getX(pointerIndex), event.getY(pointerIndex));
            }
            // 抬起后与取消一样结束本次触摸
            case MotionEvent.ACTION_CANCEL: {
                mLongPressing = false;
                mActivePointerId = -1;
                // The five-second timer is only scheduled in crosshair state, and whether it acts
                // depends on mAutoResume.
                if (mState == STATE_CROSS) {
                    // 开启自动恢复定时器
                    postDelayed(mResumeRunnable, 5000L);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int actionIndex = event.getActionIndex();
                if (mActivePointerId == event.getPointerId(actionIndex)) {
                    // When the followed finger lifts, another one takes over: index 1 if the
                    // lifted finger was at 0, otherwise index 0.
                    int newIndex = actionIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mTouchTracker.onTouch(event.getX(newIndex), event.getY(newIndex));
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    Log.d(LOG_TAG, "Invalid pointerId=" + mActivePointerId + " in onTouchEvent()");
                    break;
                }
                mTouchTracker.onTouch(event.getX(pointerIndex), event.getY(pointerIndex));
                break;
            }
        }
        boolean result = false;
        // During a long press the event is consumed without calling super, so default click
        // handling is skipped. Otherwise super decides, and that is where long presses are
        // detected.
        if (mLongPressing) {
            result = true;
        }
        if (!result && super.onTouchEvent(event)) {
            result = true;
        }
        return result;
    }

    private final Runnable mResumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoResume) {
                setState(STATE_NORMAL);
            }
        }
    };

    /**
     * The callback receives values from both setters, from index changes and from long clicks;
     * null disables reporting.
     */
    public void setCallback(MinuteCallback callback) {
        mCallback = callback;
    }

    public interface MinuteCallback {
        /**
         * 当minute或者value发生改变时调用
         *
         * @param todayValue    当日值
         * @param yesterdayValue 昨日值
         */
        void onValuesChanged(double todayValue, double yesterdayValue);
    }

    /**
     * One drawn sample: the minute value from the source data, that minute's volume, and the day's
     * running amount total up to and including it.
     */
    public static class MinutePoint {
        short minute;
        long volume;
        double total;
    }
}
