package com.velrodor.stub.market;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.CNews.InquiryLetterTarget;
import com.velrodor.taf.protocol.CNews.MaybeWatchTarget;
import com.velrodor.taf.protocol.CNews.Page;
import com.velrodor.taf.protocol.CNews.WatchTarget;
import com.velrodor.taf.protocol.CNews.getInquiryLetterListReq;
import com.velrodor.taf.protocol.CNews.getInquiryLetterListRsp;
import com.velrodor.taf.protocol.CNews.getMaybeWatchListReq;
import com.velrodor.taf.protocol.CNews.getMaybeWatchListRsp;
import com.velrodor.taf.protocol.CNews.getWatchListReq;
import com.velrodor.taf.protocol.CNews.getWatchListRsp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the exchange-supervision lists of the news server (servant "cnews") on the TAF
 * stand-in: getWatchList (companies under watch), getMaybeWatchList (companies that may come under
 * watch) and getInquiryLetterList (inquiry letters), from stubs/data/supervise.json ("records",
 * "notices", "letters", newest first). A request's codes keep only those stocks. Without a page the
 * newest LATEST items are answered; with one, up to page.sum items (all when 0) after the item
 * whose id is page.fromId (direction 1, the older ones; any other direction the newer ones before
 * it), from the newest when fromId is empty. An unknown fromId answers ret -1.
 */
public final class SuperviseServant {

    public static final String SERVANT = "cnews";
    static final int LATEST = 10;

    private final JSONObject data;

    private SuperviseServant(JSONObject data) {
        this.data = data;
    }

    public static SuperviseServant install(TafServer server, String dataFile) throws Exception {
        SuperviseServant servant = new SuperviseServant(StructJson.read(dataFile));
        server.addRoute(SERVANT, "getWatchList", (req, rsp) -> rsp.put("rsp", servant.watchList(req.get("req", new getWatchListReq()))));
        server.addRoute(SERVANT, "getMaybeWatchList", (req, rsp) -> rsp.put("rsp", servant.maybeWatchList(req.get("req", new getMaybeWatchListReq()))));
        server.addRoute(SERVANT, "getInquiryLetterList", (req, rsp) -> rsp.put("rsp", servant.letterList(req.get("req", new getInquiryLetterListReq()))));
        return servant;
    }

    /** The items of the named list that the codes and the page select; null for an unknown fromId. */
    private List<JSONObject> select(String list, String[] codes, Page page) {
        JSONArray all = data.optJSONArray(list) == null ? new JSONArray() : data.optJSONArray(list);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.optJSONObject(i);
            if (codes == null || codes.length == 0 || Arrays.asList(codes).contains(item.optString("code"))) {
                items.add(item);
            }
        }
        if (page == null) {
            return items.subList(0, Math.min(LATEST, items.size()));
        }
        int from = 0;
        int to = items.size();
        if (page.fromId != null && !page.fromId.isEmpty()) {
            int at = -1;
            for (int i = 0; i < items.size(); i++) {
                if (page.fromId.equals(items.get(i).optString("id"))) {
                    at = i;
                }
            }
            if (at < 0) {
                return null;
            }
            if (page.direction == 1) {
                from = at + 1;
            } else {
                to = at;
            }
        }
        if (page.sum > 0) {
            if (page.direction == 1 || page.fromId == null || page.fromId.isEmpty()) {
                to = Math.min(to, from + page.sum);
            } else {
                from = Math.max(from, to - page.sum);
            }
        }
        return items.subList(from, to);
    }

    getWatchListRsp watchList(getWatchListReq req) {
        List<JSONObject> items = select("records", req.codes, req.page);
        if (items == null) {
            return new getWatchListRsp(-1, "unknown fromId", null);
        }
        List<WatchTarget> list = new ArrayList<>();
        for (JSONObject o : items) {
            list.add(new WatchTarget(o.optString("id"), o.optString("code"), o.optInt("market"), o.optString("name"),
                    o.optString("fromDate"), o.optString("toDate"), o.optString("fileUrl"), o.optString("showTxt")));
        }
        return new getWatchListRsp(0, "", list.toArray(new WatchTarget[0]));
    }

    getMaybeWatchListRsp maybeWatchList(getMaybeWatchListReq req) {
        List<JSONObject> items = select("notices", req.codes, req.page);
        if (items == null) {
            return new getMaybeWatchListRsp(-1, "unknown fromId", null);
        }
        List<MaybeWatchTarget> list = new ArrayList<>();
        for (JSONObject o : items) {
            list.add(new MaybeWatchTarget(o.optString("id"), o.optString("code"), o.optInt("market"), o.optString("name"),
                    o.optString("pubDate"), o.optString("fileUrl"), o.optString("reason"), o.optString("showTxt")));
        }
        return new getMaybeWatchListRsp(0, "", list.toArray(new MaybeWatchTarget[0]));
    }

    getInquiryLetterListRsp letterList(getInquiryLetterListReq req) {
        List<JSONObject> items = select("letters", req.codes, req.page);
        if (items == null) {
            return new getInquiryLetterListRsp(-1, "unknown fromId", null);
        }
        List<InquiryLetterTarget> list = new ArrayList<>();
        for (JSONObject o : items) {
            list.add(new InquiryLetterTarget(o.optString("id"), o.optString("code"), o.optInt("market"), o.optString("name"),
                    o.optString("pubDate"), o.optString("fileUrl"), o.optString("noticeType"), o.optString("showTxt")));
        }
        return new getInquiryLetterListRsp(0, "", list.toArray(new InquiryLetterTarget[0]));
    }
}
