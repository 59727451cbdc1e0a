package com.velrodor.sdk.market.internal.convert;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.item.Stock2;
import com.velrodor.market.dataset.item.OrderQueueData;
import com.velrodor.market.dataset.item.PriceOrderData;
import com.velrodor.market.dataset.item.TsBlock;
import com.velrodor.market.dataset.item.VolPriceData;
import com.velrodor.taf.protocol.HQExtend.HBS;
import com.velrodor.taf.protocol.HQExtend.HIndexDataRsp;
import com.velrodor.taf.protocol.HQExtend.HIndexDataUnit;
import com.velrodor.taf.protocol.HQExtend.HIndexStockInfo;
import com.velrodor.taf.protocol.HQExtend.HIndexTCRsp;
import com.velrodor.taf.protocol.HQExtend.HNodeDrive;
import com.velrodor.taf.protocol.HQExtend.HPoolStat;
import com.velrodor.taf.protocol.HQExtend.HPoolStatRsp;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;
import com.velrodor.taf.protocol.HQExtend.HStock2TCNode;
import com.velrodor.taf.protocol.HQExtend.HStock2TCUnit;
import com.velrodor.taf.protocol.HQExtend.HStock2TSInfoRsp;
import com.velrodor.taf.protocol.HQExtend.HStockExtRsp;
import com.velrodor.taf.protocol.HQExtend.HTSHisUnit;
import com.velrodor.taf.protocol.HQExtend.HTSNode;
import com.velrodor.taf.protocol.HQExtend.HTSRankInfoRsp;
import com.velrodor.taf.protocol.HQExtend.HXSUnit;
import com.velrodor.taf.protocol.HQSys.HOptionUnderlyingDictInfo;
import com.velrodor.taf.protocol.HQSys.HOrderQueue;
import com.velrodor.taf.protocol.HQSys.HOrderQueuePrice;
import com.velrodor.taf.protocol.HQSys.HPriceOrderRsp;
import com.velrodor.taf.protocol.HQSys.HVolPriceRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockTsLevelHitInfo;
import com.velrodor.taf.protocol.IndicatorSys.StockTsLevelKLineInterval;
import com.velrodor.taf.protocol.IndicatorSys.StockTsLevelKLineRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockWxBsInterval;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行情数据类型转换类，将行情下行的数据类型转换成sdk中的数据类型
 *
 */
public final class MarketDataConverter {

