/*
 * Shows the block market page: a pager of three money-flow top-three cards above four expandable
 * ranking lists. One MarketMonitor polls both kinds of content, keyed by an int tag: the list
 * index 0 to 3 for lists and a TAG_FLOW value for pager pages, so the two never share a key.
 * startRefreshData starts the current page and every expanded list. Expanding or collapsing a list
 * starts or stops only that list, and switching pages stops the old page before starting the new
 * one. Responses fill the list adapters or the matching pager page.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.viewpager.UPCirclePageIndicator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketBlockListAdapter;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.view.MarketBlockFlowTop3View;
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
 * 行情版块的板块Fragment
 *
 */
public class MarketHqBlockFragment extends MarketBaseFragment implements View.OnClickListener, MarketBaseRecyclerAdapter.OnItemClickListener,
        MarketExpandableTitleView.OnExpandListener {
    /**
     * Monitor keys and click tags for the three money-flow pages; they start at 100 so they cannot
     * clash with the list indices 0 to 3 that startRefreshWithTag also uses as monitor keys.
     */
    private static final int TAG_FLOW_INDUSTRY = 100;
    private static final int TAG_FLOW_CONCEPT = 101;
    private static final int TAG_FLOW_REGION = 102;
    /**
     * Indexed by pager position, so position 2 gives TAG_FLOW_REGION (102).
     */
    private final int[] TAG_FLOW = {TAG_FLOW_INDUSTRY, TAG_FLOW_CONCEPT, TAG_FLOW_REGION};

    private MarketMonitor mMonitor;
    private String[] mTitles;
    private ViewPager mFlowViewPager;
    private UPCirclePageIndicator mFlowIndicator;
    /**
     * The arrays below are parallel: index i names the same section in the title, header row,
     * list, adapter and mBlockType, and i is also the tag handed back to onExpand and onClick.
     */
    private MarketExpandableTitleView[] mTitleView;
    private View[] mListTitleView;
    private MarketVFullyListView[] mListView;
    private MarketBlockListAdapter[] mAdapter;
    private int[] mBlockType;
    /**
     * Pager position whose monitor is running; starts at 0 and is overwritten only after the old
     * page's monitor is stopped.
     */
    private int mFlowCurrentPage;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_block_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hq_block_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitles = getResources().getStringArray(R.array.up_market_block_titles);
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new MarketMonitor(getContext());

        mFlowViewPager = (ViewPager) rootView.findViewById(R.id.up_market_flow_viewpager);
        mFlowIndicator = (UPCirclePageIndicator) rootView.findViewById(R.id.up_market_flow_indicator);
        initFlowTop3View();

        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_all_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_concept_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_industry_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_region_rise_title)
        };
        mListTitleView = new View[] {
                rootView.findViewById(R.id.up_market_all_rise_list_title),
                rootView.findViewById(R.id.up_market_concept_rise_list_title),
                rootView.findViewById(R.id.up_market_industry_rise_list_title),
                rootView.findViewById(R.id.up_market_region_rise_list_title)
        };
        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_all_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_concept_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_industry_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_region_rise_list),
        };
        // Query type per section, also passed to startBlockActivity when that section's title is
        // clicked.
        mBlockType = new int[]{4, 2, 1, 3};
        mAdapter = new MarketBlockListAdapter[mListView.length];
        // The title array sets how many sections are wired, so it must not hold more than the four
        // entries of the view arrays.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // Passing i as the tag is what lets onExpand and onClick map a callback back to its
            // section.
            mTitleView[i].setExpandContentView(mListView[i], i, this);
            mAdapter[i] = new MarketBlockListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }

        setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(R.id.up_market_pull_refresh_view));
    }

    private void initFlowTop3View() {
        String[] titles = getResources().getStringArray(R.array.up_market_block_flow_top3_title);

        ArrayList<View> viewList = new ArrayList<>();
        // Exactly three pages are built, so the top-three title array needs at least three
        // entries.
        for (int i = 0; i < 3; ++i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_block_flow_top3_item, null);
            ((TextView) view.findViewById(R.id.up_market_flow_top3_title)).setText(titles[i]);
            View viewMore = view.findViewById(R.id.up_market_flow_top3_more);
            // The more button carries the flow tag for onClick, while the page view carries its
            // position so the response callback can find it with findViewWithTag.
            viewMore.setTag(TAG_FLOW[i]);
            viewMore.setOnClickListener(this);
            view.setTag(i);
            viewList.add(view);
        }
        MarketViewPagerAdapter viewPagerAdapter = new MarketViewPagerAdapter(viewList);
        mFlowViewPager.setAdapter(viewPagerAdapter);
        // Opens on the stored page so the pager shows the page that startRefreshData polls.
        mFlowViewPager.setCurrentItem(mFlowCurrentPage);
        mFlowViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old key must be stopped before mFlowCurrentPage is overwritten; in the other
                // order the previous page's monitor would keep running with nothing left to stop
                // it.
                stopRefreshWithTag(TAG_FLOW[mFlowCurrentPage]);
                startRefreshFlowTop3(position);
                mFlowCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mFlowIndicator.setViewPager(mFlowViewPager);
    }

    @Override
    public void startRefreshData(int refreshType) {
        // The current page is polled on every refresh, but its callback never hides the
        // pull-to-refresh view; only list responses do.
        startRefreshFlowTop3(mFlowCurrentPage);

        boolean hasExpand = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                hasExpand = true;
                startRefreshWithTag(i);
            }
        }
        // With no list expanded no list response will arrive to end the pull gesture, so it is
        // hidden here.
        if (!hasExpand) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        // Only the current page key needs stopping, since each page change already stops the page
        // left behind.
        stopRefreshWithTag(TAG_FLOW[mFlowCurrentPage]);
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_flow_top3_more) {
            // The tag was set in initFlowTop3View; a tag other than the three flow values skips
            // routing but still records the stat event.
            int tag = (Integer) v.getTag();
            if (tag == TAG_FLOW_INDUSTRY) {
                RouteUtils.gotoMoneyFlow(getContext(), "industry");
            } else if (tag == TAG_FLOW_CONCEPT) {
                RouteUtils.gotoMoneyFlow(getContext(), "concept");
            } else if (tag == TAG_FLOW_REGION) {
                RouteUtils.gotoMoneyFlow(getContext(), "region");
            }
            StatsManager.uiEnter("1117");
        }
    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> stockList, int index) {
        MarketNavigator.startStockActivity(getContext(), stockList, index);
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        // tag is the section index from setExpandContentView; expanding starts that list's poll
        // and shows its column header, collapsing stops the poll and hides the header.
        if (tag != null) {
            int index = (int) tag;
            if (isExpand) {
                startRefreshWithTag(index);
                mListTitleView[index].setVisibility(View.VISIBLE);
            } else {
                stopRefreshWithTag(index);
                mListTitleView[index].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(Object tag, int viewType) {
        if (tag != null) {
            int index = (int) tag;
            // Opens the block list for the section's type, for example index 0 gives type 4.
            MarketNavigator.startBlockActivity(getContext(), mBlockType[index]);
        }
    }

    private void startRefreshWithTag(final int tag) {
        // Builds a query for the section's type, sorted by column 1 in order 2, asking for six
        // rows of simple data; keying the monitor by the section index lets
        // stopRefreshWithTag(tag) end exactly this poll.
        StockQuery query = new StockQuery(0, null);
        query.setType(mBlockType[tag]);
        query.setSortColumn(1);
        query.setSortOrder(2);
        query.setWantNum(6);
        query.setSimpleData(true);
        mMonitor.startMonitorStockByType(tag, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    setData(tag, result.getDataList());
                }
                // Runs for failed responses too, so a failed poll still ends the pull gesture
                // while the list keeps its previous rows.
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.stopMonitor(tag);
    }

    private void startRefreshFlowTop3(final int position) {
        // Maps the page to a query type, for example position 1 gives tag 101 and type 2; three
        // rows are asked for.
        final int tag = TAG_FLOW[position];
        StockQuery query = new StockQuery();
        query.setWantNum(3);
        if (tag == TAG_FLOW_INDUSTRY) {
            query.setType(1);
        } else if (tag == TAG_FLOW_CONCEPT) {
            query.setType(2);
        } else if (tag == TAG_FLOW_REGION) {
            query.setType(3);
        }
        mMonitor.startMonitorMoneyRankTopData(tag, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful() && mFlowViewPager != null) {
                    // Finds the page by the position tag set in initFlowTop3View; if the pager
                    // holds no view with that tag the result is dropped.
                    View flowView = mFlowViewPager.findViewWithTag(position);
                    if (flowView != null) {
                        MarketBlockFlowTop3View flowTop3View = (MarketBlockFlowTop3View) flowView.findViewById(R.id.up_market_flow_top3_view);
                        flowTop3View.setData(result.getMoneyRankTopList());
                    }
                }
            }
        });
    }

    private void setData(int index, List<UPMarketData> dataList) {
        // Null or empty data shows the list's empty view; the adapter is still given the list in
        // both cases.
        if (dataList == null || dataList.isEmpty()) {
            mListView[index].showEmptyView();
        } else {
            mListView[index].removeEmptyView();
        }
        mAdapter[index].setData(dataList);
    }
}
