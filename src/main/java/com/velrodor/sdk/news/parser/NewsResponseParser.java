/*
 * Turns the TafResult wrapper from each news, flash, column, recommendation and user-focus request
 * into the SDK's NewsListResult or HomeResult. Each static method handles one response type on its
 * own, shares no state and builds a fresh result object. Most methods use the same error scheme: a
 * null or unsuccessful transport result gives -10000, a missing payload gives -20000, a non-zero
 * server code is passed through as it stands, and success copies the payload fields. parseBanners,
 * parseNewsListPage and parseNewsListPageAlt instead return null for a null result, and the two
 * page parsers report -20000 for transport failures too.
 */
package com.velrodor.sdk.news.parser;

import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.sdk.news.model.FlashInfo;
import com.velrodor.sdk.news.model.FlashTag;
import com.velrodor.sdk.news.model.FocusFeature;
import com.velrodor.sdk.news.model.FocusItem;
import com.velrodor.sdk.news.model.HomeResult;
import com.velrodor.sdk.news.model.KeyValue;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.RecomColumn;
import com.velrodor.sdk.news.model.StockItem;
import com.velrodor.sdk.news.model.TeacherInfo;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.DataCenter.Lab;
import com.velrodor.taf.protocol.DataCenter.NewsFlashMainApp;
import com.velrodor.taf.protocol.DataCenter.NewsFlashRequestFactory;
import com.velrodor.taf.protocol.DataCenter.PlateAppInfo;
import com.velrodor.taf.protocol.DataCenter.StockBasicApp;
import com.velrodor.taf.protocol.News.ColumnData;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.NewsListRsp;
import com.velrodor.taf.protocol.News.NewsRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.NewsRecomRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.PullDynamicDataRsp;
import com.velrodor.taf.protocol.NewsRecom.UserFocusColumnInfo;
import com.velrodor.taf.protocol.NewsRecom.UserFocusFeature;
import com.velrodor.taf.protocol.NewsRecom.UserFocusRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.UserFocusRsp;
import com.velrodor.taf.protocol.NewsRecom.UserFocusTeacherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯数据，解析从服务器获取的数据成为SDK里面的数据
 */
class NewsResponseParser {
    /**
     * 解析Banners
     *
     * @param result Response解析结果
     */
    static NewsListResult parseBanners(TafResult<NewsRequestFactory.BannerListResponse> result) {
        // A null result yields null, not an error object, so callers of this method must
        // null-check. Most of the later parsers return a result with -10000 instead.
        if (result == null) {
            return null;
        }
        NewsListResult listResult = new NewsListResult();

        // There are three outcomes: a transport failure gives -10000; transport success with a
        // non-zero resultCode, a null response or a non-zero ret gives -20000; otherwise errorCode
        // 0 with banners and version. For example, resultCode 0 with ret 3 gives -20000.
        if (result.isSuccessful()) {
            // The && order matters, because response is tested for null before ret is read from
            // it.
            if (result.data.resultCode == 0 && result.data.response != null && result.data.response.ret == 0) {
                listResult.setErrorCode(0);
                listResult.setBannerList(result.data.response.vBannerList);
                listResult.setBannerVersion(result.data.response.bannerVersion);
            } else {
                listResult.setErrorCode(-20000);
            }
        } else {
            listResult.setErrorCode(-10000);
        }
        return listResult;
    }

    /**
     * 解析栏目新闻列表结果
     *
     * @param result response结果
     * @return 解析结果, result为null时返回null
     */
    static NewsListResult parseNewsListPage(TafResult<NewsRequestFactory.NewsListResponse> result) {
        // This uses the same null contract as parseBanners: a null result returns null.
        if (result == null) {
            return null;
        }
        NewsListResult listResult = new NewsListResult();

        // Unlike parseBanners, a failed transport and a non-zero resultCode both fall to -20000,
        // as does a bad response. Callers therefore cannot tell a network failure from a server
        // failure by the code.
        if (result.isSuccessful() && result.data.resultCode == 0) {
            if (result.data.response != null && result.data.response.ret == 0) {
                listResult.setErrorCode(0);
                // On success one call fills the news list, the banner list and the banner version
                // from the same response.
                listResult.setNewsList(result.data.response.vList);
                listResult.setBannerList(result.data.response.vBannerList);
                listResult.setBannerVersion(result.data.response.bannerVersion);
            } else {
                listResult.setErrorCode(-20000);
            }
        } else {
            listResult.setErrorCode(-20000);
        }
        return listResult;
    }

