/*
 * Draws a main-capital flow chart for the current stock in a UPMarketUIStockTrendView with a
 * MoneyFlowChart render, in a mode set by mType. MarketStockMoneyFragment uses 100 for the
 * intraday chart and 101 for history, and 102 and 103 differ in monitor setup and history length.
 * startRefreshData subscribes through MarketMonitor under the mType key and stopRefreshData
 * cancels that key, so the two pair up. Each successful result replaces the chart's DDE data. When
 * setOtherData was called, a second stock's series is fetched first, and its big and super order
 * amounts are added into the primary series before drawing.
 */
package com.velrodor.market.stock.fragment;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.FontUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.chart.MoneyFlowChart;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import java.util.List;

/**
 * 行情个股主力资金-资金流向Fragment
 */
public class MarketStockMoneyTrendFragment extends MarketBaseFragment {

    /**
     * Stays 100 unless instance() sets it; initView and startRefreshData read it, so it has to be
     * set before the fragment is added.
     */
    private int mType = 100;

    private UPMarketUIStockTrendView mTrendView;
    private MarketMonitor mMonitor;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_money_trend_fragment;
    }

    public static MarketStockMoneyTrendFragment instance(int type) {
        MarketStockMoneyTrendFragment fragment = new MarketStockMoneyTrendFragment();
        fragment.mType = type;
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Types 102 and 103 build the monitor with the extra 60000 argument; every other type uses
        // the single-argument constructor.
        if (mType == 102 || mType == 103) {
            mMonitor = new MarketMonitor(getContext(), 60000);
        } else {
            mMonitor = new MarketMonitor(getContext());
        }

        mTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.up_market_stock_money_trend_view);
        mTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mTrendView.setRender(new MoneyFlowChart(getContext(), mType, mTrendView));
        // The parent may have set mData before this view existed, and setData skips the trend view
        // while it is null, so the stock is applied here.
        mTrendView.setData(mData);

        int borderWidth = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_left_text_width);
        int borderHeight = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_top_text_height);
        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_margin_left);
        // 历史走势右侧额外留出一列文字宽度
        int extraRight = isHistory() ? borderWidth : 0;

        // Example: on a 1080 px screen with padding 30 and border width 120, the right edge is
        // 1080 − 60 = 1020 for today and 900 for history. The bottom is the chart height dimension
        // minus the view's bottom padding.
        Rect rect = new Rect(borderWidth, borderHeight, DisplayUtils.getScreenWidth(getContext()) - (paddingHorizontal << 1) - extraRight, getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_main_trend_view_height) - mTrendView.getPaddingBottom());
        mTrendView.setCustomRect(0, rect);
    }

    /**
     * When non-null, each refresh also fetches this stock's flows and merges them into the primary
     * series.
     */
    private UPMarketData mOtherData;

    public void setOtherData(UPMarketData data) {
        mOtherData = data;
    }

    private boolean isHistory() {
        return mType == 101 || mType == 103;
    }

    @Override
    public void startRefreshData(int delayMs) {
        // mMonitor is created in initView, so a refresh before the view exists does nothing.
        if (mData == null || mMonitor == null) {
            return;
        }
        StockQuery query = new StockQuery(mData.setCode, mData.code);
        // History modes ask for type 1 with 30 points (101) or 60 points (103); other modes ask
        // for type 100 and set no count.
        if (isHistory()) {
            query.setType(1);
            query.setWantNum(mType == 103 ? 60 : 30);
        } else {
            query.setType(100);
        }

        mMonitor.startMonitorDDEData(mType, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccessful()) {

                    final List<BigOrderFlow> rawList = result.getDDEDataList();

                    if (mOtherData != null) {
                        // In merge mode, a null or empty primary series leaves the chart unchanged
                        // because there is nothing to add to.
                        if (rawList == null || rawList.isEmpty()) {
                            return;
                        }

                        // The second query is built from mOtherData.status and mOtherData.name,
                        // which take the places of set code and code.
                        StockQuery query = new StockQuery(mOtherData.status, mOtherData.name);
                        if (isHistory()) {
                            query.setType(1);
                            query.setWantNum(mType == 103 ? 60 : 30);
                        } else {
                            query.setType(100);
                        }

                        // 将另一只股票的数据按同一时间点累加
                        MarketApi.requestStockDDEData(getContext(), query, new ResponseCallback() {
                            @Override
                            public void onResponse(MarketResult result) {
                                if (result.isSuccessful()) {
                                    // The other stock's points are keyed by count, so each primary
                                    // point finds its counterpart with one lookup; if two points
                                    // share a count, the later one wins.
                                    SparseArray<BigOrderFlow> otherRawList = new SparseArray<>();
                                    List<BigOrderFlow> list = result.getDDEDataList();
                                    if (list != null) {
                                        for (BigOrderFlow l : list) {
                                            otherRawList.put(l.count, l);
                                        }
                                    }
                                    // Only big and super in and out are summed, in place on the
                                    // primary list's objects. For example, p.bigIn 5 and o.bigIn 3
                                    // give 8. Points with no match or no bigFlow keep their own
                                    // values.
                                    for (BigOrderFlow p : rawList) {
                                        BigOrderFlow o = otherRawList.get(p.count);
                                        if (p.bigFlow != null && o != null && o.bigFlow != null) {
                                            p.bigFlow.bigIn += o.bigFlow.bigIn;
                                            p.bigFlow.superIn += o.bigFlow.superIn;
                                            p.bigFlow.bigOut += o.bigFlow.bigOut;
                                            p.bigFlow.superOut += o.bigFlow.superOut;
                                        }
                                    }
                                    mTrendView.setDDEData(rawList, rawList.size());
                                }
                            }
                        });

                    } else {
                        // A null list clears the chart with a count of 0.
                        mTrendView.setDDEData(rawList, rawList == null ? 0 : rawList.size());
                    }
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        // Cancels the subscription started under the same mType key.
        mMonitor.stopMonitor(mType);
    }

    @Override
    public void setData(UPMarketData data) {
        super.setData(data);
        // Before initView, mTrendView is null and only mData is stored; initView then applies it.
        if (data != null && mTrendView != null) {
            mTrendView.setData(data);
        }
    }
}
