/*
 * Converts decoded market-service responses into the app's own model objects. These cover quotes,
 * K-line bars, minute and auction points, money flow, rankings, theme and concept trees, chip
 * distributions, option, warrant and bond details, and limit-up pools. Each public method takes
 * one response or array and either returns a new list, map, SparseArray or model, or fills a
 * MarketDataSet or quote passed in. Most list-building methods return null for a null or empty
 * source. fillFromExtend, fillQuote, fillSztInfo, fillTradeStatus and the money-flow helpers are
 * shared by several converters: they copy field blocks and derive net inflows and ratios. Many
 * percent-style values are divided by 100 into fractions, and stocks are keyed by the int that
 * UPMarketDataCache builds from market and code.
 */
package com.velrodor.sdk.market.internal.convert;

import com.velrodor.dataservice.market.model.RankModels;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.velrodor.base.format.DateUtil;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.AhPremium;
import com.velrodor.market.dataset.model.AnomalyData;
import com.velrodor.market.dataset.model.AuctionData;
import com.velrodor.market.dataset.model.BrokerQueueInfo;
import com.velrodor.market.dataset.model.ChipDetail;
import com.velrodor.market.dataset.model.ChipDistribution;
import com.velrodor.market.dataset.model.ChipStockGroup;
import com.velrodor.market.dataset.model.ConvertibleBondInfo;
import com.velrodor.market.dataset.model.DdeRankData;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.DxjlItem;
import com.velrodor.market.dataset.model.DzPool;
import com.velrodor.market.dataset.model.DzStockExtra;
import com.velrodor.market.dataset.model.ExRightData;
import com.velrodor.market.dataset.model.FxStockInfo;
import com.velrodor.market.dataset.model.HisPeriodItem;
import com.velrodor.market.dataset.model.HotStock;
import com.velrodor.market.dataset.model.IndexDir;
import com.velrodor.market.dataset.model.IndexDrawLine;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.IndexInfo;
import com.velrodor.market.dataset.model.L2DynamicItem;
import com.velrodor.market.dataset.model.LbLevelItem;
import com.velrodor.market.dataset.model.LbStockGroup;
import com.velrodor.market.dataset.model.LimitUpRecord;
import com.velrodor.market.dataset.model.MarketInfo;
import com.velrodor.market.dataset.model.MflowRank;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.MoneyFlow;
import com.velrodor.market.dataset.model.OptionInfo;
import com.velrodor.market.dataset.model.OrderQueueData;
import com.velrodor.market.dataset.model.PriceOrderData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.QuoteSnapshot;
import com.velrodor.market.dataset.model.RankItem;
import com.velrodor.market.dataset.model.SNNetFlow;
import com.velrodor.market.dataset.model.ShortLineStock;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockAdjustment;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.market.dataset.model.StockItem;
import com.velrodor.market.dataset.model.TickData;
import com.velrodor.market.dataset.model.TimeSnapshot;
import com.velrodor.market.dataset.model.TsBlock;
import com.velrodor.market.dataset.model.TsLevelItem;
import com.velrodor.market.dataset.model.VolPriceData;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.market.internal.model.StockBaseInfo;
import com.velrodor.taf.protocol.HQExtend.HThemePersonaRsp;
import com.velrodor.taf.protocol.HQExtend.CYQData;
import com.velrodor.taf.protocol.HQExtend.CYQDataByDate;
import com.velrodor.taf.protocol.HQExtend.CYQDataSimple;
import com.velrodor.taf.protocol.HQExtend.CYQRsp;
import com.velrodor.taf.protocol.HQExtend.HBS;
import com.velrodor.taf.protocol.HQExtend.HCWPeriodItem;
import com.velrodor.taf.protocol.HQExtend.HCWPeriodRsp;
import com.velrodor.taf.protocol.HQExtend.HCWReportData;
import com.velrodor.taf.protocol.HQExtend.HCWReportDataRsp;
import com.velrodor.taf.protocol.HQExtend.HCurTimeRsp;
import com.velrodor.taf.protocol.HQExtend.HDZData;
import com.velrodor.taf.protocol.HQExtend.HDZPoolRsp;
import com.velrodor.taf.protocol.HQExtend.HDriveInfo;
import com.velrodor.taf.protocol.HQExtend.HHisPeriodData;
import com.velrodor.taf.protocol.HQExtend.HIndexDataRsp;
import com.velrodor.taf.protocol.HQExtend.HIndexDataUnit;
import com.velrodor.taf.protocol.HQExtend.HIndexStockInfo;
import com.velrodor.taf.protocol.HQExtend.HIndexTC2StockRsp;
import com.velrodor.taf.protocol.HQExtend.HIndexTCRsp;
import com.velrodor.taf.protocol.HQExtend.HKlineAddTCRsp;
import com.velrodor.taf.protocol.HQExtend.HLBStock;
import com.velrodor.taf.protocol.HQExtend.HLBStockRsp;
import com.velrodor.taf.protocol.HQExtend.HNodeDrive;
import com.velrodor.taf.protocol.HQExtend.HPoolStat;
import com.velrodor.taf.protocol.HQExtend.HPoolStatRsp;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;
import com.velrodor.taf.protocol.HQExtend.HRecommend;
import com.velrodor.taf.protocol.HQExtend.HRelateTCData;
import com.velrodor.taf.protocol.HQExtend.HStock2TCNode;
import com.velrodor.taf.protocol.HQExtend.HStock2TCPath;
import com.velrodor.taf.protocol.HQExtend.HStock2TCUnit;
import com.velrodor.taf.protocol.HQExtend.HStock2TSInfoRsp;
import com.velrodor.taf.protocol.HQExtend.HStock2TSPathRsp;
import com.velrodor.taf.protocol.HQExtend.HStockExtRankRsp;
import com.velrodor.taf.protocol.HQExtend.HStockExtRsp;
import com.velrodor.taf.protocol.HQExtend.HStockID;
import com.velrodor.taf.protocol.HQExtend.HStockInfo;
import com.velrodor.taf.protocol.HQExtend.HStrongSubTC;
import com.velrodor.taf.protocol.HQExtend.HTCStrongStockRsp;
import com.velrodor.taf.protocol.HQExtend.HTSCycle;
import com.velrodor.taf.protocol.HQExtend.HTSCycleRsp;
import com.velrodor.taf.protocol.HQExtend.HTSHisUnit;
import com.velrodor.taf.protocol.HQExtend.HTSNode;
import com.velrodor.taf.protocol.HQExtend.HTSRankInfoRsp;
import com.velrodor.taf.protocol.HQExtend.HTSStockCycle;
import com.velrodor.taf.protocol.HQExtend.HWinEffectItem;
import com.velrodor.taf.protocol.HQExtend.HWinEffectPoolItem;
import com.velrodor.taf.protocol.HQExtend.HWinEffectRsp;
import com.velrodor.taf.protocol.HQExtend.HXSUnit;
import com.velrodor.taf.protocol.HQExtend.LatestData;
import com.velrodor.taf.protocol.HQExtend.PriceVolume;
import com.velrodor.taf.protocol.HQExtend.Stock;
import com.velrodor.taf.protocol.HQExtend.StockHq;
import com.velrodor.taf.protocol.HQSys.BlockBasicInfo;
import com.velrodor.taf.protocol.HQSys.HAHItem;
import com.velrodor.taf.protocol.HQSys.HAHStock;
import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HBlockIndexHq;
import com.velrodor.taf.protocol.HQSys.HBrokerData;
import com.velrodor.taf.protocol.HQSys.HBrokerQueue;
import com.velrodor.taf.protocol.HQSys.HDDERank;
import com.velrodor.taf.protocol.HQSys.HDDZData;
import com.velrodor.taf.protocol.HQSys.HDateTime;
import com.velrodor.taf.protocol.HQSys.HDxjl;
import com.velrodor.taf.protocol.HQSys.HFXInfo;
import com.velrodor.taf.protocol.HQSys.HHqSnapRsp;
import com.velrodor.taf.protocol.HQSys.HKLineDataByPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HKZZInfo;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HMFlowTrend;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfo;
import com.velrodor.taf.protocol.HQSys.HOptionUnderlyingDictInfo;
import com.velrodor.taf.protocol.HQSys.HOrderQueue;
import com.velrodor.taf.protocol.HQSys.HOrderQueuePrice;
import com.velrodor.taf.protocol.HQSys.HPriceOrderRsp;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HRTMinDataAuc;
import com.velrodor.taf.protocol.HQSys.HRTMinDataSimp;
import com.velrodor.taf.protocol.HQSys.HRtminAuctionRsp;
import com.velrodor.taf.protocol.HQSys.HSNFundDataRsp;
import com.velrodor.taf.protocol.HQSys.HSNFundsData;
import com.velrodor.taf.protocol.HQSys.HSNNetData;
import com.velrodor.taf.protocol.HQSys.HSNNetDataRsp;
import com.velrodor.taf.protocol.HQSys.HStockAnalyData;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HStockCwHq;
import com.velrodor.taf.protocol.HQSys.HStockDeriveHq;
import com.velrodor.taf.protocol.HQSys.HStockExHq;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockQhHq;
import com.velrodor.taf.protocol.HQSys.HStockRankData;
import com.velrodor.taf.protocol.HQSys.HStockSimHq;
import com.velrodor.taf.protocol.HQSys.HStockTB;
import com.velrodor.taf.protocol.HQSys.HTickData;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.HTransDataRsp;
import com.velrodor.taf.protocol.HQSys.HTransaction;
import com.velrodor.taf.protocol.HQSys.HTsBlockLevelRsp;
import com.velrodor.taf.protocol.HQSys.HTypeStatusData;
import com.velrodor.taf.protocol.HQSys.HVolPriceRsp;
import com.velrodor.taf.protocol.HQSys.HWarrantData;
import com.velrodor.taf.protocol.HQSys.HWarrantHkData;
import com.velrodor.taf.protocol.HQSys.HYYInfo;
import com.velrodor.taf.protocol.HQSys.HZDFenBuInfo;
import com.velrodor.taf.protocol.HQSys.HZDFenbuRsp;
import com.velrodor.taf.protocol.HQSys.HZtdata;
import com.velrodor.taf.protocol.HQSys.HisStockztRsp;
import com.velrodor.taf.protocol.HQSys.OptStockHqEx;
import com.velrodor.taf.protocol.HQSys.RelationStock;
import com.velrodor.taf.protocol.HQSys.SGetL2DynamicRsp;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.HQSys.SL2DynamicData;
import com.velrodor.taf.protocol.HQSys.SQXData;
import com.velrodor.taf.protocol.HQSys.SShortLineData;
import com.velrodor.taf.protocol.HQSys.SZTData;
import com.velrodor.taf.protocol.HQSys.StockAdjustmentRsp;
import com.velrodor.taf.protocol.IndicatorSys.DrawlineField;
import com.velrodor.taf.protocol.IndicatorSys.DrawlineItem;
import com.velrodor.taf.protocol.IndicatorSys.GetDrawLineConfigRsp;
import com.velrodor.taf.protocol.IndicatorSys.HitFactorBatchInfo;
import com.velrodor.taf.protocol.IndicatorSys.HitFactorInfo;
import com.velrodor.taf.protocol.IndicatorSys.HotStockData;
import com.velrodor.taf.protocol.IndicatorSys.HotStockRsp;
import com.velrodor.taf.protocol.IndicatorSys.IndexDirTree;
import com.velrodor.taf.protocol.IndicatorSys.IndexDirTreeRsp;
import com.velrodor.taf.protocol.IndicatorSys.IndexDrawIcon;
import com.velrodor.taf.protocol.IndicatorSys.IndexDrawlineConfig;
import com.velrodor.taf.protocol.IndicatorSys.PoolInfo;
import com.velrodor.taf.protocol.IndicatorSys.StkZNFactorBatchRsp;
import com.velrodor.taf.protocol.IndicatorSys.StkZNFactorRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockTsLevelHitInfo;
import com.velrodor.taf.protocol.IndicatorSys.StockTsLevelKLineInterval;
import com.velrodor.taf.protocol.IndicatorSys.StockTsLevelKLineRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockWxBsInterval;
import com.velrodor.taf.protocol.IndicatorSys.ThemeInfo;
import com.velrodor.taf.protocol.IndicatorSys.U2DMagicStickLineChunk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields: every member is static and works only on its arguments and on the static
 * helpers it calls, such as MarketKind, UPMarketDataCache and KLineApi, so nothing is carried from
 * one call to the next.
 */
public final class MarketDataConverter {
    /**
     * 转换为权证的数据列表。
     *
     * @param warrantKind 权证类型
     * @param data        权证的数据
     * @return 权证的数据列表
     */
    public static List<StockQuote> toHKWarrantList(int warrantKind, HWarrantData[] data) {
        // Null and empty input both give null rather than an empty list, so callers must check
        // before iterating. Otherwise the list has one quote per record in source order, and
        // entries must be non-null. warrantKind is taken from the caller and written to every
        // quote; it is not read from the records.
        if (data == null || data.length == 0) {
            return null;
        }
        List<StockQuote> stockQuotes = new ArrayList<>();
        for (HWarrantData warrantData : data) {
            StockQuote stockQuote = new StockQuote();
            // Only market, code, name, now price and amount are carried from each record; the
            // other quote fields keep the defaults of a new StockQuote.
            stockQuote.market = warrantData.shtMarket;
            stockQuote.code = warrantData.sCode;
            stockQuote.name = warrantData.sName;
            stockQuote.nowPrice = warrantData.dNowPrice;
            stockQuote.amount = warrantData.dAmount;
            stockQuote.warrantKind = warrantKind;
            stockQuotes.add(stockQuote);
        }
        return stockQuotes;
    }

    /**
     * 转换为目录列表。
     *
     * @param indexDirTreeRsp 数据源
     * @return 目录列表
     */
    public static List<IndexDir> toIndexDirTree(IndexDirTreeRsp indexDirTreeRsp) {
        // Returns null when the response, its vTree array or that array's length leaves no node to
        // read. The result is a flat list in source order: the hierarchy is carried only by each
        // node's id and parentId, and no tree is built here.
        if (indexDirTreeRsp == null || indexDirTreeRsp.vTree == null || indexDirTreeRsp.vTree.length <= 0) {
            return null;
        }
        List<IndexDir> dirList = new ArrayList<>();
        for (IndexDirTree dirTree : indexDirTreeRsp.vTree) {
            // Null nodes are skipped, so the list can be shorter than vTree.
            if (dirTree == null) {
                continue;
            }
            IndexDir indexDir = new IndexDir();
            // parentId is copied straight from pid; no id value is treated specially, so roots
            // carry whatever parent value the response holds.
            indexDir.id = dirTree.id;
            indexDir.parentId = dirTree.pid;
            indexDir.dirName = dirTree.dirName;
            indexDir.alias = dirTree.alias;
            indexDir.sortId = dirTree.sortId;
            indexDir.busType = dirTree.eBusType;
            indexDir.type = dirTree.iType;
            indexDir.desc = dirTree.desc;
            indexDir.remark = dirTree.remark;
            indexDir.nodeType = dirTree.nodeType;
            indexDir.showType = dirTree.showType;
            indexDir.relatedData = dirTree.relatedData;
            indexDir.tips = dirTree.tips;
            indexDir.url = dirTree.url;
            // permissions gets its own array copied element by element, so the model does not
            // share the response's array. A null or empty source leaves permissions as the new
            // IndexDir starts.
            if (dirTree.vPermission != null && dirTree.vPermission.length > 0) {
                indexDir.permissions = new int[dirTree.vPermission.length];
                System.arraycopy(dirTree.vPermission, 0, indexDir.permissions, 0, dirTree.vPermission.length);
            }
            indexDir.videoName = dirTree.videoName;
            indexDir.videoUrl = dirTree.videoUrl;
            indexDir.level = dirTree.level;
            indexDir.permissionType = dirTree.permissionType;
            indexDir.poolDataSize = dirTree.poolDataSize;
            dirList.add(indexDir);
        }
        return dirList;
    }

    /**
     * rsp itself must be non-null, since only its vData is checked. A null or empty vData gives
     * null. Null entries are skipped, so the list keeps source order but may be shorter than the
     * array.
     */
    public static List<HotStock> toHotStockList(HotStockRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<HotStock> stockList = new ArrayList<>();
        for (HotStockData data : rsp.vData) {
            if (data == null) {
                continue;
            }
            HotStock stock = new HotStock();
            stock.name = data.sName;
            stock.market = data.shtMarket;
            stock.code = data.sCode;
            stock.reason = data.sReason;
            stock.changeRatio = data.dZdf;
            // holdDayNum is an optional entry of the extra-field map. When it is absent, holdDays
            // keeps its default. When present, the double is truncated toward zero by intValue, so
            // 4.9 becomes 4.
            if (data.mFiled != null) {
                Double holdTime = data.mFiled.get("holdDayNum");
                if (holdTime != null) {
                    stock.holdDays = holdTime.intValue();
                }
            }
            stockList.add(stock);
        }
        return stockList;
    }

    /**
     * Puts a list under key only when recommendArray has at least one element, so a null or empty
     * array leaves any list already stored under key untouched instead of clearing it. Each
     * non-null record becomes a StockItem stored as Stock2. An array holding only nulls still
     * stores an empty list under key.
     */
    public static void putStockList(Map<String, List<Stock2>> listMap, String key, HRecommend[] recommendArray) {
        if (recommendArray != null && recommendArray.length > 0) {
            List<Stock2> stockList = new ArrayList<>();
            for (HRecommend rd : recommendArray) {
                if (rd == null) {
                    continue;
                }
                StockItem stock = new StockItem();
                stock.market = rd.market;
                stock.code = rd.code;
                stock.name = rd.name;
                stock.changeRatio = rd.chg;
                stock.totalDays = rd.totalDays;
                stock.chooseDays = rd.chooseDays;
                stock.count = rd.iCount;
                stock.driveContent = rd.sDriveContent;
                stock.limitUpCount = rd.ztCount;
                stockList.add(stock);
            }
            listMap.put(key, stockList);
        }
    }

    /**
     * A null response or null vecHq gives null. An empty vecHq gives a snapshot whose item list is
     * empty. remain is copied from bRemain as it stands.
     */
    public static QuoteSnapshot toSnapshot(HHqSnapRsp rsp) {
        if (rsp == null || rsp.vecHq == null) {
            return null;
        }
        QuoteSnapshot snapshot = new QuoteSnapshot();
        snapshot.remain = rsp.bRemain;
        // items is created before the loop, so a response with an empty vecHq still yields a
        // non-null, empty list.
        snapshot.items = new ArrayList<>();
        // Each record yields at most one point, and records must be non-null. A record without an
        // extended quote is still added, carrying only its price. A record whose extended quote is
        // present is dropped unless its status equals 67. It is also dropped when both depth
        // arrays hold two or more levels and their first entries differ.
        for (HStockHq hq : rsp.vecHq) {
            QuoteSnapshot.Item point = new QuoteSnapshot.Item();
            if (hq.stSimHq != null) {
                point.nowPrice = hq.stSimHq.fNowPrice;
            }
            if (hq.stExHq != null) {
                point.tradeMinute = hq.stExHq.iTradeMin;
                point.tradeTime = hq.stExHq.iTradeTime;
                // The trade minute and time already written to a point are lost with it when the
                // status test discards the point.
                if (hq.stExHq.bTransactionStatus != 67) {
                    continue;
                }
                // The matched and unmatched split needs at least two levels on each side. With
                // shorter arrays the point is kept with price and times, but matchedVolume and the
                // unmatched fields stay at their defaults.
                if (hq.stExHq.vBuyv != null && hq.stExHq.vBuyv.length > 1
                        && hq.stExHq.vSellv != null && hq.stExHq.vSellv.length > 1) {
                    // Level 0 must be equal on both sides to be read as the matched volume; buy
                    // [500, …] against sell [480, …] drops the point.
                    if (hq.stExHq.vBuyv[0] != hq.stExHq.vSellv[0]) {
                        continue;
                    }
                    point.matchedVolume = hq.stExHq.vBuyv[0];
                    // side of the unmatched volume: 1 buy, 2 sell, 0 none
                    if (hq.stExHq.vBuyv[1] != 0L) {
                        // A non-zero buy level 1 wins over the sell side. With buy [500, 120] and
                        // sell [500, 0] the point gets matchedVolume 500, unmatchedVolume 120 and
                        // side 1. With buy [500, 0] and sell [500, 80] it gets 80 and side 2.
                        point.unmatchedVolume = hq.stExHq.vBuyv[1];
                        point.unmatchedSide = 1;
                    } else if (hq.stExHq.vSellv[1] != 0L) {
                        point.unmatchedVolume = hq.stExHq.vSellv[1];
                        point.unmatchedSide = 2;
                    } else {
                        point.unmatchedSide = 0;
                    }
                }
            }
            snapshot.items.add(point);
        }
        return snapshot;
    }

    /**
     * rsp must be non-null, and the result never is null. Without fund data it is a MarketInfo
     * whose items stay unset. Otherwise items has one entry per source record, in the same index
     * order.
     */
    public static MarketInfo toSNFunds(HSNFundDataRsp rsp) {
        MarketInfo marketInfo = new MarketInfo();
        if (rsp.vSNFundData != null && rsp.vSNFundData.length > 0) {
            marketInfo.items = new MarketInfo.Item[rsp.vSNFundData.length];
            // Entries are read without a null check, so every element of vSNFundData must be
            // non-null.
            for (int i = 0; i < rsp.vSNFundData.length; ++i) {
                HSNFundsData fProToneBrd = rsp.vSNFundData[i];
                MarketInfo.Item item = new MarketInfo.Item();
                // The net flow of each type (0 Shanghai, 1 Shenzhen), multiplied by the float
                // 1E06F. For example, 1.5 becomes 1500000.0.
                item.value = fProToneBrd.fNet * 1E06F;
                item.type = fProToneBrd.shtType;
                marketInfo.items[i] = item;
            }
        }
        return marketInfo;
    }

    /**
     * Returns null for a null record. Only the conversion price and the start and end dates are
     * carried. convertRelationStocks uses this for related stocks of type 3.
     */
    private static ConvertibleBondInfo toConvertibleBond(HKZZInfo info) {
        if (info == null) {
            return null;
        }
        ConvertibleBondInfo bond = new ConvertibleBondInfo();
        bond.convertPrice = info.fPrice;
        bond.startDate = info.iStartDate;
        bond.endDate = info.iEndDate;
        return bond;
    }

    /**
     * rsp must be non-null, and a null or empty vNetData gives null. Builds one net-flow point per
     * distinct iTime, keeping first-seen order. Null records are skipped.
     */
    public static List<SNNetFlow> toSNNet(HSNNetDataRsp rsp) {
        if (rsp.vNetData == null || rsp.vNetData.length == 0) {
            return null;
        }
        List<SNNetFlow> dataList = new ArrayList<>();
        // rangeArray only records which times were already seen. A later record with a time
        // already present is ignored, so the first record for each time wins, while dataList keeps
        // the output order.
        SparseArray<SNNetFlow> rangeArray = new SparseArray<>();
        for (HSNNetData data : rsp.vNetData) {
            if (data == null) {
                continue;
            }
            int time = data.iTime;
            SNNetFlow south = rangeArray.get(time);
            if (south != null) {
                continue;
            }
            south = new SNNetFlow();
            rangeArray.put(time, south);
            south.time = time;
            // Both net values are scaled by 1000000, so dSZNet 2.5 becomes 2500000 and dSHNet
            // -0.75 becomes -750000.
            south.szNet = data.dSZNet * 1000000;
            south.shNet = data.dSHNet * 1000000;
            dataList.add(south);
        }
        return dataList;
    }

    /**
     * The dynamic response is read exactly as pool records are. rsp must be non-null, and a null
     * or empty vData gives null.
     */
    public static List<L2DynamicItem> toL2DynamicData(SGetL2DynamicRsp rsp) {
        return toL2PoolList(rsp.vData);
    }

    /**
     * The level-2 pool's records, read as the dynamic records are.
     */
    public static List<L2DynamicItem> toL2PoolList(SL2DynamicData[] vData) {
        // Records without a field map are skipped. Each kept record reads its name, code and three
        // data-type strings from that map by fixed keys, so a missing key leaves the field null.
        if (vData == null || vData.length == 0) {
            return null;
        }
        List<L2DynamicItem> dataList = new ArrayList<>();
        for (SL2DynamicData data : vData) {
            if (data == null || data.mField == null) {
                continue;
            }
            L2DynamicItem dynamicData = new L2DynamicItem();
            // iTime is widened to long before it is multiplied by 1000, so the product cannot
            // overflow int. As an int product, any iTime above 2147483 would wrap around.
            dynamicData.time = (long) data.iTime * 1000;
            dynamicData.name = data.mField.get("gpName");
            String code = data.mField.get("gpcode");
            // Only eight-character codes are split: the first two characters are the prefix and
            // the other six the code. Prefix SH sets market 1 and SZ sets market 0. Any other
            // prefix leaves market at its default while code is still taken. Codes of any other
            // length leave both market and code unset.
            if (code != null && code.length() == 8) {
                String type = code.substring(0, 2);
                if ("SH".equals(type)) {
                    dynamicData.market = 1;
                } else if ("SZ".equals(type)) {
                    dynamicData.market = 0;
                }
                dynamicData.code = code.substring(2);
            }
            dynamicData.dataType1 = data.mField.get("DataType1");
            dynamicData.dataType2 = data.mField.get("DataType2");
            dynamicData.dataType3 = data.mField.get("DataType3");
            dataList.add(dynamicData);
        }
        return dataList;
    }

