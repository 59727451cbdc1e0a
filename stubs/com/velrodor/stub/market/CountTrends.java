package com.velrodor.stub.market;

import com.velrodor.taf.protocol.FuPan.FOpenBoardCurrent;
import com.velrodor.taf.protocol.FuPan.FOpenBoardTrend;
import com.velrodor.taf.protocol.FuPan.FZDFenBuCurrent;
import com.velrodor.taf.protocol.FuPan.FZDFenBuTrend;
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
 * Stands in for three of the market review servant's trends (marketTrendVec, answered through
 * FuPanServants), counted at each minute of the A shares' minute points of the market data file:
 * the rise/fall distribution (type 2: up/down more than 5%, at their limits, and by 2% steps from
 * 0 to 8% each way), the limit-up/limit-down counts (type 3) and the limit-ups sealed and opened
 * (type 6). A stock's limits are its previous close ±10% (±20% for codes 30xxxx/68xxxx), rounded
 * to the cent; at a minute it is sealed when its price stands at the upper limit, opened when it
 * stood there earlier in the day and no longer does. Times go out as minutes of the day.
 */
final class CountTrends {

    private static final int LIMIT_UP = 0;
    private static final int LIMIT_DOWN = 1;
    private static final int OPENED = 2;
    private static final int UP_5 = 3;
    private static final int DOWN_5 = 4;
    /** Five rising steps [0,2) .. [8%, limit), then five falling ones [-2,0) .. (limit, -8%). */
    private static final int RISE_STEPS = 5;
    private static final int FALL_STEPS = 10;

    private CountTrends() {
    }

    /** minute → counts at the indexes above */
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
                int[] count = counts.computeIfAbsent(minute, k -> new int[15]);
                double price = point.getDouble(1);
                double change = (price - preClose) / preClose * 100;
                if (price >= up - 0.001) {
                    count[LIMIT_UP]++;
                    touched = true;
                } else if (price <= down + 0.001) {
                    count[LIMIT_DOWN]++;
                } else if (change >= 0) {
                    count[RISE_STEPS + Math.min(4, (int) (change / 2))]++;
                } else {
                    count[FALL_STEPS + Math.min(4, (int) (-change / 2 - 1e-9))]++;
                }
                if (touched && price < up - 0.001) {
                    count[OPENED]++;
                }
                if (change > 5) {
                    count[UP_5]++;
                } else if (change < -5) {
                    count[DOWN_5]++;
                }
            }
        }
        return counts;
    }

    static FZDFenBuTrend distribution(Collection<JSONObject> stocks) throws JSONException {
        Map<Integer, int[]> counts = counts(stocks);
        FZDFenBuTrend trend = new FZDFenBuTrend();
        trend.vecTime = new int[counts.size()];
        trend.vecData = new FZDFenBuCurrent[counts.size()];
        int i = 0;
        for (Map.Entry<Integer, int[]> entry : counts.entrySet()) {
            int[] count = entry.getValue();
            FZDFenBuCurrent current = new FZDFenBuCurrent();
            current.iZPer5Num = count[UP_5];
            current.iDPer5Num = count[DOWN_5];
            current.iZTNum = count[LIMIT_UP];
            current.iDTNum = count[LIMIT_DOWN];
            current.iZPer0Num = count[RISE_STEPS];
            current.iZPer2Num = count[RISE_STEPS + 1];
            current.iZPer4Num = count[RISE_STEPS + 2];
            current.iZPer6Num = count[RISE_STEPS + 3];
            current.iZPer8Num = count[RISE_STEPS + 4];
            current.iDPer0Num = count[FALL_STEPS];
            current.iDPer2Num = count[FALL_STEPS + 1];
            current.iDPer4Num = count[FALL_STEPS + 2];
            current.iDPer6Num = count[FALL_STEPS + 3];
            current.iDPer8Num = count[FALL_STEPS + 4];
            trend.vecTime[i] = entry.getKey();
            trend.vecData[i++] = current;
        }
        return trend;
    }

    static FZTDTTrend limitUpDown(Collection<JSONObject> stocks) throws JSONException {
        Map<Integer, int[]> counts = counts(stocks);
        FZTDTTrend trend = new FZTDTTrend();
        trend.vecTime = new int[counts.size()];
        trend.vecData = new FZTDTCurrent[counts.size()];
        int i = 0;
        for (Map.Entry<Integer, int[]> entry : counts.entrySet()) {
            FZTDTCurrent current = new FZTDTCurrent();
            current.iZTNum = entry.getValue()[LIMIT_UP];
            current.iDTNum = entry.getValue()[LIMIT_DOWN];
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
            current.iZTNum = entry.getValue()[LIMIT_UP];
            current.iOpenZTNum = entry.getValue()[OPENED];
            trend.vecTime[i] = entry.getKey();
            trend.vecData[i++] = current;
        }
        return trend;
    }
}
