package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.DataCenter.GetStockListByThemeReq;
import com.velrodor.taf.protocol.DataCenter.GetStockListByThemeRsp;
import com.velrodor.taf.protocol.DataCenter.GetThemeListByStockReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListByStockRsp;
import com.velrodor.taf.protocol.DataCenter.GetThemeListReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListRsp;
import com.velrodor.taf.protocol.DataCenter.RelThemeInfo;
import com.velrodor.taf.protocol.DataCenter.SimHqData;
import com.velrodor.taf.protocol.DataCenter.StockInfo;
import com.velrodor.taf.protocol.DataCenter.StockParam;
import com.velrodor.taf.protocol.DataCenter.ThemeInfo;
import com.velrodor.taf.protocol.DataCenter.TopThemeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the theme data servant ("theme_data") of the data center: the theme list
 * (getThemeList, paged by iOffset/iLimit, each theme with the first stNeedStock.iCount of its
 * stocks by change ratio), a theme's stocks (getStockListByTheme) and the themes of a stock
 * (getThemeListByStock, keyed "0" + market + "00" + code), computed from the market data file
 * (stubs/data/market.json): its "themes" (code, name, parent note "source", drive "event" and
 * "eventTime"), its "blocks" (a theme's stocks as "market:code") and the stocks' prices. A theme's
 * change ratio (in percent, as the server gives it) is the mean of its stocks'.
 */
public final class ThemeDataServants {

    public static final String SERVANT = "theme_data";

    private final JSONArray themes;
    private final JSONObject blocks;
    private final Map<String, JSONObject> stocks = new HashMap<>();

    private ThemeDataServants(JSONObject data) throws JSONException {
        themes = data.optJSONArray("themes") == null ? new JSONArray() : data.getJSONArray("themes");
        blocks = data.optJSONObject("blocks") == null ? new JSONObject() : data.getJSONObject("blocks");
        JSONArray array = data.getJSONArray("stocks");
        for (int i = 0; i < array.length(); i++) {
            JSONObject stock = array.getJSONObject(i);
            stocks.put(stock.getInt("market") + ":" + stock.getString("code"), stock);
        }
    }

    /**
     * Adds the theme data servant's functions to the TAF stand-in, answering from the data file.
     */
    public static ThemeDataServants install(TafServer server, String dataFile) throws Exception {
        ThemeDataServants servants = new ThemeDataServants(StructJson.read(dataFile));
        server.addRoute(SERVANT, "getThemeList", (req, rsp) -> rsp.put("rsp", servants.themeList(req.get("req", new GetThemeListReq()))));
        server.addRoute(SERVANT, "getStockListByTheme", (req, rsp) -> rsp.put("rsp", servants.stocksOfThemes(req.get("req", new GetStockListByThemeReq()))));
        server.addRoute(SERVANT, "getThemeListByStock", (req, rsp) -> rsp.put("rsp", servants.themesOfStocks(req.get("req", new GetThemeListByStockReq()))));
        return servants;
    }

    GetThemeListRsp themeList(GetThemeListReq req) throws JSONException {
        List<TopThemeInfo> list = new ArrayList<>();
        int end = req.iLimit > 0 ? Math.min(themes.length(), req.iOffset + req.iLimit) : themes.length();
        for (int i = Math.max(0, req.iOffset); i < end; i++) {
            TopThemeInfo info = new TopThemeInfo();
            info.stData = theme(themes.getJSONObject(i));
            List<StockInfo> members = members(themes.getJSONObject(i).getString("code"));
            int count = req.stNeedStock == null || req.stNeedStock.iNeedStock == 0 ? 0
                    : Math.min(members.size(), Math.max(0, req.stNeedStock.iCount));
            info.vStockList = members.subList(0, count).toArray(new StockInfo[0]);
            list.add(info);
        }
        GetThemeListRsp rsp = new GetThemeListRsp();
        rsp.iTotal = themes.length();
        rsp.vThemeList = list.toArray(new TopThemeInfo[0]);
        return rsp;
    }

    GetStockListByThemeRsp stocksOfThemes(GetStockListByThemeReq req) throws JSONException {
        GetStockListByThemeRsp rsp = new GetStockListByThemeRsp();
        rsp.mData = new HashMap<>();
        rsp.mTotal = new HashMap<>();
        if (req.vPlateCodeList != null) {
            for (String code : req.vPlateCodeList) {
                List<StockInfo> members = members(code);
                rsp.mData.put(code, members.toArray(new StockInfo[0]));
                rsp.mTotal.put(code, members.size());
            }
        }
        return rsp;
    }

    GetThemeListByStockRsp themesOfStocks(GetThemeListByStockReq req) throws JSONException {
        GetThemeListByStockRsp rsp = new GetThemeListByStockRsp();
        rsp.mData = new HashMap<>();
        rsp.mTotal = new HashMap<>();
        if (req.vStockParam != null) {
            for (StockParam param : req.vStockParam) {
                List<RelThemeInfo> list = new ArrayList<>();
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject theme = themes.getJSONObject(i);
                    JSONArray members = blocks.optJSONArray(theme.getString("code"));
                    for (int j = 0; members != null && j < members.length(); j++) {
                        if (members.getString(j).equals(param.iMarket + ":" + param.sStockCode)) {
                            RelThemeInfo info = new RelThemeInfo();
                            info.stData = theme(theme);
                            list.add(info);
                        }
                    }
                }
                String key = "0" + param.iMarket + "00" + param.sStockCode;
                rsp.mData.put(key, list.toArray(new RelThemeInfo[0]));
                rsp.mTotal.put(key, list.size());
            }
        }
        return rsp;
    }

    private ThemeInfo theme(JSONObject theme) throws JSONException {
        ThemeInfo info = new ThemeInfo();
        info.sPlateCode = theme.getString("code");
        info.sName = theme.getString("name");
        info.iMarket = theme.optInt("market", 1);
        info.sDriveEventTitle = theme.optString("event");
        info.iDriveEventTime = theme.optInt("eventTime");
        String source = theme.optString("source");
        for (int i = 0; i < themes.length() && !source.isEmpty(); i++) {
            if (source.equals(themes.getJSONObject(i).optString("note"))) {
                info.sParentName = themes.getJSONObject(i).getString("name");
            }
        }
        List<StockInfo> members = members(info.sPlateCode);
        double sum = 0;
        for (StockInfo member : members) {
            sum += member.stSimHq.fChgRatio;
        }
        info.stSimHq = new SimHqData();
        info.stSimHq.fChgRatio = members.isEmpty() ? 0 : sum / members.size();
        info.fChgRatio = info.stSimHq.fChgRatio;
        return info;
    }

    /** The theme's stocks, largest change ratio first. */
    private List<StockInfo> members(String themeCode) throws JSONException {
        List<StockInfo> list = new ArrayList<>();
        JSONArray members = blocks.optJSONArray(themeCode);
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject stock = stocks.get(members.getString(i));
            if (stock == null) {
                continue;
            }
            StockInfo info = new StockInfo();
            info.iMarket = stock.getInt("market");
            info.sStockCode = stock.getString("code");
            info.sName = stock.getString("name");
            info.stSimHq = new SimHqData();
            info.stSimHq.fNowPrice = stock.getDouble("price");
            info.stSimHq.fClose = stock.getDouble("preClose");
            info.stSimHq.fChgValue = info.stSimHq.fNowPrice - info.stSimHq.fClose;
            info.stSimHq.fChgRatio = info.stSimHq.fChgValue / info.stSimHq.fClose * 100;
            info.fChgRatio = info.stSimHq.fChgRatio;
            list.add(info);
        }
        list.sort((a, b) -> Double.compare(b.stSimHq.fChgRatio, a.stSimHq.fChgRatio));
        return list;
    }
}