    /**
     * rsp must be non-null, and a null stock gives null. The match date and match type come from
     * the response itself, not from the stock record.
     */
    public static StockItem toAddThemeList(HKlineAddTCRsp rsp) {
        if (rsp.stock == null) {
            return null;
        }
        StockItem stock = new StockItem();
        stock.market = rsp.stock.market;
        stock.code = rsp.stock.code;
        stock.name = rsp.stock.name;
        stock.matchDate = rsp.iMatchDate;
        stock.matchType = rsp.iMatchType;
        return stock;
    }

    /**
     * Null in, null out. Otherwise it is a plain copy of the eight in and out amounts, with no
     * scaling. toDDZList calls this for each of its three flow records.
     */
    public static MoneyFlow toMoneyFlow(HTolMoneyFlow moneyFlow) {
        if (moneyFlow == null) {
            return null;
        }
        MoneyFlow mf = new MoneyFlow();
        mf.superIn = moneyFlow.fSuperIn;
        mf.superOut = moneyFlow.fSuperOut;
        mf.bigIn = moneyFlow.fBigIn;
        mf.bigOut = moneyFlow.fBigOut;
        mf.midIn = moneyFlow.fMidIn;
        mf.midOut = moneyFlow.fMidOut;
        mf.smallIn = moneyFlow.fSmallIn;
        mf.smallOut = moneyFlow.fSmallOut;
        return mf;
    }

    /**
     * A stock's money flow by tier as the money-flow page reads it: bulk (super), big, medium and
     * small orders.
     */
    public static MflowTrendItem toMflowTrendItem(HTolMoneyFlow moneyFlow) {
        // Same copy as toMoneyFlow, but into the trend model's names: super maps to superLarge,
        // big to large and mid to medium. No value is scaled.
        if (moneyFlow == null) {
            return null;
        }
        MflowTrendItem item = new MflowTrendItem();
        item.superLargeIn = moneyFlow.fSuperIn;
        item.superLargeOut = moneyFlow.fSuperOut;
        item.largeIn = moneyFlow.fBigIn;
        item.largeOut = moneyFlow.fBigOut;
        item.mediumIn = moneyFlow.fMidIn;
        item.mediumOut = moneyFlow.fMidOut;
        item.smallIn = moneyFlow.fSmallIn;
        item.smallOut = moneyFlow.fSmallOut;
        return item;
    }

    /**
     * Writes the total size whenever rsp is non-null, even when vData is empty, and only then
     * replaces the stock list. An empty page therefore updates the total but keeps the previous
     * list in extRank. Null records are skipped.
     */
    public static void fillStockRank(MarketDataSet extRank, HStockExtRankRsp rsp) {
        if (rsp == null) {
            return;
        }
        extRank.setTotalSize(rsp.iTotalSize);
        if (rsp.vData == null || rsp.vData.length == 0) {
            return;
        }
        List<StockItem> stocks = new ArrayList<>();
        for (HStockInfo stockInfo : rsp.vData) {
            if (stockInfo == null) {
                continue;
            }
            StockItem stock = new StockItem();
            // market and setCode both take the record's market in one chained assignment.
            stock.market = stock.setCode = stockInfo.market;
            stock.code = stockInfo.code;
            stock.flagBitmap = stockInfo.flagBitmap;
            stock.extValue = stockInfo.iExt;
            stocks.add(stock);
        }
        extRank.setStockList(stocks);
    }

    /**
     * Returns null only when both arrays are null. The up ranking is appended in source order,
     * then the down ranking in reverse, so up [A, B] and down [X, Y, Z] give A, B, Z, Y, X.
     * Entries of either array must be non-null.
     */
    public static List<RankItem> toMoneyRankTop(HStockRankData[] upRank, HStockRankData[] downRank) {
        if (upRank == null && downRank == null) {
            return null;
        }
        List<RankItem> dataList = new ArrayList<>();
        if (upRank != null) {
            for (HStockRankData data : upRank) {
                RankItem rankData = new RankItem();
                rankData.rankValue = data.dRankValue;
                rankData.market = data.shtSetCode;
                rankData.code = data.sCode;
                dataList.add(rankData);
            }
        }
        if (downRank != null && downRank.length > 0) {
            // Walking from the last index appends downRank back to front; an empty downRank adds
            // nothing.
            for (int i = downRank.length - 1; i >= 0; --i) {
                RankItem rankData = new RankItem();
                rankData.rankValue = downRank[i].dRankValue;
                rankData.market = downRank[i].shtSetCode;
                rankData.code = downRank[i].sCode;
                dataList.add(rankData);
            }
        }
        return dataList;
    }

    /**
     * Groups limit-up records per stock under the int that UPMarketDataCache.getStockKey returns
     * for market and code. Each list keeps its records in answer order. Null records are skipped,
     * and a null or empty mStock gives null.
     */
    public static SparseArray<List<LimitUpRecord>> toHisZTMap(HisStockztRsp rsp) {
        if (rsp == null || rsp.mStock == null || rsp.mStock.length == 0) {
            return null;
        }
        SparseArray<List<LimitUpRecord>> daysZT = new SparseArray<>();
        for (HZtdata ztData : rsp.mStock) {
            if (ztData == null) {
                continue;
            }
            // Records for the same stock land in one list, however far apart they appear in
            // mStock.
            int marketCode = UPMarketDataCache.getStockKey(ztData.iMarket, ztData.sCode);
            List<LimitUpRecord> ztDataList = daysZT.get(marketCode);
            if (ztDataList == null) {
                ztDataList = new ArrayList<>();
                daysZT.put(marketCode, ztDataList);
            }
            LimitUpRecord zt = new LimitUpRecord();
            zt.date = ztData.iDate;
            zt.lastLimitTime = ztData.iLastZDTime;
            zt.firstLimitTime = ztData.iFirstZDTime;
            zt.continuousCount = ztData.lb;
            ztDataList.add(zt);
        }
        return daysZT;
    }

    /**
     * Returns one quote per requested stock, in request order, and never null; a null request
     * gives an empty list. Answers are matched to requests by stock key. Answers for stocks that
     * were not requested are ignored, and requested stocks without an answer get only local base
     * info through fillBasicInfo.
     */
    public static List<StockQuote> toOptStockList(Context context, QuoteRequest quoteRequest, OptStockHqEx[] stockHq) {
        // Sized to the request count, because the list ends with exactly one quote per requested
        // stock.
        List<StockQuote> stockQuotes = new ArrayList<>(quoteRequest == null ? 0 : quoteRequest.size());
        SparseArray<OptStockHqEx> stockHqArray = new SparseArray<>();
        if (stockHq != null && stockHq.length > 0) {
            for (OptStockHqEx hq : stockHq) {
                // Indexing the answers by stock key lets each request find its answer directly. If
                // two answers share a key, the later one replaces the earlier, as SparseArray.put
                // does.
                stockHqArray.put(UPMarketDataCache.getStockKey(hq.shtSetcode, hq.sCode), hq);
            }
        }
        if (quoteRequest != null && quoteRequest.size() > 0) {
            // Quotes are seeded from the request, so the output order follows the request and not
            // the answer.
            for (int i = 0; i < quoteRequest.size(); i++) {
                stockQuotes.add(new StockQuote(quoteRequest.getMarket(i), quoteRequest.getCode(i)));
            }
        }
        for (StockQuote stockQuote : stockQuotes) {
            // The request's market and code form the lookup key. On a hit they are overwritten
            // with the answer's own market and code.
            OptStockHqEx stock = stockHqArray.get(UPMarketDataCache.getStockKey(stockQuote.market, stockQuote.code));
            if (stock != null) {
                stockQuote.market = stock.shtSetcode;
                stockQuote.code = stock.sCode;
                stockQuote.name = stock.sName;
                stockQuote.nowPrice = stock.fNowPrice;
                stockQuote.changeValue = stock.fChgValue;
                // Percent-style values are divided by 100 into fractions: change, turnover, up
                // speed, amplitude, commission ratio and the period changes. fChg 3.5 becomes
                // 0.035.
                stockQuote.changeRatio = stock.fChg / 100.0;
                // The market id picks the MarketKind mapping for the status byte. The six listed
                // ids use toStockTradeStatus and every other market uses toOtherTradeStatus. When
                // stTB is present, fillTradeStatus further down replaces this value with a full
                // TradeStatus.
                if (stock.shtSetcode == 0 || stock.shtSetcode == 1
                        || stock.shtSetcode == 3 || stock.shtSetcode == 64
                        || stock.shtSetcode == 10 || stock.shtSetcode == 12) {
                    stockQuote.tradeStatus = MarketKind.toStockTradeStatus(stock.bTransactionStatus);
                } else {
                    stockQuote.tradeStatus = MarketKind.toOtherTradeStatus(stock.bTransactionStatus);
                }
                stockQuote.turnoverRate = stock.fTurnoverRate / 100.0;
                stockQuote.upSpeed = stock.dUpSpeed / 100.0;

                StockQuote.QuoteRange quoteRange = new StockQuote.QuoteRange();
                stockQuote.mainMoneyFlow = quoteRange;
                quoteRange.mainInflowDay = stock.fDayMainMoneyInflow;
                // Main-money ratios are doubled as well as divided by 100, so a source ratio of 15
                // becomes 0.3. The inflows beside them are copied unscaled.
                quoteRange.mainRatioDay = 2 * stock.fDayMainMoneyRatio / 100.0;
                quoteRange.mainInflow3Day = stock.f3DayMainMoneyInflow;
                quoteRange.mainRatio3Day = 2 * stock.f3DayMainMoneyRatio / 100.0;
                quoteRange.mainInflow5Day = stock.f5DayMainMoneyInflow;
                quoteRange.mainRatio5Day = 2 * stock.f5DayMainMoneyRatio / 100.0;
                quoteRange.mainInflow3Min = stock.f3MinMainMoneyInflow;
                quoteRange.mainRatio3Min = 2 * stock.f3MinMainMoneyRatio / 100.0;
                quoteRange.mainInflow5Min = stock.f5MinMainMoneyInflow;
                quoteRange.mainRatio5Min = 2 * stock.f5MinMainMoneyRatio / 100.0;
                quoteRange.mainInflow10Min = stock.f10MinMainMoneyInflow;
                quoteRange.mainRatio10Min = 2 * stock.f10MinMainMoneyRatio / 100.0;
                quoteRange.mainInflow30Min = stock.f30MinMainMoneyInflow;
                quoteRange.mainRatio30Min = 2 * stock.f30MinMainMoneyRatio / 100.0;
                quoteRange.mainInflow60Min = stock.f60MinMainMoneyInflow;
                quoteRange.mainRatio60Min = 2 * stock.f60MinMainMoneyRatio / 100.0;

                stockQuote.precision = stock.precise;
                stockQuote.openPrice = stock.dOpen;
                stockQuote.highPrice = stock.dHigh;
                stockQuote.lowPrice = stock.dLow;
                stockQuote.preClosePrice = stock.dPreClose;
                stockQuote.volume = stock.lVolume;
                stockQuote.amount = stock.dAmount;
                stockQuote.amplitude = stock.fZhenfu / 100.0F;
                stockQuote.volumeRatio = stock.fLiangBi;
                // quoteDetail is created only when missing, so an existing detail keeps its other
                // fields; here only commissionRatio is written into it.
                if (stockQuote.quoteDetail == null) {
                    stockQuote.quoteDetail = new StockQuote.QuoteDetail();
                }
                stockQuote.quoteDetail.commissionRatio = stock.fWeibi / 100.0F;
                stockQuote.lybCurrentDayRank = stock.uiLYBCurrDayRank;
                stockQuote.lybPreDayRank = stock.uiLYBPreDayRank;
                stockQuote.change5Day = stock.f5DayChg / 100.0F;
                stockQuote.change10Day = stock.f10DayChg / 100.0F;
                stockQuote.change20Day = stock.f20DayChg / 100.0F;
                stockQuote.changeMonth = stock.fMonthChg / 100.0F;
                stockQuote.changeSeason = stock.fSeasonChg / 100.0F;
                stockQuote.changeThisYear = stock.fThisYearChg / 100.0F;
                if (stock.stTB != null) {
                    fillTradeStatus(stockQuote, stock.stTB);
                }
                // fillSztInfo adds the limit-up text and the leading block only when their sources
                // are non-null, and otherwise leaves those fields untouched.
                fillSztInfo(stock.ztData, stock.leadBlock, stockQuote);

                // Minute points keep the source order and length, and entries must be non-null.
                // Only minute, now price and average price are read from each.
                if (stock.vRTMinData != null && stock.vRTMinData.length > 0) {
                    stockQuote.minuteData = new MinuteData();
                    stockQuote.minuteData.items = new MinuteData.Item[stock.vRTMinData.length];
                    for (int i = 0; i < stock.vRTMinData.length; i++) {
                        HRTMinDataSimp rtMinData = stock.vRTMinData[i];
                        MinuteData.Item rtMin = new MinuteData.Item();
                        rtMin.minute = rtMinData.shtMinute;
                        rtMin.nowPrice = rtMinData.fNow;
                        rtMin.averagePrice = rtMinData.fAverage;
                        stockQuote.minuteData.items[i] = rtMin;
                    }
                }
            } else {
                fillBasicInfo(context, stockQuote);
            }
        }
        return stockQuotes;
    }

    /**
     * rsp must be non-null. Collects every node of every path and keeps the first node seen for
     * each stock key, so a stock reached through several paths appears once. The output follows
     * the SparseArray's order, which is ascending by stock key, not by path or level.
     */
    public static List<StockItem.TsPathNode> toTsPathList(HStock2TSPathRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        SparseArray<HTSNode> nodeArray = new SparseArray<>();
        for (HStock2TCPath tcPath : rsp.vData) {
            if (tcPath == null) {
                continue;
            }
            if (tcPath.vNode == null || tcPath.vNode.length == 0) {
                continue;
            }
            for (HTSNode node : tcPath.vNode) {
                if (node == null) {
                    continue;
                }
                // The key comes from UPMarketDataCache.getStockKey for the node's market and code,
                // so equal market and code always collide here.
                int market = UPMarketDataCache.getStockKey(node.market, node.code);
                HTSNode tsNode = nodeArray.get(market);
                // Only the first occurrence is stored. Later nodes for the same key are ignored,
                // even when their level differs.
                if (tsNode == null) {
                    nodeArray.put(market, node);
                }
            }
        }
        List<StockItem.TsPathNode> tsStocks = new ArrayList<>();
        if (nodeArray.size() > 0) {
            for (int i = 0; i < nodeArray.size(); i++) {
                HTSNode tsNode = nodeArray.valueAt(i);
                StockItem.TsPathNode tsStock = new StockItem.TsPathNode();
                tsStock.market = tsNode.market;
                tsStock.code = tsNode.code;
                tsStock.name = tsNode.name;
                tsStock.level = tsNode.level;
                tsStocks.add(tsStock);
            }
        }
        return tsStocks;
    }

    /**
     * Null gives null. Flag characters are reduced to 0 or 1: callOrPut is 1 only for 'P',
     * optionType is 1 only for 'A', and each status character maps '0' to 0 and every other value
     * to 1.
     */
    public static OptionInfo toOptionBaseInfo(HOptionBaseInfo optionInfo) {
        if (optionInfo == null) {
            return null;
        }
        OptionInfo option = new OptionInfo();
        option.market = optionInfo.market;
        option.code = optionInfo.sCode;
        option.name = optionInfo.sName;
        option.underlyingCode = optionInfo.sUnderlyingCode;
        option.underlyingName = optionInfo.sUnerlyingName;
        option.underlyingMarket = optionInfo.usUnderlyingMarket;
        option.callOrPut = toShortIfP(optionInfo.cCallOrPut);
        option.optionType = toShortIfA(optionInfo.cOptionType);
        option.contractMultiplierUnit = optionInfo.iContractMutiplierUnit;
        option.exercisePrice = optionInfo.dExercisePrice;
        option.endDate = optionInfo.iEndDate;
        option.exerciseDate = optionInfo.iExerciseDate;
        option.preClosePrice = optionInfo.dPreClose;
        option.preSettlePrice = optionInfo.dPreSettlPrice;
        option.upLimitPrice = optionInfo.dUpLimit;
        option.downLimitPrice = optionInfo.dDownLimit;
        option.roundLot = optionInfo.iRoundLot;
        option.tickSize = optionInfo.fTickSize;
        // Any character other than '0', the zero char included, counts as 1.
        option.tradeFlag = (short) (optionInfo.cTradeFlag == '0' ? 0 : 1);
        option.tradePhase = (short) (optionInfo.cTradePhase == '0' ? 0 : 1);
        option.expireStatus = (short) (optionInfo.cExpireStatus == '0' ? 0 : 1);
        option.changeStatus = (short) (optionInfo.cChangeStatus == '0' ? 0 : 1);
        option.daysLeft = optionInfo.iDaysLeft;
        option.contractType = optionInfo.sContractType;
        return option;
    }

