package com.velrodor.sdk.market.internal.convert;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.AnomalyData;
import com.velrodor.market.dataset.model.AuctionData;
import com.velrodor.market.dataset.model.DzStockExtra;
import com.velrodor.market.dataset.model.ExRightData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.ShortLineStock;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockAdjustment;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.market.internal.model.StockBaseInfo;
import com.velrodor.taf.protocol.HQExtend.HStrongSubTC;
import com.velrodor.taf.protocol.HQExtend.HTCStrongStockRsp;
import com.velrodor.taf.protocol.HQExtend.LatestData;
import com.velrodor.taf.protocol.HQExtend.Stock;
import com.velrodor.taf.protocol.HQExtend.StockHq;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HRTMinDataAuc;
import com.velrodor.taf.protocol.HQSys.HRtminAuctionRsp;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.HZDFenBuInfo;
import com.velrodor.taf.protocol.HQSys.HZDFenbuRsp;
import com.velrodor.taf.protocol.HQSys.RelationStock;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.HQSys.SQXData;
import com.velrodor.taf.protocol.HQSys.SShortLineData;
import com.velrodor.taf.protocol.HQSys.StockAdjustmentRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情数据类型转换
 *
 */
public final class MarketDataConverter {

    /**
     * 将行情接口返回的除权除息数据转换为内部除权除息数据
     *
     * @param data 除权除息数据数组
     * @return 转换后的除权除息数据列表
     */
    public static List<ExRightData> convertExRights(SQXData[] data) {
        // Empty input gives null, not an empty list. Callers must handle null.
        if (data == null || data.length == 0) {
            return null;
        }

        List<ExRightData> exRightDatas = new ArrayList<>();
        for (SQXData exRight : data) {
            ExRightData exRightData = new ExRightData();
            exRightData.market = exRight.shtMarket;
            exRightData.code = exRight.sCode;

            // When there are no change records, exRightMap stays unset rather than empty.
            if (exRight.mChgData != null && exRight.mChgData.length > 0) {
                exRightData.exRightMap = new HashMap<>();
                for (int i = 0; i < exRight.mChgData.length; i++) {
                    ExRightData.ExRightItem exRightItem = new ExRightData.ExRightItem();
                    // The item is put into the map before its fields are set. This works because
                    // the map holds the same object. Entries with the same change date overwrite
                    // earlier ones, so the last one wins.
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
    public static List<Stock2> convertStrongStocks(HTCStrongStockRsp rsp) {
        // rsp itself must be non-null. Null entries in vData are skipped.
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
    public static List<MflowRankData> convertRtMinSingle(int set, double mean, HRTMinData[] minData) {
        Map<Integer, HRTMinData[]> data = new HashMap<>(1);
        data.put(set, minData);
        Map<Integer, Double> meanMap = new HashMap<>(1);
        meanMap.put(set, mean);
        // Passes false so the result always holds exactly one entry for set, even when minData is
        // null or empty.
        return convertRtMinMap(data, meanMap, false);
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
    public static List<MflowRankData> convertRtMinMap(Map<Integer, HRTMinData[]> data, Map<Integer, Double> means, boolean checkEmptyMinData) {
        if (means == null || means.size() == 0) {
            return null;
        }
        List<MflowRankData> mflowRankDatas = new ArrayList<>();
        for (Map.Entry<Integer, Double> entry : means.entrySet()) {
            Integer set = entry.getKey();
            Double mean = entry.getValue();
            // data must be non-null, because it is looked up for every key in means. Only keys
            // present in means produce output, and keys found only in data are ignored.
            HRTMinData[] minData = data.get(set);
            MflowRankData mflowRankData = new MflowRankData();
            mflowRankData.set = set;
            mflowRankData.mean = mean;

            if (minData != null && minData.length > 0) {
                mflowRankData.points = new MflowRankData.QuotePoint[minData.length];
                for (int i = 0; i < minData.length; i++) {
                    mflowRankData.points[i] = new MflowRankData.QuotePoint();
                    mflowRankData.points[i].minute = minData[i].shtMinute;
                    mflowRankData.points[i].nowPrice = minData[i].fNow;
                    mflowRankData.points[i].averagePrice = minData[i].fAverage;
                    mflowRankData.points[i].volume = minData[i].uiNowVol;
                    // 内外盘
                    mflowRankData.points[i].buyVolume = minData[i].uiBuyv;
                    mflowRankData.points[i].sellVolume = minData[i].uiSellv;

                    mflowRankData.points[i].amount = minData[i].dAmount;
                    mflowRankData.points[i].volInStock = minData[i].uiVolInStock;
                    mflowRankData.points[i].lead = minData[i].fLead;
                    // Only a flag value of exactly 1 counts as true. Any other value gives false.
                    mflowRankData.points[i].flag = minData[i].shtFlag == 1;
                    mflowRankData.points[i].date = minData[i].iDate;
                }
            } else if (checkEmptyMinData) { // 分钟明细数据为空则丢弃
                continue;
            }

            // Insertion keeps the list sorted by key ascending, whatever order the map iterates
            // in. Because the loop breaks only on a strictly greater key, an equal key would be
            // placed after existing ones.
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
    public static StockBaseInfo convertStockBaseInfo(HStockBaseInfo data) {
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

        // Only 'y', 'Y', 't' or 'T' mark the stock as eligible. Any other character, including 0,
        // means false.
        stockBaseInfo.marginTrading = data.bMarginMark == 'y' || data.bMarginMark == 'Y' || data.bMarginMark == 't' || data.bMarginMark == 'T';
        stockBaseInfo.securitiesLending = data.bSecuritiesMark == 'y' || data.bSecuritiesMark == 'Y' || data.bSecuritiesMark == 't' || data.bSecuritiesMark == 'T';
        stockBaseInfo.target = data.eTarget == 1;

        if (data.vTags != null && data.vTags.length > 0) {
            stockBaseInfo.tags = new int[data.vTags.length];
            for (int i = 0; i < data.vTags.length; i++) {
                stockBaseInfo.tags[i] = data.vTags[i].shtType;
                // A tag of type 1 forces both margin flags to true. This runs after the character
                // marks, so the tag overrides them.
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
        // The server sends these rates as percentages, and they are stored as fractions. For
        // example, 3.5 becomes 0.035. The same scaling applies to the three ratios further down.
        stockBaseInfo.divideRateTtm = data.dDivideRate_TTM / 100;
        stockBaseInfo.divideRateLfy = data.dDivideRate_LFY / 100;

        stockBaseInfo.unit = data.iUnit;
        stockBaseInfo.peStatic = data.dPE_Static;
        stockBaseInfo.peTtm = data.dPE_TTM;
        stockBaseInfo.zdLimit = data.fZDLimit;

        stockBaseInfo.deficit = data.bDeficit;
        stockBaseInfo.proControl = data.bProControl;
        stockBaseInfo.switchOn = data.iSwitch == 1;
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

        // When stHK is null, the HK auction fields keep their defaults.
        if (data.stHK != null) {
            stockBaseInfo.vcm = data.stHK.bVCM;
            stockBaseInfo.cas = data.stHK.bCAS;
            stockBaseInfo.pos = data.stHK.bPOS;
            stockBaseInfo.openLowLimitPrice = data.stHK.dOpenLowLimitPrice;
            stockBaseInfo.openHighLimitPrice = data.stHK.dOpenHighLimitPrice;
        }
        stockBaseInfo.lxbd = data.bLXBD;
        stockBaseInfo.tszlsr = data.bTSZLSR;
        // Set from the same eTarget test as target above, so both fields always agree.
        stockBaseInfo.isTarget = data.eTarget == 1;
        stockBaseInfo.registered = data.bRegist;
        return stockBaseInfo;
    }

    private static List<StockInfo2.RelatedStock> convertRelationStocks(RelationStock[] relationStocks) {
        // Null gives null, while an empty array gives an empty list.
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

            // Each relation type fills only its own detail field: 1 fills yyInfo, 2 fills fxInfo,
            // 3 fills kzzInfo. Other types leave all three unset.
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
        // Rows are built in place and compacted as we go, so j counts the finished segments and
        // each merged row is reused by the next input. Only the first j rows are returned, and
        // null or empty input gives null rather than an empty array.
        if (tradeTime == null || tradeTime.length == 0) {
            return null;
        }
        short[][] times = new short[tradeTime.length][3];
        // 第0个数据对应的日期
        int date = tradeTime[0].iTradeDate;
        int j = 0;
        for (int i = 0; i < tradeTime.length; i++) {
            // 与第0个数据日期不同的时间段
            if (tradeTime[i].iTradeDate != date) {
                times[j][0] = TimeUtil.convertTime(tradeTime[i].iBegTime, true);
                times[j][1] = TimeUtil.convertTime(tradeTime[i].iEndTime, true);
            } else {
                times[j][0] = TimeUtil.convertTime(tradeTime[i].iBegTime, false);
                times[j][1] = TimeUtil.convertTime(tradeTime[i].iEndTime, false);
            }
            times[j][2] = (short) tradeTime[i].iFlag;
            if (j > 0) {
                // 交易时间段前后连续则合并到上一段
                if ((times[j][0] - times[j - 1][1] >= 0) && (times[j][0] - times[j - 1][1] <= 1)) {
                    times[j - 1][1] = times[j][1];
                    // j is not advanced after a merge, so this row is overwritten by the next
                    // segment. If the merge was on the last input, the row is dropped by the copy
                    // below.
                    times[j][0] = 0;
                    times[j][1] = 0;
                } else {
                    j++;
                }
            } else {
                j++;
            }
        }

        short[][] realTimes = new short[j][3];
        // Copies row references into an array sized to the number of kept segments.
        System.arraycopy(times, 0, realTimes, 0, realTimes.length);
        return realTimes;
    }

    /**
     * 将集合竞价分钟明细数据转换成内部集合竞价分钟明细数据
     *
     * @param rsp 集合竞价分钟明细数据
     * @return 集合竞价分钟明细数据
     */
    public static AuctionData convertAuction(HRtminAuctionRsp rsp) {
        if (rsp == null || rsp.vRTMinAuc == null || rsp.vRTMinAuc.length == 0) {
            return null;
        }
        AuctionData auctionData = new AuctionData();
        auctionData.date = rsp.iDate;
        auctionData.points = new ArrayList<>();

        // Null entries are skipped, so points may be empty even though the input array was not.
        for (HRTMinDataAuc data : rsp.vRTMinAuc) {
            if (data != null) {
                AuctionData.AuctionPoint auctionPoint = new AuctionData.AuctionPoint();
                // shtTime is read as HHMMSS. For example, 92530 gives hour 9, minute-of-day
                // 9*60+25 = 565, and second 30.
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
    public static Map<Integer, DzStockExtra> convertPriceDistribution(HZDFenbuRsp data, int time) {
        // data must be non-null. The time argument plays no part in the result.
        if (data.mapData == null || data.mapData.size() == 0) {
            return null;
        }
        Map<Integer, DzStockExtra> dzStockExtraMap = new HashMap<>();
        for (Map.Entry<Integer, HZDFenBuInfo> entry : data.mapData.entrySet()) {
            // The result is keyed by the map key of each entry. An entry whose info is null is
            // still stored, with all counts at their defaults.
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

                    // Only the even buckets from 8 down to -10 are copied. Other keys are ignored,
                    // and missing buckets leave their field at its default.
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
        if (data == null || data.length == 0) {
            return null;
        }
        List<ShortLineStock> stocks = new ArrayList<>();
        for (SShortLineData lineData : data) {
            ShortLineStock stock = new ShortLineStock();
            stock.market = lineData.shtMarket;
            stock.code = lineData.sCode;
            stock.name = lineData.sName;
            // These two parses are outside the try blocks below. A malformed value here ends the
            // whole conversion with NumberFormatException. mField must be non-null.
            if (lineData.mField.containsKey("PriceNow")) {
                stock.nowPrice = Double.parseDouble(lineData.mField.get("PriceNow"));
            }
            if (lineData.mField.containsKey("RiseNow")) {
                stock.changeRatio = Double.parseDouble(lineData.mField.get("RiseNow"));
            }
            stock.buySummary = new ShortLineStock.TradeSummary();
            stock.sellSummary = new ShortLineStock.TradeSummary();
            // 数值格式错误时忽略，保留已解析的字段
            try {
                if (lineData.mField.containsKey("buyTimes")) {
                    stock.buySummary.times = Integer.parseInt(lineData.mField.get("buyTimes"));
                }
                if (lineData.mField.containsKey("buyTotal")) {
                    stock.buySummary.total = Double.parseDouble(lineData.mField.get("buyTotal"));
                }
                if (lineData.mField.containsKey("buyVolume")) {
                    // Volume is parsed as a double and then truncated. Values such as "100.0" or
                    // "1.2E5" are accepted, and any fraction is dropped.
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
    public static List<StockAdjustment> convertStockAdjustment(StockAdjustmentRsp rsp) {
        // An empty map is passed on to arrangeList rather than turned into null.
        if (rsp == null || rsp.mData == null) {
            return null;
        }
        List<StockAdjustment> adjustments = new ArrayList<>();
        for (Map.Entry<Integer, SIndexNew> entry : rsp.mData.entrySet()) {
            Integer key = entry.getKey();
            SIndexNew index = entry.getValue();
            StockAdjustment adjustment = new StockAdjustment();
            adjustment.key = key;
            // An entry with a null index is still added, carrying only its key.
            if (index != null) {
                adjustment.inStockNum = index.iInStkNum;
                adjustment.outStockNum = index.iOutStkNum;
                if (index.vData != null && index.vData.length > 0) {
                    adjustment.items = new ArrayList<>(index.vData.length);
                    for (SIndexDataNew indexData : index.vData) {
                        StockAdjustment.AdjustItem item = new StockAdjustment.AdjustItem();
                        item.market = indexData.shtMarket;
                        item.code = indexData.sCode;
                        item.name = indexData.sName;
                        if (indexData.mField != null) {
                            // "B" 记为 1，"S" 记为 2
                            if (indexData.mField.containsKey("B") && indexData.mField.get("B").intValue() == 1) {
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
        return ConvertUtil.arrangeList(adjustments);
    }

    /**
     * 将异动数据转换成内部异动数据，只保留带有股票行情的数据
     *
     * @param data 异动数据
     * @return 转换后的异动数据列表
     */
    public static List<AnomalyData> convertAnomalies(LatestData[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        List<AnomalyData> anomalies = new ArrayList<>();
        for (LatestData latest : data) {
            AnomalyData anomaly = new AnomalyData();
            anomaly.anomalyType = latest.eAnomalyType;
            anomaly.type = latest.iType;
            StockHq hq = latest.hq;
            // Entries without a quote are dropped. A non-empty input can therefore still give an
            // empty list, while empty input gives null.
            if (hq != null && hq.stStock != null) {
                StockQuote quote = new StockQuote();
                anomaly.quote = quote;
                Stock stock = hq.stStock;
                quote.market = stock.shtMarket;
                quote.code = stock.sCode;
                quote.name = stock.sName;
                quote.nowPrice = hq.fPrice;
                // The change ratio arrives as a percentage and is stored as a fraction. For
                // example, 5.2 becomes 0.052.
                quote.changeRatio = hq.fZdf / 100.0F;
                anomalies.add(anomaly);
            }
        }
        return anomalies;
    }
}
