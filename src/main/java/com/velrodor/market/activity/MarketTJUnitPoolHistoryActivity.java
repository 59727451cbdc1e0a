/*
 * Shows the same six stock pools in history mode, for the tab and date given in the Intent extras.
 * onCreate reads "index" and "date", reuses the pool layout with its own title and the header
 * actions hidden, and creates each fragment through StockPoolFragment.create with a true flag.
 * onResume and pull-down refresh call loadData, and its reply fills poolItems so bindTab can show
 * a count on each tab. The index field serves both as the starting tab and as the selection kept
 * by onTabChanged. The date set in onCreate does not change later.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.clue.ui.StockPoolFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketTJUnitPoolHistoryActivity extends BaseActivity implements View.OnClickListener, UPFragmentTabHost.OnTabChangedListener,
        UPPullToRefreshBase.OnRefreshListener{
    /**
     * Starts as the "index" extra, is then updated by onTabChanged, and picks the fragment that
     * reloads on pull-down.
     */
    private int index;
    /**
     * Taken from the "date" extra; it is 0 when the extra is absent.
     */
    private int date = 0;
    private TextView titleText;
    private TextView dateText;
    private UPFragmentTabHost tabHost;
    private UPPullToRefreshNestedScrollLayout refreshLayout;
    private HistoryTabAdapter tabAdapter;
    /**
     * True from onResume until onDestroy; the loadData callback does nothing while it is false.
     */
    private boolean resumed = false;
    private List<Stock2.BlockInfo> poolItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the live pool screen, so the title is replaced and the header
        // actions hidden below.
        setContentView(ResourceIds.activityTjUnitPool);

        index = getIntent().getIntExtra("index", 0);
        // A missing extra leaves both fields at 0: first tab, date 0.
        date = getIntent().getIntExtra("date", 0);

        titleText = (TextView) findViewById(IdRes.poolTitleText);
        titleText.setText(getResources().getString(InfoStrings.poolHistoryTitle));
        findViewById(IdRes.poolBackButton).setOnClickListener(this);
        findViewById(IdRes.poolActionButton).setOnClickListener(this);
        findViewById(IdRes.poolHeaderActions).setVisibility(View.GONE);

        refreshLayout = (UPPullToRefreshNestedScrollLayout) findViewById(IdRes.poolRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        dateText = (TextView) findViewById(IdRes.poolDateText);
        // The date text gets this listener, but onClick acts only on the back button.
        dateText.setOnClickListener(this);

        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Each resume refetches the tab counts with the date passed in.
        loadData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase base) {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase base) {
        // Reloads the counts and the list of the tab tracked in index.
        loadData();
        if (tabAdapter != null) {
            Fragment[] fragments = tabAdapter.getFragments();
            if (fragments != null) {
                ((StockPoolFragment) fragments[index]).loadData(2);
            }
        }
    }

    @Override
    public void onTabChanged(int index, boolean b) {
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == IdRes.poolBackButton) {
            finish();
        }
    }

    private void initTabs() {
        tabHost = (UPFragmentTabHost) findViewById(IdRes.poolTabHost);
        tabHost.setup(getSupportFragmentManager(), IdRes.poolFragmentContainer);
        tabHost.setOnTabChangedListener(this);
        tabAdapter = new HistoryTabAdapter();
        tabHost.setTabAdapter(tabAdapter);
        // Same block order as the live screen and as loadData, so the index passed in points to
        // the same pool.
        tabAdapter.setFragments(new Fragment[]{StockPoolFragment.create(1131, date, true),
                StockPoolFragment.create(1126, date, true),
                StockPoolFragment.create(1127, date, true),
                StockPoolFragment.create(1128, date, true),
                StockPoolFragment.create(1129, date, true),
                StockPoolFragment.create(1130, date, true)});
        tabHost.setSelectTabIndex(index);
        // View.post delays the scroll to a later UI-thread pass, after the new tabs have been laid
        // out.
        tabHost.post(new Runnable() {
            @Override
            public void run() {
                tabHost.scrollToTab(index, false);
            }
        });
    }


    private class HistoryTabAdapter extends UPFragmentTabHost.TabAdapter {
        private Fragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.poolTabItem, parent, false);
        }

        @Override
        public void bindTab(View tabView, int position, int selectedPosition) {
            TextView tabName = (TextView) tabView.findViewById(IdRes.tabNameText);
            TextView tabCount = (TextView) tabView.findViewById(IdRes.tabCountText);
            View tabIndicator = tabView.findViewById(IdRes.tabIndicator);
            // Relies on setFragments having run; setFragments stores the array and then calls
            // refresh.
            StockPoolFragment fragment = (StockPoolFragment) fragments[position];
            String title = fragment.getTitle(tabView.getContext());
            tabName.setText(TextUtils.isEmpty(title) ? "--" : title);
            Stock2.BlockInfo PoolItem = findPoolItem(fragment);
            // The badge is shown only for a matching item whose count is positive; otherwise it is
            // hidden.
            if (PoolItem != null && PoolItem.count > 0) {
                tabCount.setText(String.valueOf(PoolItem.count));
                tabCount.setVisibility(View.VISIBLE);
            } else {
                tabCount.setVisibility(View.GONE);
            }
            if (position == selectedPosition) {
                tabName.setSelected(true);
                tabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabIndicator.setVisibility(View.VISIBLE);
            } else {
                tabName.setSelected(false);
                tabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabIndicator.setVisibility(View.GONE);
            }
        }

        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }
    }

    /**
     * Returns the first entry whose blockId matches the fragment's block id, or null if none
     * matches or no reply has arrived yet.
     */
    private Stock2.BlockInfo findPoolItem(StockPoolFragment fragment) {
        Stock2.BlockInfo result = null;
        if (poolItems != null) {
            for(Stock2.BlockInfo item : poolItems) {
                if (item != null && item.blockId == fragment.getBlockId()) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Asks for block info on the six tab ids for the fixed date, so that each tab can show its
     * count.
     */
    private void loadData() {
        QuoteRequest request = new QuoteRequest();
        request.setDate(date);
        request.add(2, 1131, 0);
        request.add(2, 1126, 0);
        request.add(2, 1127, 0);
        request.add(2, 1128, 0);
        request.add(2, 1129, 0);
        request.add(2, 1130, 0);
        KLineApi.requestData(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                // Replies that arrive once onDestroy has run are dropped.
                if (!resumed) {
                    return;
                }
                // A failed reply keeps the previous counts on screen.
                if (result.isSuccess()) {
                    poolItems.clear();
                    List<Stock2.BlockInfo> l = result.getBlockInfoList();
                    if (l != null) {
                        poolItems.addAll(l);
                    }
                    tabAdapter.notifyChanged();
                }
                // Runs on success and on failure, so a pull-down spinner never stays stuck on a
                // resumed screen.
                refreshLayout.onRefreshComplete();
            }
        });
    }
}
