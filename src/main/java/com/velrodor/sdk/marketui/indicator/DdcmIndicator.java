/*
 * Draws a sub-chart that pairs each visible K-line bar with a quote snapshot and shows its buy or
 * sell chip value as a bar: two vertical edge lines filled with stacked arcs, plus an icon and
 * dashed leader line for the zlqc and psqc flags. K-line dates and snapshots arrive through
 * separate calls (setKLineData, setIndexData), and each one ends in notifyDisplayIndexChanged.
 * That method recomputes minValue and maxValue over the visible window once both sides hold data.
 * onDrawText draws the current bar's values with change arrows and the max/min axis labels.
 * onDrawView draws grid lines, then bars, then signal icons, and every y comes from maxValue and
 * the base's unit height.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.List;

/**
 * DDCM 指标：买入/卖出柱与强庄、跑庄信号图标
 *
 */
public class DdcmIndicator extends BaseIndicator<Integer> {

    /**
     * Bars are joined to snapshots by value: dataList holds each KLine.date, and this map is keyed
     * by QuoteSnapshot.marketType. A bar draws only when the two match, and a later snapshot with
     * the same marketType replaces the earlier one.
     */
    private final SparseArray<QuoteSnapshot> indexItemsById = new SparseArray<>();

    /**
     * Decoded only when a visible bar first needs it and reused on later frames: qiangBitmap for
     * bars with zlqc > 0, paoBitmap for bars with psqc > 0.
     */
    private Bitmap qiangBitmap;
    private Bitmap paoBitmap;

    /**
     * Purple colours a buy bar with zlqc > 0 and its qiang leader line. Yellow colours a buy bar
     * with balanceCtrl > 0 but no zlqc.
     */
    private int purpleColor = context.getResources().getColor(R.color.up_marketui_sdk_ddcm_purple_color);
    private int yellowColor = context.getResources().getColor(R.color.up_marketui_sdk_ddcm_yellow_color);

