/*
 * Keeps market queries running on a schedule, one per integer tag, and delivers each response to
 * the caller on the main thread. startMonitor builds a QueryTask through QueryFactory whose
 * callback is the internal responseCallback, stores it with the caller's callback in monitors, and
 * queues a main-looper Handler message whose what is the tag; handleMessage then sends the task
 * through MarketGateway. responseCallback drops stale responses, merges push responses of request
 * types 7 and 8 into per-stock caches, calls the caller, then queues the next round from
 * computeInterval or a 3 s retry. A push monitor is paired with a polling companion under tag
 * Integer.MAX_VALUE - tag, and stopMonitor cancels both.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.TickData;
import com.velrodor.sdk.market.price.TransData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理行情依次监控逻辑的入口类<br />
 *
 */
public class MarketMonitor2 implements Handler.Callback {
    /**
     * !!! WARNING
     * key: tag
     */
    private final SparseArray<MonitorEntry> monitors = new SparseArray<>();
    /**
     * Lists built up from push responses of request type 8, keyed by buildCacheKey, so two push
     * monitors whose first stock is the same share one list; tickDataCache below does the same for
     * type 7.
     */
    private final Map<String, List<TransData>> transDataCache = new HashMap<>();
    private final Map<String, List<TickData>> tickDataCache = new HashMap<>();
    private final Context appContext;
    private final Handler handler;
    private final int timeoutMs;
    /**
     * A non-positive timeoutMs falls back to 3000 ms; it is the interval when fixedInterval is
     * true and the fallback whenever a market reports no positive next interval. The Handler is
     * bound to the main looper, so handleMessage runs on the main thread.
     */
    public MarketMonitor2(Context context, int timeoutMs, boolean fixedInterval) {
        appContext = AppProcessUtils.getAppContext(context);
        handler = new Handler(Looper.getMainLooper(), this);
        this.timeoutMs = timeoutMs <= 0 ? 3000 : timeoutMs;
        this.fixedInterval = fixedInterval;
    }
    MarketMonitor2(Context context) {
        this(context, 3000, false);
    }

    /**
     * 开始监督
     *
     * @param tag      标签
     * @param reqType      请求类型
     * @param params    请求参数
     * @param callback  回调接口, 该接口回调发生在主线程
     * @param iPush     是否采用推送请求
     */

    public  void startMonitor(int tag, int reqType, StockQuery params, ResponseCallback callback, boolean iPush) {
        // A null query becomes an empty StockQuery, for which computeInterval asks MarketGateway
        // for index 0.
        if(params == null) {
            params = new StockQuery();
        }
        boolean bNeedPush = (params.getPushFlag() == 3);
        // A push flag of 3 on the caller's query suppresses the companion even when iPush is true.
        // Otherwise a clone flagged 4 is registered as the polling companion under
        // Integer.MAX_VALUE - tag, and the caller's own query is switched to flag 1, which
        // QueryTask.isPushReq reports as a push request. Example: tag 5 pairs with companion tag
        // 2147483642.
        if(iPush && !bNeedPush) {
            StockQuery query = params.clone();
            query.setPushFlag((byte)4);
            startMonitor(Integer.MAX_VALUE - tag, reqType, query, callback);
            params.setPushFlag((byte) 1);
        } else {
            //cancelMonitor Push flag if have
            cancelMonitor(Integer.MAX_VALUE - tag);
        }

        // Runs in both branches; when no push is wanted the companion was cancelled above, so only
        // this monitor remains for the tag.
        startMonitor(tag, reqType, params, callback);
    }
    /**
     * 开始监督
     *
     * @param tag      标签
     * @param reqType      请求类型
     * @param query    请求参数
     * @param callback 回调接口, 该接口回调发生在主线程
     */
    public void startMonitor(int tag, int reqType, StockQuery query, ResponseCallback callback) {
        // Replacing a tag first removes its queued message and, for a push entry, sends the cancel
        // request, so each tag has at most one entry and one queued message.
        cancelMonitor(tag);
        // The task reports to responseCallback rather than to callback; the caller's callback is
        // kept in MonitorEntry and called from there, which lets the monitor drop stale responses
        // and schedule the next round. The int tag is boxed into QueryTask.tag and unboxed again
        // in responseCallback.
        QueryTask newQuery = QueryFactory.createWithTag(appContext, tag, reqType, query, responseCallback);
        monitors.put(tag, new MonitorEntry(newQuery, callback));
        // Flag 4 marks the companion created by the iPush overload. Its first run is 10 s late;
        // later runs are queued by its own responses, and each successful push response moves its
        // next run to computeInterval + 7 s.
        if (query.getPushFlag() == 4) {
            // 推送配套的轮询请求延迟启动
            scheduleMessage(tag, newQuery, 10000L);
        } else {
            scheduleMessage(tag, newQuery, 0);
        }
    }

