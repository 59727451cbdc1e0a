/*
 * Turns decoded protocol replies into MarketDataSet objects tied to the MarketRequest that asked
 * for them, with one static method per reply type. Most methods follow the same path. If the
 * reply's payload (result or response) is null, they log the server code through ErrorLogger and
 * return a set built with the request and code -3. Otherwise they log success, create a set for
 * the request, hand the payload to MarketDataConverter or StockListConverter, and store the
 * converted value through one setter of the set. Several methods read the request's quoteRequest
 * for a type, market, block codes or indicator ids that steer the conversion. The only state
 * shared between calls is UPMarketDataCache, which a few methods also fill.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.CYQStockInfo;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.OptionInfo;
import com.velrodor.market.dataset.model.DdeRankData;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.SpanInfo;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.market.internal.model.StockBaseInfo;
import com.velrodor.sdk.market.internal.convert.ChipGroupSorter;
import com.velrodor.sdk.market.internal.convert.ErrorLogger;
import com.velrodor.sdk.market.internal.convert.MarketDataConverter;
import com.velrodor.sdk.market.internal.utils.MarketKeyHelper;
import com.velrodor.sdk.market.internal.utils.QuoteFormatter;
import com.velrodor.sdk.market.internal.utils.StockListConverter;
import com.velrodor.taf.protocol.FuPan.FMarketTrendData;
import com.velrodor.taf.protocol.FuPan.FuPanRequestFactory;
import com.velrodor.taf.protocol.HQExtend.ChangeAgent.StockChangeResponse;
import com.velrodor.taf.protocol.HQExtend.ChipAgent.ChipDistributionResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.CWReportDataResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.CWReportPeriodResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.CurTimeResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.DzPoolResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.HisPeriodDataResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.LBPoolDataResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.LtgzIndexStockListResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.MainTSTCResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.PoolStatResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.StockAddThemeResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.StockRankExtResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.StockRankResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.StockThemeResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.TSCycleResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.TcqdIndexDataResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.TcqdIndexThemeListResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.ThemePersonaResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.ThemeRankResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.ThemeStockRankExtResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.ThemeStrongStockResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.ThemeTreeResponse;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent.WinEffectResponse;
import com.velrodor.taf.protocol.HQSys.AuctionAgent.StockAuctionResponse;
import com.velrodor.taf.protocol.HQSys.DataAgent.GNNLeadSubjectResponse;
import com.velrodor.taf.protocol.HQSys.DataAgent.GNNSubjectChangeResponse;
import com.velrodor.taf.protocol.HQSys.DataAgent.IndexStockListResponse;
import com.velrodor.taf.protocol.HQSys.DataAgent.L2DynamicDataResponse;
import com.velrodor.taf.protocol.HQSys.DataAgent.L2PoolResponse;
import com.velrodor.taf.protocol.HQSys.DataAgent.StockIndexResponse;
import com.velrodor.taf.protocol.HQSys.DataAgent.StockPoolAdjustResponse;
import com.velrodor.taf.protocol.HQSys.DataAgent.StockPoolStatResponse;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfo;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.RequestFactory;
import com.velrodor.taf.protocol.HQSys.StockFactorApi;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.HisZTAgent.HisZTResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.BatchKLineResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.BlockGradeListResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.Category2StockResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.FutureNameListResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.OptionStockListResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.OptionUnderlyingListResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.SNFundsResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.SNNetResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.StockAuctionV2Response;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.XSBFXStockListResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.XSBYYStockListResponse;
import com.velrodor.taf.protocol.HQSys.QuoteAgent.ZDFenBuResponse;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.BatchStockIndexDataResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.CloudIndexConfigResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.CloudIndexIconResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.IndexHeartBeatResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.IndexStockListRegResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.MainIndexDirTreeResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.RegPoolNewResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.RegPoolResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.StockIndexRegResponse;
import com.velrodor.taf.protocol.IndicatorSys.IndexAgent.StockPoolPreviewListResponse;
import com.velrodor.taf.protocol.IndicatorSys.StockAgent.HotStockListResponse;
import com.velrodor.taf.protocol.IndicatorSys.StockAgent.ThemeKLineResponse;
import com.velrodor.taf.protocol.IndicatorSys.StockAgent.ZNFactorBatchResponse;
import com.velrodor.taf.protocol.IndicatorSys.StockAgent.ZNFactorResponse;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexData;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so each call depends on its arguments and, where used,
 * on UPMarketDataCache. Every shown path returns a constructed MarketDataSet rather than null, so
 * callers test the set's code, not for null.
 */
final class MarketResponseParser {

    /**
     * Converts the AH stock pairs into the set's sector items. parseRelatedAHStockRsp writes the
     * same field, so a caller reads both replies from one place.
     */
    static MarketDataSet parseAHStockListRsp(Context context, MarketRequest marketRequest, RequestFactory.StockAHListResult rsp) {
        // Only a null response counts as failure. The resultCode is written to the log, while the
        // returned set carries -3 rather than that code. A non-zero code that comes with a
        // response is still converted.
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseAHStockListRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseAHStockListRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setSectorItems(MarketDataConverter.toAHStockList(rsp.response.vAHStock));
        return dataSet;
    }

    /**
     * Converts the batch DDE rows and, when the request names a sort column, orders them on the
     * client before storing. Sorting happens before setDdeList, so the stored list is already
     * ordered.
     */
    static MarketDataSet parseBatchDDEData(Context context, MarketRequest marketRequest, RequestFactory.StockDDEBatchResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseBatchDDEData--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseBatchDDEData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        List<DdeRankData> dataList = MarketDataConverter.toDDEList(rsp.response.vStockDDE);
        // A sort column of 0 or below keeps the server's order. For example, column 3 makes
        // ChipGroupSorter reorder dataList in place by that column and the request's sort order.
        // quoteRequest must be set here because it is read without a null check.
        if (marketRequest.quoteRequest.getSortColumn() > 0) {
            ChipGroupSorter.sort(dataList, marketRequest.quoteRequest.getSortColumn(), marketRequest.quoteRequest.getSortOrder());
        }
        dataSet.setDdeList(dataList);
        return dataSet;
    }

    /**
     * The converted batch K-line result is stored through setMinuteBySet. The failure test uses
     * result and logs ret, the field names this reply type carries.
     */
    public static MarketDataSet parseBatchKLineDataRsp(Context context, MarketRequest marketRequest, BatchKLineResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseBatchKLineDataRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseBatchKLineDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setMinuteBySet(MarketDataConverter.toBatchKLine(rsp.result));
        return dataSet;
    }

