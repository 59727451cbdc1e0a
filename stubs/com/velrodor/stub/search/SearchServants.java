package com.velrodor.stub.search;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.FCS.Announcement;
import com.velrodor.taf.protocol.FCS.AnnouncementRlt;
import com.velrodor.taf.protocol.FCS.HitKeywordInfo;
import com.velrodor.taf.protocol.FCS.News;
import com.velrodor.taf.protocol.FCS.NewsRlt;
import com.velrodor.taf.protocol.FCS.Report;
import com.velrodor.taf.protocol.FCS.ReportRlt;
import com.velrodor.taf.protocol.FCS.SearchRequest;
import com.velrodor.taf.protocol.FCS.SearchResponse;
import com.velrodor.taf.protocol.FCS.TextInfo;
import com.velrodor.taf.protocol.HQSys.JMarketUpdate;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateReq;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateRsp;
import com.velrodor.taf.protocol.HQSys.JStockUpdate;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the servers the search screen asks, on the TAF stand-in:
 * <ul>
 * <li>the code table of the market servers ("hq_feature" {@code getMarketUpdate}), which the quote SDK
 * downloads into its local code database and the stock search queries: the stocks of the market
 * data file (stubs/data/market.json: market, code, name, type, precise) with their pinyin,
 * all at once to a client whose version is older than the file's date, nothing to one that has it;</li>
 * <li>the content search ("infomation_search" {@code getData}): the news data file's items
 * (stubs/data/news.json: announcements of list 16, reports of lists 31-33, the recommended news)
 * whose title holds the query, by the asked data types (1 announcements, 2 news, 5 reports), paged by
 * {@code startNum}/{@code pageSize}, with the query's places in the title as keyword hits.</li>
 * </ul>
 */
public final class SearchServants {

    private final JSONObject market;
    private final JSONObject news;
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    private SearchServants(JSONObject market, JSONObject news) {
        this.market = market;
        this.news = news;
    }

    public static SearchServants install(TafServer server, String marketFile, String newsFile) throws Exception {
        SearchServants servants = new SearchServants(StructJson.read(marketFile), StructJson.read(newsFile));
        server.addRoute("hq_feature", "getMarketUpdate", (req, rsp) ->
                rsp.put("stRsp", servants.codeTable(req.get("stReq", new JMarketsUpdateReq()))));
        server.addRoute("infomation_search", "getData", (req, rsp) ->
                rsp.put("rsp", servants.search(req.get("req", new SearchRequest()))));
        return servants;
    }

    /** The content search's queries so far. */
    public List<String> queries() {
        synchronized (queries) {
            return new ArrayList<>(queries);
        }
    }

