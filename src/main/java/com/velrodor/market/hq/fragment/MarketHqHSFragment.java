/*
 * Builds a market screen of three parts: a paged strip of index tiles, two collapsible hot-block
 * panels of three rows each, and an embedded child list fragment. onCreate reads the index entries
 * from resources, and initView builds the views and sends the first ad requests. startRefreshData
 * and stopRefreshData start and stop live pushes on one shared MarketMonitor, keyed 0 for the
 * indices and 1 or 2 for each panel. Pushed results are written into the tiles and kept in the
 * data lists that the click listeners pass to the stock screen. Two ad requests fill text on the
 * panel titles, and they are sent again on each pull-down refresh.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.viewpager.UPCirclePageIndicator;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.list.MarketListFragment;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 沪深行情Fragment。
 */
public class MarketHqHSFragment extends MarketBaseFragment implements View.OnClickListener, MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.ExpandCallback {

    /**
     * TAG_INDEX matches the literal 0 used as the index monitor key, while 1 and 2 serve both as
     * title-view tags and as the panels' monitor keys.
     */
    private static final int TAG_INDEX = 0;
    private static final int TAG_HOT_INDUSTRY = 1;
    private static final int TAG_HOT_CONCEPT = 2;

    private UPCirclePageIndicator mIndexIndicator;
    private ViewPager mIndexViewPager;

    private MarketExpandableTitleView mHotIndustryTitle;
    private MarketExpandableTitleView mHotConceptTitle;
    private MarketHThreeChildView mHotIndustryContent;
    private MarketHThreeChildView mHotConceptContent;

    /**
     * Built once in onCreate; later pushes replace its entries in place, so initIndexView,
     * setIndexData and the index click listener all rely on its order and size staying fixed.
     */
    private ArrayList<UPMarketData> mIndexDataList;
    /**
     * Set from the latest push in setBlockData and read by the matching panel click listener; null
     * until the first successful push for that panel.
     */
    private ArrayList<UPMarketData> mHotIndustryDataList;
    private ArrayList<UPMarketData> mHotConceptDataList;

    /**
     * Every live subscription goes through this one monitor, which is created in initView, so
     * startRefreshData and stopRefreshData must not run before initView.
     */
    private MarketMonitor mMonitor;

    /**
     * Holds the first material of the latest ad response so onClick can open its url and report
     * the click; it is replaced only when a response has materials.
     */
    private UPADMaterial mIndustryMaterial;
    private UPADMaterial mConceptMaterial;

    private MarketListFragment mListFragment;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_hs_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hq_hs_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the index entries from three parallel resource arrays of set codes, codes and
        // names, plus the extra argument 5. This runs before initView, which pages these entries.
        mIndexDataList = MarketDataUtils.makeDataList(getResources().getIntArray(R.array.up_market_hs_index_setCodes),
                getResources().getStringArray(R.array.up_market_hs_index_codes), getResources().getStringArray(R.array.up_market_hs_index_names), 5);
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new MarketMonitor(getContext());
        mIndexViewPager = (ViewPager) rootView.findViewById(R.id.up_market_index_viewpager);
        mIndexIndicator = (UPCirclePageIndicator) rootView.findViewById(R.id.up_market_index_indicator);
        mHotIndustryTitle = (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_hot_industry_title);
        mHotConceptTitle = (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_hot_concept_title);
        mHotIndustryContent = (MarketHThreeChildView) rootView.findViewById(R.id.up_market_hot_industry_content);
        mHotConceptContent = (MarketHThreeChildView) rootView.findViewById(R.id.up_market_hot_concept_content);

        // The view fields are looked up above before these helpers run, because each helper, and
        // the ad callbacks fired after requestAd, use those fields directly.
        initIndexView();
        initSceneView(rootView);
        initBlockView();
        initListFragment();

