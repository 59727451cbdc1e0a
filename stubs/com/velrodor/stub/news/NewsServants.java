package com.velrodor.stub.news;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.DataCenter.GetNewsFlashByLabCodeArrayAppReq;
import com.velrodor.taf.protocol.DataCenter.HomePageLabsRsp;
import com.velrodor.taf.protocol.DataCenter.Lab;
import com.velrodor.taf.protocol.DataCenter.NewsFlashMainApp;
import com.velrodor.taf.protocol.DataCenter.NewsFlashMainAppRsp;
import com.velrodor.taf.protocol.News.ColumnData;
import com.velrodor.taf.protocol.News.ColumnInfoRsp;
import com.velrodor.taf.protocol.News.NewsBannerInfo;
import com.velrodor.taf.protocol.News.NewsIdListRsp;
import com.velrodor.taf.protocol.News.NewsIdListReq;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.NewsListRsp;
import com.velrodor.taf.protocol.News.NotifyOpRes;
import com.velrodor.taf.protocol.NewsRecom.NotifyUserOpRes;
import com.velrodor.taf.protocol.NewsRecom.PullDynamicDataRsp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the news servers on the TAF stand-in, answering from a news data file
 * (stubs/data/news.json):
 * <ul>
 * <li>"news_broker" {@code getBriefList}: the list of the asked type ({@code "lists": {type: [item]}},
 * newest first; items in NewsListInfo form) with, on a first page, that type's banners
 * ({@code "banners": {type: [NewsBannerInfo]}}), or, when the request names a stock (its code in
 * extData, as the market brief lists send it), that stock's items of the asked type ({@code "stocks": {code: [item]}},
 * each item's baseInfo.listType: 22 news, 23 notices, 24 research); paged: begin id "-1" (or empty/"0") gives the newest
 * {@code reqNum} items, direction 1 the items older than the begin id, direction 0 the newer ones;</li>
 * {@code getColumnBriefList}: the same lists for the stock page's column tabs; {@code getColumnInfo}: those tabs
 * ({@code "columns": [ColumnData]}); {@code getIdList}: the ids of the asked type's list, paged the same way;</li>
 * <li>"news_recomEx" {@code getUserRecom}: the recommended feed ({@code "recommend": [item]}) paged the
 * same way from the request's begin id; {@code getTGEditorNews}: the items of
 * {@code "editor"}, paged the same way; {@code notifyUserOp} and {@code pullDynamicData} answer success (no dynamics);</li>
 * <li>"news_flash" {@code getHomePageLabsForApp}: the flash tags ({@code "flash": {"labs": [{sLabCode,
 * sLabName}]}}); {@code getNewsFlashByLabCodeArrayForApp}: the flashes carrying one of the asked tags
 * ({@code "flash": {"items": [NewsFlashMainApp]}}, newest first), the newest page on refresh, else
 * those published before {@code iStartDate}; {@code bIsEnd} when nothing older is left;</li>
 * <li>"news_focus" {@code notifyUserOp} and "newsNotify" {@code notifyOp}: reports, answered with
 * success.</li>
 * </ul>
 * Every request is recorded ({@link #requests()}) as "servant/function".
 */
public final class NewsServants {

    private final JSONObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private NewsServants(JSONObject data) {
        this.data = data;
    }

    public static NewsServants install(TafServer server, String dataFile) throws Exception {
        NewsServants servants = new NewsServants(StructJson.read(dataFile));
        server.addRoute("news_broker", "getBriefList", (req, rsp) -> {
            servants.requests.add("news_broker/getBriefList");
            NewsIdListReq q = req.get("req", new NewsIdListReq());
            NewsListRsp page = servants.briefList(q);
            JSONObject banners = servants.data.optJSONObject("banners");
            JSONArray bannerItems = banners == null ? null : banners.optJSONArray(String.valueOf(q.listType));
            if (bannerItems != null && servants.fromStart(q.beginId)) {
                page.vBannerList = new NewsBannerInfo[bannerItems.length()];
                for (int i = 0; i < bannerItems.length(); i++) {
                    page.vBannerList[i] = (NewsBannerInfo) StructJson.fill(NewsBannerInfo.class, bannerItems.getJSONObject(i));
                }
            }
            rsp.put("rsp", page);
        });
        server.addRoute("news_broker", "getColumnBriefList", (req, rsp) -> {
            servants.requests.add("news_broker/getColumnBriefList");
            rsp.put("rsp", servants.briefList(req.get("req", new NewsIdListReq())));
        });
        server.addRoute("news_broker", "getColumnInfo", (req, rsp) -> {
            servants.requests.add("news_broker/getColumnInfo");
            JSONArray columns = servants.data.optJSONArray("columns");
            ColumnInfoRsp info = new ColumnInfoRsp();
            info.vColumnData = new ColumnData[columns == null ? 0 : columns.length()];
            for (int i = 0; i < info.vColumnData.length; i++) {
                info.vColumnData[i] = (ColumnData) StructJson.fill(ColumnData.class, columns.getJSONObject(i));
            }
            rsp.put("rsp", info);
        });
        server.addRoute("news_broker", "getIdList", (req, rsp) -> {
            servants.requests.add("news_broker/getIdList");
            NewsListRsp page = servants.briefList(req.get("req", new NewsIdListReq()));
            NewsIdListRsp ids = new NewsIdListRsp();
            ids.vList = new String[page.vList.length];
            for (int i = 0; i < ids.vList.length; i++) {
                ids.vList[i] = page.vList[i].baseInfo.newsId;
            }
            rsp.put("rsp", ids);
        });
        server.addRoute("news_recomEx", "getUserRecom", (req, rsp) -> {
            servants.requests.add("news_recomEx/getUserRecom");
            NewsIdListReq q = req.get("req", new NewsIdListReq());
            rsp.put("res", servants.page(servants.data.optJSONArray("recommend"), q.beginId, q.direction, q.reqNum));
        });
        server.addRoute("news_recomEx", "getTGEditorNews", (req, rsp) -> {
            servants.requests.add("news_recomEx/getTGEditorNews");
            NewsIdListReq q = req.get("req", new NewsIdListReq());
            rsp.put("rsp", servants.page(servants.data.optJSONArray("editor"), q.beginId, q.direction, q.reqNum));
        });
        server.addRoute("news_recomEx", "notifyUserOp", (req, rsp) -> {
            servants.requests.add("news_recomEx/notifyUserOp");
            rsp.put("res", new NotifyUserOpRes());
        });
        server.addRoute("news_recomEx", "pullDynamicData", (req, rsp) -> {
            servants.requests.add("news_recomEx/pullDynamicData");
            rsp.put("rsp", new PullDynamicDataRsp());
        });
        server.addRoute("news_focus", "notifyUserOp", (req, rsp) -> {
            servants.requests.add("news_focus/notifyUserOp");
            rsp.put("res", new NotifyUserOpRes());
        });
        server.addRoute("newsNotify", "notifyOp", (req, rsp) -> {
            servants.requests.add("newsNotify/notifyOp");
            rsp.put("res", new NotifyOpRes());
        });
        server.addRoute("news_flash", "getHomePageLabsForApp", (req, rsp) -> {
            servants.requests.add("news_flash/getHomePageLabsForApp");
            rsp.put("rsp", servants.labs());
        });
        server.addRoute("news_flash", "getNewsFlashByLabCodeArrayForApp", (req, rsp) -> {
            servants.requests.add("news_flash/getNewsFlashByLabCodeArrayForApp");
            rsp.put("rsp", servants.flashes(req.get("req", new GetNewsFlashByLabCodeArrayAppReq())));
        });
        return servants;
    }

    /** The calls made so far, as "servant/function", in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private NewsListRsp page(JSONArray items, String beginId, int direction, int reqNum) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            all.add(items.getJSONObject(i));
        }
        int from = 0;
        int to = all.size();
        boolean fromStart = fromStart(beginId);
        if (!fromStart) {
            int at = -1;
            for (int i = 0; i < all.size(); i++) {
                if (beginId.equals(all.get(i).getJSONObject("baseInfo").optString("newsId"))) {
                    at = i;
                    break;
                }
            }
            if (direction == 1) {
                from = at < 0 ? all.size() : at + 1;
            } else {
                to = Math.max(0, at);
            }
        }
        int count = reqNum > 0 ? reqNum : 20;
        if (!fromStart && direction != 1) {
            from = Math.max(0, to - count);
        } else {
            to = Math.min(to, from + count);
        }
        NewsListRsp rsp = new NewsListRsp();
        rsp.vList = new NewsListInfo[to - from];
        for (int i = from; i < to; i++) {
            rsp.vList[i - from] = (NewsListInfo) StructJson.fill(NewsListInfo.class, all.get(i));
        }
        rsp.resSum = all.size();
        return rsp;
    }

    /** The page of the asked type's list, or of the stock the request names (without banners). */
    private NewsListRsp briefList(NewsIdListReq q) throws Exception {
        JSONObject lists = data.optJSONObject("lists");
        JSONArray items = lists == null ? null : lists.optJSONArray(String.valueOf(q.listType));
        String stock = stockOf(q);
        JSONObject stocks = data.optJSONObject("stocks");
        JSONArray news = stock == null || stocks == null ? null : stocks.optJSONArray(stock);
        if (stock != null) {
            items = new JSONArray();
            for (int i = 0; news != null && i < news.length(); i++) {
                if (news.getJSONObject(i).getJSONObject("baseInfo").optInt("listType") == q.listType) {
                    items.put(news.getJSONObject(i));
                }
            }
        }
        return page(items, q.beginId, q.direction, q.reqNum);
    }

    /** The stock a market brief list asks for: the code under extData key 3, or 5 to 9 (list types 40 to 44). */
    private String stockOf(NewsIdListReq q) {
        if (q.extData == null) {
            return null;
        }
        for (int key : new int[]{3, 5, 6, 7, 8, 9}) {
            String code = q.extData.get(key);
            if (code != null && !code.isEmpty()) {
                return code;
            }
        }
        return null;
    }

    private boolean fromStart(String beginId) {
        return beginId == null || beginId.isEmpty() || "-1".equals(beginId) || "0".equals(beginId);
    }

    private HomePageLabsRsp labs() throws Exception {
        JSONObject flash = data.optJSONObject("flash");
        JSONArray labs = flash == null ? null : flash.optJSONArray("labs");
        HomePageLabsRsp rsp = new HomePageLabsRsp();
        rsp.vLab = new Lab[labs == null ? 0 : labs.length()];
        for (int i = 0; i < rsp.vLab.length; i++) {
            rsp.vLab[i] = (Lab) StructJson.fill(Lab.class, labs.getJSONObject(i));
        }
        return rsp;
    }

    private NewsFlashMainAppRsp flashes(GetNewsFlashByLabCodeArrayAppReq req) throws Exception {
        JSONObject flash = data.optJSONObject("flash");
        JSONArray items = flash == null ? null : flash.optJSONArray("items");
        List<String> asked = req.vLabCode == null ? Collections.<String>emptyList() : Arrays.asList(req.vLabCode);
        List<NewsFlashMainApp> matching = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            NewsFlashMainApp item = (NewsFlashMainApp) StructJson.fill(NewsFlashMainApp.class, items.getJSONObject(i));
            boolean tagged = asked.isEmpty() || asked.contains("") || (item.vLabCode != null
                    && !Collections.disjoint(asked, Arrays.asList(item.vLabCode)));
            boolean inPage = req.bIsRefresh || req.iStartDate <= 0 || item.iPubTime < req.iStartDate;
            if (tagged && inPage) {
                matching.add(item);
            }
        }
        int size = req.iPageSize > 0 ? Math.min(req.iPageSize, matching.size()) : matching.size();
        NewsFlashMainAppRsp rsp = new NewsFlashMainAppRsp();
        rsp.vNewsFlashMain = matching.subList(0, size).toArray(new NewsFlashMainApp[0]);
        rsp.bIsEnd = size == matching.size();
        return rsp;
    }
}
