/*
 * Stateless static converters from protocol answers to data set objects. Two private helper
 * families do the work: toStockDataList turns indicator records into StockData tagged with the
 * caller's type, and fillStock with the toMinuteList overloads turns records or entries into
 * MinuteData carrying the stock. The public methods pick a helper by answer type, and the fill
 * methods write their results into a MarketDataSet. Null handling varies: some methods return null
 * for a missing array, others an empty list, and several read the answer's fields without checking
 * the answer itself.
 */
package com.velrodor.sdk.market.internal.utils;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.SpanInfo;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.market.internal.convert.MarketDataConverter;
import com.velrodor.taf.protocol.FuPan.FZDStockInfo;
import com.velrodor.taf.protocol.HQExtend.HDZData;
import com.velrodor.taf.protocol.HQExtend.HDZPoolRsp;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;
import com.velrodor.taf.protocol.HQExtend.HIndexStockInfo;
import com.velrodor.taf.protocol.HQExtend.HIndexTCRsp;
import com.velrodor.taf.protocol.HQSys.FactorDayList;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.HQSys.SLeadBlkInfo;
import com.velrodor.taf.protocol.HQSys.SubjectByChg;
import com.velrodor.taf.protocol.IndicatorSys.IndexStockListRegRsp;
import com.velrodor.taf.protocol.IndicatorSys.RegPoolNewRsp;
import com.velrodor.taf.protocol.IndicatorSys.RegPoolRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexData;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexRegRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewListRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Converts the indicator and data servers' answers (indicator records of stocks, pools, lead and
 * changed subjects, theme trees) into the data set's lists.
 * <p>
 * An indicator record ({@link SIndexDataNew}) becomes a {@link StockData} with its date, time
 * and values; the stock a record or list entry is about becomes a {@link MinuteData} (or a
 * {@link Stock2}) with its market, code and name.
 */
public final class StockListConverter {

    private StockListConverter() {
    }

    /**
     * id is the type the caller asked for, not a value from the record; indexValueMap refers to
     * the record's own mField map rather than a copy, so a change through either shows in both.
     */
    private static StockData toStockData(int type, SIndexDataNew data) {
        StockData item = new StockData();
        item.id = type;
        item.date = data.iDate;
        item.time = data.iTime;
        item.indexValueMap = data.mField;
        return item;
    }

    /**
     * Null entries are skipped, so the list can be shorter than the array; a null array gives
     * null, not an empty list.
     */
    private static List<StockData> toStockDataList(int type, SIndexDataNew[] array) {
        if (array == null) {
            return null;
        }
        List<StockData> list = new ArrayList<>(array.length);
        for (SIndexDataNew data : array) {
            if (data != null) {
                list.add(toStockData(type, data));
            }
        }
        return list;
    }

    /**
     * Generic so each caller gets back the subtype it passed in; it writes only the four stock
     * fields and leaves the rest of the item as the caller made it.
     */
    private static <T extends MinuteData> T fillStock(T item, int market, String code, String name, int date) {
        item.market = market;
        item.code = code;
        item.name = name;
        item.date = date;
        return item;
    }

    /**
     * Never returns null: a null array gives an empty list.
     */
    private static List<MinuteData> toMinuteList(SIndexDataNew[] array) {
        List<MinuteData> list = new ArrayList<>();
        if (array != null) {
            for (SIndexDataNew data : array) {
                if (data != null) {
                    list.add(fillStock(new MinuteData(), data.shtMarket, data.sCode, data.sName, data.iDate));
                }
            }
        }
        return list;
    }

    /**
     * Entries whose stock is null are skipped; this overload has no name or date to give, so each
     * item gets a null name and date 0.
     */
    private static List<MinuteData> toMinuteList(StockIndexData[] array) {
        List<MinuteData> list = new ArrayList<>();
        if (array != null) {
            for (StockIndexData data : array) {
                if (data != null && data.stock != null) {
                    list.add(fillStock(new MinuteData(), data.stock.shtMarket, data.stock.sCode, null, 0));
                }
            }
        }
        return list;
    }

    /**
     * The records of one stock.
     */
    public static List<StockData> toStockIndexList(Context context, int type, StockIndexData data) {
        // data must be non-null; a null vData gives null.
        return toStockDataList(type, data.vData);
    }

    /**
     * The latest signal of each stock, by stock key.
     */
    public static SparseArray<MinuteData> toLastSignal(Context context, int type, StockPoolPreviewRsp rsp) {
        // Keys come from UPMarketDataCache.getStockKey, so a stock listed twice keeps only its
        // later item, and every item with a null code lands on key 0. rsp must be non-null.
        SparseArray<MinuteData> map = new SparseArray<>();
        for (MinuteData item : toMinuteList(rsp.vData)) {
            map.put(UPMarketDataCache.getStockKey(item.market, item.code), item);
        }
        return map;
    }

