package com.velrodor.sdk.market.internal.convert;

import android.text.TextUtils;
import android.util.SparseArray;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.AhPremium;
import com.velrodor.market.dataset.model.BrokerQueueInfo;
import com.velrodor.market.dataset.model.ChipDistribution;
import com.velrodor.market.dataset.model.FxStockInfo;
import com.velrodor.market.dataset.model.HisPeriodItem;
import com.velrodor.market.dataset.model.IndexDrawLine;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.LbStockGroup;
import com.velrodor.market.dataset.model.PriceOrderData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.market.dataset.model.TsLevelItem;
import com.velrodor.market.dataset.model.VolPriceData;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQExtend.CYQData;
import com.velrodor.taf.protocol.HQExtend.HCWPeriodItem;
import com.velrodor.taf.protocol.HQExtend.HCWPeriodRsp;
import com.velrodor.taf.protocol.HQExtend.HCWReportData;
import com.velrodor.taf.protocol.HQExtend.HCWReportDataRsp;
import com.velrodor.taf.protocol.HQExtend.HTSNode;
import com.velrodor.taf.protocol.HQExtend.HWinEffectItem;
import com.velrodor.taf.protocol.HQExtend.HWinEffectPoolItem;
import com.velrodor.taf.protocol.HQExtend.HWinEffectRsp;
import com.velrodor.taf.protocol.HQExtend.PriceVolume;
import com.velrodor.taf.protocol.HQSys.BlockBasicInfo;
import com.velrodor.taf.protocol.HQSys.HAHItem;
import com.velrodor.taf.protocol.HQSys.HAHStock;
import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HBrokerData;
import com.velrodor.taf.protocol.HQSys.HBrokerQueue;
import com.velrodor.taf.protocol.HQSys.HDateTime;
import com.velrodor.taf.protocol.HQSys.HFXInfo;
import com.velrodor.taf.protocol.HQSys.HKLineDataByPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HStockAnalyData;
import com.velrodor.taf.protocol.HQSys.HTsBlockLevelRsp;
import com.velrodor.taf.protocol.HQSys.HTypeStatusData;
import com.velrodor.taf.protocol.HQSys.HWarrantHkData;
import com.velrodor.taf.protocol.HQSys.HYYInfo;
import com.velrodor.taf.protocol.HQSys.SZTData;
import com.velrodor.taf.protocol.IndicatorSys.DrawlineField;
import com.velrodor.taf.protocol.IndicatorSys.HitFactorBatchInfo;
import com.velrodor.taf.protocol.IndicatorSys.HitFactorInfo;
import com.velrodor.taf.protocol.IndicatorSys.IndexDrawIcon;
import com.velrodor.taf.protocol.IndicatorSys.PoolInfo;
import com.velrodor.taf.protocol.IndicatorSys.StkZNFactorBatchRsp;
import com.velrodor.taf.protocol.IndicatorSys.StkZNFactorRsp;
import com.velrodor.taf.protocol.IndicatorSys.ThemeInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that copy protocol structures into dataset models. Wire fields that are divided
 * by 100 arrive scaled by 100, e.g. 350 becomes 3.5. Most methods return null rather than an empty
 * collection for null or empty input.
 */
public final class MarketDataConverter {

