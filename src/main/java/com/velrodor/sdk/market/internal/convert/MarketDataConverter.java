package com.velrodor.sdk.market.internal.convert;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.data.StockQuote;
import com.velrodor.market.data.model.ConvertibleBondInfo;
import com.velrodor.market.data.model.HotStock;
import com.velrodor.market.data.model.IndexDir;
import com.velrodor.market.data.model.L2DynamicItem;
import com.velrodor.market.data.model.LimitUpRecord;
import com.velrodor.market.data.model.MinuteData;
import com.velrodor.market.data.model.MoneyFlow;
import com.velrodor.market.data.model.OptionInfo;
import com.velrodor.market.data.model.QuoteSnapshot;
import com.velrodor.market.data.model.RankItem;
import com.velrodor.market.data.model.SNFundData;
import com.velrodor.market.data.model.SNNetFlow;
import com.velrodor.market.data.model.StockItem;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQExtend.HKlineAddTCRsp;
import com.velrodor.taf.protocol.HQExtend.HRecommend;
import com.velrodor.taf.protocol.HQExtend.HStock2TCPath;
import com.velrodor.taf.protocol.HQExtend.HStock2TSPathRsp;
import com.velrodor.taf.protocol.HQExtend.HStockExtRankRsp;
import com.velrodor.taf.protocol.HQExtend.HStockInfo;
import com.velrodor.taf.protocol.HQExtend.HTSNode;
import com.velrodor.taf.protocol.HQSys.HHqSnapRsp;
import com.velrodor.taf.protocol.HQSys.HKZZInfo;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfo;
import com.velrodor.taf.protocol.HQSys.HRTMinDataSimp;
import com.velrodor.taf.protocol.HQSys.HSNFundDataRsp;
import com.velrodor.taf.protocol.HQSys.HSNFundsData;
import com.velrodor.taf.protocol.HQSys.HSNNetData;
import com.velrodor.taf.protocol.HQSys.HSNNetDataRsp;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockRankData;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.taf.protocol.HQSys.HWarrantData;
import com.velrodor.taf.protocol.HQSys.HZtdata;
import com.velrodor.taf.protocol.HQSys.HisStockztRsp;
import com.velrodor.taf.protocol.HQSys.OptStockHqEx;
import com.velrodor.taf.protocol.HQSys.SGetL2DynamicRsp;
import com.velrodor.taf.protocol.HQSys.SL2DynamicData;
import com.velrodor.taf.protocol.IndicatorSys.HotStockData;
import com.velrodor.taf.protocol.IndicatorSys.HotStockRsp;
import com.velrodor.taf.protocol.IndicatorSys.IndexDirTree;
import com.velrodor.taf.protocol.IndicatorSys.IndexDirTreeRsp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static converters from protocol response objects to market data models. Most methods return null
 * rather than an empty list when the source array is null or empty, so callers must handle null.
 */
