/*
 * Turns a request type and a StockQuery into a QueryTask by choosing one HqRequestFactory builder
 * per type, and throws IllegalArgumentException for any type it does not list. Several branches
 * change the caller's query before building: type 4 rewrites its stock list, and types 17, 19, 22,
 * 32, 41, 42 and 43 force HTTP. createWithTag and createWithBusinessType call create and then set
 * the task's tag or reqId, which MarketMonitor2 uses to route responses and to address a
 * push-cancel request.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.convert.HeaderUtil;

public final class QueryFactory {

    /**
     * 根据请求类型构建查询任务
     */
    public static QueryTask create(Context context, int reqType, StockQuery query, ResponseCallback callback) {
        // Type 2 reads only the first set code from the query.
        if (reqType == 2) {
            return HqRequestFactory.buildRegStatusTask(context, query.getSetCode(0), callback);
        } else if (reqType == 3) {
            return HqRequestFactory.buildStockBaseInfoTask(context, query, callback);
        } else if (reqType == 4) {
            // The business market comes from the query's type and first set code; whether
            // HeaderUtil gives a block code for the type decides between a single-stock and a
            // block request.
            int businessMarket = HeaderUtil.getBusinessMarket(query.getType(), query.getSetCode(0));
            String blockCode = HeaderUtil.getBlockCode(query.getType());
            // No block code: the query is cut down to its first code under the business market,
            // then HeaderUtil.isCustomType picks the custom or the simple builder. The first code
            // is read before clear() because clearing empties the list.
            if (TextUtils.isEmpty(blockCode)) {
                String code = query.getCode(0);
                query.clear();
                query.add(businessMarket, code);
                if(HeaderUtil.isCustomType(query.getType())) {
                    return HqRequestFactory.buildCustomType2StockTask(context, query, callback);
                } else {
                    return HqRequestFactory.buildType2StockSimpleTask(context, query, callback);
                }
            } else {
                // With a block code the stock list is replaced by that block, and the request goes
                // through the same builder as type 5.
                query.clear();
                query.add(businessMarket, blockCode);
                return HqRequestFactory.buildBlock2StockTask(context, query, callback);
            }
        } else if (reqType == 5) {
            return HqRequestFactory.buildBlock2StockTask(context, query, callback);
        } else if (reqType == 23) {
            return HqRequestFactory.buildStock2BlockTask(context, query, callback);
        } else if (reqType == 6) {
            return HqRequestFactory.buildStockHqTask(context, query, callback);
        } else if (reqType == 7) {
            return HqRequestFactory.buildTickDataTask(context, query, callback);
        } else if (reqType == 8) {
            return HqRequestFactory.buildTransDataTask(context, query, callback);
        } else if (reqType == 9) {
            // A positive date turns a type 9 request into the same historical minute task as type
            // 11; otherwise it is the real-time minute task.
            if(query.getDate() > 0) {
                return HqRequestFactory.buildHisMinuteTask(context, query, callback);
            }
            return HqRequestFactory.buildRtMinDataTask(context, query, callback);
        } else if (reqType == 10) {
            return HqRequestFactory.buildHisMinBatchTask(context, query, callback);
        } else if (reqType == 11) {
            return HqRequestFactory.buildHisMinuteTask(context, query, callback);
        } else if (reqType == 12) {
            return HqRequestFactory.buildKLineDataTask(context, query, callback);
        } else if (reqType == 13) {
            return HqRequestFactory.buildMoneyStockHqTask(context, query, callback);
        } else if (reqType == 14) {
            return HqRequestFactory.buildMoneyFlowRankTask(context, query, callback);
        } else if (reqType == 15) {
            return HqRequestFactory.buildOrderQueueTask(context, query, callback);
        } else if (reqType == 16) {
            return HqRequestFactory.buildPriceOrderTask(context, query, callback);
        } else if (reqType == 17) {
            // Changes the caller's query itself, not a copy, before the builder sees it.
            query.setForceHttp(true, null);
            return HqRequestFactory.buildDxjlByDateTask(context, query, callback);
        } else if (reqType == 18) {
            return HqRequestFactory.buildStockDDZTask(context, query, callback);
        } else if (reqType == 19) {
            query.setForceHttp(true, null);
            return HqRequestFactory.buildIndexByIntervalTask(context, query, callback);
        } else if (reqType == 22) {
            query.setForceHttp(true, null);
            return HqRequestFactory.buildIndexByDateTask(context, query, callback);
        } else if (reqType == 20) {
            return HqRequestFactory.buildBrokerQueueTask(context, query, callback);
        } else if (reqType == 21) {
            return HqRequestFactory.buildStockAHListTask(context, query, callback);
        } else if (reqType == 24) {
            return HqRequestFactory.buildStockAHTask(context, query, callback);
        } else if (reqType == 26) {
            return HqRequestFactory.buildOptStockHqExTask(context, query, callback);
        } else if (reqType == 27) {
            return HqRequestFactory.buildHkWarrantTask(context, query, callback);
        } else if (reqType == 28) {
            return HqRequestFactory.buildMfRankSimpTask(context, query, callback);
        } else if (reqType == 29) {
            return HqRequestFactory.buildWarrantHkTask(context, query, callback);
        } else if (reqType == 32) {
            query.setForceHttp(true, null);
            return HqRequestFactory.buildStockFactorTask(context, query, callback);
        } else if (reqType == 41) {
            query.setForceHttp(true, null);
            return HqRequestFactory.buildStkPoolStatisTask(context, query, callback);
        } else if (reqType == 42) {
            query.setForceHttp(true, null);
            return HqRequestFactory.buildLeadBlockTask(context, query, callback);
        } else if (reqType == 43) {
            query.setForceHttp(true, null);
            return HqRequestFactory.buildBlockChangesTask(context, query, callback);
        } else if (reqType == 45) {
            // A non-empty first code selects the batch request for the listed stocks; an empty
            // code list or empty first code falls back to the rank request. The size check comes
            // first so getCode(0) is never asked of an empty list.
            if(query.getCodeList().size() > 0 && !TextUtils.isEmpty(query.getCode(0))) {
                return HqRequestFactory.buildStockDDEBatchTask(context, query, callback);
            }
            return HqRequestFactory.buildDDERankTask(context, query, callback);
        }
        throw new IllegalArgumentException("reqType mismatch, reqType=" + reqType);
    }

    /**
     * The tag is stored as an Object, so an int passed by MarketMonitor2 arrives boxed.
     */
    static QueryTask createWithTag(Context context, Object tag, int reqType, StockQuery query, ResponseCallback callback) {
        QueryTask queryTask = create(context, reqType, query, callback);
        queryTask.tag = tag;
        return queryTask;
    }

    /**
     * Overwrites the reqId the new task got, so a cancel request can carry the id of the push task
     * it ends.
     */
    static QueryTask createWithBusinessType(Context context, int reqId, int reqType, StockQuery query, ResponseCallback callback) {
        QueryTask queryTask = create(context, reqType, query, callback);
        queryTask.reqId = reqId;
        return queryTask;
    }
}
