/*
 * Routes each completed FuPan result to the ResponseParser method picked by the request's numeric
 * type, then hands the resulting FuPanResponse to the request's listener on the main thread. Types
 * 1, 2, 3, 5 and 7 are posted as soon as they are parsed. Types 4, 6, 8 and 9 go through
 * dispatchResult, which may first send a MarketApi static-info request and fill the stock list in
 * place before posting; types 4 and 9 are also sorted by the query's sort column and order.
 * Failures become a FuPanResponse that carries the error code and goes out the same way, and a
 * type outside 1 to 9 gets no callback.
 */
package com.velrodor.common.fupan.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.base.log.LogUtil;
import com.velrodor.common.fupan.request.FuPanResponse;
import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.common.marketdata.StockSorter;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.FuPan.FuPanRequestFactory;

import java.util.List;

final class ResponseDispatcher {
    /**
     * One handler on the main looper, shared by all calls, so listeners run on the UI thread
     * whether delivery starts from dispatch's caller or from the static-info callback.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // The request type decides which response class the result carries and how it is delivered.
    static void dispatch(Context context, final PendingRequest request, TafResult trafResult) {
        if (request.type == 1) {
            // Each cast assumes trafResult.data matches request.type; a mismatch throws
            // ClassCastException before anything is posted.
            FuPanRequestFactory.MarketTrendVecResult result = (FuPanRequestFactory.MarketTrendVecResult) trafResult.data;
            postResponse(ResponseParser.parseMarketTrend(context, request, result), request.listener);

        } else if (request.type == 2) {
            FuPanRequestFactory.BlkChangesResult result = (FuPanRequestFactory.BlkChangesResult) trafResult.data;
            postResponse(ResponseParser.parseSubjectChange(context, request, result), request.listener);

        } else if (request.type == 3) {
            FuPanRequestFactory.LeadBlkResult result = (FuPanRequestFactory.LeadBlkResult) trafResult.data;
            postResponse(ResponseParser.parseLeadSubject(context, request, result), request.listener);

        } else if (request.type == 4) {
            FuPanRequestFactory.StockPoolResult result = (FuPanRequestFactory.StockPoolResult) trafResult.data;
            FuPanResponse response = ResponseParser.parseFPStockPool(context, request, result);
            // true asks for a local sort of the stock pool list once static data is handled.
            dispatchResult(context, response, request, true);

        } else if (request.type == 5) {
            FuPanRequestFactory.HisFactorResult result = (FuPanRequestFactory.HisFactorResult) trafResult.data;
            postResponse(ResponseParser.parseFPHisFactor(context, request, result), request.listener);

        } else if (request.type == 6) {
            FuPanRequestFactory.ZTTrendStockResult result = (FuPanRequestFactory.ZTTrendStockResult) trafResult.data;
            FuPanResponse response = ResponseParser.parseZTTrendStock(context, request, result);
            // false leaves the limit-up trend list in the order it came in, though static data may
            // still be filled.
            dispatchResult(context, response, request, false);

        } else if (request.type == 7) {
            FuPanRequestFactory.SubDragonHeadStockResult result = (FuPanRequestFactory.SubDragonHeadStockResult) trafResult.data;
            postResponse(ResponseParser.parseBlockDragonHead(context, request, result), request.listener);

        } else if (request.type == 8) {
            FuPanRequestFactory.ZTModelStockResult result = (FuPanRequestFactory.ZTModelStockResult) trafResult.data;
            // Model results fill static data on the detail list, not the model list the parser
            // set.
            FuPanResponse response = ResponseParser.parseZTModel(context, request, result);
            dispatchResult(context, response, request, false);

        } else if (request.type == 9) {
            FuPanRequestFactory.SubNewStockResult result = (FuPanRequestFactory.SubNewStockResult) trafResult.data;
            FuPanResponse response = ResponseParser.parseSubNewStock(context, request, result);
            dispatchResult(context, response, request, true);
        }
    }

    // Fills missing static stock data before delivering; stock pool (4) and sub-new (9) lists are sorted locally.
    private static void dispatchResult(Context context, final FuPanResponse response, final PendingRequest request, final boolean forceToSort) {
        // At data level 2 no static fill is attempted; otherwise a non-null StockQuery from
        // checkAndFillStaticData means a static-info request is sent before delivery.
        StockQuery stockQuery = (request.query.getDataLevel() != 2) ? MarketApi.checkAndFillStaticData(selectStockList(request.type, response), request.query) : null;
        if (stockQuery != null) {
            fillStaticDataThenDispatch(context, stockQuery, response, request, forceToSort);
        } else {
            // forceToSort is not enough on its own: only types 4 and 9 are sorted, since only
            // getFPStockList is sorted.
            if (forceToSort && (request.type == 4 || request.type == 9)) {
                StockSorter.sortFPStockData(response.getFPStockList(), request.query.getSortColumn(), request.query.getSortOrder());
            }
            postResponse(response, request.listener);
        }
    }

    private static void fillStaticDataThenDispatch(Context context, StockQuery stockQuery, final FuPanResponse tempResponse, final PendingRequest tempRequest, final boolean forceToSort) {
        // The response is delivered later from this callback, and the same response object is
        // filled and sorted in place.
        MarketApi.requestStockStaticInfo(context, stockQuery, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // If the static request fails, the second fill is skipped but the response is
                // still sorted where needed and delivered with whatever the first pass filled.
                if (result.isSuccessful()) {
                    MarketApi.checkAndFillStaticData(selectStockList(tempRequest.type, tempResponse), tempRequest.query);
                }
                if (forceToSort && (tempRequest.type == 4 || tempRequest.type == 9)) {
                    StockSorter.sortFPStockData(tempResponse.getFPStockList(), tempRequest.query.getSortColumn(), tempRequest.query.getSortOrder());
                }
                postResponse(tempResponse, tempRequest.listener);
            }
        });
    }

    /**
     * Type 4, 6 or 9 gives the FP stock list and type 8 the model detail list; any other type
     * gives null.
     */
    private static List selectStockList(int type, FuPanResponse response) {
        List stockList = null;
        if (type == 4 || type == 6 || type == 9) {
            stockList = response.getFPStockList();
        } else if (type == 8) {
            stockList = response.getZTModelDetailList();
        }
        return stockList;
    }

    static void dispatchFailure(Context context, PendingRequest request, int errCode, Throwable throwable) {
        LogUtil.e(context, "UPMarketFP",
                "---onFailure---: errCode=" + errCode + (throwable != null ? ", error=" + throwable.getMessage() : "") + request.toString());
        FuPanResponse response = new FuPanResponse(request, errCode);
        postResponse(response, request.listener);
    }

    /**
     * With a null listener the response is dropped and nothing is queued.
     */
    private static void postResponse(final FuPanResponse response, final ResponseListener2 listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(response);
                }
            });
        }
    }
}
