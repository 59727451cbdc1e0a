/*
 * Turns a StockQuery into one of nine protocol request structs and wraps it, with the matching
 * service call, in a PendingRequest. Each struct gets a new header from HeaderUtil, and each
 * PendingRequest's type equals the reqType that RequestFactory dispatched on. Optional fields are
 * set mostly only when the query supplies a positive value, so otherwise the struct keeps its
 * default. A new FuPanRequestFactory is created for every build.
 */
package com.velrodor.common.fupan.network;

import android.content.Context;

import com.velrodor.common.AppConfig;
import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.taf.protocol.FuPan.FBatchSubDragonHeadStockReq;
import com.velrodor.taf.protocol.FuPan.FBlkChangesReq;
import com.velrodor.taf.protocol.FuPan.FHisFactorReq;
import com.velrodor.taf.protocol.FuPan.FLeadBlkReq;
import com.velrodor.taf.protocol.FuPan.FMarketTrendReq;
import com.velrodor.taf.protocol.FuPan.FStockPoolReq;
import com.velrodor.taf.protocol.FuPan.FSubDragonHeadBlkInfo;
import com.velrodor.taf.protocol.FuPan.FSubNewStockReq;
import com.velrodor.taf.protocol.FuPan.FTrendDataType;
import com.velrodor.taf.protocol.FuPan.FZTModelStockReq;
import com.velrodor.taf.protocol.FuPan.FZTTrendStockReq;
import com.velrodor.taf.protocol.FuPan.FuPanRequestFactory;
import com.velrodor.taf.protocol.FuPan.StockInfo;

class RequestBuilder {
    /**
     * The service name depends on AppConfig.isUTeachApp; every other app uses "hq_fupan".
     */
    private static FuPanRequestFactory createService(final Context context) {
        if (AppConfig.isUTeachApp(context)) {
            return new FuPanRequestFactory(context, "hq_fupan_guniuniu");
        }
        return new FuPanRequestFactory(context, "hq_fupan");
    }

    static PendingRequest buildMarketTrendRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FMarketTrendReq reqObj = new FMarketTrendReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);

        // Makes one FTrendDataType per query type, so query.getTypes() must be non-null; for
        // example, two types give two entries that share the same iDate.
        reqObj.vecType = new FTrendDataType[query.getTypes().length];
        // The trade date is computed once outside the loop, so every entry carries the same value.
        int date = MarketApi.getTradeDate(query.getDate(), 0);
        for (int i = 0; i < query.getTypes().length; i++) {
            FTrendDataType chartType = new FTrendDataType();
            // eDate is always 0; only eTrend differs between entries.
            chartType.eDate = 0;
            chartType.eTrend = query.getTypes()[i];
            chartType.iDate = date;

            reqObj.vecType[i] = chartType;
        }

        return new PendingRequest(1, createService(context).newMarketTrendVecRequest(reqObj), reqObj, query, listener);
    }

    static PendingRequest buildSubjectChangeRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FBlkChangesReq reqObj = new FBlkChangesReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);
        // Type, date and start position are copied from the query as they are; unlike the stock
        // pool builder, the date does not pass through getTradeDate.
        reqObj.eType = query.getType();
        reqObj.iBlockType = 0;
        // Fixed at 2 for every request of this kind, whatever the query holds.
        reqObj.iBlkLeadStockNum = 2;
        reqObj.iDate = query.getDate();
        // iPos is copied even when startNo is 0.
        reqObj.iPos = query.getStartNo();
        // A wantNum of 0 or less leaves iWantNum at the struct default.
        if (query.getWantNum() > 0) {
            reqObj.iWantNum = query.getWantNum();
        }

        return new PendingRequest(2, createService(context).newGetBlkChangesRequest(reqObj), reqObj, query, listener);
    }

    static PendingRequest buildLeadSubjectRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FLeadBlkReq reqObj = new FLeadBlkReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);
        reqObj.iBlockType = 0;
        // Only the date comes from the query; the block type is fixed at 0.
        reqObj.iDate = query.getDate();

        return new PendingRequest(3, createService(context).newGetLeadBlkByDateRequest(reqObj), reqObj, query, listener);
    }

    static PendingRequest buildStockPoolRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FStockPoolReq reqObj = new FStockPoolReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);
        reqObj.eStockType = query.getType();
        // The date goes through getTradeDate with offset 0, like the market trend request.
        reqObj.iDate = MarketApi.getTradeDate(query.getDate(), 0);
        if (query.getWantNum() > 0) {
            reqObj.iWantNum = query.getWantNum();
        }
        // A startNo of 0 leaves iBeg at its default, unlike iPos in the subject change request.
        if (query.getStartNo() > 0) {
            reqObj.iBeg = query.getStartNo();
        }

        return new PendingRequest(4, createService(context).newStockPoolRequest(reqObj), reqObj, query, listener);
    }

    static PendingRequest buildHisFactorRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FHisFactorReq reqObj = new FHisFactorReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);
        reqObj.eHisFactorType = query.getType();
        // Both bounds must be positive before either is set; for example, a start date with an end
        // date of 0 sends no range at all.
        if (query.getStartDate() > 0 && query.getEndDate() > 0) {
            reqObj.nStartDate = query.getStartDate();
            reqObj.nEndDate = query.getEndDate();
        }
        // The day count is copied even when it is 0.
        reqObj.nDayNum = query.getDays();

        return new PendingRequest(5, createService(context).newGetHisFactorDataRequest(reqObj), reqObj, query, listener);
    }

    static PendingRequest buildZTTrendStockRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FZTTrendStockReq reqObj = new FZTTrendStockReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);
        // Copied without a positivity check, unlike iWantNum in the other builders.
        reqObj.iCount = query.getWantNum();

        return new PendingRequest(6, createService(context).newGetZTTrendStockRequest(reqObj), reqObj, query, listener);
    }

    static PendingRequest buildDragonHeadStockRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FBatchSubDragonHeadStockReq reqObj = new FBatchSubDragonHeadStockReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);
        // Builds a one-element subject array from query entry 0 only, so the query must hold at
        // least one code; any further entries are not sent.
        reqObj.vecSubject = new FSubDragonHeadBlkInfo[1];
        reqObj.vecSubject[0] = new FSubDragonHeadBlkInfo();
        reqObj.vecSubject[0].blk = new StockInfo();
        // The set code is narrowed to short by the cast.
        reqObj.vecSubject[0].blk.shtSetcode = (short)query.getSetCode(0);
        reqObj.vecSubject[0].blk.sCode = query.getCode(0);

        return new PendingRequest(7, createService(context).newBatchSubDragonHeadStockRequest(reqObj), reqObj, query, listener);
    }

    static PendingRequest buildZTModelStockRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FZTModelStockReq reqObj = new FZTModelStockReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);
        reqObj.iCount = query.getWantNum();

        return new PendingRequest(8, createService(context).newGetZTModelStockRequest(reqObj), reqObj, query, listener);
    }

    static PendingRequest buildSubNewStockRequest(Context context, StockQuery query, ResponseListener2 listener) {
        FSubNewStockReq reqObj = new FSubNewStockReq();
        reqObj.stHeader = HeaderUtil.newHeaderInfo(context);

        // Only the header is filled in; the query is stored in the PendingRequest but sets no
        // request fields.
        return new PendingRequest(9, createService(context).newGetSubNewStockRequest(reqObj), reqObj, query, listener);
    }

}
