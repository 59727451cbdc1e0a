/*
 * Turns each FuPan service response into a FuPanResult bound to the RequestContext that issued it.
 * Every parse method has the same shape. A null body is logged as a warning with the response's
 * ret value and answered with a result carrying code -3. Otherwise success is logged, a fresh
 * result is built, and one or more of its fields are filled from a MarketDataConverter call. The
 * methods keep no state of their own, but several read params from the RequestContext, two read
 * its typed request, and one writes a value back into that request.
 */
package com.velrodor.common.fupan.parse;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.common.fupan.market.data.FuPanResult;
import com.velrodor.common.factor.convert.FuPanLog;
import com.velrodor.common.factor.convert.MarketDataConverter;
import com.velrodor.common.fupan.market.data.model.ExtraInfo;
import com.velrodor.common.fupan.market.data.model.IndexData;
import com.velrodor.common.fupan.market.data.model.QuoteItem;
import com.velrodor.taf.protocol.FuPan.FMarketTrendReq;
import com.velrodor.taf.protocol.FuPan.FSimpleZTStockInfo;
import com.velrodor.taf.protocol.FuPan.FStockPoolRsp;
import com.velrodor.taf.protocol.FuPan.FTrendDataType;
import com.velrodor.taf.protocol.FuPan.FUltraShtLastZtStkReq;
import com.velrodor.taf.protocol.FuPan.FuPanAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and is package-private, so callers in this package call the parsers
 * directly without an instance. Every path in every method returns a newly built FuPanResult,
 * never null and never a shared instance.
 */
class FuPanRspParser {


    /**
     * Builds index trend data from body.vecData with the index fixed at 0, unlike
     * parseMarketTrendRsp, which takes the index from the request params. No date is set on the
     * result here, even when the converted data carries one.
     */
    static FuPanResult parseNorthFundTrendRsp(Context context, RequestContext requestContext,
                                              FuPanAgent.TrendResponse rsp) {
        // A missing body counts as failure whatever ret holds. Ret only goes into the warning text
        // and is not copied into the result, so callers learn of the failure solely through the -3
        // code on the returned result.
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseNorthFundTrendRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseNorthFundTrendRsp--- success", requestContext);
        IndexData data = MarketDataConverter.toMarketTrendInfo(0, rsp.body.vecData);
        FuPanResult result = new FuPanResult(requestContext);
        result.setIndexData(data);
        return result;
    }

    /**
     * Same conversion as parseNorthFundTrendRsp: fixed index 0 over body.vecData and no date. The
     * two methods differ only in their log text, so a change to how trend bodies are turned into
     * IndexData touches both.
     */
    static FuPanResult parsePriceVolTrendRsp(Context context, RequestContext requestContext,
                                             FuPanAgent.TrendResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parsePriceVolTrendRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parsePriceVolTrendRsp--- success", requestContext);
        IndexData data = MarketDataConverter.toMarketTrendInfo(0, rsp.body.vecData);
        FuPanResult result = new FuPanResult(requestContext);
        result.setIndexData(data);
        return result;
    }

    /**
     * Puts the converted sub-new stock array into the merged lists slot. Total count and date stay
     * unset, unlike the stock pool parsers further down, which set one or both.
     */
    static FuPanResult parseSubNewStockRsp(Context context, RequestContext requestContext,
                                           FuPanAgent.SubNewStockResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseSubNewStockRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseSubNewStockRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setMergedLists(MarketDataConverter.toSubNewStockList(rsp.body.vecStk));
        return result;
    }

    /**
     * Converts body.vecData into the block change list. It is the only field this parser sets on
     * the result.
     */
    static FuPanResult parseSubjectChangeRsp(Context context, RequestContext requestContext,
                                             FuPanAgent.SubjectChangeResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseSubjectChangeRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseSubjectChangeRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setBlockChangeList(MarketDataConverter.toBlockChangeList(rsp.body.vecData));
        return result;
    }

    /**
     * Wraps the converted ultra-short pool detail in a newly made ExtraInfo. Its only assigned
     * field is ultraShortPool, so any other ExtraInfo fields keep whatever the ExtraInfo
     * constructor gives them.
     */
    static FuPanResult parseUSTStockDataRsp(Context context, RequestContext requestContext,
                                            FuPanAgent.UltraShortStockDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseUSTStockDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseUSTStockDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.ultraShortPool = MarketDataConverter.toUltraShortPoolDetail(rsp.body.stUltraStkPool);
        result.setExtraInfo(extraInfo);
        return result;
    }

