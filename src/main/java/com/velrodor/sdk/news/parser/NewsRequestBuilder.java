/*
 * Builds the protocol request objects that NewsManager executes, one builder method per service
 * call. Five request factories, each created with its own service name, turn the filled request
 * bodies into executable calls. buildUserBaseInfo gives each request that carries a user the XUA,
 * GUID, caller id and business id. The methods only fill fields and hand the body to a factory, so
 * no network work happens here. Each call creates new request objects, so nothing built is shared
 * between calls.
 */
package com.velrodor.sdk.news.parser;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.news.RecommendRequest;
import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.protocol.DataCenter.GetHomePageLabsReq;
import com.velrodor.taf.protocol.DataCenter.GetNewsFlashByLabCodeArrayAppReq;
import com.velrodor.taf.protocol.DataCenter.NewsFlashRequestFactory;
import com.velrodor.taf.protocol.News.ColumnData;
import com.velrodor.taf.protocol.News.ColumnInfoReq;
import com.velrodor.taf.protocol.News.ListReqBaseInfo;
import com.velrodor.taf.protocol.News.NewsBannerReq;
import com.velrodor.taf.protocol.News.NewsIdListReq;
import com.velrodor.taf.protocol.News.NewsListReq;
import com.velrodor.taf.protocol.News.NewsRequestFactory;
import com.velrodor.taf.protocol.News.NotifyInfo;
import com.velrodor.taf.protocol.News.NotifyOpFactory;
import com.velrodor.taf.protocol.News.NotifyOpReq;
import com.velrodor.taf.protocol.News.StockInfo;
import com.velrodor.taf.protocol.News.UserBaseInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsAttr;
import com.velrodor.taf.protocol.NewsRecom.NewsRecomRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.NotifyUserOpReq;
import com.velrodor.taf.protocol.NewsRecom.PullDynamicDataReq;
import com.velrodor.taf.protocol.NewsRecom.UserAddFocusReq;
import com.velrodor.taf.protocol.NewsRecom.UserFocusRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.UserOpInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private helper that holds one request factory per backend service.
 */
class NewsRequestBuilder {
    /**
     * Used for the XUA and GUID lookups each time a request is built.
     */
    private Context context;
    private com.velrodor.taf.protocol.News.NewsRequestFactory newsBroker;
    private com.velrodor.taf.protocol.NewsRecom.NewsRecomRequestFactory newsRecomBroker;
    private com.velrodor.taf.protocol.DataCenter.NewsFlashRequestFactory dataCenterBroker;
    private com.velrodor.taf.protocol.NewsRecom.UserFocusRequestFactory newsRecomFocusBroker;
    private com.velrodor.taf.protocol.News.NotifyOpFactory newsNotifyBroker;

    NewsRequestBuilder(Context context) {
        this.context = context;
        // The string given to each factory selects the service it addresses. Two factories come
        // from the News protocol package, two from NewsRecom and one from DataCenter.
        this.newsBroker = new com.velrodor.taf.protocol.News.NewsRequestFactory(context, "news_broker");
        this.newsRecomBroker = new com.velrodor.taf.protocol.NewsRecom.NewsRecomRequestFactory(context, "news_recomEx");
        this.dataCenterBroker = new com.velrodor.taf.protocol.DataCenter.NewsFlashRequestFactory(context, "news_flash");
        this.newsRecomFocusBroker = new com.velrodor.taf.protocol.NewsRecom.UserFocusRequestFactory(context, "news_focus");
        this.newsNotifyBroker = new com.velrodor.taf.protocol.News.NotifyOpFactory(context, "newsNotify");
    }

    // 获取首页（feed）banner列表
    NewsRequestFactory.BannerListRequest buildBannerListRequest(String uid, int type, String version) {
        // The banner request carries user info, list type and version; its third field is left
        // null.
        NewsBannerReq newsBannerReq = new NewsBannerReq(buildUserBaseInfo(uid), type, null, version);
        return newsBroker.newGetBannerListRequest(newsBannerReq);
    }

