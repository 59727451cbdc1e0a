/*
 * Shows alarm history as five AlarmListFragment tabs in a UPFragmentTabHost, either for all stocks
 * or for one stock. The launching Intent's data URI is parsed first. It picks the starting tab
 * and, for the stockhistory path, builds the StockQuote that the title and every fragment receive.
 * Connectivity and login broadcasts are passed on to the fragments, and local alarm-message
 * broadcasts show or hide the new-message badge. The wx binding state is checked on resume and
 * after a login change. Clicks on the header, banner and badge open other screens or refresh the
 * lists.
 */
package com.velrodor.market.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui.AlarmListFragment;
import com.velrodor.marketdb.MarketDb;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

public class MarketAlarmHistoryActivity extends BaseActivity implements View.OnClickListener {
    private UPFragmentTabHost tabHost;
    private TabAdapter tabAdapter;
    private View wxLinkView;
    private View alarmBadgeView;

    /**
     * Stays null unless the URI carries a complete stock (numeric setCode, code and name). A null
     * value is passed to every fragment as is.
     */
    private StockQuote stockInfo;
    /**
     * Holds an alarm type, not a tab position; findTabIndex converts it once the fragments exist.
     */
    private int tabIndex = 0;

    /**
     * Last known connectivity, compared against each connectivity broadcast so that only real
     * transitions are acted on.
     */
    private boolean networkConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fragments are created below, because they capture stockInfo and the
        // initial tab depends on tabIndex.
        applyIntentParams();
        setContentView(ResourceIds.market_alarm_history_activity);
        findViewById(IdRes.history_back).setOnClickListener(this);
        findViewById(IdRes.alarm_settings).setOnClickListener(this);
        findViewById(IdRes.message_settings).setOnClickListener(this);
        findViewById(IdRes.alarm_manage).setOnClickListener(this);

        TextView titleView = findViewById(IdRes.title);
        // Without a stock, the title keeps whatever text the layout gives it.
        if (null != stockInfo) {
            String stockName = TextUtils.isEmpty(stockInfo.name) ? "-" : stockInfo.name;
            titleView.setText(getString(InfoStrings.market_alarm_history_title, stockName));
        }

        tabHost = findViewById(IdRes.tab_host);
        tabHost.setup(getSupportFragmentManager(), IdRes.tab_content);
        tabHost.setTabAdapter(tabAdapter = new TabAdapter());
        // The array order sets tab positions, so types map to positions 0→0, 2→1, 3→2, 1→3 and
        // 4→4.
        tabAdapter.setFragments(new Fragment[] { AlarmListFragment.newInstance(0, stockInfo),
                AlarmListFragment.newInstance(2, stockInfo),
                AlarmListFragment.newInstance(3, stockInfo),
                AlarmListFragment.newInstance(1, stockInfo),
                AlarmListFragment.newInstance(4, stockInfo)});
        // For example, tab=ggtx sets type 2, and findTabIndex returns position 1.
        tabHost.setSelectTabIndex(findTabIndex(tabIndex));

        findViewById(IdRes.wx_bind_close).setOnClickListener(this);
        wxLinkView = findViewById(IdRes.wx_bind_banner);
        wxLinkView.setOnClickListener(this);

        alarmBadgeView = findViewById(IdRes.new_msg_tip);
        alarmBadgeView.setOnClickListener(this);

        networkConnected = NetworkUtil.isNetworkConnected(this);

