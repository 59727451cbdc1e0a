/*
 * Builds and draws the main intraday price panel. Minute points from one or more days are
 * flattened into PriceItem rows, and the price range is made symmetric around the previous close,
 * so the middle grid line sits at that close. setMinuteData fills dataList, maxValue, minValue and
 * the up/down ratios, and also feeds the optional overlay in indicators, whose own range widens
 * the panel's range. setMaskMinuteData fills a separate series with its own range. onDrawText
 * draws the title, axis labels and time labels, then onDrawView draws grid, average line, price
 * line with gradient, overlay and mask line in that order, so later layers sit on top.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Build;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.overlay.signal.EmaTrendOverlay;
import com.velrodor.sdk.marketui.overlay.signal.SignalMarkerOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 走势主图，包括均线，分时线，信号指标线
 */
public final class MinutePriceChart extends BaseMinuteChart<MinutePriceChart.PriceItem> {
    /**
     * Holds at most one overlay, chosen in initIndicators; every data call and draw pass is
     * forwarded to each entry.
     */
    private final ArrayList<ChartBase> indicators = new ArrayList<>();
    /**
     * Relative distance of maxValue and minValue from the previous close, e.g. 0.06 and -0.06 for
     * a close of 10 and a range of 9.4 to 10.6; both are left unchanged when the previous close is
     * 0.
     */
    private double upRatio;
    private double downRatio;

    /**
     * Second series set through setMaskMinuteData and drawn by drawMaskLine against maskMax and
     * maskMin rather than against the main range.
     */
    private List<PriceItem> maskData = new ArrayList<>();
    private double maskMax;
    private double maskMin;

    public MinutePriceChart(Context context, IndexPainter.IndexHost host, int flag) {
        super(context, host, flag);
        initIndicators();
    }

    /**
     * Flag 4 is checked before flag 256, so when both are set only the EmaTrendOverlay is created,
     * and with neither the list stays empty. Clearing first keeps a repeated call from stacking
     * overlays.
     */
    private void initIndicators() {
        indicators.clear();
        if (isFlag4Set()) {
            indicators.add(new EmaTrendOverlay(context, this));
        } else if (isFlag256Set()) {
            indicators.add(new SignalMarkerOverlay(context, this));
        }
    }

    /**
     * Passes the argument on to each overlay only while isDataLocked() reports true; otherwise the
     * call does nothing.
     */
    @Override
    public void lockDataIfNecessary(int extra) {
        if (isDataLocked()) {
            for (ChartBase base : indicators) {
                base.lockDataIfNecessary(extra);
            }
        }
    }

    /**
     * super runs first so inherited state is set before labels and data are rebuilt. buildData
     * also feeds the overlays, so their range is already merged into max and min when these are
     * stored.
     */
    @Override
    public void setMinuteData(int dayCount, List<MinuteData> mdata) {
        super.setMinuteData(dayCount, mdata);
        buildTimeLabels(mdata);
        Object[] objs = buildData(dayCount, mdata, true);
        @SuppressWarnings("unchecked")
        List<PriceItem> dlist = (List) objs[0];
        double max = (double) objs[1];
        double min = (double) objs[2];
        double preClose = (double) objs[3];
        dataList.clear();
        dataList.addAll(dlist);
        maxValue = max;
        minValue = min;
        // Skipped when there is no previous close, which avoids a division by zero.
        if (preClose != 0) {
            upRatio = (max - preClose) / preClose;
            downRatio = (min - preClose) / preClose;
        }
    }

    /**
     * Built with calcIndicators false, so the overlays and their range are untouched. It passes
     * the dayCount field left by the last main data call and ignores the previous close returned
     * in slot 3.
     */
    @Override
    public void setMaskMinuteData(List<MinuteData> mdata) {
        Object[] objs = buildData(dayCount, mdata, false);
        @SuppressWarnings("unchecked")
        List<PriceItem> dlist = (List) objs[0];
        double max = (double) objs[1];
        double min = (double) objs[2];
        maskData.clear();
        maskData.addAll(dlist);
        maskMax = max;
        maskMin = min;
    }