    /**
     * 获取要闻筛选简版id列表
     */
    NewsRequestFactory.IdListRequest buildIdListRequest(String upId, int type,
                                     String linkNewsId, int direction, int reqNum, ColumnInfo2 columnInfo,
                                     String version) {
        // Fields are set one by one. A null columnInfo leaves vColumnData unset; a non-null one
        // becomes a one-element column array.
        NewsIdListReq newsIdListReq = new NewsIdListReq();
        newsIdListReq.userInfo = buildUserBaseInfo(upId);
        newsIdListReq.listType = type;
        newsIdListReq.beginId = linkNewsId;
        newsIdListReq.direction = direction;
        newsIdListReq.reqNum = reqNum;
        if (columnInfo != null) {
            ColumnData columnData = new ColumnData();
            columnData.columnName = columnInfo.title;
            columnData.columnType = columnInfo.type;
            columnData.vColumnArgs = columnInfo.ids;
            // The column's count field is sent as columnReqType.
            columnData.columnReqType = columnInfo.count;
            newsIdListReq.vColumnData = new ColumnData[]{columnData};
        }
        newsIdListReq.version = version;
        return newsBroker.newGetIdListRequest(newsIdListReq);
    }

    /**
     * 获得要闻筛选详细内容列表
     */
    NewsRequestFactory.NewsListRequest buildNewsListRequest(String upId, int type, String linkNewsId, String[] ids) {
        // ids travel in the base info next to the user info, and the request's last field is null.
        ListReqBaseInfo baseInfo = new ListReqBaseInfo(buildUserBaseInfo(upId), ids);
        NewsListReq listReq = new NewsListReq(baseInfo, type, linkNewsId, null);
        return newsBroker.newGetNewsListRequest(listReq);
    }

    /**
     * 获取要闻筛选简版信息列表
     */
    NewsRequestFactory.BriefListRequest buildBriefListRequest(String upId, int type, String linkNewsId, int direction, int reqNum, String version) {
        NewsIdListReq listReq = new NewsIdListReq();
        listReq.userInfo = buildUserBaseInfo(upId);
        listReq.listType = type;
        listReq.beginId = linkNewsId;
        listReq.direction = direction;
        listReq.reqNum = reqNum;
        // extData is set to null explicitly, whereas buildIdListRequest does not touch it.
        listReq.extData = null;
        listReq.version = version;

        return newsBroker.newGetBriefListRequest(listReq);
    }

    /**
     * 获得行情资讯简版信息列表
     */
    NewsRequestFactory.BriefListRequest buildMarketBriefListRequest(String upId, int type, String linkNewsId) {
        // Page size is fixed at 20 for this request.
        int reqNum = 20;

        // Types 40 to 44 put linkNewsId under extData keys 5 to 9 (key = type - 35, so type 42
        // gives key 7); any other type uses key 3. buildColumnBriefListRequest repeats this table,
        // so the two must change together.
        HashMap<Integer, String> map = new HashMap<>();
        if (type == 40) {
            map.put(5, linkNewsId);
        } else if (type == 41) {
            map.put(6, linkNewsId);
        } else if (type == 42) {
            map.put(7, linkNewsId);
        } else if (type == 43) {
            map.put(8, linkNewsId);
        } else if (type == 44) {
            map.put(9, linkNewsId);
        } else {
            map.put(3, linkNewsId);
        }

        NewsIdListReq listReq = new NewsIdListReq();
        listReq.userInfo = buildUserBaseInfo(upId);
        listReq.listType = type;
        // Paging is fixed: start "-1", direction 0, 20 items and version "-1". The caller's
        // linkNewsId reaches the server only through extData, never through beginId.
        listReq.beginId = "-1";
        listReq.direction = 0;
        listReq.reqNum = reqNum;
        listReq.extData = map;
        listReq.version = "-1";

        return newsBroker.newGetBriefListRequest(listReq);
    }