    /**
     * Keyed by icon id, so a later icon with the same id replaces the earlier one. Null icons are
     * skipped.
     */
    public static SparseArray<IndexExtraData> convertDrawIcons(IndexDrawIcon[] iconArray) {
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
     * The dateTime comes from the caller, not from the array. Returns null for a null or empty
     * array.
     */
    public static PriceOrderData convertTypeStatus(int setcode, long dateTime, HTypeStatusData[] typeStatusDataArray) {
        if (typeStatusDataArray == null || typeStatusDataArray.length == 0) {
            return null;
        }
        PriceOrderData priceOrderData = new PriceOrderData();
        priceOrderData.dateTime = dateTime;
        for (HTypeStatusData typeStatusData : typeStatusDataArray) {
            // Setcode 0 looks for eType 0 and setcode 1 for eType 1, and the first match wins. Any
            // other setcode never matches and always ends in the fallback below.
            if (setcode == 0) {
                if (typeStatusData.eType == 0) {
                    priceOrderData.status = MarketKind.convertTradeStatus(typeStatusData.iStatus);
                    return priceOrderData;
                }
            } else if (setcode == 1) {
                if (typeStatusData.eType == 1) {
                    priceOrderData.status = MarketKind.convertTradeStatus(typeStatusData.iStatus);
                    return priceOrderData;
                }
            }
        }
        // No entry of the requested type: fall back to the first one
        priceOrderData.status = MarketKind.convertTradeStatus(typeStatusDataArray[0].iStatus);
        return priceOrderData;
    }

    /**
     * rsp must not be null. Null rows are skipped, so the list can be shorter than vData.
     */
    public static List<Stock2.ReportItem> convertReportDataList(HCWReportDataRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<Stock2.ReportItem> result = new ArrayList<>();
        for (HCWReportData data : rsp.vData) {
            if (data == null) {
                continue;
            }
            Stock2.ReportItem item = new Stock2.ReportItem();
            item.market = data.market;
            item.code = data.code;
            item.name = data.name;
            // The change and ratio fields are divided by 100. The amounts yysr, kfjlr, zzc and zfz
            // are copied unscaled.
            item.chg = data.chg / 100.0f;
            item.yysr = data.yysr;
            item.zsrRatio = data.zsrRatio / 100.0f;
            item.kfjlr = data.kfjlr;
            item.kfjlrRatio = data.kfjlrRatio / 100.0f;
            item.xsmRatio = data.xsmRatio / 100.0f;
            item.xsjRatio = data.xsjRatio / 100.0f;
            item.zcfzRatio = data.zcfzRatio / 100.0f;
            item.zzc = data.zzc;
            item.zfz = data.zfz;
            item.status = data.status;
            item.posRank = data.posRank;
            item.position = data.position;
            item.positionMd5 = data.positionMd5;
            item.topRank = data.topRank;
            item.profit = data.profit;
            item.companyType = data.companyType;
            result.add(item);
        }
        return result;
    }

    /**
     * Wraps the single warrant quote in a one-element list. dChg is divided by 100, but dChgValue
     * is copied as is.
     */
    public static List<StockQuote> convertWarrantHk(HWarrantHkData data) {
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
        stock.changeRatio = data.dChg / 100.0;
        result.add(stock);
        return result;
    }

    /**
     * rsp must not be null. Null periods are skipped, and the date, description and default flag
     * are copied unchanged.
     */
    public static List<Stock2.PeriodItem> convertPeriodList(HCWPeriodRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<Stock2.PeriodItem> result = new ArrayList<>();
        for (HCWPeriodItem hcwPeriodItem : rsp.vData) {
            if (hcwPeriodItem == null) {
                continue;
            }
            Stock2.PeriodItem item = new Stock2.PeriodItem();
            item.date = hcwPeriodItem.iDate;
            item.desc = hcwPeriodItem.sDesc;
            item.isDefault = hcwPeriodItem.bDefault;
            result.add(item);
        }
        return result;
    }

    /**
     * The totals are always copied. items, and each item's pools, stay unset when the source array
     * is null or empty. Null entries are skipped, so the lists can be shorter than the source.
     */
    public static Stock2.WinEffect convertWinEffect(HWinEffectRsp resp) {
        if (resp == null) {
            return null;
        }
        Stock2.WinEffect result = new Stock2.WinEffect();
        result.dzTotal = resp.iDZTotal;
        result.ztTotal = resp.iZTTotal;
        if (resp.vData != null && resp.vData.length > 0) {
            List<Stock2.WinEffectItem> winEffectItems = new ArrayList<>();
            for (HWinEffectItem item : resp.vData) {
                if (item == null) {
                    continue;
                }
                Stock2.WinEffectItem winEffectItem = new Stock2.WinEffectItem();
                winEffectItem.id = item.iId;
                winEffectItem.ext = item.iExt;
                winEffectItem.total = item.iTotal;
                if (item.vData != null && item.vData.length > 0) {
                    List<Stock2.PoolItem> poolItems = new ArrayList<>();
                    for (HWinEffectPoolItem poolItem : item.vData) {
                        if (poolItem == null) {
                            continue;
                        }
                        Stock2.PoolItem item1 = new Stock2.PoolItem();
                        item1.setCode = poolItem.shtMarket;
                        item1.code = poolItem.sCode;
                        item1.name = poolItem.sName;
                        item1.ztyz = poolItem.vZTYZ;
                        if (poolItem.vBelongTS != null && poolItem.vBelongTS.length > 0) {
                            // belongTs keeps the source length and index order, one QuoteItem per
                            // node.
                            item1.belongTs = new Stock2.QuoteItem[poolItem.vBelongTS.length];
                            for (int i = 0; i < poolItem.vBelongTS.length; i++) {
                                HTSNode belongTS = poolItem.vBelongTS[i];
                                item1.belongTs[i] = new Stock2.QuoteItem();
                                item1.belongTs[i].level = belongTS.level;
                                item1.belongTs[i].market = belongTS.market;
                                item1.belongTs[i].code = belongTS.code;
                                item1.belongTs[i].name = belongTS.name;
                            }
                        }
                        poolItems.add(item1);
                    }
                    winEffectItem.pools = poolItems;
                }
                winEffectItems.add(winEffectItem);
            }
            result.items = winEffectItems;
        }
        return result;
    }

    /**
     * Shared by both AH converters. fChg is divided by 100, while the price and change value are
     * copied unscaled.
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

    public static List<FxStockInfo> convertFxInfoList(int setcode, HFXInfo[] hfxInfos, int type) {
        if (hfxInfos == null || hfxInfos.length == 0) {
            return null;
        }
        List<FxStockInfo> list = new ArrayList<>();
        for (HFXInfo hfxInfo : hfxInfos) {
            // Types 0 and 3 keep every entry. Any other type drops entries whose shtType is 0 and
            // entries whose shtType differs from it, so type 2 keeps only entries with shtType 2.
            if (type != 0 && type != 3 && (hfxInfo.shtType == 0 || (type != 0 && type != hfxInfo.shtType))) {
                continue;
            }
            FxStockInfo stockInfo = fxInfoFrom(setcode, hfxInfo);
            list.add(stockInfo);
        }
        return list;
    }

    public static List<AhPremium> convertAhPremiumList(HAHItem item, double premiumRate) {
        AhPremium.AhStock stock = convertAhItem(item);
        if (stock == null || TextUtils.isEmpty(stock.code)) {
            return null;
        }

        List<AhPremium> result = new ArrayList<>(1);
        AhPremium premium = new AhPremium();
        // The rate is divided by 100, so 12.5 becomes 0.125. Fields from convertAhItem are scaled
        // the same way.
        premium.premiumRate = premiumRate / 100.0;
        // Stocks of these markets are the A side, all others the H side
        if (stock.setCode == 0 || stock.setCode == 1
                || stock.setCode == 67 || stock.setCode == 66
                || stock.setCode == 68) {
            premium.aStock = stock;
        } else {
            premium.hStock = stock;
        }
        // The list holds exactly one premium, and only the side picked above is filled. A null
        // item or an empty code gives null instead.
        result.add(premium);
        return result;
    }

    public static List<VolPriceData> convertYyInfoList(int setcode, HYYInfo[] hyyInfos) {
        if (hyyInfos == null || hyyInfos.length == 0) {
            return null;
        }
        List<VolPriceData> list = new ArrayList<>();
        for (HYYInfo hyyInfo : hyyInfos) {
            list.add(convertYyInfo(setcode, hyyInfo));
        }
        return list;
    }

    /**
     * Each pair keeps its own premium rate divided by 100. A side missing on the wire converts to
     * a null aStock or hStock.
     */
    public static List<AhPremium> convertAhStockList(HAHStock[] itemArray) {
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
     * setCode comes from the argument, not from the wire entry. Only dYJL is divided by 100.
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
     * Quotes keep the input order. date and time stay at their defaults when sttDateTime is null.
     */
    public static List<Quote> convertAnalyList(HAnalyData[] datas) {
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
            if (dateTime != null) {
                quote.date = dateTime.iDate;
                quote.time = dateTime.shtTime;
            }
            // Amplitude and turnover rate are divided by 100 as floats, e.g. 523 becomes 5.23. The
            // prices and volumes are copied unscaled.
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
     * Every key is kept. A key with a null or empty array maps to an empty list rather than being
     * dropped. rsp itself must not be null.
     */
    public static Map<String, List<HisPeriodItem>> convertFactorBatchMap(StkZNFactorBatchRsp rsp) {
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
                    HisPeriodItem item = new HisPeriodItem(factorBatchInfo.sName, MarketKind.convertFactorType(factorBatchInfo.iType));
                    timeList.add(item);
                }
            }
            result.put(i.getKey(), timeList);
        }
        return result;
    }

