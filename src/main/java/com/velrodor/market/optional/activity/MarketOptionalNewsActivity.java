/*
 * Shows a tabbed screen of notice, report and news lists, one SectorListFragment per tab, opening
 * on the tab named by the launch intent's "type" query parameter. onCreate builds the fragments
 * from the tab-title array and typeIds, picks the starting tab, then registers a broadcast
 * receiver and a group-change listener; onDestroy removes both. Regaining a network makes every
 * fragment retry, a login-state change makes each reload, and a group change asks each to reload
 * when resumed.
 */
package com.velrodor.market.optional.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.StatusBarActivity;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.widget.FragmentTabAdapter;
import com.velrodor.market.optional.GroupChangeListener;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.market.ArrayRes;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.groupmanage.SectorListFragment;

import java.util.List;

public class MarketOptionalNewsActivity extends StatusBarActivity implements View.OnClickListener {
    // List type per tab: notice, report, news
    private static final int[] typeIds = new int[]{20, 21, 19};

    private ViewPager viewPager;
    private SectorListFragment[] fragments;
    private int currentTab;
    private BroadcastReceiver receiver;
    /**
     * Cleared only at the end of onCreate, after the fragments array exists, and set again first
     * in onDestroy; both callbacks check it and return early while it is true.
     */
    private boolean isDestroyed = true;

    private GroupChangeListener dataListener = new GroupChangeListener() {
        @Override
        public void onGroupsChanged(List<Rule> items) {
            if (isDestroyed) {
                return;
            }

            for (SectorListFragment fragment : fragments) {
                fragment.requestLoadOnResume();
            }
        }
    };

    /**
     * Maps the "type" query parameter to a tab position through typeIds. For example, type=report
     * gives typeId 21, found at index 1. A null intent, missing data or an unknown type leaves
     * typeId at 0, which matches no entry, so tab 0 is used.
     */
    private int parseTabIndex(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String type = intent.getData().getQueryParameter("type");
            int typeId = 0;
            if ("news".equals(type)) {
                typeId = 19;
            } else if ("notice".equals(type)) {
                typeId = 20;
            } else if ("report".equals(type)) {
                typeId = 21;
            }
            for (int i = 0; i < typeIds.length; i++) {
                if (typeIds[i] == typeId) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void registerNetworkReceiver() {
        // The null check keeps at most one registration; unregistering resets the field so a later
        // call can register again.
        if (null == receiver) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (isDestroyed) {
                        return;
                    }

                    String action = intent.getAction();
                    if (TextUtils.equals(action, "android.net.conn.CONNECTIVITY_CHANGE")) {
                        // Only a change that leaves the network available triggers a retry; losing
                        // connectivity does nothing.
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            for (SectorListFragment fragment : fragments) {
                                fragment.retry();
                            }
                        }
                    } else if (TextUtils.equals(action, "USER_LOGIN_STATE_CHANGE_ACTION")) {
                        for (SectorListFragment fragment : fragments) {
                            fragment.requestLoad();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.optionalNewsBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.marketOptionalNewsActivity);
        TeachAnalytics.trackLabel("1037");
        findViewById(IdRes.optionalNewsBack).setOnClickListener(this);
        UPTabLayout tabLayout = (UPTabLayout) findViewById(IdRes.optionalNewsTabLayout);
        viewPager = (ViewPager) findViewById(IdRes.optionalNewsViewPager);
        String[] tabOptions = getResources().getStringArray(ArrayRes.marketOptionalNewsTabs);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());

        // The fragment count follows the tab-title array while each index reads typeIds[i], so the
        // array can hold at most three titles before this loop throws
        // ArrayIndexOutOfBoundsException.
        fragments = new SectorListFragment[tabOptions.length];
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = SectorListFragment.newInstance(typeIds[i]);
            adapter.addFragment(tabOptions[i], fragments[i]);
        }

        // The adapter is set before the current item, so the chosen page already exists when it is
        // selected.
        currentTab = parseTabIndex(getIntent());
        viewPager.setAdapter(adapter);
        // ViewPager raises a limit below 1 to 1, so one page on each side of the current one is
        // still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(currentTab);
        tabLayout.setupWithViewPager(viewPager);

        // Set only after the fragments exist and before the callbacks are registered, so no
        // callback can reach a null array.
        isDestroyed = false;
        registerNetworkReceiver();
        GroupManager.addGroupChangeListener(this, dataListener);
    }

    @Override
    protected void onDestroy() {
        // Set before unregistering so a broadcast or group callback arriving during teardown
        // returns without touching the fragments.
        isDestroyed = true;
        unregisterNetworkReceiver();
        GroupManager.removeGroupChangeListener(this, dataListener);
        super.onDestroy();
    }
}
