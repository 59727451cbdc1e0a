/*
 * Computes a DDZ series from big-order flow entries and draws it as two lines with a colored band
 * between them. setDDEData turns each entry that has both volume and count flow into a DdzData of
 * ddz, a shifted diff and avgVol. It then calls notifyDisplayIndexChanged to set the bounds of the
 * visible window. onDrawView and getCrossYText map values between maxValue at the top and minValue
 * at the bottom, and the values and labels use unit formatting.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.List;

/**
 * DDZ指标类
 */
public final class DdzIndicator extends BaseIndicator<DdzIndicator.DdzData> {

    public DdzIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setDDEData(List<BigOrderFlow> list, int targetSize) {
        super.setDDEData(list, targetSize);
        // A null list leaves dataList as it was. Unlike DDY, no previous close is needed.
        if (list == null) {
            return;
        }
        dataList.clear();
        for (BigOrderFlow bof : list) {
            // Entries without volume or orderCount are dropped, so indexes into dataList can
            // differ from indexes into list.
            if (bof.volumeFlow == null || bof.countFlow == null) {
                continue;
            }
            // buyA and buyB sum the inbound and outbound volume; sellA and sellB sum the inbound
            // and outbound counts.
            double buyA = bof.volumeFlow.superIn + bof.volumeFlow.bigIn + bof.volumeFlow.midIn + bof.volumeFlow.smallIn;
            double buyB = bof.volumeFlow.superOut + bof.volumeFlow.bigOut + bof.volumeFlow.midOut + bof.volumeFlow.smallOut;
            double sellA = bof.countFlow.superIn + bof.countFlow.bigIn + bof.countFlow.midIn + bof.countFlow.smallIn;
            double sellB = bof.countFlow.superOut + bof.countFlow.bigOut + bof.countFlow.midOut + bof.countFlow.smallOut;
            double allAmount = sellA + sellB;
            double ddz = 0.0;

            double allVol = buyA + buyB;
            double avgVol = 0.0;
            // avgVol is volume per count across both directions. It stays at 0 when the count
            // total is 0, which also keeps ddz at 0.
            if (allAmount != 0.0) {
                avgVol = allVol / allAmount;
            }

            double buyAmountA = bof.volumeFlow.superIn + bof.volumeFlow.bigIn;
            // Super and big inbound volume is divided by the inbound count; when that count is
            // zero, the volume is kept undivided. The outbound side is handled the same way.
            if (sellA != 0.0) {
                buyAmountA /= sellA;
            }
            double buyAmountB = bof.volumeFlow.superOut + bof.volumeFlow.bigOut;
            if (sellB != 0.0) {
                buyAmountB /= sellB;
            }

            // Example: inbound volume 100 with super+big 60, outbound volume 100 with super+big
            // 40, and counts 20 and 20. This gives avgVol 200 / 40 = 5, buyAmountA 3, buyAmountB 2
            // and ddz (3 - 2) / 5 = 0.2.
            if (avgVol != 0.0) {
                ddz = (buyAmountA - buyAmountB) / avgVol;
            }
            double diff = buyAmountA - buyAmountB;
            // The diff field stores the difference shifted up by avgVol, so in the example above
            // it holds 1 + 5 = 6. The band is drawn between diff and avgVol.
            dataList.add(new DdzData(ddz, diff + avgVol, avgVol));
        }
        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public int getIndexId() {
        return 108;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        int size = dataList.size();
        if (size <= 0) {
            return;
        }

        // Sentinels let the first visible point set both bounds. Unlike DDY, the range need not
        // include zero.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int from = getDisplayStartIndex();
        int to = getDisplayEndIndex();
        for (int i = from; i < to; ++i) {
            DdzData data = dataList.get(i);
            if (data != null) {
                maxValue = DoubleUtil.max(maxValue, data.diff, data.avgVol);
                minValue = DoubleUtil.min(minValue, data.diff, data.avgVol);
            }
        }
        // If the window has no non-null point, the sentinels remain, so both bounds fall back to
        // 0.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = 0.0;
            maxValue = 0.0;
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Maps y linearly from maxValue at the top to minValue at height, like DDY but formatted
        // with a unit.
        return FormatUtil.toStringWithUnit(maxValue - (maxValue - minValue) * y / height, host.getPrecise(), true);
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int index, int width) {
        drawHeaderText(canvas, paint, index);
        drawAxisLabels(canvas, paint, width);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float unitWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);
        drawAxisLines(canvas, paint, width, height);
        drawLines(canvas, paint, unitWidth, unitHeight);
    }

