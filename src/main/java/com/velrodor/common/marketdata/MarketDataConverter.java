/*
 * Converts arrays of server protocol structs into the app's response models: merged trend series,
 * block changes, lead blocks, filtered stock lists, factor data, per-stock positions and model
 * groups. Each public method takes one array and returns null for a null array; some also return
 * null for an empty one. The trend helpers share one shape, pairing a time array with a data array
 * index by index. Several values are divided by 100 on the way, and toMarketCode and toLevelCode
 * translate server type ints into the codes stored on labels and details. All methods are static
 * and share no state.
 */
package com.velrodor.common.marketdata;

import com.velrodor.common.fupan.response.HisFactorData;
import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.common.fupan.response.StockDetail;
import com.velrodor.common.fupan.response.ZTModelData;
import com.velrodor.sdk.market.price.LeadSubject;
import com.velrodor.sdk.market.price.QuoteBase;
import com.velrodor.sdk.market.price.SubjectChange;
import com.velrodor.taf.protocol.FuPan.FBlockSimpleInfo;
import com.velrodor.taf.protocol.FuPan.FHisFactorData;
import com.velrodor.taf.protocol.FuPan.FHitBoardCurrent;
import com.velrodor.taf.protocol.FuPan.FHitBoardTrend;
import com.velrodor.taf.protocol.FuPan.FHotBlockInfo;
import com.velrodor.taf.protocol.FuPan.FMarketTrendData;
import com.velrodor.taf.protocol.FuPan.FOpenBoardCurrent;
import com.velrodor.taf.protocol.FuPan.FOpenBoardTrend;
import com.velrodor.taf.protocol.FuPan.FSimpleStockInfo;
import com.velrodor.taf.protocol.FuPan.FSimpleZTStockInfo;
import com.velrodor.taf.protocol.FuPan.FSubDragonHeadBlkRspInfo;
import com.velrodor.taf.protocol.FuPan.FSubNewStockInfo;
import com.velrodor.taf.protocol.FuPan.FZDCurrent;
import com.velrodor.taf.protocol.FuPan.FZDFenBuCurrent;
import com.velrodor.taf.protocol.FuPan.FZDFenBuTrend;
import com.velrodor.taf.protocol.FuPan.FZDStockInfo;
import com.velrodor.taf.protocol.FuPan.FZDTrend;
import com.velrodor.taf.protocol.FuPan.FZTDTCurrent;
import com.velrodor.taf.protocol.FuPan.FZTDTTrend;
import com.velrodor.taf.protocol.FuPan.FZTModelInfo;
import com.velrodor.taf.protocol.FuPan.FZTProfitCurrent;
import com.velrodor.taf.protocol.FuPan.FZTProfitTrend;
import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.protocol.IC.SLeadBlkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only static conversion methods live here, so callers never need an instance.
 */
public class MarketDataConverter {

    /**
     * Merges every non-null item into a single MarketTrendData. A later item overwrites a field
     * only when it carries a nonzero date or a non-empty converted series, so an item holding just
     * one series leaves the others untouched. A null or empty array returns null; an array holding
     * only nulls returns a MarketTrendData with all defaults.
     */
    public static MarketTrendData dataFromMarketTrendData(FMarketTrendData[] items) {
        if (items == null || items.length == 0) {
            return null;
        }
        MarketTrendData data = new MarketTrendData();
        for (FMarketTrendData item : items) {
            if (item == null) {
                continue;
            }
            // A zero date counts as absent, so it never replaces a date taken from an earlier
            // item.
            if (item.iDate != 0) {
                data.date = item.iDate;
            }
            if (item.stZDFenBu != null) {
                List<MarketTrendData.ZDFenBuItem> zdFenBuItems = convertZDFenBuTrend(item.stZDFenBu);
                // The helpers return null on mismatched or missing arrays; skipping null and empty
                // results keeps a series set by an earlier item.
                if (zdFenBuItems != null && zdFenBuItems.size() > 0) {
                    data.zdFenBu = zdFenBuItems;
                }
            }
            if (item.stOpenBoard != null) {
                List<MarketTrendData.OpenBoardItem> openBoardItems = convertOpenBoardTrend(item.stOpenBoard);
                if (openBoardItems != null && openBoardItems.size() > 0) {
                    data.openBoard = openBoardItems;
                }
            }
            if (item.stZTProfit != null) {
                List<MarketTrendData.ZTProfitItem> ztProfitItems = convertZTProfitTrend(item.stZTProfit);
                if (ztProfitItems != null && ztProfitItems.size() > 0) {
                    data.ztProfit = ztProfitItems;
                }
            }
            if (item.stZD != null) {
                List<MarketTrendData.ZDItem> zdItems = convertZDTrend(item.stZD);
                if (zdItems != null && zdItems.size() > 0) {
                    data.zd = zdItems;
                }
            }
            if (item.stHitBoard != null) {
                List<MarketTrendData.HitBoardItem> hitBoardItems = convertHitBoardTrend(item.stHitBoard);
                if (hitBoardItems != null && hitBoardItems.size() > 0) {
                    data.hitBoard = hitBoardItems;
                }
            }
            if (item.stZTDT != null) {
                List<MarketTrendData.ZTDTItem> ztdtItems = convertZTDTTrend(item.stZTDT);
                if (ztdtItems != null && ztdtItems.size() > 0) {
                    data.ztdt = ztdtItems;
                }
            }
        }
        return data;
    }

