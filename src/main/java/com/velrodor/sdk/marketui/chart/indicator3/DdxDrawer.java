/*
 * Computes a DDX value per minute from the net big and huge order amounts as a percentage of the
 * quote's total amount, plus an average of up to five values, keyed by point time. setParentChart
 * stores a changed total amount and resizes the entries again, onBindEntries rebuilds the values,
 * and onReset derives the range over visibleData. onBindMarkersAt flattens every day's points into
 * visibleData. The base layer draws bars signed around zero with an average line, and the overlay
 * draws the legend and range labels.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DDX指标
 */
public final class DdxDrawer extends AbstractIndexDrawer<MflowRankData.QuotePoint> {
	/**
	 * Stays 0 until a quote arrives, and onBindEntries skips the calculation while it is 0 so
	 * nothing divides by zero.
	 */
	private double totalAmount = 0;
	/**
	 * Keyed by point time, and points without an entry are skipped in the range and in drawing.
	 */
	private SparseArray<DdxValue> ddxValues = new SparseArray<>();

	public DdxDrawer(Context context, AbstractChartRenderer.Callback callback, int type) {
		super(context, callback, type, 0);
	}

	@Override
	public String formatYValue(float y, int height) {
		// Maps pixel y linearly from maxValue at the top to minValue at the bottom. With max 2,
		// min -2, height 100 and y 25, the value is 1.
		final double diff = maxValue - minValue;
		final double value = maxValue - diff * y / height;
		return NumberFormatter.format(value, callback.getPrecise());
	}

	@Override
	public int getIndicatorId() {
		return 2008;
	}

