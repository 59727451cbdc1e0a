/*
 * Draws minute-chart sub-indicators over one or more trading days, with an optional split layout
 * in which a left strip axisWidth wide is drawn apart from the main plot. onBindMarkersAt trims
 * trailing fill points from the last day, stores the day count and annotations, and loads the
 * session time ranges once a parent chart is known. setParentChart drops those ranges when the
 * quote is null or its category changes, then reloads them. The ranges set segmentCount, which
 * getItemSpacing turns into pixel spacing for touch lookup and grid lines. drawLayers and
 * drawOverlay send drawing to the strip or the main area according to the split flag and the touch
 * x.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.lib.res.ResDimen;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这类指标定义:
 * 1. 数据量是动态的. {@link #getLastPointCount()} 可用于获取。
 * 2. 可以拆分左右两部分，{@link #flags} 含 0x8000 时产生拆分块
 * 3. 可以响应触摸事件
 */
public abstract class AbstractIndexDrawer<T> extends AbstractChartRenderer<T> implements BaseIndicator.IndicatorConfig {

	/**
	 * Axis labels. loadTimeRanges clears them, and buildLabels fills them with one date per day in
	 * multi-day mode or with session boundary times in single-day mode.
	 */
	protected final List<String> labelTexts = new ArrayList<>();
	protected int dayCount;
	/**
	 * Each row holds a session start at [0] and end at [1]. It is null until loaded, and setting
	 * it back to null forces loadTimeRanges to fetch again.
	 */
	protected short[][] timeRanges;
	/**
	 * Total session minutes plus right padding, which is the slot count of one day used by
	 * getItemSpacing.
	 */
	protected int segmentCount;
	/**
	 * Also the x threshold, relative to plotRect.left, that routes touches and overlays to the
	 * strip or the main area.
	 */
	protected int axisWidth; // 左侧拆分区域的宽度

	/**
	 * Selects the compact dimension resources and is flipped by toggleCompactMode.
	 */
	private boolean compactMode = false;

	public AbstractIndexDrawer(Context context, Callback callback, int type, long flags) {
		super(context, callback, type, flags);
		// Resolved at construction so hit tests and layout have a width before any toggle.
		initAxisWidth();
	}

	// 多日时去掉最后一天末尾的填充点
	private void trimTrailingPoints(int day, List<MflowRankData> list) {
		if (list == null)
			return;
		if (list.isEmpty())
			return;
		if (day <= 1)
			return;
		final MflowRankData last = list.get(list.size() - 1);
		if (last.points == null)
			return;
		if (last.points.length == 0)
			return;
		// Walks back from the end while points have flag set, so begin ends at the first index of
		// that trailing run. For flags [f,f,t,t], begin is 2 and indexes 0 and 1 are kept. If
		// every point is flagged, begin is 0 and the array becomes empty.
		int begin = -1, i = last.points.length - 1;
		while (i >= 0 && last.points[i].flag) {
			begin = i--;
		}
		if (begin >= 0) {
			// Replaces the array on the last list element itself, so every holder of that list
			// sees the shorter day.
			final MflowRankData.QuotePoint[] copy = new MflowRankData.QuotePoint[begin];
			System.arraycopy(last.points, 0, copy, 0, begin);
			last.points = copy;
		}
	}

