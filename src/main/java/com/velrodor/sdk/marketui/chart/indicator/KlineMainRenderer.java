/*
 * Renders the main candlestick pane of a scrollable, overlaid price chart. Bound quotes become
 * KlineItem rows with a previous close and, when flag 8 is set, moving averages. onReset turns the
 * visible window into the padded maxValue/minValue range that every y coordinate depends on, and
 * onDrawBase draws grid, candles, gap boxes, MA lines, sub-renderers, the date axis and compare
 * candles in that order. The constructor flags choose which sub-renderers fill the renderers list,
 * and getIndicatorId maps the same flags to the request code that filters incoming data. Most bind
 * callbacks update a cache or forward to the renderers and then call onReset so the range stays
 * current.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.LbStockItem;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartPrefs;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.ChartRenderer;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator2.BollIndicator;
import com.velrodor.sdk.marketui.chart.indicator2.BollIndicator2;
import com.velrodor.sdk.marketui.chart.indicator.overlay.BuySellRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.CalloutRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.CandleStickRenderer;
import com.velrodor.sdk.marketui.chart.indicator.overlay.IndexValueRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.IndexDrawer;
import com.velrodor.sdk.marketui.chart.indicator2.LabelRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.LineDrawer;
import com.velrodor.sdk.marketui.chart.indicator2.LineIndicator;
import com.velrodor.sdk.marketui.chart.indicator2.LineSeriesRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.MarkDrawer;
import com.velrodor.sdk.marketui.chart.indicator2.MarkerRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.MultiLineIndicator;
import com.velrodor.sdk.marketui.chart.indicator2.RiskZoneRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.RsiMaRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.ShadowIndicator;
import com.velrodor.sdk.marketui.chart.indicator2.SignalIconRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.SignalIndicator;
import com.velrodor.sdk.marketui.chart.indicator2.SignalMarkerRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.SignalRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.SupportPressureRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.TrendMarkLayer;
import com.velrodor.sdk.marketui.chart.indicator.layer.TrendPointLayer;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Callback;
import com.velrodor.sdk.marketui.chart.model.CrossInfo;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;
import com.velrodor.sdk.marketui.util.AccessUtils;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.sdk.marketui.util.ColorArrayUtil;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.sdk.marketui.util.Translations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K线主渲染器
 */
public class KlineMainRenderer extends BaseIndicator<KlineMainRenderer.KlineItem> {

    /**
     * Filled once by initRenderers from the constructor. List order matters: drawSelectedInfo uses
     * the first non-null legend, onDrawBase uses the first available renderer for the bars, and
     * the find methods return the first match.
     */
    private final ArrayList<com.velrodor.sdk.marketui.chart.BaseIndicator> renderers = new ArrayList<>();

    /**
     * Holds the MA visibility switches and periods. It is assigned after initRenderers runs, so it
     * is still null while the sub-renderers are being constructed.
     */
    private final LegendFactory.LegendInfo indicatorSettings;

    /**
     * Keyed by StockData.id but read with a bar's date in drawSelectedInfo and drawKlineBars, so
     * the ids must equal bar dates for a lookup to hit. Duplicate ids keep the last entry put.
     */
    private final SparseArray<StockData> klineIndexes = new SparseArray<>();

    /**
     * Maps a detail type from klineIndexes to a candle color for drawHighlightedCandle. Types 4 to
     * 6 share one color, and any other type reads as 0 from SparseIntArray, which is a transparent
     * color.
     */
    private final SparseIntArray lineColors = new SparseIntArray();
    /**
     * Only types 4 to 6 have labels, so highlighted candles of types 1 to 3 are drawn without text
     * under them.
     */
    private final SparseArray<String> lineLabels = new SparseArray<>();

    /**
     * Limit-up records keyed by LbStockItem.id and looked up with a bar's date in getCrossInfo.
     * onBindSummary, onBindDetail and onBindValue fill or export it.
     */
    private final SparseArray<LbStockItem> hisZtMap = new SparseArray<>();

    /**
     * Comparison bars built by onBindCompareData, keyed by getCompareKey so they line up with main
     * bars that share a date, or a date and time.
     */
    private Map<Long, KlineItem> compareItems = new HashMap<>();

    /**
     * A separate price range for the compare candles, recomputed in onReset over the same visible
     * window. drawCompareCandles scales with it instead of maxValue/minValue, so the compared
     * series fills the pane height on its own scale.
     */
    private double compareMax;
    private double compareMin;

    /**
     * Absolute visibleData indices of the highest high and lowest low in the visible window, set
     * by onReset. drawPriceLabels compares each bar's absolute index against them to decide where
     * the high and low labels go.
     */
    private int maxIndex;
    private int minIndex;
    /**
     * Holds the constructor's extra value. getIndicatorId returns it for the 2000000000 flag.
     */
    private int chartType;

    /**
     * Passes 0 as the extra value, so a renderer built this way with flag 2000000000 reports 0
     * from getIndicatorId.
     */
    public KlineMainRenderer(Context context, Callback callback, int indicatorFlag, int colorId, long chartTypeFlag) {
        this(context, callback, indicatorFlag, colorId, chartTypeFlag, 0);
    }

    /**
     * chartType is stored before initRenderers runs, and IndexDrawer receives the same extra
     * value. The sub-renderers are built before the legend settings and color tables exist.
     */
    public KlineMainRenderer(Context context, Callback callback, int indicatorFlag, int colorId, long chartTypeFlag, int extra) {
        super(context, callback, indicatorFlag, chartTypeFlag);
        this.chartType = extra;
        initRenderers(indicatorFlag, colorId, extra);
        // 3001 is the same code getIndicatorId returns when no flag matches.
        indicatorSettings = LegendFactory.create(context, isOverlay(), colorId, 3001);
        // Colors for detail types 1 to 6. Types 4, 5 and 6 resolve the same resource.
        lineColors.put(1, ContextCompat.getColor(context, ChartColors.FLAG_COLOR_1));
        lineColors.put(2, ContextCompat.getColor(context, ChartColors.FLAG_COLOR_2));
        lineColors.put(3, ContextCompat.getColor(context, ChartColors.FLAG_COLOR_3));
        int specialColor = ChartColors.FLAG_COLOR_4;
        lineColors.put(4, ContextCompat.getColor(context, specialColor));
        lineColors.put(5, ContextCompat.getColor(context, specialColor));
        lineColors.put(6, ContextCompat.getColor(context, specialColor));

        // Text drawn below a highlighted candle of detail type 4, 5 or 6.
        lineLabels.put(4, context.getString(ChartStrings.LINE_LABEL_4));
        lineLabels.put(5, context.getString(ChartStrings.LINE_LABEL_5));
        lineLabels.put(6, context.getString(ChartStrings.LINE_LABEL_6));
    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps a pixel row back to a price linearly, with y = 0 at maxValue and y = height at
        // minValue. For example, with max 110, min 90, height 200 and y 50, the value is 110 - 20
        // * 50 / 200 = 105. height must be non-zero.
        double value = maxValue - (maxValue - minValue) * y / height;
        return NumberFormatter.format(value, callback.getPrecise());
    }

