/*
 * Draws a scrollable, zoomable graph of Stock2 items and turns touch gestures into scrolling,
 * zooming, flinging and selection. DisplayController owns the visible index window and calls back
 * onDisplayChanged, which recomputes the value range from the visible items and redraws.
 * GraphRenderer does the drawing and reads the window and range back through the listener getters.
 * Two modes exist: 2 lets a horizontal drag scroll, a pinch zoom and a released drag fling; 1,
 * entered by long press, makes the finger pick an item and report it to the TouchEventListener.
 * setData and addData always return to mode 2 before changing the list.
 */
package com.velrodor.market.themerank;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.themerank.render.GraphRenderer;
import com.velrodor.market.themerank.display.DisplayController;

import java.util.ArrayList;
import java.util.List;

/**
 * 题材走势界面的图形
 *
 */
public class ThemeRankGraphView extends View implements View.OnLongClickListener, GraphRenderer.GraphRendererListener, DisplayController.DisplayChangeListener {
    /**
     * 获取数值的接口
     */
    public interface RankValueAcquirer {
        /**
         * 获取数值
         *
         * @param stock    证券数据
         * @return int返回题材数值
         */
        int getRankValue(Stock2 stock);
    }

    /**
     * 显示模式改变监听器
     */
    public interface ModeChangeListener {
        /**
         * 显示模式改变
         *
         * @param mode    显示模式
         */
        void onModeChanged(int mode);
    }

    /**
     * 触屏事件监听器
     */
    public interface TouchEventListener {
        /**
         * 选中索引改变
         *
         * @param point    点
         * @param stock    证券数据
         * @param index    索引
         */
        void onSelectionChanged(PointF point, Stock2 stock, int index);
    }

    /**
     * Obtained lazily on each touch, cleared when a gesture ends and recycled on detach.
     */
    private VelocityTracker velocityTracker;
    /**
     * Holds the visible window and zoom; every change it makes comes back through
     * onDisplayChanged.
     */
    private DisplayController displayController;
    /**
     * Drives fling only; computeScroll turns its absolute offset into scroll deltas.
     */
    private Scroller scroller;

    /**
     * Touch thresholds from ViewConfiguration, already scaled for screen density.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * The view's own copy of the data; its indices are the ones DisplayController and selection
     * use.
     */
    private final List<Stock2> dataList = new ArrayList<>();

    /**
     * Vertical range of the visible values, defaulting to 1..30 and reset to that when
     * refreshValueRange finds no spread.
     */
    private int minValue = 1;
    private int maxValue = 30;
    /**
     * 2 is scrolling mode and 1 is selection mode; the view starts in scrolling mode.
     */
    private int mode = 2;

    /**
     * Distance between the first two pointers when the pinch began; the zoom factor is the current
     * distance divided by it.
     */
    private float pinchStartSpan;
    /**
     * Last scroller X already applied, so each computeScroll applies only the step since then.
     */
    private int lastScrollX;

    /**
     * Lets longPressRunnable act only while the view is attached.
     */
    private boolean attachedToWindow = false;