    /**
     * 停止监控
     *
     * @param tag 标签
     */
    public void stopMonitor(int tag) {
        // Also cancels the companion tag; if tag is itself a companion tag, the second call
        // reaches the primary monitor. A tag with no entry only has its queued messages removed.
        cancelMonitor(tag);
        cancelMonitor(Integer.MAX_VALUE - tag);
    }

    /**
     * 停止所有监控
     */
    public void stopAllMonitor() {
        // Keys are copied first because stopMonitor removes entries from the SparseArray, which
        // would shift the indexes being iterated. Companion tags are keys too, so a pair is
        // visited twice; the second visit finds no entries and only clears messages.
        int[] tags = new int[monitors.size()];
        for (int i = 0, n = monitors.size(); i < n; i++) {
            tags[i] = monitors.keyAt(i);
        }

        for (int i = 0, n = tags.length; i < n; i++) {
            stopMonitor(tags[i]);
        }
    }

    /**
     * 重新设置用于查询的股票代码
     *
     * @param tag        标签
     * @param markets 市场类型
     * @param codes     股票代码
     */
    public void resetQueryStocksWithTag(int tag, List<Integer> markets, List<String> codes) {
        MonitorEntry monitorEntry = monitors.get(tag);
        if (monitorEntry == null){
            return;
        }
        // The params of the current task are edited in place and then rebuilt; the new task takes
        // a clone of them, and its new identity makes responseCallback ignore responses still
        // arriving for the old task.
        monitorEntry.query.params.clear();
        monitorEntry.query.params.add(markets, codes);
        rebuildAndSchedule(tag, monitorEntry);
    }

    /**
     * 设置所需数据的数量
     *
     * @param tag     标签
     * @param wantNum 数量
     */
    public void setWantNumWithTag(int tag, int wantNum) {

        MonitorEntry monitorEntry = monitors.get(tag);
        if (monitorEntry == null){
            return;
        }
        // Rebuilds only on a real change, so setting the same value again does not restart the
        // request or make an in-flight response stale.
        if (monitorEntry.query.params.getWantNum() != wantNum) {
            monitorEntry.query.params.setWantNum(wantNum);
            rebuildAndSchedule(tag, monitorEntry);
        }
    }