	public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
		drawTextLines(canvas, paint, null, null);
	}

	public void drawBackground(Canvas canvas, Paint paint, int width, int height) {
		// Setting the colour also sets its alpha, so alpha is put back to 255 for later drawing
		// with the same paint.
		paint.setColor(theme.getSplitBackgroundColor(context));
		canvas.drawRect(0, 0, width, height, paint);
		paint.setAlpha(255);
	}

	private void initAxisWidth() {
		final Resources r = context.getResources();
		// Interactive and compact together choose one of four dimension resources.
		if (callback.isInteractive()) {
			axisWidth = r.getDimensionPixelSize(compactMode ? ResDimen.axis_width_interactive_compact : ResDimen.axis_width_interactive);
		} else {
			axisWidth = r.getDimensionPixelSize(compactMode ? ResDimen.axis_width_compact : ResDimen.axis_width);
		}
	}

	public boolean isInAxisArea(float x, float y) {
		return x >= plotRect.left && x <= axisWidth && y >= plotRect.top && y <= plotRect.bottom;
	}

	@Override
	public void invalidate() {
		callback.onInvalidate();
	}

	public int getLastPointCount() {
		// Counts only the last day's points, after trimming, and gives 0 when there are no
		// annotations or the points are null.
		if (annotations != null && !annotations.isEmpty()) {
			final MflowRankData last = annotations.get(annotations.size() - 1);
			return last.points != null ? last.points.length : 0;
		} else {
			return 0;
		}
	}

	@Override
	public double getMaxValue() {
		return maxValue;
	}

	@Override
	public double getMinValue() {
		return minValue;
	}

	@Override
	public int getPrecise() {
		return callback.getPrecise();
	}

	/**
	 * The index range, content offset and bar gap are all 0, so these drawers lay out from index 0
	 * with no scrolling or gaps.
	 */
	@Override
	public int getDisplayStartIndex() {
		return 0;
	}

	@Override
	public int getDisplayEndIndex() {
		return 0;
	}

	public float getContentOffset() {
		return 0;
	}

	@Override
	public float getScaledBarGap() {
		return 0;
	}

	protected void loadTimeRanges(int marketId, String stockCode, int stockType, int dayCount, int rightSpace) {
		// Loads only once and keeps the ranges until setParentChart sets timeRanges to null. The
		// dayCount parameter hides the field of the same name.
		if (timeRanges != null)
			return;
		final boolean compactSpacing = dayCount <= 1;
		timeRanges = KLineApi.getTradeTimes(context, marketId, stockCode, stockType);
		// Single-day data passes compactSpacing true to getTotalMinutes, and every shown caller
		// passes a rightSpace of 0.
		segmentCount = MarketDrawUtils.getTotalMinutes(timeRanges, compactSpacing) + rightSpace;
		// Clearing forces buildLabels to build single-day labels again for the new ranges.
		labelTexts.clear();
	}

	protected void buildLabels(List<MflowRankData> data) {
		// Multi-day labels are rebuilt on every call, while single-day labels are built once and
		// kept until cleared.
		if (dayCount > 1) {
			labelTexts.clear();
			if (data != null) {
				for (MflowRankData z : data)
					labelTexts.add(MarketDrawUtils.formatMonthDay(z.date));
			}
		} else {
			if (timeRanges == null || !labelTexts.isEmpty())
				return;
			// Joins the end of one session and the start of the next as "end/start". For sessions
			// A–B and C–D: i=0 adds "A" and buffers "B", i=1 adds "B/C", and the last session adds
			// "D", giving [A, B/C, D].
			final StringBuilder builder = new StringBuilder();
			for (int i = 0; i < timeRanges.length; i++) {
				if (i == 0) {
					labelTexts.add(MarketDrawUtils.formatTime(timeRanges[i][0]));
				} else {
					builder.append("/").append(MarketDrawUtils.formatTime(timeRanges[i][0]));
					labelTexts.add(builder.toString());
					builder.setLength(0);
				}
				if (i == timeRanges.length - 1) {
					labelTexts.add(MarketDrawUtils.formatTime(timeRanges[i][1]));
				} else {
					builder.append(MarketDrawUtils.formatTime(timeRanges[i][1]));
				}
			}
		}
	}

	@Override
	public float getItemSpacing(int width) {
		// Divides the width into dayCount*(segmentCount+1)-1 gaps. With width 480, one day and
		// segmentCount 240, the spacing is 480/240 = 2 px.
		return (float) width / (dayCount * (segmentCount + 1) - 1);
	}

	@Override
	public int findIndex(List<T> list, int viewWidth) {
		if (list == null || list.isEmpty())
			return -1;
		// Touch x is made relative to the plot's left edge.
		final float touchX = callback.getTouchX() - plotRect.left;
		int index;
		if (isSplitLayout()) {
			// A viewWidth equal to axisWidth asks about the strip, so the nearest stored x
			// position is used. Otherwise the touch is shifted past the strip.
			if (viewWidth == axisWidth) {
				index = findNearestIndex(touchX);
			} else {
				final float startX = touchX - axisWidth;
				final float delta = getItemSpacing(viewWidth);
				index = getIndexAt(startX, delta);
			}
		} else {
			final float startX = touchX;
			final float delta = getItemSpacing(viewWidth);
			index = getIndexAt(startX, delta);
		}
		// A negative index means no match, and the last item is then used. Every result is clamped
		// to the last valid index.
		if (index < 0)
			index = list.size() - 1;
		return Math.min(index, list.size() - 1);
	}

	private int findNearestIndex(float touchX) {
		final ArrayList<Float> xArray = this.xPositions;
		if (xArray.isEmpty())
			return -1;
		final int count = xArray.size();
		if (count == 1)
			return 0;
		// Touches beyond either end clamp to the first or the last position.
		if (touchX <= xArray.get(0))
			return 0;
		if (touchX >= xArray.get(count - 1))
			return count - 1;
		// Scans neighbouring pairs and returns the nearer one, with the midpoint going left. For
		// positions [0, 10], a touch at 5 gives 0 and a touch at 6 gives 1.
		for (int i = 0, j = i + 1; i < count - 1; i++, j = i + 1) {
			final Float xLeft = xArray.get(i), xRight = xArray.get(j);
			if (touchX > xLeft && touchX <= xRight) {
				return touchX <= (xLeft + xRight) / 2f ? i : j;
			}
		}
		return -1;
	}

	public float getMinuteRatio(int minute) {
		// Minutes divided by getStep()*60. With a step of 1, 90 minutes gives 1.5.
		return minute * 1.0f / (MarketDrawUtils.getStep() * 60);
	}

	@Override
	public float getValueAtTouch(int width) {
		final float touchX = callback.getTouchX() - plotRect.left;
		float deltaY = 0;
		final List yArray;
		int index;
		if (isSplitLayout()) {
			// In the strip the value is read from xPositions. In the main area it comes from
			// yPositions and axisWidth is added to it.
			if (touchX <= axisWidth) {
				index = findNearestIndex(touchX);
				yArray = xPositions;
			} else {
				final float startX = touchX - axisWidth;
				final float delta = getItemSpacing(width - axisWidth);
				index = getIndexAt(startX, delta);
				deltaY = axisWidth;
				yArray = yPositions;
			}
		} else {
			final float startX = touchX;
			final float delta = getItemSpacing(width);
			index = getIndexAt(startX, delta);
			yArray = yPositions;
		}
		// Returns -1 when no index was found or no positions are stored, and otherwise clamps the
		// index to the list.
		if (index < 0 || yArray.isEmpty())
			return -1;
		return deltaY + (Float) yArray.get(Math.min(index, yArray.size() - 1));
	}

	@Override
	public void onBindEntries(List<DdeRankItem> list) {
		// Resizes the entries to the last day's point count, the same value getLastPointCount
		// gives.
		int lastPointCount = 0;
		if (annotations != null && !annotations.isEmpty()) {
			final MflowRankData last = annotations.get(annotations.size() - 1);
			lastPointCount = last.points != null ? last.points.length : 0;
		}
		super.resizeEntries(list, lastPointCount);
	}

	@Override
	public boolean setParentChart(StockQuote quote) {
		// A null quote or a change of category drops the time ranges so they are fetched again.
		if (quote != null) {
			final StockInfo2 info = this.parentChart;
			if (info != null && info.category != quote.category)
				timeRanges = null;
		} else {
			timeRanges = null;
		}
		// Reloads only once onBindMarkersAt has set dayCount. Before that, onBindMarkersAt does
		// the load itself.
		if (dayCount > 0 && quote != null)
			loadTimeRanges(quote.marketId, quote.code, quote.category, dayCount, 0);
		return super.setParentChart(quote);
	}

	public AbstractChartRenderer.DataItem getSecondaryItem(int x) {
		return null;
	}

	@Override
	public AbstractChartRenderer.DataItem getItemInfo(int x) {
		// In the split layout a touch in the strip uses getSecondaryItem, which is null here
		// unless overridden. Main-area x values are shifted left by axisWidth.
		if (isSplitLayout()) {
			final float touchX = callback.getTouchX() - plotRect.left;
			if (touchX <= axisWidth) {
				return getSecondaryItem(axisWidth);
			} else {
				return createItemInfo(x - axisWidth);
			}
		} else {
			return createItemInfo(x);
		}
	}

	boolean isSplitLayout() {
		// Bit 0x8000 turns on the split layout. Both subclasses in this package pass flags 0, so
		// for them every bit test here is false.
		return (flags & 0x8000L) == 0x8000L;
	}

	public boolean isFlag2Set() {
		return (flags & 2L) == 2L;
	}

	boolean isFlag36Set() {
		return (flags & 0x1000000000L) == 0x1000000000L;
	}

	public boolean isFlag0Set() {
		return (flags & 1L) == 1L;
	}

	boolean isFlag2Bit4Set() {
		return (flags & 4L) == 4L;
	}

	boolean isFlag18Set() {
		return (flags & 0x40000L) == 0x40000L;
	}

	boolean isFlag8Set() {
		return (flags & 0x100L) == 0x100L;
	}

	public void toggleCompactMode() {
		// axisWidth is recomputed at once so the next hit test and layout use the new width.
		compactMode = !compactMode;
		initAxisWidth();
	}

	@Override
	public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {
		// The strip overlay is drawn only when the chart is touchable and the touch lies inside
		// the strip. Otherwise the main overlay gets the width left after the strip.
		if (isSplitLayout() && callback.isTouchable()) {
			final float touchX = callback.getTouchX() - plotRect.left;
			if (touchX <= axisWidth)
				drawOverlay2(canvas, paint, axisWidth, height);
			else
				onDrawMain(canvas, paint, width - axisWidth, height);
		} else {
			onDrawMain(canvas, paint, width, height);
		}
	}

	@Override
	public void onBindMarkersAt(int dayCount, List<MflowRankData> annotations) {
		// Trimming before storing makes getLastPointCount and onBindEntries see the trimmed last
		// day.
		trimTrailingPoints(dayCount, annotations);
		this.dayCount = dayCount;
		this.annotations = annotations;
		// Without a parent chart the ranges are loaded later by setParentChart.
		if (this.parentChart == null)
			return;
		loadTimeRanges(this.parentChart.marketId, this.parentChart.code, this.parentChart.category, dayCount, 0);
	}

	@Override
	public void drawLayers(Canvas canvas, Paint paint, int width, int height) {
		if (isSplitLayout()) {
			// The strip background is painted at the origin, then the canvas is shifted so
			// onDrawBase draws from x 0. restoreToCount removes the shift before the action button
			// is drawn.
			drawBackground(canvas, paint, axisWidth, height);
			final int saveCount = canvas.save();
			canvas.translate(axisWidth, 0);
			onDrawBase(canvas, paint, width - axisWidth, height);
			canvas.restoreToCount(saveCount);
		} else {
			onDrawBase(canvas, paint, width, height);
		}
		if (isHeaderEnabled())
			drawActionButton(canvas, paint);
	}

	// 分时，多日画竖线
	protected void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
		if (timeRanges == null)
			return;
		paint.setColor(theme.getGridLineColor(context));
		paint.setStrokeWidth(1);
		float x = 0;
		// Multi-day mode draws a line at each day boundary except the left edge. With width 300
		// and 3 days, lines fall at 100 and 200.
		if (dayCount > 1) {
			float deltaX = width * 1.f / dayCount;
			for (int day = 0; day < dayCount; day++) {
				if (day > 0)
					canvas.drawLine(x, 0, x, height, paint);
				x += deltaX;
			}
		} else {
			float deltaX = getItemSpacing(width);
			// Single-day mode visits sessions+1 boundaries, draws only the inner ones, and moves x
			// by each session's length times the spacing. With two 120-minute sessions and spacing
			// 2, one line falls at 240, and the split layout skips that first inner line.
			for (int i = 0, l = timeRanges.length + 1; i < l; i++) {
				if (i > 0 && i < l - 1) {
					boolean noLine;
					if (isSplitLayout()) {
						if (i == 1)
							noLine = true;
						else
							noLine = false;
					} else {
						noLine = false;
					}
					if (!noLine)
						canvas.drawLine(x, 0, x, height, paint);
				}
				if (i < timeRanges.length) {
					float num = timeRanges[i][1] - timeRanges[i][0];
					x += num * deltaX;
				}
			}
		}
	}

}