        UPPullToRefreshBase pullToRefreshBase = (UPPullToRefreshBase) rootView.findViewById(R.id.up_market_pull_refresh_view);
        setPullToRefreshListener(pullToRefreshBase);

        requestAd();
    }

    private void initSceneView(View rootView) {
        // When this check is true the scene shortcut row is hidden and gets no listeners;
        // otherwise each of its five entries is routed to onClick.
        if (AppConfig.isUTGOrUTeachApp(getContext())) {
            rootView.findViewById(R.id.up_market_hs_scene_container).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.up_market_hs_l2).setOnClickListener(this);
            rootView.findViewById(R.id.up_market_hs_wxgpc).setOnClickListener(this);
            rootView.findViewById(R.id.up_market_hs_lhdj).setOnClickListener(this);
            rootView.findViewById(R.id.up_market_hs_cjdd).setOnClickListener(this);
            rootView.findViewById(R.id.up_market_hs_zjlx).setOnClickListener(this);
        }
    }

    private void initListFragment() {
        // Below API 16 the nested list area is hidden and no child fragment is made, so
        // mListFragment stays null, which is why the refresh methods check it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mRootView.findViewById(R.id.up_base_ui_nested_scroll_id_content).setVisibility(View.GONE);
            return;
        }

        mListFragment = MarketListFragment.instance(1);
        // The child gets this fragment's current active state before it is attached, so the two
        // start out in step.
        mListFragment.setActiveState(mIsActiveState);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.up_base_ui_nested_scroll_id_content, mListFragment);
        fragmentTransaction.commit();
    }

    private void requestAd() {
        if (AppConfig.isUTGOrUTeachApp(getContext())) {
            return;
        }
        // Each callback is wrapped in a SoftReference, but the final fields below hold it strongly
        // for as long as this fragment lives.
        AdManager.getInstance(getContext()).request(AdManager.hqIndustryText, false, new SoftReference<>(mIndustryADCallBack));
        AdManager.getInstance(getContext()).request(AdManager.hqConceptText, false, new SoftReference<>(mConceptADCallBack));
    }

    private final AdCallback mIndustryADCallBack = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            // A failed or null response leaves the ad text and material unchanged. A successful
            // response with no materials clears the text but keeps the old material.
            if (!success || response == null) {
                return;
            }
            if (response.materials != null && !response.materials.isEmpty()) {
                // Only the first material is shown and reported as an exposure.
                mIndustryMaterial = response.materials.get(0);
                mHotIndustryTitle.setAdText(mIndustryMaterial.content);
                AdManager.getInstance(getContext()).exposure(mIndustryMaterial);
            } else {
                mHotIndustryTitle.setAdText(null);
            }
        }
    };
    /**
     * Same handling as the industry callback, applied to the concept title and mConceptMaterial.
     */
    private final AdCallback mConceptADCallBack = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            if (!success || response == null) {
                return;
            }
            if (response.materials != null && !response.materials.isEmpty()) {
                mConceptMaterial = response.materials.get(0);
                mHotConceptTitle.setAdText(mConceptMaterial.content);
                AdManager.getInstance(getContext()).exposure(mConceptMaterial);
            } else {
                mHotConceptTitle.setAdText(null);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Each scene entry opens a web page or the money-flow route. Four of the five also record
        // a click statistic; the five-star pool entry records none.
        if (view.getId() == R.id.up_market_hs_l2) {
            UrlNavigator.navigate(getContext(), "https://l2stock.example/index.html");
            StatsManager.uiClick("1002001");
        } else if (view.getId() == R.id.up_market_hs_wxgpc) { // 五星股票池
            UrlNavigator.navigate(getContext(), "https://pickstock.example/fivestarpool");
        } else if (view.getId() == R.id.up_market_hs_lhdj) { // 龙虎榜
            UrlNavigator.navigate(getContext(), "https://lhdj.example/lhb/index.html?channel=app");
            StatsManager.uiClick("1002003");
        } else if (view.getId() == R.id.up_market_hs_cjdd) { // 超短股票池
            UrlNavigator.navigate(getContext(), "https://pickstock.example/supershortpool");
            StatsManager.uiClick("1002211");
        } else if (view.getId() == R.id.up_market_hs_zjlx) { // 资金流向
            RouteUtils.gotoMoneyFlow(getContext(), "hushen");
            StatsManager.uiClick("1002007");
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // On top of the base handling, both ads are requested again so the titles can pick up new
        // ad text.
        super.onPullDownToRefresh(refreshView);
        requestAd();
    }

    @Override
    public void startRefreshData(int flag) {
        // Index quotes refresh every time, but a panel is subscribed only while its title is
        // expanded, the same keys onExpand starts and stops.
        startRefreshIndexData();
        if (mHotIndustryTitle.isExpanded()) {
            startRefreshBlockData(TAG_HOT_INDUSTRY);
        }
        if (mHotConceptTitle.isExpanded()) {
            startRefreshBlockData(TAG_HOT_CONCEPT);
        }
        if (mListFragment != null) {
            mListFragment.setActiveState(mIsActiveState);
        }
    }

    @Override
    public void stopRefreshData() {
        // Both panel monitors are stopped whether or not they were started. The child list is made
        // inactive rather than removed.
        stopRefreshIndexData();
        stopRefreshBlockData(TAG_HOT_INDUSTRY);
        stopRefreshBlockData(TAG_HOT_CONCEPT);
        if (mListFragment != null) {
            mListFragment.setActiveState(false);
        }
    }

    private void initIndexView() {
        // Splits the entries into pages of three, rounding up. For 7 entries, pageCount = (7+2)/3
        // = 3, and the last page gets 7 - 2*3 = 1 tile.
        int pageSize = 3;
        int pageCount = (mIndexDataList.size() + pageSize - 1) / pageSize;
        ArrayList<View> viewList = new ArrayList<>();
        for (int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
            MarketHThreeChildView childView = new MarketHThreeChildView(getContext());
            int itemSize = pageSize;
            if (pageIndex == pageCount - 1) {
                itemSize = mIndexDataList.size() - pageIndex * pageSize;
            }
            childView.initViews(itemSize, true);
            for (int index = 0; index < itemSize; ++index) {
                int dataIndex = pageIndex * pageSize + index;
                childView.setText(index, 0, mIndexDataList.get(dataIndex).symbol);
                // dataIndex is the global list position; mIndexClickListener casts view.getTag()
                // to an int position into mIndexDataList.
                childView.setChildClickListener(index, dataIndex, mIndexClickListener);
            }
            viewList.add(childView);
        }
        MarketViewPagerAdapter pagerAdapter = new MarketViewPagerAdapter(viewList);
        mIndexViewPager.setAdapter(pagerAdapter);
        mIndexIndicator.setViewPager(mIndexViewPager);
    }

    private void initBlockView() {
        mHotIndustryTitle.setTitle(getString(R.string.up_market_hot_industry));
        mHotConceptTitle.setTitle(getString(R.string.up_market_hot_concept));
        // Tags 1 and 2 come back through onExpand and onClick(Object, int) to tell the two panels
        // apart.
        mHotIndustryTitle.setExpandContentView(mHotIndustryContent, TAG_HOT_INDUSTRY, this);
        mHotConceptTitle.setExpandContentView(mHotConceptContent, TAG_HOT_CONCEPT, this);

        // Each panel has three slots, matching setWantNum(3) in startRefreshBlockData. Each slot's
        // position is its row index 0 to 2 in the latest pushed list.
        mHotIndustryContent.initViews(3, false, true, false);
        mHotConceptContent.initViews(3, false, true, false);
        for (int itemIndex = 0; itemIndex < 3; ++itemIndex) {
            mHotIndustryContent.setChildClickListener(itemIndex, itemIndex, mHotIndustryClickListener);
        }
        for (int itemIndex = 0; itemIndex < 3; ++itemIndex) {
            mHotConceptContent.setChildClickListener(itemIndex, itemIndex, mHotConceptClickListener);
        }
    }

    @Override
    public void onExpand(Object tag, boolean expand) {
        // The tag must be an Integer, as set in initBlockView, for the cast to succeed. Other keys
        // are ignored, expanding subscribes a panel and collapsing unsubscribes it.
        if (tag != null) {
            int key = (int) tag;
            if (expand) {
                if (key == TAG_HOT_INDUSTRY || key == TAG_HOT_CONCEPT) {
                    startRefreshBlockData(key);
                }
            } else {
                if (key == TAG_HOT_INDUSTRY || key == TAG_HOT_CONCEPT) {
                    stopRefreshBlockData(key);
                }
            }
        }
    }

    @Override
    public void onClick(Object tag, int actionId) {
        if (tag != null) {
            int key = (int) tag;
            if (key == TAG_HOT_INDUSTRY) {
                // An ad tap opens the stored material's url and reports the click only when the
                // url is non-empty. Any other action opens the block list screen with 1 for
                // industry or 2 for concept.
                if (actionId == MarketExpandableTitleView.ACTION_AD) {
                    if (!TextUtils.isEmpty(mIndustryMaterial.url)) {
                        UrlNavigator.navigate(getContext(), mIndustryMaterial.url);
                        AdManager.getInstance(getContext()).click(mIndustryMaterial);
                    }
                } else {
                    // 点击了热点行业
                    MarketNavigator.startBlockActivity(getContext(), 1);
                }
            } else if (key == TAG_HOT_CONCEPT) {
                if (actionId == MarketExpandableTitleView.ACTION_AD) {
                    if (!TextUtils.isEmpty(mConceptMaterial.url)) {
                        UrlNavigator.navigate(getContext(), mConceptMaterial.url);
                        AdManager.getInstance(getContext()).click(mConceptMaterial);
                    }
                } else {
                    // 点击了热点概念
                    MarketNavigator.startBlockActivity(getContext(), 2);
                }
            }
        }
    }

    /**
     * Adapter item clicks open the stock screen at the tapped position in the adapter's list.
     */
    @Override
    public void onItemClick(ArrayList<UPMarketData> dataList, int position) {
        MarketNavigator.startStockActivity(getContext(), dataList, position);
    }

    private void startRefreshIndexData() {
        StockQuery query = new StockQuery();
        // One query holds every index entry, so the monitor sends updates for all of them to a
        // single callback under key 0.
        query.setSimpleData(true);
        for (int i = 0, size = mIndexDataList.size(); i < size; ++i) {
            query.add(mIndexDataList.get(i).status, mIndexDataList.get(i).name);
        }
        mMonitor.startMonitorStockHq(0, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    setIndexData(result.getDataList());
                }
                // The pull indicator is hidden after each index response, failed or not, so the
                // index push is what ends a pull-down refresh on this screen.
                hidePullToRefreshView();
            }
        });
    }

    /**
     * Stops only key 0; the panel subscriptions keep running.
     */
    private void stopRefreshIndexData() {
        mMonitor.stopMonitor(0);
    }

    private void startRefreshBlockData(final int flag) {
        // Type 2 is used for the concept panel and 1 for any other flag, sorted by column 1 in
        // order 2, and limited to three rows to fit the panel's three slots.
        StockQuery query = new StockQuery(0, null);
        if (flag == TAG_HOT_CONCEPT) {
            query.setType(2);
        } else {
            query.setType(1);
        }
        query.setSortColumn(1);
        query.setSortOrder(2);
        query.setWantNum(3);
        query.setSimpleData(true);
        // flag is both the monitor key and the panel selector handed to setBlockData, so each
        // panel's pushes land only in its own view.
        mMonitor.startMonitorStockByType(flag, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // A failed response leaves the panel's last values on screen.
                if (result.isSuccessful()) {
                    setBlockData(flag, result.getDataList());
                }
            }
        });
    }

    /**
     * Uses the same key as the matching start, so stopping one panel leaves the other panel and
     * the index subscription running.
     */
    private void stopRefreshBlockData(int flag) {
        mMonitor.stopMonitor(flag);
    }

    /**
     * Pushed entries are matched to tiles by code, not by position. A matched entry replaces the
     * stored one, so later clicks pass fresh data.
     */
    private void setIndexData(List<UPMarketData> dataList) {
        if (dataList == null) {
            return;
        }
        for (int pageIndex = 0; pageIndex < mIndexViewPager.getChildCount(); ++pageIndex) {
            MarketHThreeChildView childView = (MarketHThreeChildView) mIndexViewPager.getChildAt(pageIndex);
            for (int index = 0; index < childView.getChildCount(); ++index) {
                // Assumes three tiles per page, as in initIndexView: tile 1 of page 2 maps to
                // entry 2*3+1 = 7.
                int dataIndex = pageIndex * 3 + index;
                UPMarketData data = MarketDataUtils.getDataByCode(dataList, mIndexDataList.get(dataIndex).name);
                if (data != null) {
                    mIndexDataList.set(dataIndex, data);
                    childView.setText(index, 0, data.symbol);
                    childView.setText(index, 1, FormatUtil.toString(data.openPrice, data.status2));
                    childView.setText(index, 2, FormatUtil.toString(data.highPrice, data.status2, true));
                    childView.setText(index, 3, StockFormatUtils.getValidChangeRatio(data.lowPrice, data.highPrice));
                    // The colour of the three value columns and the tile background all come from
                    // the same highPrice value.
                    childView.setTextColor(index, 1, data.highPrice);
                    childView.setTextColor(index, 2, data.highPrice);
                    childView.setTextColor(index, 3, data.highPrice);
                    childView.setChildBgColor(index, data.highPrice);
                }
            }
        }
    }

    private void setBlockData(int flag, List<UPMarketData> dataList) {
        if (dataList == null) {
            return;
        }
        MarketHThreeChildView hThreeChildView;
        if (flag == TAG_HOT_CONCEPT) {
            hThreeChildView = mHotConceptContent;
            // The cast expects the monitor to return an ArrayList. The list is kept for this
            // panel's click listener.
            mHotConceptDataList = (ArrayList<UPMarketData>) dataList;
        } else {
            hThreeChildView = mHotIndustryContent;
            mHotIndustryDataList = (ArrayList<UPMarketData>) dataList;
        }
        // Rows are written in push order, so slot i shows entry i of the latest list.
        for (int index = 0; index < dataList.size(); ++index) {
            UPMarketData data = dataList.get(index);
            hThreeChildView.setText(index, 0, PriceColors.getValidText(data.symbol));
            hThreeChildView.setText(index, 1, StockFormatUtils.getValidChangeRatio(data.lowPrice, data.highPrice, data.openPrice));
            hThreeChildView.setText(index, 2, PriceColors.getValidText(data.displayName));
            hThreeChildView.setText(index, 3, StockFormatUtils.getValidChangeRatio(data.floatMarketCap, data.marketCap, data.marketCapRatio));
            hThreeChildView.setTextColor(index, 1, data.highPrice);
        }
    }

    /**
     * Each listener reads the tapped view's int tag as a position into its own list, so that list
     * must be the one the tags were built against.
     */
    private final View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            MarketNavigator.startStockActivity(getContext(), mIndexDataList, position);
        }
    };
    private final View.OnClickListener mHotIndustryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            MarketNavigator.startStockActivity(getContext(), mHotIndustryDataList, position);
        }
    };
    private final View.OnClickListener mHotConceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            MarketNavigator.startStockActivity(getContext(), mHotConceptDataList, position);
        }
    };
}