    /**
     * Builds two outputs from one result: per-stock indicator rows in a SparseArray keyed by
     * market and code, and, when present, the last-signal preview converted into the stock map.
     * Both conversions need quoteRequest's type.
     */
    public static MarketDataSet parseBatchStockIndexDataRsp(Context context, MarketRequest marketRequest, BatchStockIndexDataResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseBatchStockIndexDataRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseBatchStockIndexDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        StockIndexData[] datas = rsp.result.vData;
        // A null vData leaves the stock index map unset rather than set to an empty array. Once
        // vData exists, the array is set even if every entry is skipped.
        if (datas != null) {
            SparseArray<List<StockData>> indexDataSparseArray = new SparseArray<>();
            for (StockIndexData data : datas) {
                // An entry is skipped when it has no stock, its code is empty, or the request has
                // no quoteRequest. Without a quoteRequest, every entry is skipped and the map
                // stays empty.
                if (data != null && data.stock != null && !TextUtils.isEmpty(data.stock.sCode) && marketRequest.quoteRequest != null) {
                    List<StockData> indexStockList = StockListConverter.toStockIndexList(context, marketRequest.quoteRequest.getType(), data);
                    if (indexStockList != null && !indexStockList.isEmpty()) {
                        // Only non-empty lists are stored. Two entries with the same market and
                        // code produce the same makeStockKey value, so the later one replaces the
                        // earlier.
                        indexDataSparseArray.put(UPMarketDataCache.makeStockKey(data.stock.shtMarket, data.stock.sCode), indexStockList);
                    }
                }
            }
            dataSet.setStockIndexMap(indexDataSparseArray);
        }
        // The preview is read whether or not vData was null, so a reply that carries only the last
        // signal still fills the stock map.
        StockPoolPreviewRsp previewRsp = rsp.result.lastSignalRsp;
        if (previewRsp != null && marketRequest.quoteRequest != null) {
            dataSet.setStockMap(StockListConverter.toLastSignal(context, marketRequest.quoteRequest.getType(), previewRsp));
        }
        return dataSet;
    }

    /**
     * Merges the stocks of all requested blocks into one list and tags each quote with the block
     * it came from. The count is set only for a single-block request. A null or empty stock map
     * leaves the index list unset.
     */
    static MarketDataSet parseBlock2StockRsp(Context context, MarketRequest marketRequest, RequestFactory.Block2StockResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseBlock2StockRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseBlock2StockRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        Map<String, HType2StockRsp> dataMap = rsp.response.mStockList;
        if (dataMap != null && dataMap.size() > 0) {
            List<StockQuote> all = new ArrayList<>();
            // The loop runs over the requested block codes, and each lookup uses the block code
            // the request holds at the same position. The output therefore follows request order,
            // not map order. A position whose code has no entry in the map adds nothing.
            for (int i = 0; i < marketRequest.quoteRequest.getBlockCodes().size(); ++i) {
                HType2StockRsp ret = rsp.response.mStockList.get(marketRequest.quoteRequest.getBlockCode(i));
                if (ret != null) {
                    // toStockList may return null for a block with no rows. Then nothing is tagged
                    // or added, but the single-block count below is still taken from ret.
                    List<StockQuote> list = MarketDataConverter.toStockList(ret.vStock);
                    if (list != null) {
                        // The block code is written onto each quote so the merged list can be
                        // split again. With blocks A and B, A's quotes come first, each with
                        // blockCode A, then B's.
                        for (StockQuote quote : list) {
                            quote.blockCode = marketRequest.quoteRequest.getBlockCode(i);
                        }
                        all.addAll(list);
                    }
                    // With exactly one block, iTotalNum becomes the set's count. With several
                    // blocks no count is stored, because each block's reply has its own total and
                    // none of them is chosen.
                    if (marketRequest.quoteRequest.getBlockCodes() != null && marketRequest.quoteRequest.getBlockCodes().size() == 1) {
                        dataSet.setCount(ret.iTotalNum);
                    }
                }
            }
            dataSet.setIndexList(all);
        }
        return dataSet;
    }

    /**
     * The whole result goes to the converter, and the graded blocks are stored as line items.
     * Nothing is read from the request.
     */
    public static MarketDataSet parseBlockGradeListRsp(Context context, MarketRequest marketRequest, BlockGradeListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseBlockGradeListRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseBlockGradeListRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setLineItems(MarketDataConverter.toBlockGradeList(rsp.result));
        return dataSet;
    }

    /**
     * Stores the converted report rows as point refs and copies iTotal as the count. The count
     * comes from the server field, not from the number of rows produced.
     */
    public static MarketDataSet parseCWReportDataRsp(Context context, MarketRequest marketRequest, CWReportDataResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "-parseCWReportDataRsp- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "-parseCWReportDataRsp- suc", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setPointRefs(MarketDataConverter.toCWReportList(rsp.result));
        dataSet.setCount(rsp.result.iTotal);
        return dataSet;
    }

    /**
     * Only the list of report periods is kept, stored as point codes. The rest of the result is
     * not read.
     */
    public static MarketDataSet parseCWReportPeriodRsp(Context context, MarketRequest marketRequest, CWReportPeriodResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "-parseCWReportPeriodRsp- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "-parseCWReportPeriodRsp- suc", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setPointCodes(MarketDataConverter.toCWReportPeriods(rsp.result));
        return dataSet;
    }

