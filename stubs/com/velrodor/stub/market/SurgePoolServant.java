package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQExtend.HDZData;
import com.velrodor.taf.protocol.HQExtend.HDZPoolReq;
import com.velrodor.taf.protocol.HQExtend.HDZPoolRsp;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the quote servant's limit-up pools ("hq_basichq" dZPool) on the TAF stand-in: the
 * pools of stubs/data/surge.json (each its id, theme code, name, tip type and tip, and stocks with
 * the HQtExtend fields the file gives: market, code, name, lb, lastFBTime, turnover, ztType,
 * ztReason, tsybUrl, and vBelongTS, the themes it belongs to: the blocks of stubs/data/market.json that list it) for the requested day (0: the file's day; any other day has none). An answer
 * with bOnlyStat holds the pools and their counts without stocks; iTotal is the number of stocks
 * in all pools.
 */
public final class SurgePoolServant {

    public static final String SERVANT = "hq_basichq";

    private final JSONObject data;

    private SurgePoolServant(JSONObject data) {
        this.data = data;
    }

    public static SurgePoolServant install(TafServer server, String dataFile) throws Exception {
        SurgePoolServant servant = new SurgePoolServant(StructJson.read(dataFile));
        server.addRoute(SERVANT, "dZPool", (req, rsp) -> rsp.put("stRsp", servant.pools(req.get("stReq", new HDZPoolReq()))));
        return servant;
    }

    HDZPoolRsp pools(HDZPoolReq req) throws Exception {
        int date = data.getInt("date");
        if (req.iDate != 0 && req.iDate != date) {
            return new HDZPoolRsp(0, req.iDate, new HDZData[0], 0);
        }
        JSONArray pools = data.getJSONArray("pools");
        HDZData[] list = new HDZData[pools.length()];
        int total = 0;
        for (int i = 0; i < pools.length(); i++) {
            JSONObject pool = pools.getJSONObject(i);
            JSONArray stocks = pool.getJSONArray("stocks");
            HQtExtend[] extend = null;
            if (!req.bOnlyStat) {
                extend = new HQtExtend[stocks.length()];
                for (int j = 0; j < stocks.length(); j++) {
                    extend[j] = (HQtExtend) StructJson.fill(HQtExtend.class, stocks.getJSONObject(j));
                }
            }
            list[i] = new HDZData(stocks.length(), pool.getInt("type"), pool.getString("code"), pool.getString("name"),
                    pool.getString("content"), stocks.length(), pool.getInt("id"), extend);
            total += stocks.length();
        }
        return new HDZPoolRsp(0, date, list, total);
    }
}
