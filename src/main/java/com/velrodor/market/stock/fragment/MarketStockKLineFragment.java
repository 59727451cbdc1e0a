/*
 * Shows a stock's K-line chart with a main indicator, up to four sub-chart indicators, optional
 * DDE volume data and an optional overlaid "mask" stock. Each data stream is polled through one
 * shared MarketMonitor under its own tag. Responses are cached in fields, and initRender
 * re-applies those caches whenever the painters are rebuilt. K-line polling is incremental:
 * getWantNum asks for 500 bars when nothing is cached and fewer bars later, and the results are
 * merged. Every request starts only while the fragment is visible, so settings changed in the
 * background are applied later in onActive.
 */
package com.velrodor.market.stock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.FontUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.helper.IndexHelper;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.market.settings.MarketSettings;
import com.velrodor.market.dialog.MarketStockMaskChooseDialog;
import com.velrodor.market.view.MarketKLineExpandView;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.IndexPainter;

import java.util.List;

/**
 * 股票的K线界面
 *
 */
public class MarketStockKLineFragment extends MarketBaseFragment implements View.OnClickListener, MarketStockMaskChooseDialog.MaskChooseListener,
        MarketKLineExpandView.ItemClickListener, UPMarketUIStockTrendView.MainGraphSizeListener {

    /**
     * Monitor tags: each data stream polled by mMonitor has its own tag, so each stream can be
     * started, re-sized or stopped on its own.
     */
    private static final int TAG_KLINE = 0;
    private static final int TAG_DDE = 1;
    private static final int TAG_MAIN_INDEX = 2;
    /**
     * Vice tags run parallel to mViceIndexIds, so slot i is always polled under TAG_VICE_INDEX[i].
     */
    private static final int[] TAG_VICE_INDEX = {3, 4, 5, 6};
    private static final int TAG_MASK_KLINE = 7;

    private int mMainIndexId = 3;
    /**
     * Indicator id for each sub-chart slot. Only the first mViceNum entries are drawn or
     * requested.
     */
    private final int[] mViceIndexIds = new int[] {101, 102, 103, 104};
    /**
     * Number of active sub-chart slots, read from MarketSettings. The loops index mViceIndexIds
     * and TAG_VICE_INDEX with it, so it relies on staying at most four.
     */
    private int mViceNum = 2;

    private UPMarketUIStockTrendView mTrendView;
    private MarketKLineExpandView mOperateExpandView;
    private View mCjddcView;
    private View mWxgpcContainer;
    private MarketMonitor mMonitor;
    private List<KLine> mKLineDataList;
    /**
     * SystemClock.elapsedRealtime of the last successful K-line response, read by getWantNum to
     * size the next request.
     */
    private long mLastKLineDataTime;
    private List<BigOrderFlow> mDDEDataList;
    /**
     * Set when DDE data arrives before any K-line data, so the K-line callback can apply the
     * stored DDE list later.
     */
    private boolean mIsInitDDEFailed;
    private boolean mIsXRXD = false;
    /**
     * Indicator results keyed by indicator id, not by tag. This lets initRender restore data for
     * an id even after it moves to another slot.
     */
    private SparseArray<List<QuoteSnapshot>> mIndexDataMap = new SparseArray<>();
    private UPMarketUIStockTrendView.TrendViewCallback mCallback;
    /**
     * Display arguments received before the view exists. initView applies them to the trend view
     * and the expand view.
     */
    private Bundle mDisplayArguments;
    private int mKLineType = 1;
    /**
     * Set when indicator settings change while the fragment is hidden. onActive consumes it.
     */
    private boolean mIndexSettingChanged;

    private View mMaskAddView;
    private TextView mMaskStockView;
    private MarketStockMaskChooseDialog mChooseDialog;
    private UPMarketData mMaskData;
    private List<KLine> mMaskKLineDataList;
    private long mLastMaskKLineDataTime;

    /**
     * The callback and type are assigned to fields directly rather than through fragment
     * arguments. onSaveInstanceState writes only mKLineType.
     */
    public static MarketStockKLineFragment newInstance(int type, UPMarketUIStockTrendView.TrendViewCallback callback) {
        MarketStockKLineFragment fragment = new MarketStockKLineFragment();
        fragment.mKLineType = type;
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mKLineType = savedInstanceState.getInt("kline_type", mKLineType);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kline_type", mKLineType);
    }

    @Override
    public void setData(UPMarketData data) {
        // Forwards to the chart only once initView has created it. Before that, initRender later
        // pushes mData itself.
        super.setData(data);
        if (data != null && mTrendView != null) {
            mTrendView.setData(data);
        }
    }

    @Override
    public Bundle getDisplayArguments() {
        Bundle args = new Bundle();
        if (mTrendView != null) {
            args.putAll(mTrendView.getDisplayArguments());
            // The expand view is created together with mTrendView in initView, so the null check
            // on mTrendView covers it too.
            args.putBoolean("display_operate_expand", mOperateExpandView.isIsExpand());
        }
        return args;
    }

    @Override
    public void setDisplayArguments(Bundle args) {
        // The expand state is applied immediately if the view exists. Otherwise initView calls
        // setOperateViewExpand again with the stored bundle.
        setOperateViewExpand(args);
        if (mTrendView != null) {
            mTrendView.setDisplayArguments(args);
        } else {
            mDisplayArguments = args;
        }
    }

    public void setType(int type) {
        // Clearing both cached lists makes getWantNum return 500, so the new period is fetched in
        // full instead of being merged with bars of another period.
        boolean changed = mKLineType != type;
        mKLineType = type;
        if (changed) {
            mKLineDataList = null;
            mMaskKLineDataList = null;
            startRefreshData(0);
        }
    }

    public void setMainIndex(int indexId) {
        // Rebuilds the painters and requests data for the new id only on a real change. Repeating
        // the same id does nothing.
        boolean changed = mMainIndexId != indexId;
        mMainIndexId = indexId;
        if (changed) {
            initRender();
            startRefreshIndexData(TAG_MAIN_INDEX, indexId);
        }
    }

    public void setViceIndex(int index, int indexId) {
        // Slots beyond the four arrays are ignored.
        if (index >= mViceIndexIds.length) {
            return;
        }
        boolean changed = mViceIndexIds[index] != indexId;
        mViceIndexIds[index] = indexId;
        if (changed) {
            // Changing a sub-chart can turn DDE use on or off, so the DDE stream is restarted.
            // startRefreshDDEData stops it when no slot needs DDE anymore.
            initRender();
            startRefreshDDEData();
            startRefreshIndexData(TAG_VICE_INDEX[index], indexId);
        }
    }

    public void onIndexSettingChanged() {
        if (isVisibleToUser()) {
            doIndexSettingChange();
        } else {
            mIndexSettingChanged = true;
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_kline_fragment;
    }

    @Override
    public void initView(View view) {
        mMonitor = new MarketMonitor(getContext());

        mTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.up_market_stock_kline_view);
        mTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mTrendView.setCallback(mCallback);
        mTrendView.setSizeCallback(this);
        mTrendView.setSupportDragAndScale(true);
        mTrendView.setDisplayArguments(mDisplayArguments);

        mOperateExpandView = (MarketKLineExpandView) view.findViewById(R.id.up_market_kline_operate_view);
        mOperateExpandView.setOnItemClickListener(this);
        setOperateViewExpand(mDisplayArguments);

        mCjddcView = view.findViewById(R.id.up_market_stock_view_cjddc);
        mCjddcView.setOnClickListener(this);

        // The guide container is shown at most once. It is shown only for type 1 charts of stocks
        // in the HSAB group, and the guided flag is saved as soon as it appears.
        if (mKLineType == 1 && mData != null && StockUtils.isHSABGroup(mData.category) && !MarketSettings.isWxgpcGuided(getContext())) {
            mWxgpcContainer = view.findViewById(R.id.up_market_stock_wxgpc_container);
            mWxgpcContainer.setVisibility(View.VISIBLE);
            view.findViewById(R.id.up_market_stock_view_wxgpc).setOnClickListener(this);
            view.findViewById(R.id.up_market_stock_close_wxgpc).setOnClickListener(this);
            MarketSettings.setWxgpcGuided(getContext(), true);
        }

        mIsXRXD = MarketSettings.isXRXD(getContext());

        mMaskAddView = view.findViewById(R.id.up_market_stock_kline_mask_add_btn);
        mMaskAddView.setOnClickListener(this);
        mMaskStockView = (TextView) view.findViewById(R.id.up_market_stock_kline_mask_stock);
        mMaskStockView.setOnClickListener(this);
        // Re-applies any mask stock that survived a view rebuild, so the dialog shows it as
        // selected.
        mChooseDialog = new MarketStockMaskChooseDialog(getContext(), this);
        mChooseDialog.setSelectedData(mMaskData);
    }

    @Override
    public void initWithData(View view, @NonNull UPMarketData data) {
        // The sub-chart count must be read before initRender, because initRender sizes the painter
        // array from it.
        mViceNum = MarketSettings.getViceIndexNum(getContext(), true);
        initRender();
        // Runs after initRender. The painter created there is the one whose title space this call
        // reserves, because mMaskAddView may still show its layout default during initRender.
        setMaskViewVisible(data);
    }

    private void setOperateViewExpand(Bundle args) {
        if (mOperateExpandView != null) {
            mOperateExpandView.setIsExpand(args != null && args.getBoolean("display_operate_expand", false));
        }
    }

    /**
     * The mask button is offered only for HS market stocks. When it shows, the main painter's
     * title gets a disabled length so its text does not run under the button.
     */
    private void setMaskViewVisible(@NonNull UPMarketData data) {
        if (StockUtils.isHSMarket(data.setCode)) {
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
     * Creates new painters for the current main and sub-chart ids, then pushes every cached list
     * back into the chart, so a rebuilt chart does not wait for new responses. Does nothing before
     * the view exists or after the fragment is detached from its context.
     */
    private void initRender() {
        if (mTrendView == null || getContext() == null) {
            return;
        }
        IndexPainter mainRender = IndexHelper.createRender(getContext(), mTrendView, 0, mMainIndexId, true);
        if (IndexHelper.isIndexLocked(getContext(), mMainIndexId)) {
            // Locked indicators get flag 128 on their painter, and the same check is applied to
            // each sub-chart below.
            mainRender.addFlags(128);
        }
        IndexPainter[] viceRenderArray = new IndexPainter[mViceNum];
        for (int i = 0; i < mViceNum; i++) {
            viceRenderArray[i] = IndexHelper.createRender(getContext(), mTrendView, i, mViceIndexIds[i], true);
            if (IndexHelper.isIndexLocked(getContext(), mViceIndexIds[i])) {
                viceRenderArray[i].addFlags(128);
            }
        }
        mTrendView.setRender(mainRender, viceRenderArray);
        mTrendView.setData(mData);
        mTrendView.setKLineData(mData, mKLineType, mKLineDataList);
        mTrendView.setMaskKLineList(mMaskKLineDataList);
        // DDE data is handed over only if some active sub-chart uses it. getDDESize keeps the DDE
        // data aligned to the number of cached K-line bars.
        if (IndexHelper.isUsedDDEData(mViceIndexIds, mViceNum)) {
            mTrendView.setDDEData(mDDEDataList, getDDESize());
        }
        if (IndexHelper.isUsedIndexData(mMainIndexId)) {
            mTrendView.setIndexData(mData, mMainIndexId, mIndexDataMap.get(mMainIndexId));
        }
        for (int i = 0; i < mViceNum; i++) {
            if (IndexHelper.isUsedIndexData(mViceIndexIds[i])) {
                mTrendView.setIndexData(mData, mViceIndexIds[i], mIndexDataMap.get(mViceIndexIds[i]));
            }
        }

        if (mMainIndexId == 10) {
            mCjddcView.setVisibility(View.VISIBLE);
        } else {
            mCjddcView.setVisibility(View.GONE);
        }
        // The new main painter replaces the one set in setMaskViewVisible, so the title space
        // reserved beside the mask button is applied again here.
        if (mMaskAddView.getVisibility() == View.VISIBLE) {
            mainRender.setTitleDisableLength(getResources().getDimensionPixelSize(R.dimen.up_market_stock_minute_title_disable_length));
        }
    }

    @Override
    public void onMainGraphChanged(Rect rect) {
        // Places the expand view so its bottom sits the margin dimension above the main graph's
        // bottom edge. For example, rect.bottom 600, margin 10 and height 40 give a top margin of
        // 550.
        if (mOperateExpandView != null) {
            ((ViewGroup.MarginLayoutParams) mOperateExpandView.getLayoutParams()).topMargin = rect.bottom - getResources().getDimensionPixelSize(R.dimen.up_market_kline_expand_view_margin_bottom) - getResources().getDimensionPixelSize(R.dimen.up_market_kline_expand_view_height);
            mOperateExpandView.requestLayout();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the chart begins without the crosshair.
        mTrendView.setCrossState(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // 释放Bitmap内存
        mTrendView.recycleCachedBitmap();
    }

    @Override
    public void startRefreshData(int type) {
        // K-line requests start first. The DDE callback checks mKLineDataList and defers drawing
        // until it exists.
        startRefreshKLineData();
        startRefreshMaskKLineData();

        startRefreshDDEData();
        startRefreshIndexData(TAG_MAIN_INDEX, mMainIndexId);
        for (int i = 0; i < mViceNum; i++) {
            startRefreshIndexData(TAG_VICE_INDEX[i], mViceIndexIds[i]);
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshKLineData();
        // Passing false only pauses mask polling. The chosen mask stock and its cached bars are
        // kept for the next start.
        stopRefreshMaskKLineData(false);

        stopRefreshDDEData();
        stopRefreshIndexData(TAG_MAIN_INDEX);
        for (int i = 0; i < mViceNum; i++) {
            stopRefreshIndexData(TAG_VICE_INDEX[i]);
        }
    }

    /**
     * 开始请求K线数据
     */
    private void startRefreshKLineData() {
        if (!isVisibleToUser()) {
            return;
        }
        if (mMonitor == null || mData == null) {
            return;
        }
        // Ex-rights adjustment is requested only for HSAB-group stocks and only when the user
        // setting mIsXRXD is on.
        boolean isXRXD = StockUtils.isHSABGroup(mData.category) && mIsXRXD;
        StockQuery query = new StockQuery(mData.setCode, mData.code);
        query.setType(mKLineType);
        query.setWantNum(getWantNum(mKLineDataList, mLastKLineDataTime));
        query.setXRXD(isXRXD);
        mMonitor.startMonitorKLineData(TAG_KLINE, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    mLastKLineDataTime = SystemClock.elapsedRealtime();
                    // New bars are merged into the cache, which is capped at 500 entries. The
                    // merged list, not the raw response, is what the chart draws.
                    mKLineDataList = MarketDataUtils.mergeKLineData(mKLineDataList, result.getKLineDataList(), 500);
                    mTrendView.setKLineData(mData, mKLineType, mKLineDataList);
                    if (mIsInitDDEFailed) {
                        // DDE数据先于K线数据返回时，在K线数据返回后再设置
                        mTrendView.setDDEData(mDDEDataList, getDDESize());
                        mIsInitDDEFailed = false;
                    }
                    // When the stock's setCode is 2, monitoring stops after the first successful
                    // response.
                    if (mData.setCode == 2) {
                        stopRefreshKLineData();
                    }
                }
                // Runs after every response, failed ones included, so the next poll asks only for
                // the bars that may have changed since the last success.
                mMonitor.setWantNum(TAG_KLINE, getWantNum(mKLineDataList, mLastKLineDataTime));
            }
        });
    }

    /**
     * 取消K线数据的请求
     */
    private void stopRefreshKLineData() {
        mMonitor.stopMonitor(TAG_KLINE);
    }

    /**
     * 开始请求成交量DDE数据
     */
    private void startRefreshDDEData() {
        if (!isVisibleToUser()) {
            return;
        }
        if (mMonitor == null || mData == null) {
            return;
        }
        // DDE is needed only when an active sub-chart uses it. Otherwise any running DDE monitor
        // is stopped, so no stale stream keeps polling.
        if (!IndexHelper.isUsedDDEData(mViceIndexIds, mViceNum)) {
            stopRefreshDDEData();
            return;
        }
        StockQuery query = new StockQuery(mData.setCode, mData.code);
        query.setType(mKLineType);
        // DDE always asks for 500 entries and replaces the list rather than merging, unlike the
        // K-line stream.
        query.setWantNum(500);
        mMonitor.startMonitorDDEData(TAG_DDE, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    mDDEDataList = result.getDDEDataList();
                    if (mKLineDataList == null) {
                        // K线数据为空时不绘制成交量副图，DDE数据的返回速度小于K线数据时，可能会出现DDE数据返回时，无K线数据的情况，设置初始化失败，等待K线数据返回
                        mIsInitDDEFailed = true;
                    } else {
                        mTrendView.setDDEData(mDDEDataList, getDDESize());
                    }
                }
            }
        });
    }

    /**
     * 取消成交量DDE数据的请求
     */
    private void stopRefreshDDEData() {
        mMonitor.stopMonitor(TAG_DDE);
    }

    /**
     * 开始请求技术指标数据
     *
     * @param indexId 指标Id
     */
    private void startRefreshIndexData(final int indexTag, final int indexId) {
        if (!isVisibleToUser()) {
            return;
        }
        if (mMonitor == null || mData == null) {
            return;
        }
        int type = IndexHelper.getIndexReqType(indexId);
        // A request type of 0 means the indicator needs no server data. Any earlier monitor on
        // that slot is stopped.
        if (type == 0) {
            stopRefreshIndexData(indexTag);
            return;
        }
        StockQuery query = new StockQuery(mData.setCode, mData.code);
        query.setType(type);
        query.setPeriodType(mKLineType);
        query.setWantNum(500);
        query.setXRXD(mIsXRXD);
        mMonitor.startMonitorIndexData(indexTag, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    // The result is cached by id so that initRender can restore it after painters
                    // are rebuilt.
                    mIndexDataMap.put(indexId, result.getIndexDataList());
                    mTrendView.setIndexData(mData, indexId, result.getIndexDataList());
                    stopRefreshIndexData(indexTag); // 指标数据只请求一次
                }
            }
        });
    }

    private void stopRefreshIndexData(int tag) {
        mMonitor.stopMonitor(tag);
    }

    /**
     * Sizes an incremental K-line request. With an empty cache it asks for 500. Within a minute of
     * the last success it asks for 1. Otherwise it asks for the number of bar intervals elapsed,
     * rounded up and capped at 500.
     */
    private int getWantNum(List list, long lastTime) {
        if (list == null || list.isEmpty()) {
            return 500;
        }
        long nowTime = SystemClock.elapsedRealtime();
        long diffTime = nowTime - lastTime;
        if (diffTime < 60 * 1000L) {
            // 距上次返回不足1分钟，只请求1条
            return 1;
        }
        long interval;
        if (mKLineType == 4) {
            interval = 60 * 1000L;
        } else if (mKLineType == 5) {
            interval = 5 * 60 * 1000L;
        } else if (mKLineType == 6) {
            interval = 15 * 60 * 1000L;
        } else if (mKLineType == 7) {
            interval = 30 * 60 * 1000L;
        } else if (mKLineType == 8) {
            interval = 60 * 60 * 1000L;
        } else if (mKLineType == 1) {
            interval = 24 * 60 * 60 * 1000L;
        } else {
            // Period types without a listed interval always poll one bar after the first minute.
            return 1;
        }
        // Ceiling division. For example, type 5 uses a 300000 ms interval, so after 12 minutes
        // (720000 ms) the result is (720000 + 299999) / 300000 = 3 bars. For type 1, two hours
        // yields 1.
        int num = (int) ((diffTime + interval - 1) / interval);
        return Math.min(num, 500);
    }

    private int getDDESize() {
        return mKLineDataList != null ? mKLineDataList.size() : 0;
    }

    @Override
    public void onActive() {
        // Applies a settings change that arrived while the fragment was not visible, then clears
        // the flag.
        if (mIndexSettingChanged) {
            doIndexSettingChange();
            mIndexSettingChanged = false;
        }
    }

    private void doIndexSettingChange() {
        // Rereads the sub-chart count and rebuilds the painters from cached data before restarting
        // every request.
        mViceNum = MarketSettings.getViceIndexNum(getContext(), true);
        initRender();
        boolean isXRXD = MarketSettings.isXRXD(getContext());
        // A changed ex-rights setting makes both cached K-line lists invalid. Dropping them forces
        // full 500-bar reloads instead of merging adjusted and unadjusted bars.
        if (mIsXRXD != isXRXD) {
            mIsXRXD = isXRXD;
            mKLineDataList = null;
            mMaskKLineDataList = null;
        }
        startRefreshData(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_stock_view_wxgpc) {
            UrlNavigator.navigate(getContext(), "https://pickstock.example/fivestarpool");
            StatsManager.uiClick("1016048");
            // Opening the pool page also hides the guide, the same as its close button.
            mWxgpcContainer.setVisibility(View.GONE);
        } else if (v.getId() == R.id.up_market_stock_close_wxgpc) {
            mWxgpcContainer.setVisibility(View.GONE);
        } else if (v.getId() == R.id.up_market_stock_view_cjddc) {
            UrlNavigator.navigate(getContext(), "https://pickstock.example/supershortpool");
            StatsManager.uiClick("1016302");
        } else if (v.getId() == R.id.up_market_stock_kline_mask_add_btn) {
            // Block data is requested before the dialog opens, so the dialog can fill in when the
            // response arrives.
            startRefreshBlockData(mData);
            mChooseDialog.show();

            StatsManager.uiClick("1016085");

        } else if (v.getId() == R.id.up_market_stock_kline_mask_stock) {
            // Tapping the mask stock label clears the mask through the same path as choosing no
            // stock in the dialog.
            onItemSelected(null);
        }
    }

    @Override
    public void onItemClick(long itemId) {
        if (itemId == R.id.up_market_kline_scale_large) {
            mTrendView.zoomIn();

        } else if (itemId == R.id.up_market_kline_scale_small) {
            mTrendView.zoomOut();

        } else if (itemId == R.id.up_market_kline_move_left) {
            // Scrolls the chart by one bar in each direction, while the zoom buttons delegate
            // scaling to the chart.
            mTrendView.scrollOffsetIndex(-1);

        } else if (itemId == R.id.up_market_kline_move_right) {
            mTrendView.scrollOffsetIndex(1);

        } else if (itemId == R.id.up_market_kline_orientation) {
            // Orientation switching is left to the host callback. Without one, the button does
            // nothing.
            if (mCallback != null) {
                mCallback.onSwitchLandPort();
            }
        }
    }

    private void startRefreshMaskKLineData() {
        if (!isVisibleToUser()) {
            return;
        }

        // mCallback holds the mask selection shared with the host. Without it there is no mask.
        UPMarketData data = mCallback != null ? mCallback.getMaskData() : null;
        if (data == null) {
            stopRefreshMaskKLineData(true);
            return;
        }

        // A different mask stock invalidates the cached mask bars, so getWantNum returns 500 for
        // it, and the dialog's selection is synced.
        if (!StockUtils.isSameStock(data, mMaskData)) {
            mMaskData = data;
            mMaskKLineDataList = null;
            mChooseDialog.setSelectedData(data);
        }

        mMaskStockView.setVisibility(View.VISIBLE);
        mMaskStockView.setText(mMaskData.symbol);

        boolean isXRXD = StockUtils.isHSABGroup(mMaskData.tradeCount) && mIsXRXD;
        StockQuery query = new StockQuery(mMaskData.setCode, mMaskData.code);
        query.setType(mKLineType);
        // Uses its own timestamp and list, so mask polling is sized independently of the main
        // K-line stream.
        query.setWantNum(getWantNum(mMaskKLineDataList, mLastMaskKLineDataTime));
        query.setXRXD(isXRXD);
        mMonitor.startMonitorKLineData(TAG_MASK_KLINE, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    mLastMaskKLineDataTime = SystemClock.elapsedRealtime();
                    mMaskKLineDataList = MarketDataUtils.mergeKLineData(mMaskKLineDataList, result.getKLineDataList(),
                            500);
                    mTrendView.setMaskKLineList(mMaskKLineDataList);
                }
                // As with the main stream, the next poll size is updated after every response,
                // whether it succeeded or not.
                mMonitor.setWantNum(TAG_MASK_KLINE, getWantNum(mMaskKLineDataList, mLastMaskKLineDataTime));
            }
        });

    }

    /**
     * isEmpty true clears the selection, the label, the cached bars, the chart overlay and the
     * dialog selection. False only stops polling.
     */
    private void stopRefreshMaskKLineData(boolean isEmpty) {
        mMonitor.stopMonitor(TAG_MASK_KLINE);
        if (isEmpty) {
            mMaskData = null;
            mMaskStockView.setVisibility(View.GONE);
            mMaskKLineDataList = null;
            mTrendView.setMaskKLineData(null);
            mChooseDialog.setSelectedData(null);
        }
    }

    @Override
    public void onItemSelected(UPMarketData data) {
        // Choosing the stock already overlaid changes nothing.
        if (StockUtils.isSameStock(mMaskData, data)) {
            return;
        }
        mMaskData = data;
        mMaskKLineDataList = null;
        // The choice is written to the callback before startRefreshMaskKLineData runs, because
        // that method reads the mask back from mCallback. Without a callback it finds none and
        // clears the mask.
        if (mCallback != null) {
            mCallback.setMaskData(data);
        }

        if (data != null) {
            // Removes the previous stock's overlay right away instead of showing it until the new
            // bars arrive.
            mTrendView.setMaskKLineData(null);
            startRefreshMaskKLineData();
        } else {
            stopRefreshMaskKLineData(true);
        }
    }

    @Override
    public void onSearchClicked() {
        // Opens the in-app stock search with request code 100. It passes the chart orientation and
        // a filter limiting results to set codes 0 and 1.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setPackage(getContext().getPackageName());
        intent.setData(Uri.parse("stockapp://market/search"));
        intent.putExtra("is_landscape", mTrendView.isLandscape());
        intent.putExtra("custom_where", "setcode=0 or setcode=1");
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. The dialog is dismissed even if no
        // stock came back.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            UPMarketData stockData = data.getParcelableExtra("data");
            if (stockData != null) {
                mChooseDialog.setSelectedData(stockData);
                onItemSelected(stockData);
            }

            mChooseDialog.dismiss();
        }
    }

    /**
     * 加载板块数据
     */
    private void startRefreshBlockData(UPMarketData stockData) {
        // Loads the boards that contain the current stock. It runs only when the mask button is
        // shown and the dialog reports it still needs block data, and it passes a successful
        // result to the dialog.
        if (mMaskAddView.getVisibility() == View.VISIBLE && mChooseDialog.shouldLoadBlockData()) {
            StockQuery query = new StockQuery();
            query.setSimpleData(true);
            query.add(stockData.setCode, stockData.code);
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
