/*
 * Converts protocol response objects into the app's model classes (ExtraInfo, IndexData,
 * QuoteItem, DataItem, PriceInfo, LeadBlockInfo) through static methods, with no fields and so no
 * state shared between calls. Public to* methods return the built model. The fill* methods instead
 * push results into a caller-supplied RequestContext through its setters, usually setting the date
 * before any list. toHisFactorInfo and toMarketTrendInfo route parts of a response to private list
 * builders, and toUltraShortPoolDetail groups stocks into pool lists keyed by toPoolTypeCode. The
 * private code mappers turn protocol enum integers into model codes, with 0 for unlisted values.
 */
package com.velrodor.common.factor.convert;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.common.request.RequestContext;
import com.velrodor.common.factor.data.fupan.model.DataItem;
import com.velrodor.common.factor.data.fupan.model.ExtraInfo;
import com.velrodor.common.factor.data.fupan.model.HotPointBlk;
import com.velrodor.common.factor.data.fupan.model.IndexData;
import com.velrodor.common.factor.data.fupan.model.ModelInfo;
import com.velrodor.common.factor.data.fupan.model.NfjlrPoint;
import com.velrodor.common.factor.data.fupan.model.QuoteItem;
import com.velrodor.common.factor.data.fupan.model.TimeCountItem;
import com.velrodor.common.factor.data.fupan.model.VolumePoint;
import com.velrodor.common.factor.data.fupan.model.ZtDtPoint;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.bean.LeadBlockInfo;
import com.velrodor.market.dataset.bean.MflowRankData;
import com.velrodor.market.dataset.bean.PriceInfo;
import com.velrodor.market.dataset.bean.StockInfo2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.FuPan.FBatchStkDataRsp;
import com.velrodor.taf.protocol.FuPan.FBlkCaUnuActTypeInfo;
import com.velrodor.taf.protocol.FuPan.FBlkDazhangjieduHeadPageRsp;
import com.velrodor.taf.protocol.FuPan.FBlkLYBRsp;
import com.velrodor.taf.protocol.FuPan.FBlockBasicData;
import com.velrodor.taf.protocol.FuPan.FBlockLYBInfo;
import com.velrodor.taf.protocol.FuPan.FBlockSimpleInfo;
import com.velrodor.taf.protocol.FuPan.FBlockStkCompData;
import com.velrodor.taf.protocol.FuPan.FBlockStockInfo;
import com.velrodor.taf.protocol.FuPan.FCaUnuActData;
import com.velrodor.taf.protocol.FuPan.FCaUnuActTypeData;
import com.velrodor.taf.protocol.FuPan.FCaUnuActTypeDataRsq;
import com.velrodor.taf.protocol.FuPan.FConBoardCurrent;
import com.velrodor.taf.protocol.FuPan.FConBoardTrend;
import com.velrodor.taf.protocol.FuPan.FDaRouDaMianStkIf;
import com.velrodor.taf.protocol.FuPan.FDaRouDaMianTsIf;
import com.velrodor.taf.protocol.FuPan.FDateBlkBasicData;
import com.velrodor.taf.protocol.FuPan.FDateBlkStkData;
import com.velrodor.taf.protocol.FuPan.FHisFactorData;
import com.velrodor.taf.protocol.FuPan.FHitBoardCurrent;
import com.velrodor.taf.protocol.FuPan.FHitBoardTrend;
import com.velrodor.taf.protocol.FuPan.FHotBlockInfo;
import com.velrodor.taf.protocol.FuPan.FHotPointBlkRspInfo;
import com.velrodor.taf.protocol.FuPan.FHotPointBlkStockInfo;
import com.velrodor.taf.protocol.FuPan.FIndexPrice;
import com.velrodor.taf.protocol.FuPan.FLYBInfo;
import com.velrodor.taf.protocol.FuPan.FLastCaActChanceStkRsq;
import com.velrodor.taf.protocol.FuPan.FMSFreezingPoint;
import com.velrodor.taf.protocol.FuPan.FMarketMood;
import com.velrodor.taf.protocol.FuPan.FMarketNFJLRRtMinItem;
import com.velrodor.taf.protocol.FuPan.FMarketPriceVolCurrent;
import com.velrodor.taf.protocol.FuPan.FMarketPriceVolTrend;
import com.velrodor.taf.protocol.FuPan.FMarketTrendData;
import com.velrodor.taf.protocol.FuPan.FMarketVolDataRtMinItem;
import com.velrodor.taf.protocol.FuPan.FMarketZtDtStsRtMinItem;
import com.velrodor.taf.protocol.FuPan.FNHFoundCurrent;
import com.velrodor.taf.protocol.FuPan.FNHFoundTrend;
import com.velrodor.taf.protocol.FuPan.FNumOfCallAuctionStkRsp;
import com.velrodor.taf.protocol.FuPan.FOpenBoardCurrent;
import com.velrodor.taf.protocol.FuPan.FOpenBoardTrend;
import com.velrodor.taf.protocol.FuPan.FRecord;
import com.velrodor.taf.protocol.FuPan.FRelatedBlkLYBOfStkInfo;
import com.velrodor.taf.protocol.FuPan.FRelatedBlkLYBOfStkRsp;
import com.velrodor.taf.protocol.FuPan.FSimpleStockInfo;
import com.velrodor.taf.protocol.FuPan.FSimpleZTStockInfo;
import com.velrodor.taf.protocol.FuPan.FStkCaUnuActTypeInfo;
import com.velrodor.taf.protocol.FuPan.FStkLYBOfBlkRsp;
import com.velrodor.taf.protocol.FuPan.FStkOfBlkLYB;
import com.velrodor.taf.protocol.FuPan.FStockCaUnuActDataRsq;
import com.velrodor.taf.protocol.FuPan.FSubDragonHeadBlkRspInfo;
import com.velrodor.taf.protocol.FuPan.FSubNewStockInfo;
import com.velrodor.taf.protocol.FuPan.FTagClassifyInfo;
import com.velrodor.taf.protocol.FuPan.FTermMoodLevelIf;
import com.velrodor.taf.protocol.FuPan.FTicaiSimpleInfo;
import com.velrodor.taf.protocol.FuPan.FTicaiStockDazhangInfo;
import com.velrodor.taf.protocol.FuPan.FTimePrice;
import com.velrodor.taf.protocol.FuPan.FUltraShortStkPoolLYBRsp;
import com.velrodor.taf.protocol.FuPan.FUltraShorttermStkIf;
import com.velrodor.taf.protocol.FuPan.FUltraShorttermStkPool;
import com.velrodor.taf.protocol.FuPan.FUltraShorttermStkSimpleIf;
import com.velrodor.taf.protocol.FuPan.FUltraShtLastZtStkRspInfo;
import com.velrodor.taf.protocol.FuPan.FZDCurrent;
import com.velrodor.taf.protocol.FuPan.FZDFenBuCurrent;
import com.velrodor.taf.protocol.FuPan.FZDFenBuNewCurrent;
import com.velrodor.taf.protocol.FuPan.FZDFenBuNewTrend;
import com.velrodor.taf.protocol.FuPan.FZDPanKouInfo;
import com.velrodor.taf.protocol.FuPan.FZDStockInfo;
import com.velrodor.taf.protocol.FuPan.FZDTrend;
import com.velrodor.taf.protocol.FuPan.FZTDTCurrent;
import com.velrodor.taf.protocol.FuPan.FZTDTTrend;
import com.velrodor.taf.protocol.FuPan.FZTModelInfo;
import com.velrodor.taf.protocol.FuPan.FZTProfitCurrent;
import com.velrodor.taf.protocol.FuPan.FZTProfitTrend;
import com.velrodor.taf.protocol.FuPan.StkSimpInfo;
import com.velrodor.taf.protocol.FuPan.TsLevelCaUnuActTypeInfo;
import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.protocol.IC.SLeadBlkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and declares no fields, so nothing here keeps data between calls; any
 * state lives in the returned models or the RequestContext passed in.
 */
public final class MarketDataConverter {

    /**
     * Builds a non-null ExtraInfo and fills only the fields that belong to paramType, leaving
     * every other field at its default. A null array or an unlisted paramType yields an empty
     * ExtraInfo. For example, paramType 17 fills both daRouTsList and daMianTsList from the first
     * record, while paramType 16 fills daRouCounts and daMianCounts with one count per record.
     */
    public static ExtraInfo toHisFactorInfo(int paramType, int market, FHisFactorData[] vecHisFactorData) {
        ExtraInfo result = new ExtraInfo();
        if (vecHisFactorData == null) {
            return result;
        }
        // The branches are exclusive, so one call never combines groups. A caller needing several
        // groups must call again with each paramType on the matching response.
        if (paramType == 7) {
            result.marketCopy = toMarketCopyInfo(vecHisFactorData);
        } else if (paramType == 20) {
            result.dataAnalyse = toDataAnalyseInfo(vecHisFactorData);
        } else if (paramType == 15) {
            // Only the first record's pool is read. An empty array leaves ultraShortPool null, so
            // callers must check it before reading.
            if (vecHisFactorData.length > 0) {
                result.ultraShortPool = toUltraShortPoolDetail(vecHisFactorData[0].stUltraShorttermStkPool);
                // toUltraShortPoolDetail returns a fresh pool even for a null input, with date 0
                // in that case. A zero pool date is therefore replaced by the outer record's
                // nDate, so the pool still carries a date.
                if (result.ultraShortPool.date == 0) {
                    result.ultraShortPool.date = vecHisFactorData[0].nDate;
                }
            }
        } else if (paramType == 18) {
            result.moodLevels = toTermMoodLevelInfoList(vecHisFactorData);
        } else if (paramType == 3) {
            result.hotBlocks = toHotBlockInfoList(vecHisFactorData);
        } else if (paramType == 17) {
            result.daRouTsList = toDaRouTsList(vecHisFactorData);
            result.daMianTsList = toDaMianTsList(vecHisFactorData);
        } else if (paramType == 16) {
            // The market value is passed on unchanged. The count builders treat -1 the same as 0,
            // which counts every entry instead of filtering by eMarketType.
            result.daRouCounts = toDaRouStkCountList(market, vecHisFactorData);
            result.daMianCounts = toDaMianStkCountList(market, vecHisFactorData);
        } else if (paramType == 26) {
            // Mood values are looked up by market, with -1 mapped to key 0, while the risk part of
            // each record is taken regardless of market.
            result.moodRisks = toMarketMoodRiskList(market, vecHisFactorData);
        } else if (paramType == 27) {
            result.moodLevelClassifies = toTermMoodClassifyList(market, vecHisFactorData);
        } else if (paramType == 29) {
            result.volumeMinutes = toVolRtMinList(vecHisFactorData);
        } else if (paramType == 30) {
            result.nfjlrMinutes = toNfjlrRtMinList(vecHisFactorData);
        } else if (paramType == 31) {
            result.ztDtMinutes = toZtDtRtMinList(vecHisFactorData);
        } else if (paramType == 32
                || paramType == 33
                || paramType == 34
                || paramType == 35
                || paramType == 36) {
            // The five paramTypes share one builder, which uses paramType again to pick which
            // freezing-point field of each record to read.
            result.freezingPoints = toMSFreezingPointList(paramType, vecHisFactorData);
        }
        return result;
    }

    /**
     * Returns null for a null or empty array, unlike most builders here, which return empty
     * containers. Each record can carry several series. Records are walked in order, and a later
     * record replaces a series only when its converted list is non-empty, so the result holds the
     * last usable series of each kind. Null records are skipped.
     */
    public static IndexData toMarketTrendInfo(int market, FMarketTrendData[] recvData) {
        if (recvData == null || recvData.length == 0) {
            return null;
        }
        IndexData trendInfo = new IndexData();
        for (FMarketTrendData f : recvData) {
            if (f != null) {
                // A zero iDate is ignored, so a dateless trailing record does not wipe a date set
                // by an earlier one; the last non-zero iDate wins.
                if (f.iDate != 0) {
                    trendInfo.date = f.iDate;
                }

                if (f.stZDFenBuNew != null) { // 涨跌幅分布
                    List<IndexData.ZdFenBuNew> data = toZdFenBuNewTrendList(f.stZDFenBuNew);
                    // The trend helpers return null or an empty list when time and data arrays are
                    // missing or differ in length. This check keeps such a record from erasing a
                    // good series taken from an earlier record.
                    if (data != null && data.size() > 0) {
                        trendInfo.zdFenBuNewList = data;
                    }
                }

                if (f.stOpenBoard != null) { // 封板率、开板率
                    List<IndexData.IndexPoint> data = toOpenBoardTrendList(f.stOpenBoard);
                    if (data != null && data.size() > 0) {
                        trendInfo.openBoardList = data;
                    }
                }

                if (f.stZTProfit != null) { // 赚钱效应
                    // market decides whether each point gets a short time (market 0) or a date
                    // (market 1). Other market values leave both unset.
                    List<IndexData.ZtProfit> data = toZtProfitTrendList(market, f.stZTProfit);
                    if (data != null && data.size() > 0) {
                        trendInfo.ztProfitList = data;
                    }
                }

                if (f.stZD != null) { // 涨跌家数
                    List<IndexData.Zd> data = toZdTrendList(f.stZD);
                    if (data != null && data.size() > 0) {
                        trendInfo.zdList = data;
                    }
                }

                if (f.stHitBoard != null) { // 命中率
                    List<IndexData.HitBoard> data = toHitBoardTrendList(f.stHitBoard);
                    if (data != null && data.size() > 0) {
                        trendInfo.hitBoardList = data;
                    }
                }

                if (f.stZTDT != null) { // 涨停、跌停
                    List<IndexData.ZtDt> data = toZtDtTrendList(market, f.stZTDT);
                    if (data != null && data.size() > 0) {
                        trendInfo.ztDtList = data;
                    }
                }

                if (f.stConBoard != null) { // 连板
                    // Unlike the other series, this list is stored without an emptiness check. A
                    // later record whose conBoard arrays are null or mismatched therefore replaces
                    // an earlier list with an empty one.
                    trendInfo.conBoardList = toConBoardTrendList(market, f.stConBoard);
                }

                if (f.stMktPriceVol != null) { // 量价
                    List<IndexData.PriceVol> data = toMarketPriceVolTrendList(f.stMktPriceVol);
                    if (data != null && data.size() > 0) {
                        trendInfo.priceVolList = data;
                    }
                }

                if (f.stNHFound != null) {
                    List<IndexData.NhFound> data = toNHFoundTrendList(f.stNHFound);
                    if (data != null && data.size() > 0) {
                        trendInfo.nhFoundList = data;
                    }
                }
            }
        }
        return trendInfo;
    }

