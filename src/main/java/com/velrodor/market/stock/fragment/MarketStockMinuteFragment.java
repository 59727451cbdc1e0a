/*
 * Displays an intraday (minute) price chart for one stock, with optional multi-day view, a trade
 * side panel, DDE and indicator sub-charts, and a second "mask" stock overlaid on the main graph.
 * Quote updates arrive through setData, while startRefreshData subscribes tagged polls on two
 * MarketMonitor instances: minute, mask and DDE data on mMonitor, main and vice indicators on
 * mSlowMonitor. Each response is merged or cached in fields and pushed to mTrendView, and
 * initRender rebuilds the painters and replays every cached list whenever indicator choices or
 * trade count change. The mask stock is chosen through MarketStockMaskChooseDialog or a search
 * activity and is kept across display arguments.
 */
package com.velrodor.market.stock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.FontUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.dialog.MarketStockMaskChooseDialog;
import com.velrodor.market.helper.IndexHelper;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.market.settings.MarketSettings;
import com.velrodor.market.stock.tab.StockTradePanel;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.IndexPainter;

import java.util.List;

/**
 * 分时走势图页面
 */
public class MarketStockMinuteFragment extends MarketBaseFragment implements View.OnClickListener,
        MarketStockMaskChooseDialog.MaskChooseListener, UPMarketUIStockTrendView.MainGraphSizeListener {
    /**
     * Subscription tags: each refresh kind gets its own tag, so stopping one poll leaves the
     * others running.
     */
    private static final int TAG_MINUTE = 0;
    private static final int TAG_DDE = 1;
    private static final int TAG_MAIN_INDEX = 2;
    private static final int TAG_MASK_MINUTE = 7;
    /**
     * One tag per vice slot, matching the four entries of mViceIndexIds, so vice slot i always
     * polls under TAG_VICE_INDEX[i].
     */
    private static final int[] TAG_VICE_INDEX = {3, 4, 5, 6};

    /**
     * Static, so every instance in the process shares the trade panel's shown or hidden choice;
     * onActive reapplies it when another instance has changed it.
     */
    private static boolean sGlobalTradeShow = true;

    private MarketMonitor mMonitor;
    private MarketMonitor mSlowMonitor;

    private UPMarketUIStockTrendView mTrendView;

    private View mExpandContentView;
    private ImageView mExpandView;
    private View mOperateView;

    private View mMaskAddView;

    private TextView mMaskStockView;
    private UPMarketUIStockTrendView.TrendViewCallback mCallback;
    private StockTradePanel mTradeHost;
    private MarketStockMaskChooseDialog mChooseDialog;

    private List<MinuteData> mMinuteDataList;
    private boolean mIsInitDDEFailed;
    private List<BigOrderFlow> mDDEDataList;
    private int mMainIndexId = 1;
    /**
     * Indicator ids for up to four vice areas; only the first mViceNum entries are rendered or
     * polled.
     */
    private final int[] mViceIndexIds = {101, 115, 101, 101};
    private int mViceNum = 2;
    /**
     * Latest indicator series keyed by indicator id rather than slot, so slots sharing an id, such
     * as the three 101 defaults, share one entry and initRender can redraw without waiting for a
     * poll.
     */
    private SparseArray<List<QuoteSnapshot>> mIndexDataMap = new SparseArray<>();

    private List<MinuteData> mMaskMinuteDataList;
    private UPMarketData mMaskData;

    private int mDayNum = 1; // 查看几日的走势图
    private boolean mIndexSettingChanged;

    public static MarketStockMinuteFragment newInstance(int dayNum, UPMarketUIStockTrendView.TrendViewCallback callback) {
        MarketStockMinuteFragment f = new MarketStockMinuteFragment();
        f.mDayNum = dayNum;
        f.mCallback = callback;
        return f;
    }

    @Override
    public void setData(UPMarketData data) {
        // Read before super.setData replaces mData, so a change in trade count can be detected.
        int oldTradeCount = mData == null ? 0 : mData.tradeCount;
        super.setData(data);
        if (data != null && mIsStarted) {
            if (data.tradeCount != oldTradeCount) {
                // A new trade count rebuilds the painters, and nulling mTradeHost lets
                // initTradeHost create a fresh panel, since it only builds one when the field is
                // null.
                initRender(data);
                mTradeHost = null;
                initTradeHost(mRootView, data);
            }
            mTrendView.setData(data);
            if (mTradeHost != null) {
                mTradeHost.setData(data);
            }
            // Folds the latest quote into the cached minute list; an null or empty result keeps
            // the old list and leaves the chart alone.
            List<MinuteData> newDataList = MarketDataUtils.updateMinuteDataByStockHq(mMinuteDataList, data, mDayNum);
            if (newDataList != null && !newDataList.isEmpty()) {
                mMinuteDataList = newDataList;
                mTrendView.setMinuteData(mDayNum, mMinuteDataList);
            }
        }
    }

    public void setMainIndex(int newIndexId) {
        boolean isIndexChanged = mMainIndexId != newIndexId;
        mMainIndexId = newIndexId;
        // Only an actual change with data present rebuilds and re-polls; otherwise the id is just
        // stored for the next initRender.
        if (isIndexChanged && mData != null) {
            initRender(mData);
            startRefreshIndexData(TAG_MAIN_INDEX, newIndexId);
        }
    }

    public void setViceIndex(int viceIndex, int newIndexId) {
        if (viceIndex < mViceIndexIds.length) {
            boolean isIndexChanged = mViceIndexIds[viceIndex] != newIndexId;
            mViceIndexIds[viceIndex] = newIndexId;
            if (isIndexChanged && mData != null) {
                initRender(mData);
                // DDE is restarted because whether any shown vice slot uses DDE may have changed
                // with this id.
                startRefreshDDEData();
                startRefreshIndexData(TAG_VICE_INDEX[viceIndex], newIndexId);
            }
        }
    }

    /**
     * When hidden, the change is only flagged and applied later in onActive.
     */
    public void onIndexSettingChanged() {
        if (isVisibleToUser()) {
            doIndexSettingChange();
        } else {
            mIndexSettingChanged = true;
        }
    }

    @Override
    public Bundle getDisplayArguments() {
        Bundle bundle = new Bundle();
        // Only the mask stock survives the round trip, under the "mask_data" key read back by
        // setDisplayArguments.
        if (mMaskData != null) {
            bundle.putParcelable("mask_data", mMaskData);
        }
        return bundle;
    }

    @Override
    public void setDisplayArguments(Bundle bundle) {
        if (bundle != null) {
            UPMarketData data = bundle.getParcelable("mask_data");
            // Once initView has built the dialog, the selection is applied at once; before that it
            // is stored, and initView passes it to the dialog.
            if (mChooseDialog != null) {
                mChooseDialog.setSelectedData(data);
                onItemSelected(data);
            } else {
                mMaskData = data;
            }
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_minute_fragment;
    }

    @Override
    public void initView(View v) {
        mMonitor = new MarketMonitor(getContext());
        // Second monitor, built with its own interval argument, carries only the indicator polls.
        mSlowMonitor = new MarketMonitor(getContext(), 30000);
        mTrendView = (UPMarketUIStockTrendView) v.findViewById(R.id.up_market_stock_minute_view);
        mTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mTrendView.setCallback(mCallback);
        mTrendView.setSizeCallback(this);

        mExpandContentView = v.findViewById(R.id.up_market_stock_trade_expand_content);
        mExpandContentView.setOnClickListener(this);
        mExpandView = (ImageView) v.findViewById(R.id.up_market_stock_trade_expand_view);
        mOperateView = v.findViewById(R.id.up_market_minute_operate_view);
        // Background picked from the chart's current orientation.
        mOperateView.setBackgroundResource(mTrendView.isLandscape() ? R.drawable.up_market_kline_portrait : R.drawable.up_market_kline_landscape);
        mOperateView.setOnClickListener(this);
        mMaskAddView = v.findViewById(R.id.up_market_stock_minute_mask_add_btn);
        mMaskAddView.setOnClickListener(this);
        mMaskStockView = (TextView) v.findViewById(R.id.up_market_stock_minute_superposition_stock);
        mMaskStockView.setOnClickListener(this);

        mChooseDialog = new MarketStockMaskChooseDialog(getContext(), this);
        mChooseDialog.setSelectedData(mMaskData);
    }

    @Override
    public void initWithData(View stockContentView, @NonNull UPMarketData data) {
        // Painters first, then the trade panel, then the mask button.
        initRender(data);
        initTradeHost(stockContentView, data);
        setMaskViewVisible(data);
    }

    /**
     * Needs mTradeHost non-null; every caller either just created it or checks it, and the expand
     * view is only visible when a panel exists.
     */
    private void setTradeVisible(boolean visible) {
        mTradeHost.setVisible(visible);
        mExpandView.setImageResource(visible ? R.drawable.up_market_stock_trade_expand_icon : R.drawable.up_market_stock_trade_collapse_icon);
        // Right padding equal to the trade tab width keeps the chart from drawing under the open
        // panel.
        mTrendView.setPaddingRight(visible ? getResources().getDimensionPixelSize(R.dimen.up_market_stock_trade_tab_width) : 0);
    }

    private void setMaskViewVisible(@NonNull UPMarketData data) {
        // The overlay button shows only for stocks where StockUtils.isHSMarket holds and only on
        // the single-day chart.
        boolean show = StockUtils.isHSMarket(data.setCode) && mDayNum == 1;
        if (show) {
            mMaskAddView.setVisibility(View.VISIBLE);
            IndexPainter mainRender = mTrendView.getMainPainter();
            if (mainRender != null) {
                mainRender.setTitleDisableLength(getResources().getDimensionPixelSize(R.dimen.up_market_stock_minute_title_disable_length));
            }
        } else {
            mMaskAddView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before initView or once detached from a context, since mTrendView or
     * getContext() would be null.
     */
    private void initRender(@NonNull UPMarketData data) {
        if (mTrendView != null && getContext() != null) {
            mViceNum = MarketSettings.getViceIndexNum(getContext(), false);
            // The vice count comes from settings, but multi-day charts with category 18 are
            // limited to one vice area.
            if (mDayNum > 1 && data.category == 18) {
                mViceNum = 1;
            }
            IndexPainter mainRender = IndexHelper.createRender(getContext(), mTrendView, TAG_MINUTE, mMainIndexId, false);
            // Flag 2 is cleared for block stocks and category 18; flag 128 is added to any painter
            // whose indicator IndexHelper reports as locked.
            if (StockUtils.isBlock(data.category) || data.category == 18) {
                mainRender.removeFlags(2);
            }
            if (IndexHelper.isIndexLocked(getContext(), mMainIndexId)) {
                mainRender.addFlags(128);
            }
            IndexPainter[] viceRenders = new IndexPainter[mViceNum];
            for (int viceIndex = 0; viceIndex < mViceNum; viceIndex++) {
                viceRenders[viceIndex] = IndexHelper.createRender(getContext(), mTrendView, viceIndex, mViceIndexIds[viceIndex], false);
                if (IndexHelper.isIndexLocked(getContext(), mViceIndexIds[viceIndex])) {
                    viceRenders[viceIndex].addFlags(128);
                }
            }
            mTrendView.setRender(mainRender, viceRenders);
            // New painters start empty, so all cached data is replayed at once instead of waiting
            // for the next poll.
            mTrendView.setData(data);
            mTrendView.setMinuteData(mDayNum, mMinuteDataList);
            mTrendView.setMaskMinuteList(mMaskMinuteDataList);
            if (IndexHelper.isUsedDDEData(mViceIndexIds, mViceNum)) {
                mTrendView.setDDEData(mDDEDataList, getDDESize());
            }
            if (IndexHelper.isUsedIndexData(mMainIndexId)) {
                mTrendView.setIndexData(mData, mMainIndexId, mIndexDataMap.get(mMainIndexId));
            }
            for (int index = 0; index < mViceNum; index++) {
                if (IndexHelper.isUsedIndexData(mViceIndexIds[index])) {
                    mTrendView.setIndexData(mData, mViceIndexIds[index], mIndexDataMap.get(mViceIndexIds[index]));
                }
            }
            // Repeats the title limit set in setMaskViewVisible because the main painter was just
            // replaced.
            if (mMaskAddView.getVisibility() == View.VISIBLE) {
                mainRender.setTitleDisableLength(getResources().getDimensionPixelSize(R.dimen.up_market_stock_minute_title_disable_length));
            }
        }
    }

    private void initTradeHost(View stockContentView, @NonNull UPMarketData data) {
        // Builds the panel once, and only on the single-day chart and for the categories listed
        // below; other categories hide the expand control.
        if (mTradeHost == null && mDayNum <= 1) {
            if (StockUtils.isHSABGroup(data.category) || data.category == 17 ||
                    data.category == 9 || data.category == 13 || data.category == 14 || data.category == 16) {
                mTradeHost = new StockTradePanel(this);
                mTradeHost.initView(stockContentView, data.setCode);
                mTradeHost.setActiveState(mIsActiveState);
                mTradeHost.setData(data);
                mExpandContentView.setVisibility(View.VISIBLE);
                setTradeVisible(sGlobalTradeShow);
            } else {
                mExpandContentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMainGraphChanged(Rect mainRect) {
        // Centres the expand control on the main graph: with bottom 500, height 400 and a control
        // height of 40, topMargin is 500 - 200 - 20 = 280.
        if (mExpandContentView != null) {
            ((ViewGroup.MarginLayoutParams) mExpandContentView.getLayoutParams()).topMargin =
                    mainRect.bottom - mainRect.height() / 2 - getResources().getDimensionPixelSize(R.dimen.up_market_stock_trade_expand_view_height) / 2;
            mExpandContentView.requestLayout();
        }
        if (mOperateView != null) {
            ((ViewGroup.MarginLayoutParams) mOperateView.getLayoutParams()).topMargin =
                    mainRect.bottom - getResources().getDimensionPixelSize(R.dimen.up_market_kline_expand_view_margin_bottom) -
                            getResources().getDimensionPixelSize(R.dimen.up_market_kline_expand_view_height);
            mOperateView.requestLayout();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any crosshair left over from before the fragment was stopped.
        mTrendView.setCrossState(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cached chart bitmaps are released while stopped.
        mTrendView.recycleCachedBitmap();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_stock_trade_expand_content) {
            // The new state is the inverse of the panel's current visibility and is stored
            // globally for other instances.
            sGlobalTradeShow = !mTradeHost.isVisible();
            setTradeVisible(sGlobalTradeShow);
            mTrendView.setCrossState(false);
        } else if (v.getId() == R.id.up_market_stock_minute_mask_add_btn) {
            // Block data is requested before the dialog opens so the dialog can fill its list when
            // the result arrives.
            startRefreshBlockData(mData);
            mChooseDialog.show();
            StatsManager.uiClick("1016055");
        } else if (v.getId() == R.id.up_market_stock_minute_superposition_stock) {
            // Tapping the overlay label removes the mask stock completely, clearing its data and
            // the dialog selection.
            stopRefreshMaskMinuteData(true);
        } else if (v.getId() == R.id.up_market_minute_operate_view) {
            if (mCallback != null) {
                mCallback.onSwitchLandPort();
            }
        }
    }

    @Override
    public void startRefreshData(int type) {
        startRefreshMinuteData();
        startRefreshMaskMinuteData();
        startRefreshDDEData();
        startRefreshIndexData(TAG_MAIN_INDEX, mMainIndexId);
        for (int viceIndex = 0; viceIndex < mViceNum; viceIndex++) {
            startRefreshIndexData(TAG_VICE_INDEX[viceIndex], mViceIndexIds[viceIndex]);
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshMinuteData();
        stopRefreshMaskMinuteData(false);
        stopRefreshDDEData();
        stopRefreshIndexData(TAG_MAIN_INDEX);
        // Loops over all four vice tags, not mViceNum, so slots dropped after the vice count
        // shrank are stopped too.
        for (int viceIndex = 0; viceIndex < TAG_VICE_INDEX.length; viceIndex++) {
            stopRefreshIndexData(TAG_VICE_INDEX[viceIndex]);
        }
    }

    /**
     * Index of the last point of the last day, so polling resumes from the final known minute;
     * with 241 points it returns 240, and with no data it returns 0.
     */
    private int getStartNo(List<MinuteData> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            MinuteData data = dataList.get(dataList.size() - 1);
            if (data.points == null || data.points.length == 0) {
                return 0;
            }
            return data.points.length - 1;
        }
        return 0;
    }

    /**
     * The first request asks for mDayNum days; once data exists, only the current day is polled.
     */
    private int getWantNum(List<MinuteData> dataList) {
        return dataList != null && !dataList.isEmpty() ? 1 : mDayNum;
    }

    /**
     * The label shows the mask symbol as soon as polling starts, before any data arrives.
     */
    private void startRefreshMaskMinuteData() {
        if (!isVisibleToUser()) {
            return;
        }
        if (mMonitor != null && mMaskData != null) {
            mMaskStockView.setVisibility(View.VISIBLE);
            mMaskStockView.setText(mMaskData.symbol);
            StockQuery query = new StockQuery(mMaskData.setCode, mMaskData.code);
            query.setStartNo(getStartNo(mMaskMinuteDataList));
            query.setWantNum(getWantNum(mMaskMinuteDataList));
            mMonitor.startMonitorMinuteData(TAG_MASK_MINUTE, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    if (result.isSuccessful()) {
                        // After each merge the monitor's start and count are moved forward in
                        // place, so later polls fetch only new points.
                        mMaskMinuteDataList = MarketDataUtils.mergeMinuteData(mMaskMinuteDataList, result.getMinuteDataList(), mDayNum);
                        mTrendView.setMaskMinuteList(mMaskMinuteDataList);
                        mMonitor.setStartNo(TAG_MASK_MINUTE, getStartNo(mMaskMinuteDataList));
                        mMonitor.setWantNum(TAG_MASK_MINUTE, getWantNum(mMaskMinuteDataList));
                        // Polling of the overlay stops once the mask stock's status is 2.
                        if (mMaskData.status == 2) {
                            stopRefreshMaskMinuteData(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * With false, only the poll stops and the overlay stays for a later restart; with true, the
     * mask stock, its data, its label and the dialog selection are all cleared.
     */
    private void stopRefreshMaskMinuteData(boolean clearData) {
        mMonitor.stopMonitor(TAG_MASK_MINUTE);
        if (clearData) {
            mMaskData = null;
            mMaskStockView.setVisibility(View.GONE);
            mMaskMinuteDataList = null;
            mTrendView.setMaskMinuteData(null);
            mChooseDialog.setSelectedData(null);
        }
    }

    private void startRefreshMinuteData() {
        if (!isVisibleToUser()) {
            return;
        }
        if (mMonitor != null && mData != null) {
            StockQuery query = new StockQuery(mData.setCode, mData.code);
            query.setStartNo(getStartNo(mMinuteDataList));
            query.setWantNum(getWantNum(mMinuteDataList));
            mMonitor.startMonitorMinuteData(TAG_MINUTE, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    if (result.isSuccessful()) {
                        // New points are merged into the cached list, then the latest quote in
                        // mData is applied before drawing.
                        mMinuteDataList = MarketDataUtils.mergeMinuteData(mMinuteDataList, result.getMinuteDataList(), mDayNum);
                        MarketDataUtils.updateMinuteDataByStockHq(mMinuteDataList, mData, mDayNum);
                        mTrendView.setMinuteData(mDayNum, mMinuteDataList);
                        // DDE data that arrived before any minute data could not be sized, so it
                        // is drawn here once minute points exist.
                        if (mIsInitDDEFailed) {
                            mTrendView.setDDEData(mDDEDataList, getDDESize());
                            mIsInitDDEFailed = false;
                        }
                        mMonitor.setStartNo(TAG_MINUTE, getStartNo(mMinuteDataList));
                        mMonitor.setWantNum(TAG_MINUTE, getWantNum(mMinuteDataList));
                        if (mData.setCode == 2) {
                            stopRefreshMinuteData();
                        }
                    }
                }
            });
        }
    }

    private void stopRefreshMinuteData() {
        mMonitor.stopMonitor(TAG_MINUTE);
    }

    private void startRefreshDDEData() {
        if (!isVisibleToUser()) {
            return;
        }
        if (mMonitor != null && mData != null) {
            // No shown vice slot uses DDE, so any running DDE poll is stopped instead.
            if (!IndexHelper.isUsedDDEData(mViceIndexIds, mViceNum)) {
                stopRefreshDDEData();
                return;
            }
            StockQuery query = new StockQuery(mData.setCode, mData.code);
            query.setType(100);
            mMonitor.startMonitorDDEData(TAG_DDE, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    if (result.isSuccessful()) {
                        mDDEDataList = result.getDDEDataList();
                        // DDE sizing depends on the minute point count, so without minute data the
                        // list is kept and drawing is deferred.
                        if (mMinuteDataList == null) {
                            mIsInitDDEFailed = true;
                        } else {
                            mTrendView.setDDEData(mDDEDataList, getDDESize());
                        }
                    }
                }
            });
        }
    }

    private void stopRefreshDDEData() {
        mMonitor.stopMonitor(TAG_DDE);
    }

    private void startRefreshIndexData(int tag, final int indexId) {
        if (!isVisibleToUser()) {
            return;
        }
        // Indicator data is polled only on the single-day chart.
        if (mSlowMonitor != null && mData != null && mDayNum <= 1) {
            final int indexReqType = IndexHelper.getIndexReqType(indexId);
            // A request type of 0 means the indicator needs no server data, so that slot's poll is
            // stopped.
            if (indexReqType == 0) {
                stopRefreshIndexData(tag);
            } else {
                StockQuery query = new StockQuery(mData.setCode, mData.code);
                query.setType(indexReqType);
                query.setPeriodType(100);
                mSlowMonitor.startMonitorIndexData(tag, query, new ResponseCallback() {
                    @Override
                    public void onResponse(MarketResult result) {
                        if (result.isSuccessful()) {
                            // Cached by indicator id so initRender can replay it after the
                            // painters are rebuilt.
                            mIndexDataMap.put(indexId, result.getIndexDataList());
                            mTrendView.setIndexData(mData, indexId, result.getIndexDataList());
                        }
                    }
                });
            }
        }
    }

    private void stopRefreshIndexData(int tag) {
        mSlowMonitor.stopMonitor(tag);
    }

    /**
     * Number of points in the last day of minute data, or 0 when there is none; used to size the
     * DDE series.
     */
    private int getDDESize() {
        if (mMinuteDataList != null && !mMinuteDataList.isEmpty()) {
            MinuteData data = mMinuteDataList.get(mMinuteDataList.size() - 1);
            return data.points != null ? data.points.length : 0;
        }
        return 0;
    }

    @Override
    public void setActiveState(boolean active) {
        super.setActiveState(active);
        if (mTradeHost != null) {
            mTradeHost.setActiveState(active);
        }
    }

    @Override
    public void onActive() {
        if (mTradeHost != null) {
            mTradeHost.onActive();
            // Catches a toggle made by another instance while this one was inactive.
            if (sGlobalTradeShow != mTradeHost.isVisible()) {
                setTradeVisible(sGlobalTradeShow);
            }
        }
        // Applies an indicator change that onIndexSettingChanged deferred while hidden.
        if (mIndexSettingChanged) {
            doIndexSettingChange();
            mIndexSettingChanged = false;
        }
    }

    private void doIndexSettingChange() {
        if (mData != null) {
            initRender(mData);
            startRefreshDDEData();
        }
    }

    @Override
    public void onItemSelected(UPMarketData data) {
        // Also covers the case where both are null.
        if (StockUtils.isSameStock(mMaskData, data)) {
            // 相同股票，不处理。
            return;
        }

        mMaskData = data;
        // A new stock resets the list, so getStartNo gives 0 and getWantNum asks for full mDayNum
        // days.
        mMaskMinuteDataList = null;
        if (data != null) {
            mTrendView.setMaskMinuteData(null);
            startRefreshMaskMinuteData();
        } else {
            // A null selection removes the overlay completely.
            stopRefreshMaskMinuteData(true);
        }
    }

    @Override
    public void onSearchClicked() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limited to this app's package; request code 100 is matched in onActivityResult.
        intent.setPackage(getContext().getPackageName());
        intent.setData(Uri.parse("example://market/search"));
        intent.putExtra("is_landscape", mTrendView.isLandscape());
        intent.putExtra("custom_where", "setcode=0 or setcode=1");
        startActivityForResult(intent, 100);
        StatsManager.uiClick("1016056");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the dialog closes even when no stock came back.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            UPMarketData searchData = data.getParcelableExtra("data");
            if (searchData != null) {
                mChooseDialog.setSelectedData(searchData);
                onItemSelected(searchData);
            }
            mChooseDialog.dismiss();
        }
    }

    private void startRefreshBlockData(UPMarketData data) {
        // Loads only while the overlay button is shown and the dialog reports that it needs block
        // data; the result goes straight into the dialog.
        if (mMaskAddView.getVisibility() == View.VISIBLE && mChooseDialog.shouldLoadBlockData()) {
            StockQuery query = new StockQuery();
            query.setSimpleData(true);
            query.add(data.setCode, data.code);
            MarketApi.requestBlockByStock(getContext(), query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    if (result.isSuccessful()) {
                        mChooseDialog.setBlockData(result.getDataList());
                    }
                }
            });
        }
    }
}