    /**
     * 个股资讯的分页列表: the list of the given type for one stock, whose code travels in extData key
     * 3 (as in the market brief list); an empty beginId asks for the newest 20 items, otherwise the
     * 20 items older than beginId.
     */
    NewsRequestFactory.BriefListRequest buildStockNewsListRequest(String upId, int type, String code, String beginId) {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(3, code);
        NewsIdListReq listReq = new NewsIdListReq();
        listReq.userInfo = buildUserBaseInfo(upId);
        listReq.listType = type;
        // TextUtils.isEmpty treats null and "" alike, so both are sent as "-1".
        listReq.beginId = TextUtils.isEmpty(beginId) ? "-1" : beginId;
        // direction is 1 here, whereas the market brief list sends 0; page size and version are
        // fixed as in that method.
        listReq.direction = 1;
        listReq.reqNum = 20;
        listReq.extData = map;
        listReq.version = "-1";
        return newsBroker.newGetBriefListRequest(listReq);
    }

    /**
     * 获取推荐要闻列表
     */
    NewsRecomRequestFactory.GetUserRecomCall buildRecommendRequest(RecommendRequest recommendRequest) {
        // recommendRequest must not be null, since its fields are read at once. listType is not
        // set; the other paging fields are copied as given, including dynamicDataId, startId and
        // pullDirection.
        NewsIdListReq listReq = new NewsIdListReq();
        listReq.userInfo = buildUserBaseInfo(recommendRequest.upId);
        listReq.beginId = recommendRequest.baseId;
        listReq.direction = recommendRequest.direction;
        listReq.reqNum = recommendRequest.reqNum;
        listReq.version = recommendRequest.version;
        listReq.dynamicDataId = recommendRequest.dynamicDataId;
        listReq.startId = recommendRequest.startId;
        listReq.pullDirection = recommendRequest.pullDirection;

        return newsRecomBroker.newGetUserRecomRequest(listReq);
    }

    /**
     * 上报用户操作接口
     */
    NewsRecomRequestFactory.NotifyUserOpCall buildNotifyUserOpRequest(String uid, int opType, String newsId, int subType, int type, long timestamp) {
        // Shares buildNotifyUserOpReq with the focus variant, so the recommendation and focus
        // services receive identical bodies.
        NotifyUserOpReq req = buildNotifyUserOpReq(uid, opType, newsId, subType, type, timestamp);
        return newsRecomBroker.newNotifyUserOpRequest(req);
    }

    /**
     * 上报用户操作接口（关注服务）
     */
    com.velrodor.taf.protocol.NewsRecom.UserFocusRequestFactory.NotifyUserOpCall buildFocusNotifyUserOpRequest(String uid, int opType,
                                                                                                              String newsId, int subType,
                                                                                                              int type, long timestamp) {
        // The same body as buildNotifyUserOpRequest, sent through the focus service's factory.
        com.velrodor.taf.protocol.NewsRecom.NotifyUserOpReq req = buildNotifyUserOpReq(uid, opType, newsId, subType, type, timestamp);
        return newsRecomFocusBroker.newNotifyUserOpRequest(req);
    }

    /**
     * Builds one notify body, with the item's type and sub-type in a NewsAttr inside a single
     * UserOpInfo.
     */
    private NotifyUserOpReq buildNotifyUserOpReq(String uid, int opType, String newsId, int subType, int type, long timestamp) {
        NotifyUserOpReq req = new NotifyUserOpReq();
        req.userInfo = buildUserBaseInfo(uid);
        req.notifyType = 0;
        req.notifyChannel = 1;
        NewsAttr attr = new NewsAttr();
        attr.type = type;
        attr.subType = subType;
        attr.timestamp = timestamp;
        UserOpInfo opInfo = new UserOpInfo();
        opInfo.opType = opType;
        opInfo.attr = attr;
        // The operation time is taken when the request is built on the worker thread, not when the
        // user acted.
        opInfo.opStamp = System.currentTimeMillis();
        // Capacity 1, since at most one entry is added. A null or empty newsId leaves the map
        // empty, but the request is still returned and sent.
        req.userOps = new HashMap<>(1);
        if (!TextUtils.isEmpty(newsId)) {
            req.userOps.put(newsId, opInfo);
        }
        return req;
    }