    /**
     * Besides filling the merged lists from body.vecStk, this is the one parser that changes the
     * request held by requestContext.
     */
    static FuPanResult parseUltraShortLastZTStockRsp(Context context, RequestContext requestContext,
                                                     FuPanAgent.UltraShtLastZtStkResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseUltraShortLastZTStockRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseUltraShortLastZTStockRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setMergedLists(MarketDataConverter.toUltraShtLastZtStkList(rsp.body.vecStk));
        ((FUltraShtLastZtStkReq) requestContext.request).lRefreshTime = rsp.body.lRefreshTime;
        return result;
    }

    /**
     * Unlike parseUSTStockDataRsp, the ExtraInfo here comes whole from the converter. The
     * converter also receives the data type from the request params, so params must be non-null or
     * this parser throws before returning.
     */
    static FuPanResult parseUltraShortStockRsp(Context context, RequestContext requestContext,
                                               FuPanAgent.UltraShortStockResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseUltraShortStockRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseUltraShortStockRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setExtraInfo(MarketDataConverter.toUltraShortPoolInfo(requestContext.params.getDataType(), rsp.body.stUltraStkPool));
        return result;
    }

    /**
     * Converts body.vecModelInfo into the ZT model list, the only field this parser sets.
     */
    static FuPanResult parseZTModelDataRsp(Context context, RequestContext requestContext,
                                           FuPanAgent.ZTModelDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseZTModelDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseZTModelDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setZtModelList(MarketDataConverter.toZtModelList(rsp.body.vecModelInfo));
        return result;
    }

    /**
     * Uses the same simple ZT stock conversion as parseCatchBullDataRsp, but here the single list
     * goes into the merged lists slot rather than a keyed map.
     */
    static FuPanResult parseZTTrendStockRsp(Context context, RequestContext requestContext,
                                            FuPanAgent.ZTTrendStockResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseZTTrendStockRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseZTTrendStockRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setMergedLists(MarketDataConverter.toSimpleZTStockList(rsp.body.vecStock));
        return result;
    }

    /**
     * Converts body.vecFZDPanKouInfo into the map stored by setZdPanKouMap. The result holds
     * nothing else beyond what its constructor sets.
     */
    static FuPanResult parseZtPanKouRsp(Context context, RequestContext requestContext,
                                        FuPanAgent.ZtPanKouResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseZtPanKouRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseZtPanKouRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setZdPanKouMap(MarketDataConverter.toZdPanKouMap(rsp.body.vecFZDPanKouInfo));
        return result;
    }

    /**
     * Merges several stock pools from one batch response into a single list, where
     * parseFPStockPoolDataRsp handles only one pool.
     */
    static FuPanResult parseBatchFPStockPoolDataRsp(Context context, RequestContext requestContext,
                                                    FuPanAgent.BatchStockPoolResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBatchFPStockPoolDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBatchFPStockPoolDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        // A null pool array leaves merged lists, total count and date unset, yet the result still
        // takes the success path because the body itself was present.
        if (rsp.body.vecStockPoolRsp != null) {
            List<QuoteItem> list = new ArrayList<>();
            // Items from every pool are appended in array order into one list. A pool whose
            // conversion returns null adds nothing but still passes through the date step below.
            for (FStockPoolRsp poolRsp : rsp.body.vecStockPoolRsp) {
                List<QuoteItem> items = MarketDataConverter.toZdStockList(poolRsp.vecStock, poolRsp.iDate);
                if (items != null) {
                    list.addAll(items);
                }
                // Runs on every pass, so the date ends as the last pool's iDate. Pools with iDate
                // A, B, C leave the result dated C. An empty pool array sets no date but still
                // sets an empty list and a count of 0.
                result.setDate(poolRsp.iDate);
            }
            result.setMergedLists(list);
            // The count here is the merged size; pools yielding 3 and 4 items give 7. This differs
            // from parseFPStockPoolDataRsp, which stores the server's iSize instead.
            result.setTotalCount(list.size());
        }
        return result;
    }

    /**
     * Hands the whole body, not one array, to the converter, which writes into the result itself.
     */
    static FuPanResult parseBatchStockDataRsp(Context context, RequestContext requestContext,
                                              FuPanAgent.BatchStockDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBatchStockDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBatchStockDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        // fillBatchStkData returns nothing, so which result fields get set is decided inside the
        // converter. Reading only this method does not show what a caller will find on the result.
        MarketDataConverter.fillBatchStkData(result, rsp.body);
        return result;
    }

