/*
 * Computes a DDY series from big-order flow entries and draws it as a sub-chart of bars with three
 * lines. setData supplies the previous close (data.am), and setDDEData turns each entry that has
 * both volume and count flow into a DdyData point. Nothing is built until a nonzero close is
 * known, and a change of close rebuilds the points from ddeData. After each rebuild
 * notifyDisplayIndexChanged sets minValue and maxValue from the visible window, and onDrawView and
 * getCrossYText scale values with that range. Bars show ddy against a zero line, and lines show
 * ddy5, ddy10 and ddy60.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * DDY指标类
 */
public final class DdyIndicator extends BaseIndicator<DdyIndicator.DdyData> {

    /**
     * Previous close taken from UPMarketData.am. While it is 0.0, setDDEData builds nothing,
     * because every ddy value divides by it.
     */
    private double mPreClose = 0.0;

    public DdyIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public boolean setData(UPMarketData data) {
        super.setData(data);
        // The base class is updated first. The DDY points are rebuilt only when the close differs
        // from the stored one, and the return value reports whether that happened.
        if (!DoubleUtil.equals(data.am, mPreClose)) {
            mPreClose = data.am;
            // Rebuilds from the flow list held in ddeData, since every ddy value scales with the
            // close.
            setDDEData(ddeData, getTargetSize());
            return true;
        }
        return false;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> list, int targetSize) {
        super.setDDEData(list, targetSize);
        // A null list keeps the old points. A zero close would make buyVol * 100.0 / mPreClose
        // divide by zero, so nothing is built until setData has stored a close.
        if (list == null || mPreClose == 0.0) {
            return;
        }
        dataList.clear();
        // Running histories: ddyList feeds the 60-window SUM and ddy60List feeds the 5 and 10 MAs.
        // Because each list grows one entry per loop, every point uses only entries up to and
        // including itself.
        ArrayList<Double> ddyList = new ArrayList<>();
        ArrayList<Double> ddy60List = new ArrayList<>();
        for (BigOrderFlow bof : list) {
            // Entries without volume or orderCount are dropped, so indexes into dataList can
            // differ from indexes into list.
            if (bof.volumeFlow == null || bof.countFlow == null) {
                continue;
            }
            // buyVol sums the four inbound volume fields. buyValue sums the outbound counts and
            // sellValue the inbound counts from countFlow.
            double buyVol = bof.volumeFlow.superIn + bof.volumeFlow.bigIn + bof.volumeFlow.midIn + bof.volumeFlow.smallIn;
            double buyValue = bof.countFlow.superOut + bof.countFlow.bigOut + bof.countFlow.midOut + bof.countFlow.smallOut;
            double sellValue = bof.countFlow.superIn + bof.countFlow.bigIn + bof.countFlow.midIn + bof.countFlow.smallIn;
            double dayValue = buyValue + sellValue;
            double ddy = 0.0;
            // A dayValue of 0 leaves ddy at 0 instead of dividing by zero. Example: buyValue 30,
            // sellValue 10, buyVol 200 and close 10 give (20 / 40) * (200 * 100 / 10) = 0.5 * 2000
            // = 1000.
            if (dayValue != 0.0) {
                ddy = (buyValue - sellValue) / dayValue * (buyVol * 100.0 / mPreClose);
            }
            ddyList.add(ddy);
            double ddy60 = TechnicalIndicators.SUM(ddyList, 60);
            ddy60List.add(ddy60);
            // ddy5 and ddy10 are averaged over the ddy60 values, not over the raw ddy values.
            double ddy5 = TechnicalIndicators.MA(ddy60List, 5);
            double ddy10 = TechnicalIndicators.MA(ddy60List, 10);
            dataList.add(new DdyData(ddy, ddy5, ddy10, ddy60));
        }
        lockDataIfNecessary(5);
        // The bounds are recomputed after every rebuild so that drawing uses the new points.
        notifyDisplayIndexChanged();
    }

    @Override
    public int getIndexId() {
        return 107;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        int size = dataList.size();
        // With no points, the previous minValue and maxValue are kept.
        if (size <= 0) {
            return;
        }

        // Both bounds start at 0, so the range always contains zero. drawBars relies on this for
        // its zero line.
        minValue = 0.0;
        maxValue = 0.0;
        int from = getDisplayStartIndex();
        int to = getDisplayEndIndex();
        for (int i = from; i < to; ++i) {
            DdyData data = dataList.get(i);
            // Null entries are skipped and do not affect the bounds.
            if (data != null) {
                maxValue = DoubleUtil.max(maxValue, data.ddy, data.ddy5, data.ddy10, data.ddy60);
                minValue = DoubleUtil.min(minValue, data.ddy, data.ddy5, data.ddy10, data.ddy60);
            }
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // y = 0 maps to maxValue and y = height maps to minValue. Example: max 10, min -10,
        // height 200, y 50 gives 10 - 20 * 50 / 200 = 5.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / height, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int index, int width) {
        drawHeaderText(canvas, paint, index);
        drawAxisLabels(canvas, paint, width);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        // unitHeight converts a value difference into pixels for the bar and line heights in
        // drawBars.
        float unitWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);
        drawAxisLines(canvas, paint, width, height);
        drawBars(canvas, paint, unitWidth, unitHeight);
    }

