package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.SpecialTheme.HTSData;
import com.velrodor.taf.protocol.SpecialTheme.HTSDataReq;
import com.velrodor.taf.protocol.SpecialTheme.HTSDataRsp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for the theme servant ("specialTheme") of the market servers: answers the list of
 * themes (getTSDataNewTheme) from the "themes" of the market data file (stubs/data/market.json):
 * per theme its market, code, name, strength flags, and the note that names it and the note of
 * its parent theme ("source"), which make the theme tree. Only the fields whose ids the request's
 * bitmap sets are filled: 3 the strength flags (m1[3]), the rank (m1[30], the theme's place in
 * the file) and the theme's time (m2[3], its "time"), 4 the note (m2[40]) and the parent's note (m2[41]).
 */
public final class ThemeServants {

    public static final String SERVANT = "specialTheme";

    private final JSONArray themes;

    private ThemeServants(JSONObject data) {
        themes = data.optJSONArray("themes") == null ? new JSONArray() : data.optJSONArray("themes");
    }

    /**
     * Adds the theme servant's functions to the TAF stand-in, answering from the data file.
     */
    public static ThemeServants install(TafServer server, String dataFile) throws Exception {
        ThemeServants servants = new ThemeServants(StructJson.read(dataFile));
        server.addRoute(SERVANT, "getTSDataNewTheme", (req, rsp) -> rsp.put("stRsp", servants.themeList(req.get("stReq", new HTSDataReq()))));
        return servants;
    }

    HTSDataRsp themeList(HTSDataReq req) {
        List<HTSData> list = new ArrayList<>();
        for (int i = 0; i < themes.length(); i++) {
            JSONObject theme = themes.optJSONObject(i);
            HTSData data = new HTSData();
            data.market = theme.optInt("market");
            data.code = theme.optString("code");
            data.name = theme.optString("name");
            data.m1 = new HashMap<>();
            data.m2 = new HashMap<>();
            if (isSet(req.vBitmap, 3)) {
                data.m1.put(3, (double) theme.optInt("flags"));
                data.m1.put(30, (double) (i + 1));
                data.m2.put(3, theme.optString("time"));
            }
            if (isSet(req.vBitmap, 4)) {
                data.m2.put(40, theme.optString("note", "0"));
                data.m2.put(41, theme.optString("source", "0"));
            }
            list.add(data);
        }
        HTSDataRsp rsp = new HTSDataRsp();
        rsp.vStock = list.toArray(new HTSData[0]);
        return rsp;
    }

    private static boolean isSet(byte[] bitmap, int id) {
        return bitmap != null && id / 8 < bitmap.length && (bitmap[id / 8] & (1 << (id % 8))) != 0;
    }
}
