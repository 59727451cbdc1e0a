package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.Comm.CommOCRRsp;
import com.velrodor.taf.protocol.Comm.OCRReq;
import com.velrodor.taf.protocol.Comm.OCRRsp;
import com.velrodor.taf.protocol.Comm.StockInfo;
import com.velrodor.taf.protocol.Comm.StockOCRRsp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the picture-recognition server ("commocr" {@code analy}) on the TAF stand-in, which
 * reads the stocks shown in a screenshot. Reading text out of a picture is an engine that is not
 * rebuilt here: {@link #readPicturesAs} sets the text that the next pictures are read as (none by
 * default: nothing is recognised). The answer holds that text and the stocks of the market data
 * file (stubs/data/market.json) whose code or name it contains, in the file's order; a request
 * without picture bytes is refused (iCode -1).
 */
public final class OcrServant {

    private final JSONArray stocks;
    private volatile String text = "";

    private OcrServant(JSONArray stocks) {
        this.stocks = stocks;
    }

    public static OcrServant install(TafServer server, String marketFile) throws Exception {
        JSONObject market = StructJson.read(marketFile);
        OcrServant servant = new OcrServant(market.getJSONArray("stocks"));
        server.addRoute("commocr", "analy", (req, rsp) ->
                rsp.put("rsp", servant.analyse(req.get("req", new OCRReq()))));
        return servant;
    }

    /** The text that the following pictures are read as. */
    public void readPicturesAs(String text) {
        this.text = text == null ? "" : text;
    }

    private OCRRsp analyse(OCRReq req) throws Exception {
        OCRRsp rsp = new OCRRsp();
        rsp.eType = req.eType;
        if (req.stContent == null || req.stContent.vtContent == null || req.stContent.vtContent.length == 0) {
            rsp.iCode = -1;
            rsp.sMsg = "no picture";
            return rsp;
        }
        List<StockInfo> found = new ArrayList<>();
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject s = stocks.getJSONObject(i);
            String code = s.getString("code");
            String name = s.getString("name");
            if (text.contains(code) || text.contains(name)) {
                found.add(new StockInfo(s.getInt("market"), code, name));
            }
        }
        rsp.commOCRRsp = new CommOCRRsp(text);
        rsp.stockOCRRsp = new StockOCRRsp(found.toArray(new StockInfo[0]));
        return rsp;
    }
}