    /**
     * Per-gesture flags, all reset on ACTION_DOWN; moved blocks long click once the finger passes
     * the touch slop.
     */
    private boolean moved = false;
    private boolean touchStartedInGraph = false;
    private boolean dragging = false;
    private boolean pinching = false;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (attachedToWindow) {
                setMode(1);
            }
        }
    };

    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    /**
     * The same instance is reused and handed to the listener on every selection change.
     */
    private PointF selectedPoint = new PointF();

    /**
     * Position of the last handled event; entering selection mode picks the item under its x.
     */
    private final PointF lastTouchPoint = new PointF();
    /**
     * Origin for measuring slop and direction; moved to the remaining finger when one pointer
     * lifts.
     */
    private final PointF downPoint = new PointF();
    private Paint paint;

    private GraphRenderer graphRenderer;
    private RankValueAcquirer rankValueAcquirer;
    private ModeChangeListener modeChangeListener;
    private TouchEventListener touchEventListener;
    private DisplayController.DisplayChangeListener displayChangeListener;

    public ThemeRankGraphView(Context context) {
        this(context, null);
    }

    public ThemeRankGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRankGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Long-press detection comes from View itself, which is why onTouchEvent falls back to
        // super.onTouchEvent.
        setOnLongClickListener(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        displayController = new DisplayController();
        displayController.setDisplayChangeListener(this);
        // The renderer is given this view to read the window and value range through the listener
        // getters.
        graphRenderer = new GraphRenderer(context, this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Selection starts only for a finger that stayed within slop, did not drag or pinch, began
        // inside the graph, and only when not already in selection mode; the parent is then kept
        // from intercepting so later moves reach the selection.
        if (!moved && !dragging && !pinching && mode != 1 && touchStartedInGraph) {
            requestParentIntercept(true);
            setMode(1);
            return true;
        }
        return false;
    }

    @Override
    public void onDisplayChanged(int displayStartIndex, int displayEndIndex, float zoom) {
        // The range is recomputed first so the forwarded listener and the redraw both see the new
        // min and max.
        refreshValueRange();
        if (displayChangeListener != null) {
            displayChangeListener.onDisplayChanged(displayStartIndex, displayEndIndex, zoom);
        }
        invalidate();
    }

    @Override
    public int getDisplayStartIndex() {
        return displayController.getDisplayStartIndex();
    }

    @Override
    public int getDisplayEndIndex() {
        return displayController.getDisplayEndIndex();
    }

    @Override
    public int getMinValue() {
        return minValue;
    }

    @Override
    public int getMaxValue() {
        return maxValue;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycled here; initVelocityTracker obtains a fresh one on the next touch.
        attachedToWindow = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect mainGraphRect = getMainGraphRect();
        // Nothing is drawn until the renderer has laid out a non-empty graph area.
        if (mainGraphRect.isEmpty()) {
            return;
        }

        int width = mainGraphRect.width();
        int height = mainGraphRect.height();
        graphRenderer.drawFrame(canvas, mainGraphRect);
        graphRenderer.drawAxis(canvas, mainGraphRect);
        if (!dataList.isEmpty()) {
            // One slot per displayed item, e.g. a 300 px graph showing 60 items gives 5 px per
            // item.
            float itemWidth = getItemWidth(width);
            graphRenderer.drawData(canvas, itemWidth, width, height);
            graphRenderer.drawLabels(canvas);
        }
        if (mode == 1) {
            // The selection line is drawn last so it sits over the data.
            drawSelection(canvas, mainGraphRect, width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The renderer recomputes the graph area used for drawing and hit testing.
        graphRenderer.updateLayout(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        Rect mainGraphRect = getMainGraphRect();

        boolean done = true;
        // Ensures a tracker exists before any addMovement below.
        initVelocityTracker();

        // Coordinates of the pointer that caused this action; for ACTION_MOVE the action index is
        // 0.
        int pointerIndex = event.getActionIndex();
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Any new touch ends selection mode, which also clears the selection.
                if (mode == 1) {
                    setMode(2);
                }
                // Touching the view stops a running fling.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                // Only a gesture that starts inside the graph may drag or pinch.
                touchStartedInGraph = mainGraphRect.contains((int) x, (int) y);
                moved = false;
                dragging = false;
                pinching = false;
                downPoint.set(x, y);
                lastTouchPoint.set(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downPoint.x;
                float dy = y - downPoint.y;

                if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true;
                }

                // The direction is decided once per gesture from the total movement since down:
                // mostly vertical hands the gesture back to the parent; mostly horizontal drags
                // only if data remains that way, where a rightward swipe (dx > 0) moves toward the
                // start and needs isAtStart false. Otherwise no drag starts and the parent may
                // take the gesture.
                if (!pinching && touchStartedInGraph && mode == 2 && !dragging) {
                    float absDx = Math.abs(dx);
                    float absDy = Math.abs(dy);

                    if (absDy > touchSlop && absDy > absDx) {
                        requestParentIntercept(false);
                    } else if (absDx > touchSlop && absDx > absDy) {
                        if (dx > 0 && !isAtStart()) {
                            dragging = true;
                            requestParentIntercept(true);
                            displayController.onScrollStart();
                        } else if (dx < 0 && !isAtEnd()) {
                            dragging = true;
                            requestParentIntercept(true);
                            displayController.onScrollStart();
                        }
                    }
                }
                if (mode == 1) {
                    // In selection mode the finger's x, relative to the graph's left edge, picks
                    // the item.
                    setSelectedIndex(indexAtX(x - mainGraphRect.left));
                } else if (pinching) {
                    if (event.getPointerCount() >= 2) {
                        float x0 = event.getX(0);
                        float x1 = event.getX(1);
                        float y0 = event.getY(0);
                        float y1 = event.getY(1);

                        float len = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
                        // A change of at least 10 px from the starting span is needed before
                        // zooming; e.g. starting at 200 px and now at 300 px zooms by 1.5 relative
                        // to the pinch start.
                        if (len > 0 && Math.abs(len - pinchStartSpan) >= 10) {
                            displayController.zoom(len / pinchStartSpan);
                        }
                    }
                } else if (dragging) {
                    // Applies only the movement since the previous event.
                    scrollByDelta(x - lastTouchPoint.x);
                }

                lastTouchPoint.set(x, y);
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(event);
                // Velocity in pixels per second (units 1000), capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                if (dragging) {
                    flingScroll();
                }

                // ACTION_UP is already in the tracker, so it is not added again below.
                done = false;
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here, so both end the gesture the same way; moved is
                // kept until the next down.
                requestParentIntercept(false);
                touchStartedInGraph = false;
                dragging = false;
                pinching = false;
                resetVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only in scrolling mode, for a gesture begun
                // inside the graph and with the new finger inside too; otherwise any pinch ends.
                if (mode == 2 && touchStartedInGraph && mainGraphRect.contains((int) x, (int) y)) {
                    pinching = true;
                    requestParentIntercept(true);
                    if (event.getPointerCount() >= 2) {
                        float x1 = event.getX(0);
                        float x2 = event.getX(1);
                        float y1 = event.getY(0);
                        float y2 = event.getY(1);

                        pinchStartSpan = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
                        // The zoom is anchored at the item under the midpoint of the two fingers.
                        displayController.startZoom(indexAtX((x1 + x2) / 2 - mainGraphRect.left));
                    }
                } else {
                    pinching = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                // Switches to the other of the first two pointers and re-anchors the down and last
                // points there, so the next move measures from the remaining finger instead of
                // jumping.
                pointerIndex = pointerIndex == 0 ? 1 : 0;
                downPoint.set(event.getX(pointerIndex), event.getY(pointerIndex));
                lastTouchPoint.set(event.getX(pointerIndex), event.getY(pointerIndex));
                break;
        }

        if (done) {
            velocityTracker.addMovement(event);
        }
        // Consumes the event while pinching or dragging; otherwise View's default handling,
        // including long-click detection, decides.
        return pinching || dragging || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();

            // The scroller reports an absolute X from 0; e.g. offsets 0, 40, 70 become steps of 40
            // then 30, and invalidate keeps further computeScroll calls coming.
            scrollByDelta(x - lastScrollX);
            lastScrollX = x;
            invalidate();
        } else {
            // Reset once the fling ends so the next fling starts from 0.
            lastScrollX = 0;
        }
    }

    /**
     * 是否在数据开始
     *
     * @return boolean值返回true表示是数据开始
     */
    public boolean isAtStart() {
        return displayController.isAtStart();
    }

    /**
     * 是否在数据结束
     *
     * @return boolean值返回true表示是数据结束
     */
    public boolean isAtEnd() {
        return displayController.isAtEnd();
    }

    /**
     * 设置数据
     *
     * @param list    数据列表
     */
    public void setData(List<Stock2> list) {
        // Leaves selection mode first; the selection is cleared only if the mode was 1.
        setMode(2);

        // The caller's elements are copied; a null list leaves the view empty.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }

        // The second argument is 1 here and 2 or 3 in addData for prepending or appending; reset
        // follows so the new data starts from the controller's default window.
        displayController.setDataSize(dataList.size(), 1);
        displayController.reset();
        // The renderer receives the caller's list itself, which may be null.
        graphRenderer.setData(list);
        refreshValueRange();
        invalidate();
    }

    /**
     * 增加数据
     *
     * @param list     数据列表
     * @param toStart  boolean值，true表示加到开头，false表示加到末尾
     */
    public void addData(List<Stock2> list, boolean toStart) {
        setMode(2);

        if (list != null) {
            if (toStart) {
                // Prepending shifts every existing index up by the size of list.
                dataList.addAll(0, list);
            } else {
                dataList.addAll(list);
            }
        }

        // No reset here, unlike setData, so the current window is kept and adjusted by the
        // controller.
        displayController.setDataSize(dataList.size(), toStart ? 2 : 3);
        graphRenderer.addData(list, toStart);
        refreshValueRange();
        invalidate();
    }

    /**
     * 返回数据列表
     *
     * @return 数据列表
     */
    public List<Stock2> getDataList() {
        // Returns the live list; changes made through it are not reported to the display
        // controller.
        return dataList;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Used after the caller's values change without the list changing.
        refreshValueRange();
        invalidate();
    }

    /**
     * 获取主图区域
     *
     * @return Rect返回主图区域
     */
    public Rect getMainGraphRect() {
        return graphRenderer.getMainGraphRect();
    }

    /**
     * 设置显示模式改变监听器
     *
     * @param listener 显示模式改变监听器
     */
    public void setModeChangeListener(ModeChangeListener listener) {
        modeChangeListener = listener;
    }

    /**
     * 设置触屏事件监听器
     *
     * @param listener 触屏事件监听器
     */
    public void setTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }

    /**
     * 设置显示模式
     *
     * @param mode int值，2表示滑动模式，1表示选中模式
     */
    public void setMode(int mode) {
        // Does nothing when the mode is unchanged; the mode listener is notified before the
        // selection is updated.
        if (this.mode != mode) {
            this.mode = mode;
            if (this.modeChangeListener != null) {
                modeChangeListener.onModeChanged(mode);
            }
            if (mode == 2) {
                setSelectedIndex(-1);
            } else if (mode == 1) {
                // Selects the item under the last touch point, e.g. the finger that triggered the
                // long press.
                setSelectedIndex(indexAtX(lastTouchPoint.x - getMainGraphRect().left));
            }
            invalidate();
        }
    }

    /**
     * 设置显示状态改变监听器
     *
     * @param listener 显示状态改变监听器
     */
    public void setDisplayChangeListener(DisplayController.DisplayChangeListener listener) {
        displayChangeListener = listener;
    }

    /**
     * 设置数值的接口
     *
     * @param acquirer 获取数值的接口
     */
    public void setRankValueAcquirer(RankValueAcquirer acquirer) {
        // Both hold the acquirer: the renderer for drawing, the view for the value range.
        graphRenderer.setRankValueAcquirer(acquirer);
        rankValueAcquirer = acquirer;
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    private void scrollByDelta(float dx) {
        // The sign is flipped so a rightward finger move scrolls back toward earlier items; the
        // graph width lets the controller turn pixels into items.
        displayController.scroll(-dx, getMainGraphRect().width());
    }

    private void flingScroll() {
        // Uses the velocity computed at ACTION_UP.
        int vx = (int) velocityTracker.getXVelocity();

        if (Math.abs(vx) > minFlingVelocity) {
            lastScrollX = 0;
            // Flings from 0 with no horizontal bound and no vertical travel; computeScroll applies
            // the offsets.
            scroller.fling(0, 0, vx, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            // Schedules a frame so computeScroll runs for the fling.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void refreshValueRange() {
        // With no data or no acquirer the previous range is kept.
        if (dataList.isEmpty() || rankValueAcquirer == null) {
            return;
        }
        maxValue = -Integer.MAX_VALUE;
        minValue = Integer.MAX_VALUE;
        // Only the visible window, from start inclusive to end exclusive, sets the range.
        for (int i = getDisplayStartIndex(), end = getDisplayEndIndex(); i < end; i++) {
            Stock2 data = dataList.get(i);

            int rankValue = rankValueAcquirer.getRankValue(data);
            // Values are capped at 30 but have no lower bound.
            rankValue = Math.min(rankValue, 30);
            if (maxValue < rankValue) {
                maxValue = rankValue;
            }

            if (minValue > rankValue) {
                minValue = rankValue;
            }
        }

        // fall back to the default range when nothing was found or all values are equal
        if (maxValue == -Integer.MAX_VALUE || minValue == Integer.MAX_VALUE || maxValue == minValue) {
            maxValue = 30;
            minValue = 1;
        }
    }

    /**
     * Maps an x relative to the graph's left edge to an item index: left of the graph gives the
     * first visible index, right of it the last. Inside, with 10 px items, x = 25 gives round(2.0)
     * = 2 and x = 30 gives round(2.5) = 3, added to the start index; the final min keeps x equal
     * to the width from giving one past the end.
     */
    private int indexAtX(float x) {
        int displayStartIndex = getDisplayStartIndex();
        int displayEndIndex = getDisplayEndIndex();
        int width = getMainGraphRect().width();
        if (x < 0) {
            return displayStartIndex;
        } else if (x > width) {
            return displayEndIndex - 1;
        } else {
            int index = displayStartIndex + Math.round(x / getItemWidth(width) - 0.5f);
            return Math.min(index, displayEndIndex - 1);
        }
    }

    private float getItemWidth(int width) {
        return width / (float) displayController.getDisplayCount();
    }

    /**
     * true stops the parent from intercepting the current gesture; false lets it again.
     */
    private void requestParentIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void drawSelection(Canvas canvas, Rect mainGraphRect, int width, int height) {
        // -1, or an index past a shrunken list, draws nothing.
        if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
            return;
        }

        Stock2 data = dataList.get(selectedIndex);

        paint.setStrokeWidth(2);
        paint.setColor(0xFF666666);

        // The renderer gives the item's x by key; without one no line is drawn, otherwise a
        // full-height vertical line is drawn in graph coordinates.
        Float x = graphRenderer.getPointX(data.key);
        if (x != null) {
            canvas.save();
            canvas.translate(mainGraphRect.left, mainGraphRect.top);
            canvas.drawLine(x, 0, x, height, paint);
            canvas.restore();
        }
    }

    private void setSelectedIndex(int index) {
        // The listener is called only on a real change and before selectedIndex is updated. A
        // valid index reports the renderer's point, falling back per axis to the last touch point;
        // an invalid one, including -1, reports null point and data with the index.
        if (selectedIndex != index) {
            PointF outPointF = null;
            Stock2 data = null;
            if (index >= 0 && index < dataList.size()) {
                data = dataList.get(index);
                Float x = graphRenderer.getPointX(data.key);
                Float y = graphRenderer.getPointY(data.key);
                selectedPoint.set(x == null ? lastTouchPoint.x : x, y == null ? lastTouchPoint.y : y);
                outPointF = selectedPoint;
            }
            if (touchEventListener != null) {
                touchEventListener.onSelectionChanged(outPointF, data, index);
            }
            selectedIndex = index;
            invalidate();
        }
    }
}