    private void initRenderers(int indicatorFlag, int colorId, int extra) {
        // Clearing first means a repeated call leaves only the renderers for the current flags.
        renderers.clear();

        // First matching flag wins, so at most one branch runs and the order decides precedence
        // when several flags are set. getIndicatorId tests the same flags, and its result gates
        // onBindItemInfo, onBindExtras and onBindValue. A flag added here needs a matching request
        // code there.
        if (hasFlag10()) {
            // Flags 10, 40, 2000 and 4000 all build an IndexValueRenderer. They differ only in the
            // request code getIndicatorId gives for them.
            renderers.add(new IndexValueRenderer(context, this, indicatorFlag));
        } else if (hasFlag20()) {
            renderers.add(new CandleStickRenderer(context, this, indicatorFlag));
        } else if (hasFlag40()) {
            renderers.add(new IndexValueRenderer(context, this, indicatorFlag));
        } else if (hasFlag200()) {
            renderers.add(new LabelRenderer(context, this, indicatorFlag));
        } else if (hasFlag400()) {
            renderers.add(new BollIndicator(context, this, indicatorFlag, colorId));
        } else if (hasFlag800()) {
            renderers.add(new SignalIndicator(context, this, indicatorFlag));
        } else if (hasFlag1000()) {
            renderers.add(new LineSeriesRenderer(context, this, indicatorFlag));
        } else if (hasFlag2000()) {
            renderers.add(new IndexValueRenderer(context, this, indicatorFlag));
        } else if (hasFlag4000()) {
            renderers.add(new IndexValueRenderer(context, this, indicatorFlag));
        } else if (hasFlag20000()) {
            renderers.add(new MarkerRenderer(context, this, indicatorFlag));
        } else if (hasFlag200000()) {
            renderers.add(new SignalRenderer(context, this, indicatorFlag));
        } else if (hasFlag1000000()) {
            renderers.add(new BollIndicator2(context, this, indicatorFlag, colorId));
        } else if (hasFlag80000()) {
            renderers.add(new MarkDrawer(context, this, indicatorFlag));
        } else if (hasFlag100000()) {
            renderers.add(new CalloutRenderer(context, this, indicatorFlag));
        } else if (hasFlag800000()) {
            renderers.add(new SignalMarkerRenderer(context, this, indicatorFlag));
        } else if (hasFlag400000()) {
            // LineIndicator and TrendPointLayer receive plotRect as it stands at construction
            // time.
            renderers.add(new LineIndicator(context, this, indicatorFlag, plotRect));
        } else if (hasFlag2000000()) {
            renderers.add(new BuySellRenderer(context, this, indicatorFlag));
        } else if (hasFlag10000000()) {
            renderers.add(new TrendPointLayer(context, this, indicatorFlag, plotRect));
        } else if (hasFlag20000000()) {
            renderers.add(new MultiLineIndicator(context, this, indicatorFlag));
        } else if (hasFlag40000000()) {
            renderers.add(new ShadowIndicator(context, this, indicatorFlag));
        } else if (hasFlag80000000()) {
            // This is the only flag that can add two renderers. The dual-bar preference is read
            // once here, so changing it later does not add or remove the TrendPointLayer.
            // TrendMarkLayer gets the callback as a View only when it is one, and null otherwise.
            if (ChartPrefs.isDualBarEnabled(context)) {
                renderers.add(new TrendPointLayer(context, this, indicatorFlag, plotRect, false));
            }
            renderers.add(new TrendMarkLayer(context, this, indicatorFlag, plotRect, callback instanceof View ? (View) callback : null));
        } else if (hasFlag100000000()) {
            renderers.add(new RsiMaRenderer(context, this, indicatorFlag));
        } else if (hasFlag200000000()) {
            renderers.add(new SignalIconRenderer(context, this, indicatorFlag));
        } else if (hasFlag400000000()) {
            renderers.add(new LineDrawer(context, this, indicatorFlag, colorId));
        } else if (hasFlag800000000()) {
            renderers.add(new RiskZoneRenderer(context, this, indicatorFlag));
        } else if (hasFlag2000000000()) {
            // The extra value given to IndexDrawer is the same one getIndicatorId returns as the
            // request code for this flag.
            renderers.add(new IndexDrawer(context, this, indicatorFlag, extra));
        } else if (hasFlag4000000000()) {
            renderers.add(new SupportPressureRenderer(context, this, indicatorFlag));
        }
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    public boolean isOverlay() {
        // Also passed to LegendFactory.create in the constructor.
        return true;
    }

    @Override
    public int getIndicatorId() {
        // Codes are tested in the same order as initRenderers, except at the end: flag 4000000000
        // is tested here before 2000000000, while initRenderers tests 2000000000 first. When both
        // flags are set, the built renderer and the returned code therefore follow different
        // flags.
        if (hasFlag10()) {
            return 3022;
        }
        if (hasFlag20()) {
            return 3023;
        }
        if (hasFlag40()) {
            return 3017;
        }
        if (hasFlag200()) {
            return 3013;
        }
        if (hasFlag400()) {
            return 3014;
        }
        if (hasFlag800()) {
            return 3006;
        }
        if (hasFlag1000()) {
            return 3020;
        }
        if (hasFlag2000()) {
            return 3018;
        }
        if (hasFlag4000()) {
            return 3019;
        }
        if (hasFlag20000()) {
            return 3009;
        }
        if (hasFlag200000()) {
            return 3005;
        }
        if (hasFlag1000000()) {
            return 3012;
        }
        if (hasFlag80000()) {
            return 3015;
        }
        if (hasFlag100000()) {
            return 3016;
        }
        if (hasFlag800000()) {
            return 3010;
        }
        if (hasFlag400000()) {
            return 3011;
        }
        if (hasFlag2000000()) {
            return 3021;
        }
        if (hasFlag10000000()) {
            return 3002;
        }
        if (hasFlag20000000()) {
            return 3008;
        }
        if (hasFlag40000000()) {
            return 3007;
        }
        if (hasFlag80000000()) {
            return 3004;
        }
        if (hasFlag100000000()) {
            return 3003;
        }
        if (hasFlag200000000()) {
            return 3024;
        }
        if (hasFlag400000000()) {
            return 3025;
        }
        if (hasFlag800000000()) {
            return 3026;
        }
        if (hasFlag4000000000()) {
            return 3027;
        }
        if (hasFlag2000000000()) {
            return chartType;
        }
        return 3001;
    }

    public CrossInfo getCrossInfo(int x) {
        // getItemAt resolves the bar under pixel x within the visible data. When nothing is there,
        // only type, market type and precision are filled and the price fields keep their
        // defaults.
        KlineItem item = getItemAt(visibleData, x);
        CrossInfo info = new CrossInfo(getType());
        info.type = getType();
        // Without a parent chart the market type falls back to 0.
        info.marketType = parentChart != null ? parentChart.marketType : 0;
        info.precise = callback.getPrecise();
        if (item != null) {
            info.date = item.date;
            info.time = item.time;
            info.prevClose = item.prevClose;
            info.volume = item.volume;
            info.turnover = item.turnover;
            info.openInterest = item.openInterest;
            info.tradeCount = item.tradeCount;
            info.open = item.open;
            info.close = item.close;
            info.high = item.high;
            info.low = item.low;
            // Limit-up details are added only when hisZtMap has an entry under this bar's date.
            LbStockItem ztItem = hisZtMap.get(item.date);
            if (ztItem != null) {
                info.limitUpTime = ztItem.limitUpTime;
                info.boardCount = ztItem.boardCount;
                info.limitUpReason = ztItem.limitUpReason;
            }
        }
        return info;
    }

    @Override
    public void clearValues(int type) {
        // Clearing reaches the renderers only while the cross or header is on, as in the base class.
        if (isCrossEnabled() || isHeaderEnabled()) {
            for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
                renderer.clearValues(type);
            }
        }
    }

