package com.velrodor.common.fupan.network;

import android.content.Context;

import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.sdk.market.StockQuery;

/**
 * 请求构造工厂
 */
public final class RequestFactory {
    /**
     * 创建请求
     *
     * @param context  上下文
     * @param reqType  请求类型
     * @param query    查询对象
     * @param listener 监听器
     * @return 请求对象
     */
    static PendingRequest createRequest(Context context, int reqType, StockQuery query,
                                        ResponseListener2 listener) {
        // These numbers must stay in step with FuPanRequests, FuPanMonitor and the type each
        // builder passes to PendingRequest.
        if (reqType == 1) { // 大盘趋势数据
            return RequestBuilder.buildMarketTrendRequest(context, query, listener);
        } else if (reqType == 2) { // 题材涨跌数据
            return RequestBuilder.buildSubjectChangeRequest(context, query, listener);
        } else if (reqType == 3) { // 领涨题材数据
            return RequestBuilder.buildLeadSubjectRequest(context, query, listener);
        } else if (reqType == 4) { // 复盘股票池数据
            return RequestBuilder.buildStockPoolRequest(context, query, listener);
        } else if (reqType == 5) { // 历史主力因子数据
            return RequestBuilder.buildHisFactorRequest(context, query, listener);
        } else if (reqType == 6) { // 涨停趋势局部数据
            return RequestBuilder.buildZTTrendStockRequest(context, query, listener);
        } else if (reqType == 7) { // 板块龙头股
            return RequestBuilder.buildDragonHeadStockRequest(context, query, listener);
        } else if (reqType == 8) { // 涨停模型局部数据
            return RequestBuilder.buildZTModelStockRequest(context, query, listener);
        } else if (reqType == 9) { // 次新股提醒
            return RequestBuilder.buildSubNewStockRequest(context, query, listener);
        }
        // Thrown on the caller's thread, before any message is queued.
        throw new IllegalArgumentException("reqType mismatch, reqType=" + reqType);
    }

    /**
     * 创建请求
     *
     * @param context  上下文
     * @param tag      标记
     * @param reqType  请求类型
     * @param query    查询对象
     * @param listener 监听器
     * @return 请求对象
     */
    public static PendingRequest createWithTag(Context context, Object tag, int reqType, StockQuery query,
                                               ResponseListener2 listener) {
        PendingRequest request = createRequest(context, reqType, query, listener);
        // The tag is set after construction. FuPanMonitor relies on it being the Integer monitor
        // id when the response returns.
        request.tag = tag;
        return request;
    }
}
