/*
 * Shows the surge stock pools for one trading date: a date bar with previous, picker and next
 * controls, a subscription tips view, and an UPFragmentTabHost whose tabs are rebuilt from each
 * requestSurgePools response. setDate is the single entry point for date changes; it updates
 * currentDate, the calendar and the date controls, and calls requestData only while resumed2 is
 * true. onResume also requests when no fragments exist yet, and pull-to-refresh requests again.
 * Each response that still matches currentDate becomes a share list tab, an all-pool tab and one
 * tab per returned pool, and the tab matching themeCode is then selected. themeCode comes from the
 * launching URI and afterwards follows the selected tab.
 */
package com.velrodor.market.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.common.widget.UPNoPrivilegeShareView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.model.DzPool;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.ShareListFragment;
import com.velrodor.stocklist.StockListFragment4;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 行情中心大涨解码Activity
 *
 */
public class MarketSurgeDecodeActivity extends BaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnRefreshListener,
        UPFragmentTabHost.OnTabChangedListener, DatePickerDialog.OnDateSetListener {
    private UPFragmentTabHost tabHost;

    private SurgeTabAdapter tabAdapter;
    private UPPullToRefreshNestedScrollLayout refreshLayout;
    private UPNestedScrollLayout scrollLayout;
    private UPTipsView tipsView;

    private TextView prevDayView;
    private TextView dateView;
    private TextView nextDayView;

    /**
     * Never changed here; it is the fallback tab when no tab matches themeCode.
     */
    private int selectedTab = 0;
    private boolean loaded = false;
    /**
     * Today's date as an int, read once in initViews; setDate disables the next button for trading
     * dates after it.
     */
    private int latestDate;
    /**
     * Starts at 0, so the first setDate call always takes effect.
     */
    private int currentDate;
    /**
     * Mirrors currentDate; it seeds the picker's initial day and is used by onDateSet to detect an
     * unchanged pick.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Set once the user moves the date with any control; until then requests and new fragments get
     * 0 instead of currentDate.
     */
    private boolean dateChanged = false;
    private String themeCode;

    /**
     * Null until the first successful response; onResume uses null to decide whether to request,
     * and the scroll listener checks it.
     */
    private Fragment[] fragments;

    /**
     * True only between onResume and onPause; setDate requests data only then, so the setDate call
     * made during onCreate sends nothing.
     */
    private boolean resumed2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                themeCode = uri.getQueryParameter("themecode");
            }
        }

        setContentView(ResourceIds.market_surge_decode_activity);

        initViews();
    }

    @Override
    protected void onPause() {
        resumed2 = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed2 = true;
        tipsView.updateState(this);
        if (fragments == null) {
            requestData();
        }
        TeachAnalytics.trackLabel("dzjd");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.market_surge_decode_back) {
            finish();
        } else if (id == IdRes.market_surge_decode_help) {
            //帮助按钮被点击
            UrlSchemeUtils.startUrl(this, "https://cdn.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=14372");
        } else if (id == IdRes.market_surge_decode_date) {
            showDatePicker(this);
        } else if (id == IdRes.market_surge_decode_prev_date) {
            dateChanged = true;
            // Steps to the adjacent trading date; setDate has already disabled the button when
            // there is none in that direction.
            setDate(KLineApi.getPrevTradeDate(currentDate, 0));
        } else if (id == IdRes.market_surge_decode_next_date) {
            dateChanged = true;
            setDate(KLineApi.getNextTradeDate(currentDate, 0));
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        requestData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }

    @Override
    public void onTabChanged(int selectIndex, boolean click) {
        // Keeps the pool code of the newly selected tab so the next response reselects the same
        // pool; any other kind of tab clears it.
        Fragment fragment = fragments[selectIndex];
        if (fragment instanceof StockListFragment4) {
            themeCode = ((StockListFragment4) fragment).getStockCode();
        } else {
            themeCode = null;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only a day that differs from the calendar, which holds currentDate, counts as a change;
        // the picked day is passed through getTradeDate before setDate.
        if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month || calendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dateChanged = true;
            setDate(KLineApi.getTradeDate(CommonUtils.toDateInt(c.getTimeInMillis()), 0));
        }
    }

    private void initViews() {
        findViewById(IdRes.market_surge_decode_back).setOnClickListener(this);
        findViewById(IdRes.market_surge_decode_help).setOnClickListener(this);

        // Taken once, so it stays fixed even if the activity lives past midnight.
        latestDate = CommonUtils.currentDateInt();

        refreshLayout = findViewById(IdRes.market_surge_decode_refresh_layout);
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);

        scrollLayout = refreshLayout.getRefreshableView();
        scrollLayout.setNestedScrollListener(new UPNestedScrollLayout.ScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxScrollY) {
                // When the scroll reaches its bottom and tabs exist, only a selected
                // ShareListFragment is asked to refresh; other tab types ignore the bottom.
                if (scrollY == maxScrollY && fragments != null) {
                    Fragment fragment = fragments[tabHost.getSelectTabIndex()];
                    if (fragment instanceof ShareListFragment) {
                        ((ShareListFragment) fragment).refreshData();
                    }
                }
            }
        });

        tipsView = findViewById(IdRes.market_surge_decode_tips_view);
        // Access is decided by surgeAuthIds, and isReady always returns true.
        tipsView.useSubscription("\u5927\u6da8\u4e2a\u80a1", new UPTipsView.TipsConfig() {
            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.surgeAuthIds);
            }

            @Override
            public void onUnauthorized(Context context) {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.surgeAuthIds, AppRouter.buildTqlqUrl("38")));
            }

            @Override
            public String[] getCodes() {
                return AuthIdGroups.surgeAuthIds;
            }

            @Override
            public boolean isReady() {
                return true;
            }
        });
        // The auth layout is made visible only if access is granted at creation; nothing here
        // hides it again.
        if (tipsView.canAccess(this)) {
            findViewById(IdRes.market_surge_decode_auth_layout).setVisibility(View.VISIBLE);
        }

        prevDayView = findViewById(IdRes.market_surge_decode_prev_date);
        dateView = findViewById(IdRes.market_surge_decode_date);
        nextDayView = findViewById(IdRes.market_surge_decode_next_date);

        prevDayView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        nextDayView.setOnClickListener(this);

        // Runs before the tab host is set up; with resumed2 still false, setDate only updates the
        // date views and sends no request.
        setDate(KLineApi.getTradeDate(latestDate, 0));

        tabHost = findViewById(IdRes.market_surge_decode_tab_host);
        tabHost.setup(getSupportFragmentManager(), IdRes.market_surge_decode_tab_content);
        tabHost.setOnTabChangedListener(this);
        tabHost.setTabAdapter(tabAdapter = new SurgeTabAdapter());
        // Selected before any fragments exist; the real selection is made by the first successful
        // response.
        tabHost.setSelectTabIndex(selectedTab);

        UPNoPrivilegeShareView shareView = findViewById(IdRes.market_surge_decode_share_view);
        getLifecycle().addObserver(shareView);
    }

    private void requestData() {
        QuoteRequest request = new QuoteRequest();
        // Sends 0 until the user changes the date, and the shown date after that. requestDate
        // captures the date so responses can be matched to it: after two quick taps on previous,
        // the first response carries an older date than currentDate and is dropped.
        request.setDate(dateChanged ? currentDate : 0);
        final int requestDate = currentDate;

        KLineApi.requestSurgePools(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Responses arriving after the activity is destroyed, or for a date no longer shown, are ignored.
                if (destroyed || requestDate != currentDate) {
                    return;
                }

                if (dataSet.isSuccess()) {
                    List<Fragment> fragmentList = new ArrayList<>();
                    // The share list is always index 0 and the all-pool tab index 1, followed by
                    // one tab per returned pool.
                    fragmentList.add(ShareListFragment.newInstance(dateChanged ? currentDate : 0));

                    DzPool pool = new DzPool();
                    pool.type = 0;
                    pool.name = "\u5168\u90e8";
                    pool.count = dataSet.getCount();
                    // The all-pool tab uses type 0 and the response's total count.
                    fragmentList.add(StockListFragment4.newInstanceEmbedded(pool, true, dateChanged ? currentDate : 0));

                    List<DzPool> plate = dataSet.getPools();
                    if (plate != null) {
                        for (DzPool dPool : plate) {
                            // Null pools are skipped, so pool tabs after them move down one index.
                            if (dPool != null) {
                                fragmentList.add(StockListFragment4.newInstance(dPool, dateChanged ? currentDate : 0));
                            }
                        }
                    }
                    fragments = fragmentList.toArray(new Fragment[0]);
                    // The adapter reads the fragments field directly, so it is refreshed only
                    // after the new array is assigned.
                    tabAdapter.refresh();
                    int position = selectedTab;
                    boolean find = false;
                    // Example: if themeCode equals the code of fragments[3], position becomes 3;
                    // if no tab matches, position stays selectedTab (0) and themeCode is cleared.
                    if (!TextUtils.isEmpty(themeCode)) {
                        for (int i = 0; i < fragments.length; i++) {
                            Fragment fragment = fragments[i];
                            if (fragment instanceof StockListFragment4 && TextUtils.equals(themeCode, ((StockListFragment4) fragment).getStockCode())) {
                                find = true;
                                position = i;
                                break;
                            }
                        }
                    }
                    if (!find) {
                        themeCode = null;
                    }
                    tabHost.selectTab(position, true);
                } else {
                    // On failure the previous tabs remain and only a toast is shown.
                    ToastUtil.makeText(MarketSurgeDecodeActivity.this, InfoStrings.market_request_failed, Toast.LENGTH_SHORT).show();
                }
                // Ends the pull-to-refresh state after both success and failure, but not for
                // dropped responses.
                refreshLayout.onRefreshComplete();
            }
        });
    }

    private void showDatePicker(Context context) {
        // The picker opens on the shown date and caps selection at the current time.
        DatePickerDialog dialog = new DatePickerDialog(context, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long currentTimestamp = System.currentTimeMillis();
        CommonUtils.setMaxDateCompat(dialog.getDatePicker(), currentTimestamp);
        dialog.show();
    }

    public void setDate(int date) {
        // Setting the same date again is a no-op, so a repeated pick sends no request.
        if (currentDate != date) {
            currentDate = date;
            calendar.setTimeInMillis(CommonUtils.parseDateToMillis(date));
            dateView.setText(CommonUtils.formatIntDateDetailed(date));

            // Previous is enabled when a previous trading date above 0 exists; next is enabled
            // only when the next trading date is above 0 and not after latestDate, so with
            // currentDate at latestDate next is disabled.
            prevDayView.setEnabled(KLineApi.getPrevTradeDate(date, 0) > 0);
            int nextDate = KLineApi.getNextTradeDate(date, 0);
            nextDayView.setEnabled(nextDate > 0 && nextDate <= latestDate);

            if (resumed2) {
                requestData();
            }
        }
    }

    /**
     * An inner class, so it reads the activity's current fragments field; like the history
     * adapter, it casts every fragment to BaseRefreshFragment for its title.
     */
    private class SurgeTabAdapter extends UPFragmentTabHost.TabAdapter {
        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup container) {
            return LayoutInflater.from(container.getContext()).inflate(ResourceIds.market_tab_item_view, container, false);
        }

        @Override
        public void bindTab(View tabView, int position, int selectedIndex) {
            TextView labelTxt = tabView.findViewById(IdRes.market_tab_item_title);
            View lineView = tabView.findViewById(IdRes.market_tab_item_indicator);

            String title = ((BaseRefreshFragment) fragments[position]).getTitle(tabView.getContext());
            labelTxt.setText(TextUtils.isEmpty(title) ? "--" : title);
            if (position == selectedIndex) {
                labelTxt.setSelected(true);
                labelTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lineView.setVisibility(View.VISIBLE);
            } else {
                labelTxt.setSelected(false);
                labelTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                lineView.setVisibility(View.GONE);
            }
        }
    }
}
