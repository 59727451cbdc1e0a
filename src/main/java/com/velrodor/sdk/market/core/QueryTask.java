/*
 * Describes one market request: its type, the network client and JCE request to send, a private
 * copy of the query parameters and the callback for the parsed result. reqId takes the next value
 * of a static AtomicInteger when a task is constructed, so ids rise across threads without
 * locking, while tag and pending are set by the core package for scheduling and caching.
 */
package com.velrodor.sdk.market.core;

import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述：查询任务
 */
public final class QueryTask {
    /**
     * 请求类型
     */
    public final int reqType;
    /**
     * 客户端
     */
    public final TafRequest client;
    /**
     * JCE请求
     */
    public final JceStruct jceRequest;
    /**
     * 请求参数
     */
    public final StockQuery params;
    /**
     * 响应回调
     */
    public final ResponseCallback callback;

    private static final AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * 请求的id
     */
    public int reqId;
    public Object tag;
    /**
     * Read by MarketMonitor2.updateCache, which replaces rather than extends the cached list while
     * it is true, and reset to false after each response MarketMonitor2 handles.
     */
    boolean pending = false;


    public QueryTask(int reqType, TafRequest client, JceStruct jceRequest, StockQuery params,
              ResponseCallback callback) {
        this.reqType = reqType;
        this.client = client;
        this.jceRequest = jceRequest;
        // Stores a clone, so later edits to the caller's StockQuery do not change this task; a
        // null query stays null, and isPushReq and isForceHttp then return false.
        this.params = params == null ? null : params.clone();
        this.callback = callback;
        reqId = idCounter.incrementAndGet();
    }

    /**
     * Builds a task with reqType 0 and no params or callback.
     */
    public QueryTask(TafRequest client) {
        this(0, client, null, null, null);
    }

    boolean isForceHttp() {
        return params != null && params.isForceHttp();
    }

    public boolean isPushReq() {
        return (params != null) && (params.getPushFlag() == 1);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("reqId=").append(reqId)
                .append(", ").append(client.getClass().getSimpleName())
                .append(" wantNum = ").append(params != null ? params.getWantNum() : 0);
        if (reqType == 13) {
            sb.append(" for MoneyFlow");
        }
        if (params != null) {
            if (params.getPushFlag() == 1) {
                sb.append(" with Push flag");
            } else if(params.getPushFlag() == 2) {
                sb.append(" with CancelPush flag");
            }
            for (int i = 0, n = params.size(); i < n; i++) {
                sb.append(", setCode=").append(params.getSetCode(i))
                        .append("->code=").append(params.getCode(i));
            }
        }
        return sb.toString();
    }
}
