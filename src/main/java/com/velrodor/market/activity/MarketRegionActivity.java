/*
 * Shows charts for one stock from a preset list and lets the user choose a date range on them,
 * loading daily K-lines and live quote fields through one shared QuoteRequester. The MaChartView
 * overlay reports range edges through onRangeChanged and onSelectableRangeChanged. These set the
 * start and end bars, compute the change between the close before the range and the close at its
 * end, and, after a 500 ms debounce, pass both dates to every tab fragment. Monitor slot 0
 * (K-lines) and slot 1 (quote) are started in onResume and stopped in onPause. Picking another
 * stock in the popup, or pulling down, clears the K-line list and restarts both slots.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.common.widget.UPImageSwitchView;
import com.velrodor.common.widget.UPListPopupWindow;
import com.velrodor.common.widget.UPNoPrivilegeShareView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.market.R;
import com.velrodor.chart.indicator.MaChartView;
import com.velrodor.stocklist.StockRankFragment;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.market.view.MarketStockTrendLongClickView;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

import java.util.Calendar;
import java.util.List;

/**
 * 地域板块详情页
 */
public class MarketRegionActivity extends BaseActivity implements View.OnClickListener, MaChartView.RangeListener, MaChartView.ToggleListener, MaChartView.SelectionListener, UPPullToRefreshBase.OnRefreshListener {
    private UPTipsView mTipsView;
    private UPMarketUIStockTrendView mStockTrendView;
    private MarketStockTrendLongClickView mLongClickView;
    /**
     * Range overlay that is added to mStockTrendView as both renderer and gesture helper; it calls
     * back into this activity for range, selectable-range and toggle events.
     */
    private MaChartView mStockTrendHelper;
    /**
     * One requester carries both monitors: slot 0 is the K-line monitor and slot 1 the quote
     * monitor, so the slot numbers in unregisterPushZero and unregisterPushOne must match the ones
     * passed to startMonitorKLine and startMonitorQuote.
     */
    private QuoteRequester mDataRequester;

    /**
     * Tab selected when the tab host is set up; only tab 0 keeps mTabContentView visible.
     */
    private int mTabIndex = 0;
    private View mTabContentView;
    private UPFragmentTabHost mTabHost;
    private RegionTabAdapter mTabAdapter;
    /**
     * First tab's fragment, kept separately because only it receives the filter switch states.
     */
    private StockRankFragment mTrendFragment;
    private TextView mStartDateTV;
    private TextView mEndDateTV;
    private TextView mChangeRateTV;

    /**
     * Popup rows are built from this list, and mStockInfo is always one of its own entries, so
     * indexOf can find the checked row.
     */
    private List<StockQuote> mStockList;
    private StockQuote mStockInfo;
    /**
     * Merged K-lines for mStockInfo; null means nothing is loaded yet, which makes getRefreshDays
     * ask for the full 500 bars.
     */
    private List<Quote> mKLineList;
    /**
     * Bars at the current range edges; mSelectLeftKLine and mSelectRightKLine are the edges the
     * chart allows, used only as date-picker bounds.
     */
    private Quote mStartKLine;
    private Quote mSelectLeftKLine;
    private Quote mEndKLine;
    private Quote mSelectRightKLine;

    /**
     * Elapsed-realtime stamp of the last successful K-line response; together with the list it
     * decides how many bars the next request asks for.
     */
    private long mKLineRequestTime;

    /**
     * Numerator and denominator inputs of updateChangeRate; a zero mRefPrice makes the rate show
     * "--".
     */
    private double mLastPrice;
    private double mRefPrice;

    /**
     * Main-looper handler used only to debounce mUpdateRunnable.
     */
    private Handler mHandler;
    private UPListPopupWindow mPopupWindow;

