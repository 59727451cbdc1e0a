/*
 * Draws a stack of stock charts, a main chart on top and sub charts below it, and turns touches on
 * them into taps, a long-press cross, horizontal drags, pinch zoom and flings of the K-line
 * window. It keeps two parallel sets of charts: IndexPainter objects in renders, and
 * AbstractChartRenderer objects in chartRenderers. Layout, drawing, tap routing and long-press
 * data use chartRenderers whenever that list is non-empty and fall back to the painters otherwise.
 * Data setters hand their data to every chart of a set and redraw unless the cross is shown.
 * Drags, pinches, flings and the zoom and move methods change the window through
 * displayController, whose changes come back through onChanged to both sets and trigger a redraw.
 * The cross state lives in mode, changed only through changeMode, together with crossShown, the
 * shared touchPoint and cursorTracker.
 */
package com.velrodor.sdk.marketui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import android.util.SparseArray;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.AuctionData;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartRenderer;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.util.DisplayHelper;
import com.velrodor.sdk.marketui.util.ChartDataSource;
import com.velrodor.sdk.marketui.util.CursorTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 证券走势通用视图
 * <p>
 * 视图包括分时视图、K线视图、指数视图和DDE视图等。
 * 支持自定义绘制对象。
 */
public class UPMarketUIStockTrendView extends View implements View.OnClickListener, View.OnLongClickListener,
        IndexPainter.IndexHost, AbstractChartRenderer.Callback, DisplayHelper.DisplayIndexListener {
    // 自定义布局模式标记
    private boolean customRectMode;
    // 显示精度
    private int precise;

    // 长按模式标记
    private boolean longPressing;
    // 十字叉模式
    private boolean crossShown;
    // 滚动模式标记
    private boolean scrolling;
    // 多指触控活动标记
    private boolean scaling;
    // 触点在主图内标记
    private boolean touchOnMainGraph;
    // 滚动偏移
    private float scrollOffset;
    // 上次滚动位置
    private int lastScrollX;
    // 触点距离
    private float pinchStartDistance;

    // 记录手指按下的点
    private int downX;
    /**
     * After each scroll step onTouchEvent resets downX and downY to the latest move point, so
     * during a drag they hold the previous move position rather than where the finger went down.
     */
    private int downY;

    // 系统最小触发距离
    private int touchSlop;
    // 滑动的最小速度
    private int minFlingVelocity;
    // 滑动的最大速度
    private int maxFlingVelocity;

    /**
     * Read from resources while the field is initialised: the main chart's title row, each sub
     * chart's title row, and the time-axis strip under the main chart.
     */
    private final int mTitleHeight = getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_main_title_height);
    private final int viceTitleHeight = getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_vice_title_height);
    private final int timeRectHeight = getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_time_rect_height);

    // 当前触摸点
    private final PointF touchPoint = new PointF();

    /**
     * The painters' plot content is drawn into this bitmap, which covers the view minus its
     * padding; while the cross is shown or the chart is pulled past an edge, onDraw shows it as it
     * is instead of redrawing.
     */
    private Bitmap cacheBitmap;
    private final Canvas cacheCanvas = new Canvas();

    /**
     * One Paint is shared by every draw path and passed to the charts; colour, stroke and style
     * are set before each use, and prepareCacheBitmap puts back the transfer mode it changes.
     */
    private final Paint paint = new Paint();

    /**
     * Gives the border and cross colours, looked up with the view's context on each draw.
     */
    private final TrendStyle themeColors = new TrendStyle();

    /**
     * Index 0 is the main chart; the rest are sub charts in top-to-bottom order, and every layout,
     * hit test and draw loop relies on that order.
     */
    private final List<IndexPainter> renders = new ArrayList<>();

    // 图形视图回调
    private TrendViewCallback callback;
    /**
     * Receives the main plot's new rect from either layout path, but only when that rect has
     * changed.
     */
    private MainGraphSizeListener sizeCallback;

    // 普通显示窗口控制
    private DisplayHelper displayController;

    /**
     * The running spring-back animation of scrollOffset; a new touch-down cancels it and leaves
     * the offset where it stopped.
     */
    private Animator flingAnimator;

    // 指针速度Tracker，用来判断指针滑动速度
    private VelocityTracker velocityTracker;

    /**
     * Drives the fling started on ACTION_UP; computeScroll reads it on each frame.
     */
    private Scroller scroller;

    /**
     * Posted for 5000 ms after a finger lifts with the cross shown; every explicit change of the
     * cross state first removes it, so a pending hide cannot undo a later choice.
     */
    private final Runnable hideCrossRunnable = new Runnable() {
        @Override
        public void run() {
            setCrossState(false);
        }
    };

    public UPMarketUIStockTrendView(Context context) {
        this(context, null);
        init();
    }

    public UPMarketUIStockTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With the view as its own listener, the tap and long-press detection in
        // super.onTouchEvent, reached at the end of onTouchEvent, calls onClick and onLongClick.
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // Touch thresholds, the display window and the scroller are created only here, and this runs
        // only on inflation or from the one-argument constructor, so the view must be built one of
        // those two ways for touch and data calls to work.
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // touchSlop is how far a finger must move before a drag counts as a scroll; the fling
        // velocities bound the fling on ACTION_UP, and computeScroll stops a fling once it drops
        // below the minimum.
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        paint.setAntiAlias(true);

        displayController = new DisplayHelper();
        // The view registers itself, as onChanged, for changes of the visible bar window.
        displayController.setOnDisplayIndexChangedListener(this);

        scroller = new Scroller(getContext());
    }

    /**
     * Sets the typeface of the shared paint, so every chart's text uses it.
     */
    public void setPaintFont(Typeface font) {
        paint.setTypeface(font);
    }

    /**
     * Keeps the other three paddings; setPadding asks for a new layout, so the charts are laid out
     * again at the next measure.
     */
    public void setPaddingRight(int padding) {
        setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
    }

    /**
     * The three keys written here are the ones setDisplayArguments and setRendererState read back.
     */
    public Bundle getDisplayArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("display_start_index", displayController.getDisplayStartIndex());
        bundle.putInt("display_end_index", displayController.getDisplayEndIndex());
        bundle.putFloat("display_scale", displayController.getScale());
        return bundle;
    }

    public void setDisplayArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key falls back to start 0, end 0 and scale 1.0.
        displayController.setDisplayIndex(bundle.getInt("display_start_index", 0), bundle.getInt("display_end_index", 0),
                bundle.getFloat("display_scale", 1.0f));
    }

    /**
     * Switches the view to hand-laid rects even when index is out of range; after that onMeasure
     * stops laying painters out. Only the painter's chartRect is set, not its bounds or axisRect.
     */
    public void setCustomRect(int index, Rect rect) {
        customRectMode = true;
        if (index < renders.size()) {
            IndexPainter render = renders.get(index);
            render.chartRect.set(rect);
        }
    }

    public void setCallback(TrendViewCallback callback) {
        this.callback = callback;
    }

    public void setSizeCallback(MainGraphSizeListener callback) {
        this.sizeCallback = callback;
    }

    /**
     * False until setSupportDragAndScale(true); while false, touchOnMainGraph stays false, so
     * drags and pinches never move the window.
     */
    private boolean dragAndScaleEnabled;

    public void setSupportDragAndScale(boolean enable) {
        this.dragAndScaleEnabled = enable;
    }

    /**
     * The previous painters are dropped and mainRender becomes index 0. Before the first measure
     * layoutRenders returns without work and onMeasure lays the painters out later; each painter
     * then receives the current display window.
     */
    public void setRender(IndexPainter mainRender, IndexPainter... otherRenders) {
        renders.clear();
        renders.add(mainRender);
        if (otherRenders != null) {
            renders.addAll(Arrays.asList(otherRenders));
        }
        layoutRenders();

        for (IndexPainter render : renders) {
            displayController.initRenderDisplayIndex(render);
        }
    }

    public void setData(UPMarketData data) {
        if (data == null) {
            return;
        }
        boolean handled = false;
        for (IndexPainter render : renders) {
            // The |= runs setData on every painter even after one has already handled the data; a
            // || would skip the rest.
            handled |= render.setData(data);
        }
        // The precision shown comes from status2; a change of it alone is enough to redraw.
        if (data.status2 != precise) {
            precise = data.status2;
            handled = true;
        }
        // While the cross is shown no redraw is asked for; the new data appears once the cross is
        // hidden and the view redraws.
        if (handled && !crossShown) {
            invalidate();
        }
    }

    /**
     * Passes the minute series and day count to every painter; each decides whether it uses them.
     */
    public void setMinuteData(int dayCount, List<MinuteData> data) {
        for (IndexPainter render : renders) {
            render.setMinuteData(dayCount, data);
        }
        if (!crossShown) {
            invalidate();
        }
    }

    public void setMaskMinuteList(List<MinuteData> data) {
        for (IndexPainter render : renders) {
            render.setMaskMinuteData(data);
        }
        if (!crossShown) {
            invalidate();
        }
    }

    public void setMaskKLineList(List<KLine> data) {
        for (IndexPainter render : renders) {
            render.setMaskKLineData(data);
        }
        if (!crossShown) {
            invalidate();
        }
    }

    public void setKLineData(UPMarketData data, int kLineType, List<KLine> kLine) {
        if (data == null) {
            return;
        }
        // The window's maximum length is set to the number of bars, 0 for null, before the
        // painters receive the bars.
        displayController.setMaxLength(kLine != null ? kLine.size() : 0);
        for (IndexPainter render : renders) {
            render.setKLineData(kLineType, kLine);
        }
        if (!crossShown) {
            invalidate();
        }
    }

    public void setDDEData(List<BigOrderFlow> data, int size) {
        for (IndexPainter render : renders) {
            render.setDDEData(data, size);
        }
        if (!crossShown) {
            invalidate();
        }
    }

    /**
     * data is checked only for null and is not passed on; the painters receive the indicator id
     * and the snapshot list.
     */
    public void setIndexData(UPMarketData data, int indexId, List<QuoteSnapshot> quoteList) {
        if (data == null) {
            return;
        }
        for (IndexPainter render : renders) {
            render.setIndexData(indexId, quoteList);
        }
        if (!crossShown) {
            invalidate();
        }
    }

    /**
     * Passes the object unchanged to every painter; its type is decided by each painter.
     */
    public void setCustomData(Object data) {
        for (IndexPainter render : renders) {
            render.setCustomData(data);
        }
        if (!crossShown) {
            invalidate();
        }
    }

    /**
     * The canvas is detached as well, so it keeps no reference to a recycled bitmap; the next
     * uncached draw creates a new bitmap.
     */
    public void recycleCachedBitmap() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cacheCanvas.setBitmap(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With hand-laid rects the automatic layout is skipped and only the main plot's rect is
        // reported, which notifyMainRectChanged does only if it differs from the last one
        // reported.
        if (customRectMode) {
            notifyMainRectChanged();
            return;
        }

        // Both sets are laid out on every measure; each returns early when its list is empty or
        // the view has no size.
        layoutRenders();
        layoutChartRenderers();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fires only when the width changes, with the screen density so the listener can convert
        // sizes.
        if (viewSizeChangeListener != null && w != oldw) {
            viewSizeChangeListener.onViewSizeChanged(w, getResources().getDisplayMetrics().density);
        }
    }

    private void layoutRenders() {
        // Returns early with no painters or before the view has a measured size, leaving the rects
        // as they were.
        if (renders.isEmpty() || getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return;
        }

        boolean landscape = isLandscape();
        // 主图与副图的高度比例，按绘制对象个数及横竖屏区分
        int mainRatio = landscape ? 72 : 109;
        int viceRatio = landscape ? 29 : 40;

        // One painter and five or more painters keep the default ratios set just above; two, three
        // and four painters use their own pairs.
        if (renders.size() == 2) {
            mainRatio = landscape ? 176 : 231;
            viceRatio = landscape ? 60 : 84;
        } else if (renders.size() == 3) {
            mainRatio = landscape ? 130 : 171;
            viceRatio = landscape ? 45 : 65;
        } else if (renders.size() == 4) {
            mainRatio = landscape ? 99 : 135;
            viceRatio = landscape ? 35 : 50;
        }

        // For example, portrait with 3 painters, height 1000, no padding, title 40 and sub title
        // 30: remaining is 1000 - 40 - 60 = 900, total is 171 + 2 × 65 = 301, main height is
        // (int)(900 × 171 / 301) = 511 and each sub height is (int)(900 × 65 / 301) = 194.
        int remainingHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mTitleHeight;
        remainingHeight -= (renders.size() - 1) * viceTitleHeight;
        int totalHeight = mainRatio + (renders.size() - 1) * viceRatio;
        // The casts truncate, so the heights can fall short of the remaining height by a pixel or
        // two; in the example 511 + 2 × 194 = 899 of 900.
        int mainGraphHeight = (int) (remainingHeight * mainRatio / (float) totalHeight);
        int viceGraphHeight = (int) (remainingHeight * viceRatio / (float) totalHeight);

        IndexPainter mainRender = getMainPainter();
        int mainTimeRectHeight = getRenderTimeRectHeight(mainRender);

        // A copy, taken before the main rect is reset, so a real change can be detected.
        Rect oldRect = new Rect(mainRender.chartRect);

        // 主图大小
        mainRender.bounds.set(getPaddingLeft(), getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(), getPaddingTop() + mTitleHeight);
        // The main plot takes mainGraphHeight minus the time strip, and axisRect is that strip, so
        // the main chart's plot and strip together span mainGraphHeight.
        mainRender.chartRect.set(getPaddingLeft(), mainRender.bounds.bottom,
                getMeasuredWidth() - getPaddingRight(), mainRender.bounds.bottom + mainGraphHeight - mainTimeRectHeight);
        mainRender.axisRect.set(getPaddingLeft(), mainRender.chartRect.bottom,
                getMeasuredWidth() - getPaddingRight(), mainRender.bounds.bottom + mainGraphHeight);

        // 副图大小
        for (int i = 1; i < renders.size(); i++) {
            IndexPainter render = renders.get(i);
            // Sub chart i starts below the main strip after i - 1 earlier title-and-plot blocks:
            // its bounds are its title row and its chartRect follows directly below. With the
            // example numbers sub chart 2 starts 30 + 194 = 224 px below the strip.
            render.bounds.set(getPaddingLeft(), mainRender.axisRect.bottom + (viceGraphHeight + viceTitleHeight) * (i - 1),
                    getMeasuredWidth() - getPaddingRight(), mainRender.axisRect.bottom
                            + viceTitleHeight * i + viceGraphHeight * (i - 1));
            render.chartRect.set(getPaddingLeft(), render.bounds.bottom,
                    getMeasuredWidth() - getPaddingRight(), render.bounds.bottom + viceGraphHeight);
        }

        // The listener hears only an actual change of the main plot rect.
        if (sizeCallback != null && !mainRender.chartRect.equals(oldRect)) {
            sizeCallback.onMainGraphChanged(mainRender.chartRect);
        }
    }

    private int getRenderTimeRectHeight(IndexPainter render) {
        return render.isDrawTimeRect() ? timeRectHeight : 0;
    }

    /**
     * Null when no painters are set; the callers that draw check renders.isEmpty() before using
     * it.
     */
    public IndexPainter getMainPainter() {
        return renders.isEmpty() ? null : renders.get(0);
    }

    /**
     * The hit tests below use the main renderer's plot when renderers exist, else the main
     * painter's chartRect, else an empty Rect that contains no point.
     */
    private Rect getMainGraphRect() {
        if (!chartRenderers.isEmpty()) {
            return chartRenderers.get(0).plotRect;
        }
        IndexPainter mainRender = getMainPainter();
        return mainRender != null ? mainRender.chartRect : new Rect();
    }

    @Override
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isShowCross() {
        return crossShown;
    }

    @Override
    public float getTouchX() {
        return touchPoint.x;
    }

    @Override
    public int getPrecise() {
        return precise;
    }

    /**
     * Returns the list index of the first painter whose name tag lies under touchPoint, or -1; the
     * main chart is checked first.
     */
    private int getTouchedIndexNameIndex() {
        for (int i = 0; i < renders.size(); i++) {
            if (renders.get(i).isTouchIndexName(touchPoint.x, touchPoint.y)) {
                return i;
            }
        }
        return -1;
    }

    private int getTouchedIndexSettingIndex() {
        for (int i = 0; i < renders.size(); i++) {
            if (renders.get(i).isTouchIndexSetting(touchPoint.x, touchPoint.y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the painter's own index id, not its list position; 0 stands for no hit.
     */
    private int getTouchedLockViewId() {
        for (int i = 0; i < renders.size(); i++) {
            IndexPainter render = renders.get(i);
            if (render.lockRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
                return render.getIndexId();
            }
        }
        return 0;
    }

    private boolean isTouchOnMainGraph() {
        return getMainGraphRect().contains((int) touchPoint.x, (int) touchPoint.y);
    }

    /**
     * Starts at 1 so the main chart is never reported here; the caller turns the list index into a
     * sub chart index by subtracting 1.
     */
    private int getTouchedViceGraphIndex() {
        for (int i = 1; i < renders.size(); i++) {
            if (renders.get(i).chartRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a drag is in progress.
        if (scrolling) {
            return;
        }
        // While the cross is shown a tap only hides it, together with any pending timed hide.
        if (crossShown) {
            removeCallbacks(hideCrossRunnable);
            setCrossState(false);
            return;
        }

        // Taps are offered in a fixed order: layer icons, handler tags, renderer name and setting
        // tags, then the custom listener and the painter callback. downX and downY are the rounded
        // down point.
        for (ChartRenderer layer : layers) {
            if (layer.isIconTouched(downX, downY)) {
                layer.onClick(downX, downY);
                return;
            }
        }
        for (TouchHandler handler : touchHandlers) {
            if (handler.isTagHit(downX, downY)) {
                handler.onTagClick(downX, downY);
                return;
            }
        }
        // A tap on a chart's name tag or on its setting icon goes to the index listener.
        if (indexClickListener != null) {
            // The main chart is reported with index 0 and sub chart i with i - 1, so the first sub
            // chart is also 0 and mainChart tells them apart.
            for (int i = 0; i < chartRenderers.size(); i++) {
                AbstractChartRenderer renderer = chartRenderers.get(i);
                boolean mainChart = i == 0;
                if (!renderer.leftTagRect.isEmpty() && renderer.isTouchOnLeftTag(downX, downY)) {
                    indexClickListener.onIndexNameClick(mainChart, mainChart ? i : i - 1);
                    return;
                }
                if (renderer.isRightTagVisible() && renderer.isTouchOnRightTag(downX, downY)) {
                    indexClickListener.onIndexSettingClick(renderer, mainChart, mainChart ? i : i - 1);
                    return;
                }
            }
        }
        // Does not return, so after the custom listener the painter callback below can still
        // handle the same tap.
        if (customClickListener != null && !chartRenderers.isEmpty()) {
            customClickListener.onClick(v);
        }
        // The painter path tests touchPoint, set on ACTION_DOWN, in order: name tag, setting icon,
        // lock rect, main plot, then sub plots; the first hit wins.
        if (callback != null) {
            int indexNameIndex = getTouchedIndexNameIndex();
            if (indexNameIndex >= 0) {
                boolean mainGraph = indexNameIndex == 0;
                // Painter 2 is reported as sub chart 1; the main painter is reported as 0 with
                // mainGraph true.
                callback.onClickIndexName(mainGraph, !mainGraph ? indexNameIndex - 1 : indexNameIndex);
            } else {
                int indexSettingIndex = getTouchedIndexSettingIndex();
                if (indexSettingIndex >= 0) {
                    boolean mainGraph = indexSettingIndex == 0;
                    callback.onClickIndexSetting(mainGraph, !mainGraph ? indexSettingIndex - 1 : indexSettingIndex);
                } else {
                    int lockViewId = getTouchedLockViewId();
                    if (lockViewId != 0) {
                        callback.onClickLockView(lockViewId);
                    } else {
                        if (isTouchOnMainGraph()) {
                            callback.onClickMainGraph();
                        } else {
                            int viceGraphIndex = getTouchedViceGraphIndex();
                            if (viceGraphIndex >= 0) {
                                callback.onClickViceGraph(viceGraphIndex - 1);
                            }
                        }
                    }
                }
            }
        }
    }

    public void enableLongClick(boolean enable) {
        // Passing false removes the listener, so a long press no longer brings up the cross.
        setOnLongClickListener(enable ? this : null);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press during a drag or pinch is refused and returns false, letting the gesture go
        // on.
        if (!scrolling && !scaling) {
            longPressing = true;
            // From here on the parent cannot take the gesture, so ACTION_MOVE keeps moving the
            // cross.
            getParent().requestDisallowInterceptTouchEvent(true);

            removeCallbacks(hideCrossRunnable);
            setCrossState(true);
            cursorTracker.moveTo(touchPoint.x, touchPoint.y);
            notifyLongClickData();
            return true;
        }
        return false;
    }

    /**
     * Showing maps to mode 2 and hiding to mode 1; if the cross is already in the asked state
     * nothing changes, so a cross in mode 3 stays in mode 3 when asked to show.
     */
    public void setCrossState(boolean show) {
        if (crossShown == show) {
            return;
        }
        changeMode(show ? 2 : 1);
    }

    /**
     * Mode 1 is the plain chart, 2 the cross of a long press, 3 the cross held at a bar (the
     * day's minute chart is shown for it). Listeners hear every change of mode.
     */
    private void changeMode(int newMode) {
        if (mode == newMode) {
            return;
        }
        mode = newMode;
        // Every mode but 1 shows the cross, so the callback hears only flips of visibility: a move
        // from 2 to 3 reaches the trend listeners but not onCrossStateChanged.
        boolean show = newMode != 1;
        if (crossShown != show) {
            crossShown = show;
            if (callback != null) {
                callback.onCrossStateChanged(show);
            }
        }
        for (TrendStateListener listener : trendStateListeners) {
            listener.onTrendStateChanged(newMode);
        }
        invalidate();
    }

    /**
     * The renderer path takes precedence and returns; painters report only when no renderer is
     * set. Both use the main plot's width to find the item under the cross.
     */
    private void notifyLongClickData() {
        if (!chartRenderers.isEmpty()) {
            AbstractChartRenderer.DataItem item = getMainRender().getItemInfo(getMainGraphRect().width());
            if (longClickUpdateListener != null) {
                longClickUpdateListener.onLongClickUpdate(item);
            }
            return;
        }
        if (renders.isEmpty()) {
            return;
        }
        if (callback != null) {
            callback.updateTrendLongClickView(getMainPainter().getLongClickItemData(getMainGraphRect().width()));
        }
    }

    /**
     * Called while the view draws; each frame scrolls by the distance the scroller advanced since
     * the last frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int dx = scroller.getCurrX() - lastScrollX;
            scrollByOffset(dx);
            lastScrollX = scroller.getCurrX();

            // Ends the fling early once it slows below the minimum fling speed, instead of letting
            // the last slow pixels run.
            if (scroller.getCurrVelocity() < minFlingVelocity) {
                scroller.abortAnimation();
            }
        } else {
            // A finished fling resets the reference, since each new fling starts from x = 0.
            lastScrollX = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5 before the cast rounds positive coordinates to the nearest pixel,
                // e.g. 10.6 to 11.
                downX = (int) (event.getX() + 0.5f);
                downY = (int) (event.getY() + 0.5f);
                // Cleared so a pinch distance from an earlier gesture is never used.
                pinchStartDistance = 0f;

                // A new touch stops the spring-back; if the offset is still non-zero, lifting
                // again animates it back.
                if (flingAnimator != null && flingAnimator.isRunning()) {
                    flingAnimator.cancel();
                    flingAnimator = null;
                }
                trackVelocity(event);
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                for (ChartRenderer layer : layers) {
                    if (layer instanceof MarkLayerCallback) {
                        ((MarkLayerCallback) layer).onTouchDown(event.getX(), event.getY());
                    }
                }
                // The first handler that claims the start owns the whole gesture; returning true
                // here skips super.onTouchEvent, so no click or long press comes from it.
                for (TouchHandler handler : touchHandlers) {
                    if (handler.onTouchStart(event.getX(), event.getY())) {
                        activeTouchHandler = handler;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }

                touchPoint.set(event.getX(), event.getY());
                // Drags and pinches count only if they start on the main plot with drag and scale
                // enabled; then the parent is not allowed to take the horizontal drag.
                touchOnMainGraph = dragAndScaleEnabled && getMainGraphRect().contains(downX, downY);
                if (touchOnMainGraph) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A touch on the main plot with the cross shown hides it and consumes the down
                    // without reaching super.onTouchEvent, so this gesture is not taken as a tap.
                    if (crossShown) {
                        setCrossState(false);
                        return true;
                    }
                }

                // A touch during a fling stops the fling and consumes the down.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    return true;
                }
                break;

            // A second finger on the main plot, or the first one already there, starts a pinch
            // when drag and scale are enabled.
            case MotionEvent.ACTION_POINTER_DOWN:
                // 多指缩放开始，以两指中心点为缩放基准
                touchOnMainGraph = dragAndScaleEnabled && (getMainGraphRect().contains((int) event.getX(0), (int) event.getY(0))
                        || getMainGraphRect().contains((int) event.getX(1), (int) event.getY(1)));
                if (touchOnMainGraph) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // scaling is set even off the main plot, which keeps a long press from starting
                // during a two-finger touch.
                scaling = true;
                pinchStartDistance = getPointerDistance(event);

                float scaleX = (event.getX(0) + event.getX(1)) / 2;
                // The bar under the midpoint of the two fingers, found from its offset within the
                // main plot, anchors the zoom.
                int index = displayController.getIndexByOffset(getMainGraphRect().width(), scaleX - getMainGraphRect().left);
                displayController.onScaleBegin(index);
                break;

            case MotionEvent.ACTION_MOVE:
                touchPoint.set(event.getX(), event.getY());
                // An active handler receives every move, and the rest of the move handling is
                // skipped.
                if (activeTouchHandler != null) {
                    activeTouchHandler.onDrag(event.getX(), event.getY());
                    invalidate();
                    return true;
                }
                trackVelocity(event);

                // During a long press the cross follows the finger and listeners get the item
                // under it on each move.
                if (longPressing) {
                    cursorTracker.moveTo(touchPoint.x, touchPoint.y);
                    notifyLongClickData();
                    invalidate();
                } else {
                    if (touchOnMainGraph) {
                        if (scaling) {
                            float distance = getPointerDistance(event);
                            // The factor is the current finger distance over the distance at the
                            // pinch start, e.g. 260 / 200 = 1.3; changes under 10 px are ignored,
                            // and a distance of 0 means fewer than two pointers.
                            if (distance > 0f && Math.abs(distance - pinchStartDistance) >= 10f) {
                                displayController.scaleBy(distance / pinchStartDistance);
                            }
                        } else {
                            // Coordinates are rounded the same way as the down point.
                            int moveX = (int) (event.getX() + 0.5f);
                            int moveY = (int) (event.getY() + 0.5f);
                            int dx = moveX - downX;
                            int dy = moveY - downY;

                            if (!scrolling) {
                                float adx = Math.abs(dx);
                                float ady = Math.abs(dy);
                                // Example with touchSlop 16: dx 5, dy 30 gives the gesture back to
                                // the parent for vertical scrolling; dx 30, dy 5 starts a
                                // horizontal scroll. The move that starts the scroll scrolls
                                // nothing; the next move's dx still runs from the down point, so
                                // the slop distance is applied then.
                                if (ady > touchSlop && ady > adx) {
                                    getParent().requestDisallowInterceptTouchEvent(false);
                                } else if (adx > touchSlop && ady < adx) {
                                    scrolling = true;
                                    displayController.onScrollBegin();
                                }
                            } else {
                                // Scrolls by the movement since the last move, then makes this
                                // move the new reference.
                                scrollByOffset(dx);
                                downX = moveX;
                                downY = moveY;
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // 未拉出边缘时，按抬手速度惯性滑动
                if (velocityTracker != null) {
                    // Velocity in pixels per second, capped at the maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    // A fling starts only when the chart is not pulled past an edge and the lift
                    // is faster than the minimum fling speed.
                    if (scrollOffset == 0f && Math.abs(velocityX) > minFlingVelocity) {
                        // The fling starts at x = 0 with an unbounded range; computeScroll turns
                        // its progress into window scrolling.
                        scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        lastScrollX = 0;
                        postInvalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here, so both ending actions share this cleanup.
                getParent().requestDisallowInterceptTouchEvent(false);
                // A handler that owned the gesture gets release and end, and nothing else runs for
                // this touch.
                if (activeTouchHandler != null) {
                    activeTouchHandler.onRelease(event.getX(), event.getY());
                    activeTouchHandler.onTouchEnd();
                    activeTouchHandler = null;
                    invalidate();
                    return true;
                }
                releaseVelocityTracker();

                // A drag or pinch becomes ACTION_CANCEL for super.onTouchEvent, so it is not taken
                // as a tap; the event object itself is changed.
                if (scrolling || scaling) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                // An offset left past an edge springs back, unless a fling is still running.
                if (scroller.isFinished() && scrollOffset != 0f) {
                    animateScrollBack();
                }
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                for (ChartRenderer layer : layers) {
                    if (layer instanceof MarkLayerCallback) {
                        ((MarkLayerCallback) layer).onTouchUp(event.getX(), event.getY());
                    }
                }
                // A long press that ends with the cross on a bar offers that bar's actions.
                if (longPressing && crossShown && eventListener != null) {
                    eventListener.onEvent(2);
                }
                // All gesture flags are cleared together so the next touch starts from a plain
                // state.
                touchOnMainGraph = false;
                longPressing = false;
                scrolling = false;
                scaling = false;

                // Only the long-press cross (mode 2) hides itself after lifting; a cross held in
                // mode 3 stays.
                if (crossShown && mode == 2) {
                    postDelayed(hideCrossRunnable, 5000);
                }
                break;

            // Lifting any finger of a multi-finger touch ends the drag or pinch state; later moves
            // of the remaining finger do nothing, because touchOnMainGraph is now false.
            case MotionEvent.ACTION_POINTER_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                releaseVelocityTracker();

                if (scrolling || scaling) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                if (scroller.isFinished() && scrollOffset != 0f) {
                    animateScrollBack();
                }
                touchOnMainGraph = false;
                longPressing = false;
                scrolling = false;
                scaling = false;

                // Here the timed hide is posted whenever the cross is shown, whatever the mode.
                if (crossShown) {
                    postDelayed(hideCrossRunnable, 5000);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Obtained on the first tracked event and fed each down and move, until an up, cancel or
     * pointer up recycles it.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * When the window is at an edge and the finger keeps pulling past it, the window stays put and
     * scrollOffset shifts the drawn content; otherwise the window scrolls by the negative of the
     * finger movement.
     */
    private void scrollByOffset(float dx) {
        float newScrollOffset = scrollOffset + dx;
        float lastScrollOffset = scrollOffset;
        float scrollDelta = dx;

        // 滑动时，计算是否超过边缘值，超过边缘值不滑动，只滑动视图
        if (displayController.isReadyPullEnd()) {
            // At the end edge a move that keeps the offset negative changes only the offset. A
            // move back past zero resets the offset to 0 and scrolls the window by the whole dx:
            // offset -20 with dx 30 scrolls by 30.
            if (newScrollOffset < 0) {
                scrollOffset = newScrollOffset;
                scrollDelta = 0f;
            } else if (scrollOffset < 0) {
                scrollOffset = 0;
                scrollDelta = scrollOffset + dx;
            }
        }
        // The start edge works the same way with positive offsets.
        if (displayController.isReadyPullStart()) {
            if (newScrollOffset > 0) {
                scrollOffset = newScrollOffset;
                scrollDelta = 0f;
            } else if (scrollOffset > 0) {
                scrollOffset = 0;
                scrollDelta = scrollOffset + dx;
            }
        }

        // With no scroll delta the offset either moves away from zero or toward it; toward zero it
        // keeps the new value already stored above.
        if (scrollDelta == 0) {
            if (Math.abs(newScrollOffset) > Math.abs(lastScrollOffset)) {
                if (scroller.isFinished()) {
                    // Pulling further past an edge moves the content a third of the finger's
                    // movement: offset -30 with dx -15 becomes -35.
                    scrollOffset = lastScrollOffset + dx / 3f;
                } else {
                    // A fling that reaches an edge stops there without overshooting.
                    scrollOffset = 0;
                    scroller.abortAnimation();
                }
                postInvalidate();
            }
        } else {
            // The main plot width lets the window convert pixels to bars.
            displayController.scrollBy(-scrollDelta, getMainGraphRect().width());
        }
    }

    /**
     * Distance between the first two pointers, e.g. 3 and 4 px apart gives 5; 0 with a single
     * pointer.
     */
    private float getPointerDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float distX = event.getX(0) - event.getX(1);
        float distY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(distX * distX + distY * distY);
    }

    /**
     * CLEAR paints transparent pixels, which empties the cached bitmap.
     */
    private final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private void prepareCacheBitmap() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        boolean resize = cacheBitmap == null || cacheBitmap.isRecycled()
                || width != cacheBitmap.getWidth() || height != cacheBitmap.getHeight();
        // The bitmap is recreated only for a positive size that differs from the current one, or
        // after it was recycled; otherwise the existing bitmap is cleared. ARGB_4444 uses two
        // bytes a pixel.
        if (resize && width > 0 && height > 0) {
            recycleCachedBitmap();

            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            cacheCanvas.setBitmap(cacheBitmap);
        } else {
            // The paint's transfer mode is swapped for the clear and put back, since the same
            // paint is used for all later drawing.
            Xfermode xfermode = paint.getXfermode();
            paint.setXfermode(clearXfermode);
            cacheCanvas.drawPaint(paint);
            paint.setXfermode(xfermode);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With renderers set, the painter path, the cache bitmap and its borders are not used at
        // all.
        if (!chartRenderers.isEmpty()) {
            drawChartRenderers(canvas);
            return;
        }

        // 绘制边框
        drawBorders(canvas, paint);

        // 绘图区域
        if (crossShown || scrollOffset != 0) {
            // While the cross is shown or the chart is pulled past an edge the cached picture is
            // reused, shifted by scrollOffset, so new data stays hidden until a plain redraw; text
            // and the cross are still drawn fresh each frame.
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                canvas.save();
                canvas.translate(scrollOffset, 0);
                canvas.drawBitmap(cacheBitmap, getPaddingLeft(), getPaddingTop(), paint);
                canvas.restore();
            }
        } else {
            // Redraws the painters' content into the cleared cache before copying it to the screen
            // at the padding corner.
            prepareCacheBitmap();
            drawRenderViews(cacheCanvas);
            canvas.drawBitmap(cacheBitmap, getPaddingLeft(), getPaddingTop(), paint);
        }

        // 绘制文字
        drawRenderTexts(canvas);

        // 十字叉层
        if (crossShown) {
            drawCrossLayer(canvas, paint);
        }
    }

    /**
     * Colour and stroke are set even with hand-laid rects, where no borders are drawn; this.paint
     * is the same object as the paint parameter.
     */
    private void drawBorders(Canvas canvas, Paint paint) {
        paint.setColor(themeColors.getBorderColor(getContext()));
        paint.setStrokeWidth(1f);

        if (customRectMode) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        for (IndexPainter render : renders) {
            canvas.drawRect(render.chartRect, this.paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The cache canvas starts at the view's padding corner, so its offset is undone first; the
     * extra 1 px and the width and height less 2 keep each plot inside its 1 px border.
     */
    private void drawRenderViews(Canvas canvas) {
        for (IndexPainter render : renders) {
            canvas.save();
            canvas.translate(-getPaddingLeft(), -getPaddingTop());
            canvas.translate(render.chartRect.left + 1, render.chartRect.top + 1);
            render.drawView(canvas, paint, render.chartRect.width() - 2, render.chartRect.height() - 2);
            canvas.restore();
        }
    }

    /**
     * Text is drawn on the view's canvas, not the cache; with hand-laid rects x is not shifted, so
     * painters draw their text in view x.
     */
    private void drawRenderTexts(Canvas canvas) {
        for (IndexPainter render : renders) {
            canvas.save();
            canvas.translate(customRectMode ? 0 : render.chartRect.left, render.chartRect.top);
            render.drawText(canvas, paint, render.chartRect.width(), render.chartRect.height());
            canvas.restore();
        }
    }

    private void drawCrossLayer(Canvas canvas, Paint paint) {
        if (renders.isEmpty()) {
            return;
        }

        paint.setColor(themeColors.getCrossColor(getContext()));
        paint.setStrokeWidth(1f);

        IndexPainter mainRender = getMainPainter();
        // 根据触点纵坐标确定十字叉所在的绘制区域
        int mainTimeRectHeight = getRenderTimeRectHeight(mainRender);
        // Touches above the main strip plus half a sub title row go to the main chart.
        float position = mainRender.chartRect.bottom + mainTimeRectHeight + viceTitleHeight / 2;

        IndexPainter crossRender;
        if (touchPoint.y < position) {
            crossRender = mainRender;
        } else {
            // Below the last sub chart the last one takes the cross.
            crossRender = renders.get(renders.size() - 1);
            if (!(touchPoint.y > crossRender.chartRect.bottom)) {
                // Each sub chart spans its title and plot, the last one's bounds top to chartRect
                // bottom. With the cut at 600 and a span of 224, y = 700 gives ceil(100 / 224) = 1
                // and y = 850 gives ceil(250 / 224) = 2.
                int crossIndex = (int) Math.ceil((touchPoint.y - position)
                        / (crossRender.chartRect.bottom - crossRender.bounds.top));
                crossRender = renders.get(crossIndex);
            }
        }
        // The shared touchPoint is clamped into the chosen chart, so getTouchX and getTouchY
        // return the clamped point afterwards.
        if (touchPoint.x < crossRender.chartRect.left) {
            touchPoint.x = crossRender.chartRect.left;
        } else if (touchPoint.x > crossRender.chartRect.right) {
            touchPoint.x = crossRender.chartRect.right;
        }
        if (touchPoint.y < crossRender.chartRect.top) {
            touchPoint.y = crossRender.chartRect.top;
        } else if (touchPoint.y > crossRender.chartRect.bottom) {
            touchPoint.y = crossRender.chartRect.bottom;
        }

        // A negative crossX from the main painter means no bar position, so the vertical line
        // follows the finger; otherwise it snaps to the painter's x offset from the main plot's
        // left.
        float crossX = mainRender.getCrossX(mainRender.chartRect.width());
        float x = crossX < 0 ? touchPoint.x : mainRender.chartRect.left + crossX;

        // Every painter draws the same vertical line and its own value tags, with the canvas at
        // its chart's top-left while x and y stay in view coordinates.
        for (IndexPainter render : renders) {
            canvas.save();
            canvas.translate(render.chartRect.left, render.chartRect.top);
            render.drawCrossView(canvas, paint, x, touchPoint.y);

            render.drawCrossYText(canvas, paint, touchPoint.y);

            render.drawCrossXText(canvas, paint, x);
            canvas.restore();
        }
    }

    private void animateScrollBack() {
        if (scrollOffset == 0f) {
            return;
        }

        // The animator finds the setter setScrollX(float) below by name and moves the offset from
        // its current value through 0.1 to 0 in 200 ms, speeding up as it goes.
        flingAnimator = ObjectAnimator.ofFloat(this, "scrollX", scrollOffset, 0.1f, 0f);
        flingAnimator.setDuration(200);
        flingAnimator.setInterpolator(new AccelerateInterpolator());
        flingAnimator.start();
    }

    /**
     * Target of the spring-back animator; it overloads View's setScrollX(int) and changes only the
     * drawn offset, not the View scroll.
     */
    public void setScrollX(float scrollX) {
        scrollOffset = scrollX;
        postInvalidate();
    }

    /**
     * Steps the bar count up through 60, 120, 240, 360 and 500: 90 bars become 120. From 500 on
     * the count is kept.
     */
    public void zoomOut() {
        if (isShowCross()) {
            setCrossState(false);
        }

        int displayWidth = displayController.getDisplayKLineNum();
        int newDisplayWidth;
        if (displayWidth < 60) {
            newDisplayWidth = 60;
        } else if (displayWidth < 120) {
            newDisplayWidth = 120;
        } else if (displayWidth < 240) {
            newDisplayWidth = 240;
        } else if (displayWidth < 360) {
            newDisplayWidth = 360;
        } else if (displayWidth < 500) {
            newDisplayWidth = 500;
        } else {
            newDisplayWidth = displayWidth;
        }
        displayController.setDisplayKLineNum(newDisplayWidth);
    }

    /**
     * Steps the bar count down: up to 60 becomes 30, up to 120 becomes 60 (e.g. 90 becomes 60), up
     * to 240 becomes 120, up to 360 becomes 240, up to 500 becomes 360; above 500 the count is
     * kept.
     */
    public void zoomIn() {
        if (isShowCross()) {
            setCrossState(false);
        }

        int displayWidth = displayController.getDisplayKLineNum();
        int newDisplayWidth;
        if (displayWidth <= 60) {
            newDisplayWidth = 30;
        } else if (displayWidth <= 120) {
            newDisplayWidth = 60;
        } else if (displayWidth <= 240) {
            newDisplayWidth = 120;
        } else if (displayWidth <= 360) {
            newDisplayWidth = 240;
        } else if (displayWidth <= 500) {
            newDisplayWidth = 360;
        } else {
            newDisplayWidth = displayWidth;
        }
        displayController.setDisplayKLineNum(newDisplayWidth);
    }

    /**
     * Hides the cross first, then shifts the window by offset bars.
     */
    public void scrollOffsetIndex(int offset) {
        if (isShowCross()) {
            setCrossState(false);
        }

        displayController.scrollOffsetIndex(offset);
    }

    /**
     * Receives every window change: renderers first, then the listener, then the painters, so both
     * chart sets show the same bars.
     */
    @Override
    public void onChanged(int startIndex, int endIndex, float scale) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindRange(startIndex, endIndex, scale);
        }
        if (scaleAndDragListener != null && !chartRenderers.isEmpty()) {
            AbstractChartRenderer main = chartRenderers.get(0);
            // fromUser is true only while a finger drag or pinch is active; flings, zoom buttons
            // and moves report false.
            boolean fromUser = scrolling || scaling;
            scaleAndDragListener.onScaleAndDrag(startIndex, endIndex, main.getItemSpacing(main.plotRect.width()), fromUser);
            // Dragging while the window is at its start asks the listener for more bars.
            if (scrolling && displayController.isReadyPullStart()) {
                scaleAndDragListener.loadMoreData();
            }
        }
        for (IndexPainter render : renders) {
            render.setDisplayIndex(startIndex, endIndex, scale);
        }

        // At an edge the redraw is asked for directly; elsewhere postInvalidate, which may also be
        // called off the UI thread.
        if (displayController.isReadyPullStart() || displayController.isReadyPullEnd()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    // ---- the newer renderers (AbstractChartRenderer): the program's stock pages and lists ----

    private final List<AbstractChartRenderer> chartRenderers = new ArrayList<>();
    private final List<TrendStateListener> trendStateListeners = new ArrayList<>();
    /**
     * Kept so renderers set later receive the same stock.
     */
    private StockQuote stockQuote;
    /**
     * Starts at 1, the plain chart without cross.
     */
    private int mode = 1;
    /**
     * Number of bars from the last setKLineData; while 0, new renderers get no window range.
     */
    private int klineCount;
    private IndexClickListener indexClickListener;
    /**
     * Set only through setClickListener, when the index listener also implements this interface.
     */
    private ChartActionListener chartActionListener;
    private LongClickUpdateListener longClickUpdateListener;
    /** Layers of the renderers (marks, points) that answer touches on what they drew. */
    private final List<ChartRenderer> layers = new ArrayList<>();
    private SizeChangeListener sizeChangeListener;
    private ViewSizeChangeListener viewSizeChangeListener;
    private ScaleAndDragListener scaleAndDragListener;
    private OnRefreshListener refreshListener;

    /**
     * The main chart and the sub charts below it, top to bottom.
     */
    public void setRenderers(AbstractChartRenderer mainRenderer, AbstractChartRenderer[] subRenderers) {
        chartRenderers.clear();
        // The layers belong to the renderers they came from; the page adds the new ones again.
        for (ChartRenderer layer : layers) {
            // Layers are told they are being dropped before the list is cleared.
            if (layer instanceof MarkLayerCallback) {
                ((MarkLayerCallback) layer).onDetach();
            }
        }
        layers.clear();
        // Null renderers, main or sub, are skipped, so a null main makes the first sub chart the
        // main one.
        if (mainRenderer != null) {
            chartRenderers.add(mainRenderer);
        }
        if (subRenderers != null) {
            for (AbstractChartRenderer renderer : subRenderers) {
                if (renderer != null) {
                    chartRenderers.add(renderer);
                }
            }
        }
        for (AbstractChartRenderer renderer : chartRenderers) {
            if (stockQuote != null) {
                renderer.setParentChart(stockQuote);
            }
            // A renderer gets the current window only once bars are loaded.
            if (displayController != null && klineCount > 0) {
                renderer.onBindRange(displayController.getDisplayStartIndex(), displayController.getDisplayEndIndex(),
                        displayController.getScale());
            }
        }
        // The cursor counts bars of the new main renderer, or of none when the list is empty.
        cursorTracker.setChart(getMainRender());
        layoutChartRenderers();
        invalidate();
    }

    /** Helpers that take a drag starting on what they drew (MaChartView's window handles) and taps on their tag. */
    private final List<TouchHandler> touchHandlers = new ArrayList<>();
    private TouchHandler activeTouchHandler;

    /**
     * Duplicates are ignored; the order of adding is the order handlers are asked on a touch.
     */
    public void addGestureHelper(TouchHandler handler) {
        if (handler != null && !touchHandlers.contains(handler)) {
            touchHandlers.add(handler);
        }
    }

    /**
     * A layer asked first on each touch: a tap on one of its icons goes to it and nowhere else.
     */
    public void addLayer(ChartRenderer layer) {
        // Duplicates are ignored; layers are asked in the order they were added.
        if (layer != null && !layers.contains(layer)) {
            layers.add(layer);
        }
    }

    public void setRender(AbstractChartRenderer mainRenderer, AbstractChartRenderer... subRenderers) {
        setRenderers(mainRenderer, subRenderers);
    }

    public void setRenders(AbstractChartRenderer mainRenderer, AbstractChartRenderer... subRenderers) {
        setRenderers(mainRenderer, subRenderers);
    }

    public void setRenderer(AbstractChartRenderer renderer) {
        setRenderers(renderer, null);
    }

    /**
     * Adds a chart below the present ones.
     */
    public void addRender(AbstractChartRenderer renderer) {
        // The whole set is rebuilt through setRenderers, which also detaches and clears every
        // layer, so layers must be added again after adding a chart.
        if (chartRenderers.isEmpty()) {
            setRenderers(renderer, null);
            return;
        }
        // Copies the present sub charts before setRenderers clears the list.
        List<AbstractChartRenderer> subs = new ArrayList<>(chartRenderers.subList(1, chartRenderers.size()));
        subs.add(renderer);
        setRenderers(chartRenderers.get(0), subs.toArray(new AbstractChartRenderer[0]));
    }

    public void addIndicator(AbstractChartRenderer renderer) {
        addRender(renderer);
    }

    public AbstractChartRenderer getMainRender() {
        return chartRenderers.isEmpty() ? null : chartRenderers.get(0);
    }

    public AbstractChartRenderer getLastRender() {
        return chartRenderers.isEmpty() ? null : chartRenderers.get(chartRenderers.size() - 1);
    }

    /**
     * The stock's latest quote; null clears it (a recycled row without cached data).
     */
    public void setData(StockQuote quote) {
        stockQuote = quote;
        // A null quote keeps the previous precision and leaves the painters alone, but still
        // clears the stock from every renderer.
        if (quote != null) {
            precise = quote.precision;
            // the older charts (the watchlist's index panel) take the stock as UPMarketData: its
            // market and code give their trading periods
            UPMarketData data = new UPMarketData();
            // Only market and code are filled, as status and name.
            data.status = quote.setCode;
            data.name = quote.code;
            for (IndexPainter render : renders) {
                render.setData(data);
            }
        }
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.setParentChart(quote);
        }
        refreshChart();
    }

    public void setStockInfo(StockQuote quote) {
        setData(quote);
    }

    public void setStock(StockQuote quote) {
        setData(quote);
    }

    /**
     * index is not used; the quote goes to every chart.
     */
    public void setStock(int index, StockQuote quote) {
        setData(quote);
    }

    public void setStockInfo(int index, StockQuote quote) {
        setData(quote);
    }

    public void setData(int type, Object data) {
        setTradeData(type, data);
    }

    /**
     * The minute series of the last dayCount days, one MflowRankData a day.
     */
    public void setTrendList(int dayCount, List<MflowRankData> trendList) {
        // Each renderer receives the day count and the list, null included.
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindMarkersAt(dayCount, trendList);
        }
        refreshChart();
    }

    public void setTrendData(int dayCount, List<MflowRankData> trendList) {
        setTrendList(dayCount, trendList);
    }

    /**
     * The K-line bars, oldest first; the window shows the newest 60 at first.
     */
    public void setKLineData(List<Quote> bars) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindLabels(bars);
        }
        // A null list counts as zero bars, which also empties the window.
        klineCount = bars == null ? 0 : bars.size();
        // onChanged is called here directly, so both chart sets get the window for the new bar
        // count at once.
        if (displayController != null) {
            displayController.setMaxLength(klineCount);
            onChanged(displayController.getDisplayStartIndex(), displayController.getDisplayEndIndex(), displayController.getScale());
        }
        refreshChart();
    }

    /**
     * The bars of a stock drawn for comparison on the K-line chart; null removes them.
     */
    public void setMaskKLineData(List<Quote> bars) {
        // Null is passed on so each renderer can drop its comparison bars.
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindCompareData(bars);
        }
        refreshChart();
    }

    /**
     * The minute series of a stock drawn for comparison on the minute chart; null removes it.
     */
    public void setMaskMinuteData(List<MflowRankData> trendList) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindIndicators(trendList);
        }
        refreshChart();
    }

    /**
     * The records of indicator type (StockData by bar); each chart takes those of its own type.
     */
    public void setIndicatorData(int type, List<StockData> data) {
        // Every renderer receives all records with their type.
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindIndicatorData(type, data);
        }
        refreshChart();
    }

    public void setChartData(int type, Object data) {
        setTradeData(type, data);
    }

    public void setRenderData(int type, Object data) {
        setTradeData(type, data);
    }

    /**
     * Every renderer receives the list as annotations.
     */
    public void setKLineIndexData(List<StockData> data) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindAnnotations(data);
        }
        refreshChart();
    }

    /**
     * Passes the list to every renderer's entry binding and redraws.
     */
    public void setDDEData(List<DdeRankItem> data) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindEntries(data);
        }
        refreshChart();
    }

    /**
     * The formula data (IndexData) of a configured indicator.
     */
    public void setIndicatorInfo(int indicatorId, IndexData data) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindItemInfo(indicatorId, data);
        }
        refreshChart();
    }

    public void setIndexData(int indicatorId, IndexData data) {
        setIndicatorInfo(indicatorId, data);
    }

    public void setAuxiliaryData(int indicatorId, SparseArray<IndexExtraData> data) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindExtras(indicatorId, data);
        }
        refreshChart();
    }

    public void setIndexExtras(int indicatorId, SparseArray<IndexExtraData> data) {
        setAuxiliaryData(indicatorId, data);
    }

    public void setTagData(int type, Object data) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindTag(type, data);
        }
        refreshChart();
    }

    /**
     * The generic setters setData(int, Object), setChartData and setRenderData all end here.
     */
    public void setTradeData(int type, Object data) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindValue(type, data);
        }
        refreshChart();
    }

    /**
     * The minute series of the last dayCount days (the multi-stock page's 分时 rows).
     */
    public void setSecondaryData(int dayCount, List<MflowRankData> data) {
        setTrendList(dayCount, data);
    }

    public void setAuctionData(AuctionData data) {
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindData(data);
        }
        refreshChart();
    }

    /**
     * Any pending timed hide is cancelled, so a cross put into mode 3 here stays until changed.
     */
    public void setMode(int mode) {
        removeCallbacks(hideCrossRunnable);
        changeMode(mode);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Redraws unless the cross is shown (hiding it redraws with the latest data).
     */
    public void refreshChart() {
        if (!crossShown) {
            invalidate();
        }
    }

    public void resume() {
        refreshChart();
    }

    /**
     * Cancels the pending hide and hides the cross, so no cross is left showing when the host
     * stops.
     */
    public void onHostStop() {
        removeCallbacks(hideCrossRunnable);
        setCrossState(false);
    }

    /**
     * Positive offsets shift the window one way and negative the other, by whole bars.
     */
    public void moveBy(int offset) {
        scrollOffsetIndex(offset);
    }

    public void moveToPrevious() {
        scrollOffsetIndex(-1);
    }

    public void moveToNext() {
        scrollOffsetIndex(1);
    }

    /**
     * The charts' own state (cached records) with the display window, for setDisplayArguments.
     */
    public Bundle getRendererState() {
        // Starts from the window keys of getDisplayArguments, then lets every renderer add its
        // entries to one shared map.
        Bundle bundle = getDisplayArguments();
        HashMap<String, Object> state = new HashMap<>();
        for (AbstractChartRenderer renderer : chartRenderers) {
            renderer.onBindDetail(state);
        }
        // The map must hold only serializable values for the Bundle to be saved.
        bundle.putSerializable("renderer_state", state);
        return bundle;
    }

    @SuppressWarnings("unchecked")
    public void setRendererState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The window is restored before the renderers read their state.
        setDisplayArguments(bundle);
        Object state = bundle.getSerializable("renderer_state");
        // Anything other than a HashMap under the key is ignored.
        if (state instanceof HashMap) {
            for (AbstractChartRenderer renderer : chartRenderers) {
                renderer.onBindSummary((HashMap<String, Object>) state);
            }
        }
    }

    /**
     * Replaces all listeners with this one; null leaves none.
     */
    public void setTrendStateListener(TrendStateListener listener) {
        trendStateListeners.clear();
        addTrendStateListener(listener);
    }

    public void addTrendStateListener(TrendStateListener listener) {
        if (listener != null && !trendStateListeners.contains(listener)) {
            trendStateListeners.add(listener);
        }
    }

    /**
     * The same object also serves as the ChartActionListener when it implements it; a listener
     * that does not leaves the earlier action listener in place.
     */
    public void setClickListener(IndexClickListener listener) {
        indexClickListener = listener;
        if (listener instanceof ChartActionListener) {
            chartActionListener = (ChartActionListener) listener;
        }
    }

    /**
     * A listener that also implements TrendStateListener is added to the state listeners, next to
     * any already present.
     */
    public void setTrendListener(IndexClickListener listener) {
        setClickListener(listener);
        if (listener instanceof TrendStateListener) {
            addTrendStateListener((TrendStateListener) listener);
        }
    }

    public void setLongClickUpdateListener(LongClickUpdateListener listener) {
        longClickUpdateListener = listener;
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public void setViewSizeChangeListener(ViewSizeChangeListener listener) {
        viewSizeChangeListener = listener;
    }

    public void setScaleAndDragListener(ScaleAndDragListener listener) {
        scaleAndDragListener = listener;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    private CustomClickListener customClickListener;
    private EventListener eventListener;
    private TouchListener touchListener;
    // The bar under the cross, counted from the first bar shown.
    private final CursorTracker cursorTracker = new CursorTracker(new ChartDataSource() {
        @Override
        public int getCount() {
            // The cursor's range is the main renderer's visible bars, 0 when none is set.
            AbstractChartRenderer main = getMainRender();
            return main == null ? 0 : main.visibleData.size();
        }
    });

    public void setCustomClickListener(CustomClickListener listener) {
        customClickListener = listener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    /**
     * Listens to the cursor for changes of the bar under the cross.
     */
    public void setOnIndexChangeListener(CursorTracker.OnIndexChangeListener listener) {
        cursorTracker.setListener(listener);
    }

    /**
     * The bar under the cross (from the first bar shown), or -1 while no cross is shown.
     */
    public int getTouchIndex() {
        return crossShown ? cursorTracker.getIndex() : -1;
    }

    /**
     * Puts the cross on the given bar (from the first bar shown).
     */
    public void setTouchIndex(int index) {
        // touchPoint takes the cursor's coordinates for that bar; the mode is not changed, so this
        // does not show a hidden cross.
        cursorTracker.moveToIndex(index);
        touchPoint.set(cursorTracker.getX(), cursorTracker.getY());
        invalidate();
    }

    public float getTouchY() {
        return touchPoint.y;
    }

    /**
     * Lays chart index out by hand: its plot, the title row above it and the strip below it (time
     * axis); null leaves the row or strip empty. The automatic layout no longer runs.
     */
    public void setRects(int index, Rect plotRect, Rect titleRect, Rect bottomRect) {
        // An index outside the list or a null plot is ignored and leaves the layout mode as it
        // was.
        if (index < 0 || index >= chartRenderers.size() || plotRect == null) {
            return;
        }
        // From here on onMeasure no longer lays the charts out automatically.
        customRectMode = true;
        AbstractChartRenderer renderer = chartRenderers.get(index);
        renderer.plotRect.set(plotRect);
        if (titleRect != null) {
            renderer.contentRect.set(titleRect);
        } else {
            // A null title row becomes an empty rect along the plot's top edge, and a null bottom
            // strip one along its bottom edge.
            renderer.contentRect.set(plotRect.left, plotRect.top, plotRect.right, plotRect.top);
        }
        if (bottomRect != null) {
            renderer.headerRect.set(bottomRect);
        } else {
            renderer.headerRect.set(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom);
        }
        // Only the main chart's rect is reported to the size listeners.
        if (index == 0) {
            notifyMainRectChanged();
        }
        invalidate();
    }

    public void setChartRects(int index, Rect plotRect, Rect titleRect, Rect bottomRect) {
        setRects(index, plotRect, titleRect, bottomRect);
    }

    public void setRenderRects(int index, Rect plotRect, Rect titleRect, Rect bottomRect) {
        setRects(index, plotRect, titleRect, bottomRect);
    }

    public void setRect(int index, Rect plotRect, Rect titleRect, Rect bottomRect) {
        setRects(index, plotRect, titleRect, bottomRect);
    }

    public void setChartRect(int index, Rect plotRect, Rect titleRect, Rect bottomRect) {
        setRects(index, plotRect, titleRect, bottomRect);
    }

    public void setRenderRect(int index, Rect plotRect, Rect titleRect, Rect bottomRect) {
        setRects(index, plotRect, titleRect, bottomRect);
    }

    /**
     * The K-line window (first and last bar shown, zoom).
     */
    public DisplayHelper getDisplayHelper() {
        return displayController;
    }

    /**
     * Counts of 0 or less are ignored.
     */
    public void setDisplayKLineNum(int count) {
        if (count > 0) {
            displayController.setDisplayKLineNum(count);
        }
    }

    public void setGraphPaddingRight(int padding) {
        setPaddingRight(padding);
    }

    /**
     * Drops the charts' data and the cross, and shows the newest bars again (a new stock).
     */
    public void resetData() {
        // The timed hide is cancelled and mode 1 set directly, so listeners hear the change even
        // from mode 3.
        removeCallbacks(hideCrossRunnable);
        changeMode(1);
        displayController.reset();
        // Empty bars set the window's length to 0 and rebind both chart sets, then the minute
        // lists are emptied.
        setKLineData(null);
        setTrendList(0, null);
    }

    @Override
    public boolean isInteractive() {
        // Always true for this view.
        return true;
    }

    @Override
    public boolean isTouchable() {
        // True only while the cross is shown.
        return crossShown;
    }

    @Override
    public void onInvalidate() {
        refreshChart();
    }

    @Override
    public void onRangeChanged(double max, double min) {
    }

    /**
     * Lays the charts out like the painters: the main chart's title row, plot and time axis
     * strip, then each sub chart's title row and plot, heights split by the same ratios.
     */
    private void layoutChartRenderers() {
        // Returns early with no renderers or before measuring, keeping the old rects.
        if (chartRenderers.isEmpty() || getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return;
        }
        boolean landscape = isLandscape();
        int count = chartRenderers.size();
        int mainRatio = landscape ? 72 : 109;
        int viceRatio = landscape ? 29 : 40;
        if (count == 2) {
            mainRatio = landscape ? 176 : 231;
            viceRatio = landscape ? 60 : 84;
        } else if (count == 3) {
            mainRatio = landscape ? 130 : 171;
            viceRatio = landscape ? 45 : 65;
        } else if (count == 4) {
            mainRatio = landscape ? 99 : 135;
            viceRatio = landscape ? 35 : 50;
        }
        int left = getPaddingLeft();
        int right = getMeasuredWidth() - getPaddingRight();
        // Unlike the painter layout, the time strip is taken off before splitting, so the main
        // plot gets the whole main height. With height 1000, title 40, strip 24, sub title 30 and
        // 3 portrait charts: remaining 876, main (int)(876 × 171 / 301) = 497, each sub 189.
        int remaining = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mTitleHeight - timeRectHeight
                - (count - 1) * viceTitleHeight;
        int total = mainRatio + (count - 1) * viceRatio;
        int mainHeight = (int) (remaining * mainRatio / (float) total);
        int viceHeight = (int) (remaining * viceRatio / (float) total);

        // The old plot is copied first so only a real change is reported.
        AbstractChartRenderer main = chartRenderers.get(0);
        Rect oldRect = new Rect(main.plotRect);
        int top = getPaddingTop();
        main.contentRect.set(left, top, right, top + mTitleHeight);
        main.plotRect.set(left, main.contentRect.bottom, right, main.contentRect.bottom + mainHeight);
        main.headerRect.set(left, main.plotRect.bottom, right, main.plotRect.bottom + timeRectHeight);
        top = main.headerRect.bottom;
        for (int i = 1; i < count; i++) {
            AbstractChartRenderer renderer = chartRenderers.get(i);
            renderer.contentRect.set(left, top, right, top + viceTitleHeight);
            renderer.plotRect.set(left, renderer.contentRect.bottom, right, renderer.contentRect.bottom + viceHeight);
            // Sub charts get a zero-height bottom strip, so the next title row starts right under
            // the plot.
            renderer.headerRect.set(left, renderer.plotRect.bottom, right, renderer.plotRect.bottom);
            top = renderer.plotRect.bottom;
        }
        if (!main.plotRect.equals(oldRect)) {
            notifyMainRectChanged();
        }
    }

    /**
     * The last main plot rect reported, shared by both layout paths so the listeners never hear
     * the same rect twice; it starts empty.
     */
    private final Rect reportedMainRect = new Rect();

    /**
     * Tells the listeners where the main chart's plot lies (they place their buttons on it).
     */
    private void notifyMainRectChanged() {
        AbstractChartRenderer main = getMainRender();
        // Without a main renderer nothing is reported, and an unchanged rect is not reported
        // again.
        if (main == null || main.plotRect.equals(reportedMainRect)) {
            return;
        }
        reportedMainRect.set(main.plotRect);
        if (sizeCallback != null) {
            sizeCallback.onMainGraphChanged(main.plotRect);
        }
        if (sizeChangeListener != null) {
            // The page is always 0, and hasSubCharts is true with more than one chart.
            sizeChangeListener.adjustTagMargin(0, main.plotRect, chartRenderers.size() > 1);
            sizeChangeListener.onInsetsChanged(main.plotRect);
        }
    }

    /**
     * Each chart draws with the canvas origin at its plot's top-left corner: its base layer, its
     * title row (above the origin), values and overlay (from the view's left with hand-laid rects),
     * and, while the cross is shown, the cross lines and their value tags.
     */
    private void drawChartRenderers(Canvas canvas) {
        // Each chart's border is drawn first, in view coordinates, before the canvas moves to its
        // plot.
        paint.setStrokeWidth(1f);
        for (AbstractChartRenderer renderer : chartRenderers) {
            Rect plot = renderer.plotRect;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(themeColors.getBorderColor(getContext()));
            canvas.drawRect(plot, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.translate(plot.left, plot.top);
            renderer.drawLayers(canvas, paint, plot.width(), plot.height());
            // As drawRenderTexts: with hand-laid rects the values and labels are drawn in view x.
            canvas.translate(customRectMode ? -plot.left : 0, 0);
            renderer.drawMain(canvas, paint, plot.width(), plot.height());
            renderer.drawOverlay(canvas, paint, plot.width(), plot.height());
            canvas.restore();
        }
        // The cross lines and tags are drawn only while the cross is shown, after all charts so
        // they lie on top.
        if (!crossShown) {
            return;
        }
        AbstractChartRenderer main = chartRenderers.get(0);
        // The vertical line is clamped to the main plot horizontally and shared by all charts; the
        // y value is passed unclamped.
        float x = Math.max(main.plotRect.left, Math.min(main.plotRect.right, touchPoint.x));
        for (AbstractChartRenderer renderer : chartRenderers) {
            Rect plot = renderer.plotRect;
            canvas.save();
            canvas.translate(plot.left, plot.top);
            paint.setColor(themeColors.getCrossColor(getContext()));
            paint.setStrokeWidth(1f);
            renderer.drawCrossLines(canvas, paint, x, touchPoint.y);
            renderer.drawYAxisTag(canvas, paint, touchPoint.y);
            canvas.restore();
        }
        // Only the main chart draws the value tag on the x axis.
        canvas.save();
        canvas.translate(main.plotRect.left, main.plotRect.top);
        main.drawXAxisTag(canvas, paint, x);
        canvas.restore();
    }

    /**
     * The cross and long press of the charts.
     */
    public interface TrendStateListener {
        /**
         * Receives the new mode on every change: 1, 2 or 3.
         */
        void onTrendStateChanged(int state);
    }

    /**
     * Taps on a chart's indicator name or setting.
     */
    public interface IndexClickListener {
        /**
         * index is 0 for the main chart and the sub chart's position minus one otherwise, as
         * computed in onClick.
         */
        void onIndexSettingClick(AbstractChartRenderer renderer, boolean mainChart, int index);

        /**
         * This view passes the same kind of index here as to onIndexSettingClick, with mainChart
         * telling main and sub charts apart.
         */
        void onIndexNameClick(boolean mainChart, int code);

        void onIndexDetailClick(int indexId);
    }

    /**
     * Taps on the charts and their actions that need the user.
     */
    public interface ChartActionListener {
        void onChartClick();

        void onLoginRequired(int marketType);
    }

    public interface LongClickUpdateListener {
        void onLongClickUpdate(AbstractChartRenderer.DataItem data);
    }

    /**
     * The main chart's plot moved (page 0), with whether sub charts lie below it.
     */
    public interface SizeChangeListener {
        /**
         * This view always passes page 0.
         */
        void adjustTagMargin(int page, Rect mainRect, boolean hasSubCharts);

        void onInsetsChanged(Rect mainRect);
    }

    /**
     * A tap on the charts (rows of chart lists open their stock).
     */
    public interface CustomClickListener {
        void onClick(View view);
    }

    /**
     * Events of the charts: 2, a long press ended with the cross on a bar.
     */
    public interface EventListener {
        void onEvent(int event);
    }

    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    /**
     * The view's width and the screen density, for laying out custom rects.
     */
    public interface ViewSizeChangeListener {
        void onViewSizeChanged(int width, float density);
    }

    public interface OnSizeChangeListener extends SizeChangeListener {
    }

    /**
     * The K-line window was zoomed or dragged.
     */
    public interface ScaleAndDragListener {
        /**
         * onChanged passes the window's first and last bar index in the first two parameters, and
         * the main renderer's item spacing for its plot width as the third.
         */
        void onScaleAndDrag(int scale, int drag, float barWidth, boolean fromUser);

        void loadMoreData();
    }

    public interface OnScaleAndDragListener extends ScaleAndDragListener {
    }

    public interface OnRefreshListener {
        void onDataChanged();
    }

    /**
     * A layer drawn over the K-line chart that takes touches on its marks.
     */
    public interface MarkLayerCallback {
        /**
         * Layers that implement this hear every down and every up or cancel, and onDetach when
         * setRenderers drops them.
         */
        void onTouchDown(float x, float y);

        void onTouchUp(float x, float y);

        void onDetach();
    }

    /**
     * A chart that handles drags on its own handles (a selection window).
     */
    public interface TouchHandler {
        /**
         * Returning true claims the whole gesture: the handler then gets onDrag on each move, and
         * onRelease followed by onTouchEnd when it ends.
         */
        boolean onTouchStart(float x, float y);

        void onDrag(float x, float y);

        void onRelease(float x, float y);

        void onTouchEnd();

        /**
         * Asked from onClick with the rounded down point; a hit sends the tap to onTagClick and
         * nowhere else.
         */
        boolean isTagHit(float x, float y);

        void onTagClick(float x, float y);
    }

    /**
     * Callbacks of the painter path; onCrossStateChanged is also called for renderers, on every
     * change of cross visibility.
     */
    public interface TrendViewCallback {
        UPMarketData getMaskData();

        void setMaskData(UPMarketData mask);

        void updateTrendLongClickView(IndexPainter.PointData value);

        void onCrossStateChanged(boolean shown);

        /**
         * index is 0 for the main graph and the sub chart's position minus one otherwise.
         */
        void onClickIndexName(boolean mainGraph, int index);

        void onClickIndexSetting(boolean mainGraph, int index);

        void onClickLockView(int id);

        void onClickMainGraph();

        /**
         * The index counts sub charts only, the first below the main one being 0.
         */
        void onClickViceGraph(int index);

        void onSwitchLandPort();
    }

    /**
     * Called from both layout paths, only when the main plot's rect changes.
     */
    public interface MainGraphSizeListener {
        void onMainGraphChanged(Rect rect);
    }
}