    /**
     * 解析栏目新闻列表结果
     *
     * @param result response结果
     * @return 解析结果, result为null时返回null
     */
    static NewsListResult parseNewsListPageAlt(TafResult<NewsRequestFactory.BriefListResponse> result) {
        // This has the same null contract as parseNewsListPage, applied to BriefListResponse.
        if (result == null) {
            return null;
        }
        NewsListResult listResult = new NewsListResult();

        // The branching matches parseNewsListPage exactly: any failure, transport or server, ends
        // as -20000.
        if (result.isSuccessful() && result.data.resultCode == 0) {
            if (result.data.response != null && result.data.response.ret == 0) {
                listResult.setErrorCode(0);
                listResult.setNewsList(result.data.response.vList);
                listResult.setBannerList(result.data.response.vBannerList);
                listResult.setBannerVersion(result.data.response.bannerVersion);
            } else {
                listResult.setErrorCode(-20000);
            }
        } else {
            listResult.setErrorCode(-20000);
        }
        return listResult;
    }

    /**
     * @param result 推荐列表响应结果
     * @return 解析结果
     */
    static NewsListResult parseRecommNewsList(TafResult<NewsRecomRequestFactory.UserRecomResult> result) {
        // A null result does not return null here; it falls to the else branch and gives -10000.
        NewsListResult listResult = new NewsListResult();

        if (result != null && result.isSuccessful()) {
            // Only result.data is checked. Neither resultCode nor a service ret is examined, so
            // any non-null response counts as success.
            if (result.data != null) {
                NewsListRsp response = result.data.response;
                // When data is present but response is null, no setter runs and the result keeps
                // NewsListResult's initial values, including its error code. The banner list is
                // never set by this method.
                if (response != null) {
                    listResult.setErrorCode(0);
                    listResult.setNewsList(response.vList);
                    listResult.setBannerVersion(response.bannerVersion);
                }
            } else {
                listResult.setErrorCode(-20000);
            }
        } else {
            listResult.setErrorCode(-10000);
        }
        return listResult;
    }

    /**
     * 解析资讯页面的分类
     *
     * @param result 主页分类响应结果
     * @return 解析结果
     */
    static NewsListResult parseFlashTags(TafResult<NewsFlashRequestFactory.HomePageLabsResult> result) {
        // Unlike the page parsers, a null result gives an object carrying -10000 rather than null.
        NewsListResult listResult = new NewsListResult();

        if (result != null && result.isSuccessful()) {
            // -20000 stays as the code when result.data is null.
            int errorCode = -20000;
            if (result.data != null) {
                // The reported code moves from the transport-level resultCode to the service iRet.
                // The first non-zero one is what the caller sees, and -20000 is used when data or
                // the response is missing.
                errorCode = result.data.resultCode;
                // A zero resultCode with no response is turned into -20000 here, so the iRet read
                // at the next step never touches a null response.
                if (errorCode == 0 && result.data.response == null) {
                    errorCode = -20000;
                }
                if (errorCode == 0) {
                    errorCode = result.data.response.iRet;
                    // Only when both resultCode and iRet are zero is the tag list built; any
                    // non-zero iRet falls through and is reported at the end unchanged.
                    if (errorCode == 0) {
                        if (result.data.response.vLab != null) {
                            List<KeyValue> list = new ArrayList<>();
                            for (Lab info : result.data.response.vLab) {
                                KeyValue item = new KeyValue();
                                // Each Lab becomes one KeyValue with the display name as key and
                                // the code as value. A null code becomes "" while a null name is
                                // kept as null, e.g. name "A", code null gives key "A", value "".
                                item.value = info.sLabCode != null ? info.sLabCode : "";
                                item.key = info.sLabName;
                                list.add(item);
                            }
                            listResult.setFlashTagList(list);
                        }
                        // This early return skips setErrorCode, so a successful call leaves the
                        // error code at NewsListResult's initial value. A null vLab returns with
                        // no tag list set at all.
                        return listResult;
                    }
                }
            }
            listResult.setErrorCode(errorCode);
        } else {
            listResult.setErrorCode(-10000);
        }
        return listResult;
    }

