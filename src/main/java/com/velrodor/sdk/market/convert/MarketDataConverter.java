/*
 * Converts HQSys protocol structures into the market SDK's model objects, using only static
 * methods and no shared state. Most public methods return null for null or empty input; otherwise
 * they build one new model object per input entry, in input order. Percentages from the protocol
 * are divided by 100 and stored as fractions, and main money-flow ratios are also doubled. Private
 * helpers are shared across the converters: one fills limit-up labels and lead-block labels,
 * others derive main net inflow and its ratio from tiered flows, and others convert flow trends,
 * price levels and brokers.
 */
package com.velrodor.sdk.market.convert;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.velrodor.base.format.DateUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.model.CodeEntry;
import com.velrodor.sdk.market.model.NetworkConfig;
import com.velrodor.sdk.market.price.AHStock;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.market.price.BrokerQueue;
import com.velrodor.sdk.market.price.DDERankData;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.MoneyRank;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.MoneyFlow;
import com.velrodor.sdk.market.price.MoneyRankData;
import com.velrodor.sdk.market.price.MoneyRankTop;
import com.velrodor.sdk.market.price.OrderQueue;
import com.velrodor.sdk.market.price.PriceOrder;
import com.velrodor.sdk.market.price.MarketStatus;
import com.velrodor.sdk.market.price.QuoteBase;
import com.velrodor.sdk.market.price.TickData;
import com.velrodor.sdk.market.price.TransData;
import com.velrodor.taf.protocol.HQSys.BlockBasicInfo;
import com.velrodor.taf.protocol.HQSys.HAHItem;
import com.velrodor.taf.protocol.HQSys.HAHStock;
import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HBrokerData;
import com.velrodor.taf.protocol.HQSys.HBrokerQueue;
import com.velrodor.taf.protocol.HQSys.HDDERank;
import com.velrodor.taf.protocol.HQSys.HDDZData;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HMFlowTrend;
import com.velrodor.taf.protocol.HQSys.HOrderQueue;
import com.velrodor.taf.protocol.HQSys.HOrderQueuePrice;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockRankData;
import com.velrodor.taf.protocol.HQSys.HStockTB;
import com.velrodor.taf.protocol.HQSys.HTickData;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.sdk.market.price.MoneyFlowData;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.HTransaction;
import com.velrodor.taf.protocol.HQSys.HTypeStatusData;
import com.velrodor.taf.protocol.HQSys.HWarrantData;
import com.velrodor.taf.protocol.HQSys.HWarrantHkData;
import com.velrodor.taf.protocol.HQSys.OptStockHqEx;
import com.velrodor.taf.protocol.HQSys.SShortLineData;
import com.velrodor.taf.protocol.HQSys.SZTData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情数据转换工具类
 */
public final class MarketDataConverter {

    /**
     * 获取股票市场和股票代码组成的key值
     *
     * @param market 市场
     * @param code   代码
     * @return key值
     */
    public static int getSetKey(int market, int code) {
        // Packs market and code into one int. For example, market 0 with code 1234 gives 11234,
        // and market 1 gives 21234. Keys stay distinct only while code lies in 0..9999; a larger
        // code lands in the next market's range, and a large market value can overflow int.
        return (market + 1) * 10000 + code;
    }

    /**
     * 从{@link CodeEntry}获取{@link UPMarketData}
     *
     * @param codeEntry {@link CodeEntry}对象
     * @return {@link UPMarketData}对象
     */
    public static UPMarketData dataFromCodeEntity(CodeEntry codeEntry) {
        // Null in gives null out. Otherwise the identity fields are copied, precise is stored in
        // status2 and status in tradeStatus, and all price fields keep their defaults.
        if (codeEntry == null) {
            return null;
        }
        UPMarketData data = new UPMarketData();
        data.setCode = codeEntry.setCode;
        data.code = codeEntry.code;
        data.name = codeEntry.name;
        data.category = codeEntry.category;
        data.status2 = codeEntry.precise;
        data.tradeStatus = codeEntry.status;
        data.subCategory = codeEntry.subCategory;
        return data;
    }

    /**
     * 从{@link HTradeTime}获取交易时间信息
     *
     * @param timeArray {@link HTradeTime}数组对象
     * @return 交易时间信息
     */
    public static short[][] timeFromTradePeriod(HTradeTime[] timeArray) {
        if (timeArray == null || timeArray.length == 0) {
            return null;
        }

        // Each scratch row holds begin minute, end minute and flag. It is sized for the case of no
        // merges; rows at or beyond index are dropped at the end.
        short[][] array = new short[timeArray.length][3];
        // The first period's trade date is the reference: periods on any other date call timeToMin
        // with true, and periods on the same date call it with false.
        int tradeDate = timeArray[0].iTradeDate;
        int index = 0;
        for (int i = 0; i < timeArray.length; ++i) {
            if (timeArray[i].iTradeDate != tradeDate) {
                array[index][0] = DateUtil.timeToMin(timeArray[i].iBegTime, true);
                array[index][1] = DateUtil.timeToMin(timeArray[i].iEndTime, true);
            } else {
                array[index][0] = DateUtil.timeToMin(timeArray[i].iBegTime, false);
                array[index][1] = DateUtil.timeToMin(timeArray[i].iEndTime, false);
            }
            // When this period is merged into the previous row below, the previous row keeps its
            // own flag.
            array[index][2] = (short) timeArray[i].iFlag;

            // 与上一时段首尾相接时合并为一个时段
            if (index > 0 && (array[index][0] - array[index - 1][1]) >= 0 && (array[index][0] - array[index - 1][1]) <= 1) {
                array[index - 1][1] = array[index][1];
                array[index][0] = 0;
                array[index][1] = 0;
            } else {
                index++;
            }
        }

        // arraycopy copies row references, so each returned row is the three-element row from
        // array (begin, end, flag); the two-element rows allocated here are replaced. Only the
        // first index rows are kept.
        short[][] result = new short[index][2];
        System.arraycopy(array, 0, result, 0, index);
        return result;
    }

    /**
     * 从{@link HStockBaseInfo}数据获取{@link NetworkConfig}对象
     *
     * @param data {@link HStockBaseInfo}对象
     * @return {@link NetworkConfig}对象
     */
    public static NetworkConfig staticEntityFromBaseInfo(HStockBaseInfo data) {
        if (data == null) {
            return null;
        }
        NetworkConfig stockBaseInfo = new NetworkConfig();
        stockBaseInfo.setCode = data.shtSetcode;
        stockBaseInfo.code = data.sCode;
        stockBaseInfo.name = data.sName;

        // The category comes from set code and type via HeaderUtil. A sub category is resolved
        // only for categories 11 and 12; all others leave it at its default.
        stockBaseInfo.category = HeaderUtil.getStockCategory(stockBaseInfo.setCode, data.iType);
        if (stockBaseInfo.category == 11 || stockBaseInfo.category == 12) {
            stockBaseInfo.subCategory = HeaderUtil.resolveSubCategory(stockBaseInfo.category, data.iType);
        }
        stockBaseInfo.stockType = data.iType;
        stockBaseInfo.netValue = data.dNetValue;
        stockBaseInfo.dynamicPe = data.dDTSY;
        stockBaseInfo.coinType = HeaderUtil.parseCoinType(data.cCoinType);
        stockBaseInfo.totalShares = data.dZGB;
        stockBaseInfo.circulationShares = data.fCirculationStocks;
        // A mark is true only for 'y', 'Y', 't' or 'T'; any other char means false.
        stockBaseInfo.marginEnabled = data.bMarginMark == 'y' || data.bMarginMark == 'Y' || data.bMarginMark == 't' || data.bMarginMark == 'T';
        stockBaseInfo.securitiesEnabled = data.bSecuritiesMark == 'y' || data.bSecuritiesMark == 'Y' || data.bSecuritiesMark == 't' || data.bSecuritiesMark == 'T';
        stockBaseInfo.isTarget = data.eTarget == 1;
        // Only the first tag's type is kept, and with no tags tagType stays at its default.
        if (data.vTags != null && data.vTags.length > 0) {
            stockBaseInfo.tagType = data.vTags[0].shtType;
        }
        stockBaseInfo.diffRight = data.bDiffRight;
        stockBaseInfo.cdr = data.bCDR;
        stockBaseInfo.gdr = data.bGDR;
        stockBaseInfo.ipoDate = data.iIPODate;
        stockBaseInfo.issuePrice = data.dFXJ;
        return stockBaseInfo;
    }

