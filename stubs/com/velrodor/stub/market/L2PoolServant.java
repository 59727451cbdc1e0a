package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateRsp;
import com.velrodor.taf.protocol.HQSys.SShortLineData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for the index server's L2 main-force pools, servant "ic_index", function getDxjlByDate,
 * on the TAF stand-in, computed from the minute bars of the A shares in the market data file
 * (stubs/data/market.json: minutes [time, price, volume]). A minute whose price rose from the one
 * before (the first from the open) counts as a buy, one that fell as a sell. Per eType:
 * 1 (tractor): every buy and sell minute; 2 (top level): only the minutes with at least twice the
 * stock's mean minute volume; each side gives Times (minutes), Volume (shares) and Total (amount,
 * price x volume). 3 (main exit): the minutes with at least the mean volume; Times and Total as the
 * side's share of the day's volume in percent (two decimals). A stock with no such minute is left
 * out. Every row carries PriceNow and RiseNow (a fraction of the previous close).
 */
public final class L2PoolServant {

    private final List<JSONObject> stocks = new ArrayList<>();

    private L2PoolServant() {
    }

    public static L2PoolServant install(TafServer server, String marketFile) throws Exception {
        L2PoolServant servant = new L2PoolServant();
        JSONArray all = StructJson.read(marketFile)
                .getJSONArray("stocks");
        for (int i = 0; i < all.length(); i++) {
            JSONObject stock = all.getJSONObject(i);
            int type = stock.getInt("type");
            if ((type == E_STOCK_CATEGORY._STKC_SH_AG || type == E_STOCK_CATEGORY._STKC_SZ_AG) && stock.has("minutes")) {
                servant.stocks.add(stock);
            }
        }
        server.addRoute("ic_index", "getDxjlByDate", (req, rsp) ->
                rsp.put("rsp", servant.answer(req.get("req", new SGetDxjlByDateReq()))));
        return servant;
    }

    private SGetDxjlByDateRsp answer(SGetDxjlByDateReq req) throws Exception {
        List<SShortLineData> rows = new ArrayList<>();
        for (JSONObject stock : stocks) {
            JSONArray minutes = stock.getJSONArray("minutes");
            long dayVolume = 0;
            for (int i = 0; i < minutes.length(); i++) {
                dayVolume += minutes.getJSONArray(i).getLong(2);
            }
            double floor = req.eType == 2 ? 2.0 * dayVolume / minutes.length()
                    : req.eType == 3 ? (double) dayVolume / minutes.length() : 0;
            int[] times = new int[2];
            long[] volume = new long[2];
            double[] amount = new double[2];
            double before = stock.getDouble("open");
            for (int i = 0; i < minutes.length(); i++) {
                JSONArray bar = minutes.getJSONArray(i);
                double price = bar.getDouble(1);
                long shares = bar.getLong(2);
                int side = price > before ? 0 : price < before ? 1 : -1;
                before = price;
                if (side < 0 || shares < floor) {
                    continue;
                }
                times[side]++;
                volume[side] += shares;
                amount[side] += price * shares;
            }
            if (times[0] + times[1] == 0) {
                continue;
            }
            SShortLineData row = new SShortLineData();
            row.shtMarket = (short) stock.getInt("market");
            row.sCode = stock.getString("code");
            row.sName = stock.getString("name");
            row.mField = new HashMap<>();
            double preClose = stock.getDouble("preClose");
            row.mField.put("PriceNow", String.valueOf(stock.getDouble("price")));
            row.mField.put("RiseNow", String.valueOf((stock.getDouble("price") - preClose) / preClose));
            String[] sides = {"buy", "sell"};
            for (int side = 0; side < 2; side++) {
                row.mField.put(sides[side] + "Times", String.valueOf(times[side]));
                if (req.eType == 3) {
                    row.mField.put(sides[side] + "Total", String.valueOf(Math.round(volume[side] * 10000.0 / dayVolume) / 100.0));
                } else {
                    row.mField.put(sides[side] + "Volume", String.valueOf(volume[side]));
                    row.mField.put(sides[side] + "Total", String.valueOf(Math.round(amount[side])));
                }
            }
            rows.add(row);
        }
        SGetDxjlByDateRsp rsp = new SGetDxjlByDateRsp();
        rsp.vData = rows.toArray(new SShortLineData[0]);
        return rsp;
    }
}