    /**
     * Returns {items, max, min, preClose}, with preClose taken from the last day that has points.
     * The range covers every price, every nonzero average price when flag 2 is set and, with
     * calcIndicators, each overlay's ValueRange. It is then mirrored around preClose: with
     * preClose 10, max 10.6 and min 9.8, the larger gap of 0.6 gives 9.4 to 10.6.
     */
    private Object[] buildData(int dayCount, List<MinuteData> mdata, boolean calcIndicators) {
        List<PriceItem> dlist = new ArrayList<>();
        double javaMax = -Double.MAX_VALUE, javaMin = Double.MAX_VALUE;
        double preClose = 0;
        if (mdata != null) {
            for (MinuteData mda : mdata) {
                // Days without points add no items and do not change preClose.
                if (mda.points == null) {
                    continue;
                }
                preClose = mda.preClose;
                // Marks the first point of each day so the line drawers break the line at day
                // boundaries.
                boolean isFirst = true;
                for (MinuteData.MinutePoint p : mda.points) {
                    PriceItem item = new PriceItem();
                    item.isFirst = isFirst;
                    item.time = mda.count;
                    item.dealCount = p.time;
                    item.isRise = p.isAuction;
                    item.volume = p.volume;
                    item.tradeAmount = p.amount;
                    item.price = p.price;
                    item.avgPrice = p.avgPrice;
                    item.preClose = preClose;
                    dlist.add(item);

                    javaMax = Math.max(javaMax, p.price);
                    javaMin = Math.min(javaMin, p.price);
                    if (isFlag2Set() && p.avgPrice != 0) {
                        javaMax = Math.max(javaMax, p.avgPrice);
                        javaMin = Math.min(javaMin, p.avgPrice);
                    }

                    isFirst = false;
                }
            }
        }
        // Overlays must get their minute data and the lock call before computeMaxMin is asked for
        // their range; a null range leaves the price range as it is.
        if (calcIndicators) {
            for (ChartBase base : indicators) {
                base.setMinuteData(dayCount, mdata);
            }
            lockDataIfNecessary(30);
            for (ChartBase base : indicators) {
                ChartBase.ValueRange range = base.computeMaxMin();
                if (range != null) {
                    javaMax = Math.max(javaMax, range.max);
                    javaMin = Math.min(javaMin, range.min);
                }
            }
        }
        // No point and no overlay range was seen, so the range collapses to the previous close and
        // is widened below.
        if (javaMax == -Double.MAX_VALUE || javaMin == Double.MAX_VALUE) {
            javaMax = preClose;
            javaMin = preClose;
        }
        double difference = Math.max(Math.abs(javaMax - preClose), Math.abs(preClose - javaMin));
        javaMax = preClose + difference;
        javaMin = preClose - difference;

        // A flat range, equal within host.getPrecise(), would give a zero price span, so it is
        // forced to about 0.05 on each side of the close. Empty input with preClose 0 therefore
        // ends as roughly -0.05 to 0.05.
        if (DoubleUtil.equals(javaMax, javaMin, host.getPrecise())) {
            javaMax = preClose + 0.05f;
            javaMin = preClose - 0.05f;
        }
        return new Object[]{dlist, javaMax, javaMin, preClose};
    }

    /**
     * Overlays get the snapshots only when the inherited handling accepts the index and data; a
     * false result from super is returned without touching them.
     */
    @Override
    public boolean setIndexData(int index, List<QuoteSnapshot> data) {
        if (!super.setIndexData(index, data)) {
            return false;
        }
        for (ChartBase base : indicators) {
            base.setIndexData(data);
        }
        return true;
    }

