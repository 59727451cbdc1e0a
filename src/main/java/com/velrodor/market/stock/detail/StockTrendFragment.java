/*
 * Drives a stock's K-line chart page. It fetches bars for the main stock and for an overlap stock
 * held in currentStock. Once bars arrive, it requests DDE data, main and sub indicator data, tag
 * data and trade records over the date range from the first to the last loaded bar. Requests go
 * through one QuoteRequester on numbered channels: 0 for K-lines, 1 for the K-line index series, 2
 * for DDE, 3 for the main indicator, 4 to 7 for sub indicators and 8 for overlap bars. These are
 * cancelled and reissued whenever the stock, period, indicator choice or display mode changes.
 * Results are cached in fields; refreshChartViews rebuilds the renderers and feeds that cache back
 * to them, and changes made away from the foreground set pendingReload so loadData repeats them.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.MarketBaseFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.chart.ChartCallback;
import com.velrodor.common.chart.ChartData;
import com.velrodor.common.chart.ChartLoader;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.R;
import com.velrodor.market.setting.MarketIndexItem;
import com.velrodor.market.setting.MarketIndexSettingActivity;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.market.stock.StockInfoFragment;
import com.velrodor.market.stock.StockPageListener;
import com.velrodor.market.stock.signal.StockIndexTabs;
import com.velrodor.market.stock.signal.StockTrendHolder;
import com.velrodor.market.view.MarketKLineExpandView;
import com.velrodor.market.view.MarketStockGuideView;
import com.velrodor.market.view.MarketStockHisMinuteView;
import com.velrodor.marketlib.Dimens;
import com.velrodor.marketlib.Ids;
import com.velrodor.marketlib.Layouts;
import com.velrodor.resources.PrefCache;
import com.velrodor.marketlib.Strings;
import com.velrodor.market.region.StockMaskChooseFragment;
import com.velrodor.market.region.ThemeRankDialog;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.index.IndexInfoCache;
import com.velrodor.index.IndexSettings;
import com.velrodor.marketdb.MarketDb;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.LimitUpRecord;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.market.dataset.model.TsBlock;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.indicator.KlineMainRenderer;
import com.velrodor.sdk.marketui.chart.indicator.LtgzRenderer;
import com.velrodor.sdk.marketui.chart.indicator.TcqdRenderer;
import com.velrodor.sdk.marketui.chart.indicator2.TrendMarkLayer;
import com.velrodor.sdk.marketui.chart.indicator.layer.TrendPointLayer;
import com.velrodor.sdk.marketui.base.ItemPickerDialog;
import com.velrodor.sdk.marketui.base.StockSearchDialog;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;
import com.velrodor.sdk.marketui.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the listener for view clicks, chart size changes, scale and drag, the
 * expand view's buttons and the chart's refresh callbacks. Most entry points either reload one
 * channel or cancel every channel and restart from loadKLineData and loadMaskKLineData.
 */
public class StockTrendFragment extends MarketBaseFragment implements View.OnClickListener, UPMarketUIStockTrendView.OnSizeChangeListener, UPMarketUIStockTrendView.OnScaleAndDragListener, MarketKLineExpandView.ItemClickListener, UPMarketUIStockTrendView.OnRefreshListener {
    /**
     * Request channels for sub charts by position: sub chart i loads and cancels on
     * SUB_PERIOD_TYPES[i], so only four positions have a channel.
     */
    private static final int[] SUB_PERIOD_TYPES = {4, 5, 6, 7};
    /**
     * Display arguments received by setDisplayArguments before initView found the chart; initView
     * applies them once the view exists.
     */
    private Bundle pendingArguments;
    private QuoteRequester dataLoader;
    private TextView titleView;
    private MarketStockHisMinuteView hisMinuteView = null;
    private View loadingView;
    private View indexView;
    private MarketStockGuideView guideView;
    private TextView tagView;
    private View expandView;
    private MarketKLineExpandView kLineExpandView;
    private View bottomView;
    /**
     * Bars of the main stock, oldest first: index 0 supplies the start date of every ranged
     * request, and older pages are inserted at index 0. Null means nothing is loaded, which makes
     * the next K-line request ask for the full default count.
     */
    private List<Quote> kLineList;
    /**
     * SystemClock.elapsedRealtime of the last successful K-line response, read by
     * calculateRequestCount to size the next request.
     */
    private long kLineLoadTime;
    /**
     * Bars of the overlap stock in currentStock, kept oldest first like kLineList and reset to
     * null when that stock, the market type or the display mode changes.
     */
    private List<Quote> maskKLineList;
    private long maskKLineLoadTime;
    /**
     * Last DDE result, reapplied by refreshChartViews whenever usesDDE is true.
     */
    private List<DdeRankItem> ddeList;
    /**
     * Items from the 3004 branch of loadIndexData; the same list object is cleared and refilled
     * and is handed to the chart under tag key 3002.
     */
    private List<TsBlock> tradeList;
    /**
     * Shared state for sub type 4032: themes, the selected theme, its stocks, the selected stock
     * and quotes. loadIndexData, loadSecondaryData and loadRelatedData each fill one part and push
     * the whole object again.
     */
    private LtgzRenderer.LtgzData ltgzData;
    /**
     * Shared state for sub type 4031: loadIndexData fills its source list and loadAdditionalData
     * fills its list for the selected item.
     */
    private TcqdRenderer.RenderData tcqdRenderData;
    private StockMaskChooseFragment stockOptionHelper;
    private StockInfoFragment stockFragment;
    private StockPageListener stockListener;
    private StockIndexTabs.TrendListener chartListener;
    private UPMarketUIStockTrendView trendView;
    private StockTrendHolder trendHelper;
    private int marketType;
    private int mainIndicatorType;
    /**
     * Indicator type per sub chart slot; only the first subIndicatorCount entries are drawn and
     * loaded. The array reference is final, but setSubIndicatorType writes its elements.
     */
    private final int[] subIndicatorTypes;
    /**
     * Number of sub charts shown, reread from IndexSettings in initView and refreshLayoutConfig;
     * it sizes the renderer array and every per-slot loop.
     */
    private int subIndicatorCount;
    /**
     * Bar period sent with K-line requests and used by calculateRequestCount, derived from
     * marketType by MarketTypeUtils. Value 1 enables the history-minute helper, the touch index
     * sync and the indicator button.
     */
    public int periodType;
    /**
     * Value from PrefCache.getFqMode, sent as the rehab type of K-line and indicator requests.
     */
    private int displayMode;
    /**
     * Indicator results keyed by indicator type, so refreshChartViews can reapply them after
     * rebuilding renderers without refetching. Shown code only puts entries here, so switching
     * back to a type shows its last result until a new one arrives.
     */
    private SparseArray<List<StockData>> indicatorDataMap;
    /**
     * Overlap stock whose bars fill maskKLineList; null hides the title and makes mask loading
     * return at once.
     */
    private StockQuote currentStock;
    /**
     * Set by each loadKLineData call so that its first successful response reloads every overlay
     * even when the bar count is unchanged.
     */
    private boolean forceReload;
    /**
     * Set when a configuration change arrives while the fragment is not in the foreground;
     * loadData then runs refreshLayoutConfig before loading.
     */
    private boolean pendingReload;
    /**
     * Cleared when an older page returns fewer bars than requested; loadMoreData then shows the
     * no-more-data toast. Set again by setMarketType and by a display mode change.
     */
    private boolean hasMoreKLineData;
    /**
     * Same role for overlap paging, checked first by loadPreviousMaskData.
     */
    private boolean hasMoreMaskData;
    /**
     * Lets the first successful K-line response after loadData sync the helper's touch index for
     * period type 1.
     */
    private boolean needInitialLoad;

    /**
     * True when the main type or any of the first subIndicatorCount sub types is a DDE type
     * according to MarketPageHelper. It gates both the DDE request and the reapplying of ddeList.
     */
    private boolean usesDDE() {
        return MarketPageHelper.hasAnyDdeType(this.subIndicatorTypes, this.subIndicatorCount) || MarketPageHelper.isDdeType(this.mainIndicatorType);
    }

