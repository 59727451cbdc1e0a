/*
 * Frames the optional-stock list: it hosts a MarketOptionalFragment child, a row of badge icons
 * (alarm, fund flow, monitor, notice) and an index button with an expandable index panel. It
 * observes the optional list, hiding the icon row and index panel while the list is empty and
 * forwarding each change to the child. The alarm badge reads a per-stock map that is filled on a
 * worker thread from MarketDataStore and updated by local alarm broadcasts. The notice badge reads
 * a per-user flag that is set when the newest server news id differs from the stored one.
 */
package com.velrodor.market.optional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.base.format.ThreadUtil;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.base.log.LogUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.alarm.entity.AlarmOption;
import com.velrodor.market.alarm.activity.MarketAlarmUserHistoryActivity;
import com.velrodor.market.dialog.NotificationCheckDialog;
import com.velrodor.market.optional.fragment.MarketOptionalFragment;
import com.velrodor.market.optional.view.MarketOptionalBadgeView;
import com.velrodor.market.optional.view.MarketOptionalIndexButtonView;
import com.velrodor.market.optional.view.MarketOptionalIndexExpandView;
import com.velrodor.market.optional.view.MarketOptionalScrollLayout;
import com.velrodor.market.settings.MarketDataStore;
import com.velrodor.market.view.MarketBaseIndexButtonView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsIdListCallback;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.StockIdResult;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UPMarket自选股框架界面
 *
 */
public class MarketOptionalMainFragment extends MarketBaseFragment implements View.OnClickListener, OptionalCallbacks.OptionalChangeCallback {
    private View mIconLayout;
    private MarketOptionalBadgeView mAlarmView;
    private MarketOptionalBadgeView mNoticeView;
    private MarketOptionalFragment mOptionalFragment;
    private BroadcastReceiver mReceiver;

    /**
     * Set when alarm data changes while the fragment is not added; onResume then applies the
     * deferred badge refresh and clears it.
     */
    private boolean mPendingUpdate = false;

    /**
     * Starts true, so the icon row and index panel stay hidden until an optional-list callback
     * reports at least one stock.
     */
    private boolean mOptionalEmpty = true;

    private MarketOptionalIndexButtonView mIndexView;
    private MarketOptionalIndexExpandView mExpandView;

    /**
     * Maps a stock key (built from set code and code) to whether that stock has an unseen alarm;
     * the alarm badge shows a point when any value is true.
     */
    private Map<String, Boolean> mAlarmNewDataList = new HashMap<>();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_optional_main_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The child is created here, before any view exists, so the optional observer and the
        // login receiver can already reach it.
        mOptionalFragment = new MarketOptionalFragment();
        mOptionalFragment.setCallback(new MarketOptionalFragment.ExpandCallback() {
            @Override
            public void onExpand(boolean isRecommendExpand) {
                // When the child's recommend view expands, an open index panel is collapsed, so
                // the two are not left open together.
                if (isRecommendExpand && mIndexView.isExpand()) {
                    mIndexView.setExpandStatus(false);
                    mExpandView.setVisibility(View.GONE);
                }
            }
        });
        mOptionalFragment.setActiveState(true);
        Context context = getContext();

        // Registers this fragment for optional-list changes; it is removed again in onDestroy.
        OptionalHelper.addOptionalObserver(context, this);
        loadAlarmNewData();
        // These are the two actions that onLocalReceive handles to update the alarm map.
        registerLocalReceiver(context, "ACTION_ALARM_MSG_RECEIVED", "ACTION_ALARM_MSG_CLICKED");

        registerReceiver(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        mIndexView.onStart();
        mExpandView.onStart();

        // Shows the stored notice flag first, then asks the server whether newer news exists.
        updateNoticeState(getContext());
        reqNoticeStatus();
    }

    private void reqNoticeStatus() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        final UPUser user = UserApi.getUser(context);
        if (user == null) {
            return;
        }
        final String uid = user.userId;
        // The stored id defaults to "-1" when nothing was saved, so the first successful response
        // carrying any id marks news as new.
        final String oldId = getNewsId(context, uid);

