/*
 * Polls one request repeatedly for each monitor id. startRequest stores a MonitorEntry in
 * pendingRequests and posts the request as a main-looper message whose what is the monitor id.
 * handleMessage passes the request to FuPanRequestSender. Each response returns through the shared
 * responseListener, which calls the caller's listener and, if the monitor is still registered,
 * posts the same PendingRequest again: after 3 seconds on failure, or after the market refresh
 * interval on success. stopMonitor removes both the pending message and the entry, which ends the
 * loop.
 */
package com.velrodor.common.fupan.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.fupan.network.FuPanRequestSender;
import com.velrodor.common.fupan.network.PendingRequest;
import com.velrodor.common.fupan.network.RequestFactory;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuery;

/**
 * 复盘分析监听器
 */
public class FuPanMonitor implements Handler.Callback {
    private final Context appContext;
    private final Handler handler;
    private final int defaultTimeout;

    /**
     * 构造函数
     *
     * @param context        上下文
     * @param defaultTimeout 默认轮询时长
     */
    public FuPanMonitor(Context context, int defaultTimeout) {
        appContext = AppProcessUtils.getAppContext(context);
        // Uses the main looper, so sends are scheduled and made on the main thread; using the
        // monitor id as what lets each monitor remove only its own messages.
        handler = new Handler(Looper.getMainLooper(), this);
        // A value of 0 or less falls back to 3000; for example, 0 gives 3000, which
        // sendMessageDelayed treats as milliseconds.
        this.defaultTimeout = defaultTimeout > 0 ? defaultTimeout : 3000;
    }

    /**
     * 监听大盘分析数据
     *
     * @param monitorId    监听器ID
     * @param query        查询对象
     * @param listener     结果回调
     */
    public void startMonitorMarketTrendData(int monitorId, StockQuery query, ResponseListener2 listener) {
        startRequest(monitorId, 1, query, listener);
    }

    /**
     * 监听复盘股票池数据
     *
     * @param monitorId    监听器ID
     * @param query        查询对象
     * @param listener     结果回调
     */
    public void startMonitorFuPanStockPoolData(int monitorId, StockQuery query, ResponseListener2 listener) {
        startRequest(monitorId, 4, query, listener);
    }

    /**
     * 监听次新股提醒数据
     *
     * @param monitorId    监听器ID
     * @param query        查询对象
     * @param listener     结果回调
     */
    public void startMonitorSubNewStockPoolData(int monitorId, StockQuery query, ResponseListener2 listener) {
        startRequest(monitorId, 9, query, listener);
    }

    /**
     * 监听复盘历史因子数据
     *
     * @param monitorId    监听器ID
     * @param query        查询对象
     * @param listener     结果回调
     */
    public void startMonitorFuPanHisFactorData(int monitorId, StockQuery query, ResponseListener2 listener) {
        startRequest(monitorId, 5, query, listener);
    }

    /**
     * 监听涨停趋势局部数据
     *
     * @param monitorId    监听器ID
     * @param query        查询对象
     * @param listener     结果回调
     */
    public void startMonitorZTTrendStockData(int monitorId, StockQuery query, ResponseListener2 listener) {
        startRequest(monitorId, 6, query, listener);
    }

    /**
     * 监听连板模型局部数据
     *
     * @param monitorId    监听器ID
     * @param query        查询对象
     * @param listener     结果回调
     */
    public void startMonitorZTModelStockData(int monitorId, StockQuery query, ResponseListener2 listener) {
        startRequest(monitorId, 8, query, listener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message here is a send; what only identifies the monitor.
        FuPanRequestSender.sendRequest(appContext, (PendingRequest) msg.obj);
        return true;
    }

    private void startRequest(int monitorId, int reqType, StockQuery query, ResponseListener2 listener) {
        // Starting an id that is already running replaces its entry, so a late response to the old
        // request no longer matches entry.request and is ignored.
        stopMonitor(monitorId);
        // The caller's listener stays in the entry; the request itself carries the internal
        // responseListener and the monitor id as tag, so responses come back here first.
        PendingRequest request = RequestFactory.createWithTag(appContext, monitorId, reqType, query, responseListener);
        pendingRequests.put(monitorId, new MonitorEntry(request, listener));
        // The first send is posted with no delay; later ones are posted from responseListener.
        scheduleRequest(monitorId, request, 0L);
    }

    public void stopMonitor(int monitorId) {
        handler.removeMessages(monitorId);
        MonitorEntry entry = pendingRequests.get(monitorId);
        if (entry == null) {
            return;
        }

        // After removal, late responses find no entry and schedule nothing more.
        pendingRequests.remove(monitorId);
    }

    private long getRefreshInterval() {
        // A positive interval from MarketApi wins; otherwise defaultTimeout is used.
        long timeout = MarketApi.getMarketNextInterval(appContext, 0);
        return timeout > 0 ?  timeout : defaultTimeout;
    }

    private void scheduleRequest(int monitorId, PendingRequest request, long interval) {
        // Removing first keeps at most one pending message per monitor id.
        handler.removeMessages(monitorId);
        Message msg = handler.obtainMessage(monitorId, request);
        handler.sendMessageDelayed(msg, interval);
    }

    final class MonitorEntry {
        PendingRequest request;
        final ResponseListener2 listener;

        MonitorEntry(PendingRequest request, ResponseListener2 listener) {
            this.request = request;
            this.listener = listener;
        }
    }

    private final ResponseListener2 responseListener = new ResponseListener2() {
        @Override
        public void onResponse(FuPanResponse response) {
            // createWithTag stored the monitor id as a boxed Integer, so this cast only holds for
            // requests built by startRequest.
            int monitorId = (Integer) response.request.tag;

            MonitorEntry entry = pendingRequests.get(monitorId);
            if (entry == null) {
                return;
            }

            // Identity check: drops responses to a request that startRequest has since replaced.
            if (response.request != entry.request) {
                return;
            }

            entry.listener.onResponse(response);

            // Read again because the caller's listener may have called stopMonitor, in which case
            // polling stops here.
            entry = pendingRequests.get(monitorId);
            if (entry == null) {
                return;
            }

            if (!response.isSuccessful()) { // 如果当前请求失败，在3秒钟后再次发起请求
                // The same PendingRequest object is reused each round, so its requestId stays the
                // same across polls.
                scheduleRequest(monitorId, entry.request, 3000L);
            } else {
                scheduleRequest(monitorId, entry.request, getRefreshInterval());
            }
        }
    };

    /**
     * Maps monitor id to its entry; startRequest and stopMonitor are the only methods that change
     * it.
     */
    private final SparseArray<MonitorEntry> pendingRequests = new SparseArray<>();
}