    private void drawHeaderText(Canvas canvas, Paint paint, int index) {
        // getCurrentData may return null, in which case every value is shown as "--".
        DdyData data = getCurrentData(dataList, index);

        String[] headers = new String[]{
                "DDY:" + (data == null ? "--" : FormatUtil.toString(data.ddy, host.getPrecise())),
                "DDY5:" + (data == null ? "--" : FormatUtil.toString(data.ddy5, host.getPrecise())),
                "DDY10:" + (data == null ? "--" : FormatUtil.toString(data.ddy10, host.getPrecise())),
                "DDY60:" + (data == null ? "--" : FormatUtil.toString(data.ddy60, host.getPrecise()))
        };

        // DD2 to DD4 match the line colors that drawBars uses for ddy5, ddy10 and ddy60.
        int[] headerColors = new int[]{
                theme.getDD1Color(context),
                theme.getDD2Color(context),
                theme.getDD3Color(context),
                theme.getDD4Color(context)
        };

        super.drawTitle(canvas, paint, headers, headerColors);
    }

    private void drawAxisLines(Canvas canvas, Paint paint, int width, int height) {
        // The width is split into thirds, and only the two inner dividers (i = 1 and 2) are drawn;
        // the edges at i = 0 and 3 are skipped. Example: width 300 gives lines at x 100 and 200.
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
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), padding, padding + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), padding, width - padding, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float unitWidth, double unitHeight) {
        RectF rectF = new RectF();
        PointF DDY5Start = new PointF();
        PointF DDY10Start = new PointF();
        PointF DDY60Start = new PointF();
        // y of the zero line, measured down from maxValue. minValue is never above 0 here, so
        // this is maxValue * unitHeight. Example: max 10, unitHeight 5 gives 50.
        float DDY0Y = (float) ((maxValue - Math.max(minValue, 0.0)) * unitHeight);
        float barSpace = getItemMargin();
        // lineSpace is the x offset of an item's centre, where the moving-average lines are
        // joined.
        float lineSpace = (unitWidth + barSpace) / 2f;
        int from = getDisplayStartIndex();
        int to = getDisplayEndIndex();
        for (int i = from; i < to; ++i) {
            DdyData data = dataList.get(i);
            if (data == null) {
                continue;
            }
            // x positions count from the first visible item, so the window always starts at the
            // left edge.
            float left = (i - from) * unitWidth;
            float DDYY = (float) (data.ddy * unitHeight);
            float DDY5Y = (float) (data.ddy5 * unitHeight);
            float DDY10Y = (float) (data.ddy10 * unitHeight);
            float DDY60Y = (float) (data.ddy60 * unitHeight);
            paint.setStrokeWidth(2f);
            // Positive bars are outlined in the rise color and extend up from DDY0Y. The style is
            // set back to FILL after the outline. Example: DDY0Y 50, ddy 2 and unitHeight 5 give a
            // bar from y 50 up to 40.
            if (data.ddy > 0.0) {
                paint.setColor(theme.getRiseColor(context));
                paint.setStyle(Paint.Style.STROKE);
                rectF.set(left + barSpace, DDY0Y, left + unitWidth, DDY0Y - DDYY);
                canvas.drawRect(rectF, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (data.ddy < 0.0) {
                paint.setColor(theme.getFallColor(context));
                rectF.set(left + barSpace, DDY0Y, left + unitWidth, DDY0Y - DDYY);
                canvas.drawRect(rectF, paint);
            } else {
                paint.setColor(theme.getEqualColor(context));
                canvas.drawLine(left + barSpace, DDY0Y, left + unitWidth, DDY0Y, paint);
            }
            paint.setStrokeWidth(3f);
            // The first visible item only records start points; each later item joins the previous
            // centre to its own. A skipped null item leaves the previous start points in place, so
            // the next segment spans the gap.
            if (i > from) {
                paint.setColor(theme.getDD2Color(context));
                canvas.drawLine(DDY5Start.x, DDY5Start.y, left + lineSpace, DDY0Y - DDY5Y, paint);
                paint.setColor(theme.getDD3Color(context));
                canvas.drawLine(DDY10Start.x, DDY10Start.y, left + lineSpace, DDY0Y - DDY10Y, paint);
                paint.setColor(theme.getDD4Color(context));
                canvas.drawLine(DDY60Start.x, DDY60Start.y, left + lineSpace, DDY0Y - DDY60Y, paint);
            }
            DDY5Start.set(left + lineSpace, DDY0Y - DDY5Y);
            DDY10Start.set(left + lineSpace, DDY0Y - DDY10Y);
            DDY60Start.set(left + lineSpace, DDY0Y - DDY60Y);
        }
    }

    /**
     * One DDY point per kept flow entry, in list order.
     */
    final class DdyData {
        double ddy;
        double ddy5;
        double ddy10;
        double ddy60;

        DdyData(double ddy, double ddy5, double ddy10, double ddy60) {
            this.ddy = ddy;
            this.ddy5 = ddy5;
            this.ddy10 = ddy10;
            this.ddy60 = ddy60;
        }
    }
}
