/*
 * Draws a minute sub-chart for a configurable index id, handing calculation and drawing to an
 * IndexDataSource with key strings built from stock type and index id. Summary, detail, item info,
 * extras and stock data arrive through the onBind methods, and item info and extras are ignored
 * for other ids. onBindMarkersAt flattens the points into visibleData and builds one key per
 * point, date plus time for multi-day types and time otherwise, so results line up with the
 * points. onReset asks the source for the min and max over the visible count and pads them. The
 * base layer draws the series, and the overlay draws value labels and axis texts.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.market.index.IndexDataSource;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.sdk.indexui.drawer.UPIndexUIBaseDrawer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分时副图
 */
public class MinuteViceIndexDrawer extends AbstractIndexDrawer<MflowRankData.QuotePoint> {

	private int indexId;
	private IndexDataSource dataCache;
	private final Context context3;
	/**
	 * Supplies the rise, fall and axis text colours, and sizeProvider passes the first two to the
	 * index drawer as its palette.
	 */
	private final ChartDimens drawStyle = new ChartDimens();
	private UPIndexUIBaseDrawer.ColorPalette sizeProvider = new UPIndexUIBaseDrawer.ColorPalette() {
		@Override
		public int getFallColor(Context context) {
			return drawStyle.getFallColor(context);
		}

		@Override
		public int getRiseColor(Context context) {
			return drawStyle.getRiseColor(context);
		}
	};

	public MinuteViceIndexDrawer(Context context, Callback callback, int type, int stockType, int indexId) {
		super(context, callback, type, 0);
		this.indexId = indexId;
		context3 = context;
		// Price digits come from the chart type, and each stock type and index id pair gets its
		// own config, icon and data key strings.
		dataCache = new IndexDataSource(context, MarketDrawUtils.getPriceDigits(type));
		dataCache.setConfigKey("minute_vice_index_config_" + stockType + "_" + indexId);
		dataCache.setIconKey("minute_vice_index_icon_" + stockType + "_" + indexId);
		dataCache.setDataKey("minute_vice_index_data_" + stockType + "_" + indexId);
	}

	@Override
	public String formatYValue(float y, int height) {
		// Same linear mapping as the DDX drawer, with maxValue at y 0 and minValue at the height.
		final double diff = maxValue - minValue;
		final double value = maxValue - diff * y / height;
		return NumberFormatter.format(value, callback.getPrecise());
	}

	@Override
	public int getIndicatorId() {
		return indexId;
	}

	public void drawSeries(Canvas canvas, int width, int height, float deltaX, Paint paint) {
		if (visibleData.isEmpty())
			return;
		final int count = visibleData.size();
		final DrawContext params = new DrawContext(width, height);
		params.canvas = canvas;
		params.paint = paint;
		params.colorPalette = sizeProvider;
		params.maxValue = maxValue;
		params.minValue = minValue;
		// The scale comes from the height and the padded range, and the item width comes from the
		// single-day or multi-day spacing.
		params.scale = scaleValue(height);
		params.offset = getContentOffset(); // 一般是0
		params.itemWidth = deltaX;
		// Draws items 0 to count, which match the keys set in onBindMarkersAt.
		dataCache.draw(params, 0, count);
	}

	@Override
	public void onReset() {
		if (visibleData.isEmpty())
			return;
		final int count = visibleData.size();
		final double[] mm = dataCache.computeMaxMin(0, count);
		maxValue = mm[0];
		minValue = mm[1];
		// ±Double.MAX_VALUE bounds mean the source found no values, so the range falls back to 0.
		if (MathUtil.isEqual(maxValue, -Double.MAX_VALUE) || MathUtil.isEqual(minValue, Double.MAX_VALUE)) {
			maxValue = minValue = 0;
		}
		// Pads each end by 8% of the span, with at least 0.01. Max 10 and min 0 become 10.8 and
		// -0.8, and a flat 0 becomes ±0.01.
		float v = (float) Math.max((maxValue - minValue) * 0.08, 0.01);
		maxValue += v;
		minValue -= v;
	}

