/*
 * Derives a per-bar rate from a chain of exponential moving averages of the close and draws it as
 * bars colored by the rate's direction. setKLineData walks the K-lines in order, carrying each
 * average and the previous rate from one bar to the next, and stores one OpenEntry per bar.
 * notifyDisplayIndexChanged then sizes the range over the visible window for drawBars and the axis
 * labels. Entry 0 only seeds the averages and is left out of both the range and the bars.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.List;

/**
 * 资金动向-开盘动向独立指标
 */
public class OpenPriceChart extends BaseIndicator<OpenPriceChart.OpenEntry> {

    private int gapUpColor;
    private int flatOpenColor;
    private int gapDownColor;

    public OpenPriceChart(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
        gapUpColor = this.context.getResources().getColor(R.color.up_marketui_sdk_zjkp_gdkp_color);
        flatOpenColor = this.context.getResources().getColor(R.color.up_marketui_sdk_zjkp_phkp_color);
        gapDownColor = this.context.getResources().getColor(R.color.up_marketui_sdk_zjkp_wxkp_color);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> klineList) {
        super.setKLineData(kLineType, klineList);
        if (klineList == null) {
            return;
        }

        dataList.clear();

        double scaledEma34 = 0.0;
        double ema9 = 0.0;
        double smoothedEma34 = 0.0;
        double doubleSmoothedEma34 = 0.0;
        double doubleEma9 = 0.0;
        double last = 0.0;
        double lastRate = 0.0;
        for (int i = 0; i < klineList.size(); i++) {
            KLine k = klineList.get(i);
            if (i == 0) {
                // 首根K线以收盘价初始化
                scaledEma34 = ema9 = smoothedEma34 = doubleSmoothedEma34 = doubleEma9 = last = lastRate = k.close;
            } else {
                // Each later bar updates the averages from the previous bar's values, so the
                // K-lines must be processed in order.
                scaledEma34 = TechnicalIndicators.EMA(k.close, 34, scaledEma34) * 0.5234;
                ema9 = TechnicalIndicators.EMA(k.close, 9, ema9);
                smoothedEma34 = TechnicalIndicators.EMA(scaledEma34, 2, smoothedEma34);
            }
            // doubleEma9 is an EMA of ema9, and it is updated on every bar, the first one
            // included.
            doubleEma9 = TechnicalIndicators.EMA(ema9, 9, doubleEma9);
            // rate is the per-mille change of doubleEma9 since the previous bar: last 10.00 and
            // doubleEma9 10.05 give (10.05 - 10.00) / 10.00 * 1000 = 5.0. A zero last gives 0
            // instead of a division by zero.
            double rate = last == 0.0 ? 0.0 : (doubleEma9 - last) / last * 1000;
            doubleSmoothedEma34 = TechnicalIndicators.EMA(smoothedEma34, 2, doubleSmoothedEma34);
            // With positive volume exactly one flag is 1: f when rate is non-negative and above
            // lastRate, d when it is non-negative but not above, w when it is negative. A volume
            // of zero or less leaves all three at 0.
            double f = (rate >= 0 && rate > lastRate && k.volume > 0) ? 1 : 0;
            double d = (rate >= 0 && f == 0 && k.volume > 0) ? 1 : 0;
            double w = (rate < 0 && k.volume > 0) ? 1 : 0;
            // change is never negative: lastRate 2 and rate 2.5 give 1000 * 0.5 = 500. Down bars
            // get their sign back by negating it when the range and bars are built.
            double change = 1000 * Math.abs(rate - lastRate);
            dataList.add(new OpenEntry(rate, f, d, w, change));
            // These carry this bar's doubleEma9 and rate into the next bar's rate and flag tests.
            last = doubleEma9;
            lastRate = rate;
        }
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        // Both bounds start at zero. Up and flat bars can only raise maxValue and down bars can
        // only lower minValue, so changes of 500 up and 300 down give a range of -300 to 500.
        maxValue = minValue = 0.0;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            OpenEntry entry = dataList.get(i);
            if (i > 0) {
                if (entry.upFlag > 0) {
                    maxValue = Math.max(maxValue, entry.change);
                    minValue = Math.min(minValue, entry.change);
                }
                if (entry.flatFlag > 0) {
                    maxValue = Math.max(maxValue, entry.change);
                    minValue = Math.min(minValue, entry.change);
                }
                if (entry.downFlag > 0) {
                    maxValue = Math.max(maxValue, -entry.change);
                    minValue = Math.min(minValue, -entry.change);
                }
            }
        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        double v = (maxValue - (maxValue - minValue) * y / viewHeight);
        // Same linear mapping from maxValue at the top to minValue at the bottom, but the text is
        // built by FormatUtil.toStringWithUnit.
        return FormatUtil.toStringWithUnit(v, host.getPrecise(), true);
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
        return 112;
    }