    /**
     * Reused buffer for getLocationOnScreen when placing the popup.
     */
    private int[] mLocation = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_region_activity);
        // initData must run first because initViews reads mStockInfo for the chart data and label.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTipsView.updateState(MarketRegionActivity.this);

        // Both monitors restart on every resume and are stopped in onPause; mKLineList survives
        // the pause, so a later resume asks only for the days missed.
        loadKLineData();
        loadTrendData();
    }

    @Override
    protected void onPause() {
        unregisterPushZero();
        unregisterPushOne();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending debounced update so the fragments are not touched after teardown.
        mHandler.removeCallbacks(mUpdateRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_market_back_iv) {
            finish();
        } else if (id == R.id.up_market_tql_iv) {
            UrlSchemeUtils.startUrl(MarketRegionActivity.this, "https://cdn.helpdesk.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=15459");
        } else if (id == R.id.up_market_region_start_date_tv) {
            // Start picker opens at the range start, with the lower bound at the selectable left
            // edge and the upper bound at the range end; a bound of 0 from a missing bar is left
            // unset by showStartDatePicker.
            if (mStartKLine != null) {
                int selectedDate = mStartKLine.date; // 默认为左侧选中的K线日期
                int minDate = mSelectLeftKLine == null ? 0 : mSelectLeftKLine.date;
                int maxDate = mEndKLine == null ? 0 : mEndKLine.date; // 默认为右侧选中的K线的日期
                showStartDatePicker(selectedDate, minDate, maxDate);
            }
        } else if (id == R.id.up_market_region_end_date_tv) {
            // End picker opens at the range end, bounded below by the range start and above by the
            // selectable right edge.
            if (mEndKLine != null) {
                int selectedDate = mEndKLine.date; // 默认为右侧选中的K线日期
                int minDate = mStartKLine == null ? 0 : mStartKLine.date; // 默认为左侧选中的K线的日期
                int maxDate = mSelectRightKLine == null ? 0 : mSelectRightKLine.date;
                showEndDatePicker(selectedDate, minDate, maxDate);
            }
        }
    }

    @Override
    public void onRangeChanged(int leftIndex, int rightIndex) {
        // Both edges are cleared first, so an index outside the list leaves that edge null instead
        // of stale; the date texts change only for valid indices.
        mEndKLine = null;
        mStartKLine = null;
        if (mKLineList != null) {
            if (leftIndex >= 0 && leftIndex < mKLineList.size()) {
                mStartKLine = mKLineList.get(leftIndex);
                mStartDateTV.setText(CommonUtils.formatIntDateDetailed(mStartKLine.date));
            }
            if (rightIndex >= 0 && rightIndex < mKLineList.size()) {
                mEndKLine = mKLineList.get(rightIndex);
                mEndDateTV.setText(CommonUtils.formatIntDateDetailed(mEndKLine.date));
            }
        }

        // The rate and the fragments are updated only when both edges exist; otherwise the prices
        // stay at 0 and the old rate text remains.
        mLastPrice = 0.0;
        mRefPrice = 0.0;
        if (mStartKLine != null && mEndKLine != null) {
            mRefPrice = mStartKLine.preClosePrice; // 默认为收盘前一天的收盘价
            // The reference is the close of the bar before the range start, e.g. leftIndex 10 uses
            // bar 9; at leftIndex 0 there is no earlier bar, so the start bar's own preClosePrice
            // is kept.
            if (leftIndex - 1 >= 0 && leftIndex - 1 < mKLineList.size()) {
                mRefPrice = mKLineList.get(leftIndex - 1).close; // 设置为左侧选中的K线的前一天的收盘价
            }

            // Example: reference 10.00 and last close 11.00 give (11.00 - 10.00) / 10.00 = 0.10 in
            // updateChangeRate.
            mLastPrice = mEndKLine.close; // 设置为右侧选中的K线的收盘价
            updateChangeRate();

            // Each range change cancels the pending update and schedules a new one 500 ms later,
            // so while dragging the fragments receive only the dates where the range settles.
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.postDelayed(mUpdateRunnable, 500);
        }
    }

    @Override
    public void onSelectableRangeChanged(int leftIndex, int rightIndex) {
        // Out-of-range indices leave the bound null, which onClick turns into 0, so that side of
        // the picker has no limit.
        mSelectLeftKLine = null;
        mSelectRightKLine = null;
        if (mKLineList != null) {
            if (leftIndex >= 0 && leftIndex < mKLineList.size()) {
                mSelectLeftKLine = mKLineList.get(leftIndex);
            }
            if (rightIndex >= 0 && rightIndex < mKLineList.size()) {
                mSelectRightKLine = mKLineList.get(rightIndex);
            }
        }
    }

    @Override
    public void onToggle(boolean expanded) {
        // The toggle's checked state is the inverse of expanded; a collapsed state opens the stock
        // popup and an expanded one dismisses it.
        mStockTrendHelper.setChecked(!expanded);
        mStockTrendView.invalidate();
        if (!expanded) {
            // Popup and adapter are created once and reused; the adapter reads mStockList and
            // mStockInfo on each call, so it always reflects the current stock.
            if (mPopupWindow == null) {
                mPopupWindow = new UPListPopupWindow(MarketRegionActivity.this);
                mPopupWindow.setAdapter(new UPListPopupWindow.Adapter() {
                    @Override
                    public int getCount() {
                        return mStockList == null ? 0 : mStockList.size();
                    }

                    @Override
                    public String getTitle(int index) {
                        return mStockList.get(index).name;
                    }

                    @Override
                    public int getItemHeight() {
                        return MarketRegionActivity.this.getResources().getDimensionPixelSize(R.dimen.up_market_region_popup_item_height);
                    }

                    @Override
                    public int getItemWidth() {
                        return ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    @Override
                    public void onItemChecked(int index, boolean isChecked) {
                        // Switching stock resets the chart and its label, then clears mKLineList
                        // so the full 500 bars are requested. Each slot is stopped before it is
                        // restarted with the new stock's request.
                        if (isChecked) {
                            mStockInfo = mStockList.get(index);
                            mStockTrendHelper.resetState();
                            mStockTrendView.resetData();
                            mStockTrendView.setData(mStockInfo);
                            mStockTrendHelper.setLabel(mStockInfo == null ? null : mStockInfo.name);
                            mStockTrendView.invalidate();

                            mKLineList = null;
                            unregisterPushZero();
                            loadKLineData();

                            unregisterPushOne();
                            loadTrendData();
                        }
                    }

                    @Override
                    public int getSelectedIndex() {
                        // Returns -1 if mStockInfo is not in the list; in this class it is only
                        // ever assigned from mStockList entries.
                        return mStockList.indexOf(mStockInfo);
                    }
                });
                // However the popup closes, the toggle is unchecked so the chart's toggle matches
                // the closed popup.
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mStockTrendHelper.setChecked(false);
                        mStockTrendView.invalidate();
                    }
                });
            }
            // The popup is placed just below the trend chart: e.g. chart top at 300 px on screen,
            // trend height 400, top margin 10 and status bar 60 give y = 300 + 400 - 60 + 10 =
            // 650.
            if (!mPopupWindow.isShowing()) {
                Resources res = getResources();
                int marginLeft = res.getDimensionPixelSize(R.dimen.up_market_region_popup_margin_left);
                int marginTop = res.getDimensionPixelSize(R.dimen.up_market_region_popup_margin_top);
                int offsetTop = DisplayUtils.getStatusBarHeight(MarketRegionActivity.this);
                mStockTrendView.getLocationOnScreen(mLocation);
                int height = res.getDimensionPixelSize(R.dimen.up_market_region_trend_chart_height);
                int x = mLocation[0] + marginLeft;
                int y = mLocation[1] + height - offsetTop + marginTop;

                mPopupWindow.setShowPosition(x, y);
                mPopupWindow.showAtLocation(mStockTrendView, Gravity.NO_GRAVITY, 0, 0);
            }
        } else if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // Same reload as a stock switch, without resetting the chart; onRefreshComplete is called
        // at once, without waiting for the responses.
        mKLineList = null;
        unregisterPushZero();
        loadKLineData();

        unregisterPushOne();
        loadTrendData();

        refreshView.onRefreshComplete();
    }

    private void initData() {
        mDataRequester = new QuoteRequester(MarketRegionActivity.this, 5000);

        Resources res = getResources();
        // The list is built from three parallel resource arrays (set codes, codes, names), and its
        // first entry is the default stock, so the arrays must hold at least one entry or get(0)
        // throws.
        mStockList = StockDataUtils.buildStockList(res.getIntArray(R.array.up_market_region_set_codes), res.getStringArray(R.array.up_market_region_codes), res.getStringArray(R.array.up_market_region_names), 5);
        mStockInfo = mStockList.get(0);

        mHandler = new Handler(Looper.getMainLooper());
    }

    private void initViews() {
        findViewById(R.id.up_market_back_iv).setOnClickListener(this);
        findViewById(R.id.up_market_tql_iv).setOnClickListener(this);

        mStartDateTV = findViewById(R.id.up_market_region_start_date_tv);
        mEndDateTV = findViewById(R.id.up_market_region_end_date_tv);
        mStartDateTV.setOnClickListener(this);
        mEndDateTV.setOnClickListener(this);

        UPNoPrivilegeShareView shareView = findViewById(R.id.up_market_base_header_share_view);
        getLifecycle().addObserver(shareView);

        UPPullToRefreshNestedScrollLayout nsv = findViewById(R.id.up_market_stock_trend_refresh_view);
        nsv.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        nsv.setOnRefreshListener(MarketRegionActivity.this);

        mChangeRateTV = findViewById(R.id.up_market_region_change_rate_tv);
        mLongClickView = findViewById(R.id.up_market_stock_trend_longClick_view);

        mStockTrendView = findViewById(R.id.up_market_stock_trend_view);
        mStockTrendView.setData(mStockInfo);
        mStockTrendView.setSupportDragAndScale(true);
        // The long-click detail view is shown only while the chart reports state 2.
        mStockTrendView.setTrendStateListener(new UPMarketUIStockTrendView.TrendStateListener() {
            @Override
            public void onTrendStateChanged(int state) {
                if (mLongClickView != null) {
                    mLongClickView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Long-click data is forwarded only while that detail view is visible.
        mStockTrendView.setLongClickUpdateListener(new UPMarketUIStockTrendView.LongClickUpdateListener() {
            @Override
            public void onLongClickUpdate(AbstractChartRenderer.DataItem data) {
                if (mLongClickView != null && mLongClickView.getVisibility() == View.VISIBLE) {
                    mLongClickView.setData(data, mStockInfo);
                }
            }
        });

        mStockTrendHelper = new MaChartView(MarketRegionActivity.this, mStockTrendView);
        mStockTrendHelper.setLabel(mStockInfo == null ? null : mStockInfo.name);
        mStockTrendHelper.setRangeListener(MarketRegionActivity.this);
        mStockTrendHelper.setSelectionListener(MarketRegionActivity.this);
        mStockTrendHelper.setToggleListener(MarketRegionActivity.this);
        mStockTrendView.addRender(mStockTrendHelper);
        mStockTrendView.addGestureHelper(mStockTrendHelper);

        Resources res = getResources();
        int trendHorizontalMargin = res.getDimensionPixelSize(R.dimen.up_market_region_trend_horizontal_margin);
        int trendWidth = DisplayUtils.getScreenWidth(MarketRegionActivity.this) - trendHorizontalMargin * 2;
        int trendChartHeight = res.getDimensionPixelSize(R.dimen.up_market_region_trend_chart_height);
        int klineChartHeight = res.getDimensionPixelSize(R.dimen.up_market_region_kline_chart_height);
        int volChartHeight = res.getDimensionPixelSize(R.dimen.up_market_region_volume_chart_height);
        int trendBottom = trendChartHeight;
        Rect trendRect = new Rect(0, 0, trendWidth, trendBottom);
        int klineBottom = trendBottom + klineChartHeight;
        Rect klineRect = new Rect(0, trendBottom, trendWidth, klineBottom);
        int volBottom = klineBottom + volChartHeight;
        Rect volRect = new Rect(0, klineBottom, trendWidth, volBottom);
        mStockTrendView.setChartRects(0, klineRect, trendRect, volRect);
        mTipsView = findViewById(R.id.up_market_stock_detail_tips_view);
        // The tips view is gated by the theme auth ids and is always ready; an unauthorized tap
        // opens the account page for those ids, or the default route.
        mTipsView.useSubscription("\u4e2a\u80a1\u6240\u5c5e\u9898\u6750", new UPTipsView.TipsConfig() {
            @Override
            public String[] getCodes() {
                return AuthIdGroups.themeAuthIds;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.themeAuthIds);
            }

            @Override
            public void onUnauthorized(Context context) {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.themeAuthIds, AppRouter.buildTqlqUrl("31")));
            }
        });

        mTabContentView = findViewById(R.id.up_market_stock_detail_content_view);

        mTabHost = findViewById(R.id.up_market_region_tab_host);
        mTabHost.setup(getSupportFragmentManager(), R.id.up_market_region_tab_content_view);
        // Only tab 0 shows the extra content view; every other tab hides it.
        mTabHost.setOnTabChangedListener(new UPFragmentTabHost.OnTabChangedListener() {
            @Override
            public void onTabChanged(int tabIndex, boolean isSelectedAgain) {
                if (tabIndex == 0) {
                    mTabContentView.setVisibility(View.VISIBLE);
                } else {
                    mTabContentView.setVisibility(View.GONE);
                }
            }
        });
        mTabAdapter = new RegionTabAdapter();
        mTabHost.setTabAdapter(mTabAdapter);
        // Both fragments are StockRankFragment, which mUpdateRunnable casts to; the first is also
        // kept in mTrendFragment for the filter switches.
        mTabAdapter.setFragments(new Fragment[]{
                mTrendFragment = StockRankFragment.newInstance(1),
                StockRankFragment.newInstance(2),
        });
        mTabHost.setSelectTabIndex(mTabIndex);

        bindSwitchViews();
    }

    /**
     * Each switch forwards its checked state to the first tab's fragment, and tapping the layout
     * around a switch flips that switch's checked state.
     */
    private void bindSwitchViews() {
        UPImageSwitchView switchView1 = findViewById(R.id.up_market_stock_trend_filter1_switch_view);
        switchView1.setCheckedChangeListener(new UPImageSwitchView.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(UPImageSwitchView switchView, boolean isChecked) {
                // The identity check ensures this listener handles only its own switch.
                if (switchView == switchView1) {
                    if (mTrendFragment != null) {
                        mTrendFragment.setFilterOne(isChecked);
                    }
                }
            }
        });

        UPImageSwitchView switchView3 = findViewById(R.id.up_market_stock_trend_filter3_switch_view);
        switchView3.setCheckedChangeListener(new UPImageSwitchView.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(UPImageSwitchView switchView, boolean isChecked) {
                if (switchView == switchView3) {
                    if (mTrendFragment != null) {
                        mTrendFragment.setFilterThree(isChecked);
                    }
                }
            }
        });

        View switchContentView1 = findViewById(R.id.up_market_stock_trend_filter1_layout);
        switchContentView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView1.setChecked(!switchView1.isChecked());
            }
        });

        View switchContentView3 = findViewById(R.id.up_market_stock_trend_filter3_layout);
        switchContentView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView3.setChecked(!switchView3.isChecked());
            }
        });
    }

    /**
     * Stops slot 0, the K-line monitor started in loadKLineData.
     */
    private void unregisterPushZero() {
        mDataRequester.stopMonitor(0);
    }

    /**
     * Stops slot 1, the quote monitor started in loadTrendData.
     */
    private void unregisterPushOne() {
        mDataRequester.stopMonitor(1);
    }

    /**
     * The picked date is converted to an int date, and the overlay moves the range start to it;
     * the new range then arrives back through onRangeChanged.
     */
    private void showStartDatePicker(int currentDate, int minDate, int maxDate) {
        UPDatePickerDialog dialog = new UPDatePickerDialog(MarketRegionActivity.this, CommonUtils.parseDateToMillis(currentDate));
        dialog.setOnDateSetListener(new UPDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, Calendar date) {
                int curDate = CommonUtils.toDateInt(date.getTimeInMillis());
                mStockTrendHelper.moveStartToDate(curDate);
                mStockTrendView.invalidate();
            }
        });
        // Only positive bounds are applied, so a 0 from a missing bar leaves that side open.
        if (minDate > 0) {
            dialog.setMinDate(CommonUtils.parseDateToMillis(minDate));
        }
        if (maxDate > 0) {
            dialog.setMaxDate(CommonUtils.parseDateToMillis(maxDate));
        }
        dialog.show();
    }

    /**
     * Same as the start picker, but the picked date goes to selectByDate, which moves the range
     * end.
     */
    private void showEndDatePicker(int currentDate, int minDate, int maxDate) {
        UPDatePickerDialog dialog = new UPDatePickerDialog(MarketRegionActivity.this, CommonUtils.parseDateToMillis(currentDate));
        dialog.setOnDateSetListener(new UPDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, Calendar date) {
                int curDate = CommonUtils.toDateInt(date.getTimeInMillis());
                mStockTrendHelper.selectByDate(curDate);
                mStockTrendView.invalidate();
            }
        });
        if (minDate > 0) {
            dialog.setMinDate(CommonUtils.parseDateToMillis(minDate));
        }
        if (maxDate > 0) {
            dialog.setMaxDate(CommonUtils.parseDateToMillis(maxDate));
        }
        dialog.show();
    }

    /**
     * Sends the current range dates to every tab fragment, with 0 for a missing edge; the
     * destroyed check skips the work after teardown.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!destroyed) {
                Fragment[] fragments = mTabAdapter.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        ((StockRankFragment) fragment).setThemeParams(mStartKLine == null ? 0 : mStartKLine.date, mEndKLine == null ? 0 : mEndKLine.date);
                    }
                }
            }
        }
    };

    private void loadKLineData() {
        if (mStockInfo == null) {
            return;
        }
        // Requests K-lines for the current stock; the bar count comes from getRefreshDays, so it
        // is 500 when mKLineList is empty.
        QuoteRequest request = new QuoteRequest(mStockInfo.setCode, mStockInfo.code);
        request.setAdjustType(1);
        request.setRequestCount(getRefreshDays(mKLineList, mKLineRequestTime));
        mDataRequester.startMonitorKLine(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (destroyed) {
                    return;
                }
                // On success the time is stamped and the new bars are merged into the existing
                // list before the chart is given the result.
                if (dataSet.isSuccessful()) {
                    mKLineRequestTime = SystemClock.elapsedRealtime();
                    mKLineList = StockDataUtils.mergeTimeSeries(mKLineList, dataSet.getKLineList(), Integer.MAX_VALUE);
                    mStockTrendView.setKLineData(mKLineList);

                    // If the range ends on the latest bar, that bar's close can change with each
                    // push, so mLastPrice and the rate are refreshed; the reference price is left
                    // alone.
                    if (mEndKLine != null && mKLineList != null && !mKLineList.isEmpty()) {
                        Quote kline = mKLineList.get(mKLineList.size() - 1);
                        if (kline.date == mEndKLine.date) {
                            mLastPrice = kline.close;
                            updateChangeRate();
                        }
                    }
                    // Right after a success less than a minute has passed, so later pushes on this
                    // slot ask for just 1 bar.
                    mDataRequester.updateRequestCount(0, getRefreshDays(mKLineList, mKLineRequestTime));
                }
            }
        });
    }

    private void loadTrendData() {
        if (mStockInfo == null) {
            return;
        }

        QuoteRequest request = new QuoteRequest(mStockInfo.setCode, mStockInfo.code);
        request.setDataFlags(new int[] {7, 25});
        mDataRequester.startMonitorQuote(1, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (destroyed) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    StockQuote stock = dataSet.getStockData();
                    // A reply is ignored unless its set code and code match the current stock, so
                    // a late reply for a previous stock cannot overwrite mStockInfo.
                    if (mStockInfo == null || stock == null) {
                        return;
                    }
                    if (mStockInfo.setCode != stock.setCode) {
                        return;
                    }
                    if (!TextUtils.equals(mStockInfo.code, stock.code)) {
                        return;
                    }

                    // Only the price fields are copied; mStockInfo is the entry inside mStockList,
                    // so the values stay on that list item.
                    mStockInfo.openPrice = stock.openPrice;
                    mStockInfo.highPrice = stock.highPrice;
                    mStockInfo.lowPrice = stock.lowPrice;
                    mStockInfo.preClosePrice = stock.preClosePrice;
                    mStockInfo.changeValue = stock.changeValue;
                    mStockInfo.nowPrice = stock.nowPrice;

                    mStockTrendView.setData(mStockInfo);
                }
            }
        });
    }

    private void updateChangeRate() {
        // A zero reference would divide by zero, so "--" is shown in the flat color instead.
        if (MathUtil.isZero(mRefPrice)) {
            mChangeRateTV.setText("--");
            mChangeRateTV.setTextColor(QuoteColorUtil.getFlatColor(MarketRegionActivity.this));
        } else {
            // A fractional change, such as 0.10; the color follows its sign.
            double value = (mLastPrice - mRefPrice) / mRefPrice;
            mChangeRateTV.setText(MarketFormatter.formatChangePercent(value, value));
            mChangeRateTV.setTextColor(QuoteColorUtil.getColorByValue(MarketRegionActivity.this, value));
        }
    }

    // 根据距上次请求的时间计算需要请求的K线根数，最多500根
    private int getRefreshDays(List<Quote> list, long lastRequestTime) {
        // With nothing loaded yet, the full 500 bars are requested.
        if (list == null || list.isEmpty()) {
            return 500;
        }
        long interval = SystemClock.elapsedRealtime() - lastRequestTime;
        // Under a minute since the last response, only the latest bar is requested.
        if (interval < 60 * 1000L) {
            return 1;
        }
        // Ceiling of the elapsed days: e.g. 25 h = 90,000,000 ms gives (90,000,000 + 86,399,999) /
        // 86,400,000 = 2, capped at 500.
        return Math.min((int) ((interval + (24 * 3600 * 1000L) - 1) / (24 * 3600 * 1000L)), 500);
    }

    /**
     * Holds the tab fragments; setFragments calls refresh so the host rebinds its tabs.
     */
    private static class RegionTabAdapter extends UPFragmentTabHost.TabAdapter {

        private Fragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }

        @Override
        public View createTabView(ViewGroup container) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.up_market_base_tab_item, container, false);
        }

        @Override
        public void bindTab(View tabView, int index, int currentIndex) {
            TextView titleTV = tabView.findViewById(R.id.up_market_base_tab_item_title_tv);
            View bgView = tabView.findViewById(R.id.up_market_base_tab_item_bg_view);
            Context context = tabView.getContext();
            // Each fragment must be a BaseRefreshFragment or the cast throws; an empty title shows
            // "--".
            String title = ((BaseRefreshFragment) fragments[index]).getTitle(context);
            titleTV.setText(TextUtils.isEmpty(title) ? "--" : title);
            // The selected tab gets a selected, bold title and a visible background view; the
            // other tabs get a normal title and no background.
            if (index == currentIndex) {
                titleTV.setSelected(true);
                titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                bgView.setVisibility(View.VISIBLE);
            } else {
                titleTV.setSelected(false);
                titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bgView.setVisibility(View.GONE);
            }
        }
    }
}