    /**
     * 获取快讯标签
     */
    NewsFlashRequestFactory.HomePageLabsRequest buildHomePageLabsRequest() {
        GetHomePageLabsReq homePageLabsReq = new GetHomePageLabsReq();
        // The business id is fixed here, whereas buildFlashListRequest takes it from the caller.
        homePageLabsReq.sBusId = "appgpt";
        // XUA is looked up on each call, as in buildUserBaseInfo; this request carries no user
        // info.
        homePageLabsReq.sXua = TAFManager.getXUA(context);
        return dataCenterBroker.newGetHomePageLabsForAppRequest(homePageLabsReq);
    }

    /**
     * 获取快讯列表
     */
    NewsFlashRequestFactory.NewsFlashByLabCodeArrayRequest buildFlashListRequest(int iStartDate, int iPageSize, boolean bIsRefresh,
                                                         String[] vLabCode, String sBusId) {
        // A plain copy of the arguments with no defaults or checks; a null vLabCode is sent as
        // null.
        GetNewsFlashByLabCodeArrayAppReq flashListReq = new GetNewsFlashByLabCodeArrayAppReq();
        flashListReq.sBusId = sBusId;
        flashListReq.iStartDate = iStartDate;
        flashListReq.iPageSize = iPageSize;
        flashListReq.bIsRefresh = bIsRefresh;
        flashListReq.vLabCode = vLabCode;
        return dataCenterBroker.newGetNewsFlashByLabCodeArrayForAppRequest(flashListReq);
    }

    /**
     * 获取栏目信息
     */
    NewsRequestFactory.ColumnInfoRequest buildColumnInfoRequest(int columnReqType) {
        ColumnInfoReq columnReq = new ColumnInfoReq();
        // The only field set.
        columnReq.ColumnReqType = columnReqType;
        return newsBroker.newGetColumnInfoRequest(columnReq);
    }

    /*
     * 要闻栏目信息简版列表
     */
    NewsRequestFactory.ColumnBriefListRequest buildColumnBriefListRequest(String upId, int type, String linkNewsId,
                                                       ColumnInfo2[] columnArray) {
        // Same type-to-key table and fixed paging as buildMarketBriefListRequest; only the column
        // data is added.
        int reqNum = 20;
        HashMap<Integer, String> map = new HashMap<>();
        if (type == 40) {
            map.put(5, linkNewsId);
        } else if (type == 41) {
            map.put(6, linkNewsId);
        } else if (type == 42) {
            map.put(7, linkNewsId);
        } else if (type == 43) {
            map.put(8, linkNewsId);
        } else if (type == 44) {
            map.put(9, linkNewsId);
        } else {
            map.put(3, linkNewsId);
        }
        NewsIdListReq listReq = new NewsIdListReq();
        listReq.userInfo = buildUserBaseInfo(upId);
        listReq.listType = type;
        listReq.beginId = "-1";
        listReq.direction = 0;
        listReq.reqNum = reqNum;
        listReq.extData = map;
        listReq.version = "-1";
        // A null columnArray leaves vColumnData unset. Each element copies only its title, type
        // and ids, and a null element throws NullPointerException at column.title.
        if (columnArray != null) {
            ColumnData[] columnDataArray = new ColumnData[columnArray.length];
            for (int i = 0; i < columnArray.length; ++i) {
                ColumnInfo2 column = columnArray[i];
                ColumnData columnData = new ColumnData();
                columnDataArray[i] = columnData;
                columnDataArray[i].columnName = column.title;
                columnDataArray[i].columnType = column.type;
                columnDataArray[i].vColumnArgs = column.ids;
            }
            listReq.vColumnData = columnDataArray;
        }
        return newsBroker.newGetColumnBriefListRequest(listReq);

    }

    /**
     * 获取投顾编辑精选列表(新闻)
     */
    NewsRecomRequestFactory.GetTGEditorNewsCall buildTGEditorNewsRequest(String uid) {
        NewsIdListReq listReq = new NewsIdListReq();
        listReq.userInfo = buildUserBaseInfo(uid);
        // buildUserBaseInfo has already put EX_BUSS_ID as "2". This put replaces it with "26" in
        // that request's own map, so only this request carries the other business id.
        listReq.userInfo.exData.put("EX_BUSS_ID", "26");
        // List type 89, 20 items and direction 0; beginId and version are left unset.
        listReq.listType = 89;
        listReq.reqNum = 20;
        listReq.direction = 0;

        return newsRecomBroker.newGetTGEditorNewsRequest(listReq);
    }