        registerActivityReceiver(ConnectivityManager.CONNECTIVITY_ACTION, "USER_LOGIN_STATE_CHANGE_ACTION");
        registerLocalReceiver("ACTION_ALARM_MSG_RECEIVED", "ACTION_ALARM_MSG_CLEARED");
    }

    @Override
    protected void onDestroy() {
        MarketDb.getInstance(this).clearAlarms(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkWxBinding();
    }

    /**
     * Linear search over the tabs by alarm type, falling back to the first tab when no fragment
     * has that type. It relies on every fragment being an AlarmListFragment and on setFragments
     * having already run.
     */
    private int findTabIndex(int type) {
        Fragment[] fragments = tabAdapter.getFragments();
        for (int i = 0; i < fragments.length; i++) {
            AlarmListFragment fragment = (AlarmListFragment) fragments[i];
            if (fragment.getType() == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Early returns leave the defaults in place: type 0 and no stock.
     */
    private void applyIntentParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // The tab parameter is read for any path, not only stockhistory; an unknown or missing
        // value keeps type 0. Type 4 has no parameter value, so no URI selects it.
        String tabParam = uri.getQueryParameter("tab");
        if ("all".equals(tabParam)) {
            tabIndex = 0;
        } else if ("ggtx".equals(tabParam)) {
            tabIndex = 2;
        } else if ("znxh".equals(tabParam)) {
            tabIndex = 3;
        } else if ("gjyd".equals(tabParam)) {
            tabIndex = 1;
        }
        String path = uri.getPath();
        if (!"/stockhistory".equals(path)) {
            return;
        }
        String setCode = uri.getQueryParameter("setCode");
        String code = uri.getQueryParameter("code");
        String name = uri.getQueryParameter("name");
        // A stock is built only when all three parameters are present. For example,
        // setCode=1&code=600000&name=X builds one, but a missing name leaves stockInfo null.
        if (!TextUtils.isEmpty(setCode) && TextUtils.isDigitsOnly(setCode)) {
            if (TextUtils.isEmpty(code)) {
                return;
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }
            stockInfo = new StockQuote();
            stockInfo.setCode = Integer.parseInt(setCode);
            stockInfo.code = code;
            stockInfo.name = name;
        }
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean newState = NetworkUtil.isNetworkConnected(context);
            // Acts only on a change of state. Fragments are notified only on a
            // disconnected-to-connected change, while the stored state is updated on both kinds of
            // change.
            if (networkConnected != newState) {
                if (newState) {
                    notifyFragmentsNetworkRestored();
                }
                networkConnected = newState;
            }
        } else if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
            notifyFragmentsLoginChanged();
            // When the activity is not resumed, the next onResume performs the check instead.
            if (resumed) {
                checkWxBinding();
            }
        }
    }

    /**
     * Calls onShow on every tab so each one reloads for the new user. The cast assumes every
     * fragment extends BaseRefreshFragment.
     */
    private void notifyFragmentsLoginChanged() {
        Fragment[] fragments = tabAdapter.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                BaseRefreshFragment baseFragment = (BaseRefreshFragment) fragment;
                baseFragment.onShow();
            }
        }
    }

    /**
     * Walks every tab and calls onHide on each one, using the same cast assumption as
     * notifyFragmentsLoginChanged.
     */
    private void notifyFragmentsNetworkRestored() {
        Fragment[] fragments = tabAdapter.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                BaseRefreshFragment baseFragment = (BaseRefreshFragment) fragment;
                baseFragment.onHide();
            }
        }
    }

    private void checkWxBinding() {
        UserInfo2 userProfile = UserManager.getUserProfile(this);
        // With no profile or no user name the user counts as unbound and no request is made.
        if (userProfile != null && !TextUtils.isEmpty(userProfile.userName)) {
            UserManager.queryWxBindState(this, userProfile.userName, "wx_app_id_placeholder", new ResultCallback<Boolean>() {

                @Override
                public void onResult(ApiResult<Boolean> result) {
                    // The user counts as bound only when the request succeeded and the returned
                    // flag is true.
                    boolean binded = result.isSuccessful() && result.getData();
                    onWxBindingChecked(binded);
                }
            });
        } else {
            onWxBindingChecked(false);
        }
    }

    private void onWxBindingChecked(boolean binded) {
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_ALARM_MSG_RECEIVED".equals(action)) {
            alarmBadgeView.setVisibility(View.VISIBLE);
        } else if ("ACTION_ALARM_MSG_CLEARED".equals(action)) {
            alarmBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdRes.history_back) {
            finish();
        } else if (viewId == IdRes.alarm_settings) {
            // The settings and manage buttons both open MarketAlarmMainActivity with no extras.
            Intent intent = new Intent(this, MarketAlarmMainActivity.class);
            startActivity(intent);
        } else if (viewId == IdRes.message_settings) {
            AppRouter.openMessageSettings(this);
        } else if (viewId == IdRes.alarm_manage) {
            Intent intent = new Intent(this, MarketAlarmMainActivity.class);
            startActivity(intent);
        } else if (viewId == IdRes.wx_bind_close) {
            // Hides the banner only for this activity instance; nothing is stored, so a new
            // instance shows it again.
            wxLinkView.setVisibility(View.GONE);
        } else if (viewId == IdRes.wx_bind_banner) {
            UserInfo2 userInfo = UserManager.getUser(this);
            if (userInfo != null) {
                // The first element is sent as the token and the second as the sign. Arrays with
                // fewer than two elements are ignored, and nothing opens.
                String[] wxInfo = userInfo.getUidTokenAndSign();
                if (wxInfo != null && wxInfo.length > 1) {
                    UrlSchemeUtils.startUri(this, Uri.parse(DefaultValues.WX_BIND_URL + "?token=" + wxInfo[0] + "&sign=" + wxInfo[1] + "&wxappid=wx_app_id_placeholder"));
                }
            } else {
                // With no signed-in user, the banner leads to login instead of the bind page.
                AppRouter.openLogin(this);
            }
        } else if (viewId == IdRes.new_msg_tip) {
            // Asks every tab to refresh, leaving each fragment to decide whether it is visible.
            Fragment[] fragments = tabAdapter.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    AlarmListFragment alarmListFragment = (AlarmListFragment) fragment;
                    alarmListFragment.refreshIfVisible();
                }
            }
        }
    }

    /**
     * Holds the fragment array for the tab host and renders each tab header from that fragment's
     * title. The array is null until setFragments runs.
     */
    private static class TabAdapter extends UPFragmentTabHost.TabAdapter {
        private Fragment[] fragments;

        /**
         * Returns null for fragments that are not BaseRefreshFragment, which bindTab then shows as
         * "--".
         */
        private String getFragmentTitle(Context context, Fragment fragment) {
            if (fragment instanceof BaseRefreshFragment) {
                BaseRefreshFragment baseFragment = (BaseRefreshFragment) fragment;
                return baseFragment.getTitle(context);
            }
            return null;
        }

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_alarm_history_tab, parent, false);
        }

        /**
         * Called for each tab with the currently selected position. The selected tab gets a bold,
         * selected title and a visible indicator, and every other tab is reset to normal.
         */
        @Override
        public void bindTab(View view, int index, int selectIndex) {
            TextView titleView = view.findViewById(IdRes.tab_title);
            View indicatorView = view.findViewById(IdRes.tab_indicator);

            String title = getFragmentTitle(view.getContext(), fragments[index]);
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
            if (index == selectIndex) {
                titleView.setSelected(true);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                titleView.setSelected(false);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                indicatorView.setVisibility(View.GONE);
            }
        }

        /**
         * Calls refresh so that the host rebuilds its tabs from the new array right away.
         */
        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }
    }
}