    /**
     * Builds one item per time point. It returns null when the times are null or empty, the data
     * is null, or the two lengths differ; for example, 3 times and 2 data entries give null, not a
     * partial list.
     */
    private static List<MarketTrendData.ZTProfitItem> convertZTProfitTrend(FZTProfitTrend ztProfitTrend) {
        if (ztProfitTrend == null) {
            return null;
        }
        int[] vecTime = ztProfitTrend.vecTime;
        FZTProfitCurrent[] vecData = ztProfitTrend.vecData;
        if (vecTime == null || vecTime.length <= 0 || vecData == null || vecTime.length != vecData.length) {
            return null;
        }
        List<MarketTrendData.ZTProfitItem> items = new ArrayList<>();
        for (int i = 0; i < vecData.length; i++) {
            MarketTrendData.ZTProfitItem item = new MarketTrendData.ZTProfitItem();
            // The cast keeps only the low 16 bits, so a time above 32767 wraps to a negative
            // value; 1500 stays 1500.
            item.time = (short) vecTime[i];
            // All four profit values are divided by 100, so 250 becomes 2.5.
            item.chgBProfit = vecData[i].dChgBProfit / 100.0d;
            item.oneBProfit = vecData[i].dOneBProfit / 100.0d;
            item.shProfit = vecData[i].dSHProfit / 100.0d;
            item.ztProfit = vecData[i].dZTProfit / 100.0d;
            items.add(item);
        }
        return items;
    }

