/*
 * Shows an intraday trend chart for one stock, or a five-day chart when the page type is 2, with a
 * main indicator, up to four sub-indicator panes, DDE data, auction data and an overlay stock's
 * minute bars. initView creates two QuoteRequesters and builds the chart renderers, and
 * loadData(1) then issues every request. onStockChanged, refreshAll and the indicator setters
 * cancel and reissue requests on fixed integer slots. Results are cached in fields such as
 * trendList, maskMinuteList, ddeData and indicatorData, so that applyRenderData can replay them
 * into trendView whenever the renderers are rebuilt. Each response is dropped unless
 * isInForeground() holds, and configuration changes that arrive in the background are deferred
 * through pendingRefresh.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.stock.StockPageListener;
import com.velrodor.market.stock.signal.StockIndexTabs;
import com.velrodor.market.view.MarketStockMinuteTradeView;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.marketdb.MarketDb;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.index.IndexInfoCache;
import com.velrodor.index.IndexSettings;
import com.velrodor.market.region.StockMaskChooseFragment;
import com.velrodor.alarm.ui2.AlarmUtils;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.AuctionData;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.List;

/**
 * 股票分时页面
 */
public class StockTrendFragment2 extends BaseTabFragment implements View.OnClickListener, UPMarketUIStockTrendView.SizeChangeListener, MarketStockMinuteTradeView.StateCallback {
    /**
     * Page variant. Page type 2 selects the five-day title and a period of 5, and
     * isIndexType(pageType) disables indicator loading.
     */
    private int pageType;
    private View cornerView;
    private UPMarketUIStockTrendView trendView;
    private View floatView;
    private ImageView toggleIcon;
    private MarketStockMinuteTradeView minuteTradeView;
    private StockPageListener hostCallback;
    private StockIndexTabs.TrendListener trendListener;
    /**
     * Overlay stock, chosen in sharePopup or restored from MarketDb in loadData. It is the only
     * input to loadMaskData, and null means no overlay request is made.
     */
    private StockQuote selectedStock;
    private View bottomBar;
    private TextView nameView;
    private StockMaskChooseFragment sharePopup;

    /**
     * Indicator type code for the main pane. Its data is requested on indicatorRequester slot 3.
     */
    private int mainIndicator = 1001;
    /**
     * Types of the four sub-panes. Only the first subIndicatorCount entries are rendered or
     * loaded, and setSubIndicator ignores indexes from 4 up.
     */
    private final int[] subIndicators = new int[]{2001, 2002, 2001, 2001};
    /**
     * Number of active sub-panes. It indexes subIndicators and SUB_INDEX_IDS, so it has to stay
     * within their length of 4. It comes from IndexSettings, but is forced to 1 on index pages
     * whose stock type is 18.
     */
    private int subIndicatorCount = 2;
    /**
     * Sub-indicator series keyed by indicator type. It is filled only by the request-code path of
     * loadIndicator and replayed by applyRenderData after a renderer rebuild.
     */
    private SparseArray<List<StockData>> indicatorData = new SparseArray<>();