    /**
     * Builds the crosshair point for x, filling the fields not tied to an item even when no item
     * is found. Which PointData fields receive volume and tradeAmount depends on item.isRise.
     */
    @Override
    public IndexPainter.PointData getLongClickItemData(int x) {
        final PriceItem item = getCurrentData(dataList, x);
        IndexPainter.PointData pointData = new IndexPainter.PointData(false);
        pointData.tradeCount = dayCount;
        pointData.sequence = marketData != null ? marketData.sequence : 0;
        pointData.index = host.getPrecise();
        if (item != null) {
            pointData.groupId = item.time;
            pointData.precision = item.dealCount;
            pointData.suspended = item.isRise;
            pointData.open = item.preClose;
            if (item.isRise) {
                pointData.amount = item.volume;
                pointData.low = item.tradeAmount;
            } else {
                pointData.volume = item.volume;
                pointData.high = item.tradeAmount;
            }
            pointData.close = item.price;
            pointData.average = item.avgPrice;
        }
        return pointData;
    }

    /**
     * Follows the same precedence as initIndicators, flag 4 before flag 256, and returns 1 when
     * neither is set.
     */
    @Override
    public int getIndexId() {
        if (isFlag4Set()) {
            return 2;
        } else if (isFlag256Set()) {
            return 7;
        }
        return 1;
    }

    @Override
    public boolean isMainGraph() {
        return true;
    }

    /**
     * Maps y linearly from maxValue at the top to minValue at h; with a range of 9.4 to 10.6, h
     * 200 and y 50, it gives 10.6 - 50 × 1.2 / 200 = 10.3.
     */
    @Override
    public String getCrossYText(float y, int h) {
        final double max = maxValue - (y * (maxValue - minValue)) / h;
        return FormatUtil.toString(max, host.getPrecise());
    }

    @Override
    public boolean isDrawTimeRect() {
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int w, int h) {
        drawHeaderTitle(canvas, paint, w);
        drawAxisLabels(canvas, paint, w, h);
        drawTimeLabels(canvas, paint, w);
    }

    /**
     * The call order sets the layering: the mask line is drawn last and so sits above the price
     * line and the overlay.
     */
    @Override
    public void onDrawView(Canvas canvas, Paint paint, int w, int h) {
        float chartWidth = getItemWidth(w);
        double yunit = getUnitHeight(h);
        drawAxisLines(canvas, paint, w, h);
        drawGridLines(canvas, paint, w, h);
        if (isFlag2Set()) {
            drawAvgPriceLine(canvas, paint, chartWidth, yunit);
        }
        if (isFlag1Set()) {
            drawNowPriceLine(canvas, paint, chartWidth, yunit, h);
        }
        for (ChartBase base : indicators) {
            base.drawView(canvas, paint, chartWidth, yunit, w, h);
        }
        drawMaskLine(canvas, paint, chartWidth, h);
    }

