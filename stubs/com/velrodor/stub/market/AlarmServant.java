/*
 * Reads the stock names from the market file once, then registers the same four handlers under
 * both servant names, so calls to either name read and change one shared in-memory store of
 * settings. The handler methods synchronize on the single servant. Each route turns a nonzero
 * result into an IllegalStateException, thrown before any answer struct is put.
 */
package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQSys.HBatchDelSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubRsp;
import com.velrodor.taf.protocol.HQSys.HGetUserSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserSubRsp;
import com.velrodor.taf.protocol.HQSys.HStockInfo;
import com.velrodor.taf.protocol.HQSys.HSubAlarmExReq;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;
import com.velrodor.taf.protocol.HQSys.HSubInfoEx;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the price-alarm subscription server (servants "hq_pricealarm" and
 * "hq_pricealarm_ytg") on the TAF stand-in: keeps each user's alarm settings per stock in memory.
 * subAlarmEx stores the settings sent for a stock (an entry with eSub 2 is dropped; the request's
 * eExpire, unless 100 "unchanged", becomes every entry's expire; no entries left removes the
 * stock), getUserSub lists the user's stocks with their names from the market data file,
 * getUserStockSub answers one stock's settings and batchDelSub removes stocks. A request without a
 * user id is refused: the call fails (a WUP answer here carries no return code, which the client
 * reads as 0).
 */
public final class AlarmServant {

    private final Map<String, String> names = new HashMap<>();
    /** user id → stock key ("market:code") → alarm id → value, in the order first set */
    private final Map<String, Map<String, Map<Integer, HSubAlarmValue>>> users = new HashMap<>();

    private AlarmServant() {
    }

    public static AlarmServant install(TafServer server, String marketFile) throws Exception {
        AlarmServant servant = new AlarmServant();
        JSONObject market = StructJson.read(marketFile);
        JSONArray stocks = market.getJSONArray("stocks");
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject s = stocks.getJSONObject(i);
            servant.names.put(key(s.getInt("market"), s.getString("code")), s.getString("name"));
        }
        for (String name : new String[] {"hq_pricealarm", "hq_pricealarm_ytg"}) {
            server.addRoute(name, "subAlarmEx", (req, rsp) ->
                    refuseUnlessZero(servant.subscribe(req.get("stReq", new HSubAlarmExReq()))));
            server.addRoute(name, "getUserSub", (req, rsp) -> {
                HGetUserSubRsp answer = new HGetUserSubRsp();
                refuseUnlessZero(servant.listUser(req.get("stReq", new HGetUserSubReq()), answer));
                rsp.put("stRsp", answer);
            });
            server.addRoute(name, "getUserStockSub", (req, rsp) -> {
                HGetUserStockSubRsp answer = new HGetUserStockSubRsp();
                refuseUnlessZero(servant.listStock(req.get("stReq", new HGetUserStockSubReq()), answer));
                rsp.put("stRsp", answer);
            });
            server.addRoute(name, "batchDelSub", (req, rsp) ->
                    refuseUnlessZero(servant.delete(req.get("stReq", new HBatchDelSubReq()))));
        }
        return servant;
    }

    private static void refuseUnlessZero(int code) {
        if (code != 0) {
            throw new IllegalStateException("refused: " + code);
        }
    }

    private static String key(int market, String code) {
        return market + ":" + code;
    }

    private synchronized int subscribe(HSubAlarmExReq req) {
        if (req.sUid == null || req.sUid.isEmpty()) {
            return -1;
        }
        Map<String, Map<Integer, HSubAlarmValue>> stocks = users.computeIfAbsent(req.sUid, u -> new LinkedHashMap<>());
        String stock = key(req.shtMarket, req.sCode);
        Map<Integer, HSubAlarmValue> settings = stocks.computeIfAbsent(stock, s -> new LinkedHashMap<>());
        if (req.mParam != null) {
            for (Map.Entry<Integer, HSubAlarmValue> entry : req.mParam.entrySet()) {
                HSubAlarmValue value = entry.getValue();
                if (value == null || value.eSub == 2) {
                    settings.remove(entry.getKey());
                } else {
                    if (req.eExpire != 100) {
                        value.eExpire = req.eExpire;
                    }
                    settings.put(entry.getKey(), value);
                }
            }
        }
        if (settings.isEmpty()) {
            stocks.remove(stock);
        }
        return 0;
    }

    private synchronized int listUser(HGetUserSubReq req, HGetUserSubRsp answer) {
        if (req.sUid == null || req.sUid.isEmpty()) {
            return -1;
        }
        List<HSubInfoEx> list = new ArrayList<>();
        Map<String, Map<Integer, HSubAlarmValue>> stocks = users.get(req.sUid);
        if (stocks != null) {
            for (Map.Entry<String, Map<Integer, HSubAlarmValue>> entry : stocks.entrySet()) {
                String[] parts = entry.getKey().split(":", 2);
                HSubInfoEx info = new HSubInfoEx();
                info.stStock = new HStockInfo(Short.parseShort(parts[0]), parts[1]);
                info.mValue = new HashMap<>(entry.getValue());
                String name = names.get(entry.getKey());
                info.sStockname = name != null ? name : "";
                list.add(info);
            }
        }
        answer.vData = list.toArray(new HSubInfoEx[0]);
        return 0;
    }

    private synchronized int listStock(HGetUserStockSubReq req, HGetUserStockSubRsp answer) {
        if (req.sUid == null || req.sUid.isEmpty() || req.stStock == null) {
            return -1;
        }
        Map<String, Map<Integer, HSubAlarmValue>> stocks = users.get(req.sUid);
        Map<Integer, HSubAlarmValue> settings = stocks != null ? stocks.get(key(req.stStock.shtMarket, req.stStock.sCode)) : null;
        answer.mValue = settings != null ? new HashMap<>(settings) : new HashMap<>();
        return 0;
    }

    private synchronized int delete(HBatchDelSubReq req) {
        if (req.sUid == null || req.sUid.isEmpty()) {
            return -1;
        }
        Map<String, Map<Integer, HSubAlarmValue>> stocks = users.get(req.sUid);
        if (stocks != null && req.vStocks != null) {
            for (HStockInfo stock : req.vStocks) {
                if (stock != null) {
                    stocks.remove(key(stock.shtMarket, stock.sCode));
                }
            }
        }
        return 0;
    }
}