    public static List<Stock2> toLeadSubjectList(SLeadBlkInfo[] array) {
        if (array == null) {
            return null;
        }
        List<Stock2> list = new ArrayList<>(array.length);
        for (SLeadBlkInfo info : array) {
            if (info != null) {
                Stock2 item = new Stock2();
                // Both market and setCode come from iMarket; the other Stock2 converters below
                // follow the same pattern.
                item.market = info.iMarket;
                item.setCode = info.iMarket;
                item.code = info.sCode;
                item.name = info.sName;
                list.add(item);
            }
        }
        return list;
    }

    public static List<Stock2> toSubjectChangeList(SubjectByChg[] array) {
        if (array == null) {
            return null;
        }
        List<Stock2> list = new ArrayList<>(array.length);
        for (SubjectByChg info : array) {
            if (info != null) {
                Stock2 item = new Stock2();
                item.market = info.shtSetcode;
                item.setCode = info.shtSetcode;
                item.code = info.sCode;
                item.name = info.sName;
                item.nowPrice = info.fNowPrice;
                item.changeRatio = info.fPercentChg;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The stocks a registered index list holds.
     */
    public static List<MinuteData> toIndexStockRegList(Context context, int type, IndexStockListRegRsp rsp) {
        // rsp must be non-null; the items have null names and date 0, as the StockIndexData
        // overload of toMinuteList gives them.
        return toMinuteList(rsp.vData);
    }

    /**
     * The factor records of each asked factor type, by date.
     */
    public static List<StockData> toFactorList(Context context, Map<Integer, FactorDayList> mapFactor, int[] types) {
        List<StockData> list = new ArrayList<>();
        // Returns an empty list, never null, when either argument is null.
        if (mapFactor == null || types == null) {
            return list;
        }
        // The output follows the order of types; a type absent from the map or without day records
        // adds nothing.
        for (int type : types) {
            FactorDayList days = mapFactor.get(type);
            if (days == null || days.mapFactorDay == null) {
                continue;
            }
            // Dates within a type come in the iteration order of mapFactorDay's key set, which
            // depends on its map class; only id and date are set, no factor values.
            for (Integer date : days.mapFactorDay.keySet()) {
                StockData item = new StockData();
                item.id = type;
                item.date = date;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Flattens the records of every stock into one list; the items hold no market or code, so they
     * cannot be told apart by stock afterwards. The vData check keeps toStockDataList from handing
     * null to addAll.
     */
    private static List<StockData> toRegList(int type, StockIndexData[] array) {
        List<StockData> list = new ArrayList<>();
        if (array != null) {
            for (StockIndexData data : array) {
                if (data != null && data.vData != null) {
                    list.addAll(toStockDataList(type, data.vData));
                }
            }
        }
        return list;
    }

    /**
     * The index, special index and period index answers all go through the same flattening in
     * toRegList.
     */
    public static List<StockData> toIndexRegList(Context context, int type, StockIndexRegRsp rsp) {
        return toRegList(type, rsp.vData);
    }

    public static List<StockData> toSpecialIndexRegList(Context context, int type, StockIndexRegRsp rsp) {
        return toRegList(type, rsp.vData);
    }

    public static List<StockData> toPeriodIndexRegList(Context context, int type, StockIndexRegRsp rsp) {
        return toRegList(type, rsp.vData);
    }

    /**
     * The records of an index type in an index answer.
     */
    public static List<StockData> toStockIndexDataList(int type, Map<Integer, SIndexNew> data) {
        // The type is also the map key, through getIndexKey; a null map, a missing type or a null
        // vData gives null.
        SIndexNew index = data == null ? null : data.get(MarketKeyHelper.getIndexKey(type));
        return index == null ? null : toStockDataList(type, index.vData);
    }

    public static List<MinuteData> toPoolPreviewList(Context context, StockPoolPreviewListRsp rsp) {
        List<MinuteData> list = new ArrayList<>();
        if (rsp.vData != null) {
            for (StockPoolPreviewRsp preview : rsp.vData) {
                if (preview != null) {
                    list.addAll(toMinuteList(preview.vData));
                }
            }
        }
        return list;
    }

    /**
     * The statistics of a pool type; null when the answer has none for it.
     */
    public static SpanInfo toPoolStat(Map<Integer, Map<String, Float>> data, int type) {
        return data == null || data.get(type) == null ? null : new SpanInfo();
    }

    /**
     * Sets two views of the same vData: one list item per stock, and one level item per record of
     * any stock, tagged with type.
     */
    public static void fillRegPoolNew(MarketDataSet dataSet, int type, RegPoolNewRsp rsp) {
        dataSet.setListItems(toMinuteList(rsp.vData));
        dataSet.setLevelItems(toRegList(type, rsp.vData));
    }

    public static void fillRegPool(Context context, MarketDataSet dataSet, int category, RegPoolRsp rsp) {
        // As fillRegPoolNew, with category as the level items' id.
        dataSet.setListItems(toMinuteList(rsp.vData));
        dataSet.setLevelItems(toRegList(category, rsp.vData));
    }

    /**
     * The surge pools' stocks as a list page (also the stock data list) with the fields the request
     * asks for: of the pool whose id the request's filter 2 names (of every pool when it names none),
     * from the request's start, as many as it wants; the count is all of them.
     */
    public static void fillDzPoolStocks(MarketDataSet dataSet, HDZPoolRsp rsp, QuoteRequest request) {
        // Filter 2 is compared with equals against each pool's iUniqueId, so it must be an object
        // equal to that id, not just one that prints alike; null keeps every pool.
        Object poolId = request.getParam(2);
        List<Stock2> list = new ArrayList<>();
        for (int i = 0; rsp.vData != null && i < rsp.vData.length; i++) {
            HDZData pool = rsp.vData[i];
            if (pool == null || pool.vData == null || (poolId != null && !poolId.equals(pool.iUniqueId))) {
                continue;
            }
            for (HQtExtend extend : pool.vData) {
                if (extend != null) {
                    Stock2 item = new Stock2();
                    MarketDataConverter.fillFromExtend(extend, item, request.getIndexIds());
                    list.add(item);
                }
            }
        }
        // Paging clamps both ends: with 25 stocks, start 20 and wantNum 10, from is 20 and to is
        // min(25, 30) = 25, a page of 5. A negative start counts as 0, a start past the end gives
        // an empty page, and a wantNum of 0 or less takes everything from start.
        int from = Math.min(list.size(), Math.max(0, request.getStart()));
        int to = request.getWantNum() > 0 ? Math.min(list.size(), from + request.getWantNum()) : list.size();
        // subList is a view of list, so the page is copied into its own ArrayList; that one page
        // object then serves as both the stock list and the stock2 list.
        List<Stock2> page = new ArrayList<>(list.subList(from, to));
        dataSet.setStockList(page);
        dataSet.setStock2List(page);
        // The total counts the matched stocks before paging, so callers can ask for further pages.
        dataSet.setTotalCount(list.size());
    }

    /**
     * The stocks of a review pool's page, with their limit-up times, boards and turnover.
     */
    public static List<Stock2> toStockPool(FZDStockInfo[] infos) {
        // Null infos give an empty list; item.name is left unset here.
        List<Stock2> list = new ArrayList<>();
        if (infos != null) {
            for (FZDStockInfo info : infos) {
                if (info != null) {
                    Stock2 item = new Stock2();
                    item.market = info.iMarket;
                    item.setCode = info.iMarket;
                    item.code = info.sCode;
                    item.firstTime = info.iFirstZDTime;
                    item.lastTime = info.iLastZDTime;
                    item.limitUpDays = info.iContinueBoard;
                    item.turnoverRate = info.dTurnOver;
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * The stocks of a theme tree.
     */
    public static List<Stock2> toThemeTree(HIndexTCRsp rsp) {
        // rsp must be non-null; a null vData gives an empty list.
        List<Stock2> list = new ArrayList<>();
        if (rsp.vData != null) {
            for (HIndexStockInfo info : rsp.vData) {
                if (info != null) {
                    Stock2 item = new Stock2();
                    item.market = info.market;
                    item.setCode = info.market;
                    item.code = info.code;
                    item.name = info.name;
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * The stocks of an index type in an index answer, with the index's date.
     */
    public static List<MinuteData> toIndexStockList(int type, int option, Map<Integer, SIndexNew> data) {
        // Unlike toStockIndexDataList, this gives stocks rather than records.
        SIndexNew index = data == null ? null : data.get(MarketKeyHelper.getIndexKey(type));
        if (index == null || index.vData == null) {
            return null;
        }
        List<MinuteData> list = new ArrayList<>(index.vData.length);
        for (SIndexDataNew item : index.vData) {
            if (item != null) {
                list.add(fillStock(new MinuteData(), item.shtMarket, item.sCode, item.sName, item.iDate));
            }
        }
        return list;
    }
}