	@Override
	public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
		drawCachedValues(canvas, paint, width);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
		drawSeries(canvas, width, height, getItemSpacing(width), paint);
	}

	@Override
	public void onBindSummary(HashMap<String, Object> map) {
		dataCache.setSummary(map);
	}

	@Override
	public void onBindDetail(HashMap<String, Object> map) {
		dataCache.setDetail(map);
	}

	@Override
	public void onBindItemInfo(int id, IndexData data) {
		// Data for other indicator ids is ignored.
		if (id != getIndicatorId()) {
			return;
		}
		dataCache.setIndexData(data);
	}

	@Override
	public void onBindExtras(int id, SparseArray<IndexExtraData> extras) {
		if (id != getIndicatorId()) {
			return;
		}
		dataCache.setExtraData(extras);
	}

	@Override
	public boolean onBindIndicatorData(int indicatorId, List<StockData> list) {
		if (!super.onBindIndicatorData(indicatorId, list))
			return false;
		// Stock data is fed and the range recomputed only when the parent accepts the indicator id.
		dataCache.setStockData(list);
		onReset();
		return true;
	}

	@Override
	public void onBindMarkersAt(int dayCount, List<MflowRankData> annotations) {
		super.onBindMarkersAt(dayCount, annotations);
		if (annotations == null)
			return;
		visibleData.clear();
		for (final MflowRankData rankData : annotations) {
			if (rankData == null)
				continue;
			if (rankData.points == null)
				continue;
			for (final MflowRankData.QuotePoint item : rankData.points) {
				if (item != null)
					visibleData.add(item);
			}
		}
		// Keys follow the order of visibleData, so key i belongs to point i.
		final List<Long> cacheKeys = new ArrayList<>();
		for (final MflowRankData.QuotePoint i : visibleData) {
			if (i == null)
				continue;
			// Multi-day types pack date and time together because the same minute time appears on
			// every day.
			if (MarketTypeUtils.isMultiDayType(getType()))
				cacheKeys.add(MarketDrawUtils.packLongKey(i.date, i.time));
			else
				cacheKeys.add(i.time * 1L);
		}
		dataCache.setKeys(cacheKeys);
		onReset();
	}

	private void drawCachedValues(Canvas canvas, Paint paint, int width) {
		String[] labels = null;
		int[] colors = null;
		final MflowRankData.QuotePoint item = getItemAt(visibleData, width);
		// When the cross or header is on and the touched point is among the last five, labels stay
		// null and drawTextLines gets nulls.
		if (item != null && (isCrossEnabled() || isHeaderEnabled()) && visibleData.indexOf(item) >= visibleData.size() - 5) {
			// 不显示
		} else if (item != null) {
			final long itemKey;
			if (MarketTypeUtils.isMultiDayType(getType()))
				itemKey = MarketDrawUtils.packLongKey(item.date, item.time);
			else
				itemKey = item.time * 1L;
			// A key with no result also leaves the labels null.
			final IndexDataSource.IndexResult itemValues = dataCache.getResult(itemKey);
			if (itemValues != null) {
				labels = itemValues.labels;
				colors = itemValues.colors;
			}
		}
		super.drawTextLines(canvas, paint, labels, colors);
	}

	private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
		paint.setTextSize(ChartDimens.getTextSize(context3));
		paint.setColor(drawStyle.getViceAxisTextColor(context3));
		final Rect rect = SharedDrawing.sharedRect;
		paint.getTextBounds("0", 0, 1, rect);
		final int dp2_5 = ChartDimens.getTextPadding(context3);
		final StockInfo2 stockInfo2 = parentChart;
		// Uses a precision of 2 when no parent chart is set.
		final int precision = stockInfo2 == null ? 2 : stockInfo2.precision;

		final double max = maxValue;
		final String maxText;
		// Values strictly between -10000 and 10000 are printed as plain digits, and larger ones
		// are formatted with a unit.
		if (max > -10000 && max < 10000)
			maxText = NumberFormatter.format(max, precision);
		else
			maxText = NumberFormatter.formatWithUnit(max, precision);
		canvas.drawText(maxText, dp2_5, dp2_5 + rect.height(), paint);

		final double min = minValue;
		final String minText;
		if (min > -10000 && min < 10000)
			minText = NumberFormatter.format(min, precision);
		else
			minText = NumberFormatter.formatWithUnit(min, precision);
		canvas.drawText(minText, dp2_5, height - dp2_5, paint);
	}

}
