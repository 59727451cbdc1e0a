/*
 * Builds volume bars and two moving averages of volume from a list of KLines and draws them in an
 * indicator pane. setKLineData turns each KLine into a VolumePoint that records its running count,
 * the averages, open and close, and the previous close. It then calls notifyDisplayIndexChanged,
 * which finds maxVolume over the visible range. The bars, the average lines, the scale label and
 * the cross-hair text are all scaled against maxVolume. The average lines are drawn only when
 * isFlag8() holds.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:成交量指标
 */

public final class VolumeView extends BaseIndicator<VolumeView.VolumePoint> {
    /**
     * The two averaging periods, loaded once in the constructor and used for both the calculation
     * and the title.
     */
    private final IndexPeriodStore.MaPeriod periods;

    /**
     * 最大成交量
     */
    private long maxVolume;

    public VolumeView(Context context, IndexPainter.IndexHost host, int flag, int flag8) {
        super(context, host, flag8);
        this.periods = IndexPeriodStore.getMAPeriod(context, isMainGraph(), flag, getIndexId(), true);
    }

    /**
     * 设置k线数据
     *
     * @param dataList k线数据列表
     */
    @Override
    public void setKLineData(int kLineType, List<KLine> dataList) {
        super.setKLineData(kLineType, dataList);

        if (dataList == null) {
            return;
        }

        this.dataList.clear();
        // A growing list of every volume seen so far, which buildItem averages over; each point's
        // count is its size at that moment.
        List<Double> volumeList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            KLine kLine = dataList.get(i);
            volumeList.add((double) kLine.volume);

            if (i == 0) {
                // The first candle has no previous close, so its own open stands in as prevClose
                // for the colour tie-break.
                this.dataList.add(buildItem(kLine, kLine.open, volumeList));
            } else {
                this.dataList.add(buildItem(kLine, dataList.get(i - 1).close, volumeList));
            }
        }

        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }

        // The scan starts at zero, so an empty visible range leaves maxVolume at 0. Volumes and
        // both averages are included, so the bars and lines share one scale.
        maxVolume = 0;

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        for (int i = start; i < end; i++) {
            VolumePoint item = dataList.get(i);
            maxVolume = DoubleUtil.max(maxVolume, item.volume, item.ma1, item.ma2);
        }
    }

    private VolumePoint buildItem(KLine kLine, double lastClose, List<Double> volumeList) {
        VolumePoint item = new VolumePoint();

        item.count = volumeList.size();

        // An average is computed only once at least maPeriod values exist; before that the field
        // stays 0 and the title shows "--".
        if (item.count >= periods.maPeriod1) {
            item.ma1 = (long) TechnicalIndicators.MA(volumeList, periods.maPeriod1);
        }
        if (item.count >= periods.maPeriod2) {
            item.ma2 = (long) TechnicalIndicators.MA(volumeList, periods.maPeriod2);
        }

        item.volume = kLine.volume;
        item.open = kLine.open;
        item.close = kLine.close;
        item.prevClose = lastClose;

        return item;
    }

    @Override
    public String getCrossYText(float y, int itemHeight) {
        // Maps a pixel offset linearly from maxVolume at the top to 0 at the bottom; with y equal
        // to half of itemHeight it gives half of maxVolume. y is a float, so the division is not
        // truncated.
        return FormatUtil.toStringWithUnit(maxVolume * (1 - y / itemHeight));
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int selectedIndex, int startX) {
        drawVolumeTitle(canvas, paint, selectedIndex);
        drawIndexName(canvas, paint);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int startX, int itemHeight) {
        float itemWidth = getItemWidth(startX);

        drawGridLines(canvas, paint, startX, itemHeight);
        drawVolumeBars(canvas, paint, itemWidth, itemHeight);
        if (isFlag8()) {
            drawMaLines(canvas, paint, itemWidth, itemHeight);
        }
    }

    @Override
    public int getIndexId() {
        return 101;
    }

    private void drawVolumeTitle(Canvas canvas, Paint paint, int selectedIndex) {
        VolumePoint item = getCurrentData(dataList, selectedIndex);
        super.drawTitle(canvas, paint,
                new String[]{
                        context.getString(R.string.up_marketui_sdk_deal_vol_title, item == null ? "--" : FormatUtil.toStringWithUnit(item.volume)),
                        "MA",
                        periods.maPeriod1 + ":" + (item == null || item.count < periods.maPeriod1 ? "--" : FormatUtil.toStringWithUnit(item.ma1)),
                        periods.maPeriod2 + ":" + (item == null || item.count < periods.maPeriod2 ? "--" : FormatUtil.toStringWithUnit(item.ma2)),
                },
                new int[]{
                        0, 0,
                        theme.getMA1Color(context),
                        theme.getMA2Color(context),
                });
    }

    private void drawGridLines(Canvas canvas, Paint paint, int startX, int itemHeight) {
        // Splits the width into thirds and draws only the two inner vertical lines; the edges are
        // skipped.
        float itemWidth = startX / 3.f;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);

        for (int i = 0; i < 4; i++) {
            float x = i * itemWidth;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, itemHeight, paint);
            }
        }
    }

    private void drawIndexName(Canvas canvas, Paint paint) {
        // The pane's only scale label is the visible maximum volume, drawn at the top-left corner.
        String text = FormatUtil.toStringWithUnit(maxVolume);

        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);

        int textMargin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(text, textMargin, textMargin + DrawCache.tempRect.height(), paint);
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, float itemWidth, int itemHeight) {
        RectF rect = new RectF();
        float itemMargin = getItemMargin();

        paint.setStrokeWidth(2);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        // Bars start at the left edge and move right by itemWidth for each candle, including
        // zero-volume candles, which leave a gap.
        float startX = 0;

        for (int i = start; i < end; i++) {
            VolumePoint item = dataList.get(i);

            if (item.volume > 0) {
                // The bar height is proportional to maxVolume; for example, itemHeight 100, volume
                // 500 and maxVolume 2000 give 25, so the bar spans y 75 to 100.
                float height = itemHeight * item.volume / (float) maxVolume;

                // A bar counts as falling when it closes below its open, or when open equals close
                // and the close is below the previous close. Otherwise it is drawn as a rising,
                // outlined bar.
                if (item.open > item.close || (DoubleUtil.equals(item.open, item.close) && item.close < item.prevClose)) {
                    paint.setColor(theme.getFallColor(context));
                    rect.set(startX + itemMargin, itemHeight - height, startX + itemWidth, itemHeight);
                    canvas.drawRect(rect, paint);
                } else {
                    paint.setColor(theme.getRiseColor(context));
                    paint.setStyle(Paint.Style.STROKE);
                    rect.set(startX + itemMargin, itemHeight - height, startX + itemWidth, itemHeight);
                    canvas.drawRect(rect, paint);
                    // Restores the fill style after the outlined bar, so later filled bars and
                    // other drawing are not left in stroke mode.
                    paint.setStyle(Paint.Style.FILL);
                }
            }

            startX += itemWidth;
        }
    }

    private void drawMaLines(Canvas canvas, Paint paint, float itemWidth, int itemHeight) {
        PointF lastPoint1 = new PointF();
        PointF lastPoint2 = new PointF();

        float itemMargin = getItemMargin();
        // Line points sit at the middle of each slot, offset by half the margin plus the width,
        // unlike the bars, which start at x = 0.
        float startX = (itemWidth + itemMargin) / 2.f;

        paint.setStrokeWidth(3);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        for (int i = start; i < end; i++) {
            VolumePoint item = dataList.get(i);

            float y1 = item.ma1 * itemHeight / (float) maxVolume;
            float y2 = item.ma2 * itemHeight / (float) maxVolume;

            if (i > start) {
                // A segment is drawn only once the count passes the period, so the first segment
                // does not start from a point whose average is still zero.
                if (item.count > periods.maPeriod1) {
                    paint.setColor(theme.getMA1Color(context));
                    canvas.drawLine(lastPoint1.x, lastPoint1.y, startX, itemHeight - y1, paint);
                }
                if (item.count > periods.maPeriod2) {
                    paint.setColor(theme.getMA2Color(context));
                    canvas.drawLine(lastPoint2.x, lastPoint2.y, startX, itemHeight - y2, paint);
                }
            }

            lastPoint1.set(startX, itemHeight - y1);
            lastPoint2.set(startX, itemHeight - y2);

            startX += itemWidth;
        }
    }

    /**
     * The data for one candle: the values used for its bar and colour, its 1-based position
     * (count), and the two volume averages.
     */
    final class VolumePoint {
        double open;
        double close;
        long volume;
        int count;
        long ma1;
        long ma2;
        double prevClose;
    }
}