    /**
     * Like parseBatchStockDataRsp, passes the entire body to a converter that fills the result
     * directly.
     */
    static FuPanResult parseBidAuctionData2Rsp(Context context, RequestContext requestContext,
                                               FuPanAgent.BidAuctionData2Response rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBidAuctionData2Rsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBidAuctionData2Rsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        MarketDataConverter.fillStkCaUnuActData(result, rsp.body);
        return result;
    }

    /**
     * parseBidAuctionDataRsp, parseBidBlockDataRsp and parseBidRecordDataRsp all take a
     * BidDataResponse. The caller's choice of parser alone decides whether the same kind of body
     * goes to fillCaUnuActTypeData, fillBlkCaUnuActData or the record list conversion.
     */
    static FuPanResult parseBidAuctionDataRsp(Context context, RequestContext requestContext,
                                              FuPanAgent.BidDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBidAuctionDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBidAuctionDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        MarketDataConverter.fillCaUnuActTypeData(result, rsp.body);
        return result;
    }

    /**
     * Same response type as parseBidAuctionDataRsp, but routed to the block converter, which also
     * fills the result in place.
     */
    static FuPanResult parseBidBlockDataRsp(Context context, RequestContext requestContext,
                                            FuPanAgent.BidDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBidBlockDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBidBlockDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        MarketDataConverter.fillBlkCaUnuActData(result, rsp.body);
        return result;
    }

    /**
     * Passes the whole body to the converter, and the returned list becomes the CA chance list.
     */
    static FuPanResult parseBidChanceNoticeDataRsp(Context context, RequestContext requestContext,
                                                   FuPanAgent.BidChanceNoticeResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBidChanceNoticeDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBidChanceNoticeDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setCaChanceList(MarketDataConverter.toLastCaChanceList(rsp.body));
        return result;
    }

    /**
     * Third parser for BidDataResponse. Unlike the other two, it reads only vecCaUnuAct and also
     * depends on the request params.
     */
    static FuPanResult parseBidRecordDataRsp(Context context, RequestContext requestContext,
                                             FuPanAgent.BidDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBidRecordDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBidRecordDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        // The record list conversion takes the data type from the request params as well as
        // body.vecCaUnuAct. Params must be non-null here or this line throws, after the success
        // log has already been written.
        result.setRecordStkList(MarketDataConverter.toRecordStkList(requestContext.params.getDataType(), rsp.body.vecCaUnuAct));
        return result;
    }

    /**
     * parseBidTrendDataRsp and parseBidTypeDataRsp share BidTypeDataResponse and both read
     * vecCaUnuAct. This one turns it into a per-index price trend map, the other into a stock
     * list.
     */
    static FuPanResult parseBidTrendDataRsp(Context context, RequestContext requestContext,
                                            FuPanAgent.BidTypeDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBidTrendDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBidTrendDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setIndexPriceTrendMap(MarketDataConverter.toIndexPriceTrendMap(rsp.body.vecCaUnuAct));
        return result;
    }

    /**
     * The converter gets the whole body rather than one array, and its map is stored as the number
     * of call-auction stocks.
     */
    static FuPanResult parseBidTypeDataCountRsp(Context context, RequestContext requestContext,
                                                FuPanAgent.BidTypeDataCountResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBidTypeDataCountRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBidTypeDataCountRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setNumOfCallAuctionStkMap(MarketDataConverter.getNumOfCallAuctionStkMap(rsp.body));
        return result;
    }

    /**
     * Same body field as parseBidTrendDataRsp, converted here into the CA unusual-action stock
     * list.
     */
    static FuPanResult parseBidTypeDataRsp(Context context, RequestContext requestContext,
                                           FuPanAgent.BidTypeDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBidTypeDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBidTypeDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setCaUnuActStkList(MarketDataConverter.toCaUnuActStkList(rsp.body.vecCaUnuAct));
        return result;
    }

    /**
     * Converts body.vecDateData into the block basic data map, the only field set.
     */
    static FuPanResult parseBlkBasicDataRsp(Context context, RequestContext requestContext,
                                            FuPanAgent.BlkBasicDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBlkBasicDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBlkBasicDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setBlkBasicDataMap(MarketDataConverter.toBlkBasicDataMap(rsp.body.vecDateData));
        return result;
    }

    /**
     * Converts body.vecSubject into the dragon head rank map.
     */
    static FuPanResult parseBlockDragonHeadDataRsp(Context context, RequestContext requestContext,
                                                   FuPanAgent.BlockDragonHeadResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBlockDragonHeadDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBlockDragonHeadDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setDragonHeadRankMap(MarketDataConverter.toDragonHeadRankMap(rsp.body.vecSubject));
        return result;
    }

