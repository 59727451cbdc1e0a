/*
 * Turns each typed FuPan server result into a FuPanResponse for ResponseDispatcher, one static
 * method per request type and no shared state. Each method first checks result.response: when it
 * is null it logs the result code and returns an error response with code -3. Otherwise it logs
 * success, builds a response tied to the request, converts the relevant server vector through
 * MarketDataConverter and stores it with the matching setter. The market trend and stock pool
 * methods also set a date, and the stock pool method sets a total count.
 */
package com.velrodor.common.fupan.network;

import android.content.Context;

import com.velrodor.common.fupan.request.FuPanResponse;
import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.common.marketdata.MarketDataConverter;
import com.velrodor.base.log.LogUtil;
import com.velrodor.taf.protocol.FuPan.FMarketTrendReq;
import com.velrodor.taf.protocol.FuPan.FuPanRequestFactory;

class ResponseParser {
    static FuPanResponse parseMarketTrend(Context context, PendingRequest request, FuPanRequestFactory.MarketTrendVecResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseMarketTrendRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseMarketTrendRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        MarketTrendData data = MarketDataConverter.dataFromMarketTrendData(result.response.vecData);
        response.setMarketTrendData(data);
        // Without a date in the data, fall back to the date that was requested.
        if (data == null || data.date == 0) {
            // The cast assumes a market trend request always carries an FMarketTrendReq body.
            FMarketTrendReq req = (FMarketTrendReq) request.requestBody;
            // Only the first requested entry's iDate is used; with a null or empty vecType the
            // response date stays unset.
            if (req.vecType != null && req.vecType.length > 0) {
                response.setDate(req.vecType[0].iDate);
            }
        } else {
            // A nonzero date from the data takes priority over the requested one.
            response.setDate(data.date);
        }
        return response;
    }

    static FuPanResponse parseSubjectChange(Context context, PendingRequest request, FuPanRequestFactory.BlkChangesResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseSubjectChangeRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseSubjectChangeRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        response.setSubjectChangeList(MarketDataConverter.dataFromBlockChangeData(result.response.vecData));
        return response;
    }

    static FuPanResponse parseLeadSubject(Context context, PendingRequest request, FuPanRequestFactory.LeadBlkResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseLeadSubjectRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseLeadSubjectRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        response.setLeadSubjectList(MarketDataConverter.dataFromLeadBlk(result.response.vecData));
        return response;
    }

    static FuPanResponse parseFPStockPool(Context context, PendingRequest request, FuPanRequestFactory.StockPoolResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseFPStockPoolDataRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseFPStockPoolDataRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        response.setFPStockList(MarketDataConverter.dataFromStockInfo(result.response.vecStock));
        // The total comes from iSize, not from the list length, so a response may report 135 while
        // its list holds 20 stocks.
        response.setTotalNum(result.response.iSize);
        // The date is set whenever vecStock is non-null, even if it is empty; with a null vector
        // the list converter gets null and no date is set.
        if (result.response.vecStock != null) {
            response.setDate(result.response.iDate);
        }
        return response;
    }

    static FuPanResponse parseFPHisFactor(Context context, PendingRequest request, FuPanRequestFactory.HisFactorResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseFPHisFactorDataRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseFPHisFactorDataRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        // The query's type is passed along so the converter receives it with the historical factor
        // vector.
        response.setFPHisFactorData(MarketDataConverter.dataFromHisFactorData(request.query.getType(),
                result.response.vecHisFactorData));
        return response;
    }

    static FuPanResponse parseZTTrendStock(Context context, PendingRequest request, FuPanRequestFactory.ZTTrendStockResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseZTTrendStockRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseZTTrendStockRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        // The trend stocks go into the same FP stock list as the stock pool, and the dispatcher
        // fills static data there.
        response.setFPStockList(MarketDataConverter.dataFromZTTrendStockData(result.response.vecStock));
        return response;
    }

    static FuPanResponse parseBlockDragonHead(Context context, PendingRequest request, FuPanRequestFactory.SubDragonHeadStockResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseBlockDragonHeadDataRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseBlockDragonHeadDataRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        // The dragon-head vector per subject is stored as a map rather than a list.
        response.setBlockHeadMap(MarketDataConverter.dataFromBlockDragonHeadData(result.response.vecSubject));
        return response;
    }

    static FuPanResponse parseZTModel(Context context, PendingRequest request, FuPanRequestFactory.ZTModelStockResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseZTModelDataRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseZTModelDataRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        // Only the model list is set here; the dispatcher later fills static data through
        // getZTModelDetailList.
        response.setZTModelDataList(MarketDataConverter.dataFromZTModelData(result.response.vecModelInfo));
        return response;
    }

    static FuPanResponse parseSubNewStock(Context context, PendingRequest request, FuPanRequestFactory.SubNewStockResult result) {
        if (result.response == null) {
            LogUtil.error(context, "---parseSubNewStockRsp--- failed: _ret=" + result.resultCode, request);
            return new FuPanResponse(request, -3);
        }
        LogUtil.debug(context, "---parseSubNewStockRsp--- success", request);
        FuPanResponse response = new FuPanResponse(request);
        // Sub-new stocks come from vecStk and also go into the FP stock list, which the dispatcher
        // sorts locally.
        response.setFPStockList(MarketDataConverter.dataFromSubNewStockData(result.response.vecStk));
        return response;
    }
}
