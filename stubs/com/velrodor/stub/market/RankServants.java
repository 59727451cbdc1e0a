package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQExtend.HStockExtRankReq;
import com.velrodor.taf.protocol.HQExtend.HStockExtRankRsp;
import com.velrodor.taf.protocol.HQExtend.HStockExtReq;
import com.velrodor.taf.protocol.HQExtend.HStockExtRsp;
import com.velrodor.taf.protocol.HQExtend.HStockInfo;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;
import com.velrodor.taf.protocol.HQExtend.HTSNode;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the quote servant's ranking functions (HQExtend) of the market servers, computed
 * from the market data file (stubs/data/market.json):
 * <ul>
 * <li>stockExtRank: the ranking of the file's blocks (its "blocks", named by "themes"), each block's
 * change being the mean change ratio of its stocks; eColumn 4 sorts by that change (eSort 2 from
 * the largest, 1 from the smallest), any other column keeps the file's order; paged by iStart and
 * iSize; iTotalSize is the number of blocks.</li>
 * <li>stockExt: per asked block or stock its name, change (percent), price,
 * and for a block: its stock count, rising / falling / flat counts, the count at the daily limit
 * (a rise of 9.9% or more) and its leading stock (the one that rose most).</li>
 * <li>both over a period (mapReq 1 and 2: its first and last day, yyyyMMdd): the file's A shares
 * with their daily bars of the period: change (a ratio) from the close before the period (else the
 * first open) to the last close, the highest high's change, volume and amount summed, the themes of
 * the blocks holding the stock and their count; sorted by the column asked (94, 95, 98, 99, 103),
 * paged. The file holds no fund flows, so the main force's net buy stays 0.</li>
 * </ul>
 */
public final class RankServants {

    private final Map<String, JSONObject> byKey = new HashMap<>();
    private final JSONObject blocks;
    private final Map<String, JSONObject> themes = new HashMap<>();

    private RankServants(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("stocks");
        for (int i = 0; i < array.length(); i++) {
            JSONObject stock = array.getJSONObject(i);
            byKey.put(stock.getInt("market") + ":" + stock.getString("code"), stock);
        }
        blocks = data.optJSONObject("blocks") == null ? new JSONObject() : data.getJSONObject("blocks");
        JSONArray themeArray = data.optJSONArray("themes");
        for (int i = 0; themeArray != null && i < themeArray.length(); i++) {
            themes.put(themeArray.getJSONObject(i).getString("code"), themeArray.getJSONObject(i));
        }
    }

    /**
     * Adds the ranking functions to the quote servant of the TAF stand-in.
     */
    public static RankServants install(TafServer server, String dataFile) throws Exception {
        RankServants servants = new RankServants(StructJson.read(dataFile));
        server.addRoute(MarketServants.SERVANT, "stockExtRank", (req, rsp) -> rsp.put("stRsp", servants.rank(req.get("stReq", new HStockExtRankReq()))));
        server.addRoute(MarketServants.SERVANT, "stockExt", (req, rsp) -> rsp.put("stRsp", servants.extend(req.get("stReq", new HStockExtReq()))));
        return servants;
    }

    HStockExtRankRsp rank(HStockExtRankReq req) throws JSONException {
        List<HQtExtend> rows = new ArrayList<>();
        JSONArray names = blocks.names();
        if (isPeriod(req.mapReq)) {
            for (JSONObject stock : byKey.values()) {
                int type = stock.getInt("type");
                if (type == E_STOCK_CATEGORY._STKC_SH_AG || type == E_STOCK_CATEGORY._STKC_SZ_AG) {
                    rows.add(period(stock, req.mapReq));
                }
            }
            rows.sort(Comparator.comparing((HQtExtend row) -> row.market).thenComparing(row -> row.code));
            Comparator<HQtExtend> order = periodOrder(req.eColumn);
            if (order != null) {
                rows.sort(req.eSort == 1 ? order : order.reversed());
            }
        } else {
            for (int i = 0; names != null && i < names.length(); i++) {
                rows.add(block(names.getString(i)));
            }
        }
        if (req.eColumn == 4) {
            rows.sort((a, b) -> req.eSort == 1 ? Double.compare(a.chg, b.chg) : Double.compare(b.chg, a.chg));
        }
        int start = Math.max(req.iStart, 0);
        int end = req.iSize > 0 ? Math.min(rows.size(), start + req.iSize) : rows.size();
        List<HStockInfo> page = new ArrayList<>();
        for (int i = start; i < end; i++) {
            HStockInfo info = new HStockInfo();
            info.market = rows.get(i).market;
            info.code = rows.get(i).code;
            page.add(info);
        }
        HStockExtRankRsp rsp = new HStockExtRankRsp();
        rsp.iTotalSize = rows.size();
        rsp.iStart = start;
        rsp.vData = page.toArray(new HStockInfo[0]);
        return rsp;
    }

