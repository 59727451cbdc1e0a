package com.velrodor.stub.market;

import com.velrodor.taf.protocol.FuPan.FOpenBoardCurrent;
import com.velrodor.taf.protocol.FuPan.FOpenBoardTrend;
import com.velrodor.taf.protocol.FuPan.FZTDTCurrent;
import com.velrodor.taf.protocol.FuPan.FZTDTTrend;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for two of the market review servant's trends (marketTrendVec, answered through
 * FuPanServants): the limit-up/limit-down counts (type 3) and the limit-ups sealed and opened
 * (type 6), at each minute of the A shares' minute points of the market data file. A stock's limits
 * are its previous close ±10% (±20% for codes 30xxxx/68xxxx), rounded to the cent; at a minute it
 * is sealed when its price stands at the upper limit, opened when it stood there earlier in the
 * day and no longer does. Times go out as minutes of the day.
 */
final class LimitTrends {

    private LimitTrends() {
    }

    /** minute → {limit-up, limit-down, sealed, opened} */
    private static Map<Integer, int[]> counts(Collection<JSONObject> stocks) throws JSONException {
        Map<Integer, int[]> counts = new TreeMap<>();
        for (JSONObject stock : stocks) {
            int type = stock.getInt("type");
            if (type != E_STOCK_CATEGORY._STKC_SH_AG && type != E_STOCK_CATEGORY._STKC_SZ_AG) {
                continue;
            }
            String code = stock.getString("code");
            double rate = code.startsWith("30") || code.startsWith("68") ? 0.2 : 0.1;
            double preClose = stock.getDouble("preClose");
            double up = Math.round(preClose * (1 + rate) * 100) / 100.0;
            double down = Math.round(preClose * (1 - rate) * 100) / 100.0;
            boolean touched = false;
            JSONArray points = stock.getJSONArray("minutes");
            for (int i = 0; i < points.length(); i++) {
                JSONArray point = points.getJSONArray(i);
                int minute = point.getInt(0) / 100 * 60 + point.getInt(0) % 100;
                int[] count = counts.computeIfAbsent(minute, k -> new int[4]);
                double price = point.getDouble(1);
                if (price >= up - 0.001) {
                    count[0]++;
                    count[2]++;
                    touched = true;
                } else if (touched) {
                    count[3]++;
                }
                if (price <= down + 0.001) {
                    count[1]++;
                }
            }
        }
        return counts;
    }

    static FZTDTTrend limitUpDown(Collection<JSONObject> stocks) throws JSONException {
        Map<Integer, int[]> counts = counts(stocks);
        FZTDTTrend trend = new FZTDTTrend();
        trend.vecTime = new int[counts.size()];
        trend.vecData = new FZTDTCurrent[counts.size()];
        int i = 0;
        for (Map.Entry<Integer, int[]> entry : counts.entrySet()) {
            FZTDTCurrent current = new FZTDTCurrent();
            current.iZTNum = entry.getValue()[0];
            current.iDTNum = entry.getValue()[1];
            trend.vecTime[i] = entry.getKey();
            trend.vecData[i++] = current;
        }
        return trend;
    }

    static FOpenBoardTrend openBoard(Collection<JSONObject> stocks) throws JSONException {
        Map<Integer, int[]> counts = counts(stocks);
        FOpenBoardTrend trend = new FOpenBoardTrend();
        trend.vecTime = new int[counts.size()];
        trend.vecData = new FOpenBoardCurrent[counts.size()];
        int i = 0;
        for (Map.Entry<Integer, int[]> entry : counts.entrySet()) {
            FOpenBoardCurrent current = new FOpenBoardCurrent();
            current.iZTNum = entry.getValue()[2];
            current.iOpenZTNum = entry.getValue()[3];
            trend.vecTime[i] = entry.getKey();
            trend.vecData[i++] = current;
        }
        return trend;
    }
}