    JMarketsUpdateRsp codeTable(JMarketsUpdateReq req) throws Exception {
        long version = market.getLong("date");
        JMarketsUpdateRsp rsp = new JMarketsUpdateRsp();
        rsp.lVersion = version;
        rsp.bRemain = false;
        rsp.bResetAll = req.lVersion <= 0;
        rsp.vMarketsUpdate = new HashMap<>();
        if (req.lVersion >= version) {
            return rsp;
        }
        Map<Short, List<JStockUpdate>> byMarket = new HashMap<>();
        JSONArray stocks = market.getJSONArray("stocks");
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject stock = stocks.getJSONObject(i);
            JStockUpdate update = new JStockUpdate();
            update.sCode = stock.getString("code");
            update.sName = stock.getString("name");
            update.shtType = (short) stock.optInt("type");
            update.cPrecise = (byte) stock.optInt("precise", 2);
            update.shtUnit = 100;
            update.lVersion = version;
            update.vPinyin = pinyin(update.sName);
            byMarket.computeIfAbsent((short) stock.getInt("market"), k -> new ArrayList<>()).add(update);
        }
        for (Map.Entry<Short, List<JStockUpdate>> entry : byMarket.entrySet()) {
            JMarketUpdate update = new JMarketUpdate();
            update.vStockUpdate = entry.getValue().toArray(new JStockUpdate[0]);
            rsp.vMarketsUpdate.put(entry.getKey(), update);
        }
        return rsp;
    }

    /**
     * The name's pinyin as the code table carries it: one upper-case syllable per character, tone
     * left out, separated by blanks (浦发银行 → "PU FA YIN HANG"); other characters as they are. A
     * character with several readings (行: XING, HANG) gives one variant per reading (at most 8 in
     * all); the client joins the variants with "☆" and keeps the initials (PFYH) and the joined
     * syllables of each.
     */
    static String[] pinyin(String name) {
        List<String> variants = new ArrayList<>();
        variants.add("");
        for (char c : name.toCharArray()) {
            Set<String> readings = new LinkedHashSet<>();
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null) {
                for (String reading : pinyin) {
                    String syllable = reading.replaceAll("[0-9]", "").toUpperCase();
                    if (!syllable.isEmpty()) {
                        readings.add(syllable);
                    }
                }
            }
            if (readings.isEmpty()) {
                readings.add(String.valueOf(Character.toUpperCase(c)));
            }
            List<String> next = new ArrayList<>();
            for (String variant : variants) {
                for (String syllable : readings) {
                    if (next.size() < 8) {
                        next.add(variant.isEmpty() ? syllable : variant + " " + syllable);
                    }
                }
            }
            variants = next;
        }
        return variants.toArray(new String[0]);
    }

    SearchResponse search(SearchRequest req) throws Exception {
        String query = req.sQueryString == null ? "" : req.sQueryString.trim();
        queries.add(query);
        List<Integer> types = new ArrayList<>();
        if (req.vDataType != null) {
            for (int type : req.vDataType) {
                types.add(type);
            }
        }
        SearchResponse rsp = new SearchResponse();
        rsp.errMsg = "";
        JSONObject lists = news.optJSONObject("lists");
        if (types.contains(1)) {
            List<JSONObject> hits = matching(lists == null ? null : lists.optJSONArray("16"), query);
            AnnouncementRlt rlt = new AnnouncementRlt();
            rlt.count = hits.size();
            List<Announcement> page = new ArrayList<>();
            for (JSONObject base : page(hits, req)) {
                Announcement item = new Announcement();
                item.id = base.optString("newsId");
                item.title = text(base.optString("title"), query);
                item.content = text(base.optString("summary"), query);
                item.skipUrl = base.optString("toUrl");
                item.pubTime = base.optInt("timestamp");
                item.annType = base.optString("source");
                item.type = 1;
                page.add(item);
            }
            rlt.vResults = page.toArray(new Announcement[0]);
            rsp.announcement = rlt;
        }
        if (types.contains(2)) {
            List<JSONObject> hits = matching(news.optJSONArray("recommend"), query);
            NewsRlt rlt = new NewsRlt();
            rlt.count = hits.size();
            List<News> page = new ArrayList<>();
            for (JSONObject base : page(hits, req)) {
                News item = new News();
                item.id = base.optString("newsId");
                item.src = base.optString("source");
                item.title = text(base.optString("title"), query);
                item.content = text(base.optString("summary"), query);
                item.skipUrl = base.optString("toUrl");
                item.pubTime = base.optInt("timestamp");
                item.type = 2;
                page.add(item);
            }
            rlt.vResults = page.toArray(new News[0]);
            rsp.news = rlt;
        }
        if (types.contains(5)) {
            List<JSONObject> all = new ArrayList<>();
            for (String type : new String[]{"31", "32", "33"}) {
                all.addAll(matching(lists == null ? null : lists.optJSONArray(type), query));
            }
            ReportRlt rlt = new ReportRlt();
            rlt.count = all.size();
            List<Report> page = new ArrayList<>();
            for (JSONObject base : page(all, req)) {
                Report item = new Report();
                item.id = base.optString("newsId");
                item.pubAngency = base.optString("source");
                item.title = text(base.optString("title"), query);
                item.content = text(base.optString("summary"), query);
                item.skipUrl = base.optString("toUrl");
                item.pubTime = base.optInt("timestamp");
                item.type = 5;
                page.add(item);
            }
            rlt.vResults = page.toArray(new Report[0]);
            rsp.report = rlt;
        }
        return rsp;
    }

    private static List<JSONObject> matching(JSONArray items, String query) throws Exception {
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject base = items.getJSONObject(i).getJSONObject("baseInfo");
            if (!query.isEmpty() && base.optString("title").contains(query)) {
                hits.add(base);
            }
        }
        return hits;
    }

    private static List<JSONObject> page(List<JSONObject> hits, SearchRequest req) {
        int from = Math.max(0, Math.min(req.startNum, hits.size()));
        int to = req.pageSize > 0 ? Math.min(hits.size(), from + req.pageSize) : hits.size();
        return hits.subList(from, to);
    }

    private static TextInfo text(String text, String query) {
        TextInfo info = new TextInfo();
        info.text = text;
        List<HitKeywordInfo> hits = new ArrayList<>();
        for (int at = query.isEmpty() ? -1 : text.indexOf(query); at >= 0; at = text.indexOf(query, at + query.length())) {
            HitKeywordInfo hit = new HitKeywordInfo();
            hit.startPos = at;
            hit.length = query.length();
            hits.add(hit);
        }
        info.keywords = hits.toArray(new HitKeywordInfo[0]);
        return info;
    }
}
