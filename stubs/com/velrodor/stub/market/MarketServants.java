package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;
import com.velrodor.taf.protocol.HQSys.E_STOCK_TRADE_STATUS;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleReq;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleRsp;
import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HBlockIndexHq;
import com.velrodor.taf.protocol.HQSys.HBlock2StockReq;
import com.velrodor.taf.protocol.HQSys.HBlock2StockRsp;
import com.velrodor.taf.protocol.HQSys.HDDERank;
import com.velrodor.taf.protocol.HQSys.HDDERankReq;
import com.velrodor.taf.protocol.HQSys.HDDERankRsp;
import com.velrodor.taf.protocol.HQSys.HDDZData;
import com.velrodor.taf.protocol.HQSys.HDateTime;
import com.velrodor.taf.protocol.HQSys.HKLineDataReq;
import com.velrodor.taf.protocol.HQSys.HKLineDataRsp;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HMFlowRankReq;
import com.velrodor.taf.protocol.HQSys.HMFlowRankRsp;
import com.velrodor.taf.protocol.HQSys.HMFlowTrend;
import com.velrodor.taf.protocol.HQSys.HOrderQueuePrice;
import com.velrodor.taf.protocol.HQSys.HOrderSumStat;
import com.velrodor.taf.protocol.HQSys.HPeriodReq;
import com.velrodor.taf.protocol.HQSys.HPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HPriceOrderReq;
import com.velrodor.taf.protocol.HQSys.HPriceOrderRsp;
import com.velrodor.taf.protocol.HQSys.HPriceVol;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HRTMinDataReq;
import com.velrodor.taf.protocol.HQSys.HRTMinDataRsp;
import com.velrodor.taf.protocol.HQSys.HRegStatusRsp;
import com.velrodor.taf.protocol.HQSys.HStockExHq;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockHqReq;
import com.velrodor.taf.protocol.HQSys.HStockHqRsp;
import com.velrodor.taf.protocol.HQSys.HStock2BlockReq;
import com.velrodor.taf.protocol.HQSys.HStock2BlockRsp;
import com.velrodor.taf.protocol.HQSys.HStockDDEBatchReq;
import com.velrodor.taf.protocol.HQSys.HStockDDEBatchRsp;
import com.velrodor.taf.protocol.HQSys.HStockDDZReq;
import com.velrodor.taf.protocol.HQSys.HStockDDZRsp;
import com.velrodor.taf.protocol.HQSys.HStockSimHq;
import com.velrodor.taf.protocol.HQSys.HStockUnique;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.taf.protocol.HQSys.HTradePeriodTime;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.HTypeStatusData;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.HType2StockSimpleReq;
import com.velrodor.taf.protocol.HQSys.MarketTradeCaleUnit;
import com.velrodor.taf.protocol.HQSys.TradeCale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stands in for the quote servant ("hq_basichq") of the market servers: answers quotes, lists by
 * category and by block (sorted and paged as asked), minute data, K-lines and the markets' trade
 * status, all computed from a market data file (stubs/data/market.json): per stock its market,
 * code, name, category, previous close, the day's prices and volume, its minute points {minute,
 * price, volume} and its daily bars {date, open, high, low, close, volume, amount}; blocks name
 * their stocks as
 * "market:code"; the blocks a stock belongs to (stock2Block) come with the names of "themes" and, as
 * their price, 1000 moved by the mean change ratio of their stocks; a block's minute points, 1000
 * moved by its stocks' mean change at each minute, with the sum of their volumes.
 * <p>
 * Lists by category (eBussType, the protocol's stock categories: 2 Shanghai A, 6 Shenzhen A, 1 and
 * 5 the exchanges' indices, 40 the A shares of both; 22 industry, 23 region and 24 concept blocks:
 * the blocks whose theme names that "category"); block 9999900000 lists every block. A block's
 * quote: 1000 moved by the mean change ratio of its stocks, their rising, flat and falling counts,
 * those up 9.9% or more, and its leading stock (the one that rose most). Sort columns (eColumn, the market SDK's): 1
 * change ratio, 2 amplitude, 5 amount, 6 price, 10 change, 11 volume; eSort 1 sorts from the
 * largest, any other value from the smallest; column 0 keeps the file's order. The trade calendar
 * (getMarketTradeCale): the days of the file's daily bars and its own day trade, the others not.
 * <p>
 * Money flows: a stock's "flows" are its last days' money by order size (super large, large,
 * medium, small; each in, then out), newest last, the last the file's date; a block's flows are
 * the sums of its stocks'. Quotes carry the day's flows (stMF), the market time as status() gives it
 * and the average price (stExHq). The money-flow ranking (mfRank: the
 * stocks named, else a category's rows) gives per row the net inflows of the day and of the last 3,
 * 5 and 10 days (as many as the file holds): main (super large and large), retail (medium and
 * small) and each size, with their shares (%) of all the money in and out; the DDE ranking
 * (stockDDERank: a category's rows; stockDDEBatch: the stocks named) the day's DDX (the main net
 * inflow's share, %), DDY (the retail net outflow's share) and DDZ (the super-large net inflow's
 * share); a stock's flows through the day or by K-line period (stockDDZ: see ddz). More sort
 * columns: 23 the day's main net inflow; 28, 29, 30 DDX, DDY, DDZ; 100 to 107
 * the main net inflow and its share of the day, 3, 5 and 10 days; 108, 110, 112, 114 the day's
 * super-large, large, medium and small net inflow. The day's volume by price (priceOrder) is
 * worked out from the minute points. The markets' trading periods (getPeriod) are the A-share
 * sessions, 9:30 to 11:30 and 13:00 to 15:00, of the file's day.
 */
public final class MarketServants {

    public static final String SERVANT = "hq_basichq";

    /** The block whose members are all blocks. */
    static final String ALL_BLOCKS = "9999900000";

    /** The money (yuan) of one order of each size for stockDDZ's order counts: super large, large, medium, small. */
    private static final double[] ORDER = {2000000, 500000, 100000, 20000};

    private final int date;
    /** The latest minute (HHmm) of the file's minute points: the market time's minute. */
    private final int minute;
    private final List<JSONObject> stocks = new ArrayList<>();
    private final Map<String, JSONObject> byKey = new HashMap<>();
    private final JSONObject blocks;
    private final JSONArray themes;

    private MarketServants(JSONObject data) throws JSONException {
        date = data.getInt("date");
        JSONArray array = data.getJSONArray("stocks");
        int latest = 0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject stock = array.getJSONObject(i);
            stocks.add(stock);
            byKey.put(stock.getInt("market") + ":" + stock.getString("code"), stock);
            JSONArray points = stock.optJSONArray("minutes");
            if (points != null && points.length() > 0) {
                latest = Math.max(latest, points.getJSONArray(points.length() - 1).getInt(0));
            }
        }
        minute = latest;
        blocks = data.optJSONObject("blocks") == null ? new JSONObject() : data.getJSONObject("blocks");
        themes = data.optJSONArray("themes") == null ? new JSONArray() : data.getJSONArray("themes");
    }

    /**
     * Adds the quote servant's functions to the TAF stand-in, answering from the data file.
     */
    public static MarketServants install(TafServer server, String dataFile) throws Exception {
        MarketServants servants = new MarketServants(StructJson.read(dataFile));
        server.addRoute(SERVANT, "stockHq", (req, rsp) -> rsp.put("stRsp", servants.stockHq(req.get("stReq", new HStockHqReq()))));
        server.addRoute(SERVANT, "type2StockSimple", (req, rsp) -> rsp.put("stRsp", servants.byCategory(req.get("stReq", new HType2StockSimpleReq()))));
        server.addRoute(SERVANT, "block2Stock", (req, rsp) -> rsp.put("stRsp", servants.byBlock(req.get("stReq", new HBlock2StockReq()))));
        server.addRoute(SERVANT, "stock2Block", (req, rsp) -> rsp.put("stRsp", servants.blocksOf(req.get("stReq", new HStock2BlockReq()))));
        server.addRoute(SERVANT, "priceOrder", (req, rsp) -> rsp.put("stRsp", servants.priceOrder(req.get("stReq", new HPriceOrderReq()))));
        server.addRoute(SERVANT, "rtMinData", (req, rsp) -> rsp.put("stRsp", servants.minutes(req.get("stReq", new HRTMinDataReq()))));
        server.addRoute(SERVANT, "kLineData", (req, rsp) -> rsp.put("stRsp", servants.kLines(req.get("stReq", new HKLineDataReq()))));
        server.addRoute(SERVANT, "getPeriod", (req, rsp) -> rsp.put("stRsp", servants.periods(req.get("stReq", new HPeriodReq()))));
        server.addRoute(SERVANT, "regStatus", (req, rsp) -> rsp.put("stRsp", servants.status()));
        server.addRoute(SERVANT, "getMarketTradeCale", (req, rsp) -> rsp.put("stRsp", servants.tradeCalendar(req.get("stReq", new GetMarketTradeCaleReq()))));
        server.addRoute(SERVANT, "mfRank", (req, rsp) -> rsp.put("stRsp", servants.moneyRank(req.get("stReq", new HMFlowRankReq()))));
        server.addRoute(SERVANT, "stockDDERank", (req, rsp) -> rsp.put("stRsp", servants.ddeRank(req.get("stReq", new HDDERankReq()))));
        server.addRoute(SERVANT, "stockDDEBatch", (req, rsp) -> rsp.put("stRsp", servants.ddeBatch(req.get("stReq", new HStockDDEBatchReq()))));
        server.addRoute(SERVANT, "stockDDZ", (req, rsp) -> rsp.put("stRsp", servants.ddz(req.get("stReq", new HStockDDZReq()))));
        return servants;
    }

    HStockHqRsp stockHq(HStockHqReq req) throws JSONException {
        List<HStockHq> list = new ArrayList<>();
        for (JSONObject stock : named(req.vStock)) {
            list.add(quote(stock));
        }
        HStockHqRsp rsp = new HStockHqRsp();
        rsp.vStockHq = list.toArray(new HStockHq[0]);
        return rsp;
    }

    /** The file's stocks and blocks of the given ones. */
    private List<JSONObject> named(HStockUnique[] uniques) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        Map<String, JSONObject> rows = new HashMap<>(byKey);
        for (JSONObject block : blockRows()) {
            rows.put(block.getInt("market") + ":" + block.getString("code"), block);
        }
        for (int i = 0; uniques != null && i < uniques.length; i++) {
            JSONObject stock = rows.get(uniques[i].shtSetcode + ":" + uniques[i].sCode);
            if (stock != null) {
                list.add(stock);
            }
        }
        return list;
    }

    HType2StockRsp byCategory(HType2StockSimpleReq req) throws JSONException {
        return page(ofCategory(req.eBussType), req.eColumn, req.eSort, req.iStartPos, req.iWantNum);
    }

    /** The stocks and blocks of a category (see the class comment). */
    private List<JSONObject> ofCategory(int category) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> rows = new ArrayList<>(stocks);
        rows.addAll(blockRows());
        for (JSONObject stock : rows) {
            int type = stock.getInt("type");
            if (type == category || (category == E_STOCK_CATEGORY._STKC_ALL_AG
                    && (type == E_STOCK_CATEGORY._STKC_SH_AG || type == E_STOCK_CATEGORY._STKC_SZ_AG))) {
                list.add(stock);
            }
        }
        return list;
    }

    HMFlowRankRsp moneyRank(HMFlowRankReq req) throws JSONException {
        List<JSONObject> rows = withFlows(req.vStock != null ? named(req.vStock) : ofCategory(req.eBussType));
        List<HMFlowRank> list = new ArrayList<>();
        for (JSONObject row : slice(rows, req.eColumn, req.eSort, req.shtStartxh, req.shtWantNum)) {
            HMFlowRank rank = new HMFlowRank();
            rank.shtSetcode = (short) row.getInt("market");
            rank.sCode = row.getString("code");
            rank.sName = row.getString("name");
            rank.fNowPrice = row.getDouble("price");
            rank.fChg = value(row, 1) * 100;
            rank.fChange = value(row, 10);
            rank.fDayMFlowTrend = trend(row, 1);
            rank.f3DayMFlowTrend = trend(row, 3);
            rank.f5DayMFlowTrend = trend(row, 5);
            rank.f10DayMFlowTrend = trend(row, 10);
            list.add(rank);
        }
        return new HMFlowRankRsp(list.toArray(new HMFlowRank[0]), rows.size());
    }

    HDDERankRsp ddeRank(HDDERankReq req) throws JSONException {
        List<JSONObject> rows = slice(withFlows(ofCategory(req.shtDomain)), req.eColumn, req.eSort, req.shtStartxh, req.shtWantNum);
        return new HDDERankRsp(dde(rows));
    }

    HStockDDEBatchRsp ddeBatch(HStockDDEBatchReq req) throws JSONException {
        HStockDDEBatchRsp rsp = new HStockDDEBatchRsp();
        rsp.vStockDDE = dde(withFlows(named(req.vStock)));
        return rsp;
    }

    private HDDERank[] dde(List<JSONObject> rows) throws JSONException {
        List<HDDERank> list = new ArrayList<>();
        for (JSONObject row : rows) {
            HDDERank rank = new HDDERank();
            rank.shtSetcode = (short) row.getInt("market");
            rank.sCode = row.getString("code");
            rank.sName = row.getString("name");
            rank.fNowPrice = row.getDouble("price");
            rank.fChg = value(row, 1) * 100;
            rank.fDDX = sortValue(row, 28);
            rank.fDDY = sortValue(row, 29);
            rank.fDDZ = sortValue(row, 30);
            list.add(rank);
        }
        return list.toArray(new HDDERank[0]);
    }

    private List<JSONObject> withFlows(List<JSONObject> rows) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            if (flows(row, 1) != null) {
                list.add(row);
            }
        }
        return list;
    }

    /**
     * The money of a stock's (a block's: its stocks') last days by order size, each in and out (see
     * the class comment); null when the file gives none.
     */
    private double[] flows(JSONObject row, int days) throws JSONException {
        double[] sum = null;
        if (row.has("members")) {
            JSONArray members = new JSONArray(row.getString("members"));
            for (int i = 0; i < members.length(); i++) {
                JSONObject stock = byKey.get(members.getString(i));
                double[] part = stock == null ? null : flows(stock, days);
                for (int k = 0; part != null && k < part.length; k++) {
                    sum = sum == null ? new double[8] : sum;
                    sum[k] += part[k];
                }
            }
            return sum;
        }
        JSONArray list = row.optJSONArray("flows");
        for (int i = list == null ? 0 : Math.max(0, list.length() - days); list != null && i < list.length(); i++) {
            sum = sum == null ? new double[8] : sum;
            for (int k = 0; k < 8; k++) {
                sum[k] += list.getJSONArray(i).getDouble(k);
            }
        }
        return sum;
    }

    /** The net inflows of the money by order size and their shares (%) of all the money. */
    private static HMFlowTrend trend(double[] flows) {
        double total = 0;
        for (double money : flows) {
            total += money;
        }
        double[] net = new double[4];
        double[] ratio = new double[4];
        for (int k = 0; k < 4; k++) {
            net[k] = flows[2 * k] - flows[2 * k + 1];
            ratio[k] = total == 0 ? 0 : net[k] / total * 100;
        }
        return new HMFlowTrend(net[0] + net[1], ratio[0] + ratio[1], net[2] + net[3], ratio[2] + ratio[3],
                net[0], ratio[0], net[1], ratio[1], net[2], ratio[2], net[3], ratio[3]);
    }

    /** A row's value of a sort column: its money columns (see the class comment), else its quote's. */
    private double sortValue(JSONObject row, int column) throws JSONException {
        if (column == 23) {
            return trend(row, 1).fMainMoneyInflow;
        } else if (column == 28 || column == 29 || column == 30) {
            HMFlowTrend trend = trend(row, 1);
            return column == 28 ? trend.fMainMoneyRatio : column == 29 ? -trend.fRetailMoneyRatio : trend.fSuperLargeRatio;
        } else if (column >= 100 && column <= 107) {
            HMFlowTrend trend = trend(row, new int[]{1, 3, 5, 10}[(column - 100) / 2]);
            return column % 2 == 0 ? trend.fMainMoneyInflow : trend.fMainMoneyRatio;
        } else if (column >= 108 && column <= 114) {
            HMFlowTrend trend = trend(row, 1);
            return new double[]{trend.fSuperLargeInflow, trend.fLargeInflow, trend.fMiddleInflow, trend.fSmallInflow}[(column - 108) / 2];
        }
        return value(row, column);
    }

    /** The net inflows of a row's last days (none when the file gives no flows). */
    private HMFlowTrend trend(JSONObject row, int days) throws JSONException {
        double[] flows = flows(row, days);
        return flows == null ? new HMFlowTrend() : trend(flows);
    }

    HBlock2StockRsp byBlock(HBlock2StockReq req) throws JSONException {
        HBlock2StockRsp rsp = new HBlock2StockRsp();
        rsp.mStockList = new HashMap<>();
        if (req.vBlockCode != null) {
            for (String blockCode : req.vBlockCode) {
                JSONArray members = blocks.optJSONArray(blockCode);
                List<JSONObject> list = ALL_BLOCKS.equals(blockCode) ? blockRows() : new ArrayList<>();
                for (int i = 0; members != null && i < members.length(); i++) {
                    JSONObject stock = byKey.get(members.getString(i));
                    if (stock != null) {
                        list.add(stock);
                    }
                }
                rsp.mStockList.put(blockCode, page(list, req.eColumn, req.eSort, req.iStartPos, req.iWantNum));
            }
        }
        return rsp;
    }

    HStock2BlockRsp blocksOf(HStock2BlockReq req) throws JSONException {
        String key = req.stHeader.shtMarket + ":" + req.sStockCode;
        List<HStockHq> list = new ArrayList<>();
        for (JSONObject block : blockRows()) {
            if (block.getString("members").contains("\"" + key + "\"")) {
                list.add(quote(block));
            }
        }
        HStock2BlockRsp rsp = new HStock2BlockRsp();
        rsp.vBlock = list.toArray(new HStockHq[0]);
        return rsp;
    }

    /**
     * The file's blocks as rows of the lists: market, code, name and category of their theme, the
     * block's price and counts from its stocks (see the class comment).
     */
    private List<JSONObject> blockRows() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray names = blocks.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String blockCode = names.getString(i);
            JSONObject row = new JSONObject().put("market", 1).put("code", blockCode).put("name", blockCode).put("type", 0);
            for (int j = 0; j < themes.length(); j++) {
                JSONObject theme = themes.getJSONObject(j);
                if (blockCode.equals(theme.getString("code"))) {
                    row.put("market", theme.getInt("market")).put("name", theme.getString("name")).put("type", theme.optInt("category"));
                }
            }
            JSONArray members = blocks.getJSONArray(blockCode);
            double sum = 0;
            int count = 0;
            int[] counts = new int[4];
            long volume = 0;
            double amount = 0;
            JSONObject lead = null;
            List<double[]> minutes = new ArrayList<>();
            for (int j = 0; j < members.length(); j++) {
                JSONObject stock = byKey.get(members.getString(j));
                JSONArray points = stock == null ? null : stock.optJSONArray("minutes");
                for (int k = 0; points != null && k < points.length(); k++) {
                    if (minutes.size() <= k) {
                        minutes.add(new double[]{points.getJSONArray(k).getInt(0), 0, 0, 0});
                    }
                    minutes.get(k)[1] += points.getJSONArray(k).getDouble(1) / stock.getDouble("preClose") - 1;
                    minutes.get(k)[2] += points.getJSONArray(k).getLong(2);
                    minutes.get(k)[3]++;
                }
                if (stock != null) {
                    double change = value(stock, 1) * 100;
                    sum += change;
                    count++;
                    counts[change > 0 ? 0 : change < 0 ? 2 : 1]++;
                    counts[3] += change >= 9.9 ? 1 : 0;
                    volume += stock.getLong("volume");
                    amount += stock.getDouble("amount");
                    lead = lead == null || value(stock, 1) > value(lead, 1) ? stock : lead;
                }
            }
            double price = 1000 * (1 + (count == 0 ? 0 : sum / count) / 100);
            row.put("preClose", 1000).put("price", price).put("open", price).put("high", price).put("low", price)
                    .put("volume", volume).put("amount", amount).put("members", members.toString())
                    .put("up", counts[0]).put("equal", counts[1]).put("down", counts[2]).put("limitUp", counts[3]);
            if (lead != null) {
                row.put("lead", lead);
            }
            JSONArray points = new JSONArray();
            for (double[] point : minutes) {
                points.put(new JSONArray().put((int) point[0]).put(1000 * (1 + point[1] / point[3])).put((long) point[2]));
            }
            rows.add(row.put("minutes", points));
        }
        return rows;
    }

    /**
     * The market time (the file's date and latest minute, yyyyMMddHHmmss) and the trade status of
     * both markets (type 0 Shenzhen, 1 Shanghai) at that minute: not open before 9:15, call auction to 9:30, morning session to 11:30, noon break
     * to 13:00, afternoon session to 15:00, closed after.
     */
    HRegStatusRsp status() throws JSONException {
        int status = minute < 915 ? E_STOCK_TRADE_STATUS._E_STATUS_NOT_OPEN
                : minute < 930 ? E_STOCK_TRADE_STATUS._E_STATUS_AUTION
                : minute < 1130 ? E_STOCK_TRADE_STATUS._E_STATUS_AM_TRADE
                : minute < 1300 ? E_STOCK_TRADE_STATUS._E_STATUS_NOONTIME
                : minute < 1500 ? E_STOCK_TRADE_STATUS._E_STATUS_PM_TRADE
                : E_STOCK_TRADE_STATUS._E_STATUS_CLOSED;
        HRegStatusRsp rsp = new HRegStatusRsp();
        rsp.lMarketTime = date * 1000000L + minute * 100L;
        rsp.vTypeStatus = new HTypeStatusData[]{new HTypeStatusData(0, status), new HTypeStatusData(1, status)};
        return rsp;
    }

    /**
     * The trading periods of each asked market (none asked: those of the file's stocks), the
     * A-share sessions of the file's day, and the market time as status() gives it.
     */
    HPeriodRsp periods(HPeriodReq req) throws JSONException {
        Map<Short, HTradePeriodTime> times = new HashMap<>();
        for (int i = 0; i < (req.vMarket == null ? stocks.size() : req.vMarket.length); i++) {
            short market = req.vMarket == null ? (short) stocks.get(i).getInt("market") : req.vMarket[i];
            times.put(market, new HTradePeriodTime(new HTradeTime[]{new HTradeTime(date, 930, 1130, 0), new HTradeTime(date, 1300, 1500, 0)}, null));
        }
        return new HPeriodRsp(times, status().lMarketTime);
    }

    /**
     * The trade calendar of each asked market: every day from the asked start (or the file's first
     * daily bar, if that is earlier, so that the file's last trade day is known) to the asked end,
     * status 1 on the days of the file's bars and its own day, 2 (no trading) on the others.
     */
    GetMarketTradeCaleRsp tradeCalendar(GetMarketTradeCaleReq req) throws JSONException {
        TreeSet<Integer> tradeDays = new TreeSet<>();
        tradeDays.add(date);
        for (JSONObject stock : stocks) {
            JSONArray bars = stock.optJSONArray("days");
            for (int i = 0; bars != null && i < bars.length(); i++) {
                tradeDays.add(bars.getJSONArray(i).getInt(0));
            }
        }
        Map<Short, TradeCale[]> calendars = new HashMap<>();
        for (int i = 0; req.vMarketUnit != null && i < req.vMarketUnit.length; i++) {
            MarketTradeCaleUnit unit = req.vMarketUnit[i];
            List<TradeCale> days = new ArrayList<>();
            LocalDate end = LocalDate.parse(String.valueOf(unit.iEnd), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate day = LocalDate.parse(String.valueOf(Math.min(unit.iStart, tradeDays.first())), DateTimeFormatter.BASIC_ISO_DATE);
            for (; !day.isAfter(end); day = day.plusDays(1)) {
                int value = Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE));
                days.add(new TradeCale(value, (short) (tradeDays.contains(value) ? 1 : 2)));
            }
            calendars.put(unit.shtMarket, days.toArray(new TradeCale[0]));
        }
        return new GetMarketTradeCaleRsp(calendars);
    }

    HRTMinDataRsp minutes(HRTMinDataReq req) throws JSONException {
        HRTMinDataRsp rsp = new HRTMinDataRsp();
        List<JSONObject> named = named(new HStockUnique[]{new HStockUnique(req.stHeader.shtMarket, req.sCode)});
        JSONObject stock = named.isEmpty() ? null : named.get(0);
        rsp.iDate = date;
        List<HRTMinData> list = new ArrayList<>();
        if (stock != null) {
            rsp.dClose = stock.getDouble("preClose");
            JSONArray points = stock.getJSONArray("minutes");
            double amount = 0;
            long volume = 0;
            for (int i = Math.max(0, req.iStartPos); i < points.length(); i++) {
                JSONArray point = points.getJSONArray(i);
                HRTMinData data = new HRTMinData();
                data.shtMinute = (short) point.getInt(0);
                data.fNow = point.getDouble(1);
                data.uiNowVol = point.getLong(2);
                amount += data.fNow * data.uiNowVol;
                volume += data.uiNowVol;
                data.dAmount = amount;
                data.fAverage = volume == 0 ? data.fNow : amount / volume;
                list.add(data);
            }
        }
        rsp.vRTMinData = list.toArray(new HRTMinData[0]);
        return rsp;
    }

    /**
     * The day's volume by price (priceOrder) from the minute points: prices at or below the last
     * price are the buy side, highest first, those above the sell side, lowest first; each level's
     * big volume is that of its minutes above the day's mean minute volume. The sums give each
     * side's volume, big volume and mean price, and the level with most volume on the buy side
     * (support) and on the sell side (obstruction).
     */
    HPriceOrderRsp priceOrder(HPriceOrderReq req) throws JSONException {
        JSONObject stock = byKey.get(req.stHeader.shtMarket + ":" + req.sCode);
        JSONArray points = stock == null ? new JSONArray() : stock.getJSONArray("minutes");
        Map<Double, HOrderQueuePrice> levels = new TreeMap<>();
        long total = 0;
        for (int i = 0; i < points.length(); i++) {
            total += points.getJSONArray(i).getLong(2);
        }
        for (int i = 0; i < points.length(); i++) {
            JSONArray point = points.getJSONArray(i);
            HOrderQueuePrice level = levels.computeIfAbsent(point.getDouble(1), p -> new HOrderQueuePrice(p, 0, 0, 0, 0));
            level.lSumVol += point.getLong(2);
            level.lBigVol += point.getLong(2) * points.length() > total ? point.getLong(2) : 0;
            level.lTotalOrder++;
        }
        List<HOrderQueuePrice> buy = new ArrayList<>();
        List<HOrderQueuePrice> sell = new ArrayList<>();
        HOrderSumStat sum = new HOrderSumStat();
        sum.support = new HPriceVol();
        sum.obstruction = new HPriceVol();
        for (HOrderQueuePrice level : levels.values()) {
            boolean isBuy = stock != null && level.dPrice <= stock.getDouble("price");
            (isBuy ? buy : sell).add(isBuy ? 0 : sell.size(), level);
            HPriceVol most = isBuy ? sum.support : sum.obstruction;
            if (level.lSumVol > most.lVol) {
                most.dPrice = level.dPrice;
                most.lVol = level.lSumVol;
            }
            if (isBuy) {
                sum.dBuyAvgPrice += level.dPrice * level.lSumVol;
                sum.lBuyVol += level.lSumVol;
                sum.lBigBuyVol += level.lBigVol;
                sum.lBuyOrderCount += level.lTotalOrder;
            } else {
                sum.dSellAvgPrice += level.dPrice * level.lSumVol;
                sum.lSellVol += level.lSumVol;
                sum.lBigSellVol += level.lBigVol;
                sum.lSellOrderCount += level.lTotalOrder;
            }
        }
        sum.dBuyAvgPrice = sum.lBuyVol == 0 ? 0 : sum.dBuyAvgPrice / sum.lBuyVol;
        sum.dSellAvgPrice = sum.lSellVol == 0 ? 0 : sum.dSellAvgPrice / sum.lSellVol;
        return new HPriceOrderRsp(sum, buy.toArray(new HOrderQueuePrice[0]), sell.toArray(new HOrderQueuePrice[0]));
    }

    /**
     * K-lines of the asked period (eLineType, the K-line periods of MarketTypeUtils), newest last:
     * 0 (none asked) or 1 the daily bars, 2 weeks, 3 months, 9 quarters and 10 years made of them
     * (a bar dated its last day); 4 to 8 bars of 1, 5, 15, 30 and 60 of the file's minute points
     * (timed at their last minute); other periods none. shtWantNum bars ending shtStartxh bars
     * before the newest.
     */
    HKLineDataRsp kLines(HKLineDataReq req) throws JSONException {
        HKLineDataRsp rsp = new HKLineDataRsp();
        JSONObject stock = byKey.get(req.stHeader.shtMarket + ":" + req.sCode);
        int type = req.eLineType;
        int size = minutes(type);
        JSONArray rows = rows(stock, type, size);
        List<HAnalyData> bars = new ArrayList<>();
        long last = -1;
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            // a minute point is {minute, price, volume}, a day {date, open, high, low, close, volume, amount}
            double price = row.getDouble(1);
            double close = size > 0 ? price : row.getDouble(4);
            long volume = row.getLong(size > 0 ? 2 : 5);
            LocalDate day = LocalDate.parse(String.valueOf(size > 0 ? date : row.getInt(0)), DateTimeFormatter.BASIC_ISO_DATE);
            long key = bar(type, size, i, day);
            if (key != last) {
                HAnalyData bar = new HAnalyData();
                bar.sttDateTime = new HDateTime();
                bar.fOpen = price;
                bar.fHigh = size > 0 ? price : row.getDouble(2);
                bar.fLow = size > 0 ? price : row.getDouble(3);
                bars.add(bar);
                last = key;
            }
            HAnalyData bar = bars.get(bars.size() - 1);
            bar.sttDateTime.iDate = size > 0 ? date : row.getInt(0);
            bar.sttDateTime.shtTime = (short) (size > 0 ? row.getInt(0) : 0);
            bar.fHigh = Math.max(bar.fHigh, size > 0 ? price : row.getDouble(2));
            bar.fLow = Math.min(bar.fLow, size > 0 ? price : row.getDouble(3));
            bar.fClose = close;
            bar.lVolume += volume;
            bar.fAmount += size > 0 ? price * volume : row.getDouble(6);
        }
        rsp.vAnalyData = newest(bars, req.shtStartxh, req.shtWantNum).toArray(new HAnalyData[0]);
        return rsp;
    }

    /** The minute points of one bar of a K-line period (see kLines): 1, 5, 15, 30, 60 for 4 to 8, else 0 (made of days). */
    private static int minutes(int type) {
        return type >= 4 && type <= 8 ? new int[]{1, 5, 15, 30, 60}[type - 4] : 0;
    }

    /** What a period's bars are made of: the stock's minute points (size > 0) or its days; none for no stock or another period. */
    private static JSONArray rows(JSONObject stock, int type, int size) throws JSONException {
        return stock == null || type < 0 || type > 10 ? new JSONArray() : stock.getJSONArray(size > 0 ? "minutes" : "days");
    }

    /** want bars (all when want is 0) ending start bars before the newest. */
    private static <T> List<T> newest(List<T> bars, int start, int want) {
        int end = bars.size() - Math.max(0, start);
        int begin = want > 0 ? Math.max(0, end - want) : 0;
        return bars.subList(Math.max(0, begin), Math.max(0, end));
    }

    /** The bar of a K-line period (see kLines) that a minute point (size > 0) or a daily bar falls in. */
    private static long bar(int type, int size, int i, LocalDate day) {
        return size > 0 ? i / size : type == 2 ? day.toEpochDay() - day.getDayOfWeek().getValue()
                : type == 3 ? day.getYear() * 100 + day.getMonthValue() : type == 9 ? day.getYear() * 10 + (day.getMonthValue() + 2) / 3
                : type == 10 ? day.getYear() : day.toEpochDay();
    }

    /**
     * The money flows of a stock's points by order size (stockDDZ), newest last: eType 100 one per
     * minute point of the day, timed in minutes of the day (570 is 9:30, the form of the trading
     * periods the chart lays them on); another eType the bars of that K-line period as kLines makes
     * them, shtWantNum of them ending shtStartxh bars before the newest, timed in seconds since
     * 1970 (the chart's date form) at the bar's last minute, or at 15:00 of its last day, Beijing
     * time. Each gives the money (stMfAmt), the shares (stMfVol: money / price) and the orders
     * (stMfNum: money / ORDER's money of one order of that size) by order size, each in and out.
     * Its last days take the stock's flows; any other point's amount (a minute's price times
     * volume, a day's amount) is split in the shares of the day's flows (quarters when the file
     * gives none) and each size into in and out: super-large and large orders buy half of theirs
     * plus half the point's price move in percent (from the point before; the first minute's from
     * the previous close, the first day's from its open), at most 0.4 more or less, medium and
     * small orders the other way.
     */
    HStockDDZRsp ddz(HStockDDZReq req) throws JSONException {
        JSONObject stock = byKey.get(req.stHeader.shtMarket + ":" + req.sCode);
        int type = req.eType == 100 ? 4 : req.eType;
        int size = minutes(type);
        JSONArray rows = rows(stock, type, size);
        JSONArray days = stock == null ? null : stock.optJSONArray("flows");
        double[] shares = stock == null ? null : flows(stock, 1);
        List<HDDZData> bars = new ArrayList<>();
        long last = -1;
        double before = stock == null ? 0 : size > 0 ? stock.getDouble("preClose") : rows.length() > 0 ? rows.getJSONArray(0).getDouble(1) : 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            double price = row.getDouble(size > 0 ? 1 : 4);
            LocalDate day = LocalDate.parse(String.valueOf(size > 0 ? date : row.getInt(0)), DateTimeFormatter.BASIC_ISO_DATE);
            int flow = days == null ? -1 : days.length() - (rows.length() - i);
            double[] money = size == 0 && flow >= 0 ? new double[8]
                    : split(size > 0 ? price * row.getLong(2) : row.getDouble(6), (price - before) / before * 100, shares);
            for (int k = 0; size == 0 && flow >= 0 && k < 8; k++) {
                money[k] = days.getJSONArray(flow).getDouble(k);
            }
            before = price;
            long key = bar(type, size, i, day);
            if (key != last) {
                bars.add(new HDDZData(new HTolMoneyFlow(), new HTolMoneyFlow(), new HTolMoneyFlow(), 0));
                last = key;
            }
            HDDZData bar = bars.get(bars.size() - 1);
            int time = size > 0 ? row.getInt(0) : 1500;
            bar.iTime = req.eType == 100 ? time / 100 * 60 + time % 100
                    : (int) day.atTime(time / 100, time % 100).atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond();
            add(bar.stMfAmt, money, 1);
            add(bar.stMfVol, money, price);
            for (int k = 0; k < 8; k++) {
                money[k] /= ORDER[k / 2];
            }
            add(bar.stMfNum, money, 1);
        }
        boolean intraday = req.eType == 100;
        return new HStockDDZRsp(newest(bars, intraday ? 0 : req.shtStartxh, intraday ? 0 : req.shtWantNum).toArray(new HDDZData[0]));
    }

    /** A point's money by order size, each in and out, from its amount and price move (see ddz). */
    private static double[] split(double amount, double move, double[] day) {
        double total = 0;
        for (int k = 0; day != null && k < 8; k++) {
            total += day[k];
        }
        double lean = Math.max(-0.4, Math.min(0.4, move / 2));
        double[] money = new double[8];
        for (int k = 0; k < 4; k++) {
            double share = total == 0 ? 0.25 : (day[2 * k] + day[2 * k + 1]) / total;
            double in = 0.5 + (k < 2 ? lean : -lean);
            money[2 * k] = amount * share * in;
            money[2 * k + 1] = amount * share * (1 - in);
        }
        return money;
    }

    /** Adds money by order size, divided by the price, to a flow. */
    private static void add(HTolMoneyFlow flow, double[] money, double price) {
        flow.fSuperIn += money[0] / price;
        flow.fSuperOut += money[1] / price;
        flow.fBigIn += money[2] / price;
        flow.fBigOut += money[3] / price;
        flow.fMidIn += money[4] / price;
        flow.fMidOut += money[5] / price;
        flow.fSmallIn += money[6] / price;
        flow.fSmallOut += money[7] / price;
    }

    private HType2StockRsp page(List<JSONObject> list, int column, int sort, int start, int count) throws JSONException {
        HType2StockRsp rsp = new HType2StockRsp();
        rsp.iTotalNum = list.size();
        List<HStockHq> quotes = new ArrayList<>();
        for (JSONObject stock : slice(list, column, sort, start, count)) {
            quotes.add(quote(stock));
        }
        rsp.vStock = quotes.toArray(new HStockHq[0]);
        return rsp;
    }

    /** The rows sorted by the column (see the class comment), count of them from the start. */
    private List<JSONObject> slice(List<JSONObject> list, int column, int sort, int start, int count) throws JSONException {
        if (column > 0) {
            Map<JSONObject, Double> values = new HashMap<>();
            for (JSONObject stock : list) {
                values.put(stock, sortValue(stock, column));
            }
            Comparator<JSONObject> comparator = Comparator.comparingDouble(values::get);
            list.sort(sort == 1 ? comparator.reversed() : comparator);
        }
        int from = Math.min(Math.max(0, start), list.size());
        int to = count > 0 ? Math.min(list.size(), from + count) : list.size();
        return list.subList(from, to);
    }

    private static double value(JSONObject stock, int column) throws JSONException {
        double price = stock.getDouble("price");
        double preClose = stock.getDouble("preClose");
        switch (column) {
            case 1:
                return (price - preClose) / preClose;
            case 2:
                return (stock.getDouble("high") - stock.getDouble("low")) / preClose;
            case 5:
                return stock.getDouble("amount");
            case 6:
                return price;
            case 10:
                return price - preClose;
            case 11:
                return stock.getLong("volume");
            default:
                return 0;
        }
    }

    private HStockHq quote(JSONObject stock) throws JSONException {
        HStockHq hq = new HStockHq();
        hq.shtSetcode = (short) stock.getInt("market");
        hq.sCode = stock.getString("code");
        hq.sName = stock.getString("name");
        hq.shtPrecise = stock.optInt("precise", 2);
        HStockSimHq sim = new HStockSimHq();
        double price = stock.getDouble("price");
        double preClose = stock.getDouble("preClose");
        sim.fNowPrice = price;
        sim.fClose = preClose;
        sim.fOpen = stock.getDouble("open");
        sim.fHigh = stock.getDouble("high");
        sim.fLow = stock.getDouble("low");
        sim.lVolume = stock.getLong("volume");
        sim.fAmount = stock.getDouble("amount");
        sim.fChgValue = price - preClose;
        sim.fChgRatio = (price - preClose) / preClose * 100;
        sim.fZhenfu = (sim.fHigh - sim.fLow) / preClose * 100;
        hq.stSimHq = sim;
        HStockExHq ex = new HStockExHq();
        ex.iTradeDate = date;
        ex.iTradeTime = minute * 100;
        ex.fAveragePrice = sim.lVolume == 0 ? 0 : sim.fAmount / sim.lVolume;
        hq.stExHq = ex;
        double[] flows = flows(stock, 1);
        if (flows != null) {
            hq.stMF = new HTolMoneyFlow(date, hq.shtSetcode, hq.sCode, flows[0], flows[1], flows[2], flows[3],
                    flows[4], flows[5], flows[6], flows[7], preClose);
        }
        if (stock.has("members")) {
            HBlockIndexHq block = new HBlockIndexHq();
            block.iStockNum = new JSONArray(stock.getString("members")).length();
            block.iUpNum = stock.getInt("up");
            block.iEqualNum = stock.getInt("equal");
            block.iDownNum = stock.getInt("down");
            block.iZTNum = stock.getInt("limitUp");
            JSONObject lead = stock.optJSONObject("lead");
            if (lead != null) {
                block.sHeadMarket = (short) lead.getInt("market");
                block.sHeadCode = lead.getString("code");
                block.sHeadName = lead.getString("name");
                block.fHeadNow = lead.getDouble("price");
                block.fHeadClose = lead.getDouble("preClose");
                block.dHeadChgRatio = value(lead, 1) * 100;
            }
            hq.stBlockHq = block;
        }
        return hq;
    }
}