    /**
     * 解析快讯列表
     *
     * @param result 快讯列表响应结果
     * @return 解析结果
     */
    static NewsListResult parseFlashList(TafResult<NewsFlashRequestFactory.NewsFlashByLabCodeArrayResult> result) {
        NewsListResult listResult = new NewsListResult();

        if (result != null && result.isSuccessful()) {
            // The error-code cascade is the same as in parseFlashTags: resultCode first, then
            // -20000 for a missing response, then iRet.
            int errorCode = -20000;
            if (result.data != null) {
                errorCode = result.data.resultCode;
                if (errorCode == 0 && result.data.response == null) {
                    errorCode = -20000;
                }
                if (errorCode == 0) {
                    errorCode = result.data.response.iRet;
                    if (errorCode == 0) {
                        if (result.data.response.vNewsFlashMain != null) {
                            // The last-page flag is copied only when vNewsFlashMain is non-null,
                            // so a null list also leaves isLastPage at its initial value.
                            listResult.setIsLastPage(result.data.response.bIsEnd);
                            List<FlashInfo> list = new ArrayList<>();
                            for (NewsFlashMainApp info : result.data.response.vNewsFlashMain) {
                                FlashInfo flashInfo = new FlashInfo();
                                // Each NewsFlashMainApp becomes one FlashInfo, and the list keeps
                                // the server's order.
                                flashInfo.flashId = info.sFlashId;
                                if (info.sFlashContent != null) {
                                    // Content is trimmed of surrounding whitespace. When
                                    // sFlashContent is null, summary keeps its default.
                                    flashInfo.summary = flashInfo.introduction = info.sFlashContent.trim();
                                }
                                // iPubTime is in seconds and FlashInfo.timestamp in milliseconds.
                                // The cast to long comes before the multiply so the product cannot
                                // overflow int: 1500000000 s becomes 1500000000000 ms, far above
                                // Integer.MAX_VALUE (2147483647).
                                flashInfo.timestamp = (long) info.iPubTime * 1000;
                                // The fields map as written: level from iProfitable, shareImageUrl
                                // from sShareImageUrl, imageUrl from sComment and source from
                                // sTitle.
                                flashInfo.level = info.iProfitable;
                                flashInfo.shareImageUrl = info.sShareImageUrl;
                                flashInfo.imageUrl = info.sComment;
                                flashInfo.source = info.sTitle;
                                if (info.vStockBasic != null) {
                                    // The stock list is created only when vStockBasic is present.
                                    // Otherwise stocks keeps its default instead of
                                    // becoming an empty list.
                                    flashInfo.stocks = new ArrayList<>();
                                    for (StockBasicApp stockBasic : info.vStockBasic) {
                                        StockItem stockInfo = new StockItem();
                                        // Each StockBasicApp maps to a StockItem through market
                                        // type, security code and short name only.
                                        stockInfo.market = stockBasic.iMktTypePar;
                                        stockInfo.code = stockBasic.sSecCode;
                                        stockInfo.name = stockBasic.sSecShortName;
                                        flashInfo.stocks.add(stockInfo);
                                    }
                                }
                                if (info.vPlateInfo != null) {
                                    // Like the stock list, tags is built only when
                                    // vPlateInfo is present.
                                    flashInfo.tags = new ArrayList<>();
                                    for (PlateAppInfo plateInfo : info.vPlateInfo) {
                                        FlashTag flashTagInfo = new FlashTag();
                                        // The plate code goes to value, the market parameter to
                                        // type and the plate name to name.
                                        flashTagInfo.value = plateInfo.sPlateCode;
                                        flashTagInfo.type = plateInfo.iMktPar;
                                        flashTagInfo.name = plateInfo.sPlateName;
                                        flashInfo.tags.add(flashTagInfo);
                                    }
                                }
                                list.add(flashInfo);
                            }
                            listResult.setFlashInfoList(list);
                        }
                        // As in parseFlashTags, success returns without setting the error code.
                        return listResult;
                    }
                }
            }
            listResult.setErrorCode(errorCode);
        } else {
            listResult.setErrorCode(-10000);
        }
        return listResult;
    }