    /**
     * 从{@link HTypeStatusData}数据获取{@link MarketStatus}对象
     *
     * @param seqno     序列号
     * @param typeArray {@link HTypeStatusData}
     * @return {@link MarketStatus}对象
     */
    public static MarketStatus dataFromTypeStatusData(long seqno, HTypeStatusData[] typeArray) {
        if (typeArray == null || typeArray.length == 0) {
            return null;
        }

        MarketStatus status = new MarketStatus();
        status.seqno = seqno;

        // The first entry with eType 0 or 1 decides the status via parseMainStatus and ends the
        // loop. Until then, each other entry overwrites the status with parseStatus, so if no such
        // entry exists the last entry wins. For example, with eTypes [5,1,0], entry 5 sets a
        // status, entry 1 replaces it and stops, and entry 0 is never read.
        for (HTypeStatusData data : typeArray) {
            if (data.eType == 0 || data.eType == 1) {
                status.status = HeaderUtil.parseMainStatus(data.iStatus);
                break;
            } else {
                status.status = HeaderUtil.parseStatus(data.iStatus);
            }
        }
        return status;
    }

    /**
     * 从{@link HStockHq}数据获取{@link UPMarketData}对象列表
     *
     * @param hqArray {@link HStockHq}对象列表
     * @return {@link UPMarketData}对象列表
     */
    public static List<UPMarketData> dataFromStockHq(HStockHq[] hqArray) {
        if (hqArray == null || hqArray.length == 0) {
            return null;
        }
        // Each input row is optional in every sub-structure; a missing block leaves its fields at
        // their defaults.
        List<UPMarketData> result = new ArrayList<>();
        for (HStockHq hq : hqArray) {
            UPMarketData data = new UPMarketData();
            data.setCode = hq.shtSetcode;
            data.code = hq.sCode;
            data.name = hq.sName;
            data.status2 = hq.shtPrecise;
            if (hq.stSimHq != null) {
                data.nowPrice = hq.stSimHq.fNowPrice;
                data.changeValue = hq.stSimHq.fChgValue;
                // Ratios arrive as percentages and are stored as fractions, so 2.5 becomes 0.025.
                // The same applies to amplitude, turnover, rise speed and the financial rates
                // below.
                data.changeRatio = hq.stSimHq.fChgRatio / 100.0;
                data.amplitude = hq.stSimHq.fZhenfu / 100.0;
                data.openPrice = hq.stSimHq.fOpen;
                data.highPrice = hq.stSimHq.fHigh;
                data.lowPrice = hq.stSimHq.fLow;
                data.closePrice = hq.stSimHq.fClose;
                data.volume = hq.stSimHq.lVolume;
                data.amount = hq.stSimHq.fAmount;
                // setCode is assigned above on purpose, because the lead-block label copies
                // quote.setCode.
                fillLimitUpInfo(hq.stSimHq.ztData, hq.stSimHq.leadBlock, data);
            }
            if (hq.stExHq != null) {
                data.nowVolume = hq.stExHq.lNowVol;
                data.bsFlag = hq.stExHq.iBSFlag;
                data.insideVolume = hq.stExHq.lInside;
                data.outsideVolume = hq.stExHq.lOutside;
                data.averagePrice = hq.stExHq.fAveragePrice;
                data.limitUpPrice = hq.stExHq.fZTPrice;
                data.limitDownPrice = hq.stExHq.fDTPrice;
                data.turnoverRate = hq.stExHq.fTurnoverRate / 100.0;
                data.zdMark = hq.stExHq.bZDMark;
                data.tradeStatus = HeaderUtil.parseStatus(hq.stExHq.bTransactionStatus);
                data.tradeDate = hq.stExHq.iTradeDate;
                data.tradeTime = hq.stExHq.iTradeTime;
                data.tradeMinute = hq.stExHq.iTradeMin;

                // factorData is shared by the extended-quote block and the derived block.
                // Whichever runs first creates it, so neither overwrites the other's fields.
                if (data.factorData == null) {
                    data.factorData = new UPMarketData.FactorData();
                }
                // The depth arrays are assigned by reference, so the output shares them with the
                // protocol object.
                data.factorData.buyPrices = hq.stExHq.vBuyp;
                data.factorData.buyVolumes = hq.stExHq.vBuyv;
                data.factorData.sellPrices = hq.stExHq.vSellp;
                data.factorData.sellVolumes = hq.stExHq.vSellv;
                data.factorData.buyNums = hq.stExHq.vBuyNum;
                data.factorData.sellNums = hq.stExHq.vSellNum;
            }
            if (hq.stQhHq != null) {
                data.preSettlementPrice = hq.stQhHq.dPreSettlementPrice;
                data.everyHand = hq.stQhHq.iEveryHand;
                // Open interest is truncated toward zero, so 1234.7 becomes 1234.
                data.openInterest = (long) hq.stQhHq.dOpenInterest;
            }
            if (hq.stBlockHq != null) {
                data.upNum = hq.stBlockHq.iUpNum;
                data.downNum = hq.stBlockHq.iDownNum;
                data.equalNum = hq.stBlockHq.iEqualNum;
                data.limitUpNum = hq.stBlockHq.iZTNum;
                data.headSetCode = hq.stBlockHq.sHeadMarket;
                data.headCode = hq.stBlockHq.sHeadCode;
                data.headName = hq.stBlockHq.sHeadName;
                data.headNowPrice = hq.stBlockHq.fHeadNow;
                // The head's change is now minus close. The ratio is set only for a non-zero
                // close: now 11 and close 10 give a change of 1 and a ratio of 0.1, while a zero
                // close leaves the ratio at its default.
                data.headChangeValue = hq.stBlockHq.fHeadNow - hq.stBlockHq.fHeadClose;
                if (hq.stBlockHq.fHeadClose != 0) {
                    data.headChangeRatio = data.headChangeValue / hq.stBlockHq.fHeadClose;
                }
                data.upDays = hq.stBlockHq.iUpNDay;
            }
            if (hq.stDeriveHq != null) {
                // For set codes 0, 1 and 3, the derived status replaces the one taken from stExHq,
                // because this block runs later. Other markets keep stExHq's status.
                if (hq.shtSetcode == 0 || hq.shtSetcode == 1 || hq.shtSetcode == 3) {
                    data.tradeStatus = HeaderUtil.parseStockStatus(hq.stDeriveHq.eStatus);
                }
                data.volumeRatio = hq.stDeriveHq.dLiangBi;
                data.riseSpeed = hq.stDeriveHq.dUpSpeed / 100.0;
                if (data.factorData == null) {
                    data.factorData = new UPMarketData.FactorData();
                }
                data.factorData.buyAvgPrice = hq.stDeriveHq.dBuyAvg;
                data.factorData.sellAvgPrice = hq.stDeriveHq.dSellAvg;
                data.factorData.buyPriceNum = hq.stDeriveHq.lBuyPriceNum;
                data.factorData.sellPriceNum = hq.stDeriveHq.lSellPriceNum;
                data.factorData.buyVolume = hq.stDeriveHq.lBuyVol;
                data.factorData.sellVolume = hq.stDeriveHq.lSellVol;
                // For example, buy 300 and sell 100 give total 400, diff 200 and ratio 0.5. A zero
                // total keeps the ratio at 0 and avoids dividing by zero.
                data.factorData.buySellTotal = hq.stDeriveHq.lBuyVol + hq.stDeriveHq.lSellVol;
                data.factorData.buySellDiff = hq.stDeriveHq.lBuyVol - hq.stDeriveHq.lSellVol;
                data.factorData.buySellRatio = 0;
                if (data.factorData.buySellTotal != 0) {
                    data.factorData.buySellRatio = (double) data.factorData.buySellDiff / (double) data.factorData.buySellTotal;
                }
                data.factorData.atpAmount = hq.stDeriveHq.dAtpAmount;
                data.factorData.atpVolume = hq.stDeriveHq.lAtpVolume;
            }
            if (hq.stCwHq != null) {
                data.earningsPerShare = hq.stCwHq.dMGSY;
                data.netAssetPerShare = hq.stCwHq.dMGJZC;
                data.roe = hq.stCwHq.dJZCSYL / 100.0;
                data.revenueGrowth3Y = hq.stCwHq.dYSZZL3Y / 100.0;
                data.profitGrowth3Y = hq.stCwHq.dJLSZZL3Y / 100.0;
            }
            // depthData is created only when at least one flow window is present. Each window is
            // filled on its own, and absent windows keep their defaults.
            if (hq.stMF != null || hq.st3MinMF != null || hq.st5MinMF != null || hq.st10MinMF != null || hq.st30MinMF != null || hq.st60MinMF != null) {
                data.depthData = new UPMarketData.DepthData();
                if (hq.stMF != null) {
                    // The day's main inflow is also copied into mainNetIn, so both fields hold the
                    // same value.
                    data.depthData.dayMainInflow = calcNetMainInflow(hq.stMF);
                    data.depthData.dayMainRatio = calcFlowRatio(data.depthData.dayMainInflow, hq.stMF);
                    data.depthData.mainNetInflow = data.depthData.dayMainInflow;
                }

                if (hq.st3MinMF != null) {
                    data.depthData.min3MainInflow = calcNetMainInflow(hq.st3MinMF);
                    data.depthData.min3MainRatio = calcFlowRatio(data.depthData.min3MainInflow, hq.st3MinMF);
                }

                if (hq.st5MinMF != null) {
                    data.depthData.min5MainInflow = calcNetMainInflow(hq.st5MinMF);
                    data.depthData.min5MainRatio = calcFlowRatio(data.depthData.min5MainInflow, hq.st5MinMF);
                }

                if (hq.st10MinMF != null) {
                    data.depthData.min10MainInflow = calcNetMainInflow(hq.st10MinMF);
                    data.depthData.min10MainRatio = calcFlowRatio(data.depthData.min10MainInflow, hq.st10MinMF);
                }

                if (hq.st30MinMF != null) {
                    data.depthData.min30MainInflow = calcNetMainInflow(hq.st30MinMF);
                    data.depthData.min30MainRatio = calcFlowRatio(data.depthData.min30MainInflow, hq.st30MinMF);
                }

                if (hq.st60MinMF != null) {
                    data.depthData.min60MainInflow = calcNetMainInflow(hq.st60MinMF);
                    data.depthData.min60MainRatio = calcFlowRatio(data.depthData.min60MainInflow, hq.st60MinMF);
                }
            }
            if (hq.stZQhq != null) {
                data.marketStats = new UPMarketData.MarketStats();
                // The annual rate is divided by a float 100, unlike the double divisions
                // elsewhere.
                data.marketStats.yearRate = hq.stZQhq.fRoRPerYear / 100.0F;
                data.marketStats.ratePer100k = hq.stZQhq.dRatePer10w;
                data.marketStats.ratePer1k = hq.stZQhq.dRatePer1k;
                data.marketStats.holdDays = hq.stZQhq.shtZkDays;
                data.marketStats.interestFrom = hq.stZQhq.iJxFrom;
                data.marketStats.interestTo = hq.stZQhq.iJxTo;
                data.marketStats.todayBuy = hq.stZQhq.iTodayBuy;
                data.marketStats.fundUseDay = hq.stZQhq.iZjUserDay;
                data.marketStats.fundFetchDay = hq.stZQhq.iZjFetchDay;
            }
            if (hq.stTB != null) {
                // fillTbInfo reads the depth arrays in factorData, so it must run after the stExHq
                // block has filled them.
                fillTbInfo(data, hq.stTB);
            }
            result.add(data);
        }
        return result;
    }