    /**
     * Reads only the first FCaUnuActData and its stExternData.vecIdxPrice. Each index with prices
     * becomes a list of QuotePoints keyed by UPMarketDataCache.getStockKey of its market and code.
     * The returned IndexData is never null; indexPriceMap stays null when no index has prices.
     */
    public static IndexData toIndexPriceTrendMap(FCaUnuActData[] vecCaUnuActData) {
        IndexData trendInfo = new IndexData();
        if (vecCaUnuActData == null || vecCaUnuActData.length == 0) {
            return trendInfo;
        }
        FCaUnuActData caUnuActData = vecCaUnuActData[0];
        if (caUnuActData != null
                && caUnuActData.stExternData != null
                && caUnuActData.stExternData.vecIdxPrice != null
                && caUnuActData.stExternData.vecIdxPrice.length > 0) {
            for (FIndexPrice f : caUnuActData.stExternData.vecIdxPrice) {
                if (f != null && f.vecPrice != null && f.vecPrice.length > 0) {
                    List<MflowRankData.QuotePoint> list = new ArrayList<>();
                    for (FTimePrice f1 : f.vecPrice) {
                        // Only points with iTime at most 92500 are kept. The time is stored as
                        // offset seconds from CommonUtils.timeToOffsetSeconds rather than as the
                        // raw iTime.
                        if (f1 != null && f1.iTime <= 92500) {
                            MflowRankData.QuotePoint item = new MflowRankData.QuotePoint();
                            item.time = CommonUtils.timeToOffsetSeconds(f1.iTime);
                            item.price = f1.dPrice;
                            list.add(item);
                        }
                    }
                    // The map is created lazily, so callers can treat a null indexPriceMap as "no
                    // index data" instead of checking for an empty map.
                    if (trendInfo.indexPriceMap == null) {
                        trendInfo.indexPriceMap = new SparseArray<>();
                    }
                    // The list is stored even when the time filter removed every point.
                    // SparseArray.put replaces an existing key, so two entries for the same market
                    // and code keep the later list.
                    trendInfo.indexPriceMap.put(UPMarketDataCache.getStockKey(f.iMarket, f.sCode), list);
                }
            }
        }
        return trendInfo;
    }

    /**
     * Copies the distribution buckets field by field and returns null for a null input. Its only
     * caller, toDataAnalyseInfo, checks for null before calling, so the later reads of ztNum and
     * dtNum do not meet a null.
     */
    private static IndexData.ZdFenBu toZdFenBuInfo(FZDFenBuCurrent recvData) {
        if (recvData == null) {
            return null;
        }
        IndexData.ZdFenBu zdFenBu = new IndexData.ZdFenBu();
        zdFenBu.zPer5Num = recvData.iZPer5Num;
        zdFenBu.dPer5Num = recvData.iDPer5Num;
        zdFenBu.ztNum = recvData.iZTNum;
        zdFenBu.zPer8Num = recvData.iZPer8Num;
        zdFenBu.zPer6Num = recvData.iZPer6Num;
        zdFenBu.zPer4Num = recvData.iZPer4Num;
        zdFenBu.zPer2Num = recvData.iZPer2Num;
        zdFenBu.zPer0Num = recvData.iZPer0Num;
        zdFenBu.dPer0Num = recvData.iDPer0Num;
        zdFenBu.dPer2Num = recvData.iDPer2Num;
        zdFenBu.dPer4Num = recvData.iDPer4Num;
        zdFenBu.dPer6Num = recvData.iDPer6Num;
        zdFenBu.dPer8Num = recvData.iDPer8Num;
        zdFenBu.dtNum = recvData.iDTNum;
        return zdFenBu;
    }

