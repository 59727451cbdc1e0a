/*
 * Shows the futures market page: four expandable ranking lists polled through one MarketMonitor
 * keyed by section index 0 to 3, plus a one-line text ad above them. Each startRefreshData polls
 * every expanded section and requests the ad again. The ad callback stores the first material,
 * which the text click handler needs before it can report the click and navigate. Expanding or
 * collapsing a section starts or stops only its poll, and clicking a section title opens the full
 * rise-fall list for its request type.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdController;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情版块的期货Fragment
 *
 */
public class MarketHqFutureFragment extends MarketBaseFragment implements View.OnClickListener,
        MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.OnExpandListener {

    private MarketMonitor mMonitor;
    private String[] mTitles;
    private View mTextAdView;
    private TextView mTextAdTv;
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;
    private int[] mReqType;
    /**
     * First material of the last non-empty ad response; null until one arrives, and the text click
     * does nothing while it is null.
     */
    private UPADMaterial mAdMaterial;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_future_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hq_future_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitles = getResources().getStringArray(R.array.up_market_future_titles);
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new MarketMonitor(getContext());

        mTextAdView = rootView.findViewById(R.id.up_market_text_ad_view);
        mTextAdTv = (TextView) rootView.findViewById(R.id.up_common_text_ad_tv);
        mTextAdTv.setOnClickListener(this);
        // Both ad views route to onClick(View), which tells them apart by id.
        rootView.findViewById(R.id.up_common_text_ad_close).setOnClickListener(this);

        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_zjs_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_sqs_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_dss_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_zss_rise_title)
        };
        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_zjs_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_sqs_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_dss_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_zss_rise_list),
        };
        // Request type per section, used for the poll and the full-list screen; index 2 gives 12.
        mReqType = new int[]{10, 11, 12, 13};
        mAdapter = new MarketRiseFallListAdapter[mListView.length];
        // The title array must not outnumber the four-entry view arrays; i is the tag handed back
        // to onExpand and onClick.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            mTitleView[i].setExpandContentView(mListView[i], i, this);
            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }

        setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(R.id.up_market_pull_refresh_view));
    }

    @Override
    public void startRefreshData(int refreshType) {
        boolean hasExpand = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                hasExpand = true;
                startRefreshWithTag(i);
            }
        }
        // With no section expanded no response will end the pull gesture, so the view is hidden
        // here.
        if (!hasExpand) {
            hidePullToRefreshView();
        }
        // The ad is requested on every refresh, after the list polls start, whether or not any
        // section is expanded.
        requestAd();
    }

    @Override
    public void stopRefreshData() {
        // Only the list polls are stopped; ad requests are not touched here.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing hides the banner and reports the close to AdController for the same ad slot used
        // in requestAd.
        if (v.getId() == R.id.up_common_text_ad_close) {
            mTextAdView.setVisibility(View.GONE);
            AdController.getInstance(getContext()).close(AdManager.hqFutureText);
        } else if (v.getId() == R.id.up_common_text_ad_tv && mAdMaterial != null) {
            AdManager.getInstance(getContext()).click(mAdMaterial);
            UrlNavigator.navigate(getContext(), mAdMaterial.url);
            StatsManager.uiClick("1040001");
        }
    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> stockList, int index) {
        MarketNavigator.startStockActivity(getContext(), stockList, index);
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        if (tag != null) {
            int index = (int) tag;
            if (isExpand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    @Override
    public void onClick(Object tag, int viewType) {
        if (tag != null) {
            int index = (int) tag;
            // Opens the full list for the section's type and title.
            MarketNavigator.startRiseFallActivity(getContext(), true, mReqType[index], mTitles[index]);
        }
    }

    private void startRefreshWithTag(final int tag) {
        // Asks for five rows of the section's type, sorted by column 1 in order 2; the monitor key
        // is the section index.
        StockQuery query = new StockQuery(0, null);
        query.setType(mReqType[tag]);
        query.setSortColumn(1);
        query.setSortOrder(2);
        query.setWantNum(5);
        query.setSimpleData(true);
        mMonitor.startMonitorStockByType(tag, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    setData(tag, result.getDataList());
                }
                // Runs on failure too, so the pull gesture ends once any response arrives.
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.stopMonitor(tag);
    }

    private void requestAd() {
        // Returns early if the ad views have not been found yet.
        if (mTextAdView == null || mTextAdTv == null) {
            return;
        }
        AdController.getInstance(getContext()).request(AdManager.hqFutureText, new AdCallback() {
            @Override
            public void onResponse(boolean isSuc, UPADResponse adResponse) {
                // isSuc is not checked: any response with at least one material is reported as
                // exposed, and only its first material is shown and kept for clicks. An empty
                // response leaves the banner as it was.
                if (adResponse != null && adResponse.materials != null && !adResponse.materials.isEmpty()) {
                    AdManager.getInstance(getContext()).exposure(adResponse);
                    mAdMaterial = adResponse.materials.get(0);
                    mTextAdTv.setText(mAdMaterial.content);
                    mTextAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setData(int index, List<UPMarketData> dataList) {
        // Null or empty data shows the empty view; the adapter receives the list either way.
        if (dataList == null || dataList.isEmpty()) {
            mListView[index].showEmptyView();
        } else {
            mListView[index].removeEmptyView();
        }
        mAdapter[index].setData(dataList);
    }
}