    private AuctionData auctionData;
    /**
     * Merged minute bars of the main stock. A null or empty list makes the next trend request ask
     * for a full period instead of one bar, and reloadConfig nulls it when auctionMode flips.
     */
    private List<MflowRankData> trendList;
    /**
     * Merged minute bars of the overlay stock. It follows the same incremental scheme as
     * trendList, on request slot 8.
     */
    private List<MflowRankData> maskMinuteList;
    private List<DdeRankItem> ddeData;
    /**
     * Set when DDE data arrives before any trend bars exist. The next successful trend response
     * pushes ddeData to the chart and clears the flag.
     */
    private boolean ddePending = false;
    /**
     * Bar period passed to the merge helpers and used as the request count for an empty list. It
     * is 1 normally and 5 for page type 2, and the overlay entry bar is shown only when it is 1.
     */
    private int period = 1;
    /**
     * Result of AlarmUtils.resolveAlarmEnabled, computed in reloadConfig. It enables
     * loadAuctionData, adds flag 32768 to every renderer and feeds the overlay request flags.
     */
    private boolean auctionMode = false;
    /**
     * Result of AlarmUtils.isWithinHalfDay for the current stock kind. It is recomputed only when
     * the stock's type or kind changes, and reloadConfig passes it to resolveAlarmEnabled.
     */
    private boolean sessionFlag = false;
    /**
     * Set when a config change arrives before isInForeground(); loadData consumes it.
     */
    private boolean pendingRefresh = false;
    /**
     * Request slots used on this requester: 0 for auction, 1 for trend minutes, 2 for DDE and 8
     * for overlay minutes. The cancel helpers use the same numbers.
     */
    private QuoteRequester quoteRequester;
    /**
     * Separate requester for indicator series, on slot 3 for the main pane and SUB_INDEX_IDS for
     * the sub-panes.
     */
    private QuoteRequester indicatorRequester;

    // 副指标请求标识，主指标使用 3
    private static final int[] SUB_INDEX_IDS = new int[]{4, 5, 6, 7};

    /**
     * Sets the fields directly on the new instance. Page type 2 switches period to 5 before any
     * view exists, so initView hands 5 to minuteTradeView.
     */
    public static StockTrendFragment2 newInstance(int pageType, StockIndexTabs.TrendListener trendListener) {
        StockTrendFragment2 fragment = new StockTrendFragment2();
        fragment.pageType = pageType;
        if (pageType == 2) {
            fragment.period = 5;
        }
        fragment.trendListener = trendListener;
        return fragment;
    }

    public int getPageType() {
        return pageType;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.stockTrendLayout;
    }

    /**
     * Page type 2 gets the five-day title, and every other type gets the plain trend title.
     */
    @Override
    public String getTitle(Context context) {
        return pageType == 2 ? context.getString(InfoStrings.fiveDayTrendTitle) : context.getString(InfoStrings.trendTitle);
    }

    /**
     * The host is kept only when the context implements StockPageListener. Otherwise hostCallback
     * stays null, and corner-button clicks do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StockPageListener) {
            hostCallback = (StockPageListener) context;
        }
    }

    @Override
    public void onDetach() {
        hostCallback = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseRender();
    }

    /**
     * Repaints only while in the foreground. trendView is dereferenced without a check, so this
     * relies on initView having run.
     */
    public void refreshChart() {
        if (isInForeground()) {
            trendView.refreshChart();
        }
    }

    /**
     * Stops the chart's cross-hair state, as the K-line page does when its host stops.
     */
    public void pauseRender() {
        trendView.onHostStop();
    }

