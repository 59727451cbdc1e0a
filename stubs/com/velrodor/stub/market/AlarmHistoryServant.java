package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQExtend.HGetUserMsgReq;
import com.velrodor.taf.protocol.HQExtend.HGetUserMsgRsp;
import com.velrodor.taf.protocol.HQExtend.HGetUserStockMsgReq;
import com.velrodor.taf.protocol.HQExtend.HStock;
import com.velrodor.taf.protocol.HQExtend.HUserMsg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the alarm message cache server (servant "hq_pushcache") on the TAF stand-in: the
 * alarms already sent to users, read from a data file (stubs/data/alarms.json: uid, market, code,
 * type, time in seconds, appTitle, msg, url), with the stock names from the market data file.
 * getUserMsg answers a user's messages, newest first; getUserStockMsg the same for one stock. A
 * request's iStart (seconds, 0 = from the newest) lists only messages older than it, at most iNum
 * of them. A request without a user id gets no answer body (WupPacket takes no empty return key).
 */
public final class AlarmHistoryServant {

    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, String> names = new HashMap<>();

    private AlarmHistoryServant() {
    }

    public static AlarmHistoryServant install(TafServer server, String marketFile, String alarmFile) throws Exception {
        AlarmHistoryServant servant = new AlarmHistoryServant();
        JSONArray stocks = StructJson.read(marketFile).getJSONArray("stocks");
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject s = stocks.getJSONObject(i);
            servant.names.put(s.getInt("market") + ":" + s.getString("code"), s.getString("name"));
        }
        JSONArray list = StructJson.read(alarmFile).getJSONArray("messages");
        for (int i = 0; i < list.length(); i++) {
            servant.messages.add(list.getJSONObject(i));
        }
        servant.messages.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        server.addRoute("hq_pushcache", "getUserMsg", (req, rsp) -> {
            HGetUserMsgReq r = req.get("stReq", new HGetUserMsgReq());
            HGetUserMsgRsp answer = servant.list(r.sUid, null, r.iStart, r.iNum);
            if (answer != null) {
                rsp.put("stRsp", answer);
            }
        });
        server.addRoute("hq_pushcache", "getUserStockMsg", (req, rsp) -> {
            HGetUserStockMsgReq r = req.get("stReq", new HGetUserStockMsgReq());
            HGetUserMsgRsp answer = servant.list(r.sUid, r.stStock, r.iStart, r.iNum);
            if (answer != null) {
                rsp.put("stRsp", answer);
            }
        });
        return servant;
    }

    private HGetUserMsgRsp list(String uid, HStock stock, long start, int count) {
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        List<HUserMsg> found = new ArrayList<>();
        for (JSONObject m : messages) {
            if (found.size() >= count) {
                break;
            }
            if (!uid.equals(m.optString("uid")) || (start > 0 && m.optLong("time") >= start)) {
                continue;
            }
            if (stock != null && (stock.shtMarket != m.optInt("market") || !stock.sCode.equals(m.optString("code")))) {
                continue;
            }
            HUserMsg msg = new HUserMsg();
            msg.stStock = new HStock();
            msg.stStock.shtMarket = (short) m.optInt("market");
            msg.stStock.sCode = m.optString("code");
            String name = names.get(m.optInt("market") + ":" + m.optString("code"));
            msg.stStock.sName = name != null ? name : "";
            msg.iType = m.optInt("type");
            msg.sAppTitle = m.optString("appTitle");
            msg.sMsg = m.optString("msg");
            msg.lTime = m.optLong("time");
            msg.sUrl = m.optString("url");
            found.add(msg);
        }
        HGetUserMsgRsp answer = new HGetUserMsgRsp();
        answer.vMsg = found.toArray(new HUserMsg[0]);
        return answer;
    }
}
