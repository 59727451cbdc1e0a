/*
 * Draws one colored bar per K-line bar from the dlStrong, dlMiddle and dlWeak values in
 * QuoteSnapshot summaries. setKLineData fills dataList with each bar's date and setIndexData
 * refills flowItems from the snapshot list. Every lookup joins the two by date, so a bar shows
 * nothing until a snapshot with its date arrives. Both setters end in notifyDisplayIndexChanged,
 * which rebuilds the visible range that the titles, axis labels and bars read.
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
 * 资金动向-主力动向独立指标
 */
public class MainForceChart extends BaseIndicator<Integer> {

    /**
     * Bar and title colors for the three summary fields, read once from resources in the
     * constructor.
     */
    private int strongColor;
    private int middleColor;
    private int weakColor;

    /**
     * Snapshots keyed by QuoteSnapshot.marketType, which holds the record's date. If two snapshots
     * share a key, put keeps the later one.
     */
    private final SparseArray<QuoteSnapshot> flowItems = new SparseArray<>();

    public MainForceChart(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);

        strongColor = context.getResources().getColor(R.color.up_marketui_sdk_zjdl_strong_color);
        middleColor = context.getResources().getColor(R.color.up_marketui_sdk_zjdl_middle_color);
        weakColor = context.getResources().getColor(R.color.up_marketui_sdk_zjdl_weak_color);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> klineList) {
        super.setKLineData(kLineType, klineList);

        if (klineList == null) {
            return;
        }
        dataList.clear();
        // Each bar stores only its KLine.date. That date is the key used to find the bar's
        // snapshot in flowItems.
        for(KLine k : klineList) {
            dataList.add(k.date);
        }
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int type, List<QuoteSnapshot> quoteList) {
        // When the base returns false, the existing map and range are kept as they were.
        if (!super.setIndexData(type, quoteList)) {
            return false;
        }
        // The whole map is replaced, so dates missing from the new list lose their bars and show
        // "--" in the titles.
        flowItems.clear();
        for(QuoteSnapshot q : quoteList) {
            flowItems.put(q.marketType, q);
        }
        notifyDisplayIndexChanged();
        return true;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        // Both bounds start at zero, so the range always contains zero. Values 3, -1 and 5 in the
        // window give max 5 and min -1, and values that are all positive give min 0.
        maxValue = minValue = 0.0;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Integer k = dataList.get(i);
            // Bars whose date has no snapshot, or whose snapshot has no summary, do not affect the
            // range.
            QuoteSnapshot q = k == null ? null : flowItems.get(k);
            if (q != null && q.summary != null) {
                maxValue = DoubleUtil.max(maxValue, q.summary.dlStrong, q.summary.dlMiddle, q.summary.dlWeak);
                minValue = DoubleUtil.min(minValue, q.summary.dlStrong, q.summary.dlMiddle, q.summary.dlWeak);
            }
        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        // Linear mapping from maxValue at y 0 to minValue at viewHeight: max 6, min 0, height 200
        // and y 50 give 6 - 6 * 50 / 200 = 4.5.
        double v = (maxValue - (maxValue - minValue) * y / viewHeight);
        return FormatUtil.toString(v, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawTitles(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float unitWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);

        drawGridLines(canvas, paint, width, height);
        drawBars(canvas, paint, unitWidth, unitHeight);
    }

    @Override
    public int getIndexId() {
        return 117;
    }

    private void drawTitles(Canvas canvas, Paint paint, int width) {
        Integer index = getCurrentData(dataList, width);
        QuoteSnapshot q = index == null ? null : flowItems.get(index);

        // Each title falls back to "--" when the current bar has no date, there is no snapshot for
        // that date, or the snapshot has no summary.
        String a = context.getString(R.string.up_marketui_sdk_zjdl_strong_title, q == null || q.summary == null ? "--" : FormatUtil.toString(q.summary.dlStrong, host.getPrecise()));
        String b = context.getString(R.string.up_marketui_sdk_zjdl_middle_title, q == null || q.summary == null ? "--" : FormatUtil.toString(q.summary.dlMiddle, host.getPrecise()));
        String c = context.getString(R.string.up_marketui_sdk_zjdl_weak_title, q == null || q.summary == null ? "--" : FormatUtil.toString(q.summary.dlWeak, host.getPrecise()));

        super.drawTitle(canvas, paint,
                new String[]{a, b, c},
                new int[]{strongColor, middleColor, weakColor});
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float dw = width / 3.0F;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = i * dw;
            // Only the inner positions w/3 and 2w/3 get a line, splitting the chart into thirds.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The bounds of "0" give the text height used to place the max label's baseline below the
        // top edge.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int margin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), margin, DrawCache.tempRect.height() + margin, paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), margin, height - margin, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float unitWidth, double unitHeight) {
        RectF r = new RectF();
        float margin = getItemMargin();


        // After a scan minValue is never above zero, so Math.max(minValue, 0) is 0 and bottom is
        // the y of value zero, the baseline that bars rise from or hang below.
        float bottom = (float) ((maxValue - Math.max(minValue, 0)) * unitHeight);
        paint.setStrokeWidth(2);
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Integer index = dataList.get(i);
            QuoteSnapshot q = index == null ? null : flowItems.get(index);

            if (q == null || q.summary == null) {
                continue;
            }
            // The slot's left edge counts from the window start. The bar spans left + margin to
            // left + unitWidth, so the margin stays as a gap between bars.
            float left = (i - start) * unitWidth;
            // One bar per date, picked in order: a positive dlStrong, else a positive dlMiddle,
            // else a negative dlWeak. A date that matches none of these draws nothing, and
            // dlStrong 0, dlMiddle -1, dlWeak -3 takes the weak branch.
            if (q.summary.dlStrong > 0) {
                float delta = (float) (q.summary.dlStrong * unitHeight);
                paint.setColor(strongColor);
                r.set(left + margin, bottom, left + unitWidth, bottom - delta);
                canvas.drawRect(r, paint);
            } else if(q.summary.dlMiddle > 0) {
                float delta = (float) (q.summary.dlMiddle * unitHeight);
                paint.setColor(middleColor);
                r.set(left + margin, bottom, left + unitWidth, bottom - delta);
                canvas.drawRect(r, paint);
            } else if(q.summary.dlWeak < 0) {
                // dlWeak is negative here, so delta is negative and bottom - delta lies below the
                // baseline. dlWeak -3 gives a bar 3 * unitHeight tall hanging under zero.
                float delta = (float) (q.summary.dlWeak * unitHeight);
                paint.setColor(weakColor);
                r.set(left + margin, bottom, left + unitWidth, bottom - delta);
                canvas.drawRect(r, paint);
            }
        }
    }
}
