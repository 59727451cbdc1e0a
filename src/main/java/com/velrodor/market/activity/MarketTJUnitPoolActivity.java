/*
 * Shows six stock pools as tabs for one trading date, with a count badge on each tab and a date
 * picker. onCreate resolves today to a trading date and builds one StockPoolFragment per block id.
 * onResume and pull-down refresh call loadData, which asks for block info on the same six ids; the
 * reply fills poolItems, and the tabs are rebound so bindTab can show each count. The date field
 * is shared state: setDate changes it, pushes it to the fragments and reloads, and the history
 * button passes it, with the selected tab, to MarketTJUnitPoolHistoryActivity.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.base.format.DateUtil;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.clue.ui.StockPoolFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MarketTJUnitPoolActivity extends BaseActivity implements View.OnClickListener, UPFragmentTabHost.OnTabChangedListener,
        UPPullToRefreshBase.OnRefreshListener {
    private UPFragmentTabHost tabHost;
    private UPPullToRefreshNestedScrollLayout refreshLayout;
    private TextView dateText;

    /**
     * Selected tab position, kept current by onTabChanged; it picks the fragment that reloads on
     * pull-down and is sent to the history screen, and its starting 0 selects the first tab.
     */
    private int tabIndex = 0;
    /**
     * Integer trade date in the form made by CommonUtils.toDateInt; it stays 0 until a trade date
     * is found, and showDatePicker treats 0 as "start at now".
     */
    private int date = 0;
    private TabAdapter tabAdapter;
    /**
     * Set in onResume and cleared only in onDestroy; the loadData callback ignores replies while
     * it is false.
     */
    private boolean resumed = false;
    /**
     * Replaced wholesale on each successful reply and read by findPoolItem while tabs are bound.
     */
    private List<Stock2.BlockInfo> poolItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activityTjUnitPool);

        findViewById(IdRes.poolBackButton).setOnClickListener(this);
        findViewById(IdRes.poolActionButton).setOnClickListener(this);
        findViewById(IdRes.poolHistoryButton).setOnClickListener(this);
        refreshLayout = (UPPullToRefreshNestedScrollLayout) findViewById(IdRes.poolRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // Today's date goes through KLineApi.getTradeDate; a result of -1 means no trade date was
        // found, and date then stays 0.
        int tradeDate = KLineApi.getTradeDate(CommonUtils.toDateInt(System.currentTimeMillis()), 0);
        if (tradeDate != -1) {
            date = tradeDate;
        }

        dateText = (TextView) findViewById(IdRes.poolDateText);
        dateText.setOnClickListener(this);
        // Must follow the dateText lookup above, since updateDateText writes into it.
        updateDateText(date);

        // Runs after date is resolved, because each fragment is created with that date.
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
        // Each resume, including the first one after onCreate, fetches the tab counts again.
        loadData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase base) {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase base) {
        // Pull-down reloads both the tab counts and the visible tab's list; loadData's callback
        // ends the refresh animation.
        loadData();
        int index = tabIndex;
        if (tabAdapter != null) {
            Fragment[] fragments = tabAdapter.getFragments();
            if (fragments != null) {
                ((StockPoolFragment) fragments[index]).loadData(2);
            }
        }
    }

    @Override
    public void onTabChanged(int index, boolean b) {
        tabIndex = index;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == IdRes.poolBackButton) {
            finish();
        } else if (id == IdRes.poolActionButton) {
            // clicks on this button are consumed without an action
        } else if (id == IdRes.poolDateText) {
            showDatePicker(context);
        } else if (id == IdRes.poolHistoryButton) {
            startActivity(new Intent(this, MarketTJUnitPoolHistoryActivity.class).putExtra("index", tabIndex).putExtra("date", date));
        }
    }


    /**
     * Linear search that returns the first item whose blockId equals the fragment's block id. It
     * returns null before any reply arrives or when the id is absent, and bindTab then hides the
     * count.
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
    private void initTabs() {
        tabHost = (UPFragmentTabHost) findViewById(IdRes.poolTabHost);
        tabHost.setup(getSupportFragmentManager(), IdRes.poolFragmentContainer);
        tabHost.setOnTabChangedListener(this);
        tabAdapter = new TabAdapter();
        tabHost.setTabAdapter(tabAdapter);
        // Array order fixes tab order, so position 0 is block 1131; loadData requests the same six
        // ids.
        tabAdapter.setFragments(new Fragment[]{StockPoolFragment.newInstance(1131, date),
                StockPoolFragment.newInstance(1126, date),
                StockPoolFragment.newInstance(1127, date),
                StockPoolFragment.newInstance(1128, date),
                StockPoolFragment.newInstance(1129, date),
                StockPoolFragment.newInstance(1130, date)});
        tabHost.setSelectTabIndex(tabIndex);
    }
    private class TabAdapter extends UPFragmentTabHost.TabAdapter {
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
            // Needs setFragments to have run first; setFragments calls refresh only after storing
            // the array.
            StockPoolFragment fragment = (StockPoolFragment) fragments[position];
            String title = fragment.getTitle(tabView.getContext());
            tabName.setText(TextUtils.isEmpty(title) ? "--" : title);
            Stock2.BlockInfo PoolItem = findPoolItem(fragment);
            // A missing item or a count of 0 or less hides the badge; a count of 7 shows "7".
            if (PoolItem != null && PoolItem.count > 0) {
                tabCount.setText(String.valueOf(PoolItem.count));
                tabCount.setVisibility(View.VISIBLE);
            } else {
                tabCount.setVisibility(View.GONE);
            }
            // Only the selected tab gets bold text, the selected state and a visible indicator.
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
                if (!resumed) {
                    return;
                }
                // On failure, the old poolItems and tab views stay as they are, but the refresh
                // spinner is still stopped below.
                if (result.isSuccess()) {
                    poolItems.clear();
                    List<Stock2.BlockInfo> l = result.getBlockInfoList();
                    if (l != null) {
                        poolItems.addAll(l);
                    }
                    // Rebinds the tabs so bindTab reads the new counts.
                    tabAdapter.notifyChanged();
                }
                refreshLayout.onRefreshComplete();
            }
        });
    }


    private void updateDateText(int date) {
        // A zero result from the parse shows "--"; otherwise the text is the formatted date, two
        // spaces, then the weekday.
        long time = CommonUtils.parseDateToMillis(date);
        if (time != 0) {
            Date timeDate = new Date(time);
            dateText.setText(DateUtil.dateFormat.format(timeDate) + "  " + CommonUtils.weekdayFormat.format(timeDate));
        } else {
            dateText.setText("--");
        }
    }

    private void showDatePicker(Context context) {
        // The dialog opens at the current time while no trade date is known, and at the selected
        // date otherwise.
        long time = (date == 0 ? System.currentTimeMillis(): CommonUtils.parseDateToMillis(date));
        UPDatePickerDialog picker = new UPDatePickerDialog(context, time);
        picker.setOnDateSelectedListener(new UPDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker datePicker, Calendar date) {
                long time = date.getTimeInMillis();
                // The picked day goes through the same trade-date lookup that onCreate uses.
                int selectedDate = KLineApi.getTradeDate(CommonUtils.toDateInt(time), 0);
                setDate(selectedDate);
            }
        });
        // Days after now cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    private void setDate(int d) {
        // Picking the same date again does nothing, so no extra request is sent.
        if (date != d) {
            date = d;
            if (tabAdapter != null) {
                Fragment[] fragments = tabAdapter.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        ((StockPoolFragment) fragment).setSortType(date);
                    }
                }
            }
            updateDateText(d);
            // When paused, the load waits for onResume, which calls loadData anyway.
            if (resumed) {
                loadData();
            }
        }
    }
}
