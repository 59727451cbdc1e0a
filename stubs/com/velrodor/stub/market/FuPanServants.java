package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.FuPan.FBlkChangesReq;
import com.velrodor.taf.protocol.FuPan.FBlkChangesRsp;
import com.velrodor.taf.protocol.FuPan.FMarketTrendData;
import com.velrodor.taf.protocol.FuPan.FMarketTrendReq;
import com.velrodor.taf.protocol.FuPan.FMarketTrendVecRsp;
import com.velrodor.taf.protocol.FuPan.FStockPoolReq;
import com.velrodor.taf.protocol.FuPan.FStockPoolRsp;
import com.velrodor.taf.protocol.FuPan.FTrendDataType;
import com.velrodor.taf.protocol.FuPan.FZDCurrent;
import com.velrodor.taf.protocol.FuPan.FZDStockInfo;
import com.velrodor.taf.protocol.FuPan.FZDTrend;
import com.velrodor.taf.protocol.HQExtend.HPoolStat;
import com.velrodor.taf.protocol.HQExtend.HPoolStatReq;
import com.velrodor.taf.protocol.HQExtend.HPoolStatRsp;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;
import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.protocol.IC.SStocksInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the market review servant ("hq_fupan") of the market servers: the changes of the
 * themes (getBlkChanges), computed from the market data file (stubs/data/market.json): each theme
 * of "themes" that has stocks in "blocks" rises by the mean change (in percent) of its stocks; the
 * themes come largest rise first, paged by iPos/iWantNum, each with its iBlkLeadStockNum leading
 * stocks (rise in percent times 100) and the request's change type. The market's trends
 * (marketTrendVec), of the trend types the request names: the rising/falling count (type 1) at each
 * minute of the A shares' minute points, with the rising share in percent; the rise/fall
 * distribution (type 2), the limit-up/down counts (type 3) and the sealed/opened limit-ups (type 6)
 * from CountTrends; other types stay empty. The stock pools (stockPool): the stocks that "pools" lists under
 * the request's stock type (as [market, code, first limit-up time, last limit-up time, boards]), paged by
 * iBeg/iWantNum, with their price and change (in percent) from "stocks"; iSize is the pool's count. The same
 * pools' counts for the quote servant ("hq_basichq" poolStat): each asked pool with the count of its type.
 */
public final class FuPanServants {

    public static final String SERVANT = "hq_fupan";

    private final int date;
    private final JSONArray themes;
    private final JSONObject blocks;
    private final JSONObject pools;
    private final Map<String, JSONObject> stocks = new HashMap<>();

    private FuPanServants(JSONObject data) throws JSONException {
        date = data.getInt("date");
        themes = data.optJSONArray("themes") == null ? new JSONArray() : data.getJSONArray("themes");
        blocks = data.optJSONObject("blocks") == null ? new JSONObject() : data.getJSONObject("blocks");
        pools = data.optJSONObject("pools") == null ? new JSONObject() : data.getJSONObject("pools");
        JSONArray array = data.getJSONArray("stocks");
        for (int i = 0; i < array.length(); i++) {
            JSONObject stock = array.getJSONObject(i);
            stocks.put(stock.getInt("market") + ":" + stock.getString("code"), stock);
        }
    }

    /**
     * Adds the review servant's functions to the TAF stand-in, answering from the data file.
     */
    public static FuPanServants install(TafServer server, String dataFile) throws Exception {
        FuPanServants servants = new FuPanServants(StructJson.read(dataFile));
        server.addRoute(SERVANT, "marketTrendVec", (req, rsp) -> rsp.put("stRsp", servants.marketTrends(req.get("stReq", new FMarketTrendReq()))));
        server.addRoute(SERVANT, "getBlkChanges", (req, rsp) -> rsp.put("stRsp", servants.blockChanges(req.get("stReq", new FBlkChangesReq()))));
        server.addRoute("hq_basichq", "poolStat", (req, rsp) -> rsp.put("stRsp", servants.poolStat(req.get("stReq", new HPoolStatReq()))));
        server.addRoute(SERVANT, "stockPool", (req, rsp) -> rsp.put("stRsp", servants.stockPool(req.get("stReq", new FStockPoolReq()))));
        return servants;
    }

    FMarketTrendVecRsp marketTrends(FMarketTrendReq req) throws JSONException {
        List<FMarketTrendData> list = new ArrayList<>();
        for (int i = 0; req.vecType != null && i < req.vecType.length; i++) {
            FTrendDataType type = req.vecType[i];
            FMarketTrendData data = new FMarketTrendData();
            data.iDate = date;
            if (type.eTrend == 1) {
                data.stZD = riseAndFall();
            } else if (type.eTrend == 2) {
                data.stZDFenBu = CountTrends.distribution(stocks.values());
            } else if (type.eTrend == 3) {
                data.stZTDT = CountTrends.limitUpDown(stocks.values());
            } else if (type.eTrend == 6) {
                data.stOpenBoard = CountTrends.openBoard(stocks.values());
            }
            list.add(data);
        }
        FMarketTrendVecRsp rsp = new FMarketTrendVecRsp();
        rsp.vecData = list.toArray(new FMarketTrendData[0]);
        return rsp;
    }