    /**
     * 从{@link HTickData}数据获取{@link TickData}对象列表
     *
     * @param tickArray {@link HTickData}对象列表
     * @return {@link TickData}对象列表
     */
    public static List<TickData> dataFromTickData(HTickData[] tickArray) {
        if (tickArray == null || tickArray.length == 0) {
            return null;
        }
        List<TickData> result = new ArrayList<>();
        for (HTickData tick : tickArray) {
            // Fields are copied one to one with no scaling.
            TickData data = new TickData();
            data.minute = tick.shtMinute;
            data.time = tick.iTime;
            data.nowPrice = tick.fNowPrice;
            data.nowVolume = tick.uiNowVol;
            data.inOutFlag = tick.shtInOutFlag;
            result.add(data);
        }
        return result;
    }

    /**
     * 从{@link HTransaction}数据获取{@link TransData}对象列表
     *
     * @param transactionArray {@link HTransaction}的数据列表
     * @return {@link TransData}对象列表
     */
    public static List<TransData> dataFromTransaction(HTransaction[] transactionArray) {
        if (transactionArray == null || transactionArray.length == 0) {
            return null;
        }
        List<TransData> result = new ArrayList<>();
        for (HTransaction tr : transactionArray) {
            TransData data = new TransData();
            // Casting lTime to int keeps only the low 32 bits, so a value above int's range would
            // wrap.
            data.time = (int) tr.lTime;
            data.price = tr.dPrice;
            data.volume = tr.lVolume;
            data.type = tr.bType;
            result.add(data);
        }
        return result;
    }

