package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.SpecialTheme.HStock;
import com.velrodor.taf.protocol.SpecialTheme.HXSData;
import com.velrodor.taf.protocol.SpecialTheme.HXSDataReq;
import com.velrodor.taf.protocol.SpecialTheme.HXSDataRsp;
import com.velrodor.taf.protocol.SpecialTheme.HXSRankData;
import com.velrodor.taf.protocol.SpecialTheme.HXSRankReq;
import com.velrodor.taf.protocol.SpecialTheme.HXSRankRsp;
import com.velrodor.taf.protocol.SpecialTheme.HXSRecomendStock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the clue functions of the theme servant ("specialTheme") of the market servers,
 * answering from the "clues" of a data file (stubs/data/clues.json): per clue its id, signal type,
 * clue type (1 a theme clue, 2 a stock clue), time (ms), title, text, follow-up text, its stock
 * {market, code, name, price, chg} and the stocks it names.
 * <p>
 * getXSData: the clues of the request's stocks (all when it names none) and of its day (yyyyMMdd;
 * all days for 0), newest first, paged by uiStart/uiCount. getXSRank: every clue ranked by its
 * column, 0 the clue's change (a stock clue's own, a theme clue's best stock's), 1 its time; iSort
 * 1 ranks from the smallest, any other value from the largest; paged the same way.
 */
public final class ClueServants {

    private final List<JSONObject> clues = new ArrayList<>();

    private ClueServants(JSONObject data) {
        JSONArray array = data.optJSONArray("clues");
        for (int i = 0; array != null && i < array.length(); i++) {
            clues.add(array.optJSONObject(i));
        }
    }

    /**
     * Adds the clue functions to the TAF stand-in, answering from the data file.
     */
    public static ClueServants install(TafServer server, String dataFile) throws Exception {
        ClueServants servants = new ClueServants(StructJson.read(dataFile));
        server.addRoute(ThemeServants.SERVANT, "getXSData", (req, rsp) -> rsp.put("stRsp", servants.clues(req.get("stReq", new HXSDataReq()))));
        server.addRoute(ThemeServants.SERVANT, "getXSRank", (req, rsp) -> rsp.put("stRsp", servants.rank(req.get("stReq", new HXSRankReq()))));
        return servants;
    }

    HXSDataRsp clues(HXSDataReq req) {
        String day = req.lDate == 0 ? null : String.valueOf(req.lDate);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject clue : clues) {
            if ((day == null || day.equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(clue.optLong("time")))))
                    && (req.vStock == null || req.vStock.length == 0 || names(clue, req.vStock[0]))) {
                list.add(clue);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject clue) -> clue.optLong("time")).reversed());
        List<JSONObject> page = page(list, req.uiStart, req.uiCount);
        HXSDataRsp rsp = new HXSDataRsp();
        rsp.iTotal = list.size();
        rsp.bEnd = req.uiStart + page.size() >= list.size();
        rsp.vData = new HXSData[page.size()];
        for (int i = 0; i < page.size(); i++) {
            rsp.vData[i] = toData(page.get(i));
        }
        return rsp;
    }

    HXSRankRsp rank(HXSRankReq req) {
        List<JSONObject> list = new ArrayList<>(clues);
        Comparator<JSONObject> order = req.iColumn == 1
                ? Comparator.comparingDouble((JSONObject clue) -> clue.optLong("time"))
                : Comparator.comparingDouble(ClueServants::change);
        list.sort(req.iSort == 1 ? order : order.reversed());
        List<JSONObject> page = page(list, req.uiStart, req.uiCount);
        HXSRankRsp rsp = new HXSRankRsp();
        rsp.iTotal = list.size();
        rsp.bEnd = req.uiStart + page.size() >= list.size();
        rsp.vData = new HXSRankData[page.size()];
        for (int i = 0; i < page.size(); i++) {
            rsp.vData[i] = new HXSRankData();
            rsp.vData[i].stData = toData(page.get(i));
        }
        return rsp;
    }

    private static double change(JSONObject clue) {
        JSONObject stock = clue.optJSONObject("stock");
        double change = stock == null ? 0 : stock.optDouble("chg", 0);
        JSONArray stocks = clue.optJSONArray("stocks");
        if (clue.optInt("clueType") == 1 && stocks != null && stocks.length() > 0) {
            change = -Double.MAX_VALUE;
            for (int i = 0; i < stocks.length(); i++) {
                change = Math.max(change, stocks.optJSONObject(i).optDouble("chg", 0));
            }
        }
        return change;
    }

    private static boolean names(JSONObject clue, HStock stock) {
        if (same(clue.optJSONObject("stock"), stock)) {
            return true;
        }
        JSONArray stocks = clue.optJSONArray("stocks");
        for (int i = 0; stocks != null && i < stocks.length(); i++) {
            if (same(stocks.optJSONObject(i), stock)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(JSONObject json, HStock stock) {
        return json != null && json.optInt("market") == stock.market && json.optString("code").equals(stock.sCode);
    }

    private static List<JSONObject> page(List<JSONObject> list, long start, long count) {
        int from = (int) Math.min(start, list.size());
        int to = count <= 0 ? list.size() : (int) Math.min(from + count, list.size());
        return list.subList(from, to);
    }

    private static HXSData toData(JSONObject clue) {
        HXSData data = new HXSData();
        data.lId = clue.optLong("id");
        data.cType = clue.optInt("type");
        data.iClueType = clue.optInt("clueType");
        data.lTime = clue.optLong("time");
        data.sTitle = clue.optString("title");
        data.sDesc = clue.optString("desc");
        data.sRecomend = clue.optString("recommend");
        data.stock = toStock(clue.optJSONObject("stock"));
        JSONArray stocks = clue.optJSONArray("stocks");
        if (stocks != null) {
            data.vStock = new HXSRecomendStock[stocks.length()];
            for (int i = 0; i < stocks.length(); i++) {
                data.vStock[i] = toStock(stocks.optJSONObject(i));
            }
        }
        return data;
    }

    private static HXSRecomendStock toStock(JSONObject json) {
        if (json == null) {
            return null;
        }
        HXSRecomendStock stock = new HXSRecomendStock();
        stock.stock = new HStock(json.optInt("market"), json.optString("code"), json.optString("name"));
        stock.dPrice = json.optDouble("price", 0);
        stock.dChg = json.optDouble("chg", 0);
        return stock;
    }
}