public final class MarketDataConverter {
    /**
     * 转换为权证的数据列表。
     *
     * @param warrantKind 权证类型
     * @param data        权证的数据
     * @return 权证的数据列表
     */
    public static List<StockQuote> toWarrantList(int warrantKind, HWarrantData[] data) {
        // Returns null, not an empty list, for null or empty input.
        if (data == null || data.length == 0) {
            return null;
        }
        List<StockQuote> stockQuotes = new ArrayList<>();
        for (HWarrantData warrantData : data) {
            StockQuote stockQuote = new StockQuote();
            stockQuote.market = warrantData.shtMarket;
            stockQuote.code = warrantData.sCode;
            stockQuote.name = warrantData.sName;
            stockQuote.nowPrice = warrantData.dNowPrice;
            stockQuote.amount = warrantData.dAmount;
            // Every item gets the same caller-supplied kind.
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
    public static List<IndexDir> toIndexDirList(IndexDirTreeRsp indexDirTreeRsp) {
        // A null response or a null or empty tree gives null. A tree holding only null nodes gives
        // an empty list.
        if (indexDirTreeRsp == null || indexDirTreeRsp.vTree == null || indexDirTreeRsp.vTree.length <= 0) {
            return null;
        }
        List<IndexDir> dirList = new ArrayList<>();
        for (IndexDirTree dirTree : indexDirTreeRsp.vTree) {
            if (dirTree == null) {
                continue;
            }
            IndexDir indexDir = new IndexDir();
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
            // Permissions are copied into a new array, so the model does not share the response's
            // array. When the source is null or empty, the field keeps its default.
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
     * rsp must be non-null; only its vData is checked.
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
            // holdDayNum is optional. intValue truncates toward zero, so 2.9 becomes 2. Without
            // the key, holdDays keeps its default.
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
     * The map is changed only for a non-empty array. Otherwise any existing entry under key is
     * kept. An array holding only null entries puts an empty list.
     */
    public static void putRecommendList(Map<String, List<StockItem>> listMap, String key, HRecommend[] recommendArray) {
        if (recommendArray != null && recommendArray.length > 0) {
            List<StockItem> stockList = new ArrayList<>();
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

    public static QuoteSnapshot toSnapshot(HHqSnapRsp rsp) {
        if (rsp == null || rsp.vecHq == null) {
            return null;
        }
        QuoteSnapshot snapshot = new QuoteSnapshot();
        snapshot.remain = rsp.bRemain;
        snapshot.items = new ArrayList<>();
        // Entries of vecHq must be non-null.
        for (HStockHq hq : rsp.vecHq) {
            QuoteSnapshot.Item point = new QuoteSnapshot.Item();
            if (hq.stSimHq != null) {
                point.nowPrice = hq.stSimHq.fNowPrice;
            }
            if (hq.stExHq != null) {
                point.tradeMinute = hq.stExHq.iTradeMin;
                point.tradeTime = hq.stExHq.iTradeTime;
                // Items whose transaction status is not 67 are dropped entirely, even when a price
                // was already read. An item with no stExHq is still added with only its price.
                if (hq.stExHq.bTransactionStatus != 67) {
                    continue;
                }
                // Both level arrays need at least two entries: index 0 holds the matched volume
                // and index 1 the unmatched volume. Shorter arrays keep the item but leave the
                // matched fields unset.
                if (hq.stExHq.vBuyv != null && hq.stExHq.vBuyv.length > 1
                        && hq.stExHq.vSellv != null && hq.stExHq.vSellv.length > 1) {
                    // Items whose buy and sell volumes at index 0 differ are dropped.
                    if (hq.stExHq.vBuyv[0] != hq.stExHq.vSellv[0]) {
                        continue;
                    }
                    point.matchedVolume = hq.stExHq.vBuyv[0];
                    // side of the unmatched volume: 1 buy, 2 sell, 0 none
                    if (hq.stExHq.vBuyv[1] != 0L) {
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
     * rsp must be non-null. funds stays null when there is no fund data, and each fund entry must
     * be non-null.
     */
    public static SNFundData toSouthNorthFund(HSNFundDataRsp rsp) {
        SNFundData southNorthFundData = new SNFundData();
        southNorthFundData.date = rsp.iDate;
        if (rsp.vSNFundData != null && rsp.vSNFundData.length > 0) {
            southNorthFundData.funds = new SNFundData.Fund[rsp.vSNFundData.length];
            for (int i = 0; i < rsp.vSNFundData.length; ++i) {
                HSNFundsData fProToneBrd = rsp.vSNFundData[i];
                SNFundData.Fund fund = new SNFundData.Fund();
                // Values are multiplied by the float 1E06F. For example, 1.5 becomes 1500000.0.
                // Float keeps only about seven significant digits.
                fund.net = fProToneBrd.fNet * 1E06F;
                fund.balance = fProToneBrd.fBalance * 1E06F;
                fund.total = fProToneBrd.fTotal * 1E06F;
                fund.type = fProToneBrd.shtType;
                southNorthFundData.funds[i] = fund;
            }
        }
        return southNorthFundData;
    }

    /**
     * A null source gives null. Only the price and the two dates are carried over.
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
     * rsp must be non-null.
     */
    public static List<SNNetFlow> toSouthNorthNetFlow(HSNNetDataRsp rsp) {
        if (rsp.vNetData == null || rsp.vNetData.length == 0) {
            return null;
        }
        List<SNNetFlow> dataList = new ArrayList<>();
        SparseArray<SNNetFlow> rangeArray = new SparseArray<>();
        for (HSNNetData data : rsp.vNetData) {
            if (data == null) {
                continue;
            }
            int time = data.iTime;
            // Records are de-duplicated by iTime. The first record for a time is kept and later
            // ones are skipped, so the list follows first appearance.
            SNNetFlow south = rangeArray.get(time);
            if (south != null) {
                continue;
            }
            south = new SNNetFlow();
            rangeArray.put(time, south);
            south.time = time;
            // Net values are scaled by 1000000. For example, 2.5 becomes 2500000.
            south.szNet = data.dSZNet * 1000000;
            south.shNet = data.dSHNet * 1000000;
            dataList.add(south);
        }
        return dataList;
    }

    public static List<L2DynamicItem> toL2DynamicList(SGetL2DynamicRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<L2DynamicItem> dataList = new ArrayList<>();
        for (SL2DynamicData data : rsp.vData) {
            // Records without a field map are skipped, not added empty.
            if (data == null || data.mField == null) {
                continue;
            }
            L2DynamicItem dynamicData = new L2DynamicItem();
            // iTime is in seconds and is widened to long before scaling to milliseconds. An int
            // product would overflow for any value above 2147483.
            dynamicData.time = (long) data.iTime * 1000;
            dynamicData.name = data.mField.get("gpName");
            String code = data.mField.get("gpcode");
            // Only 8-character codes are parsed: a 2-letter prefix followed by the code. SH maps
            // to 1 and SZ to 0. Any other prefix leaves market at its default but still takes the
            // code. Codes of other lengths leave both market and code unset.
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
     * rsp must be non-null. A missing stock gives null even when the match date and type are
     * present.
     */
    public static StockItem toKlineMatch(HKlineAddTCRsp rsp) {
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
     * The total size is set even when the list is empty. The stock list is left untouched when
     * vData is null or empty.
     */
    public static void fillExtRank(MarketDataSet extRank, HStockExtRankRsp rsp) {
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
            stock.market = stockInfo.market;
            stock.code = stockInfo.code;
            stock.flagBitmap = stockInfo.flagBitmap;
            stock.extValue = stockInfo.iExt;
            stocks.add(stock);
        }
        extRank.setStockList(stocks);
    }

    /**
     * Up entries keep their order, then down entries are appended reversed. For example, up [A, B]
     * and down [C, D] give [A, B, D, C]. The result is non-null when either array is non-null, and
     * entries must be non-null.
     */
    public static List<RankItem> toRankList(HStockRankData[] upRank, HStockRankData[] downRank) {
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
     * Records are grouped per stock key. Each stock's list keeps response order.
     */
    public static SparseArray<List<LimitUpRecord>> toLimitUpHistory(HisStockztRsp rsp) {
        if (rsp == null || rsp.mStock == null || rsp.mStock.length == 0) {
            return null;
        }
        SparseArray<List<LimitUpRecord>> daysZT = new SparseArray<>();
        for (HZtdata ztData : rsp.mStock) {
            if (ztData == null) {
                continue;
            }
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
     * Builds exactly one quote per request entry, in request order. A null request gives an empty
     * list. Response entries that match no requested stock are ignored.
     */
    public static List<StockQuote> mergeStockQuotes(Context context, QuoteRequest quoteRequest, OptStockHqEx[] stockHq) {
        List<StockQuote> stockQuotes = new ArrayList<>(quoteRequest == null ? 0 : quoteRequest.size());
        SparseArray<OptStockHqEx> stockHqArray = new SparseArray<>();
        if (stockHq != null && stockHq.length > 0) {
            for (OptStockHqEx hq : stockHq) {
                // Response quotes are indexed by stock key. If two entries share a key, the later
                // one overwrites the earlier.
                stockHqArray.put(UPMarketDataCache.getStockKey(hq.shtSetcode, hq.sCode), hq);
            }
        }
        if (quoteRequest != null && quoteRequest.size() > 0) {
            for (int i = 0; i < quoteRequest.size(); i++) {
                stockQuotes.add(new StockQuote(quoteRequest.getMarket(i), quoteRequest.getCode(i)));
            }
        }
        // A quote with no matching response entry is filled by fillBasicInfo instead of the
        // response fields.
        for (StockQuote stockQuote : stockQuotes) {
            OptStockHqEx stock = stockHqArray.get(UPMarketDataCache.getStockKey(stockQuote.market, stockQuote.code));
            if (stock != null) {
                // Market and code are overwritten from the response, so the response's spelling of
                // the code wins over the request's.
                stockQuote.market = stock.shtSetcode;
                stockQuote.code = stock.sCode;
                stockQuote.name = stock.sName;
                stockQuote.nowPrice = stock.fNowPrice;
                stockQuote.changeValue = stock.fChgValue;
                // Ratios arrive scaled by 100. For example, an fChg of 3.5 becomes 0.035.
                stockQuote.changeRatio = stock.fChg / 100.0;
                // These set codes use the stock trade-status mapping. Every other set code uses
                // the other mapping.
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
                // Each main-flow ratio is doubled and then divided by 100. For example, 10 becomes
                // 0.2.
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

                stockQuote.precise = stock.precise;
                stockQuote.openPrice = stock.dOpen;
                stockQuote.highPrice = stock.dHigh;
                stockQuote.lowPrice = stock.dLow;
                stockQuote.preClosePrice = stock.dPreClose;
                stockQuote.volume = stock.lVolume;
                stockQuote.amount = stock.dAmount;
                stockQuote.amplitude = stock.fZhenfu / 100.0F;
                stockQuote.volumeRatio = stock.fLiangBi;
                // The detail object is created only if the quote has none, so an existing detail
                // keeps its other fields.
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
                fillSztInfo(stock.ztData, stock.leadBlock, stockQuote);

                // Minute items keep response order. Each element must be non-null.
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
     * Nodes from all paths are merged and de-duplicated by stock key. The first occurrence keeps
     * its name and level.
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
                int market = UPMarketDataCache.getStockKey(node.market, node.code);
                HTSNode tsNode = nodeArray.get(market);
                if (tsNode == null) {
                    nodeArray.put(market, node);
                }
            }
        }
        // The result follows ascending SparseArray key order, not response order. It is empty, not
        // null, when every path is empty.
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

    public static OptionInfo toOptionInfo(HOptionBaseInfo optionInfo) {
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
        // Any character other than '0' maps to 1, including unexpected values. The same holds for
        // the three flags below.
        option.tradeFlag = (short) (optionInfo.cTradeFlag == '0' ? 0 : 1);
        option.tradePhase = (short) (optionInfo.cTradePhase == '0' ? 0 : 1);
        option.expireStatus = (short) (optionInfo.cExpireStatus == '0' ? 0 : 1);
        option.changeStatus = (short) (optionInfo.cChangeStatus == '0' ? 0 : 1);
        option.daysLeft = optionInfo.iDaysLeft;
        option.contractType = optionInfo.sContractType;
        return option;
    }
}
