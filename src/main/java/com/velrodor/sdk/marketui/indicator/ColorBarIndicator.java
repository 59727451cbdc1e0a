/*
 * Draws a stacked chart from per-item QuoteSnapshot metrics: gwx and dwx points, yellowLight,
 * redLight and greenLight bars, a qs/qsdx line, dxBuy and dxSell circles, and layered var1 bars.
 * setKLineData fills dataList from the bars, and setIndexData fills indexDataMap from the
 * snapshots. Each of them calls notifyDisplayIndexChanged, which computes the range only once both
 * are present. onDrawView and onDrawText then read both structures through the shared key, so an
 * item without a matching snapshot is left blank.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.List;

/**
 * dataList holds each KLine's date, which is used as a key into indexDataMap, keyed by the
 * snapshot's marketType.
 */
public class ColorBarIndicator extends BaseIndicator<Integer> {
    /**
     * A later snapshot with the same marketType replaces an earlier one, because put overwrites
     * the key.
     */
    private final SparseArray<QuoteSnapshot> indexDataMap = new SparseArray<>();

    private int gdwxColor = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_gdwx_color);
    private int hdddColor = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_hddd_color);
    private int hdkzColor = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_hdkz_color);
    private int ldkdColor = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_ldkd_color);
    private int qsUpColor = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_qs_up_color);
    private int qsDownColor = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_qs_down_color);
    private int dxmrColor = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_dxmr_color);
    private int dxmcColor = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_dxmc_color);
    private int varUp1Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_up_1_color);
    private int varDown1Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_down_1_color);
    private int varUp2Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_up_2_color);
    private int varDown2Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_down_2_color);
    private int varUp3Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_up_3_color);
    private int varDown3Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_down_3_color);
    private int varUp4Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_up_4_color);
    private int varDown4Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_down_4_color);
    private int varUp5Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_up_5_color);
    private int varDown5Color = context.getResources().getColor(R.color.up_marketui_sdk_cpxhd_var_down_5_color);

    public ColorBarIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> klineList) {
        super.setKLineData(kLineType, klineList);
        // A null list returns before dataList is cleared, so the previous keys stay in place even
        // though the superclass has already stored the null list.
        if (klineList == null) {
            return;
        }

        dataList.clear();
        for (KLine kLine : klineList) {
            dataList.add(kLine.date);
        }

        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int index, List<QuoteSnapshot> quoteList) {
        // The snapshots are used only when the superclass accepts them. A false result leaves the
        // map and range unchanged.
        if (!super.setIndexData(index, quoteList)) {
            return false;
        }
        indexDataMap.clear();
        for (QuoteSnapshot snapshot : quoteList) {
            indexDataMap.put(snapshot.marketType, snapshot);
        }
        notifyDisplayIndexChanged();
        return true;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // Both the dates and the snapshots are needed. Until both exist, the previous range is
        // kept.
        if (dataList.isEmpty() || indexDataMap.size() == 0) {
            return;
        }
        // Both bounds start at 0, so the range always includes zero even if all visible values
        // share one sign.
        minValue = 0f;
        maxValue = 0f;
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; ++i) {
            Integer marketType = dataList.get(i);
            QuoteSnapshot snapshot = marketType != null ? indexDataMap.get(marketType) : null;
            // Items without a snapshot or an metrics leave the range unchanged.
            if (snapshot == null || snapshot.metrics == null) {
                continue;
            }
            // dxBuy and dxSell are not part of this range. The max takes gwx and the min takes
            // dwx, plus the shared light and qs values.
            maxValue = DoubleUtil.max(maxValue, snapshot.metrics.gwx, snapshot.metrics.yellowLight, snapshot.metrics.redLight, snapshot.metrics.greenLight, snapshot.metrics.qs, snapshot.metrics.qsdx);
            minValue = DoubleUtil.min(minValue, snapshot.metrics.dwx, snapshot.metrics.yellowLight, snapshot.metrics.redLight, snapshot.metrics.greenLight, snapshot.metrics.qs, snapshot.metrics.qsdx);
            // The var1 bar drawn for an item spans from the previous var1 to its own var1. The
            // larger of the pair therefore extends the max and the smaller extends the min, which
            // keeps the whole bar inside the range.
            if (i > 0) {
                QuoteSnapshot prevSnapshot = indexDataMap.get(dataList.get(i - 1));
                if (prevSnapshot != null && prevSnapshot.metrics != null) {
                    if (snapshot.metrics.var1 < prevSnapshot.metrics.var1) {
                        maxValue = Math.max(maxValue, prevSnapshot.metrics.var1);
                        minValue = Math.min(minValue, snapshot.metrics.var1);
                    } else {
                        maxValue = Math.max(maxValue, snapshot.metrics.var1);
                        minValue = Math.min(minValue, prevSnapshot.metrics.var1);
                    }
                }
            }
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / height, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int crossIndex, int height) {
        drawTitleText(canvas, paint, crossIndex);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        // The grid comes first, so bars and text are painted over it.
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);
        drawVerticalGrid(canvas, paint, width, height);
        drawColorBars(canvas, paint, itemWidth, unitHeight);
    }

    private void drawTitleText(Canvas canvas, Paint paint, int crossIndex) {
        Integer marketType = getCurrentData(dataList, crossIndex);
        QuoteSnapshot snapshot = marketType != null ? indexDataMap.get(marketType) : null;
        // The fourth entry shows the red value when redLight is positive, and the green value
        // otherwise. It falls back to the red title with "--" when there are no metrics. The buy
        // and sell entries are null unless their values are positive, and no colors are passed.
        super.drawTitle(canvas, paint, new String[]{
                context.getString(R.string.up_marketui_sdk_cpxhd_low_title, (snapshot != null && snapshot.metrics != null) ? FormatUtil.toString(snapshot.metrics.dwx, host.getPrecise()) : "--"),
                context.getString(R.string.up_marketui_sdk_cpxhd_high_title, (snapshot != null && snapshot.metrics != null) ? FormatUtil.toString(snapshot.metrics.gwx, host.getPrecise()) : "--"),
                context.getString(R.string.up_marketui_sdk_cpxhd_yellow_title, (snapshot != null && snapshot.metrics != null) ? FormatUtil.toString(snapshot.metrics.yellowLight, host.getPrecise()) : "--"),
                (snapshot != null && snapshot.metrics != null) ? (snapshot.metrics.redLight > 0 ? context.getString(R.string.up_marketui_sdk_cpxhd_red_title, FormatUtil.toString(snapshot.metrics.redLight, host.getPrecise())) : context.getString(R.string.up_marketui_sdk_cpxhd_green_title, FormatUtil.toString(snapshot.metrics.greenLight, host.getPrecise()))) : context.getString(R.string.up_marketui_sdk_cpxhd_red_title, "--"),
                (snapshot != null && snapshot.metrics != null && snapshot.metrics.dxBuy > 0) ? (context.getString(R.string.up_marketui_sdk_cpxhd_buy_title, FormatUtil.toString(snapshot.metrics.dxBuy, host.getPrecise()))) : null,
                (snapshot != null && snapshot.metrics != null && snapshot.metrics.dxSell > 0) ? (context.getString(R.string.up_marketui_sdk_cpxhd_sell_title, FormatUtil.toString(snapshot.metrics.dxSell, host.getPrecise()))) : null,
        }, null);
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Same layout as the BIAS grid: the width is split into thirds and only the two inner
        // lines are drawn.
        float rectWidth = width / 3f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; ++i) {
            float x = i * rectWidth;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The top label is shifted down by the height of "0" so it stays inside the view. The
        // bottom label is placed one margin above the bottom edge.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int margin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), margin, margin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), margin, height - margin, paint);
    }

    private void drawColorBars(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        RectF rect = new RectF();
        float itemMargin = getItemMargin();
        // Half of the width plus margin is the offset from a slot's left edge to its centre, where
        // points, lines and circles are placed.
        float itemHalfWidth = (itemWidth + itemMargin) / 2f;
        paint.setStrokeWidth(2);
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; ++i) {
            Integer marketType = dataList.get(i);
            QuoteSnapshot snapshot = marketType != null ? indexDataMap.get(marketType) : null;
            if (snapshot == null || snapshot.metrics == null) {
                continue;
            }

            // The slot position is relative to the window, so the first visible item starts at x 0
            // whatever its data index.
            float x = (i - startIndex) * itemWidth;
            // Values map to y as maxValue minus the value, times unitHeight, so maxValue is at the
            // top.
            float y1 = (float) ((maxValue - snapshot.metrics.gwx) * unitHeight);
            float y2 = (float) ((maxValue - snapshot.metrics.dwx) * unitHeight);

            paint.setColor(gdwxColor);
            canvas.drawPoint(x + itemHalfWidth, y1, paint);
            canvas.drawPoint(x + itemHalfWidth, y2, paint);

            if (snapshot.metrics.yellowLight > 0) {
                float y = (float) ((maxValue - snapshot.metrics.yellowLight) * unitHeight);
                // The bar is 10 px tall with its top at the value. It runs from the previous
                // slot's centre to this slot's right edge, and from this slot's own centre for the
                // first visible item, so neighbouring bars join.
                rect.set(i == startIndex ? x + itemHalfWidth : x + itemHalfWidth - itemWidth, y, x + itemWidth, y + 10);
                paint.setColor(hdddColor);
                canvas.drawRect(rect, paint);
            }

            if (i > 0) {
                QuoteSnapshot prevSnapshot = indexDataMap.get(dataList.get(i - 1));
                if (prevSnapshot != null && prevSnapshot.metrics != null) {
                    // A red or green bar is drawn only when both this item and the previous one
                    // have a positive value, so each run starts from its second item.
                    if (snapshot.metrics.redLight > 0 && prevSnapshot.metrics.redLight > 0) {
                        float y = (float) ((maxValue - snapshot.metrics.redLight) * unitHeight);
                        rect.set(i == startIndex ? x + itemHalfWidth : x + itemHalfWidth - itemWidth, y, x + itemWidth, y + 10);
                        paint.setColor(hdkzColor);
                        canvas.drawRect(rect, paint);
                    }

                    if (snapshot.metrics.greenLight > 0 && prevSnapshot.metrics.greenLight > 0) {
                        float y = (float) ((maxValue - snapshot.metrics.greenLight) * unitHeight);
                        rect.set(i == startIndex ? x + itemHalfWidth : x + itemHalfWidth - itemWidth, y, x + itemWidth, y + 10);
                        paint.setColor(ldkdColor);
                        canvas.drawRect(rect, paint);
                    }
                }
            }

            // The index checks here and below use the data index, not the window position: qs
            // lines and circles begin at index 2 and var1 bars at index 3, even when the window
            // starts at 0.
            if (i >= 2) {
                float openY = (float) ((maxValue - snapshot.metrics.qs) * unitHeight);
                float closeY = (float) ((maxValue - snapshot.metrics.qsdx) * unitHeight);
                // The line runs vertically from qs to qsdx. It gets the up color when qs is above
                // qsdx, and the down color otherwise, including when they are equal.
                paint.setColor(snapshot.metrics.qs > snapshot.metrics.qsdx ? qsUpColor : qsDownColor);
                canvas.drawLine(x + itemHalfWidth, openY, x + itemHalfWidth, closeY, paint);

                if (snapshot.metrics.dxBuy > 0) {
                    float y = (float) ((maxValue - snapshot.metrics.dxBuy) * unitHeight);
                    paint.setColor(dxmrColor);
                    canvas.drawCircle(x + itemHalfWidth, y, 5, paint);
                }

                if (snapshot.metrics.dxSell > 0) {
                    float y = (float) ((maxValue - snapshot.metrics.dxSell) * unitHeight);
                    paint.setColor(dxmcColor);
                    canvas.drawCircle(x + itemHalfWidth, y, 5, paint);
                }
            }

            // 按与前一项的差值分五层叠画
            if (i >= 3) {
                QuoteSnapshot prevSnapshot = indexDataMap.get(dataList.get(i - 1));
                // If the previous item has no metrics, its var1 counts as 0, so the increase
                // equals this item's var1.
                double increase = snapshot.metrics.var1 - (prevSnapshot != null && prevSnapshot.metrics != null ? prevSnapshot.metrics.var1 : 0);
                float startY = (float) ((maxValue - snapshot.metrics.var1) * unitHeight);
                // Each layer starts at var1 and reaches back by 100, 80, 60, 40 and 20 percent of
                // the change. For example, var1 12 after 10 gives an increase of 2 and layer ends
                // at 10, 10.4, 10.8, 11.2 and 11.6.
                float endY = (float) ((maxValue - (snapshot.metrics.var1 - increase * 1.0)) * unitHeight);
                // Each later layer is shorter and painted on top, so the color steps toward var1.
                // An increase of 0 or less uses the down colors.
                paint.setColor(increase > 0 ? varUp1Color : varDown1Color);
                // The rectangle's left edge is inset by itemMargin, leaving a gap between
                // neighbouring bars.
                canvas.drawRect(x + itemMargin, startY, x + itemWidth, endY, paint);

                endY = (float) ((maxValue - (snapshot.metrics.var1 - increase * 0.8)) * unitHeight);
                paint.setColor(increase > 0 ? varUp2Color : varDown2Color);
                canvas.drawRect(x + itemMargin, startY, x + itemWidth, endY, paint);

                endY = (float) ((maxValue - (snapshot.metrics.var1 - increase * 0.6)) * unitHeight);
                paint.setColor(increase > 0 ? varUp3Color : varDown3Color);
                canvas.drawRect(x + itemMargin, startY, x + itemWidth, endY, paint);

                endY = (float) ((maxValue - (snapshot.metrics.var1 - increase * 0.4)) * unitHeight);
                paint.setColor(increase > 0 ? varUp4Color : varDown4Color);
                canvas.drawRect(x + itemMargin, startY, x + itemWidth, endY, paint);

                endY = (float) ((maxValue - (snapshot.metrics.var1 - increase * 0.2)) * unitHeight);
                paint.setColor(increase > 0 ? varUp5Color : varDown5Color);
                canvas.drawRect(x + itemMargin, startY, x + itemWidth, endY, paint);
            }
        }
    }

    @Override
    public int getIndexId() {
        return 113;
    }
}