    private void drawHeaderText(Canvas canvas, Paint paint, int index) {
        DdzData data = getCurrentData(dataList, index);

        // The diff and avgVol labels come from format string resources with unit formatting. DD2
        // and DD3 match the line colors in drawLines.
        String[] headers = new String[]{
                "DDZ:" + (data == null ? "--" : FormatUtil.toString(data.ddz, host.getPrecise())),
                context.getString(R.string.up_marketui_sdk_ddz_main_diff, (data == null ? "--" : FormatUtil.toStringWithUnit(data.diff, host.getPrecise(), true))),
                context.getString(R.string.up_marketui_sdk_ddz_avg_vol, (data == null ? "--" : FormatUtil.toStringWithUnit(data.avgVol, host.getPrecise(), true)))
        };

        int[] headerColors = new int[]{
                theme.getDD1Color(context),
                theme.getDD2Color(context),
                theme.getDD3Color(context)
        };

        super.drawTitle(canvas, paint, headers, headerColors);
    }

    private void drawAxisLines(Canvas canvas, Paint paint, int width, int height) {
        // The width is split into thirds, and only the two inner dividers are drawn. Example:
        // width 300 gives lines at x 100 and 200.
        float itemWidth = width / 3f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);
        // 画轴线
        for (int i = 0; i < 4; ++i) {
            float x = i * itemWidth;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0f, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int width) {
        // 画轴标签
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The height of "0" sets the baseline of the top label, so the text sits padding below the
        // top edge.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int padding = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toStringWithUnit(maxValue, host.getPrecise(), true), padding, padding + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toStringWithUnit(minValue, host.getPrecise(), true), padding, width - padding, paint);
    }

    private void drawLines(Canvas canvas, Paint paint, float unitWidth, double unitHeight) {
        Path path = new Path();
        PointF diffStart = new PointF();
        PointF avgStart = new PointF();
        float barSpace = getItemMargin();
        // lineSpace is the x offset of an item's centre.
        float lineSpace = (unitWidth + barSpace) / 2f;
        paint.setStrokeWidth(2f);
        int from = getDisplayStartIndex();
        int to = getDisplayEndIndex();
        for (int i = from; i < to; ++i) {
            DdzData data = dataList.get(i);
            if (data == null) {
                continue;
            }
            // left already includes lineSpace, so it is the item's centre, not its left edge.
            float left = (i - from) * unitWidth + lineSpace;
            // y grows downward from maxValue. Example: maxValue 10, diff 6 and unitHeight 4 give y
            // 16.
            float diffVal = (float) ((maxValue - data.diff) * unitHeight);
            float avgVal = (float) ((maxValue - data.avgVol) * unitHeight);

            if (i > from) {
                path.reset();
                // The quad runs from the previous diff point to the current diff and avgVol points
                // and back to the previous avgVol point. Starting 1 px to the left overlaps the
                // previous quad.
                path.moveTo(diffStart.x - 1f, diffStart.y);
                path.lineTo(left, diffVal);
                path.lineTo(left, avgVal);
                path.lineTo(avgStart.x - 1f, avgStart.y);
                path.close();
                // The fill color follows the current point's ddz: rise when it is above 0, fall
                // otherwise, including at 0.
                paint.setColor(data.ddz > 0 ? theme.getRiseColor(context) : theme.getFallColor(context));
                canvas.drawPath(path, paint);
                // The lines are drawn after the fill so they stay on top of it.
                paint.setColor(theme.getDD2Color(context));
                canvas.drawLine(diffStart.x, diffStart.y, left, diffVal, paint);
                paint.setColor(theme.getDD3Color(context));
                canvas.drawLine(avgStart.x, avgStart.y, left, avgVal, paint);
            }

            diffStart.set(left, diffVal);
            avgStart.set(left, avgVal);
        }
    }

    /**
     * One DDZ point per kept flow entry, in list order.
     */
    final class DdzData {
        double ddz;
        double diff;
        double avgVol;

        DdzData(double ddz, double diff, double avgVol) {
            this.ddz = ddz;
            this.diff = diff;
            this.avgVol = avgVol;
        }
    }
}