    /** Per minute of the A shares' minute points: how many stand above and below their previous close. */
    private FZDTrend riseAndFall() throws JSONException {
        Map<Integer, int[]> counts = new java.util.TreeMap<>();
        for (JSONObject stock : stocks.values()) {
            int type = stock.getInt("type");
            if (type != E_STOCK_CATEGORY._STKC_SH_AG && type != E_STOCK_CATEGORY._STKC_SZ_AG) {
                continue;
            }
            JSONArray points = stock.getJSONArray("minutes");
            for (int i = 0; i < points.length(); i++) {
                JSONArray point = points.getJSONArray(i);
                int[] count = counts.computeIfAbsent(point.getInt(0), k -> new int[2]);
                double price = point.getDouble(1);
                if (price > stock.getDouble("preClose")) {
                    count[0]++;
                } else if (price < stock.getDouble("preClose")) {
                    count[1]++;
                }
            }
        }
        FZDTrend trend = new FZDTrend();
        trend.vecTime = new int[counts.size()];
        trend.vecData = new FZDCurrent[counts.size()];
        int i = 0;
        for (Map.Entry<Integer, int[]> entry : counts.entrySet()) {
            FZDCurrent current = new FZDCurrent();
            current.iUpNum = entry.getValue()[0];
            current.iDownNum = entry.getValue()[1];
            int total = current.iUpNum + current.iDownNum;
            current.dRatio = total == 0 ? 0 : current.iUpNum * 100.0 / total;
            trend.vecTime[i] = entry.getKey();
            trend.vecData[i++] = current;
        }
        return trend;
    }

    HPoolStatRsp poolStat(HPoolStatReq req) {
        List<HPoolStat> list = new ArrayList<>();
        for (int i = 0; req.vPool != null && i < req.vPool.length; i++) {
            JSONArray pool = pools.optJSONArray(String.valueOf(req.vPool[i].iType));
            list.add(new HPoolStat(req.vPool[i], pool == null ? 0 : pool.length()));
        }
        return new HPoolStatRsp(0, list.toArray(new HPoolStat[0]));
    }

    FStockPoolRsp stockPool(FStockPoolReq req) throws JSONException {
        JSONArray pool = pools.optJSONArray(String.valueOf(req.eStockType));
        int size = pool == null ? 0 : pool.length();
        int from = Math.min(size, Math.max(0, req.iBeg));
        int to = req.iWantNum > 0 ? Math.min(size, from + req.iWantNum) : size;
        List<FZDStockInfo> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            JSONArray entry = pool.getJSONArray(i);
            JSONObject stock = stocks.get(entry.getInt(0) + ":" + entry.getString(1));
            FZDStockInfo info = new FZDStockInfo();
            info.iMarket = entry.getInt(0);
            info.sCode = entry.getString(1);
            info.iFirstZDTime = entry.getInt(2);
            info.iLastZDTime = entry.getInt(3);
            info.iContinueBoard = entry.getInt(4);
            info.eType = req.eStockType;
            info.iDate = date;
            if (stock != null) {
                info.dNowPrice = stock.getDouble("price");
                info.dChgRatio = (stock.getDouble("price") - stock.getDouble("preClose")) / stock.getDouble("preClose") * 100;
            }
            list.add(info);
        }
        return new FStockPoolRsp(list.toArray(new FZDStockInfo[0]), size, 0L, date);
    }

    FBlkChangesRsp blockChanges(FBlkChangesReq req) throws JSONException {
        List<SBlockChange> list = new ArrayList<>();
        for (int i = 0; i < themes.length(); i++) {
            JSONObject theme = themes.getJSONObject(i);
            JSONArray members = blocks.optJSONArray(theme.getString("code"));
            List<SStocksInfo> leads = new ArrayList<>();
            double sum = 0;
            for (int j = 0; members != null && j < members.length(); j++) {
                JSONObject stock = stocks.get(members.getString(j));
                if (stock != null) {
                    SStocksInfo info = new SStocksInfo();
                    info.iMarket = stock.getInt("market");
                    info.sCode = stock.getString("code");
                    info.sName = stock.getString("name");
                    double rise = (stock.getDouble("price") - stock.getDouble("preClose")) / stock.getDouble("preClose") * 100;
                    info.fRise = (float) (rise * 100);
                    sum += rise;
                    leads.add(info);
                }
            }
            if (leads.isEmpty()) {
                continue;
            }
            leads.sort((a, b) -> Float.compare(b.fRise, a.fRise));
            SBlockChange change = new SBlockChange();
            change.shtMarket = (short) theme.optInt("market", 1);
            change.sCode = theme.getString("code");
            change.sName = theme.getString("name");
            change.fRise = (float) (sum / leads.size());
            change.eType = req.eType;
            change.iDate = date;
            change.vLeadStocks = leads.subList(0, Math.min(leads.size(), Math.max(0, req.iBlkLeadStockNum))).toArray(new SStocksInfo[0]);
            list.add(change);
        }
        list.sort((a, b) -> Float.compare(b.fRise, a.fRise));
        int from = Math.min(list.size(), Math.max(0, req.iPos));
        int to = req.iWantNum > 0 ? Math.min(list.size(), from + req.iWantNum) : list.size();
        FBlkChangesRsp rsp = new FBlkChangesRsp();
        rsp.vecData = list.subList(from, to).toArray(new SBlockChange[0]);
        return rsp;
    }
}
