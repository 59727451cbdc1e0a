/*
 * Keeps the server's trading-session data for the process: server time, base time, trade day,
 * trade date and trade status, all filled from one QuoteRequester request. init registers activity
 * lifecycle callbacks, and each time the started-activity count rises from zero the data is
 * fetched again. Each successful response overwrites the fields and passes the server time to
 * RouteHelper. The static accessors go through getInstance and return local clock or date values
 * while a field is still zero. A change of trade date after the first one is announced with a
 * system broadcast.
 */
package com.velrodor.common.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.TimeSnapshot;
import com.velrodor.sdk.user.RouteHelper;

/**
 * 交易时段管理器
 */
public final class TradeSessionManager {

    /**
     * Created once by getInstance with double-checked locking; volatile so other threads see the
     * fully built instance.
     */
    private static volatile TradeSessionManager instance; // 单例

    private Context appContext; // 上下文

    private QuoteRequester requestClient;

    // 服务器时间戳
    private long serverTime;

    // 服务器时间戳基准
    private long serverTimeBase;

    // 交易日期
    private int tradeDay;

    // 交易状态
    private int tradeStatus;
    // 交易日
    private int tradeDate;

    // activity计数
    private int activityCount;

    // 失败次数
    private int failCount;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private TradeSessionManager(Context context) {
        // Keeps the context AppProcessUtils returns for the caller's context for the singleton's
        // lifetime; it sends the date-change broadcast.
        appContext = AppProcessUtils.getApplication(context);

        requestClient = new QuoteRequester(appContext, 60000, true);
    }

    private void requestTradeDate() {
        // Cancels any pending request under id 0 and resets the failure count, so each call starts
        // one request with a fresh count.
        cancelTradeDateRequest();
        failCount = 0;
        requestClient.request(0, new QuoteRequest(), new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (dataSet.isSuccessful()) {
                    TimeSnapshot snapshot = dataSet.getTimeSnapshot();
                    if (snapshot != null) {
                        serverTime = snapshot.serverTime;
                        serverTimeBase = snapshot.baseTime;
                        tradeDay = snapshot.tradeDay;

                        // The first non-zero trade date is only stored. Example: stored 0 and
                        // response X stores X silently; stored X and response Y sends the
                        // broadcast, then stores Y.
                        if (tradeDate != snapshot.tradeDate) {
                            if (tradeDate != 0) {
                                appContext.sendBroadcast(new Intent("com.velrodor.common.ACTION_TRADE_DATE_CHANGED"));
                            }
                            tradeDate = snapshot.tradeDate;
                        }

                        tradeStatus = snapshot.tradeStatus;

                        RouteHelper.setServerTime(serverTime);
                    }
                } else {
                    // failCount counts failed responses since the last requestTradeDate and a
                    // success does not reset it; at the fifth failure request id 0 is cancelled.
                    failCount++;
                    if (failCount >= 5) {
                        cancelTradeDateRequest();
                    }
                }
            }
        });
    }

    private void cancelTradeDateRequest() {
        requestClient.cancel(0);
    }

    private int getTradeDay() {
        // Zero means no response has set the trade day yet, so today's date from CommonUtils is
        // returned instead.
        if (tradeDay == 0) {
            return CommonUtils.currentDateInt();
        }
        return tradeDay;
    }

    /**
     * 获取当前交易日
     *
     * @param context 上下文
     * @return 交易日
     */
    public static int currentTradeDay(Context context) {
        return getInstance(context).getTradeDay();
    }

    private long getServerTime() {
        if (serverTime == 0) {
            return System.currentTimeMillis();
        }
        return serverTime;
    }

    /**
     * 获取服务器时间戳
     *
     * @param context 上下文
     * @return 时间戳
     */
    public static long currentServerTime(Context context) {
        return getInstance(context).getServerTime();
    }

    private int getTradeDate() {
        // Until a response sets it, the trade date comes from KLineApi, given today's date and a
        // second argument of 0.
        if (tradeDate == 0) {
            return KLineApi.getTradeDate(CommonUtils.currentDateInt(), 0);
        }
        return tradeDate;
    }

    /**
     * 获取交易日期
     *
     * @param context 上下文
     * @return 交易日期
     */
    public static int currentTradeDate(Context context) {
        return getInstance(context).getTradeDate();
    }

    /**
     * Returns the same value as currentTradeDate, as do the two methods below.
     */
    public static int getTradeDate(Context context) {
        return currentTradeDate(context);
    }

    public static int getCurrentTradeDate(Context context) {
        return currentTradeDate(context);
    }

    public static int getLastTradeDate(Context context) {
        return currentTradeDate(context);
    }

    /**
     * 初始化
     *
     * @param application Application
     */
    public static void init(Application application) {
        // requestTradeDate runs only from these callbacks, so without init the fields stay zero
        // and every accessor returns its fallback.
        getInstance(application).registerLifecycle(application);
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the step up from zero started activities triggers a fetch, so moving
                // between activities sends nothing, while returning from the background does.
                if (activityCount == 0) {
                    requestTradeDate();
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 获取实例
     *
     * @param context 上下文
     * @return 实例
     */
    public static TradeSessionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TradeSessionManager.class) {
                if (instance == null) {
                    instance = new TradeSessionManager(context);
                }
            }
        }
        return instance;
    }

    public boolean checkTradingSession() {
        // Reads the stored fields without fallbacks, so it is false before any response. It needs
        // a known trade date, a matching trade day and a server time after its base. The hhmmss
        // value must then be at most 150000: 143000 passes, 150001 fails.
        if (tradeDate > 0 && tradeDay == tradeDate && serverTime > serverTimeBase) {
            int time = CommonUtils.timeMillisToHhmmss(serverTime);
            if (time <= 150000) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在交易时间段内
     *
     * @param context 上下文
     * @return true：是，false：否
     */
    public static boolean isTradingSession(Context context) {
        return getInstance(context).checkTradingSession();
    }
}