    @Override
    public void onReset() {
        // With no bars the previous range stays in place and no range change is reported.
        if (visibleData.isEmpty()) {
            return;
        }
        double oldMax = maxValue;
        double oldMin = minValue;
        // extremes of the candles alone, used to place the high/low price labels
        double highest = -Double.MAX_VALUE;
        double lowest = Double.MAX_VALUE;
        // Start from the extreme opposite values so the first bar in the window always replaces
        // them.
        maxValue = compareMax = -Double.MAX_VALUE;
        minValue = compareMin = Double.MAX_VALUE;
        // Only the bars currently displayed count, so the range follows scrolling and zoom.
        for (int i = getDisplayStartIndex(), n = getDisplayEndIndex(); i < n; i++) {
            KlineItem item = visibleData.get(i);
            KlineItem compareItem = compareItems.get(getCompareKey(item));
            // The strict comparison keeps the first bar when highs tie, while the low test below
            // uses <= and so keeps the last bar when lows tie.
            if (item.high > highest) {
                maxIndex = i;
                highest = item.high;
            }
            if (item.low <= lowest) {
                minIndex = i;
                lowest = item.low;
            }
            maxValue = Math.max(maxValue, item.high);
            minValue = Math.min(minValue, item.low);
            if (compareItem != null) {
                compareMax = Math.max(compareMax, compareItem.high);
                compareMin = Math.min(compareMin, compareItem.low);
            }
            // An MA counts only when the bar has at least period closes, which is the same test
            // buildItem uses. Bars without a computed MA hold 0.0 and would otherwise pull
            // minValue down to zero.
            if (hasFlag8()) {
                if (indicatorSettings.showMa5 && item.count >= indicatorSettings.ma5Period) {
                    maxValue = Math.max(maxValue, item.ma5);
                    minValue = Math.min(minValue, item.ma5);
                }
                if (indicatorSettings.showMa10 && item.count >= indicatorSettings.ma10Period) {
                    maxValue = Math.max(maxValue, item.ma10);
                    minValue = Math.min(minValue, item.ma10);
                }
                if (indicatorSettings.showMa20 && item.count >= indicatorSettings.ma20Period) {
                    maxValue = Math.max(maxValue, item.ma20);
                    minValue = Math.min(minValue, item.ma20);
                }
                if (indicatorSettings.showMa30 && item.count >= indicatorSettings.ma30Period) {
                    maxValue = Math.max(maxValue, item.ma30);
                    minValue = Math.min(minValue, item.ma30);
                }
                if (indicatorSettings.showMa60 && item.count >= indicatorSettings.ma60Period) {
                    maxValue = Math.max(maxValue, item.ma60);
                    minValue = Math.min(minValue, item.ma60);
                }
                if (indicatorSettings.showMa120 && item.count >= indicatorSettings.ma120Period) {
                    maxValue = Math.max(maxValue, item.ma120);
                    minValue = Math.min(minValue, item.ma120);
                }
            }
        }

        // Each sub-renderer may widen the range with its own values. A null range means that
        // renderer adds nothing.
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            com.velrodor.sdk.marketui.chart.BaseIndicator.ValueRange range = renderer.getValueRange();
            if (range == null) {
                continue;
            }
            maxValue = Math.max(maxValue, range.max);
            minValue = Math.min(minValue, range.min);
        }

        // Pads both ends by 8% of the span, with at least 0.01 so a flat window still has height.
        // For example, high 110 and low 90 give a span of 20, an offset of 1.6 and a range of 88.4
        // to 111.6.
        float offset = (float) Math.max((maxValue - minValue) * 0.08, 0.01);
        maxValue = maxValue + offset;
        minValue = minValue - offset;