    /**
     * Requests DDE data on channel 2 for the same period and bar count as the loaded K-lines, so
     * it does nothing until kLineList holds bars. Callers cancel channel 2 first.
     */
    private void loadDDEData() {
        StockInfo2 stockInfo2 = this.stockData;
        if (stockInfo2 == null || this.kLineList == null || this.kLineList.isEmpty()) {
            return;
        }
        if (!usesDDE()) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
        request.setPeriod(this.periodType);
        // Example: with 500 bars loaded, 500 DDE items are requested.
        request.setCount(this.kLineList.size());
        this.dataLoader.request(2, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    StockTrendFragment.this.ddeList = result.getLadderItems();
                    StockTrendFragment.this.trendView.setDDEData(StockTrendFragment.this.ddeList);
                }
            }
        });
    }

    /**
     * Loads one indicator type into the chart. channel is the slot's QuoteRequester channel (3 for
     * main, 4 to 7 for sub charts) and usage is the slot index passed to the metric map. The
     * branch is chosen in order: an enabled configured item, then specific type values, then
     * MarketPageHelper's code for the type. Ranged requests span the first to the last bar date,
     * so nothing is sent before bars exist.
     */
    private void loadIndexData(final int channel, final int indexType, int usage) {
        StockInfo2 stockInfo2 = this.stockData;
        if (stockInfo2 == null || this.kLineList == null || this.kLineList.isEmpty()) {
            return;
        }
        Context context = getContext();
        IndexDefinition.Item item = IndexConfigManager.getIndexItem(context, indexType);
        // An enabled configured item takes priority over every type branch below; its data is
        // keyed by item.id, not by indexType.
        if (item != null && item.enabled) {
            final int id = item.id;
            final int startDate = this.kLineList.get(0).date;
            final int endDate = this.kLineList.get(this.kLineList.size() - 1).date;
            // The definition comes first; only a non-null definition triggers the markers and the
            // period values, both keyed by the same id.
            IndexInfoCache.getDefinition(context, id, new ResultCallback<IndexData>() {
                @Override
                public void onResult(IndexData result) {
                    if (!StockTrendFragment.this.isInForeground()) {
                        return;
                    }
                    if (result != null) {
                        StockTrendFragment.this.trendView.setIndexData(id, result);
                        StockTrendFragment.this.loadMarkers(id);
                        StockTrendFragment.this.loadPeriodData(id, startDate, endDate);
                    }
                }
            });
        } else if (indexType == 4025) {
            // Type 4025 issues two independent loads: field values over the bar range on the
            // slot's channel, and chart data whose series become tag items only when the ChartData
            // reports isRoot.
            QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
            request.setFields(new int[]{103, 104});
            request.setStartDate(this.kLineList.get(0).date);
            request.setEndDate(this.kLineList.get(this.kLineList.size() - 1).date);
            this.dataLoader.requestDetail(channel, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!StockTrendFragment.this.isInForeground()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        List<StockData> values = result.getLevelItems();
                        StockTrendFragment.this.indicatorDataMap.put(indexType, values);
                        StockTrendFragment.this.trendView.setIndicatorData(indexType, values);
                        // Detail and indicator responses call cancelRequest on their channel after
                        // the first success; the aux branches do not.
                        StockTrendFragment.this.cancelRequest(channel);
                    }
                }
            });
            ChartLoader.load(context, this.stockData.market, this.stockData.code, new ChartCallback() {
                @Override
                public void onResult(ChartData data) {
                    if (!StockTrendFragment.this.isInForeground()) {
                        return;
                    }
                    if (data.isRoot()) {
                        StockTrendFragment.this.trendView.setTagData(indexType, StockDataUtils.toSelectItems(data.getSeries()));
                    }
                }
            });
        } else if (indexType == 3002) {
            // Type 3002 fetches sign items for the stock without a date range and only sets them
            // as tag data.
            KLineApi.fetchList(context, new QuoteRequest(this.stockData.market, this.stockData.code), new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!StockTrendFragment.this.isInForeground()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        StockTrendFragment.this.trendView.setTagData(indexType, result.getSignItems());
                    }
                }
            });
        } else if (indexType == 3004) {
            // Type 3004 feeds two targets: sign items into tradeList, and level items from a
            // ranged aux request with period 80 into indicatorDataMap.
            QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
            KLineApi.fetchList(context, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!StockTrendFragment.this.isInForeground()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        // Clearing first makes a repeated response replace the list rather than
                        // append to it; a null result leaves it empty.
                        StockTrendFragment.this.tradeList.clear();
                        List<TsBlock> data = result.getSignItems();
                        if (data != null) {
                            StockTrendFragment.this.tradeList.addAll(data);
                        }
                        // Key 3002 matches refreshChartViews, which reapplies tradeList under 3002
                        // when the main type is 3004.
                        StockTrendFragment.this.trendView.setTagData(3002, StockTrendFragment.this.tradeList);
                    }
                }
            });
            // The request has already been handed to fetchList above. These setters then turn it
            // into the ranged request for requestAux.
            request.setPeriod(80);
            request.setStartDate(this.kLineList.get(0).date);
            request.setEndDate(this.kLineList.get(this.kLineList.size() - 1).date);
            this.dataLoader.requestAux(channel, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!StockTrendFragment.this.isInForeground()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        List<StockData> values = result.getLevelItems();
                        StockTrendFragment.this.indicatorDataMap.put(indexType, values);
                        StockTrendFragment.this.trendView.setIndicatorData(indexType, values);
                    }
                }
            });
        } else if (indexType == 4031) {
            // Type 4031 loads a list into tcqdRenderData; if an item is already selected, its
            // range data follows through loadAdditionalData.
            QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
            request.setFieldIds(new int[]{13});
            KLineApi.fetchStatus(context, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!StockTrendFragment.this.isInForeground()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        StockTrendFragment.this.tcqdRenderData.setSourceList(result.getPendingLines());
                        StockTrendFragment.this.trendView.setTagData(indexType, StockTrendFragment.this.tcqdRenderData);
                        if (StockTrendFragment.this.tcqdRenderData.selected != null) {
                            StockTrendFragment.this.loadAdditionalData(StockTrendFragment.this.tcqdRenderData.selected);
                        }
                    }
                }
            });
        } else if (indexType == 4032) {
            // Type 4032 starts the chain of this call, then loadSecondaryData, then
            // loadRelatedData: themes here, the selected theme's stocks next, the selected stock's
            // quotes last. This path passes false for selectFirst, whereas a theme picked in the
            // dialog passes true.
            QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
            request.setFieldIds(new int[]{13});
            KLineApi.fetchStatus(context, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!StockTrendFragment.this.isInForeground()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        StockTrendFragment.this.ltgzData.setThemes(result.getPendingLines());
                        StockTrendFragment.this.trendView.setTagData(indexType, StockTrendFragment.this.ltgzData);
                        if (StockTrendFragment.this.ltgzData.selectedTheme != null) {
                            StockTrendFragment.this.loadSecondaryData(StockTrendFragment.this.ltgzData.selectedTheme, false);
                        }
                    }
                }
            });
        } else {
            // Any other type needs a non-zero code from MarketPageHelper; code 0 loads nothing for
            // it.
            final int code = MarketPageHelper.getCodeForType(indexType);
            if (code == 0) {
                return;
            }
            // Group types use a ranged detail request with the code as period.
            if (MarketPageHelper.isGroupType(indexType)) {
                QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
                request.setPeriod(code);
                request.setStartDate(this.kLineList.get(0).date);
                request.setEndDate(this.kLineList.get(this.kLineList.size() - 1).date);
                this.dataLoader.requestDetail(channel, request, new QuoteCallback() {
                    @Override
                    public void onResponse(MarketDataSet result) {
                        if (!StockTrendFragment.this.isInForeground()) {
                            return;
                        }
                        if (result.isSuccess()) {
                            List<StockData> values = result.getLevelItems();
                            StockTrendFragment.this.indicatorDataMap.put(indexType, values);
                            StockTrendFragment.this.trendView.setIndicatorData(indexType, values);
                            StockTrendFragment.this.cancelRequest(channel);
                        }
                    }
                });
            } else if (indexType != 3005 && indexType != 3009 && indexType != 3011 && indexType != 3010 && indexType != 4007 && indexType != 4008 && indexType != 3012 && indexType != 4024 && indexType != 4026 && indexType != 3021 && indexType != 3006 && indexType != 3008 && indexType != 4020 && indexType != 4021 && indexType != 4023 && indexType != 3007 && indexType != 4022 && indexType != 4033 && indexType != 3003 && indexType != 3024 && indexType != 4001 && indexType != 4036 && indexType != 3025) {
                QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
                request.setPeriod(code);
                request.setPeriodType(this.periodType);
                request.setCount(this.kLineList.size());
                request.setRehabType(this.displayMode);
                this.dataLoader.requestIndicator(channel, request, new QuoteCallback() {
                    @Override
                    public void onResponse(MarketDataSet result) {
                        if (!StockTrendFragment.this.isInForeground()) {
                            return;
                        }
                        if (result.isSuccess()) {
                            List<StockData> values = result.getLevelItems();
                            StockTrendFragment.this.indicatorDataMap.put(indexType, values);
                            StockTrendFragment.this.trendView.setIndicatorData(indexType, values);
                            StockTrendFragment.this.cancelRequest(channel);
                        }
                    }
                });
            } else {
                QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
                request.setPeriod(code);
                request.setPeriodType(this.periodType);
                request.setStartDate(this.kLineList.get(0).date);
                request.setEndDate(this.kLineList.get(this.kLineList.size() - 1).date);
                // The metric map depends on whether this type is the current main type and on the
                // slot index in usage.
                request.setMetricMap(MarketPageHelper.getMetricMap(context, this.mainIndicatorType == indexType, usage, indexType));
                this.dataLoader.requestAux(channel, request, new QuoteCallback() {
                    @Override
                    public void onResponse(MarketDataSet result) {
                        if (!StockTrendFragment.this.isInForeground()) {
                            return;
                        }
                        if (result.isSuccess()) {
                            List<StockData> values = result.getLevelItems();
                            StockTrendFragment.this.indicatorDataMap.put(indexType, values);
                            StockTrendFragment.this.trendView.setIndicatorData(indexType, values);
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads main-stock bars on channel 0. Through calculateRequestCount with a default of 500, an
     * empty list asks for 500 bars; later calls ask only for the bars elapsed since the last load,
     * which mergeTimeSeries folds into kLineList.
     */
    private void loadKLineData() {
        if (this.stockData == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(this.stockData.market, this.stockData.code);
        request.setPeriod(this.periodType);
        request.setCount(calculateRequestCount(this.kLineList, this.kLineLoadTime, 500));
        request.setRehabType(this.displayMode);
        this.forceReload = true;
        this.dataLoader.requestKLine(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    StockTrendFragment.this.kLineLoadTime = SystemClock.elapsedRealtime();
                    // Overlays depend on the bar range. They reload when merging changed the bar
                    // count, as when 500 bars become 501 after a new bar, or when forceReload
                    // marks the first response to this call.
                    int oldDataLength = StockTrendFragment.this.kLineList == null ? 0 : StockTrendFragment.this.kLineList.size();
                    StockTrendFragment.this.kLineList = StockDataUtils.mergeTimeSeries(StockTrendFragment.this.kLineList, result.getKLineList(), Integer.MAX_VALUE);
                    int newDataLength = StockTrendFragment.this.kLineList == null ? 0 : StockTrendFragment.this.kLineList.size();
                    StockTrendFragment.this.trendView.setKLineData(StockTrendFragment.this.kLineList);
                    if (oldDataLength != newDataLength || StockTrendFragment.this.forceReload) {
                        StockTrendFragment.this.loadAllData();
                    }
                    StockTrendFragment.this.forceReload = false;
                    // Only on period type 1, and only once per page selection, the touch index is
                    // synced after data arrives. loadData sets needInitialLoad back to true.
                    if (StockTrendFragment.this.periodType == 1 && StockTrendFragment.this.needInitialLoad) {
                        if (StockTrendFragment.this.trendHelper != null) {
                            StockTrendFragment.this.trendHelper.syncTouchIndex();
                        }
                        StockTrendFragment.this.needInitialLoad = false;
                    }
                }
                // Runs on failure too. Without a successful load, the list and load time are
                // unchanged, so the count is recomputed from the same values.
                StockTrendFragment.this.dataLoader.updateRequestCount(0, StockTrendFragment.this.calculateRequestCount(StockTrendFragment.this.kLineList, StockTrendFragment.this.kLineLoadTime, 500));
            }
        });
    }

    private void loadMaskKLineData() {
        StockQuote stockQuote = this.currentStock;
        if (stockQuote == null) {
            return;
        }
        // maxCount follows the main list when it is longer than 500. For example, 730 main bars
        // give a first overlap request of 730; 300 main bars give 500.
        final int maxCount = Math.max(this.kLineList == null ? 0 : this.kLineList.size(), 500);
        QuoteRequest request = new QuoteRequest(stockQuote.market, this.currentStock.code);
        request.setPeriod(this.periodType);
        request.setCount(calculateRequestCount(this.maskKLineList, this.maskKLineLoadTime, maxCount));
        request.setRehabType(this.displayMode);
        this.dataLoader.requestKLine(8, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    StockTrendFragment.this.maskKLineLoadTime = SystemClock.elapsedRealtime();
                    StockTrendFragment.this.maskKLineList = StockDataUtils.mergeTimeSeries(StockTrendFragment.this.maskKLineList, result.getKLineList(), Integer.MAX_VALUE);
                    StockTrendFragment.this.trendView.setMaskKLineData(StockTrendFragment.this.maskKLineList);
                }
                StockTrendFragment.this.dataLoader.updateRequestCount(8, StockTrendFragment.this.calculateRequestCount(StockTrendFragment.this.maskKLineList, StockTrendFragment.this.maskKLineLoadTime, maxCount));
            }
        });
    }

    /**
     * Loads a level series on channel 1 with period 55 over the bar range for setKLineIndexData;
     * loadAllData calls it only when marketType is 4.
     */
    private void loadKLineIndexData() {
        StockInfo2 stockInfo2 = this.stockData;
        if (stockInfo2 == null || this.kLineList == null || this.kLineList.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stockInfo2.market, stockInfo2.code);
        request.setPeriod(55);
        request.setStartDate(this.kLineList.get(0).date);
        request.setEndDate(this.kLineList.get(this.kLineList.size() - 1).date);
        this.dataLoader.requestAux(1, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    StockTrendFragment.this.trendView.setKLineIndexData(result.getLevelItems());
                }
            }
        });
    }

    /**
     * Counts one analytics event chosen by the stock's market and type. The branches are
     * exclusive, and a stock matching none records nothing. Runs when the bottom view is clicked.
     */
    private void reportPageStat() {
        if (QuoteColorUtil.isTypeZeroOneWithFive(this.stockData.market, this.stockData.type)) {
            TeachAnalytics.trackCount("zsxqy012");
        } else if (QuoteColorUtil.isStatusSixToEight(this.stockData.type)) {
            TeachAnalytics.trackCount("bkxqy012");
        } else if (QuoteColorUtil.isStatusOneTwoThreeFour(this.stockData.type)) {
            TeachAnalytics.trackCount("ggxqy014");
        }
    }

    /**
     * Channel 2 carries the DDE request.
     */
    private void cancelDDERequest() {
        this.dataLoader.cancelType(2);
    }

    /**
     * Cancels any channel by number; used for the indicator channels 3 to 7.
     */
    private void cancelRequest(int type) {
        this.dataLoader.cancelType(type);
    }

    /**
     * Channel 0 carries main-stock bars.
     */
    private void cancelKLineRequest() {
        this.dataLoader.cancelType(0);
    }

    /**
     * Channel 8 carries overlap-stock bars.
     */
    private void cancelMaskKLineRequest() {
        this.dataLoader.cancelType(8);
    }

    /**
     * Channel 1 carries the K-line index series.
     */
    private void cancelKLineIndexRequest() {
        this.dataLoader.cancelType(1);
    }

    /**
     * The bottom view shows only when stockData is set and QuoteColorUtil accepts its market, or
     * its market and type. When it shows, the main renderer gets the overlap margin as right
     * offset so the chart leaves room for it.
     */
    private void updateBottomViewVisibility() {
        boolean visible = this.stockData != null && (QuoteColorUtil.isStatusZeroOrOne(this.stockData.market) || QuoteColorUtil.isLimitUpOrDown(this.stockData.market, this.stockData.type));
        if (visible) {
            this.bottomView.setVisibility(View.VISIBLE);
            AbstractChartRenderer mainRenderer = this.trendView.getMainRender();
            if (mainRenderer != null) {
                mainRenderer.setRightOffset(getResources().getDimensionPixelSize(Dimens.up_sdk_mk_chart_overlap_margin));
                return;
            }
            return;
        }
        this.bottomView.setVisibility(View.GONE);
    }

    /**
     * Shows the overlap stock's name: "--" when the name is empty, asterisks while
     * SecretConfig.hideStockName is set, otherwise the name itself.
     */
    private void updateTitle() {
        StockQuote stockQuote = this.currentStock;
        if (stockQuote == null) {
            this.titleView.setVisibility(View.GONE);
            return;
        }
        this.titleView.setText(TextUtils.isEmpty(stockQuote.name) ? "--" : SecretConfig.hideStockName ? "******" : this.currentStock.name);
        this.titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Rereads the sub chart count before rebuilding renderers, since refreshChartViews sizes its
     * array by it. A changed display mode drops both bar lists and sets both more-data flags, so
     * the next loads ask for the full default count.
     */
    private void refreshLayoutConfig() {
        Context context = getContext();
        this.subIndicatorCount = IndexSettings.getViceIndexNumber(context, this.marketType);
        refreshChartViews();
        int newDisplayMode = PrefCache.getFqMode(context);
        if (this.displayMode != newDisplayMode) {
            this.displayMode = newDisplayMode;
            this.kLineList = null;
            this.hasMoreKLineData = true;
            this.maskKLineList = null;
            this.hasMoreMaskData = true;
        }
    }

    // Returns the full default count when nothing is loaded yet, otherwise the number of bars elapsed since the last load.
    private int calculateRequestCount(List data, long lastRequestTime, int defaultCount) {
        // Nothing loaded: a null or empty list returns defaultCount, e.g. 500 for the main bars.
        if (data == null || data.isEmpty()) {
            return defaultCount;
        }
        // Within a minute of the last successful load, only the newest bar is requested.
        long elapsed = SystemClock.elapsedRealtime() - lastRequestTime;
        if (elapsed < 60000) {
            return 1;
        }
        // cycle is the bar length in milliseconds for the period type; any type outside the switch
        // always gets 1.
        long cycle = 60000;
        switch (this.periodType) {
            case 1:
                cycle = 86400000;
                break;
            case 4:
                cycle = 60000;
                break;
            case 5:
                cycle = 300000;
                break;
            case 6:
                cycle = 900000;
                break;
            case 7:
                cycle = 1800000;
                break;
            case 8:
                cycle = 3600000;
                break;
            default:
                return 1;
        }
        // Ceiling division, then the cap. Period type 5 with 700000 ms elapsed gives (700000 +
        // 299999) / 300000 = 3. Period type 1 after ten days gives 10. Any result above 500
        // becomes 500.
        int count = (int) ((elapsed + cycle - 1) / cycle);
        return Math.min(count, 500);
    }

    /**
     * Opens the settings screen for the given type, with a setting built by MarketPageHelper and
     * the chart's current orientation.
     */
    private void openIndexSetting(Context context, int type) {
        boolean landscape = this.trendView.isLandscape();
        MarketIndexItem setting = MarketPageHelper.buildSetting(context, true, 0, type);
        Intent intent = new Intent(context, MarketIndexSettingActivity.class);
        intent.putExtra("index", setting);
        intent.putExtra("landscape", landscape);
        startActivity(intent);
    }

    /**
     * Rebuilds the main and sub renderers from the current types, installs them, then feeds every
     * cached dataset back, so the new renderers show data without a refetch. It also refreshes the
     * tag, guide and indicator views. It reads bottomView, tagView, guideView and indexView, so it
     * can run only after initView has found them.
     */
    private void refreshChartViews() {
        Context context = getContext();
        boolean isFiveDayLine = false;
        int indexType = this.mainIndicatorType;
        AbstractChartRenderer mainRenderer = MarketPageHelper.createComponent(context, this.trendView, 0, indexType, this.marketType);
        // marketType 4, which getTitle labels as five-day, is the only case that adds flag 65536
        // to the main renderer.
        if (this.marketType == 4) {
            isFiveDayLine = true;
        }
        if (isFiveDayLine) {
            mainRenderer.addFlags(65536L);
        }
        if (MarketPageHelper.isUnavailable(context, this.mainIndicatorType)) {
            mainRenderer.addFlags(128L);
        }
        if (MarketPageHelper.isSupported(this.mainIndicatorType)) {
            mainRenderer.addFlags(67108864L);
        }
        // The status is compared as a string; only exactly "1" adds this flag.
        if (PrefCache.getQuekouStatus(context).equals("1")) {
            mainRenderer.addFlags(134217728L);
        }
        // One renderer per visible sub slot; slot i gets type subIndicatorTypes[i].
        AbstractChartRenderer[] subRenderers = new AbstractChartRenderer[this.subIndicatorCount];
        for (int i = 0; i < this.subIndicatorCount; i++) {
            subRenderers[i] = MarketPageHelper.createComponent(context, this.trendView, i, this.subIndicatorTypes[i], this.marketType);
            if (MarketPageHelper.isUnavailable(context, this.subIndicatorTypes[i])) {
                subRenderers[i].addFlags(128L);
            }
            if (MarketPageHelper.isSupported(this.subIndicatorTypes[i])) {
                subRenderers[i].addFlags(67108864L);
            }
            // Types 4031 and 4032 get picker callbacks. A picked item is stored in the shared
            // render data, and its dependent data is then loaded.
            if (this.subIndicatorTypes[i] == 4031) {
                ((TcqdRenderer) subRenderers[i]).setThemeDialogParams(getChildFragmentManager(), new ItemPickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Stock2 item) {
                        if (item != null) {
                            // Stored before loading, so later 4031 responses in loadIndexData also
                            // reload data for this item.
                            StockTrendFragment.this.tcqdRenderData.selected = item;
                            StockTrendFragment.this.loadAdditionalData(item);
                        }
                    }
                });
            } else if (this.subIndicatorTypes[i] == 4032) {
                ((LtgzRenderer) subRenderers[i]).setDialogHosts(getChildFragmentManager(), new ItemPickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Stock2 item) {
                        if (item != null) {
                            StockTrendFragment.this.ltgzData.selectedTheme = item;
                            // Passes true for selectFirst, unlike the reload path in
                            // loadIndexData.
                            StockTrendFragment.this.loadSecondaryData(item, true);
                        }
                    }
                }, new StockSearchDialog.OnStockSelectListener() {
                    @Override
                    public void onStockSelected(Stock2 stock) {
                        if (stock != null) {
                            StockTrendFragment.this.ltgzData.selectedStock = stock;
                            StockTrendFragment.this.loadRelatedData(stock);
                        }
                    }
                });
            }
        }
        this.trendView.setRenderers(mainRenderer, subRenderers);
        // For main type 3002, the K-line renderer's point layer is added to the view, and its
        // clicks open a theme rank for the clicked item.
        if (indexType == 3002) {
            if (mainRenderer instanceof KlineMainRenderer) {
                KlineMainRenderer kLineRenderer = (KlineMainRenderer) mainRenderer;
                TrendPointLayer pointLayer = kLineRenderer.findVolumeRenderer();
                if (pointLayer != null) {
                    this.trendView.addLayer(pointLayer);
                    pointLayer.setPointClickListener(new TrendPointLayer.OnPointClickListener() {
                        @Override
                        public void onPointClick(TsBlock.Item data, int offset) {
                            Context context2 = StockTrendFragment.this.getContext();
                            // With the needed auth, the rank opens as a page in landscape and as a
                            // dialog in portrait, and the clicked item becomes the picker's
                            // selected stock. Without it, a different page opens instead.
                            if (AuthIdGroups.hasAnyAuth(context2, AuthIdGroups.AUTH_IDS)) {
                                boolean landscape = MarketFormatter.isLandscapeActivity(context2);
                                if (landscape) {
                                    AppRouter.openThemeRank(context2, data.code, data.name, offset);
                                } else {
                                    ThemeRankDialog.show(StockTrendFragment.this.getChildFragmentManager(), new StockQuote(data.market, data.code), offset);
                                }
                                StockQuote stock = new StockQuote(data.market, data.code);
                                stock.name = data.name;
                                StockTrendFragment.this.stockOptionHelper.setSelectedStock(stock);
                                return;
                            }
                            AppRouter.openTqlqPage(context2, "43");
                        }
                    });
                }
            }
        } else if (indexType == 3004) {
            // Main type 3004 wires the same point click handling and also adds the mark layer; a
            // change to its settings rebuilds everything through refreshChartViews.
            if (mainRenderer instanceof KlineMainRenderer) {
                KlineMainRenderer kLineRenderer = (KlineMainRenderer) mainRenderer;
                TrendPointLayer pointLayer = kLineRenderer.findVolumeRenderer();
                if (pointLayer != null) {
                    this.trendView.addLayer(pointLayer);
                    pointLayer.setPointClickListener(new TrendPointLayer.OnPointClickListener() {
                        @Override
                        public void onPointClick(TsBlock.Item data, int offset) {
                            Context context2 = StockTrendFragment.this.getContext();
                            if (AuthIdGroups.hasAnyAuth(context2, AuthIdGroups.AUTH_IDS)) {
                                boolean landscape = MarketFormatter.isLandscapeActivity(context2);
                                if (landscape) {
                                    AppRouter.openThemeRank(context2, data.code, data.name, offset);
                                } else {
                                    ThemeRankDialog.show(StockTrendFragment.this.getChildFragmentManager(), new StockQuote(data.market, data.code), offset);
                                }
                                StockQuote stock = new StockQuote(data.market, data.code);
                                stock.name = data.name;
                                StockTrendFragment.this.stockOptionHelper.setSelectedStock(stock);
                                return;
                            }
                            AppRouter.openTqlqPage(context2, "43");
                        }
                    });
                }
                TrendMarkLayer newMarkLayer = kLineRenderer.findCrosshairRenderer();
                if (newMarkLayer != null) {
                    this.trendView.addLayer(newMarkLayer);
                    newMarkLayer.setListener(new TrendMarkLayer.MarkSettingListener() {
                        @Override
                        public void onSettingChanged() {
                            StockTrendFragment.this.refreshChartViews();
                        }
                    });
                }
            }
        }
        // Renderers were just replaced, so the overlap margin is applied again to the new main
        // renderer while the bottom view is visible.
        if (this.bottomView.getVisibility() == View.VISIBLE) {
            mainRenderer.setRightOffset(getResources().getDimensionPixelSize(Dimens.up_sdk_mk_chart_overlap_margin));
        }
        // Feeds data back in order: stock, bars, then overlays. Indicator data is reapplied from
        // indicatorDataMap only for types MarketPageHelper.hasKind accepts; a type with nothing
        // cached is set to null.
        this.trendView.setData(this.stockData);
        this.trendView.setKLineData(this.kLineList);
        if (usesDDE()) {
            this.trendView.setDDEData(this.ddeList);
        }
        if (MarketPageHelper.hasKind(indexType)) {
            this.trendView.setIndicatorData(indexType, this.indicatorDataMap.get(indexType));
        }
        // tradeList goes back under key 3002, the same key loadIndexData uses.
        if (this.mainIndicatorType == 3004) {
            this.trendView.setTagData(3002, this.tradeList);
        }
        for (int i = 0; i < this.subIndicatorCount; i++) {
            if (MarketPageHelper.hasKind(this.subIndicatorTypes[i])) {
                this.trendView.setIndicatorData(this.subIndicatorTypes[i], this.indicatorDataMap.get(this.subIndicatorTypes[i]));
            }
        }
        this.trendView.setMaskKLineData(this.maskKLineList);
        IndexDefinition.Item item = IndexConfigManager.getIndexItem(context, this.mainIndicatorType);
        // The tag view keeps item.link in its tag, which onClick opens.
        if (item != null && !TextUtils.isEmpty(item.title)) {
            this.tagView.setText(item.title);
            this.tagView.setTag(item.link);
            this.tagView.setVisibility(View.VISIBLE);
        } else {
            this.tagView.setVisibility(View.GONE);
        }
        // The guide appears until IndexSettings records it as shown for that item id.
        if (item != null && !TextUtils.isEmpty(item.description) && !IndexSettings.isGuideShown(context, item.id)) {
            this.guideView.setData(item);
            this.guideView.setVisibility(View.VISIBLE);
        } else {
            this.guideView.setVisibility(View.GONE);
        }
        // The indicator button shows only for period type 1 and a main type that is not a pair
        // type.
        if (this.periodType == 1) {
            this.indexView.setVisibility(MarketPageHelper.isPairType(this.mainIndicatorType) ? View.GONE : View.VISIBLE);
        } else {
            this.indexView.setVisibility(View.GONE);
        }
    }

    /**
     * Pages 100 older main bars, using the current size as offset. The first bar's date is
     * captured so that a response arriving after the list was replaced or already extended is
     * dropped. loadingView stays visible until a foreground response hides it, and loadMoreData
     * ignores calls meanwhile.
     */
    private void loadPreviousKLineData(final Context context) {
        if (this.stockData == null) {
            return;
        }
        List<Quote> list = this.kLineList;
        if (list == null || list.isEmpty()) {
            return;
        }
        this.loadingView.setVisibility(View.VISIBLE);
        QuoteRequest request = new QuoteRequest(this.stockData.market, this.stockData.code);
        request.setPeriod(this.periodType);
        request.setOffset(this.kLineList.size());
        request.setCount(100);
        request.setRehabType(this.displayMode);
        final int startDate = this.kLineList.get(0).date;
        KLineApi.fetchKLines(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                StockTrendFragment.this.loadingView.setVisibility(View.GONE);
                if (StockTrendFragment.this.kLineList == null || StockTrendFragment.this.kLineList.isEmpty()) {
                    return;
                }
                if (StockTrendFragment.this.kLineList.get(0).date != startDate) {
                    return;
                }
                if (result.isSuccess()) {
                    List<Quote> bars = result.getKLineList();
                    // A short page, such as 37 of 100 bars, means history is exhausted;
                    // hasMoreKLineData stays false until the market type or display mode changes.
                    if (bars == null || bars.size() < 100) {
                        StockTrendFragment.this.hasMoreKLineData = false;
                    }
                    if (bars != null && !bars.isEmpty()) {
                        // Older bars go in front to keep oldest-first order; loadAllData then
                        // refetches overlays for the wider range.
                        StockTrendFragment.this.kLineList.addAll(0, bars);
                        StockTrendFragment.this.trendView.setKLineData(StockTrendFragment.this.kLineList);
                        StockTrendFragment.this.loadAllData();
                    }
                } else {
                    ToastUtil.makeText(context, Strings.load_data_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Pages overlap bars up to the main list's size plus one page. Example: 600 main bars and 500
     * overlap bars give a target of 700, an offset of 500 and a request for 200; at 700 or more
     * overlap bars nothing is sent. loadMoreData calls it right after loadPreviousKLineData,
     * before that main page arrives, so the extra 100 matches the main page being loaded.
     */
    private void loadPreviousMaskData(Context context) {
        if (!this.hasMoreMaskData || this.kLineList == null || this.kLineList.isEmpty() || this.currentStock == null || this.maskKLineList == null || this.maskKLineList.isEmpty()) {
            return;
        }
        final int count = this.kLineList.size() + 100;
        if (this.maskKLineList.size() >= count) {
            return;
        }
        QuoteRequest request = new QuoteRequest(this.currentStock.market, this.currentStock.code);
        request.setPeriod(this.periodType);
        request.setOffset(this.maskKLineList.size());
        final int requestCount = count - this.maskKLineList.size();
        request.setCount(requestCount);
        request.setRehabType(this.displayMode);
        final int startDate = this.maskKLineList.get(0).date;
        KLineApi.fetchKLines(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (StockTrendFragment.this.maskKLineList == null || StockTrendFragment.this.maskKLineList.isEmpty()) {
                    return;
                }
                // Dropped when the overlap list's first bar changed after the request was made, as
                // in main paging.
                if (StockTrendFragment.this.maskKLineList.get(0).date != startDate) {
                    return;
                }
                if (result.isSuccess()) {
                    List<Quote> list = result.getKLineList();
                    // A result shorter than the requested count ends further mask paging until
                    // refreshLayoutConfig or setMarketType sets the flag again.
                    if (list == null || list.size() < requestCount) {
                        StockTrendFragment.this.hasMoreMaskData = false;
                    }
                    if (list != null && !list.isEmpty()) {
                        StockTrendFragment.this.maskKLineList.addAll(0, list);
                        StockTrendFragment.this.trendView.setMaskKLineData(StockTrendFragment.this.maskKLineList);
                    }
                }
            }
        });
    }

    /**
     * Fields are set directly, not through fragment arguments; marketType also fixes periodType
     * through MarketTypeUtils.
     */
    public static StockTrendFragment newInstance(int marketType, StockIndexTabs.TrendListener listener) {
        StockTrendFragment fragment = new StockTrendFragment();
        fragment.marketType = marketType;
        fragment.periodType = MarketTypeUtils.toPeriodType(marketType);
        fragment.chartListener = listener;
        return fragment;
    }

    /**
     * Defaults: nine sub slot types with two shown, main type 3001, period type 1 and display mode
     * 1. initView later replaces the sub count and display mode from settings.
     */
    public StockTrendFragment() {
        this.subIndicatorTypes = new int[]{4001, 4002, 4003, 4004, 4007, 4008, 4024, 4025, 4026};
        this.mainIndicatorType = 3001;
        this.subIndicatorCount = 2;
        this.periodType = 1;
        this.forceReload = false;
        this.indicatorDataMap = new SparseArray<>();
        this.tradeList = new ArrayList();
        this.tcqdRenderData = new TcqdRenderer.RenderData();
        this.ltgzData = new LtgzRenderer.LtgzData();
        this.pendingReload = false;
        this.displayMode = 1;
        this.hasMoreKLineData = true;
        this.hasMoreMaskData = true;
        this.needInitialLoad = true;
    }

    /**
     * Reloads everything tied to the bar range: DDE, the K-line index series for marketType 4, the
     * main indicator on channel 3, each visible sub indicator on its channel, and trade info for
     * stock types QuoteColorUtil accepts. Each channel is cancelled before it is reloaded.
     */
    private void loadAllData() {
        cancelDDERequest();
        loadDDEData();
        if (this.marketType == 4) {
            cancelKLineIndexRequest();
            loadKLineIndexData();
        }
        cancelRequest(3);
        for (int i = 0; i < this.subIndicatorCount; i++) {
            cancelRequest(SUB_PERIOD_TYPES[i]);
        }
        loadIndexData(3, this.mainIndicatorType, 0);
        for (int j = 0; j < this.subIndicatorCount; j++) {
            loadIndexData(SUB_PERIOD_TYPES[j], this.subIndicatorTypes[j], j);
        }
        StockInfo2 stockInfo2 = this.stockData;
        if (stockInfo2 != null && (QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo2.type) || QuoteColorUtil.isStatusSevenWith27(this.stockData.market, this.stockData.type))) {
            loadTradeInfo(this.stockData);
        }
    }

    /**
     * Loads values of a configured indicator by its id over the given range and sets them under
     * that id.
     */
    private void loadPeriodData(final int indexId, int startDate, int endDate) {
        if (this.stockData == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(this.stockData.market, this.stockData.code);
        request.setPeriodType(this.periodType);
        request.setIndicatorId(indexId);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        KLineApi.fetchIndexLines(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet quoteSet) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (quoteSet.isSuccess()) {
                    StockTrendFragment.this.trendView.setIndicatorData(indexId, quoteSet.getLevelItems());
                }
            }
        });
    }

    /**
     * Loads the extra data list for configured indicators and gives it to the chart under the
     * given id; loadIndexData calls it once the definition exists.
     */
    private void loadMarkers(final int indexId) {
        IndexInfoCache.getIndexList(getContext(), new ResultCallback<SparseArray<IndexExtraData>>() {
            @Override
            public void onResult(SparseArray<IndexExtraData> data) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (data != null) {
                    StockTrendFragment.this.trendView.setIndexExtras(indexId, data);
                }
            }
        });
    }

    /**
     * Last step of the 4032 chain: quotes for the selected stock, with period 81 over the bar
     * range, go into ltgzData, which is pushed again as a whole.
     */
    private void loadRelatedData(Stock2 stock) {
        if (stock == null || this.kLineList == null || this.kLineList.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        request.setPeriod(81);
        request.setPeriodType(this.periodType);
        request.setStartDate(this.kLineList.get(0).date);
        request.setEndDate(this.kLineList.get(this.kLineList.size() - 1).date);
        KLineApi.fetchIndexLines(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet quoteSet) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (quoteSet.isSuccess()) {
                    StockTrendFragment.this.ltgzData.setQuotes(quoteSet.getLevelItems());
                    StockTrendFragment.this.trendView.setTagData(4032, StockTrendFragment.this.ltgzData);
                }
            }
        });
    }

    /**
     * Middle step of the 4032 chain: loads the theme's stocks with setStocks, then loads quotes if
     * ltgzData has a selected stock afterwards. selectFirst is passed through to setStocks.
     */
    private void loadSecondaryData(Stock2 stock, final boolean selectFirst) {
        if (stock == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        request.setFieldIds(new int[]{1, 8, 9, 11});
        KLineApi.fetchSecondary(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    StockTrendFragment.this.ltgzData.setStocks(result.getSectorLines(), result.getFirstLine(), selectFirst);
                    StockTrendFragment.this.trendView.setTagData(4032, StockTrendFragment.this.ltgzData);
                    if (StockTrendFragment.this.ltgzData.selectedStock != null) {
                        StockTrendFragment.this.loadRelatedData(StockTrendFragment.this.ltgzData.selectedStock);
                    }
                }
            }
        });
    }

    /**
     * Loads records over the bar range and gives the chart the list stored under the stock's cache
     * key, tagged with the main indicator type. A null or empty map leaves the chart untouched.
     */
    private void loadTradeInfo(final StockQuote stock) {
        if (stock == null || this.kLineList == null || this.kLineList.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        request.setStartDate(this.kLineList.get(0).date);
        request.setEndDate(this.kLineList.get(this.kLineList.size() - 1).date);
        KLineApi.fetchTradeInfo(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    SparseArray<List<LimitUpRecord>> map = result.getKindMap();
                    if (map != null && map.size() > 0) {
                        StockTrendFragment.this.trendView.setTradeData(StockTrendFragment.this.mainIndicatorType, map.get(UPMarketDataCache.buildKey(stock.market, stock.code)));
                    }
                }
            }
        });
    }

    /**
     * Loads the listed fields for the selected 4031 item over the bar range into tcqdRenderData
     * and pushes it under 4031.
     */
    private void loadAdditionalData(final Stock2 stock) {
        if (stock == null || this.kLineList == null || this.kLineList.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        request.setStartDate(this.kLineList.get(0).date);
        request.setEndDate(this.kLineList.get(this.kLineList.size() - 1).date);
        request.setFieldIds(new int[]{17, 18, 20, 15, 19, 21});
        KLineApi.fetchAdditional(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!StockTrendFragment.this.isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    StockTrendFragment.this.tcqdRenderData.setList(result.getFenLines());
                    StockTrendFragment.this.trendView.setTagData(4031, StockTrendFragment.this.tcqdRenderData);
                }
            }
        });
    }

    private void setCurrentStock(StockQuote stock) {
        // Only a stock that QuoteColorUtil.isSameItem sees as different resets the overlap bars,
        // clears them in the view, cancels channel 8 and starts a new load; the same stock leaves
        // everything as is.
        if (!QuoteColorUtil.isSameItem(this.currentStock, stock)) {
            this.currentStock = stock;
            updateTitle();
            this.maskKLineList = null;
            this.trendView.setMaskKLineData(null);
            cancelMaskKLineRequest();
            loadMaskKLineData();
        }
    }

    /**
     * Drops the references onAttach took from the activity and the parent fragment.
     */
    @Override
    public void onDetach() {
        this.hisMinuteView = null;
        this.stockFragment = null;
        this.stockListener = null;
        super.onDetach();
    }

    /**
     * Places the expand buttons above the inset bottom. topMargin is rect.bottom minus the expand
     * height and its top margin, minus the chart's bottom offset when the main renderer scrolls.
     */
    @Override
    public void onInsetsChanged(Rect rect) {
        int indicatorBottom = 0;
        if (this.trendView.getMainRender().isScrollable()) {
            indicatorBottom = ChartDimens.getBottomOffset(getContext());
        }
        if (this.kLineExpandView != null) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) this.kLineExpandView.getLayoutParams();
            mp.topMargin = rect.bottom - getResources().getDimensionPixelSize(Dimens.up_sdk_mk_chart_expend_height) - getResources().getDimensionPixelSize(Dimens.up_sdk_mk_chart_expend_margin_top) - indicatorBottom;
            this.kLineExpandView.requestLayout();
        }
    }

    /**
     * Only page 1 loads. It restores the overlap stock saved for the main stock, updates the
     * bottom view, re-arms the touch index sync and applies a deferred reload before both bar
     * loads start.
     */
    @Override
    public void loadData(int currentPage) {
        if (currentPage == 1) {
            if (this.stockData != null) {
                StockQuote stock = MarketDb.getOverlap(getContext(), this.stockData.market, this.stockData.code);
                setCurrentStock(stock);
            }
            updateBottomViewVisibility();
            this.needInitialLoad = true;
            if (this.pendingReload) {
                refreshLayoutConfig();
                this.pendingReload = false;
            }
            loadKLineData();
            // setCurrentStock already loads overlap bars when the stock changed; this call also
            // covers an unchanged stock.
            loadMaskKLineData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.trendView.onHostStop();
    }

    /**
     * Returns the chart's display arguments, or an empty bundle before initView has found the
     * chart.
     */
    @Override
    public Bundle saveDisplayState() {
        Bundle args = new Bundle();
        if (this.trendView != null) {
            args.putAll(this.trendView.getDisplayArguments());
        }
        return args;
    }

    @Override
    public int getLayoutId() {
        return Layouts.up_sdk_stock_trend_layout;
    }

    /**
     * Title by market type: 4 is five-day, 5 is day, 6 is week, and anything else gets the time
     * label.
     */
    @Override
    public String getTitle(Context context) {
        int i = this.marketType;
        if (i == 4) {
            return context.getString(Strings.up_sdk_mk_date_bar_5day);
        }
        if (i == 5) {
            return context.getString(Strings.up_sdk_mk_date_bar_day);
        }
        if (i == 6) {
            return context.getString(Strings.up_sdk_mk_date_bar_week);
        }
        return context.getString(Strings.up_sdk_mk_date_bar_time);
    }

    /**
     * Cancels every channel the fragment uses: 0, 1, 2, 3, the visible sub channels and 8.
     */
    @Override
    public void stopRefresh() {
        cancelKLineRequest();
        cancelDDERequest();
        cancelKLineIndexRequest();
        cancelRequest(3);
        for (int i = 0; i < this.subIndicatorCount; i++) {
            cancelRequest(SUB_PERIOD_TYPES[i]);
        }
        cancelMaskKLineRequest();
    }

    /**
     * Only refreshes the expand view's buttons from the chart's display helper; the scale and drag
     * values are not read here.
     */
    @Override
    public void onScaleAndDrag(int scale, int drag, float barWidth, boolean fromUser) {
        DisplayHelper display = this.trendView.getDisplayHelper();
        if (this.kLineExpandView != null) {
            this.kLineExpandView.setIsEnable(display);
        }
    }

    /**
     * On page 0, positions the visible expand view from the main chart's content rect, and shifts
     * it further left by the sub content margin when the bottom view shows.
     */
    @Override
    public void adjustTagMargin(int currentPage, Rect offset, boolean showBottomView) {
        if (currentPage == 0 && this.expandView != null && this.expandView.getVisibility() == View.VISIBLE) {
            Resources res = getResources();
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) this.expandView.getLayoutParams();
            mp.topMargin = offset.top + res.getDimensionPixelSize(Dimens.up_sdk_mk_chart_main_content_margin);
            mp.leftMargin = offset.right - res.getDimensionPixelSize(Dimens.up_sdk_mk_chart_main_content_margin) - res.getDimensionPixelSize(Dimens.up_sdk_mk_chart_expend_margin_top);
            if (showBottomView) {
                mp.leftMargin -= res.getDimensionPixelSize(Dimens.up_sdk_mk_chart_sub_content_margin);
            }
            this.expandView.setLayoutParams(mp);
        }
    }

    /**
     * Order matters here. dataLoader and subIndicatorCount must exist before anything loads, and
     * pending display arguments are applied after the chart is found. refreshChartViews runs last
     * because it reads bottomView, tagView, guideView and indexView.
     */
    @Override
    public void initView(View view) {
        Context context = getContext();
        this.dataLoader = new QuoteRequester(context);
        this.subIndicatorCount = IndexSettings.getViceIndexNumber(context, this.marketType);
        this.trendView = (UPMarketUIStockTrendView) view.findViewById(Ids.up_sdk_mk_stock_trend_view);
        this.trendView.setData(this.stockData);
        this.trendView.setTrendListener(this.chartListener);
        this.trendView.setClickListener(this.chartListener);
        this.trendView.setLongClickUpdateListener(this.chartListener);
        this.trendView.setSizeChangeListener(this);
        this.trendView.setRefreshListener(this);
        this.trendView.setScaleAndDragListener(this);
        this.loadingView = view.findViewById(Ids.up_sdk_mk_pb_loading);
        boolean isLandscape = MarketFormatter.isLandscapeActivity(context);
        // The history-minute helper exists only in portrait with period type 1 and uses the
        // references onAttach collected.
        if (!isLandscape && this.periodType == 1) {
            this.trendHelper = new StockTrendHolder(this.stockFragment, this.hisMinuteView, view);
            this.trendHelper.updateStockInfo(this.stockData);
        }
        this.trendView.setSupportDragAndScale(true);
        this.trendView.setDisplayArguments(this.pendingArguments);
        this.kLineExpandView = (MarketKLineExpandView) view.findViewById(Ids.up_sdk_mk_kline_expand);
        this.expandView = view.findViewById(Ids.up_sdk_mk_expand_v);
        // Expand controls are hidden in landscape and get no listeners there.
        if (isLandscape) {
            this.expandView.setVisibility(View.GONE);
            this.kLineExpandView.setVisibility(View.GONE);
        } else {
            this.expandView.setVisibility(View.VISIBLE);
            this.expandView.setOnClickListener(this);
            this.kLineExpandView.setVisibility(View.VISIBLE);
            this.kLineExpandView.setOnItemClickListener(this);
        }
        this.tagView = (TextView) view.findViewById(Ids.up_sdk_mk_chart_tag);
        this.tagView.setOnClickListener(this);
        this.guideView = (MarketStockGuideView) view.findViewById(Ids.up_sdk_mk_chart_stock_guide);
        this.guideView.setLandscape(isLandscape);
        this.displayMode = PrefCache.getFqMode(context);
        this.bottomView = view.findViewById(Ids.up_sdk_mk_overlap_container);
        this.bottomView.setOnClickListener(this);
        this.titleView = (TextView) view.findViewById(Ids.up_sdk_mk_strock_name_tv);
        this.titleView.setOnClickListener(this);
        this.stockOptionHelper = new StockMaskChooseFragment();
        this.stockOptionHelper.setCurrentStock(this.stockData);
        // A chosen overlap stock is saved against the main stock in MarketDb, which loadData reads
        // back, and is applied at once only while in the foreground.
        this.stockOptionHelper.setStockListener(new StockMaskChooseFragment.OnStockChosenListener() {
            @Override
            public void onStockChosen(StockQuote stock) {
                if (StockTrendFragment.this.stockData != null) {
                    MarketDb.saveOverlap(StockTrendFragment.this.getContext(), StockTrendFragment.this.stockData.market, StockTrendFragment.this.stockData.code, stock);
                }
                if (StockTrendFragment.this.isInForeground()) {
                    StockTrendFragment.this.setCurrentStock(stock);
                }
            }
        });
        this.indexView = view.findViewById(Ids.up_sdk_mk_indicator_tv);
        this.indexView.setOnClickListener(this);
        refreshChartViews();
    }

    public int getMarketType() {
        return this.marketType;
    }

    /**
     * Ignores calls while a main page is loading. The overlap page follows only while main paging
     * is still possible; once main history ends, a toast says there is no more data.
     */
    @Override
    public void loadMoreData() {
        if (this.loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        Context context = getContext();
        if (this.hasMoreKLineData) {
            loadPreviousKLineData(context);
            loadPreviousMaskData(context);
            return;
        }
        ToastUtil.makeText(context, Strings.no_more_data, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setDisplayArguments(Bundle args) {
        if (args == null) {
            return;
        }
        if (this.trendView != null) {
            this.trendView.setDisplayArguments(args);
        } else {
            // Kept until initView, because the chart view does not exist yet.
            this.pendingArguments = args;
        }
    }

    /**
     * The bottom view opens the overlap picker and records a stat, and the title clears the
     * picker's selection. The expand view notifies the page listener and switches the chart to
     * mode 1. The indicator button opens settings for the main type, and the tag opens its stored
     * link if there is one.
     */
    @Override
    public void onClick(View view) {
        Context context = getContext();
        int id = view.getId();
        if (id == Ids.up_sdk_mk_overlap_container) {
            this.stockOptionHelper.show(getChildFragmentManager());
            reportPageStat();
        } else if (id == Ids.up_sdk_mk_strock_name_tv) {
            this.stockOptionHelper.setSelectedStock(null);
        } else if (id == Ids.up_sdk_mk_expand_v) {
            if (this.stockListener != null) {
                this.stockListener.onPageShown();
            }
            this.trendView.setMode(1);
        } else if (id == Ids.up_sdk_mk_indicator_tv) {
            openIndexSetting(context, this.mainIndicatorType);
        } else if (id == Ids.up_sdk_mk_chart_tag) {
            String link = (String) view.getTag();
            if (!TextUtils.isEmpty(link)) {
                UrlSchemeUtils.startUrl(context, link);
            }
        }
    }

    /**
     * Rereads layout settings, cancels every channel and reloads both bar lists; the main bar
     * response then reloads every overlay.
     */
    public void reloadData() {
        if (isInForeground()) {
            refreshLayoutConfig();
            cancelKLineRequest();
            cancelDDERequest();
            cancelKLineIndexRequest();
            cancelRequest(3);
            for (int i = 0; i < this.subIndicatorCount; i++) {
                cancelRequest(SUB_PERIOD_TYPES[i]);
            }
            cancelMaskKLineRequest();
            loadKLineData();
            loadMaskKLineData();
            return;
        }
        // The reload is deferred until loadData finds the fragment ready.
        this.pendingReload = true;
    }

    /**
     * Takes the history-minute view from the activity, the parent stock fragment and the page
     * listener when the hosts have those types; each stays null otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MarketStockActivity) {
            this.hisMinuteView = ((MarketStockActivity) context).getHisMinuteView();
        }
        Fragment parent = getParentFragment();
        if (parent instanceof StockInfoFragment) {
            this.stockFragment = (StockInfoFragment) parent;
        }
        if (context instanceof StockPageListener) {
            this.stockListener = (StockPageListener) context;
        }
    }

    /**
     * Passes the new stock to the chart, the helper and the picker when they exist. A full reload
     * starts only on the first change from no stock to a stock while in the foreground; other
     * changes only update those views.
     */
    @Override
    public void onStockChanged(StockQuote stockInfo2) {
        // Captured before super.onStockChanged runs, so it reflects the stock held before this
        // call.
        boolean fakeReload = this.stockData == null && stockInfo2 != null;
        super.onStockChanged(stockInfo2);
        if (this.trendView != null) {
            this.trendView.setData(stockInfo2);
        }
        if (this.trendHelper != null) {
            this.trendHelper.updateStockInfo(stockInfo2);
        }
        if (this.stockOptionHelper != null) {
            this.stockOptionHelper.setCurrentStock(stockInfo2);
        }
        // This needs a ready fragment. Otherwise the load happens later through loadData.
        if (fakeReload && isInForeground()) {
            updateBottomViewVisibility();
            cancelKLineRequest();
            cancelDDERequest();
            cancelKLineIndexRequest();
            cancelRequest(3);
            for (int i = 0; i < this.subIndicatorCount; i++) {
                cancelRequest(SUB_PERIOD_TYPES[i]);
            }
            cancelMaskKLineRequest();
            loadKLineData();
            loadMaskKLineData();
        }
    }

    /**
     * A new main type reloads only channel 3 after rebuilding renderers; outside the foreground,
     * the whole reload is deferred through pendingReload.
     */
    public void setMainIndicatorType(int indexType) {
        if (this.mainIndicatorType != indexType) {
            this.mainIndicatorType = indexType;
            if (isInForeground()) {
                refreshChartViews();
                cancelRequest(3);
                loadIndexData(3, indexType, 0);
                return;
            }
            this.pendingReload = true;
        }
    }

    /**
     * The expand view's buttons zoom or move the chart by one step.
     */
    @Override
    public void onItemClick(long id) {
        if (id == R.id.up_market_kline_scale_large) {
            this.trendView.zoomIn();
        } else if (id == R.id.up_market_kline_scale_small) {
            this.trendView.zoomOut();
        } else if (id == R.id.up_market_kline_move_left) {
            this.trendView.moveBy(-1);
        } else if (id == R.id.up_market_kline_move_right) {
            this.trendView.moveBy(1);
        }
    }

    /**
     * A new market type changes the period, so both bar lists, DDE data and both paging flags
     * reset. In the foreground, renderers are rebuilt and every channel restarts from the bar
     * loads.
     */
    public void setMarketType(int marketType) {
        if (this.marketType != marketType) {
            this.marketType = marketType;
            this.periodType = MarketTypeUtils.toPeriodType(marketType);
            this.kLineList = null;
            this.ddeList = null;
            this.hasMoreKLineData = true;
            this.maskKLineList = null;
            this.hasMoreMaskData = true;
            if (isInForeground()) {
                refreshChartViews();
                cancelKLineRequest();
                cancelDDERequest();
                cancelKLineIndexRequest();
                cancelRequest(3);
                for (int i = 0; i < this.subIndicatorCount; i++) {
                    cancelRequest(SUB_PERIOD_TYPES[i]);
                }
                cancelMaskKLineRequest();
                loadKLineData();
                loadMaskKLineData();
                return;
            }
            this.pendingReload = true;
        }
    }

    /**
     * Positions beyond the nine slots are ignored. A new type reloads only that slot's channel,
     * plus DDE, because usesDDE depends on the sub types.
     */
    public void setSubIndicatorType(int subIndicatorIndex, int indexType) {
        if (subIndicatorIndex >= this.subIndicatorTypes.length) {
            return;
        }
        if (this.subIndicatorTypes[subIndicatorIndex] != indexType) {
            this.subIndicatorTypes[subIndicatorIndex] = indexType;
            if (isInForeground()) {
                refreshChartViews();
                cancelRequest(SUB_PERIOD_TYPES[subIndicatorIndex]);
                loadIndexData(SUB_PERIOD_TYPES[subIndicatorIndex], indexType, subIndicatorIndex);
                cancelDDERequest();
                loadDDEData();
                return;
            }
            this.pendingReload = true;
        }
    }

    @Override
    public void onDataChanged() {
    }
}
