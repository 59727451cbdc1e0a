package com.velrodor.stub.market;

import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.FuPan.FBlkChangesReq;
import com.velrodor.taf.protocol.FuPan.FBlkChangesRsp;
import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.protocol.IC.SStocksInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the market review servant ("hq_fupan") of the market servers: the changes of the
 * themes (getBlkChanges), computed from the market data file (stubs/data/market.json): each theme
 * of "themes" that has stocks in "blocks" rises by the mean change (in percent) of its stocks; the
 * themes come largest rise first, paged by iPos/iWantNum, each with its iBlkLeadStockNum leading
 * stocks (rise in percent times 100) and the request's change type.
 */
public final class FuPanServants {

    public static final String SERVANT = "hq_fupan";

    private final int date;
    private final JSONArray themes;
    private final JSONObject blocks;
    private final Map<String, JSONObject> stocks = new HashMap<>();

    private FuPanServants(JSONObject data) throws JSONException {
        date = data.getInt("date");
        themes = data.optJSONArray("themes") == null ? new JSONArray() : data.getJSONArray("themes");
        blocks = data.optJSONObject("blocks") == null ? new JSONObject() : data.getJSONObject("blocks");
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
        FuPanServants servants = new FuPanServants(new JSONObject(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        server.addRoute(SERVANT, "getBlkChanges", (req, rsp) -> rsp.put("stRsp", servants.blockChanges(req.get("stReq", new FBlkChangesReq()))));
        return servants;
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
