package com.velrodor.sdk.market.internal.convert;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.ChipDistribution;
import com.velrodor.market.dataset.model.ChipStockGroup;
import com.velrodor.market.dataset.model.DdeRankData;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.DxjlItem;
import com.velrodor.market.dataset.model.DzPool;
import com.velrodor.market.dataset.model.FxStockInfo;
import com.velrodor.market.dataset.model.LbLevelItem;
import com.velrodor.market.dataset.model.MflowRank;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.market.dataset.model.TimeSnapshot;
import com.velrodor.taf.protocol.HQExtend.CYQDataByDate;
import com.velrodor.taf.protocol.HQExtend.CYQDataSimple;
import com.velrodor.taf.protocol.HQExtend.CYQRsp;
import com.velrodor.taf.protocol.HQExtend.HCurTimeRsp;
import com.velrodor.taf.protocol.HQExtend.HDZData;
import com.velrodor.taf.protocol.HQExtend.HDZPoolRsp;
import com.velrodor.taf.protocol.HQExtend.HHisPeriodData;
import com.velrodor.taf.protocol.HQExtend.HLBStock;
import com.velrodor.taf.protocol.HQExtend.HLBStockRsp;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;
import com.velrodor.taf.protocol.HQExtend.HTSNode;
import com.velrodor.taf.protocol.HQExtend.PriceVolume;
import com.velrodor.taf.protocol.HQSys.HDDERank;
import com.velrodor.taf.protocol.HQSys.HDDZData;
import com.velrodor.taf.protocol.HQSys.HDxjl;
import com.velrodor.taf.protocol.HQSys.HFXInfo;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HMFlowTrend;
import com.velrodor.taf.protocol.HQSys.HStockTB;
import com.velrodor.taf.protocol.HQSys.SZTData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MarketDataConverter {

    public static List<ChipDistribution> fromCYQRsp(Context context, CYQRsp rsp) {
        // Returns null, not an empty list, when there is no data. A null rsp or a null element in
        // vData throws NullPointerException.
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<ChipDistribution> list = new ArrayList<>();
        for (CYQDataByDate data : rsp.vData) {
            ChipDistribution distribution = new ChipDistribution();
            if (!TextUtils.isEmpty(data.sDate)) {
                // Dashes are stripped so that a yyyy-MM-dd text parses as a yyyyMMdd int.
                String date = data.sDate.replaceAll("-", "");
                try {
                    // If parsing fails, the failure is logged and date stays unset, but the entry
                    // is still added to the list.
                    distribution.date = Integer.parseInt(date);
                } catch (Exception e) {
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

    public static void fillBasicInfo(Context context, StockQuote stockQuote) {
        if (stockQuote == null || TextUtils.isEmpty(stockQuote.code)) {
            return;
        }
        StockInfo2 stockInfo = KLineApi.getStockInfo(context, stockQuote.market, stockQuote.code);
        // The quote is only overwritten when basic info is found, so an unknown code leaves its
        // existing name, type and precision in place.
        if (stockInfo == null) {
            return;
        }
        stockQuote.name = stockInfo.name;
        stockQuote.typeName = stockInfo.typeName;
        stockQuote.type = stockInfo.type;
        stockQuote.precision = stockInfo.precision;
        stockQuote.transactionStatus = stockInfo.transactionStatus;
    }

    public static List<ChipStockGroup> buildStockGroups(List<StockQuote> list) {
        List<ChipStockGroup> stockGroupList = new ArrayList<>();
        Map<String, ChipStockGroup> stockGroupMap = new HashMap<>();
        // This is keyed by groupId in parallel with stockGroupMap, so each group gets its own
        // period lookup and periods never merge across groups.
        Map<String, Map<Integer, ChipStockGroup.ChipPeriodGroup>> periodGroupMap = new HashMap<>();
        // A null list or a null element throws NullPointerException. Quotes without cyqInfo are
        // skipped, so an input without any cyqInfo yields an empty sorted list.
        for (StockQuote stock : list) {
            if (stock.cyqInfo == null) {
                continue;
            }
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
            // Position 0 is the primary quote and any other position is the secondary. A later
            // quote with the same group, period and slot replaces the earlier one.
            if (stock.cyqInfo.position == 0) {
                periodGroup.primaryQuote = stock;
            } else {
                periodGroup.secondaryQuote = stock;
            }
        }
        // Groups and periods are collected in first-seen order, and the final order comes only
        // from this sort.
        return ChipGroupSorter.sort(stockGroupList);
    }

    public static StockQuote fromQuoteData(com.velrodor.sdk.market.internal.quote.QuoteSource source) {
        if (source == null) {
            return null;
        }
        StockQuote quote = new StockQuote();
        quote.market = source.market;
        quote.code = source.code;
        quote.name = source.name;
        quote.type = source.type;
        // only type 200 keeps the type name delivered by the source
        if (source.type != 200) {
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
     * This never returns null. A null response yields a TimeSnapshot with every field at its
     * default.
     */
    public static TimeSnapshot timeInfoFromRsp(HCurTimeRsp rsp) {
        TimeSnapshot timeInfo = new TimeSnapshot();
        if (rsp != null) {
            // Dates must be eight-digit yyyyMMdd values strictly inside this range, and the time
            // must be a positive hhmmss value. A time of exactly 0 fails the check, so currentTime
            // stays unset.
            if (rsp.iCurDate > 10000000 && rsp.iCurDate < 99999999 && rsp.iCurTime > 0) {
                int year = rsp.iCurDate / 10000;
                int month = rsp.iCurDate / 100 % 100;
                int day = rsp.iCurDate % 100;
                // The time splits by digit groups. For example, 93015 gives hour 9, minute 30 and
                // second 15.
                int hour = rsp.iCurTime / 10000;
                int minute = rsp.iCurTime / 100 % 100;
                int second = rsp.iCurTime % 100;
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, so the parsed month is shifted down by one. The
                // result is read in the device's default time zone.
                calendar.set(year, month - 1, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                timeInfo.currentTime = calendar.getTimeInMillis();
            }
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
                timeInfo.tradeTime = calendar.getTimeInMillis();
            }
            // The raw date ints are copied even when the range check above rejected them, so they
            // can disagree with the millisecond fields.
            timeInfo.currentDate = rsp.iCurDate;
            timeInfo.tradeDate = rsp.iTradeDate;
            timeInfo.lastTradeDate = rsp.iLastTradeDate;
        }
        return timeInfo;
    }

    public static List<DdeRankData> ddeRankList(HDDERank[] dataArray) {
        // Unlike the other list converters, only a null array gives null. An empty array gives an
        // empty list, and null elements are skipped.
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
            // The change and turnover rates arrive as percents and are stored as fractions. For
            // example, 3.5 gives 0.035.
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

    private static ChipDistribution.ChipSimpleData chipSimpleFromData(CYQDataSimple data) {
        if (data == null) {
            return null;
        }
        ChipDistribution.ChipSimpleData simpleData = new ChipDistribution.ChipSimpleData();
        // An empty or missing chip vector leaves chips unset rather than an empty list. A null
        // PriceVolume element throws NullPointerException.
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

    public static List<DdeRankItem> ddzList(HDDZData[] dataArray) {
        // Returns null for a null or empty array. Elements are not null-checked, so a null entry
        // throws NullPointerException. The same holds for dxjlList, hisPeriodList and
        // mflowRankList.
        if (dataArray == null || dataArray.length == 0) {
            return null;
        }
        List<DdeRankItem> list = new ArrayList<>();
        for (HDDZData data : dataArray) {
            DdeRankItem rankItem = new DdeRankItem();
            rankItem.time = data.iTime;
            rankItem.amountFlow = toMoneyFlow(data.stMfAmt);
            rankItem.volumeFlow = toMoneyFlow(data.stMfVol);
            rankItem.countFlow = toMoneyFlow(data.stMfNum);
            list.add(rankItem);
        }
        return list;
    }

    private static void fillTradeStatus(StockQuote quote, HStockTB stockTB) {
        StockQuote.TradeStatus tradeStatus = new StockQuote.TradeStatus();
        quote.tradeStatus = tradeStatus;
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

    public static List<DxjlItem> dxjlList(HDxjl[] dxjls) {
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
            // The percent is stored as a fraction. For example, -2.0 gives -0.02.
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
            return data.iBoardDays == 1 ? "首板" : data.iBoardDays + "连板";
        } else if (data.bPreZT == 1) {
            return data.iBoardDays == 1 ? "昨日涨停" : "昨日" + data.iBoardDays + "连板";
        } else if (data.iStrongDays > 0 && data.iZDTDays > 0) {
            return data.iStrongDays + "天" + data.iZDTDays + "板";
        }
        return "";
    }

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
        dataSet.setDataType(rsp.iDate);
        // The date and total count are written whenever rsp is non-null. Bond items are replaced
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
                dzPool.uniqueId = hdzData.iUniqueId;
                dzPool.driveId = hdzData.sDriveId;
                dzPool.driveName = hdzData.sDriveName;
                dzPool.driveType = hdzData.iDriveType;
                dzPool.driveContent = hdzData.sDriveContent;
                dzPool.total = hdzData.iTotal;
                // A pool without stocks keeps stocks unset. Null stock entries are skipped before
                // filling.
                if (hdzData.vData != null && hdzData.vData.length > 0) {
                    dzPool.stocks = new ArrayList<>();
                    for (HQtExtend extend : hdzData.vData) {
                        if (extend == null) {
                            continue;
                        }
                        Stock2 stock = new Stock2();
                        fillFromExtend(extend, stock, indexArray);
                        dzPool.stocks.add(stock);
                    }
                }
                dzPools.add(dzPool);
            }
            dataSet.setBondItems(dzPools);
        }
    }

    public static List<MflowRank> mflowRankList(HMFlowRank[] ranks) {
        if (ranks == null || ranks.length == 0) {
            return null;
        }
        List<MflowRank> list = new ArrayList<>();
        for (HMFlowRank rank : ranks) {
            MflowRank item = new MflowRank();
            // The assignment inside the condition sets item.market before it is tested. Markets 0,
            // 1, 3, 64, 10 and 12 map their status through the index table, and every other market
            // uses the stock table.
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
            item.change = rank.fChange;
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

    public static List<StockQuote> hisPeriodList(HHisPeriodData[] dataArray) {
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
        // The main ratio is doubled as well as scaled from percent to a fraction, unlike every
        // other ratio here. For example, 12.5 gives 0.25, while the same value in any other ratio
        // gives 0.125.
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

    public static void fillLbStocks(MarketDataSet dataSet, HLBStockRsp rsp) {
        // A null rsp throws NullPointerException. The sector and count maps are each set only when
        // their source map is non-empty, so an empty part leaves the previous value in the data
        // set.
        if (rsp.mapData != null && !rsp.mapData.isEmpty()) {
            SparseArray<List<Stock2.LimitItem>> data = new SparseArray<>();
            Iterator<Map.Entry<Integer, HLBStock[]>> iterator = rsp.mapData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, HLBStock[]> entry = iterator.next();
                HLBStock[] arrStock = entry.getValue();
                // Every key gets a list, even when its array is null or empty, so callers see an
                // empty list rather than a missing key.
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
                            // tsNodes keeps the source order one to one. A null HTSNode throws
                            // NullPointerException, since its slots are not skipped like null
                            // stocks.
                            item.tsNodes = new Stock2.QuoteItem[hlbStock.vTs.length];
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
            SparseIntArray counts = new SparseIntArray();
            Iterator<Map.Entry<Integer, Integer>> iterator = rsp.mapLB.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                // The keys and values are unboxed, so a null key or count throws
                // NullPointerException. A duplicate key cannot occur because the source is a map.
                counts.put(entry.getKey(), entry.getValue());
            }
            dataSet.setCountMap(counts);
        }
    }

    public static Map<Short, List<LbLevelItem>> convertLbMap(Map<Short, Map<Short, String>> lbMap) {
        if (lbMap == null || lbMap.isEmpty()) {
            return null;
        }
        Map<Short, List<LbLevelItem>> retMap = new HashMap<>();
        Iterator<Map.Entry<Short, Map<Short, String>>> iterator = lbMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Short, Map<Short, String>> entry = iterator.next();
            Map<Short, String> sourceMap = entry.getValue();
            // Empty inner maps are skipped, so their outer key is absent from the result instead
            // of mapping to an empty list.
            if (sourceMap == null || sourceMap.isEmpty()) {
                continue;
            }
            List<LbLevelItem> list = new ArrayList<>();
            for (Map.Entry<Short, String> levelEntry : sourceMap.entrySet()) {
                // Level order follows the iteration order of the source map, and a null level key
                // throws NullPointerException on shortValue.
                list.add(new LbLevelItem(levelEntry.getKey().shortValue(), levelEntry.getValue()));
            }
            retMap.put(entry.getKey(), list);
        }
        return retMap;
    }

}