    HStockExtRsp extend(HStockExtReq req) throws JSONException {
        List<HQtExtend> list = new ArrayList<>();
        for (int i = 0; req.vStock != null && i < req.vStock.length; i++) {
            HStockInfo info = req.vStock[i];
            if (isPeriod(req.mapReq) && byKey.containsKey(info.market + ":" + info.code)) {
                list.add(period(byKey.get(info.market + ":" + info.code), req.mapReq));
            } else if (blocks.has(info.code)) {
                list.add(block(info.code));
            } else if (byKey.containsKey(info.market + ":" + info.code)) {
                JSONObject stock = byKey.get(info.market + ":" + info.code);
                HQtExtend row = new HQtExtend();
                row.market = info.market;
                row.code = info.code;
                row.name = stock.getString("name");
                row.price = stock.getDouble("price");
                row.chg = change(stock);
                list.add(row);
            }
        }
        HStockExtRsp rsp = new HStockExtRsp();
        rsp.vData = list.toArray(new HQtExtend[0]);
        rsp.iTotal = list.size();
        return rsp;
    }

    private HQtExtend block(String blockCode) throws JSONException {
        JSONObject theme = themes.get(blockCode);
        HQtExtend row = new HQtExtend();
        row.market = theme == null ? 1 : theme.getInt("market");
        row.code = blockCode;
        row.name = theme == null ? blockCode : theme.getString("name");
        JSONArray members = blocks.getJSONArray(blockCode);
        double sum = 0;
        JSONObject lead = null;
        for (int j = 0; j < members.length(); j++) {
            JSONObject stock = byKey.get(members.getString(j));
            if (stock == null) {
                continue;
            }
            double change = change(stock);
            sum += change;
            row.totalNum++;
            if (change > 0) {
                row.iUp++;
            } else if (change < 0) {
                row.iDown++;
            } else {
                row.iEqual++;
            }
            if (change >= 9.9) {
                row.ztCount++;
            }
            if (lead == null || change > change(lead)) {
                lead = stock;
            }
        }
        double mean = row.totalNum == 0 ? 0 : sum / row.totalNum;
        row.chg = mean;
        row.price = 1000 * (1 + mean / 100);
        if (lead != null) {
            row.leadMarket = lead.getInt("market");
            row.leadCode = lead.getString("code");
            row.leadName = lead.getString("name");
            row.leadChg = change(lead);
        }
        return row;
    }

    private static boolean isPeriod(Map<Integer, String> params) {
        return params != null && params.containsKey(1) && params.containsKey(2);
    }

    private static Comparator<HQtExtend> periodOrder(int column) {
        switch (column) {
            case 94:
                return Comparator.comparingDouble(row -> row.periodChg);
            case 95:
                return Comparator.comparingDouble(row -> row.periodMaxChg);
            case 98:
                return Comparator.comparingLong(row -> row.periodVol);
            case 99:
                return Comparator.comparingDouble(row -> row.periodAmt);
            case 103:
                return Comparator.comparingInt(row -> row.realtimeBlk2StkCount);
            default:
                return null;
        }
    }

    /**
     * A stock over the period of the parameters: its daily bars [date, open, high, low, close,
     * volume, amount] from the first day to the last.
     */
    private HQtExtend period(JSONObject stock, Map<Integer, String> params) throws JSONException {
        int from = Integer.parseInt(params.get(1));
        int to = Integer.parseInt(params.get(2));
        HQtExtend row = new HQtExtend();
        row.market = stock.getInt("market");
        row.code = stock.getString("code");
        row.name = stock.getString("name");
        double base = 0;
        double last = 0;
        double high = 0;
        JSONArray days = stock.optJSONArray("days");
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONArray day = days.getJSONArray(i);
            int date = day.getInt(0);
            if (date < from) {
                base = day.getDouble(4);
            } else if (date <= to) {
                base = base == 0 ? day.getDouble(1) : base;
                high = Math.max(high, day.getDouble(2));
                last = day.getDouble(4);
                row.periodVol += day.getLong(5);
                row.periodAmt += day.getDouble(6);
            }
        }
        if (base > 0 && last > 0) {
            row.periodChg = last / base - 1;
            row.periodMaxChg = high / base - 1;
        }
        List<HTSNode> themesOf = new ArrayList<>();
        JSONArray names = blocks.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONArray members = blocks.getJSONArray(names.getString(i));
            for (int j = 0; j < members.length(); j++) {
                if (members.getString(j).equals(row.market + ":" + row.code)) {
                    JSONObject theme = themes.get(names.getString(i));
                    themesOf.add(new HTSNode(1, theme == null ? 1 : theme.getInt("market"), names.getString(i),
                            theme == null ? names.getString(i) : theme.getString("name"), false));
                }
            }
        }
        row.vBelongTS = themesOf.toArray(new HTSNode[0]);
        row.realtimeBlk2StkCount = themesOf.size();
        return row;
    }

    /**
     * The change ratio of a stock in percent.
     */
    private static double change(JSONObject stock) throws JSONException {
        return (stock.getDouble("price") - stock.getDouble("preClose")) / stock.getDouble("preClose") * 100;
    }
}
