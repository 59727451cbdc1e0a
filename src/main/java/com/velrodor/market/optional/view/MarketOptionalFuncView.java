/*
 * Shows two badged buttons, one for stock alarms and one for notices, and keeps each badge in step
 * with stored and broadcast state. The alarm badge is lit when any entry in alarmStates is true;
 * that map is filled by loadAlarmStates and changed by local broadcasts received between attach
 * and detach. The notice badge is lit when the newest notice id stored in MarketDb differs from
 * the last viewed one; loadMessages updates the newest id and a notice click records it as viewed.
 * start sets active and loads both, and stop only clears active so late callbacks are ignored.
 */
package com.velrodor.market.optional.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPBadgeView;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsIdListCallback;
import com.velrodor.sdk.news.model.StockIdResult;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.alarm.AlarmRequester;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.marketdb.MarketDb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选股功能视图
 */
public class MarketOptionalFuncView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by start and cleared by stop; refresh, refreshMessages and both load callbacks do
     * nothing while it is false.
     */
    private boolean active = false;

    /**
     * Set around window attachment; broadcast handling redraws the alarm badge only while it is
     * true.
     */
    private boolean attached = false;

    /**
     * Keyed by CommonUtils.joinIndexKey(setCode, code); a value is true after a received-alarm
     * broadcast or server state for that stock, and any true value lights the badge.
     */
    private Map<String, Boolean> alarmStates = new HashMap<>();

    private UPBadgeView alarmBadge;
    private UPBadgeView noticeBadge;

    private BroadcastReceiver receiver;

    public MarketOptionalFuncView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalFuncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        LayoutInflater.from(context).inflate(ResourceIds.market_optional_func_view, this);

        alarmBadge = findViewById(IdRes.func_alarm);
        noticeBadge = findViewById(IdRes.func_notice);

        alarmBadge.setOnClickListener(this);
        noticeBadge.setOnClickListener(this);
    }

    /**
     * On success the whole map is replaced by the returned states; a failure keeps the current
     * states and badge.
     */
    private void loadAlarmStates(Context context) {
        AlarmRequester.requestStates(context, new AlarmRequester.Callback() {
            @Override
            public void onResult(AlarmResult result) {
                if (!active) {
                    return;
                }
                if (result.isSuccess()) {
                    alarmStates.clear();
                    alarmStates.putAll(result.getAlarmStates());

                    updateAlarmBadge();
                }
            }
        });
    }

    /**
     * A received broadcast marks the stock true and a clicked one marks it false; missing extras
     * give setCode -1 and a null code, which are passed to joinIndexKey as they are. A cleared
     * broadcast empties the map, which hides the badge.
     */
    private void handleAlarmIntent(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_ALARM_MSG_RECEIVED".equals(action) || "ACTION_ALARM_MSG_CLICKED".equals(action)) {
            int setCode = intent.getIntExtra("setCode", -1);
            String code = intent.getStringExtra("code");

            alarmStates.put(CommonUtils.joinIndexKey(setCode, code), "ACTION_ALARM_MSG_RECEIVED".equals(action));

            if (attached) {
                updateAlarmBadge();
            }
        } else if ("ACTION_ALARM_MSG_CLEARED".equals(action)) {
            alarmStates.clear();

            if (attached) {
                updateAlarmBadge();
            }
        }
    }

    /**
     * Without a logged-in user it only refreshes the badge, which then hides. Otherwise it fetches
     * notice ids and stores the first one as the user's newest id; an empty or failed result
     * leaves the stored id and badge unchanged.
     */
    private void loadMessages(Context context) {
        UserInfo2 user = UserManager.getCurrentUser(context);
        if (user == null) {
            updateNoticeBadge(context);
        } else {
            NewsFacade.getNewsIdList(context, user.userId, 20, "", 0, 1, null, "", new NewsIdListCallback() {
                @Override
                public void onGetNewsIdListResponse(StockIdResult result) {
                    if (!active) {
                        return;
                    }
                    if (result.isSuccessful()) {
                        List<String> ids = result.getIdList();
                        if (ids != null && !ids.isEmpty()) {
                            MarketDb.getInstance(context).setNewestNoticeId(user.userId, ids.get(0));
                            updateNoticeBadge(context);
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers once with LocalBroadcastManager for the three alarm actions; the null check keeps
     * a repeated attach from adding a second receiver.
     */
    private void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleAlarmIntent(context, intent);
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ALARM_MSG_RECEIVED");
            filter.addAction("ACTION_ALARM_MSG_CLICKED");
            filter.addAction("ACTION_ALARM_MSG_CLEARED");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    /**
     * Clearing the field lets the next attach register a fresh receiver.
     */
    private void unregisterReceiver(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void updateAlarmBadge() {
        boolean hasAlarm = false;
        for (Map.Entry<String, Boolean> entry : alarmStates.entrySet()) {
            if (entry.getValue()) {
                hasAlarm = true;
                break;
            }
        }

        if (hasAlarm) {
            alarmBadge.showBadge();
        } else {
            alarmBadge.hideBadge();
        }
    }

    /**
     * Compares the stored viewed and newest ids with TextUtils.equals, so two null ids count as
     * seen, while a newest id with no viewed id yet shows the badge.
     */
    private void updateNoticeBadge(Context context) {
        UserInfo2 user = UserManager.getCurrentUser(context);
        if (user == null) {
            noticeBadge.hideBadge();
        } else {
            String viewNoticeId = MarketDb.getInstance(context).getViewNoticeId(user.userId);
            String newestNoticeId = MarketDb.getInstance(context).getNewestNoticeId(user.userId);
            if (!TextUtils.equals(viewNoticeId, newestNoticeId)) {
                noticeBadge.showBadge();
            } else {
                noticeBadge.hideBadge();
            }
        }
    }

    public void refresh() {
        if (active) {
            Context context = getContext();
            loadAlarmStates(context);
            loadMessages(context);
        }
    }

    public void refreshMessages() {
        if (active) {
            Context context = getContext();
            loadMessages(context);
        }
    }

    public void start() {
        active = true;

        Context context = getContext();
        loadAlarmStates(context);
        loadMessages(context);
    }

    public void stop() {
        active = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        Context context = getContext();
        registerReceiver(context);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();

        if (v == alarmBadge) {
            UserInfo2 user = UserManager.getCurrentUser(context);
            if (user == null) {
                AppRouter.openLogin(context);
            } else {
                MarketDb.getInstance(context).clearAlarms(context);
                AppRouter.openAlarmHistory(context, null);
            }
            TeachAnalytics.trackCount("zx007");
        } else if (v == noticeBadge) {
            UserInfo2 user = UserManager.getCurrentUser(context);
            if (user != null) {
                MarketDb.getInstance(context).setViewNoticeId(user.userId, MarketDb.getInstance(context).getNewestNoticeId(user.userId));
                updateNoticeBadge(context);
            }
            AppRouter.openMarketNews(context, "notice");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the receiver before clearing attached and handing off to super.
        Context context = getContext();
        unregisterReceiver(context);
        attached = false;
        super.onDetachedFromWindow();
    }
}
