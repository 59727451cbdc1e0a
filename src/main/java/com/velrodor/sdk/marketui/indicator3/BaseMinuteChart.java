/*
 * Base for minute-chart indicators, keeping the market's trading periods, the minutes per day and
 * the number of days shown. setData and setMinuteData reset the cached periods when the suspend
 * flag or day count changes, then reload them once both market data and a day count are known.
 * Subclasses use the cached periods for item width, axis divider lines and time labels, and the
 * class also serves as a ChartBase callback with a fixed zero display range and margin. Multi-day
 * minute data has trailing auction points cut from its last day before it is stored.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart2.MarketFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMinuteChart<T> extends IndexPainter<T> implements ChartBase.ChartCallback {
    /**
     * Cleared on every period reload; single-day labels are rebuilt only when this list is empty.
     */
    protected final List<String> timeLabels = new ArrayList<>();

    /**
     * 交易时间段信息
     */
    protected short[][] tradePeriods;

    /**
     * 以分钟为单位的交易分钟数
     */
    protected int tradeMinutes;

    /**
     * 数据的天数
     */
    protected int dayCount;

    public BaseMinuteChart(Context context, IndexHost host, int flags) {
        super(context, host, flags);
    }

    @Override
    public boolean setData(UPMarketData marketData) {
        // A changed suspend flag drops the cached periods so loadTradePeriods fetches them again;
        // on the first call there is nothing to compare against.
        if (this.marketData != null && this.marketData.suspendFlag != marketData.suspendFlag) {
            tradePeriods = null;
        }
        // Periods load only after setMinuteData has set a day count; before that, setMinuteData
        // does the load itself. The new marketData is read here, before super.setData stores it.
        if (this.dayCount > 0) {
            loadTradePeriods(marketData.status, marketData.name, marketData.suspendFlag, dayCount, 0);
        }
        return super.setData(marketData);
    }

    @Override
    public void setMinuteData(int dayCount, List<MinuteData> list) {
        // Trimming happens before storing, so getTargetSize counts the trimmed last day.
        trimLastMinuteBars(dayCount, list);
        if (this.dayCount != dayCount) {
            tradePeriods = null;
        }
        this.dayCount = dayCount;
        this.minuteData = list;
        if (marketData != null) {
            loadTradePeriods(marketData.status, marketData.name, marketData.suspendFlag, dayCount, 0);
        }
    }

    /**
     * Cuts the run of auction points from the end of the last day, for multi-day data only. With
     * 242 points whose last two are auction, count stops at 240 and 240 points remain. If every
     * point is auction the array becomes empty, and if the last point is not auction nothing
     * changes. The MinuteData object in the caller's list is changed in place.
     */
    private void trimLastMinuteBars(int dayCount, List<MinuteData> list) {
        if (list == null || list.isEmpty() || dayCount <= 1) {
            return;
        }
        // 多日走势去掉最后一天末尾的集合竞价分钟点
        MinuteData minuteData = list.get(list.size() - 1);
        if (minuteData.points != null && minuteData.points.length > 0) {
            int count = -1;
            for (int i = minuteData.points.length - 1; i >= 0; i--) {
                if (minuteData.points[i].isAuction) {
                    count = i;
                } else {
                    break;
                }
            }
            if (count >= 0) {
                MinuteData.MinutePoint[] newMinutes = new MinuteData.MinutePoint[count];
                System.arraycopy(minuteData.points, 0, newMinutes, 0, count);
                minuteData.points = newMinutes;
            }
        }
    }

    /**
     * 加载交易时间段
     */
    protected void loadTradePeriods(int market, String subMarket, int suspendFlag, int dayCount, int xAxisCount) {
        // Cached periods are kept until one of the setters sets them to null.
        if (tradePeriods != null) {
            return;
        }
        tradePeriods = MarketApi.getMarketTradePeriod(context, market, subMarket, suspendFlag);
        // The second argument is true only for single-day charts; xAxisCount adds extra slots, and
        // the calls shown pass 0.
        tradeMinutes = MarketFormat.getTradeMinutes(tradePeriods, dayCount <= 1) + xAxisCount;
        timeLabels.clear();
    }

    /**
     * 构建时间标签
     */
    protected void buildTimeLabels(List<MinuteData> list) {
        // Multi-day charts get one label per day from its count, rebuilt on every call.
        if (dayCount > 1) {
            timeLabels.clear();
            if (list != null) {
                for (MinuteData data : list) {
                    timeLabels.add(MarketFormat.getTradeDateStr(data.count));
                }
            }
        } else if (tradePeriods != null && timeLabels.isEmpty()) {
            // Single-day labels join each period's end with the next period's start: periods [a,b]
            // and [c,d] give a, "b/c" and d, one more label than periods.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tradePeriods.length; i++) {
                if (i == 0) {
                    timeLabels.add(MarketFormat.getTradeMinuteStr(tradePeriods[i][0]));
                } else {
                    sb.append("/");
                    sb.append(MarketFormat.getTradeMinuteStr(tradePeriods[i][0]));
                    timeLabels.add(sb.toString());
                    sb.setLength(0);
                }
                if (i == tradePeriods.length - 1) {
                    timeLabels.add(MarketFormat.getTradeMinuteStr(tradePeriods[i][1]));
                } else {
                    sb.append(MarketFormat.getTradeMinuteStr(tradePeriods[i][1]));
                }
            }
        }
    }

    /**
     * 画坐标区分割线
     *
     * @param canvas 画布
     * @param painter 画笔
     * @param canvasWidth 画布宽
     * @param canvasHeight 画布高
     */
    protected void drawAxisLines(Canvas canvas, Paint painter, int canvasWidth, int canvasHeight) {
        if (tradePeriods == null) {
            return;
        }
        painter.setColor(theme.getAxisLineColor(context));
        painter.setStrokeWidth(1);
        float minuteWidth = 0;
        if (dayCount > 1) {
            // Days split the width equally: 3 days on a 300 px canvas draw lines at 100 and 200.
            float margin = (float) canvasWidth / dayCount;
            // 多日走势按天等分
            for (int i = 0; i < dayCount; i++) {
                if (i > 0) {
                    canvas.drawLine(minuteWidth, 0, minuteWidth, canvasHeight, painter);
                }
                minuteWidth += margin;
            }
        } else {
            // 先计算单位宽度
            float itemWidth = getItemWidth(canvasWidth);
            // One pass per period plus one; lines fall only between periods, never at the left or
            // right edge.
            int count = tradePeriods.length + 1;
            float tradeMinuteWidth = 0;
            for (int i = 0; i < count; i++) {
                if (i > 0 && i < count - 1) {
                    canvas.drawLine(tradeMinuteWidth, 0, tradeMinuteWidth, canvasHeight, painter);
                }
                if (i < tradePeriods.length) {
                    // Each period advances x by its minute length times item width, so the lines
                    // land at period boundaries.
                    tradeMinuteWidth += (tradePeriods[i][1] - tradePeriods[i][0]) * itemWidth;
                }
            }
        }
    }

    @Override
    public float getItemWidth(int canvasWidth) {
    // Divides the width into dayCount × (tradeMinutes + 1) − 1 slots: one day of 240 minutes gives
    // width / 240.
    return (float)canvasWidth / (dayCount * (tradeMinutes + 1) - 1);
}

    @Override
    public int getDisplayStartIndex() {
        // The start and end indexes are both fixed at 0, an empty range for callers looping from
        // start to end.
        return 0;
    }

    @Override
    public int getDisplayEndIndex() {
        return 0;
    }

    @Override
    public float getItemMargin() {
        return 0;
    }

    @Override
    public double getMaxValue() {
        // The maximum comes from the field a subclass fills when it recomputes its extremes.
        return maxValue;
    }

    @Override
    public int getCurrentIndex(List<T> dataList, int crossX) {
        if (dataList == null || dataList.isEmpty()) {
            return -1;
        }
        // 计算当前索引
        int index = getCrossIndex(crossX);
        // A negative cross index selects the last item and larger ones clamp: with 100 items, 150
        // gives 99 and −1 gives 99.
        return index < 0 ? dataList.size() - 1 : Math.min(index, dataList.size() - 1);
    }

    @Override
    public int getTargetSize() {
        if (minuteData == null || minuteData.isEmpty()) {
            return 0;
        }
        // The size is the point count of the last day only.
        MinuteData minuteData = this.minuteData.get(this.minuteData.size() - 1);
        return minuteData.points != null ? minuteData.points.length : 0;
    }

    /**
     * The bit tests read the flags given to the constructor.
     */
    protected boolean isFlag1Set() {
        return (flags & 0x1) == 0x1;
    }

    protected boolean isFlag2Set() {
        return (flags & 0x2) == 0x2;
    }

    boolean isFlag4Set() {
        return (flags & 0x4) == 0x4;
    }

    boolean isFlag256Set() {
        return (flags & 0x100) == 0x100;
    }
}
