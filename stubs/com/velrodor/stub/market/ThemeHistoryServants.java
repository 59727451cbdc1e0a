package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQExtend.HLBStock;
import com.velrodor.taf.protocol.HQExtend.HLBStockReq;
import com.velrodor.taf.protocol.HQExtend.HLBStockRsp;
import com.velrodor.taf.protocol.HQExtend.HStockID;
import com.velrodor.taf.protocol.HQExtend.HTSCycle;
import com.velrodor.taf.protocol.HQExtend.HTSCycleReq;
import com.velrodor.taf.protocol.HQExtend.HTSCycleRsp;
import com.velrodor.taf.protocol.HQExtend.HTSHisRankInfo;
import com.velrodor.taf.protocol.HQExtend.HTSHisUnit;
import com.velrodor.taf.protocol.HQExtend.HTSNode;
import com.velrodor.taf.protocol.HQExtend.HTSRankInfoReq;
import com.velrodor.taf.protocol.HQExtend.HTSRankInfoRsp;
import com.velrodor.taf.protocol.HQExtend.HTSStockCycle;
import com.velrodor.taf.protocol.HQExtend.HWinEffectItem;
import com.velrodor.taf.protocol.HQExtend.HWinEffectPoolItem;
import com.velrodor.taf.protocol.HQExtend.HWinEffectReq;
import com.velrodor.taf.protocol.HQExtend.HWinEffectRsp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the quote servant's ("hq_basichq") theme-history and earning-effect functions of
 * the market servers, computed from the market data file (stubs/data/market.json): a stock's change
 * on a day is its close against the close of the day before (its daily bars; on the file's "date"
 * its price against its previous close); a theme's stocks are those of its block ("blocks") and of
 * the themes whose "source" is its note; a stock is at its limit when it rose 9.95% or more, and
 * rose much at 5% or more. Indices (categories 1 and 5) take no part.
 * <ul>
 * <li>tSCycle: per day (start and size page the days newest first, iTotal counts them; a page goes oldest first) the themes
 * under the block named (all themes when the code names none with sub-themes) with their value of
 * the column: 4 their stocks' mean change in hundredths of a percent, 42 the number at their limit,
 * 79 the share of their stocks that rose; sorted from the largest unless eSort is 1, at most iCount.
 * <li>tSRankInfo: the named theme's days with those three values (the change in %) and its place
 * among all themes on each (1 the largest): iType 0 pages the days newest first from iStart; iType 1 starts at the day
 * iStartDate and goes |iSize| days back (iSize above 0, newest first) or forward (below 0).
 * <li>winEffect: for a day (0 the latest) the total that rose much and the total at their limit, and
 * their pools: the stocks at their limit grouped by the days in a row they have been (item id 0,
 * ext the days), then those that rose much below their limit (item id 22); each stock with the
 * themes it belongs to; iStart and iSize page each pool.
 * <li>lBStock: for a day (0 the latest) the stocks at their limit with the themes they belong to,
 * by the days in a row they have been (most first; iStart and iSize page the stocks), and the
 * number at their limit for each count of days.
 * </ul>
 */
public final class ThemeHistoryServants {

    public static final String SERVANT = "hq_basichq";

    private final JSONObject data;
    /** The days of the file, oldest first, each mapping "market:code" to the stock's change in %. */
    private final TreeMap<Integer, Map<String, Double>> changes = new TreeMap<>();
    private final Map<String, JSONObject> stocks = new HashMap<>();

