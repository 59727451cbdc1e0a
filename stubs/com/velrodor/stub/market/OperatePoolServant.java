package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;
import com.velrodor.taf.protocol.HQExtend.HStockExtDetailReq;
import com.velrodor.taf.protocol.HQExtend.HStockExtRsp;
import com.velrodor.taf.protocol.HQExtend.HTSNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the quote servant's stock pools ("hq_basichq" stockExtDetail) on the TAF stand-in:
 * the pools of stubs/data/operate.json (each its type, id and stocks, a stock with the day it came
 * in and the day it went out, 0 while held), priced from stubs/data/market.json. On the asked day
 * (0: the market file's day) a pool holds the stocks in by then and not out before; a stock's
 * status is 2 on its day in, 0 on its day out, else 1. mapReq key 7 keeps one status. Each row: name,
 * the day's close and change (hundredths of a percent), status, day in, trade days held, change
 * since the day in's close (percent), consecutive limit-up days (rises of 9.9% or more) and the
 * themes holding the stock. eColumn sorts by the pool list's column the screen sends (2 price, 52
 * change, 8003 status, 8001 day in, 8002 days held, 8004 change since; eSort 1 up, else down), else
 * the file's order; paged by iStart and iSize; iTotal counts the rows kept.
 */
public final class OperatePoolServant {

    private final JSONArray pools;
    private final int marketDate;
    private final Map<String, JSONObject> stocks = new HashMap<>();
    private final Map<String, List<HTSNode>> themesOf = new HashMap<>();

    private OperatePoolServant(JSONObject pools, JSONObject market) throws JSONException {
        this.pools = pools.getJSONArray("pools");
        this.marketDate = market.getInt("date");
        JSONArray array = market.getJSONArray("stocks");
        for (int i = 0; i < array.length(); i++) {
            stocks.put(array.getJSONObject(i).getInt("market") + ":" + array.getJSONObject(i).getString("code"), array.getJSONObject(i));
        }
        JSONArray themes = market.optJSONArray("themes");
        JSONObject blocks = market.optJSONObject("blocks");
        for (int i = 0; themes != null && blocks != null && i < themes.length(); i++) {
            JSONObject theme = themes.getJSONObject(i);
            JSONArray members = blocks.optJSONArray(theme.getString("code"));
            for (int j = 0; members != null && j < members.length(); j++) {
                HTSNode node = new HTSNode();
                node.market = theme.getInt("market");
                node.code = theme.getString("code");
                node.name = theme.getString("name");
                themesOf.computeIfAbsent(members.getString(j), k -> new ArrayList<>()).add(node);
            }
        }
    }

    public static OperatePoolServant install(TafServer server, String marketFile, String poolFile) throws Exception {
        OperatePoolServant servant = new OperatePoolServant(StructJson.read(poolFile), StructJson.read(marketFile));
        server.addRoute(MarketServants.SERVANT, "stockExtDetail", (req, rsp) -> rsp.put("stRsp", servant.page(req.get("stReq", new HStockExtDetailReq()))));
        return servant;
    }

    HStockExtRsp page(HStockExtDetailReq req) throws JSONException {
        int day = req.lDate != 0 ? (int) req.lDate : marketDate;
        String status = req.mapReq == null ? null : req.mapReq.get(7);
        List<HQtExtend> rows = new ArrayList<>();
        for (int i = 0; i < pools.length(); i++) {
            JSONObject pool = pools.getJSONObject(i);
            if (pool.getInt("type") != req.iType || pool.getInt("id") != req.iId) {
                continue;
            }
            JSONArray members = pool.getJSONArray("stocks");
            for (int j = 0; j < members.length(); j++) {
                HQtExtend row = row(members.getJSONObject(j), day);
                if (row != null && (status == null || status.equals(String.valueOf(row.chooseStatus)))) {
                    rows.add(row);
                }
            }
        }
        Comparator<HQtExtend> order = comparator(req.eColumn);
        if (order != null) {
            rows.sort(req.eSort == 1 ? order : order.reversed());
        }
        int start = Math.min(Math.max(req.iStart, 0), rows.size());
        int end = req.iSize > 0 ? Math.min(rows.size(), start + req.iSize) : rows.size();
        HStockExtRsp rsp = new HStockExtRsp();
        rsp.vData = rows.subList(start, end).toArray(new HQtExtend[0]);
        rsp.iTotal = rows.size();
        return rsp;
    }

    private HQtExtend row(JSONObject member, int day) throws JSONException {
        int in = member.getInt("in");
        int out = member.getInt("out");
        String key = member.getInt("market") + ":" + member.getString("code");
        JSONObject stock = stocks.get(key);
        if (stock == null || in > day || (out != 0 && out < day)) {
            return null;
        }
        List<double[]> bars = bars(stock);
        int index = indexOf(bars, day);
        if (index < 0) {
            return null;
        }
        HQtExtend row = new HQtExtend();
        row.market = member.getInt("market");
        row.code = member.getString("code");
        row.name = stock.getString("name");
        row.price = bars.get(index)[1];
        row.chg = index == 0 ? 0 : (row.price / bars.get(index - 1)[1] - 1) * 10000;
        row.chooseStatus = out == day ? 0 : (in == day ? 2 : 1);
        row.chooseDate = in;
        int from = indexOf(bars, in);
        row.holdDays = from < 0 ? 0 : index - from + 1;
        row.chooseMaxChg = from < 0 ? 0 : (row.price / bars.get(from)[1] - 1) * 100;
        for (int i = index; i > 0 && bars.get(i)[1] / bars.get(i - 1)[1] - 1 >= 0.099; i--) {
            row.lb++;
        }
        List<HTSNode> themes = themesOf.get(key);
        row.vBelongTS = themes == null ? null : themes.toArray(new HTSNode[0]);
        return row;
    }

    /**
     * The stock's closes by day: its daily bars, then the market file's day at the stock's price.
     */
    private List<double[]> bars(JSONObject stock) throws JSONException {
        List<double[]> bars = new ArrayList<>();
        JSONArray days = stock.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONArray(i).getInt(0) < marketDate) {
                bars.add(new double[]{days.getJSONArray(i).getInt(0), days.getJSONArray(i).getDouble(4)});
            }
        }
        bars.add(new double[]{marketDate, stock.getDouble("price")});
        return bars;
    }

    private static int indexOf(List<double[]> bars, int day) {
        for (int i = 0; i < bars.size(); i++) {
            if ((int) bars.get(i)[0] == day) {
                return i;
            }
        }
        return -1;
    }

    private static Comparator<HQtExtend> comparator(int column) {
        switch (column) {
            case 2:
                return Comparator.comparingDouble(r -> r.price);
            case 52:
                return Comparator.comparingDouble(r -> r.chg);
            case 8003:
                return Comparator.comparingInt(r -> r.chooseStatus);
            case 8001:
                return Comparator.comparingInt(r -> r.chooseDate);
            case 8002:
                return Comparator.comparingInt(r -> r.holdDays);
            case 8004:
                return Comparator.comparingDouble(r -> r.chooseMaxChg);
            default:
                return null;
        }
    }
}