    /**
     * Returns null for a null response or an empty vData. Builds one Stock2 per non-null unit,
     * dated from iDate. metaFields lists the ids to read from the unit's mapData through
     * MapValueUtil, using the same id as key. Ids with no branch below, such as 9, are ignored. A
     * null or empty metaFields gives items that carry only their date.
     */
    public static List<Stock2> toTcqdIndexData(HIndexDataRsp indexDataRsp, int[] metaFields) {
        if (indexDataRsp == null || indexDataRsp.vData == null || indexDataRsp.vData.length == 0) {
            return null;
        }
        List<Stock2> indexDataItems = new ArrayList<Stock2>();
        for (HIndexDataUnit indexDataUnit : indexDataRsp.vData) {
            if (indexDataUnit == null) {
                continue;
            }
            Stock2 indexDataItem = new Stock2();
            indexDataItem.date = indexDataUnit.iDate;
            if (metaFields != null && metaFields.length > 0) {
                for (int i = 0; i < metaFields.length; i++) {
                    if (metaFields[i] == 1) {
                        // Id 1 is divided by 100, so 250 becomes 2.5. Ids 5 and 11 are read as
                        // doubles, id 12 as a long, and the remaining ids as ints.
                        indexDataItem.chg = MapValueUtil.getDouble(indexDataUnit.mapData, metaFields[i]) / 100.0d;
                    } else if (metaFields[i] == 2) {
                        indexDataItem.chgRank = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 3) {
                        indexDataItem.ztCount = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 4) {
                        indexDataItem.ztCountRank = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 5) {
                        indexDataItem.riseRatio = MapValueUtil.getDouble(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 6) {
                        indexDataItem.riseRatioRank = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 7) {
                        indexDataItem.indicator7 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 8) {
                        indexDataItem.indicator8 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 10) {
                        indexDataItem.indicator10 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 11) {
                        indexDataItem.indicator11 = MapValueUtil.getDouble(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 12) {
                        indexDataItem.indicator12 = MapValueUtil.getLong(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 13) {
                        indexDataItem.day10ChgOnListCount = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 14) {
                        indexDataItem.indicator14 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 15) {
                        indexDataItem.indicator15 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 16) {
                        indexDataItem.indicator16 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 17) {
                        indexDataItem.ztCount = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 18) {
                        indexDataItem.ztCountRank = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 19) {
                        indexDataItem.indicator19 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 20) {
                        indexDataItem.indicator20 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    } else if (metaFields[i] == 21) {
                        indexDataItem.indicator21 = MapValueUtil.getInt(indexDataUnit.mapData, metaFields[i]);
                    }
                }
            }
            indexDataItems.add(indexDataItem);
        }
        return indexDataItems;
    }

    /**
     * optionDictInfoMap is read market by market in the order of underlyingMarketSets. Markets
     * absent from the map, or mapped to an empty array, add nothing. A null or empty map gives
     * null, but a list of markets that all miss gives an empty list. Only market, code and name
     * are set on each quote.
     */
    public static List<StockQuote> toUnderlyingList(List<Integer> underlyingMarketSets, Map<Integer, HOptionUnderlyingDictInfo[]> optionDictInfoMap) {
        if (optionDictInfoMap == null || optionDictInfoMap.size() == 0) {
            return null;
        }
        List<StockQuote> stockInfo2List = new ArrayList<StockQuote>();
        for (Integer market : underlyingMarketSets) {
            HOptionUnderlyingDictInfo[] optionDictInfos = optionDictInfoMap.get(market.intValue());
            if (optionDictInfos != null && optionDictInfos.length > 0) {
                for (HOptionUnderlyingDictInfo optionDictInfo : optionDictInfos) {
                    StockQuote stockInfo2 = new StockQuote();
                    stockInfo2.market = optionDictInfo.shtSetcode;
                    stockInfo2.code = optionDictInfo.sCode;
                    stockInfo2.name = optionDictInfo.sName;
                    stockInfo2List.add(stockInfo2);
                }
            }
        }
        return stockInfo2List;
    }

    /**
     * Returns null for a null response or an empty vData. Builds one Stock2 per non-null info,
     * carrying market, code and name. For each requested id, the value stored under that same id
     * is read. A missing value leaves the field at its default, and ids outside 1 to 8 and 10 to
     * 13 are skipped.
     */
    public static List<Stock2> toTcqdThemeList(HIndexTCRsp indexStockRsp, int[] outputTypes) {
        if (indexStockRsp == null || indexStockRsp.vData == null || indexStockRsp.vData.length == 0) {
            return null;
        }

        List<Stock2> indexStockItems = new ArrayList<Stock2>();
        for (HIndexStockInfo indexStockInfo : indexStockRsp.vData) {
            if (indexStockInfo == null) {
                continue;
            }
            Stock2 indexStockItem = new Stock2();
            indexStockItem.market = indexStockInfo.market;
            indexStockItem.code = indexStockInfo.code;
            indexStockItem.name = indexStockInfo.name;
            if (outputTypes != null && outputTypes.length > 0) {
                for (int i = 0; i < outputTypes.length; i++) {
                    if (outputTypes[i] == 1) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                // Id 1 is divided by 100. Ids 5 and 11 stay doubles, id 12 is
                                // truncated to long, and the other ids are truncated to int, so
                                // 7.9 becomes 7.
                                indexStockItem.chg = value / 100.0d;
                            }
                        }
                    } else if (outputTypes[i] == 2) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.chgRank = value.intValue();
                            }
                        }
                    } else if (outputTypes[i] == 3) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.ztCount = value.intValue();
                            }
                        }
                    } else if (outputTypes[i] == 4) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.ztCountRank = value.intValue();
                            }
                        }
                    } else if (outputTypes[i] == 5) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.riseRatio = value;
                            }
                        }
                    } else if (outputTypes[i] == 6) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.riseRatioRank = value.intValue();
                            }
                        }
                    } else if (outputTypes[i] == 7) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.indicator7 = value.intValue();
                            }
                        }
                    } else if (outputTypes[i] == 8) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.indicator8 = value.intValue();
                            }
                        }
                    } else if (outputTypes[i] == 10) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.indicator10 = value.intValue();
                            }
                        }
                    } else if (outputTypes[i] == 11) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.indicator11 = value;
                            }
                        }
                    } else if (outputTypes[i] == 12) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.indicator12 = value.longValue();
                            }
                        }
                    } else if (outputTypes[i] == 13) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                indexStockItem.day10ChgOnListCount = value.intValue();
                            }
                        }
                    }
                }
            }
            indexStockItems.add(indexStockItem);
        }
        return indexStockItems;
    }

    /**
     * 获取盘口委托
     */
    public static PriceOrderData toPriceOrder(HPriceOrderRsp priceOrderRsp) {
        // priceOrderRsp must be non-null, and the result never is null. Each side's levels go
        // through toOrderPriceArray, so an empty side is null rather than an empty array.
        PriceOrderData priceOrderData = new PriceOrderData();
        priceOrderData.buyOrders = toOrderPriceArray(priceOrderRsp.vBuyOrder);       // 买档委托
        priceOrderData.sellOrders = toOrderPriceArray(priceOrderRsp.vSellOrder);     // 卖档委托
        // support and obstruction are each created only when the summary and that zone are
        // present; otherwise they stay null.
        if (priceOrderRsp.stSum != null && priceOrderRsp.stSum.support != null) {
            priceOrderData.support = new PriceOrderData.PriceVolume();
            priceOrderData.support.price = priceOrderRsp.stSum.support.dPrice;   // 支撑区价格
            priceOrderData.support.volume = priceOrderRsp.stSum.support.lVol;    // 支撑区量
        }
        if (priceOrderRsp.stSum != null && priceOrderRsp.stSum.obstruction != null) {
            priceOrderData.obstruction = new PriceOrderData.PriceVolume();
            priceOrderData.obstruction.price = priceOrderRsp.stSum.obstruction.dPrice;// 压制区价格
            priceOrderData.obstruction.volume = priceOrderRsp.stSum.obstruction.lVol;  // 压制区量
        }
        return priceOrderData;
    }

    /**
     * klineLevelRsp must be non-null. Flattens two nesting levels into one list: each inner
     * interval with at least one hit becomes a TsBlock spanning its begin and end dates, in source
     * order. Intervals without hits, and null intervals, are dropped.
     */
    public static List<TsBlock> toThemeKLine(StockTsLevelKLineRsp klineLevelRsp) {
        StockWxBsInterval[] vecWxBsInterval = klineLevelRsp.vecWxBsInterval;
        if (vecWxBsInterval == null || vecWxBsInterval.length == 0) {
            return null;
        }
        List<TsBlock> tsLsBlockList = new ArrayList<TsBlock>();
        for (StockWxBsInterval kLvInterval : vecWxBsInterval) {
            if (kLvInterval == null) {
                continue;
            }
            StockTsLevelKLineInterval[] kLvIntervals = kLvInterval.vecTsLvInterval;
            if (kLvIntervals == null || kLvIntervals.length <= 0) {
                continue;
            }
            for (StockTsLevelKLineInterval levelKLineInterval : kLvIntervals) {
                if (levelKLineInterval == null) {
                    continue;
                }
                StockTsLevelHitInfo[] tsLevelHitInfos = levelKLineInterval.vec1LvTsHitInfo;
                if (tsLevelHitInfos == null || tsLevelHitInfos.length <= 0) {
                    continue;
                }

                TsBlock tsBlock = new TsBlock();
                tsBlock.beginDate = levelKLineInterval.nBegDate;
                tsBlock.endDate = levelKLineInterval.nEndDate;
                tsBlock.hitInfos = new ArrayList<TsBlock.HitInfo>();
                // Null hits are skipped, so a block whose hits are all null is still added with an
                // empty hitInfos list.
                for (StockTsLevelHitInfo levelHitInfo : levelKLineInterval.vec1LvTsHitInfo) {
                    if (levelHitInfo == null) {
                        continue;
                    }
                    TsBlock.HitInfo stockTsHitInfo = new TsBlock.HitInfo();
                    stockTsHitInfo.market = levelHitInfo.market;
                    stockTsHitInfo.code = levelHitInfo.code;
                    stockTsHitInfo.name = levelHitInfo.sName;
                    stockTsHitInfo.hitCount = levelHitInfo.nHitCnt;
                    stockTsHitInfo.hitCountText = levelHitInfo.sHitCnt;
                    stockTsHitInfo.dzjdLatest = levelHitInfo.sDzjdLastest;
                    tsBlock.hitInfos.add(stockTsHitInfo);
                }
                tsLsBlockList.add(tsBlock);
            }
        }
        return tsLsBlockList;
    }

    /**
     * 委托队列
     */
    public static List<OrderQueueData> toOrderQueue(HOrderQueue[] hOrderQueueList) {
        // Builds one OrderQueueData per level, in source order; entries must be non-null. Each
        // order's volume is copied and its status goes through MarketKind.toOrderStatus.
        if (hOrderQueueList == null || hOrderQueueList.length == 0) {
            return null;
        }
        List<OrderQueueData> orderQueueDataList = new ArrayList<OrderQueueData>();
        for (HOrderQueue orderQueue : hOrderQueueList) {
            OrderQueueData orderQueueData = new OrderQueueData();
            orderQueueData.time = orderQueue.lTime;          // 时间
            orderQueueData.price = orderQueue.dPrice;        // 委托价格
            orderQueueData.volume = orderQueue.lVolume;      // 委托量
            orderQueueData.orderNum = orderQueue.lOrderNum;  // 委托笔数
            orderQueueData.buySell = orderQueue.bBuySell;    // 买卖方向
            // orderItems stays null when a level has no orders. When orders exist, it has exactly
            // one item per order, at the same index.
            if (orderQueue.vOrder != null && orderQueue.vOrder.length > 0) {
                orderQueueData.orderItems = new OrderQueueData.OrderItem[orderQueue.vOrder.length];
                for (int i = 0; i < orderQueue.vOrder.length; i++) {
                    orderQueueData.orderItems[i] = new OrderQueueData.OrderItem();
                    orderQueueData.orderItems[i].volume = orderQueue.vOrder[i].lVolume;         // 委托量
                    orderQueueData.orderItems[i].status = MarketKind.toOrderStatus(orderQueue.vOrder[i].eStatus); //委托状态
                }
            }
            orderQueueDataList.add(orderQueueData);
        }
        return orderQueueDataList;
    }

    /**
     * stock2TSInfoRsp must be non-null. A unit needs a level-1 node and at least one child,
     * otherwise it is skipped. The unit's level-1 figures go onto the block. Every non-null child
     * becomes a TcNode carrying its concept path, figures, position, buy and sell list, and its xs
     * record when present.
     */
    public static List<Stock2> toStockThemeList(HStock2TSInfoRsp stock2TSInfoRsp) {
        if (stock2TSInfoRsp.vData == null || stock2TSInfoRsp.vData.length == 0) {
            return null;
        }
        List<Stock2> stock2Items = new ArrayList<Stock2>();
        for (HStock2TCUnit hStock2TCUnit : stock2TSInfoRsp.vData) {
            if (hStock2TCUnit == null || hStock2TCUnit.level1Node == null) {
                continue;
            }
            if (hStock2TCUnit.vData == null || hStock2TCUnit.vData.length <= 0) {
                continue;
            }
            Stock2 tsBlock = new Stock2();
            tsBlock.market = hStock2TCUnit.level1Node.market;
            tsBlock.code = hStock2TCUnit.level1Node.code;
            tsBlock.name = hStock2TCUnit.level1Node.name;
            tsBlock.day10ChgOnListCount = hStock2TCUnit.level1Day10ChgOnListCount;
            tsBlock.chg = hStock2TCUnit.level1Chg;
            tsBlock.ztCount = hStock2TCUnit.level1ZtCount;
            tsBlock.riseRatio = hStock2TCUnit.level1RiseRatio;
            tsBlock.driveContent = hStock2TCUnit.driveContent;
            tsBlock.xs = hStock2TCUnit.xs;
            // tcNodes is created before the children are read, so a unit whose children are all
            // null still appears with an empty list.
            tsBlock.tcNodes = new ArrayList<Stock2.TcNode>();
            for (HStock2TCNode hStock2TCNode : hStock2TCUnit.vData) {
                if (hStock2TCNode == null) {
                    continue;
                }
                Stock2.TcNode stock2Node = new Stock2.TcNode();
                if (hStock2TCNode.vNode != null && hStock2TCNode.vNode.length > 0) {
                    stock2Node.conceptNodes = new ArrayList<Stock2.ConceptNode>();
                    for (HTSNode hConceptNode : hStock2TCNode.vNode) {
                        if (hConceptNode == null) {
                            continue;
                        }
                        Stock2.ConceptNode node = new Stock2.ConceptNode();
                        node.level = hConceptNode.level;
                        node.market = hConceptNode.market;
                        node.code = hConceptNode.code;
                        node.name = hConceptNode.name;
                        stock2Node.conceptNodes.add(node);
                    }
                }
                stock2Node.chg = hStock2TCNode.chg;
                stock2Node.ztCount = hStock2TCNode.ztCount;
                stock2Node.riseRatio = hStock2TCNode.riseRatio;
                stock2Node.driveContent = hStock2TCNode.driveContent;
                // A null xs leaves stock2Node.xs null rather than holding an empty record.
                if (hStock2TCNode.xs != null) {
                    Stock2.XsInfo tcdbXSInfo = new Stock2.XsInfo();
                    stock2Node.xs = tcdbXSInfo;
                    tcdbXSInfo.id = hStock2TCNode.xs.lId;
                    tcdbXSInfo.time = hStock2TCNode.xs.lTime;
                    tcdbXSInfo.title = hStock2TCNode.xs.sTitle;
                }
                stock2Node.position = hStock2TCNode.position;

                if (hStock2TCNode.vBS != null && hStock2TCNode.vBS.length > 0) {
                    stock2Node.bsList = new ArrayList<Stock2.BsInfo>();
                    for (HBS stock2TcBS : hStock2TCNode.vBS) {
                        if (stock2TcBS == null) {
                            continue;
                        }
                        Stock2.BsInfo node = new Stock2.BsInfo();
                        node.type = stock2TcBS.type;
                        node.buy = stock2TcBS.b;
                        node.sell = stock2TcBS.s;
                        node.days = stock2TcBS.days;
                        stock2Node.bsList.add(node);
                    }
                }
                tsBlock.tcNodes.add(stock2Node);
            }
            stock2Items.add(tsBlock);
        }
        return stock2Items;
    }

    /**
     * poolStatRsp must be non-null, and a null or empty vData gives null. Entries without pool
     * data are skipped. Each kept entry combines the pool's type, id and ext with the entry's own
     * total.
     */
    public static List<Stock2.LbLevelItem> toPoolStatList(HPoolStatRsp poolStatRsp) {
        if (poolStatRsp.vData == null || poolStatRsp.vData.length == 0) {
            return null;
        }
        List<Stock2.LbLevelItem> poolStatDataList = new ArrayList<Stock2.LbLevelItem>();
        for (HPoolStat hPoolStat : poolStatRsp.vData) {
            if (hPoolStat == null || hPoolStat.stPoolData == null) {
                continue;
            }
            Stock2.LbLevelItem poolStatData = new Stock2.LbLevelItem();
            poolStatData.type = hPoolStat.stPoolData.iType;
            poolStatData.id = hPoolStat.stPoolData.iId;
            poolStatData.ext = hPoolStat.stPoolData.iExt;
            poolStatData.total = hPoolStat.iTotal;
            poolStatDataList.add(poolStatData);
        }
        return poolStatDataList;
    }

    /**
     * 驱动标签
     */
    public static List<Stock2.DriveNode> toDriveNodes(HStock2TSInfoRsp stock2TSInfoRsp) {
        // stock2TSInfoRsp must be non-null. Null nodes are skipped and source order is kept.
        if (stock2TSInfoRsp.vDriveNode == null || stock2TSInfoRsp.vDriveNode.length == 0) {
            return null;
        }
        List<Stock2.DriveNode> driveNodeList = new ArrayList<Stock2.DriveNode>();
        for (HNodeDrive hNodeDrive : stock2TSInfoRsp.vDriveNode) {
            if (hNodeDrive == null) {
                continue;
            }
            Stock2.DriveNode driveNode = new Stock2.DriveNode();
            driveNode.driveId = hNodeDrive.driveId;
            driveNode.date = hNodeDrive.iDate;
            driveNode.tsybUrl = hNodeDrive.tsybUrl;
            driveNode.driveName = hNodeDrive.driveName;
            driveNode.driveContent = hNodeDrive.driveContent;
            driveNode.chg = hNodeDrive.chg;
            driveNodeList.add(driveNode);
        }
        return driveNodeList;
    }

    /**
     * Keeps length and order: index i of the result holds level i of the source, and entries must
     * be non-null. Null or empty input gives null, which toPriceOrder passes on as an absent side.
     */
    private static PriceOrderData.PriceVolume[] toOrderPriceArray(HOrderQueuePrice[] orderQueuePrices) {
        if (orderQueuePrices == null || orderQueuePrices.length == 0) {
            return null;
        }
        PriceOrderData.PriceVolume[] priceVolumes = new PriceOrderData.PriceVolume[orderQueuePrices.length];
        for (int i = 0; i < orderQueuePrices.length; i++) {
            priceVolumes[i] = new PriceOrderData.PriceVolume();
            priceVolumes[i].price = orderQueuePrices[i].dPrice;
            priceVolumes[i].volume = orderQueuePrices[i].lSumVol;
            priceVolumes[i].bigVolume = orderQueuePrices[i].lBigVol;
        }
        return priceVolumes;
    }

    /**
     * tsRankInfoRsp must be non-null; a null data, or a null or empty data.vData, gives null.
     * Builds one Stock2 per non-null day, in source order.
     */
    public static List<Stock2> toThemeRankList(HTSRankInfoRsp tsRankInfoRsp) {
        if (tsRankInfoRsp.data == null || tsRankInfoRsp.data.vData == null || tsRankInfoRsp.data.vData.length == 0) {
            return null;
        }
        List<Stock2> stockItems = new ArrayList<Stock2>();
        for (HTSHisUnit hisUnit : tsRankInfoRsp.data.vData) {
            if (hisUnit == null) {
                continue;
            }
            Stock2 stockItem = new Stock2();
            stockItem.tradeDate = hisUnit.iDate;
            // chg is divided by 100 into a fraction. The ranks and the rise ratio that follow are
            // copied unscaled.
            stockItem.changeRatio = hisUnit.chg / 100.0F;                  // 涨幅
            stockItem.changeRank = hisUnit.chgRank;                   // 涨幅排名
            stockItem.count = hisUnit.ztCount;                   // 涨停个数
            stockItem.countRank = hisUnit.ztCountRank;           // 涨停个数排名
            stockItem.riseRatio = hisUnit.riseRatio;               // 上涨率
            stockItem.riseRatioRank = hisUnit.riseRatioRank;       // 上涨率排名
            stockItem.day10ChgOnListCount = hisUnit.day10ChgOnListCount;
            stockItem.upNDay = hisUnit.iUpNDay;
            // xsList is created only when the day has vXS records, and null records in it are
            // skipped.
            if (hisUnit.vXS != null && hisUnit.vXS.length > 0) {
                stockItem.xsList = new ArrayList<Stock2.XsInfo>();
                for (HXSUnit xsUnit : hisUnit.vXS) {
                    if (xsUnit == null) {
                        continue;
                    }
                    Stock2.XsInfo tcdbXSInfo = new Stock2.XsInfo();
                    tcdbXSInfo.id = xsUnit.lId;
                    tcdbXSInfo.time = xsUnit.lTime;
                    tcdbXSInfo.title = xsUnit.sTitle;
                    stockItem.xsList.add(tcdbXSInfo);
                }
            }
            stockItem.driveEvent = hisUnit.driveContent;
            stockItems.add(stockItem);
        }
        return stockItems;
    }

    /**
     * volPriceRsp must be non-null, and a null or empty mVolPrice gives null. Each map entry
     * becomes one price and volume pair, in the order the map's entry set yields them.
     */
    public static VolPriceData toPriceAmount(HVolPriceRsp volPriceRsp) {
        if (volPriceRsp.mVolPrice == null || volPriceRsp.mVolPrice.size() == 0) {
            return null;
        }
        VolPriceData volPriceData = new VolPriceData();
        List<VolPriceData.PriceVolume> volPriceList = new ArrayList<VolPriceData.PriceVolume>();
        for (Map.Entry<Double, Long> entry : volPriceRsp.mVolPrice.entrySet()) {
            VolPriceData.PriceVolume priceData = new VolPriceData.PriceVolume();
            priceData.price = entry.getKey();
            priceData.volume = entry.getValue();
            volPriceList.add(priceData);
        }
        volPriceData.priceVolumes = volPriceList;
        // transMax is set only when both the statistic block and its maximum are present;
        // otherwise it stays null.
        if (volPriceRsp.statisticTrans != null && volPriceRsp.statisticTrans.transMax != null) {
            volPriceData.transMax = new VolPriceData.PriceVolume();
            volPriceData.transMax.price = volPriceRsp.statisticTrans.transMax.dPrice;
            volPriceData.transMax.volume = volPriceRsp.statisticTrans.transMax.lVol;
        }
        return volPriceData;
    }

    /**
     * Returns null for a null response or an empty vData, and skips null records. metaFields is
     * passed on to fillFromExtend, where it chooses which fields each Stock2 gets; market, code
     * and topRank are set regardless.
     */
    public static List<Stock2> toStockRankExtList(HStockExtRsp stockExtRsp, int[] metaFields) {
        if (stockExtRsp == null || stockExtRsp.vData == null || stockExtRsp.vData.length == 0) {
            return null;
        }
        List<Stock2> stockMarketItems = new ArrayList<Stock2>();
        for (HQtExtend stockExt : stockExtRsp.vData) {
            if (stockExt == null) {
                continue;
            }
            Stock2 stockItem = new Stock2();
            fillFromExtend(stockExt, stockItem, metaFields);
            stockMarketItems.add(stockItem);
        }
        return stockMarketItems;
    }

    /**
     * 将行情接口返回的除权除息数据转换为内部除权除息数据
     *
     * @param data 除权除息数据数组
     * @return 转换后的除权除息数据列表
     */
    public static List<ExRightData> toQXList(SQXData[] data) {
        // Builds one ExRightData per record, in order; entries must be non-null. exRightMap is
        // built only when the record has change data and stays null otherwise.
        if (data == null || data.length == 0) {
            return null;
        }

        List<ExRightData> exRightDatas = new ArrayList<>();
        for (SQXData exRight : data) {
            ExRightData exRightData = new ExRightData();
            exRightData.market = exRight.shtMarket;
            exRightData.code = exRight.sCode;

            if (exRight.mChgData != null && exRight.mChgData.length > 0) {
                exRightData.exRightMap = new HashMap<>();
                for (int i = 0; i < exRight.mChgData.length; i++) {
                    ExRightData.ExRightItem exRightItem = new ExRightData.ExRightItem();
                    // The chained assignment sets changeDate and uses it as the key in one step.
                    // The other fields are written after the put, but they still reach the stored
                    // item because the map holds the same object. Two changes on one date leave
                    // only the later one.
                    exRightData.exRightMap.put(exRightItem.changeDate = exRight.mChgData[i].lChanDate, exRightItem);
                    exRightItem.cashBonus = exRight.mChgData[i].dCashBt;
                    exRightItem.bonusShares = exRight.mChgData[i].dBonusShr;
                    exRightItem.capitalShares = exRight.mChgData[i].dCapShr;
                    exRightItem.allotPercent = exRight.mChgData[i].dAllotPct;
                    exRightItem.allotPrice = exRight.mChgData[i].dAllotPrice;
                    exRightItem.issuePrice = exRight.mChgData[i].dIssPri;
                    exRightItem.issueShareNum = exRight.mChgData[i].dIssShareNum;
                }
            }

            exRightDatas.add(exRightData);
        }
        return exRightDatas;
    }

    /**
     * 将行情接口返回的强势股数据转换成内部强势股数据
     *
     * @param rsp 强势股数据
     * @return 转换后的强势股列表
     */
    public static List<Stock2> toStrongStockMap(HTCStrongStockRsp rsp) {
        // rsp must be non-null. Null entries are skipped; market, code and name of the others are
        // kept in order.
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }

        List<Stock2> stocks = new ArrayList<>();
        for (HStrongSubTC subTC : rsp.vData) {
            if (subTC != null) {
                Stock2 stock = new Stock2();
                stock.market = subTC.market;
                stock.code = subTC.code;
                stock.name = subTC.name;
                stocks.add(stock);
            }

        }
        return stocks;
    }

    /**
     * 将单组分钟明细数据转换为内部分钟明细数据
     *
     * @param set     键值
     * @param mean    键值对应的数值
     * @param minData 分钟明细
     * @return 转换后的明细数据列表
     */
    public static List<MflowRankData> toMinuteData(int set, double mean, HRTMinData[] minData) {
        // Wraps the single set and mean into one-entry maps and calls toHisMinuteData with the
        // empty check off. The result therefore always holds exactly one MflowRankData, whose
        // points stay null when minData is null or empty.
        Map<Integer, HRTMinData[]> data = new HashMap<>(1);
        data.put(set, minData);
        Map<Integer, Double> meanMap = new HashMap<>(1);
        meanMap.put(set, mean);
        return toHisMinuteData(data, meanMap, false);
    }

    /**
     * 将多组分钟明细数据转换为内部分钟明细数据
     *
     * @param data              各键值对应的分钟明细
     * @param means             各键值对应的数值
     * @param checkEmptyMinData 是否检测分钟明细数据是否为空，
     *                          如果为空则丢弃，不存入结果集中
     * @return 转换后的明细数据列表，按键值升序排列
     */
    public static List<MflowRankData> toHisMinuteData(Map<Integer, HRTMinData[]> data, Map<Integer, Double> means, boolean checkEmptyMinData) {
        // Iterates the means map, not data. A key present only in data is never read, and a key
        // present only in means yields an entry without points, unless checkEmptyMinData drops it.
        // data itself must be non-null. The output is sorted by key whatever order the map yields.
        if (means == null || means.size() == 0) {
            return null;
        }
        List<MflowRankData> mflowRankDatas = new ArrayList<>();
        for (Map.Entry<Integer, Double> entry : means.entrySet()) {
            Integer set = entry.getKey();
            Double mean = entry.getValue();
            // data.get returns null for a key missing from data, and the empty check below treats
            // that like an empty array.
            HRTMinData[] minData = data.get(set);
            MflowRankData mflowRankData = new MflowRankData();
            mflowRankData.set = set;
            mflowRankData.baseValue = mean;

            if (minData != null && minData.length > 0) {
                mflowRankData.points = new MflowRankData.QuotePoint[minData.length];
                for (int i = 0; i < minData.length; i++) {
                    mflowRankData.points[i] = new MflowRankData.QuotePoint();
                    mflowRankData.points[i].time = minData[i].shtMinute;
                    mflowRankData.points[i].price = minData[i].fNow;
                    mflowRankData.points[i].average = minData[i].fAverage;
                    mflowRankData.points[i].volume = minData[i].uiNowVol;
                    // 内外盘
                    mflowRankData.points[i].buyVolume = minData[i].uiBuyv;
                    mflowRankData.points[i].sellVolume = minData[i].uiSellv;

                    mflowRankData.points[i].amount = minData[i].dAmount;
                    mflowRankData.points[i].volInStock = minData[i].uiVolInStock;
                    mflowRankData.points[i].lead = minData[i].fLead;
                    // Any shtFlag other than 1 gives false.
                    mflowRankData.points[i].flag = minData[i].shtFlag == 1;
                    mflowRankData.points[i].date = minData[i].iDate;
                }
            } else if (checkEmptyMinData) { // 分钟明细数据为空则丢弃
                continue;
            }

            // The insertion keeps the list sorted: start stops at the first entry with a larger
            // key, so equal keys keep their arrival order. Keys arriving as 5, 1, 3 give [5], then
            // [1, 5], then [1, 3, 5].
            int start = 0;
            for (; start < mflowRankDatas.size(); start++) {
                MflowRankData rankData = mflowRankDatas.get(start);
                // 按键值升序插入
                if (rankData.set > set) {
                    break;
                }
            }
            mflowRankDatas.add(start, mflowRankData);
        }
        return mflowRankDatas;
    }

    /**
     * 获取股票基本信息扩展数据
     *
     * @param data 从服务获取的股票基本信息
     * @return 相关信息
     */
    public static StockBaseInfo toStockBaseInfo(HStockBaseInfo data) {
        // Null gives null. category and subCategory come from MarketKind, and subCategory takes
        // the category just computed as input, so the two calls must stay in this order.
        if (data == null) {
            return null;
        }
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.setCode = data.shtSetcode;
        stockBaseInfo.code = data.sCode;
        stockBaseInfo.name = data.sName;
        stockBaseInfo.nameEx = data.sNameEx;
        stockBaseInfo.category = MarketKind.getCategory(data.shtSetcode, data.iType, data.iSubType);
        stockBaseInfo.precise = data.cPrecise;
        stockBaseInfo.subCategory = MarketKind.getSubCategory(stockBaseInfo.category, data.iType, data.iSubType);
        stockBaseInfo.type = data.iType;

        stockBaseInfo.netValue = data.dNetValue;
        stockBaseInfo.dtsy = data.dDTSY;
        stockBaseInfo.mgsy = data.dMGSY;
        stockBaseInfo.coinType = MarketKind.getCoinType(data.cCoinType);

        stockBaseInfo.totalShares = data.dZGB;
        stockBaseInfo.circulationStocks = data.fCirculationStocks;

        // The margin and lending flags accept 'y', 'Y', 't' or 'T'; any other character is false.
        stockBaseInfo.marginTrading = data.bMarginMark == 'y' || data.bMarginMark == 'Y' || data.bMarginMark == 't' || data.bMarginMark == 'T';
        stockBaseInfo.securitiesLending = data.bSecuritiesMark == 'y' || data.bSecuritiesMark == 'Y' || data.bSecuritiesMark == 't' || data.bSecuritiesMark == 'T';
        stockBaseInfo.target = data.eTarget == 1;

        // Tag types are copied in order. A tag of type 1 forces both the margin and lending flags
        // to true, overriding the character-based result above. tags stays unset when vTags is
        // null or empty.
        if (data.vTags != null && data.vTags.length > 0) {
            stockBaseInfo.tags = new int[data.vTags.length];
            for (int i = 0; i < data.vTags.length; i++) {
                stockBaseInfo.tags[i] = data.vTags[i].shtType;
                if (stockBaseInfo.tags[i] == 1) {
                    stockBaseInfo.marginTrading = true;
                    stockBaseInfo.securitiesLending = true;
                }
            }
        }

        stockBaseInfo.diffRight = data.bDiffRight;
        stockBaseInfo.cdr = data.bCDR;
        stockBaseInfo.gdr = data.bGDR;
        stockBaseInfo.ipoPrime = data.bIpoPrime;
        stockBaseInfo.ipoFlag = data.bIpoFlag;

        stockBaseInfo.ipoDate = data.iIPODate;
        stockBaseInfo.fxj = data.dFXJ;
        stockBaseInfo.fxgb = data.dFXGB;

        stockBaseInfo.divideTtm = data.dDivide_TTM;
        stockBaseInfo.divideLfy = data.dDivide_LFY;
        // The dividend rates here, and jzcsyl, yszzl3y and jlrzzl3y further down, are divided by
        // 100 into fractions. Amounts and per-share values are copied unscaled.
        stockBaseInfo.divideRateTtm = data.dDivideRate_TTM / 100;
        stockBaseInfo.divideRateLfy = data.dDivideRate_LFY / 100;

        stockBaseInfo.unit = data.iUnit;
        stockBaseInfo.peStatic = data.dPE_Static;
        stockBaseInfo.peTtm = data.dPE_TTM;
        stockBaseInfo.zdLimit = data.fZDLimit;

        stockBaseInfo.deficit = data.bDeficit;
        stockBaseInfo.proControl = data.bProControl;
        stockBaseInfo.switchOn = data.iSwitch == 1;
        // relationStocks goes through convertRelationStocks, so a null source array stays null and
        // an empty one gives an empty list.
        stockBaseInfo.relationStocks = convertRelationStocks(data.vRelationStock);
        stockBaseInfo.zczb = data.dZCZB;
        stockBaseInfo.hyBlockCode = data.sHyBlockCode;
        stockBaseInfo.hyBlockName = data.sHyBlockName;
        stockBaseInfo.flag = data.cFlag == 1;
        stockBaseInfo.endDate = data.iEndDate;
        stockBaseInfo.relationBlockId = data.sRelationBlockId;

        stockBaseInfo.mgsyBase = data.fMGSYBase;
        stockBaseInfo.mgsyTtm = data.dMGSYTTM;
        stockBaseInfo.jzcsyl = data.fJZCSYL / 100;
        stockBaseInfo.yszzl3y = data.fYSZZL3Y / 100;
        stockBaseInfo.jlrzzl3y = data.fJLRZZL3Y / 100;

        // The HK-only fields are read only when stHK is present; otherwise they keep their
        // defaults.
        if (data.stHK != null) {
            stockBaseInfo.vcm = data.stHK.bVCM;
            stockBaseInfo.cas = data.stHK.bCAS;
            stockBaseInfo.pos = data.stHK.bPOS;
            stockBaseInfo.openLowLimitPrice = data.stHK.dOpenLowLimitPrice;
            stockBaseInfo.openHighLimitPrice = data.stHK.dOpenHighLimitPrice;
        }
        stockBaseInfo.lxbd = data.bLXBD;
        stockBaseInfo.tszlsr = data.bTSZLSR;
        // isTarget repeats the eTarget == 1 test that is already stored in target.
        stockBaseInfo.isTarget = data.eTarget == 1;
        stockBaseInfo.registered = data.bRegist;
        return stockBaseInfo;
    }

    /**
     * Null gives null, and entries must be non-null. category is computed first because
     * subCategory takes it as input. Only the detail matching shtType is filled: 2 fills fxInfo, 1
     * fills yyInfo and 3 fills kzzInfo, while other types carry no detail.
     */
    private static List<StockInfo2.RelatedStock> convertRelationStocks(RelationStock[] relationStocks) {
        if (relationStocks == null) {
            return null;
        }
        List<StockInfo2.RelatedStock> relatedStocks = new ArrayList<>();
        for (RelationStock relationStock : relationStocks) {
            StockInfo2.RelatedStock relatedStock = new StockInfo2.RelatedStock();
            relatedStock.market = relationStock.shtMarket;
            relatedStock.code = relationStock.sCode;
            relatedStock.name = relationStock.sName;
            relatedStock.type = relationStock.shtType;

            relatedStock.mainType = relationStock.shtMainType;
            relatedStock.category = MarketKind.getCategory(relationStock.shtMarket, relatedStock.mainType, relationStock.shtSubType);
            relatedStock.subCategory = MarketKind.getSubCategory(relatedStock.category, relatedStock.mainType, relationStock.shtSubType);

            // The related stock's market is passed as the index or setcode of the fx and yy
            // details.
            if (relationStock.shtType == 2) {
                relatedStock.fxInfo = fxInfoFrom(relationStock.shtMarket, relationStock.sFXInfo);
            } else if (relationStock.shtType == 1) {
                relatedStock.yyInfo = convertYyInfo(relationStock.shtMarket, relationStock.sYYInfo);
            } else if (relationStock.shtType == 3) {
                relatedStock.kzzInfo = toConvertibleBond(relationStock.sKZZInfo);
            }
            relatedStocks.add(relatedStock);
        }
        return relatedStocks;
    }

    /**
     * 将行情接口返回的交易时间段数据转换成我们接口数据
     *
     * @param tradeTime 交易时间段数据
     * @return 合并后的交易时间段数据，short[n][3] 表示多段时间，其中short[i][0]为开始时间，short[i][1]为结束时间，short[i][2]为标志位
     */
    public static short[][] convertTradeTimes(HTradeTime[] tradeTime) {
        // A null or empty array gives null. Builds the rows in place, merging as it goes, then
        // trims to the j rows actually used. The flag passed to DateUtil.convertTime is true only
        // for segments whose trade date differs from the first segment's date.
        if (tradeTime == null || tradeTime.length == 0) {
            return null;
        }
        // Rows are sized for the case where nothing merges; unused rows are dropped at the end.
        short[][] times = new short[tradeTime.length][3];
        // 第0个数据对应的日期
        int date = tradeTime[0].iTradeDate;
        int j = 0;
        for (int i = 0; i < tradeTime.length; i++) {
            // 与第0个数据日期不同的时间段
            if (tradeTime[i].iTradeDate != date) {
                times[j][0] = DateUtil.convertTime(tradeTime[i].iBegTime, true);
                times[j][1] = DateUtil.convertTime(tradeTime[i].iEndTime, true);
            } else {
                times[j][0] = DateUtil.convertTime(tradeTime[i].iBegTime, false);
                times[j][1] = DateUtil.convertTime(tradeTime[i].iEndTime, false);
            }
            // The flag is stored on every row written. A row that later absorbs a following
            // segment keeps its own flag.
            times[j][2] = (short) tradeTime[i].iFlag;
            if (j > 0) {
                // 交易时间段前后连续则合并到上一段
                if ((times[j][0] - times[j - 1][1] >= 0) && (times[j][0] - times[j - 1][1] <= 1)) {
                    // A segment starting 0 or 1 units after the previous row's end is folded into
                    // that row, which takes the new end. Its own slot is cleared and j does not
                    // advance, so the next segment reuses the slot. With a row ending at 690, a
                    // segment from 690 or 691 to 780 extends the row to 780, while one starting at
                    // 780 opens a new row.
                    times[j - 1][1] = times[j][1];
                    times[j][0] = 0;
                    times[j][1] = 0;
                } else {
                    j++;
                }
            } else {
                j++;
            }
        }

        // The copy takes the first j row arrays as references, not as copies of their contents.
        short[][] realTimes = new short[j][3];
        System.arraycopy(times, 0, realTimes, 0, realTimes.length);
        return realTimes;
    }

    /**
     * 将集合竞价分钟明细数据转换成内部集合竞价分钟明细数据
     *
     * @param rsp 集合竞价分钟明细数据
     * @return 集合竞价分钟明细数据
     */
    /**
     * The second version of the auction answer has the first's form.
     */
    public static AuctionData toAuctionDataV2(HRtminAuctionRsp rsp) {
        // Delegates unchanged, so null and empty handling are exactly those of toAuctionData.
        return toAuctionData(rsp);
    }

    /**
     * Future names by exchange; null for an empty answer.
     */
    public static Map<Integer, List<String>> toFutureNameList(Map<Integer, String[]> listName) {
        if (listName == null || listName.isEmpty()) {
            return null;
        }
        // Each array is copied into a new ArrayList, so callers can change the lists without
        // touching the source arrays. Keys whose array is null are left out of the result.
        Map<Integer, List<String>> result = new HashMap<>();
        for (Map.Entry<Integer, String[]> entry : listName.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), new ArrayList<>(Arrays.asList(entry.getValue())));
            }
        }
        return result;
    }

    /**
     * The lines of a theme persona: one quote per extended record.
     */
    public static List<Stock2> toPersonaLines(HThemePersonaRsp rsp) {
        // rsp must be non-null. Passing null fields to fillFromExtend copies only market, code and
        // topRank, plus tcFlagBit when tcFlag is not -1. Null lines are skipped.
        if (rsp.vLine == null || rsp.vLine.length == 0) {
            return null;
        }
        List<Stock2> lines = new ArrayList<>();
        for (HQtExtend line : rsp.vLine) {
            if (line != null) {
                Stock2 stock = new Stock2();
                fillFromExtend(line, stock, null);
                lines.add(stock);
            }
        }
        return lines;
    }

    /**
     * The points of a theme persona: id and title of each, ranked in answer order.
     */
    public static List<Stock2.Entry> toPersonaPoints(HThemePersonaRsp rsp) {
        if (rsp.vPoint == null || rsp.vPoint.length == 0) {
            return null;
        }
        List<Stock2.Entry> points = new ArrayList<>();
        for (HXSUnit unit : rsp.vPoint) {
            if (unit != null) {
                Stock2.Entry entry = new Stock2.Entry();
                // code holds the numeric id as text, and name holds the title.
                entry.code = String.valueOf(unit.lId);
                entry.name = unit.sTitle;
                // rank counts only the kept entries, so [a, null, b] ranks a as 1 and b as 2.
                entry.rank = points.size() + 1;
                points.add(entry);
            }
        }
        return points;
    }

    /**
     * A null response, or a null or empty minute array, gives null. Null entries are skipped and
     * the others keep answer order.
     */
    public static AuctionData toAuctionData(HRtminAuctionRsp rsp) {
        if (rsp == null || rsp.vRTMinAuc == null || rsp.vRTMinAuc.length == 0) {
            return null;
        }
        AuctionData auctionData = new AuctionData();
        auctionData.date = rsp.iDate;
        // points is created before the loop, so an answer whose entries are all null still gives a
        // non-null, empty list.
        auctionData.points = new ArrayList<>();

        for (HRTMinDataAuc data : rsp.vRTMinAuc) {
            if (data != null) {
                AuctionData.AuctionPoint auctionPoint = new AuctionData.AuctionPoint();
                // The time value is split as value / 10000 for hours, value % 10000 / 100 for
                // minutes and value % 100 for seconds. 13005 gives hour 1, minute 30, second 5, so
                // minute becomes 90 and second 5, while time keeps the raw value.
                int hour = data.shtTime / 10000;
                int min = data.shtTime % 10000 / 100;
                auctionPoint.time = data.shtTime;
                auctionPoint.minute = hour * 60 + min;
                auctionPoint.second = data.shtTime % 100;
                auctionPoint.nowPrice = data.fNow;
                auctionPoint.volume = data.lVol;
                auctionPoint.unmatchedVolume = data.lUmVol;
                auctionPoint.direction = data.shtDir;

                auctionData.points.add(auctionPoint);
            }
        }
        return auctionData;
    }

    /**
     * 将涨跌分布信息转换成内部涨跌分布信息
     *
     * @param data 涨跌分布信息
     * @param time 未参与转换
     */
    public static Map<Integer, DzStockExtra> toZDFenBu(HZDFenbuRsp data, int time) {
        // data must be non-null; time is not read at all. Each date key gets a DzStockExtra, and
        // the map holds one entry per key of mapData.
        if (data.mapData == null || data.mapData.size() == 0) {
            return null;
        }
        Map<Integer, DzStockExtra> dzStockExtraMap = new HashMap<>();
        for (Map.Entry<Integer, HZDFenBuInfo> entry : data.mapData.entrySet()) {
            if (entry != null) {
                DzStockExtra dzStockExtra = new DzStockExtra();
                int date = entry.getKey();
                HZDFenBuInfo info = entry.getValue();
                if (info != null) {
                    dzStockExtra.flatNum = info.iFlatNum;
                    dzStockExtra.ztNum = info.iZTNum;
                    dzStockExtra.dtNum = info.iDTNum;
                    dzStockExtra.suspendNum = info.iSuspendNum;
                    dzStockExtra.riseNum = info.iRiseNum;
                    dzStockExtra.fallNum = info.iFallNum;
                    dzStockExtra.zChg5Num = info.iZChg5Num;
                    dzStockExtra.dChg5Num = info.iDChg5Num;
                    dzStockExtra.tradeDate = info.iTradeDate;

                    // Only the even buckets from 8 down to -10 are read; other keys of mapFenbu
                    // are ignored. The (short) casts make each literal box to Short rather than
                    // Integer, and a boxed Integer never equals a boxed Short key.
                    if (info.mapFenbu != null && info.mapFenbu.size() > 0) {
                        if (info.mapFenbu.containsKey((short) 8) && info.mapFenbu.get((short) 8) != null) {
                            dzStockExtra.fenbu8 = info.mapFenbu.get((short) 8);
                        }
                        if (info.mapFenbu.containsKey((short) 6) && info.mapFenbu.get((short) 6) != null) {
                            dzStockExtra.fenbu6 = info.mapFenbu.get((short) 6);
                        }
                        if (info.mapFenbu.containsKey((short) 4) && info.mapFenbu.get((short) 4) != null) {
                            dzStockExtra.fenbu4 = info.mapFenbu.get((short) 4);
                        }
                        if (info.mapFenbu.containsKey((short) 2) && info.mapFenbu.get((short) 2) != null) {
                            dzStockExtra.fenbu2 = info.mapFenbu.get((short) 2);
                        }
                        if (info.mapFenbu.containsKey((short) 0) && info.mapFenbu.get((short) 0) != null) {
                            dzStockExtra.fenbu0 = info.mapFenbu.get((short) 0);
                        }
                        if (info.mapFenbu.containsKey((short) -2) && info.mapFenbu.get((short) -2) != null) {
                            dzStockExtra.fenbuMinus2 = info.mapFenbu.get((short) -2);
                        }
                        if (info.mapFenbu.containsKey((short) -4) && info.mapFenbu.get((short) -4) != null) {
                            dzStockExtra.fenbuMinus4 = info.mapFenbu.get((short) -4);
                        }
                        if (info.mapFenbu.containsKey((short) -6) && info.mapFenbu.get((short) -6) != null) {
                            dzStockExtra.fenbuMinus6 = info.mapFenbu.get((short) -6);
                        }
                        if (info.mapFenbu.containsKey((short) -8) && info.mapFenbu.get((short) -8) != null) {
                            dzStockExtra.fenbuMinus8 = info.mapFenbu.get((short) -8);
                        }
                        if (info.mapFenbu.containsKey((short) -10) && info.mapFenbu.get((short) -10) != null) {
                            dzStockExtra.fenbuMinus10 = info.mapFenbu.get((short) -10);
                        }
                    }
                }
                // The entry is stored even when info is null, in which case every count keeps its
                // default.
                dzStockExtraMap.put(date, dzStockExtra);
            }
        }
        return dzStockExtraMap;
    }

    /**
     * 将短线数据转换成内部短线数据
     *
     * @param data 短线数据
     * @return 转换后的短线数据列表
     */
    public static List<ShortLineStock> convertShortLineData(SShortLineData[] data) {
        // Entries and their mField must be non-null. PriceNow and RiseNow are parsed outside any
        // try, so a malformed value there throws out of the method. The buy and sell summaries are
        // parsed in separate tries.
        if (data == null || data.length == 0) {
            return null;
        }
        List<ShortLineStock> stocks = new ArrayList<>();
        for (SShortLineData lineData : data) {
            ShortLineStock stock = new ShortLineStock();
            stock.market = lineData.shtMarket;
            stock.code = lineData.sCode;
            stock.name = lineData.sName;
            // containsKey guards each parse, so an absent key leaves the field at its default.
            if (lineData.mField.containsKey("PriceNow")) {
                stock.nowPrice = Double.parseDouble(lineData.mField.get("PriceNow"));
            }
            if (lineData.mField.containsKey("RiseNow")) {
                stock.changeRatio = Double.parseDouble(lineData.mField.get("RiseNow"));
            }
            // Both summaries are created before any parsing, so they exist on every stock even
            // when none of their values parse.
            stock.buySummary = new ShortLineStock.TradeSummary();
            stock.sellSummary = new ShortLineStock.TradeSummary();
            // 数值格式错误时忽略，保留已解析的字段
            try {
                // Within one try a bad value stops that side: a malformed buyTimes leaves buyTotal
                // and buyVolume unset, while the sell side is still parsed.
                if (lineData.mField.containsKey("buyTimes")) {
                    stock.buySummary.times = Integer.parseInt(lineData.mField.get("buyTimes"));
                }
                if (lineData.mField.containsKey("buyTotal")) {
                    stock.buySummary.total = Double.parseDouble(lineData.mField.get("buyTotal"));
                }
                if (lineData.mField.containsKey("buyVolume")) {
                    // Volumes are parsed as doubles and then truncated, so "1200.7" becomes 1200.
                    stock.buySummary.volume = (long) Double.parseDouble(lineData.mField.get("buyVolume"));
                }
            } catch (Exception e) {
            }
            try {
                if (lineData.mField.containsKey("sellTimes")) {
                    stock.sellSummary.times = Integer.parseInt(lineData.mField.get("sellTimes"));
                }
                if (lineData.mField.containsKey("sellTotal")) {
                    stock.sellSummary.total = Double.parseDouble(lineData.mField.get("sellTotal"));
                }
                if (lineData.mField.containsKey("sellVolume")) {
                    stock.sellSummary.volume = (long) Double.parseDouble(lineData.mField.get("sellVolume"));
                }
            } catch (Exception e) {
            }
            stocks.add(stock);
        }
        return stocks;
    }

    /**
     * 将成分股调整数据转换成内部成分股调整数据
     *
     * @param rsp 成分股调整数据
     * @return 转换后的调整数据列表
     */
    public static List<StockAdjustment> toPoolAdjustList(StockAdjustmentRsp rsp) {
        // A null response or null map gives null; an empty map gives whatever
        // ConvertUtil.arrangeList returns for an empty list. Each entry becomes an adjustment with
        // its key, even when the index is null, in which case the counts and items keep their
        // defaults.
        if (rsp == null || rsp.mData == null) {
            return null;
        }
        List<StockAdjustment> adjustments = new ArrayList<>();
        for (Map.Entry<Integer, SIndexNew> entry : rsp.mData.entrySet()) {
            Integer key = entry.getKey();
            SIndexNew index = entry.getValue();
            StockAdjustment adjustment = new StockAdjustment();
            adjustment.key = key;
            if (index != null) {
                adjustment.inStockNum = index.iInStkNum;
                adjustment.outStockNum = index.iOutStkNum;
                if (index.vData != null && index.vData.length > 0) {
                    // items is created only when the index has data; entries of vData must be
                    // non-null.
                    adjustment.items = new ArrayList<>(index.vData.length);
                    for (SIndexDataNew indexData : index.vData) {
                        StockAdjustment.AdjustItem item = new StockAdjustment.AdjustItem();
                        item.market = indexData.shtMarket;
                        item.code = indexData.sCode;
                        item.name = indexData.sName;
                        if (indexData.mField != null) {
                            // "B" 记为 1，"S" 记为 2
                            if (indexData.mField.containsKey("B") && indexData.mField.get("B").intValue() == 1) {
                                // B is tested first, so a record flagged with both B and S gets
                                // direction 1. A record with neither keeps its default direction.
                                item.direction = 1;
                            } else if (indexData.mField.containsKey("S") && indexData.mField.get("S").intValue() == 1) {
                                item.direction = 2;
                            }
                        }
                        adjustment.items.add(item);
                    }
                }
            }
            adjustments.add(adjustment);
        }
        // The list handed back is the one ConvertUtil.arrangeList returns for these adjustments,
        // not necessarily the list built here.
        return ConvertUtil.arrangeList(adjustments);
    }

    /**
     * 将异动数据转换成内部异动数据，只保留带有股票行情的数据
     *
     * @param data 异动数据
     * @return 转换后的异动数据列表
     */
    public static List<AnomalyData> toStockChangeList(LatestData[] data) {
        // Entries must be non-null. An anomaly is built for every entry but kept only when a stock
        // is attached, so the result can be shorter than data, and even empty.
        if (data == null || data.length == 0) {
            return null;
        }
        List<AnomalyData> anomalies = new ArrayList<>();
        for (LatestData latest : data) {
            AnomalyData anomaly = new AnomalyData();
            anomaly.anomalyType = latest.eAnomalyType;
            anomaly.type = latest.iType;
            StockHq hq = latest.hq;
            if (hq != null && hq.stStock != null) {
                StockQuote quote = new StockQuote();
                anomaly.quote = quote;
                Stock stock = hq.stStock;
                quote.market = stock.shtMarket;
                quote.code = stock.sCode;
                quote.name = stock.sName;
                quote.nowPrice = hq.fPrice;
                // fZdf is divided by 100, so 4.2 becomes 0.042.
                quote.changeRatio = hq.fZdf / 100.0F;
                anomalies.add(anomaly);
            }
        }
        return anomalies;
    }

    // Copies the fields of an extended quote record into the stock quote; each entry of
    // fields selects which field is copied.
    public static void fillFromExtend(HQtExtend data, StockQuote quote, int[] fields) {
        // A null record leaves quote untouched. market, code and topRank are set on every call.
        // Everything else depends on fields, read in order, where a later id overwrites an earlier
        // one that writes the same target.
        if (data == null) {
            return;
        }
        // market and setCode take the same value in one chained assignment.
        quote.market = quote.setCode = data.market;
        quote.code = data.code;
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                // Ids with no branch are ignored. Some ids share targets: 3 and 69 both copy
                // price, and 4 and 70 both give chg divided by 100. 5 and 6 divide turnover and
                // openChg by 100, while 71 and 72 copy them raw. 37 and 73 both copy ltsz, and 38
                // and 74 both copy zsz.
                if (fields[i] == 2) {
                    quote.name = data.name;
                    continue;
                }
                if (fields[i] == 3) {
                    quote.nowPrice = data.price;
                    continue;
                }
                if (fields[i] == 4) {
                    // Dividing by 100 turns 512 into 5.12. The same step is used by 45, 51 to 56
                    // and 62.
                    quote.chg = data.chg / 100d;
                    continue;
                }
                if (fields[i] == 5) {
                    quote.turnover = data.turnover / 100d;
                    continue;
                }
                if (fields[i] == 6) {
                    quote.openChg = data.openChg / 100d;
                    continue;
                }
                if (fields[i] == 7) {
                    // Text-bearing ids copy their Md5 companion field along with the value, here
                    // and for 18, 36, 41, 46, 49, 50 and 93.
                    quote.factors = data.vFactor;
                    quote.factorMd5 = data.factorMd5;
                    continue;
                }
                if (fields[i] == 8) {
                    quote.chooseStatus = data.chooseStatus;
                    continue;
                }
                // Ids 9, 10 and 11 all rebuild bsList from vBS, so listing more than one only
                // rebuilds it again. Without vBS the previous list stays.
                if (fields[i] == 9 || fields[i] == 10 || fields[i] == 11) {
                    if (data.vBS != null && data.vBS.length > 0) {
                        quote.bsList = new ArrayList<>();
                        for (HBS b : data.vBS) {
                            if (b != null) {
                                StockQuote.BsInfo bi = new StockQuote.BsInfo();
                                bi.type = b.type;
                                bi.buy = b.b;
                                bi.sell = b.s;
                                bi.days = b.days;
                                quote.bsList.add(bi);
                            }
                        }
                    }
                    continue;
                }
                if (fields[i] == 12) {
                    quote.chooseDate = data.chooseDate;
                    continue;
                }
                if (fields[i] == 13) {
                    quote.holdDays = data.holdDays;
                    continue;
                }
                if (fields[i] == 14) {
                    quote.choosePrice = data.choosePrice;
                    continue;
                }
                if (fields[i] == 15) {
                    quote.chooseMaxChg = data.chooseMaxChg;
                    continue;
                }
                if (fields[i] == 16) {
                    quote.signalType = data.signalType;
                    continue;
                }
                if (fields[i] == 17) {
                    quote.lb = data.lb;
                    continue;
                }
                if (fields[i] == 18) {
                    quote.ztReason = data.ztReason;
                    quote.ztReasonMd5 = data.ztReasonMd5;
                    continue;
                }
                if (fields[i] == 19) {
                    quote.lybBsRank = data.lybBsRank;
                    continue;
                }
                if (fields[i] == 20) {
                    quote.lybCurRank = data.lybCurRank;
                    continue;
                }
                if (fields[i] == 21) {
                    quote.lybNextRank = data.lybNextRank;
                    continue;
                }
                if (fields[i] == 22) {
                    quote.firstFBTime = data.firstFBTime;
                    continue;
                }
                if (fields[i] == 23) {
                    quote.lastFBTime = data.lastFBTime;
                    continue;
                }
                if (fields[i] == 24) {
                    quote.kb = data.kb;
                    continue;
                }
                if (fields[i] == 25) {
                    quote.lastZTCount = data.lastZTCount;
                    continue;
                }
                if (fields[i] == 26) {
                    quote.lastZTDate = data.lastZTDate;
                    continue;
                }
                if (fields[i] == 27) {
                    quote.fbType = data.fbType;
                    continue;
                }
                if (fields[i] == 28) {
                    quote.gjb = data.gjb;
                    continue;
                }
                if (fields[i] == 29) {
                    quote.htb = data.htb;
                    continue;
                }
                if (fields[i] == 30) {
                    quote.nextOpenChg = data.nextOpenChg;
                    continue;
                }
                if (fields[i] == 31) {
                    quote.nextChg = data.nextChg;
                    continue;
                }
                if (fields[i] == 32) {
                    quote.ztType = data.ztType;
                    continue;
                }
                if (fields[i] == 33) {
                    quote.ztYz = data.vZTYZ;
                    continue;
                }
                if (fields[i] == 34) {
                    quote.fdl = data.fdl;
                    continue;
                }
                if (fields[i] == 35) {
                    // boardStats is replaced only when boardInfo exists; otherwise an earlier one
                    // stays.
                    if (data.boardInfo != null) {
                        quote.boardStats = new StockQuote.BoardStats();
                        quote.boardStats.lbDays = data.boardInfo.lbDays;
                        quote.boardStats.zdtNum = data.boardInfo.ZDTNum;
                        quote.boardStats.oneNum = data.boardInfo.OneNum;
                    }
                    continue;
                }
                if (fields[i] == 36) {
                    quote.belongGN = data.belongGN;
                    quote.belongGNMd5 = data.belongGNMd5;
                    continue;
                }
                if (fields[i] == 37) {
                    quote.ltsz = data.ltsz;
                    continue;
                }
                if (fields[i] == 38) {
                    quote.zsz = data.zsz;
                    continue;
                }
                if (fields[i] == 39) {
                    quote.maxLBDays = data.maxLBDays;
                    continue;
                }
                if (fields[i] == 40) {
                    quote.poolFrom = data.vPoolFrom;
                    continue;
                }
                if (fields[i] == 41) {
                    quote.chooseReason = data.chooseReason;
                    quote.chooseReasonMd5 = data.chooseReasonMd5;
                    continue;
                }
                if (fields[i] == 42) {
                    quote.ztCount = data.ztCount;
                    quote.totalNum = data.totalNum;
                    continue;
                }
                if (fields[i] == 43) {
                    quote.leadMarket = data.leadMarket;
                    quote.leadCode = data.leadCode;
                    continue;
                }
                if (fields[i] == 44) {
                    quote.leadName = data.leadName;
                    continue;
                }
                if (fields[i] == 45) {
                    quote.leadChg = data.leadChg / 100d;
                    continue;
                }
                if (fields[i] == 46) {
                    quote.recommendReason = data.recommendReason;
                    quote.recommendReasonMd5 = data.recommendReasonMd5;
                    continue;
                }
                if (fields[i] == 49) {
                    quote.posRank = data.posRank;
                    quote.position = data.position;
                    quote.positionMd5 = data.positionMd5;
                    continue;
                }
                if (fields[i] == 50) {
                    quote.logic = data.logic;
                    quote.logicMd5 = data.logicMd5;
                    continue;
                }
                if (fields[i] == 51) {
                    // The period changes for ids 51 to 55, like amplitude for 56 and up speed for
                    // 62, are divided by 100. Most other numeric ids are copied unscaled.
                    quote.d3DayChg = data.d3DayChg / 100d;
                    continue;
                }
                if (fields[i] == 52) {
                    quote.d5DayChg = data.d5DayChg / 100d;
                    continue;
                }
                if (fields[i] == 53) {
                    quote.d10DayChg = data.d10DayChg / 100d;
                    continue;
                }
                if (fields[i] == 54) {
                    quote.d20DayChg = data.d20DayChg / 100d;
                    continue;
                }
                if (fields[i] == 55) {
                    quote.d10DayMaxChg = data.d10DayMaxChg / 100d;
                    continue;
                }
                if (fields[i] == 56) {
                    quote.amplitude = data.fZhenfu / 100d;
                    continue;
                }
                if (fields[i] == 57) {
                    quote.volume = data.lVolume;
                    continue;
                }
                if (fields[i] == 58) {
                    quote.amount = data.fAmount;
                    continue;
                }
                if (fields[i] == 59) {
                    quote.mainBuy = data.fMainBuy;
                    continue;
                }
                if (fields[i] == 60) {
                    quote.mainRatio = data.fMainRatio;
                    continue;
                }
                if (fields[i] == 61) {
                    quote.volumeRatio = data.dLiangBi;
                    continue;
                }
                if (fields[i] == 62) {
                    quote.upSpeed = data.dUpSpeed / 100d;
                    continue;
                }
                if (fields[i] == 63) {
                    quote.hyBlockCode = data.sHyBlockCode;
                    quote.hyBlockName = data.sHyBlockName;
                    continue;
                }
                if (fields[i] == 64) {
                    quote.peRatio = data.dPeRatio;
                    continue;
                }
                if (fields[i] == 65) {
                    quote.priceRatio = data.dPriceRatio;
                    continue;
                }
                if (fields[i] == 66) {
                    quote.zgb = data.dZGB;
                    continue;
                }
                if (fields[i] == 67) {
                    quote.ltgb = data.dLTGB;
                    continue;
                }
                if (fields[i] == 68) {
                    quote.mgsy = data.dMGSY;
                    continue;
                }
                if (fields[i] == 69) {
                    quote.nowPrice = data.price;
                    continue;
                }
                if (fields[i] == 70) {
                    quote.chg = data.chg / 100d;
                    continue;
                }
                if (fields[i] == 71) {
                    quote.turnover = data.turnover;
                    continue;
                }
                if (fields[i] == 72) {
                    quote.openChg = data.openChg;
                    continue;
                }
                if (fields[i] == 73) {
                    quote.ltsz = data.ltsz;
                    continue;
                }
                if (fields[i] == 74) {
                    quote.zsz = data.zsz;
                    continue;
                }
                if (fields[i] == 75) {
                    // ztInfo is created fresh only when ztData exists; otherwise any earlier
                    // ztInfo stays.
                    if (data.ztData != null) {
                        quote.ztInfo = new StockQuote.ZtInfo();
                        quote.ztInfo.isZt = data.ztData.bZT;
                        quote.ztInfo.isPreZt = data.ztData.bPreZT;
                        quote.ztInfo.boardDays = data.ztData.iBoardDays;
                        quote.ztInfo.strongDays = data.ztData.iStrongDays;
                        quote.ztInfo.zdtDays = data.ztData.iZDTDays;
                    }
                    continue;
                }
                if (fields[i] == 76) {
                    quote.gjb = data.dRealtimeGjb;
                    continue;
                }
                if (fields[i] == 77) {
                    quote.htb = data.dRealtimeHtb;
                    continue;
                }
                if (fields[i] == 78) {
                    quote.ipoDate = data.iIPODate;
                    continue;
                }
                if (fields[i] == 79) {
                    quote.riseRatio = data.riseRatio;
                    continue;
                }
                if (fields[i] == 80) {
                    quote.fiveStarNum = data.fiveStarNum;
                    continue;
                }
                if (fields[i] == 81) {
                    quote.totalNum = data.totalNum;
                    continue;
                }
                if (fields[i] == 82) {
                    quote.upNDay = data.iUpNDay;
                    continue;
                }
                if (fields[i] == 83) {
                    quote.upCount = data.iUp;
                    continue;
                }
                if (fields[i] == 84) {
                    quote.downCount = data.iDown;
                    continue;
                }
                if (fields[i] == 85) {
                    quote.equalCount = data.iEqual;
                    continue;
                }
                if (fields[i] == 86) {
                    // belongTS is rebuilt only when vBelongTS has entries, and null nodes are
                    // skipped. belongTSMd5 is copied either way.
                    if (data.vBelongTS != null && data.vBelongTS.length > 0) {
                        quote.belongTS = new ArrayList<>();
                        for (HTSNode node : data.vBelongTS) {
                            if (node != null) {
                                StockQuote.RelateStock s = new StockQuote.RelateStock();
                                s.level = node.level;
                                s.market = node.market;
                                s.code = node.code;
                                s.name = node.name;
                                quote.belongTS.add(s);
                            }
                        }
                        // A stock row's readers read its themes as labels (code and name).
                        if (quote instanceof Stock2) {
                            ((Stock2) quote).themes = new ArrayList<>();
                            // Each label mirrors one relate entry: market also goes to setCode,
                            // code also to themeCode and name also to themeName. themes therefore
                            // matches belongTS one to one.
                            for (StockQuote.RelateStock theme : quote.belongTS) {
                                Stock2.QuoteItem label = new Stock2.QuoteItem();
                                label.market = label.setCode = theme.market;
                                label.code = label.themeCode = theme.code;
                                label.name = label.themeName = theme.name;
                                label.level = theme.level;
                                ((Stock2) quote).themes.add(label);
                            }
                        }
                    }
                    quote.belongTSMd5 = data.belongTSMd5;
                    continue;
                }
                if (fields[i] == 87) {
                    quote.aucChg = data.aucChg;
                    continue;
                }
                if (fields[i] == 88) {
                    quote.aucLast = data.aucLast;
                    continue;
                }
                if (fields[i] == 89) {
                    quote.aucVol = data.aucVol;
                    continue;
                }
                if (fields[i] == 90) {
                    quote.aucTurn = data.aucTurn;
                    continue;
                }
                if (fields[i] == 91) {
                    quote.driveInfo = new StockQuote.DriveInfo();
                    quote.driveInfo.type = data.driveType;
                    quote.driveInfo.id = data.driveId;
                    quote.driveInfo.name = data.driveName;
                    quote.driveInfo.content = data.driveContent;
                    quote.driveInfo.contentMd5 = data.driveContentMd5;
                    continue;
                }
                if (fields[i] == 92) {
                    quote.tcLevel = data.tcLevel;
                    continue;
                }
                if (fields[i] == 93) {
                    quote.tsybUrl = data.tsybUrl;
                    quote.tsybUrlMd5 = data.tsybUrlMd5;
                    continue;
                }
                if (fields[i] == 94) {
                    quote.periodChg = data.periodChg;
                    continue;
                }
                if (fields[i] == 95) {
                    quote.periodMaxChg = data.periodMaxChg;
                    continue;
                }
                if (fields[i] == 96) {
                    quote.type = data.type;
                    continue;
                }
                if (fields[i] == 97) {
                    quote.isZt = data.bZT;
                    continue;
                }
                // Id 132 sits out of numeric order, but since each branch ends in continue, where
                // a test sits does not change the result.
                if (fields[i] == 132) {
                    quote.newOnListFlag = data.newOnListFlag;
                    continue;
                }
                if (fields[i] == 98) {
                    quote.periodVol = data.periodVol;
                    continue;
                }
                if (fields[i] == 99) {
                    quote.periodAmt = data.periodAmt;
                    continue;
                }
                if (fields[i] == 100) {
                    quote.periodMF = data.periodMF;
                    continue;
                }
                if (fields[i] == 101) {
                    quote.periodMainBuy = data.periodMainBuy;
                    continue;
                }
                if (fields[i] == 102) {
                    quote.periodMainRatio = data.periodMainRatio;
                    continue;
                }
                if (fields[i] == 103) {
                    quote.realtimeBlk2StkCount = data.realtimeBlk2StkCount;
                    continue;
                }
                if (fields[i] == 104) {
                    quote.rywk = data.rywk;
                    continue;
                }
                if (fields[i] == 105) {
                    quote.rywkCount = data.rywkCount;
                    continue;
                }
                if (fields[i] == 106) {
                    quote.chgVal = data.chgVal;
                    continue;
                }
                if (fields[i] == 107) {
                    quote.market10DayChg = data.market10DayChg;
                    continue;
                }
                if (fields[i] == 108) {
                    quote.rise10DaysMax = data.rise10DaysMax;
                    continue;
                }
                if (fields[i] == 109) {
                    quote.rise20DaysMax = data.rise20DaysMax;
                    continue;
                }
                if (fields[i] == 110) {
                    quote.riseAfterPick = data.riseAfterPick;
                    continue;
                }
                if (fields[i] == 111) {
                    quote.rise5Days = data.rise5Days;
                    continue;
                }
                if (fields[i] == 112) {
                    quote.rise10Days = data.rise10Days;
                    continue;
                }
                if (fields[i] == 113) {
                    quote.rise20Days = data.rise20Days;
                    continue;
                }
                if (fields[i] == 130) {
                    // xsList holds at most the single xs record, and is left as it was when xs is
                    // null.
                    if (data.xs != null) {
                        quote.xsList = new ArrayList<>();
                        StockQuote.XsInfo xsInfo = new StockQuote.XsInfo();
                        xsInfo.id = data.xs.lId;
                        xsInfo.time = data.xs.lTime;
                        xsInfo.title = data.xs.sTitle;
                        quote.xsList.add(xsInfo);
                    }
                    continue;
                }

                if (fields[i] == 114) {
                    quote.day10ChgOnListCount = data.day10ChgOnListCount;
                    continue;
                }
                // Ids 115 to 129 all copy the same mainTC block, so any one of them fills every
                // mainTcInfo field.
                if (fields[i] == 115 || fields[i] == 116 || fields[i] == 117 || fields[i] == 118 || fields[i] == 119 ||
                        fields[i] == 120 || fields[i] == 121 || fields[i] == 122 || fields[i] == 123 || fields[i] == 124
                        || fields[i] == 125 || fields[i] == 126 || fields[i] == 127 || fields[i] == 128 || fields[i] == 129) {
                    if (data.mainTC != null) {
                        // An existing mainTcInfo is reused and overwritten field by field.
                        // matchTcList is replaced only when vMatchTC has entries, and its null ids
                        // are skipped.
                        if (quote.mainTcInfo == null) {
                            quote.mainTcInfo = new StockQuote.MainTcInfo();
                        }
                        quote.mainTcInfo.matchCount = data.mainTC.matchCount;
                        if (data.mainTC.vMatchTC != null && data.mainTC.vMatchTC.length > 0) {
                            quote.mainTcInfo.matchTcList = new ArrayList<>();
                            for (HStockID stockId : data.mainTC.vMatchTC) {
                                if (stockId != null) {
                                    quote.mainTcInfo.matchTcList.add(stockId);
                                }
                            }
                        }
                        quote.mainTcInfo.market1 = data.mainTC.market1;
                        quote.mainTcInfo.code1 = data.mainTC.code1;
                        quote.mainTcInfo.name1 = data.mainTC.name1;
                        quote.mainTcInfo.last10OnListCount1 = data.mainTC.last10OnListCount1;
                        quote.mainTcInfo.chg1 = data.mainTC.chg1;
                        quote.mainTcInfo.ztCount1 = data.mainTC.ztCount1;
                        quote.mainTcInfo.riseRatio1 = data.mainTC.riseRatio1;
                        quote.mainTcInfo.upNDay1 = data.mainTC.iUpNDay1;
                        quote.mainTcInfo.position1 = data.mainTC.position1;
                        quote.mainTcInfo.pos1Md5 = data.mainTC.pos1Md5;
                        quote.mainTcInfo.total1 = data.mainTC.iTotal1;
                        quote.mainTcInfo.topRank1 = data.mainTC.topRank1;
                        quote.mainTcInfo.market2 = data.mainTC.market2;
                        quote.mainTcInfo.code2 = data.mainTC.code2;
                        quote.mainTcInfo.name2 = data.mainTC.name2;
                        quote.mainTcInfo.last10OnListCount2 = data.mainTC.last10OnListCount2;
                        quote.mainTcInfo.chg2 = data.mainTC.chg2;
                        quote.mainTcInfo.ztCount2 = data.mainTC.ztCount2;
                        quote.mainTcInfo.riseRatio2 = data.mainTC.riseRatio2;
                        quote.mainTcInfo.upNDay2 = data.mainTC.iUpNDay2;
                        quote.mainTcInfo.position2 = data.mainTC.position2;
                        quote.mainTcInfo.pos2Md5 = data.mainTC.pos2Md5;
                        quote.mainTcInfo.total2 = data.mainTC.iTotal2;
                        quote.mainTcInfo.topRank2 = data.mainTC.topRank2;
                    }
                    continue;
                }
                if (fields[i] == 131) {
                    // An empty latestDrive leaves latestDriveList as it was; latestDriveMd5 is
                    // copied either way.
                    if (!TextUtils.isEmpty(data.latestDrive)) {
                        // Entries are separated by "@@", each entry is "market##code##name"
                        String[] divs = data.latestDrive.split("@@");
                        if (divs != null && divs.length > 0) {
                            quote.latestDriveList = new ArrayList<>();
                            for (String div : divs) {
                                if (!TextUtils.isEmpty(div)) {
                                    String[] periods = div.split("##");
                                    // Only pieces with exactly three parts are used, and a
                                    // non-numeric market is dropped by the catch.
                                    // "1##A1##X@@bad@@0##B2##Y" yields two entries, with markets 1
                                    // and 0.
                                    if (periods != null && periods.length == 3) {
                                        try {
                                            StockQuote.RelateStock s = new StockQuote.RelateStock();
                                            s.market = Integer.parseInt(periods[0]);
                                            s.code = periods[1];
                                            s.name = periods[2];
                                            quote.latestDriveList.add(s);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    quote.latestDriveMd5 = data.latestDriveMd5;
                    continue;
                }
                if (fields[i] == 133) {
                    if (data.vLatestData != null && data.vLatestData.length > 0) {
                        quote.latestDataList = new ArrayList<>();
                        for (HDriveInfo info : data.vLatestData) {
                            if (info != null) {
                                StockQuote.DriveEntry entry = new StockQuote.DriveEntry();
                                entry.id = info.driveId;
                                entry.content = info.driveContent;
                                entry.type = info.driveType;
                                entry.name = info.driveName;
                                entry.updateDate = info.updateDate;
                                quote.latestDataList.add(entry);
                            }
                        }
                    }
                    continue;
                }
                if (fields[i] == 134) {
                    quote.fde = data.fde;
                    continue;
                }
                if (fields[i] == 135) {
                    quote.aucAmt = data.aucAmt;
                    continue;
                }
                if (fields[i] == 136) {
                    quote.d3DayNetInflow = data.d3DayNetInflow;
                    continue;
                }
                if (fields[i] == 137) {
                    quote.d5DayNetInflow = data.d5DayNetInflow;
                    continue;
                }
                if (fields[i] == 138) {
                    quote.maxLb = data.maxLb;
                    continue;
                }
                if (fields[i] == 139) {
                    quote.hotMoney = data.hotMoney;
                    continue;
                }
                if (fields[i] == 140) {
                    quote.lb1Num = data.lb1Num;
                    continue;
                }
                if (fields[i] == 145) {
                    quote.monthChg = data.dMonthChg;
                    continue;
                }
                if (fields[i] == 146) {
                    quote.seasonChg = data.dSeasonChg;
                    continue;
                }
                if (fields[i] == 147) {
                    quote.yearChg = data.dYearChg;
                    continue;
                }
                if (fields[i] == 148) {
                    quote.thisYearChg = data.dThisYearChg;
                    continue;
                }
                if (fields[i] == 149) {
                    quote.weiBi = data.fWeiBi;
                    continue;
                }
                if (fields[i] == 144) {
                    quote.companyType = data.companyType;
                    continue;
                }
                // Ids 157 and 158 both copy day2ProfitValid along with their own profit figure.
                if (fields[i] == 157) {
                    quote.day2Profit = data.day2Profit;
                    quote.day2ProfitValid = data.day2ProfitValid;
                    continue;
                }
                if (fields[i] == 158) {
                    quote.day2MaxProfit = data.day2MaxProfit;
                    quote.day2ProfitValid = data.day2ProfitValid;
                    continue;
                }
                if (fields[i] == 159) {
                    // extInfo is replaced only when extData exists. relateTcList is filled from
                    // the non-null vRelateTC entries, and the rank and count fields are copied
                    // beside it.
                    if (data.extData != null) {
                        StockQuote.ExtInfo extInfo = new StockQuote.ExtInfo();
                        quote.extInfo = extInfo;
                        if (data.extData.vRelateTC != null && data.extData.vRelateTC.length > 0) {
                            extInfo.relateTcList = new ArrayList<>();
                            for (HRelateTCData relateTCData : data.extData.vRelateTC) {
                                if (relateTCData != null) {
                                    StockQuote.RelateTcStock stock = new StockQuote.RelateTcStock();
                                    stock.code = relateTCData.code;
                                    stock.market = relateTCData.market;
                                    stock.name = relateTCData.name;
                                    stock.ipoDate = relateTCData.iIPODate;
                                    stock.isMainTc = relateTCData.bMainTC;
                                    stock.isNew = relateTCData.bNew;
                                    stock.isStrong = relateTCData.bStrong;
                                    quote.extInfo.relateTcList.add(stock);
                                }
                            }
                        }
                        quote.extInfo.aucZtCount = data.extData.aucZtCount;
                        quote.extInfo.aucLybBsRank = data.extData.aucLybBsRank;
                        quote.extInfo.aucLybCurRank = data.extData.aucLybCurRank;
                        quote.extInfo.aucLybNextRank = data.extData.aucLybNextRank;
                        quote.extInfo.ztCountExcluST = data.extData.ztCountExcluST;
                        quote.extInfo.riseRatioExcluST = data.extData.riseRatioExcluST;
                        quote.extInfo.aucZtCountExcluST = data.extData.aucZtCountExcluST;
                        quote.extInfo.lybPreBsRank = data.extData.lybPreBsRank;
                        quote.extInfo.lybPreRank = data.extData.lybPreRank;
                        quote.extInfo.aucLybPreBsRank = data.extData.aucLybPreBsRank;
                        quote.extInfo.aucLybPreRank = data.extData.aucLybPreRank;
                    }
                }
            }
        }
        // Set after the loop on every call, whatever fields holds.
        quote.topRank = data.topRank;
        // A tcFlag of -1 leaves tcFlagBit as it was; any other value goes through findFlagBit.
        if (data.tcFlag != -1) {
            quote.tcFlagBit = findFlagBit(data.tcFlag);
        }
    }

    /**
     * Returns null for a null response or an empty vData, and skips null records. choice selects
     * the copied fields as in fillFromExtend.
     */
    public static List<StockQuote> toThemeStockExtList(HStockExtRsp rsp, int[] choice) {
        if (rsp == null || rsp.vData == null || rsp.vData.length == 0) return null;
        List<StockQuote> list = new ArrayList<>();

        for (HQtExtend ext : rsp.vData) {
            if (ext == null) continue;
            StockQuote quote = new StockQuote();
            fillFromExtend(ext, quote, choice);
            list.add(quote);
        }
        return list;
    }

    /**
     * Fills one quote from the sub-blocks of a full quote record. Each block is read only when
     * present, so a record carrying only the simple block leaves the extended, derived and other
     * fields at their defaults. Order matters for status: the extended block sets it first, and
     * the derived block may replace it. A null record leaves the quote untouched.
     */
    private static void fillQuote(HStockHq from, com.velrodor.market.dataset.StockQuote to) {
        if (from == null)
            return;

        // setCode is set before the simple block, because fillSztInfo reads it when it builds the
        // leading-block member.
        to.setCode = from.shtSetcode;
        to.market = from.shtSetcode;
        to.code = from.sCode;
        to.name = from.sName;
        to.precision = from.shtPrecise;

        HStockSimHq simHq = from.stSimHq;
        if (simHq != null) {
            to.nowPrice = simHq.fNowPrice;
            to.changeValue = simHq.fChgValue;
            // Change ratio, amplitude and, further down, turnover are divided by 100 into
            // fractions.
            to.changeRatio = simHq.fChgRatio / 100.0;
            to.amplitude = simHq.fZhenfu / 100.0;
            to.openPrice = simHq.fOpen;
            to.highPrice = simHq.fHigh;
            to.lowPrice = simHq.fLow;
            to.preClosePrice = simHq.fClose;
            to.volume = simHq.lVolume;
            to.amount = simHq.fAmount;
            to.openAmount = simHq.dOpenAmount;
            to.openVolume = simHq.lOpenVolume;
            // Adds the limit-up text and the leading block from the simple quote.
            fillSztInfo(simHq.ztData, simHq.leadBlock, to);
        }

        HStockExHq exHq = from.stExHq;
        if (exHq != null) {
            to.nowVolume = exHq.lNowVol;
            to.bsFlag = exHq.iBSFlag;
            to.insideVolume = exHq.lInside;
            to.outsideVolume = exHq.lOutside;
            to.averagePrice = exHq.fAveragePrice;
            to.ztPrice = exHq.fZTPrice;
            to.dtPrice = exHq.fDTPrice;
            to.turnoverRate = exHq.fTurnoverRate / 100.0;
            to.zdMark = exHq.bZDMark;
            // This status is provisional; the derived block replaces it for the markets listed
            // there.
            to.status = MarketKind.fromStatus(exHq.bTransactionStatus);
            to.tradeDate = from.stExHq.iTradeDate;
            to.tradeTime = from.stExHq.iTradeTime;
            to.tradeMin = from.stExHq.iTradeMin;
            // detail is created only when absent, so the extended and derived blocks write into
            // the same QuoteDetail.
            if (to.detail == null) {
                to.detail = new com.velrodor.market.dataset.StockQuote.QuoteDetail();
            }
            // The depth arrays are assigned as references, not copied.
            to.detail.buyPrices = from.stExHq.vBuyp;
            to.detail.buyVols = from.stExHq.vBuyv;
            to.detail.sellPrices = from.stExHq.vSellp;
            to.detail.sellVols = from.stExHq.vSellv;
            to.detail.buyNum = from.stExHq.vBuyNum;
            to.detail.sellNum = from.stExHq.vSellNum;
        }

        HStockQhHq qhHq = from.stQhHq;
        if (qhHq != null) {
            to.preSettlementPrice = qhHq.dPreSettlementPrice;
            // Open interest is truncated from double to long.
            to.openInterest = (long) qhHq.dOpenInterest;
            to.dayIncrease = qhHq.dDayIncrease;
        }

        HBlockIndexHq blockHq = from.stBlockHq;
        if (blockHq != null) {
            to.stockNum = blockHq.iStockNum;
            to.upNum = blockHq.iUpNum;
            to.downNum = blockHq.iDownNum;
            to.equalNum = blockHq.iEqualNum;
            to.ztNum = blockHq.iZTNum;

            to.headMarket = blockHq.sHeadMarket;
            to.headCode = blockHq.sHeadCode;
            to.headName = blockHq.sHeadName;
            to.headNow = blockHq.fHeadNow;
            // headChange is derived as now minus close, so 12.30 and 12.00 give 0.30. The ratio
            // beside it comes from the source divided by 100.
            to.headChange = to.headNow - blockHq.fHeadClose;
            to.headChangeRatio = blockHq.dHeadChgRatio / 100.0;
            to.upNDays = blockHq.iUpNDay;
            // Both market values are scaled up by 1000.
            to.circulationValue = blockHq.dCirculationMarketValue * 1000;
            to.totalValue = blockHq.dTotalMarketValue * 1000;
        }

        HStockDeriveHq deriveHq = from.stDeriveHq;
        if (deriveHq != null) {
            // Only these markets take the trading status from the derived quote
            if (from.shtSetcode == 0 || from.shtSetcode == 1 || from.shtSetcode == 3
                    || from.shtSetcode == 64 || from.shtSetcode == 10 || from.shtSetcode == 12 || from.shtSetcode == 7) {
                // For the listed markets the derived status replaces the one set from the extended
                // block; other markets keep that earlier status.
                to.status = MarketKind.fromDeriveStatus(deriveHq.eStatus);
            }
            to.volumeRatio = from.stDeriveHq.dLiangBi;
            to.upSpeed = from.stDeriveHq.dUpSpeed / 100.0;
            if (to.detail == null) {
                to.detail = new com.velrodor.market.dataset.StockQuote.QuoteDetail();
            }
            to.detail.avgBuyPrice = from.stDeriveHq.dBuyAvg;
            to.detail.avgSellPrice = from.stDeriveHq.dSellAvg;
            to.detail.buyPriceCount = from.stDeriveHq.lBuyPriceNum;
            to.detail.sellPriceCount = from.stDeriveHq.lSellPriceNum;
            to.detail.buyVolume = from.stDeriveHq.lBuyVol;
            to.detail.sellVolume = from.stDeriveHq.lSellVol;
            // total is the sum of buy and sell volume, and volumeDiff is buy minus sell.
            // volumeRatio divides the two and is 0 when the total is 0, which avoids dividing by
            // zero.
            to.detail.totalVolume = to.detail.buyVolume + to.detail.sellVolume;
            to.detail.volumeDiff = to.detail.buyVolume - to.detail.sellVolume;
            to.detail.volumeRatio = to.detail.totalVolume == 0 ? 0 : to.detail.volumeDiff / to.detail.totalVolume;
            to.detail.atpAmount = from.stDeriveHq.dAtpAmount;
            to.detail.atpVolume = from.stDeriveHq.lAtpVolume;
            to.detail.gzhgAvgBp = from.stDeriveHq.iGzhgAvgBP;
            to.detail.gzhgBp = from.stDeriveHq.iGzhgBP;
            to.detail.tenDayReturnRate = deriveHq.d10DayReturnRate / 100.0;
            to.detail.week52Max = deriveHq.d52WeekMax;
            to.detail.week52Min = deriveHq.d52WeekMin;
            to.detail.historyMax = deriveHq.dHistoryMax;
            to.detail.historyMin = deriveHq.dHistoryMin;
            to.detail.matchPrice = deriveHq.dMatchPrice;
            to.detail.matchVolume = deriveHq.lMatchVol;
            to.detail.noMatchVolume = deriveHq.lNoMatchVol;
            to.detail.refBeginPrice = deriveHq.dRefBeginPrice;
            to.detail.refEndPrice = deriveHq.dRefEndPrice;
            // range is created on first need here and reused by the money-flow step below.
            if (to.range == null)
                to.range = new com.velrodor.market.dataset.StockQuote.QuoteRange();
            to.range.threeDayInflow = from.stDeriveHq.d3DayNetInflow;
            to.range.fiveDayInflow = from.stDeriveHq.d5DayNetInflow;
            to.range.tenDayInflow = from.stDeriveHq.d10DayNetInflow;
            to.range.twentyDayInflow = from.stDeriveHq.d20DayNetInflow;
            to.detail.fiveDayChange = from.stDeriveHq.d5DayChg / 100.0;
            to.detail.tenDayChange = from.stDeriveHq.d10DayChg / 100.0;
            to.detail.twentyDayChange = from.stDeriveHq.d20DayChg / 100.0;
            to.detail.monthChange = from.stDeriveHq.dMonthChg / 100.0;
            to.detail.seasonChange = from.stDeriveHq.dSeasonChg / 100.0;
            to.detail.yearChange = from.stDeriveHq.dYearChg / 100.0;
            to.detail.thisYearChange = from.stDeriveHq.dThisYearChg / 100.0;
            to.detail.actBsFlag = MarketKind.fromActBsFlag(deriveHq.bActBSFlag);
            to.detail.lastChange = from.stDeriveHq.fLastChg;
            to.detail.blockTrade = from.stDeriveHq.bBlockTrade;
            to.detail.totalChange = deriveHq.dTotalChg / 100.0;
            to.detail.iopv = deriveHq.dIOPV;
            to.detail.openChange = deriveHq.fOpenChg;
            to.detail.htbRatio = deriveHq.fHTB / 100;
            to.detail.gjbRatio = deriveHq.fGJB / 100;
            to.detail.tenDayHighChange = deriveHq.f10DayHighChg;
            to.detail.sixtyDayChange = deriveHq.d60DayChg;
            to.detail.oneTwentyDayChange = deriveHq.d120DayChg;
            to.detail.twoFiftyDayChange = deriveHq.d250DayChg;
            to.detail.financingRatio = deriveHq.dFinancingRatio;
            to.detail.aucLast = deriveHq.fAucLast;
            to.detail.aucVolume = deriveHq.iAucVol;
            to.detail.aucTurnover = deriveHq.fAucTurn;
            to.detail.aucAmount = deriveHq.fAucAmount;
        }

        HStockCwHq cwHq = from.stCwHq;
        if (cwHq != null) {
            to.netAssetPerShare = cwHq.dMGJZC;
            to.roeRatio = cwHq.dJZCSYL / 100.0;
            to.receivables3yGrowth = cwHq.dYSZZL3Y / 100.0;
            to.netProfit3yGrowth = cwHq.dJLSZZL3Y / 100.0;
        }

        // range is made only when at least one flow block exists. Each window's main inflow is
        // super plus big in, less super plus big out, and its ratio comes from calcMoneyFlowRatio
        // over the same window.
        if (from.stMF != null || from.st3MinMF != null || from.st5MinMF != null
                || from.st10MinMF != null || from.st30MinMF != null || from.st60MinMF != null) {
            if (to.range == null) {
                to.range = new com.velrodor.market.dataset.StockQuote.QuoteRange();
            }
            // totalInflow is set only from the day block; the minute windows carry main figures
            // only.
            if (from.stMF != null) {
                to.range.totalInflow = getTotalNetInflow(from.stMF);
                to.range.mainInflow = getMainNetInflow(from.stMF);
                to.range.mainRatio = calcMoneyFlowRatio(to.range.mainInflow, from.stMF);
            }
            if (from.st3MinMF != null) {
                to.range.mainInflow3Min = getMainNetInflow(from.st3MinMF);
                to.range.mainRatio3Min = calcMoneyFlowRatio(to.range.mainInflow3Min, from.st3MinMF);
            }
            if (from.st5MinMF != null) {
                to.range.mainInflow5Min = getMainNetInflow(from.st5MinMF);
                to.range.mainRatio5Min = calcMoneyFlowRatio(to.range.mainInflow5Min, from.st5MinMF);
            }
            if (from.st10MinMF != null) {
                to.range.mainInflow10Min = getMainNetInflow(from.st10MinMF);
                to.range.mainRatio10Min = calcMoneyFlowRatio(to.range.mainInflow10Min, from.st10MinMF);
            }
            if (from.st30MinMF != null) {
                to.range.mainInflow30Min = getMainNetInflow(from.st30MinMF);
                to.range.mainRatio30Min = calcMoneyFlowRatio(to.range.mainInflow30Min, from.st30MinMF);
            }
            if (from.st60MinMF != null) {
                to.range.mainInflow60Min = getMainNetInflow(from.st60MinMF);
                to.range.mainRatio60Min = calcMoneyFlowRatio(to.range.mainInflow60Min, from.st60MinMF);
            }
        }

        if (from.stZQhq != null) {
            to.zqInfo = new com.velrodor.market.dataset.StockQuote.ZQInfo();
            to.zqInfo.rateOfReturn = from.stZQhq.fRoRPerYear / 100;
            to.zqInfo.ratePer10w = from.stZQhq.dRatePer10w;
            to.zqInfo.ratePer1k = from.stZQhq.dRatePer1k;
            // Derived as ratePer1k / 10 + 100, so 30 gives 103. The rate of return above is
            // divided by 100.
            to.zqInfo.ratePer1kAdjusted = to.zqInfo.ratePer1k / 10 + 100;
            to.zqInfo.days = from.stZQhq.shtDays;
            to.zqInfo.zkDays = from.stZQhq.shtZkDays;
            to.zqInfo.jxFrom = from.stZQhq.iJxFrom;
            to.zqInfo.jxTo = from.stZQhq.iJxTo;
            to.zqInfo.todayBuy = from.stZQhq.iTodayBuy;
            to.zqInfo.zjUserDay = from.stZQhq.iZjUserDay;
            to.zqInfo.zjFetchDay = from.stZQhq.iZjFetchDay;
            to.zqInfo.yjl = from.stZQhq.fYJL;
            to.zqInfo.gzjz = from.stZQhq.fGZJZ;
        }

        // fillTradeStatus replaces tradeStatus with a new object built from stTB.
        if (from.stTB != null) {
            fillTradeStatus(to, from.stTB);
        }

        if (from.stOpt != null) {
            to.intrinsicValue = from.stOpt.fInstrinsicValue;
            to.premiumRatio = from.stOpt.fPremiumRatio / 100;
            to.impliedVolatility = from.stOpt.fImpliedVolatility;
            to.leverageRatio = from.stOpt.fLeverageRatio / 100;
        }

        if (from.stHK != null) {
            // hkDetail is replaced with a new object whenever stHK is present.
            to.hkDetail = new com.velrodor.market.dataset.StockQuote.HkDetail();
            to.hkDetail.balancePrice = from.stHK.dBalancePrice;
            to.hkDetail.balanceVol = from.stHK.lBalanceVol;
            to.hkDetail.referencePrice = from.stHK.dReferencePrice;
            to.hkDetail.lowLimitPrice = from.stHK.dLowLimitPrice;
            to.hkDetail.highLimitPrice = from.stHK.dHighLimitPrice;
            to.hkDetail.direction = (short) from.stHK.cDirection;
            to.hkDetail.imbalanceVol = from.stHK.lImbalanceVol;
            to.hkDetail.buyLowLimitPrice = from.stHK.dBuyLowLimitPrice;
            to.hkDetail.buyHighLimitPrice = from.stHK.dBuyHighLimitPrice;
            to.hkDetail.sellLowLimitPrice = from.stHK.dSellLowLimitPrice;
            to.hkDetail.sellHighLimitPrice = from.stHK.dSellHighLimitPrice;
        }
    }

    /**
     * Net main inflow counts only the super and big tiers: in 30 and 20, out 10 and 5, gives 35.
     */
    private static double getMainNetInflow(HTolMoneyFlow flow) {
        return flow.fSuperIn + flow.fBigIn - flow.fSuperOut - flow.fBigOut;
    }

    /**
     * Null or empty gives null. Every entry gives a quote, null entries included, and fillQuote
     * leaves those empty, so the list length always matches the array.
     */
    public static List<com.velrodor.market.dataset.StockQuote> toStockList(HStockHq[] data) {
        if (data == null || data.length == 0)
            return null;

        List<com.velrodor.market.dataset.StockQuote> list = new ArrayList<>();

        for (HStockHq ins : data) {
            com.velrodor.market.dataset.StockQuote quote = new com.velrodor.market.dataset.StockQuote();
            // Quotes are new objects, so no field carries over between entries.
            fillQuote(ins, quote);
            list.add(quote);
        }

        return list;
    }

    // Main net inflow relative to half of the total traded flow (in plus out)
    private static double calcMoneyFlowRatio(double mainInflow, HTolMoneyFlow allFlow) {
        // Super and big in of 30 and 20, super and big out of 10 and 10, with all eight flows
        // summing to 200, give mainInflow 30 and a ratio of 30 * 2 / 200 = 0.3. A zero total gives
        // 0 instead of dividing by zero.
        double total = allFlow.fSuperIn + allFlow.fBigIn + allFlow.fMidIn + allFlow.fSmallIn
                + allFlow.fSuperOut + allFlow.fBigOut + allFlow.fMidOut + allFlow.fSmallOut;
        return total != 0 ? mainInflow * 2 / total : 0;
    }

    /**
     * data must be non-null. Builds one column per non-null cycle, dated from lDate. A column's
     * stocks list is made only when the cycle has entries, and null entries are skipped.
     */
    public static List<Stock2.DateColumn> toTSCycleList(HTSCycleRsp data) {
        if (data.vData == null || data.vData.length == 0)
            return null;

        List<Stock2.DateColumn> list = new ArrayList<>();
        for (HTSCycle src : data.vData) {
            if (src == null)
                continue;

            Stock2.DateColumn item = new Stock2.DateColumn();
            item.date = src.lDate;

            if (src.vData != null && src.vData.length > 0) {
                item.stocks = new ArrayList<>();
                for (HTSStockCycle srcStock : src.vData) {
                    if (srcStock == null)
                        continue;
                    Stock2.StockCell subItem = new Stock2.StockCell();
                    subItem.setCode = srcStock.m;
                    subItem.code = srcStock.c;
                    subItem.name = srcStock.n;
                    subItem.value = srcStock.f;
                    subItem.sValue = srcStock.s;
                    // The byte flag is reduced to one of 0 to 4 by findFlagBit.
                    subItem.flagBit = findFlagBit(srcStock.t);

                    item.stocks.add(subItem);
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Net of all four tiers: each tier's in minus its out, summed.
     */
    private static double getTotalNetInflow(HTolMoneyFlow flow) {
        return flow.fSuperIn + flow.fBigIn + flow.fMidIn + flow.fSmallIn
                - flow.fSuperOut - flow.fBigOut - flow.fMidOut - flow.fSmallOut;
    }

    /**
     * Null or empty gives null. Entries must be non-null and are copied one for one, in order.
     */
    public static List<TickData> toTickList(HTickData[] data) {
        if (data == null || data.length == 0) return null;

        List<TickData> list = new ArrayList<>();
        for (HTickData ins : data) {
            TickData item = new TickData();
            item.minute = ins.shtMinute;
            item.time = ins.iTime;
            item.price = ins.fNowPrice;
            item.volume = ins.uiNowVol;
            item.inOutFlag = ins.shtInOutFlag;
            item.tradeNum = ins.iTradeNum;
            item.volInStockDiff = ins.iVolInStockDif;
            list.add(item);
        }
        return list;
    }

    /**
     * data must be non-null. Configs are keyed by formulaId, so a later config with the same id
     * replaces the earlier one. Null configs and null draw items are skipped.
     */
    public static SparseArray<com.velrodor.market.dataset.entity.IndexData> toCloudIndexConfig(GetDrawLineConfigRsp data) {
        if (data.vData == null || data.vData.length == 0)
            return null;

        SparseArray<com.velrodor.market.dataset.entity.IndexData> array = new SparseArray<>();
        for (IndexDrawlineConfig src : data.vData) {
            if (src == null)
                continue;

            com.velrodor.market.dataset.entity.IndexData item = new com.velrodor.market.dataset.entity.IndexData();
            item.formulaId = src.formulaID;
            item.name = src.name;
            item.graph = src.graph;
            if (src.vItem != null && src.vItem.length > 0) {
                item.items = new ArrayList<>();
                for (DrawlineItem itemSrc : src.vItem) {
                    if (itemSrc == null)
                        continue;

                    com.velrodor.market.dataset.model.IndexData.IndexDataItem subItem = new com.velrodor.market.dataset.model.IndexData.IndexDataItem();
                    subItem.func = itemSrc.func;
                    // Each of the four DrawlineField slots goes through convertDrawLine, which
                    // keeps a missing slot as null.
                    subItem.condition = convertDrawLine(itemSrc.condition);
                    subItem.value = convertDrawLine(itemSrc.value);
                    subItem.start = convertDrawLine(itemSrc.start);
                    subItem.end = convertDrawLine(itemSrc.end);
                    subItem.color = itemSrc.color;
                    subItem.width = itemSrc.width;
                    subItem.type = itemSrc.type;
                    subItem.dWidth = itemSrc.dWidth;
                    if (itemSrc.vU2dMagicChunks != null && itemSrc.vU2dMagicChunks.length > 0) {
                        subItem.chunks = new ArrayList<>();
                        for (U2DMagicStickLineChunk chunk : itemSrc.vU2dMagicChunks) {
                            if (chunk == null)
                                continue;
                            com.velrodor.market.dataset.model.IndexData.IndexDataSubItem chunkItem = new com.velrodor.market.dataset.model.IndexData.IndexDataSubItem();
                            chunkItem.begin = chunk.beg;
                            chunkItem.end = chunk.end;
                            chunkItem.color = chunk.color;
                            subItem.chunks.add(chunkItem);
                        }
                    }
                    // The colour array is assigned by reference. Only non-null chunks are kept
                    // above.
                    subItem.l2rMagicColors = itemSrc.vL2RMagicColors;

                    item.items.add(subItem);
                }
            }
            // A config with no draw items is still stored, with items left unset.
            array.put(item.formulaId, item);
        }
        return array;
    }

    /**
     * data must be non-null, and entries must be non-null. lTime is narrowed to int by a cast, and
     * the other fields are copied as they are.
     */
    public static List<ChipDetail> toTransData(HTransDataRsp data) {
        if (data.vTrans == null || data.vTrans.length == 0) return null;

        List<ChipDetail> list = new ArrayList<>();
        for (HTransaction ins : data.vTrans) {
            ChipDetail detail = new ChipDetail();
            detail.time = (int) ins.lTime;
            detail.tradeNo = ins.lTradeNo;
            detail.price = ins.dPrice;
            detail.volume = ins.lVolume;
            detail.type = ins.bType;
            detail.buyNo = ins.lBuyNo;
            detail.sellNo = ins.lSellNo;
            list.add(detail);
        }
        return list;
    }

    /**
     * Keyed by icon id, so a repeated id keeps the last icon. Null icons are skipped, and the icon
     * content is assigned by reference.
     */
    public static SparseArray<IndexExtraData> toCloudIndexIcons(IndexDrawIcon[] iconArray) {
        if (iconArray == null || iconArray.length == 0) {
            return null;
        }
        SparseArray<IndexExtraData> result = new SparseArray<>(iconArray.length);
        for (IndexDrawIcon icon : iconArray) {
            if (icon == null) {
                continue;
            }
            IndexExtraData data = new IndexExtraData();
            data.iconId = icon.nIconId;
            data.iconName = icon.sIconName;
            data.iconContent = icon.vIconCont;
            result.put(data.iconId, data);
        }
        return result;
    }

    /**
     * The dateTime (the market time, yyyyMMddHHmmss) comes from the caller, not from the array:
     * time holds its digits, timestamp its "yyyy-MM-dd HH:mm:ss" form. Returns null for a null or
     * empty array.
     */
    public static IndexInfo toMarketStatus(int setcode, long dateTime, HTypeStatusData[] typeStatusDataArray) {
        if (typeStatusDataArray == null || typeStatusDataArray.length == 0) {
            return null;
        }
        IndexInfo indexInfo = new IndexInfo();
        indexInfo.time = String.valueOf(dateTime);
        // Only a 14-digit value gets the formatted timestamp, with the digits grouped 4-2-2-2-2-2
        // and joined by dashes, a space and colons. Other lengths leave timestamp unset.
        if (indexInfo.time.length() == 14) {
            indexInfo.timestamp = indexInfo.time.replaceAll("(\\d{4})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})", "$1-$2-$3 $4:$5:$6");
        }
        for (HTypeStatusData typeStatusData : typeStatusDataArray) {
            // setcode 0 looks for the entry with eType 0 and setcode 1 for eType 1, returning at
            // the first match. Any other setcode always falls through to the first entry. Entries
            // must be non-null.
            if (setcode == 0) {
                if (typeStatusData.eType == 0) {
                    indexInfo.status = indexInfo.tradeStatus = (byte) MarketKind.convertTradeStatus(typeStatusData.iStatus);
                    return indexInfo;
                }
            } else if (setcode == 1) {
                if (typeStatusData.eType == 1) {
                    indexInfo.status = indexInfo.tradeStatus = (byte) MarketKind.convertTradeStatus(typeStatusData.iStatus);
                    return indexInfo;
                }
            }
        }
        // No entry of the requested type: fall back to the first one
        indexInfo.status = indexInfo.tradeStatus = (byte) MarketKind.convertTradeStatus(typeStatusDataArray[0].iStatus);
        return indexInfo;
    }

    /**
     * rsp must be non-null, and a null or empty vData gives null. Null records are skipped.
     */
    public static List<RankModels.Item> toCWReportList(HCWReportDataRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<RankModels.Item> result = new ArrayList<>();
        for (HCWReportData data : rsp.vData) {
            if (data == null) {
                continue;
            }
            RankModels.Item item = new RankModels.Item();
            item.setCode = data.market;
            item.code = data.code;
            item.name = data.name;
            // The change and ratio fields are divided by 100. The amounts (revenue 11001, net
            // profit 11003, assets 11008, liabilities 11009) are copied unscaled.
            item.changeRatio = data.chg / 100.0f;
            item.value11001 = data.yysr;
            item.value11002 = data.zsrRatio / 100.0f;
            item.value11003 = data.kfjlr;
            item.value11004 = data.kfjlrRatio / 100.0f;
            item.value11005 = data.xsmRatio / 100.0f;
            item.value11006 = data.xsjRatio / 100.0f;
            item.value11007 = data.zcfzRatio / 100.0f;
            item.value11008 = data.zzc;
            item.value11009 = data.zfz;
            item.status = data.status;
            item.posRank = data.posRank;
            // The position text goes to analysis, its Md5 companion to extraData and topRank to
            // tagType.
            item.analysis = data.position;
            item.extraData = data.positionMd5;
            item.tagType = data.topRank;
            item.profit = data.profit;
            item.companyType = data.companyType;
            result.add(item);
        }
        return result;
    }

    public static List<StockQuote> toWarrantRelatedList(HWarrantHkData data) {
        if (data == null) {
            return null;
        }
        List<StockQuote> result = new ArrayList<>();
        StockQuote stock = new StockQuote();
        stock.setCode = data.shtMarket;
        stock.code = data.sCode;
        stock.name = data.sName;
        stock.nowPrice = data.dNowPrice;
        stock.changeValue = data.dChgValue;
        // Null gives null; otherwise a one-element list. The change ratio is divided by 100.
        stock.changeRatio = data.dChg / 100.0;
        result.add(stock);
        return result;
    }

    /**
     * rsp must be non-null. Builds one title per non-null period, whose id is the period's date.
     */
    public static List<RankModels.Title> toCWReportPeriods(HCWPeriodRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<RankModels.Title> result = new ArrayList<>();
        for (HCWPeriodItem hcwPeriodItem : rsp.vData) {
            if (hcwPeriodItem == null) {
                continue;
            }
            RankModels.Title item = new RankModels.Title();
            item.id = hcwPeriodItem.iDate;
            item.name = hcwPeriodItem.sDesc;
            item.isDefault = hcwPeriodItem.bDefault;
            result.add(item);
        }
        return result;
    }

    /**
     * The totals are always copied. items, and each item's stocks, stay unset when the source array
     * is null or empty. Null entries are skipped, so the lists can be shorter than the source.
     */
    public static Stock2.Summary toWinEffect(HWinEffectRsp resp) {
        if (resp == null) {
            return null;
        }
        Stock2.Summary result = new Stock2.Summary();
        // The two totals are copied before vData is checked.
        result.bigRiseCount = resp.iDZTotal;
        result.limitUpCount = resp.iZTTotal;
        if (resp.vData != null && resp.vData.length > 0) {
            List<Stock2.GroupItem> winEffectItems = new ArrayList<>();
            for (HWinEffectItem item : resp.vData) {
                if (item == null) {
                    continue;
                }
                Stock2.GroupItem winEffectItem = new Stock2.GroupItem();
                winEffectItem.type = item.iId;
                winEffectItem.rank = item.iExt;
                winEffectItem.count = item.iTotal;
                if (item.vData != null && item.vData.length > 0) {
                    List<Stock2.StockItem> poolItems = new ArrayList<>();
                    for (HWinEffectPoolItem poolItem : item.vData) {
                        if (poolItem == null) {
                            continue;
                        }
                        Stock2.StockItem item1 = new Stock2.StockItem();
                        item1.setCode = poolItem.shtMarket;
                        item1.code = poolItem.sCode;
                        item1.name = poolItem.sName;
                        item1.ztyz = poolItem.vZTYZ;
                        if (poolItem.vBelongTS != null && poolItem.vBelongTS.length > 0) {
                            // quotes keeps the source length and index order, one QuoteItem per
                            // node.
                            item1.quotes = new Stock2.QuoteItem[poolItem.vBelongTS.length];
                            for (int i = 0; i < poolItem.vBelongTS.length; i++) {
                                HTSNode belongTS = poolItem.vBelongTS[i];
                                item1.quotes[i] = new Stock2.QuoteItem();
                                item1.quotes[i].level = belongTS.level;
                                item1.quotes[i].market = belongTS.market;
                                item1.quotes[i].code = belongTS.code;
                                item1.quotes[i].name = belongTS.name;
                            }
                        }
                        poolItems.add(item1);
                    }
                    winEffectItem.stocks = poolItems;
                }
                winEffectItems.add(winEffectItem);
            }
            result.items = winEffectItems;
        }
        return result;
    }

    /**
     * Null gives null, so an AH pair can lack either side. The change ratio is divided by 100.
     */
    private static AhPremium.AhStock convertAhItem(HAHItem item) {
        if (item == null) {
            return null;
        }
        AhPremium.AhStock stock = new AhPremium.AhStock();
        stock.setCode = item.shtMarket;
        stock.code = item.sCode;
        stock.name = item.sName;
        stock.nowPrice = item.fNowPrice;
        stock.changeRatio = item.fChg / 100.0;
        stock.changeValue = item.dChangeValue;
        return stock;
    }

    public static List<FxStockInfo> toXSBFXList(int setcode, HFXInfo[] hfxInfos, int type) {
        if (hfxInfos == null || hfxInfos.length == 0) {
            return null;
        }
        List<FxStockInfo> list = new ArrayList<>();
        for (HFXInfo hfxInfo : hfxInfos) {
            // type 0 or 3 keeps every entry. Any other type keeps only entries whose shtType
            // equals it, so type 2 keeps shtType 2 and drops 0 and 1. Entries must be non-null.
            if (type != 0 && type != 3 && (hfxInfo.shtType == 0 || (type != 0 && type != hfxInfo.shtType))) {
                continue;
            }
            // setcode is stored as each result's index.
            FxStockInfo stockInfo = fxInfoFrom(setcode, hfxInfo);
            list.add(stockInfo);
        }
        return list;
    }

    /**
     * Returns null when the item is null or its code is empty. Otherwise it returns one AhPremium
     * whose rate is divided by 100, with the stock on one side only.
     */
    public static List<AhPremium> toRelatedAHList(HAHItem item, double premiumRate) {
        AhPremium.AhStock stock = convertAhItem(item);
        if (stock == null || TextUtils.isEmpty(stock.code)) {
            return null;
        }

        List<AhPremium> result = new ArrayList<>(1);
        AhPremium premium = new AhPremium();
        // premiumRate comes from the caller, not from the item.
        premium.premiumRate = premiumRate / 100.0;
        // Stocks of these markets are the A side, all others the H side
        if (stock.setCode == 0 || stock.setCode == 1
                || stock.setCode == 67 || stock.setCode == 66
                || stock.setCode == 68) {
            premium.aStock = stock;
        } else {
            premium.hStock = stock;
        }
        result.add(premium);
        return result;
    }

    public static List<VolPriceData> toXSBYYList(int setcode, HYYInfo[] hyyInfos) {
        if (hyyInfos == null || hyyInfos.length == 0) {
            return null;
        }
        List<VolPriceData> list = new ArrayList<>();
        for (HYYInfo hyyInfo : hyyInfos) {
            // A null element gives a null entry, because convertYyInfo returns null for it, so the
            // list length always matches the array.
            list.add(convertYyInfo(setcode, hyyInfo));
        }
        return list;
    }

    /**
     * Entries must be non-null, though either side may still be null when its item is missing. The
     * premium rate is divided by 100.
     */
    public static List<AhPremium> toAHStockList(HAHStock[] itemArray) {
        if (itemArray == null || itemArray.length == 0) {
            return null;
        }
        List<AhPremium> result = new ArrayList<>();
        for (HAHStock item : itemArray) {
            AhPremium ahItem = new AhPremium();
            ahItem.premiumRate = item.fPremiumRate / 100.0;
            ahItem.aStock = convertAhItem(item.stAItem);
            ahItem.hStock = convertAhItem(item.stHItem);
            result.add(ahItem);
        }
        return result;
    }

    /**
     * Null gives null. yjl is divided by 100, and setcode comes from the caller.
     */
    private static VolPriceData convertYyInfo(int setcode, HYYInfo hyyInfo) {
        if (hyyInfo == null) {
            return null;
        }
        VolPriceData info = new VolPriceData();
        info.setCode = setcode;
        info.code = hyyInfo.sCode;
        info.name = hyyInfo.sName;
        info.bdCode = hyyInfo.sBdCode;
        info.bdPrice = hyyInfo.dBdPrice;
        info.type = hyyInfo.shtType;
        info.status = hyyInfo.shtStatus;
        info.price = hyyInfo.dPrice;

        info.startDate = hyyInfo.iStartDate;
        info.endDate = hyyInfo.iEndDate;
        info.vol = hyyInfo.dVol;
        info.yjl = hyyInfo.dYJL / 100.0;
        return info;
    }

    /**
     * Null or empty gives null; entries must be non-null. One bar per entry, in source order.
     */
    public static List<Quote> toKLineList(HAnalyData[] datas) {
        if (datas == null || datas.length == 0) {
            return null;
        }
        List<Quote> movelist = new ArrayList<>();
        for (HAnalyData analyData : datas) {
            Quote quote = new Quote();
            quote.open = analyData.fOpen;
            quote.high = analyData.fHigh;
            quote.low = analyData.fLow;
            quote.close = analyData.fClose;
            quote.amount = analyData.fAmount;
            quote.volume = analyData.lVolume;
            quote.settlementPrice = analyData.dSettlementPrice;
            quote.atpVolume = analyData.uiAtpVolume;
            quote.atpAmount = analyData.dAtpAmount;
            quote.atpTradeNum = analyData.uiAtpTradeNum;
            HDateTime dateTime = analyData.sttDateTime;
            // Date, time, key and tag stay at their defaults when sttDateTime is null.
            if (dateTime != null) {
                quote.date = dateTime.iDate;
                quote.time = dateTime.shtTime;
                // the K-line charts read the bar's date and time as its key and tag
                quote.key = dateTime.iDate;
                quote.tag = dateTime.shtTime;
            }
            // Amplitude and turnover are divided by 100; limit prices and auction figures are
            // copied raw.
            quote.zhenfu = analyData.fZhenfu / 100.0f;
            quote.turnoverRate = analyData.fTurnoverRate / 100.0f;
            quote.ztPrice = analyData.fZTPrice;
            quote.dtPrice = analyData.fDTPrice;
            quote.auctionVolume = analyData.uiAuctionvolume;
            quote.aucAmount = analyData.fAucAmount;
            movelist.add(quote);
        }
        return movelist;
    }

    /**
     * rsp must be non-null. Every key is kept: a null or empty array maps to an empty list. Each
     * factor's type goes through MarketKind.convertFactorType, and factors must be non-null.
     */
    public static Map<String, List<HisPeriodItem>> toZNFactorBatch(StkZNFactorBatchRsp rsp) {
        if (rsp.mapFactorData == null || rsp.mapFactorData.isEmpty()) {
            return null;
        }

        Map<String, HitFactorBatchInfo[]> mapFactorData = rsp.mapFactorData;
        Map<String, List<HisPeriodItem>> result = new HashMap<>();
        for (Map.Entry<String, HitFactorBatchInfo[]> i : mapFactorData.entrySet()) {
            List<HisPeriodItem> timeList = new ArrayList<>();
            HitFactorBatchInfo[] fArray = i.getValue();
            if (fArray != null && fArray.length > 0) {
                for (HitFactorBatchInfo factorBatchInfo : fArray) {
                    // Factors keep their order within each key's list.
                    HisPeriodItem item = new HisPeriodItem(factorBatchInfo.sName, MarketKind.convertFactorType(factorBatchInfo.iType));
                    timeList.add(item);
                }
            }
            result.put(i.getKey(), timeList);
        }
        return result;
    }

    /**
     * rsp must be non-null, and the result never is null. Stocks with no bars are left out. Bars
     * are stored under the key from UPMarketDataCache.stockKey.
     */
    public static SparseArray<List<Quote>> toBatchKLine(HKLineDataByPeriodRsp rsp) {
        SparseArray<List<Quote>> sparseArray = new SparseArray<>();
        if (rsp.vStockAnalyData != null && rsp.vStockAnalyData.length > 0) {
            for (HStockAnalyData dayInfo : rsp.vStockAnalyData) {
                if (dayInfo == null || dayInfo.stStock == null) {
                    continue;
                }
                // toKLineList returns null for a stock with no bars, and the check treats that
                // like an empty list.
                List<Quote> stockList = toKLineList(dayInfo.vAnalayData);
                if (stockList != null && !stockList.isEmpty()) {
                    sparseArray.put(UPMarketDataCache.stockKey(dayInfo.stStock.shtSetcode, dayInfo.stStock.sCode), stockList);
                }
            }
        }
        return sparseArray;
    }

    /**
     * rsp must be non-null, and the group never is null. Entries of each array must be non-null.
     */
    public static LbStockGroup toZNFactor(StkZNFactorRsp rsp) {
        LbStockGroup group = new LbStockGroup();
        // Each list is created when its source array is non-null, even an empty one, so an empty
        // array gives an empty list while a null array leaves the list null.
        if (rsp.vecSelectedPool != null) {
            group.pools = new ArrayList<>();
            for (PoolInfo poolInfo : rsp.vecSelectedPool) {
                LbStockGroup.ZnPool znPool = new LbStockGroup.ZnPool();
                znPool.type = poolInfo.type;
                znPool.poolName = poolInfo.sPoolName;
                znPool.text = poolInfo.sText;
                znPool.url = poolInfo.sUrl;
                group.pools.add(znPool);
            }
        }
        if (rsp.vecHitFactor != null) {
            group.factors = new ArrayList<>();
            for (HitFactorInfo hitFactorInfo : rsp.vecHitFactor) {
                LbStockGroup.ZnFactor znFactor = new LbStockGroup.ZnFactor();
                znFactor.factorType = hitFactorInfo.sFactorType;
                znFactor.factorName = hitFactorInfo.sFactorName;
                znFactor.text = hitFactorInfo.sText;
                znFactor.url = hitFactorInfo.sUrl;
                group.factors.add(znFactor);
            }
        }
        if (rsp.vecThemeInfo != null) {
            group.themes = new ArrayList<>();
            for (ThemeInfo ti : rsp.vecThemeInfo) {
                LbStockGroup.ZnTheme znTheme = new LbStockGroup.ZnTheme();
                znTheme.blockName = ti.sBlockName;
                znTheme.text = ti.sText;
                znTheme.blkMarket = ti.shtBlkMarket;
                znTheme.blkCode = ti.sBlkCode;
                znTheme.factoryName = ti.sFactoryName;
                group.themes.add(znTheme);
            }
        }
        return group;
    }

    /**
     * rsp must be non-null. Flattens a three-level map into rows: {A: {B: [C, D]}} gives (A), (A,
     * B), (B, C), (B, D). Each leaf row pairs the second-level key, not the first, with the leaf.
     */
    public static List<TsLevelItem> toBlockGradeList(HTsBlockLevelRsp rsp) {
        if (rsp.mTsLevel == null || rsp.mTsLevel.size() == 0) {
            return null;
        }

        List<TsLevelItem> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, String[]>> itemLvl1 : rsp.mTsLevel.entrySet()) {
            if (itemLvl1 == null) {
                continue;
            }

            String keyLvl1 = itemLvl1.getKey();
            // An empty first-level key drops its whole subtree, and an empty second-level key
            // drops that branch and its leaves.
            if (TextUtils.isEmpty(keyLvl1)) {
                continue;
            }

            // The first-level row is added before its children are checked, so a key with no
            // second level still appears.
            result.add(new TsLevelItem(keyLvl1));
            Map<String, String[]> itemLvl1Value = itemLvl1.getValue();
            if (itemLvl1Value == null || itemLvl1Value.size() <= 0) {
                continue;
            }
            for (Map.Entry<String, String[]> itemLvl2 : itemLvl1Value.entrySet()) {
                if (itemLvl2 == null) {
                    continue;
                }

                String keyLvl2 = itemLvl2.getKey();
                if (TextUtils.isEmpty(keyLvl2)) {
                    continue;
                }

                result.add(new TsLevelItem(keyLvl1, keyLvl2));
                String[] itemLvl2Value = itemLvl2.getValue();
                if (itemLvl2Value == null || itemLvl2Value.length <= 0) {
                    continue;
                }
                for (String itemLvl3 : itemLvl2Value) {
                    if (TextUtils.isEmpty(itemLvl3)) {
                        continue;
                    }
                    // Empty leaves are skipped; a branch whose leaves are all empty still keeps
                    // its own row.
                    result.add(new TsLevelItem(keyLvl2, itemLvl3));
                }
            }
        }
        return result;
    }

    /**
     * Both blocks replace the target's extraTexts and blocks outright, and they do so only when their
     * source is present.
     */
    private static void fillSztInfo(SZTData sztData, BlockBasicInfo blockBasicInfo, StockInfo2 stockInfo) {
        // The block member takes setCode from stockInfo as it stands at the call, so it must
        // already be set; fillQuote sets it before calling.
        if (sztData != null) {
            stockInfo.extraTexts = new SparseArray<>();
            String zt = ztDescription(sztData);
            // boardDays is written only for a limit-up stock, with bZT equal to 1; otherwise it
            // keeps its earlier value.
            stockInfo.isLimitUp = sztData.bZT == 1;
            if (stockInfo.isLimitUp) {
                stockInfo.boardDays = sztData.iBoardDays;
            }
            // An empty description is not stored, so extraTexts may stay empty.
            if (!TextUtils.isEmpty(zt)) {
                stockInfo.extraTexts.put(100, ztDescription(sztData));
            }
        }
        if (blockBasicInfo != null) {
            // blocks holds exactly one member, built from the leading block.
            stockInfo.blocks = new ArrayList<>();
            StockInfo2.BlockMember member = new StockInfo2.BlockMember();
            // Taken from the target, not from blockBasicInfo.
            member.setCode = stockInfo.setCode;
            member.code = blockBasicInfo.sCode;
            member.name = blockBasicInfo.sName;
            stockInfo.blocks.add(member);
        }
    }

    /**
     * Null or empty gives null. Each seat array keeps source order, and its entries must be
     * non-null.
     */
    private static SparseArray<BrokerQueueInfo.BrokerSeat[]> convertBrokerDataMap(Map<Integer, HBrokerData[]> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        SparseArray<BrokerQueueInfo.BrokerSeat[]> result = new SparseArray<>();
        for (Map.Entry<Integer, HBrokerData[]> item : data.entrySet()) {
            Integer key = item.getKey();
            HBrokerData[] value = item.getValue();
            // Keys whose array is null or empty are left out of the result.
            if (value == null || value.length <= 0) {
                continue;
            }
            BrokerQueueInfo.BrokerSeat[] list = new BrokerQueueInfo.BrokerSeat[value.length];
            for (int i = 0; i < value.length; i++) {
                list[i] = new BrokerQueueInfo.BrokerSeat();
                list[i].id = value[i].sId;
                list[i].enName = value[i].sEnName;
                list[i].enShortName = value[i].sEnShtName;
                list[i].chName = value[i].sChName;
                list[i].chShortName = value[i].sChShtName;
            }
            result.put(key, list);
        }
        return result;
    }

    /**
     * Null gives null. Concentration and earning ratios are divided by 100. Chip points keep
     * source order and must be non-null.
     */
    private static ChipDistribution.ChipCurveData convertCyqData(CYQData data) {
        if (data == null) {
            return null;
        }
        ChipDistribution.ChipCurveData curveData = new ChipDistribution.ChipCurveData();
        curveData.avgCost = data.fAvgCost;
        curveData.concentrationRatio = data.fConcentrationRatio / 100.0;
        curveData.earningRatio = data.fEarningRatio / 100.0;
        curveData.supportPrice = data.fSupportPrice;
        curveData.pressurePrice = data.fPressurePrice;
        if (data.vChip != null && data.vChip.length > 0) {
            curveData.chips = new ArrayList<>();
            for (PriceVolume value : data.vChip) {
                ChipDistribution.ChipPriceVolume priceVolume = new ChipDistribution.ChipPriceVolume();
                priceVolume.price = value.fPrice;
                priceVolume.volume = value.fVolume;
                curveData.chips.add(priceVolume);
            }
        }
        return curveData;
    }

    /**
     * Null gives null. Each side goes through convertBrokerDataMap, so a side without seats is
     * null.
     */
    public static BrokerQueueInfo toBrokerQueue(HBrokerQueue item) {
        if (item == null) {
            return null;
        }
        BrokerQueueInfo info = new BrokerQueueInfo();
        info.setCode = item.shtSetcode;
        info.code = item.sCode;
        info.buySide = convertBrokerDataMap(item.buySide);
        info.sellSide = convertBrokerDataMap(item.sellSide);
        return info;
    }

    /**
     * Null gives null, which is how missing condition, value, start and end slots stay null in
     * toCloudIndexConfig.
     */
    private static IndexDrawLine.IndexDataLabel convertDrawLine(DrawlineField drawlineField) {
        if (drawlineField != null) {
            IndexDrawLine.IndexDataLabel label = new IndexDrawLine.IndexDataLabel();
            label.type = drawlineField.type;
            label.data = drawlineField.data;
            label.title = drawlineField.title;
            return label;
        }
        return null;
    }

    /**
     * rsp must be non-null, and entries must be non-null. Each entry gives one distribution: the
     * full and main curves go through convertCyqData, and the gain and loss sides through
     * chipSimpleFromData.
     */
    public static List<ChipDistribution> toChipDistribution(Context context, CYQRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<ChipDistribution> list = new ArrayList<>();
        for (CYQDataByDate data : rsp.vData) {
            ChipDistribution distribution = new ChipDistribution();
            if (!TextUtils.isEmpty(data.sDate)) {
                // Dashes are removed, so a dashed yyyy-MM-dd text becomes its eight digits before
                // parsing.
                String date = data.sDate.replaceAll("-", "");
                try {
                    distribution.date = Integer.parseInt(date);
                } catch (Exception e) {
                    // A value that still fails to parse is logged through ErrorLogger, and date
                    // keeps its default.
                    ErrorLogger.log(context, "dataFromCYQRspData - date format error!", e.getMessage());
                }
            }
            distribution.closePrice = data.dClosePrice;
            distribution.data = convertCyqData(data.stData);
            distribution.mainData = convertCyqData(data.stMainData);
            distribution.gainData = chipSimpleFromData(data.stGainData);
            distribution.lossData = chipSimpleFromData(data.stLossData);
            distribution.beginRegion90 = data.fBeginRegion90;
            distribution.endRegion90 = data.fEndRegion90;
            distribution.beginRegion70 = data.fBeginRegion70;
            distribution.endRegion70 = data.fEndRegion70;
            distribution.concenRatio90 = data.fConcenRatio90;
            distribution.concenRatio70 = data.fConcenRatio70;
            list.add(distribution);
        }
        return list;
    }

    /**
     * Fills name, type name, type, precision and status from the local stock info that KLineApi
     * returns. A null quote, an empty code or no local info leaves the quote untouched.
     */
    public static void fillBasicInfo(Context context, StockQuote stockQuote) {
        if (stockQuote == null || TextUtils.isEmpty(stockQuote.code)) {
            return;
        }
        StockInfo2 stockInfo = KLineApi.getStockInfo(context, stockQuote.market, stockQuote.code);
        if (stockInfo == null) {
            return;
        }
        stockQuote.name = stockInfo.name;
        stockQuote.typeName = stockInfo.typeName;
        stockQuote.type = stockInfo.type;
        stockQuote.precision = stockInfo.precision;
        stockQuote.transactionStatus = stockInfo.transactionStatus;
    }

    /**
     * list must be non-null. Quotes without cyqInfo are skipped. Groups are keyed by groupId and
     * built in first-seen order, and each group is then split by period. The final order is
     * whatever ChipGroupSorter.sort returns.
     */
    public static List<ChipStockGroup> buildStockGroups(List<StockQuote> list) {
        List<ChipStockGroup> stockGroupList = new ArrayList<>();
        Map<String, ChipStockGroup> stockGroupMap = new HashMap<>();
        Map<String, Map<Integer, ChipStockGroup.ChipPeriodGroup>> periodGroupMap = new HashMap<>();
        for (StockQuote stock : list) {
            if (stock.cyqInfo == null) {
                continue;
            }
            // The group's name, market, code and type come from the first quote seen for that
            // groupId; later quotes do not change them.
            ChipStockGroup stockGroup = stockGroupMap.get(stock.cyqInfo.groupId);
            if (stockGroup == null) {
                stockGroup = new ChipStockGroup();
                stockGroupMap.put(stock.cyqInfo.groupId, stockGroup);
                stockGroup.groupId = stock.cyqInfo.groupId;
                stockGroup.groupName = stock.cyqInfo.groupName;
                stockGroup.groupMarket = stock.cyqInfo.groupMarket;
                stockGroup.groupCode = stock.cyqInfo.groupCode;
                stockGroup.groupType = stock.cyqInfo.groupType;
                stockGroupList.add(stockGroup);
            }
            if (stockGroup.periodGroups == null) {
                stockGroup.periodGroups = new ArrayList<>();
            }
            // periodGroupMap is a side index holding the same period-group objects as
            // stockGroup.periodGroups, so a period is found without scanning the list.
            Map<Integer, ChipStockGroup.ChipPeriodGroup> periodMap = periodGroupMap.get(stockGroup.groupId);
            if (periodMap == null) {
                periodMap = new HashMap<>();
                periodGroupMap.put(stockGroup.groupId, periodMap);
            }
            ChipStockGroup.ChipPeriodGroup periodGroup = periodMap.get(stock.cyqInfo.period);
            if (periodGroup == null) {
                periodGroup = new ChipStockGroup.ChipPeriodGroup();
                periodGroup.period = stock.cyqInfo.period;
                stockGroup.periodGroups.add(periodGroup);
                periodMap.put(periodGroup.period, periodGroup);
            }
            // Position 0 fills the primary slot and any other position the secondary. A later
            // quote for a slot already filled replaces it.
            if (stock.cyqInfo.position == 0) {
                periodGroup.primaryQuote = stock;
            } else {
                periodGroup.secondaryQuote = stock;
            }
        }
        // The unsorted list built above is passed in and the sorter's result is returned.
        return ChipGroupSorter.sort(stockGroupList);
    }

    /**
     * Null gives null. market and setCode both take the source market, and category mirrors type.
     */
    public static StockQuote fromQuoteData(com.velrodor.sdk.market.internal.quote.QuoteSource source) {
        if (source == null) {
            return null;
        }
        StockQuote quote = new StockQuote();
        quote.market = source.market;
        quote.setCode = source.market;
        quote.code = source.code;
        quote.name = source.name;
        quote.type = source.type;
        quote.category = source.type;
        // only type 200 keeps the type name delivered by the source
        if (source.type != 200) {
            // For any other type, the name is resolved from market and type through MarketKind.
            quote.typeName = MarketKind.resolveName(source.market, source.type);
        } else {
            quote.typeName = source.typeName;
        }
        quote.flag = source.flag;
        quote.precision = source.precision;
        quote.transactionStatus = source.transactionStatus;
        quote.subType = source.subType;
        return quote;
    }

    /**
     * Never null: a null rsp gives an empty snapshot. Each date and time pair is turned into epoch
     * milliseconds only when the date has eight digits and the time is positive; otherwise that
     * field keeps its default.
     */
    public static TimeSnapshot toCurTime(HCurTimeRsp rsp) {
        TimeSnapshot timeInfo = new TimeSnapshot();
        if (rsp != null) {
            if (rsp.iCurDate > 10000000 && rsp.iCurDate < 99999999 && rsp.iCurTime > 0) {
                // A yyyyMMdd date splits as date / 10000, date / 100 % 100 and date % 100, and an
                // hhmmss time of 93015 gives hour 9, minute 30 and second 15. The month is lowered
                // by one because Calendar months start at 0. The calendar uses the default time
                // zone, and milliseconds are cleared.
                int year = rsp.iCurDate / 10000;
                int month = rsp.iCurDate / 100 % 100;
                int day = rsp.iCurDate % 100;
                int hour = rsp.iCurTime / 10000;
                int minute = rsp.iCurTime / 100 % 100;
                int second = rsp.iCurTime % 100;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                calendar.set(Calendar.MILLISECOND, 0);
                timeInfo.currentTime = calendar.getTimeInMillis();
            }
            // The trade date and time go through the same checks and split as the current date and
            // time.
            if (rsp.iTradeDate > 10000000 && rsp.iTradeDate < 99999999 && rsp.iTradeTime > 0) {
                int year = rsp.iTradeDate / 10000;
                int month = rsp.iTradeDate / 100 % 100;
                int day = rsp.iTradeDate % 100;
                int hour = rsp.iTradeTime / 10000;
                int minute = rsp.iTradeTime / 100 % 100;
                int second = rsp.iTradeTime % 100;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                calendar.set(Calendar.MILLISECOND, 0);
                timeInfo.tradeTime = calendar.getTimeInMillis();
            }
            // The raw dates are copied whether or not the millisecond values could be built.
            timeInfo.currentDate = rsp.iCurDate;
            timeInfo.tradeDate = rsp.iTradeDate;
            timeInfo.lastTradeDate = rsp.iLastTradeDate;
        }
        return timeInfo;
    }

    /**
     * null gives null, but an empty array gives an empty list. Null entries are skipped. Change
     * and turnover are divided by 100, and the dd figures are copied raw.
     */
    public static List<DdeRankData> toDDEList(HDDERank[] dataArray) {
        if (dataArray == null) {
            return null;
        }
        List<DdeRankData> list = new ArrayList<>();
        for (HDDERank data : dataArray) {
            if (data == null) {
                continue;
            }
            DdeRankData rankData = new DdeRankData();
            rankData.market = data.shtSetcode;
            rankData.code = data.sCode;
            rankData.nowPrice = data.fNowPrice;
            rankData.name = data.sName;
            rankData.changeRatio = data.fChg / 100.0;
            rankData.turnoverRate = data.fTurnoverRate / 100.0;
            rankData.ddx = data.fDDX;
            rankData.ddy = data.fDDY;
            rankData.ddz = data.fDDZ;
            rankData.ddf = data.fDDF;
            rankData.ddx5 = data.fDDX5;
            rankData.ddy5 = data.fDDY5;
            rankData.ddx60 = data.fDDX60;
            rankData.ddy60 = data.fDDY60;
            list.add(rankData);
        }
        return list;
    }

    /**
     * Null gives null. Otherwise the chips come in source order, and the list stays null when
     * there are none.
     */
    private static ChipDistribution.ChipSimpleData chipSimpleFromData(CYQDataSimple data) {
        if (data == null) {
            return null;
        }
        ChipDistribution.ChipSimpleData simpleData = new ChipDistribution.ChipSimpleData();
        if (data.vChip != null && data.vChip.length > 0) {
            simpleData.chips = new ArrayList<>();
            for (PriceVolume priceVolume : data.vChip) {
                ChipDistribution.ChipPriceVolume chipPriceVolume = new ChipDistribution.ChipPriceVolume();
                chipPriceVolume.price = priceVolume.fPrice;
                chipPriceVolume.volume = priceVolume.fVolume;
                simpleData.chips.add(chipPriceVolume);
            }
        }
        return simpleData;
    }

    /**
     * Null or empty gives null. Entries must be non-null.
     */
    public static List<DdeRankItem> toDDZList(HDDZData[] dataArray) {
        if (dataArray == null || dataArray.length == 0) {
            return null;
        }
        List<DdeRankItem> list = new ArrayList<>();
        for (HDDZData data : dataArray) {
            DdeRankItem rankItem = new DdeRankItem();
            rankItem.time = data.iTime;
            // Each of the three flows goes through toMoneyFlow, so a missing one is null.
            rankItem.amountFlow = toMoneyFlow(data.stMfAmt);
            rankItem.volumeFlow = toMoneyFlow(data.stMfVol);
            rankItem.countFlow = toMoneyFlow(data.stMfNum);
            list.add(rankItem);
        }
        return list;
    }

    /**
     * Replaces quote.tradeStatus with a new object.
     */
    private static void fillTradeStatus(StockQuote quote, HStockTB stockTB) {
        StockQuote.TradeStatus tradeStatus = new StockQuote.TradeStatus();
        quote.tradeStatus = tradeStatus;
        // Each code is copied only when it is one of the listed values; any other source value
        // leaves that field at the new object's default.
        if (stockTB.shtZRType == 1) {
            tradeStatus.zrType = 1;
        } else if (stockTB.shtZRType == 2) {
            tradeStatus.zrType = 2;
        } else if (stockTB.shtZRType == 3) {
            tradeStatus.zrType = 3;
        } else if (stockTB.shtZRType == 4) {
            tradeStatus.zrType = 4;
        } else if (stockTB.shtZRType == 5) {
            tradeStatus.zrType = 5;
        }

        if (stockTB.shtZRStatus == 1) {
            tradeStatus.zrStatus = 1;
        } else if (stockTB.shtZRStatus == 2) {
            tradeStatus.zrStatus = 2;
        } else if (stockTB.shtZRStatus == 3) {
            tradeStatus.zrStatus = 3;
        } else if (stockTB.shtZRStatus == 4) {
            tradeStatus.zrStatus = 4;
        } else if (stockTB.shtZRStatus == 5) {
            tradeStatus.zrStatus = 5;
        }

        if (stockTB.shtFC == 1) {
            tradeStatus.fc = 1;
        } else if (stockTB.shtFC == 2) {
            tradeStatus.fc = 2;
        } else if (stockTB.shtFC == 3) {
            tradeStatus.fc = 3;
        }

        // type is copied whatever it holds, narrowed to byte.
        tradeStatus.type = (byte) stockTB.shtType;

        if (stockTB.shtTpStatus == 1) {
            tradeStatus.tpStatus = 1;
        } else if (stockTB.shtTpStatus == 2) {
            tradeStatus.tpStatus = 2;
        } else if (stockTB.shtTpStatus == 3) {
            tradeStatus.tpStatus = 3;
        }

        if (stockTB.shtCQCXStatus == 1) {
            tradeStatus.cqcxStatus = 1;
        } else if (stockTB.shtCQCXStatus == 2) {
            tradeStatus.cqcxStatus = 2;
        } else if (stockTB.shtCQCXStatus == 3) {
            tradeStatus.cqcxStatus = 3;
        } else if (stockTB.shtCQCXStatus == 4) {
            tradeStatus.cqcxStatus = 4;
        }

        if (stockTB.cDiffRight == 0) {
            tradeStatus.diffRight = 0;
        } else if (stockTB.cDiffRight == 1) {
            tradeStatus.diffRight = 1;
        } else if (stockTB.cDiffRight == 2) {
            tradeStatus.diffRight = 2;
        }

        tradeStatus.marketMakeCount = stockTB.shtMarketMakeCount;
    }

    /**
     * Null or empty gives null, and entries must be non-null. The change ratio is divided by 100.
     */
    public static List<DxjlItem> toDXJLList(HDxjl[] dxjls) {
        if (dxjls == null || dxjls.length == 0) {
            return null;
        }
        List<DxjlItem> list = new ArrayList<>();
        for (HDxjl dxjl : dxjls) {
            DxjlItem item = new DxjlItem();
            item.market = dxjl.shtSetcode;
            item.code = dxjl.sCode;
            item.name = dxjl.sName;
            item.nowPrice = dxjl.fNowPrice;
            item.changeRatio = dxjl.fChg / 100.0;
            item.orderVolume = dxjl.dOrderVol;
            item.orderTime = dxjl.iOrderTime;
            item.type = dxjl.iShtType;
            item.count = dxjl.iNum;
            list.add(item);
        }
        return list;
    }

    private static String ztDescription(SZTData data) {
        if (data.bZT == 1) {
            // The first test that holds decides the text. bZT 1 gives "首板" for one board and "3连板"
            // for three. bPreZT 1 gives "昨日涨停" or "昨日3连板". Otherwise 5 strong days and 3 limit
            // days give "5天3板". If none holds, the empty string is returned, which fillSztInfo
            // does not store.
            return data.iBoardDays == 1 ? "首板" : data.iBoardDays + "连板";
        } else if (data.bPreZT == 1) {
            return data.iBoardDays == 1 ? "昨日涨停" : "昨日" + data.iBoardDays + "连板";
        } else if (data.iStrongDays > 0 && data.iZDTDays > 0) {
            return data.iStrongDays + "天" + data.iZDTDays + "板";
        }
        return "";
    }

    /**
     * Null gives null. method is copied only for 0 to 3, and any other value leaves the default.
     * index receives the caller's market id.
     */
    private static FxStockInfo fxInfoFrom(int index, HFXInfo info) {
        if (info == null) {
            return null;
        }
        FxStockInfo fxInfo = new FxStockInfo();
        fxInfo.index = index;
        fxInfo.code = info.sCode;
        fxInfo.name = info.sName;
        fxInfo.bondCode = info.sBdCode;
        fxInfo.type = info.shtType;
        fxInfo.price = info.dPrice;
        fxInfo.lowPrice = info.dLowPrice;
        fxInfo.highPrice = info.dHighPrice;
        fxInfo.startDate = info.iStartDate;
        fxInfo.endDate = info.iEndDate;
        fxInfo.minVolume = info.dMinVol;
        fxInfo.maxVolume = info.dMaxVol;
        fxInfo.volume = info.dVol;
        if (info.shtFXMethod == 0) {
            fxInfo.method = 0;
        } else if (info.shtFXMethod == 1) {
            fxInfo.method = 1;
        } else if (info.shtFXMethod == 2) {
            fxInfo.method = 2;
        } else if (info.shtFXMethod == 3) {
            fxInfo.method = 3;
        }
        return fxInfo;
    }

    public static void fillDzPool(MarketDataSet dataSet, HDZPoolRsp rsp, int[] indexArray) {
        if (rsp == null) {
            return;
        }
        dataSet.setDate(rsp.iDate);
        // The date and total count are written whenever rsp is non-null. The pools are replaced
        // only when vData is non-empty, so an empty response keeps whatever list the data set
        // already held.
        dataSet.setCount(rsp.iTotal);
        if (rsp.vData != null && rsp.vData.length > 0) {
            List<DzPool> dzPools = new ArrayList<>();
            for (HDZData hdzData : rsp.vData) {
                if (hdzData == null) {
                    continue;
                }
                DzPool dzPool = new DzPool();
                // id and uniqueId share the unique id. code and driveId both take the drive id,
                // and name and driveName the drive name; type, message and count likewise mirror
                // the drive type, content and total.
                dzPool.id = dzPool.uniqueId = hdzData.iUniqueId;
                dzPool.code = hdzData.sDriveId;
                dzPool.name = hdzData.sDriveName;
                dzPool.type = hdzData.iDriveType;
                dzPool.message = hdzData.sDriveContent;
                dzPool.count = hdzData.iTotal;
                dzPool.driveId = hdzData.sDriveId;
                dzPool.driveName = hdzData.sDriveName;
                dzPool.driveType = hdzData.iDriveType;
                dzPool.driveContent = hdzData.sDriveContent;
                dzPool.total = hdzData.iTotal;
                if (hdzData.vData != null && hdzData.vData.length > 0) {
                    dzPool.stocks = new ArrayList<>();
                    for (HQtExtend extend : hdzData.vData) {
                        if (extend == null) {
                            continue;
                        }
                        StockItem stock = new StockItem();
                        // indexArray chooses the copied fields as in fillFromExtend. Null records
                        // are skipped.
                        fillFromExtend(extend, stock, indexArray);
                        dzPool.stocks.add(stock);
                    }
                }
                dzPools.add(dzPool);
            }
            dataSet.setPools(dzPools);
        }
    }

    /**
     * Null or empty gives null, and entries must be non-null.
     */
    public static List<MflowRank> toMoneyRankList(HMFlowRank[] ranks) {
        if (ranks == null || ranks.length == 0) {
            return null;
        }
        List<MflowRank> list = new ArrayList<>();
        for (HMFlowRank rank : ranks) {
            MflowRank item = new MflowRank();
            // The assignment inside the condition sets market before it is tested. The six listed
            // markets read the status through MarketKind.statusForIndex, and every other market
            // through statusForStock.
            if ((item.market = rank.shtSetcode) == 0
                    || item.market == 1
                    || item.market == 3
                    || item.market == 64
                    || item.market == 10
                    || item.market == 12) {
                item.transactionStatus = MarketKind.statusForIndex(rank.bTransactionStatus);
            } else {
                item.transactionStatus = MarketKind.statusForStock(rank.bTransactionStatus);
            }
            item.code = rank.sCode;
            item.name = rank.sName;
            item.nowPrice = rank.fNowPrice;
            item.changeValue = rank.fChange;
            // Change ratio is divided by 100. Each period trend goes through mflowTrendFrom,
            // giving null when the trend is absent.
            item.changeRatio = rank.fChg / 100.0;
            item.dayTrend = mflowTrendFrom(rank.fDayMFlowTrend);
            item.day3Trend = mflowTrendFrom(rank.f3DayMFlowTrend);
            item.day5Trend = mflowTrendFrom(rank.f5DayMFlowTrend);
            item.day10Trend = mflowTrendFrom(rank.f10DayMFlowTrend);
            item.min3Trend = mflowTrendFrom(rank.f3MinMFlowTrend);
            item.min5Trend = mflowTrendFrom(rank.f5MinMFlowTrend);
            item.min10Trend = mflowTrendFrom(rank.f10MinMFlowTrend);
            item.min30Trend = mflowTrendFrom(rank.f30MinMFlowTrend);
            item.min60Trend = mflowTrendFrom(rank.f60MinMFlowTrend);
            fillSztInfo(rank.ztData, rank.leadBlock, item);
            list.add(item);
        }
        return list;
    }

    public static List<StockQuote> toHisPeriodList(HHisPeriodData[] dataArray) {
        if (dataArray == null || dataArray.length == 0) {
            return null;
        }
        List<StockQuote> list = new ArrayList<>();
        for (HHisPeriodData data : dataArray) {
            StockQuote stockQuote = new StockQuote();
            stockQuote.market = data.market;
            stockQuote.code = data.code;
            stockQuote.nowPrice = data.dNowPrice;
            stockQuote.amount = data.dAmt;
            // Entries must be non-null. maxChangeRatio is narrowed to float and not divided by
            // 100.
            stockQuote.maxChangeRatio = (float) data.dMaxChg;
            list.add(stockQuote);
        }
        return list;
    }

    private static MflowRank.MflowTrend mflowTrendFrom(HMFlowTrend trend) {
        if (trend == null) {
            return null;
        }
        MflowRank.MflowTrend item = new MflowRank.MflowTrend();
        item.mainInflow = trend.fMainMoneyInflow;
        // The main ratio is doubled and divided by 100, so 12.5 gives 0.25. The other tier ratios
        // are only divided by 100.
        item.mainRatio = trend.fMainMoneyRatio * 2.0 / 100.0;
        item.retailInflow = trend.fRetailMoneyInflow;
        item.retailRatio = trend.fRetailMoneyRatio / 100.0;
        item.superLargeInflow = trend.fSuperLargeInflow;
        item.superLargeRatio = trend.fSuperLargeRatio / 100.0;
        item.largeInflow = trend.fLargeInflow;
        item.largeRatio = trend.fLargeRatio / 100.0;
        item.middleInflow = trend.fMiddleInflow;
        item.middleRatio = trend.fMiddleRatio / 100.0;
        item.smallInflow = trend.fSmallInflow;
        item.smallRatio = trend.fSmallRatio / 100.0;
        return item;
    }

    /**
     * rsp must be non-null. Each map is written to the data set only when it has entries, so an
     * empty one keeps what the data set already held.
     */
    public static void fillLBPool(MarketDataSet dataSet, HLBStockRsp rsp) {
        if (rsp.mapData != null && !rsp.mapData.isEmpty()) {
            SparseArray<List<Stock2.LimitItem>> data = new SparseArray<>();
            Iterator<Map.Entry<Integer, HLBStock[]>> iterator = rsp.mapData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, HLBStock[]> entry = iterator.next();
                HLBStock[] arrStock = entry.getValue();
                // Keys whose array is null or empty still get an empty list. Null stocks are
                // skipped.
                List<Stock2.LimitItem> items = new ArrayList<>();
                if (arrStock != null && arrStock.length > 0) {
                    for (HLBStock hlbStock : arrStock) {
                        if (hlbStock == null) {
                            continue;
                        }
                        Stock2.LimitItem item = new Stock2.LimitItem();
                        item.market = hlbStock.market;
                        item.code = hlbStock.code;
                        item.name = hlbStock.name;
                        item.ztyz = hlbStock.vZTYZ;
                        if (hlbStock.vTs != null && hlbStock.vTs.length > 0) {
                            item.tsNodes = new Stock2.QuoteItem[hlbStock.vTs.length];
                            // tsNodes keeps the source length and order, and its entries must be
                            // non-null.
                            for (int i = 0; i < hlbStock.vTs.length; i++) {
                                HTSNode hTsNode = hlbStock.vTs[i];
                                item.tsNodes[i] = new Stock2.QuoteItem();
                                item.tsNodes[i].level = hTsNode.level;
                                item.tsNodes[i].market = hTsNode.market;
                                item.tsNodes[i].code = hTsNode.code;
                                item.tsNodes[i].name = hTsNode.name;
                            }
                        }
                        items.add(item);
                    }
                }
                data.put(entry.getKey(), items);
            }
            dataSet.setSectorMap(data);
        }

        if (rsp.mapLB != null && !rsp.mapLB.isEmpty()) {
            // SparseIntArray keeps its keys sorted, so the counts are ascending by key whatever
            // the map order.
            SparseIntArray counts = new SparseIntArray();
            Iterator<Map.Entry<Integer, Integer>> iterator = rsp.mapLB.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                counts.put(entry.getKey(), entry.getValue());
            }
            dataSet.setCountMap(counts);
        }
    }

    /**
     * Null or empty gives null. Outer keys with a null or empty inner map are left out. Each kept
     * key maps to one LbLevelItem per inner entry, in the inner map's iteration order.
     */
    public static Map<Short, List<LbLevelItem>> convertLbMap(Map<Short, Map<Short, String>> lbMap) {
        if (lbMap == null || lbMap.isEmpty()) {
            return null;
        }
        Map<Short, List<LbLevelItem>> retMap = new HashMap<>();
        Iterator<Map.Entry<Short, Map<Short, String>>> iterator = lbMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Short, Map<Short, String>> entry = iterator.next();
            Map<Short, String> sourceMap = entry.getValue();
            if (sourceMap == null || sourceMap.isEmpty()) {
                continue;
            }
            List<LbLevelItem> list = new ArrayList<>();
            for (Map.Entry<Short, String> levelEntry : sourceMap.entrySet()) {
                // Each item pairs the inner key, unboxed to short, with its text.
                list.add(new LbLevelItem(levelEntry.getKey().shortValue(), levelEntry.getValue()));
            }
            retMap.put(entry.getKey(), list);
        }
        return retMap;
    }

    /**
     * Returns null for a null response or an empty vData. Builds one Stock2 per non-null info,
     * with market, code and name. flags select what else is read, using the same id as key. A
     * missing value leaves the field at its default, and unknown ids are skipped.
     */
    public static List<Stock2> toLtgzStockList(HIndexTC2StockRsp rsp, int[] flags) {
        if (rsp == null || rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<Stock2> infoList = new ArrayList<>();
        for (HIndexStockInfo stockInfo : rsp.vData) {
            if (stockInfo != null) {
                Stock2 info = new Stock2();
                info.market = stockInfo.market;
                info.code = stockInfo.code;
                info.name = stockInfo.name;
                if (flags != null && flags.length > 0) {
                    for (int i = 0; i < flags.length; i++) {
                        // numeric values come from m1, text values from m2, keyed by the requested flag
                        if (flags[i] == 1) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    // Id 1 is divided by 100. Ids 5 and 11 stay doubles, id 12
                                    // becomes a long, and the other numeric ids are truncated to
                                    // int.
                                    info.volumeRatio = v / 100.0;
                                }
                            }
                        } else if (flags[i] == 2) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.turnover = v.intValue();
                                }
                            }
                        } else if (flags[i] == 3) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.upDownCount = v.intValue();
                                }
                            }
                        } else if (flags[i] == 4) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.upDownRatio = v.intValue();
                                }
                            }
                        } else if (flags[i] == 5) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.sixDayChangePct = v;
                                }
                            }
                        } else if (flags[i] == 6) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.closePrice = v.intValue();
                                }
                            }
                        } else if (flags[i] == 7) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.yearChangePct = v.intValue();
                                }
                            }
                        } else if (flags[i] == 8) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.yearTurnover = v.intValue();
                                }
                            }
                        } else if (flags[i] == 9) {
                            Map<Integer, String> textMap = stockInfo.m2;
                            if (textMap != null) {
                                // Id 9 reads text. A missing text sets matchPrice2 to null.
                                info.matchPrice2 = textMap.get(flags[i]);
                            }
                        } else if (flags[i] == 10) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.volume = v.intValue();
                                }
                            }
                        } else if (flags[i] == 11) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.amount = v;
                                }
                            }
                        } else if (flags[i] == 12) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.circulatingCapital = v.longValue();
                                }
                            }
                        } else if (flags[i] == 13) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.businessNet = v.intValue();
                                }
                            }
                        }
                    }
                }
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * Tests the four high bits from 0x10 up and returns 1 to 4 for the first one set, so 0x30
     * gives 1 and 0x80 alone gives 4. A value with none of them gives 0. The byte is widened to
     * int with its sign, but masking with 0x80 still reads its top bit.
     */
    private static int findFlagBit(byte s) {
        if ((s & 0x10) != 0) {
            return 1;
        } else if ((s & 0x20) != 0) {
            return 2;
        } else if ((s & 0x40) != 0) {
            return 3;
        } else if ((s & 0x80) != 0) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * 'P' gives 1, anything else 0.
     */
    private static short toShortIfP(byte p) {
        if (p == (byte) 'P') {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 'A' gives 1, anything else 0.
     */
    private static short toShortIfA(byte p) {
        if (p == (byte) 'A') {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Packs two ints into one: i = 0 and j = 5 give 10005, and i = 2 and j = 37 give 30037. Pairs
     * stay distinct only while j lies in 0 to 9999.
     */
    public static int makeKey(int i, int j) {
        return (i+1)*10000+j;
    }
}
