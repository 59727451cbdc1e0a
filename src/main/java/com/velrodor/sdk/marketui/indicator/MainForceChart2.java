/*
 * Turns a K-line series into a 0 to 100 oscillator line with sell markers, and draws it on a fixed
 * 0 to 100 scale. setKLineData computes one TrendPoint per bar. Each point holds a smoothed
 * position of the close inside the recent high/low range, shifted up by 100, and a flag set when
 * an RSI-style ratio drops back through 82. onDrawView paints two vertical grid lines, six
 * horizontal level lines, the polyline and the sell icons. onDrawText paints the title for the
 * current point and the 80 and 40 labels. Both passes read the shared dataList and the
 * minValue/maxValue bounds set in the constructor.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * 主力追踪指标组件
 *
 */
public class MainForceChart2 extends BaseIndicator<MainForceChart2.TrendPoint> {

    /**
     * Reference levels drawn as horizontal lines from top to bottom. drawLevelLines picks each
     * colour by matching these exact values, so any other value here falls through to the
     * bottom-line colour.
     */
    private static final int[] levels = new int[]{100, 80, 50, 40, 20, 0};
    private int topLineColor;
    private int upLineColor;
    private int middleLineColor;
    private int belowLineColor;
    private int bottomLineColor;
    private int dashLineColor;
    private int zlLineColor;
    /**
     * Dot pattern for the 40 level line only; drawLevelLines sets it just before that line and
     * clears it after every line.
     */
    private PathDashPathEffect dashEffect;
    private Drawable sellIcon;