    /**
     * 设置从某个位置开始获取
     *
     * @param tag     标签
     * @param startNo 开始位置
     */
    public void setStartNoWithTag(int tag, int startNo) {
        MonitorEntry monitorEntry = monitors.get(tag);
        if (monitorEntry == null){
            return;
        }
        // Same rule as setWantNumWithTag: an unchanged startNo keeps the current task and its
        // schedule.
        if (monitorEntry.query.params.getStartNo() != startNo) {
            monitorEntry.query.params.setStartNo(startNo);
            rebuildAndSchedule(tag, monitorEntry);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is the task queued by scheduleMessage; returning true tells the Handler the
        // message was handled by this callback.
        MarketGateway.postRequestTo(appContext, (QueryTask) msg.obj);
        return true;
    }

    // Replaces the entry's task with a new one built from its current params and schedules it now.
    private void rebuildAndSchedule(int tag, MonitorEntry monitorEntry) {
        // monitorEntry.query.callback is the internal responseCallback the first task was built
        // with, so the rebuilt task keeps reporting to this monitor.
        monitorEntry.query = QueryFactory.createWithTag(appContext, tag, monitorEntry.query.reqType, monitorEntry.query.params, monitorEntry.query.callback);
        scheduleMessage(tag, monitorEntry.query, 0);
    }

    /**
     * 设置间隔的时间段进行请求, 取代立即请求.
     *
     * @param tag     标签
     * @param task    请求的内容
     * @param delayTime 延迟时间, 单位为毫秒
     */
    private void scheduleMessage(int tag, QueryTask task, long delayTime) {
        // Removing by what == tag before sending keeps at most one queued message per tag, so a
        // reschedule replaces a waiting one instead of doubling the polling rate.
        handler.removeMessages(tag);
        Message msg = handler.obtainMessage(tag, task);
        handler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 根据标签取消监控
     *
     * @param tag 标签
     */
    private void cancelMonitor(int tag) {
        // Queued messages are removed even when the tag has no entry.
        handler.removeMessages(tag);
        MonitorEntry entry = monitors.get(tag);
        if (entry == null) {
            return;
        }
        monitors.remove(tag);
        // A push task is told to stop: its cache is dropped, its params are set to flag 2 (logged
        // by QueryTask as CancelPush), and a new task carrying the original reqId is sent
        // directly, built with no callback.
        if(entry.query.isPushReq()) {
            clearCache(entry);
            entry.query.params.setPushFlag((byte)2);
            QueryTask cancelTask = QueryFactory.createWithBusinessType(appContext, entry.query.reqId, entry.query.reqType, entry.query.params, null);
            MarketGateway.postRequestTo(appContext, cancelTask);
        }
    }

    /**
     * Pairs the current task, which is replaced on every rebuild, with the caller's callback,
     * which stays fixed for the life of the tag.
     */
    final class MonitorEntry {
        QueryTask query;
        final ResponseCallback callback;

        MonitorEntry(QueryTask query, ResponseCallback callback) {
            this.query = query;
            this.callback = callback;
        }
    }

    private final ResponseCallback responseCallback = new ResponseCallback() {
        @Override
        public void onResponse(MarketResult result) {
            // Responses for tags no longer in monitors are dropped.
            int tag = (int) result.task.tag;
            MonitorEntry entry = monitors.get(tag);
            if (entry == null) {
                return;
            }

            // 查询已被替换, 不处理旧的响应
            if (result.task != entry.query) {
                return;
            }

            // Merging happens before the caller's callback so it receives the accumulated list
            // instead of only the latest batch.
            if(entry.query.isPushReq()) {
                updateCache(entry, result);
            }
            entry.callback.onResponse(result);

            // Looked up again because the caller's callback may have stopped this tag; a stopped
            // tag gets no further scheduling.
            entry = monitors.get(tag);
            if (entry == null) {
                return;
            }

            if (entry.query != null) {
                // pending is reset after each handled response; updateCache clears the cached list
                // only while it is set.
                entry.query.pending = false;
            }

            QueryTask curQuery = entry.query;
            // A failed round retries the current task after 3 s, whatever computeInterval would
            // give.
            if (!result.isSuccessful()) {
                // 失败后延迟重试
                scheduleMessage(tag, curQuery, 3000L);
                return;
            }
            // A successful push response does not requeue the push task; it moves the companion's
            // next poll to computeInterval + 7 s, e.g. 10 s when the interval is 3000 ms, so the
            // poll runs only when no successful push arrives for that long.
            if (entry.query.isPushReq()) {
                int monitorTag = Integer.MAX_VALUE - tag;
                MonitorEntry monitor = monitors.get(monitorTag);
                if (monitor == null)
                    return;
                scheduleMessage(monitorTag, monitor.query, computeInterval(entry.query.params) + 7000L);
            } else {
                scheduleMessage(tag, curQuery, computeInterval(entry.query.params));
            }
        }
    };


    /**
     * Failed results leave the cache untouched, and a non-positive wantNum caps the list at 500
     * entries. For request type 8 or 7 the new batch is appended to the stock's list (cleared
     * first while the task is pending), the oldest entries beyond the cap are dropped, and the
     * result's list is swapped for the cached one. Example: 480 cached plus 40 new with wantNum
     * 500 gives 520, of which the last 500 are kept.
     */
    private void updateCache(MonitorEntry entry, MarketResult result) {
        if (!result.isSuccessful()) {
            return;
        }
        int wantNum = entry.query.params.getWantNum();
        if (wantNum <= 0) {
            wantNum = 500;
        }
        String key = buildCacheKey(entry.query);
        if(entry.query.reqType == 8) {
            List<TransData> cacheList = transDataCache.get(key);
            if(cacheList != null && cacheList.size() > 0 && entry.query.pending) {
                cacheList.clear();
            }
            List<TransData> newList = result.getTransDataList();
            if(newList != null) {
                if (cacheList == null) {
                    cacheList = new ArrayList<>();
                }
                cacheList.addAll(newList);
                if(cacheList.size() > wantNum) {
                    cacheList = new ArrayList<>(cacheList.subList(cacheList.size() - wantNum, cacheList.size()));
                }
                transDataCache.put(key, cacheList);
            }
            // When the response carries no list, the result gets whatever is cached for the key,
            // which may be null.
            result.setTransDataList(transDataCache.get(key));
        } else if(entry.query.reqType == 7) {
            List<TickData> cacheList = tickDataCache.get(key);
            if(cacheList != null && cacheList.size() > 0 && entry.query.pending) {
                cacheList.clear();
            }
            List<TickData> newList = result.getTickDataList();
            if(newList != null) {
                if (cacheList == null) {
                    cacheList = new ArrayList<>();
                }
                cacheList.addAll(newList);
                if(cacheList.size() > wantNum) {
                    cacheList = new ArrayList<>(cacheList.subList(cacheList.size() - wantNum, cacheList.size()));
                }
                tickDataCache.put(key, cacheList);
            }
            result.setTickDataList(tickDataCache.get(key));
        }
    }

    private String buildCacheKey(QueryTask query) {
        // Only the first set code and code are used, so a query for several stocks caches under
        // its first stock.
        return query.params.getSetCode(0) + "_" + query.params.getCode(0);
    }

    private void clearCache(MonitorEntry entry) {
        String key = buildCacheKey(entry.query);
        if(entry.query.reqType == 8) {
            transDataCache.remove(key);
        } else if(entry.query.reqType == 7) {
            tickDataCache.remove(key);
        }
    }

    private boolean fixedInterval;

    /**
     * Without fixedInterval, returns the smallest next-poll interval over the markets of every
     * queried stock, using each extra session index when MarketConfig lists any for the set code;
     * each non-positive interval counts as timeoutMs. Example: intervals 5000 and -1 with
     * timeoutMs 3000 give min(5000, 3000) = 3000.
     */
    private long computeInterval(StockQuery params) {
        if(fixedInterval) {
            return timeoutMs;
        }
        long nextTime = Long.MAX_VALUE;

        // An empty query asks for index 0; the loop below then does not run.
        if(params.size() == 0) {
            nextTime = MarketGateway.getMarketNextInterval(appContext, 0);
            if (nextTime <= 0) {
                nextTime = timeoutMs;
            }
        }

        for (int i = 0, n = params.size(); i < n; i++) {
            long interval = 0;
            if(MarketConfig.getExtraSessionTimes(params.getSetCode(i)) != null) {
                for (short extraSessionIndex : MarketConfig.getExtraSessionTimes(params.getSetCode(i))) {
                    interval = MarketGateway.getMarketNextInterval(appContext, extraSessionIndex);
                    if (interval <= 0) {
                        interval = timeoutMs;
                    }
                    nextTime = Math.min(nextTime, interval);
                }
            } else {
                interval = MarketGateway.getMarketNextInterval(appContext, params.getSetCode(i));
                if (interval <= 0) {
                    interval = timeoutMs;
                }
                nextTime = Math.min(nextTime, interval);
            }
        }
        // Still Long.MAX_VALUE only when every code had a non-null but empty extra-session list,
        // so the timeout is used.
        if (nextTime == Long.MAX_VALUE) {
            nextTime = timeoutMs;
        }
        return nextTime;
    }
}
