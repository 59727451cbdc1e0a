// Stand-in for the watchlist servant ("pstockETag", taf/protocol/PStock/MyStockService) with which the user
// SDK syncs a signed-in user's optional stocks (sdk/user/internal/UPOptionalSyncService). It keeps each
// user's stocks in memory, one per market and code (removed ones stay, with status 0), and a version
// that each update raises:
//  - getGroupLimit: the most stocks a watchlist holds;
//  - getMyStock: the user's stocks and the version;
//  - updateMyStock: takes the stocks sent (per stock, the later update time wins); answers statusCode 0
//    and the new version when the client sent the current version, else 1 with the new version and
//    every stock, which the client then keeps.
// The user is the first part of the token the client sends (uid|time under the SDK's StringCipher).
// UserServer.addTo installs it on the TAF stand-in.
package com.velrodor.stub.user;

import com.velrodor.base.crypto.StringCipher;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.PStock.GGLRsp;
import com.velrodor.taf.protocol.PStock.GPSReq;
import com.velrodor.taf.protocol.PStock.GPSRsp;
import com.velrodor.taf.protocol.PStock.MyStock;
import com.velrodor.taf.protocol.PStock.UPSReq;
import com.velrodor.taf.protocol.PStock.UPSRsp;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MyStockServant {
    private static final int LIMIT = 1000;

    private final Map<String, Watchlist> lists = new ConcurrentHashMap<>();

    private static final class Watchlist {
        int version;
        final Map<String, MyStock> stocks = new LinkedHashMap<>();
    }

    public static MyStockServant install(TafServer taf) {
        MyStockServant servant = new MyStockServant();
        taf.addRoute("pstockETag", "getGroupLimit", (request, response) -> response.put("rsp", new GGLRsp(LIMIT)));
        taf.addRoute("pstockETag", "getMyStock", (request, response) -> {
            Watchlist list = servant.list(request.get("req", new GPSReq()).accessToken);
            synchronized (servant) {
                response.put("rsp", list == null ? new GPSRsp(-1, "", null, null)
                        : new GPSRsp(0, String.valueOf(list.version), null, list.stocks.values().toArray(new MyStock[0])));
            }
        });
        taf.addRoute("pstockETag", "updateMyStock", (request, response) -> {
            UPSReq req = request.get("req", new UPSReq());
            Watchlist list = servant.list(req.accessToken);
            synchronized (servant) {
                if (list == null) {
                    response.put("rsp", new UPSRsp(-1, "", null, null));
                    return;
                }
                boolean current = String.valueOf(list.version).equals(req.version);
                for (MyStock stock : req.items == null ? new MyStock[0] : req.items) {
                    String key = stock.marketid + "_" + stock.scode;
                    MyStock kept = list.stocks.get(key);
                    if (kept == null || stock.updatetime >= kept.updatetime) {
                        list.stocks.put(key, stock);
                    }
                }
                list.version++;
                response.put("rsp", new UPSRsp(current ? 0 : 1, String.valueOf(list.version), null,
                        current ? null : list.stocks.values().toArray(new MyStock[0])));
            }
        });
        return servant;
    }

    /** The watchlist of the token's user, or null when the token names none. */
    private Watchlist list(String token) {
        String plain = new StringCipher("ENCRYPTION_KEY_PLACEHOLDER").decryptStr(token == null ? "" : token);
        int bar = plain.indexOf('|');
        return bar <= 0 ? null : lists.computeIfAbsent(plain.substring(0, bar), user -> new Watchlist());
    }
}