    /**
     * The requesters are created first because the load methods use them. subIndicatorCount is
     * settled before applyRenderData builds that many sub-renderers. If stockData is still null
     * here, applyRenderData returns early and the renderers are built by a later reloadConfig.
     */
    @Override
    public void initView(View view) {
        final Context context = getContext();
        quoteRequester = new QuoteRequester(context);
        indicatorRequester = new QuoteRequester(context, 30000);
        final boolean landscapeMode = MarketFormatter.isLandscapeActivity(context);
        subIndicatorCount = IndexSettings.getViceIndexNumber(context, pageType);
        // An index page whose stock type is 18 is limited to one sub-pane, and reloadConfig
        // repeats the same rule.
        if (MarketTypeUtils.isIndexType(pageType) && (this.stockData != null ? this.stockData.type : 0) == 18) {
            subIndicatorCount = 1;
        }

        trendView = view.findViewById(IdRes.trendView);
        trendView.setData(stockData);
        trendView.setTrendStateListener(trendListener);
        trendView.setClickListener(trendListener);
        trendView.setLongClickUpdateListener(trendListener);
        trendView.setSizeChangeListener(this);

        floatView = view.findViewById(IdRes.tradeToggle);
        floatView.setOnClickListener(this);
        toggleIcon = view.findViewById(IdRes.tradeToggleIcon);

        cornerView = view.findViewById(IdRes.cornerButton);
        // In landscape the corner button is hidden and gets no click listener, so onClick never
        // sees cornerButton there.
        if (landscapeMode) {
            cornerView.setVisibility(View.GONE);
        } else {
            cornerView.setVisibility(View.VISIBLE);
            cornerView.setOnClickListener(this);
        }

        bottomBar = view.findViewById(IdRes.maskEntry);
        bottomBar.setOnClickListener(this);
        nameView = view.findViewById(IdRes.maskName);
        nameView.setOnClickListener(this);

        // Picker for the overlay stock. A choice is first saved in MarketDb under the main stock's
        // market and code, and applied right away only in the foreground. A background choice is
        // therefore picked up by loadData through getOverlap, which happens only on page type 1.
        sharePopup = new StockMaskChooseFragment();
        sharePopup.setCurrentStock(stockData);
        sharePopup.setStockListener(new StockMaskChooseFragment.OnStockChosenListener() {
            @Override
            public void onStockChosen(StockQuote stock) {
                if (stockData != null) {
                    MarketDb.saveOverlap(getContext(), stockData.market, stockData.code, stock);
                }
                if (isInForeground()) {
                    updateStock(stock);
                }
            }
        });

        minuteTradeView = view.findViewById(IdRes.minuteTradeView);
        // The trade view starts disabled. It gets the period and trendView before its data, and
        // onEnabledChanged reports its open state back.
        minuteTradeView.setEnabled(false);
        minuteTradeView.init(getFragmentManager(), period);
        minuteTradeView.setCallback(this);
        minuteTradeView.setTrendView(trendView);
        minuteTradeView.setData(stockData);

        applyRenderData();
    }

    /**
     * Updates every view with the new quote, then decides whether to reload. It reloads on the
     * first non-null stock or on a change of type or kind while in the foreground, and defers the
     * reload to loadData when in the background.
     */
    @Override
    public void onStockChanged(final StockQuote stockInfo) {
        boolean needResetRenderers = false;
        boolean needReload = false;
        // Going from no stock to a stock means that nothing has been requested yet for this page.
        if ((this.stockData == null) && (stockInfo != null)) {
            needResetRenderers = true;
        }

        // Read the old type and kind before super.onStockChanged replaces this.stockData.
        // Otherwise the comparison below always sees the new values.
        final int oldType = (this.stockData == null) ? 0 : this.stockData.type;
        final int oldKind = (this.stockData == null) ? 0 : this.stockData.kind;

        super.onStockChanged(stockInfo);
        if (isInForeground()) {
            // Folds the live quote into the current minute bar. The list is replaced only when the
            // helper returns a non-empty result, so a null or empty return keeps the old bars.
            List<MflowRankData> newTrendList = StockDataUtils.appendMinuteBar(trendList, stockInfo, period);
            if (newTrendList != null && !newTrendList.isEmpty()) {
                trendList = newTrendList;
                trendView.setTrendList(period, trendList);
            }
        }
        // These views are null-checked because a stock can be delivered before initView has run.
        if (trendView != null) {
            trendView.setData(stockInfo);
            trendView.setAuctionData(auctionData);
        }
        if (minuteTradeView != null) {
            minuteTradeView.setData(stockInfo);
        }
        if (sharePopup != null) {
            sharePopup.setCurrentStock(stockInfo);
        }

        if (needResetRenderers) {
            if (isInForeground()) {
                updateVisibility();
                needReload = true;
            }
        }

        // Example: switching from a type-1 stock to a type-18 stock changes oldType. That
        // recomputes sessionFlag, and reloadConfig may then rebuild the renderers with one
        // sub-pane.
        if (stockInfo != null && (stockInfo.type != oldType || stockInfo.kind != oldKind)) {
            // 标的品种变化时，需要刷新视图
            sessionFlag = AlarmUtils.isWithinHalfDay(stockInfo.kind);
            if (isInForeground()) {
                reloadConfig();
                needReload = true;
            } else {
                pendingRefresh = true;
            }
        }

        // Each slot is cancelled before it is reissued, so each slot has only one request pending.
        // The trade view is hidden and shown around the reload.
        if (needReload) {
            cancelAuctionRequests();
            cancelTrendRequests();
            cancelDdeRequests();
            cancelIndicatorRequest(3);
            for (int i = 0; i < subIndicatorCount; i++) {
                cancelIndicatorRequest(SUB_INDEX_IDS[i]);
            }
            cancelMaskRequests();
            minuteTradeView.hide();

            loadAuctionData();
            loadTrendData();
            loadDdeData();
            loadIndicator(3, mainIndicator);
            for (int i = 0; i < subIndicatorCount; i++) {
                loadIndicator(SUB_INDEX_IDS[i], subIndicators[i]);
            }
            loadMaskData();
            minuteTradeView.show();
        }
    }

