package com.velrodor.stub.news;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.News.NewsIdListReq;
import com.velrodor.taf.protocol.News.NewsIdListRsp;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.NewsListReq;
import com.velrodor.taf.protocol.News.NewsListRsp;
import com.velrodor.taf.protocol.News.StockInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the news server's watchlist lists on the TAF stand-in ("news_broker"), answering from
 * the news data file (stubs/data/news.json):
 * <ul>
 * <li>{@code getIdList} for the watchlist's lists (types 19 news, 20 notices, 21 reports) of a user
 * whose watchlist the server holds ({@link #watch}): the ids of the news of the watched stocks
 * ({@code "stocks": {code: [item]}}), newest first, the watched stocks that have news, and the newest
 * id as the list's version; any other request goes to the handler installed before (NewsServants);</li>
 * <li>{@code getNewsList}: the items of the asked ids, in the asked order, from every list of the
 * file; a stock's news carries that stock.</li>
 * </ul>
 * Install it after NewsServants.
 */
public final class WatchNewsServant {

    private final JSONObject data;
    /** upId -> watched stocks (code -> StockInfo), as the account's synced watchlist. */
    private final Map<String, Map<String, StockInfo>> watchlists = new ConcurrentHashMap<>();

    private WatchNewsServant(JSONObject data) {
        this.data = data;
    }

    public static WatchNewsServant install(TafServer server, String dataFile) throws Exception {
        WatchNewsServant servant = new WatchNewsServant(StructJson.read(dataFile));
        TafServer.Handler earlier = server.route("news_broker", "getIdList");
        server.addRoute("news_broker", "getIdList", (req, rsp) -> {
            NewsIdListReq q = req.get("req", new NewsIdListReq());
            Map<String, StockInfo> watched = q.userInfo == null ? null : servant.watchlists.get(q.userInfo.upId);
            if (watched != null && q.listType >= 19 && q.listType <= 21) {
                rsp.put("rsp", servant.ids(watched));
            } else if (earlier != null) {
                earlier.handle(req, rsp);
            }
        });
        server.addRoute("news_broker", "getNewsList", (req, rsp) -> {
            NewsListReq q = req.get("req", new NewsListReq());
            String[] ids = q.baseInfo == null || q.baseInfo.vNewsList == null ? new String[0] : q.baseInfo.vNewsList;
            List<NewsListInfo> found = new ArrayList<>();
            for (String id : ids) {
                NewsListInfo item = servant.find(id);
                if (item != null) {
                    found.add(item);
                }
            }
            NewsListRsp page = new NewsListRsp();
            page.vList = found.toArray(new NewsListInfo[0]);
            page.resSum = page.vList.length;
            rsp.put("rsp", page);
        });
        return servant;
    }

    /** Sets the stocks a user watches (market, code, name), as the app's watchlist sync leaves them on the server. */
    public WatchNewsServant watch(String upId, int market, String code, String name) {
        StockInfo stock = new StockInfo();
        stock.market = market;
        stock.stock_code = code;
        stock.stock_name = name;
        watchlists.computeIfAbsent(upId, k -> new LinkedHashMap<>()).put(code, stock);
        return this;
    }

    private NewsIdListRsp ids(Map<String, StockInfo> watched) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        List<StockInfo> withNews = new ArrayList<>();
        JSONObject stocks = data.optJSONObject("stocks");
        for (StockInfo stock : watched.values()) {
            JSONArray news = stocks == null ? null : stocks.optJSONArray(stock.stock_code);
            for (int i = 0; news != null && i < news.length(); i++) {
                items.add(news.getJSONObject(i));
            }
            if (news != null && news.length() > 0) {
                withNews.add(stock);
            }
        }
        items.sort((a, b) -> Long.compare(time(b), time(a)));
        NewsIdListRsp rsp = new NewsIdListRsp();
        rsp.vList = new String[items.size()];
        for (int i = 0; i < rsp.vList.length; i++) {
            rsp.vList[i] = items.get(i).getJSONObject("baseInfo").optString("newsId");
        }
        rsp.version = rsp.vList.length > 0 ? rsp.vList[0] : "";
        rsp.vStockList = withNews.toArray(new StockInfo[0]);
        return rsp;
    }

    /** The item with the id in any list of the file; a watched stock's news carries that stock. */
    private NewsListInfo find(String id) throws Exception {
        JSONObject stocks = data.optJSONObject("stocks");
        for (Iterator<String> codes = stocks == null ? null : stocks.keys(); codes != null && codes.hasNext(); ) {
            String code = codes.next();
            JSONObject item = byId(stocks.optJSONArray(code), id);
            if (item != null) {
                NewsListInfo info = (NewsListInfo) StructJson.fill(NewsListInfo.class, item);
                for (Map<String, StockInfo> watched : watchlists.values()) {
                    if (watched.containsKey(code)) {
                        info.vStockList = new StockInfo[]{watched.get(code)};
                    }
                }
                return info;
            }
        }
        JSONObject lists = data.optJSONObject("lists");
        for (Iterator<String> types = lists == null ? null : lists.keys(); types != null && types.hasNext(); ) {
            JSONObject item = byId(lists.optJSONArray(types.next()), id);
            if (item != null) {
                return (NewsListInfo) StructJson.fill(NewsListInfo.class, item);
            }
        }
        for (String list : new String[]{"recommend", "editor"}) {
            JSONObject item = byId(data.optJSONArray(list), id);
            if (item != null) {
                return (NewsListInfo) StructJson.fill(NewsListInfo.class, item);
            }
        }
        return null;
    }

    private static JSONObject byId(JSONArray items, String id) throws Exception {
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject base = items.getJSONObject(i).optJSONObject("baseInfo");
            if (base != null && id.equals(base.optString("newsId"))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static long time(JSONObject item) {
        JSONObject base = item.optJSONObject("baseInfo");
        return base == null ? 0 : base.optLong("timestamp");
    }
}