        // The callback fires only when either bound actually moved, so repeated resets on
        // unchanged data stay quiet.
        if (!MathUtil.isEqual(oldMax, maxValue) || !MathUtil.isEqual(oldMin, minValue)) {
            callback.onRangeChanged(maxValue, minValue);
        }
    }

    @Override
    public void onDrawOverlay(Canvas canvas, Paint paint, int width, int height) {
        drawFrame(canvas, paint, width, height);
    }

    private void drawFrame(Canvas canvas, Paint paint, float width, int height) {
        // Draws the left, bottom and right edges of the date strip that lies headerRect.height()
        // below the plot. The plot's own bottom edge closes the top.
        canvas.drawLine(0, height, 0, height + headerRect.height(), paint);
        canvas.drawLine(0, height + headerRect.height(), width, height + headerRect.height(), paint);
        canvas.drawLine(width, height, width, height + headerRect.height(), paint);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        // The legend line is drawn only while this pane is visible.
        if (isVisible()) {
            drawSelectedInfo(canvas, paint, width);
        }
    }

    private void drawSelectedInfo(Canvas canvas, Paint paint, int width) {
        // findIndex gives the bar whose values the legend shows. A negative index means no bar and
        // is still passed to each renderer's getLegend.
        int index = findIndex(visibleData, width);
        KlineItem item = index < 0 ? null : visibleData.get(index);
        // Flag 10000 forces one decimal for the legend. Otherwise it follows the instrument's
        // precision.
        int decimals = hasFlag10000() ? 1 : callback.getPrecise();
        com.velrodor.sdk.marketui.chart.BaseIndicator.LegendData legend = null;
        // The first renderer that returns a legend replaces the MA legend entirely.
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            legend = renderer.getLegend(index, decimals);
            if (legend != null) {
                break;
            }
        }
        String[] texts;
        int[] colors;
        Bitmap[] bitmaps = null;
        if (legend != null) {
            texts = legend.texts;
            colors = legend.colors;
            bitmaps = legend.icons;
        } else {
            // The fallback legend lists each visible MA as "period:value". It shows "--" when
            // there is no bar or too few closes, so with a period of 5 and a bar count of 3 the
            // text is "5:--".
            List<String> textList = new ArrayList<>();
            List<Integer> colorList = new ArrayList<>();
            if (indicatorSettings.showMa5) {
                textList.add(indicatorSettings.ma5Period + ":" + (item != null && item.count >= indicatorSettings.ma5Period ? NumberFormatter.format(item.ma5, decimals) : "--"));
                colorList.add(theme.getMa5Color(context));
            }
            if (indicatorSettings.showMa10) {
                textList.add(indicatorSettings.ma10Period + ":" + (item != null && item.count >= indicatorSettings.ma10Period ? NumberFormatter.format(item.ma10, decimals) : "--"));
                colorList.add(theme.getMa10Color(context));
            }
            if (indicatorSettings.showMa20) {
                textList.add(indicatorSettings.ma20Period + ":" + (item != null && item.count >= indicatorSettings.ma20Period ? NumberFormatter.format(item.ma20, decimals) : "--"));
                colorList.add(theme.getMa20Color(context));
            }
            if (indicatorSettings.showMa30) {
                textList.add(indicatorSettings.ma30Period + ":" + (item != null && item.count >= indicatorSettings.ma30Period ? NumberFormatter.format(item.ma30, decimals) : "--"));
                colorList.add(theme.getMa30Color(context));
            }
            if (indicatorSettings.showMa60) {
                textList.add(indicatorSettings.ma60Period + ":" + (item != null && item.count >= indicatorSettings.ma60Period ? NumberFormatter.format(item.ma60, decimals) : "--"));
                colorList.add(theme.getMa60Color(context));
            }
            if (indicatorSettings.showMa120) {
                textList.add(indicatorSettings.ma120Period + ":" + (item != null && item.count >= indicatorSettings.ma120Period ? NumberFormatter.format(item.ma120, decimals) : "--"));
                colorList.add(theme.getMa120Color(context));
            }
            texts = textList.toArray(new String[0]);
            colors = ColorArrayUtil.toIntArray(colorList);
        }
        // With flag 10000 the two detail values of the bar's StockData are appended in up and down
        // colors, and show "--" when the bar has no entry or no detail.
        if (hasFlag10000()) {
            StockData data = item != null ? klineIndexes.get(item.date) : null;
            StockData.Detail detail = data != null ? data.detail : null;
            String[] detailTexts = {
                    context.getString(ChartStrings.DETAIL_LABEL_SECOND, detail == null ? "--" : NumberFormatter.formatPrice(detail.secondValue, decimals, false)),
                    context.getString(ChartStrings.DETAIL_LABEL_FIRST, detail == null ? "--" : NumberFormatter.formatPrice(detail.firstValue, decimals, false)),
            };
            int[] detailColors = {
                    QuoteUtils.getUpColor(context),
                    QuoteUtils.getDownColor(context)
            };
            texts = ColorArrayUtil.concatStrings(texts, detailTexts);
            colors = ColorArrayUtil.concatInts(colors, detailColors);
        }
        super.drawTextLinesWithIcons(canvas, paint, texts, colors, bitmaps);
    }

    @Override
    public void onBindSummary(HashMap<String, Object> values) {
        // The unchecked cast accepts any List, so a value of another element type fails only when
        // its elements are read as StockData in the loop.
        List<StockData> stockDatas = (List<StockData>) values.get("kline_main_render_kline_index");
        // An absent or empty list leaves the existing cache untouched. onBindAnnotations and
        // onBindValue behave differently and clear first.
        if (stockDatas != null && !stockDatas.isEmpty()) {
            klineIndexes.clear();
            for (StockData data : stockDatas) {
                klineIndexes.put(data.id, data);
            }
        }
        // Reads back the limit-up list under the key onBindDetail writes, with the same
        // keep-if-empty rule.
        List<LbStockItem> items = (List<LbStockItem>) values.get("kline_main_render_his_zt");
        if (items != null && !items.isEmpty()) {
            hisZtMap.clear();
            for (LbStockItem item : items) {
                hisZtMap.put(item.id, item);
            }
        }
        // After the caches are reloaded, every renderer sees the same map through onSaveState.
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            renderer.onSaveState(values);
        }
    }

    @Override
    public void onBindDetail(HashMap<String, Object> values) {
        // Writes the caches under the two keys onBindSummary reads. SparseArray.valueAt walks keys
        // in ascending order, so the lists come out sorted by date or id, and nothing is written
        // for an empty cache.
        if (klineIndexes.size() > 0) {
            List<StockData> stockDatas = new ArrayList<>();
            for (int i = 0; i < klineIndexes.size(); i++) {
                stockDatas.add(klineIndexes.valueAt(i));
            }
            values.put("kline_main_render_kline_index", stockDatas);
        }
        if (hisZtMap.size() > 0) {
            List<LbStockItem> items = new ArrayList<>();
            for (int i = 0; i < hisZtMap.size(); i++) {
                items.add(hisZtMap.valueAt(i));
            }
            values.put("kline_main_render_his_zt", items);
        }
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            renderer.onRestoreState(values);
        }
    }

    @Override
    public void onBindItemInfo(int requestId, IndexData data) {
        // Item quotes for another request code are ignored. The code comes from getIndicatorId, so
        // it depends on the constructor flags.
        if (requestId != getIndicatorId()) {
            return;
        }
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            renderer.setIndexQuote(requestId, data);
        }
    }

    @Override
    public void onBindExtras(int requestId, SparseArray<IndexExtraData> extras) {
        // Uses the same request-code gate as onBindItemInfo.
        if (requestId != getIndicatorId()) {
            return;
        }
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            renderer.setIndicatorValues(requestId, extras);
        }
    }

    @Override
    public void onBindTag(int requestId, Object data) {
        // No request code check here; every renderer gets every tag (the trade blocks come under
        // 3002 whatever the main type).
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            renderer.onBindValue(requestId, data);
        }
    }

    @Override
    public void onBindEntries(List<DdeRankItem> entries) {
        // The base class handles the entries first, then each sub-renderer gets the same list.
        super.onBindEntries(entries);
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            renderer.onBindEntries(entries);
        }
    }

    @Override
    public boolean setParentChart(StockQuote parentChart) {
        // Sub-renderers receive the parent quote before the base class stores it, and the base
        // result is returned unchanged.
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            renderer.setStockQuote(parentChart);
        }
        return super.setParentChart(parentChart);
    }

    @Override
    public void onBindValue(int requestId, Object tag) {
        if (requestId != getIndicatorId()) {
            return;
        }
        // Unlike onBindSummary, this clears first, so a null or empty tag with a matching code
        // empties the limit-up map.
        hisZtMap.clear();
        List<LbStockItem> items = (List<LbStockItem>) tag;
        if (items != null && !items.isEmpty()) {
            for (LbStockItem item : items) {
                hisZtMap.put(item.id, item);
            }
        }
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> data) {
        // When the base class rejects the data, the renderers keep their old quotes and no reset
        // runs.
        if (!super.onBindIndicatorData(indicatorId, data)) {
            return false;
        }
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            renderer.setQuotes(data);
        }
        // Recomputes the range so the value ranges the renderers derive from the new data are
        // folded in.
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> data) {
        // The base class sees the list even when it is null. A null list then leaves visibleData
        // as it was.
        super.onBindLabels(data);
        if (data == null) {
            return;
        }
        visibleData.clear();
        // Grows by one close per bar before buildItem runs, because buildItem uses its size as the
        // bar count and averages over it. For example, bar i sees closes 0 to i.
        List<Double> closeValues = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Quote quote = data.get(i);
            closeValues.add(quote.close);
            double yesterdayPrice;
            if (i == 0) {
                // The first bar uses the quote's previous close only when its date equals
                // parentChart.prevKey. Otherwise it falls back to its own open. Later bars use the
                // prior bar's close.
                yesterdayPrice = parentChart == null || quote.date != parentChart.prevKey ? quote.open : parentChart.preClosePrice;
            } else {
                // For example, closes of 10 then 11 give the second bar a previous close of 10.
                yesterdayPrice = data.get(i - 1).close;
            }
            visibleData.add(buildItem(quote, yesterdayPrice, closeValues));
        }
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            // Renderers get the raw quotes, not the KlineItem rows.
            renderer.setData(data);
        }
        // Clears the renderers' values before the range is recomputed for the new bars.
        clearValues(5);
        onReset();
    }

    private KlineItem buildItem(Quote quote, double yesterdayPrice, List<Double> closePrices) {
        KlineItem item = new KlineItem();
        // count is the bar's 1-based position in the series. The MA tests in onReset,
        // drawSelectedInfo and drawMaLines all compare it with a period.
        item.count = closePrices.size();
        item.date = quote.date;
        item.time = quote.time;
        item.prevClose = yesterdayPrice;
        item.volume = quote.volume;
        item.turnover = quote.turnover;
        item.openInterest = quote.openInterest;
        item.tradeCount = quote.tradeCount;
        item.open = quote.open;
        item.close = quote.close;
        item.high = quote.high;
        item.low = quote.low;
        // Each MA is computed only with flag 8, when it is shown and enough closes exist.
        // Otherwise the field stays 0.0, which the callers avoid by repeating the count test.
        if (hasFlag8()) {
            if (indicatorSettings.showMa5 && item.count >= indicatorSettings.ma5Period) {
                item.ma5 = ArrayUtil.movingAverage(closePrices, indicatorSettings.ma5Period);
            }
            if (indicatorSettings.showMa10 && item.count >= indicatorSettings.ma10Period) {
                item.ma10 = ArrayUtil.movingAverage(closePrices, indicatorSettings.ma10Period);
            }
            if (indicatorSettings.showMa20 && item.count >= indicatorSettings.ma20Period) {
                item.ma20 = ArrayUtil.movingAverage(closePrices, indicatorSettings.ma20Period);
            }
            if (indicatorSettings.showMa30 && item.count >= indicatorSettings.ma30Period) {
                item.ma30 = ArrayUtil.movingAverage(closePrices, indicatorSettings.ma30Period);
            }
            if (indicatorSettings.showMa60 && item.count >= indicatorSettings.ma60Period) {
                item.ma60 = ArrayUtil.movingAverage(closePrices, indicatorSettings.ma60Period);
            }
            if (indicatorSettings.showMa120 && item.count >= indicatorSettings.ma120Period) {
                item.ma120 = ArrayUtil.movingAverage(closePrices, indicatorSettings.ma120Period);
            }
        }
        return item;
    }

    /**
     * One row per bar in visibleData or compareItems. Unset MA fields are 0.0, and compare rows
     * carry a previous close of 0.0.
     */
    static final class KlineItem {
        int count;
        int date;
        short time;
        long volume;
        double turnover;
        long openInterest;
        double tradeCount;
        double open;
        double close;
        double prevClose;
        double high;
        double low;
        double ma5;
        double ma10;
        double ma20;
        double ma30;
        double ma60;
        double ma120;
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Splits the width into thirds, and the loop skips both edges, so only the two inner lines
        // are drawn. For example, a width of 300 draws lines at x = 100 and 200.
        float segment = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = segment * i;
            if (i <= 0 || i >= 3) {
                continue;
            }
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Halves the height and skips both edges, so a single line runs at height / 2.
        float segment = height / 2.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3; i++) {
            float y = segment * i;
            if (i <= 0 || i >= 2) {
                continue;
            }
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    @Override
    public void onBindAnnotations(List<StockData> data) {
        // Always clears, even when data is null, so a null list removes all annotations.
        klineIndexes.clear();
        if (data != null) {
            for (StockData stockData : data) {
                klineIndexes.put(stockData.id, stockData);
            }
        }
        onReset();
    }

    @Override
    public void onBindCompareData(List<Quote> data) {
        // Old compare bars are dropped first. On null input it returns without a reset, so
        // compareMax/compareMin keep their old values until the next reset.
        compareItems.clear();
        if (data == null) {
            return;
        }
        List<Double> closeValues = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Quote quote = data.get(i);
            closeValues.add(quote.close);
            // Previous close is passed as 0.0 because compare candles never read it. A second
            // quote with the same key replaces the first.
            KlineItem item = buildItem(quote, 0.0, closeValues);
            compareItems.put(getCompareKey(item), item);
        }
        onReset();
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // The list is refilled below with whatever the bar pass returns. drawKlineBars returns
        // each bar's center x.
        yPositions.clear();
        float barWidth = getItemSpacing(width);
        // Used as pixels per price unit in y = scale * (maxValue - price) by every drawing method
        // that uses the main range.
        double scale = scaleValue(height);
        drawVerticalGrid(canvas, paint, width, height);
        drawHorizontalGrid(canvas, paint, width, height);
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            // Alpha is reset before each renderer so one layer's transparency does not carry into
            // the next.
            paint.setAlpha(255);
            renderer.drawBackground(canvas, paint, barWidth, scale, width, height);
        }
        com.velrodor.sdk.marketui.chart.BaseIndicator candleRenderer = null;
        // The first renderer reporting isAvailable draws the bars in place of drawKlineBars and
        // supplies the positions.
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            if (renderer.isAvailable()) {
                candleRenderer = renderer;
                break;
            }
        }
        List<Float> positions = candleRenderer != null
                ? candleRenderer.drawWithPositions(canvas, paint, barWidth, scale, width, height)
                : drawKlineBars(canvas, paint, barWidth, scale, width);
        if (positions != null) {
            yPositions.addAll(positions);
        }
        // The layering order is grid, backgrounds, bars, gap boxes, MA lines, renderer layers,
        // date axis, then compare candles on top.
        if (hasFlag8000000()) {
            drawBoxes(canvas, paint, barWidth, scale, width);
        }
        if (hasFlag8()) {
            drawMaLines(canvas, paint, barWidth, scale);
        }
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            // TrendMarkLayer is the only renderer given the current zoom, and it gets it just
            // before it draws.
            if (renderer instanceof TrendMarkLayer) {
                renderer.setZoom(zoom);
            }
            paint.setAlpha(255);
            renderer.draw(canvas, paint, barWidth, scale, width, height);
        }
        drawDateAxis(canvas, paint, width, height);
        // Drawn last with its own vertical scale, so compare candles sit above everything else.
        drawCompareCandles(canvas, paint, barWidth, height);
    }

    /**
     * Fills the price gaps between a candle and all later candles, keeping only the last three.
     */
    private void drawBoxes(Canvas canvas, Paint paint, float barWidth, double scale, int width) {
        // For each bar, this compares its range with all later bars. A high below every later low,
        // or a low above every later high, marks an unfilled gap.
        float halfBar = barWidth / 2;
        List<RectF> boxes = new ArrayList<>();
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            // The last displayed bar has no later bars in the window, so it cannot open a box.
            if (i == endIndex - 1) {
                break;
            }
            KlineItem item = visibleData.get(i);
            float openY = (float) (scale * (maxValue - Math.max(item.open, item.close)));
            float closeY = (float) (scale * (maxValue - Math.min(item.open, item.close)));
            float highY = (float) (scale * (maxValue - item.high));
            float lowY = (float) (scale * (maxValue - item.low));
            double rightHigh = -Double.MAX_VALUE;
            double rightLow = Double.MAX_VALUE;
            // The scan runs to the end of visibleData, so bars scrolled off the right side can
            // still close a gap.
            for (int j = i + 1; j < visibleData.size(); j++) {
                KlineItem nextItem = visibleData.get(j);
                rightHigh = Math.max(rightHigh, nextItem.high);
                rightLow = Math.min(rightLow, nextItem.low);
            }
            RectF box = new RectF();
            // The box starts at the center of the following bar, which is one bar width right of
            // this bar's left edge plus half a bar, and runs to the right edge of the pane.
            float x = (i - startIndex + 1) * barWidth + halfBar;
            // An upward gap spans from this bar's top to the lowest later low. A downward gap
            // spans from this bar's bottom to the highest later high.
            if (item.high < rightLow) {
                box.set(x, highY < openY ? highY : openY, width, (float) (scale * (maxValue - rightLow)));
                boxes.add(box);
            } else if (item.low > rightHigh) {
                box.set(x, lowY > closeY ? lowY : closeY, width, (float) (scale * (maxValue - rightHigh)));
                boxes.add(box);
            }
        }
        if (boxes.isEmpty()) {
            return;
        }
        // Only the last three boxes, those of the rightmost gapped bars, are drawn. subList
        // returns a view of the list, not a copy.
        List<RectF> drawList = boxes.size() > 3 ? boxes.subList(boxes.size() - 3, boxes.size()) : boxes;
        paint.setColor(theme.getBoxColor(context));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < drawList.size(); i++) {
            RectF box = drawList.get(i);
            // A box thinner than 2 pixels becomes a horizontal line so it stays visible.
            if (Math.abs(box.bottom - box.top) < 2.0f) {
                canvas.drawLine(box.left, box.centerY(), box.right, box.centerY(), paint);
            } else {
                canvas.drawRect(box, paint);
            }
        }
    }

    private List<Float> drawKlineBars(Canvas canvas, Paint paint, float barWidth, double scale, int width) {
        // Flag 10000 turns on the per-bar detail lookup that can switch a candle to the
        // highlighted style.
        boolean hasTagger = hasFlag10000();
        RectF bodyRect = new RectF();
        float gap = getScaledBarGap();
        float halfBar = barWidth / 2;
        paint.setStrokeWidth(2);
        List<Float> positions = new ArrayList<>();
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        // x restarts at 0 for the first displayed bar, so positions are relative to the visible
        // window.
        float x = 0;
        for (int i = startIndex; i < endIndex; i++) {
            KlineItem item = visibleData.get(i);
            // openY is the top of the body (the higher of open and close) and closeY the bottom,
            // whatever the bar's direction.
            float openY = (float) (scale * (maxValue - Math.max(item.open, item.close)));
            float closeY = (float) (scale * (maxValue - Math.min(item.open, item.close)));
            float highY = (float) (scale * (maxValue - item.high));
            float lowY = (float) (scale * (maxValue - item.low));
            // The color comes from comparing close with open. drawHighlightedCandle replaces it
            // with the detail type's color.
            paint.setColor(QuoteUtils.getColorForChange(context, item.close, item.open));
            float halfGap = gap / 2;
            // The body is inset by half the bar gap on each side so neighboring bodies do not
            // touch.
            bodyRect.set(x + halfGap, openY, x + barWidth - halfGap, closeY);
            int detailType = 0;
            if (hasTagger) {
                StockData data = klineIndexes.get(item.date);
                StockData.Detail detail = data != null ? data.detail : null;
                detailType = detail != null ? detail.type : 0;
            }
            if (detailType != 0) {
                // A bar with a nonzero detail type is highlighted only when the accessibility
                // setting asks for it. Otherwise it is drawn like any other bar.
                if (AccessUtils.shouldHighlightCandles(context)) {
                    drawHighlightedCandle(canvas, paint, width, bodyRect, halfBar, x, openY, closeY, highY, lowY, detailType);
                } else {
                    drawCandle(canvas, paint, bodyRect, halfBar, x, item, openY, closeY, highY, lowY);
                }
            } else {
                drawCandle(canvas, paint, bodyRect, halfBar, x, item, openY, closeY, highY, lowY);
            }
            // The text size and color are set after each candle because drawPriceLabels may draw
            // text for this bar.
            paint.setTextSize(ChartDimens.getLabelTextSize(context));
            paint.setColor(theme.getTextColor(context));
            float centerX = x + halfBar;
            drawPriceLabels(canvas, i, item, centerX, highY, openY, lowY, closeY, width, paint);
            positions.add(centerX);
            x += barWidth;
        }
        return positions;
    }

    private void drawMaLines(Canvas canvas, Paint paint, float barWidth, double scale) {
        // Each PointF holds the previous bar's MA point so the next bar can draw a segment back to
        // it.
        PointF ma5Start = new PointF();
        PointF ma10Start = new PointF();
        PointF ma20Start = new PointF();
        PointF ma30Start = new PointF();
        PointF ma60Start = new PointF();
        PointF ma120Start = new PointF();
        paint.setStrokeWidth(3);
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        float halfBar = barWidth / 2;
        // Points sit at bar centers, matching the candle centers from drawKlineBars.
        float x = halfBar;
        for (int i = startIndex; i < endIndex; i++) {
            KlineItem item = visibleData.get(i);
            float ma5Y = (float) (scale * (maxValue - item.ma5));
            float ma10Y = (float) (scale * (maxValue - item.ma10));
            float ma20Y = (float) (scale * (maxValue - item.ma20));
            float ma30Y = (float) (scale * (maxValue - item.ma30));
            float ma60Y = (float) (scale * (maxValue - item.ma60));
            float ma120Y = (float) (scale * (maxValue - item.ma120));
            // A segment needs a previous point, and the count must be strictly greater than the
            // period so that the previous bar, with a count one lower, also had a computed MA.
            // With a period of 5, the first segment joins bar 5 to bar 6.
            if (i > startIndex) {
                if (indicatorSettings.showMa5 && item.count > indicatorSettings.ma5Period) {
                    paint.setColor(theme.getMa5Color(context));
                    canvas.drawLine(ma5Start.x, ma5Start.y, x, ma5Y, paint);
                }
                if (indicatorSettings.showMa10 && item.count > indicatorSettings.ma10Period) {
                    paint.setColor(theme.getMa10Color(context));
                    canvas.drawLine(ma10Start.x, ma10Start.y, x, ma10Y, paint);
                }
                if (indicatorSettings.showMa20 && item.count > indicatorSettings.ma20Period) {
                    paint.setColor(theme.getMa20Color(context));
                    canvas.drawLine(ma20Start.x, ma20Start.y, x, ma20Y, paint);
                }
                if (indicatorSettings.showMa30 && item.count > indicatorSettings.ma30Period) {
                    paint.setColor(theme.getMa30Color(context));
                    canvas.drawLine(ma30Start.x, ma30Start.y, x, ma30Y, paint);
                }
                if (indicatorSettings.showMa60 && item.count > indicatorSettings.ma60Period) {
                    paint.setColor(theme.getMa60Color(context));
                    canvas.drawLine(ma60Start.x, ma60Start.y, x, ma60Y, paint);
                }
                if (indicatorSettings.showMa120 && item.count > indicatorSettings.ma120Period) {
                    paint.setColor(theme.getMa120Color(context));
                    canvas.drawLine(ma120Start.x, ma120Start.y, x, ma120Y, paint);
                }
            }
            // Start points move on every bar, even when no segment was drawn.
            ma5Start.set(x, ma5Y);
            ma10Start.set(x, ma10Y);
            ma20Start.set(x, ma20Y);
            ma30Start.set(x, ma30Y);
            ma60Start.set(x, ma60Y);
            ma120Start.set(x, ma120Y);
            x += barWidth;
        }
    }

    private void drawCandle(Canvas canvas, Paint paint, RectF bodyRect, float halfBar, float x, KlineItem item, float openY, float closeY, float highY, float lowY) {
        // A body shorter than 2 pixels is drawn as a horizontal line through its center.
        if (closeY - openY < 2.0f) {
            float centerY = bodyRect.centerY();
            canvas.drawLine(bodyRect.left, centerY, bodyRect.right, centerY, paint);
        } else if (item.open > item.close) {
            canvas.drawRect(bodyRect, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bodyRect, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        // Upper wick from the high to the top of the body. The lower wick runs from the body
        // bottom to the low, and each is skipped when it has no length.
        if (highY < openY) {
            canvas.drawLine(x + halfBar, highY, x + halfBar, openY, paint);
        }
        if (lowY > closeY) {
            canvas.drawLine(x + halfBar, closeY, x + halfBar, lowY, paint);
        }
    }

    private void drawHighlightedCandle(Canvas canvas, Paint paint, int width, RectF bodyRect, float halfBar, float x, float openY, float closeY, float highY, float lowY, int detailType) {
        String label = lineLabels.get(detailType);
        // An unknown detail type gives 0 from the SparseIntArray.
        int lineColor = lineColors.get(detailType);
        paint.setColor(lineColor);
        if (closeY - openY < 2.0f) {
            float centerY = bodyRect.centerY();
            canvas.drawLine(bodyRect.left, centerY, bodyRect.right, centerY, paint);
        } else {
            // The body is filled in the type color and then outlined in black. The type color is
            // restored for the wicks.
            canvas.drawRect(bodyRect, paint);
            int oldColor = paint.getColor();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bodyRect, paint);
            paint.setColor(oldColor);
            paint.setStyle(Paint.Style.FILL);
        }
        if (highY < openY) {
            canvas.drawLine(x + halfBar, highY, x + halfBar, openY, paint);
        }
        if (lowY > closeY) {
            canvas.drawLine(x + halfBar, closeY, x + halfBar, lowY, paint);
        }
        // Types without a label, which are types 1 to 3 here, get no text.
        if (label != null) {
            paint.setTextSize(ChartDimens.getLabelTextSize(context));
            paint.setColor(theme.getTextColor(context));
            int textLength = label.length();
            // The shared Rect is scratch space that every getTextBounds call overwrites, so its
            // values are read right away.
            Rect textBounds = SharedDrawing.sharedRect;
            paint.getTextBounds(label, 0, textLength, textBounds);
            // Centers the label under the bar and clamps it inside the pane. For example, a bar
            // center of 5 and a text width of 40 give -15, which clamps to 0.
            float labelX = x + halfBar - textBounds.width() / 2.0f;
            if (labelX < 0) {
                labelX = 0;
            } else if (labelX + textBounds.width() > width) {
                labelX = width - textBounds.width();
            }
            // Places the text baseline one text height plus 8 pixels below the low.
            float labelY = lowY + textBounds.height() + 8;
            canvas.drawText(label, labelX, labelY, paint);
        }
    }

    private void drawDateAxis(Canvas canvas, Paint paint, float width, int height) {
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        paint.setColor(theme.getTextColor(context));
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setStyle(Paint.Style.FILL);
        Rect textBounds = SharedDrawing.sharedRect;
        // The bounds of a single digit give a text height for centering the date row in the strip
        // under the plot.
        paint.getTextBounds("0", 0, 1, textBounds);
        float y = (headerRect.height() + textBounds.height()) / 2f;
        for (int i = startIndex; i < endIndex; i++) {
            KlineItem item = visibleData.get(i);
            if (item == null) {
                continue;
            }
            // Only three dates are drawn: the first bar at the left edge, the last bar
            // right-aligned, and the middle bar centered. For example, a window of 10 to 20 labels
            // bars 10, 19 and 15.
            if (i == startIndex) {
                String dateText = ColorArrayUtil.formatDateLabel(item.date);
                if (!TextUtils.isEmpty(dateText)) {
                    canvas.drawText(dateText, 2, height + y, paint);
                }
            } else if (i == endIndex - 1) {
                String dateText = ColorArrayUtil.formatDateLabel(item.date);
                if (!TextUtils.isEmpty(dateText)) {
                    canvas.drawText(dateText, width - paint.measureText(dateText) - 2, height + y, paint);
                }
            } else if (i == (endIndex + startIndex) / 2) {
                String dateText = ColorArrayUtil.formatDateLabel(item.date);
                if (!TextUtils.isEmpty(dateText)) {
                    canvas.drawText(dateText, width / 2f - paint.measureText(dateText) / 2, height + y, paint);
                }
            }
        }
    }

    private void drawPriceLabels(Canvas canvas, int index, KlineItem item, float x, float highY, float openY, float lowY, float closeY, int width, Paint paint) {
        // Only the bars at maxIndex and minIndex from onReset get a price label with an arrow.
        if (index == maxIndex) {
            // With no upper wick the label and arrow are pushed out by twice the padding so they
            // clear the candle body.
            float pad = MathUtil.isEqualWithin(highY, openY, 0) ? 2 * ChartDimens.getPadding(context) : ChartDimens.getPadding(context);
            int margin = ChartDimens.getLabelMargin(context);
            String priceText = NumberFormatter.format(item.high, callback.getPrecise());
            // Prices are passed through Translations.translate except when there is no parent
            // chart or the instrument is five-minute, futures or warrant type.
            if (parentChart == null || QuoteUtils.isFiveMinuteOrFutures(parentChart.setCode, parentChart.category) || QuoteUtils.isWarrantType(parentChart.category)) {
                priceText = NumberFormatter.format(item.high, callback.getPrecise());
            } else {
                priceText = Translations.translate(NumberFormatter.format(item.high, callback.getPrecise()));
            }
            float textWidth = paint.measureText(priceText);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            // Subtracting half of bottom plus top centers the text vertically on the high's y.
            float textY = highY - (metrics.bottom + metrics.top) / 2f;
            // The high label goes right of the bar unless it would reach the pane width, in which
            // case it moves left with the arrow pointing right.
            if (x + textWidth + margin + 2 * pad >= width) {
                drawArrow(canvas, x - pad - margin, highY, true, paint);
                canvas.drawText(priceText, (x - margin - textWidth - 2 * pad), textY, paint);
            } else {
                drawArrow(canvas, x + pad + margin, highY, false, paint);
                canvas.drawText(priceText, (x + margin + 2 * pad), textY, paint);
            }
        }
        if (index == minIndex) {
            float pad = MathUtil.isEqualWithin(lowY, closeY, 0) ? 2 * ChartDimens.getPadding(context) : ChartDimens.getPadding(context);
            int margin = ChartDimens.getLabelMargin(context);
            String priceText = NumberFormatter.format(item.low, callback.getPrecise());
            if (parentChart == null || QuoteUtils.isFiveMinuteOrFutures(parentChart.setCode, parentChart.category) || QuoteUtils.isWarrantType(parentChart.category)) {
                priceText = NumberFormatter.format(item.low, callback.getPrecise());
            } else {
                priceText = Translations.translate(NumberFormatter.format(item.low, callback.getPrecise()));
            }
            float textWidth = paint.measureText(priceText);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            float textY = lowY - (metrics.bottom + metrics.top) / 2f;
            // The low label goes left of the bar by default and moves right only when it would
            // start at or before x = 0.
            float textX = x - margin - textWidth - 2 * pad;
            if (textX <= 0) {
                drawArrow(canvas, x + pad + margin, lowY, false, paint);
                canvas.drawText(priceText, (x + margin + 2 * pad), textY, paint);
            } else {
                drawArrow(canvas, x - pad - margin, lowY, true, paint);
                canvas.drawText(priceText, textX, textY, paint);
            }
        }
    }

    /**
     * toLeft means the label sits on the left. The shaft then runs right and its tip at endX
     * points back toward the bar. For example, with x = 100, pad 4 and margin 10, the shaft runs
     * from 86 to 96 and the tip is at 96.
     */
    private void drawArrow(Canvas canvas, float startX, float startY, boolean toLeft, Paint paint) {
        int gap = ChartDimens.getLabelMargin(context);
        int length = ChartDimens.getArrowLength(context);
        int half = ChartDimens.getArrowHalfHeight(context);
        paint.setStrokeWidth(3);
        if (toLeft) {
            float endX = startX + gap;
            canvas.drawLine(startX, startY, endX, startY, paint);
            // The two head strokes start length pixels behind the tip and half pixels above and
            // below it.
            canvas.drawLine(endX - length, startY - half, endX, startY, paint);
            canvas.drawLine(endX - length, startY + half, endX, startY, paint);
        } else {
            float endX = startX - gap;
            canvas.drawLine(startX, startY, endX, startY, paint);
            canvas.drawLine(endX + length, startY - half, endX, startY, paint);
            canvas.drawLine(endX + length, startY + half, endX, startY, paint);
        }
    }

    private long getCompareKey(KlineItem item) {
        // The key is built from date and time for market types flagged by usesCompositeKey, and
        // from date alone otherwise. It depends on getType(), so keys stored in onBindCompareData
        // match only while the type is unchanged.
        return MarketTypeUtils.usesCompositeKey(getType())
                ? MarketDrawUtils.packIntKey(item.date, item.time)
                : item.date;
    }

    private void drawCompareCandles(Canvas canvas, Paint paint, float barWidth, int height) {
        double range = compareMax - compareMin;
        // A zero span gives a scale of 0, which puts every compare candle at y = 0. No padding is
        // added, so the series fills the full height.
        double scale = range != 0 ? height / range : 0;
        RectF bodyRect = new RectF();
        float gap = getScaledBarGap();
        float halfBar = barWidth / 2;
        paint.setStrokeWidth(2);
        float x = 0;
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            KlineItem item = visibleData.get(i);
            KlineItem compareItem = compareItems.get(getCompareKey(item));
            // x still advances for bars without a compare match, so compare candles stay aligned
            // with their main bars.
            if (compareItem == null) {
                x += barWidth;
                continue;
            }
            float openY = (float) (scale * (compareMax - Math.max(compareItem.open, compareItem.close)));
            float closeY = (float) (scale * (compareMax - Math.min(compareItem.open, compareItem.close)));
            float highY = (float) (scale * (compareMax - compareItem.high));
            float lowY = (float) (scale * (compareMax - compareItem.low));
            paint.setColor(theme.getCompareColor(context));
            float halfGap = gap / 2;
            // Uses the same body rules as drawCandle, but in one compare color: a line under 2
            // pixels, filled when falling, outlined when rising.
            if (closeY - openY < 2.0f) {
                canvas.drawLine(x + halfGap, (openY + closeY) / 2, x + barWidth - halfGap, (openY + closeY) / 2, paint);
            } else if (compareItem.open > compareItem.close) {
                bodyRect.set(x + halfGap, openY, x + barWidth - halfGap, closeY);
                canvas.drawRect(bodyRect, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                bodyRect.set(x + halfGap, openY, x + barWidth - halfGap, closeY);
                canvas.drawRect(bodyRect, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            if (highY < openY) {
                canvas.drawLine(x + halfBar, highY, x + halfBar, openY, paint);
            }
            if (lowY > closeY) {
                canvas.drawLine(x + halfBar, closeY, x + halfBar, lowY, paint);
            }
            x += barWidth;
        }
    }

    /**
     * Returns the first TrendMarkLayer in the list. Only flag 80000000 adds one, so it is null for
     * every other configuration.
     */
    public TrendMarkLayer findCrosshairRenderer() {
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            if (renderer instanceof TrendMarkLayer) {
                return (TrendMarkLayer) renderer;
            }
        }
        return null;
    }

    /**
     * Returns the first TrendPointLayer. It exists only with flag 10000000, or with flag 80000000
     * when the dual-bar preference was on at construction.
     */
    public TrendPointLayer findVolumeRenderer() {
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            if (renderer instanceof TrendPointLayer) {
                return (TrendPointLayer) renderer;
            }
        }
        return null;
    }

    public int getCursorIndex() {
        // Looks up the bar at the right edge of the plot and returns its date, or -1 when there is
        // none.
        KlineItem left = getItemAt(visibleData, plotRect.width());
        return left == null ? -1 : left.date;
    }

    public int getLastVisiblePosition() {
        if (visibleData.isEmpty()) {
            return 0;
        }
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        // Gives a position within the visible window, not an absolute index. For example, a start
        // of 40, an end of 100 and 100 bars give 59.
        return Math.min(endIndex - startIndex - 1, visibleData.size() - 1);
    }

    public ChartRenderer findTouchedRenderer(float x, float y) {
        for (com.velrodor.sdk.marketui.chart.BaseIndicator renderer : renderers) {
            // Only renderers that are also ChartRenderer instances take part in the hit test, and
            // the first one reporting an icon hit wins.
            if (renderer instanceof ChartRenderer) {
                ChartRenderer touchable = (ChartRenderer) renderer;
                if (touchable.isIconTouched(x, y)) {
                    return touchable;
                }
            }
        }
        return null;
    }
}