    /**
     * 从{@link HRTMinData}数据获取{@link MinuteData}对象列表
     *
     * @param setCode    标的的setCode
     * @param prevClose  昨收价
     * @param minuteData 分时数据列表
     * @return @{@link MinuteData}对象列表
     */
    public static List<MinuteData> dataFromRTMinData(int setCode, double prevClose, HRTMinData[] minuteData) {
        // Wraps the arguments into one-entry maps and passes skipEmpty as false, so the result
        // always holds exactly one MinuteData. Its points stay unset when the array is null or
        // empty.
        Map<Integer, HRTMinData[]> minuteDatas = new HashMap<>(1);
        minuteDatas.put(setCode, minuteData);
        Map<Integer, Double> prevCloseMap = new HashMap<>(1);
        prevCloseMap.put(setCode, prevClose);
        return dataFromRTMinData(minuteDatas, prevCloseMap, false);
    }

    /**
     * 从{@link HRTMinData}数据获取{@link MinuteData}对象列表
     *
     * @param minuteDatasMap 分时数据的值为标的setCode和{@link HRTMinData}对象数组组成的Map
     * @param prevClosesMap  昨收价的值为标的setCode和昨收价组成的Map
     * @param skipEmpty      没有分时数据时，是否跳过该标的
     * @return @{@link MinuteData}对象列表
     */
    public static List<MinuteData> dataFromRTMinData(Map<Integer, HRTMinData[]> minuteDatasMap,
                                                     Map<Integer, Double> prevClosesMap,
                                                     boolean skipEmpty) {
        // Output is driven by the keys of prevClosesMap; a set code present only in minuteDatasMap
        // produces nothing.
        if (prevClosesMap == null || prevClosesMap.size() == 0) {
            return null;
        }

        List<MinuteData> result = new ArrayList<>();
        for (Map.Entry<Integer, Double> prevCloseEntry : prevClosesMap.entrySet()) {
            Integer setCode = prevCloseEntry.getKey();
            Double prevClose = prevCloseEntry.getValue();
            HRTMinData[] minuteData = minuteDatasMap.get(setCode);
            MinuteData minuteValue = new MinuteData();
            minuteValue.setCode = setCode;
            minuteValue.preClose = prevClose;
            if (minuteData != null && minuteData.length > 0) {
                // There is one point per sample, in input order. flag is true only when shtFlag is
                // 1.
                minuteValue.points = new MinuteData.MinutePoint[minuteData.length];
                for (int i = 0; i < minuteData.length; ++i) {
                    minuteValue.points[i] = new MinuteData.MinutePoint();
                    minuteValue.points[i].minute = minuteData[i].shtMinute;
                    minuteValue.points[i].price = minuteData[i].fNow;
                    minuteValue.points[i].avgPrice = minuteData[i].fAverage;
                    minuteValue.points[i].volume = minuteData[i].uiNowVol;
                    minuteValue.points[i].buyVolume = minuteData[i].uiBuyv;
                    minuteValue.points[i].sellVolume = minuteData[i].uiSellv;
                    minuteValue.points[i].amount = minuteData[i].dAmount;
                    minuteValue.points[i].volumeInStock = minuteData[i].uiVolInStock;
                    minuteValue.points[i].flag = minuteData[i].shtFlag == 1;
                }
            } else {
                // With skipEmpty, a set code without samples is dropped. Otherwise it is kept with
                // its preClose and no points.
                if (skipEmpty) {
                    continue;
                }
            }
            // 按setCode升序插入
            int idx = 0;
            // The loop walks past entries whose setCode is at most the new key, which keeps the
            // list sorted. For example, keys arriving as 3, 1, 2 give [3], then [1,3], then
            // [1,2,3]. The cost grows with the square of the number of set codes.
            while (idx < result.size() && result.get(idx).setCode <= setCode) {
                idx++;
            }
            result.add(idx, minuteValue);
        }
        return result;
    }

    /**
     * 从{@link HAnalyData}数据获取K线数据对象{@link KLine}对象列表
     *
     * @param kLineDatas {@link HAnalyData}的数据列表
     * @return {@link KLine}对象列表
     */
    public static List<KLine> dataFromAnalyData(HAnalyData[] kLineDatas) {
        if (kLineDatas == null || kLineDatas.length == 0) {
            return null;
        }

        List<KLine> result = new ArrayList<>();

        for (HAnalyData hData : kLineDatas) {
            KLine data = new KLine();
            data.open = hData.fOpen;
            data.high = hData.fHigh;
            data.low = hData.fLow;
            data.close = hData.fClose;
            data.amount = hData.fAmount;
            data.volume = hData.lVolume;
            data.settlementPrice = hData.dSettlementPrice;
            data.atpVolume = hData.uiAtpVolume;
            data.atpAmount = hData.dAtpAmount;
            data.atpTradeNum = hData.uiAtpTradeNum;
            // Date and time are filled only when sttDateTime is present; otherwise they keep their
            // defaults.
            if (hData.sttDateTime != null) {
                data.date = hData.sttDateTime.iDate;
                data.time = hData.sttDateTime.shtTime;
            }
            result.add(data);
        }
        return result;
    }

    /**
     * From {@link HTolMoneyFlow} get {@link MoneyFlow}
     */
    public static MoneyFlow dataFromMoneyFlow(HTolMoneyFlow data) {
        if (data == null) {
            return null;
        }

        // The eight tier legs are copied as they are, with no netting or scaling.
        MoneyFlow result = new MoneyFlow();
        result.superIn = data.fSuperIn;
        result.superOut = data.fSuperOut;
        result.bigIn = data.fBigIn;
        result.bigOut = data.fBigOut;
        result.midIn = data.fMidIn;
        result.midOut = data.fMidOut;
        result.smallIn = data.fSmallIn;
        result.smallOut = data.fSmallOut;

        return result;
    }

    /**
     * A stock's money flow by tier (the middle tier under both of its names).
     */
    public static MoneyFlowData dataFromMoneyFlowData(HTolMoneyFlow data) {
        if (data == null) {
            return null;
        }
        MoneyFlowData result = new MoneyFlowData();
        result.superIn = data.fSuperIn;
        result.superOut = data.fSuperOut;
        result.bigIn = data.fBigIn;
        result.bigOut = data.fBigOut;
        result.midIn = data.fMidIn;
        result.midOut = data.fMidOut;
        // The mid tier is written under both names so readers of either middleIn/middleOut or
        // midIn/midOut see the same values.
        result.middleIn = data.fMidIn;
        result.middleOut = data.fMidOut;
        result.smallIn = data.fSmallIn;
        result.smallOut = data.fSmallOut;
        return result;
    }