    private void drawTitles(Canvas canvas, Paint paint, int width) {
        OpenEntry entry = getCurrentData(dataList, width);
        // The titles show the current entry's three flags, each 0 or 1, not the bar height.
        String a = context.getString(R.string.up_marketui_sdk_zjkp_gdkp_title, entry == null ? "--" : FormatUtil.toString(entry.upFlag, host.getPrecise()));
        String b = context.getString(R.string.up_marketui_sdk_zjkp_phkp_title, entry == null ? "--" : FormatUtil.toString(entry.flatFlag, host.getPrecise()));
        String c = context.getString(R.string.up_marketui_sdk_zjkp_wxkp_title, entry == null ? "--" : FormatUtil.toString(entry.downFlag, host.getPrecise()));

        super.drawTitle(canvas, paint,
                new String[]{a, b, c},
                new int[]{gapUpColor, flatOpenColor, gapDownColor});
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float dw = width / 3.0F;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = i * dw;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int margin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toStringWithUnit(maxValue, host.getPrecise(), true), margin, DrawCache.tempRect.height() + margin, paint);
        canvas.drawText(FormatUtil.toStringWithUnit(minValue, host.getPrecise(), true), margin, height - margin, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float unitWidth, double unitHeight) {
        RectF r = new RectF();
        // minValue never rises above zero, so bottom is the y of value zero.
        float bottom = (float) ((maxValue - Math.max(minValue, 0)) * unitHeight);
        float margin = getItemMargin();
        // left advances on every index, skipped ones included, so each entry keeps its own slot
        // counted from the window start.
        float left = 0.0F;

        paint.setStrokeWidth(2);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            OpenEntry entry = dataList.get(i);

            if (i > 0) {
                if (entry.upFlag > 0) {
                    float delta = (float) (entry.change * unitHeight);
                    paint.setColor(gapUpColor);
                    r.set(left + margin, bottom, left + unitWidth, bottom - delta);
                    canvas.drawRect(r, paint);
                }
                if (entry.flatFlag > 0) {
                    float delta = (float) (entry.change * unitHeight);
                    paint.setColor(flatOpenColor);
                    r.set(left + margin, bottom, left + unitWidth, bottom - delta);
                    canvas.drawRect(r, paint);
                }
                if (entry.downFlag > 0) {
                    // For a down bar, -change is negative, so bottom - delta lies below the
                    // baseline and the bar hangs under zero, matching the -change used for
                    // minValue.
                    float delta = (float) (-entry.change * unitHeight);
                    paint.setColor(gapDownColor);
                    r.set(left + margin, bottom, left + unitWidth, bottom - delta);
                    canvas.drawRect(r, paint);
                }
            }
            left += unitWidth;
        }
    }

    /**
     * One per K-line: the rate, three direction flags of which at most one is 1, and the absolute
     * rate change that sets the bar height.
     */
    final class OpenEntry {
        double rate;
        double upFlag;
        double flatFlag;
        double downFlag;
        double change;

        OpenEntry(double rate, double upFlag, double flatFlag, double downFlag, double change) {
            this.rate = rate;
            this.upFlag = upFlag;
            this.flatFlag = flatFlag;
            this.downFlag = downFlag;
            this.change = change;
        }
    }
}
