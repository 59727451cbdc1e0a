/*
 * Hosts two child tabs, a SectorTabFragment and a MarketTabFragment, chosen by a RadioGroup. Both
 * are created lazily and cached by radio-button id. A date bar with previous, next and picker
 * controls holds selectedDate, and that date is pushed to whichever children exist. The filter
 * popup's choices and list-title broadcasts are forwarded to the children in the same way. Before
 * a date is chosen, the currently selected inner FuPanFragment must pass a permission check. The
 * chosen tab is saved in onDestroy and restored in newInstance when no tab is requested.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.resources.PrefCache;
import com.velrodor.clue.R;
import com.velrodor.stocklist.FuPanFragment;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.request.RequestApi;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.market.qinniu.activity.MarketShortWatchActivity;
import com.velrodor.market.qinniu.view.FilterPopupWindow;
import com.velrodor.market.qinniu.view.MarketZTMonitorView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.QuoteRequest;

import java.util.Calendar;

public class MonitorTabFragment extends BaseTabFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, FilterPopupWindow.OnFilterChangeListener, UPFragmentTabHost.OnTabChangedListener {
    private RequestManager requester;
    private FilterPopupWindow monitorPresenter;
    private TextView prevDayText;
    private TextView nextDayText;
    private MarketZTMonitorView ztMonitorView;
    private ImageView filterIcon;
    private RadioGroup tabGroup;
    private SparseArray<BaseRefreshFragment> fragments = new SparseArray<>(2);

    private TextView dateText;

    /**
     * Holds a radio-button id. It is also the key in fragments and the suffix of the fragment tag.
     */
    private int checkedTabId = R.id.monitor_tab_base;

    /**
     * 0 means no trading date is known yet. In that case the date picker opens at the current
     * time.
     */
    private int selectedDate = 0;

    /**
     * This is today's date as an int, set in initView. It is the upper bound for the next-day
     * button.
     */
    private int latestDate;

    private String source;

    /**
     * qntj "advanced" selects the advanced tab. "base", or any other non-empty value, keeps the
     * base tab. An empty or null qntj falls back to the choice that onDestroy saved last time.
     */
    public static MonitorTabFragment newInstance(Context context, String qntj, String source) {
        MonitorTabFragment fragment = new MonitorTabFragment();
        if (!TextUtils.isEmpty(qntj)) {
            if ("base".equals(qntj)) {
                // 基础版保持默认选中
            } else if ("advanced".equals(qntj)) {
                fragment.checkedTabId = R.id.monitor_tab_advanced;
            }
        } else {
            if (PrefCache.isCddpGjdp(context)) {
                fragment.checkedTabId = R.id.monitor_tab_advanced;
            }
        }
        fragment.source = source;
        return fragment;
    }

    @Override
    public void onDestroy() {
        // These counts are tracked only when initView created the filter popup.
        if (monitorPresenter != null) {
            if (PrefCache.isHelperZtyzOpen(getContext())) {
                TeachAnalytics.trackCount("qncdgc004");
            }

            if (PrefCache.isHelperDzjdOpen(getContext())) {
                TeachAnalytics.trackCount("qncdgc003");
            }

            if (PrefCache.isHelperGslybOpen(getContext())) {
                TeachAnalytics.trackCount("qncdgc007");
            }

        }
        // Saving this choice lets the next newInstance call with an empty qntj reopen the same
        // tab.
        PrefCache.setCddpGjdp(getContext(), checkedTabId == R.id.monitor_tab_advanced);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        unregisterReceiver();
        unregisterLocalReceiver();
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These receivers are unregistered in onDetach.
        registerReceiver(ConnectivityManager.CONNECTIVITY_ACTION, "USER_INFO_CHANGE_ACTION", "USER_LOGIN_STATE_CHANGE_ACTION");
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE");
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        requester = new RequestManager(context, 15000);
        // Trading dates are handled as ints from CommonUtils.currentDateInt. The first selected
        // date is the one KLineApi.getPrevDate returns for today. If that returns -1, selectedDate
        // stays 0.
        int currentDate = CommonUtils.currentDateInt();

        latestDate = currentDate;
        int prevDate = KLineApi.getPrevDate(currentDate, 0);
        if (prevDate != -1) {

            selectedDate = prevDate;
        }
        setRefreshLayout((UPPullToRefreshBase) view.findViewById(R.id.monitor_refresh_view));
        monitorPresenter = new FilterPopupWindow(getContext(), this);
        ztMonitorView = (MarketZTMonitorView) view.findViewById(R.id.monitor_zt_view);

        View dateLayout = view.findViewById(R.id.monitor_date_bar);
        prevDayText = dateLayout.findViewById(R.id.monitor_date_prev);
        dateText = dateLayout.findViewById(R.id.monitor_date_text);
        nextDayText = dateLayout.findViewById(R.id.monitor_date_next);

        prevDayText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        nextDayText.setOnClickListener(this);

        // The date bar views must be found first, because updateDateText enables and disables the
        // previous and next buttons.
        updateDateText(selectedDate);

        filterIcon = view.findViewById(R.id.monitor_filter_icon);
        filterIcon.setOnClickListener(this);
        tabGroup = (RadioGroup) view.findViewById(R.id.monitor_tab_group);
        // The listener is set before check, so if check changes the checked button,
        // onCheckedChanged creates and attaches the matching child.
        tabGroup.setOnCheckedChangeListener(this);
        tabGroup.check(checkedTabId);

        view.findViewById(R.id.monitor_help).setOnClickListener(this);
    }


    @Override
    public void loadData(int reloadType) {
        Context context = getContext();
        // Type 1 fetches the filter classifications and starts the monitor view. Type 2 also
        // cancels request id 0, refreshes the monitor view, forwards the reload to the visible
        // child and ends the pull-to-refresh. Any other value does nothing.
        if (reloadType == 1) {
            refreshData();

            ztMonitorView.start();
        } else if (reloadType == 2) {
            clearSelection();
            refreshData();
            if (ztMonitorView != null) {
                ztMonitorView.refresh();
            }

            BaseRefreshFragment fragment = getOrCreateFragment(checkedTabId);
            fragment.loadData(reloadType);
            stopRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.monitor_tab_fragment;
    }

    @Override
    public void onStopped() {
        clearSelection();
        ztMonitorView.stop();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.monitor_tab_title);
    }

    @Override
    public void onTabChanged(int tabId, boolean selected) {
        updateRightsState();
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        // The classifications are fetched again only when the network comes back while the
        // fragment is visible. refreshData itself skips the fetch if they are already bound.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (NetworkUtil.isConnected(context) && isInForeground()) {
                refreshData();
            }
        } else if ("USER_INFO_CHANGE_ACTION".equals(action) || "USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
            if (monitorPresenter != null) {
                monitorPresenter.refreshIfShowing(context);
            }

            ((RadioButton) tabGroup.findViewById(R.id.monitor_tab_base)).setChecked(true);
        }
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_LIST_TITLE_UPDATE".equals(action)) {
            // -1 is the default when the extra is missing, so an intent without list_type is
            // ignored.
            int listType = intent.getIntExtra("list_type", -1);
            if (listType != -1) {
                // Only the children that have already been created get the notice. A tab created
                // later starts from its own state instead.
                BaseRefreshFragment sectorFragment = fragments.get(R.id.monitor_tab_base);
                if (sectorFragment != null) {
                    ((SectorTabFragment) sectorFragment).notifySortChanged(listType);
                }
                BaseRefreshFragment marketFragment = fragments.get(R.id.monitor_tab_advanced);
                if (marketFragment != null) {
                    ((MarketTabFragment) marketFragment).notifySortChanged(listType);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.monitor_tab_advanced) {

            TeachAnalytics.trackCount("qncdgc005");
        }
        checkedTabId = checkedId;
        FragmentManager fm = getChildFragmentManager();
        // The tag pairs each child with its tab, so the fragment manager can find out whether the
        // target was added before.
        String tag = "fragment:" + checkedTabId;
        FragmentTransaction ft = fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentByTag(tag);
        BaseRefreshFragment targetFragment = getOrCreateFragment(checkedId);
        int size = fragments.size();
        // Every cached child other than the target is detached, which keeps only one child in the
        // container.
        for (int i = 0; i < size; i++) {
            BaseRefreshFragment fragment = fragments.valueAt(i);
            if (fragment != targetFragment) {
                ft.detach(fragment);
            }
        }
        // If the target is already added under its tag, it is reattached and its state is kept.
        // Otherwise the container's content is replaced with it.
        if (currentFragment != null && currentFragment == targetFragment) {
            ft.attach(targetFragment);
        } else {
            ft.replace(R.id.monitor_fragment_container, targetFragment, tag);
        }
        ft.commit();
        // The bar's visibility is updated for the newly selected tab.
        updateRightsState();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int viewId = v.getId();
        if (viewId == R.id.monitor_filter_icon) {
            toggleFilter(context);

            TeachAnalytics.trackCount("qncdgc006");
        } else if (viewId == R.id.monitor_help) {
            UrlSchemeUtils.startUrl(context, "https://cdn.example/project/gnnhelpcenter20200924/cnt_md/tsgn-cddpzmk.html?search=1");
        } else if (viewId == R.id.monitor_date_text) {
            showDatePicker(context);

            TeachAnalytics.trackCount("qncdgc001");
        } else if (viewId == R.id.monitor_date_prev) {

            // The previous and next buttons compute the adjacent trading date and go through
            // selectDate, so they get the same permission check as the picker.
            selectDate(context, CommonUtils.parseDateToMillis(KLineApi.getPrevDate(selectedDate, 0)));
        } else if (viewId == R.id.monitor_date_next) {

            selectDate(context, CommonUtils.parseDateToMillis(KLineApi.getNextDate(selectedDate, 0)));
        }
    }

    @Override
    public void onFilterChanged(boolean changed, FilterPopupWindow.FilterState filterState) {
        // The icon is always reset here because the popup has closed. The filter is forwarded only
        // when something changed.
        filterIcon.setImageResource(R.drawable.monitor_filter_normal);
        if (changed) {
            BaseRefreshFragment sectorFragment = fragments.get(R.id.monitor_tab_base);
            if (sectorFragment != null) {
                ((SectorTabFragment) sectorFragment).setFilter(filterState);
            }
            BaseRefreshFragment marketFragment = fragments.get(R.id.monitor_tab_advanced);
            if (marketFragment != null) {
                ((MarketTabFragment) marketFragment).setFilter(filterState);
            }
        }
    }

    private void refreshData() {
        // Classifications are requested only while the popup has none, so once bindClassifies has
        // filled it, later calls do nothing.
        if (!monitorPresenter.isTypeListEmpty()) {
            return;
        }
        Context context = getContext();
        QuoteRequest request = new QuoteRequest();
        RequestApi.requestType24(context, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext response) {
                if (!isInForeground()) {
                    return;
                }
                if (response.isSuccess()) {
                    monitorPresenter.bindClassifies(getContext(), response.getTagClassifyInfos());
                }
            }
        });
    }

    private void showDatePicker(Context context) {
        // The picker opens on selectedDate, or on the current time when no date is set. Its
        // maximum date stops later days from being picked.
        UPDatePickerDialog datePickerDialog = new UPDatePickerDialog(context, selectedDate == 0 ? System.currentTimeMillis() : CommonUtils.parseDateToMillis(selectedDate));
        datePickerDialog.setOnDateSelectedListener(new UPDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker view, Calendar selectedDate) {
                selectDate(getContext(), selectedDate.getTimeInMillis());
            }
        });
        datePickerDialog.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void toggleFilter(Context context) {
        filterIcon.setImageResource(R.drawable.monitor_filter_expanded);
        monitorPresenter.show(context, filterIcon);
    }

    private void clearSelection() {
        requester.cancelRequest(0);
    }

    private void setSelectedDate(int dateTime) {
        // Picking the date that is already selected skips the text update and the dispatch to the
        // children.
        if (selectedDate != dateTime) {
            selectedDate = dateTime;
            updateDateText(dateTime);
            dispatchDate(dateTime);
        }
    }

    private void updateDateText(int dateTime) {
        dateText.setText(CommonUtils.formatIntDateDetailed(dateTime));
        int prevDate = KLineApi.getPrevDate(dateTime, 0);
        // The previous button is enabled only for a positive previous trading date. The next
        // button is enabled only when the next trading date is positive and not after latestDate,
        // so it is disabled on today's date.
        prevDayText.setEnabled(prevDate > 0);
        int nextDate = KLineApi.getNextDate(dateTime, 0);
        nextDayText.setEnabled(nextDate <= 0 ? false : nextDate <= latestDate);
    }

    /**
     * The date reaches both children through setMarketType, but only those already created. A
     * child created later gets selectedDate in getOrCreateFragment.
     */
    private void dispatchDate(int dateTime) {
        BaseRefreshFragment fragment = fragments.get(R.id.monitor_tab_base);
        if (fragment != null) {
            ((SectorTabFragment) fragment).setMarketType(dateTime);
        }

        fragment = fragments.get(R.id.monitor_tab_advanced);
        if (fragment != null) {
            ((MarketTabFragment) fragment).setMarketType(dateTime);
        }
    }

    /**
     * On the base tab, only dates more than 720 hours before the server time, which is
     * 2,592,000,000 ms or 30 days, need the inner fragment's tip permissions. On the advanced tab,
     * every date needs them, and no inner fragment means the date is refused. A refused date opens
     * the inner fragment's help page, or a fixed page when there is none. An accepted date is
     * turned into an int date and moved to a trading date by findTradeDate before it is set.
     */
    private void selectDate(Context context, long date) {
        FuPanFragment fragment = null;
        boolean check = true;
        if (tabGroup.getCheckedRadioButtonId() == R.id.monitor_tab_base) {
            SectorTabFragment sectorTabFragment = (SectorTabFragment) fragments.get(R.id.monitor_tab_base);
            fragment = sectorTabFragment == null ? null : sectorTabFragment.getSelectedFragment();
            // 30天以前的日期需要权限
            if (date < TradeSessionManager.currentServerTime(context) - 720 * 60 * 60 * 1000L) {
                if (fragment == null || !AuthIdGroups.hasAnyAuth(context, fragment.getTipsPermissions())) {
                    check = false;
                }
            }
        } else {
            MarketTabFragment marketTabFragment = (MarketTabFragment) fragments.get(R.id.monitor_tab_advanced);
            fragment = marketTabFragment == null ? null : marketTabFragment.getSelectedFragment();
            if (fragment == null || !AuthIdGroups.hasAnyAuth(context, fragment.getTipsPermissions())) {
                check = false;
            }
        }
        if (!check) {
            String url = null;
            if (fragment != null) {
                url = fragment.getHelpUrl(context);
            }
            UrlSchemeUtils.startUrl(context, TextUtils.isEmpty(url) ? "https://cdn.example/acm/202004/dxlshkh5/index.html" : url);
        } else {
            setSelectedDate(KLineApi.findTradeDate(CommonUtils.toDateInt(date), 0));
        }
    }


    /**
     * The host bar is visible only when the selected tab has an inner FuPanFragment that reports
     * canAddStock. The result is applied only when the host is a MarketShortWatchActivity.
     */
    private void updateRightsState() {
        Context context = getContext();
        boolean check = true;
        if (tabGroup.getCheckedRadioButtonId() == R.id.monitor_tab_base) {
            SectorTabFragment sectorTabFragment = (SectorTabFragment) fragments.get(R.id.monitor_tab_base);
            FuPanFragment sectorFragment = sectorTabFragment == null ? null : sectorTabFragment.getSelectedFragment();
            if (sectorFragment == null || !sectorFragment.canAddStock(context)) {
                check = false;
            }
        } else {
            MarketTabFragment marketTabFragment = (MarketTabFragment) fragments.get(R.id.monitor_tab_advanced);
            FuPanFragment marketFragment = marketTabFragment == null ? null : marketTabFragment.getSelectedFragment();
            if (marketFragment == null || !marketFragment.canAddStock(context)) {
                check = false;
            }
        }
        if (context instanceof MarketShortWatchActivity) {
            ((MarketShortWatchActivity) context).setBarVisible(check);
        }
    }

    /**
     * A new child starts with the current selectedDate and filter state. Later changes reach it
     * through dispatchDate and onFilterChanged. An id that matches neither tab returns null and
     * stores null under that id.
     */
    private BaseRefreshFragment getOrCreateFragment(int tabId) {
        BaseRefreshFragment fragment = fragments.get(tabId);
        if (fragment == null) {
            if (tabId == R.id.monitor_tab_base) {
                fragment = SectorTabFragment.newInstance(source, selectedDate, monitorPresenter.getFilterState(), this);
            } else if (tabId == R.id.monitor_tab_advanced) {
                fragment = MarketTabFragment.newInstance(source, selectedDate, monitorPresenter.getFilterState(), this);
            }
            fragments.put(tabId, fragment);
        }
        return fragment;
    }

    /**
     * Opens the filter dialog on the sector tab, or the sort dialog on the market tab, creating
     * the child first if needed. It loads no data itself.
     */
    public void refreshCurrentTab() {
        Fragment fragment = getOrCreateFragment(checkedTabId);
        if (fragment instanceof SectorTabFragment) {
            ((SectorTabFragment) fragment).openFilterDialog();
        } else if (fragment instanceof MarketTabFragment) {
            ((MarketTabFragment) fragment).openSortDialog();
        }
    }
}
