package com.velrodor.sdk.market.internal.convert;
import android.util.SparseArray;

import com.velrodor.market.dataset.model.ChipDetail;
import com.velrodor.market.dataset.model.StockExtend;
import com.velrodor.market.dataset.model.TickData;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;
import com.velrodor.taf.protocol.HQExtend.HStockExtRsp;
import com.velrodor.taf.protocol.HQExtend.HTSCycle;
import com.velrodor.taf.protocol.HQExtend.HTSCycleRsp;
import com.velrodor.taf.protocol.HQExtend.HTSStockCycle;
import com.velrodor.taf.protocol.HQSys.HBlockIndexHq;
import com.velrodor.taf.protocol.HQSys.HStockCwHq;
import com.velrodor.taf.protocol.HQSys.HStockDeriveHq;
import com.velrodor.taf.protocol.HQSys.HStockExHq;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockQhHq;
import com.velrodor.taf.protocol.HQSys.HStockSimHq;
import com.velrodor.taf.protocol.HQSys.HTickData;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.taf.protocol.HQSys.HTransDataRsp;
import com.velrodor.taf.protocol.HQSys.HTransaction;
import com.velrodor.taf.protocol.IndicatorSys.DrawlineItem;
import com.velrodor.taf.protocol.IndicatorSys.GetDrawLineConfigRsp;
import com.velrodor.taf.protocol.IndicatorSys.IndexDrawlineConfig;
import com.velrodor.taf.protocol.IndicatorSys.U2DMagicStickLineChunk;
import java.util.ArrayList;
import java.util.List;

public final class MarketDataConverter {

    public static List<StockExtend> convertExtend(HStockExtRsp rsp, int[] choice) {
        // A null or empty response gives null rather than an empty list; null entries are skipped,
        // so the list can be shorter than the input.
        if (rsp == null || rsp.vData == null || rsp.vData.length == 0) return null;
        List<StockExtend> list = new ArrayList<>();

        for (HQtExtend ext : rsp.vData) {
            if (ext == null) continue;
            StockExtend quote = new StockExtend();
            fillFromExtend(ext, quote, choice);
            list.add(quote);
        }
        return list;
    }

