package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;
import com.velrodor.taf.protocol.HQSys.HZDFenBuInfo;
import com.velrodor.taf.protocol.HQSys.HZDFenbuReq;
import com.velrodor.taf.protocol.HQSys.HZDFenbuRsp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stands in for the quote servant's rise/fall distribution (zDFenbu) of the market servers,
 * computed from the market data file (stubs/data/market.json) over its A shares (categories 2 and
 * 6): for each of the iNum latest trade days that the file covers, keyed 1 (the oldest asked) to
 * iNum (the file's day, whose
 * change is price against previous close; earlier days' are a daily bar's close against the bar
 * before): the rising, falling and flat counts, those up 5% or more and down 5% or more, those at
 * the daily limit (±9.9% or more), and the buckets of 2% (key 8: 8% or more, 6: 6% to 8%, ... 0:
 * 0% to 2%, -2: -2% to 0%, ... -10: below -8%).
 */
public final class ZDFenBuServant {

    private final JSONObject data;

    private ZDFenBuServant(JSONObject data) {
        this.data = data;
    }

    /**
     * Adds the distribution function to the quote servant of the TAF stand-in.
     */
    public static ZDFenBuServant install(TafServer server, String dataFile) throws Exception {
        ZDFenBuServant servant = new ZDFenBuServant(StructJson.read(dataFile));
        server.addRoute(MarketServants.SERVANT, "zDFenbu", (req, rsp) -> rsp.put("stRsp", servant.distribution(req.get("stReq", new HZDFenbuReq()))));
        return servant;
    }

    HZDFenbuRsp distribution(HZDFenbuReq req) throws JSONException {
        HZDFenbuRsp rsp = new HZDFenbuRsp();
        rsp.mapData = new HashMap<>();
        for (int key = 1; key <= req.iNum; key++) {
            HZDFenBuInfo info = day(req.iNum - key);
            if (info.iTradeDate != 0) {
                rsp.mapData.put(key, info);
            }
        }
        return rsp;
    }

    /**
     * The distribution of the day the given number of trade days before the file's day (trade
     * date 0 when the file's bars don't reach back that far).
     */
    private HZDFenBuInfo day(int back) throws JSONException {
        HZDFenBuInfo info = new HZDFenBuInfo();
        info.mapFenbu = new HashMap<>();
        info.iTradeDate = back == 0 ? data.getInt("date") : 0;
        JSONArray stocks = data.getJSONArray("stocks");
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject stock = stocks.getJSONObject(i);
            int type = stock.getInt("type");
            if (type != E_STOCK_CATEGORY._STKC_SH_AG && type != E_STOCK_CATEGORY._STKC_SZ_AG) {
                continue;
            }
            double change;
            if (back == 0) {
                change = (stock.getDouble("price") - stock.getDouble("preClose")) / stock.getDouble("preClose") * 100;
            } else {
                JSONArray days = stock.getJSONArray("days");
                int last = days.length() - back;
                if (last < 1) {
                    continue;
                }
                info.iTradeDate = days.getJSONArray(last).getInt(0);
                double close = days.getJSONArray(last).getDouble(4);
                double previous = days.getJSONArray(last - 1).getDouble(4);
                change = (close - previous) / previous * 100;
            }
            if (change > 0) {
                info.iRiseNum++;
            } else if (change < 0) {
                info.iFallNum++;
            } else {
                info.iFlatNum++;
            }
            if (change >= 5) {
                info.iZChg5Num++;
            } else if (change <= -5) {
                info.iDChg5Num++;
            }
            if (change >= 9.9) {
                info.iZTNum++;
            } else if (change <= -9.9) {
                info.iDTNum++;
            }
            short bucket = (short) Math.max(-10, Math.min(8, Math.floor(change / 2) * 2));
            info.mapFenbu.merge(bucket, 1, Integer::sum);
        }
        return info;
    }
}
