/*
 * Funnels quote requests, responses, failures and L2 switch changes through one worker
 * HandlerThread, so they are handled one at a time in posting order. The static entry points
 * lazily create the single gateway and post messages to it. Message 1 sends a QueryTask through
 * NetworkClient, 2 and 3 pass responses and failures to ResponseDispatcher, and 4 switches the
 * socket. NetworkClient calls back into onResponse, onFailure and onConnectSuccess, but L2 login
 * results go straight to L2LoginManager instead of the worker thread. The remaining helpers
 * delegate to MarketCache for trade periods, calendars and the debug address.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.DateUtil;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.base.log.LogUtil;
import com.velrodor.sdk.market.network.NetworkClient;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQSys.RequestFactory;

/**
 * 行情网络入口
 *
 */
public final class MarketGateway implements Handler.Callback, QueryListener, L2LoginManager.SocketController {
    private final Context appContext;
    private static MarketGateway instance;

    private final Handler handler;
    private final ConnectionManager scheduler;
    private final NetworkClient connection;
    private final L2LoginManager pushManager;

    /**
     * Created on the first call; the ctx passed in later calls is ignored once the instance
     * exists.
     */
    private static MarketGateway getGateway(Context ctx) {
        if (instance == null) {
            synchronized (MarketGateway.class) {
                if (instance == null) {
                    instance = new MarketGateway(ctx);
                }
            }
        }
        return instance;
    }

    private MarketGateway(Context ctx) {
        appContext = AppProcessUtils.getAppContext(ctx);
        // The thread is started before getLooper, which waits until the thread's looper is ready.
        HandlerThread handlerThread = new HandlerThread("UPMarket_WorkThread");
        handlerThread.start();
        Looper workLooper = handlerThread.getLooper();
        handler = new Handler(workLooper, this);
        // 连接管理对象
        connection = new NetworkClient(appContext, this);
        // TCP推送管理对象
        pushManager = new L2LoginManager(appContext, this);
        // 定时轮询管理对象
        scheduler = new ConnectionManager(appContext, workLooper);
        // The scheduler receives the same worker looper as the handler and is started only after
        // the other managers exist.
        scheduler.start();
    }

    private void enqueueRequest(int type, StockQuery filter, ResponseCallback callback) {
        // QueryFactory builds the task from the type, filter and callback, and the task is then
        // queued like any other.
        postRequest(QueryFactory.create(appContext, type, filter, callback));
    }

    private void postRequest(QueryTask task) {
        // pending is set on the caller's thread before the task is queued.
        task.pending = true;
        Message msg = handler.obtainMessage(1, task);
        msg.sendToTarget();
    }

    /**
     * L2开关变更接口
     */
    @Override
    public void switchSocket(boolean isL2On, String sessionToken) {
        // The flag and token are packed into an Object[] that case 4 in handleMessage unpacks in
        // the same order.
        Message msg = handler.obtainMessage(4, new Object[]{isL2On, sessionToken});
        msg.sendToTarget();
    }

    /**
     * 发送请求接口
     */
    @Override
    public void sendRequestNow(QueryTask task) {
        // Bypasses the worker queue and calls NetworkClient on the caller's thread.
        connection.performRequestNow(task);
    }

    /**
     * 连接结果接口
     */
    @Override
    public void onConnectSuccess(boolean isSuccess) {
        // Only a successful connection starts the L2 login; a failed connection does nothing here.
        if (isSuccess) {
            // 连接成功
            // 发L2登陆
            pushManager.sendL2Login();
        }
    }