    /**
     * From {@link HMFlowRank} get {@link MoneyRankData}
     */
    public static List<MoneyRankData> dataFromFlowRank(HMFlowRank[] rankArray) {
        if (rankArray == null || rankArray.length == 0) {
            return null;
        }

        List<MoneyRankData> result = new ArrayList<>();

        for (HMFlowRank rank : rankArray) {
            MoneyRankData flow = new MoneyRankData();
            flow.setCode = rank.shtSetcode;
            flow.code = rank.sCode;
            flow.name = rank.sName;
            flow.nowPrice = rank.fNowPrice;
            flow.changeValue = rank.fChange;
            // The change ratio is converted from a percentage to a fraction.
            flow.changeRatio = rank.fChg / 100.0;

            // Set codes 0 and 1 use parseStockStatus and all others use parseStatus.
            // dataFromStockHq's derived block also sends set code 3 to the stock parser.
            if (rank.shtSetcode == 0 || rank.shtSetcode == 1) {
                flow.tradeStatus = HeaderUtil.parseStockStatus(rank.bTransactionStatus);
            } else {
                flow.tradeStatus = HeaderUtil.parseStatus(rank.bTransactionStatus);
            }

            // Each of the nine windows is converted on its own, and a missing window becomes null.
            flow.dayTrend = convertFlowTrend(rank.fDayMFlowTrend);
            flow.day3Trend = convertFlowTrend(rank.f3DayMFlowTrend);
            flow.day5Trend = convertFlowTrend(rank.f5DayMFlowTrend);
            flow.day10Trend = convertFlowTrend(rank.f10DayMFlowTrend);
            flow.min3Trend = convertFlowTrend(rank.f3MinMFlowTrend);
            flow.min5Trend = convertFlowTrend(rank.f5MinMFlowTrend);
            flow.min10Trend = convertFlowTrend(rank.f10MinMFlowTrend);
            flow.min30Trend = convertFlowTrend(rank.f30MinMFlowTrend);
            flow.min60Trend = convertFlowTrend(rank.f60MinMFlowTrend);
            // flow.setCode is assigned above, and the lead-block label reads it.
            fillLimitUpInfo(rank.ztData, rank.leadBlock, flow);
            // The money-flow lists read the row under these names: the stock, its price and change,
            // the main net inflows of the day and of the last 3, 5 and 10 days, and the day's by order size.
            flow.marketId = rank.shtSetcode;
            flow.stockCode = rank.sCode;
            flow.stockName = rank.sName;
            flow.price = rank.fNowPrice;
            flow.change = rank.fChange;
            // The alias fields are built from the converted trends, so their ratios are already
            // scaled, with the main ratio doubled.
            flow.mainNetIn = mainNetIn(flow.dayTrend);
            flow.mainNetIn3Days = mainNetIn(flow.day3Trend);
            flow.mainNetIn5Days = mainNetIn(flow.day5Trend);
            flow.mainNetIn10Days = mainNetIn(flow.day10Trend);
            // The per-size net inflows come only from the day trend; without one they stay unset.
            if (flow.dayTrend != null) {
                flow.superLargeNetIn = netIn(flow.dayTrend.superLargeInflow, flow.dayTrend.superLargeRatio);
                flow.largeNetIn = netIn(flow.dayTrend.largeInflow, flow.dayTrend.largeRatio);
                flow.mediumNetIn = netIn(flow.dayTrend.middleInflow, flow.dayTrend.middleRatio);
                flow.smallNetIn = netIn(flow.dayTrend.smallInflow, flow.dayTrend.smallRatio);
            }
            result.add(flow);
        }
        return result;
    }

    private static MoneyRankData.NetIn mainNetIn(MoneyRankData.FlowTrend trend) {
        // A null trend gives null rather than a zero-valued NetIn.
        return trend == null ? null : netIn(trend.mainInflow, trend.mainRatio);
    }

    private static MoneyRankData.NetIn netIn(double inflow, double ratio) {
        // A new NetIn is built on each call, so no two fields share one object.
        MoneyRankData.NetIn netIn = new MoneyRankData.NetIn();
        netIn.netIn = inflow;
        netIn.netInRatio = ratio;
        return netIn;
    }

    /**
     * From {@link HMFlowTrend} get {@link MoneyRankData.FlowTrend}
     */
    private static MoneyRankData.FlowTrend convertFlowTrend(HMFlowTrend data) {
        if (data == null) {
            return null;
        }

        MoneyRankData.FlowTrend trend = new MoneyRankData.FlowTrend();
        trend.mainInflow = data.fMainMoneyInflow;
        // The main ratio is doubled and then divided by 100, so 15 becomes 0.3, while the other
        // ratios are only divided, so 15 becomes 0.15. The same doubling appears in
        // dataFromOptStockHqEx and calcFlowRatio.
        trend.mainRatio = data.fMainMoneyRatio * 2 / 100.0;
        trend.retailInflow = data.fRetailMoneyInflow;
        trend.retailRatio = data.fRetailMoneyRatio / 100.0;
        trend.superLargeInflow = data.fSuperLargeInflow;
        trend.superLargeRatio = data.fSuperLargeRatio / 100.0;
        trend.largeInflow = data.fLargeInflow;
        trend.largeRatio = data.fLargeRatio / 100.0;
        trend.middleInflow = data.fMiddleInflow;
        trend.middleRatio = data.fMiddleRatio / 100.0;
        trend.smallInflow = data.fSmallInflow;
        trend.smallRatio = data.fSmallRatio / 100.0;
        return trend;
    }

    /**
     * 从{@link HOrderQueue}数据获取{@link OrderQueue}对象列表
     *
     * @param orderDatas {@link HOrderQueue}的数据列表
     * @return {@link OrderQueue}对象列表
     */
    public static List<OrderQueue> dataFromOrderQueue(HOrderQueue[] orderDatas) {
        if (orderDatas == null || orderDatas.length == 0) {
            return null;
        }

        List<OrderQueue> result = new ArrayList<>();

        for (HOrderQueue orderData : orderDatas) {
            OrderQueue queue = new OrderQueue();
            queue.time = orderData.lTime;
            queue.price = orderData.dPrice;
            queue.volume = orderData.lVolume;
            queue.orderNum = orderData.lOrderNum;
            queue.buySell = orderData.bBuySell;
            // The per-order breakdown is built only when vOrder is non-empty; otherwise orders
            // stays unset. Each order's status goes through parseOrderStatus.
            if (orderData.vOrder != null && orderData.vOrder.length > 0) {
                queue.orders = new OrderQueue.OrderQueueItem[orderData.vOrder.length];
                for (int i = 0; i < orderData.vOrder.length; ++i) {
                    queue.orders[i] = new OrderQueue.OrderQueueItem();
                    queue.orders[i].volume = orderData.vOrder[i].lVolume;
                    queue.orders[i].status = HeaderUtil.parseOrderStatus(orderData.vOrder[i].eStatus);
                }
            }
            result.add(queue);
        }
        return result;
    }

    /**
     * 从{@link HOrderQueuePrice}数据获取{@link PriceOrder}对象
     *
     * @param buyArray  {@link HOrderQueuePrice}的买数据列表
     * @param sellArray {@link HOrderQueuePrice}的卖数据列表
     * @return {@link PriceOrder}对象
     */
    public static PriceOrder dataFromOrderPrice(HOrderQueuePrice[] buyArray, HOrderQueuePrice[] sellArray) {
        // A PriceOrder is always returned, never null. Each side is null when its array is null or
        // empty.
        PriceOrder priceOrder = new PriceOrder();
        priceOrder.buyOrders = convertPriceLevels(buyArray);
        priceOrder.sellOrders = convertPriceLevels(sellArray);
        return priceOrder;
    }