    public MainForceChart2(Context context, IndexPainter.IndexHost indexHost) {
        super(context, indexHost, 0);
        topLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlgz_top_line_color);
        upLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlgz_up_line_color);
        middleLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlgz_middle_line_color);
        belowLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlgz_below_line_color);
        bottomLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlgz_bottom_line_color);
        dashLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlgz_dash_line_color);
        zlLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlgz_zl_line_color);

        // The dot is a radius-1 circle centred on the origin, stamped every 5 px from the start of
        // the line (phase 0).
        Path path = new Path();
        path.addCircle(0, 0, 1, Path.Direction.CW);
        dashEffect = new PathDashPathEffect(path, 5, 0, PathDashPathEffect.Style.ROTATE);

        sellIcon = ContextCompat.getDrawable(context, R.drawable.up_marketui_sdk_zlgz_sell);

        // Fixed scale. Stored values fall in 0..100 whenever the close lies inside the high/low
        // window, so the bounds are never recomputed from the data.
        this.minValue = 0;
        this.maxValue = 100;
    }

    /**
     * Rebuilds dataList with one TrendPoint per bar, so its indices stay aligned with kLines. Bar
     * 0 only gets a placeholder value of -1, and its high and low never enter the range lists. Bar
     * 1 seeds the state: k2 = k1, and its own open serves as the previous close. Later bars smooth
     * k1 with EMA period 4 and update two SMA(6,1) averages, one of up-moves and one of absolute
     * moves. Their ratio times 100 is the RSI value.
     */
    @Override
    public void setKLineData(int kLineType, List<KLine> kLines) {
        super.setKLineData(kLineType, kLines);
        // Null input leaves dataList as it was; an empty list still clears it below.
        if (kLines == null) {
            return;
        }

        dataList.clear();
        List<Double> highs = new ArrayList<>();
        List<Double> lows = new ArrayList<>();
        // Running state carried from bar to bar: smoothed k, previous close, the two SMA
        // accumulators, previous smoothed k and previous RSI.
        double k2 = 0;
        double prevClose = 0, sma1 = 0, sma2 = 0, prevK = 0, prevRsi = 0;
        for (int i = 0; i < kLines.size(); i++) {
            if (i == 0) {
                dataList.add(new TrendPoint(-1, false));
            } else {
                KLine kLine = kLines.get(i);
                highs.add(kLine.high);
                lows.add(kLine.low);

                // Window of 34 over the growing high and low lists. Element 0 is taken from the
                // highs result and element 1 from the lows result.
                double max = TechnicalIndicators.MaxMin(highs, 34)[0];
                double min = TechnicalIndicators.MaxMin(lows, 34)[1];
                double h_l = max - min;
                double k1 = 0;
                // A flat window (max equal to min) leaves k1 at 0 instead of dividing by zero.
                // Otherwise, for example, high 12, low 10 and close 11 give k1 = (12 - 11) * -100
                // / 2 = -50, which is stored as 50 on bar 1.
                if (h_l != 0) {
                    k1 = (max - kLine.close) * -100 / h_l;
                }
                // Bar 1 has no previous close, so its move is measured as close minus its own
                // open.
                if (i == 1) {
                    prevClose = kLine.open;
                    k2 = k1;
                } else {
                    k2 = TechnicalIndicators.EMA(k1, 4, prevK);
                }

                // The up-move counts falling bars as 0, while the absolute move counts every
                // change; both feed the RSI ratio.
                double mm1 = Math.max(kLine.close - prevClose, 0);
                sma1 = TechnicalIndicators.SMA(mm1, 6, 1, sma1);
                double mm2 = Math.abs(kLine.close - prevClose);
                sma2 = TechnicalIndicators.SMA(mm2, 6, 1, sma2);
                double rsi1 = 0;
                // No movement at all in the averaged window counts as a ratio of 1, which is an
                // RSI of 100.
                if (sma2 == 0) {
                    rsi1 = 1;
                } else {
                    rsi1 = sma1 / sma2;
                }
                rsi1 = rsi1 * 100;
                // The sell flag marks a downward crossing of 82: previous RSI above 82 and current
                // RSI below it. For example, 85 then 80 flags, but 85 then 82 does not. Bar 1
                // compares against the initial 0 and is never flagged.
                boolean isSellable = prevRsi > 82 && rsi1 < 82;
                prevClose = kLine.close;
                // Shifts k2 from the -100..0 range up to 0..100 to match the fixed scale.
                dataList.add(new TrendPoint((k2 + 100), isSellable));
                prevRsi = rsi1;
                prevK = k2;
            }
        }
        lockDataIfNecessary(5);
    }

    /**
     * Text pass. The title reads the current point from dataList, and the level labels depend only
     * on the vertical scale.
     */
    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        double unitHeight = getUnitHeight(height);

        // 绘制标题
        drawValueTitle(canvas, paint, width);

        // 绘制Y轴坐标
        drawLevelLabels(canvas, paint, unitHeight);
    }

    /**
     * Draw order puts the grid and level lines first, then the line and icons, so the icons sit on
     * top.
     */
    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);

        // 绘制背景
        drawVerticalGrid(canvas, paint, width, height);

        // 绘制水平参考线
        drawLevelLines(canvas, paint, itemWidth, unitHeight);

        // 绘制主力线和卖出标志
        drawSignalMarks(canvas, paint, itemWidth, unitHeight);
    }

    /**
     * Splits the width into thirds and draws only the two inner dividers. With width 300 they land
     * at x = 100 and x = 200; the edges at i = 0 and i = 3 are skipped.
     */
    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        // 把X轴平分为三份，只绘制中间两条竖线
        float dx = width * 1f / 3;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);
        for (int i = 0; i < 4; i++) {
            float stopX = dx * i;
            if (i > 0 && i < 3) {
                canvas.drawLine(stopX, 0, stopX, height, paint);
            }
        }
    }

    private void drawLevelLines(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        // An empty visible window draws no level lines.
        if (startIndex >= endIndex) {
            return;
        }

        // Lines run for the visible item count times itemWidth, plus half an item and margin. For
        // example, 10 items of width 8 with margin 2 end at x = 85.
        float lineMaxX = (endIndex - startIndex) * itemWidth + (itemWidth + getItemMargin()) / 2;
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        for (int level : levels) {
            // Pixel row measured down from maxValue; with unitHeight 2, level 80 sits at y = 40.
            float y = (float) ((maxValue - (double) level) * unitHeight);
            if (level == 100) {
                paint.setColor(topLineColor);
            } else if (level == 80) {
                paint.setColor(upLineColor);
            } else if (level == 50) {
                paint.setColor(middleLineColor);
            } else if (level == 40) {
                // Only the 40 line is dotted. The effect is cleared after each draw so it never
                // carries over to another level or to later users of this shared paint.
                paint.setPathEffect(dashEffect);
                paint.setColor(dashLineColor);
            } else if (level == 20) {
                paint.setColor(belowLineColor);
            } else {
                paint.setColor(bottomLineColor);
            }
            canvas.drawLine(0, y, lineMaxX, y, paint);
            paint.setPathEffect(null);
        }
        // Restores the fill style for later drawing that shares this paint.
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawLevelLabels(Canvas canvas, Paint paint, double unitHeight) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        float textBaseLine = TrendStyle.getBaseTextMargin(context);

        // Only 80 and 40 are labelled. Each label sits below its line by the digit height plus 2
        // px, so the text does not overlap the line.
        float middleY = (float) (DrawCache.tempRect.height() + 2) + (float) ((maxValue - 80) * unitHeight);
        canvas.drawText(FormatUtil.toString(80.0, host.getPrecise()), textBaseLine, middleY, paint);
        float bottomY = (float) (DrawCache.tempRect.height() + 2) + (float) ((maxValue - 40) * unitHeight);
        canvas.drawText(FormatUtil.toString(40.0, host.getPrecise()), textBaseLine, bottomY, paint);
    }

    private void drawSignalMarks(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        // Holds the previous plotted point so each segment joins it to the current one.
        PointF preZlPoint = new PointF();
        // Offset of an item's centre from its left edge: half an item plus half the margin.
        float baseX = (itemWidth + getItemMargin()) / 2f;
        paint.setColor(zlLineColor);
        paint.setStrokeWidth(3f);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        boolean marked = false;
        for (int i = startIndex; i < endIndex; i++) {
            TrendPoint item = dataList.get(i);
            if (item != null) {
                float x = (i - startIndex) * itemWidth + baseX;
                // Index 0 is the -1 placeholder and is never plotted.
                if (i > 0) {
                    float y = (float) ((maxValue - item.value) * unitHeight);
                    // No segment is drawn into the first visible item or into index 1, because
                    // preZlPoint has not been set from a real point yet. Those items only start
                    // the line.
                    if (i > startIndex && i > 1) {
                        canvas.drawLine(preZlPoint.x, preZlPoint.y, x, y, paint);
                    }
                    preZlPoint.set(x, y);
                }
                // Records whether any visible item is flagged, so the icon pass is skipped when
                // none is.
                if (item.flag) {
                    marked = true;
                }
            }
        }

        if (marked) {
            // Icons are drawn in a second pass after the whole line, so no later segment covers
            // them.
            for (int i = startIndex; i < endIndex; i++) {
                TrendPoint item = dataList.get(i);
                if (item != null) {
                    float x = (i - startIndex) * itemWidth + baseX;
                    if (item.flag) {
                        int y = (int) ((maxValue - item.value) * unitHeight);
                        // Centres the icon vertically on the point, clamped so it never starts
                        // above the top edge. Horizontally it is centred on x.
                        y = Math.max(y - sellIcon.getIntrinsicHeight() / 2, 0);
                        sellIcon.setBounds((int) x - sellIcon.getIntrinsicWidth() / 2, y, (int) x + sellIcon.getIntrinsicWidth() / 2, y + sellIcon.getIntrinsicHeight());
                        sellIcon.draw(canvas);
                    }
                }
            }
        }
    }

    private void drawValueTitle(Canvas canvas, Paint paint, int width) {
        TrendPoint point = getCurrentData(dataList, width);

        // Shows "--" when there is no current point or when the current point is the -1
        // placeholder.
        super.drawTitle(canvas, paint, new String[]{
                context.getString(R.string.up_marketui_sdk_zlgz_zl_title, (point == null || point.value < 0) ? "--" : FormatUtil.toString(point.value, host.getPrecise())),
        }, new int[]{
                zlLineColor,
        });
    }

    /**
     * Linear inverse of the vertical mapping: y = 0 reads maxValue and y = height2 reads minValue.
     * On the 0..100 scale, y 50 of height 200 reads 75.
     */
    @Override
    public String getCrossYText(float y, int height2) {
        return FormatUtil.toString(this.maxValue - (this.maxValue - minValue) * (double) y / height2, host.getPrecise());
    }

    @Override
    public int getIndexId() {
        return 118;
    }

    /**
     * Result for one bar: value is the 0..100 line value, or -1 for the placeholder, and flag is
     * the sell signal.
     */
    final class TrendPoint {
        double value;
        boolean flag;

        TrendPoint(double value, boolean flag) {
            this.value = value;
            this.flag = flag;
        }
    }
}