    /**
     * 解析栏目信息
     *
     * @param result 栏目信息响应结果
     * @return 解析结果
     */
    static NewsListResult parseColumns(TafResult<NewsRequestFactory.ColumnInfoResponse> result) {
        NewsListResult listResult = new NewsListResult();

        if (result != null && result.isSuccessful()) {
            int errorCode = -20000;
            // Both data and response must be non-null before resultCode is read; otherwise the
            // code stays -20000.
            if (result.data != null && result.data.response != null) {
                errorCode = result.data.resultCode;
                // Only the transport resultCode decides success here; the response carries no ret
                // or iRet check in this method.
                if (errorCode == 0) {
                    if (result.data.response.vColumnData != null) {
                        List<ColumnInfo2> list = new ArrayList<>();
                        for (ColumnData column : result.data.response.vColumnData) {
                            ColumnInfo2 columnInfo = new ColumnInfo2();
                            columnInfo.title = column.columnName;
                            columnInfo.type = column.columnType;
                            // ids takes vColumnArgs and count takes columnReqType; title and type
                            // come from columnName and columnType.
                            columnInfo.ids = column.vColumnArgs;
                            columnInfo.count = column.columnReqType;
                            list.add(columnInfo);
                        }
                        listResult.setColumnInfoList(list);
                    }
                    // Success returns without calling setErrorCode, and a null vColumnData returns
                    // with no column list set.
                    return listResult;
                }
            }
            listResult.setErrorCode(errorCode);
        } else {
            listResult.setErrorCode(-10000);
        }
        return listResult;
    }

    /**
     * This parses a column brief list with the same shape as parseColumns, but copies news,
     * banners and version and sets errorCode 0 explicitly on success.
     */
    static NewsListResult parseNewsListResult(TafResult<NewsRequestFactory.ColumnBriefListResponse> result) {
        NewsListResult listResult = new NewsListResult();

        if (result != null && result.isSuccessful()) {
            int errorCode = -20000;
            if (result.data != null && result.data.response != null) {
                // Success depends on resultCode alone; a non-zero value, e.g. 7, is reported as 7.
                errorCode = result.data.resultCode;
                if (errorCode == 0) {
                    NewsListRsp info = result.data.response;
                    listResult.setErrorCode(0);
                    listResult.setNewsList(info.vList);
                    listResult.setBannerList(info.vBannerList);
                    listResult.setBannerVersion(info.bannerVersion);
                    return listResult;
                }
            }
            listResult.setErrorCode(errorCode);
        } else {
            listResult.setErrorCode(-10000);
        }
        return listResult;
    }

    /**
     * 解析推荐新闻列表
     *
     * @param result 新闻列表响应结果
     * @return 解析结果
     */
    static NewsListResult parseRecommListResult(TafResult<NewsRecomRequestFactory.NewsListResult> result) {
        NewsListResult listResult = new NewsListResult();

        if (result != null && result.isSuccessful()) {
            int errorCode = -20000;
            if (result.data != null && result.data.response != null) {
                // This recommendation response carries retCode rather than resultCode; otherwise
                // the flow matches parseNewsListResult.
                errorCode = result.data.retCode;
                if (errorCode == 0) {
                    NewsListRsp info = result.data.response;
                    listResult.setErrorCode(0);
                    listResult.setNewsList(info.vList);
                    listResult.setBannerList(info.vBannerList);
                    listResult.setBannerVersion(info.bannerVersion);
                    return listResult;
                }
            }
            listResult.setErrorCode(errorCode);
        } else {
            listResult.setErrorCode(-10000);
        }
        return listResult;
    }