    private static PriceOrder.PriceOrderItem[] convertPriceLevels(HOrderQueuePrice[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        PriceOrder.PriceOrderItem[] result = new PriceOrder.PriceOrderItem[data.length];
        for (int i = 0; i < data.length; ++i) {
            result[i] = new PriceOrder.PriceOrderItem();
            result[i].orderPrice = data[i].dPrice;
            // On both sides, lSumVol fills orderBuyVolume and lBigVol fills orderSellVolume.
            result[i].orderBuyVolume = data[i].lSumVol;
            result[i].orderSellVolume = data[i].lBigVol;
        }
        return result;
    }

    /**
     * 从{@link SShortLineData}数据获取{@link MoneyRank}对象列表
     *
     * @param dataArray {@link SShortLineData}的数据列表
     * @return {@link MoneyRank}对象列表
     */
    public static List<MoneyRank> dataFromShortLineData(SShortLineData[] dataArray) {
        if (dataArray == null || dataArray.length == 0) {
            return null;
        }

        List<MoneyRank> moneyRankList = new ArrayList<>();

        for (SShortLineData lineData : dataArray) {
            MoneyRank info = new MoneyRank();
            info.setCode = lineData.shtMarket;
            info.code = lineData.sCode;
            info.name = lineData.sName;

            // mField maps names to strings, and an absent key leaves the field at its default.
            // PriceNow and RiseNow are parsed outside any try block, so non-numeric text throws
            // NumberFormatException out of the method. RiseNow is stored as given, not divided by
            // 100.
            if (lineData.mField.containsKey("PriceNow")) {
                info.nowPrice = Double.parseDouble(lineData.mField.get("PriceNow"));
            }

            if (lineData.mField.containsKey("RiseNow")) {
                info.changeRatio = Double.parseDouble(lineData.mField.get("RiseNow"));
            }

            // Both items are always created, even when none of their fields are present.
            info.buyItem = new MoneyRank.MoneyRankItem();
            info.sellItem = new MoneyRank.MoneyRankItem();

            if (lineData.sCode.equals("000979")) {
                Log.d("devtrace", "break");
            }

            // Each side is parsed in its own try block. A bad value stops the rest of that side
            // only, earlier fields keep their parsed values, and the other side is still parsed.
            // For example, buyTimes "3" and buyTotal "x" give times 3 with total and volume left
            // at their defaults.
            try {
                if (lineData.mField.containsKey("buyTimes")) {
                    info.buyItem.times = Integer.parseInt(lineData.mField.get("buyTimes"));
                }
                if (lineData.mField.containsKey("buyTotal")) {
                    info.buyItem.total = Double.parseDouble(lineData.mField.get("buyTotal"));
                }
                if (lineData.mField.containsKey("buyVolume")) {
                    // Volume is parsed as a double and truncated, so "1234.9" becomes 1234.
                    info.buyItem.volume = (long) Double.parseDouble(lineData.mField.get("buyVolume"));
                }
            } catch (Exception ex) {
            }
            try {
                if (lineData.mField.containsKey("sellTimes")) {
                    info.sellItem.times = Integer.parseInt(lineData.mField.get("sellTimes"));
                }
                if (lineData.mField.containsKey("sellTotal")) {
                    info.sellItem.total = Double.parseDouble(lineData.mField.get("sellTotal"));
                }
                if (lineData.mField.containsKey("sellVolume")) {
                    info.sellItem.volume = (long) Double.parseDouble(lineData.mField.get("sellVolume"));
                }
            } catch (Exception ex) {
            }
            moneyRankList.add(info);
        }

        return moneyRankList;
    }

    /**
     * From {@link HDDZData} get {@link BigOrderFlow}
     *
     * @param dataArray {@link HDDZData} array
     * @return {@link BigOrderFlow} list
     */
    public static List<BigOrderFlow> dataFromDDZData(HDDZData[] dataArray) {
        if (dataArray == null || dataArray.length == 0) {
            return null;
        }

        List<BigOrderFlow> result = new ArrayList<>();

        for (HDDZData data : dataArray) {
            BigOrderFlow flow = new BigOrderFlow();
            flow.time = data.iTime;
            // The amount, volume and count flows each go through dataFromMoneyFlow, so any missing
            // one becomes null.
            flow.amountFlow = dataFromMoneyFlow(data.stMfAmt);
            flow.volumeFlow = dataFromMoneyFlow(data.stMfVol);
            flow.countFlow = dataFromMoneyFlow(data.stMfNum);
            result.add(flow);
        }
        return result;
    }

    /**
     * From {@link HBrokerQueue} get {@link BrokerQueue}
     *
     * @param data {@link HBrokerQueue}
     * @return {@link BrokerQueue}
     */
    public static BrokerQueue dataFromBrokerQueue(HBrokerQueue data) {
        if (data == null) {
            return null;
        }

        BrokerQueue brokerQueue = new BrokerQueue();
        brokerQueue.setCode = data.shtSetcode;
        brokerQueue.code = data.sCode;
        // Buy and sell sides are converted separately, and an empty or null map gives a null side.
        brokerQueue.buyBrokers = convertBrokerMap(data.buySide);
        brokerQueue.sellBrokers = convertBrokerMap(data.sellSide);
        return brokerQueue;
    }

    private static SparseArray<BrokerQueue.BrokerData[]> convertBrokerMap(Map<Integer, HBrokerData[]> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        // Entries are keyed by the map's integer key. Keys whose array is null or empty are
        // omitted, so the result can be empty but non-null when every value is empty.
        SparseArray<BrokerQueue.BrokerData[]> result = new SparseArray<>();
        for (Map.Entry<Integer, HBrokerData[]> entry : data.entrySet()) {
            Integer key = entry.getKey();
            HBrokerData[] value = entry.getValue();
            if (value != null && value.length > 0) {
                BrokerQueue.BrokerData[] brokerDatas = new BrokerQueue.BrokerData[value.length];
                for (int i = 0; i < value.length; ++i) {
                    brokerDatas[i] = new BrokerQueue.BrokerData();
                    // The id and all four name forms are copied as they are.
                    brokerDatas[i].id = value[i].sId;
                    brokerDatas[i].enName = value[i].sEnName;
                    brokerDatas[i].enShortName = value[i].sEnShtName;
                    brokerDatas[i].chName = value[i].sChName;
                    brokerDatas[i].chShortName = value[i].sChShtName;
                }
                result.put(key, brokerDatas);
            }
        }
        return result;
    }

    /**
     * List of {@link HAHStock} to {@link AHStock}
     *
     * @param dataArray List of {@link HAHStock}
     * @return List of {@link AHStock}
     */
    public static List<AHStock> dataFromAHStock(HAHStock[] dataArray) {
        if (dataArray == null || dataArray.length == 0) {
            return null;
        }

        List<AHStock> results = new ArrayList<>();

        for (HAHStock data : dataArray) {
            AHStock ahStock = new AHStock();
            // The premium rate goes from a percentage to a fraction. Each of the A and H items is
            // null when its source is missing.
            ahStock.premiumRate = data.fPremiumRate / 100.0;
            ahStock.aItem = convertAHItem(data.stAItem);
            ahStock.hItem = convertAHItem(data.stHItem);

            results.add(ahStock);
        }
        return results;
    }

    /**
     * {@link HAHItem} to {@link AHStock.AHItem}
     *
     * @param itemA 可能是{@link HAHItem}
     * @param rate  溢价率
     * @return List of {@link AHStock}
     */
    public static List<AHStock> dataFromAHItem(HAHItem itemA, double rate) {
        AHStock.AHItem ahItem = convertAHItem(itemA);
        // A missing item or an empty code yields null instead of a list.
        if (ahItem == null || TextUtils.isEmpty(ahItem.code)) {
            return null;
        }
        List<AHStock> results = new ArrayList<>(1);
        AHStock ahStock = new AHStock();
        ahStock.premiumRate = rate / 100.0;
        // Set codes 0 and 1 fill the A side and all others the H side; the other side stays null.
        // For example, a rate of 12.5 is stored as 0.125.
        if (ahItem.setCode == 0 || ahItem.setCode == 1) {
            ahStock.aItem = ahItem;
        } else {
            ahStock.hItem = ahItem;
        }
        results.add(ahStock);
        return results;
    }

    /**
     * From {@link HAHItem} to {@link AHStock}.{@link AHStock.AHItem}
     *
     * @param item {@link HAHItem}
     * @return {@link AHStock.AHItem}
     */
    private static AHStock.AHItem convertAHItem(HAHItem item) {
        if (item == null) {
            return null;
        }

        AHStock.AHItem result = new AHStock.AHItem();
        result.setCode = item.shtMarket;
        result.code = item.sCode;
        result.name = item.sName;
        result.nowPrice = item.fNowPrice;
        // fChg is a percentage and is stored as a fraction.
        result.changeRatio = item.fChg / 100.0;
        result.changeValue = item.dChangeValue;
        return result;
    }

    /**
     * List of {@link OptStockHqEx} to {@link UPMarketData}
     *
     * @param dataArray List of {@link OptStockHqEx}
     * @return List of {@link UPMarketData}
     */
    public static List<UPMarketData> dataFromOptStockHqEx(OptStockHqEx[] dataArray) {
        if (dataArray == null || dataArray.length == 0) {
            return null;
        }

        List<UPMarketData> results = new ArrayList<>();

        for (OptStockHqEx data : dataArray) {
            UPMarketData ud = new UPMarketData();
            ud.setCode = data.shtSetcode;
            ud.code = data.sCode;
            ud.name = data.sName;
            ud.nowPrice = data.fNowPrice;
            ud.changeValue = data.fChgValue;
            ud.changeRatio = data.fChg / 100.0;

            // The parser choice is the same as in dataFromFlowRank: the stock parser for set codes
            // 0 and 1, the general parser otherwise.
            if (data.shtSetcode == 0 || data.shtSetcode == 1) {
                ud.tradeStatus = HeaderUtil.parseStockStatus(data.bTransactionStatus);
            } else {
                ud.tradeStatus = HeaderUtil.parseStatus(data.bTransactionStatus);
            }

            ud.turnoverRate = data.fTurnoverRate / 100.0;
            ud.riseSpeed = data.dUpSpeed / 100.0;

            // depthData is always created here. Every main ratio is doubled and then divided by
            // 100, so 10 becomes 0.2.
            ud.depthData = new UPMarketData.DepthData();
            ud.depthData.dayMainInflow = data.fDayMainMoneyInflow;
            ud.depthData.dayMainRatio = data.fDayMainMoneyRatio * 2 / 100.0;
            ud.depthData.day3MainInflow = data.f3DayMainMoneyInflow;
            ud.depthData.day3MainRatio = data.f3DayMainMoneyRatio * 2 / 100.0;
            ud.depthData.day5MainInflow = data.f5DayMainMoneyInflow;
            ud.depthData.day5MainRatio = data.f5DayMainMoneyRatio * 2 / 100.0;
            ud.depthData.min3MainInflow = data.f3MinMainMoneyInflow;
            ud.depthData.min3MainRatio = data.f3MinMainMoneyRatio * 2 / 100.0;
            ud.depthData.min5MainInflow = data.f5MinMainMoneyInflow;
            ud.depthData.min5MainRatio = data.f5MinMainMoneyRatio * 2 / 100.0;
            ud.depthData.min10MainInflow = data.f10MinMainMoneyInflow;
            ud.depthData.min10MainRatio = data.f10MinMainMoneyRatio * 2 / 100.0;
            ud.depthData.min30MainInflow = data.f30MinMainMoneyInflow;
            ud.depthData.min30MainRatio = data.f30MinMainMoneyRatio * 2 / 100.0;
            ud.depthData.min60MainInflow = data.f60MinMainMoneyInflow;
            ud.depthData.min60MainRatio = data.f60MinMainMoneyRatio * 2 / 100.0;

            ud.status2 = data.precise;

            // The lead-block label takes ud.setCode, which is assigned above.
            fillLimitUpInfo(data.ztData, data.leadBlock, ud);
            results.add(ud);
        }
        return results;
    }

    public static List<UPMarketData> dataFromHKWarrant(int setCode, final HWarrantData[] dataArray) {
        if (dataArray == null || dataArray.length == 0) {
            return null;
        }
        List<UPMarketData> list = new ArrayList<>();
        for (HWarrantData hWarrantData : dataArray) {
            UPMarketData data = new UPMarketData();
            data.setCode = hWarrantData.shtMarket;
            data.code = hWarrantData.sCode;
            data.name = hWarrantData.sName;
            data.nowPrice = hWarrantData.dNowPrice;
            data.amount = hWarrantData.dAmount;
            // Each row's setCode is its own market, while the setCode passed in is recorded as
            // relatedSetCode on every row.
            data.relatedSetCode = setCode;
            list.add(data);
        }
        return list;
    }

    public static List<MoneyRankTop> dataFromMoneyRankTopRsp(final HStockRankData[] sellArray, final HStockRankData[] buyArray) {
        // Null is returned only when both arrays are null; empty arrays give an empty list.
        if (sellArray == null && buyArray == null) {
            return null;
        }
        List<MoneyRankTop> list = new ArrayList<>();
        if (sellArray != null) {
            // Sell entries keep their given order. Buy entries are then appended from last to
            // first. For example, sell [s1,s2] and buy [b1,b2,b3] give s1, s2, b3, b2, b1.
            for (HStockRankData hStockRankData : sellArray) {
                MoneyRankTop data = new MoneyRankTop();
                data.rankValue = hStockRankData.dRankValue;
                data.setCode = hStockRankData.shtSetCode;
                data.code = hStockRankData.sCode;
                list.add(data);
            }
        }
        if (buyArray != null && buyArray.length > 0) {
            for (int i = buyArray.length - 1; i >= 0; i--) {
                MoneyRankTop data = new MoneyRankTop();
                data.rankValue = buyArray[i].dRankValue;
                data.setCode = buyArray[i].shtSetCode;
                data.code = buyArray[i].sCode;
                list.add(data);
            }
        }
        return list;
    }

    public static List<UPMarketData> dataFromWarrantRelatedStock(final HWarrantHkData data) {
        // The result is always a one-element list for the related stock, with the change ratio
        // converted from a percentage.
        if (data == null) return null;
        List<UPMarketData> list = new ArrayList<>();
        UPMarketData stock = new UPMarketData();
        stock.setCode = data.shtMarket;
        stock.code = data.sCode;
        stock.name = data.sName;
        stock.nowPrice = data.dNowPrice;
        stock.changeValue = data.dChgValue;
        stock.changeRatio = data.dChg / 100.0;
        list.add(stock);
        return list;
    }

    public static List<DDERankData> dataFromDDEDataList(final HDDERank[] array) {
        // A null array gives null. Null entries are skipped, so the list may be shorter than the
        // input, or empty.
        if (array == null) return null;
        List<DDERankData> results = new ArrayList<>();
        for (HDDERank hDDeRank : array) {
            if (hDDeRank != null) {
                DDERankData item = new DDERankData();
                item.marketId = hDDeRank.shtSetcode;
                item.stockCode = hDDeRank.sCode;
                item.price = hDDeRank.fNowPrice;
                item.stockName = hDDeRank.sName;
                // Change and turnover go from percentages to fractions; the DDX, DDY, DDZ and DDF
                // values are copied unscaled.
                item.changeRatio = hDDeRank.fChg / 100.0;
                item.turnoverRate = hDDeRank.fTurnoverRate / 100.0;
                item.ddx = hDDeRank.fDDX;
                item.ddy = hDDeRank.fDDY;
                item.ddz = hDDeRank.fDDZ;
                item.ddf = hDDeRank.fDDF;
                item.ddx5 = hDDeRank.fDDX5;
                item.ddy5 = hDDeRank.fDDY5;
                item.ddx60 = hDDeRank.fDDX60;
                item.ddy60 = hDDeRank.fDDY60;
                results.add(item);
            }
        }
        return results;
    }

    private static void fillTbInfo(UPMarketData ud, HStockTB hUanStockTB) {
        // A new TradeStats is built on each call, replacing any earlier one.
        ud.tradeStats = new UPMarketData.TradeStats();
        // Types 1 and 2 are kept, while 3 and 4 both map to 3. Any other value leaves transferType
        // at its default.
        if (hUanStockTB.shtZRType == 1) {
            ud.tradeStats.transferType = 1;
        } else if (hUanStockTB.shtZRType == 2) {
            ud.tradeStats.transferType = 2;
        } else if (hUanStockTB.shtZRType == 3 || hUanStockTB.shtZRType == 4) {
            ud.tradeStats.transferType = 3;
        }

        // Only statuses 1 to 3 are copied; other values leave the default.
        if (hUanStockTB.shtZRStatus == 1) {
            ud.tradeStats.transferStatus = 1;
        } else if (hUanStockTB.shtZRStatus == 2) {
            ud.tradeStats.transferStatus = 2;
        } else if (hUanStockTB.shtZRStatus == 3) {
            ud.tradeStats.transferStatus = 3;
        }

        // Only tiers 1 and 2 are copied; other values leave the default.
        if (hUanStockTB.shtFC == 1) {
            ud.tradeStats.tierType = 1;
        } else if (hUanStockTB.shtFC == 2) {
            ud.tradeStats.tierType = 2;
        }

        ud.tradeStats.type = hUanStockTB.shtType;

        // Only for transfer type 3, and only when factorData exists, are the quote price and the
        // first two volumes taken from the top of the book.
        if (ud.tradeStats.transferType == 3 && ud.factorData != null) {
            // The first buy price is used when present, otherwise the first sell price. A zero buy
            // price is still used, because only the array's presence is checked.
            if (ud.factorData.buyPrices != null && ud.factorData.buyPrices.length > 0) {
                ud.tradeStats.quotePrice = ud.factorData.buyPrices[0];
            } else if (ud.factorData.sellPrices != null && ud.factorData.sellPrices.length > 0) {
                ud.tradeStats.quotePrice = ud.factorData.sellPrices[0];
            }

            // Each volume comes from the buy level when it is non-zero, otherwise from the same
            // sell level. For example, buyVolumes [0,200] and sellVolumes [500,300] give a first
            // volume of 500 and a second of 200.
            if (ud.factorData.buyVolumes != null && ud.factorData.buyVolumes.length > 0 && ud.factorData.buyVolumes[0] != 0) {
                ud.tradeStats.firstVolume = ud.factorData.buyVolumes[0];
            } else if (ud.factorData.sellVolumes != null && ud.factorData.sellVolumes.length > 0) {
                ud.tradeStats.firstVolume = ud.factorData.sellVolumes[0];
            }

            if (ud.factorData.buyVolumes != null && ud.factorData.buyVolumes.length > 1 && ud.factorData.buyVolumes[1] != 0) {
                ud.tradeStats.secondVolume = ud.factorData.buyVolumes[1];
            } else if (ud.factorData.sellVolumes != null && ud.factorData.sellVolumes.length > 1) {
                ud.tradeStats.secondVolume = ud.factorData.sellVolumes[1];
            }
        }
    }

    private static void fillLimitUpInfo(SZTData ztData, BlockBasicInfo leadBlock, QuoteBase quote) {
        if (ztData != null) {
            // labelMap is replaced whenever ztData is present, even if no text ends up stored in
            // it.
            quote.labelMap = new SparseArray<>();
            String hsZTStr = describeLimitUp(ztData);
            // hasLabel is true only when bZT is 1, and only then is level set to the board days;
            // otherwise level is left as it was.
            quote.hasLabel = ztData.bZT == 1;
            if (quote.hasLabel) {
                quote.level = ztData.iBoardDays;
            }
            // The text is stored under key 100, and only when it is non-empty.
            if (!TextUtils.isEmpty(hsZTStr)) {
                quote.labelMap.put(100, describeLimitUp(ztData));
            }
        }

        if (leadBlock != null) {
            // labels is replaced with a one-element list. The label takes the quote's own setCode
            // with the block's code and name, so callers must set quote.setCode first.
            quote.labels = new ArrayList<>();
            QuoteBase.QuoteLabel label = new QuoteBase.QuoteLabel();
            label.setCode = quote.setCode;
            label.code = leadBlock.sCode;
            label.name = leadBlock.sName;
            quote.labels.add(label);
        }
    }

    private static String describeLimitUp(SZTData ztData) {
        // Today's limit-up is checked first, then yesterday's, then the strong-day counts, and the
        // first match wins. For example, bZT 1 with 1 day gives "首板", bZT 1 with 3 days gives
        // "3连板", bPreZT 1 with 2 days gives "昨日2连板", and strong 5 with zdt 3 gives "5天3板". No
        // match leaves the empty string.
        String result = "";
        if (ztData.bZT == 1) {
            result = ztData.iBoardDays == 1 ? "首板" : ztData.iBoardDays + "连板";
        } else if (ztData.bPreZT == 1) {
            result = ztData.iBoardDays == 1 ? "昨日涨停" : "昨日" + ztData.iBoardDays + "连板";
        } else if (ztData.iStrongDays > 0 && ztData.iZDTDays > 0) {
            result = ztData.iStrongDays + "天" + ztData.iZDTDays + "板";
        }
        return result;
    }

    private static double calcFlowRatio(double inflow, HTolMoneyFlow mFlow) {
        // The total is the sum of all eight in and out legs, and the ratio is inflow times 2 over
        // that total. For example, an inflow of 50 over a total of 400 gives 0.25. A zero total
        // returns 0.
        double totalFlow = mFlow.fSuperIn + mFlow.fBigIn + mFlow.fMidIn + mFlow.fSmallIn
                + mFlow.fSuperOut + mFlow.fBigOut + mFlow.fMidOut + mFlow.fSmallOut;
        double ratio = 0;
        if (totalFlow != 0) {
            ratio = inflow * 2 / totalFlow;
        }
        return ratio;
    }

    private static double calcNetMainInflow(HTolMoneyFlow mFlow) {
        // Main net inflow counts only the super and big tiers, inflows minus outflows; mid and
        // small tiers are ignored. For example, 50 + 30 - 20 - 10 gives 50.
        return (mFlow.fSuperIn + mFlow.fBigIn - mFlow.fSuperOut - mFlow.fBigOut);
    }
}