    /**
     * With several days, each label is centred in a column of w / dayCount using the first label's
     * width; with one day, only the first and last labels are drawn, at the left and right edges.
     * baseY centres the text vertically in axisRect, measured from chartRect.top, and a border
     * line is then drawn along the axis bottom.
     */
    private void drawTimeLabels(Canvas canvas, Paint paint, int w) {
        if (timeLabels.isEmpty()) {
            return;
        }
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));

        final String startLabel = timeLabels.get(0);
        final int startLabelSize = startLabel.length();
        paint.getTextBounds(startLabel, 0, startLabelSize, DrawCache.tempRect);
        final float baseY = axisRect.top - chartRect.top
                + (axisRect.height() + DrawCache.tempRect.height()) / 2f;
        float left = 0f;
        if (dayCount > 1) {
            float itemWidth = (float) w / dayCount;
            final float padding = (itemWidth - DrawCache.tempRect.width()) / 2f;
            for (String label : timeLabels) {
                canvas.drawText(label, left + padding, baseY, paint);
                left += itemWidth;
            }
        } else {
            final String endLabel = timeLabels.get(timeLabels.size() - 1);
            canvas.drawText(startLabel, 0f, baseY, paint);
            canvas.drawText(endLabel, w - DrawCache.tempRect.width() - 2, baseY, paint);
        }

        paint.setColor(theme.getBorderColor(context));
        paint.setStrokeWidth(1);
        canvas.drawLine(axisRect.left, axisRect.bottom - chartRect.top, axisRect.right, axisRect.bottom - chartRect.top, paint);
    }

    /**
     * The first overlay that returns title info supplies the titles and colors. Otherwise the
     * title shows the current price, plus the average price when flag 2 is set, with "--" when the
     * current index is negative.
     */
    private void drawHeaderTitle(Canvas canvas, Paint paint, int w) {
        final int curIndex = getCurrentIndex(dataList, w);
        PriceItem curItem = null;
        ChartBase.TitleInfo info = null;
        for (ChartBase base : indicators) {
            info = base.getTitleInfo(curIndex, host.getPrecise());
            if (info != null) {
                break;
            }
        }

        String[] titles;
        int[] colors;
        if (info == null) {
            if (curIndex >= 0) {
                curItem = dataList.get(curIndex);
            }
            if (isFlag2Set()) {
                titles = new String[2];
                titles[0] = context.getString(R.string.up_marketui_sdk_now_price_title, curItem == null ? "--" : FormatUtil.toString(curItem.price, host.getPrecise()));
                titles[1] = context.getString(R.string.up_marketui_sdk_avg_price_title, curItem == null ? "--" : FormatUtil.toString(curItem.avgPrice, host.getPrecise()));
                colors = new int[2];
                colors[0] = theme.getNowPriceLineColor(context);
                colors[1] = theme.getAvgPriceLineColor(context);
            } else {
                titles = new String[1];
                titles[0] = context.getString(R.string.up_marketui_sdk_now_price_title, curItem == null ? "--" : FormatUtil.toString(curItem.price, host.getPrecise()));
                colors = new int[1];
                colors[0] = theme.getNowPriceLineColor(context);
            }
        } else {
            titles = info.texts;
            colors = info.colors;
        }
        super.drawTitle(canvas, paint, titles, colors);
    }

    /**
     * Only i == 1 draws, giving one horizontal line at h / 2, which is the previous close because
     * the range is symmetric around it.
     */
    private void drawGridLines(Canvas canvas, Paint paint, int w, int h) {
        final float row = h / 2f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3; i++) {
            float y = row * i;
            if (i > 0 && i < 2) {
                canvas.drawLine(0, y, w, y, paint);
            }
        }
    }

    /**
     * The maximum and up ratio are drawn at the top in the rise color, and the minimum and down
     * ratio at the bottom in the fall color. Both right-side labels are placed using the measured
     * width of the up label.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int w, int h) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        final String upLabel = FormatUtil.toStringWithPercent(upRatio, true);
        final String downLabel = FormatUtil.toStringWithPercent(downRatio, true);
        paint.getTextBounds(upLabel, 0, upLabel.length(), DrawCache.tempRect);
        final int textMargin = TrendStyle.getBaseTextMargin(context);

        paint.setColor(theme.getRiseColor(context));
        final String maxLabel = FormatUtil.toString(maxValue, host.getPrecise());
        canvas.drawText(maxLabel, textMargin, DrawCache.tempRect.height() + textMargin, paint);
        canvas.drawText(upLabel, w - DrawCache.tempRect.width() - textMargin, DrawCache.tempRect.height() + textMargin, paint);
        paint.setColor(theme.getFallColor(context));
        final String minLabel = FormatUtil.toString(minValue, host.getPrecise());
        canvas.drawText(minLabel, textMargin, 2f * (h / 2f) - textMargin, paint);
        canvas.drawText(downLabel, w - DrawCache.tempRect.width() - textMargin, 2f * (h / 2f) - textMargin, paint);
    }

    /**
     * Points are spaced chartWidth apart, with y scaled by yunit down from maxValue. The line
     * restarts at each day's first item, so no segment joins two days.
     */
    private void drawAvgPriceLine(Canvas canvas, Paint paint, float chartWidth, double yunit) {
        PointF prev = new PointF();

        boolean drawPrev = false;
        float x = 0;

        paint.setColor(theme.getAvgPriceLineColor(context));
        paint.setStrokeWidth(3);

        final int count = dataList.size();
        for (int i = 0; i < count; i++) {
            PriceItem item = dataList.get(i);
            if (item.isFirst) {
                drawPrev = false;
            }

            // A zero average counts as absent: x still advances but no point is recorded, so no
            // segment bridges the gap.
            if (item.avgPrice != 0) {
                float y = (float) ((maxValue - item.avgPrice) * yunit);
                if (drawPrev) {
                    canvas.drawLine(prev.x, prev.y, x, y, paint);
                }
                prev.set(x, y);
                drawPrev = true;
            }
            x += chartWidth;
        }
    }

    /**
     * Draws one segment per item except at a day's first item, and records each item's x in
     * itemCenters, which is cleared first so positions match the current dataList. The gradient
     * path runs from the bottom at the first x through every price point, including across days,
     * down to the bottom at the last x. Its gradient spans from the highest point (smallest y)
     * down to h.
     */
    private void drawNowPriceLine(Canvas canvas, Paint paint, float chartWidth, double yunit, int h) {
        Path shaderPath = new Path();
        PointF prev = new PointF();
        float x = 0;
        float minTempY = Float.MAX_VALUE;

        paint.setColor(theme.getNowPriceLineColor(context));
        paint.setStrokeWidth(2);

        itemCenters.clear();

        final int count = dataList.size();
        for (int i = 0; i < count; i++) {
            PriceItem item = dataList.get(i);
            float y = (float) ((maxValue - item.price) * yunit);
            minTempY = Math.min(minTempY, y);
            if (!item.isFirst) {
                canvas.drawLine(prev.x, prev.y, x, y, paint);
            }
            prev.set(x, y);
            itemCenters.add(x);
            if (i == 0) {
                shaderPath.moveTo(x, h);
            }
            shaderPath.lineTo(x, y);
            if (i == count - 1) {
                shaderPath.lineTo(x, h);
            }
            x += chartWidth;
        }
        shaderPath.close();
        // The gradient area is drawn only on KitKat and later. The shader is cleared afterwards so
        // the shared paint does not carry it into later draws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            paint.setShader(new LinearGradient(0, minTempY, 0, h, theme.getNowPriceShaderStartColor(context), theme.getNowPriceShaderEndColor(context), Shader.TileMode.MIRROR));
            canvas.drawPath(shaderPath, paint);
            paint.setShader(null);
        }
    }

    /**
     * Uses its own scale of h / (maskMax - maskMin), so the mask spans the panel height
     * independently of the main range; when that span is zero, yunit stays 0 and every point lands
     * at y 0. Zero prices are skipped, and the line restarts on each day's first item.
     */
    private void drawMaskLine(Canvas canvas, Paint paint, float chartWidth, int h) {
        double yunit = 0.0;
        double temp = maskMax - maskMin;
        if(temp != 0) {
            yunit = h / temp;
        }
        PointF prev = new PointF();

        boolean drawPrev = false;
        float x = 0;

        paint.setColor(theme.getMaskLineColor(context));
        paint.setStrokeWidth(3);

        final int count = maskData.size();
        for (int i = 0; i < count; i++) {
            PriceItem item = maskData.get(i);
            if (item.isFirst) {
                drawPrev = false;
            }

            if (item.price != 0) {
                float y = (float) ((maskMax - item.price) * yunit);
                if (drawPrev) {
                    canvas.drawLine(prev.x, prev.y, x, y, paint);
                }
                prev.set(x, y);
                drawPrev = true;
            }
            x += chartWidth;
        }
    }

    /**
     * One row per minute point, with values copied from MinutePoint as they are and preClose
     * repeated from the owning day.
     */
    final class PriceItem {
        boolean isFirst;

        int time;

        short dealCount;

        boolean isRise;
        /**
         * 成交量
         */
        long volume;
        /**
         * 成交额
         */
        double tradeAmount;
        /**
         * 现价
         */
        double price;
        /**
         * 均价
         */
        double avgPrice;

        double preClose;
    }
}
