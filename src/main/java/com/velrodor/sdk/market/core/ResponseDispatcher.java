/*
 * Turns a raw TafResult into a MarketResult for its task and hands it to the task's callback on
 * the main thread. dispatch picks the MarketResponseParser method by reqType and casts
 * response.data to that type's result class; most types are posted directly, while types 4, 5, 6,
 * 14, 26 and 28 pass through handleResult, type 44 through handleResultWithSort with sorting, and
 * type 9 may fetch further days first. Missing static data and extra minute days are fetched
 * through MarketGateway.sendRequest, and the original result is posted from that request's
 * callback. dispatchFailure turns an error code into a failed MarketResult.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.base.log.LogUtil;
import com.velrodor.sdk.market.core.convert.MarketSorter;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQSys.HQSysRequestFactory;
import com.velrodor.taf.protocol.HQSys.RequestFactory;
import com.velrodor.taf.protocol.HQSys.StockFactorApi;

import java.util.List;

final class ResponseDispatcher {
    /**
     * One main-looper Handler shared by all tasks, so every callback runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The cast in each branch must match the result class produced for that reqType, or it fails
     * with ClassCastException; an unlisted reqType throws RuntimeException to the caller.
     */
    static void dispatch(Context context, QueryTask task, TafResult response) {
        if (task.reqType == 2) {
            postResponse(MarketResponseParser.parseMarketStatusRsp(context, task, (RequestFactory.RegStatusResult) response.data), task.callback);
        } else if (task.reqType == 3) {
            postResponse(MarketResponseParser.parseStockBaseInfoRsp(context, task, (RequestFactory.StockBaseInfoResult) response.data), task.callback);
        } else if (task.reqType == 4) {
            handleResult(context, MarketResponseParser.parseType2StockRsp(context, task, (RequestFactory.Type2StockSimpleResult) response.data), task);
        } else if (task.reqType == 5) {

            handleResult(context, MarketResponseParser.parseBlock2StockRsp(context, task, (RequestFactory.Block2StockResult) response.data), task);
        } else if (task.reqType == 23) {
            postResponse(MarketResponseParser.parseStock2BlockRsp(context, task, (RequestFactory.Stock2BlockResult) response.data), task.callback);
        } else if (task.reqType == 6) {
            handleResult(context, MarketResponseParser.parseStockHqRsp(context, task, (RequestFactory.StockHqResult) response.data), task);
        } else if (task.reqType == 7) {
            postResponse(MarketResponseParser.parseStockTickDataRsp(context, task, (RequestFactory.TickDataResult) response.data), task.callback);
        } else if (task.reqType == 8) {
            postResponse(MarketResponseParser.parseStockTransDataRsp(context, task, (RequestFactory.TransDataResult) response.data), task.callback);
        } else if (task.reqType == 9) {
            MarketResult result = MarketResponseParser.parseStockRtMinuteDataRsp(context, task, (RequestFactory.RTMinDataResult) response.data);
            // With wantNum above 1, handleMinuteData requests wantNum - 1 further entries with
            // type 10 and adds them before posting; otherwise the parsed result is posted as is.
            if (task.params.getWantNum() > 1) {
                handleMinuteData(context, result, task);
            } else {
                postResponse(result, task.callback);
            }
        } else if (task.reqType == 10) {
            postResponse(MarketResponseParser.parseStockHisMinuteDataRsp(context, task, (RequestFactory.HisMinBatchResult) response.data), task.callback);
        } else if (task.reqType == 11) {
            postResponse(MarketResponseParser.parseStockDateMinuteDataRsp(context, task, (RequestFactory.HisMinuteResult) response.data), task.callback);
        } else if (task.reqType == 12) {
            postResponse(MarketResponseParser.parseStockKLineDataRsp(context, task, (RequestFactory.KLineDataResult) response.data), task.callback);
        } else if (task.reqType == 13) {
            postResponse(MarketResponseParser.parseStockMoneyFlowRsp(context, task, (RequestFactory.StockHqResult) response.data), task.callback);
        } else if (task.reqType == 14) {
            handleResult(context, MarketResponseParser.parseStockMoneyRankRsp(context, task, (RequestFactory.MFlowRankResult) response.data), task);
        } else if (task.reqType == 15) {
            postResponse(MarketResponseParser.parseStockOrderQueueRsp(context, task, (RequestFactory.OrderQueueResult) response.data), task.callback);
        } else if (task.reqType == 16) {
            postResponse(MarketResponseParser.parseStockPriceOrderRsp(context, task, (RequestFactory.PriceOrderResult) response.data), task.callback);
        } else if (task.reqType == 17) {
            postResponse(MarketResponseParser.parseL2PoolRsp(context, task, (HQSysRequestFactory.GetDxjlByDateResult) response.data), task.callback);
        } else if (task.reqType == 18) {
            postResponse(MarketResponseParser.parseStockDDERsp(context, task, (RequestFactory.StockDDZResult) response.data), task.callback);
        } else if (task.reqType == 19) {
            postResponse(MarketResponseParser.parseStockIndexRsp(context, task, (HQSysRequestFactory.GetIndexByIntervalNewResult) response.data), task.callback);
        } else if (task.reqType == 22) {
            postResponse(MarketResponseParser.parseIndexStockListRsp(context, task, (HQSysRequestFactory.GetIndexByDateNewResult) response.data), task.callback);
        } else if (task.reqType == 20) {
            postResponse(MarketResponseParser.parseStockBrokerQueueRsp(context, task, (RequestFactory.BrokerQueueResult) response.data), task.callback);
        } else if (task.reqType == 21) {
            postResponse(MarketResponseParser.parseAHStockListRsp(context, task, (RequestFactory.StockAHListResult) response.data), task.callback);
        } else if (task.reqType == 24) {
            postResponse(MarketResponseParser.parseRelatedAHStockRsp(context, task, (RequestFactory.StockAHResult) response.data), task.callback);
        } else if (task.reqType == 26) {
            handleResult(context, MarketResponseParser.parseOptStockRsp(context, task, (RequestFactory.OptStockHqExResult) response.data), task);
        } else if (task.reqType == 27) {
            postResponse(MarketResponseParser.parseHKWarrantRsp(context, task, (RequestFactory.HKWarrantResult) response.data), task.callback);
        } else if (task.reqType == 28) {
            handleResult(context, MarketResponseParser.parseStockMoneyRankTopRsp(context, task, (RequestFactory.MFRankSimpResult) response.data), task);
        } else if (task.reqType == 29) {
            postResponse(MarketResponseParser.parseWarrantRelatedStockRsp(context, task, (RequestFactory.WarrantHkResult) response.data), task.callback);
        } else if (task.reqType == 32) {
            postResponse(MarketResponseParser.parseStockFactorDataRsp(context, task, (StockFactorApi.StockFactorResult) response.data), task.callback);
        } else if (task.reqType == 41) {
            postResponse(MarketResponseParser.parseStockPoolStatDataRsp(context, task, (HQSysRequestFactory.GetStkPoolStatisDataResult) response.data), task.callback);
        } else if (task.reqType == 42) {
            postResponse(MarketResponseParser.parseGNNLeadSubjectDataRsp(context, task, (HQSysRequestFactory.GetLeadBlkByDateDXResult) response.data), task.callback);
        } else if (task.reqType == 43) {
            postResponse(MarketResponseParser.parseGNNSubjectChangeDataRsp(context, task, (HQSysRequestFactory.BlockChangesResult) response.data), task.callback);
        }else if (task.reqType == 44) {
            // Type 44 is the only branch that sorts, by the query's sort column and order, after
            // static data is filled.
            handleResultWithSort(context, MarketResponseParser.parseCustomType2StockRsp(context, task, (RequestFactory.CustomType2StockResult) response.data), task, true);
        }else if (task.reqType == 45) {
            postResponse(MarketResponseParser.parseDDERankDataRsp(context, task, (RequestFactory.StockDDERankResult) response.data), task.callback);
        } else if(task.reqType == 46) {
            postResponse(MarketResponseParser.parseBatchDDEData(context, task, (RequestFactory.StockDDEBatchResult) response.data), task.callback);
        } else {
            throw new RuntimeException("reqType mismatch, reqType=" + task.reqType);
        }
    }

    static void dispatchFailure(Context context, QueryTask task, int errCode, Throwable error) {
        // The Throwable is only logged; the posted result carries just the task and errCode.
        LogUtil.error(context, "---onFailure---: " + "errCode=" + errCode + (error != null ? (", error=" + error.getMessage()) : ""), task);
        postResponse(new MarketResult(task, errCode), task.callback);
    }

    private static void postResponse(final MarketResult result, final ResponseCallback callback) {
        // A task without a callback gets no delivery and its result is dropped.
        if (callback != null) {
            // Posting rather than calling directly makes delivery asynchronous even when dispatch
            // already runs on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(result);
                }
            });
        }
    }

    private static void handleResult(Context context, final MarketResult result, final QueryTask task) {
        handleResultWithSort(context, result, task, false);
    }

    private static void handleResultWithSort(Context context, final MarketResult result, final QueryTask task, boolean sort) {
        StockQuery not_cached_query;
        // Data level 2 skips MarketCache. Otherwise a non-null return from checkAndFillStaticData
        // is sent as a type 3 request before posting, and null means the result is posted, sorted
        // if asked, at once.
        if (task.params.getDataLevel() != 2) {
            not_cached_query = MarketCache.checkAndFillStaticData(selectDataList(task.reqType, result), task.params);
        } else {
            not_cached_query = null;
        }
        if (not_cached_query == null) {
            if(sort) {
                MarketSorter.sortMarketData(result.getDataList(), task.params.getSortColumn(), task.params.getSortOrder());
            }
            postResponse(result, task.callback);
        } else {
            requestStaticData(context, not_cached_query, result, task, sort);
        }
    }

    private static void requestStaticData(Context context, StockQuery query, final MarketResult result, final QueryTask task, boolean sort) {
        MarketGateway.sendRequest(context, 3, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult response) {
                // A failed type 3 request gets no second fill, and the result is still posted,
                // sorted if asked, so the caller is not left waiting on that failure.
                if (response.isSuccessful()) {
                    // Only the success flag of the response is used; this call's return value is
                    // ignored, so no further request follows.
                    MarketCache.checkAndFillStaticData(selectDataList(task.reqType, result), task.params);
                }
                if(sort) {
                    MarketSorter.sortMarketData(result.getDataList(), task.params.getSortColumn(), task.params.getSortOrder());
                }
                postResponse(result, task.callback);
            }
        });
    }

    /**
     * Chooses which list of the result is passed to MarketCache: the money-rank list for type 14,
     * the money-rank top list for 28, and getDataList for every other type; sorting uses
     * getDataList regardless.
     */
    private static List selectDataList(int reqType, MarketResult result){
        if(reqType == 14) {
           return result.getMoneyRankDataList();
        } else if(reqType == 28) {
            return result.getMoneyRankTopList();
        }
        return result.getDataList();
    }


    private static void handleMinuteData(Context context, final MarketResult result, final QueryTask task) {
        final List<MinuteData> minuteList = result.getMinuteDataList();
        // No minutes means no first entry to date the follow-up from, so the result is posted
        // without a second request.
        if (minuteList == null || minuteList.isEmpty()) {
            postResponse(result, task.callback);
        } else {
            // The follow-up asks type 10 about the first stock only, dated by the first minute
            // entry's count field. Example: wantNum 3 sends a type 10 request with wantNum 2.
            StockQuery subQuery = new StockQuery(task.params.getSetCode(0), task.params.getCode(0));
            subQuery.setDate(minuteList.get(0).count);
            subQuery.setWantNum(task.params.getWantNum() - 1);
            MarketGateway.sendRequest(context, 10, subQuery, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult response) {
                    if (response.getMinuteDataList() != null) {
                        // Inserted at index 0, so the follow-up's entries come before the
                        // real-time ones in the list the caller receives; a null list leaves the
                        // result as parsed.
                        minuteList.addAll(0, response.getMinuteDataList());
                    }
                    postResponse(result, task.callback);
                }
            });
        }
    }

}