	@Override
	public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
		drawDdxLegend(canvas, paint, dataList, width);
		drawPriceLabels(canvas, paint, height);
	}

	@Override
	public void onReset() {
		// Starting both bounds at 0 keeps zero inside the range. Values from 1 to 3 give min 0 and
		// max 3.
		maxValue = minValue = 0;
		for (int index = 0; index < visibleData.size(); index++) {
			final MflowRankData.QuotePoint item = visibleData.get(index);
			if (item == null)
				continue;
			final DdxValue itemValues = ddxValues.get(item.time);
			if (itemValues == null)
				continue;
			maxValue = MathUtil.max(maxValue, itemValues.ddxValue, itemValues.average);
			minValue = MathUtil.min(minValue, itemValues.ddxValue, itemValues.average);
		}
	}

	@Override
	public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
		drawDdxLegend(canvas, paint, visibleData, width);
		drawPriceLabels(canvas, paint, height);
	}

	@Override
	public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
		final float deltaX = getItemSpacing(width);
		final double deltaY = scaleValue(height);
		drawGridLines(canvas, paint, width, height);
		drawDdxBars(canvas, paint, deltaX, deltaY);
	}

	@Override
	public void onBindEntries(List<DdeRankItem> items) {
		super.onBindEntries(items);
		// With no items or no total amount, the previous ddxValues are kept after the base resize.
		if (items == null || totalAmount == 0)
			return;
		ddxValues.clear();
		final List<Double> list = new ArrayList<>();
		for (final DdeRankItem i : items) {
			final MflowTrendItem t = i.trend;
			if (t == null)
				continue;
			// Net (huge+big buy − huge+big sell)×100/totalAmount. A net of 500 against a total of
			// 10000 gives 5.
			final double ddx = (t.hugeBuy + t.bigBuy - t.hugeSell - t.bigSell) * 100.0 / totalAmount;
			list.add(ddx);
			// Averages the last five values at most; items without a trend are skipped and never
			// enter the list.
			final double ddx5 = ArrayUtil.average(list, 5);
			// A duplicate time overwrites the earlier entry.
			ddxValues.put(i.time, new DdxValue(ddx, ddx5));
		}
		onReset();
	}

	@Override
	public boolean setParentChart(StockQuote quote) {
		super.setParentChart(quote);
		// Returns true only when the total amount changed, after the current entries are applied
		// again with the new total.
		if (quote != null && !MathUtil.isEqual(quote.totalAmount, totalAmount)) {
			totalAmount = quote.totalAmount;
			resizeEntries(entries, getLastPointCount());
			return true;
		}
		return false;
	}

	@Override
	public void onBindMarkersAt(int dayCount, List<MflowRankData> annotations) {
		super.onBindMarkersAt(dayCount, annotations);
		// Points from every non-empty day are appended in order, so bar index i counts across all
		// days.
		visibleData.clear();
		if (annotations != null) {
			for (final MflowRankData rankData : annotations) {
				if (rankData == null)
					continue;
				if (rankData.points == null || rankData.points.length <= 0)
					continue;
				visibleData.addAll(Arrays.asList(rankData.points));
			}
		}
		clearValues(30);
	}

	private void drawDdxLegend(Canvas canvas, Paint paint, List<MflowRankData.QuotePoint> list, int width) {
		// Shows "--" for both lines when nothing is under the touch or the point has no DDX entry.
		final MflowRankData.QuotePoint item = getItemAt(list, width);
		final DdxValue itemValues = item == null ? null : ddxValues.get(item.time);
		final String[] labels = {
				"DDX:" + (itemValues == null ? "--" : NumberFormatter.format(itemValues.ddxValue, callback.getPrecise())),
				context.getString(ChartStrings.ddx_average_label, itemValues == null ? "--" : NumberFormatter.format(itemValues.average, callback.getPrecise()))
		};
		final int[] colors = {theme.getDdxColor(context), theme.getDdxAverageColor(context)};
		super.drawTextLines(canvas, paint, labels, colors);
	}

	private void drawDdxBars(Canvas canvas, Paint paint, float deltaX, double deltaY) {
		// onReset keeps minValue ≤ 0, so yBase is 0 and y0 is the pixel row of zero when deltaY
		// converts values to pixels.
		final double yBase = Math.max(minValue, 0);
		final float y0 = (float) ((maxValue - yBase) * deltaY);
		final PointF lastPoint = new PointF();
		boolean first = true;
		paint.setStrokeWidth(3);
		for (int i = 0; i < visibleData.size(); i++) {
			final MflowRankData.QuotePoint item = visibleData.get(i);
			if (item == null)
				continue;
			final DdxValue itemValues = ddxValues.get(item.time);
			if (itemValues == null)
				continue;
			final double value = itemValues.ddxValue;
			final double avg = itemValues.average;
			final float yAvg = (float) (avg * deltaY);
			// x uses the index in visibleData, so skipped points leave a gap instead of shifting
			// later bars.
			final float x = i * deltaX;
			paint.setColor(QuoteUtils.getColorForValue(context, value));
			final float y = (float) (value * deltaY);
			// Bars rise from the zero row for positive values and drop below it for negative ones,
			// coloured by sign.
			canvas.drawLine(x, y0, x, y0 - y, paint);
			// The average line starts at the second drawn point and joins each point to the
			// previous drawn one.
			if (first) {
				first = false;
			} else {
				paint.setColor(theme.getDdxAverageColor(context));
				canvas.drawLine(lastPoint.x, lastPoint.y, x, y0 - yAvg, paint);
			}
			lastPoint.set(x, y0 - yAvg);
		}
	}

	private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
		paint.setTextSize(ChartDimens.getTextSize(context));
		paint.setColor(theme.getLabelTextColor(context));
		final Rect rect = SharedDrawing.sharedRect;
		// The height of "0" places the max label just below the top padding.
		paint.getTextBounds("0", 0, 1, rect);
		final int dp2_5 = ChartDimens.getTextPadding(context);

		final String maxText = NumberFormatter.format(maxValue, callback.getPrecise());
		canvas.drawText(maxText, dp2_5, dp2_5 + rect.height(), paint);

		final String minText = NumberFormatter.format(minValue, callback.getPrecise());
		canvas.drawText(minText, dp2_5, height - dp2_5, paint);
	}


	/**
	 * Holds one time's DDX value and its running average.
	 */
	final class DdxValue {
		double ddxValue, average;

		DdxValue(double ddxValue, double average) {
			this.ddxValue = ddxValue;
			this.average = average;
		}
	}

}