    /**
     * This builds the home page result from one user-focus response: news items, a merged focus
     * list and three optional recommendation lists. The caller sees -10000 for transport failure,
     * -20000 for missing data or response, or the server's retCode.
     */
    static HomeResult parseUserFocus(TafResult<UserFocusRequestFactory.GetUserFocusResult> result) {
        HomeResult homeResult = new HomeResult();

        if (result != null && result.isSuccessful()) {
            int errorCode = -20000;
            if (result.data != null && result.data.response != null) {
                errorCode = result.data.retCode;
                if (errorCode == 0) {
                    UserFocusRsp rsp = result.data.response;
                    homeResult.errorCode = errorCode;
                    // The total comes from newDataCount and hasMore from bEraseCache, as the code
                    // maps them.
                    homeResult.total = rsp.newDataCount;
                    homeResult.hasMore = rsp.bEraseCache;
                    if (rsp.vList != null) {
                        // The list is presized to the array length, and each NewsListInfo is
                        // wrapped by the NewsItem constructor.
                        List<NewsItem> newsItems = new ArrayList<>(rsp.vList.length);
                        for (NewsListInfo info : rsp.vList) {
                            newsItems.add(new NewsItem(info));
                        }
                        homeResult.setNewsList(newsItems);
                    }
                    // The focus list is always set on success, even when empty. Columns come
                    // first, then teachers, so with 2 columns and 3 teachers the list has 5 items
                    // and the columns sit at indexes 0 and 1.
                    List<FocusItem> focusItems = new ArrayList<>();
                    if (rsp.vFocusColumns != null) {
                        for (UserFocusColumnInfo info : rsp.vFocusColumns) {
                            focusItems.add(new FocusItem(info));
                        }
                    }
                    if (rsp.vTeachers != null) {
                        for (UserFocusTeacherInfo info : rsp.vTeachers) {
                            focusItems.add(new FocusItem(info));
                        }
                    }
                    homeResult.setFocusList(focusItems);
                    // Each recommendation list (teachers, features, columns) is set only when its
                    // array is non-null; a null array leaves that list unset rather than empty.
                    if (rsp.vRecomTeachers != null) {
                        List<TeacherInfo> teacherList = new ArrayList<>(rsp.vRecomTeachers.length);
                        for (UserFocusTeacherInfo info : rsp.vRecomTeachers) {
                            teacherList.add(new TeacherInfo(info));
                        }
                        homeResult.setRecommTeacherList(teacherList);
                    }
                    if (rsp.vRecomFeature != null) {
                        List<FocusFeature> featureList = new ArrayList<>(rsp.vRecomFeature.length);
                        for (UserFocusFeature info : rsp.vRecomFeature) {
                            featureList.add(new FocusFeature(info));
                        }
                        homeResult.setRecommFeatureList(featureList);
                    }
                    if (rsp.vRecomColumn != null) {
                        List<RecomColumn> recomColumns = new ArrayList<>(rsp.vRecomColumn.length);
                        for (UserFocusColumnInfo info : rsp.vRecomColumn) {
                            recomColumns.add(new RecomColumn(info));
                        }
                        homeResult.setRecommColumnList(recomColumns);
                    }
                    return homeResult;
                }
            }
            homeResult.errorCode = errorCode;
        } else {
            homeResult.errorCode = -10000;
        }
        return homeResult;
    }

    /**
     * After a successful transport with retCode 0, the reported code is the service iRet, and
     * nothing else from the response is copied. A transport retCode of, for example, 5 is reported
     * as 5 instead.
     */
    static HomeResult parseUserFocusResult(TafResult<UserFocusRequestFactory.AddFocusItemResult> result) {
        HomeResult homeResult = new HomeResult();

        if (result != null && result.isSuccessful()) {
            int errorCode = -20000;
            if (result.data != null && result.data.response != null) {
                errorCode = result.data.retCode;
                if (errorCode == 0) {
                    homeResult.errorCode = result.data.response.iRet;
                    return homeResult;
                }
            }
            homeResult.errorCode = errorCode;
        } else {
            homeResult.errorCode = -10000;
        }
        return homeResult;
    }

    /**
     * 解析动态内容结果
     *
     * @param result 动态内容结果
     * @return 解析后的对象
     */
    public static NewsListResult parseDynamicData(TafResult<NewsRecomRequestFactory.PullDynamicDataResult> result) {
        // This is the only public method; the others are package-private.
        NewsListResult listResult = new NewsListResult();

        if (result != null && result.isSuccessful()) {
            int errorCode = -20000;
            if (result.data != null && result.data.response != null) {
                // The transport retCode gates entry; inside the branch the service ret becomes the
                // error code.
                errorCode = result.data.retCode;
                if (errorCode == 0) {
                    PullDynamicDataRsp info = result.data.response;
                    // The service ret is stored but does not stop the parsing below, so the
                    // dynamic list and count are filled whatever ret is.
                    listResult.setErrorCode(info.ret);
                    // The NewsItem constructor does the extraction from dynamicData; this method
                    // only reads back its dynamicList and dynamicDataCount.
                    NewsItem item = new NewsItem(info.dynamicData);
                    listResult.setDynamicList(item.dynamicList);
                    listResult.setDynamicDataCount(item.dynamicDataCount);
                    return listResult;
                }
            }
            // -20000 is used when data or response is null; otherwise the non-zero retCode is
            // passed through.
            listResult.setErrorCode(errorCode);
        } else {
            // A null or unsuccessful result gives -10000, the same transport code used across this
            // class.
            listResult.setErrorCode(-10000);
        }
        return listResult;
    }
}