    private ThemeHistoryServants(JSONObject data) {
        this.data = data;
        JSONArray list = data.optJSONArray("stocks");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject stock = list.optJSONObject(i);
            int category = stock.optInt("type");
            if (category == 1 || category == 5) {
                continue;
            }
            String key = stock.optInt("market") + ":" + stock.optString("code");
            stocks.put(key, stock);
            JSONArray days = stock.optJSONArray("days");
            for (int j = 1; days != null && j < days.length(); j++) {
                JSONArray bar = days.optJSONArray(j);
                double previous = days.optJSONArray(j - 1).optDouble(4);
                day(bar.optInt(0)).put(key, percent(bar.optDouble(4), previous));
            }
            day(data.optInt("date")).put(key, percent(stock.optDouble("price"), stock.optDouble("preClose")));
        }
    }

    /**
     * Adds the functions to the TAF stand-in, answering from the data file.
     */
    public static ThemeHistoryServants install(TafServer server, String dataFile) throws Exception {
        ThemeHistoryServants servants = new ThemeHistoryServants(StructJson.read(dataFile));
        server.addRoute(SERVANT, "tSCycle", (req, rsp) -> rsp.put("stRsp", servants.cycles(req.get("stReq", new HTSCycleReq()))));
        server.addRoute(SERVANT, "tSRankInfo", (req, rsp) -> rsp.put("stRsp", servants.rankHistory(req.get("stReq", new HTSRankInfoReq()))));
        server.addRoute(SERVANT, "lBStock", (req, rsp) -> rsp.put("stRsp", servants.limitUpPool(req.get("stReq", new HLBStockReq()))));
        server.addRoute(SERVANT, "winEffect", (req, rsp) -> rsp.put("stRsp", servants.winEffect(req.get("stReq", new HWinEffectReq()))));
        return servants;
    }

    private Map<String, Double> day(int date) {
        Map<String, Double> day = changes.get(date);
        if (day == null) {
            day = new HashMap<>();
            changes.put(date, day);
        }
        return day;
    }

    private static double percent(double close, double previous) {
        return previous == 0 ? 0 : (close - previous) / previous * 100;
    }

    private boolean atLimit(String key, int date) {
        Double change = changes.get(date).get(key);
        return change != null && change >= 9.95;
    }

    private List<JSONObject> themes() {
        List<JSONObject> list = new ArrayList<>();
        JSONArray themes = data.optJSONArray("themes");
        for (int i = 0; themes != null && i < themes.length(); i++) {
            list.add(themes.optJSONObject(i));
        }
        return list;
    }

    /** The stocks ("market:code") of the theme: its block's and its sub-themes'. */
    private List<String> stocksOf(JSONObject theme) {
        List<String> keys = new ArrayList<>();
        JSONArray block = data.optJSONObject("blocks") == null ? null : data.optJSONObject("blocks").optJSONArray(theme.optString("code"));
        for (int i = 0; block != null && i < block.length(); i++) {
            keys.add(block.optString(i));
        }
        for (JSONObject child : themes()) {
            if (!theme.optString("note").isEmpty() && theme.optString("note").equals(child.optString("source"))) {
                for (String key : stocksOf(child)) {
                    if (!keys.contains(key)) {
                        keys.add(key);
                    }
                }
            }
        }
        return keys;
    }

    /** The theme's value of the column on the day: 4 mean change (hundredths of %), 42 at limit, 79 rise share. */
    private double value(JSONObject theme, int date, int column) {
        Map<String, Double> day = changes.get(date);
        double sum = 0;
        int count = 0;
        int limit = 0;
        int rising = 0;
        for (String key : stocksOf(theme)) {
            Double change = day.get(key);
            if (change == null) {
                continue;
            }
            sum += change;
            count++;
            limit += atLimit(key, date) ? 1 : 0;
            rising += change > 0 ? 1 : 0;
        }
        if (column == 42) {
            return limit;
        }
        if (column == 79) {
            return count == 0 ? 0 : (double) rising / count;
        }
        return count == 0 ? 0 : Math.round(sum / count * 100);
    }

    /** The themes that have stocks, sorted by their value of the column on the day, largest first. */
    private List<JSONObject> ranked(List<JSONObject> themes, final int date, final int column) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject theme : themes) {
            if (!stocksOf(theme).isEmpty()) {
                list.add(theme);
            }
        }
        list.sort((a, b) -> Double.compare(value(b, date, column), value(a, date, column)));
        return list;
    }

    private static int column(int column) {
        return column == 42 || column == 79 ? column : 4;
    }

    HTSCycleRsp cycles(HTSCycleReq req) {
        List<JSONObject> themes = new ArrayList<>();
        for (JSONObject theme : themes()) {
            if (req.sBlockId != null && req.sBlockId.equals(theme.optString("code"))) {
                for (JSONObject child : themes()) {
                    if (!theme.optString("note").isEmpty() && theme.optString("note").equals(child.optString("source"))) {
                        themes.add(child);
                    }
                }
            }
        }
        if (themes.isEmpty()) {
            themes = themes();
        }
        int column = column(req.eColumn);
        List<Integer> dates = new ArrayList<>(changes.descendingKeySet());
        HTSCycleRsp rsp = new HTSCycleRsp();
        rsp.iTotal = dates.size();
        int start = Math.max(0, req.iStart);
        int end = req.iSize > 0 ? Math.min(dates.size(), start + req.iSize) : dates.size();
        List<HTSCycle> cycles = new ArrayList<>();
        for (int i = start; i < end; i++) {
            int date = dates.get(i);
            List<JSONObject> ranked = ranked(themes, date, column);
            if (req.eSort == 1) {
                Collections.reverse(ranked);
            }
            List<HTSStockCycle> items = new ArrayList<>();
            for (JSONObject theme : ranked.subList(0, Math.min(ranked.size(), req.iCount))) {
                double value = value(theme, date, column);
                items.add(new HTSStockCycle(theme.optInt("market"), theme.optString("code"), theme.optString("name"),
                        value, String.valueOf(value), (byte) 0));
            }
            cycles.add(new HTSCycle(date, items.toArray(new HTSStockCycle[0])));
        }
        // the page's days go oldest first: the screens turn them round, the newest to the front
        Collections.reverse(cycles);
        rsp.vData = cycles.toArray(new HTSCycle[0]);
        rsp.bEnd = end >= dates.size();
        return rsp;
    }

    HTSRankInfoRsp rankHistory(HTSRankInfoReq req) {
        HTSRankInfoRsp rsp = new HTSRankInfoRsp();
        JSONObject theme = null;
        for (JSONObject candidate : themes()) {
            if (req.stock != null && candidate.optString("code").equals(req.stock.code)) {
                theme = candidate;
            }
        }
        rsp.iTotal = changes.size();
        if (theme == null) {
            return rsp;
        }
        List<Integer> dates = new ArrayList<>(changes.descendingKeySet());
        List<Integer> page = new ArrayList<>();
        if (req.iType == 1) {
            boolean back = req.iSize > 0;
            List<Integer> order = back ? dates : new ArrayList<>(changes.navigableKeySet());
            for (int date : order) {
                if ((back ? date <= req.iStartDate : date >= req.iStartDate) && page.size() < Math.abs(req.iSize)) {
                    page.add(date);
                }
            }
        } else {
            int start = Math.max(0, req.iStart);
            int end = req.iSize > 0 ? Math.min(dates.size(), start + req.iSize) : dates.size();
            for (int i = start; i < end; i++) {
                page.add(dates.get(i));
            }
        }
        List<HTSHisUnit> units = new ArrayList<>();
        for (int date : page) {
            HTSHisUnit unit = new HTSHisUnit();
            unit.iDate = date;
            unit.chg = (float) (value(theme, date, 4) / 100);
            unit.chgRank = rankOf(theme, date, 4);
            unit.ztCount = (int) value(theme, date, 42);
            unit.ztCountRank = rankOf(theme, date, 42);
            unit.riseRatio = (float) value(theme, date, 79);
            unit.riseRatioRank = rankOf(theme, date, 79);
            units.add(unit);
        }
        rsp.data = new HTSHisRankInfo();
        rsp.data.stock = new HStockID(theme.optInt("market"), theme.optString("code"));
        rsp.data.stock.name = theme.optString("name");
        rsp.data.vData = units.toArray(new HTSHisUnit[0]);
        return rsp;
    }

    private int rankOf(JSONObject theme, int date, int column) {
        List<JSONObject> ranked = ranked(themes(), date, column);
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).optString("code").equals(theme.optString("code"))) {
                return i + 1;
            }
        }
        return 0;
    }

    HWinEffectRsp winEffect(HWinEffectReq req) {
        int date = req.iDate != 0 && changes.containsKey(req.iDate) ? req.iDate : changes.isEmpty() ? 0 : changes.lastKey();
        HWinEffectRsp rsp = new HWinEffectRsp();
        if (date == 0) {
            return rsp;
        }
        // the stocks at their limit by the days in a row, then those that rose much below it
        TreeMap<Integer, List<String>> limitPools = new TreeMap<>(Collections.reverseOrder());
        List<String> risen = new ArrayList<>();
        for (Map.Entry<String, Double> entry : changes.get(date).entrySet()) {
            String key = entry.getKey();
            if (atLimit(key, date)) {
                int days = daysAtLimit(key, date);
                List<String> pool = limitPools.get(days);
                if (pool == null) {
                    pool = new ArrayList<>();
                    limitPools.put(days, pool);
                }
                pool.add(key);
                rsp.iZTTotal++;
            } else if (entry.getValue() >= 5) {
                risen.add(key);
            }
            if (entry.getValue() >= 5) {
                rsp.iDZTotal++;
            }
        }
        List<HWinEffectItem> items = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> pool : limitPools.entrySet()) {
            items.add(pool(0, pool.getKey(), pool.getValue(), req));
        }
        if (!risen.isEmpty()) {
            items.add(pool(22, 0, risen, req));
        }
        rsp.vData = items.toArray(new HWinEffectItem[0]);
        return rsp;
    }

    private HWinEffectItem pool(int id, int ext, List<String> keys, HWinEffectReq req) {
        Collections.sort(keys);
        HWinEffectItem item = new HWinEffectItem();
        item.iId = id;
        item.iExt = ext;
        item.iTotal = keys.size();
        int start = Math.min(keys.size(), Math.max(0, req.iStart));
        int end = req.iSize > 0 ? Math.min(keys.size(), start + req.iSize) : keys.size();
        List<HWinEffectPoolItem> stocksOfPool = new ArrayList<>();
        for (String key : keys.subList(start, end)) {
            JSONObject stock = stocks.get(key);
            HWinEffectPoolItem poolItem = new HWinEffectPoolItem();
            poolItem.shtMarket = (short) stock.optInt("market");
            poolItem.sCode = stock.optString("code");
            poolItem.sName = stock.optString("name");
            poolItem.vBelongTS = themesOf(key);
            stocksOfPool.add(poolItem);
        }
        item.vData = stocksOfPool.toArray(new HWinEffectPoolItem[0]);
        return item;
    }

    /** The days in a row up to the date that the stock closed at its limit. */
    private int daysAtLimit(String key, int date) {
        int days = 0;
        for (int day : changes.headMap(date, true).descendingKeySet()) {
            if (!atLimit(key, day)) {
                break;
            }
            days++;
        }
        return days;
    }

    private HTSNode[] themesOf(String key) {
        List<HTSNode> belong = new ArrayList<>();
        for (JSONObject theme : themes()) {
            if (stocksOf(theme).contains(key)) {
                HTSNode node = new HTSNode();
                node.market = theme.optInt("market");
                node.code = theme.optString("code");
                node.name = theme.optString("name");
                belong.add(node);
            }
        }
        return belong.toArray(new HTSNode[0]);
    }

    HLBStockRsp limitUpPool(HLBStockReq req) {
        int date = req.iDate != 0 && changes.containsKey(req.iDate) ? req.iDate : changes.isEmpty() ? 0 : changes.lastKey();
        HLBStockRsp rsp = new HLBStockRsp(0, new HashMap<>(), new HashMap<>());
        List<String> keys = new ArrayList<>();
        for (String key : date == 0 ? Collections.<String>emptySet() : changes.get(date).keySet()) {
            if (atLimit(key, date)) {
                keys.add(key);
                rsp.mapLB.merge(daysAtLimit(key, date), 1, Integer::sum);
            }
        }
        // the most days in a row first; start and size page the stocks
        keys.sort((a, b) -> daysAtLimit(a, date) != daysAtLimit(b, date) ? daysAtLimit(b, date) - daysAtLimit(a, date) : a.compareTo(b));
        int start = Math.min(keys.size(), Math.max(0, req.iStart));
        Map<Integer, List<HLBStock>> pools = new TreeMap<>();
        for (String key : keys.subList(start, req.iSize > 0 ? Math.min(keys.size(), start + req.iSize) : keys.size())) {
            JSONObject stock = stocks.get(key);
            pools.computeIfAbsent(daysAtLimit(key, date), days -> new ArrayList<>()).add(new HLBStock(stock.optInt("market"),
                    stock.optString("code"), stock.optString("name"), null, themesOf(key)));
        }
        pools.forEach((days, list) -> rsp.mapData.put(days, list.toArray(new HLBStock[0])));
        return rsp;
    }
}