    /**
     * Reads only the first FCaUnuActData and flattens the stock map of every type entry into one
     * list, in the order the map's values iterate. Null entries, entries without stk, ST stocks
     * and sub-new stocks are dropped. Ratios are copied as received, without the division by 100
     * used in fillStkCaUnuActData.
     */
    public static List<QuoteItem> toCaUnuActStkList(FCaUnuActData[] vecCaUnuActData) {
        List<QuoteItem> result = new ArrayList<>();
        if (vecCaUnuActData == null || vecCaUnuActData.length == 0) {
            return result;
        }
        FCaUnuActData caUnuActData = vecCaUnuActData[0];
        if (caUnuActData == null) {
            return result;
        }
        if (caUnuActData.vecCaUnuActData != null && caUnuActData.vecCaUnuActData.length > 0) {
            for (FCaUnuActTypeData caUnuActTypeData : caUnuActData.vecCaUnuActData) {
                if (caUnuActTypeData != null
                        && caUnuActTypeData.mapStkUnuActInfo != null
                        && caUnuActTypeData.mapStkUnuActInfo.size() > 0) {
                    for (FStkCaUnuActTypeInfo info : caUnuActTypeData.mapStkUnuActInfo.values()) {
                        if (info != null && info.stk != null && !info.bIsSTStk && !info.bSubNewStock) {
                            QuoteItem recordItem = new QuoteItem();
                            recordItem.caType = info.eCaType;
                            recordItem.market = info.stk.iMarket;
                            recordItem.code = info.stk.sCode;
                            recordItem.name = info.stk.sName;

                            // When CommonUtils.allWithinEpsilon reports dOpenPrice as negligible,
                            // the current change ratio stands in for the open change ratio, so
                            // caChgRatio is filled either way.
                            if (!CommonUtils.allWithinEpsilon(info.dOpenPrice)) {
                                recordItem.caChgRatio = info.dOpenChgRatio;
                            } else {
                                recordItem.caChgRatio = info.dNowChgRatio;
                            }
                            recordItem.preCallAmountRatio = info.dPreCallAmoutRatio;
                            // Only the first unusual-action entry supplies end time, level and
                            // amount; any further entries are ignored. For this method the amount
                            // comes from dMatchVol, whereas the fill methods use dCaUnuAmount.
                            if (info.vecCaUnuAct != null && info.vecCaUnuAct.length > 0 && info.vecCaUnuAct[0] != null) {
                                recordItem.caEndTime = info.vecCaUnuAct[0].iEndTime;
                                recordItem.caLevel = info.vecCaUnuAct[0].eCaLv;
                                recordItem.unusualAmount = info.vecCaUnuAct[0].dMatchVol;
                            }
                            // Only the first linked block becomes relatedBlock, copied into a new
                            // StockQuote with market, code and name.
                            if (info.vecBlk != null && info.vecBlk.length > 0 && info.vecBlk[0] != null) {
                                StockQuote block = new StockQuote();
                                block.market = info.vecBlk[0].iMarket;
                                block.code = info.vecBlk[0].sCode;
                                block.name = info.vecBlk[0].sName;
                                recordItem.relatedBlock = block;
                            }
                            result.add(recordItem);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 填充盘面异动
     */
    public static void fillCaUnuActTypeData(final RequestContext requestContext, FCaUnuActTypeDataRsq recvData) {
        // Builds one mixed list for setCaUnuActStockList. It first adds per-stock items from every
        // type entry, then per-block items from stTsLevelChanceData, each block holding its own
        // filtered stkItems. Record entries go separately to setRecordStockList. recvData is
        // dereferenced directly, so it must not be null; only the first element of vecCaUnuAct is
        // read.
        List<QuoteItem> result = new ArrayList<>();
        // An absent or empty vecCaUnuAct is treated as no data: the date is not set, but an empty
        // list is still stored and the state rule below still applies.
        FCaUnuActData caUnuActData = recvData.vecCaUnuAct == null || recvData.vecCaUnuAct.length == 0 ? null : recvData.vecCaUnuAct[0];
        if (caUnuActData != null) {
            // The date is stored before any list is built, so it is set even when every stock is
            // filtered out.
            requestContext.setDate(caUnuActData.iDate);
            if (caUnuActData.vecCaUnuActData != null && caUnuActData.vecCaUnuActData.length > 0) {
                for (FCaUnuActTypeData caUnuActTypeData : caUnuActData.vecCaUnuActData) {
                    if (caUnuActTypeData != null
                            && caUnuActTypeData.mapStkUnuActInfo != null
                            && caUnuActTypeData.mapStkUnuActInfo.size() > 0) {
                        for (FStkCaUnuActTypeInfo info : caUnuActTypeData.mapStkUnuActInfo.values()) {
                            if (info != null && info.stk != null && !info.bIsSTStk && !info.bSubNewStock) {
                                QuoteItem recordItem = new QuoteItem();
                                recordItem.caType = info.eCaType;
                                recordItem.market = info.stk.iMarket;
                                recordItem.code = info.stk.sCode;
                                recordItem.name = info.stk.sName;

                                // Same open-or-current choice as toCaUnuActStkList; here too the
                                // per-stock ratios are not divided by 100, while the block-level
                                // ratios below are.
                                if (!CommonUtils.allWithinEpsilon(info.dOpenPrice)) {
                                    recordItem.caChgRatio = info.dOpenChgRatio;
                                } else {
                                    recordItem.caChgRatio = info.dNowChgRatio;
                                }
                                recordItem.preCallAmountRatio = info.dPreCallAmoutRatio;
                                recordItem.caTurnover = info.dTurnOver;
                                recordItem.caFloatValue = info.dFloatValue;
                                // Unlike toCaUnuActStkList, the amount comes from dCaUnuAmount and
                                // turnover, float value and previous amount are also copied.
                                recordItem.unusualAmount = info.dCaUnuAmount;
                                recordItem.preAmount = info.dPreAmout;
                                if (info.vecCaUnuAct != null && info.vecCaUnuAct.length > 0 && info.vecCaUnuAct[0] != null) {
                                    recordItem.caEndTime = info.vecCaUnuAct[0].iEndTime;
                                    recordItem.caLevel = info.vecCaUnuAct[0].eCaLv;
                                }
                                if (info.vecBlk != null && info.vecBlk.length > 0 && info.vecBlk[0] != null) {
                                    StockQuote block = new StockQuote();
                                    block.market = info.vecBlk[0].iMarket;
                                    block.code = info.vecBlk[0].sCode;
                                    block.name = info.vecBlk[0].sName;
                                    recordItem.relatedBlock = block;
                                }
                                recordItem.caDesc = info.strCaUnuActDesc;
                                result.add(recordItem);
                            }
                        }
                    }
                }
            }
            // Declared outside the loop and reassigned for each block; they only serve to compute
            // stkItemCount.
            List<QuoteItem.StkItem> stkList;
            int size;
            if (caUnuActData.stTsLevelChanceData != null && caUnuActData.stTsLevelChanceData.vecCaTsLevel != null && caUnuActData.stTsLevelChanceData.vecCaTsLevel.length > 0) {
                for (TsLevelCaUnuActTypeInfo info : caUnuActData.stTsLevelChanceData.vecCaTsLevel) {
                    if (info != null && info.blk != null) {
                        QuoteItem recordItem = new QuoteItem();
                        recordItem.market = info.blk.iMarket;
                        recordItem.code = info.blk.sCode;
                        recordItem.name = info.blk.sName;
                        // Block-level ratios are scaled down by 100, so a dCaUnuChgRatio of 5.2
                        // becomes 0.052.
                        recordItem.caChgRatio = info.dCaUnuChgRatio / 100f;
                        recordItem.changeRatio = info.dNowChgRatio / 100f;
                        recordItem.caZtNum = info.iCaUnuZTNum;
                        recordItem.stockNum = info.iRealZTNum;
                        if (info.vecStkCaUnuActInfo != null && info.vecStkCaUnuActInfo.length > 0) {
                            recordItem.stkItems = new ArrayList<>();
                            for (FStkCaUnuActTypeInfo f : info.vecStkCaUnuActInfo) {
                                // Member stocks use the same filter as the per-stock items above:
                                // no null, no missing stk, no ST and no sub-new stocks.
                                if (f != null && f.stk != null && !f.bIsSTStk && !f.bSubNewStock) {
                                    QuoteItem.StkItem item = new QuoteItem.StkItem();
                                    item.market = f.stk.iMarket;
                                    item.code = f.stk.sCode;
                                    item.name = f.stk.sName;
                                    item.caType = f.eCaType;
                                    // Member ratios are scaled by 100 as well, so item.nowChgRatio
                                    // and item.openChgRatio share the block's scale.
                                    item.nowChgRatio = f.dNowChgRatio / 100f;
                                    item.floatValue = f.dFloatValue;
                                    item.openChgRatio = f.dOpenChgRatio / 100f;
                                    item.preCallAmountRatio = f.dPreCallAmoutRatio;
                                    recordItem.stkItems.add(item);
                                }
                            }
                        }
                        // stkItemCount is 0 when the block had no member array and otherwise the
                        // filtered count. For example, 5 members of which 2 are ST give 3. Blocks
                        // are added even with a count of 0, unlike fillBlkCaUnuActData, which
                        // drops empty blocks.
                        stkList = recordItem.stkItems;
                        size = stkList == null ? 0 : stkList.size();
                        recordItem.stkItemCount = size;
                        result.add(recordItem);
                    }
                }
            }
            // setRecordStockList is only called when record entries exist, so otherwise the
            // context's record list is not touched by this call.
            if (caUnuActData.stTsLevelRecordData != null && caUnuActData.stTsLevelRecordData.vecRecordTsLevel != null
                    && caUnuActData.stTsLevelRecordData.vecRecordTsLevel.length > 0) {
                List<QuoteItem> recordList = new ArrayList<>();
                for (FRecord f : caUnuActData.stTsLevelRecordData.vecRecordTsLevel) {
                    if (f != null && f.stk != null) {
                        QuoteItem recordItem = new QuoteItem();
                        recordItem.market = f.stk.iMarket;
                        recordItem.code = f.stk.sCode;
                        recordItem.name = f.stk.sName;
                        recordItem.selectedTime = f.lSelectedTime;
                        recordItem.selectedDate = f.iSelectedDate;
                        recordItem.highChgRatioOf2Days = f.dHighChgRatioOf2Days;
                        recordList.add(recordItem);
                    }
                }
                requestContext.setRecordStockList(recordList);
            }
        }
        // The combined list is stored unconditionally, even when empty or when no FCaUnuActData
        // was present.
        requestContext.setCaUnuActStockList(result);
        // Only an empty result together with eCurrStatus 0 changes the context state to 0; every
        // other case leaves the state as it was.
        if (result.isEmpty() && recvData.eCurrStatus == 0) {
            requestContext.setState(0);
        }
    }

    /**
     * 板块异动
     */
    public static void fillBlkCaUnuActData(RequestContext requestContext, FCaUnuActTypeDataRsq recvData) {
        // Builds one DataItem per block in the first element's stExternData.vecBlkChance, each
        // with its filtered member stocks, and stores the list through setBlkCaUnuActList. The
        // date is set only when that first element exists. recvData itself must not be null.
        List<DataItem> result = new ArrayList<>();
        FCaUnuActData caUnuActData = recvData.vecCaUnuAct == null || recvData.vecCaUnuAct.length == 0 ? null : recvData.vecCaUnuAct[0];
        if (caUnuActData != null) {
            requestContext.setDate(caUnuActData.iDate);
            if (caUnuActData.stExternData != null && caUnuActData.stExternData.vecBlkChance != null
                    && caUnuActData.stExternData.vecBlkChance.length > 0) {
                for (FBlkCaUnuActTypeInfo info : caUnuActData.stExternData.vecBlkChance) {
                    if (info != null && info.blk != null) {
                        DataItem dataItem = new DataItem();
                        dataItem.market = info.blk.iMarket;
                        dataItem.code = info.blk.sCode;
                        dataItem.name = info.blk.sName;
                        // The block's changeRatio always comes from dOpenChgRatio divided by 100,
                        // with no fallback to the current ratio as the stocks get.
                        dataItem.changeRatio = info.dOpenChgRatio / 100D;
                        dataItem.ztNum = info.iZTNum;
                        dataItem.realZtNum = info.iRealZTNum;
                        dataItem.driveEventTitle = info.sDriveEventTitle;
                        List<QuoteItem> stocks = new ArrayList<>();
                        if (info.vecStkCaUnuActInfo != null && info.vecStkCaUnuActInfo.length > 0) {
                            for (FStkCaUnuActTypeInfo stkCaUnuActTypeInfo : info.vecStkCaUnuActInfo) {
                                // Besides null, ST and sub-new stocks, this filter also drops
                                // entries flagged bIsKcbStk, which the stock list in
                                // fillCaUnuActTypeData keeps.
                                if (stkCaUnuActTypeInfo != null && stkCaUnuActTypeInfo.stk != null && !stkCaUnuActTypeInfo.bIsSTStk && !stkCaUnuActTypeInfo.bSubNewStock && !stkCaUnuActTypeInfo.bIsKcbStk) {
                                    QuoteItem recordItem = new QuoteItem();
                                    recordItem.caType = stkCaUnuActTypeInfo.eCaType;
                                    recordItem.market = stkCaUnuActTypeInfo.stk.iMarket;
                                    recordItem.code = stkCaUnuActTypeInfo.stk.sCode;
                                    recordItem.name = stkCaUnuActTypeInfo.stk.sName;

                                    // Same open-or-current choice as the other unusual-action
                                    // builders, but divided by 100 here, so 3.1 becomes 0.031.
                                    if (!CommonUtils.allWithinEpsilon(stkCaUnuActTypeInfo.dOpenPrice)) {
                                        recordItem.caChgRatio = stkCaUnuActTypeInfo.dOpenChgRatio / 100D;
                                    } else {
                                        recordItem.caChgRatio = stkCaUnuActTypeInfo.dNowChgRatio / 100D;
                                    }
                                    recordItem.preCallAmountRatio = stkCaUnuActTypeInfo.dPreCallAmoutRatio;
                                    recordItem.caFloatValue = stkCaUnuActTypeInfo.dFloatValue;

                                    stocks.add(recordItem);
                                }
                            }
                        }
                        dataItem.stocks = stocks;
                        // A block whose members were all filtered out is dropped, so every stored
                        // block has at least one stock.
                        if (!stocks.isEmpty()) {
                            result.add(dataItem);
                        }
                    }
                }
            }
        }
        requestContext.setBlkCaUnuActList(result);
        // Same state rule as fillCaUnuActTypeData: only an empty list with eCurrStatus 0 sets the
        // state to 0.
        if (result.isEmpty() && recvData.eCurrStatus == 0) {
            requestContext.setState(0);
        }
    }

    /**
     * 大涨解读
     */
    public static void fillDazhangjieduHeadPage(RequestContext requestContext, FBlkDazhangjieduHeadPageRsp rspInfo) {
        // The date is set first and unconditionally. setTicaiList is only called when vecTicaiInfo
        // has entries, so an empty response leaves any earlier theme list in the context as it
        // was.
        requestContext.setDate(rspInfo.iDate);
        if (rspInfo.vecTicaiInfo != null && rspInfo.vecTicaiInfo.length > 0) {
            List<QuoteItem> result = new ArrayList<>();
            for (FTicaiSimpleInfo f : rspInfo.vecTicaiInfo) {
                // Entries without themeCode are skipped because the code is part of the key used
                // to find the theme's stocks.
                if (f != null && !TextUtils.isEmpty(f.themeCode)) {
                    QuoteItem recordItem = new QuoteItem();
                    // Every theme item gets market 1. That value also becomes the prefix of the
                    // stock lookup key below.
                    recordItem.market = 1;
                    recordItem.code = f.themeCode;
                    recordItem.name = f.sName;
                    recordItem.driveEvent = f.drive_event;
                    recordItem.stockNum = f.stkNum;
                    // dZdf is scaled down by 100, so 4.5 becomes 0.045.
                    recordItem.changeRatio = f.dZdf / 100D;
                    if (rspInfo.mapTicaiStock != null) {
                        // The key joins market and code with an underscore, so a theme coded C is
                        // looked up under "1_C". A theme with no matching entry keeps themeStocks
                        // null.
                        FTicaiStockDazhangInfo[] stkInfos = rspInfo.mapTicaiStock.get(recordItem.market + "_" + recordItem.code);
                        if (stkInfos != null && stkInfos.length > 0) {
                            recordItem.themeStocks = new ArrayList<>();
                            for (FTicaiStockDazhangInfo ft : stkInfos) {
                                if (ft != null) {
                                    // Theme stocks carry only market, code and continuous-board
                                    // count; names and prices are not copied.
                                    StockQuote item = new StockQuote();
                                    item.market = ft.iMarket;
                                    item.code = ft.sCode;
                                    item.boardNum = ft.iContinueBoard;
                                    recordItem.themeStocks.add(item);
                                }
                            }
                        }
                    }
                    result.add(recordItem);
                }
            }
            requestContext.setTicaiList(result);
        }
    }

    /**
     * Builds a SparseArray of QuoteItems keyed by UPMarketDataCache.getStockKey(market, code) and
     * stores it with setBatchStockMap. The date is set first. The map is only stored when vecStk
     * is non-empty, and duplicates of the same stock keep the last entry. changeRatio is copied
     * without scaling.
     */
    public static void fillBatchStkData(RequestContext requestContext, FBatchStkDataRsp rspInfo) {
        requestContext.setDate(rspInfo.iDate);
        if (rspInfo.vecStk != null && rspInfo.vecStk.length > 0) {
            SparseArray<QuoteItem> array = new SparseArray<>();
            for (FBlockStockInfo f : rspInfo.vecStk) {
                if (f != null) {
                    QuoteItem item = new QuoteItem();
                    item.market = f.iMarket;
                    item.code = f.sCode;
                    item.nowPrice = f.dNowPrice;
                    item.changeRatio = f.dChgRatio;
                    item.firstZtTime = f.iFirstZTime;
                    item.lastZtTime = f.iLastZTime;
                    item.continueBoard = f.iContinueBoard;
                    array.put(UPMarketDataCache.getStockKey(f.iMarket, f.sCode), item);
                }
            }
            requestContext.setBatchStockMap(array);
        }
    }

    /**
     * 个股异动
     */
    public static void fillStkCaUnuActData(RequestContext requestContext, FStockCaUnuActDataRsq recvData) {
        // Converts each per-stock unusual-action entry into a QuoteItem and always stores the list
        // through setCaUnuActStockList. An absent or empty array stores an empty list and returns
        // early. Unlike the block-based fill methods, this one neither sets a date nor changes the
        // state. recvData must not be null.
        List<QuoteItem> result = new ArrayList<>();
        if (recvData.vecStkCaUnuActData == null || recvData.vecStkCaUnuActData.length == 0) {
            requestContext.setCaUnuActStockList(result);
            return;
        }
        for (FStkCaUnuActTypeInfo caUnuActData : recvData.vecStkCaUnuActData) {
            // The same filter as fillBlkCaUnuActData: null entries, entries without stk, ST,
            // sub-new and bIsKcbStk stocks are all dropped.
            if (caUnuActData != null && caUnuActData.stk != null && !caUnuActData.bIsSTStk && !caUnuActData.bSubNewStock && !caUnuActData.bIsKcbStk) {
                QuoteItem recordItem = new QuoteItem();
                recordItem.caType = caUnuActData.eCaType;
                recordItem.market = caUnuActData.stk.iMarket;
                recordItem.code = caUnuActData.stk.sCode;
                recordItem.name = caUnuActData.stk.sName;
                // Ratios here are divided by 100, unlike toCaUnuActStkList, so callers receive
                // 0.052 for a received 5.2.
                if (!CommonUtils.allWithinEpsilon(caUnuActData.dOpenPrice)) {
                    recordItem.caChgRatio = caUnuActData.dOpenChgRatio / 100D;
                } else {
                    recordItem.caChgRatio = caUnuActData.dNowChgRatio / 100D;
                }
                recordItem.preCallAmountRatio = caUnuActData.dPreCallAmoutRatio;
                recordItem.caTurnover = caUnuActData.dTurnOver;
                recordItem.caFloatValue = caUnuActData.dFloatValue;
                recordItem.unusualAmount = caUnuActData.dCaUnuAmount;
                recordItem.preAmount = caUnuActData.dPreAmout;
                if (caUnuActData.vecCaUnuAct != null && caUnuActData.vecCaUnuAct.length > 0 && caUnuActData.vecCaUnuAct[0] != null) {
                    recordItem.caEndTime = caUnuActData.vecCaUnuAct[0].iEndTime;
                    recordItem.caLevel = caUnuActData.vecCaUnuAct[0].eCaLv;
                }
                if (caUnuActData.vecBlk != null && caUnuActData.vecBlk.length > 0 && caUnuActData.vecBlk[0] != null) {
                    StockQuote block = new StockQuote();
                    block.market = caUnuActData.vecBlk[0].iMarket;
                    block.code = caUnuActData.vecBlk[0].sCode;
                    block.name = caUnuActData.vecBlk[0].sName;
                    recordItem.relatedBlock = block;
                }
                recordItem.caDesc = caUnuActData.strCaUnuActDesc;
                // closePrice and caTimes are extra fields that only this stock-level builder
                // fills.
                recordItem.closePrice = caUnuActData.dClosePrice;
                recordItem.caTimes = caUnuActData.iTimes;
                result.add(recordItem);
            }
        }
        requestContext.setCaUnuActStockList(result);
    }

    /**
     * Reads only the first date record and, within it, only the first block's stock array, then
     * stores the stocks through setBlkStockList. Each early return leaves the list unset. The date
     * is stored as soon as the first record exists, even if later checks find no stocks.
     */
    public static void fillBlkStkData(RequestContext requestContext, FDateBlkStkData[] vecDateBlkStkData) {
        if (vecDateBlkStkData == null || vecDateBlkStkData.length == 0) {
            return;
        }

        FDateBlkStkData dateBlkStkData = vecDateBlkStkData[0];
        if (dateBlkStkData == null) {
            return;
        }
        requestContext.setDate(dateBlkStkData.iDate);

        // A null first block ends the call here, so later blocks in vecBlkStk are never consulted.
        if (dateBlkStkData.vecBlkStk == null || dateBlkStkData.vecBlkStk.length <= 0 || dateBlkStkData.vecBlkStk[0] == null) {
            return;
        }

        FBlockStkCompData stockCompData = dateBlkStkData.vecBlkStk[0];
        if (stockCompData.vecStk == null || stockCompData.vecStk.length <= 0) {
            return;
        }

        List<QuoteItem> items = new ArrayList<>();
        for (int index = 0, size = stockCompData.vecStk.length; index < size; index++) {
            FBlockStockInfo blockStockInfo = stockCompData.vecStk[index];
            if (blockStockInfo == null) {
                continue;
            }
            QuoteItem quoteItem = new QuoteItem();
            quoteItem.market = blockStockInfo.iMarket;
            quoteItem.code = blockStockInfo.sCode;
            quoteItem.nowPrice = blockStockInfo.dNowPrice;
            // changeRatio is divided by 100 while nowPrice is kept as received.
            quoteItem.changeRatio = blockStockInfo.dChgRatio / 100D;
            quoteItem.ztReason = blockStockInfo.sZTReason;
            quoteItem.rxReason = blockStockInfo.mRxReason;
            // sortIndex is the position in the source array, counting skipped null slots. For
            // example, [A, null, B] gives A index 0 and B index 2, so received order can be
            // rebuilt but indices need not be contiguous.
            quoteItem.sortIndex = index;

            items.add(quoteItem);
        }
        requestContext.setBlkStockList(items);
    }

    /**
     * Flattens three counts into one map with string keys. The whole-market count goes under
     * String.valueOf(1000000). Entries of mapNumOfStk go under their decimal key. Entries of
     * mapNumOfExternData go under "1_" plus their key, so key 3 becomes "3" in the first map and
     * "1_3" in the second, and the two never collide. A mapNumOfStk entry with key 1000000 would
     * overwrite the whole-market count because it is put later. recvData must not be null.
     */
    public static Map<String, Integer> getNumOfCallAuctionStkMap(FNumOfCallAuctionStkRsp recvData) {
        Map<String, Integer> result = new HashMap<>();
        result.put(String.valueOf(1000000), recvData.iNumOfAllStk);
        if (recvData.mapNumOfStk != null && !recvData.mapNumOfStk.isEmpty()) {
            for (Map.Entry<Integer, Integer> entry : recvData.mapNumOfStk.entrySet()) {
                result.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        if (recvData.mapNumOfExternData != null && !recvData.mapNumOfExternData.isEmpty()) {
            for (Map.Entry<Integer, Integer> entry : recvData.mapNumOfExternData.entrySet()) {
                result.put("1_" + entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Sets the date first, then builds one DataItem per block in stBlockLYB.mapBlkLYB, in the
     * map's iteration order. A missing map stores an empty list. Lead-stock and ranking fields are
     * only filled when their sub-objects exist, and the ratios are copied unscaled.
     */
    public static void fillBlkLYBData(RequestContext requestContext, FBlkLYBRsp recvData) {
        List<DataItem> result = new ArrayList<>();
        requestContext.setDate(recvData.iDate);
        Map<String, FBlockLYBInfo> map = recvData.stBlockLYB == null ? null : recvData.stBlockLYB.mapBlkLYB;
        if (map == null || map.isEmpty()) {
            requestContext.setBlkLybList(result);
            return;
        }
        for (FBlockLYBInfo info : map.values()) {
            if (info != null && info.blk != null) {
                DataItem item = new DataItem();
                item.market = info.blk.iMarket;
                item.code = info.blk.sCode;
                item.name = info.blk.sName;
                item.ztNum = info.iBlkZTNum;
                item.changeRatio = info.dBlkChgRatio;
                if (info.stk != null) {
                    StockQuote stock = new StockQuote();
                    stock.market = info.stk.iMarket;
                    stock.code = info.stk.sCode;
                    stock.name = info.stk.sName;
                    stock.changeRatio = info.dChgRatio;
                    item.leadStock = stock;
                }
                if (info.blkLYB != null) {
                    item.currDayRanking = info.blkLYB.iCurrDayRanking;
                    item.nextDayRanking = info.blkLYB.iNextDayRanking;
                    item.diffOfRanking = info.blkLYB.iDiffOfRanking;
                    item.currDayPoolNum = info.blkLYB.iCurrDayNumOfStkPool;
                }
                // The cast truncates toward zero, so a heat of 87.9 is stored as 87.
                item.hotValue = (int) info.dHot;
                result.add(item);
            }
        }
        requestContext.setBlkLybList(result);
    }

    /**
     * Returns null for a null array and otherwise a new list of new FTagClassifyInfo objects.
     * strClassifyName and vecType are assigned rather than cloned, so only the outer objects are
     * new. Input elements are dereferenced without a null check, so they must be non-null.
     */
    public static List<FTagClassifyInfo> copyTagClassifyInfos(FTagClassifyInfo[] vecTagClassifyInfo) {
        if (vecTagClassifyInfo == null) {
            return null;
        }
        List<FTagClassifyInfo> array = new ArrayList<>();
        for (FTagClassifyInfo c : vecTagClassifyInfo) {
            FTagClassifyInfo f = new FTagClassifyInfo();
            f.strClassifyName = c.strClassifyName;
            f.vecType = c.vecType;
            array.add(f);
        }
        return array;
    }

    /**
     * Mirrors fillBlkLYBData for the stocks of one block: the date is set first, an absent array
     * stores an empty list, and entries without stk are skipped. Ranking fields are only set when
     * stkLYB exists, and ratio and price are copied unscaled.
     */
    public static void fillStkLYBOfBlkData(RequestContext requestContext, FStkLYBOfBlkRsp recvData) {
        List<QuoteItem> result = new ArrayList<>();
        requestContext.setDate(recvData.iDate);
        if (recvData.vecStk == null || recvData.vecStk.length <= 0) {
            requestContext.setStkLybList(result);
            return;
        }
        for (FStkOfBlkLYB stkOfBlkLYB : recvData.vecStk) {
            if (stkOfBlkLYB != null && stkOfBlkLYB.stk != null) {
                QuoteItem item = new QuoteItem();
                item.market = stkOfBlkLYB.stk.iMarket;
                item.code = stkOfBlkLYB.stk.sCode;
                item.name = stkOfBlkLYB.stk.sName;
                item.changeRatio = stkOfBlkLYB.dNowChgRatio;
                item.nowPrice = stkOfBlkLYB.dLastPrice;
                if (stkOfBlkLYB.stkLYB != null) {
                    item.currDayRanking = stkOfBlkLYB.stkLYB.iCurrDayRanking;
                    item.nextDayRanking = stkOfBlkLYB.stkLYB.iNextDayRanking;
                    item.diffOfRanking = stkOfBlkLYB.stkLYB.iDiffOfRanking;
                    item.currDayPoolNum = stkOfBlkLYB.stkLYB.iCurrDayNumOfStkPool;
                }
                result.add(item);
            }
        }
        requestContext.setStkLybList(result);
    }

    /**
     * Flattens every date record's block entries into one SparseArray keyed by
     * UPMarketDataCache.getStockKey. A block that appears under several dates keeps the entry from
     * the last one read. Returns null for a null or empty array but an empty map when no entry
     * qualifies. Names are not copied; changeRatio is divided by 100.
     */
    public static SparseArray<QuoteItem> toBlkBasicDataMap(FDateBlkBasicData[] vecDateBlkBasicData) {
        if (vecDateBlkBasicData == null || vecDateBlkBasicData.length == 0) {
            return null;
        }
        SparseArray<QuoteItem> result = new SparseArray<>();
        for (FDateBlkBasicData fdb : vecDateBlkBasicData) {
            if (fdb != null && fdb.vecData != null && fdb.vecData.length != 0) {
                for (FBlockBasicData fbb : fdb.vecData) {
                    if (fbb != null && fbb.stBlkBasic != null && fbb.stBlkBasic.blk != null) {
                        QuoteItem stk = new QuoteItem();
                        stk.market = fbb.stBlkBasic.blk.iMarket;
                        stk.code = fbb.stBlkBasic.blk.sCode;
                        stk.changeRatio = fbb.stBlkBasic.dChgRatio / 100D;
                        stk.driveEvent = fbb.stBlkBasic.sDriveEvent;
                        stk.totalNum = fbb.stBlkBasic.iTotalNum;
                        stk.wxNum = fbb.stBlkBasic.iWxNum;
                        if (fbb.stBlkBasic.vecZDFenBuFiltSTNew != null && fbb.stBlkBasic.vecZDFenBuFiltSTNew.length > 0) {
                            // ztNum is taken from the last element of vecZDFenBuFiltSTNew. For
                            // example, [3, 5, 9] gives 9, while an absent or empty array leaves
                            // ztNum at its default.
                            stk.ztNum = fbb.stBlkBasic.vecZDFenBuFiltSTNew[fbb.stBlkBasic.vecZDFenBuFiltSTNew.length - 1];
                        }
                        result.put(UPMarketDataCache.getStockKey(stk.market, stk.code), stk);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets the date, then lists the blocks related to a stock with their zt count and ranking
     * fields. An absent array stores an empty list. Ranking fields stay at defaults when blkLYB is
     * null.
     */
    public static void fillRelatedBlkLYBData(RequestContext requestContext, FRelatedBlkLYBOfStkRsp recvData) {
        List<QuoteItem> result = new ArrayList<>();
        requestContext.setDate(recvData.iDate);
        if (recvData.vecBlk == null || recvData.vecBlk.length <= 0) {
            requestContext.setRelatedBlkLybList(result);
            return;
        }
        for (FRelatedBlkLYBOfStkInfo info : recvData.vecBlk) {
            if (info != null && info.blk != null) {
                QuoteItem item = new QuoteItem();
                item.market = info.blk.iMarket;
                item.code = info.blk.sCode;
                item.name = info.blk.sName;
                item.ztNum = info.nZTNum;
                if (info.blkLYB != null) {
                    item.currDayRanking = info.blkLYB.iCurrDayRanking;
                    item.nextDayRanking = info.blkLYB.iNextDayRanking;
                    item.diffOfRanking = info.blkLYB.iDiffOfRanking;
                    item.currDayPoolNum = info.blkLYB.iCurrDayNumOfStkPool;
                }
                result.add(item);
            }
        }
        requestContext.setRelatedBlkLybList(result);
    }

    /**
     * Returns null for a null or empty array, otherwise one PriceInfo per block change in input
     * order. The block's own fRise is copied unscaled, while each lead stock's fRise is divided by
     * 100F, so 523 becomes 5.23. Elements are dereferenced directly, so none may be null.
     */
    public static List<PriceInfo> toBlockChangeList(SBlockChange[] vecChgBlock) {
        if (vecChgBlock == null || vecChgBlock.length == 0) {
            return null;
        }
        List<PriceInfo> results = new ArrayList<>();
        for (SBlockChange chgblock : vecChgBlock) {
            PriceInfo stkInfo = new PriceInfo();
            stkInfo.name = chgblock.sName;
            stkInfo.code = chgblock.sCode;
            stkInfo.market = chgblock.shtMarket;
            stkInfo.rise = chgblock.fRise;
            stkInfo.type = chgblock.eType;
            stkInfo.time = chgblock.iTime;
            stkInfo.date = chgblock.iDate;
            if (chgblock.vLeadStocks != null && chgblock.vLeadStocks.length > 0) {
                // The lead-stock array has exactly the input length and is filled by index, so the
                // order of lead stocks is preserved.
                stkInfo.leadStocks = new PriceInfo.LeadStock[chgblock.vLeadStocks.length];
                for (int i = 0; i < chgblock.vLeadStocks.length; i++) {
                    stkInfo.leadStocks[i] = new PriceInfo.LeadStock();
                    stkInfo.leadStocks[i].market = chgblock.vLeadStocks[i].iMarket;
                    stkInfo.leadStocks[i].code = chgblock.vLeadStocks[i].sCode;
                    stkInfo.leadStocks[i].name = chgblock.vLeadStocks[i].sName;
                    stkInfo.leadStocks[i].rise = chgblock.vLeadStocks[i].fRise / 100F;
                }
            }
            results.add(stkInfo);
        }
        return results;
    }

    /**
     * A straight field copy with no scaling. Returns null for a null or empty array, and input
     * elements must not be null.
     */
    public static List<LeadBlockInfo> toLeadBlkList(SLeadBlkInfo[] vecLeadBlk) {
        if (vecLeadBlk == null || vecLeadBlk.length == 0) {
            return null;
        }
        List<LeadBlockInfo> results = new ArrayList<>();
        for (SLeadBlkInfo leadBlk : vecLeadBlk) {
            LeadBlockInfo blkInfo = new LeadBlockInfo();
            blkInfo.name = leadBlk.sName;
            blkInfo.code = leadBlk.sCode;
            blkInfo.market = leadBlk.iMarket;
            blkInfo.type = leadBlk.eType;
            blkInfo.time = leadBlk.iTime;
            blkInfo.date = leadBlk.iDate;
            results.add(blkInfo);
        }
        return results;
    }

    /**
     * Keeps only market, code and name, skipping null entries. A null array yields null rather
     * than an empty list, so mood levels without stocks carry a null stock list.
     */
    private static List<QuoteItem> toStkSimpList(StkSimpInfo[] vecStk) {
        if (vecStk == null) {
            return null;
        }
        List<QuoteItem> result = new ArrayList<>();
        for (StkSimpInfo ssi : vecStk) {
            if (ssi != null) {
                QuoteItem stkInfo = new QuoteItem();
                stkInfo.market = ssi.iMarket;
                stkInfo.code = ssi.sCode;
                stkInfo.name = ssi.sName;

                result.add(stkInfo);
            }
        }
        return result;
    }

    /**
     * 龙头排名
     */
    public static Map<String, Integer> toDragonHeadRankMap(FSubDragonHeadBlkRspInfo[] vecBlk) {
        // Ranks the stocks of the first block only, by position starting at 1, under keys formed
        // as market, underscore, code. For example, the second stock of market 1 with code C maps
        // "1_C" to 2. A repeated stock keeps its later rank. A null array returns null and an
        // empty array an empty map.
        if (vecBlk == null) {
            return null;
        }

        Map<String, Integer> rankMap = new HashMap<>();
        if (vecBlk.length > 0) {
            FSimpleStockInfo[] vecStk = vecBlk[0].vecStk;
            for (int i = 0; i < vecStk.length; i++) {
                FSimpleStockInfo stk = vecStk[i];
                rankMap.put(stk.iMarket + "_" + stk.sCode, i + 1);
            }
        }
        return rankMap;
    }

    /**
     * Builds one QuoteItem per stock, taking the market from shtSetcode. poolLybMap is always
     * created, even when empty. Protocol pool keys pass through toPoolTypeCode, so keys that map
     * to the same code, such as two unlisted keys both giving 0, collapse to one entry that keeps
     * the later value. recvData must not be null.
     */
    public static List<QuoteItem> toUltraShortPoolLYBList(FUltraShortStkPoolLYBRsp recvData) {
        List<QuoteItem> result = new ArrayList<>();
        if (recvData.vecStk == null || recvData.vecStk.length <= 0) {
            return result;
        }
        for (FUltraShorttermStkSimpleIf stkSimpleIf : recvData.vecStk) {
            if (stkSimpleIf.stk != null) {
                QuoteItem item = new QuoteItem();
                item.market = stkSimpleIf.stk.shtSetcode;
                item.code = stkSimpleIf.stk.sCode;
                item.fbType = stkSimpleIf.eFBType;
                item.poolLybMap = new HashMap<>();
                if (stkSimpleIf.mapPoolLYB != null && !stkSimpleIf.mapPoolLYB.isEmpty()) {
                    for (Map.Entry<Integer, FLYBInfo> entry : stkSimpleIf.mapPoolLYB.entrySet()) {
                        int poolType = toPoolTypeCode(entry.getKey());
                        FLYBInfo lybInfo = entry.getValue();
                        if (lybInfo != null) {
                            item.poolLybMap.put(poolType, lybInfo);
                        }
                    }
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Produces one MoodLevel per record that has stTermMoodLevel, in record order.
     * oriContinueBoardNum is read only from the minor level. A missing major or minor part leaves
     * those fields at defaults and the stock lists null.
     */
    private static List<ExtraInfo.MoodLevel> toTermMoodLevelInfoList(FHisFactorData[] vecStkLvInfo) {
        List<ExtraInfo.MoodLevel> result = new ArrayList<>();
        for (FHisFactorData f : vecStkLvInfo) {
            if (f != null && f.stTermMoodLevel != null) {
                ExtraInfo.MoodLevel info = new ExtraInfo.MoodLevel();
                info.date = f.nDate;
                if (f.stTermMoodLevel.stMajorLevel != null) {
                    info.majorLevel = f.stTermMoodLevel.stMajorLevel.iMoodLevel;
                    info.majorStocks = toStkSimpList(f.stTermMoodLevel.stMajorLevel.vecStk);
                }
                if (f.stTermMoodLevel.stMinorLevel != null) {
                    info.minorLevel = f.stTermMoodLevel.stMinorLevel.iMoodLevel;
                    info.minorStocks = toStkSimpList(f.stTermMoodLevel.stMinorLevel.vecStk);
                    info.oriContinueBoardNum = f.stTermMoodLevel.stMinorLevel.iOriContinueBoardNum;
                }
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Reads only the first record's hot subject and keeps blocks whose type equals 2, copying
     * market, code, name and iHot. Any other situation returns an empty list.
     */
    private static List<QuoteItem> toHotBlockInfoList(FHisFactorData[] recvData) {
        List<QuoteItem> result = new ArrayList<>();
        if (recvData.length <= 0 || recvData[0].stHotSubject == null || recvData[0].stHotSubject.vecBlk == null || recvData[0].stHotSubject.vecBlk.length <= 0) {
            return result;
        }
        for (FHotBlockInfo info : recvData[0].stHotSubject.vecBlk) {
            if (info != null && info.block != null && info.block.eType == 2) {
                QuoteItem item = new QuoteItem();
                item.market = info.block.iMarket;
                item.code = info.block.sCode;
                item.name = info.block.sName;
                item.hotValue = info.iHot;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Reads only the first record's vecDaRouTs. iTime is narrowed to short, which keeps the low 16
     * bits, so values above 32767 wrap around. An empty array or null first record yields an empty
     * list.
     */
    private static List<TimeCountItem> toDaRouTsList(FHisFactorData[] recvData) {
        List<TimeCountItem> result = new ArrayList<>();
        FHisFactorData info = recvData.length > 0 ? recvData[0] : null;
        if (info == null) {
            return result;
        }
        FDaRouDaMianTsIf[] vecDaMianRouTs = info.stDaRouMianStkTs == null ? null : info.stDaRouMianStkTs.vecDaRouTs;
        if (vecDaMianRouTs != null && vecDaMianRouTs.length > 0) {
            for (FDaRouDaMianTsIf f : vecDaMianRouTs) {
                TimeCountItem item = new TimeCountItem();
                item.time = (short) f.iTime;
                item.count = f.iStkNum;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Same as toDaRouTsList but reads vecDaMianTs from the same structure.
     */
    private static List<TimeCountItem> toDaMianTsList(FHisFactorData[] recvData) {
        List<TimeCountItem> result = new ArrayList<>();
        FHisFactorData info = recvData.length > 0 ? recvData[0] : null;
        if (info == null) {
            return result;
        }
        FDaRouDaMianTsIf[] vecDaMianTs = info.stDaRouMianStkTs == null ? null : info.stDaRouMianStkTs.vecDaMianTs;
        if (vecDaMianTs != null && vecDaMianTs.length > 0) {
            for (FDaRouDaMianTsIf f : vecDaMianTs) {
                TimeCountItem item = new TimeCountItem();
                item.time = (short) f.iTime;
                item.count = f.iStkNum;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * param picks the record source: 16 reads stRecordData.vecRecordStk and 20 reads
     * stTsLevelRecordData.vecRecordTsLevel; any other value yields an empty list. Records from
     * every FCaUnuActData element are concatenated in input order, and entries without stk are
     * skipped.
     */
    public static List<QuoteItem> toRecordStkList(int param, FCaUnuActData[] vecCaUnuActData) {
        List<QuoteItem> result = new ArrayList<>();
        if (vecCaUnuActData == null || vecCaUnuActData.length <= 0) {
            return result;
        }
        for (FCaUnuActData d : vecCaUnuActData) {
            if (d != null) {
                FRecord[] items = null;
                if (param == 16 && d.stRecordData != null) {
                    items = d.stRecordData.vecRecordStk;
                } else if (param == 20 && d.stTsLevelRecordData != null) {
                    items = d.stTsLevelRecordData.vecRecordTsLevel;
                }

                if (items != null && items.length > 0) {
                    for (FRecord f : items) {
                        if (f != null && f.stk != null) {
                            QuoteItem item = new QuoteItem();
                            item.market = f.stk.iMarket;
                            item.code = f.stk.sCode;
                            item.name = f.stk.sName;
                            item.selectedTime = f.lSelectedTime;
                            item.selectedDate = f.iSelectedDate;
                            item.highChgRatioOf2Days = f.dHighChgRatioOf2Days;

                            result.add(item);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies each point with its int time kept whole, unlike the short-time series. trend must be
     * non-null, which toMarketTrendInfo checks before calling. Elements of vecData are
     * dereferenced directly.
     */
    private static List<IndexData.NhFound> toNHFoundTrendList(FNHFoundTrend trend) {
        List<IndexData.NhFound> result = new ArrayList<>();
        if (trend.vecData == null || trend.vecData.length == 0) {
            return result;
        }
        for (int i = 0; i < trend.vecData.length; i++) {
            IndexData.NhFound item = new IndexData.NhFound();
            FNHFoundCurrent info = trend.vecData[i];
            item.time = info.iTime;
            item.netBuyDiff = info.dNetBuyDiff;
            item.netBuy = info.dNetBuy;
            result.add(item);
        }
        return result;
    }

    /**
     * Keys each entry by UPMarketDataCache.getStockKey, so a repeated stock keeps the last one.
     * Returns null for a null or empty array.
     */
    public static SparseArray<QuoteItem> toZdPanKouMap(FZDPanKouInfo[] vecZDPanKouInfo) {
        if (vecZDPanKouInfo == null || vecZDPanKouInfo.length == 0) {
            return null;
        }
        SparseArray<QuoteItem> result = new SparseArray<>();
        for (FZDPanKouInfo info : vecZDPanKouInfo) {
            if (info != null) {
                QuoteItem stock = new QuoteItem();
                stock.market = info.iMarket;
                stock.code = info.strCode;
                stock.ztReason = info.strStockZTReason;
                stock.curFdAmount = info.dCurFDAmount;
                // dFDRatio is divided by 100 and narrowed to float, so 12.5 becomes 0.125f.
                stock.fdRatio = (float) (info.dFDRatio / 100);
                stock.highFdAmount = info.dHighFDAmout;
                stock.ztTradeAmount = info.dZTTradeAmout;

                result.put(UPMarketDataCache.getStockKey(stock.market, stock.code), stock);
            }
        }
        return result;
    }

    /**
     * Pairs vecTime[i] with vecData[i]. An absent array or any length mismatch returns an empty
     * list instead of a partial one, so points never get a time that belongs to another index.
     */
    private static List<IndexData.PriceVol> toMarketPriceVolTrendList(FMarketPriceVolTrend trend) {
        List<IndexData.PriceVol> result = new ArrayList<>();
        int[] vecTime = trend.vecTime;
        FMarketPriceVolCurrent[] data = trend.vecData;
        if (vecTime == null || data == null) {
            return result;
        }
        if (vecTime.length != data.length) {
            return result;
        }
        for (int i = 0; i < data.length; i++) {
            IndexData.PriceVol item = new IndexData.PriceVol();
            FMarketPriceVolCurrent info = data[i];

            item.time = vecTime[i];
            item.predictAmount = info.dPredictSHSZAmout;
            item.chgAmount = info.dChgSHSZAmout;
            item.desc = info.sPvDesc;
            item.preAmount = info.dPreSHSZAmout;
            item.preTotalAmount = info.dPreTotalSHSZAmout;
            item.realAmount = info.dRealSHSZAmout;
            item.preShAmount = info.dPreSHAmout;
            item.preTotalShAmount = info.dPreTotalSHAmout;
            item.currentShAmount = info.dCurrentSHAmout;

            result.add(item);
        }
        return result;
    }

    /**
     * 大盘大面统计（个股）
     */
    private static List<ExtraInfo.DateCount> toDaMianStkCountList(int market, FHisFactorData[] recvData) {
        // market -1 becomes 0, and 0 counts every element of vecDaMianStk, including null ones,
        // through its length. Any other market counts only non-null entries whose eMarketType
        // matches. For example, types [1, 2, 1] give 2 for market 1 and 3 for market 0. Each
        // non-null record yields one DateCount, with count left unset when the array is absent.
        int market1 = market == -1 ? 0 : market;
        List<ExtraInfo.DateCount> result = new ArrayList<>();
        for (FHisFactorData d : recvData) {
            if (d == null) {
                continue;
            }
            FDaRouDaMianStkIf[] ds = d.stDaRouMianStk == null ? null : d.stDaRouMianStk.vecDaMianStk;
            ExtraInfo.DateCount info = new ExtraInfo.DateCount();
            info.date = d.nDate;
            if (ds != null) {
                if (market1 == 0) {
                    info.count = ds.length;
                } else {
                    int num = 0;
                    for (FDaRouDaMianStkIf df : ds) {
                        if (df != null && df.eMarketType == market1) {
                            num++;
                        }
                    }
                    info.count = num;
                }
            }
            result.add(info);
        }
        return result;
    }

    /*
     *  大盘大肉统计（个股）
     */
    private static List<ExtraInfo.DateCount> toDaRouStkCountList(int market, FHisFactorData[] recvData) {
        // Mirrors toDaMianStkCountList, including the -1 to 0 mapping and the length-based count
        // for 0, but reads vecDaRouStk.
        int market1 = market == -1 ? 0 : market;
        List<ExtraInfo.DateCount> result = new ArrayList<>();
        for (FHisFactorData d : recvData) {
            if (d == null) {
                continue;
            }
            FDaRouDaMianStkIf[] ds = d.stDaRouMianStk == null ? null : d.stDaRouMianStk.vecDaRouStk;
            ExtraInfo.DateCount info = new ExtraInfo.DateCount();
            info.date = d.nDate;
            if (ds != null) {
                if (market1 == 0) {
                    info.count = ds.length;
                } else {
                    int num = 0;
                    for (FDaRouDaMianStkIf df : ds) {
                        if (df != null && df.eMarketType == market1) {
                            num++;
                        }
                    }
                    info.count = num;
                }
            }
            result.add(info);
        }
        return result;
    }

    /**
     * Picks one freezing-point field per record according to paramType 32 to 36 and skips records
     * where that field is null. The date comes from the point's own nDate, not from the record. A
     * null or empty input returns null rather than an empty list.
     */
    private static List<ExtraInfo.FreezingPoint> toMSFreezingPointList(int paramType, FHisFactorData[] recvData) {
        if (recvData == null || recvData.length == 0) {
            return null;
        }
        List<ExtraInfo.FreezingPoint> result = new ArrayList<>();
        for (FHisFactorData f : recvData) {
            if (f == null) {
                continue;
            }
            FMSFreezingPoint info = null;
            if (paramType == 32) {
                info = f.stMSFPByRatio;
            } else if (paramType == 33) {
                info = f.stMSFPByDaRou;
            } else if (paramType == 34) {
                info = f.stMSFPByDaMian;
            } else if (paramType == 35) {
                info = f.stMSFPByLBS;
            } else if (paramType == 36) {
                info = f.stMSFPByMoodLevel;
            }
            if (info == null) {
                continue;
            }
            ExtraInfo.FreezingPoint info2 = new ExtraInfo.FreezingPoint();
            info2.date = info.nDate;
            info2.low = info.low;
            info2.middle = info.middle;
            info2.high = info.high;
            info2.value = info.val;
            result.add(info2);
        }
        return result;
    }

    /**
     * Each entry with stkInfo is converted by toSimpleZTStock, then given its original pool
     * converted by toPoolTypeCode and its last-zt time rank. Entries without stkInfo are skipped,
     * and a null array returns null.
     */
    public static List<QuoteItem> toUltraShtLastZtStkList(FUltraShtLastZtStkRspInfo[] vecSUltraShtLastZtStkRspInfo) {
        if (vecSUltraShtLastZtStkRspInfo == null) {
            return null;
        }
        List<QuoteItem> array = new ArrayList<>();
        for (FUltraShtLastZtStkRspInfo info : vecSUltraShtLastZtStkRspInfo) {
            if (info.stkInfo != null) {
                QuoteItem item = toSimpleZTStock(info.stkInfo);
                item.oriPoolType = toPoolTypeCode(info.eOriPool);
                item.lastZtTimeRank = info.iLastZTTimeRank;
                array.add(item);
            }
        }
        return array;
    }

    /**
     * market -1 is rewritten to 0 before it is used as the lookup key in both the minor and major
     * maps. A record is added even when neither map holds the key, leaving its levels at defaults.
     * Records without stTermMoodLevelClassify are skipped.
     */
    private static List<ExtraInfo.MoodLevel> toTermMoodClassifyList(int market, FHisFactorData[] recvData) {
        if (market == -1) {
            market = 0;
        }
        List<ExtraInfo.MoodLevel> result = new ArrayList<>();
        for (FHisFactorData d : recvData) {
            if (d == null || d.stTermMoodLevelClassify == null) {
                continue;
            }
            ExtraInfo.MoodLevel info = new ExtraInfo.MoodLevel();
            info.date = d.nDate;
            if (d.stTermMoodLevelClassify.mapMinorLevel != null) {
                FTermMoodLevelIf ll = d.stTermMoodLevelClassify.mapMinorLevel.get(market);
                if (ll != null) {
                    info.minorLevel = ll.iMoodLevel;
                    info.minorStocks = toStkSimpList(ll.vecStk);
                    info.oriContinueBoardNum = ll.iOriContinueBoardNum;
                }
            }
            if (d.stTermMoodLevelClassify.mapMajorLevel != null) {
                FTermMoodLevelIf ll = d.stTermMoodLevelClassify.mapMajorLevel.get(market);
                if (ll != null) {
                    info.majorLevel = ll.iMoodLevel;
                    info.majorStocks = toStkSimpList(ll.vecStk);
                }
            }

            result.add(info);
        }
        return result;
    }

    /**
     * Mood values are looked up per market (with -1 read as 0), while risk value and title come
     * from stMarketRisk, which is the same for every market.
     */
    private static List<ExtraInfo.MoodRisk> toMarketMoodRiskList(int market, FHisFactorData[] recvData) {
        final int market1 = market == -1 ? 0 : market;
        List<ExtraInfo.MoodRisk> result = new ArrayList<>();
        for (FHisFactorData d : recvData) {
            if (d == null || d.stMarketMoodRisk == null) {
                continue;
            }
            ExtraInfo.MoodRisk info = new ExtraInfo.MoodRisk();
            info.date = d.nDate;
            if (d.stMarketMoodRisk.mapMarketMood != null) {
                FMarketMood mm = d.stMarketMoodRisk.mapMarketMood.get(market1);
                if (mm != null) {
                    info.moodValue = mm.dMoodValue;
                    info.moodTitle = mm.sMoodTitle;
                }
            }
            if (d.stMarketMoodRisk.stMarketRisk != null) {
                info.riskValue = d.stMarketMoodRisk.stMarketRisk.dRiskValue;
                info.riskTitle = d.stMarketMoodRisk.stMarketRisk.sRiskTitle;
            }
            result.add(info);
        }
        return result;
    }

    /**
     * Copies the first record's copy-writer texts and market heat. An empty array or a missing
     * stMarketCopyWriter returns an empty MarketCopy rather than null.
     */
    private static ExtraInfo.MarketCopy toMarketCopyInfo(FHisFactorData[] recvData) {
        ExtraInfo.MarketCopy result = new ExtraInfo.MarketCopy();
        if (recvData.length <= 0 || recvData[0].stMarketCopyWriter == null) {
            return result;
        }
        result.date = recvData[0].stMarketCopyWriter.nDate;
        result.marketHot = recvData[0].stMarketCopyWriter.dMarketHot;
        result.level = recvData[0].stMarketCopyWriter.sLevel;
        result.trend = recvData[0].stMarketCopyWriter.sTrend;
        result.fund = recvData[0].stMarketCopyWriter.sFund;
        result.makeMoney = recvData[0].stMarketCopyWriter.sMakeMoney;
        result.shortTerm = recvData[0].stMarketCopyWriter.sShortTerm;
        result.positionRate = recvData[0].stMarketCopyWriter.sPositionRate;
        return result;
    }

    /**
     * Reads the first record's stDataAnalyse and fills one DataAnalyse section per sub-object
     * present, leaving sections whose sub-object is null at defaults. Several values are derived
     * rather than copied: the position level, the rise ratio, the continue-board sum and the
     * open-board rate. Returns an empty DataAnalyse when there is no analysis.
     */
    private static ExtraInfo.DataAnalyse toDataAnalyseInfo(FHisFactorData[] recvData) {
        ExtraInfo.DataAnalyse result = new ExtraInfo.DataAnalyse();
        if (recvData.length <= 0 || recvData[0].stDataAnalyse == null) {
            return result;
        }
        result.date = recvData[0].stDataAnalyse.nDate;
        // A zero analysis date falls back to the record's nDate.
        if (result.date == 0) {
            result.date = recvData[0].nDate;
        }
        if (recvData[0].stDataAnalyse.stMarketTerm != null) {
            result.marketTermType = recvData[0].stDataAnalyse.stMarketTerm.eMarketTermType;
            result.marketTermCopy = recvData[0].stDataAnalyse.stMarketTerm.sMarketTermCopy;
            if (recvData[0].stDataAnalyse.stMarketTerm.vecRecommendStkPool != null) {
                // Each recommended pool is converted with toPoolTypeCode, so the array has the
                // input length and unlisted pool types appear as 0.
                result.recommendPools = new int[recvData[0].stDataAnalyse.stMarketTerm.vecRecommendStkPool.length];
                for (int i = 0; i < recvData[0].stDataAnalyse.stMarketTerm.vecRecommendStkPool.length; i++) {
                    result.recommendPools[i] = toPoolTypeCode(recvData[0].stDataAnalyse.stMarketTerm.vecRecommendStkPool[i]);
                }
            }
        }
        if (recvData[0].stDataAnalyse.stTopMoodStk != null) {
            result.topMoodLevel = recvData[0].stDataAnalyse.stTopMoodStk.iMoodLevel;
            if (recvData[0].stDataAnalyse.stTopMoodStk.vecStk != null && recvData[0].stDataAnalyse.stTopMoodStk.vecStk.length > 0) {
                // Only the first stock of the top mood entry is kept, copied into a new
                // StockQuote.
                result.topMoodStock = new StockQuote();
                result.topMoodStock.market = recvData[0].stDataAnalyse.stTopMoodStk.vecStk[0].iMarket;
                result.topMoodStock.code = recvData[0].stDataAnalyse.stTopMoodStk.vecStk[0].sCode;
                result.topMoodStock.name = recvData[0].stDataAnalyse.stTopMoodStk.vecStk[0].sName;
            }
        }
        if (recvData[0].stDataAnalyse.stPosRateCopy != null && recvData[0].stDataAnalyse.stPosRateCopy.stPositionRate != null) {
            result.positionRate = recvData[0].stDataAnalyse.stPosRateCopy.stPositionRate.dRate;
            result.positionCopy = recvData[0].stDataAnalyse.stPosRateCopy.sPositionCopy;
            result.positionCat = recvData[0].stDataAnalyse.stPosRateCopy.sPositionCat;
            // Position rate is bucketed into levels: at least 0.5 gives 1, from 0 up to 0.5 gives
            // 2, and a negative rate gives 0. For example, 0.3 gives level 2.
            if (result.positionRate >= 0.5) {
                result.positionLevel = 1;
            } else if (result.positionRate >= 0) {
                result.positionLevel = 2;
            } else {
                result.positionLevel = 0;
            }
        }
        if (recvData[0].stDataAnalyse.stDaRouMianStkNum != null) {
            result.daRouNum = recvData[0].stDataAnalyse.stDaRouMianStkNum.iDaRouStkNum;
            result.daMianNum = recvData[0].stDataAnalyse.stDaRouMianStkNum.iDaMianStkNum;
            result.preDaRouNum = recvData[0].stDataAnalyse.stDaRouMianStkNum.iPreDaRouStkNum;
            result.preDaMianNum = recvData[0].stDataAnalyse.stDaRouMianStkNum.iPreDaMianStkNum;
        }
        if (recvData[0].stDataAnalyse.stUltraShorttermStkNum != null) {
            result.ultraShortNum = new ExtraInfo.UltraShortNum();
            result.ultraShortNum.riseNum = recvData[0].stDataAnalyse.stUltraShorttermStkNum.iRiseStkNum;
            result.ultraShortNum.fallNum = recvData[0].stDataAnalyse.stUltraShorttermStkNum.iFallStkNum;
            // total is the sum of rising and falling counts, and riseRatio is only computed when
            // total is non-zero. For example, 30 rising and 10 falling give 0.75, while 0 and 0
            // leave riseRatio at its default.
            result.ultraShortNum.total = result.ultraShortNum.riseNum + result.ultraShortNum.fallNum;
            result.ultraShortMoodCopy = recvData[0].stDataAnalyse.stUltraShorttermStkNum.sUltraShortMoodCopy;
            if (result.ultraShortNum.total != 0) {
                result.riseRatio = (double) result.ultraShortNum.riseNum / result.ultraShortNum.total;
            }
        }
        if (recvData[0].stDataAnalyse.stZDFenBu != null) {
            // ztNum and dtNum are copied out of the converted distribution so callers need not
            // unpack zdFenBu.
            result.zdFenBu = toZdFenBuInfo(recvData[0].stDataAnalyse.stZDFenBu);
            result.ztNum = result.zdFenBu.ztNum;
            result.dtNum = result.zdFenBu.dtNum;
        }
        if (recvData[0].stDataAnalyse.stZDStkAnalyse != null) {
            if (recvData[0].stDataAnalyse.stZDStkAnalyse.vecContinueBoardNum != null) {
                // Summing starts at index 1, so element 0 is left out. For example, [7, 4, 2, 1]
                // adds 4 + 2 + 1 = 7 to the field's initial value.
                for (int i = 1; i < recvData[0].stDataAnalyse.stZDStkAnalyse.vecContinueBoardNum.length; i++) {
                    result.continueBoardNum += recvData[0].stDataAnalyse.stZDStkAnalyse.vecContinueBoardNum[i];
                }
            }
            result.preContinueBoardNum = recvData[0].stDataAnalyse.stZDStkAnalyse.iPreConintueBoardNum;
        }
        if (recvData[0].stDataAnalyse.stZTProfitRate != null) {
            // Both profit and hit rate are divided by 100, so 62.5 becomes 0.625.
            result.ztProfit = recvData[0].stDataAnalyse.stZTProfitRate.dZTProfit / 100;
        }
        if (recvData[0].stDataAnalyse.stHitBoardRate != null) {
            result.hitRate = recvData[0].stDataAnalyse.stHitBoardRate.dHit / 100;
        }
        if (recvData[0].stDataAnalyse.stOpenBoardRate != null) {
            // The open-board rate is open / (zt + open), computed only when the sum is non-zero.
            // For example, 3 opened and 9 zt give 0.25. openZtNum is copied in either case.
            if (recvData[0].stDataAnalyse.stOpenBoardRate.iOpenZTNum + recvData[0].stDataAnalyse.stOpenBoardRate.iZTNum != 0) {
                result.openBoardRate = (double) recvData[0].stDataAnalyse.stOpenBoardRate.iOpenZTNum / (double) (recvData[0].stDataAnalyse.stOpenBoardRate.iZTNum + recvData[0].stDataAnalyse.stOpenBoardRate.iOpenZTNum);
            }
            result.openZtNum = recvData[0].stDataAnalyse.stOpenBoardRate.iOpenZTNum;
        }
        if (recvData[0].stDataAnalyse.stZDRtio != null) {
            if (recvData[0].stDataAnalyse.stZDRtio.currZD != null) {
                result.curZdRatio = recvData[0].stDataAnalyse.stZDRtio.currZD.dRatio;
            }
            if (recvData[0].stDataAnalyse.stZDRtio.preZd != null) {
                result.preZdRatio = recvData[0].stDataAnalyse.stZDRtio.preZd.dRatio;
            }
        }
        if (recvData[0].stDataAnalyse.stVolData != null) {
            result.curVol = recvData[0].stDataAnalyse.stVolData.curVol;
            result.preVol = recvData[0].stDataAnalyse.stVolData.preVol;
        }
        if (recvData[0].stDataAnalyse.stNFJLR != null) {
            result.curNfjlr = recvData[0].stDataAnalyse.stNFJLR.curNFJLR;
            result.preNfjlr = recvData[0].stDataAnalyse.stNFJLR.preNFJLR;
        }
        if (recvData[0].stDataAnalyse.stZtDtSts != null) {
            result.curZt = recvData[0].stDataAnalyse.stZtDtSts.curZt;
            result.curDt = recvData[0].stDataAnalyse.stZtDtSts.curDt;
            result.preZt = recvData[0].stDataAnalyse.stZtDtSts.preZt;
            result.preDt = recvData[0].stDataAnalyse.stZtDtSts.preDt;
        }
        return result;
    }

    /**
     * Copies every bucket plus totals with no null check. The only caller, toZdFenBuNewTrendList,
     * skips null entries before calling.
     */
    private static IndexData.ZdFenBuNew toZdFenBuNewInfo(FZDFenBuNewCurrent recvData) {
        IndexData.ZdFenBuNew zdFenBuNew = new IndexData.ZdFenBuNew();
        zdFenBuNew.zPer9Num = recvData.iZPer9Num;
        zdFenBuNew.zPer8Num = recvData.iZPer8Num;
        zdFenBuNew.zPer7Num = recvData.iZPer7Num;
        zdFenBuNew.zPer6Num = recvData.iZPer6Num;
        zdFenBuNew.zPer5Num = recvData.iZPer5Num;
        zdFenBuNew.zPer4Num = recvData.iZPer4Num;
        zdFenBuNew.zPer3Num = recvData.iZPer3Num;
        zdFenBuNew.zPer2Num = recvData.iZPer2Num;
        zdFenBuNew.zPer1Num = recvData.iZPer1Num;
        zdFenBuNew.zPer0Num = recvData.iZPer0Num;

        zdFenBuNew.dPer0Num = recvData.iDPer0Num;
        zdFenBuNew.dPer1Num = recvData.iDPer1Num;
        zdFenBuNew.dPer2Num = recvData.iDPer2Num;
        zdFenBuNew.dPer3Num = recvData.iDPer3Num;
        zdFenBuNew.dPer4Num = recvData.iDPer4Num;
        zdFenBuNew.dPer5Num = recvData.iDPer5Num;
        zdFenBuNew.dPer6Num = recvData.iDPer6Num;
        zdFenBuNew.dPer7Num = recvData.iDPer7Num;
        zdFenBuNew.dPer8Num = recvData.iDPer8Num;
        zdFenBuNew.dPer9Num = recvData.iDPer9Num;

        zdFenBuNew.ztNum = recvData.iZTNum;
        zdFenBuNew.dtNum = recvData.iDTNum;
        zdFenBuNew.zNum = recvData.iZNum;
        zdFenBuNew.dNum = recvData.iDNum;
        return zdFenBuNew;
    }

    /**
     * Reads only the first record's minute volumes and narrows each iTime to short. Elements of
     * the minute array are dereferenced directly.
     */
    private static List<VolumePoint> toVolRtMinList(FHisFactorData[] recvData) {
        List<VolumePoint> list = new ArrayList<>();
        FHisFactorData data = recvData.length > 0 ? recvData[0] : null;
        if (data == null) {
            return list;
        }
        FMarketVolDataRtMinItem[] items = data.stVolRtMin == null ? null : data.stVolRtMin.vecVolRtMin;
        if (items != null && items.length > 0) {
            for (FMarketVolDataRtMinItem f : items) {
                VolumePoint item = new VolumePoint();
                item.time = (short) f.iTime;
                item.volume = f.fVol;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same shape as toVolRtMinList, reading the first record's minute values from stNFJLRRtMin.
     */
    private static List<NfjlrPoint> toNfjlrRtMinList(FHisFactorData[] recvData) {
        List<NfjlrPoint> list = new ArrayList<>();
        FHisFactorData data = recvData.length > 0 ? recvData[0] : null;
        if (data == null) {
            return list;
        }
        FMarketNFJLRRtMinItem[] items = data.stNFJLRRtMin == null ? null : data.stNFJLRRtMin.vecNFJLRRtMin;
        if (items != null && items.length > 0) {
            for (FMarketNFJLRRtMinItem f : items) {
                NfjlrPoint item = new NfjlrPoint();
                item.time = (short) f.iTime;
                item.nfjlr = f.fNFJLR;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same shape as toVolRtMinList, carrying zt and dt counts per minute from stZtDtStsRtMin.
     */
    private static List<ZtDtPoint> toZtDtRtMinList(FHisFactorData[] recvData) {
        List<ZtDtPoint> list = new ArrayList<>();
        FHisFactorData data = recvData.length > 0 ? recvData[0] : null;
        if (data == null) {
            return list;
        }
        FMarketZtDtStsRtMinItem[] items = data.stZtDtStsRtMin == null ? null : data.stZtDtStsRtMin.vecZtDtStsRtMin;
        if (items != null && items.length > 0) {
            for (FMarketZtDtStsRtMinItem f : items) {
                ZtDtPoint item = new ZtDtPoint();
                item.time = (short) f.iTime;
                item.ztNum = f.iZt;
                item.dtNum = f.iDt;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Builds one HotPointBlk per entry that has blk, holding a QuoteItem with market, code and
     * heat only. The stock list is created only when vecStk is non-null, and stocks lacking either
     * the entry or stkInfo are skipped. A null array returns null, and array elements themselves
     * must be non-null.
     */
    public static List<HotPointBlk> toHotPointBlkList(FHotPointBlkRspInfo[] recvData) {
        if (recvData == null) {
            return null;
        }
        List<HotPointBlk> list = new ArrayList<>();
        for (FHotPointBlkRspInfo h : recvData) {
            if (h.blk != null) {
                HotPointBlk item = new HotPointBlk();
                item.block = new QuoteItem();
                item.block.market = h.blk.shtSetcode;
                item.block.code = h.blk.sCode;
                item.block.hotValue = h.iHot; // 热度值
                if (h.vecStk != null) {
                    item.stocks = new ArrayList<>();
                    for (FHotPointBlkStockInfo hs : h.vecStk) {
                        if (hs != null) {
                            if (hs.stkInfo != null) {
                                QuoteItem stock = toSimpleZTStock(hs.stkInfo);
                                // dragonHeadIndex is copied as received for each stock.
                                stock.dragonHeadIndex = hs.iDragonHeadIdx;
                                item.stocks.add(stock);
                            }
                        }
                    }
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Creates one ModelInfo per input entry, with a new, possibly empty, block QuoteItem even when
     * modelInfo or its blk is null. item.stock comes from toSimpleZTStock and is null when stkInfo
     * is null.
     */
    public static List<ModelInfo> toZtModelList(FZTModelInfo[] recvData) {
        if (recvData == null) {
            return null;
        }
        List<ModelInfo> list = new ArrayList<>(recvData.length);
        for (FZTModelInfo s : recvData) {
            ModelInfo item = new ModelInfo();
            item.stock = toSimpleZTStock(s.stkInfo);
            item.block = new QuoteItem();
            if (s.modelInfo != null && s.modelInfo.blk != null) {
                item.block.market = s.modelInfo.blk.shtSetcode;
                item.block.code = s.modelInfo.blk.sCode;
                if (s.modelInfo.vecStock != null) {
                    item.stocks = new ArrayList<>();
                    for (FSimpleZTStockInfo st : s.modelInfo.vecStock) {
                        // Nested stocks are passed straight to toSimpleZTStock, so a null element
                        // adds a null item to item.stocks.
                        item.stocks.add(toSimpleZTStock(st));
                    }
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * The output list has one item per input position. toSimpleZTStock returns null for null
     * elements, so those positions hold null.
     */
    public static List<QuoteItem> toSimpleZTStockList(FSimpleZTStockInfo[] recvData) {
        if (recvData == null) {
            return null;
        }
        List<QuoteItem> list = new ArrayList<>(recvData.length);
        for (FSimpleZTStockInfo s : recvData) {
            QuoteItem item = toSimpleZTStock(s);
            list.add(item);
        }
        return list;
    }

    /**
     * Skips ST stocks and unopened new stocks and tags every kept item with paramType as zdType.
     * Change ratio and turnover are divided by 100. Block and stock types are converted to model
     * codes. A null array returns null, and array elements must be non-null.
     */
    public static List<QuoteItem> toZdStockList(FZDStockInfo[] recvData, int paramType) {
        if (recvData == null) {
            return null;
        }
        List<QuoteItem> list = new ArrayList<>(recvData.length);
        for (FZDStockInfo s : recvData) {
            if (s.bIsST /* 跳过ST股票 */ || s.bUnOpenNewStock/* 跳过未开板新股 */) {
                continue;
            }
            QuoteItem item = new QuoteItem();
            item.zdType = paramType;
            item.market = s.iMarket;
            item.code = s.sCode;
            item.nowPrice = s.dNowPrice;
            item.changeRatio = s.dChgRatio / 100D;
            item.turnoverRate = s.dTurnOver / 100D;
            item.isZt = s.bIsZt;
            item.continueBoard = s.iContinueBoard;
            item.detailNum = s.iDetailNum;
            // The protocol type is converted with toStkTypeCode, so unlisted values become 0.
            item.stkType = toStkTypeCode(s.eType);
            item.ztReason = s.strStockZTReason;
            item.lastZtTime = s.iLastZDTime;
            // Both firstZdTime and firstZtTime receive iFirstZDTime, and lastZtTime comes from
            // iLastZDTime, so zt-named fields hold the zd times here.
            item.firstZdTime = item.firstZtTime = s.iFirstZDTime;
            item.lastZdtVol = s.lLastZDTVol;

            if (s.stBoard != null) {
                item.strongWeakNum = s.stBoard.iStrongWeakNum;
                item.zdtNum = s.stBoard.iZDTNum;
                item.oneNum = s.stBoard.iOneNum;
            }

            item.totalMarketValue = s.dTotalMarketValue;
            item.floatMarketValue = s.dFloatValue;

            if (s.vecBlk != null) {
                item.blocks = new ArrayList<>(s.vecBlk.length);
                for (FBlockSimpleInfo block : s.vecBlk) {
                    StockInfo2.BlockInfo b = new StockInfo2.BlockInfo();
                    b.market = block.iMarket;
                    b.code = block.sCode;
                    b.name = block.sName;
                    b.type = toBlockTypeCode(block.eType);
                    item.blocks.add(b);
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Entries without stkInfo are skipped. An entry whose stkInfo has no stock is still added,
     * with quote fields left unset but blocks filled. Increase and turnover are copied without
     * scaling.
     */
    public static List<QuoteItem> toSubNewStockList(FSubNewStockInfo[] recvData) {
        if (recvData == null) {
            return null;
        }
        List<QuoteItem> list = new ArrayList<>(recvData.length);
        for (FSubNewStockInfo s : recvData) {
            if (s.stkInfo == null) continue;
            QuoteItem item = new QuoteItem();
            if (s.stkInfo.stock != null) {
                item.code = s.stkInfo.stock.sCode;
                item.market = s.stkInfo.stock.shtSetcode;
                item.nowPrice = s.stkInfo.dNowPrice;
                item.changeRatio = s.stkInfo.dIncrease;
                item.turnoverRate = s.stkInfo.dTurnOver;
                item.maxConBoard = s.stkInfo.nMaxConBoard;
            }

            if (s.vecBlk != null) {
                item.blocks = new ArrayList<>(s.vecBlk.length);
                for (FBlockSimpleInfo block : s.vecBlk) {
                    StockInfo2.BlockInfo b = new StockInfo2.BlockInfo();
                    b.market = block.iMarket;
                    b.code = block.sCode;
                    b.name = block.sName;
                    b.type = toBlockTypeCode(block.eType);
                    item.blocks.add(b);
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * 获取涨停个股简版信息
     */
    private static QuoteItem toSimpleZTStock(FSimpleZTStockInfo recvData) {
        // Returns null for null input. Otherwise it copies identity, board counts and hot blocks,
        // without name or price. Blocks lacking either the entry or its inner block are skipped,
        // and block types go through toBlockTypeCode.
        if (recvData == null) {
            return null;
        }
        QuoteItem item = new QuoteItem();
        item.market = recvData.iMarket;
        item.code = recvData.sCode;

        item.continueBoard = recvData.iContinueBoard;
        item.stkType = toStkTypeCode(recvData.eType);
        item.unOpenNewStock = recvData.bUnOpenNewStock;
        item.lastZtTime = recvData.iLastZTime;

        if (recvData.stBoard != null) {
            item.strongWeakNum = recvData.stBoard.iStrongWeakNum;
            item.zdtNum = recvData.stBoard.iZDTNum;
            item.oneNum = recvData.stBoard.iOneNum;
        }

        if (recvData.vecHotBlk != null) {
            item.blocks = new ArrayList<>(recvData.vecHotBlk.length);
            for (FHotBlockInfo block : recvData.vecHotBlk) {
                if (block == null || block.block == null) {
                    continue;
                }
                StockInfo2.BlockInfo b = new StockInfo2.BlockInfo();
                b.market = block.block.iMarket;
                b.code = block.block.sCode;
                b.name = block.block.sName;
                b.type = toBlockTypeCode(block.block.eType);
                item.blocks.add(b);
            }
        }
        return item;
    }

    /**
     * A null vecStk returns null. An empty one returns an ExtraInfo whose ultraShortPool is null,
     * and a non-empty one returns the pool detail dated with the pool's nDate. The argument itself
     * must not be null.
     */
    public static ExtraInfo toUltraShortPoolInfo(int paramType, FUltraShorttermStkPool ultraShorttermStkPool) {
        if (ultraShorttermStkPool.vecStk == null) {
            return null;
        }
        ExtraInfo result = new ExtraInfo();
        if (ultraShorttermStkPool.vecStk.length > 0) {
            result.ultraShortPool = toUltraShortPoolDetail(ultraShorttermStkPool);
            result.ultraShortPool.date = ultraShorttermStkPool.nDate;
        }
        return result;
    }

    /**
     * Never returns null. A null pool or an empty stock array gives a result with poolMap null.
     * Otherwise each stock with stk becomes one QuoteItem that can be shared by several pool
     * lists. The list under key 1 holds every stock, and pool-5 stocks are then bucketed by
     * continuous-board count under keys from 500 upward, with per-count totals in boardCounts.
     */
    public static ExtraInfo.UltraShortPool toUltraShortPoolDetail(FUltraShorttermStkPool stkPool) {
        ExtraInfo.UltraShortPool result = new ExtraInfo.UltraShortPool();
        if (stkPool == null) {
            return result;
        }
        result.date = stkPool.nDate;
        if (stkPool.vecStk == null || stkPool.vecStk.length <= 0) {
            return result;
        }
        result.poolMap = new SparseArray<>();
        // Tracks the highest continueBoard over all converted stocks, which sets the length of
        // boardCounts after the loop.
        int maxContinueBoardNum = 0;
        List<QuoteItem> totalPool = new ArrayList<>();
        for (FUltraShorttermStkIf stkSimpleIf : stkPool.vecStk) {
            if (stkSimpleIf.stk == null) {
                continue;
            }
            QuoteItem item = new QuoteItem();
            item.market = stkSimpleIf.stk.shtSetcode;
            item.code = stkSimpleIf.stk.sCode;
            item.continueBoard = stkSimpleIf.iContinueBoard; // 连板数
            item.nowPrice = stkSimpleIf.dNowPrice;
            // Open change, change and turnover are each divided by 100, so 9.98 becomes 0.0998.
            item.openChgRatio = stkSimpleIf.dOpenChgRatio / 100D; // 开盘涨幅
            item.changeRatio = stkSimpleIf.dChgRatio / 100D; // 涨跌幅
            item.turnoverRate = stkSimpleIf.dTurnOver / 100D; // 换手率
            item.floatMarketValue = stkSimpleIf.dFloatValue;
            item.totalMarketValue = stkSimpleIf.dTotalMarketValue;
            item.attackWave = stkSimpleIf.dAttackWave;
            item.turnoverWave = stkSimpleIf.dTurnOverWave;
            item.maxConBoard = stkSimpleIf.iMaxConBoard;
            item.ipoDate = stkSimpleIf.iIPODate;
            item.stkType = toStkTypeCode(stkSimpleIf.eType);
            item.fbType = stkSimpleIf.eFBType; // 封板类型
            item.ztReason = stkSimpleIf.strStockZTReason;
            item.selectedReason = stkSimpleIf.sSelectedReason;
            if (stkSimpleIf.vecTagType != null) {
                item.tagTypes = new ArrayList<>();
                for (int s : stkSimpleIf.vecTagType) {
                    item.tagTypes.add(s);
                }
            }
            if (stkSimpleIf.vecDetail != null && stkSimpleIf.vecDetail.length > 0) {
                // firstZtTime comes from the first detail entry, while lastZtTime and lastZdtVol
                // come from the last one.
                item.firstZtTime = stkSimpleIf.vecDetail[0].iZDTTime;
                item.lastZtTime = stkSimpleIf.vecDetail[stkSimpleIf.vecDetail.length - 1].iZDTTime;
                item.lastZdtVol = stkSimpleIf.vecDetail[stkSimpleIf.vecDetail.length - 1].lLastZDTVol;
            }
            if (stkSimpleIf.stBoard != null) {
                item.strongWeakNum = stkSimpleIf.stBoard.iStrongWeakNum;
                item.zdtNum = stkSimpleIf.stBoard.iZDTNum;
                item.oneNum = stkSimpleIf.stBoard.iOneNum;
            }
            if (stkSimpleIf.vecBlk != null) {
                item.blocks = new ArrayList<>(stkSimpleIf.vecBlk.length);
                for (FBlockSimpleInfo block : stkSimpleIf.vecBlk) {
                    StockInfo2.BlockInfo b = new StockInfo2.BlockInfo();
                    b.market = block.iMarket;
                    b.code = block.sCode;
                    b.name = block.sName;
                    b.type = toBlockTypeCode(block.eType);
                    item.blocks.add(b);
                }
            }
            if (item.continueBoard > maxContinueBoardNum) {
                maxContinueBoardNum = item.continueBoard;
            }
            if (stkSimpleIf.vecOriPoolType != null && stkSimpleIf.vecOriPoolType.length > 0) {
                for (int u : stkSimpleIf.vecOriPoolType) {
                    int poolType = toPoolTypeCode(u);
                    // Lists are created lazily and put back after each use. The same QuoteItem
                    // instance is added to every pool it belongs to, so changing it in one list
                    // shows in all of them.
                    List<QuoteItem> lv = result.poolMap.get(poolType);
                    if (lv == null) {
                        lv = new ArrayList<>();
                    }
                    // An unopened new stock is only added to pool 4, but the put below still runs,
                    // so its other pool codes can end up with an empty list.
                    if (!stkSimpleIf.bUnOpenNewStock || poolType == 4) { // 未开板新股只加入池4
                        lv.add(item);
                    }
                    result.poolMap.put(poolType, lv);
                }
            }
            item.poolLybMap = new HashMap<>();
            if (stkSimpleIf.mapPoolLYB != null && !stkSimpleIf.mapPoolLYB.isEmpty()) {
                for (Map.Entry<Integer, FLYBInfo> entry : stkSimpleIf.mapPoolLYB.entrySet()) {
                    int poolType = toPoolTypeCode(entry.getKey());
                    FLYBInfo lybInfo = entry.getValue();
                    if (lybInfo != null) {
                        item.poolLybMap.put(poolType, lybInfo);
                    }
                }
            }
            item.reasonMap = new HashMap<>();
            if (stkSimpleIf.mapReason != null && !stkSimpleIf.mapReason.isEmpty()) {
                for (Map.Entry<Integer, String> entry : stkSimpleIf.mapReason.entrySet()) {
                    int poolType = toPoolTypeCode(entry.getKey());
                    String reason = entry.getValue();
                    if (!TextUtils.isEmpty(reason)) {
                        item.reasonMap.put(poolType, reason);
                    }
                }
            }

            // contains relies on QuoteItem.equals to detect a stock already listed under key 1.
            if (!totalPool.contains(item)) {
                totalPool.add(item);// 避免总榜重复
            }
        }
        // Key 1 is overwritten with the full list here, so any list built earlier for a pool type
        // mapped to 1 by toPoolTypeCode is replaced.
        result.poolMap.put(1, totalPool); // 全部
        // boardCounts has one slot per board count, and a stock with continueBoard n counts in
        // slot n - 1 and lands in key 500 + n - 1. For example, pool-5 stocks with counts 1, 1 and
        // 3, and a maximum of 3, give [2, 0, 1] and put two items under 500 and one under 502. Key
        // 500 is also what toPoolTypeCode gives for type 12, so such a list receives the one-board
        // stocks too.
        result.boardCounts = new int[maxContinueBoardNum];
        List<QuoteItem> stkList = result.poolMap.get(5);
        if (stkList != null && stkList.size() > 0) {
            for (QuoteItem stk : stkList) {
                result.boardCounts[stk.continueBoard - 1] += 1;
                List<QuoteItem> lv = result.poolMap.get(500 + stk.continueBoard - 1);
                if (lv == null) {
                    lv = new ArrayList<>();
                }
                lv.add(stk);
                result.poolMap.put(500 + stk.continueBoard - 1, lv);
            }
        }
        return result;
    }

    /**
     * Converts each stock using the open-or-current ratio choice and keeps only items whose ratio
     * is at least 0, so -0.5 is dropped and 0 is kept. Ratios are not scaled, and entries without
     * stk are skipped. The argument must not be null.
     */
    public static List<QuoteItem> toLastCaChanceList(FLastCaActChanceStkRsq vecLastCaActChance) {
        List<QuoteItem> result = new ArrayList<>();
        if (vecLastCaActChance.vecStk == null || vecLastCaActChance.vecStk.length <= 0) {
            return result;
        }
        for (FStkCaUnuActTypeInfo info : vecLastCaActChance.vecStk) {
            if (info.stk == null) {
                continue;
            }
            QuoteItem item = new QuoteItem();
            item.name = info.stk.sName;
            item.market = info.stk.iMarket;
            item.code = info.stk.sCode;
            if (!CommonUtils.allWithinEpsilon(info.dOpenPrice)) {
                item.caChgRatio = info.dOpenChgRatio;
            } else {
                item.caChgRatio = info.dNowChgRatio;
            }
            if (item.caChgRatio >= 0) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Maps protocol block types 0, 1 and 2 to 6, 7 and 8; any other eType yields 0.
     */
    private static int toBlockTypeCode(int eType) {
        if (eType == 1) {
            return 7;
        } else if (eType == 0) {
            return 6;
        } else if (eType == 2) {
            return 8;
        }
        return 0;
    }

    /**
     * Maps 2, 3 and 4 to 3, 2 and 1. Every other eType, including 0 and 1, yields 0.
     */
    private static int toStkTypeCode(int eType) {
        if (eType == 2) {
            return 3;
        } else if (eType == 3) {
            return 2;
        } else if (eType == 4) {
            return 1;
        }
        return 0;
    }

    /**
     * Maps thirteen protocol pool types to model codes and returns 0 for the rest. The codes share
     * key space with toUltraShortPoolDetail's poolMap, where code 1 is overwritten by the full
     * list and 500 is also the first board-count bucket.
     */
    private static int toPoolTypeCode(int eType) {
        if (eType == 0) {
            return 5;
        } else if (eType == 1) {
            return 2;
        } else if (eType == 7) {
            return 3;
        } else if (eType == 11) {
            return 4;
        } else if (eType == 10) {
            return 1;
        } else if (eType == 12) {
            return 500;
        } else if (eType == 13) {
            return 6;
        } else if (eType == 14) {
            return 7;
        } else if (eType == 16) {
            return 8;
        } else if (eType == 17) {
            return 9;
        } else if (eType == 18) {
            return 10;
        } else if (eType == 20) {
            return 11;
        } else if (eType == 23) {
            return 12;
        }
        return 0;
    }

    /**
     * Returns null for a null trend, absent or empty arrays, or a length mismatch. Each point
     * holds a seal ratio zt / (zt + open) and an open ratio open / (zt + open), which add up to 1.
     * For example, 9 zt and 3 opened give 0.75 and 0.25. A zero sum leaves both ratios at their
     * defaults.
     */
    private static List<IndexData.IndexPoint> toOpenBoardTrendList(FOpenBoardTrend trend) {
        if (trend == null) {
            return null;
        }
        List<IndexData.IndexPoint> result = null;
        int[] time = trend.vecTime;
        FOpenBoardCurrent[] data = trend.vecData;
        if (time != null && time.length > 0 && data != null && time.length == data.length) {
            result = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                IndexData.IndexPoint item = new IndexData.IndexPoint();
                item.time = (short) time[i];
                item.openZtNum = data[i].iOpenZTNum;
                item.ztNum = data[i].iZTNum;
                if (item.ztNum + item.openZtNum != 0) {
                    item.sealRatio = (double) item.ztNum / (item.ztNum + item.openZtNum); // 封板率
                    item.openRatio = (double) item.openZtNum / (item.ztNum + item.openZtNum); // 开板率
                }

                result.add(item);
            }
        }
        return result;
    }

    /**
     * Same null and length rules as toOpenBoardTrendList. dHit is divided by 100, so 62.5 becomes
     * 0.625, and the time is narrowed to short.
     */
    private static List<IndexData.HitBoard> toHitBoardTrendList(FHitBoardTrend trend) {
        if (trend == null) {
            return null;
        }
        List<IndexData.HitBoard> result = null;
        int[] time = trend.vecTime;
        FHitBoardCurrent[] data = trend.vecData;
        if (time != null && time.length > 0 && data != null && time.length == data.length) {
            result = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                IndexData.HitBoard item = new IndexData.HitBoard();
                item.time = (short) time[i];
                item.hitRate = data[i].dHit / 100D;

                result.add(item);
            }
        }
        return result;
    }

    /**
     * market 0 stores time[i] as a short time and market 1 stores it as a date; any other market
     * leaves both unset. The counts are copied unchanged.
     */
    private static List<IndexData.ZtDt> toZtDtTrendList(int market, FZTDTTrend trend) {
        if (trend == null) {
            return null;
        }
        List<IndexData.ZtDt> result = null;
        int[] time = trend.vecTime;
        FZTDTCurrent[] data = trend.vecData;
        if (time != null && time.length > 0 && data != null && time.length == data.length) {
            result = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                IndexData.ZtDt item = new IndexData.ZtDt();
                if (market == 0) {
                    item.time = (short) time[i];
                } else if (market == 1) {
                    item.date = time[i];
                }

                item.dtNum = data[i].iDTNum;
                item.ztNum = data[i].iZTNum;
                item.oneBoardNum = data[i].iOneBoardNum;
                item.noOneBoardNum = data[i].iNoOneBNum;

                result.add(item);
            }
        }
        return result;
    }

    /**
     * Same null and length rules as the other trend builders, but time stays an int and ratio is
     * copied unscaled.
     */
    private static List<IndexData.Zd> toZdTrendList(FZDTrend trend) {
        if (trend == null) {
            return null;
        }
        List<IndexData.Zd> result = null;
        int[] time = trend.vecTime;
        FZDCurrent[] data = trend.vecData;
        if (time != null && time.length > 0 && data != null && time.length == data.length) {
            result = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                IndexData.Zd item = new IndexData.Zd();
                item.time = time[i];
                item.downNum = data[i].iDownNum;
                item.upNum = data[i].iUpNum;
                item.ratio = data[i].dRatio;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Uses the same market rule as toZtDtTrendList. All four profit values are divided by 100.
     */
    private static List<IndexData.ZtProfit> toZtProfitTrendList(int market, FZTProfitTrend trend) {
        if (trend == null) {
            return null;
        }
        List<IndexData.ZtProfit> result = null;
        int[] time = trend.vecTime;
        FZTProfitCurrent[] data = trend.vecData;
        if (time != null && time.length > 0 && data != null && time.length == data.length) {
            result = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                IndexData.ZtProfit item = new IndexData.ZtProfit();
                if (market == 0) {
                    item.time = (short) time[i];
                } else if (market == 1) {
                    item.date = time[i];
                }

                item.chgBoardProfit = data[i].dChgBProfit / 100D;
                item.oneBoardProfit = data[i].dOneBProfit / 100D;
                item.shProfit = data[i].dSHProfit / 100D;
                item.ztProfit = data[i].dZTProfit / 100D;

                result.add(item);
            }
        }
        return result;
    }

    /**
     * Reads only the series stored under key 40 of mapData. recvData must not be null. Null points
     * are skipped while the loop keeps the index, so every kept point still takes time[i] from its
     * own position and the list can be shorter than time.
     */
    private static List<IndexData.ZdFenBuNew> toZdFenBuNewTrendList(FZDFenBuNewTrend recvData) {
        int[] time = recvData.vecTime;
        FZDFenBuNewCurrent[] vecData = recvData.mapData == null ? null : recvData.mapData.get(40);
        List<IndexData.ZdFenBuNew> result = null;
        if (time != null && time.length > 0 && vecData != null && time.length == vecData.length) {
            result = new ArrayList<>();
            for (int i = 0; i < vecData.length; i++) {
                FZDFenBuNewCurrent info = vecData[i];
                if (info != null) {
                    IndexData.ZdFenBuNew item = toZdFenBuNewInfo(info);
                    item.time = (short) time[i];
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Never returns null. Absent arrays or a length mismatch give an empty list, which
     * toMarketTrendInfo stores as is. Uses the same market rule as toZtDtTrendList for time versus
     * date, and trend must be non-null.
     */
    private static List<IndexData.ConBoard> toConBoardTrendList(int market, FConBoardTrend trend) {
        List<IndexData.ConBoard> relt = new ArrayList<>();
        int[] time = trend.vecTime;
        FConBoardCurrent[] data = trend.vecData;
        if (time == null || data == null) {
            return relt;
        }
        if (time.length != data.length) {
            return relt;
        }
        for (int i = 0; i < data.length; i++) {
            IndexData.ConBoard item = new IndexData.ConBoard();
            FConBoardCurrent info = data[i];
            if (market == 0) {
                item.time = (short) time[i];
            } else if (market == 1) {
                item.date = time[i];
            }
            item.continueBoardNum = info.iContinueBNum;
            item.noOneBoardNum = info.iNoOneBNum;
            relt.add(item);
        }
        return relt;
    }
}