    /**
     * Passes only body.vecDateBlkStk to a converter that writes into the result, so the rest of
     * the body is not read.
     */
    static FuPanResult parseBlockStockRsp(Context context, RequestContext requestContext,
                                          FuPanAgent.BlockStockResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseBlockStockRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseBlockStockRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        MarketDataConverter.fillBlkStkData(result, rsp.body.vecDateBlkStk);
        return result;
    }

    /**
     * Splits three arrays from one body into separate lists keyed by small integers in a
     * SparseArray.
     */
    static FuPanResult parseCatchBullDataRsp(Context context, RequestContext requestContext,
                                             FuPanAgent.CatchBullDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseCatchBullDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseCatchBullDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        // Keys 3, 4 and 5 hold the lists from vecFbStk, vecSnStk and vecZtStk in that order. A
        // null array leaves its key absent rather than mapped to an empty list, so readers of the
        // map must expect missing keys.
        SparseArray<List<QuoteItem>> stockMap = new SparseArray<>();
        FSimpleZTStockInfo[] infos = rsp.body.vecFbStk;
        if (infos != null) {
            stockMap.put(3, MarketDataConverter.toSimpleZTStockList(infos));
        }
        infos = rsp.body.vecSnStk;
        if (infos != null) {
            stockMap.put(4, MarketDataConverter.toSimpleZTStockList(infos));
        }
        infos = rsp.body.vecZtStk;
        if (infos != null) {
            stockMap.put(5, MarketDataConverter.toSimpleZTStockList(infos));
        }
        // The map is set even when all three arrays are null. In that case the result carries an
        // empty SparseArray rather than no map.
        result.setStockMap(stockMap);
        return result;
    }

    /**
     * Passes the whole body to a converter that fills the result in place.
     */
    static FuPanResult parseFPDZPoolHeadRsp(Context context, RequestContext requestContext,
                                            FuPanAgent.DZPoolHeadResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseFPDZPoolHeadRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseFPDZPoolHeadRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        MarketDataConverter.fillDazhangjieduHeadPage(result, rsp.body);
        return result;
    }

    /**
     * parseFPHisFactorDataRsp and parseFPHisFactorDataV2Rsp differ only in response type; both
     * pass vecHisFactorData with the same two params.
     */
    static FuPanResult parseFPHisFactorDataRsp(Context context, RequestContext requestContext,
                                               FuPanAgent.HisFactorDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseFPHisFactorDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseFPHisFactorDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        // Both data type and data index come from the request params, so the resulting ExtraInfo
        // depends on the request as well as on the body. Null params would throw here.
        result.setExtraInfo(MarketDataConverter.toHisFactorInfo(requestContext.params.getDataType(),
                requestContext.params.getDataIndex(), rsp.body.vecHisFactorData));
        return result;
    }

    /**
     * Identical in effect to parseFPHisFactorDataRsp, so changes to how historical factor data is
     * converted apply to both.
     */
    static FuPanResult parseFPHisFactorDataV2Rsp(Context context, RequestContext requestContext,
                                                 FuPanAgent.HisFactorDataV2Response rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseFPHisFactorDataV2Rsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseFPHisFactorDataV2Rsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setExtraInfo(MarketDataConverter.toHisFactorInfo(requestContext.params.getDataType(),
                requestContext.params.getDataIndex(), rsp.body.vecHisFactorData));
        return result;
    }

    /**
     * Single-pool counterpart of parseBatchFPStockPoolDataRsp. It converts vecStock with the
     * body's iDate.
     */
    static FuPanResult parseFPStockPoolDataRsp(Context context, RequestContext requestContext,
                                               FuPanAgent.StockPoolResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseFPStockPoolDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseFPStockPoolDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setMergedLists(MarketDataConverter.toZdStockList(rsp.body.vecStock, rsp.body.iDate));
        // The total count is the server's iSize, not the converted list length. The two are not
        // checked against each other, so code that uses the count should not assume it equals the
        // list size.
        result.setTotalCount(rsp.body.iSize);
        // The date is set only when vecStock is present. A null stock array leaves the date unset
        // even though iDate arrived in the body, while the list and count are still set as above.
        if (rsp.body.vecStock != null) {
            result.setDate(rsp.body.iDate);
        }
        return result;
    }

