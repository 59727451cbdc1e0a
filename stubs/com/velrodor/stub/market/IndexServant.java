package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.HQSys.SGetIndexByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetIndexRsp;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the index (signal) server, servant "ic_index", function getIndexByDateNew, on the
 * TAF stand-in: the L2 signal rows of a data file (stubs/data/l2.json: type, market, code, date,
 * time, fields) joined with each stock's quote from the market data file (name, PriceNow,
 * RiseNow as a fraction of the previous close, PriceYesterday, High). For each requested eType it answers that type's rows,
 * newest first; a "subType" query condition (0 or more; the SDK sends -1 for none) keeps only the rows
 * whose fields hold that subtype's signal key; iNum (when positive) caps each list.
 */
public final class IndexServant {

    /** The strategy signal keys by subtype, as the index server names them. */
    private static final String[] SUBTYPE_KEYS = {"DXYJ", "CXZJ", "DXZJ", "YDSM", "RDJJ", "ZLCJ", "ZLZD", "DBJJ", "ZJZX",
            "JCDL", "YZGW", "SZLD", "FJLD", "DDLD", "ZZLD", "CPYJ", "JSCP", "FZJJ", "ZJBD"};

    private final Map<String, JSONObject> quotes = new HashMap<>();
    private final List<JSONObject> signals = new ArrayList<>();

    private IndexServant() {
    }

    public static IndexServant install(TafServer server, String marketFile, String signalFile) throws Exception {
        IndexServant servant = new IndexServant();
        JSONArray stocks = StructJson.read(marketFile).getJSONArray("stocks");
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject s = stocks.getJSONObject(i);
            servant.quotes.put(s.getInt("market") + ":" + s.getString("code"), s);
        }
        JSONArray rows = StructJson.read(signalFile).getJSONArray("signals");
        for (int i = 0; i < rows.length(); i++) {
            servant.signals.add(rows.getJSONObject(i));
        }
        servant.signals.sort((a, b) -> Long.compare(b.optLong("date") * 10000 + b.optLong("time"),
                a.optLong("date") * 10000 + a.optLong("time")));
        server.addRoute("ic_index", "getIndexByDateNew", (req, rsp) ->
                rsp.put("rsp", servant.answer(req.get("req", new SGetIndexByDateReq()))));
        return servant;
    }

    private SGetIndexRsp answer(SGetIndexByDateReq req) throws Exception {
        SGetIndexRsp rsp = new SGetIndexRsp();
        rsp.mData = new HashMap<>();
        if (req.eType == null) {
            return rsp;
        }
        String subType = req.mQueryCondition != null ? req.mQueryCondition.get("subType") : null;
        String key = null;
        int sub = subType != null ? Integer.parseInt(subType) : -1;
        if (sub >= 0) {
            key = sub < SUBTYPE_KEYS.length ? SUBTYPE_KEYS[sub] : "";
        }
        for (int type : req.eType) {
            List<SIndexDataNew> list = new ArrayList<>();
            for (JSONObject row : signals) {
                if (req.iNum > 0 && list.size() >= req.iNum) {
                    break;
                }
                JSONObject fields = row.getJSONObject("fields");
                if (row.getInt("type") != type || (key != null && !fields.has(key))) {
                    continue;
                }
                JSONObject quote = quotes.get(row.getInt("market") + ":" + row.getString("code"));
                SIndexDataNew data = new SIndexDataNew();
                data.shtMarket = (short) row.getInt("market");
                data.sCode = row.getString("code");
                data.iDate = row.getInt("date");
                data.iTime = row.getInt("time");
                data.mField = new HashMap<>();
                for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                    String name = it.next();
                    data.mField.put(name, fields.getDouble(name));
                }
                if (quote != null) {
                    data.sName = quote.getString("name");
                    double preClose = quote.getDouble("preClose");
                    data.mField.put("PriceNow", quote.getDouble("price"));
                    data.mField.put("RiseNow", (quote.getDouble("price") - preClose) / preClose);
                    data.mField.put("PriceYesterday", preClose);
                    data.mField.put("High", quote.getDouble("high"));
                }
                list.add(data);
            }
            SIndexNew index = new SIndexNew();
            index.vData = list.toArray(new SIndexDataNew[0]);
            index.iTotalStkNum = list.size();
            rsp.mData.put(type, index);
        }
        return rsp;
    }
}