    /**
     * Only the trade toggle button follows visibility. The chart itself is not touched.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (floatView != null) {
            floatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only position 1 triggers loading. pendingRefresh is consumed before the requests go out, so
     * they use the updated subIndicatorCount, auctionMode and renderers.
     */
    @Override
    public void loadData(int position) {
        if (position == 1) {
            if (pageType == 1) {
                if (stockData != null) {
                    StockQuote overlapStock = MarketDb.getOverlap(getContext(), stockData.market, stockData.code);
                    updateStock(overlapStock);
                }
            }
            // 设置可见性
            updateVisibility();
            if (pendingRefresh) {
                reloadConfig();
                pendingRefresh = false;
            }
            loadAuctionData();
            loadTrendData();
            loadDdeData();
            loadIndicator(3, mainIndicator);
            for (int i = 0; i < subIndicatorCount; i++) {
                loadIndicator(SUB_INDEX_IDS[i], subIndicators[i]);
            }
            loadMaskData();
            minuteTradeView.show();
        }
    }

    /**
     * Setting the same type again does nothing. In the foreground, reloadConfig rebuilds the
     * renderers first, so the new slot-3 data lands in a renderer of the new type.
     */
    public void setMainIndicator(int type) {
        if (mainIndicator == type) {
            return;
        }
        mainIndicator = type;

        if (isInForeground()) {
            reloadConfig();
            cancelIndicatorRequest(3);
            loadIndicator(3, type);
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * DDE is also reloaded here, because whether any active sub-pane is a DDE type depends on
     * subIndicators. An index at or beyond subIndicatorCount is still stored and requested, but it
     * is not rendered.
     */
    public void setSubIndicator(int index, int type) {
        if (index >= subIndicators.length) {
            return;
        }
        if (subIndicators[index] == type) {
            return;
        }
        subIndicators[index] = type;

        if (isInForeground()) {
            reloadConfig();
            cancelIndicatorRequest(SUB_INDEX_IDS[index]);
            loadIndicator(SUB_INDEX_IDS[index], subIndicators[index]);

            cancelDdeRequests();
            loadDdeData();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onInsetsChanged(Rect rect) {
        // Centers the float button on the vertical midpoint of rect. Example: top 100, bottom 500
        // and a button size of 48 give 500 - 200 - 24 = 276.
        if (floatView != null) {
            ((ViewGroup.MarginLayoutParams) floatView.getLayoutParams()).topMargin = rect.bottom - rect.height() / 2 - getResources().getDimensionPixelSize(DrawableIds.floatButtonSize) / 2;
            floatView.requestLayout();
        }
    }

    /**
     * The icon follows the trade view's reported open state.
     */
    @Override
    public void onEnabledChanged(boolean open) {
        if (toggleIcon != null) {
            toggleIcon.setImageResource(open ? ImageIds.tradeOpenIcon : ImageIds.tradeClosedIcon);
        }
    }

    /**
     * Same cancel-and-reload sequence as onStockChanged, preceded by reloadConfig. In the
     * background it only marks pendingRefresh for the next loadData.
     */
    public void refreshAll() {
        if (isInForeground()) {
            reloadConfig();
            cancelAuctionRequests();
            cancelTrendRequests();
            cancelDdeRequests();
            cancelIndicatorRequest(3);
            for (int i = 0; i < subIndicatorCount; i++) {
                cancelIndicatorRequest(SUB_INDEX_IDS[i]);
            }
            cancelMaskRequests();
            minuteTradeView.hide();

            loadAuctionData();
            loadTrendData();
            loadDdeData();
            loadIndicator(3, mainIndicator);
            for (int i = 0; i < subIndicatorCount; i++) {
                loadIndicator(SUB_INDEX_IDS[i], subIndicators[i]);
            }
            loadMaskData();
            minuteTradeView.show();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * Cancels every request slot this page uses, and hides the trade view.
     */
    @Override
    public void onStopped() {
        cancelAuctionRequests();
        cancelTrendRequests();
        cancelDdeRequests();
        cancelIndicatorRequest(3);
        for (int i = 0; i < subIndicatorCount; i++) {
            cancelIndicatorRequest(SUB_INDEX_IDS[i]);
        }
        cancelMaskRequests();
        minuteTradeView.hide();
    }

    /**
     * Only type 0 and a visible corner button are handled. Example: right inset 1080, corner
     * margin 16 and width 40 give leftMargin 1024, and a cutout offset of 30 then moves it to 994.
     */
    @Override
    public void adjustTagMargin(int type, Rect rawInsets, boolean hasCutout) {
        if (type == 0) {
            if (cornerView != null && cornerView.getVisibility() == View.VISIBLE) {
                Resources resources = getResources();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cornerView.getLayoutParams();
                params.topMargin = rawInsets.top + resources.getDimensionPixelSize(DrawableIds.cornerMargin);
                params.leftMargin = rawInsets.right - resources.getDimensionPixelSize(DrawableIds.cornerMargin) - resources.getDimensionPixelSize(DrawableIds.cornerWidth);
                if (hasCutout) {
                    params.leftMargin -= resources.getDimensionPixelSize(DrawableIds.cutoutOffset);
                }
                cornerView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.tradeToggle) {
            // Flips the trade view using its static open field, so the state is shared by every
            // instance. It also switches the chart to mode 1.
            minuteTradeView.setOpen(!MarketStockMinuteTradeView.open);
            trendView.setMode(1);
        } else if (id == IdRes.maskEntry) {
            // The popup opens first and the usage event is reported afterwards. reportShareStat
            // reads stockData without a null check.
            sharePopup.show(getFragmentManager());
            reportShareStat();
        } else if (id == IdRes.maskName) {
            // Only the popup's selection is cleared here. selectedStock changes only if the
            // popup's listener later fires.
            sharePopup.setSelectedStock(null);
        } else if (id == IdRes.cornerButton) {
            if (hostCallback != null) {
                hostCallback.onRightButtonClick();
            }
        }
    }

    private void cancelAuctionRequests() {
        quoteRequester.cancel(0);
    }

    private void cancelTrendRequests() {
        quoteRequester.cancel(1);
    }

    private void cancelDdeRequests() {
        quoteRequester.cancel(2);
    }

    private void cancelIndicatorRequest(int flag) {
        indicatorRequester.cancel(flag);
    }

    private void cancelMaskRequests() {
        quoteRequester.cancel(8);
    }

    /**
     * Auction data is requested only in auctionMode. The header info is kept so that
     * applyRenderData can replay it after a rebuild.
     */
    private void loadAuctionData() {
        if (stockData == null || !auctionMode) {
            return;
        }
        quoteRequester.requestAuction(0, new QuoteRequest(stockData.market, stockData.code), new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    auctionData = dataSet.getHeaderInfo();
                    trendView.setAuctionData(auctionData);
                }
            }
        });
    }

    /**
     * Incremental fetch. An empty trendList asks from index 0 for period bars; otherwise it asks
     * one bar from the last point index of the last bar. After a merge the new values are written
     * back to slot 1 of the requester.
     */
    private void loadTrendData() {
        if (stockData == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
        request.setLastIndex(getLastSubIndex(trendList));
        request.setRequestCount(getRequestCount(trendList));
        quoteRequester.requestMinute(1, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    trendList = StockDataUtils.mergeKlineBars(trendList, dataSet.getAdItems(), period);
                    // Applies the latest quote to the freshly merged list before the chart is
                    // updated.
                    StockDataUtils.appendMinuteBar(trendList, stockData, period);
                    trendView.setTrendList(period, trendList);
                    // DDE data that arrived before the trend bars is released now that bars exist.
                    if (ddePending) {
                        trendView.setDDEData(ddeData);
                        ddePending = false;
                    }
                    quoteRequester.setLastSubIndex(1, getLastSubIndex(trendList));
                    quoteRequester.setRequestCount(1, getRequestCount(trendList));
                }
            }
        });
    }

    /**
     * DDE is requested only when at least one active sub-pane is a DDE type. The response goes to
     * the chart, or is held through ddePending until trendList is set.
     */
    private void loadDdeData() {
        if (stockData == null) {
            return;
        }
        if (!MarketPageHelper.hasAnyDdeType(subIndicators, subIndicatorCount)) {
            return;
        }

        QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
        request.setType(100);
        quoteRequester.requestDde(2, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    ddeData = dataSet.getDdeItems();
                    if (trendList == null) {
                        ddePending = true;
                    } else {
                        trendView.setDDEData(ddeData);
                    }
                }
            }
        });
    }

    /**
     * Index page types load no indicators. An enabled configured indicator is resolved through
     * IndexInfoCache, and its definition, extra data and KLineApi series are chained. That path is
     * not bound to flag, so cancelIndicatorRequest does not stop it. Any other type is mapped to a
     * request code, where 0 means nothing is requested.
     */
    private void loadIndicator(final int flag, final int type) {
        if (stockData == null) {
            return;
        }

        if (MarketTypeUtils.isIndexType(pageType)) {
            return;
        }

        final Context context = getContext();
        IndexDefinition.Item def = IndexConfigManager.getIndexItem(context, type);
        if (def != null && def.enabled) {
            final int indicatorId = def.id;
            IndexInfoCache.getDefinition(context, def.id, new ResultCallback<IndexData>() {
                @Override
                public void onResult(IndexData indexData) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (indexData != null) {
                        trendView.setIndicatorInfo(indicatorId, indexData);
                        loadAuxiliaryData(indicatorId);
                        loadIndicatorSeries(indicatorId);
                    }
                }
            });
        } else {
            int subType = MarketPageHelper.getCodeForType(type);
            if (subType == 0) {
                return;
            }
            QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
            request.setType(subType);
            request.setCount(100);
            indicatorRequester.requestIndicator(flag, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (dataSet.isSuccess()) {
                        List<StockData> list = dataSet.getLevelItems();
                        // Cached by indicator type, not by slot, so two panes of the same type
                        // share one entry.
                        indicatorData.put(type, list);
                        trendView.setIndicatorData(type, list);
                    }
                }
            });
        }
    }

    /**
     * Fetches the whole extra-data list and hands it to the chart under the given indicator id.
     */
    private void loadAuxiliaryData(final int type) {
        final Context context = getContext();
        IndexInfoCache.getIndexList(context, new ResultCallback<SparseArray<IndexExtraData>>() {
            @Override
            public void onResult(SparseArray<IndexExtraData> indexExtraData) {
                if (!isInForeground()) {
                    return;
                }
                if (indexExtraData != null) {
                    trendView.setAuxiliaryData(type, indexExtraData);
                }
            }
        });
    }

    /**
     * Requests 100 points of the configured indicator, identified by setIndex, directly through
     * KLineApi rather than through a requester slot.
     */
    private void loadIndicatorSeries(final int type) {
        if (stockData == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
        request.setCount(100);
        request.setIndex(type);
        KLineApi.fetch(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    trendView.setIndicatorData(type, dataSet.getLevelItems());
                }
            }
        });
    }

    /**
     * Same incremental scheme as loadTrendData, but on slot 8 and for selectedStock. The request
     * flags come from AlarmUtils.isMarketEnabled, and no live quote is appended.
     */
    private void loadMaskData() {
        if (selectedStock == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(selectedStock.market, selectedStock.code);
        request.setFlags(AlarmUtils.isMarketEnabled(auctionMode, selectedStock));
        request.setLastIndex(getLastSubIndex(maskMinuteList));
        request.setRequestCount(getRequestCount(maskMinuteList));
        quoteRequester.requestMinute(8, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    maskMinuteList = StockDataUtils.mergeKlineBars(maskMinuteList, dataSet.getAdItems(), period);
                    trendView.setMaskMinuteData(maskMinuteList);
                    quoteRequester.setLastSubIndex(8, getLastSubIndex(maskMinuteList));
                    quoteRequester.setRequestCount(8, getRequestCount(maskMinuteList));
                }
            }
        });
    }

    /**
     * A repeat of the same item is ignored. Otherwise the cached overlay bars are cleared first,
     * which makes the new request ask for a full period (getRequestCount returns period).
     */
    private void updateStock(StockQuote stock) {
        if (!QuoteColorUtil.isSameItem(selectedStock, stock)) {
            selectedStock = stock;
            updateNameText();
            maskMinuteList = null;
            trendView.setMaskMinuteData(null);
            cancelMaskRequests();
            loadMaskData();
        }
    }

    /**
     * The overlay entry bar is shown only with a stock, a period of 1 and one of the two market
     * predicates true. Showing it also gives the main renderer a right offset.
     */
    private void updateVisibility() {
        boolean visible = (stockData != null) && (QuoteColorUtil.isStatusZeroOrOne(stockData.market) || QuoteColorUtil.isLimitUpOrDown(stockData.market, stockData.type))
                && (period == 1);
        if (visible) {
            bottomBar.setVisibility(View.VISIBLE);
            AbstractChartRenderer rootRender = trendView.getMainRender();
            if (rootRender != null) {
                rootRender.setRightOffset(getResources().getDimensionPixelSize(DrawableIds.trendRightOffset));
            }
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void updateNameText() {
        if (selectedStock == null) {
            nameView.setVisibility(View.GONE);
        } else {
            // An empty name shows "--". A non-empty name is masked as "******" when
            // SecretConfig.hideStockName is set.
            nameView.setText(TextUtils.isEmpty(selectedStock.name) ? "--" : (SecretConfig.hideStockName ? "******" : selectedStock.name));
            nameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the three predicates in order and reports only the first match. If none match, no
     * event is sent.
     */
    private void reportShareStat() {
        // Reads stockData without a null check; stockData is expected to be set when the mask
        // entry is clicked.
        if (QuoteColorUtil.isTypeZeroOneWithFive(stockData.market, stockData.type)) {
            TeachAnalytics.trackCount("zsxqy012");
        } else if (QuoteColorUtil.isStatusSixToEight(stockData.type)) {
            TeachAnalytics.trackCount("bkxqy012");
        } else if (QuoteColorUtil.isStatusOneTwoThreeFour(stockData.type)) {
            TeachAnalytics.trackCount("ggxqy014");
        }
    }

    /**
     * Recomputes the sub-pane count and auctionMode, then rebuilds the renderers. When auctionMode
     * flips, both bar caches are dropped, so the next loads fetch a full period instead of merging
     * into bars fetched under the other mode.
     */
    private void reloadConfig() {
        Context context = getContext();
        subIndicatorCount = IndexSettings.getViceIndexNumber(context, pageType);
        if (MarketTypeUtils.isIndexType(pageType) && (this.stockData != null ? this.stockData.type : 0) == 18) {
            subIndicatorCount = 1;
        }
        boolean enabled = AlarmUtils.resolveAlarmEnabled(context, this.stockData, period, sessionFlag);
        if (auctionMode != enabled) {
            auctionMode = enabled;
            trendList = null;
            maskMinuteList = null;
        }
        applyRenderData();
    }

    /**
     * Example: period 5 with no bars gives 5. Once any bar exists, the result is 1.
     */
    private int getRequestCount(List<MflowRankData> list) {
        if (list == null || list.isEmpty()) {
            return period;
        }
        return 1;
    }

    /**
     * Example: a last bar holding 241 points gives 240. A null or empty list, or a bar with no
     * points, gives 0.
     */
    private int getLastSubIndex(List<MflowRankData> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        MflowRankData.QuotePoint[] points = list.get(list.size() - 1).points;
        if (points == null || points.length == 0) {
            return 0;
        }
        return points.length - 1;
    }

    /**
     * Builds one main renderer and subIndicatorCount sub-renderers and sets their flags. It
     * installs them before replaying every cached dataset, so a rebuild does not leave the chart
     * blank until the next responses arrive.
     */
    private void applyRenderData() {
        if (stockData == null) {
            return;
        }
        Context context = getContext();
        AbstractChartRenderer mainRender = MarketPageHelper.createComponent(context, trendView, 0, mainIndicator, pageType);
        // Block stocks and type 18 lose flag 2 on the main renderer.
        if (StockUtils.isBlock(stockData.type) || stockData.type == 18) {
            mainRender.removeFlags(2L);
        }
        if (MarketPageHelper.isUnavailable(context, mainIndicator)) {
            mainRender.addFlags(128L);
        }
        if (pageType == 1 && MarketFormatter.isSpecialIndex(stockData.market, stockData.code)) {
            mainRender.addFlags(262144L);
        }
        if (auctionMode) {
            mainRender.addFlags(32768L);
        }

        AbstractChartRenderer[] subRenderers = new AbstractChartRenderer[subIndicatorCount];
        for (int i = 0; i < subIndicatorCount; i++) {
            subRenderers[i] = MarketPageHelper.createComponent(context, trendView, i, subIndicators[i], pageType);
            if (MarketPageHelper.isUnavailable(context, subIndicators[i])) {
                subRenderers[i].addFlags(128L);
            }
            if (auctionMode) {
                subRenderers[i].addFlags(32768L);
            }
        }
        trendView.setRenderers(mainRender, subRenderers);
        trendView.setData(stockData);
        trendView.setAuctionData(auctionData);
        trendView.setTrendList(period, trendList);
        if (MarketPageHelper.hasAnyDdeType(subIndicators, subIndicatorCount)) {
            trendView.setDDEData(ddeData);
        }

        // Cached series are replayed only for types that hasKind accepts, and the cached value may
        // be null if none has arrived yet.
        if (MarketPageHelper.hasKind(mainIndicator)) {
            trendView.setIndicatorData(mainIndicator, indicatorData.get(mainIndicator));
        }
        for (int i = 0; i < subIndicatorCount; i++) {
            if (MarketPageHelper.hasKind(subIndicators[i])) {
                trendView.setIndicatorData(subIndicators[i], indicatorData.get(subIndicators[i]));
            }
        }
        trendView.setMaskMinuteData(maskMinuteList);
    }
}