    public DdcmIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> data) {
        super.setKLineData(kLineType, data);

        // The base also receives null. With null input, dataList keeps its previous dates and the
        // range is not recomputed.
        if (data == null) {
            return;
        }

        // The date list is rebuilt from scratch, so bars from an earlier series do not linger.
        dataList.clear();
        for (KLine item : data) {
            dataList.add(item.date);
        }

        lockDataIfNecessary(5);

        // New bars can change the visible window, so the range is refreshed here. It does nothing
        // until index data has also arrived.
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int cycle, List<QuoteSnapshot> data) {
        if (!super.setIndexData(cycle, data)) {
            return false;
        }

        // The map is cleared before refilling, so snapshots missing from the new list no longer
        // match any bar.
        indexItemsById.clear();
        for (QuoteSnapshot item : data) {
            indexItemsById.put(item.marketType, item);
        }

        notifyDisplayIndexChanged();

        return true;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // Until both dates and snapshots exist, the previous minValue and maxValue are left as
        // they were.
        if (dataList.isEmpty() || indexItemsById.size() == 0) {
            return;
        }

        // Starting both bounds at 0 anchors the range at zero. For example, visible chips (3, -2)
        // and (5, 0) give [-2, 5], while all-positive data keeps minValue at 0.
        minValue = 0;
        maxValue = 0;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        // endIndex is exclusive. Bars with no matching snapshot or no statistics are left out of
        // the range.
        for (int i = startIndex; i < endIndex; ++i) {
            Integer dataId = dataList.get(i);
            QuoteSnapshot item = dataId != null ? indexItemsById.get(dataId) : null;

            if (item != null && item.statistics != null) {
                maxValue = DoubleUtil.max(maxValue, item.statistics.buyChip, item.statistics.sellChip);
                minValue = DoubleUtil.min(minValue, item.statistics.buyChip, item.statistics.sellChip);
            }
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // This inverts the value-to-y mapping: y = 0 gives maxValue and y = height gives minValue.
        // For example, max 5, min -2, height 140 and y 70 give 5 - 7 * 70 / 140 = 1.5.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / height, host.getPrecise());
    }

    @Override
    public int getIndexId() {
        // Fixed id reported for this indicator; DddnIndicator reports 126.
        return 125;
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        // 绘制买卖标题
        drawBuySellTitles(canvas, paint, width);
        // 绘制坐标轴标签
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);

        // 绘制坐标轴辅助线
        drawGridLines(canvas, paint, width, height);

        // 绘制买卖柱
        drawSignalLines(canvas, paint, itemWidth, unitHeight, height);

        // 绘制强庄、跑庄信号图标
        drawSignalBubbles(canvas, paint, itemWidth, unitHeight, width);
    }

    // 绘制买卖标题
    private void drawBuySellTitles(Canvas canvas, Paint paint, int width) {
        // A negative index counts as no current bar. The text then shows "--" and no arrows are
        // drawn.
        int index = getCurrentIndex(dataList, width);
        Integer dataId = index < 0 ? null : dataList.get(index);
        // The previous bar is index - 1 clamped to 0, so at the first bar the current bar is
        // compared with itself.
        Integer dataId1 = index < 0 ? null : dataList.get(Math.max(0, index - 1));
        QuoteSnapshot item = dataId != null ? indexItemsById.get(dataId) : null;
        QuoteSnapshot item1 = dataId1 != null ? indexItemsById.get(dataId1) : null;
        Bitmap buyIcon = null;
        Bitmap sellIcon = null;
        // Arrows need statistics on both bars, while the text only needs the current bar and otherwise
        // shows "--".
        if (item != null && item.statistics != null && item1 != null && item1.statistics != null) {
            // Values equal at the host's precision get no arrow; only a strict rise or fall picks
            // an icon.
            int buyValueCompareResult = DoubleUtil.compare(item.statistics.buyChip, item1.statistics.buyChip, host.getPrecise());
            if (buyValueCompareResult > 0) {
                buyIcon = theme.getRiseArrowIcon(context);
            } else if (buyValueCompareResult < 0) {
                buyIcon = theme.getFallArrowIcon(context);
            }
            int sellValueCompareResult = DoubleUtil.compare(item.statistics.sellChip, item1.statistics.sellChip, host.getPrecise());
            if (sellValueCompareResult > 0) {
                sellIcon = theme.getRiseArrowIcon(context);
            } else if (sellValueCompareResult < 0) {
                sellIcon = theme.getFallArrowIcon(context);
            }
        }
        String buyText = context.getString(R.string.up_marketui_sdk_ddcm_buy_title,
                item != null && item.statistics != null ? FormatUtil.toString(item.statistics.buyChip, host.getPrecise()) : "--");
        String sellText = context.getString(R.string.up_marketui_sdk_ddcm_sell_title,
                item != null && item.statistics != null ? FormatUtil.toString(item.statistics.sellChip, host.getPrecise()) : "--");

        // Buy text is drawn in the rise colour and sell text in the fall colour, each followed by
        // its optional arrow.
        super.drawTitle(canvas, paint, new String[] { buyText, sellText },
                new int[] { theme.getRiseColor(context), theme.getFallColor(context) }, new Bitmap[]{buyIcon, sellIcon});
    }

    // 绘制参考线
    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // The width is cut into 3 slices and only the 2 interior lines are drawn. Width 300 gives
        // lines at x = 100 and x = 200; the edges at 0 and 300 are skipped.
        int splitCount = 3;
        float sliceHeight = width / (float) splitCount;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);

        for (int i = 0; i < splitCount + 1; ++i) {
            float x = sliceHeight * i;
            if (i > 0 && i < splitCount) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    // 绘制坐标轴标签
    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The height of "0" goes into the shared tempRect, so the max label's baseline sits one
        // digit height below the top margin. The min label's baseline sits one margin above the
        // bottom.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int baseTextMargin = TrendStyle.getBaseTextMargin(context);
        String maxValueText = FormatUtil.toString(maxValue, host.getPrecise());
        canvas.drawText(maxValueText, baseTextMargin, baseTextMargin + DrawCache.tempRect.height(), paint);
        String minValueText = FormatUtil.toString(minValue, host.getPrecise());
        canvas.drawText(minValueText, baseTextMargin, height - baseTextMargin, paint);
    }

    // 绘制买卖柱及柱内的弧形波纹
    private void drawSignalLines(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int height) {
        // Each slot spans itemWidth. Its bar edges are drawn at x + itemMargin and x + itemWidth,
        // so the margin is a left inset.
        float itemMargin = getItemMargin();

        paint.setStrokeWidth(2);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; ++i) {
            Integer dataId = dataList.get(i);
            QuoteSnapshot item = dataId != null ? indexItemsById.get(dataId) : null;

            if (item == null || item.statistics == null) {
                continue;
            }

            // 获取颜色
            float x = (i - startIndex) * itemWidth;
            double value;
            // A positive buyChip picks the buy value, with colour priority zlqc, then balanceCtrl,
            // then rise colour. Any other case, including buyChip 0, draws sellChip in the fall
            // colour.
            if (item.statistics.buyChip > 0) {
                value = item.statistics.buyChip;
                if (item.statistics.zlqc > 0) {
                    paint.setColor(purpleColor);
                } else if (item.statistics.balanceCtrl > 0) {
                    paint.setColor(yellowColor);
                } else {
                    paint.setColor(theme.getRiseColor(context));
                }
            } else {
                value = item.statistics.sellChip;
                paint.setColor(theme.getFallColor(context));
            }
            // maxValue maps to y = 0 and y grows by unitHeight per unit below it. Both edge lines
            // run from the view bottom up to this y.
            float y = (float) ((maxValue - value) * unitHeight);
            canvas.drawLine(x + itemMargin, height, x + itemMargin, y, paint);
            canvas.drawLine(x + itemWidth, height, x + itemWidth, y, paint);

            // a is the arc length (the slot's inner width plus 2 * itemScale) and r is the arc
            // radius (20 * itemScale). deltaH is the vertical step: height / 15 in integer
            // division, at least 1. For example, height 150 gives steps of 10.
            float a = (itemWidth - itemMargin) + itemScale * 2;
            float r = 20 * itemScale;
            float deltaH = Math.max(1, height / 15);

            // 自下而上按固定间隔绘制弧线，到顶端时补画一条反向弧线
            paint.setStyle(Paint.Style.STROKE);
            for (float h = height; h >= y; h -= deltaH) {
                // Degrees subtended by arc length a on radius r, computed as (a / r) * 180 / π.
                // For example, a = 20 and r = 20 give about 57.3°. The value is the same on every
                // pass.
                float angle = (float) (180 * a / (r * Math.PI));
                float cx = x + (itemMargin + itemWidth) / 2;
                // angle * π / 360 is half the sweep in radians. Placing the centre r * cos(half)
                // above h puts both chord ends on y = h. Starting at 90 - angle / 2 draws the
                // lower part of the circle, a downward bulge.
                float cy = h - (float) (r * Math.cos(angle * Math.PI / 360));
                canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 90 - angle / 2, angle, false, paint);
                // On the last step before passing the bar top, a mirrored arc from 270 - angle / 2
                // is drawn with its centre below y, so its chord lies on y and caps the bar.
                if (h - deltaH < y) {
                    cy = y + (float) (r * Math.cos(angle * Math.PI / 360));
                    canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 270 - angle / 2, angle, false, paint);
                }
            }
            // Restored because the same Paint fills the following bars and icons.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    // 绘制强庄、跑庄信号图标及引线
    private void drawSignalBubbles(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width) {
        // lineOffsetX is the centre of a slot between its two bar edges; leader lines for centred
        // icons start there.
        float itemMargin = getItemMargin();
        float lineOffsetX = (itemWidth + itemMargin) / 2;

        paint.setStrokeWidth(3);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; ++i) {
            Integer dataId = dataList.get(i);
            QuoteSnapshot item = dataId != null ? indexItemsById.get(dataId) : null;
            if (item == null || item.statistics == null) {
                continue;
            }

            // 获取买卖信号
            float x = (i - startIndex) * itemWidth;
            // Uses the same buy-or-sell choice as drawSignalLines, so icons attach at the drawn
            // bar's top.
            double valueItem = item.statistics.buyChip > 0 ? item.statistics.buyChip : item.statistics.sellChip;
            float valueItemY = (float) ((maxValue - valueItem) * unitHeight);

            // 23 px is the gap between the bar top and the icon; it is not scaled.
            int lineGapV = 23;
            Bitmap signalIcon = null;
            // 选择强庄或跑庄信号图标
            if (item.statistics.zlqc > 0) {
                paint.setColor(purpleColor);
                if (qiangBitmap == null) {
                    qiangBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.up_marketui_sdk_ddcm_qiang);
                }
                signalIcon = qiangBitmap;
            } else if (item.statistics.psqc > 0) {
                paint.setColor(theme.getFallColor(context));
                if (paoBitmap == null) {
                    paoBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.up_marketui_sdk_ddcm_pao);
                }
                signalIcon = paoBitmap;
            }
            // 绘制信号图标
            if (signalIcon != null) {
                float bitmapOffsetX;
                float bitmapOffsetY;
                int tipType;
                // If the space above the bar top is smaller than icon height plus gap, the icon is
                // pinned to y = 0 beside the bar: on the left (type 1), or on the right (type 2)
                // if the left side would pass x = 0. Otherwise (type 0) it is centred above the
                // bar and clamped into [0, width - iconWidth]. For example, a 40 px icon with the
                // bar top at y = 50 < 63 goes to the side.
                if (valueItemY < signalIcon.getHeight() + lineGapV) {
                    tipType = 1;
                    bitmapOffsetY = 0;
                    bitmapOffsetX = x + itemMargin - lineGapV - signalIcon.getWidth();
                    if (bitmapOffsetX < 0) {
                        tipType = 2;
                        bitmapOffsetX = x + itemWidth + lineGapV;
                    }
                } else {
                    tipType = 0;
                    bitmapOffsetX = x + lineOffsetX - signalIcon.getWidth() / 2.0f;
                    if (bitmapOffsetX < 0) {
                        bitmapOffsetX = 0;
                    } else if (bitmapOffsetX + signalIcon.getWidth() > width) {
                        bitmapOffsetX = width - signalIcon.getWidth();
                    }
                    bitmapOffsetY = valueItemY - lineGapV - signalIcon.getHeight();
                }
                canvas.drawBitmap(signalIcon, bitmapOffsetX, bitmapOffsetY, paint);
                // 绘制辅助线
                DrawCache.linePath.reset();
                if (tipType == 1) {
                    DrawCache.linePath.moveTo(x + itemMargin, valueItemY);
                    DrawCache.linePath.lineTo(bitmapOffsetX + signalIcon.getWidth(), signalIcon.getHeight() / 2.0f);
                } else if (tipType == 2) {
                    DrawCache.linePath.moveTo(x + itemWidth, valueItemY);
                    DrawCache.linePath.lineTo(bitmapOffsetX, signalIcon.getHeight() / 2.0f);
                } else {
                    DrawCache.linePath.moveTo(x + lineOffsetX, valueItemY);
                    DrawCache.linePath.lineTo(bitmapOffsetX + signalIcon.getWidth() / 2.0f, valueItemY - lineGapV);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(DrawCache.dashEffect);
                canvas.drawPath(DrawCache.linePath, paint);
                // Dash effect and style are cleared so later drawing with this Paint is solid and
                // filled.
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }
}
