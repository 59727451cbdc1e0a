package com.velrodor.stub.market;

import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.SpecialTheme.HStock;
import com.velrodor.taf.protocol.SpecialTheme.HXSData;
import com.velrodor.taf.protocol.SpecialTheme.HXSDataReq;
import com.velrodor.taf.protocol.SpecialTheme.HXSDataRsp;
import com.velrodor.taf.protocol.SpecialTheme.HXSRecomendStock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the theme servant's investment clues ("specialTheme", getXSData) of the market
 * servers: answers the clues of a clue file (stubs/data/clues.json: per clue its id, content type,
 * clue type, time in epoch millis, title, description, recommendation, its stock and the stocks it
 * recommends, as "market:code"), newest first; with a stock in the request only the clues naming
 * it (as their stock or a recommended one), with a date (yyyyMMdd) only those of that day or
 * before; paged by start and count (bEnd once the page reaches the last clue). Names, prices and
 * change ratios of the stocks come from the market data file (stubs/data/market.json).
 */
public final class ClueServant {

    private final List<JSONObject> clues = new ArrayList<>();
    private final Map<String, JSONObject> stocks = new HashMap<>();

    private ClueServant(JSONObject clueData, JSONObject marketData) {
        JSONArray list = clueData.optJSONArray("clues");
        for (int i = 0; list != null && i < list.length(); i++) {
            clues.add(list.optJSONObject(i));
        }
        clues.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        JSONArray quotes = marketData.optJSONArray("stocks");
        for (int i = 0; quotes != null && i < quotes.length(); i++) {
            JSONObject stock = quotes.optJSONObject(i);
            stocks.put(stock.optInt("market") + ":" + stock.optString("code"), stock);
        }
    }

    /**
     * Adds getXSData to the theme servant of the TAF stand-in.
     */
    public static ClueServant install(TafServer server, String clueFile, String marketFile) throws Exception {
        ClueServant servant = new ClueServant(read(clueFile), read(marketFile));
        server.addRoute(ThemeServants.SERVANT, "getXSData", (req, rsp) -> rsp.put("stRsp", servant.clues(req.get("stReq", new HXSDataReq()))));
        return servant;
    }

    private static JSONObject read(String file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    HXSDataRsp clues(HXSDataReq req) {
        String asked = req.vStock != null && req.vStock.length > 0 && req.vStock[0] != null
                ? req.vStock[0].market + ":" + req.vStock[0].sCode : null;
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        List<HXSData> matched = new ArrayList<>();
        for (JSONObject clue : clues) {
            if (req.lDate > 0 && Long.parseLong(day.format(new Date(clue.optLong("time")))) > req.lDate) {
                continue;
            }
            JSONArray recommended = clue.optJSONArray("stocks");
            boolean names = asked == null || asked.equals(clue.optString("stock"));
            for (int i = 0; !names && recommended != null && i < recommended.length(); i++) {
                names = asked.equals(recommended.optString(i));
            }
            if (!names) {
                continue;
            }
            HXSData data = new HXSData();
            data.lId = clue.optLong("id");
            data.cType = clue.optInt("type");
            data.iClueType = clue.optInt("clueType");
            data.lTime = clue.optLong("time");
            data.sTitle = clue.optString("title");
            data.sDesc = clue.optString("desc");
            data.sRecomend = clue.optString("recommend");
            data.stock = stock(clue.optString("stock"));
            data.vStock = new HXSRecomendStock[recommended == null ? 0 : recommended.length()];
            for (int i = 0; i < data.vStock.length; i++) {
                data.vStock[i] = stock(recommended.optString(i));
            }
            matched.add(data);
        }
        int start = (int) Math.min(req.uiStart, matched.size());
        int end = req.uiCount > 0 ? (int) Math.min(start + req.uiCount, matched.size()) : matched.size();
        HXSDataRsp rsp = new HXSDataRsp();
        rsp.iTotal = matched.size();
        rsp.bEnd = end >= matched.size();
        rsp.vData = matched.subList(start, end).toArray(new HXSData[0]);
        return rsp;
    }

    private HXSRecomendStock stock(String key) {
        JSONObject quote = stocks.get(key);
        int colon = key.indexOf(':');
        HXSRecomendStock stock = new HXSRecomendStock();
        stock.stock = new HStock(Integer.parseInt(key.substring(0, colon)), key.substring(colon + 1), quote == null ? null : quote.optString("name"));
        if (quote != null) {
            double preClose = quote.optDouble("preClose");
            stock.dPrice = quote.optDouble("price");
            stock.dChg = preClose == 0 ? 0 : (stock.dPrice - preClose) / preClose;
        }
        return stock;
    }
}