    /**
     * 获取用户关注列表
     */
    UserFocusRequestFactory.GetUserFocusCall buildUserFocusRequest(String uid, String baseId, int pullData, int direction) {
        // baseId, direction and pullData pass through unchanged.
        com.velrodor.taf.protocol.NewsRecom.UserFocusReq focusReq = new com.velrodor.taf.protocol.NewsRecom.UserFocusReq();
        focusReq.userInfo = buildUserBaseInfo(uid);
        focusReq.baseId = baseId;
        focusReq.direction = direction;
        focusReq.pullData = pullData;

        return newsRecomFocusBroker.newGetUserFocusRequest(focusReq);
    }

    UserFocusRequestFactory.AddFocusItemCall buildAddFocusRequest(String uid, int operation, int focusKey, String[] itemValues) {

        UserAddFocusReq focusReq = new UserAddFocusReq();

        focusReq.userInfo = buildUserBaseInfo(uid);
        focusReq.operation = operation;

        // One-entry map from focusKey to the given values; a null itemValues is stored as a null
        // value.
        Map<Integer, String[]> map = new HashMap<>();
        map.put(focusKey, itemValues);
        focusReq.focusItem = map;//关注项
        return newsRecomFocusBroker.newAddFocusItemRequest(focusReq);
    }

    /*
     * 获取动态信息
     */
    NewsRecomRequestFactory.PullDynamicDataCall buildDynamicDataRequest(String uid, int dynamicDataId, int pullDataCount) {

        PullDynamicDataReq dynamicDataReq = new PullDynamicDataReq();
        // Adds only the dynamic data id and pull count to the common user info.
        dynamicDataReq.userInfo = buildUserBaseInfo(uid);
        dynamicDataReq.dynamicDataId = dynamicDataId;
        dynamicDataReq.pullDataCount = pullDataCount;
        return newsRecomBroker.newPullDynamicDataRequest(dynamicDataReq);
    }

    /*
     * 股票联想上报信息
     */
    NotifyOpFactory.NotifyOpRequest buildSearchStockRequest(String uid, int setCode, String code) {
        // setCode is sent as the stock's market. One NotifyInfo wraps the stock, with an empty
        // string as its first field.
        StockInfo stockInfo = new StockInfo();
        stockInfo.market = setCode;
        stockInfo.stock_code = code;
        NotifyInfo[] infoArray = new NotifyInfo[1];
        NotifyInfo info = new NotifyInfo("", stockInfo);
        infoArray[0] = info;
        UserBaseInfo userBaseInfo = buildUserBaseInfo(uid);

        NotifyOpReq notifyOpReq = new NotifyOpReq();
        // The same notifyType and notifyChannel values as buildNotifyUserOpReq.
        notifyOpReq.notifyType = 0;
        notifyOpReq.notifyChannel = 1;
        notifyOpReq.userInfo = userBaseInfo;
        notifyOpReq.notifyInfos = infoArray;
        return newsNotifyBroker.newNotifyOpRequest(notifyOpReq);
    }

    /**
     * Used by each request that identifies a user. XUA and GUID are looked up from TAFManager on
     * each call, and exData is a new map each time, so a caller such as buildTGEditorNewsRequest
     * can change it without affecting other requests.
     */
    private UserBaseInfo buildUserBaseInfo(String upId) {
        UserBaseInfo userBaseInfo = new UserBaseInfo();
        userBaseInfo.xua = TAFManager.getXUA(context);
        userBaseInfo.guid = TAFManager.getGUIDString(context);
        userBaseInfo.upId = upId;
        userBaseInfo.exData = new HashMap<>();
        // Default business id, sent as the string "2".
        userBaseInfo.exData.put("EX_BUSS_ID", String.valueOf(2));
        return userBaseInfo;
    }

}