        NewsFacade.getNewsIdList(context, uid, 20, "", 0, 1, null, "", new NewsIdListCallback() {
            @Override
            public void onGetNewsIdListResponse(StockIdResult result) {
                // The response can arrive after the fragment is detached; in that case nothing is
                // written or shown.
                if (!isAdded()) {
                    return;
                }
                if (result != null && result.isSuccessful()) {
                    List<String> idList = result.getIdList();
                    if (idList == null || idList.isEmpty()) {
                        return;
                    }
                    // Only the first id of the list is compared. Example: stored "-1", list
                    // ["a","b"] gives "a", which differs, so "a" is saved, the flag is set true
                    // and the point is shown; a later list starting with "a" changes nothing.
                    final String newId = idList.get(0);
                    LogUtils.d(context, "OptNewsRed", "UID : " + uid + ", OLD ID : " + oldId + ", NEW ID : " + newId);
                    if (!TextUtils.equals(oldId, newId)) {
                        setNewsId(context, uid, newId);
                        setNewState(context, uid, true);
                        updateNoticeState(context);
                    }
                }
            }
        });
    }

    /**
     * The last seen id and the new flag are both stored per user by suffixing the user id to the
     * key, so each account keeps its own notice state.
     */
    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("market_optional_news", Context.MODE_PRIVATE);
    }

    private String getNewsId(Context context, String uid) {
        return getSp(context).getString("news_id_" + uid, "-1");
    }

    private void setNewsId(Context context, String uid, String id) {
        getSp(context).edit().putString("news_id_" + uid, id).apply();
    }

    private boolean getNewState(Context context, String uid) {
        return getSp(context).getBoolean("news_state_" + uid, false);
    }

    private void setNewState(Context context, String uid, boolean state) {
        getSp(context).edit().putBoolean("news_state_" + uid, state).apply();
    }

    private void updateNoticeState(Context context) {
        // mNoticeView is null until initView runs; a logged-out user always gets no point.
        if (mNoticeView == null) {
            return;
        }
        UPUser user = UserApi.getUser(context);
        if (user == null) {
            mNoticeView.showNone();
        } else {
            if (getNewState(context, user.userId)) {
                mNoticeView.showPoint();
            } else {
                mNoticeView.showNone();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies an alarm update that arrived while the fragment was not added.
        if (mPendingUpdate) {
            updateAlarmStatus();
            mPendingUpdate = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatsManager.uiEnter("1008");
    }

    @Override
    public void onStop() {
        mIndexView.onStop();
        mExpandView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        OptionalHelper.removeOptionalObserver(context, this);
        unregisterLocalReceiver(context);
        unregisterReceiver(context);
    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A received alarm marks its stock true and a clicked one marks it false, overwriting any
        // earlier entry for that key. Example: receiving for stock A and then clicking A leaves
        // {A: false}, so the point goes away unless another stock is still true.
        if ("ACTION_ALARM_MSG_RECEIVED".equals(action) || "ACTION_ALARM_MSG_CLICKED".equals(action)) {
            int setCode = intent.getIntExtra("setCode", -1);
            String code = intent.getStringExtra("code");
            mAlarmNewDataList.put(StockUtils.getStockKey(setCode, code), "ACTION_ALARM_MSG_RECEIVED".equals(action));
            if (isAdded()) {
                updateAlarmStatus();
            } else {
                mPendingUpdate = true;
            }
        }
    }

    @Override
    public void initView(View rootView) {
        final Context context = getContext();
        mIconLayout = rootView.findViewById(R.id.up_market_optional_icon_layout);

        // initIcon must run before checkShowIconLayout, because the latter uses the index and
        // expand views that initIcon looks up.
        initIcon(rootView);

        checkShowIconLayout();

        initOptionalFragment();

        NotificationCheckDialog.stockOptionalCheckAndShow(context);
    }

    private void initIcon(View rootView) {
        mAlarmView = rootView.findViewById(R.id.up_market_optional_alarm);
        MarketOptionalBadgeView fundView = rootView.findViewById(R.id.up_market_optional_fund);
        MarketOptionalBadgeView monitorView = rootView.findViewById(R.id.up_market_optional_monitor);
        mNoticeView = rootView.findViewById(R.id.up_market_optional_news);

        mAlarmView.setData(R.drawable.up_market_optional_icon_alarm, R.string.up_market_optional_icon_alarm_text);
        fundView.setData(R.drawable.up_market_optional_icon_fund, R.string.up_market_optional_icon_fund_text);
        monitorView.setData(R.drawable.up_market_optional_icon_monitor, R.string.up_market_optional_icon_monitor_text);
        mNoticeView.setData(R.drawable.up_market_optional_icon_news, R.string.up_market_optional_icon_news_text);

        mAlarmView.setOnClickListener(this);
        fundView.setOnClickListener(this);
        monitorView.setOnClickListener(this);
        mNoticeView.setOnClickListener(this);

        MarketOptionalScrollLayout scrollLayout = rootView.findViewById(R.id.up_market_optional_scroll_layout);
        mIndexView = rootView.findViewById(R.id.up_market_optional_index_view);
        mExpandView = rootView.findViewById(R.id.up_base_ui_nested_scroll_id_top);

        // Opening or closing the scroll layout mirrors its state onto the index button.
        scrollLayout.setCallback(new MarketOptionalScrollLayout.StateChangeCallback() {

            @Override
            public void onStateChange(boolean isExpand) {
                mIndexView.setExpandStatus(isExpand);
            }
        });
        mIndexView.setIndexData(MarketOptionalIndexExpandView.getGlobalIndex());
        mIndexView.setCallback(new MarketBaseIndexButtonView.IndexButtonCallback() {

            @Override
            public void onIndexExpand(boolean expand) {
                // Opening the index panel collapses the child's recommend view, the counterpart of
                // the callback set in onCreate.
                mExpandView.setVisibility(expand? View.VISIBLE:View.GONE);
                if (expand) {
                    mOptionalFragment.collapseRecommendView();
                }
            }

            @Override
            public void onIndexUpdate(UPMarketData data) {
                mExpandView.setHqData(data);
            }
        });
        // Picking another index in the panel makes it the one shown on the button.
        mExpandView.setCallback(new MarketOptionalIndexExpandView.OnIndexSwitchListener() {
            @Override
            public void onSwitch(UPMarketData hq) {
                mIndexView.setIndexData(hq);
            }
        });
    }

    private void checkShowIconLayout() {
        if (getContext() == null || mIconLayout == null) {
            return;
        }
        // With stocks present, the expand panel is shown only if the index button is currently
        // expanded; an empty list hides both rows and deactivates the button.
        if (!mOptionalEmpty) {
            mIndexView.setActiveState(true);
            mIconLayout.setVisibility(View.VISIBLE);
            mExpandView.setVisibility(mIndexView.isExpand() ? View.VISIBLE : View.GONE);
        } else {
            mIndexView.setActiveState(false);
            mIconLayout.setVisibility(View.GONE);
            mExpandView.setVisibility(View.GONE);
        }
    }

    private void initOptionalFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace removes anything already in the container, and allowing state loss avoids an
        // exception if the commit comes after state is saved.
        ft.replace(R.id.up_market_optional_container, mOptionalFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.up_market_optional_alarm) {
            StatsManager.uiClick("1001214");
            // Alarm history requires a login; a logged-out user is sent to the login screen
            // instead.
            if (UserApi.getUser(context) == null) {
                RouteUtils.gotoUserLoginActivity(context);
            } else {
                UPUser user = UserApi.getUser(context);
                String uid = user != null ? user.userId : "";
                // Opening the history counts as seeing every alarm. Stored alarm data for the user
                // and the in-memory map are both cleared before the badge refresh, so it shows no
                // point.
                MarketDataStore.getInstance(context).clearAllAlarmData(uid);
                mAlarmNewDataList.clear();
                updateAlarmStatus();
                startActivity(new Intent(context, MarketAlarmUserHistoryActivity.class));
            }
        } else if (id == R.id.up_market_optional_fund) {
            StatsManager.uiClick("1001215");
            RouteUtils.gotoMoneyFlow(context, "optional");
        } else if (id == R.id.up_market_optional_monitor) {
            StatsManager.uiClick("1001216");
            // A logged-out user still opens the H5 page, with empty sUid and token parameters;
            // when logged in, the token is the first element of getUidTokenAndSign().
            String uid = "";
            String token = "";
            UPUser user = UserApi.getUser(context);
            if (user != null) {
                uid = user.getUid();
                token = user.getUidTokenAndSign()[0];
            }
            UrlNavigator.navigate(context, Uri.parse(ServerUrls.upgoH5Url).buildUpon().appendQueryParameter("sUid", uid).appendQueryParameter("token", token).toString());
        } else if (id == R.id.up_market_optional_news) {
            StatsManager.uiClick("1001217");
            UPUser user = UserApi.getUser(context);
            if (user != null) {
                // Clearing only the flag removes the point but keeps the stored id, so the point
                // comes back only when a different newest id arrives.
                setNewState(context, user.userId, false);
            }
            updateNoticeState(context);
            RouteUtils.gotoOptionalNews(context, "notice");
        }
    }

    @Override
    public void startRefreshData(int force) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onOptionalDataChange(List<OptionalStock> stocks) {
        // A null list counts as empty, the same as a list with no entries.
        mOptionalEmpty = stocks == null || stocks.isEmpty();
        checkShowIconLayout();

        mOptionalFragment.onOptionalDataChange(stocks);

        // Re-checks news after every list change.
        reqNoticeStatus();
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
                    // On a login change, the cached news of one list type is dropped, the child is
                    // told, and alarm data is reloaded for the new user. The notice badge is
                    // refreshed here only while the fragment is started; otherwise onStart does
                    // the same work later.
                    NewsDatabase.getInstance(context).clearNewsListByType(18);
                    mOptionalFragment.onLoginChanged();
                    loadAlarmNewData();
                    if (isStarted()) {
                        updateNoticeState(context);
                        reqNoticeStatus();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        context.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver(Context context) {
        if (context == null) {
            return;
        }
        // Does nothing if no receiver is registered, so a second call is harmless.
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void loadAlarmNewData() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; getContext() is null once the fragment is detached, and
                // then nothing is loaded.
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                UPUser user = UserApi.getUser(context);
                final Map<String, Boolean> alarmData = new HashMap<>();
                // With no user, alarmData stays empty, and replacing the map with it clears the
                // alarm point.
                if (user != null) {
                    List<AlarmOption> alarmNewList = MarketDataStore.getInstance(context).loadAlarmNewData(user.userId);
                    for (AlarmOption option : alarmNewList) {
                        String key = StockUtils.getStockKey(option.id, option.label);
                        // When the store returns several options for one stock, the first one's
                        // selected value is kept.
                        if (alarmData.containsKey(key)) {
                            continue;
                        }
                        alarmData.put(key, option.selected);
                    }
                }
                // The shared map is replaced on the main thread rather than on the worker thread;
                // if the fragment is not added, the badge refresh is deferred to onResume.
                ThreadUtil.callbackToMain(new Runnable() {
                    @Override
                    public void run() {
                        MarketOptionalMainFragment.this.mAlarmNewDataList.clear();
                        MarketOptionalMainFragment.this.mAlarmNewDataList.putAll(alarmData);
                        if (isAdded()) {
                            updateAlarmStatus();
                        } else {
                            mPendingUpdate = true;
                        }
                    }
                });
            }
        });
    }

    private void updateAlarmStatus() {
        if (!isAdded()) {
            return;
        }
        if (mAlarmView == null) {
            return;
        }
        // The badge shows a point if at least one stock maps to true; an empty map shows none.
        boolean hasAlarmNewData = false;
        for (Map.Entry<String, Boolean> entry : mAlarmNewDataList.entrySet()) {
            if (entry.getValue()) {
                hasAlarmNewData = true;
                break;
            }
        }
        if (hasAlarmNewData) {
            mAlarmView.showPoint();
        } else {
            mAlarmView.showNone();
        }
    }
}