    /**
     * Never returns null: with no data the result is an empty array. Entries without a stock, or
     * whose quotes convert to null or empty, are skipped. Two entries that map to the same
     * stockKey leave only the later one.
     */
    public static SparseArray<List<Quote>> convertKLineAnalyMap(HKLineDataByPeriodRsp rsp) {
        SparseArray<List<Quote>> sparseArray = new SparseArray<>();
        if (rsp.vStockAnalyData != null && rsp.vStockAnalyData.length > 0) {
            for (HStockAnalyData dayInfo : rsp.vStockAnalyData) {
                if (dayInfo == null || dayInfo.stStock == null) {
                    continue;
                }
                List<Quote> stockList = convertAnalyList(dayInfo.vAnalayData);
                if (stockList != null && !stockList.isEmpty()) {
                    sparseArray.put(UPMarketDataCache.stockKey(dayInfo.stStock.shtSetcode, dayInfo.stStock.sCode), stockList);
                }
            }
        }
        return sparseArray;
    }

    /**
     * Never returns null. Each list is created only when its wire array is non-null, so an empty
     * array gives an empty list while a null array leaves the field unset.
     */
    public static LbStockGroup convertStkZnFactor(StkZNFactorRsp rsp) {
        LbStockGroup group = new LbStockGroup();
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

    public static List<TsLevelItem> convertTsBlockLevelList(HTsBlockLevelRsp rsp) {
        if (rsp.mTsLevel == null || rsp.mTsLevel.size() == 0) {
            return null;
        }

        List<TsLevelItem> result = new ArrayList<>();
        // Flattens the three-level map in pre-order: each level-1 key, then each of its level-2
        // keys, then their leaves. Output order follows the maps' iteration order. A null rsp is
        // not handled.
        for (Map.Entry<String, Map<String, String[]>> itemLvl1 : rsp.mTsLevel.entrySet()) {
            if (itemLvl1 == null) {
                continue;
            }

            String keyLvl1 = itemLvl1.getKey();
            if (TextUtils.isEmpty(keyLvl1)) {
                continue;
            }

            // A level-1 key is listed even when its child map is null or empty. An empty key drops
            // its whole subtree.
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
                    // A leaf is paired with its level-2 key, not the level-1 key. Under "A" → "B"
                    // → ["c"] the items are (A), (A, B) and (B, c).
                    result.add(new TsLevelItem(keyLvl2, itemLvl3));
                }
            }
        }
        return result;
    }

    /**
     * Both blocks replace the target's extTags and blocks outright, and they do so only when their
     * source is present.
     */
    private static void fillSztInfo(SZTData sztData, BlockBasicInfo blockBasicInfo, StockInfo2 stockInfo) {
        if (sztData != null) {
            stockInfo.extTags = new SparseArray<>();
            String zt = ztDescription(sztData);
            stockInfo.isLimitUp = sztData.bZT == 1;
            if (stockInfo.isLimitUp) {
                // boardDays is written only for limit-up stocks, otherwise it keeps its previous
                // value.
                stockInfo.boardDays = sztData.iBoardDays;
            }
            // An empty description is not stored, so extTags may stay empty.
            if (!TextUtils.isEmpty(zt)) {
                stockInfo.extTags.put(100, ztDescription(sztData));
            }
        }
        if (blockBasicInfo != null) {
            stockInfo.blocks = new ArrayList<>();
            StockInfo2.BlockMember member = new StockInfo2.BlockMember();
            // The member inherits the stock's setCode, so stockInfo.setCode must already be filled
            // before this call.
            member.setCode = stockInfo.setCode;
            member.code = blockBasicInfo.sCode;
            member.name = blockBasicInfo.sName;
            stockInfo.blocks.add(member);
        }
    }

    /**
     * Entries with a null or empty seat array are left out, so a side can map to null even when
     * the map is non-empty.
     */
    private static SparseArray<BrokerQueueInfo.BrokerSeat[]> convertBrokerDataMap(Map<Integer, HBrokerData[]> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        SparseArray<BrokerQueueInfo.BrokerSeat[]> result = new SparseArray<>();
        for (Map.Entry<Integer, HBrokerData[]> item : data.entrySet()) {
            Integer key = item.getKey();
            HBrokerData[] value = item.getValue();
            if (value == null || value.length <= 0) {
                continue;
            }
            // The seats keep the wire order of each key's array.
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
     * Only the concentration and earning ratios are divided by 100. The cost, support and pressure
     * prices are copied unscaled. chips stays unset when there are no points.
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
     * buySide and sellSide are converted independently, and either may be null.
     */
    public static BrokerQueueInfo convertBrokerQueue(HBrokerQueue item) {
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
     * Returns null for a null field, otherwise a label with the type, data and title copied.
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
}