    /**
     * 数据回包
     */
    @Override
    public void onResponse(QueryTask task, TafResult result) {
        // Login replies are handled on the calling thread, while every other reply is posted to
        // the worker thread.
        if (result.data instanceof RequestFactory.UserLoginResult) {
            // L2登陆回包，处理L2登陆
            pushManager.handleL2LoginResponse((RequestFactory.UserLoginResult) result.data);
        } else {
            Message msg = handler.obtainMessage(2, new Object[]{task, result});
            msg.sendToTarget();
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void onFailure(QueryTask task, int errCode, Throwable error) {
        // A failed login request is reported to the push manager as a null reply, the same call
        // used for login responses.
        if (task.client instanceof RequestFactory.UserLoginRequest) {
            // L2登陆失败
            pushManager.handleL2LoginResponse(null);
        } else {
            // The error code travels in arg1, and case 3 reads it back from there.
            Message msg = handler.obtainMessage(3, errCode, 0, new Object[]{task, error});
            msg.sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown message codes are ignored but still reported as handled.
        switch (msg.what) {
            case 1:
                // 发送请求
                performSend((QueryTask) msg.obj);
                break;
            case 2: {
                // 处理数据回包
                Object[] objs = (Object[]) msg.obj;
                handleResponse((QueryTask) objs[0], (TafResult) objs[1]);
                break;
            }
            case 3: {
                // 处理失败回调
                Object[] objs = (Object[]) msg.obj;
                handleFailure((QueryTask) objs[0], msg.arg1, (Throwable) objs[1]);
                break;
            }
            case 4: {
                // L2开关变更
                Object[] objs = (Object[]) msg.obj;
                applySocketSwitch((boolean) objs[0], (String) objs[1]);
                break;
            }
        }
        return true;
    }

    private void performSend(QueryTask task) {
        LogUtil.d(appContext, "---sendRequest---", task);
        // The task's own force-HTTP flag picks the transport.
        connection.performRequest(task, task.isForceHttp());
    }

    private void handleResponse(QueryTask task, TafResult result) {
        // A reply or failure without a task is dropped without calling any callback.
        if (task != null) {
            ResponseDispatcher.dispatch(appContext, task, result);
        }
    }

    private void handleFailure(QueryTask task, int code, Throwable e) {
        if (task != null) {
            ResponseDispatcher.dispatchFailure(appContext, task, code, e);
        }
    }

    private void applySocketSwitch(boolean isL2On, String sessionToken) {
        connection.switchSocket(isL2On, sessionToken);
    }

    /**
     * 行情用户登录
     *
     * @param ctx
     * @param account      用户ID,主要用于L2推送登陆
     * @param password     L2登录密钥
     * @param sessionToken L2会话令牌
     * @param forceL2      是否使用L2行情
     */
    public static void userLogin(Context ctx, String account, String password, String sessionToken, boolean forceL2) {
        MarketGateway gateway = getGateway(ctx);
        // Only stores credentials on the push manager; onConnectSuccess is the place in this class
        // that sends the L2 login.
        gateway.pushManager.setCredentials(account, password, sessionToken, forceL2);
    }

    /**
     * 发起行情请求
     *
     * @param ctx
     * @param queryType 查询类型
     * @param filter
     * @param callback  数据回调
     */
    public static void sendRequest(Context ctx, int queryType, StockQuery filter, ResponseCallback callback) {
        MarketGateway gateway = getGateway(ctx);
        gateway.enqueueRequest(queryType, filter, callback);
    }

    /**
     * 直接发起已封装好的QueryTask请求
     *
     * @param ctx
     * @param task
     */
    static void postRequestTo(Context ctx, QueryTask task) {
        MarketGateway gateway = getGateway(ctx);
        gateway.postRequest(task);
    }

    /**
     * 当前使用行情服务器IP
     */
    public static String getHostAddress(Context ctx) {
        MarketGateway gateway = getGateway(ctx);
        return gateway.connection.getHostAddress();
    }

    /**
     * 设置调试用行情服务器地址
     *
     * @param ctx
     * @param address 格式为 ip:port@参数，为空时清除调试地址
     * @return
     */
    public static boolean setDebugAddress(Context ctx, String address) {
        // Does not create the gateway; it goes straight to the cache.
        return MarketCache.applyDebugAddress(ctx, address);
    }

    /**
     * 获取市场指定类型轮询毫秒数
     *
     * @param ctx
     * @param type 交易时间类型
     * @return
     */
    public static long getMarketNextInterval(Context ctx, int type) {
        MarketGateway gateway = getGateway(ctx);
        // The type is registered with the scheduler before the remaining time is read. The result
        // is 0 for an unknown type and can be negative once the deadline has passed.
        gateway.scheduler.setRefreshInterval(type);
        return MarketCache.getNextInterval(type);
    }

    /**
     * 获取市场交易时间，未指定类型时可传入代码查询
     */
    public static short[][] getMarketTradePeriod(Context ctx, int marketCode, String code, int marketStatus) {
        // A status of 0 means none was given. It is then taken from the stock's suspendFlag; if
        // the code is empty or the stock is not found it stays 0, and only the market key is used.
        int useStatus = marketStatus;
        if (marketStatus == 0) {
            if (!TextUtils.isEmpty(code)) {
                UPMarketData data = StockSearch.queryStock(ctx, marketCode, code);
                useStatus = data != null ? data.suspendFlag : 0;
            } else {
                useStatus = 0;
            }
        }
        return MarketCache.getTradePeriod(marketCode, useStatus);
    }

    /**
     * 将非交易日转换成交易日
     */
    public static int getTradeDate(int date, int marketCode) {
        // A date of 0 and dates missing from the calendar are returned unchanged. A non-trading
        // day maps to the last earlier trading day, which is 0 if none came before it in the
        // calendar.
        if (date != 0) {
            MarketCache.TradeDayEntry cache = MarketCache.getTradeCalendarEntry(date, calendarMarket(marketCode));
            if (cache != null && cache.status != 1) {
                // 是非交易日则取一个最近的交易日日期
                return cache.date;
            }
        }
        return date;
    }

    /**
     * 是否交易日
     */
    public static boolean isTradeDay(int date, int marketCode) {
        int tmpDate = date;
        // Zero or negative dates are replaced by the current date.
        if (date <= 0) {
            tmpDate = (int) DateUtil.getCurrentDate();
        }
        MarketCache.TradeDayEntry cache = MarketCache.getTradeCalendarEntry(tmpDate, calendarMarket(marketCode));
        // Only status 2 counts as a non-trading day; a missing calendar, a missing date or any
        // other status such as 3 all return true.
        return cache == null || cache.status != 2;
    }

    // 映射到交易日历缓存所用的市场代码: the calendar cache stores market 1 under 0 and market 64
    // under 2. Other codes are used as given.
    private static int calendarMarket(int marketCode) {
        return marketCode == 1 ? 0 : (marketCode == 64 ? 2 : marketCode);
    }

}