    /**
     * Follows the same length checks as the other trend helpers and also derives two ratios from
     * each point's counts.
     */
    private static List<MarketTrendData.OpenBoardItem> convertOpenBoardTrend(FOpenBoardTrend openBoardTrend) {
        if (openBoardTrend == null) {
            return null;
        }
        int[] vecTime = openBoardTrend.vecTime;
        FOpenBoardCurrent[] vecData = openBoardTrend.vecData;
        if (vecTime == null || vecTime.length <= 0 || vecData == null || vecTime.length != vecData.length) {
            return null;
        }
        List<MarketTrendData.OpenBoardItem> items = new ArrayList<>();
        for (int i = 0; i < vecData.length; i++) {
            MarketTrendData.OpenBoardItem item = new MarketTrendData.OpenBoardItem();
            item.time = (short) vecTime[i];
            item.openZtNum = vecData[i].iOpenZTNum;
            item.ztNum = vecData[i].iZTNum;
            // When both counts are zero, both ratios keep their defaults, which avoids dividing by
            // zero. With openZtNum 3 and ztNum 9, ztRatio is 9/12 = 0.75 and openZtRatio is 0.25;
            // once set, the two always sum to 1.
            if (item.openZtNum + item.ztNum != 0) {
                item.ztRatio = item.ztNum / (double) (item.openZtNum + item.ztNum);
                item.openZtRatio = item.openZtNum / (double) (item.openZtNum + item.ztNum);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Copies every count unchanged with no scaling; only the time is cast to short.
     */
    private static List<MarketTrendData.ZDFenBuItem> convertZDFenBuTrend(FZDFenBuTrend zdFenBuTrend) {
        if (zdFenBuTrend == null) {
            return null;
        }
        int[] vecTime = zdFenBuTrend.vecTime;
        FZDFenBuCurrent[] vecData = zdFenBuTrend.vecData;
        if (vecTime == null || vecTime.length <= 0 || vecData == null || vecTime.length != vecData.length) {
            return null;
        }
        List<MarketTrendData.ZDFenBuItem> items = new ArrayList<>();
        for (int i = 0; i < vecData.length; i++) {
            MarketTrendData.ZDFenBuItem item = new MarketTrendData.ZDFenBuItem();
            item.time = (short) vecTime[i];
            item.zPer5Num = vecData[i].iZPer5Num;
            item.dPer5Num = vecData[i].iDPer5Num;
            item.ztNum = vecData[i].iZTNum;
            item.zPer8Num = vecData[i].iZPer8Num;
            item.zPer6Num = vecData[i].iZPer6Num;
            item.zPer4Num = vecData[i].iZPer4Num;
            item.zPer2Num = vecData[i].iZPer2Num;
            item.zPer0Num = vecData[i].iZPer0Num;
            item.dPer0Num = vecData[i].iDPer0Num;
            item.dPer2Num = vecData[i].iDPer2Num;
            item.dPer4Num = vecData[i].iDPer4Num;
            item.dPer6Num = vecData[i].iDPer6Num;
            item.dPer8Num = vecData[i].iDPer8Num;
            item.dtNum = vecData[i].iDTNum;
            items.add(item);
        }
        return items;
    }

    /**
     * Copies both counts as they are and scales only the ratio.
     */
    private static List<MarketTrendData.ZDItem> convertZDTrend(FZDTrend zdTrend) {
        if (zdTrend == null) {
            return null;
        }
        int[] vecTime = zdTrend.vecTime;
        FZDCurrent[] vecData = zdTrend.vecData;
        if (vecTime == null || vecTime.length <= 0 || vecData == null || vecTime.length != vecData.length) {
            return null;
        }
        List<MarketTrendData.ZDItem> items = new ArrayList<>();
        for (int i = 0; i < vecData.length; i++) {
            MarketTrendData.ZDItem item = new MarketTrendData.ZDItem();
            item.time = (short) vecTime[i];
            item.downNum = vecData[i].iDownNum;
            item.upNum = vecData[i].iUpNum;
            // A dRatio of 45 becomes 0.45.
            item.ratio = vecData[i].dRatio / 100.0d;
            items.add(item);
        }
        return items;
    }

    /**
     * Each point carries just a time and one rate.
     */
    private static List<MarketTrendData.HitBoardItem> convertHitBoardTrend(FHitBoardTrend hitBoardTrend) {
        if (hitBoardTrend == null) {
            return null;
        }
        int[] vecTime = hitBoardTrend.vecTime;
        FHitBoardCurrent[] vecData = hitBoardTrend.vecData;
        if (vecTime == null || vecTime.length <= 0 || vecData == null || vecTime.length != vecData.length) {
            return null;
        }
        List<MarketTrendData.HitBoardItem> items = new ArrayList<>();
        for (int i = 0; i < vecData.length; i++) {
            MarketTrendData.HitBoardItem item = new MarketTrendData.HitBoardItem();
            item.time = (short) vecTime[i];
            // A dHit of 80 becomes 0.8.
            item.hitRate = vecData[i].dHit / 100.0d;
            items.add(item);
        }
        return items;
    }

    /**
     * Copies the four counts of each point without scaling.
     */
    private static List<MarketTrendData.ZTDTItem> convertZTDTTrend(FZTDTTrend ztdtTrend) {
        if (ztdtTrend == null) {
            return null;
        }
        int[] vecTime = ztdtTrend.vecTime;
        FZTDTCurrent[] vecData = ztdtTrend.vecData;
        if (vecTime == null || vecTime.length <= 0 || vecData == null || vecTime.length != vecData.length) {
            return null;
        }
        List<MarketTrendData.ZTDTItem> items = new ArrayList<>();
        for (int i = 0; i < vecData.length; i++) {
            MarketTrendData.ZTDTItem item = new MarketTrendData.ZTDTItem();
            item.time = (short) vecTime[i];
            item.dtNum = vecData[i].iDTNum;
            item.ztNum = vecData[i].iZTNum;
            item.oneBoardNum = vecData[i].iOneBoardNum;
            item.noOneBoardNum = vecData[i].iNoOneBNum;
            items.add(item);
        }
        return items;
    }

    /**
     * Adds one SubjectChange per SBlockChange, in input order, copying each source field into the
     * target field written beside it. A null or empty array returns null.
     */
    public static List<SubjectChange> dataFromBlockChangeData(SBlockChange[] blockChanges) {
        if (blockChanges == null || blockChanges.length == 0) {
            return null;
        }
        List<SubjectChange> changes = new ArrayList<>();
        for (SBlockChange blockChange : blockChanges) {
            SubjectChange change = new SubjectChange();
            change.subjectId = blockChange.sName;
            change.subjectTitle = blockChange.sCode;
            change.changeType = blockChange.shtMarket;
            change.changeRate = blockChange.fRise;
            change.startTime = blockChange.eType;
            change.endTime = blockChange.iTime;
            change.stockCount = blockChange.iDate;
            // items stays unset unless there is at least one lead stock; each lead stock becomes a
            // SubjectItem at the same index.
            if (blockChange.vLeadStocks != null && blockChange.vLeadStocks.length > 0) {
                change.items = new SubjectChange.SubjectItem[blockChange.vLeadStocks.length];
                for (int i = 0; i < blockChange.vLeadStocks.length; i++) {
                    change.items[i] = new SubjectChange.SubjectItem();
                    change.items[i].itemCode = blockChange.vLeadStocks[i].iMarket;
                    change.items[i].itemName = blockChange.vLeadStocks[i].sCode;
                    change.items[i].itemMarket = blockChange.vLeadStocks[i].sName;
                    // This is float division, so an fRise of 5.0 becomes 0.05.
                    change.items[i].itemRate = blockChange.vLeadStocks[i].fRise / 100.f;
                }
            }
            changes.add(change);
        }
        return changes;
    }

    /**
     * Adds one LeadSubject per input element, in input order, with no scaling. A null or empty
     * array returns null.
     */
    public static List<LeadSubject> dataFromLeadBlk(SLeadBlkInfo[] leadBlkInfos) {
        if (leadBlkInfos == null || leadBlkInfos.length == 0) {
            return null;
        }
        List<LeadSubject> subjects = new ArrayList<>();
        for (SLeadBlkInfo leadBlkInfo : leadBlkInfos) {
            LeadSubject subject = new LeadSubject();
            subject.subjectCode = leadBlkInfo.sName;
            subject.subjectName = leadBlkInfo.sCode;
            subject.rank = leadBlkInfo.iMarket;
            subject.count = leadBlkInfo.eType;
            subject.upCount = leadBlkInfo.iTime;
            subject.downCount = leadBlkInfo.iDate;
            subjects.add(subject);
        }
        return subjects;
    }

    /**
     * Skips any entry flagged bIsST or bUnOpenNewStock, so the result can be shorter than the
     * input or empty. A null array returns null; the list capacity is sized to the input length.
     */
    public static List<StockDetail> dataFromStockInfo(FZDStockInfo[] stockInfos) {
        if (stockInfos == null) {
            return null;
        }
        List<StockDetail> details = new ArrayList<>(stockInfos.length);
        for (FZDStockInfo stockInfo : stockInfos) {
            if (!stockInfo.bIsST && !stockInfo.bUnOpenNewStock) {
                StockDetail detail = new StockDetail();
                detail.status = stockInfo.iMarket;
                detail.name = stockInfo.sCode;
                detail.openPrice = stockInfo.dNowPrice;
                // dChgRatio and dTurnOver are divided by 100, while dNowPrice is copied as it is.
                detail.lowPrice = stockInfo.dChgRatio / 100.0d;
                detail.turnOver = stockInfo.dTurnOver / 100.0d;
                detail.isZt = stockInfo.bIsZt;
                detail.continueBoard = stockInfo.iContinueBoard;
                detail.detailNum = stockInfo.iDetailNum;
                // Type 2 becomes 3, 3 becomes 2, 4 becomes 1, and anything else becomes 0.
                detail.type = toLevelCode(stockInfo.eType);
                detail.lastZdTime = stockInfo.iLastZDTime;
                detail.firstZdTime = stockInfo.iFirstZDTime;
                detail.lastZdtVol = stockInfo.lLastZDTVol;
                // Without stBoard, the three board counts keep the StockDetail defaults.
                if (stockInfo.stBoard != null) {
                    detail.strongWeakNum = stockInfo.stBoard.iStrongWeakNum;
                    detail.zdtNum = stockInfo.stBoard.iZDTNum;
                    detail.oneNum = stockInfo.stBoard.iOneNum;
                }
                detail.preClose = stockInfo.dTotalMarketValue;
                detail.avgPrice = stockInfo.dFloatValue;
                // labels stays unset when vecBlk is null; an empty vecBlk gives an empty list.
                if (stockInfo.vecBlk != null) {
                    detail.labels = new ArrayList<>(stockInfo.vecBlk.length);
                    for (FBlockSimpleInfo fBlockSimpleInfo : stockInfo.vecBlk) {
                        QuoteBase.QuoteLabel label = new QuoteBase.QuoteLabel();
                        label.index = fBlockSimpleInfo.iMarket;
                        label.labelName = fBlockSimpleInfo.sCode;
                        label.labelCode = fBlockSimpleInfo.sName;
                        // Block types 0, 1 and 2 become 6, 7 and 8; any other type becomes 0.
                        label.labelType = toMarketCode(fBlockSimpleInfo.eType);
                        detail.labels.add(label);
                    }
                }
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * Returns an empty HisFactorData for every factorType except 7. For 7, it attaches a
     * MarketCopyWriter filled from the first element only. The writer keeps its defaults when the
     * array is empty or the first element has no stMarketCopyWriter. Null data returns null.
     */
    public static HisFactorData dataFromHisFactorData(int factorType, FHisFactorData[] data) {
        if (data == null) {
            return null;
        }
        HisFactorData factorData = new HisFactorData();
        if (factorType == 7) {
            HisFactorData.MarketCopyWriter writer = new HisFactorData.MarketCopyWriter();
            if (data.length > 0 && data[0].stMarketCopyWriter != null) {
                writer.date = data[0].stMarketCopyWriter.nDate;
                writer.marketHot = data[0].stMarketCopyWriter.dMarketHot;
                writer.level = data[0].stMarketCopyWriter.sLevel;
                writer.trend = data[0].stMarketCopyWriter.sTrend;
                writer.fund = data[0].stMarketCopyWriter.sFund;
                writer.makeMoney = data[0].stMarketCopyWriter.sMakeMoney;
                writer.shortTerm = data[0].stMarketCopyWriter.sShortTerm;
                writer.positionRate = data[0].stMarketCopyWriter.sPositionRate;
            }
            factorData.marketCopyWriter = writer;
        }
        return factorData;
    }

    /**
     * Converts each element through convertZTStock; a null element becomes a null entry, so list
     * positions match input positions.
     */
    public static List<StockDetail> dataFromZTTrendStockData(FSimpleZTStockInfo[] stockInfos) {
        if (stockInfos == null) {
            return null;
        }
        List<StockDetail> details = new ArrayList<>(stockInfos.length);
        for (FSimpleZTStockInfo stockInfo : stockInfos) {
            details.add(convertZTStock(stockInfo));
        }
        return details;
    }

    // Maps "market_code" of each stock in the first block to its 1-based position.
    public static Map<String, Integer> dataFromBlockDragonHeadData(FSubDragonHeadBlkRspInfo[] infos) {
        // A null array returns null. An empty array, or a first element without vecStk, returns an
        // empty map, and elements after the first are never read.
        if (infos == null) {
            return null;
        }
        Map<String, Integer> map = new HashMap<>();
        if (infos.length > 0 && infos[0].vecStk != null) {
            int i = 0;
            for (FSimpleStockInfo headInfo : infos[0].vecStk) {
                // Pre-increment numbers the first stock 1. iMarket 1 with sCode "ABC" gives the
                // key "1_ABC". A repeated key keeps the later position, because put overwrites.
                map.put(headInfo.iMarket + "_" + headInfo.sCode, ++i);
            }
        }
        return map;
    }

    /**
     * Every element yields one ZTModelData. mainStock is null when stkInfo is null. headStock is
     * always a fresh StockDetail, but it gets status and name only when modelInfo and its blk are
     * present. stocks is created only when vecStock is also present.
     */
    public static List<ZTModelData> dataFromZTModelData(FZTModelInfo[] infos) {
        if (infos == null) {
            return null;
        }
        List<ZTModelData> data = new ArrayList<>(infos.length);
        for (FZTModelInfo info : infos) {
            ZTModelData modelData = new ZTModelData();
            modelData.mainStock = convertZTStock(info.stkInfo);
            modelData.headStock = new StockDetail();
            if (info.modelInfo != null && info.modelInfo.blk != null) {
                modelData.headStock.status = info.modelInfo.blk.shtSetcode;
                modelData.headStock.name = info.modelInfo.blk.sCode;
                if (info.modelInfo.vecStock != null) {
                    modelData.stocks = new ArrayList<>();
                    for (FSimpleZTStockInfo stockInfo : info.modelInfo.vecStock) {
                        modelData.stocks.add(convertZTStock(stockInfo));
                    }
                }
            }
            data.add(modelData);
        }
        return data;
    }

    /**
     * Keeps only entries whose stkInfo exists and is neither ST-flagged nor unopened. Unlike
     * dataFromStockInfo, it copies dIncrease and dTurnOver without dividing by 100.
     */
    public static List<StockDetail> dataFromSubNewStockData(FSubNewStockInfo[] stockInfos) {
        if (stockInfos == null) {
            return null;
        }
        List<StockDetail> details = new ArrayList<>(stockInfos.length);
        for (FSubNewStockInfo stockInfo : stockInfos) {
            if (stockInfo.stkInfo != null && !stockInfo.stkInfo.bIsST && !stockInfo.stkInfo.bUnOpenNewStock) {
                StockDetail detail = new StockDetail();
                // When stock is null, the detail is still added, with only its labels set; the
                // price and board fields keep their defaults.
                if (stockInfo.stkInfo.stock != null) {
                    detail.name = stockInfo.stkInfo.stock.sCode;
                    detail.status = stockInfo.stkInfo.stock.shtSetcode;
                    detail.openPrice = stockInfo.stkInfo.dNowPrice;
                    detail.lowPrice = stockInfo.stkInfo.dIncrease;
                    detail.turnOver = stockInfo.stkInfo.dTurnOver;
                    detail.maxConBoard = stockInfo.stkInfo.nMaxConBoard;
                }
                if (stockInfo.vecBlk != null) {
                    detail.labels = new ArrayList<>(stockInfo.vecBlk.length);
                    for (FBlockSimpleInfo fBlockSimpleInfo : stockInfo.vecBlk) {
                        QuoteBase.QuoteLabel label = new QuoteBase.QuoteLabel();
                        label.index = fBlockSimpleInfo.iMarket;
                        label.labelName = fBlockSimpleInfo.sCode;
                        label.labelCode = fBlockSimpleInfo.sName;
                        label.labelType = toMarketCode(fBlockSimpleInfo.eType);
                        detail.labels.add(label);
                    }
                }
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * Shared by dataFromZTTrendStockData and dataFromZTModelData; null input gives null output.
     * Labels come from the block inside each hot-block entry, with the same type mapping used
     * elsewhere.
     */
    private static StockDetail convertZTStock(FSimpleZTStockInfo stockInfo) {
        if (stockInfo == null) {
            return null;
        }
        StockDetail detail = new StockDetail();
        detail.status = stockInfo.iMarket;
        detail.name = stockInfo.sCode;
        detail.continueBoard = stockInfo.iContinueBoard;
        detail.type = toLevelCode(stockInfo.eType);
        if (stockInfo.stBoard != null) {
            detail.strongWeakNum = stockInfo.stBoard.iStrongWeakNum;
            detail.zdtNum = stockInfo.stBoard.iZDTNum;
            detail.oneNum = stockInfo.stBoard.iOneNum;
        }
        if (stockInfo.vecHotBlk != null) {
            detail.labels = new ArrayList<>(stockInfo.vecHotBlk.length);
            for (FHotBlockInfo hotBlockInfo : stockInfo.vecHotBlk) {
                QuoteBase.QuoteLabel label = new QuoteBase.QuoteLabel();
                label.index = hotBlockInfo.block.iMarket;
                label.labelName = hotBlockInfo.block.sCode;
                label.labelCode = hotBlockInfo.block.sName;
                label.labelType = toMarketCode(hotBlockInfo.block.eType);
                detail.labels.add(label);
            }
        }
        return detail;
    }

    // Maps the server's block type to the label type of a quote label.
    private static int toMarketCode(int type) {
        // Only 0, 1 and 2 are translated; every other value, including negatives, falls through to
        // 0.
        switch (type) {
            case 0:
                return 6;
            case 1:
                return 7;
            case 2:
                return 8;
        }
        return 0;
    }

    /**
     * Reverses the order of types 2 to 4 into levels 3 to 1; any other type leaves status at 0.
     */
    private static int toLevelCode(int type) {
        int status = 0;
        switch (type) {
            case 2:
                status = 3;
                break;
            case 3:
                status = 2;
                break;
            case 4:
                status = 1;
                break;
        }
        return status;
    }
}