    /**
     * The converter builds the tag classify infos from body.vecClassifyType, and they are stored
     * as they come back.
     */
    static FuPanResult parseGetAllZTTagTypesRsp(Context context, RequestContext requestContext,
                                                FuPanAgent.ZTTagTypesResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseGetAllZTTagTypesRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseGetAllZTTagTypesRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setTagClassifyInfos(MarketDataConverter.copyTagClassifyInfos(rsp.body.vecClassifyType));
        return result;
    }

    /**
     * Converts body.vecHotPointBlkStk into the hot point block list.
     */
    static FuPanResult parseHotBlockDataRsp(Context context, RequestContext requestContext,
                                            FuPanAgent.HotBlockDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseHotBlockDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseHotBlockDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setHotPointBlkList(MarketDataConverter.toHotPointBlkList(rsp.body.vecHotPointBlkStk));
        return result;
    }

    /**
     * Converts body.vecData into the lead block list.
     */
    static FuPanResult parseLeadSubjectRsp(Context context, RequestContext requestContext,
                                           FuPanAgent.LeadSubjectResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseLeadSubjectRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseLeadSubjectRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setLeadBlkList(MarketDataConverter.toLeadBlkList(rsp.body.vecData));
        return result;
    }

    /**
     * This and the next two LYB parsers hand the whole body to a fill method that writes into the
     * result, unlike parseLybUltraShortStockRsp, which stores a returned list.
     */
    static FuPanResult parseLybBlockDataRsp(Context context, RequestContext requestContext,
                                            FuPanAgent.LybBlockDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseLybBlockDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseLybBlockDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        MarketDataConverter.fillBlkLYBData(result, rsp.body);
        return result;
    }

    /**
     * Passes the whole body to fillStkLYBOfBlkData, which sets the result fields itself.
     */
    static FuPanResult parseLybStkBlockDataRsp(Context context, RequestContext requestContext,
                                               FuPanAgent.LybStkBlockDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseLybStkBlockDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseLybStkBlockDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        MarketDataConverter.fillStkLYBOfBlkData(result, rsp.body);
        return result;
    }

    /**
     * Passes the whole body to fillRelatedBlkLYBData, which sets the result fields itself.
     */
    static FuPanResult parseLybStkHandicapDataRsp(Context context, RequestContext requestContext,
                                                  FuPanAgent.LybStkHandicapDataResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseLybStkHandicapDataRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseLybStkHandicapDataRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        MarketDataConverter.fillRelatedBlkLYBData(result, rsp.body);
        return result;
    }

    /**
     * The converter takes the whole body and returns a list, which is stored as the ultra-short
     * pool LYB list.
     */
    static FuPanResult parseLybUltraShortStockRsp(Context context, RequestContext requestContext,
                                                  FuPanAgent.LybUltraShortStockResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseLybUltraShortStockRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseLybUltraShortStockRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        result.setUltraShortPoolLYBList(MarketDataConverter.toUltraShortPoolLYBList(rsp.body));
        return result;
    }

    /**
     * The only trend parser that sets a date, and the only one that reads the typed request to get
     * it.
     */
    static FuPanResult parseMarketTrendRsp(Context context, RequestContext requestContext,
                                           FuPanAgent.TrendResponse rsp) {
        if (rsp.body == null) {
            FuPanLog.logWarn(context, "---parseMarketTrendRsp--- failed: _ret=" + rsp.ret, requestContext);
            return new FuPanResult(requestContext, -3);
        }
        FuPanLog.logInfo(context, "---parseMarketTrendRsp--- success", requestContext);
        FuPanResult result = new FuPanResult(requestContext);
        // The index passed to the converter comes from the request params, unlike the fixed 0 used
        // by the north fund and price volume parsers.
        IndexData data = MarketDataConverter.toMarketTrendInfo(requestContext.params.getDataIndex(), rsp.body.vecData);
        result.setIndexData(data);
        // Prefers the date carried by the converted data. A null result or a date of 0 falls back
        // to the request. For example, data.date 0 with vecType [{iDate X}, {iDate Y}] dates the
        // result X.
        if (data != null && data.date != 0) {
            result.setDate(data.date);
        } else {
            // The cast throws ClassCastException if the request is not an FMarketTrendReq, but
            // only on this fallback path; a nonzero data date never reaches it.
            FTrendDataType[] dataTypes = ((FMarketTrendReq) requestContext.request).vecType;
            // If vecType is also null or empty, the date is left unset, yet the result is still
            // returned as a success with whatever IndexData was built.
            if (dataTypes != null && dataTypes.length > 0) {
                result.setDate(dataTypes[0].iDate);
            }
        }
        return result;
    }

}