    /**
     * Stores the category's stocks as the index list and iTotalNum as the count. The count is
     * taken from the server field, not from the list's size.
     */
    static MarketDataSet parseCategory2StockRsp(Context context, MarketRequest marketRequest, Category2StockResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseCategory2StockRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseCategory2StockRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toStockList(rsp.result.vStock));
        dataSet.setCount(rsp.result.iTotalNum);
        return dataSet;
    }

    /**
     * The whole config result goes to the converter, and its output is stored as the ticket map.
     */
    public static MarketDataSet parseCloudIndexConfigRsp(Context context, MarketRequest marketRequest, CloudIndexConfigResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "-parseCloudIndexConfigRsp- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "-parseCloudIndexConfigRsp- suc", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setTicketMap(MarketDataConverter.toCloudIndexConfig(rsp.result));
        return dataSet;
    }

    /**
     * Only the result's vIconData array is converted, and it is stored as the flag map.
     */
    public static MarketDataSet parseCloudIndexIconRsp(Context context, MarketRequest marketRequest, CloudIndexIconResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "-parseCloudIndexIconRsp- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "-parseCloudIndexIconRsp- suc", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setFlagMap(MarketDataConverter.toCloudIndexIcons(rsp.result.vIconData));
        return dataSet;
    }

    /**
     * The server time result is converted and stored as the set's snapshot.
     */
    static MarketDataSet parseCurTimeRsp(Context context, MarketRequest marketRequest, CurTimeResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseCurTimeRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseCurTimeRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setSnapshot(MarketDataConverter.toCurTime(rsp.result));
        return dataSet;
    }

    /**
     * Stores the reply's stocks as the index list and iTotalNum as the count. This is the same
     * shape as parseType2StockRsp, but it reads a different result wrapper.
     */
    static MarketDataSet parseCustomType2StockRsp(Context context, MarketRequest marketRequest, RequestFactory.Type2StockResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseCustomType2StockRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseCustomType2StockRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toStockList(rsp.response.vStock));
        dataSet.setCount(rsp.response.iTotalNum);
        return dataSet;
    }

    /**
     * Converts the DDE rank rows with the same converter as parseBatchDDEData, but applies no
     * client sort, so the server's order is kept.
     */
    static MarketDataSet parseDDERankDataRsp(Context context, MarketRequest marketRequest, RequestFactory.StockDDERankResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseDDERankDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseDDERankDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setDdeList(MarketDataConverter.toDDEList(rsp.response.vDDERank));
        return dataSet;
    }

    /**
     * The vDxjl rows are converted and stored as block items.
     */
    static MarketDataSet parseDXJLRsp(Context context, MarketRequest marketRequest, RequestFactory.DxjlResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseDXJLRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseDXJLRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setBlockItems(MarketDataConverter.toDXJLList(rsp.response.vDxjl));
        return dataSet;
    }

    /**
     * fillDzPool writes straight into the set instead of returning a value. It receives the
     * request's indicator ids, or null when there is no quoteRequest, and decides which fields to
     * fill from them.
     */
    static MarketDataSet parseDzPoolRsp(Context context, MarketRequest marketRequest, DzPoolResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseDzPoolRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseDzPoolRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        MarketDataConverter.fillDzPool(dataSet, rsp.result, marketRequest.quoteRequest == null ? null : marketRequest.quoteRequest.getIndexIds());
        return dataSet;
    }

    /**
     * Takes the same reply type as parseDzPoolRsp, but StockListConverter fills the set using the
     * whole quoteRequest, which may be null here.
     */
    static MarketDataSet parseDzPoolStocksRsp(Context context, MarketRequest marketRequest, DzPoolResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseDzPoolStocksRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseDzPoolStocksRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        StockListConverter.fillDzPoolStocks(dataSet, rsp.result, marketRequest.quoteRequest);
        return dataSet;
    }

    /**
     * Stores the pool's stocks with setStockList and its size with setTotalCount, fields separate
     * from the index list and count used by most other methods.
     */
    static MarketDataSet parseStockPoolRsp(Context context, MarketRequest marketRequest, FuPanRequestFactory.StockPoolResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockPoolRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockPoolRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        // The page's stocks; iSize is the pool's whole count.
        dataSet.setStockList(StockListConverter.toStockPool(rsp.response.vecStock));
        dataSet.setTotalCount(rsp.response.iSize);
        return dataSet;
    }

    /**
     * The name map mListName is converted and stored through setSortedByType.
     */
    static MarketDataSet parseFutureNameList(Context context, MarketRequest marketRequest, FutureNameListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseFutureNameList--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseFutureNameList--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setSortedByType(MarketDataConverter.toFutureNameList(rsp.result.mListName));
        return dataSet;
    }

    /**
     * The lead subject rows in vecData are converted and stored as wrap items.
     */
    static MarketDataSet parseGNNLeadSubjectDataRsp(Context context, MarketRequest marketRequest, GNNLeadSubjectResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseGNNLeadSubjectDataRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseGNNLeadSubjectDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setWrapItems(StockListConverter.toLeadSubjectList(rsp.result.vecData));
        return dataSet;
    }

    /**
     * The subject change rows in vecData are converted and stored as attr items.
     */
    static MarketDataSet parseGNNSubjectChangeDataRsp(Context context, MarketRequest marketRequest, GNNSubjectChangeResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseGNNSubjectChangeDataRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseGNNSubjectChangeDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setAttrItems(StockListConverter.toSubjectChangeList(rsp.result.vecData));
        return dataSet;
    }

    /**
     * Unlike most methods, the success set is built with rsp.ret, so the server's code travels
     * with the data. fillLBPool then writes the pool fields into the set itself.
     */
    static MarketDataSet parseGetLBPoolDataRsp(Context context, MarketRequest marketRequest, LBPoolDataResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseGetLBPoolDataRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseGetLBPoolDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest, rsp.ret);
        MarketDataConverter.fillLBPool(dataSet, rsp.result);
        return dataSet;
    }

    /**
     * Like parseGetLBPoolDataRsp, the success set carries rsp.ret. The converted pool statistics
     * are stored as mark items.
     */
    static MarketDataSet parseGetPoolStatRsp(Context context, MarketRequest marketRequest, PoolStatResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseGetPoolStatRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseGetPoolStatRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest, rsp.ret);
        dataSet.setMarkItems(MarketDataConverter.toPoolStatList(rsp.result));
        return dataSet;
    }

    /**
     * Passes the request's type to the warrant converter along with vStock, so quoteRequest must
     * be set. The warrants land in the index list.
     */
    static MarketDataSet parseHKWarrantRsp(Context context, MarketRequest marketRequest, RequestFactory.HKWarrantResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseHKWarrantRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseHKWarrantRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toHKWarrantList(marketRequest.quoteRequest.getType(), rsp.response.vStock));
        return dataSet;
    }

    /**
     * The vData rows of the historical period are converted into the index list.
     */
    static MarketDataSet parseHisPeriodData(Context context, MarketRequest marketRequest, HisPeriodDataResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseHisPeriodData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseHisPeriodData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toHisPeriodList(rsp.result.vData));
        return dataSet;
    }

    /**
     * The hot stock result is converted as a whole and stored as price items.
     */
    public static MarketDataSet parseHotStockListRsp(Context context, MarketRequest marketRequest, HotStockListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseHotStockListRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseHotStockListRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setPriceItems(MarketDataConverter.toHotStockList(rsp.result));
        return dataSet;
    }

    /**
     * The heartbeat has no payload to convert, so success is judged by ret alone. Any non-zero ret
     * gives a set with code -3; ret 0 gives an empty set for the request.
     */
    static MarketDataSet parseIndexHeartBeatRsp(Context context, MarketRequest marketRequest, IndexHeartBeatResponse rsp) {
        if (rsp.ret != 0) {
            ErrorLogger.logError(context, "---parseIndexHeartBeatRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseIndexHeartBeatRsp--- success", marketRequest);
        return new MarketDataSet(marketRequest);
    }

    /**
     * Converts the registered index stock list with the request's type and stores it as list
     * items, so quoteRequest must be set.
     */
    static MarketDataSet parseIndexStockListRegRsp(Context context, MarketRequest marketRequest, IndexStockListRegResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseIndexStockListRegRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseIndexStockListRegRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setListItems(StockListConverter.toIndexStockRegList(context, marketRequest.quoteRequest.getType(), rsp.result));
        return dataSet;
    }

    /**
     * Converts the factor map for the indicator types the request lists, then stores the rows as
     * level items. The conversion runs before the set is created but does not depend on it.
     */
    static MarketDataSet parseStockFactorDataRsp(Context context, MarketRequest marketRequest, StockFactorApi.StockFactorResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockFactorDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockFactorDataRsp--- success", marketRequest);
        List<StockData> list = StockListConverter.toFactorList(context, rsp.response.mapFactor, marketRequest.quoteRequest.getIndexTypes());
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setLevelItems(list);
        return dataSet;
    }

    /**
     * Passes the minute map, the close map and true to the historical minute converter. The result
     * goes to ad items, the same field the real-time and dated minute parsers fill.
     */
    static MarketDataSet parseStockHisMinuteDataRsp(Context context, MarketRequest marketRequest, RequestFactory.HisMinBatchResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockHisMinuteDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockHisMinuteDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setAdItems(MarketDataConverter.toHisMinuteData(rsp.response.mMinData, rsp.response.mClose, true));
        return dataSet;
    }

    /**
     * The historical limit result is converted into a map stored through setKindMap.
     */
    static MarketDataSet parseStockHisZTData(Context context, MarketRequest marketRequest, HisZTResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockHisZTData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockHisZTData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setKindMap(MarketDataConverter.toHisZTMap(rsp.result));
        return dataSet;
    }

    /**
     * Success is logged after conversion so that the log line can include the formatted quotes
     * from the set's index list. That log call passes null in place of the request.
     */
    static MarketDataSet parseStockHqRsp(Context context, MarketRequest marketRequest, RequestFactory.StockHqResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockHqRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toStockList(rsp.response.vStockHq));
        ErrorLogger.logInfo(context, "---parseStockHqRsp--- success:" + QuoteFormatter.format(dataSet.getIndexList()), null);
        return dataSet;
    }

    /**
     * Stores registered indicator rows as level items, choosing the converter by the request's
     * data type.
     */
    static MarketDataSet parseStockIndexRegRsp(Context context, MarketRequest marketRequest, StockIndexRegResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockIndexRegRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockIndexRegRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        List<StockData> list;
        int type = marketRequest.quoteRequest.getDataType();
        // Data type 100 takes the special converter and 4 through 8 take the period converter; any
        // other value falls to the plain one. For example, data type 6 takes the period path and 3
        // takes the plain path.
        if (type == 100) {
            list = StockListConverter.toSpecialIndexRegList(context, marketRequest.quoteRequest.getType(), rsp.result);
        } else if (type == 4 || type == 5 || type == 6 || type == 7 || type == 8) {
            list = StockListConverter.toPeriodIndexRegList(context, marketRequest.quoteRequest.getType(), rsp.result);
        } else {
            list = StockListConverter.toIndexRegList(context, marketRequest.quoteRequest.getType(), rsp.result);
        }
        dataSet.setLevelItems(list);
        return dataSet;
    }

    /**
     * Converts the indicator map mData with the request's type and stores the rows as level items.
     */
    static MarketDataSet parseStockIndexRsp(Context context, MarketRequest marketRequest, StockIndexResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockIndexRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockIndexRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setLevelItems(StockListConverter.toStockIndexDataList(marketRequest.quoteRequest.getType(), rsp.result.mData));
        return dataSet;
    }

    /**
     * The analysis rows vAnalyData are converted into the set's K-line list.
     */
    static MarketDataSet parseStockKLineDataRsp(Context context, MarketRequest marketRequest, RequestFactory.KLineDataResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockKLineDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockKLineDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setKLineList(MarketDataConverter.toKLineList(rsp.response.vAnalyData));
        return dataSet;
    }

    /**
     * Reads only the first quote of vStockHq and picks its money-flow block by the request's type.
     * A null or empty vStockHq leaves the info block unset, but a success set is still returned.
     */
    static MarketDataSet parseStockMoneyFlowRsp(Context context, MarketRequest marketRequest, RequestFactory.StockHqResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockMoneyFlowRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockMoneyFlowRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        if (rsp.response.vStockHq != null && rsp.response.vStockHq.length > 0) {
            // Type 5 reads st10MinMF, 6 reads st30MinMF, 7 reads st60MinMF, and any other type
            // reads stMF. For example, type 0 falls to stMF.
            if (marketRequest.quoteRequest.getType() == 5) {
                dataSet.setInfoBlock(MarketDataConverter.toMflowTrendItem(rsp.response.vStockHq[0].st10MinMF));
            } else if (marketRequest.quoteRequest.getType() == 6) {
                dataSet.setInfoBlock(MarketDataConverter.toMflowTrendItem(rsp.response.vStockHq[0].st30MinMF));
            } else if (marketRequest.quoteRequest.getType() == 7) {
                dataSet.setInfoBlock(MarketDataConverter.toMflowTrendItem(rsp.response.vStockHq[0].st60MinMF));
            } else {
                dataSet.setInfoBlock(MarketDataConverter.toMflowTrendItem(rsp.response.vStockHq[0].stMF));
            }
        }
        return dataSet;
    }

    /**
     * Stores the money rank rows as pair items only when vMFlowRank has entries. The count is set
     * in either case, so an empty page can still report the full size.
     */
    static MarketDataSet parseStockMoneyRankRsp(Context context, MarketRequest marketRequest, RequestFactory.MFlowRankResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockMoneyRankRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockMoneyRankRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        if (rsp.response.vMFlowRank != null && rsp.response.vMFlowRank.length > 0) {
            dataSet.setPairItems(MarketDataConverter.toMoneyRankList(rsp.response.vMFlowRank));
        }
        // iTotalSize is narrowed to int by the cast before it becomes the count.
        dataSet.setCount((int) rsp.response.iTotalSize);
        return dataSet;
    }

    /**
     * The top and last rank arrays are converted together into a single value stored as type
     * items.
     */
    static MarketDataSet parseStockMoneyRankTopRsp(Context context, MarketRequest marketRequest, RequestFactory.MFRankSimpResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockMoneyRankTopRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockMoneyRankTopRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setTypeItems(MarketDataConverter.toMoneyRankTop(rsp.response.vTop, rsp.response.vLast));
        return dataSet;
    }

    /**
     * The order queue rows vOrderData are converted and stored through setBondTypes.
     */
    static MarketDataSet parseStockOrderQueueRsp(Context context, MarketRequest marketRequest, RequestFactory.OrderQueueResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockOrderQueueRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockOrderQueueRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setBondTypes(MarketDataConverter.toOrderQueue(rsp.response.vOrderData));
        return dataSet;
    }

    /**
     * The pool adjustment result is converted and stored as ratio items.
     */
    static MarketDataSet parseStockPoolAdjustData(Context context, MarketRequest marketRequest, StockPoolAdjustResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockPoolAdjustData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockPoolAdjustData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setRatioItems(MarketDataConverter.toPoolAdjustList(rsp.result));
        return dataSet;
    }

    /**
     * The preview result is converted with the context and stored as list items.
     */
    static MarketDataSet parseStockPoolPreviewList(Context context, MarketRequest marketRequest, StockPoolPreviewListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockPoolPreviewList--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockPoolPreviewList--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setListItems(StockListConverter.toPoolPreviewList(context, rsp.result));
        return dataSet;
    }

    /**
     * Converts the pool statistics map with the request's type into one SpanInfo, which is
     * computed before the set exists and then attached to it.
     */
    static MarketDataSet parseStockPoolStatDataRsp(Context context, MarketRequest marketRequest, StockPoolStatResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockPoolStatDataRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockPoolStatDataRsp--- success", marketRequest);
        SpanInfo spanInfo = StockListConverter.toPoolStat(rsp.result.mData, marketRequest.quoteRequest.getType());
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setSpanInfo(spanInfo);
        return dataSet;
    }

    /**
     * The whole response, not just one array, goes to the converter, and its output is stored as
     * form info.
     */
    static MarketDataSet parseStockPriceAmountRsp(Context context, MarketRequest marketRequest, RequestFactory.VolPriceResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockPriceAmountRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockPriceAmountRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setFormInfo(MarketDataConverter.toPriceAmount(rsp.response));
        return dataSet;
    }

    /**
     * The whole response is converted into the set's block info.
     */
    static MarketDataSet parseStockPriceOrderRsp(Context context, MarketRequest marketRequest, RequestFactory.PriceOrderResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockPriceOrderRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockPriceOrderRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setBlockInfo(MarketDataConverter.toPriceOrder(rsp.response));
        return dataSet;
    }

    /**
     * The vInfo rows are converted and stored as tag items.
     */
    static MarketDataSet parseStockQXDataRsp(Context context, MarketRequest marketRequest, RequestFactory.QXInfoResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockQXDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockQXDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setTagItems(MarketDataConverter.toQXList(rsp.response.vInfo));
        return dataSet;
    }

    /**
     * Converts the extended rank rows with the request's indicator ids, or null without a
     * quoteRequest. parseOperatePoolRsp uses the same converter on the same reply type.
     */
    static MarketDataSet parseStockRankExtRsp(Context context, MarketRequest marketRequest, StockRankExtResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockRankExtRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockRankExtRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setStockRankExtList(MarketDataConverter.toStockRankExtList(rsp.result, marketRequest.quoteRequest == null ? null : marketRequest.quoteRequest.getIndexIds()));
        return dataSet;
    }

    /**
     * fillStockRank writes the rank data into the set itself instead of returning a value.
     */
    static MarketDataSet parseStockRankRsp(Context context, MarketRequest marketRequest, StockRankResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockRankRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockRankRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        MarketDataConverter.fillStockRank(dataSet, rsp.result);
        return dataSet;
    }

    /**
     * Converts the day's real-time minutes with the reply's date and close into ad items.
     * parseStockDateMinuteDataRsp does the same for vMinuteData.
     */
    static MarketDataSet parseStockRtMinuteDataRsp(Context context, MarketRequest marketRequest, RequestFactory.RTMinDataResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockRtMinuteDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockRtMinuteDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setAdItems(MarketDataConverter.toMinuteData(rsp.response.iDate, rsp.response.dClose, rsp.response.vRTMinData));
        return dataSet;
    }

    /**
     * The theme result is converted and stored as the stock theme list.
     */
    static MarketDataSet parseStockThemeData(Context context, MarketRequest marketRequest, StockThemeResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockThemeData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockThemeData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setStockThemeList(MarketDataConverter.toStockThemeList(rsp.result));
        return dataSet;
    }

    /**
     * The tick rows vTickData are converted and stored as share items.
     */
    static MarketDataSet parseStockTickDataRsp(Context context, MarketRequest marketRequest, RequestFactory.TickDataResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockTickDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockTickDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setShareItems(MarketDataConverter.toTickList(rsp.response.vTickData));
        return dataSet;
    }

    /**
     * The whole response is passed to the transaction converter, and its output is stored as etf
     * items.
     */
    static MarketDataSet parseStockTransDataRsp(Context context, MarketRequest marketRequest, RequestFactory.TransDataResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockTransDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockTransDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setEtfItems(MarketDataConverter.toTransData(rsp.response));
        return dataSet;
    }

    /**
     * The batch factor result is converted and stored through setCodeIndex.
     */
    static MarketDataSet parseStockZNFactorBatchRsp(Context context, MarketRequest marketRequest, ZNFactorBatchResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockZNFactorBatchRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockZNFactorBatchRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setCodeIndex(MarketDataConverter.toZNFactorBatch(rsp.result));
        return dataSet;
    }

    /**
     * The single factor result is converted and stored through setHkInfo.
     */
    static MarketDataSet parseStockZNFactorRsp(Context context, MarketRequest marketRequest, ZNFactorResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockZNFactorRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockZNFactorRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setHkInfo(MarketDataConverter.toZNFactor(rsp.result));
        return dataSet;
    }

    /**
     * The success set carries rsp.ret, as in the pool parsers. The cycle rows become daily items,
     * and iTotal becomes the count.
     */
    static MarketDataSet parseTSCycleRsp(Context context, MarketRequest marketRequest, TSCycleResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseTSCycleRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseTSCycleRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest, rsp.ret);
        dataSet.setDailyItems(MarketDataConverter.toTSCycleList(rsp.result));
        dataSet.setCount(rsp.result.iTotal);
        return dataSet;
    }

    /**
     * fillRegPoolNew fills the set from the result using the request's type, so quoteRequest must
     * be set.
     */
    public static MarketDataSet parseRegPoolNewRsp(Context context, MarketRequest marketRequest, RegPoolNewResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "-parseRegPoolNewRsp- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "-parseRegPoolNewRsp- suc", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        StockListConverter.fillRegPoolNew(dataSet, marketRequest.quoteRequest.getType(), rsp.result);
        return dataSet;
    }

    /**
     * Builds minute data for a chosen date from iDate, dClose and vMinuteData into ad items, the
     * same field the real-time parser fills.
     */
    static MarketDataSet parseStockDateMinuteDataRsp(Context context, MarketRequest marketRequest, RequestFactory.HisMinuteResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockDateMinuteDataRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockDateMinuteDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setAdItems(MarketDataConverter.toMinuteData(rsp.response.iDate, rsp.response.dClose, rsp.response.vMinuteData));
        return dataSet;
    }

    /**
     * Builds the market status from the first market in the request, the server's market time and
     * the per-type statuses, and stores it as quote info. The request must hold at least one
     * market.
     */
    static MarketDataSet parseMarketStatusRsp(Context context, MarketRequest marketRequest, RequestFactory.RegStatusResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseMarketStatusRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseMarketStatusRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setQuoteInfo(MarketDataConverter.toMarketStatus(marketRequest.quoteRequest.getMarket(0), rsp.response.lMarketTime, rsp.response.vTypeStatus));
        return dataSet;
    }

    /**
     * The change rows vData are converted and stored as index items.
     */
    static MarketDataSet parseStockChangeRsp(Context context, MarketRequest marketRequest, StockChangeResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockChangeRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockChangeRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexItems(MarketDataConverter.toStockChangeList(rsp.result.vData));
        return dataSet;
    }

    /**
     * Converts each base info entry, records a conversion of it in UPMarketDataCache and collects
     * it in the list stored as trade days. A null or empty vStockInfo gives an empty list, not a
     * null one.
     */
    static MarketDataSet parseStockBaseInfoRsp(Context context, MarketRequest marketRequest, RequestFactory.StockBaseInfoResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockBaseInfoRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockBaseInfoRsp--- success", marketRequest);
        List<StockBaseInfo> list = new ArrayList<>();
        if (rsp.response.vStockInfo != null && rsp.response.vStockInfo.length > 0) {
            for (HStockBaseInfo info : rsp.response.vStockInfo) {
                StockBaseInfo baseInfo = MarketDataConverter.toStockBaseInfo(info);
                // A null conversion is left out of both the cache and the returned list, so both
                // hold the same set of entries.
                if (baseInfo != null) {
                    UPMarketDataCache.addStockBaseInfo(MarketDataConverter.toStockBaseInfo(info));
                    list.add(baseInfo);
                }
            }
        }
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setTradeDays(list);
        return dataSet;
    }

    /**
     * A page of a stock pool: its rows with the fields asked for and the pool's total. The pool
     * screen reads the rows' pool fields under its columns' names; its sort map pairs each column
     * with the field it shows (8 status, 12 day in, 15 change since, 86 themes, 17 boards, 5
     * turnover, 4 change); the converter gives the rows' set code and their themes (86) as labels,
     * and their changes in percent, which the screen shows as ratios.
     */
    static MarketDataSet parseOperatePoolRsp(Context context, MarketRequest marketRequest, StockRankExtResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseOperatePoolRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseOperatePoolRsp--- success", marketRequest);
        // Reuses the extended rank converter with the request's indicator ids, or null without a
        // quoteRequest, and then copies its fields into the operate fields on each row.
        List<Stock2> rows = MarketDataConverter.toStockRankExtList(rsp.result, marketRequest.quoteRequest == null ? null : marketRequest.quoteRequest.getIndexIds());
        // The null test sits in the loop condition, so a null rows list skips the copy and is
        // stored as null.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            Stock2 row = rows.get(i);
            row.operateStatus = row.chooseStatus;
            row.operateTime = row.chooseDate;
            row.operateChange = row.chooseMaxChg / 100;
            // lb is narrowed to int by the cast before it becomes the continuous count.
            row.continuousCount = (int) row.lb;
            row.turnoverRate = row.turnover;
            row.changeRatio = row.chg / 100;
        }
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setStockList(rows);
        // iTotal from the server, not rows.size(), becomes the total count.
        dataSet.setTotalCount(rsp.result.iTotal);
        return dataSet;
    }

    /**
     * The option quotes vOptStockHqEx are converted with the context and the whole quoteRequest,
     * and the result lands in the index list.
     */
    static MarketDataSet parseOptStockRsp(Context context, MarketRequest marketRequest, RequestFactory.OptStockHqExResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseOptStockRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseOptStockRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toOptStockList(context, marketRequest.quoteRequest, rsp.response.vOptStockHqEx));
        return dataSet;
    }

    /**
     * The related blocks vBlock go through the same stock converter as the quote lists and land in
     * the index list.
     */
    static MarketDataSet parseStock2BlockRsp(Context context, MarketRequest marketRequest, RequestFactory.Stock2BlockResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStock2BlockRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStock2BlockRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toStockList(rsp.response.vBlock));
        return dataSet;
    }

    /**
     * The related stock stStock is converted and stored in the index list.
     */
    static MarketDataSet parseWarrantRelatedStockRsp(Context context, MarketRequest marketRequest, RequestFactory.WarrantHkResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseWarrantRelatedStockRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseWarrantRelatedStockRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toWarrantRelatedList(rsp.response.stStock));
        return dataSet;
    }

    /**
     * Rebuilds the option base data in UPMarketDataCache and returns an empty success set, so
     * callers reach the data only through the cache. Entries are grouped by market and keyed
     * within a market by code, an underscore, and name.
     */
    public static MarketDataSet parseOptionBaseInfoRsp(Context context, MarketRequest marketRequest, RequestFactory.OptionBaseInfoResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseOptionBaseInfoRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseOptionBaseInfoRsp--- success", marketRequest);
        // A null or empty vBaseInfo leaves the cache untouched, so earlier option data stays in
        // place.
        if (rsp.response.vBaseInfo != null && rsp.response.vBaseInfo.length > 0) {
            SparseArray<Map<String, OptionInfo>> optBaseSparseArray = new SparseArray<>();
            for (HOptionBaseInfo info : rsp.response.vBaseInfo) {
                OptionInfo baseInfo = MarketDataConverter.toOptionBaseInfo(info);
                if (baseInfo != null) {
                    // The per-market map is created the first time a market appears. Two options
                    // with the same market, code and name share one key, so the later entry
                    // replaces the earlier. For example, code 10001 with name X in market 1 is
                    // stored under market 1 at key "10001_X".
                    Map<String, OptionInfo> baseMap = optBaseSparseArray.get(baseInfo.market);
                    if (baseMap == null) {
                        baseMap = new HashMap<>();
                        optBaseSparseArray.put(baseInfo.market, baseMap);
                    }
                    baseMap.put(baseInfo.code + "_" + baseInfo.name, baseInfo);
                }
            }
            // The grouped array is handed to the cache once, after all entries have been
            // converted.
            UPMarketDataCache.setOptionBaseInfo(optBaseSparseArray);
        }
        return new MarketDataSet(marketRequest);
    }

    /**
     * The option stocks vStock are converted and stored in the index list.
     */
    public static MarketDataSet parseOptionStockListRsp(Context context, MarketRequest marketRequest, OptionStockListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseOptionStockListRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseOptionStockListRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toStockList(rsp.result.vStock));
        return dataSet;
    }

    /**
     * Needs a quoteRequest with at least one market. mapDict is the only part of the result that
     * is read.
     */
    public static MarketDataSet parseOptionUnderlyingListRsp(Context context, MarketRequest marketRequest, OptionUnderlyingListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseOptionUnderlyingListRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseOptionUnderlyingListRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        // The underlying list is built for the market of the single stock in the request.
        dataSet.setIndexList(MarketDataConverter.toUnderlyingList(Collections.singletonList(marketRequest.quoteRequest.getMarket(0)), rsp.result.mapDict));
        return dataSet;
    }

    /**
     * Converts vData for the first market in the request and stores the rows as finance items.
     */
    public static MarketDataSet parseXSBYYStockListRsp(Context context, MarketRequest marketRequest, XSBYYStockListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseXSBYYStockListRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseXSBYYStockListRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setFinanceItems(MarketDataConverter.toXSBYYList(marketRequest.quoteRequest.getMarket(0), rsp.result.vData));
        return dataSet;
    }

    /**
     * Converts vData with the first market and the request's type, and stores the result as tick
     * lists.
     */
    public static MarketDataSet parseXSBFXStockListRsp(Context context, MarketRequest marketRequest, XSBFXStockListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseXSBFXStockListRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseXSBFXStockListRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setTickLists(MarketDataConverter.toXSBFXList(marketRequest.quoteRequest.getMarket(0), rsp.result.vData, marketRequest.quoteRequest.getType()));
        return dataSet;
    }

    /**
     * The auction result is converted into the set's header info.
     */
    static MarketDataSet parseStockAuctionData(Context context, MarketRequest marketRequest, StockAuctionResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockAuctionData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockAuctionData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setHeaderInfo(MarketDataConverter.toAuctionData(rsp.result));
        return dataSet;
    }

    /**
     * Fills the same header field as parseStockAuctionData, but from the V2 reply and through its
     * own converter.
     */
    static MarketDataSet parseStockAuctionDataV2(Context context, MarketRequest marketRequest, StockAuctionV2Response rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockAuctionDataV2--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockAuctionDataV2--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setHeaderInfo(MarketDataConverter.toAuctionDataV2(rsp.result));
        return dataSet;
    }

    /**
     * The chip distribution is converted with the context and stored as table items.
     */
    static MarketDataSet parseStockChipDistributionRsp(Context context, MarketRequest marketRequest, ChipDistributionResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockChipDistributionRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockChipDistributionRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setTableItems(MarketDataConverter.toChipDistribution(context, rsp.result));
        return dataSet;
    }

    /**
     * Combines the related AH item with its premium rate into sector items, the same field
     * parseAHStockListRsp fills.
     */
    static MarketDataSet parseRelatedAHStockRsp(Context context, MarketRequest marketRequest, RequestFactory.StockAHResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseRelatedAHStockRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseRelatedAHStockRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setSectorItems(MarketDataConverter.toRelatedAHList(rsp.response.stItem, rsp.response.fPremiumRate));
        return dataSet;
    }

    /**
     * Converts the distribution with the request's flag and stores it as the price map, so
     * quoteRequest must be set.
     */
    public static MarketDataSet parseZDFenBuRsp(Context context, MarketRequest marketRequest, ZDFenBuResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "-parseZDFenBuRsp- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "-parseZDFenBuRsp- suc", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setPriceMap(MarketDataConverter.toZDFenBu(rsp.result, marketRequest.quoteRequest.getFlag()));
        return dataSet;
    }

    /**
     * The trend asked (the rising share in percent of type 1, the continuing limit-up count of
     * type 7) as index data, one item a time (minute or date).
     */
    static MarketDataSet parseMarketTrendRsp(Context context, MarketRequest marketRequest, FuPanRequestFactory.MarketTrendVecResult rsp) {
        // Unlike the other methods, a non-zero resultCode fails even when a response is present.
        // This path writes nothing to the log.
        if (rsp.response == null || rsp.resultCode != 0) {
            return new MarketDataSet(marketRequest, -3);
        }
        IndexData data = new IndexData();
        data.items = new ArrayList<>();
        // A null vecData is treated as an empty array, which gives a success set with no quote
        // map.
        for (FMarketTrendData trend : rsp.response.vecData == null ? new FMarketTrendData[0] : rsp.response.vecData) {
            // Each trend uses stZD when present and stConBoard otherwise. A trend with neither
            // block contributes no items.
            int[] times = trend.stZD != null ? trend.stZD.vecTime : trend.stConBoard != null ? trend.stConBoard.vecTime : new int[0];
            for (int i = 0; i < times.length; i++) {
                IndexData.Item item = new IndexData.Item();
                // The same time value fills both fields: time holds it narrowed to short, while
                // date keeps the full int, because a value above 32767 would not survive the cast
                // to short.
                item.time = (short) times[i];
                item.date = times[i];
                // stZD's dRatio is rounded to the nearest int, so 62.5 becomes 63 and 62.4 becomes
                // 62. stConBoard's iContinueBNum is used as is. vecData is read at the index used
                // for vecTime, so the chosen block must hold one data entry per time.
                item.value = trend.stZD != null ? (int) Math.round(trend.stZD.vecData[i].dRatio) : trend.stConBoard.vecData[i].iContinueBNum;
                data.items.add(item);
            }
        }
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        // The quote map is set only when at least one item was built, and the series always sits
        // under key 0.
        if (!data.items.isEmpty()) {
            SparseArray<IndexData> map = new SparseArray<>();
            map.put(0, data);
            dataSet.setQuoteMap(map);
        }
        return dataSet;
    }

    /**
     * The net result is converted and stored as date items.
     */
    static MarketDataSet parseSNNetData(Context context, MarketRequest marketRequest, SNNetResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseSNNetData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseSNNetData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setDateItems(MarketDataConverter.toSNNet(rsp.result));
        return dataSet;
    }

    /**
     * The funds result is converted and stored as market info.
     */
    static MarketDataSet parseSNFundsData(Context context, MarketRequest marketRequest, SNFundsResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseSNFundsData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseSNFundsData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setMarketInfo(MarketDataConverter.toSNFunds(rsp.result));
        return dataSet;
    }

    /**
     * The dynamic result is converted and stored through setKlineItems.
     */
    public static MarketDataSet parseL2DynamicDataRsp(Context context, MarketRequest marketRequest, L2DynamicDataResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseL2DynamicDataRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseL2DynamicDataRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setKlineItems(MarketDataConverter.toL2DynamicData(rsp.result));
        return dataSet;
    }

    /**
     * The pool rows vData are converted and stored as vol items.
     */
    static MarketDataSet parseL2PoolRsp(Context context, MarketRequest marketRequest, L2PoolResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseL2PoolRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseL2PoolRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setVolItems(MarketDataConverter.toL2PoolList(rsp.result.vData));
        return dataSet;
    }

    /**
     * The added-theme result is converted and stored through setLastLine.
     */
    static MarketDataSet parseStockAddThemeData(Context context, MarketRequest marketRequest, StockAddThemeResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseStockAddThemeData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockAddThemeData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setLastLine(MarketDataConverter.toAddThemeList(rsp.result));
        return dataSet;
    }

    /**
     * Converts the index data with the request's indicator ids, or null without a quoteRequest,
     * and stores the result as fen lines.
     */
    static MarketDataSet parseTcqdIndexData(Context context, MarketRequest marketRequest, TcqdIndexDataResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseTcqdIndexData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseTcqdIndexData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setFenLines(MarketDataConverter.toTcqdIndexData(rsp.result, marketRequest.quoteRequest == null ? null : marketRequest.quoteRequest.getIndexIds()));
        return dataSet;
    }

    /**
     * Converts the theme list with the request's indicator ids, or null without a quoteRequest,
     * and stores the result as pending lines.
     */
    static MarketDataSet parseTcqdIndexThemeList(Context context, MarketRequest marketRequest, TcqdIndexThemeListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseTcqdIndexThemeList--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseTcqdIndexThemeList--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setPendingLines(MarketDataConverter.toTcqdThemeList(rsp.result, marketRequest.quoteRequest == null ? null : marketRequest.quoteRequest.getIndexIds()));
        return dataSet;
    }

    /**
     * Two conversions of the same result fill two fields, the ext lines and the point items.
     * Neither conversion depends on the other.
     */
    static MarketDataSet parseThemePersonaData(Context context, MarketRequest marketRequest, ThemePersonaResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseThemePersonaData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseThemePersonaData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setExtLines(MarketDataConverter.toPersonaLines(rsp.result));
        dataSet.setPointItems(MarketDataConverter.toPersonaPoints(rsp.result));
        return dataSet;
    }

    /**
     * The count is taken from iTotal, separately from the converted rank list stored as the theme
     * rank list.
     */
    static MarketDataSet parseThemeRankData(Context context, MarketRequest marketRequest, ThemeRankResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseThemeRankData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseThemeRankData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setCount(rsp.result.iTotal);
        dataSet.setThemeRankList(MarketDataConverter.toThemeRankList(rsp.result));
        return dataSet;
    }

    /**
     * The theme tree is built by StockListConverter and stored as range info.
     */
    public static MarketDataSet parseThemeTreeRsp(Context context, MarketRequest marketRequest, ThemeTreeResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "-parseThemeTreeRsp- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "-parseThemeTreeRsp- suc", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setRangeInfo(StockListConverter.toThemeTree(rsp.result));
        return dataSet;
    }

    /**
     * The theme K-line result is converted and stored as sign items.
     */
    static MarketDataSet parseThemeKLineData(Context context, MarketRequest marketRequest, ThemeKLineResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseThemeKLineData--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseThemeKLineData--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setSignItems(MarketDataConverter.toThemeKLine(rsp.result));
        return dataSet;
    }

    /**
     * Keeps the whole converted list as sector lines and its first entry separately as the first
     * line.
     */
    static MarketDataSet parseLtgzIndexStockList(Context context, MarketRequest marketRequest, LtgzIndexStockListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseLtgzIndexStockList--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseLtgzIndexStockList--- success", marketRequest);
        int[] indexIds = marketRequest.quoteRequest == null ? null : marketRequest.quoteRequest.getIndexIds();
        List<Stock2> items = MarketDataConverter.toLtgzStockList(rsp.result, indexIds);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        // An empty or null list leaves the first line unset, but the sector lines are still set to
        // that list.
        if (items != null && !items.isEmpty()) {
            dataSet.setFirstLine(items.get(0));
        }
        dataSet.setSectorLines(items);
        return dataSet;
    }

    /**
     * The strong stock result is converted and stored through setStrongStockList.
     */
    static MarketDataSet parseThemeStrongStock(Context context, MarketRequest marketRequest, ThemeStrongStockResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseThemeStrongStock--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseThemeStrongStock--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setStrongStockList(MarketDataConverter.toStrongStockMap(rsp.result));
        return dataSet;
    }

    /**
     * For each indicator type in the request, builds a MinuteData list from the shared mData map
     * and stores it in a SparseArray under that type. With no index types, nothing is set and a
     * bare success set is returned.
     */
    static MarketDataSet parseIndexStockListRsp(Context context, MarketRequest marketRequest, IndexStockListResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseIndexStockListRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseIndexStockListRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        if (marketRequest.quoteRequest.getIndexTypes() != null) {
            SparseArray<List<MinuteData>> indexStockArray = new SparseArray<>();
            int[] indexTypes = marketRequest.quoteRequest.getIndexTypes();
            for (int i = 0; i < indexTypes.length; i++) {
                // Every type reads the same rsp.result.mData, converted with that type and the
                // request's option.
                List<MinuteData> list = StockListConverter.toIndexStockList(indexTypes[i], marketRequest.quoteRequest.getOption(), rsp.result.mData);
                // A null list is not put into the array, so a type with no rows has no key there.
                if (list != null) {
                    indexStockArray.put(indexTypes[i], list);
                }
                // The first requested index also supplies the top-level list and its stock counts
                if (i == 0) {
                    // The first type's list becomes the list items even when it is null, because
                    // this step runs outside the null check above.
                    dataSet.setListItems(list);
                    Map<Integer, SIndexNew> dataMap = rsp.result.mData;
                    if (dataMap != null) {
                        // mData is keyed by MarketKeyHelper.getIndexKey of the type, not by the
                        // type itself, so the lookup must go through the same helper.
                        SIndexNew indexData = dataMap.get(MarketKeyHelper.getIndexKey(indexTypes[i]));
                        if (indexData != null) {
                            // The in, out and total stock counts are set only when the first
                            // type's entry exists. Otherwise all three stay unset.
                            dataSet.setInStockNum(indexData.iInStkNum);
                            dataSet.setOutStockNum(indexData.iOutStkNum);
                            dataSet.setCount(indexData.iTotalStkNum);
                        }
                    }
                }
            }
            // The array is set even if every list was null, in which case it is empty.
            dataSet.setIndexStockArray(indexStockArray);
        }
        return dataSet;
    }

    /**
     * The directory tree result is converted and stored through setDirTree.
     */
    static MarketDataSet parseMainIndexDirTree(Context context, MarketRequest marketRequest, MainIndexDirTreeResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseMainIndexDirTree--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseMainIndexDirTree--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setDirTree(MarketDataConverter.toIndexDirTree(rsp.result));
        return dataSet;
    }

    /**
     * Puts three stock lists from the result into one map under fixed keys: vTS under "tstc", vSB
     * under "tcld" and vDZ under "dzjd". Whoever reads the map must use these same keys.
     */
    static MarketDataSet parseMainTSTCRsp(Context context, MarketRequest marketRequest, MainTSTCResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseMainTSTCRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseMainTSTCRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        HashMap<String, List<Stock2>> themeMap = new HashMap<>();
        MarketDataConverter.putStockList(themeMap, "tstc", rsp.result.vTS);
        MarketDataConverter.putStockList(themeMap, "tcld", rsp.result.vSB);
        MarketDataConverter.putStockList(themeMap, "dzjd", rsp.result.vDZ);
        dataSet.setThemeStockMap(themeMap);
        return dataSet;
    }

    /**
     * Sets the count from iTotal, then stores the rows converted with the request's indicator ids,
     * or null without a quoteRequest.
     */
    static MarketDataSet parseThemeStockRankExtDetail(Context context, MarketRequest marketRequest, ThemeStockRankExtResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseThemeStockRankExtDetail--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseThemeStockRankExtDetail--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setCount(rsp.result.iTotal);
        dataSet.setThemeStockExtItems(MarketDataConverter.toThemeStockExtList(rsp.result, marketRequest.quoteRequest == null ? null : marketRequest.quoteRequest.getIndexIds()));
        return dataSet;
    }

    /**
     * Stores the stocks vStock in the index list and iTotalNum as the count.
     */
    static MarketDataSet parseType2StockRsp(Context context, MarketRequest marketRequest, RequestFactory.Type2StockSimpleResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseType2StockRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseType2StockRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setIndexList(MarketDataConverter.toStockList(rsp.response.vStock));
        dataSet.setCount(rsp.response.iTotalNum);
        return dataSet;
    }

    /**
     * The win effect result is converted into a summary stored through setStock2Summary.
     */
    static MarketDataSet parseWinEffectRsp(Context context, MarketRequest marketRequest, WinEffectResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseWinEffectRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseWinEffectRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setStock2Summary(MarketDataConverter.toWinEffect(rsp.result));
        return dataSet;
    }

    /**
     * fillRegPool fills the set using the request's category, so quoteRequest must be set.
     * setCount runs afterwards, so iTotalNum replaces any count the fill may have written.
     */
    static MarketDataSet parseRegPoolRsp(Context context, MarketRequest marketRequest, RegPoolResponse rsp) {
        if (rsp.result == null) {
            ErrorLogger.logError(context, "---parseRegPoolRsp--- failed: _ret=" + rsp.ret, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseRegPoolRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        StockListConverter.fillRegPool(context, dataSet, marketRequest.quoteRequest.getCategory(), rsp.result);
        dataSet.setCount(rsp.result.iTotalNum);
        return dataSet;
    }

    /**
     * The broker queue is converted and stored through setBrokerQueue.
     */
    static MarketDataSet parseStockBrokerQueueRsp(Context context, MarketRequest marketRequest, RequestFactory.BrokerQueueResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockBrokerQueueRsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockBrokerQueueRsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setBrokerQueue(MarketDataConverter.toBrokerQueue(rsp.response.brokerQueue));
        return dataSet;
    }

    /**
     * The vDDZData rows are converted and stored as DDE items, a field separate from the DDE lists
     * the rank parsers fill.
     */
    static MarketDataSet parseStockDDERsp(Context context, MarketRequest marketRequest, RequestFactory.StockDDZResult rsp) {
        if (rsp.response == null) {
            ErrorLogger.logError(context, "---parseStockDDERsp--- failed: _ret=" + rsp.resultCode, marketRequest);
            return new MarketDataSet(marketRequest, -3);
        }
        ErrorLogger.logInfo(context, "---parseStockDDERsp--- success", marketRequest);
        MarketDataSet dataSet = new MarketDataSet(marketRequest);
        dataSet.setDDEItems(MarketDataConverter.toDDZList(rsp.response.vDDZData));
        return dataSet;
    }
}