    /**
     * Copies every present sub-quote into the target; absent sub-quotes leave the matching target
     * fields untouched. A null source leaves the target unchanged.
     */
    private static void fillQuote(HStockHq from, com.velrodor.market.dataset.StockQuote to) {
        if (from == null)
            return;

        to.setCode = from.shtSetcode;
        to.code = from.sCode;
        to.name = from.sName;
        to.precise = from.shtPrecise;

        HStockSimHq simHq = from.stSimHq;
        if (simHq != null) {
            to.nowPrice = simHq.fNowPrice;
            to.change = simHq.fChgValue;
            // Percent values are divided by 100 to store fractions, e.g. 2.5 becomes 0.025.
            to.changeRatio = simHq.fChgRatio / 100.0;
            to.amplitude = simHq.fZhenfu / 100.0;
            to.open = simHq.fOpen;
            to.high = simHq.fHigh;
            to.low = simHq.fLow;
            to.close = simHq.fClose;
            to.volume = simHq.lVolume;
            to.amount = simHq.fAmount;
            to.openAmount = simHq.dOpenAmount;
            to.openVolume = simHq.lOpenVolume;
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
            // This status can be replaced further down by the derived-quote status for certain
            // markets, so this block must run before the derived block.
            to.status = MarketKind.fromStatus(exHq.bTransactionStatus);
            to.tradeDate = from.stExHq.iTradeDate;
            to.tradeTime = from.stExHq.iTradeTime;
            to.tradeMin = from.stExHq.iTradeMin;
            // The extended and derived blocks both write into detail, so each creates it only when
            // absent and neither wipes the other's fields.
            if (to.detail == null) {
                to.detail = new com.velrodor.market.dataset.StockQuote.QuoteDetail();
            }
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
            // The cast drops any fractional part of the open interest.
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
            // Derived from the head price assigned just above, so the order of these two lines
            // matters.
            to.headChange = to.headNow - blockHq.fHeadClose;
            to.headChangeRatio = blockHq.dHeadChgRatio / 100.0;
            to.upNDays = blockHq.iUpNDay;
            // Block market values are multiplied by 1000 before storing.
            to.circulationValue = blockHq.dCirculationMarketValue * 1000;
            to.totalValue = blockHq.dTotalMarketValue * 1000;
        }

        HStockDeriveHq deriveHq = from.stDeriveHq;
        if (deriveHq != null) {
            // Only these markets take the trading status from the derived quote
            if (from.shtSetcode == 0 || from.shtSetcode == 1 || from.shtSetcode == 3
                    || from.shtSetcode == 64 || from.shtSetcode == 10 || from.shtSetcode == 12 || from.shtSetcode == 7) {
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
            // The sums are built from the two fields just assigned, so these lines must follow
            // them. Example: buy 300 and sell 100 give total 400, diff 200 and ratio 0.5.
            to.detail.totalVolume = to.detail.buyVolume + to.detail.sellVolume;
            to.detail.volumeDiff = to.detail.buyVolume - to.detail.sellVolume;
            // Zero total volume yields a ratio of 0 rather than dividing by zero.
            to.detail.volumeRatio = to.detail.totalVolume == 0 ? 0 : (double) to.detail.volumeDiff / to.detail.totalVolume;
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
            // The range is shared with the money-flow block below, which also creates it only when
            // absent.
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

        // Range is created only when at least one money-flow window is present; each window is
        // filled independently.
        if (from.stMF != null || from.st3MinMF != null || from.st5MinMF != null
                || from.st10MinMF != null || from.st30MinMF != null || from.st60MinMF != null) {
            if (to.range == null) {
                to.range = new com.velrodor.market.dataset.StockQuote.QuoteRange();
            }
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
            // A new bond info object replaces any earlier one on each fill.
            to.zqInfo = new com.velrodor.market.dataset.StockQuote.ZQInfo();
            to.zqInfo.rateOfReturn = from.stZQhq.fRoRPerYear / 100;
            to.zqInfo.ratePer10w = from.stZQhq.dRatePer10w;
            to.zqInfo.ratePer1k = from.stZQhq.dRatePer1k;
            // Example: a ratePer1k of 20 gives an adjusted value of 102.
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
            // Like the bond info, this object is replaced rather than merged.
            to.hkDetail = new com.velrodor.market.dataset.StockQuote.HkDetail();
            to.hkDetail.balancePrice = from.stHK.dBalancePrice;
            to.hkDetail.balanceVol = from.stHK.lBalanceVol;
            to.hkDetail.referencePrice = from.stHK.dReferencePrice;
            to.hkDetail.lowLimitPrice = from.stHK.dLowLimitPrice;
            to.hkDetail.highLimitPrice = from.stHK.dHighLimitPrice;
            // The direction is narrowed to a short.
            to.hkDetail.direction = (short) from.stHK.cDirection;
            to.hkDetail.imbalanceVol = from.stHK.lImbalanceVol;
            to.hkDetail.buyLowLimitPrice = from.stHK.dBuyLowLimitPrice;
            to.hkDetail.buyHighLimitPrice = from.stHK.dBuyHighLimitPrice;
            to.hkDetail.sellLowLimitPrice = from.stHK.dSellLowLimitPrice;
            to.hkDetail.sellHighLimitPrice = from.stHK.dSellHighLimitPrice;
        }
    }

    private static double getMainNetInflow(HTolMoneyFlow flow) {
        // Only super and big orders count as main flow; mid and small orders are excluded here but
        // included in the ratio's denominator.
        return flow.fSuperIn + flow.fBigIn - flow.fSuperOut - flow.fBigOut;
    }

    public static List<com.velrodor.market.dataset.StockQuote> convertQuotes(HStockHq[] data) {
        if (data == null || data.length == 0)
            return null;

        List<com.velrodor.market.dataset.StockQuote> list = new ArrayList<>();

        // A null element still produces a default quote, so the output keeps the input's size and
        // order.
        for (HStockHq ins : data) {
            com.velrodor.market.dataset.StockQuote quote = new com.velrodor.market.dataset.StockQuote();
            fillQuote(ins, quote);
            list.add(quote);
        }

        return list;
    }

    // Main net inflow relative to half of the total traded flow (in plus out)
    private static double calcMoneyFlowRatio(double mainInflow, HTolMoneyFlow allFlow) {
        double total = allFlow.fSuperIn + allFlow.fBigIn + allFlow.fMidIn + allFlow.fSmallIn
                + allFlow.fSuperOut + allFlow.fBigOut + allFlow.fMidOut + allFlow.fSmallOut;
        return total != 0 ? mainInflow * 2 / total : 0;
    }

    public static List<StockExtend.CycleItem> convertCycles(HTSCycleRsp data) {
        // The response itself must be non-null; only its array is checked.
        if (data.vData == null || data.vData.length == 0)
            return null;

        List<StockExtend.CycleItem> list = new ArrayList<>();
        for (HTSCycle src : data.vData) {
            if (src == null)
                continue;

            StockExtend.CycleItem item = new StockExtend.CycleItem();
            item.date = src.lDate;

            // Stocks stays null when a cycle has no entries, rather than becoming an empty list.
            if (src.vData != null && src.vData.length > 0) {
                item.stocks = new ArrayList<>();
                for (HTSStockCycle srcStock : src.vData) {
                    if (srcStock == null)
                        continue;
                    StockExtend.CycleStockItem subItem = new StockExtend.CycleStockItem();
                    subItem.market = srcStock.m;
                    subItem.code = srcStock.c;
                    subItem.name = srcStock.n;
                    subItem.fValue = srcStock.f;
                    subItem.sValue = srcStock.s;
                    subItem.flagBit = findFlagBit(srcStock.t);

                    item.stocks.add(subItem);
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Net inflow across all four order sizes.
     */
    private static double getTotalNetInflow(HTolMoneyFlow flow) {
        return flow.fSuperIn + flow.fBigIn + flow.fMidIn + flow.fSmallIn
                - flow.fSuperOut - flow.fBigOut - flow.fMidOut - flow.fSmallOut;
    }

    public static List<TickData> convertTicks(HTickData[] data) {
        // Elements are not null-checked, so every tick entry must be non-null.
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

    public static SparseArray<com.velrodor.market.dataset.model.IndexData> convertDrawlines(GetDrawLineConfigRsp data) {
        // The response itself must be non-null; only its array is checked.
        if (data.vData == null || data.vData.length == 0)
            return null;

        SparseArray<com.velrodor.market.dataset.model.IndexData> array = new SparseArray<>();
        for (IndexDrawlineConfig src : data.vData) {
            if (src == null)
                continue;

            com.velrodor.market.dataset.model.IndexData item = new com.velrodor.market.dataset.model.IndexData();
            item.formulaId = src.formulaID;
            item.name = src.name;
            item.graph = src.graph;
            if (src.vItem != null && src.vItem.length > 0) {
                for (DrawlineItem itemSrc : src.vItem) {
                    if (itemSrc == null)
                        continue;

                    com.velrodor.market.dataset.model.IndexData.IndexDataItem subItem = new com.velrodor.market.dataset.model.IndexData.IndexDataItem();
                    subItem.func = itemSrc.func;
                    subItem.condition = convertDrawLine(itemSrc.condition);
                    subItem.value = convertDrawLine(itemSrc.value);
                    subItem.start = convertDrawLine(itemSrc.start);
                    subItem.end = convertDrawLine(itemSrc.end);
                    subItem.color = itemSrc.color;
                    subItem.width = itemSrc.width;
                    subItem.type = itemSrc.type;
                    subItem.dWidth = itemSrc.dWidth;
                    // Chunks stays null when the source has none; null chunks are skipped.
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
                    subItem.l2rMagicColors = itemSrc.vL2RMagicColors;

                    item.items.add(subItem);
                }
            }
            // Keyed by formula id, so a later config with the same id replaces an earlier one.
            array.put(item.formulaId, item);
        }
        return array;
    }

    public static List<ChipDetail> convertTransactions(HTransDataRsp data) {
        // The response must be non-null, and so must every transaction, since elements are not
        // null-checked.
        if (data.vTrans == null || data.vTrans.length == 0) return null;

        List<ChipDetail> list = new ArrayList<>();
        for (HTransaction ins : data.vTrans) {
            ChipDetail detail = new ChipDetail();
            // The cast keeps only the low 32 bits of the time.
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

}