    /**
     * Returns null when the response or its vData is null or empty. Null units are skipped, so the
     * list can still come back empty. Each item gets at least its date. Which other fields are
     * filled depends only on metaFields.
     */
    public static List<Stock2> toIndexDataItems(HIndexDataRsp indexDataRsp, int[] metaFields) {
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
            // Each metaFields entry is both the field selector and the key into mapData. Null or
            // empty metaFields yields items that carry only the date. Codes with no branch, such
            // as 9, are ignored.
            if (metaFields != null && metaFields.length > 0) {
                for (int i = 0; i < metaFields.length; i++) {
                    if (metaFields[i] == 1) {
                        // Only key 1 is scaled: the raw map value is divided by 100, so 250
                        // becomes 2.5. Every other key is copied unscaled.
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
                        // Keys 17 and 18 write the same ztCount and ztCountRank fields as keys 3
                        // and 4. When both pairs are requested, whichever comes later in
                        // metaFields sets the value.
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
     * underlyingMarketSets must not be null. The result follows its order, and a market with no
     * entry, or an empty one, in optionDictInfoMap adds nothing. Returns null only when the map
     * itself is null or empty.
     */
    public static List<StockQuote> toOptionDictItems(List<Integer> underlyingMarketSets, Map<Integer, HOptionUnderlyingDictInfo[]> optionDictInfoMap) {
        if (optionDictInfoMap == null || optionDictInfoMap.size() == 0) {
            return null;
        }
        List<StockQuote> stockInfo2List = new ArrayList<StockQuote>();
        for (Integer market : underlyingMarketSets) {
            HOptionUnderlyingDictInfo[] optionDictInfos = optionDictInfoMap.get(market.intValue());
            if (optionDictInfos != null && optionDictInfos.length > 0) {
                // Entries of the dictionary array are not null-checked and must be non-null.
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
     * Values come from the m1 map and are looked up by the output type itself. A type missing from
     * the map leaves the field at its default. Only types 1 to 8 and 10 to 13 are read here; any
     * other type is ignored.
     */
    public static List<Stock2> toIndexStockItems(HIndexTCRsp indexStockRsp, int[] outputTypes) {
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
                                // This is the same scaling as toIndexDataItems: a stored 250.0
                                // becomes 2.5.
                                indexStockItem.chg = value / 100.0d;
                            }
                        }
                    } else if (outputTypes[i] == 2) {
                        Map<Integer, Double> valueMap = indexStockInfo.m1;
                        if (valueMap != null) {
                            Double value = valueMap.get(outputTypes[i]);
                            if (value != null) {
                                // intValue truncates toward zero, so 3.9 gives 3 and -3.9 gives
                                // -3.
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
                                // longValue truncates the same way, so 1234.7 gives 1234.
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
    public static PriceOrderData toPriceOrderData(HPriceOrderRsp priceOrderRsp) {
        PriceOrderData priceOrderData = new PriceOrderData();
        priceOrderData.buyOrders = toOrderPriceArray(priceOrderRsp.vBuyOrder);       // 买档委托
        priceOrderData.sellOrders = toOrderPriceArray(priceOrderRsp.vSellOrder);     // 卖档委托
        // support and obstruction each stay null unless stSum and that particular zone are both
        // present. This lets one be set without the other.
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
     * klineLevelRsp must not be null. The two levels of intervals are flattened into one list in
     * input order, one TsBlock per inner interval. The outer grouping is not kept.
     */
    public static List<TsBlock> toTsLevelKLines(StockTsLevelKLineRsp klineLevelRsp) {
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
                // An inner interval without hit entries produces no block. A block can still end
                // up with an empty hitInfos if every entry is null.
                if (tsLevelHitInfos == null || tsLevelHitInfos.length <= 0) {
                    continue;
                }

                TsBlock tsBlock = new TsBlock();
                tsBlock.beginDate = levelKLineInterval.nBegDate;
                tsBlock.endDate = levelKLineInterval.nEndDate;
                tsBlock.hitInfos = new ArrayList<TsBlock.HitInfo>();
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
    public static List<OrderQueueData> toOrderQueues(HOrderQueue[] hOrderQueueList) {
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
            // orderItems stays null when vOrder is null or empty. Otherwise it has exactly one
            // item per vOrder entry, at the same index.
            if (orderQueue.vOrder != null && orderQueue.vOrder.length > 0) {
                orderQueueData.orderItems = new OrderQueueData.OrderItem[orderQueue.vOrder.length];
                for (int i = 0; i < orderQueue.vOrder.length; i++) {
                    orderQueueData.orderItems[i] = new OrderQueueData.OrderItem();
                    orderQueueData.orderItems[i].volume = orderQueue.vOrder[i].lVolume;         // 委托量
                    // The raw eStatus is mapped through MarketKind.toOrderStatus rather than
                    // copied.
                    orderQueueData.orderItems[i].status = MarketKind.toOrderStatus(orderQueue.vOrder[i].eStatus); //委托状态
                }
            }
            orderQueueDataList.add(orderQueueData);
        }
        return orderQueueDataList;
    }

    /**
     * stock2TSInfoRsp must not be null. A unit is dropped when its level1Node is missing or it has
     * no nodes, so the result size can be smaller than vData.
     */
    public static List<Stock2> toStock2TcItems(HStock2TSInfoRsp stock2TSInfoRsp) {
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
            // level1Chg and the node-level chg are stored as received. They do not get the
            // division by 100 that toIndexDataItems and toIndexStockItems apply.
            tsBlock.chg = hStock2TCUnit.level1Chg;
            tsBlock.ztCount = hStock2TCUnit.level1ZtCount;
            tsBlock.riseRatio = hStock2TCUnit.level1RiseRatio;
            tsBlock.driveContent = hStock2TCUnit.driveContent;
            tsBlock.xs = hStock2TCUnit.xs;
            tsBlock.tcNodes = new ArrayList<Stock2.TcNode>();
            for (HStock2TCNode hStock2TCNode : hStock2TCUnit.vData) {
                if (hStock2TCNode == null) {
                    continue;
                }
                // Null nodes are skipped. conceptNodes, xs and bsList stay null when their source
                // is missing or empty, so readers must null-check each one.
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
     * poolStatRsp must not be null. Entries without stPoolData are dropped, and total is taken
     * from the outer entry, not from stPoolData.
     */
    public static List<Stock2.LbLevelItem> toPoolStats(HPoolStatRsp poolStatRsp) {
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
     * Returns null rather than an empty array for a null or empty side. Entries are not
     * null-checked and must be non-null. volume is taken from lSumVol and bigVolume from lBigVol.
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
     * The raw chg is divided by 100 here, so 250 becomes 2.5. The other counts and ratios are
     * copied unscaled.
     */
    public static List<Stock2> toTsRankItems(HTSRankInfoRsp tsRankInfoRsp) {
        // tsRankInfoRsp must not be null. Both data and its vData are checked, and null is
        // returned when either is missing or empty.
        if (tsRankInfoRsp.data == null || tsRankInfoRsp.data.vData == null || tsRankInfoRsp.data.vData.length == 0) {
            return null;
        }
        List<Stock2> stockItems = new ArrayList<Stock2>();
        for (HTSHisUnit hisUnit : tsRankInfoRsp.data.vData) {
            if (hisUnit == null) {
                continue;
            }
            Stock2 stockItem = new Stock2();
            stockItem.date = hisUnit.iDate;
            stockItem.chg = hisUnit.chg / 100.0F;                  // 涨幅
            stockItem.chgRank = hisUnit.chgRank;                   // 涨幅排名
            stockItem.ztCount = hisUnit.ztCount;                   // 涨停个数
            stockItem.ztCountRank = hisUnit.ztCountRank;           // 涨停个数排名
            stockItem.riseRatio = hisUnit.riseRatio;               // 上涨率
            stockItem.riseRatioRank = hisUnit.riseRatioRank;       // 上涨率排名
            stockItem.day10ChgOnListCount = hisUnit.day10ChgOnListCount;
            stockItem.upNDay = hisUnit.iUpNDay;
            // xsList stays null when vXS is null or empty. Null entries inside it are skipped.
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
            stockItem.driveContent = hisUnit.driveContent;
            stockItems.add(stockItem);
        }
        return stockItems;
    }

    /**
     * volPriceRsp must not be null. Returns null when mVolPrice is missing or empty, even if
     * statisticTrans is present.
     */
    public static VolPriceData toVolPriceData(HVolPriceRsp volPriceRsp) {
        if (volPriceRsp.mVolPrice == null || volPriceRsp.mVolPrice.size() == 0) {
            return null;
        }
        VolPriceData volPriceData = new VolPriceData();
        List<VolPriceData.PriceVolume> volPriceList = new ArrayList<VolPriceData.PriceVolume>();
        // The list order follows the iteration order of mVolPrice. Each entry becomes one price
        // and volume pair.
        for (Map.Entry<Double, Long> entry : volPriceRsp.mVolPrice.entrySet()) {
            VolPriceData.PriceVolume priceData = new VolPriceData.PriceVolume();
            priceData.price = entry.getKey();
            priceData.volume = entry.getValue();
            volPriceList.add(priceData);
        }
        volPriceData.priceVolumes = volPriceList;
        // transMax stays null unless both statisticTrans and its transMax are present.
        if (volPriceRsp.statisticTrans != null && volPriceRsp.statisticTrans.transMax != null) {
            volPriceData.transMax = new VolPriceData.PriceVolume();
            volPriceData.transMax.price = volPriceRsp.statisticTrans.transMax.dPrice;
            volPriceData.transMax.volume = volPriceRsp.statisticTrans.transMax.lVol;
        }
        return volPriceData;
    }

    /**
     * Null entries are skipped. Each remaining entry is filled by fillFromExtend, with metaFields
     * passed through unchanged.
     */
    public static List<Stock2> toStockExtItems(HStockExtRsp stockExtRsp, int[] metaFields) {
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

}
